/*
 * Second-level grid of five tiles, each opening one input screen. Tiles are matched by position,
 * so the InitList order and the OnClick switch must stay aligned. Like the main menu, it runs the
 * Umeng update check on creation and adds a back button to the title.
 */
package predictor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import predictor.tw.ui.R;

public class AcCategoryMark extends ActivityBase {
	private GridView gv;
	private List<HashMap<String, Object>> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_category_main);
		
		UmengUpdateAgent.update(this);
		
		InitView();
	}

	public void InitView(){
		UIControl.InitTitle(this, R.drawable.title_mark);
		
		gv=(GridView)findViewById(R.id.gv);
		
		InitList();
		
		// The adapter takes the list field that InitList has just filled, so the two calls must
		// keep this order.
		SimpleAdapter adapter=new SimpleAdapter(this, list, R.layout.item, new String[]{"img","tv","imgTip"}, new int[]{R.id.img,R.id.tv,R.id.imgTip});
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnClick());
	
		TitleUtil.addBackBtn(this);
	}
	
	public void InitList(){
		list=new ArrayList<HashMap<String,Object>>();
		UIControl.Add(R.drawable.category_gy, getString(R.string.gy_mark), list);
		UIControl.Add(R.drawable.category_gg, getString(R.string.gg_mark), list);
		UIControl.Add(R.drawable.category_mz, getString(R.string.mz_mark), list);
		UIControl.Add(R.drawable.category_hdx, getString(R.string.hdx_mark), list);
		UIControl.Add(R.drawable.category_word, getString(R.string.word), list);
	}
	
	class OnClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UIControl.CheckClick(list.get(position).get("tv").toString(), AcCategoryMark.this);
			
			Intent intent;
			Class cl=null;
			// Positions 0 to 4 follow the InitList order. For example, position 4, the word tile,
			// opens AcWordInput. Any other position leaves cl null, so nothing starts.
			switch(position){
			case 0:
				cl=AcGYMarkInput.class;
				break;
			case 1:
				cl=AcGGMarkInput.class;
				break;
			case 2:
				cl=AcMZMarkInput.class;
				break;
			case 3:
				cl=AcHDXMarkInput.class;
				break;
			case 4:
				cl=AcWordInput.class;
				break;
			}
			if(cl!=null)
			{
				intent=new Intent(AcCategoryMark.this,cl);
				startActivity(intent);
			}
		}
	}
}
