/*
 * Stand-in for the image loader of an image demo that the app names (outside code that can't be
 * had): shows an image file from this device, or the default image when there is none.
 */
package com.example.imagecheckdemo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class ImageDownLoader {

	public static void showLocationImage(String filePath, ImageView imageView, int defaultRes) {
		Bitmap bitmap = new File(filePath).exists() ? BitmapFactory.decodeFile(filePath) : null;
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
		else
			imageView.setImageResource(defaultRes);
	}
}
