package predictor.ui.newad;

import java.io.Serializable;

/** 一条自家广告 */
public class HttpsAdInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
