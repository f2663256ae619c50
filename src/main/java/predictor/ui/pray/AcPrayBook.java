/*
 * Two-tab screen: a ViewPager holds a prayer tab, given the "gods" extra, and a history tab. A
 * thin cursor bar slides beneath the tab buttons. Tapping a button selects its page, and the page
 * listener recolours the tab labels, animates the cursor, and swaps which fragment's user-visible
 * hint is set. curPage remembers the previous page for the animation direction and the hint swap.
 */
package predictor.ui.pray;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import predictor.tw.ui.R;
import predictor.ui.ShareUtils;
import predictor.ui.TitleUtil;
import predictor.x.DisplayUtil;

/**
 * 功德簿
 */
public class AcPrayBook extends BaseActivity {
	private ViewPager vpPray;
	private RelativeLayout rlCursor;
	private View cursorView;
	private Button  btnSecond,btnFirst;
	public List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Passed unchanged to FragmentPrayTab.newInstance.
	 */
	private String gods="";
	/**
	 * tabWidth is half the screen width, which is each tab's width. curPage is the previously selected
	 * page, starting at 0.
	 */
	private int tabWidth, curPage;
	private PrayBookPagerAdapter pagerAdapter;
	public static final int ADD_TYPE=1,DEL_TYPE=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pray_book);
		gods=getIntent().getStringExtra("gods");
		findView();
		// Must run before initViewPager so tabWidth and cursorView exist when page events arrive.
		initCursor();
		initViewPager();
		TitleUtil.addBackBtn(this);
		ShareUtils.InitShareWithoutAd(R.id.llParent,R.id.btnShare,R.id.adView, this);
	}

	private void findView(){
		btnFirst = (Button) findViewById(R.id.btnFirst);
		btnSecond = (Button) findViewById(R.id.btnSecond);
		vpPray = (ViewPager) findViewById(R.id.vpPray);
		rlCursor=(RelativeLayout)findViewById(R.id.rlCursor);
	}
	private void initCursor(){
		CursorClick click = new CursorClick();
		btnFirst.setOnClickListener(click);
		btnSecond.setOnClickListener(click);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// On a 1080px screen, tabWidth = 540.
		tabWidth = width / 2;
		// 底部游标，居中于第一个标签下
		cursorView = new View(this);
		// The cursor is a 100dp by 3dp bar pinned to the bottom of rlCursor.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this, 100), DisplayUtil.dip2px(this, 3));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// With tabWidth 540 and 100dp = 300px at density 3, the left margin is (540 - 300) / 2 =
		// 120px, centring the bar under the first tab.
		params.leftMargin=(tabWidth-DisplayUtil.dip2px(this, 100))/2;
		cursorView.setLayoutParams(params);
		cursorView.setBackgroundColor(getResources().getColor(R.color.fragment_cursor_icon_bg));
		rlCursor.addView(cursorView);
	}
	class CursorClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnFirst:
					vpPray.setCurrentItem(0);
					break;
				case R.id.btnSecond:
					vpPray.setCurrentItem(1);
					break;
			}
		}
	}
	private void initViewPager(){
		// With only two pages, a limit of 1 keeps both fragments alive.
		vpPray.setOffscreenPageLimit(1);
		mFragments.add(FragmentPrayTab.newInstance(gods));
		mFragments.add(FragmentHistoryTab.newInstance());
		pagerAdapter = new PrayBookPagerAdapter(getSupportFragmentManager(), mFragments);
		vpPray.setAdapter(pagerAdapter);
		// Fragment order here fixes the page indices used in CursorClick and the listener: 0 is
		// prayer, 1 is history.
		vpPray.setOnPageChangeListener(onPageChangeListener);
	}
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageScrollStateChanged(int state) {}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
				case 0:
					btnFirst.setTextColor(getResources().
							getColor(R.color.fragment_cursor_selected));
					if (curPage == 1) {
						btnSecond.setTextColor(getResources().
								getColor(R.color.white));
						// Deltas are relative to the cursor's layout position, which stays under
						// the first tab. So tabWidth means under the second tab and 0 means back home.
						animation = new TranslateAnimation(tabWidth, 0, 0, 0);
					}
					break;
				case 1:
					btnSecond.setTextColor(getResources().
							getColor(R.color.fragment_cursor_selected));
					if (curPage == 0) {
						btnFirst.setTextColor(getResources().
								getColor(R.color.white));
						animation = new TranslateAnimation(0, tabWidth, 0, 0);
					}
					break;
			}
			// The animation does not move the layout, so fillAfter is what holds the cursor at its
			// end position.
			animation.setFillAfter(true);
			animation.setDuration(150);
			cursorView.startAnimation(animation);
			// Clears the old page's hint before setting the new one; curPage is updated last so
			// the old index is still available here.
			mFragments.get(curPage).setUserVisibleHint(false);
			mFragments.get(position).setUserVisibleHint(true);
			curPage= position;
		}
	};

}
