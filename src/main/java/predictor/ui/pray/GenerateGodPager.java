/*
 * Inflates the god introduction page without a parent, so the caller must attach it, and sets
 * picId as its picture's background.
 */
package predictor.ui.pray;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import predictor.tw.ui.R;

public class GenerateGodPager {
	public static View getGodPager(Context context, int picId){
		View view = LayoutInflater.from(context).inflate(R.layout.pager_god_introduce, null);
		ImageView  godPic = (ImageView) view.findViewById(R.id.god_picture);
		godPic.setBackgroundResource(picId);
		return view;
	}
}
