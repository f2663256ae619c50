/*
 * Decodes the image at tempPath and shows it. On OK, cuts the largest centred region with the
 * requested aspect ratio, scales it and writes it. The result stays RESULT_CANCELED unless the
 * write succeeds; cancel, a failed decode and any write error all finish with that result.
 */
package predictor.ui.cropview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;

/**
 * 裁剪照片：extra tempPath的图片取中间按outputX:outputY的部分，缩放到outputX×outputY，
 * 以JPEG写到outputPath，返回RESULT_OK
 */
public class AcCropperPhoto extends ActivityBase {
	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cropper_photo);
		// Set before any exit path, so the caller sees a cancel unless Crop later succeeds.
		setResult(RESULT_CANCELED);
		String path = getIntent().getStringExtra("tempPath");
		photo = path == null ? null : BitmapFactory.decodeFile(path);
		if (photo == null) {
			Toast.makeText(this, R.string.open_image_fail, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(photo);
		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Crop();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void Crop() {
		// Defaults to the photo's own size, so without these extras the whole image is kept at its
		// size.
		int outX = getIntent().getIntExtra("outputX", photo.getWidth());
		int outY = getIntent().getIntExtra("outputY", photo.getHeight());
		int w = photo.getWidth(), h = photo.getHeight();
		// Compares the ratios without division. For a 4000×3000 photo at 300×300, 1,200,000 >
		// 900,000, so w becomes 3000, the crop starts at x=500, y=0, and the result is scaled to
		// 300×300.
		if (w * outY > h * outX)
			w = h * outX / outY;
		else
			h = w * outY / outX;
		Bitmap cropped = Bitmap.createBitmap(photo, (photo.getWidth() - w) / 2, (photo.getHeight() - h) / 2, w, h);
		try {
			// A missing outputPath makes new File throw, and the catch turns that into the failure
			// toast.
			File file = new File(getIntent().getStringExtra("outputPath"));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			Bitmap.createScaledBitmap(cropped, outX, outY, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK);
		} catch (Exception e) {
			Toast.makeText(this, R.string.open_image_fail, Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
