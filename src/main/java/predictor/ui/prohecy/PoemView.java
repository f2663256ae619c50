/*
 * Shows a drawn lot's level, name and verse from a MyMarkInfo, and reports a tap on the jieqian
 * button to a registered listener along with that same info. setData must run before the button
 * does anything, since the click is ignored while markInfo or the listener is null.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import predictor.tw.ui.R;

/**
 * 显示签词的view
 * 
 */
public class PoemView extends LinearLayout {

	private TextView tvTitle, tvContent, tvLevel;
	private Button btnJieqian;
	private MyMarkInfo markInfo;

	public PoemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.poem_result_view, this);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		btnJieqian = (Button) findViewById(R.id.btnJieqian);
		btnJieqian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (markInfo != null && onclickJieqianListner != null) {
					onclickJieqianListner.clickJieqian(markInfo);
				}
			}
		});
	}

	private OnclickJieqianListner onclickJieqianListner;

	public void setOnClickJeiqianListner(
			OnclickJieqianListner onclickJieqianListner) {
		this.onclickJieqianListner = onclickJieqianListner;
	}

	public void setData(MyMarkInfo markInfo) {
		this.markInfo = markInfo;
		// Type YL shows only the level, MZ only the name, and any other type both; in every case
		// each # in the verse becomes two spaces before line-breaking.
		if ("YL".equals(markInfo.type)) {
			tvLevel.setVisibility(VISIBLE);
			tvTitle.setVisibility(GONE);
			tvLevel.setText(markInfo.level + "签");
			tvContent.setText(converString(markInfo.poem.trim().replaceAll("#",
					"  ")));
		} else if ("MZ".equals(markInfo.type)) {
			tvLevel.setVisibility(GONE);
			tvTitle.setVisibility(VISIBLE);
			tvTitle.setText(markInfo.name);
			tvContent.setText(converString(markInfo.poem.trim().replaceAll("#",
					"  ")));
		} else {
			tvLevel.setVisibility(VISIBLE);
			tvTitle.setVisibility(VISIBLE);
			tvLevel.setText(markInfo.level + "签");
			tvTitle.setText(markInfo.name);
			tvContent.setText(converString(markInfo.poem.trim().replaceAll("#",
					"  ")));
		}

	}

	// 把签词进行格式转换(长度大于16时换行: 不少于48字按句号换行, 否则从中间分开)
	private String converString(String old) {
		old = old.trim();
		if (old.length() <= 16) {
			return old;
		} else {// 如果長度大於16
			if (old.length() >= 48) {// 如果大于等于48就按句号分割出来
				// 在每个句号后换行, 去掉末尾多余的换行
				String s1 = old.replaceAll("。", "。\n");
				// replaceAll adds a newline after every 。, so a verse ending in 。 would otherwise
				// end with an empty line.
				if (s1.endsWith("\n")) {
					return s1.substring(0, s1.length() - 1);
				} else {
					return s1;
				}
			} else {// 否则从中间平均分割
				// Splits at half the length rounded down: a 21-character verse becomes its first
				// 10 characters, a newline, then the other 11, each trimmed.
				String one = old.substring(0, old.length() / 2).trim();
				String two = old.substring(old.length() / 2, old.length())
						.trim();
				return one + "\n" + two;
			}
		}
	}

	public interface OnclickJieqianListner {
		void clickJieqian(MyMarkInfo info);
	}
}
