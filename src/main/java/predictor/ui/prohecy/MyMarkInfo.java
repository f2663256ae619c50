/*
 * Serializable record of one lot and its questions, filled by MarkDatabaseUtil.query; lots read
 * there always have a non-null queList.
 */
package predictor.ui.prohecy;

import java.io.Serializable;
import java.util.List;

/**
 * 签库中的一支签
 */
public class MyMarkInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int number;
	// GY, GG, HDX, MZ, YL
	public String type;
	public String level;
	public String name;
	public String poem;
	public String poemExplain;
	public String explain;
	public String story;
	public List<MyQuestion> queList;
}
