/*
 * Plain holder for one temple row; data carries the temple code and img a drawable resource id.
 */
package predictor.ui.prohecy;

/**
 * 一座寺庙：名称、说明、图片与代号(gy, gg, hdx, mz, yl)
 */
public class TempleInfo {
	public String title, des, data;
	public int img;

	public TempleInfo(String title, String des, int img, String data) {
		this.title = title;
		this.des = des;
		this.img = img;
		this.data = data;
	}
}
