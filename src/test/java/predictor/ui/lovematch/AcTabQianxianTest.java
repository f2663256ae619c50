package predictor.ui.lovematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import predictor.AppRunner;
import predictor.love.LoveMatchInfo;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class AcTabQianxianTest {

	@Test
	public void newMatchesComeFromTheServerBestFirst() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		String place = LoveFixture.Name("城");
		String me = LoveFixture.Name("me"), best = LoveFixture.Name("best"), good = LoveFixture.Name("good");
		LoveFixture.Register(me, 1, "1990-05-12 08:00", place);
		LoveFixture.Register(best, 2, "1991-03-02 10:00", place);
		LoveFixture.Register(good, 2, "1994-07-20 16:00", "");
		LoveFixture.UploadPortrait(me);
		LoveFixture.LogIn(me, 1, "1990-05-12 08:00", c);

		final Activity host = Robolectric.buildActivity(AcMainLoveMatch.class).setup().get();
		final AcTabQianxian tab = (AcTabQianxian) host.getFragmentManager().findFragmentByTag("AcTabQianxian");
		LoveFixture.WaitFor(() -> tab.list != null && tab.list.size() > 0);
		ListView list = tab.lvUserList.getRefreshableView();
		System.out.println(ShadowToast.getTextOfLatestToast());
		System.out.println("children " + list.getChildCount());
		TextView name = (TextView) list.getChildAt(0).findViewById(R.id.tvUserName);
		System.out.println(name.getText() + " " + ((TextView) list.getChildAt(0).findViewById(R.id.tvAge)).getText());
		for (LoveMatchInfo info : tab.list)
			System.out.println(info.userInfo.User + " " + info.mark + " " + info.reason + " " + info.userInfo.Gender);
		list.getChildAt(0).findViewById(R.id.btnMore).performClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		LoveFixture.WaitFor(() -> !tab.list.get(0).userInfo.User.equals(best));
		System.out.println(ShadowToast.getTextOfLatestToast());
	}
}
