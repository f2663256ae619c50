/*
 * Backs a list of years, one row per YearInfo, each drawing a horizontal bar whose width scales
 * that year's luckyLevel against the range of the whole list, plus icons for the love, career,
 * position and money aspects rated Lucky_4 or Lucky_5. The constructor finds the minimum and
 * maximum levels and precomputes every bar width in pixels from the screen width, so getView only
 * reads them. Select marks a single row and asks for a redraw, and getView shows or hides the
 * marker from the selects array.
 */
package predictor.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fate.power.LuckyLevelType;

import java.util.List;

import predictor.times.YearInfo;
import predictor.tw.ui.R;

public class TimeListAdapter extends BaseAdapter
{
	public static final int POSITION = 1;
	public static final int CAREER = 2;
	public static final int LOVE = 3;	
	public static final int MONEY = 4;
	public static final int ALL = 5;
	
	private Context c;
	private List<YearInfo> list;
	/**
	 * When true, years are shown in the Taiwan style through getYearDes and in the smaller font.
	 */
	private boolean isTaiwanYear = false;
	/**
	 * Bar width in pixels for each row, indexed like list and filled once by the constructor.
	 */
	private double[] luckys;
	private int screenWidth;
	private int max;
	private int min;
	private boolean[] selects;//选中情况
	/**
	 * With an empty list it returns before anything is computed, leaving luckys and selects null;
	 * getLuckyValue reads list.get(0), so it can only run after that size check.
	 */
	public TimeListAdapter(List<YearInfo> list, boolean isTaiwanYear, Context c)
	{
		this.c = c;
		this.list = list;
		this.isTaiwanYear = isTaiwanYear;
		if (this.list.size() == 0)
			return;
		max = getLuckyValue(true);
		min = getLuckyValue(false);
		screenWidth= c.getResources().getDisplayMetrics().widthPixels;
		
		luckys = new double[list.size()];
		
		for (int i = 0; i < list.size(); i++)
		{
			// With a negative minimum the levels are shifted so the minimum maps to 0: levels -2,
			// 0, 3 give (l+2)/5, that is 0, 0.4 and 1.0; otherwise each is a share of the maximum,
			// so levels 2 and 4 give 0.5 and 1.0.
			if(min<0) 
				luckys[i] = (list.get(i).luckyLevel-min) / ((max-min)*1f);
			else
				luckys[i] = list.get(i).luckyLevel / (max*1f);
			
			// The maximum level fills the whole screen width: on a 1080 px screen, 0.4 becomes 432
			// px.
			luckys[i] = luckys[i] * screenWidth;
			// Widths of 10 px or less are raised to 20 so the bar stays visible, as is the 0/0 of a
			// list whose levels are all the same and not above zero.
			if(luckys[i]<=10||Double.isNaN(luckys[i]))
				luckys[i] = 20;		
		}	
		selects = new boolean[list.size()];
		for (int i = 0; i < selects.length; i++)
			selects[i] = false;
		System.out.println("OK");
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();
		YearInfo info = list.get(position);
		if (convertView == null)
		{
			convertView = LayoutInflater.from(c).inflate(R.layout.fate_time_list_item, null);	
			holder.rlLucky = (RelativeLayout) convertView.findViewById(R.id.rlLucky);	
			holder.imgLove = (ImageView) convertView.findViewById(R.id.imgLove);
			holder.imgCareer = (ImageView) convertView.findViewById(R.id.imgCareer);
			holder.imgMoney = (ImageView) convertView.findViewById(R.id.imgMoney);
			holder.imgPosition = (ImageView) convertView.findViewById(R.id.imgPosition);
			holder.imgSimpleDes = (ImageView) convertView.findViewById(R.id.imgSimpleDes);
			holder.imgBar = (ImageView) convertView.findViewById(R.id.imgBar);
			holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			holder.tvAge = (TextView)convertView.findViewById(R.id.tvAge);
			holder.imgSelect=(ImageView)convertView.findViewById(R.id.imgSelect);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Views are reused across rows, so every branch here either sets or clears each image;
		// otherwise a recycled row would keep icons from an earlier year.
		if(info.type==LuckyLevelType.Lucky_5||info.type==LuckyLevelType.Lucky_4)
		{
			holder.imgBar.setBackgroundResource(R.drawable.fate_time_list_good_bg);
			holder.imgSimpleDes.setImageResource(R.drawable.fate_time_good);
		}
		else
		{
			holder.imgBar.setBackgroundResource(R.drawable.fate_time_list_normal_bg);
			holder.imgSimpleDes.setImageBitmap(null);
		}		
		if(info.desInfo.love.level==LuckyLevelType.Lucky_4||info.desInfo.love.level==LuckyLevelType.Lucky_5)		
			holder.imgLove.setImageResource(R.drawable.fate_time_love);
		else
			holder.imgLove.setImageBitmap(null);
		if(info.desInfo.career.level==LuckyLevelType.Lucky_4||info.desInfo.career.level==LuckyLevelType.Lucky_5)			
			holder.imgCareer.setImageResource(R.drawable.fate_time_career);
		else
			holder.imgCareer.setImageBitmap(null);

		if(info.desInfo.position.level==LuckyLevelType.Lucky_4||info.desInfo.position.level==LuckyLevelType.Lucky_5)
			holder.imgPosition.setImageResource(R.drawable.fate_time_position);
		else
			holder.imgPosition.setImageBitmap(null);
		
		if(info.desInfo.money.level==LuckyLevelType.Lucky_4||info.desInfo.money.level==LuckyLevelType.Lucky_5)
			holder.imgMoney.setImageResource(R.drawable.fate_time_money);	
		else
			holder.imgMoney.setImageBitmap(null);		
		// The precomputed width is truncated to whole pixels, and the bar fills the row height.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int) luckys[position], ViewGroup.LayoutParams.MATCH_PARENT);
		holder.imgBar.setLayoutParams(p);
		holder.tvYear.setText(getYearDes(info.year,isTaiwanYear));
		// The Taiwan form carries a prefix string and gets the smaller font.
		if(!isTaiwanYear)
			holder.tvYear.setTextSize(TypedValue.COMPLEX_UNIT_PX,c.getResources().getDimensionPixelSize(R.dimen.font_large ));
		else
			holder.tvYear.setTextSize(TypedValue.COMPLEX_UNIT_PX,c.getResources().getDimensionPixelSize(R.dimen.font_small));
		holder.tvAge.setText(info.age +c.getString(R.string.fate_age));
		if(selects[position])
			holder.imgSelect.setVisibility(View.VISIBLE);
		else
			holder.imgSelect.setVisibility(View.GONE);
		return convertView;
	}
	
	class ViewHolder
	{
		RelativeLayout rlLucky;

		ImageView imgBar;
		ImageView imgLove;
		ImageView imgCareer;		
		ImageView imgMoney;		
		ImageView imgPosition;
		ImageView imgSimpleDes;
		ImageView imgSelect;
		TextView tvYear;
		TextView tvAge;
	}
	
	/**
	 * Clears every flag so only one row is marked, then notifyDataSetChanged redraws the rows so
	 * getView applies the new marker; position must be within the list.
	 */
	public void Select(int position)
	{
		for (int i = 0; i < selects.length; i++)
			selects[i] = false;
		selects[position]=true;
		notifyDataSetChanged();
	}	
	/**
	 * Taiwan years count from 1911, so 2020 becomes 109, shown between the prefix and year
	 * strings; other years get only the year suffix.
	 */
	private String getYearDes(int year,boolean isTaiwan)
	{
		String s="";
		if(isTaiwan)
		{
			year=year-1911;
			s=c.getString(R.string.fate_taiwan_style)+year+c.getString(R.string.fate_year);
		}
		else
		{
			s=year+c.getString(R.string.fate_year);
		}
		return s;
	}
	/**
	 * Scans the whole list for both extremes and returns one of them, so the constructor's two
	 * calls scan it twice.
	 */
	private int getLuckyValue(boolean isMax)
	{
		int max = list.get(0).luckyLevel;
		int min=list.get(0).luckyLevel;
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).luckyLevel > max)
				max = list.get(i).luckyLevel;
			if (list.get(i).luckyLevel < min)
				min = list.get(i).luckyLevel;
		}
		if (isMax)
			return max;
		else
			return min;
	}
}
