/*
 * Gives access to the question list kept in ConstantData.QuestionList.
 */
package predictor.fate;

import java.util.List;

import predictor.utilies.ConstantData;

/**
 * 推算出生时辰的问题，最后一题按单个时辰列出；需先调用ConstantData.InitQuestionData
 */
public class Questions {

	public static List<QuestionInfo> GetQuestionList() {
		return ConstantData.QuestionList;
	}
}
