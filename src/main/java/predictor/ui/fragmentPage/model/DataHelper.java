/*
 * Builds the home-page entry lists, each a fresh ArrayList of PageFirstBean. Every entry resolves
 * its icon and name at run time from resources named pf_ plus its key, so each key needs both a
 * drawable and a string of that name. The four public methods return the groups in a fixed order,
 * and DataHelper_HW reuses the package-level Bean and FishOld helpers.
 */
package predictor.ui.fragmentPage.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import predictor.ui.AcWebView;
import predictor.ui.animal.AcAnimal;
import predictor.ui.fengshui.new_view.AcFengShuiMain;
import predictor.ui.life.AcLifeWebView;
import predictor.ui.new_dream.AcNewDreamMain;
import predictor.ui.pray.AcPrayMain;
import predictor.util.MyUtil;

/**
 * 首页四组功能入口；要用户凭据的网页入口needLogin为true
 */
public class DataHelper {

	/** 图标与名称按key取pf_key */
	static PageFirstBean Bean(Context context, String key, Class<?> startClass, boolean needLogin) {
		// The key doubles as the umengString value.
		return Bean(context, key, key, startClass, needLogin);
	}

	static PageFirstBean Bean(Context context, String key, String umengString, Class<?> startClass, boolean needLogin) {
		// For the key dashixiangpi, this looks up the drawable pf_dashixiangpi and the string
		// pf_dashixiangpi. getIdentifier returns 0 when a name is missing; a missing string then
		// makes getString throw, while a missing drawable leaves icon as 0.
		int icon = context.getResources().getIdentifier("pf_" + key, "drawable", context.getPackageName());
		String name = context.getString(context.getResources().getIdentifier("pf_" + key, "string", context.getPackageName()));
		// The display name passes through MyUtil.TranslateChar before it is stored.
		return new PageFirstBean(icon, MyUtil.TranslateChar(name, context), umengString, startClass, needLogin);
	}

	/** 老用户的放生入口，不是老用户时由首页去掉 */
	static PageFirstBean FishOld(Context context) {
		// Shares the cibeifangsheng key, icon and name with the third group's entry. It differs
		// only in umengString and in needLogin being true.
		return Bean(context, "cibeifangsheng", "cibeifangsheng_old", AcLifeWebView.class, true);
	}

	public static List<PageFirstBean> getTopFourlistCh(Context context) {
		List<PageFirstBean> list = new ArrayList<PageFirstBean>();
		list.add(Bean(context, "dashixiangpi", AcWebView.class, false));
		list.add(Bean(context, "xingzuoyunshi", AcWebView.class, true));
		list.add(Bean(context, "taohuafenxi", AcWebView.class, true));
		list.add(Bean(context, "zhougongjiemeng", AcNewDreamMain.class, false));
		return list;
	}

	public static List<PageFirstBean> getSecondFourlistCh(Context context) {
		List<PageFirstBean> list = new ArrayList<PageFirstBean>();
		list.add(Bean(context, "xuankongfengshui", AcFengShuiMain.class, false));
		list.add(Bean(context, "xuankongfengshui2025", AcFengShuiMain.class, false));
		list.add(Bean(context, "shenianyunshi", AcAnimal.class, false));
		list.add(Bean(context, "mentality", AcWebView.class, true));
		return list;
	}

	public static List<PageFirstBean> getRightFourlistCh(Context context) {
		List<PageFirstBean> list = new ArrayList<PageFirstBean>();
		list.add(Bean(context, "aixinyangmao", AcWebView.class, true));
		list.add(Bean(context, "god_beast", AcWebView.class, true));
		list.add(Bean(context, "aixinzhuangyuan", AcWebView.class, true));
		// needLogin is false here, unlike the FishOld copy in the bottom group.
		list.add(Bean(context, "cibeifangsheng", AcLifeWebView.class, false));
		return list;
	}

	public static List<PageFirstBean> getBottomlistCh(Context context) {
		List<PageFirstBean> list = new ArrayList<PageFirstBean>();
		list.add(Bean(context, "qifucanbai", AcPrayMain.class, false));
		list.add(FishOld(context));
		return list;
	}
}
