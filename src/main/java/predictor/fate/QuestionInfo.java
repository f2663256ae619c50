/*
 * One question and its answer options.
 */
package predictor.fate;

import java.util.ArrayList;
import java.util.List;

public class QuestionInfo {
	public String question;
	public List<QuestionItem> options = new ArrayList<QuestionItem>();
}
