/*
 * One Guanyin slip; ParseGGMark fills these public fields by reflection, so their names must match
 * the XML element names.
 */
package predictor.mark;

import java.io.Serializable;

/**
 * 一支观音签
 */
public class GYMarkInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String number;
	public String level;
	public String title;
	// 四句签诗，以全角空格分隔
	public String content;
	public String explain;
	public String conclusion;
	public String chance;
	public String story;
}
