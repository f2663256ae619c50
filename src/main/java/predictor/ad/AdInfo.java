/*
 * One ad parsed by ParseAd from an Ad element and its Image children.
 */
package predictor.ad;

/**
 * 一条广告：一组轮播图片，点击后打开的地址
 */
public class AdInfo {
	public String Id;
	public String[] ImageUrls;
	// 整组图片的播放时长（毫秒）
	public int Duration;
	// 在应用内商店页打开的地址
	public String TargetUrl;
	// 在浏览器打开的地址，为空时打开TargetUrl
	public String NewUrl;
	// 1、3：浏览器打开NewUrl；2：商店页打开TargetUrl
	public int Action;
	// 0：横幅广告
	public int Type;
	public int Weight;
}
