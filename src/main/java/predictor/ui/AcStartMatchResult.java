/*
 * Lets the user pick two zodiac signs, then shows their compatibility score and an explanation.
 * Tapping either image launches AcStartItem for a result, and isYou records which side the answer
 * belongs to. onActivityResult then sets that image and stores the sign name in you or he. The Go
 * button calls GetResult only once both names are set. GetResult asks Matcher for a StarInfo after
 * onCreate has passed the star_list raw resource to ConstantData.InitStarData.
 */
package predictor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import predictor.match.Matcher;
import predictor.match.StarInfo;
import predictor.tw.ui.R;
import predictor.utilies.ConstantData;
import predictor.utilies.Translation;

public class AcStartMatchResult extends ActivityBase{

	private ImageView imgYou;
	private ImageView imgHe; 
	private Button btnGo;
	private String you=null,he=null;
	/**
	 * True while the "you" side is being chosen; it is set on each image tap and read when the
	 * pick returns.
	 */
	private boolean isYou=true;
	private TextView tvRate,tvExplain;
	private RatingBar rbRate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_match_result);
		ConstantData.InitStarData(R.raw.star_list,this);
		InitView();
		TitleUtil.addBackBtn(this);
		
	}
	
	public void InitView(){
		UIControl.InitTitle(this, R.drawable.title_start);
		OnClick onClick=new OnClick();
		imgYou=(ImageView)findViewById(R.id.imgYou);
		imgYou.setOnClickListener(onClick);
		imgHe=(ImageView)findViewById(R.id.imgHe);
		imgHe.setOnClickListener(onClick);
		btnGo=(Button)findViewById(R.id.btnGo);
		btnGo.setOnClickListener(onClick);
		tvRate=(TextView)findViewById(R.id.tvRate);
		rbRate=(RatingBar)findViewById(R.id.rbRate);
		// A step of 0.1 lets the bar show the fractional ratings computed in GetResult.
		rbRate.setStepSize(0.1f);
		tvExplain=(TextView)findViewById(R.id.tvExplain);
	}
	
	public void GetResult(){
		tvRate.setVisibility(View.VISIBLE);
		rbRate.setVisibility(View.VISIBLE);
		tvExplain.setVisibility(View.VISIBLE);
		StarInfo info= Matcher.GetStarResult(you,he);
		// attraction is scaled by 0.08 into stars, so an attraction of 75 gives 6.0 stars and 50
		// gives 4.0.
		rbRate.setRating((float)(0.1*info.attraction*0.8));
		tvRate.setText(getString(R.string.date_rate)+info.attraction+"%");
        // The explanation is converted to traditional characters only when
        // CommonData.isTrandition() returns true.
        if(CommonData.isTrandition()){
            info.explain=Translation.ToTradition(info.explain);
        }
		tvExplain.setText("        "+info.explain);
		System.out.println(info.attraction);
		

	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick keeps the previous image and name, so an earlier selection survives a
        // Back press from the grid.
        if(resultCode==RESULT_CANCELED){
            return;
        }
        int id=data.getIntExtra("image",-1);
        String text=data.getStringExtra("text");
        ImageView img;
        if(isYou){
            img=imgYou;
        }else{
            img=imgHe;
        }
        img.setImageResource(id);
        if(isYou){
            you=text;
        }else{
            he=text;
        }
    }
	
	class OnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Class cls=AcStartItem.class;
			switch (v.getId()) {
			case R.id.imgYou:
				Intent intent=new Intent(AcStartMatchResult.this,cls);
				startActivityForResult(intent, 0);
				// Setting isYou after launching still works, because the result is delivered only
				// after this click handler has returned.
				isYou=true;
				break;
			case R.id.imgHe:
                 Intent heIntent=new Intent(AcStartMatchResult.this,cls);
                 startActivityForResult(heIntent, 0);
                 isYou=false;
				break;
			case R.id.btnGo:
				if(you==null||he==null){
					Toast.makeText(AcStartMatchResult.this,"您必须先选择配对对象" , Toast.LENGTH_LONG).show();
				}else{
					GetResult();
				}
				break;
			}
		}
	}
	

}
