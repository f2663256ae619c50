/*
 * Stand-in for the decoder of the app's encoded raw files: the files shipped here are plain, so the
 * stream passes through unchanged. No decoder is written.
 */
package predictor.utilies;

import android.content.Context;

import java.io.InputStream;

public class X {

	public static InputStream Decode(InputStream in, Context context) {
		return in;
	}
}
