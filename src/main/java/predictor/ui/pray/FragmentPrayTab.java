/*
 * Shows and edits one prayer wish, always the first entry of the loaded list, beside up to three
 * god images. onCreateView inflates the view once, reads the gods argument and calls lazyLoad.
 * lazyLoad picks the images and starts MyAsyncTask, which loads stored wishes and, for a logged-in
 * user with none stored, falls back to entry data. The two button listeners switch the fields
 * between read-only and editing. Finishing an edit builds a PrayWish and saves it through
 * SaveAsyncTask, which re-reads the list and flags the history tab. prayWishs is shared by the
 * tasks and the click handler.
 */
package predictor.ui.pray;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import predictor.tw.ui.R;
import predictor.ui.CommonData;
import predictor.user.UserLocal;
import predictor.utilies.Translation;

public class FragmentPrayTab extends BookFragment {

	/**
	 * Bundle key under which newInstance stores the gods string that onCreateView reads back.
	 */
	private static final String FRAGMENT_GOD = "fragment_god";
	private EditText edWish, edName;
	private TextView tvDate;
	private Button btnCreat, btnEdit;

	private List<PrayWish> prayWishs;
	private String god1Image, god2Image, god3Image;
	/**
	 * Used only when a new draft is started, to stamp the current day into tvDate.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	private ImageView imgGod1, imgGod2, imgGod3;
	private View pView;
	private Context activityContext;
	private TextView tvCharsNum;
	/**
	 * Setting this to true makes lazyLoad reload even after the first load, and lazyLoad resets it
	 * to false.
	 */
	public boolean isChange = true;
	/**
	 * Starts empty, so savePrayWish does not call replaceAll on null when no arguments were set.
	 */
	private String gods = "";

	/**
	 * 标志位，标志已经初始化完成
	 */
	private boolean isPrepared;
	/**
	 * 是否已被加载过一次，第二次就不再去请求数据了
	 */
	private boolean mHasLoadedOnce;

	/**
	 * Passes gods through the arguments bundle, which the framework keeps when it recreates the
	 * fragment.
	 */
	public static FragmentPrayTab newInstance(String gods) {
		Bundle bundle = new Bundle();
		bundle.putString(FRAGMENT_GOD, gods);
		FragmentPrayTab fragment = new FragmentPrayTab();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and cached in pView, so findView and this first lazyLoad run
		// only on the first call; later calls reuse the same widgets.
		if (null == pView) {
			pView = inflater.inflate(R.layout.fragment_new_pray_book, container, false);
			activityContext = getActivity();
			Bundle bundle = getArguments();
			if (bundle != null) {
				gods = bundle.getString(FRAGMENT_GOD);
			}
			findView();
			// Setting the inherited visibility flag here lets the first lazyLoad pass its check
			// before any visibility callback arrives.
			isVisible = true;
			isPrepared = true;
			lazyLoad();
		}
		// A cached view can still be attached to an earlier container, and Android rejects adding
		// a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) pView.getParent();
		if (parent != null) {
			parent.removeView(pView);
		}
		return pView;
	}

	/**
	 * 初始化完成、可见且未加载过时才加载数据；isChange 为 true 时强制重新加载
	 */
	@Override
	protected void lazyLoad() {
		// isChange overrides all three guards: after the first load mHasLoadedOnce is true, so the
		// method returns early unless isChange is true.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			if (!isChange) {
				return;
			}
		}
		isChange = false;
		 intiWishData();
		 initWishView();
		 new MyAsyncTask().execute();
		mHasLoadedOnce = true;
	}

	private void findView() {
		imgGod1 = (ImageView) pView.findViewById(R.id.imgGod1);
		imgGod2 = (ImageView) pView.findViewById(R.id.imgGod2);
		imgGod3 = (ImageView) pView.findViewById(R.id.imgGod3);
		edWish = (EditText) pView.findViewById(R.id.edWish);
		edName = (EditText) pView.findViewById(R.id.edName);
		tvDate = (TextView) pView.findViewById(R.id.tvDate);
		btnCreat = (Button) pView.findViewById(R.id.btnCreat);
		btnEdit = (Button) pView.findViewById(R.id.btnEdit);
		tvCharsNum = (TextView) pView.findViewById(R.id.tvCharsNum);
	}

	/**
	 * Reads the stored image name for each of the three god slots; the character counter stays
	 * hidden until a field gains focus.
	 */
	private void intiWishData() {

		god1Image = GfGodShare.getGfGodImgName(getActivity(), "god1");
		god2Image = GfGodShare.getGfGodImgName(getActivity(), "god2");
		god3Image = GfGodShare.getGfGodImgName(getActivity(), "god3");
		tvCharsNum.setVisibility(View.INVISIBLE);
	}

	private void initWishView() {

		// getIdentifier returns 0 when no drawable has that name, and such a slot is hidden
		// instead of being shown empty.
		int god1Id = getResources().getIdentifier(god1Image, "drawable",
				getActivity().getPackageName());
		int god2Id = getResources().getIdentifier(god2Image, "drawable",
				getActivity().getPackageName());
		int god3Id = getResources().getIdentifier(god3Image, "drawable",
				getActivity().getPackageName());
		if (god1Id != 0) {
			imgGod1.setImageResource(god1Id);
		} else {
			imgGod1.setVisibility(View.GONE);
		}
		if (god2Id != 0) {
			imgGod2.setImageResource(god2Id);
		} else {
			imgGod2.setVisibility(View.GONE);
		}
		if (god3Id != 0) {
			imgGod3.setImageResource(god3Id);
		} else {
			imgGod3.setVisibility(View.GONE);
		}
		OnFocus onFocus = new OnFocus();
		edWish.setOnFocusChangeListener(onFocus);
		edName.setOnFocusChangeListener(onFocus);
		Onclick onclick = new Onclick();
		btnCreat.setOnClickListener(onclick);
		btnEdit.setOnClickListener(onclick);
		// After each edit the counter reads (n/200), e.g. 37 characters gives (37/200); the limit
		// is only displayed here.
		edWish.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				tvCharsNum
						.setText("(" + s.toString().length() + "/" + "200" + ")");
			}
		});
	}

	/**
	 * Every '#' is stripped from wish, name and gods before storing, and the pray_ prefix is cut
	 * from key to give the id. The toast appears at once, before the background save completes.
	 */
	private void savePrayWish(String key) {
		PrayWish prayWish = new PrayWish();
		prayWish.wish = edWish.getEditableText().toString().replaceAll("#", "");
		prayWish.name = edName.getEditableText().toString().replaceAll("#", "");
		prayWish.gods = gods.replaceAll("#", "");
		prayWish.date = tvDate.getText().toString();
		prayWish.id = key.replace("pray_", "");
		new SaveAsyncTask(prayWish).execute();
		Toast.makeText(activityContext, fanyi("保存成功"), Toast.LENGTH_SHORT).show();
	}

	class Onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnCreat:
				// The button label doubles as the mode flag. Showing the fanyi("取消") text means a
				// draft is open, so pressing it restores the first stored wish (or blanks plus the
				// date hint) and locks the fields.
				if (fanyi("取消").equals(btnCreat.getText())) {
					btnCreat.setText(fanyi("新建"));
					if (prayWishs != null && prayWishs.size() > 0) {
						edWish.setText(prayWishs.get(0).wish);
						edName.setText(prayWishs.get(0).name);
						tvDate.setText(prayWishs.get(0).date);
					} else {
						edWish.setText("");
						edName.setText("");
						tvDate.setText(getString(R.string.hint_date));
					}

					edWish.clearFocus();
					edWish.setEnabled(false);
					edName.clearFocus();
					edName.setEnabled(false);
					HideInput();
				} else {
					btnCreat.setText(fanyi("取消"));
					edName.setText("");
					edWish.setText("");
					edName.setEnabled(true);
					edWish.setEnabled(true);
					tvDate.setText(sdf.format(new Date()));
					edWish.requestFocus();
					ShowInput();
				}
				break;
			case R.id.btnEdit:
				// Focus in either field means editing is under way and this press completes it;
				// OnFocus sets the matching label.
				if (edWish.hasFocus() || edName.hasFocus()) {
					if ("".equals(edWish.getEditableText().toString())) {
						Toast.makeText(activityContext,
								getString(R.string.please_input_pray),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The label is read before it is reset. If it was fanyi("新建"), the existing
					// first wish was being edited and its id is reused. Otherwise a new draft gets
					// the current time in milliseconds as its id.
					String btnText = btnCreat.getText().toString();
					btnCreat.setText(fanyi("新建"));
					edWish.clearFocus();
					edWish.setEnabled(false);
					edName.clearFocus();
					edName.setEnabled(false);
					HideInput();
					if (btnText.equals(fanyi("新建"))) {
						if (prayWishs != null && prayWishs.size() > 0) {
							savePrayWish("pray_" + prayWishs.get(0).id);
						} else {
							savePrayWish("pray_" + new Date().getTime());
						}

					} else {
						savePrayWish("pray_" + new Date().getTime());
					}
				} else {
					// Editing requires an existing wish, so with an empty list the user is asked
					// to create one first.
					if (prayWishs == null || prayWishs.size() == 0) {
						Toast.makeText(activityContext,
								getString(R.string.please_create_pray),
								Toast.LENGTH_SHORT).show();
						return;
					}
					edName.setEnabled(true);
					edName.requestFocus();
					edWish.setEnabled(true);
					// edWish is focused last so the cursor lands in it, placed at the end of its
					// text.
					edWish.requestFocus();
					edWish.setSelection(edWish.getText().length());
					ShowInput();
				}
				break;
			}
		}
	}

	/**
	 * Forces the soft keyboard open for edWish.
	 */
	private void ShowInput() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// 显示输入法
		imm.showSoftInput(edWish, InputMethodManager.SHOW_FORCED);
	}

	private void HideInput() {
		// 隐藏
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// edWish's window token is used for hiding, and edName shares that window.
		imm.hideSoftInputFromWindow(edWish.getWindowToken(), 0);
	}

	class OnFocus implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus decides the edit button label and counter visibility; btnEdit's handler checks
			// hasFocus to tell which mode it is in.
			if (hasFocus) {
				tvCharsNum.setVisibility(View.VISIBLE);
				btnEdit.setText(fanyi("完成"));
			} else {
				tvCharsNum.setVisibility(View.INVISIBLE);
				btnEdit.setText(fanyi("编辑"));
			}
		}
	}

	class SaveAsyncTask extends AsyncTask<Void, Void, Void> {
		private PrayWish prayWish;

		public SaveAsyncTask(PrayWish prayWish) {
			this.prayWish = prayWish;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Re-reads the stored list with an empty filter argument instead of gods, then shows
			// its first entry or blanks.
			prayWishs = WishSharePrefent.getPrayWishs(activityContext, "");
			if (prayWishs != null && prayWishs.size() > 0) {
				edWish.setText(prayWishs.get(0).wish);
				edName.setText(prayWishs.get(0).name);
				tvDate.setText(prayWishs.get(0).date);
			} else {
				edWish.setText("");
				edName.setText("");
				tvDate.setText(getString(R.string.hint_date));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			WishSharePrefent.savePrayWish(activityContext, prayWish, true);
			AcPrayBook activity = (AcPrayBook) getActivity();
			// This assumes the host is AcPrayBook and that its second fragment is the history tab.
			// Flagging that tab makes it reload on its next lazyLoad. A screen left meanwhile has
			// no tab to flag.
			if (activity != null) {
				FragmentHistoryTab historyTab = (FragmentHistoryTab) activity.mFragments
						.get(1);
				historyTab.isChange = true;
			}
			return null;
		}
	}

	class MyAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (prayWishs != null && prayWishs.size() > 0) {
				edWish.setText(prayWishs.get(0).wish);
				edName.setText(prayWishs.get(0).name);
				tvDate.setText(prayWishs.get(0).date);
			} else {
				edWish.setText("");
				edName.setText("");
				tvDate.setText(getString(R.string.hint_date));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread and assigns prayWishs, which onPostExecute then reads on
			// the main thread.
			prayWishs = WishSharePrefent.getPrayWishs(activityContext, gods);
			// Entry data for the logged-in user is fetched only when nothing is stored locally,
			// and a non-empty result is saved so later loads find it locally.
			if (UserLocal.IsLogin(activityContext) && (prayWishs == null || prayWishs.size() == 0)) {
				prayWishs = PrayEntryUtil.getEntryData(activityContext,
						UserLocal.ReadUser(activityContext).User);
				if (prayWishs != null && prayWishs.size() > 0) {
					WishSharePrefent.savePrayWish(activityContext, prayWishs);
				}

			}
			return null;
		}
	}

	/**
	 * Parses a millisecond timestamp string; Long.parseLong throws NumberFormatException on
	 * non-numeric text.
	 */
	private Date longToDate(String time) {
		Date date = new Date();
		date.setTime(Long.parseLong(time));
		return date;
	}

	/**
	 * Converts with Translation.ToTradition when CommonData.isTrandition() is true, so label
	 * comparisons match the text that was set.
	 */
	private String fanyi(String text) {
		return CommonData.isTrandition() ? Translation.ToTradition(text) : text;
	}

}
