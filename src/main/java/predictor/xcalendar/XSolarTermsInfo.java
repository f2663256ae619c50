/*
 * Plain result of SolarTermsUtils.isSolarTerms, holding the term's name and its index in NAMES.
 */
package predictor.xcalendar;

import java.io.Serializable;

public class XSolarTermsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	/** 0为小寒，23为冬至 */
	public int index;
}
