/*
 * Lists the gods passed to setGods as tappable rows inside llGods and reports the tapped row's
 * GodInfo to a ChooseGodListner.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import predictor.pray.GodInfo;
import predictor.tw.ui.R;

/**
 * 圣杯选择神灵的view
 * 
 */
public class ShengbeiChooseGodView extends LinearLayout {
	private LinearLayout llGods;
	private ChooseGodListner chooseGodListner;

	public ShengbeiChooseGodView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShengbeiChooseGodView(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.shengbei_choose_god_view, this);
		llGods = (LinearLayout) findViewById(R.id.llGods);
	}

	public void setGods(List<GodInfo> list) {
		// Clearing first makes each call replace the previous rows instead of adding to them; an
		// empty list leaves the container empty.
		llGods.removeAllViews();
		for (final GodInfo info : list) {
			View item = LayoutInflater.from(getContext()).inflate(
					R.layout.shengbei_choose_god_item, null);

			LinearLayout god = (LinearLayout) item.findViewById(R.id.llGod);
			TextView tvGodName = (TextView) item.findViewById(R.id.tvGodName);
			tvGodName.setText(info.name);
			// Each click listener captures its own final info, so a row always reports the god it
			// displays.
			god.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so it may be set before or after setGods;
					// with none set, taps do nothing.
					if (chooseGodListner != null) {
						chooseGodListner.onChoose(info);
					}
				}
			});
			llGods.addView(item);
		}
	}

	public void setOnChooseGodListner(ChooseGodListner chooseGodListner) {
		this.chooseGodListner = chooseGodListner;
	}

	public interface ChooseGodListner {
		void onChoose(GodInfo god);
	}
}
