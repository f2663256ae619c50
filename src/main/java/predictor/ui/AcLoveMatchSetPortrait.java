/*
 * Lets the user take or pick a portrait, crops it square, uploads it and then finishes with
 * RESULT_OK. Control passes through three activity results. The camera or gallery result leads to
 * AcCropperPhoto, whose result starts UploadThread. UploadThread then posts the server's result
 * code to handler on the main thread. Only code 1 closes the screen; any other code shows its
 * description and leaves the user free to try again.
 */
package predictor.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import predictor.tw.ui.R;
import predictor.ui.cropview.AcCropperPhoto;
import predictor.ui.cropview.PhotoPath;
import predictor.ui.lovematch.ParseUserPhoto;
import predictor.user.PortraitUtils;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.user.UserUtils;
import predictor.x.UserLoginResultCodeUtils;

/**
 * 牵线前先设置头像：拍照或从相册选，裁剪后如AcUserDetail一样上传，成功时返回RESULT_OK
 */
public class AcLoveMatchSetPortrait extends ActivityBase {
	/**
	 * The request codes are distinct so onActivityResult can tell the three results apart.
	 */
	private final int SELECT_IMAGE = 2;
	private final int SELECT_CAMERA = 3;
	private final int CROP_IMAGE = 4;
	/**
	 * The camera writes its photo to this file through EXTRA_OUTPUT, so its result carries no
	 * image data.
	 */
	private Uri tempUri = Uri.fromFile(new File(Config.PORTAIT_FILE_NAME + "g"));
	/**
	 * The cropper writes here, and UploadThread reads the same path.
	 */
	private String tempPortraitPath = Environment.getExternalStorageDirectory().getPath() + "/Predictor/temp.jpg";
	private ProgressDialog dlg;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first on every result, whether success or failure.
			dlg.dismiss();
			if (msg.what == 1) {
				setResult(RESULT_OK);
				finish();
			} else
				Toast.makeText(AcLoveMatchSetPortrait.this, UserLoginResultCodeUtils.GetDes(msg.what, AcLoveMatchSetPortrait.this),
						Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_love_match_set_portrait);
		dlg = new ProgressDialog(this);
		dlg.setMessage(getString(R.string.modifying));
		dlg.setCancelable(false);
		findViewById(R.id.btnPortrait).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetPortrait();
			}
		});
	}

	public void GetPortrait() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.portrait_array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
					startActivityForResult(intent, SELECT_CAMERA);
				} else {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/jpeg");
					startActivityForResult(intent, SELECT_IMAGE);
				}
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop return does nothing, so no progress dialog is left
		// showing.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == CROP_IMAGE) {
			dlg.show();
			new UploadThread().start();
			return;
		}
		// A gallery pick carries a content Uri in data; a camera shot is read back from tempUri.
		String picturePath = PhotoPath.getPath(this, requestCode == SELECT_IMAGE ? data.getData() : tempUri);
		if (picturePath == null) {
			Toast.makeText(this, R.string.open_image_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, AcCropperPhoto.class);
		intent.putExtra("tempPath", picturePath);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Requests a 150 by 150 output at a 1:1 aspect ratio.
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", false);
		intent.putExtra("outputPath", tempPortraitPath);
		startActivityForResult(intent, CROP_IMAGE);
	}

	/** 上传裁剪好的头像，存一份到本地，不再提醒设置头像 */
	private class UploadThread extends Thread {
		@Override
		public void run() {
			UserInfo userInfo = UserLocal.ReadUser(AcLoveMatchSetPortrait.this);
			int ret = UserUtils.ModifyUser(tempPortraitPath, userInfo, AcLoveMatchSetPortrait.this);
			// The local copy and the portrait reminder flag change only after the server has
			// accepted the upload.
			if (ret == 1) {
				try {
					// A failure to save the local copy is ignored, and the upload still counts as
					// done.
					ParseUserPhoto.SavePortrait(BitmapFactory.decodeFile(tempPortraitPath), UserLocal.GetUserPortraitFileName(userInfo.User));
				} catch (Exception e) {
				}
				PortraitUtils.WriteCheckPortrait(userInfo.User, false, AcLoveMatchSetPortrait.this);
			}
			// Sent whatever the result, so the dialog is always dismissed.
			handler.sendEmptyMessage(ret);
		}
	}
}
