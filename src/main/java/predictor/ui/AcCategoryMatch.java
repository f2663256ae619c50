/*
 * Grid of four match tiles (blood, star, name and animal), each opening its result screen
 * directly. The tile order in InitList defines the positions that OnClick uses. AcCategoryMore
 * opens this screen from its first tile.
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

public class AcCategoryMatch extends ActivityBase {
	public static final int BLOOD=1;
	public static final int START=2;
	public static final int NAME=3;
	public static final int ANIMAL=4;
	
	private GridView gv;
	private List<HashMap<String, Object>> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_category_main);
		
		InitView();
	}

	/**
	 * Unlike AcCategoryMark, this screen runs no update check. It only sets the title, fills and
	 * wires the grid, and adds the back button.
	 */
	public void InitView(){
		UIControl.InitTitle(this, R.drawable.title_love);
		
		gv=(GridView)findViewById(R.id.gv);
		
		InitList();
		
		SimpleAdapter adapter=new SimpleAdapter(this, list, R.layout.item, new String[]{"img","tv","imgTip"}, new int[]{R.id.img,R.id.tv,R.id.imgTip});
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnClick());
		
		TitleUtil.addBackBtn(this);
	}
	public void InitList(){
		list=new ArrayList<HashMap<String,Object>>();
		UIControl.Add(R.drawable.blood_o, getString(R.string.blood_match), list);
		UIControl.Add(R.drawable.s05lion, getString(R.string.star_match), list);
		UIControl.Add(R.drawable.category_name, getString(R.string.name_match), list);
		UIControl.Add(R.drawable.mrabbit, getString(R.string.animal_match), list);
	}
	class OnClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UIControl.CheckClick(list.get(position).get("tv").toString(), AcCategoryMatch.this);
			Class cl = null;
			// Positions follow InitList: 0 is blood, 1 is star, 2 is name and 3 is animal, each
			// opening the matching result activity.
			switch(position){
			case 0:
				cl=AcBloodMatchResult.class;
				break;
			case 1:
				cl=AcStartMatchResult.class;
				break;
			case 2:
				cl=AcNameMatchResult.class;
				break;
			case 3:
				cl=AcAnimalMatchResult.class;
				break;
			}
			Intent intent=new Intent(AcCategoryMatch.this,cl);
			startActivity(intent);
		}
		
	}
	
}
