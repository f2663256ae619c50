/*
 * Lists paper items read from the raw resource R.raw.paper and lets the user filter them by
 * category with five image buttons. InitView parses the full list once into allList. Each category
 * press then makes ShowCategory build a fresh PaperAdapter for the chosen subset. Two text buttons
 * open the shop page and an introduction screen. When the activity was started with the "fromPush"
 * extra, both the title back button and the Back key open AcCategoryMain before finishing.
 */
package predictor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import predictor.paper.PaperInfo;
import predictor.paper.ParsePaper;
import predictor.tw.ui.R;
import predictor.utilies.X;

public class AcCategoryPaper extends ActivityBase {

	private ListView lvPaper;
	private ImageButton btnAll;
	private List<PaperInfo> allList;
	private PaperAdapter adapter;
	private Button btnIntroduce;
	private Button btnShop;	
	private ImageButton btnLive;
	private ImageButton btnLove;
	private ImageButton btnMoney;
	private ImageButton btnCareer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_category_paper);

		InitView();
		
		TitleUtil.addBackBtn(this);
	}

	public void InitView() {
		OnItemClick onItemClick = new OnItemClick();

		lvPaper = (ListView) findViewById(R.id.lvPaper);
		lvPaper.setOnItemClickListener(onItemClick);
		// The raw paper resource passes through X.Decode before ParsePaper reads it. The list from
		// GetList(false) is kept as the source for every category filter.
		ParsePaper paperInf = new ParsePaper(X.Decode(this.getResources().openRawResource(R.raw.paper),this));
		
		allList = paperInf.GetList(false);
		
		OnClick onClick = new OnClick();
		
		btnIntroduce= (Button) findViewById(R.id.btnIntroduce);
		btnIntroduce.setOnClickListener(onClick);	
		
		btnShop  = (Button) findViewById(R.id.btnShop);
		btnShop.setOnClickListener(onClick);
		
		OnCategoryClick onCategoryClick=new OnCategoryClick();
		
		btnAll=(ImageButton)findViewById(R.id.btnAll);
		btnAll.setOnClickListener(onCategoryClick);
		btnLive=(ImageButton)findViewById(R.id.btnLive);
		btnLive.setOnClickListener(onCategoryClick);
		btnMoney=(ImageButton)findViewById(R.id.btnMoney);
		btnMoney.setOnClickListener(onCategoryClick);
		btnLove=(ImageButton)findViewById(R.id.btnLove);
		btnLove.setOnClickListener(onCategoryClick);
		btnCareer=(ImageButton)findViewById(R.id.btnCareer);
		btnCareer.setOnClickListener(onCategoryClick);
		
		// Starts on category 0, so the full list shows before any button is pressed.
		ShowCategory(0);
		// The back button added here calls GoBack, which handles the fromPush case.
		addBackBtn(this);
	}
	// Category 0 shows every paper
	public void ShowCategory(int category){
		// For a non-zero category, items are kept when PaperInfo.category is equal to it. For
		// example, category 2 keeps only items whose category is 2, and a category that no item
		// has gives an empty list. Category 0 hands allList itself to the adapter rather than a
		// filtered copy.
		List<PaperInfo> papers=new ArrayList<PaperInfo>();
		if(category==0)
			papers=allList;
		else{
			for(int i=0;i<allList.size();i++){
				if(allList.get(i).category==category)
					papers.add(allList.get(i));
			}
		}
		adapter = new PaperAdapter(papers, this);
		lvPaper.setAdapter(adapter);
	}
	/**
	 * Slides a view in from one full width to its left back to its own place over 5000 ms, with no
	 * vertical movement.
	 */
	public Animation getAnimation() {
		Animation animation;

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(5000);
		return animation;
	}

	class OnItemClick implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}

	}

	public void GoBack() {
		Intent intent;
		// Without "fromPush" this only closes the screen. With it, the main menu is started first,
		// so the user is not left without it.
		if (getIntent().getBooleanExtra("fromPush", false)) {
			intent = new Intent(this, AcCategoryMain.class);

			startActivity(intent);
			finish();
		} else {
			this.finish();
		}
			
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In the fromPush case, the key still goes on to super.onKeyDown afterwards, so the
			// default Back handling runs as well.
			if(getIntent().getBooleanExtra("fromPush", false)){
				Intent intent = new Intent(this, AcCategoryMain.class);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void addBackBtn(Activity activity) {
		// Built in code rather than from the layout, then added as a child of the rlTitle
		// RelativeLayout, with rules for left alignment and centering.
		ImageButton btnBack = new ImageButton(activity);
		btnBack.setBackgroundResource(R.drawable.my_back);

		RelativeLayout rlTitle = (RelativeLayout) activity
				.findViewById(R.id.rlTitle);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		btnBack.setLayoutParams(param);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoBack();
			}
		});

		rlTitle.addView(btnBack);
	}
	public class OnCategoryClick implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			// Button-to-category numbers are: all 0, live 1, money 2, love 3 and career 4. The
			// cases are listed out of numeric order, and an unmatched id keeps 0, which shows
			// everything.
			int category=0;
			switch(v.getId()){
			case R.id.btnAll:
				category=0;
				break;
			case R.id.btnLive:
				category=1;
				break;
			case R.id.btnLove:
				category=3;
				break;
			case R.id.btnMoney:
				category=2;
				break;
			case R.id.btnCareer:
				category=4;
				break;
			}
			ShowCategory(category);
		}
	}
	public class OnClick implements View.OnClickListener {

		
		@Override
		public void onClick(View v) {

			Intent intent;
			switch (v.getId()) {
				case R.id.btnShop:
					intent = new Intent(AcCategoryPaper.this, AcShop.class);
					// The shop address comes from MyBanner.getTaobaoShop and reaches AcShop as the
					// "myUrl" extra.
					intent.putExtra("myUrl",
					MyBanner.getTaobaoShop(false,AcCategoryPaper.this));
					startActivity(intent);
					break;
				case R.id.btnIntroduce:
					intent = new Intent(AcCategoryPaper.this, AcPaperIntroduce.class);
	
					// The resource is parsed again on every press, and the function field of the
					// first item from GetList(true) is sent to AcPaperIntroduce as the "introduce"
					// extra.
					ParsePaper paperInf = new ParsePaper(X.Decode(AcCategoryPaper.this.getResources().openRawResource(R.raw.paper),AcCategoryPaper.this));
					List<PaperInfo> temp = paperInf.GetList(true);
	
					intent.putExtra("introduce", temp.get(0).function);
					startActivity(intent);
					break;
			}
		}
	}

}
