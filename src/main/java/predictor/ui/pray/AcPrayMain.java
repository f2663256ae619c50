/*
 * Altar screen with three god seats and eight offering spots, drawn from drawable names saved by
 * GfGodShare and GfSharePre. Tapping a seat opens AcGodIntroduce for that seat, and the gods are
 * redrawn when it returns RESULT_OK. Offerings are redrawn in every onResume, so changes made in
 * other screens show on return. The incense and fire buttons open AcBookShelf with xiang or zt,
 * and the book button opens AcPrayBook with the seated gods' names joined.
 */
package predictor.ui.pray;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import predictor.pray.GodInfo;
import predictor.pray.ParseGodList;
import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.TitleUtil;
import predictor.utilies.X;

/**
 * 祈福供桌：左中右三个神位（god1、god2、god3）和摆上的供品
 */
public class AcPrayMain extends ActivityBase {
	/**
	 * Seat keys, index-matched to imgGods and equal to the seat keys used inside GfGodShare.
	 */
	private static final String[] SEATS = { "god1", "god2", "god3" };
	/**
	 * Offering keys, index-matched to imgGoods as built in onCreate and equal to GfSharePre's
	 * KEYS, so all three orders must stay in step.
	 */
	private static final String[] GOODS = { "xiang", "zt", "tea", "rice", "flower1", "flower2", "fruit1", "fruit2" };
	private static final int REQUEST_GOD = 1;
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
		for (int i = 0; i < SEATS.length; i++) {
			// Copied into a final local so each listener sends its own seat key as the witch
			// extra.
			final String witch = SEATS[i];
			imgGods[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AcPrayMain.this, AcGodIntroduce.class);
					intent.putExtra("witch", witch);
					startActivityForResult(intent, REQUEST_GOD);
				}
			});
		}
		// Both areas open the same shelf, which learns which area was tapped from the clickWitch
		// extra.
		findViewById(R.id.btnXiangArea).setOnClickListener(new ShelfClick("xiang"));
		findViewById(R.id.btnFireArea).setOnClickListener(new ShelfClick("zt"));
		findViewById(R.id.btnPrayBook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcPrayMain.this, AcPrayBook.class);
				intent.putExtra("gods", GetGods());
				startActivity(intent);
			}
		});
		// Gods are drawn here and after a successful seat change. Offerings are left to onResume,
		// which always follows onCreate.
		ShowGods();
		TitleUtil.addBackBtn(this);
	}

	class ShelfClick implements View.OnClickListener {
		private String clickWitch;

		ShelfClick(String clickWitch) {
			this.clickWitch = clickWitch;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AcPrayMain.this, AcBookShelf.class);
			intent.putExtra("clickWitch", clickWitch);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to the god request redraws the seats.
		if (requestCode == REQUEST_GOD && resultCode == RESULT_OK)
			ShowGods();
	}

	/** 供桌上的神名，左中右以、相连 */
	private String GetGods() {
		// The full god list is parsed from the god_list raw resource on every call.
		List<GodInfo> list = new ParseGodList(X.Decode(getResources().openRawResource(R.raw.god_list), this), this).GetList();
		StringBuilder gods = new StringBuilder();
		for (String seat : SEATS) {
			// Seats are visited left, middle, right, so the names come out in that order.
			int image = GfGodShare.getGfGod(this, seat);
			for (GodInfo info : list) {
				// Empty seats give 0 and are skipped. With only god1 and god3 filled, the result
				// is two names joined by one separator.
				if (info.image == image && image != 0)
					gods.append(gods.length() > 0 ? "、" : "").append(info.name);
			}
		}
		return gods.toString();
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
		// Zero clears the image, so an emptied seat or spot does not keep its old picture.
		if (image != 0)
			img.setImageResource(image);
		else
			img.setImageDrawable(null);
	}
}
