/*
 * One answer option for a birth-hour question.
 */
package predictor.fate;

/**
 * 问题的一个选项；hour是这个选项对应的时辰（地支），为空表示"以上都不是"，进入下一题
 */
public class QuestionItem {
	public String title;
	public String hour;
}
