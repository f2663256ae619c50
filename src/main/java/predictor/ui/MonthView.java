/*
 * Inflates the month_view layout once, keeps its three bar images, three percent labels and three
 * text labels, and on Show fills the overall, love and money rows from a MonthInfo via
 * DynamicUtils.ShowBar. Callers attach myView themselves and can call Show again with new data.
 */
package predictor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import predictor.dynamic.MonthInfo;
import predictor.tw.ui.R;

public class MonthView
{
	private Context context;
	private LayoutInflater inflater;
	
	public View myView;
	
	private ImageView imgTotalBar;
	private TextView tvTotalPercent;
	private TextView tvTotal;
	
	private ImageView imgLoveBar;
	private TextView tvLovePercent;
	private TextView tvLove;
	
	private ImageView imgMoneyBar;
	private TextView tvMoneyPercent;
	private TextView tvMoney;
	
	public MonthView(Context context)
	{
		this.context=context;
		inflater=LayoutInflater.from(context);
		// Inflated without a parent, so the view stays detached until a caller adds myView.
		myView=inflater.inflate(R.layout.month_view, null);
		
		imgTotalBar=(ImageView)myView.findViewById(R.id.imgTotalBar);
		tvTotalPercent=(TextView)myView.findViewById(R.id.tvTotalPercent);
		tvTotal=(TextView)myView.findViewById(R.id.tvTotal);
		
		imgLoveBar=(ImageView)myView.findViewById(R.id.imgLoveBar);
		tvLovePercent=(TextView)myView.findViewById(R.id.tvLovePercent);
		tvLove=(TextView)myView.findViewById(R.id.tvLove);
		
		imgMoneyBar=(ImageView)myView.findViewById(R.id.imgMoneyBar);
		tvMoneyPercent=(TextView)myView.findViewById(R.id.tvMoneyPercent);
		tvMoney=(TextView)myView.findViewById(R.id.tvMoney);
	}
	
	public void Show(MonthInfo monthInfo)
	{
		// Each row passes its number, bar image, percent label, the constant 200 and the context
		// to ShowBar.
		DynamicUtils.ShowBar(monthInfo.conclusion.number, imgTotalBar, tvTotalPercent, 200, context);
		// Explanations are prefixed with five spaces before being set.
		tvTotal.setText("     "+monthInfo.conclusion.explain);
		
		DynamicUtils.ShowBar(monthInfo.love.number, imgLoveBar, tvLovePercent, 200, context);
		tvLove.setText("     "+monthInfo.love.explain);
		
		DynamicUtils.ShowBar(monthInfo.money.number, imgMoneyBar, tvMoneyPercent, 200, context);
		tvMoney.setText("     "+monthInfo.money.explain);
	}
}
