/*
 * Shows the app's main menu as a grid of sixteen icon-and-label tiles, with a sign-in button and a
 * user portrait in the title area. onCreate runs the Umeng update check, loads keys through
 * ConfigUtils.InitNewKeys, builds the views, syncs feedback and then shows a VersionUtils dialog.
 * onDestroy saves the keys back, so the two ConfigUtils calls bracket the activity's life. Tiles
 * are told apart only by grid position, so the order in InitList and the switch in OnClick must
 * change together. The portrait is refreshed in every onResume, so a login made in another screen
 * shows on return.
 */
package predictor.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import predictor.money.SkuUtils;
import predictor.tw.ui.R;
import predictor.ui.accessory.AcAccessoryList;
import predictor.ui.calender.FlipActivity;
import predictor.ui.dream.AcSolveDream;
import predictor.ui.fengshui.AcWindChoose;
import predictor.ui.lovematch.AcMainLoveMatch;
import predictor.ui.pray.AcPrayMain;
import predictor.ui.prohecy.AcProphecyMain;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.x.MoneyUI;

public class AcCategoryMain extends ActivityBase {
	private GridView gv;
	private List<HashMap<String, Object>> list;
	private Button btnSign;
	private ImageView imgPortrait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_category_main_1);
		
		UmengUpdateAgent.update(this);
		ConfigUtils.InitNewKeys(this);
		
		InitView();
		
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		
		// IsFirst picks exactly one of the two VersionUtils calls for each creation of this
		// activity.
		if(VersionUtils.IsFirst(this))
			VersionUtils.ShowWhatsNew(this);
		else
			VersionUtils.showUpdateDialog(this);
	}
	
	public void InitView(){
		UIControl.InitTitle(this, R.drawable.title_app);
		
		gv=(GridView)findViewById(R.id.gv);
		
		// The adapter below is built from the list field, so InitList has to fill it first.
		InitList();
		
		// The adapter binds the img, tv and imgTip values of each map to the views of
		// R.layout.item with the matching ids, in that order.
		SimpleAdapter adapter=new SimpleAdapter(this, list, R.layout.item, new String[]{"img","tv","imgTip"}, new int[]{R.id.img,R.id.tv,R.id.imgTip});
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnClick());
		
		// One listener instance serves both the sign button and the portrait, and tells them apart
		// by view id.
		OnButtonClick onButtonClick=new OnButtonClick();
		
		btnSign=(Button)findViewById(R.id.btnSign);
		btnSign.setOnClickListener(onButtonClick);
		
		imgPortrait=(ImageView)findViewById(R.id.imgPortrait);
		imgPortrait.setOnClickListener(onButtonClick);
	}
	
	/**
	 * The order of adds here fixes the positions that OnClick switches on: fate is 0, the five
	 * tile is 5, the more tile is 12 and feedback is 15.
	 */
	public void InitList(){
		list=new ArrayList<HashMap<String,Object>>();
		UIControl.Add(R.drawable.category_fate,getString(R.string.fate8),list);
		UIControl.Add(R.drawable.category_star,getString(R.string.my_today),list);
		UIControl.Add(R.drawable.category_question,getString(R.string.categroy_question),list);
		UIControl.Add(R.drawable.category_love_match,getString(R.string.category_love_match),list);
		UIControl.Add(R.drawable.category_mark,getString(R.string.get_mark),list);
		// The sixth tile's icon and label depend on whether the external call screen resolves.
		// Either variant opens through getFiveIntent, which repeats the same check.
		if(hasCall()){
			UIControl.Add(R.drawable.category_five_power,getString(R.string.five_power),list);
		}else{
			UIControl.Add(R.drawable.category_five,getString(R.string.five),list);
		}
		UIControl.Add(R.drawable.category_decoration,getString(R.string.category_decoration),list);
		UIControl.Add(R.drawable.category_paper,getString(R.string.category_paper),list);
		UIControl.Add(R.drawable.category_face,getString(R.string.point),list);
		UIControl.Add(R.drawable.category_dream,getString(R.string.dream_explain),list);
		UIControl.Add(R.drawable.monkey,getString(R.string.tendency3),list);
		UIControl.Add(R.drawable.category_pray,getString(R.string.category_pray),list);
		UIControl.Add(R.drawable.category_more,getString(R.string.category_more),list);
		UIControl.Add(R.drawable.category_calendar,getString(R.string.wannianli),list);
		UIControl.Add(R.drawable.category_fs_compass,getString(R.string.category_xuankong_fengshui),list);
		UIControl.Add(R.drawable.category_feedback,getString(R.string.category_feedback),list);
	}
	
	
	class OnButtonClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {			
			Intent intent;
			
			// The stored user is read once per click, even for the sign button, where it is used
			// only after IsLogin has passed.
			UserInfo userInfo=UserLocal.ReadUser(AcCategoryMain.this);
			
			switch(v.getId()){				
				// Signing is allowed once a day. A guest gets the login_first toast, a user who
				// has not signed today gets the MoneyUI flow for the "sign_today" task, and a
				// repeat sign gets the err_sign_more toast.
				case R.id.btnSign:
					if(!UserLocal.IsLogin(AcCategoryMain.this)){
						Toast.makeText(AcCategoryMain.this, R.string.login_first, Toast.LENGTH_SHORT).show();
					}
					else if(!SkuUtils.IsTodaySign(userInfo.User, AcCategoryMain.this))
						MoneyUI.MakeMoneyUI(userInfo.User, "sign_today", getString(R.string.duty_sign_today), null, AcCategoryMain.this);
					else
						Toast.makeText(AcCategoryMain.this, R.string.err_sign_more, Toast.LENGTH_SHORT).show();
					break;
					
				case R.id.imgPortrait:
					if(!UserLocal.IsLogin(AcCategoryMain.this)){
						intent=new Intent(AcCategoryMain.this,AcUserLogin.class);
						startActivity(intent);
					}
					else
					{
						intent=new Intent(AcCategoryMain.this,AcUserDetail.class);
						// Even when IsLogin reports a login, a null stored user sends the click to
						// the login screen, because the detail screen is given the UserInfo as the
						// "userInfo" extra.
						if(userInfo==null){
							intent=new Intent(AcCategoryMain.this,AcUserLogin.class);
							startActivity(intent);
						}else{
							intent.putExtra("userInfo", userInfo);
							startActivity(intent);
						}
					}
					break;
			}
		}
		
	}
	
	class OnClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped tile's label, taken from the "tv" entry of its map, is handed to
            // UIControl.CheckClick before any navigation.
            UIControl.CheckClick(list.get(position).get("tv").toString(), AcCategoryMain.this);

			Class cl=null;
			// Most positions only pick an activity class. Positions 3 and 5 build their own
			// intents and return early. Position 15 (feedback) and any other unmatched position
			// fall to AcAbout, so cl is set for every position that reaches the code below.
			switch(position){
			case 0:
				cl=AcFateInput.class;
				break;
			case 1:
				cl=AcToday.class;
				break;
			case 2:
				cl=AcCategoryQuestion.class;
				break;
			case 3:
				Intent intent=getLoveMatchIntent();
				startActivity(intent);
				return;
			case 4:
				cl=AcProphecyMain.class;
				break;
			case 5:
				Intent fiveIntent=getFiveIntent();
				startActivity(fiveIntent);
				return;
			case 6:
				cl=AcAccessoryList.class;
				break;
			case 7:
				cl=AcCategoryPaper.class;
				break;
			case 8:
				cl=AcFaceResult.class;
				break;
			case 9:
				cl=AcSolveDream.class;
				break;
			case 10:
				cl=AcAnimal2012.class;
				break;
			case 11:
				cl=AcPrayMain.class;
				break;
			case 12:
				cl=AcCategoryMore.class;
				break;
			case 13:
				cl=FlipActivity.class;
				break;
			case 14:
				cl=AcWindChoose.class;
				break;
			default:
				cl=AcAbout.class;
				break;
			}
			if(cl!=null){
				Intent intent=new Intent(AcCategoryMain.this,cl);
				// The tendency tile at position 10 starts AcAnimal2012 with isOld set to false.
				if(cl==AcAnimal2012.class)
					intent.putExtra("isOld", false);
				startActivity(intent);
				// Opening AcToday also finishes this menu, so this menu is not left behind AcToday
				// in the back stack.
				if(cl==AcToday.class)
					finish();
			}
		}
	}
	
	// Uses the call screen of the separately installed namer app when it is present
	public Intent getFiveIntent(){
		Intent callIntent=new Intent("predictor.namer.CALL");
		callIntent.setClassName("predictor.namer", "predictor.ui.AcCall");
		PackageManager pm=getPackageManager();
		// resolveActivity returns null when no installed activity matches the explicit package and
		// class, which is how the presence of the external screen is tested.
		ResolveInfo info=pm.resolveActivity(callIntent,0);
		
		if(info==null){
			
			return new Intent(AcCategoryMain.this,AcFiveInput.class);
		}else{
			return callIntent;
		}
	}
	
	/**
	 * The love match main screen opens only for a logged-in user whose agreement flag
	 * UserLocal.getAgreement reports as set. A guest, or a user without the flag, is sent to
	 * AcLoveMatchAgreement instead.
	 */
	public Intent getLoveMatchIntent(){
		Intent intent;
		if(!UserLocal.IsLogin(this)){
			intent=new Intent(AcCategoryMain.this,AcLoveMatchAgreement.class);
		}else{
			UserInfo info=UserLocal.ReadUser(this);
			if(UserLocal.getAgreement(info.User,this))
			{
				intent=new Intent(AcCategoryMain.this,AcMainLoveMatch.class);
			}else{
				intent=new Intent(AcCategoryMain.this,AcLoveMatchAgreement.class);
			}
		}
		
		return intent;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back shows a confirm dialog instead of closing, and returning true consumes the key. All
		// other keys go to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			UIControl.ShowConfirmDialog(this);
		}
		else
			return super.onKeyDown(keyCode, event);
		return true;
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes back what InitNewKeys loaded in onCreate.
		ConfigUtils.SaveNewKeys(this);
	}

	
	/**
	 * Runs the same resolve test as getFiveIntent, reduced to a boolean so InitList can choose the
	 * tile variant.
	 */
	public boolean hasCall() {
		Intent callIntent = new Intent("predictor.namer.CALL");
		callIntent.setClassName("predictor.namer", "predictor.ui.AcCall");
		PackageManager pm = getPackageManager();
		ResolveInfo info = pm.resolveActivity(callIntent, 0);

		if (info == null) {
			return false;
		} else {
			return true;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		InitUserPortrait();
	}
	public void InitUserPortrait(){
		UserInfo info = UserLocal.ReadUser(this);

		// Both branches use R.drawable.user_icon as the fallback image. With no stored user, null
		// is passed as the user. Any exception from ShowMyPortrait is swallowed, so it does not
		// stop onResume.
		if (info != null) {
			try {
				UserLocal.ShowMyPortrait(info.User, imgPortrait, true, R.drawable.user_icon, this);
			} catch (Exception e) {
			}
		} else {
			try {
				UserLocal.ShowMyPortrait(null, imgPortrait, true, R.drawable.user_icon, this);
			} catch (Exception e) {
			}
		}
	}
}
