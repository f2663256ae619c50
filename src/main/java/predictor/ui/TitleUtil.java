/*
 * Adds a back button to a RelativeLayout title bar of an Activity; pressing it finishes that
 * Activity. The three methods differ only in which bar they look up and in whether failures are
 * caught. Each must run after the Activity's layout is set, or findViewById finds no bar.
 */
package predictor.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import predictor.tw.ui.R;

public class TitleUtil {
	/**
	 * Uses the bar with id rlTitle; any exception, such as a missing bar or one that is not a
	 * RelativeLayout, is printed and the button is not added.
	 */
	public static void addBackBtn(final Activity c){
		try {
			ImageButton btnBack=new ImageButton(c);	
			btnBack.setBackgroundResource(R.drawable.my_back);
			RelativeLayout rlTitle=(RelativeLayout)c.findViewById(R.id.rlTitle);
			RelativeLayout.LayoutParams  param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Left alignment takes over the horizontal centring, so the two rules leave the button
			// at the left edge, vertically centred.
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnBack.setLayoutParams(param);		
			btnBack.setOnClickListener(new View.OnClickListener(){
				
						@Override
						public void onClick(View v) {
							c.finish();					
						}					
					});		
			rlTitle.addView(btnBack);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as the method above, but with the caller's bar id.
	 */
	public static void addBackBtn(final Activity c,int id){
		try {
			ImageButton btnBack=new ImageButton(c);	
			btnBack.setBackgroundResource(R.drawable.my_back);
			RelativeLayout rlTitle=(RelativeLayout)c.findViewById(id);
			RelativeLayout.LayoutParams  param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnBack.setLayoutParams(param);		
			btnBack.setOnClickListener(new View.OnClickListener(){
				
						@Override
						public void onClick(View v) {
							c.finish();					
						}					
					});		
			rlTitle.addView(btnBack);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the bar with id title_bar and catches nothing, so a missing or wrong bar makes the
	 * exception reach the caller.
	 */
	public static void addNewBackBtn(final Activity c)
	{
		ImageButton btnBack=new ImageButton(c);	
		btnBack.setBackgroundResource(R.drawable.my_back);
		RelativeLayout rlTitle=(RelativeLayout)c.findViewById(R.id.title_bar);
		RelativeLayout.LayoutParams  param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		btnBack.setLayoutParams(param);		
		btnBack.setOnClickListener(new View.OnClickListener(){
			
					@Override
					public void onClick(View v) {
						c.finish();					
					}					
				});		
		rlTitle.addView(btnBack);			
	}
}
