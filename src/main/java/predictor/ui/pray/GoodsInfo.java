/*
 * Plain holder for one offering; icon and image are drawable resource ids that ParseGoodsList
 * fills in.
 */
package predictor.ui.pray;

/**
 * 供品：kind为flower、fruit、xiang、zt（烛台）、tea、rice
 */
public class GoodsInfo {
	public String name;
	public String introduce;
	public String SKU;
	public String kind;
	// 货架上的图标
	public int icon;
	// 摆上供桌的图
	public int image;
}
