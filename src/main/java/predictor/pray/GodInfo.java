/*
 * Plain data for one deity, filled by ParseGodList.
 */
package predictor.pray;

import java.util.List;

public class GodInfo {
	public int Id;
	public String name;
	public String introduce;
	public List<String> keywords;
	// 神像的drawable id
	public int image;
}
