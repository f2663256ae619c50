/*
 * Shows another user's profile from a LoveMatchInfo passed in the matchInfo extra. ShowUser is
 * static and takes the Activity, so any activity whose layout has these view ids can call it. It
 * fills portrait, name, gender and age, then builds the tag row with UserMatchAdapter.
 */
package predictor.ui.lovematch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import predictor.LZCalendar.Lunar;
import predictor.fate.CalUtils;
import predictor.love.LoveMatchInfo;
import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.user.UserInfo;
import predictor.user.UserLocal;

/**
 * 对方的资料：extra matchInfo（LoveMatchInfo）与from
 */
public class AcUserInfo extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_love_match_detail);
		ShowUser(this, (LoveMatchInfo) getIntent().getSerializableExtra("matchInfo"), getIntent().getStringExtra("from"));
	}

	/** 头像、名字、性别、年龄，标签同匹配列表 */
	public static void ShowUser(Activity ac, LoveMatchInfo info, String from) {
		UserInfo user = info.userInfo;
		UserLocal.ShowMyPortrait(user.User, (ImageView) ac.findViewById(R.id.imgPortrait), true, R.drawable.user_icon, ac);
		((TextView) ac.findViewById(R.id.tvUserName)).setText(user.User);
		((TextView) ac.findViewById(R.id.tvGender)).setText(user.Gender == 1 ? R.string.male : R.string.female);
		// An Age of 0 means unset. The age is then worked out by calendar year only, using the
		// Gregorian year of Birthday; a birth year 30 years before the current year gives 30. The
		// result is written back into the user object.
		if (user.Age == 0)
			user.Age = CalUtils.getYear(new Date()) - CalUtils.getYear(Lunar.getWesternCalendar(user.Birthday));
		((TextView) ac.findViewById(R.id.tvAge)).setText(user.Age + ac.getString(R.string.age));
		// Wrapping the entry in a one-item list lets the adapter's tag builder run for it at
		// position 0.
		List<LoveMatchInfo> list = new ArrayList<LoveMatchInfo>();
		list.add(info);
		new UserMatchAdapter(list, ac, from).AddTags((LinearLayout) ac.findViewById(R.id.llTags), 0);
	}
}
