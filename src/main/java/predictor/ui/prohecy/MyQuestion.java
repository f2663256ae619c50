/*
 * Serializable question and answer pair that belongs to one lot.
 */
package predictor.ui.prohecy;

import java.io.Serializable;

public class MyQuestion implements Serializable {
	private static final long serialVersionUID = 1L;

	public String question;
	public String answer;
}
