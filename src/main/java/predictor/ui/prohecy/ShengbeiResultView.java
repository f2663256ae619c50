/*
 * Simulates casting the two blocks with random booleans and shows the style label, each cast and a
 * conclusion tip. ShowBigStyle allows up to three casts and ShowLitterStyle allows one. btnClose
 * is forwarded to the listener.
 */
package predictor.ui.prohecy;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import predictor.tw.ui.R;

/**
 * 掷圣杯的结果：两块杯一平一凸为圣杯(应允)，两平为笑杯，两凸为阴杯。
 * 小事掷一次；大事须连掷三次圣杯，未得圣杯即止。
 */
public class ShengbeiResultView extends LinearLayout {
	private static final int[] NAMES = { R.string.shengbei_sheng, R.string.shengbei_xiao, R.string.shengbei_yin };
	private static final int[] TIPS = { R.string.shengbei_sheng_tip, R.string.shengbei_xiao_tip, R.string.shengbei_yin_tip };
	private TextView tvStyle, tvThrows, tvConclusion;
	private OnclickBtnListner listner;
	private Random rnd = new Random();

	public ShengbeiResultView(Context context) {
		super(context);
		inflate(context, R.layout.shengbei_result_view, this);
		tvStyle = (TextView) findViewById(R.id.tvStyle);
		tvThrows = (TextView) findViewById(R.id.tvThrows);
		tvConclusion = (TextView) findViewById(R.id.tvConclusion);
		findViewById(R.id.btnClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listner != null)
					listner.OnclickClose();
			}
		});
	}

	public void ShowBigStyle() {
		tvStyle.setText(R.string.shengbei_big);
		Show(3);
	}

	public void ShowLitterStyle() {
		tvStyle.setText(R.string.shengbei_litter);
		Show(1);
	}

	private void Show(int times) {
		StringBuilder sb = new StringBuilder();
		int result = 0;
		// Casting continues only while every cast so far was sheng. A big matter that casts sheng,
		// sheng, yin shows three lines and the yin tip, while sheng, xiao stops after two casts.
		for (int i = 1; i <= times && result == 0; i++) {
			boolean a = rnd.nextBoolean(), b = rnd.nextBoolean();
			// The result indexes NAMES and TIPS: unequal sides give 0 (sheng), both true gives 1
			// (xiao), and both false gives 2 (yin). So sheng has probability 1/2 and each of the
			// others 1/4.
			result = a != b ? 0 : a ? 1 : 2;
			sb.append(getContext().getString(R.string.shengbei_throw, i, getContext().getString(NAMES[result]))).append('\n');
		}
		tvThrows.setText(sb.toString().trim());
		tvConclusion.setText(TIPS[result]);
	}

	public void setOnclickBtnListner(OnclickBtnListner l) {
		listner = l;
	}

	public interface OnclickBtnListner {
		void OnclickClose();
	}
}
