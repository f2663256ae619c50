/*
 * Shows the profile passed in the "userInfo" intent extra and lets the user edit it, change the
 * portrait, recharge, change the password or log out. onCreate fills the views from that UserInfo
 * and records a text snapshot of the editable fields. It then starts background threads that load
 * the server portrait and balance and post them to UpdateHandler. A new portrait goes from camera
 * or gallery through AcCropperPhoto to tempPortraitPath and sets isImageChange. Saving compares
 * the fields with the snapshot, copies them into userInfo and submits on MyThread, and
 * SubmitHandler reports the result on the main thread.
 */
package predictor.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

import com.easemob.chatuidemo.PredictorApplication2;

import predictor.love.LoveMatchLocal;
import predictor.money.MoneyServer;
import predictor.money.SkuUtils;
import predictor.money.UserHistoryInfo;
import predictor.tw.ui.R;
import predictor.ui.cropview.AcCropperPhoto;
import predictor.ui.cropview.PhotoPath;
import predictor.ui.lovematch.ParseUserPhoto;
import predictor.user.PortraitUtils;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.user.UserUtils;
import predictor.utilies.Utilities;
import predictor.x.MoneyUI;
import predictor.x.UserLoginResultCodeUtils;

public class AcUserDetail extends ActivityBase{
	/**
	 * Submits the edited profile off the main thread and reports the server result code to
	 * SubmitHandler, where 1 means success.
	 */
	public class MyThread extends Thread
	{
		
		@Override
		public void run() {
			// Stays 0 only if ModifyUser is never reached; otherwise it holds that call's result
			// code.
			int ret=0;
			// The cropped file at tempPortraitPath is uploaded only when a new portrait was cropped. The
			// local copy is then saved, and a failure there is ignored.
			if(isImageChange){
				ret=UserUtils.ModifyUser(tempPortraitPath, userInfo, AcUserDetail.this);
				try {
					ParseUserPhoto.SavePortrait(tempBmp, UserLocal.GetUserPortraitFileName(userInfo.User));
				} catch (Exception e) {
				}
			}else{
				ret=UserUtils.ModifyUser(null, userInfo, AcUserDetail.this);
			}
			// The result code travels as msg.what, so SubmitHandler reads success as what == 1.
			handler.sendEmptyMessage(ret);
		}
		
	}
	
	/**
	 * One listener is shared by every clickable row and button, and it dispatches on the clicked
	 * view's id.
	 */
	public class OnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.llMoney:
				Intent intent=new Intent(AcUserDetail.this,AcMoneyHistory.class);
				startActivity(intent);
				break;
			case R.id.btnOK://保存
				ModifyUser();
				break;
			case R.id.llRecharge://充值
				Intent intentReCharge=new Intent(AcUserDetail.this,AcRecharge.class);
				startActivityForResult(intentReCharge, UPDATE_RECHARGE_MONEY);
				break;
			case R.id.llPassword:
				Intent intentChange=new Intent(AcUserDetail.this,AcUserChangePassword.class);
				intentChange.putExtra("userInfo", userInfo);
				startActivityForResult(intentChange, CHANGE_PWD);
				break;
			case R.id.llPortrait://头像
				GetPortrait();
				break;
			case R.id.llBirthday://生日
				// Reopening the dialog starts from its last picked date when there is one;
				// otherwise birthday keeps the value loaded from userInfo.
				if(dateDialog.getDateType(true)!=null){
					birthday=dateDialog.getDateType(true);
				}
				dateDialog.ShowDateDialog(tvBirthday, birthday, AcUserDetail.this);
				break;
			case R.id.llGender://性别
				GetGender();
				break;
			case R.id.llMarriage://婚姻
				GetMarriage();
				break;
			case R.id.btnLogout://退出登录
				// Local login state is cleared first. The login screen then opens with
				// FLAG_ACTIVITY_CLEAR_TOP, which drops any activities above an existing
				// AcUserLogin in the task, and finish closes this screen.
				Logout(userInfo.User,AcUserDetail.this);
				Intent loginIntent=new Intent(AcUserDetail.this,AcUserLogin.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(loginIntent);
				finish();
				break;
			}
		}
		
	}
	
	/**
	 * Created in onCreate on the main thread, so its messages run there and may touch views. On
	 * any code other than 1, the screen stays open with the server's description shown.
	 */
	public class SubmitHandler extends Handler
	{

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Dismissed before branching, because either outcome ends the submit.
			dlg.dismiss();//隐藏对话框
			if(msg.what==1){
				Toast.makeText(AcUserDetail.this, R.string.user_info_modify_ok, Toast.LENGTH_LONG).show();
				UserLocal.WriteUser(userInfo,AcUserDetail.this);
				// The snapshot is refreshed from the saved fields, so IsChange reports nothing
				// pending if Back is pressed before the finish takes effect.
				oldUserInfo=txtAddress.getEditableText().toString().trim()+txtEmail.getEditableText().toString().trim()+tvGender.getText().toString().trim()+tvMarriage.getText().toString().trim()+txtMobile.getEditableText().toString().trim()+txtQQ.getEditableText().toString().trim()+txtName.getEditableText().toString().trim()+tvBirthday.getText().toString().trim();
				PortraitUtils.WriteCheckPortrait(userInfo.User, false, AcUserDetail.this);
				setResult(RESULT_OK);
				isImageChange=false;
				finish();
			}else{
				IsSubmitExit=false;
				Toast.makeText(AcUserDetail.this, UserLoginResultCodeUtils.GetDes(msg.what,AcUserDetail.this), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * Applies results from the RefreshPortrait and RefreshMoney threads on the main thread, and
	 * ignores any exception.
	 */
	public class UpdateHandler extends Handler
	{

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			try {
			if(msg.what==UPDATE_PORTRAIT){
				// A freshly cropped tempBmp wins over the server download, so a late download
				// can't replace the user's new choice.
				if(tempBmp!=null){
					portrait=tempBmp;
					imgPortrait.setImageBitmap(Utilities.GetRoundBitmap(tempBmp));
				}else{
					imgPortrait.setImageBitmap(Utilities.GetRoundBitmap(portrait));
				}
			}else if(msg.what==UPDATE_MONEY){
				// -1 is the marker RefreshMoney posts when no history came back, so code 0's
				// description is shown instead. For example, arg1 = 120 shows "120".
				if(msg.arg1!=-1){
					tvMoney.setText(String.valueOf(msg.arg1));
				}else{
					tvMoney.setText(MoneyUI.GetCodeDes(0, AcUserDetail.this));
				}
			}
			} catch (Exception e) {
			}
		}
	}
	
	private ImageView imgPortrait;
	private RelativeLayout llPortrait;
	private RelativeLayout llMoney;
	private RelativeLayout llRecharge,llPassword;
	private TextView tvUser;
	private TextView tvMoney;
	private TextView tvRecharge;
	private RelativeLayout llBirthday;
	private RelativeLayout llGender;
	private RelativeLayout llMarriage;
	private TextView tvBirthday;
	private TextView tvGender;
	private TextView tvMarriage;
	private EditText txtEmail;
	private EditText txtName;
	private EditText txtQQ;
	private EditText txtAddress;
	private EditText txtMobile;
	private Button btnOK;
	private Button btnLogout;
	private UserInfo userInfo;
	private ProgressDialog dlg;
	private MyDateDialog dateDialog;
	private Date birthday=null;
	private CheckBox cbApply;
	
	/**
	 * Set only after a successful crop. It makes IsChange report a change even when no text
	 * differs, and makes MyThread upload tempPortraitPath.
	 */
	private boolean isImageChange=false;
	private Bitmap tempBmp;
	/**
	 * 拍照的路径
	 */
	private Uri tempUri;
	/**
	 * 裁剪后生成的头像的路径
	 */
	private Uri targetUri;
	/**
	 * Request codes passed to startActivityForResult and told apart in onActivityResult, so they
	 * must stay distinct.
	 */
	private final int CROP_IMAGE=4;
	private final int SELECT_CAMERA=3;
	private final int SELECT_IMAGE=2;
	private final int UPDATE_RECHARGE_MONEY=8;
	private final int CHANGE_PWD=10;
	

	/**
	 * Values of Message.what handled by UpdateHandler.
	 */
	private final int UPDATE_PORTRAIT=5;
	private final int UPDATE_MONEY=6;
	private final int UPDATE_ACTIVITY=7;
	
	private Bitmap portrait=null;
	
	private SubmitHandler handler;
	private UpdateHandler updateHandler;
	/**
	 * The trimmed texts of address, email, gender, marriage, mobile, QQ, name and birthday, joined
	 * in that order. Every place that builds or compares it must use the same order.
	 */
	private String oldUserInfo="";//原来的个人信息
	private boolean IsSubmitExit=false;
	/**
	 * The crop output. The CROP_IMAGE branch decodes it and MyThread uploads it.
	 */
	private String tempPortraitPath=Environment.getExternalStorageDirectory().getPath()+"/Predictor/temp.jpg";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_user_detail);
		// The "userInfo" extra is required; without it the next line throws.
		userInfo=(UserInfo)(getIntent().getSerializableExtra("userInfo"));
		birthday=userInfo.Birthday;
		
		// The camera writes its photo to tempUri, while targetUri points at this user's local
		// portrait file.
		targetUri=Uri.fromFile(new File(UserLocal.GetUserPortraitFileName(userInfo.User)));
		tempUri=Uri.fromFile(new File(Config.PORTAIT_FILE_NAME+"g"));
		
		handler=new SubmitHandler();
		updateHandler=new UpdateHandler();
		
		InitView();
		
		// Both calls return at once, and their results arrive later through UpdateHandler.
		RefreshPortrait();
		RefreshMoney();

		SkuUtils.LoadHistoryAndWirteThread(0, AcUserDetail.this);
	}
	
	public void InitView()
	{
		OnClick onClick=new OnClick();
		
		imgPortrait=(ImageView)(findViewById(R.id.imgPortrait));
		llPortrait=(RelativeLayout)(findViewById(R.id.llPortrait));
		llPortrait.setOnClickListener(onClick);
		
		llMoney=(RelativeLayout)(findViewById(R.id.llMoney));
		llMoney.setOnClickListener(onClick);
		
		llRecharge=(RelativeLayout)(findViewById(R.id.llRecharge));
		llRecharge.setOnClickListener(onClick);
		
		llPassword=(RelativeLayout)(findViewById(R.id.llPassword));
		llPassword.setOnClickListener(onClick);
		
		llBirthday=(RelativeLayout)(findViewById(R.id.llBirthday));
		llBirthday.setOnClickListener(onClick);
		
		llGender=(RelativeLayout)(findViewById(R.id.llGender));
		llGender.setOnClickListener(onClick);
		
		llMarriage=(RelativeLayout)(findViewById(R.id.llMarriage));
		llMarriage.setOnClickListener(onClick);
		
		tvUser=(TextView)(findViewById(R.id.tvUser));
		tvUser.setText(userInfo.User);
		
		tvMoney=(TextView)(findViewById(R.id.tvMoney));
		
		tvRecharge=(TextView)(findViewById(R.id.tvRecharge));
		
		tvGender=(TextView)(findViewById(R.id.tvGender));
		String genderList[] = getResources().getStringArray(R.array.gender_array);
		// Gender and Marriage are used directly as indexes, so they must lie within the lengths of
		// their string arrays.
		tvGender.setText(genderList[userInfo.Gender]);
		
		tvMarriage=(TextView)(findViewById(R.id.tvMarriage));
		String[] marriageList = getResources()
				.getStringArray(R.array.marriage_array);
		tvMarriage.setText(marriageList[userInfo.Marriage]);
		
		// dateDialog holds the chosen birthday; ModifyUser reads it from here rather than from
		// tvBirthday.
		dateDialog=new MyDateDialog(userInfo.Birthday,true);
		tvBirthday=(TextView)(findViewById(R.id.tvBirthday));
		tvBirthday.setText(MyDateDialog.GetDesDate(userInfo.Birthday));
		llBirthday.setOnClickListener(onClick);
		
		txtName=(EditText)(findViewById(R.id.tvName));
		txtName.setText(userInfo.RealName);
		
		txtQQ=(EditText)(findViewById(R.id.txtQQ));
		txtQQ.setText(userInfo.QQ);
		
		txtEmail=(EditText)(findViewById(R.id.txtEmail));
		txtEmail.setText(userInfo.Email);
		
		txtAddress=(EditText)(findViewById(R.id.txtAddress));
		txtAddress.setText(userInfo.Address);
		
		txtMobile=(EditText)(findViewById(R.id.txtMobile));
		txtMobile.setText(userInfo.Mobile);
		
		btnOK=(Button)(findViewById(R.id.btnOK));
		btnOK.setOnClickListener(onClick);
		
		btnLogout=(Button)(findViewById(R.id.btnLogout));
		btnLogout.setOnClickListener(onClick);
		
		dlg=new ProgressDialog(this);
		dlg.setMessage(getString(R.string.modifying));
		dlg.setCancelable(false);
		
		cbApply=(CheckBox)(findViewById(R.id.cbApply));
		cbApply.setChecked(UserLocal.ReadApply(this));
		
		// Taken after every field is filled, so an untouched screen compares equal in IsChange.
		oldUserInfo=txtAddress.getEditableText().toString().trim()+txtEmail.getEditableText().toString().trim()+tvGender.getText().toString().trim()+tvMarriage.getText().toString().trim()+txtMobile.getEditableText().toString().trim()+txtQQ.getEditableText().toString().trim()+txtName.getEditableText().toString().trim()+tvBirthday.getText().toString().trim();
	}
	
	/**
	 * 婚姻
	 */
	public void GetMarriage()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.marriage_array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the same array that built the list, so it is always in range.
				tvMarriage.setText(getResources().getStringArray(R.array.marriage_array)[which]);
			}
		});
		builder.create().show();
	}
	
	/**
	 * 性别
	 */
	public void GetGender()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.gender_array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvGender.setText(getResources().getStringArray(R.array.gender_array)[which].trim());
			}
		});
		builder.create().show();
	}
	
	public void GetPortrait()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.portrait_array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Position 0 of portrait_array opens the camera, and any other position opens the
				// gallery.
				if(which==0){
					Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
					// With EXTRA_OUTPUT the camera writes the image to tempUri, so the
					// SELECT_CAMERA branch reads from tempUri and not from the returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
					startActivityForResult(intent, SELECT_CAMERA);
				}else{
					//从图片库选
					Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/jpeg");
					startActivityForResult(intent,SELECT_IMAGE);
				}
			}
		});
		builder.create().show();
	}
	
	/**
	 * Queries the MediaStore DATA column and takes the first row. It returns null when there is no
	 * row or on any exception, and the cursor is closed in either case.
	 */
	private String getRealPathFromURI(Uri contentUri) {
	    String res = null;
	    Cursor cursor = null;
	    try {
			String[] proj = { MediaStore.Images.Media.DATA };
			ContentResolver cr=getContentResolver();
			cursor = cr.query(contentUri, proj, null, null, null);
			if(cursor.moveToFirst()) {
			   int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
			   res = cursor.getString(column_index);
			}
		} catch (Exception e) {
		} finally {
			if(cursor!=null)
				cursor.close();
		}
	    return res;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
				
		// A successful password change ends the session and goes to login, in the same sequence as
		// the logout button.
		if(requestCode==CHANGE_PWD&&resultCode==RESULT_OK){
			Logout(userInfo.User,AcUserDetail.this);
			Intent loginIntent=new Intent(AcUserDetail.this,AcUserLogin.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(loginIntent);
			finish();
		}
		
		if(requestCode==SELECT_IMAGE){
			if(resultCode==RESULT_OK){
				Uri uri=data.getData();
				try {
					String picturePath="";
					// Below KitKat the MediaStore lookup is tried first, with PhotoPath.getPath as
					// the fallback; from KitKat on, only PhotoPath.getPath is used.
					if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
						try {
							picturePath=getRealPathFromURI(uri);
							if(picturePath==null||"".equals(picturePath)){
								picturePath=PhotoPath.getPath(AcUserDetail.this, uri);
							}
						} catch (Exception e) {
						}
					}else {
						picturePath=PhotoPath.getPath(AcUserDetail.this, uri);
					}
					if(picturePath==null||"".equals(picturePath)){
						Toast.makeText(AcUserDetail.this, R.string.open_image_fail, Toast.LENGTH_SHORT).show();
					}else{
						System.out.println("图片的路径和名字–>"+picturePath);
						// Crop to a 1:1 image of 150x150. The result is written to tempPortraitPath instead
						// of being returned in the intent.
						Intent intent=new Intent(AcUserDetail.this,AcCropperPhoto.class);
						intent.putExtra("tempPath", picturePath);
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 150);
						intent.putExtra("outputY", 150);
						intent.putExtra("return-data",false);
						intent.putExtra("outputPath", tempPortraitPath);
						startActivityForResult(intent, CROP_IMAGE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AcUserDetail.this, R.string.open_image_fail, Toast.LENGTH_SHORT).show();
				}
				
			}
		}else if(requestCode==SELECT_CAMERA){
			// Same crop request as the gallery branch, but if no path can be resolved it returns
			// without a message.
			if(resultCode==RESULT_OK){
				Intent intent=new Intent(AcUserDetail.this,AcCropperPhoto.class);
				intent.setDataAndType(tempUri, "image/*");
				
				String picturePath="";
				if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
					try {
						picturePath=getRealPathFromURI(tempUri);
						if(picturePath==null||"".equals(picturePath)){
							picturePath=PhotoPath.getPath(AcUserDetail.this, tempUri);
						}
					} catch (Exception e) {
					}
				}else {
					picturePath=PhotoPath.getPath(AcUserDetail.this, tempUri);
				}
				if(picturePath==null||"".equals(picturePath)){
					return;
				}
				intent.putExtra("tempPath", picturePath);
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 150);
				intent.putExtra("outputY", 150);
				intent.putExtra("return-data",false);
				intent.putExtra("outputPath", tempPortraitPath);
				startActivityForResult(intent, CROP_IMAGE);
			}
		}else if(requestCode==CROP_IMAGE){
			if(resultCode==RESULT_OK){
				try {
					// The rounded copy is only for display. tempBmp keeps the unrounded bitmap
					// that MyThread saves locally.
					Bitmap bmp=BitmapFactory.decodeFile(tempPortraitPath);
					imgPortrait.setImageBitmap(Utilities.GetRoundBitmap(bmp));
					tempBmp=bmp;
					isImageChange=true;
				} catch (Exception e) {
					Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
				}
			}
		}else if(requestCode==UPDATE_RECHARGE_MONEY){
			// A completed recharge starts a fresh balance fetch.
			if(resultCode==RESULT_OK){
				RefreshMoney();
			}
		}
	}
	
	
	/**
	 * Shows the locally cached portrait at once, with user_icon as the default, then fetches the
	 * server copy on a background thread. A null result leaves the local image in place.
	 */
	public void RefreshPortrait()
	{
		try {
			UserLocal.ShowMyPortrait(userInfo.User, imgPortrait,true, R.drawable.user_icon,this);
		} catch (Exception e) {
		}
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Bitmap bmp=UserUtils.GetUserPortrait(userInfo, AcUserDetail.this);
					if(bmp!=null){
						portrait=bmp;
						Message msg=Message.obtain();
						msg.what=UPDATE_PORTRAIT;
						updateHandler.sendMessage(msg);
					}
				}
			}).start();
	}
	
	/**
	 * Always posts UPDATE_MONEY, carrying the balance in arg1 or -1 when the lookup returned null.
	 */
	public void RefreshMoney()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserHistoryInfo userHistoryInfo=MoneyServer.GetUserHistoryInfo(0, userInfo.User, false, 0, -1, new Date(), new Date(),AcUserDetail.this);
				if(userHistoryInfo!=null){
					Message message = Message.obtain();
					message.what = UPDATE_MONEY;
					message.arg1 = userHistoryInfo.money;
					updateHandler.sendMessage(message);
				}else{
					Message message = Message.obtain();
					message.what = UPDATE_MONEY;
					message.arg1 = -1;
					updateHandler.sendMessage(message);
				}
			}
		}).start();
	}
	
	
	/**
	 * With nothing changed it finishes without any network call. With an invalid email it stays
	 * open after the toast.
	 */
	public void ModifyUser()
	{
		if(!IsChange()){
			finish();
			return;
		}
		if(IsInputOK()){
			//修改用户的各个字段
			userInfo.RealName=txtName.getEditableText().toString().trim();
			userInfo.Birthday=dateDialog.getDateType(true);
			userInfo.QQ=txtQQ.getEditableText().toString().trim();
			userInfo.Email=txtEmail.getEditableText().toString().trim();
			userInfo.Address=txtAddress.getEditableText().toString().trim();
			userInfo.Mobile=txtMobile.getEditableText().toString().trim();
			String[] marriage_array = getResources().getStringArray(R.array.marriage_array);
			// Only entry 1 of the array maps to 1; any other shown text maps to 0.
			if(tvMarriage.getText().equals(marriage_array[1])){
				userInfo.Marriage = 1;
			}else{
				userInfo.Marriage = 0;
			}
			String[] gender_array = getResources().getStringArray(R.array.gender_array);
			if(tvGender.getText().equals(gender_array[1])){
				userInfo.Gender = 1;
			}else{
				userInfo.Gender = 0;
			}
			// Not cancelable. Only SubmitHandler dismisses it, once MyThread reports back.
			dlg.show();
			//提交并修改
			new MyThread().start();
		}
			
	}
	
	public boolean IsInputOK()
	{
		boolean result=false;
		
		if(!txtEmail.getEditableText().toString().trim().equals("")){
			String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";//邮箱规则  
			if(!txtEmail.getEditableText().toString().trim().matches(regex)){
				Toast.makeText(AcUserDetail.this, R.string.email_malformat, Toast.LENGTH_SHORT).show();
				return result;
			}
		}
		
		return true;
	}
	
	/**
	 * True when any of the eight field texts differs from oldUserInfo, or when a new portrait was
	 * cropped.
	 */
	public boolean IsChange()
	{
		String nowInfo=txtAddress.getEditableText().toString().trim()+txtEmail.getEditableText().toString().trim()+tvGender.getText().toString().trim()+tvMarriage.getText().toString().trim()+txtMobile.getEditableText().toString().trim()+txtQQ.getEditableText().toString().trim()+txtName.getEditableText().toString().trim()+tvBirthday.getText().toString().trim();
		if(nowInfo.equals(oldUserInfo)){
			if(!isImageChange){
				return false;
			}else{
				return true;
			}
		}else{
			return true;
		}
	}
	
	/**
	 * Static so other screens can use it. It clears the login flag, deletes the cached portrait,
	 * clears LoveMatchLocal data and calls logout on the PredictorApplication2 instance.
	 */
	public static void Logout(String user,Context context)
	{
		UserLocal.WriteLogin(false, context);
		UserLocal.DeletePortrait(user);
		LoveMatchLocal.ClearAll(context);
		PredictorApplication2.getInstance().logout();
	}
	
	/**
	 * Save goes through ModifyUser, which closes the screen only on success; Cancel discards the
	 * edits and closes it.
	 */
	public void ShowConfirmDialog()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.save);
		builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Marks the submit as exit-bound before saving. SubmitHandler resets it on
				// failure.
				IsSubmitExit=true;
				ModifyUser();
				
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setMessage(R.string.is_save_info);
		builder.create().show();
	}
	
	/**
	 * Returning true consumes Back, so the screen stays until the dialog is answered.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The save prompt appears only when IsChange reports edits, and then Back waits for it.
			if(IsChange()){
					ShowConfirmDialog();
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The checkbox state is stored on every destroy, whether or not the profile was saved.
		UserLocal.WriteApply(cbApply.isChecked(), this);
	}
}
