/*
 * Alternative home-page entry lists with no top group, built from DataHelper.Bean and
 * DataHelper.FishOld in the same package. zhougongjiemeng moves to the second group;
 * xingzuoyunshi, taohuafenxi, shenianyunshi and qifucanbai fill the third; and the cibeifangsheng
 * entry moves to the bottom beside FishOld. dashixiangpi, aixinyangmao, god_beast and
 * aixinzhuangyuan do not appear.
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

/**
 * 华为渠道的首页入口：没有顶部一组，第三组四列
 */
public class DataHelper_HW {

	public static List<PageFirstBean> getSecondFourlistCh(Context context) {
		List<PageFirstBean> list = new ArrayList<PageFirstBean>();
		list.add(DataHelper.Bean(context, "xuankongfengshui", AcFengShuiMain.class, false));
		list.add(DataHelper.Bean(context, "xuankongfengshui2025", AcFengShuiMain.class, false));
		list.add(DataHelper.Bean(context, "zhougongjiemeng", AcNewDreamMain.class, false));
		list.add(DataHelper.Bean(context, "mentality", AcWebView.class, true));
		return list;
	}

	public static List<PageFirstBean> getRightFourlistCh(Context context) {
		List<PageFirstBean> list = new ArrayList<PageFirstBean>();
		list.add(DataHelper.Bean(context, "xingzuoyunshi", AcWebView.class, true));
		list.add(DataHelper.Bean(context, "taohuafenxi", AcWebView.class, true));
		list.add(DataHelper.Bean(context, "shenianyunshi", AcAnimal.class, false));
		list.add(DataHelper.Bean(context, "qifucanbai", AcPrayMain.class, false));
		return list;
	}

	public static List<PageFirstBean> getBottomlistCh(Context context) {
		List<PageFirstBean> list = new ArrayList<PageFirstBean>();
		// The same key then appears twice in this group, once with needLogin false and once,
		// through FishOld, with needLogin true.
		list.add(DataHelper.Bean(context, "cibeifangsheng", AcLifeWebView.class, false));
		list.add(DataHelper.FishOld(context));
		return list;
	}
}
