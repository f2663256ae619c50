package predictor.ui.pray;

import android.os.Bundle;
import android.widget.ImageView;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;

/**
 * 祈福供桌：左中右三个神位（god1、god2、god3）和摆上的供品
 */
public class AcPrayMain extends ActivityBase {
	private static final String[] SEATS = { "god1", "god2", "god3" };
	private static final String[] GOODS = { "xiang", "zt", "tea", "rice", "flower1", "flower2", "fruit1", "fruit2" };
	private ImageView[] imgGods, imgGoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pray_main);
		imgGods = new ImageView[] { (ImageView) findViewById(R.id.imgGod1), (ImageView) findViewById(R.id.imgGod2),
				(ImageView) findViewById(R.id.imgGod3) };
		imgGoods = new ImageView[] { (ImageView) findViewById(R.id.imgXiang), (ImageView) findViewById(R.id.imgZt),
				(ImageView) findViewById(R.id.imgTea), (ImageView) findViewById(R.id.imgRice),
				(ImageView) findViewById(R.id.imgFlower1), (ImageView) findViewById(R.id.imgFlower2),
				(ImageView) findViewById(R.id.imgFruit1), (ImageView) findViewById(R.id.imgFruit2) };
		ShowGods();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShowGoods();
	}

	private void ShowGods() {
		for (int i = 0; i < SEATS.length; i++)
			ShowImage(imgGods[i], GfGodShare.getGfGod(this, SEATS[i]));
	}

	private void ShowGoods() {
		for (int i = 0; i < GOODS.length; i++)
			ShowImage(imgGoods[i], GfSharePre.getGFSomthing(this, GOODS[i]));
	}

	private static void ShowImage(ImageView img, int image) {
		if (image != 0)
			img.setImageResource(image);
		else
			img.setImageDrawable(null);
	}
}
