/*
 * Presents the twelve zodiac signs in a grid and returns the one the user taps to the activity
 * that started it. InitList fills a list of maps, and InitView binds it to the grid through a
 * SimpleAdapter. The item click listener reads the picked map back and finishes with RESULT_OK.
 */
package predictor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import predictor.tw.ui.R;

public class AcStartItem extends ActivityBase{

	private GridView gv;
	/**
	 * Each map holds at least the "img" and "tv" keys that the adapter and click handler use, and
	 * list index equals grid position.
	 */
	private List<HashMap<String,Object>> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_match_item);
		InitView();
		TitleUtil.addBackBtn(this);
	}
	
	public void InitView(){
		gv=(GridView)findViewById(R.id.gv);
		InitList();
		SimpleAdapter adapter=new SimpleAdapter(this,list, R.layout.item, 
				new String[]{"img","tv","imgTip"}, new int[]{R.id.img,R.id.tv,R.id.imgTip});
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnClick());
	}
	
	/**
	 * The order here is the grid order and becomes the "position" extra, running from 0 for the
	 * first entry to 11 for the last.
	 */
	public void InitList(){
		list=new ArrayList<HashMap<String,Object>>();
		UIControl.Add(R.drawable.s01sheep, "白羊座\n3月21日-4月19日", list);
		UIControl.Add(R.drawable.s02bull, "金牛座\n4月20日-5月20日", list);
		UIControl.Add(R.drawable.s03double, "双子座\n5月21日-6月21日", list);
		UIControl.Add(R.drawable.s04crab, "巨蟹座\n6月22日-7月22日", list);
		UIControl.Add(R.drawable.s05lion, "狮子座\n7月23日-8月22日", list);
		UIControl.Add(R.drawable.s06girl, "处女座\n8月23日-9月22日", list);
		UIControl.Add(R.drawable.s07balance, "天秤座\n9月23日-10月23日", list);
		UIControl.Add(R.drawable.s08scorpion, "天蝎座\n10月24日-11月22日", list);
		UIControl.Add(R.drawable.s09shoot, "射手座\n11月23日-12月21日", list);
		UIControl.Add(R.drawable.s10maggic, "摩羯座\n12月22日-1月19日", list);
		UIControl.Add(R.drawable.s11bottle, "水瓶座\n1月20日-2月18日", list);
		UIControl.Add(R.drawable.s12fish, "双鱼座\n2月19日-3月20日", list);
	}
	
	class OnClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The "img" value is the drawable resource id stored by UIControl.Add. Going through
			// toString and parseInt works whether it was kept as an Integer or as a String.
			int resId=Integer.parseInt(list.get(position).get("img").toString());
			Intent intent=new Intent(AcStartItem.this,AcConstellationExplain.class);
			intent.putExtra("position", position);
			intent.putExtra("image", resId);
			// The first three characters are the sign's name
			intent.putExtra("text", list.get(position).get("tv").toString().subSequence(0, 3));
			// The caller reads "image" and "text" from this intent in onActivityResult. Leaving
			// with Back instead of a tap keeps the default canceled result.
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}

}
