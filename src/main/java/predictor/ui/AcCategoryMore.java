/*
 * Overflow grid opened by the main menu's more tile at position 12. It lists nine tiles, each
 * opening one screen. OnClick maps positions 0 to 8 to classes in the same order InitList adds
 * them, and ignores any other position. The first tile leads on to the AcCategoryMatch grid. The
 * word tile opens the same AcWordInput screen as AcCategoryMark.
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
import predictor.ui.lovematch.AcLocalLovematch;

public class AcCategoryMore extends ActivityBase {
	private GridView gv;
	private List<HashMap<String, Object>> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_category_more);
		
		InitView();
	}
	
	/**
	 * Unlike the other category grids, this one sets no title image through UIControl.InitTitle.
	 * The back button is still added by TitleUtil.
	 */
	public void InitView(){
		gv=(GridView)findViewById(R.id.gv);
		
		InitList();
		
		SimpleAdapter adapter=new SimpleAdapter(this, list, R.layout.item, new String[]{"img","tv","imgTip"}, new int[]{R.id.img,R.id.tv,R.id.imgTip});
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnClick());
		
		TitleUtil.addBackBtn(this);
	}
	
	public void InitList(){
		list=new ArrayList<HashMap<String,Object>>();
		UIControl.Add(R.drawable.category_match, getString(R.string.love_match), list);
		UIControl.Add(R.drawable.category_babys, getString(R.string.category_babys), list);
		UIControl.Add(R.drawable.category_local_love_match, getString(R.string.category_local_love_match), list);
		UIControl.Add(R.drawable.category_fingerprint, getString(R.string.apperance), list);
		UIControl.Add(R.drawable.category_compass, getString(R.string.compass_app), list);
		UIControl.Add(R.drawable.category_part, getString(R.string.category_part), list);
		UIControl.Add(R.drawable.category_baby, getString(R.string.category_baby), list);
		UIControl.Add(R.drawable.category_word, getString(R.string.word), list);
		UIControl.Add(R.drawable.category_number, getString(R.string.number_test), list);
	}
	
	class OnClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UIControl.CheckClick(list.get(position).get("tv").toString(), AcCategoryMore.this);
			
			Class cl=null;
			
			// Example: tapping the seventh tile gives position 6, the category_baby entry, which
			// opens AcBaby. Position 1, the category_babys entry, opens AcBabyInput instead.
			switch(position){			
			case 0:
				cl=AcCategoryMatch.class;
				break;
			case 1:
				cl=AcBabyInput.class;
				break;
			case 2:
				cl=AcLocalLovematch.class;
				break;
			case 3:
				cl=AcCategoryApperance.class;
				break;
			case 4:
				cl=AcNewCompass.class;
				break;
			case 5:
				cl=AcPartInput.class;
				break;
			case 6:
				cl=AcBaby.class;
				break;
			case 7:
				cl=AcWordInput.class;
				break;
			case 8:
				cl=AcMobileInput.class;
				break;
			}
			if(cl!=null){
				Intent intent=new Intent(AcCategoryMore.this,cl);
				if(cl==AcAnimal2012.class)
					intent.putExtra("isOld", true);
				startActivity(intent);
			}
		}
		
	}
}
