/*
 * Builds a vertical list with one inflated row per MyQuestion, showing the question as a tip and
 * the answer as content and hiding whichever part is an empty string. All text passes through
 * fanyi, which converts it to traditional script when CommonData says so.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import predictor.tw.ui.R;
import predictor.ui.CommonData;
import predictor.utilies.Translation;
import predictor.x.DisplayUtil;

/**
 * 预测大师问题与答案View
 * 
 */
public class MyQuestionItemView extends LinearLayout {

	public MyQuestionItemView(Context context, List<MyQuestion> quess,
			boolean isEdit) {
		super(context);
		setOrientation(VERTICAL);
		// One params object is reused for every row, giving each row a 16dp top margin.
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		par.topMargin = DisplayUtil.dip2px(getContext(), 16);
		for (MyQuestion que : quess) {
			View v = LayoutInflater.from(getContext()).inflate(
					R.layout.myquestion_item_view, null);
			TextView tvTip = (TextView) v.findViewById(R.id.tvTip);
			TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
			if ("".equals(que.question)) {
				v.findViewById(R.id.llTip).setVisibility(View.GONE);
				// With the tip row hidden, the content's own top margin is dropped so it sits
				// flush with the row's top.
				LinearLayout.LayoutParams part = (LinearLayout.LayoutParams) tvContent
						.getLayoutParams();
				part.topMargin = 0;
				tvContent.setLayoutParams(part);
			} else {
				// In edit mode the question is wrapped, so a question Q is shown as 若问Q如何?.
				tvTip.setText(fanyi((isEdit ? "若问" : "") + que.question
						+ (isEdit ? "如何?" : "")));
			}

			String con = que.answer;
			if ("".equals(con)) {
				tvContent.setVisibility(View.GONE);
			} else {
				tvContent.setText(fanyi(con));
			}
			addView(v, par);
		}
	}

	private String fanyi(String simple) {
		return CommonData.isTrandition() ? Translation.ToTradition(simple)
				: simple;
	}

}
