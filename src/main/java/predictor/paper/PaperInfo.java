/*
 * Plain data for one paper entry, as read by ParsePaper.
 */
package predictor.paper;

/**
 * 一种符：category 0为符的总介绍，1生活，2财运，3爱情，4事业
 */
public class PaperInfo {
	public int category;
	public String name;
	public String function;
}
