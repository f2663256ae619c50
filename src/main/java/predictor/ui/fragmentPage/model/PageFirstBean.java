/*
 * Plain holder for one first-page entry: an int icon, its description, umengString, a target class
 * and a flag for whether that entry needs login.
 */
package predictor.ui.fragmentPage.model;

/** 首页的一个功能入口 */
public class PageFirstBean {
	public int icon;
	public String description;
	public String umengString;
	public Class<?> startClass;
	public boolean needLogin;

	public PageFirstBean(int icon, String description, String umengString, Class<?> startClass, boolean needLogin) {
		this.icon = icon;
		this.description = description;
		this.umengString = umengString;
		this.startClass = startClass;
		this.needLogin = needLogin;
	}
}
