/*
 * Builds the today_view layout once and keeps references to its five score bars with percent
 * labels, the lucky colour and number, and the day text. Show fills them from a DayInfo and hands
 * each score to DynamicUtils.ShowBar with the same length of 200, so all five bars share one
 * scale. Callers add myView to their own hierarchy.
 */
package predictor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import predictor.dynamic.DayInfo;
import predictor.tw.ui.R;

public class DayView
{
	private Context context;
	private LayoutInflater inflater;
	
	public View myView;
	
	private ImageView imgConlusionBar;
	private TextView tvConclusionPercent;
	
	private ImageView imgLoveBar;
	private TextView tvLovePercent;
	
	private ImageView imgJobBar;
	private TextView tvJobPercent;
	
	private ImageView imgMoneyBar;
	private TextView tvMoneyPercent;
	
	private ImageView imgHealthBar;
	private TextView tvHealthPercent;
	
	private TextView tvNumber;
	private TextView tvColor;
	private TextView tvDayExplain;
	
	public DayView(Context context)
	{
		this.context=context;
		inflater=LayoutInflater.from(context);
		// Inflated with no parent, so the view stays detached until a caller attaches myView.
		myView=inflater.inflate(R.layout.today_view, null);
		
		imgConlusionBar=(ImageView)myView.findViewById(R.id.imgConclusionBar);
		tvConclusionPercent=(TextView)myView.findViewById(R.id.tvConclusionPercent);
		
		imgLoveBar=(ImageView)myView.findViewById(R.id.imgLoveBar);
		tvLovePercent=(TextView)myView.findViewById(R.id.tvLovePercent);
		
		imgJobBar=(ImageView)myView.findViewById(R.id.imgJobBar);
		tvJobPercent=(TextView)myView.findViewById(R.id.tvJobPercent);
		
		imgMoneyBar=(ImageView)myView.findViewById(R.id.imgMoneyBar);
		tvMoneyPercent=(TextView)myView.findViewById(R.id.tvMoneyPercent);
		
		imgHealthBar=(ImageView)myView.findViewById(R.id.imgHealthBar);
		tvHealthPercent=(TextView)myView.findViewById(R.id.tvHealthPercent);
		
		tvColor=(TextView)myView.findViewById(R.id.tvColor);
		tvNumber=(TextView)myView.findViewById(R.id.tvNumber);
		
		tvDayExplain=(TextView)myView.findViewById(R.id.tvExplain);
	}
	
	public void Show(DayInfo info)
	{
		// Each bar animates, and its percent label stays empty until the animation ends, as set up
		// in DynamicUtils.ShowBar.
		DynamicUtils.ShowBar(info.conclusion, imgConlusionBar, tvConclusionPercent, 200, context);
		DynamicUtils.ShowBar(info.love, imgLoveBar, tvLovePercent, 200, context);
		DynamicUtils.ShowBar(info.job, imgJobBar, tvJobPercent, 200, context);
		DynamicUtils.ShowBar(info.money, imgMoneyBar, tvMoneyPercent, 200, context);
		DynamicUtils.ShowBar(info.health, imgHealthBar, tvHealthPercent, 200, context);
		
		tvColor.setText(info.luckyColor);
		// Appending "" makes a String; passing the int straight to setText would select the
		// resource-id overload.
		tvNumber.setText(info.luckyNumber+"");
		
		// SPACE indents the first line of the explanation.
		tvDayExplain.setText(DynamicUtils.SPACE+info.explain);
		
	}
}
