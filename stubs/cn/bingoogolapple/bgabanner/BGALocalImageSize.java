/*
 * Replacement for the BGABanner library's local image size (cn.bingoogolapple:bga-banner, whose
 * builds for this code are not served): the bounds in which local images are shown.
 */
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
	public final int maxWidth, maxHeight, minWidth, minHeight;

	public BGALocalImageSize(int maxWidth, int maxHeight, int minWidth, int minHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}
}
