/*
 * Walks the user through a short quiz that settles on an hour value and passes it to AcHour.
 * onCreate loads the question data, and InitView binds four text and checkbox pairs to one shared
 * OnSelect listener before showing the first question. Each checkbox carries its option's hour
 * string as a tag. Checking the fourth box while its option's hour is empty advances to the next
 * question, and checking any other box switches to the last question filtered by that tag. In that
 * final stage, a check starts AcHour with the chosen tag and the incoming "from" extra.
 */
package predictor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import java.util.List;

import predictor.fate.QuestionInfo;
import predictor.fate.QuestionItem;
import predictor.fate.Questions;
import predictor.tw.ui.R;
import predictor.utilies.ConstantData;

public class AcQuestions extends ActivityBase {

	private TextView tvTitle;
	private TextView tvQuestion1;
	private TextView tvQuestion2;
	private TextView tvQuestion3;
	private TextView tvQuestion4;
	private CheckBox cbQuestion1;
	private CheckBox cbQuestion2;
	private CheckBox cbQuestion3;
	private CheckBox cbQuestion4;
	/**
	 * Index into QuestionList of the question on screen; only OnSelect changes it, one step at a
	 * time.
	 */
	private int current = 0;
	private List<QuestionInfo> QuestionList;
	private String hourResult = "子午卯酉寅申巳亥辰戌丑未";
	/**
	 * Set once the filtered last question is showing; from then on, a check launches AcHour
	 * instead of changing the question.
	 */
	private boolean isFinal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_questions);
		ConstantData.InitQuestionData(R.raw.questions_list, this);
		InitView();
	}

	public void InitView() {
		UIControl.InitTitle(this, R.drawable.title_hour);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvQuestion1 = (TextView) findViewById(R.id.tvQuestion1);
		tvQuestion2 = (TextView) findViewById(R.id.tvQuestion2);
		tvQuestion3 = (TextView) findViewById(R.id.tvQuestion3);
		tvQuestion4 = (TextView) findViewById(R.id.tvQuestion4);

		OnSelect onChange = new OnSelect();
		cbQuestion1 = (CheckBox) findViewById(R.id.cbQuestion1);
		cbQuestion1.setOnCheckedChangeListener(onChange);
		cbQuestion2 = (CheckBox) findViewById(R.id.cbQuestion2);
		cbQuestion2.setOnCheckedChangeListener(onChange);
		cbQuestion3 = (CheckBox) findViewById(R.id.cbQuestion3);
		cbQuestion3.setOnCheckedChangeListener(onChange);
		cbQuestion4 = (CheckBox) findViewById(R.id.cbQuestion4);
		cbQuestion4.setOnCheckedChangeListener(onChange);

		QuestionList = Questions.GetQuestionList();
		ShowQuestion(0);
	}

	/**
	 * Fills the title and all four slots from the question at index, tagging each checkbox with
	 * its option's hour; the question must have at least four options.
	 */
	public void ShowQuestion(int index) {
		tvTitle.setText(QuestionList.get(index).question);
		tvQuestion1.setText(QuestionList.get(index).options.get(0).title);
		cbQuestion1.setTag(QuestionList.get(index).options.get(0).hour);
		tvQuestion2.setText(QuestionList.get(index).options.get(1).title);
		cbQuestion2.setTag(QuestionList.get(index).options.get(1).hour);
		tvQuestion3.setText(QuestionList.get(index).options.get(2).title);
		cbQuestion3.setTag(QuestionList.get(index).options.get(2).hour);
		tvQuestion4.setText(QuestionList.get(index).options.get(3).title);
		cbQuestion4.setTag(QuestionList.get(index).options.get(3).hour);
	}

	/**
	 * Shows the list's last question, filling slots in order with only the options whose hour
	 * occurs inside filter; for example, if the second and fifth options match, they land in slots
	 * 1 and 2. Matches after the fourth are dropped, and unfilled slots keep their earlier text
	 * and tag.
	 */
	public void ShowFinalQuestion(int index, String filter) {
		tvTitle.setText(QuestionList.get(QuestionList.size() - 1).question);
		List<QuestionItem> list = QuestionList.get(QuestionList.size() - 1).options;
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			String hour = list.get(i).hour;
			if (filter.contains(hour)) {
				if (count == 0) {
					tvQuestion1.setText(list.get(i).title);
					cbQuestion1.setTag(hour);
				} else if (count == 1) {
					tvQuestion2.setText(list.get(i).title);
					cbQuestion2.setTag(hour);
				} else if (count == 2) {
					tvQuestion3.setText(list.get(i).title);
					cbQuestion3.setTag(hour);
				} else if (count == 3) {
					tvQuestion4.setText(list.get(i).title);
					cbQuestion4.setTag(hour);
				}
				count++;
			}
		}
	}

	/**
	 * Unchecking fires OnSelect with isChecked false, which it ignores, so a reset does not
	 * cascade.
	 */
	public void ResetCheckBox(boolean value) {
		cbQuestion1.setChecked(value);
		cbQuestion2.setChecked(value);
		cbQuestion3.setChecked(value);
		cbQuestion4.setChecked(value);
	}

	/**
	 * For each character of the shorter string, appends one copy per equal character in the longer
	 * one; for example, "ab" and "bcb" give "bb".
	 */
	public String GetCommonString(String s1, String s2) {
		String lesser = "";
		if (s1.length() < s2.length()) {
			lesser = s1;
		} else {
			lesser = s2;
		}
		String greater = "";
		if (s1.length() > s2.length()) {
			greater = s1;
		} else {
			greater = s2;
		}
		String result = "";
		for (int i = 0; i < lesser.length(); i++) {
			for (int k = 0; k < greater.length(); k++) {
				if (lesser.charAt(i) == greater.charAt(k)) {
					result += lesser.charAt(i);
				}
			}

		}
		return result;
	}

	public class OnSelect implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				CheckBox cb = (CheckBox) buttonView;
				// When the fourth option's hour is empty, its box acts as a step on to the next
				// question.
				if (!isFinal && cb == cbQuestion4
						&& QuestionList.get(current).options.get(3).hour
								.equals("")) {
					current = current + 1;
					ShowQuestion(current);
				} else if (isFinal) {
					hourResult = cb.getTag().toString();
					Intent intent = new Intent(AcQuestions.this, AcHour.class);
					intent.putExtra("hour", hourResult);
					intent.putExtra("from", getIntent().getStringExtra("from"));
					startActivity(intent);
					System.out.println(hourResult);
				} else {
					hourResult = cb.getTag().toString();
					ShowFinalQuestion(QuestionList.size() - 1, hourResult);
					isFinal = true;
				}
				// Runs in every branch, so the boxes start unchecked on the next screen, even
				// after AcHour is started.
				ResetCheckBox(false);
			}
		}

	}
	
	/**
	 * The back key goes to AcFateInput only when a "from" extra was given; the event still reaches
	 * the base class either way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String from = getIntent().getStringExtra("from");
			if(from != null){
				UIControl.GoBack(this,AcFateInput.class);
			}			
		}
		return super.onKeyDown(keyCode, event);
	}

}
