/*
 * Builds a vertical list from an ordered map, inflating one item per entry with the key as heading
 * and the value as body text. Both pass through traditional-Chinese conversion when the app
 * setting asks for it. An empty key or value hides that part, and isRed turns headings red.
 */
package predictor.ui.calender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

import predictor.tw.ui.R;
import predictor.ui.CommonData;
import predictor.utilies.Translation;
import predictor.x.DisplayUtil;

public class ExplainView extends LinearLayout {

    public ExplainView(Context context, boolean isRed, LinkedHashMap<String, String> data) {
        super(context);
        setOrientation(VERTICAL);
        // One shared params object with a 24dp top margin is reused for each spaced item.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = DisplayUtil.dip2px(getContext(), 24);
        // count lets the first item go without the 24dp top margin; items with an empty key get
        // none either.
        int count = 0;
        for (String tip : data.keySet()) {
            count++;
            View v = LayoutInflater.from(getContext()).inflate(R.layout.explain_item_view, null);
            TextView tvTip = (TextView) v.findViewById(R.id.tvTip);
            TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
            if (isRed) {
                tvTip.setTextColor(getResources().getColor(R.color.txt_red));
            }
            if ("".equals(tip)) {
                // A headless item gives its body 16dp margins on the top, left and right instead.
                tvTip.setVisibility(View.GONE);
                LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                contentParams.topMargin = DisplayUtil.dip2px(getContext(), 16);
                contentParams.leftMargin = DisplayUtil.dip2px(getContext(), 16);
                contentParams.rightMargin = DisplayUtil.dip2px(getContext(), 16);
                tvContent.setLayoutParams(contentParams);
            } else {
                tvTip.setText(fanyi(tip));

            }
            String value = data.get(tip);
            if ("".equals(value)) {
                tvContent.setVisibility(View.GONE);
            } else {
                // Two full-width spaces are put before the body as an indent before conversion.
                tvContent.setText(fanyi("　　" + value));
            }
            if ("".equals(tip) || count == 1) {
                addView(v);
            } else {
                addView(v, params);
            }
        }

    }

    /**
     * Converts only when CommonData.isTrandition() is true; otherwise the text is returned
     * unchanged.
     */
    private String fanyi(String simple) {
        return CommonData.isTrandition() ? Translation.ToTradition(simple) : simple;
    }
}
