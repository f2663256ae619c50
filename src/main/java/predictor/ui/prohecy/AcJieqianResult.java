/*
 * Shows one fortune-stick reading passed in the starting Intent as a serialized MyMarkInfo:
 * onCreate reads the "from" and "markInfo" extras, binds the views, then initView fills each
 * section. Each optional section (poem explanation, explanation, story, questions) is shown only
 * when its text or list is non-empty. Text is converted to traditional characters through fanyi
 * when that mode is on. The save button opens a tag-input dialog whose OK handler stores the
 * reading and tag in PreferenceMarkHistory. The save and history buttons appear only when the page
 * was opened with from equal to "sign".
 */
package predictor.ui.prohecy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.CommonData;
import predictor.ui.ShareUtils;
import predictor.ui.TitleUtil;
import predictor.user.UserLocal;
import predictor.utilies.Translation;

/**
 * 签本版解签结果页面
 */
@SuppressLint("CutPasteId")
public class AcJieqianResult extends ActivityBase implements View.OnClickListener {

	// 相关控件变量
	private TextView tvName, tvPoem, tvPoemExplain, tvExplain, tvStory;
	private LinearLayout llQuess, llPoemExplain, llExplain, llStory, llQuestions;
	private Button btnSave, btnHistory;
	private ImageView imgLevel;
	/**
	 * Maps a level name to a drawable resource name; initLevelMap fills it each time a page is
	 * built, and repeated puts overwrite the same fourteen keys with the same values.
	 */
	public static final Map<String, String> levelMap = new HashMap<String, String>();

	private MyMarkInfo markInfo;
	private String from;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_jieqian_result);

		// 获取解签信息对象
		from = getIntent().getStringExtra("from");
		// initView and setData read this object's fields directly, so it is fetched before either
		// of them runs.
		markInfo = (MyMarkInfo) getIntent().getSerializableExtra("markInfo");

		findView();
		initView();
		TitleUtil.addBackBtn(this);
		ShareUtils.InitShare(R.id.rlParent, R.id.btnShare, R.id.adView, this);
	}

	private void findView() {
		tvName = (TextView) findViewById(R.id.tvName);
		tvPoem = (TextView) findViewById(R.id.tvPoem);
		tvPoemExplain = (TextView) findViewById(R.id.tvPoemExplain);
		tvExplain = (TextView) findViewById(R.id.tvExplain);
		tvStory = (TextView) findViewById(R.id.tvStory);
		llQuess = (LinearLayout) findViewById(R.id.llQuess);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnHistory = (Button) findViewById(R.id.btnHistory);
		imgLevel = (ImageView) findViewById(R.id.imgLevel);
		llPoemExplain = (LinearLayout) findViewById(R.id.llPoemExplain);
		llExplain = (LinearLayout) findViewById(R.id.llExplain);
		llStory = (LinearLayout) findViewById(R.id.llStory);
		llQuestions=(LinearLayout) findViewById(R.id.llQuestion);
	}

	private MyDialog dialog;

	private void initView() {

		// Must run before the level image lookup at the end of this method, which reads levelMap.
		initLevelMap();

		/*
		 * 生成标签输入dialog
		 */
		dialog = new MyDialog(this);
		MarkTagInputView markTagInputView = new MarkTagInputView(this);
		dialog.setContentView(markTagInputView);
		markTagInputView.setOnButtonListner(new MarkTagInputView.OnButtonListner() {

			@Override
			public void clickOk(String tag) {
				// Saves a key built from the reading's number, type and level plus the entered
				// tag, together with whether the user is logged in.
				PreferenceMarkHistory.saveHistory(
						AcJieqianResult.this,
						new MarkInfoKey(markInfo.number, markInfo.type,
								markInfo.level, tag), UserLocal
								.IsLogin(AcJieqianResult.this));
				Toast.makeText(AcJieqianResult.this, R.string.save_suc,
						Toast.LENGTH_SHORT).show();

				// 如果当前签号标签未在标签选择库里，就添加至标签选择库
				List<String> tagList = PreferenceMarkHistory
						.getTags(AcJieqianResult.this);
				// The tag is added to the stored tag list only when absent, so saving with a
				// repeated tag creates no duplicate entry.
				if (!tagList.contains(tag)) {
					PreferenceMarkHistory.saveTag(AcJieqianResult.this, tag);
				}
				dialog.dismiss();
			}

			@Override
			public void clickCancel() {
				dialog.dismiss();
			}
		});

		// setData fills the title and poem first. Each section below follows the same rule:
		// non-empty text shows its block, while null or empty text hides it and puts the
		// translated placeholder 无 into the hidden text view.
		setData();

		// 判断有无签诗
		String poemExplain = markInfo.poemExplain;
		if (poemExplain != null && !"".equals(poemExplain)) {

			llPoemExplain.setVisibility(View.VISIBLE);
			tvPoemExplain
					.setText("　　" + fanyi(poemExplain).replaceAll("#", ":"));
		} else {

			llPoemExplain.setVisibility(View.GONE);
			tvPoemExplain.setText(fanyi("无"));
		}

		// 判断有无诗解
		String explain = markInfo.explain;
		if (explain != null && !"".equals(explain)) {

			llExplain.setVisibility(View.VISIBLE);
			// Here '#' becomes a line break before translation; text starting with "1" or "一" is
			// shown without the indent.
			String con = fanyi(explain.replaceAll("#", "\n"));
			if (con.startsWith("1") || con.startsWith("一")) {
				tvExplain.setText(con);
			} else {
				tvExplain.setText("　　" + con);
			}
		} else {

			tvExplain.setText(fanyi("无"));
			llExplain.setVisibility(View.GONE);
		}

		// 判断有无象典
		String story = markInfo.story;
		if (story != null && !"".equals(story)) {

			llStory.setVisibility(View.VISIBLE);
			tvStory.setText("　　" + fanyi(story).replaceAll("#", "\n"));
		} else {

			llStory.setVisibility(View.GONE);
			tvStory.setText(fanyi("无"));
		}
		// 判断有无问题
		if(markInfo.queList!=null&&markInfo.queList.size()!=0){
			llQuestions.setVisibility(View.VISIBLE);
		
			
			String type = markInfo.type;
			// Type "GY" passes false as the third argument to MyQuestionItemView; every other type
			// passes true.
			if("GY".equals(type))
				llQuess.addView(new MyQuestionItemView(this, markInfo.queList,false));
			else
				llQuess.addView(new MyQuestionItemView(this, markInfo.queList,true));
		}else{
			
			llQuestions.setVisibility(View.GONE);
		}
		// 点击事件
		btnSave.setOnClickListener(this);
		btnHistory.setOnClickListener(this);

		// 判断从哪里点击过来的，如果是从历史记录点击过来的，就不显示保存底部按钮
		if ("sign".equals(from)) {
			btnSave.setVisibility(View.VISIBLE);
			btnHistory.setVisibility(View.VISIBLE);
		} else {
			btnSave.setVisibility(View.GONE);
			btnHistory.setVisibility(View.GONE);
		}

		// 等级（大吉。。。）
		String level = markInfo.level;
		if (level != null) {
			String imgStr = levelMap.get(level);
			if (imgStr != null && !"".equals(imgStr)) {
				// Resolves the drawable by name: for example, level 中吉 maps to zhongjiqian, which
				// getIdentifier turns into that drawable's resource id. A level missing from the
				// map hides the image instead.
				int img = this.getResources().getIdentifier(imgStr, "drawable",
						this.getPackageName());
				imgLevel.setImageResource(img);
			} else {

				imgLevel.setVisibility(View.GONE);
			}
		} else {

			imgLevel.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// btnSave opens the tag dialog built in initView; btnHistory opens the saved-history list.
		switch (v.getId()) {
		case R.id.btnSave:
			dialog.show();
			break;

		case R.id.btnHistory:
			startActivity(new Intent(this, AcMarkHistory.class));
			break;
		}
	}

	/** 根据签的类型显示标题和签诗 **/
	public void setData() {

		// 签诗不显示标题
		if ("YL".equals(markInfo.type)) {

			// For type YL the name is hidden, while MZ and every other type show it. All three
			// branches replace '#' in the trimmed poem with two spaces and wrap the result with
			// converString.
			tvName.setVisibility(View.GONE);
			tvPoem.setText(converString(markInfo.poem.trim().replaceAll("#",
					"  ")));
		}
		else if ("MZ".equals(markInfo.type)) {

			tvName.setVisibility(View.VISIBLE);
			tvName.setText(markInfo.name);
			tvPoem.setText(converString(markInfo.poem.trim().replaceAll("#",
					"  ")));
		}
		// 其他
		else {

			tvName.setVisibility(View.VISIBLE);
			tvName.setText(markInfo.name);
			tvPoem.setText(converString(markInfo.poem.trim().replaceAll("#",
					"  ")));
		}
	}

	/** 比较长的换行显示 **/
	private String converString(String old) {
		String s = old.trim();
		// Strings of 16 characters or fewer come back trimmed but unbroken. From 48 characters on,
		// each 。 gets a line break after it and a final trailing break is dropped. Between 17 and
		// 47 characters the string is cut at length/2, so 20 characters give two trimmed lines of
		// 10.
		if (s.length() > 16) {
			if (s.length() >= 48) {
				s = s.replaceAll("。", "。\n");
				if (s.endsWith("\n")) {
					s = s.substring(0, s.length() - 1);
				}

			} else {
				String one = s.substring(0, s.length() / 2).trim();
				String two = s.substring(s.length() / 2, s.length()).trim();
				s = one + "\n" + two;
			}
		}
		return s;
	}

	/** 给等级添加图标 **/
	private void initLevelMap() {
		levelMap.put("大吉", "dajiqian");
		levelMap.put("上", "shangqian");
		levelMap.put("上吉", "shangjiqian");
		levelMap.put("上平", "shangpinqian");
		levelMap.put("上上", "shangshangqian");
		levelMap.put("上上大吉", "shangshangdajiqian");
		levelMap.put("下", "xiaqian");
		levelMap.put("下吉", "xiajiqian");
		levelMap.put("下平", "xiapingqian");
		levelMap.put("下下", "xiaxiaqian");
		levelMap.put("中", "zhongqian");
		levelMap.put("中吉", "zhongjiqian");
		levelMap.put("中平", "zhongpingqian");
		levelMap.put("中上", "zhongshangqian");
	}

	/** 繁體轉换 **/
	private String fanyi(String simple) {

		// Returns the input unchanged unless the app is in traditional-character mode.
		if (CommonData.isTrandition()) {
			return Translation.ToTradition(simple);
		}
		return simple;
	}
}
