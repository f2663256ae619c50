/*
 * About screen that shows the app version and sends three buttons through one shared click
 * listener. Depending on the clicked view id, the listener opens a market listing for this app,
 * opens a market listing for another package, or starts the feedback screen.
 */
package predictor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;

import predictor.tw.ui.R;
import predictor.utilies.Utilities;

public class Acaa extends ActivityBase
{
	private Button btnFeedBack;
	private Button btnMark;
	private Button btnApp;
	
	private TextView tvVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_about);
		InitView();
	}
	
	public void InitView()
	{
		// One listener instance serves all three buttons, and its switch on the clicked id picks
		// the action.
		OnClick onClick=new OnClick();
		btnFeedBack=(Button)findViewById(R.id.rlFeedBack);
		btnFeedBack.setOnClickListener(onClick);
		btnMark=(Button)findViewById(R.id.btnMark);
		btnMark.setOnClickListener(onClick);
		btnApp=(Button)findViewById(R.id.rlGetName);
		btnApp.setOnClickListener(onClick);
		tvVersion=(TextView)findViewById(R.id.tvVersion);
		tvVersion.setText("(版本"+Utilities.GetVersionName(this)+")");
		ShareUtils.InitShare(R.id.rlParent, R.id.btnShare, R.id.adView, this);
		TitleUtil.addBackBtn(this);
	}
	
	
	public class OnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btnMark:
				try
				{
					// Uses this app's own package name, so the listing opened matches whichever
					// build is installed.
					Uri uri=Uri.parse("market://details?id="+Acaa.this.getPackageName());
					Intent intent =new Intent(Intent.ACTION_VIEW,uri);
					// If no installed app handles the market scheme, startActivity throws and the
					// catch shows a toast instead of crashing.
					startActivity(intent);	
				}
				catch (Exception e) 
				{
					Toast.makeText(Acaa.this, "您手机上没有安装市场应用,无法评分", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rlGetName:
				try
				{
					Uri uri=Uri.parse("market://details?id=predictor.namer");
					Intent intent =new Intent(Intent.ACTION_VIEW,uri);
					// Same pattern as the rating button, but with a fixed package in place of this
					// app's own.
					startActivity(intent);	
				}
				catch (Exception e) 
				{
					Toast.makeText(Acaa.this, "您手机上没有安装市场应用,无法评分", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rlFeedBack:
				FeedbackAgent agent = new FeedbackAgent(Acaa.this);
				agent.startFeedbackActivity();
				agent.sync();
				break;
			}
			
		}
	}
	
	
}
