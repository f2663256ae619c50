/*
 * Shows a swipeable list of gods loaded from a raw resource and lets the user bind one to the slot
 * named by the "witch" intent extra, or remove the bound one, finishing with RESULT_OK either way.
 * godInfoList and data are built together in the same order, so a pager position indexes both, and
 * current tracks that position for the arrow buttons and unbinding. The name field doubles as a
 * search box: tapping search animates it wider and sets isSearch, after which typed text jumps the
 * pager to the first keyword match until cancel shrinks it back.
 */
package predictor.ui.pray;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import predictor.pray.GodInfo;
import predictor.pray.ParseGodList;
import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.CommonData;
import predictor.ui.ShareUtils;
import predictor.ui.TitleUtil;
import predictor.utilies.Translation;
import predictor.utilies.X;
import predictor.x.CommentUtil;
import predictor.x.DisplayUtil;

public class AcGodIntroduceFree extends ActivityBase {
	private ViewPager viewPager;
	private EditText tvGodName;
	private TextView tvGodIndtroduce;
	private Button btnPleaseGod, btnCancelGod;
	/**
	 * nowGodId holds the image id stored for this slot. current is the index into godInfoList and
	 * data and follows the selected page.
	 */
	private int nowGodId = 0, current = 0;// 当前页的索引值
	private MyPageAdapter myAdapter;
	private List<GodInfo> godInfoList;
	/**
	 * One map per god, in godInfoList order, so position i in the pager, in data and in
	 * godInfoList is the same god.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private CommentUtil com;
	private RelativeLayout rlGodSearch;
	private ImageButton btnSearch;
	/**
	 * While true, page changes keep the typed text in the field, and text changes run a keyword
	 * search.
	 */
	private boolean isSearch;
	/**
	 * searchMinWidth stays 0 until the first search tap records the collapsed field width.
	 */
	private int screenWidth, searchMinWidth;
	private int searchMaxWidth;
	private Handler handler;
	private Button btnCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_god_introduce);
		// Must run before init, because the search animations use handler and searchMaxWidth.
		prepareData();
		init();
		TitleUtil.addNewBackBtn(this);
	}

	private void prepareData() {
		handler = new Handler();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// On a 1080px screen at density 3, 20dp is 60px, so the field may grow to 1080 - 120 =
		// 960px.
		searchMaxWidth = screenWidth - DisplayUtil.dip2px(this, 20) * 2;
	}

	private void init() {
		findView();
		// Fills godInfoList and data, so it must come before the adapter is built and before
		// get(0) below; an empty list would make get(0) throw.
		generateData();// 生成要展示的图片数据
		myAdapter = new MyPageAdapter(this, data);
		viewPager.setAdapter(myAdapter);
		// This untranslated text is overwritten by toSpecificLocation right after.
		tvGodName.setText(godInfoList.get(0).name);
		tvGodIndtroduce.setText(godInfoList.get(0).introduce);
		toSpecificLocation();
		viewPagerEvent();
		pleaseGod();
		cancelGod();

		btnSearch.setOnClickListener(new SearchOnclick());
		btnCancel.setOnClickListener(new CancelClick());
		tvGodName.addTextChangedListener(new MyWatcher());

		setTvGodHint();

		ShareUtils.InitShareWithoutAd(R.id.rlParent, R.id.btnShare,
				R.id.adView, this);
	}

	private void setTvGodHint() {
		SpannableString ss = new SpannableString(
				getString(R.string.search_god_hint));
		// Size 16 with dip=true is 16dp, applied to the whole hint text.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvGodName.setHint(ss);
	}

	private void HideInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(tvGodName.getWindowToken(), 0);
	}

	private Animation getScalAnim() {
		// Scales width from 1x to 2x about the view's centre while height stays unchanged;
		// fillAfter keeps the widened state.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 2f, 1.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(300);
		scale.setFillAfter(true);
		// 设置插值器
		scale.setInterpolator(new DecelerateInterpolator());
		return scale;
	}

	private void toSpecificLocation() {
		String witch = getIntent().getStringExtra("witch");
		// A stored value of 0 makes the loop stop at once, and a value matching no god also leaves
		// current at 0.
		nowGodId = GfGodShare.getGfGod(this, witch);
		for (int i = 0; i < godInfoList.size(); i++) {
			GodInfo g = godInfoList.get(i);
			if (nowGodId == 0)
				break;
			if (g.image == nowGodId) {
				current = i;
				break;
			}
		}
		// The page listener is only attached later in init, so the name, text and buttons below
		// are set here by hand.
		viewPager.setCurrentItem(current, true);
		String godName = godInfoList.get(current).name; // 当前name和init里的不一样！
		String godIntroduce = godInfoList.get(current).introduce;
		if (CommonData.isTrandition()) {
			godName = Translation.ToTradition(godName);
			godIntroduce = Translation.ToTradition(godIntroduce);
		}
		tvGodName.setText(godName);
		tvGodIndtroduce.setText(godIntroduce);
		showPleaseOrCancel(godInfoList.get(current).image);
		showRightOrLeft();
	}

	private void findView() {
		viewPager = (ViewPager) findViewById(R.id.god_viewpager);
		tvGodName = (EditText) findViewById(R.id.tv_god_name);
		tvGodIndtroduce = (TextView) findViewById(R.id.tv_god_introduce);
		btnPleaseGod = (Button) findViewById(R.id.btn_please_god);
		btnCancelGod = (Button) findViewById(R.id.btn_cancel_god);

		btnSearch = (ImageButton) findViewById(R.id.btnSearch);
		rlGodSearch = (RelativeLayout) findViewById(R.id.rlGodSearch);
		btnCancel = (Button) findViewById(R.id.btnCancel);
	}

	/**
	 * 根据关键字匹配到相应viewpage页
	 * 
	 * @param key
	 */
	private void toTarget(String key) {
		// Stops at the first page whose keyword list matches, so list order decides between
		// several matches.
		for (int i = 0; i < data.size(); i++) {
			List<String> keys = (List<String>) data.get(i).get("keys");
			if (keyContainWord(key, keys)) { // 如果当前页面的关键词中有所要查找的
				// Jumps without scrolling; onPageSelected then updates the introduction but, as
				// isSearch is true, leaves the typed key in the field.
				viewPager.setCurrentItem(i, false);
				break;
			}
		}
	}

	/**
	 * 判断关键字和关键字列表中的字词相近度 如果字词中包含关键字 或 关键字中包含字词 就认为是同一个。 有一个包含或被包含就认为有相近度
	 * 
	 * @param key
	 * @param list
	 * @return
	 */
	private boolean keyContainWord(String key, List<String> list) {
		boolean isContain = false;
		for (int i = 0; i < list.size(); i++) {
			// Matches both ways: key "观" matches keyword "观音", and key "观音菩萨" matches it too. An
			// empty keyword would match any key.
			if (key.contains(list.get(i)) || list.get(i).contains(key)) {
				isContain = true;
				break;
			}
		}
		return isContain;
	}

	/**
	 * 生成要展示的图片数据
	 * 
	 * @return
	 */
	private List<Map<String, Object>> generateData() {
		// The raw resource is passed through X.Decode before ParseGodList reads it.
		InputStream is = getResources().openRawResource(R.raw.god_list);
		ParseGodList parse = new ParseGodList(X.Decode(is, this), this);
		godInfoList = parse.GetList();
		for (GodInfo info : godInfoList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", info.name);
			map.put("keys", info.keywords);
			map.put("image", info.image);
			map.put("introduce", info.introduce);
			map.put("id", info.Id);
			data.add(map);
		}
		// On the first call from init the adapter does not exist yet, so there is nothing to
		// notify.
		if (myAdapter != null) {
			myAdapter.notifyDataSetChanged();
		}
		return data;
	}

	private void viewPagerEvent() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeping current in step here is what right, left, unbingGodPic and the cancel
				// animation rely on.
				current = position;
				String name = godInfoList.get(position).name;
				// Full-width spaces indent the first line of the introduction.
				String introduce = "　　"
						+ godInfoList.get(position).introduce;
				if (CommonData.isTrandition()) {
					name = Translation.ToTradition(name);
					introduce = Translation.ToTradition(introduce);
				}

				if(!isSearch) // 不是在搜索时才会自动跳转并显示名字；如果是查找，会显示搜索的词
					tvGodName.setText(name);
				tvGodIndtroduce.setText(introduce);
				showPleaseOrCancel(godInfoList.get(current).image);
				showRightOrLeft();
			}
		});
	}

	/**
	 * 判断该神仙图标是否已被选中，如果已经选过，就显示取消按钮，否则显示请神按钮
	 * 
	 * @param imageId
	 */
	private void showPleaseOrCancel(int imageId) {
		if (GfGodShare.isAdd(this, imageId)) {
			btnPleaseGod.setVisibility(View.INVISIBLE);
			btnCancelGod.setVisibility(View.VISIBLE);
		} else {
			btnPleaseGod.setVisibility(View.VISIBLE);
			btnCancelGod.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 判断显示左右按钮
	 */
	private void showRightOrLeft() {
		View btnViewRight = findViewById(R.id.btn_turn_page_right);
		View btnViewLeft = findViewById(R.id.btn_turn_page_left);
		// With 5 gods, index 4 hides the right arrow and index 0 hides the left one.
		btnViewRight.setVisibility(current + 1 >= godInfoList.size() ? View.GONE : View.VISIBLE);
		btnViewLeft.setVisibility(current <= 0 ? View.GONE : View.VISIBLE);
	}

	private void pleaseGod() {
		// The slot name is read once here and used for every later tap.
		final String witch = getIntent().getStringExtra("witch");
		btnPleaseGod.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				bindGodPic(witch);
			}

		});
	}

	private void cancelGod() {
		btnCancelGod.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				unbingGodPic();
			}
		});
	}

	/**
	 * 取消操作
	 */
	private void unbingGodPic() {
		// Uses current, which onPageSelected keeps equal to the pager's selected item.
		int godImage = godInfoList.get(current).image;
		GfGodShare.removeGFGodByName(this, godImage);
		btnPleaseGod.setVisibility(View.VISIBLE);
		btnCancelGod.setVisibility(View.INVISIBLE);
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 绑定操作时统一逻辑
	 * 
	 * @param witch
	 */
	private void bindGodPic(String witch) {
		int godImage = godInfoList.get(viewPager.getCurrentItem()).image;
		if (GfGodShare.isAdd(this, godImage)) {
			Toast.makeText(this, this.getResources().getString(R.string.alredy_pray), Toast.LENGTH_SHORT).show();
		} else {
			TwoSidesPay(witch, godImage);
		}
	}

	/**
	 * 分两种情形："god2" 直接绑定，其余需先评论
	 */
	private void TwoSidesPay(String witch,int godImage) {
		// Only the "god2" slot binds at once; any other slot, including a null witch, needs a
		// comment recorded by CommentUtil first.
		if ("god2".equals(witch)) {
			GfGodShare.setGFGod(this, witch, godImage);
			btnPleaseGod.setVisibility(View.INVISIBLE);
			btnCancelGod.setVisibility(View.VISIBLE);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} else {
			//判断是否已经评论过
			if (com == null) {
				// Created lazily; onActivityResult skips comment handling while it is still null.
				com = new CommentUtil(this);
			}
			if (!com.HasComment()) {// 如果还没评论，提示评论
				// Nothing is bound on this path; the user must tap the button again once the
				// comment is recorded.
				com.showCommentView();
			} else { // 已经提交评论，不必再评论，直接绑定
				GfGodShare.setGFGod(this, witch, godImage);
				btnPleaseGod.setVisibility(View.INVISIBLE);
				btnCancelGod.setVisibility(View.VISIBLE);
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent d) {
		super.onActivityResult(requestCode, resultCode, d);
		// Passes the request code to CommentUtil, which records the comment mark with the shown
		// message.
		if (com != null)
			com.SaveCommentMark(requestCode, "好评成功，已解锁所有功能");
	}

	public void right(View v) {
		// Moves one page right; the page listener then refreshes the text, buttons and arrows.
		if (current + 1 > godInfoList.size()) {
			current = godInfoList.size() - 1;
		} else {
			current++;
		}
		viewPager.setCurrentItem(current, true);
	}

	public void left(View v) {
		if (current - 1 < 0) {
			current = 0;
		} else {
			current--;
		}
		viewPager.setCurrentItem(current, true);
	}

	class SearchOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Records the collapsed width once, before the first expansion changes it.
			if (searchMinWidth == 0)
				searchMinWidth = tvGodName.getWidth();
			// Clearing the field gives the watcher an empty key, which it never searches.
			tvGodName.setText("");
			handler.removeMessages(0);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Once past searchMaxWidth the field becomes editable, focused, and search
					// mode starts.
					if (tvGodName.getWidth() > searchMaxWidth) {
						tvGodName.requestFocus();
						tvGodName.setEnabled(true);

						btnCancel.setVisibility(View.VISIBLE);

						isSearch = true;
					} else {
						// Grows 50px every 10ms. With min 300 and max 960, width 630 gives p = 0.5
						// and alpha 127, so the search icon fades as the field widens.
						tvGodName.setWidth(tvGodName.getWidth() + 50);
						float p = (tvGodName.getWidth() * 1.0f - searchMinWidth)
								/ (searchMaxWidth - searchMinWidth);
						// A width below the recorded minimum would give negative p and alpha over
						// 255, so p is clamped at 0.
						if (p < 0)
							p = 0.0f;
						btnSearch.setAlpha((int) (255 * (1 - p)));// 设置透明度
						tvGodName.invalidate();
						btnSearch.invalidate();
						// Reposts itself until the width check above ends the loop.
						handler.postDelayed(this, 10l);
					}
				}
			}, 10l);

		}
	}

	class CancelClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Hides the keyboard before the field shrinks and is disabled.
			HideInput();
			handler.removeMessages(0);

			btnCancel.setVisibility(View.GONE);

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Shrinks by 50px a step until within 10px of the collapsed width. The field
					// then shows the current god's name again and is disabled. Search ends first,
					// so the watcher does not search by that name.
					if (tvGodName.getWidth() <= searchMinWidth + 10) {
						isSearch = false;
						tvGodName.setGravity(Gravity.CENTER);
						String name = godInfoList.get(current).name;
						tvGodName.setText(CommonData.isTrandition() ? Translation.ToTradition(name) : name);
						tvGodName.clearFocus();
						tvGodName.setEnabled(false);
						// Reselects the current page without animation, so the pager matches the
						// restored name.
						viewPager.setCurrentItem(current, false);
					} else {
						// Shrinks 50px per 10ms step. As p falls toward 0 the search icon's alpha
						// climbs back to 255.
						tvGodName.setWidth(tvGodName.getWidth() - 50);
						float p = (tvGodName.getWidth() * 1.0f - searchMinWidth)
								/ (searchMaxWidth - searchMinWidth);
						if (p < 0)
							p = 0.0f;
						btnSearch.setAlpha((int) (255 * (1 - p)));// 设置透明度
						tvGodName.invalidate();
						btnSearch.invalidate();
						handler.postDelayed(this, 10l);

					}
				}
			}, 10l);

		}
	}

	// 在EditText输入时 进行事件监听
	class MyWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field directly; the search runs only in search mode and only for a
			// non-empty key.
			String key = tvGodName.getEditableText().toString();
			if (isSearch) {
				if (key != null && !"".equals(key)) {
					toTarget(key);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

}
