/*
 * Inflates a two-button layout and reports which button was tapped to a single listener: btnBig
 * passes true and btnLitter passes false. Taps made before a listener is set are ignored.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import predictor.tw.ui.R;

/**
 * 掷圣杯前选择所问为大事还是小事
 */
public class ShengbeiChooseView extends LinearLayout {
	private OnChooseBigOrLitterListner listner;

	public ShengbeiChooseView(Context context) {
		super(context);
		inflate(context, R.layout.shengbei_choose_view, this);
		findViewById(R.id.btnBig).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listner != null)
					listner.Onchoose(true);
			}
		});
		findViewById(R.id.btnLitter).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listner != null)
					listner.Onchoose(false);
			}
		});
	}

	public void setOnChooseBigOrLitterListner(OnChooseBigOrLitterListner l) {
		listner = l;
	}

	/**
	 * Implemented by whoever shows this view, to learn whether the matter was chosen as big or
	 * small.
	 */
	public interface OnChooseBigOrLitterListner {
		void Onchoose(boolean isBig);
	}
}
