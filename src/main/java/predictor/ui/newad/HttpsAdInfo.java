/*
 * Serializable ad record with id, type, image URL and link URL as strings. It has getters but no
 * setters, so HttpsAdUtil fills it through Gson reflection.
 */
package predictor.ui.newad;

import java.io.Serializable;

/** 一条自家广告：type为banner（首页轮播）或cp（开屏） */
public class HttpsAdInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String type;
	private String imageUrl;
	private String linkUrl;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
