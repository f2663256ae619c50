/*
 * Shows a list of goods parsed from a decoded raw resource, passing the intent's "clickWitch"
 * value and the absolute layout to the adapter that builds each row. The list is redrawn on every
 * resume, and request codes coming back from launched screens are handed to CommentUtil.
 */
package predictor.ui.pray;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import predictor.tw.ui.R;
import predictor.ui.ActivityBase;
import predictor.ui.ShareUtils;
import predictor.ui.TitleUtil;
import predictor.utilies.X;
import predictor.x.CommentUtil;

public class AcBookShelf extends ActivityBase {
	private List<GoodsInfo> goodsList;
	private BaseAdapter goodsAdapter;
	private String   clickWitch        =               "";
	private CommentUtil commentUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_book_shelf);
		// The raw resource is passed through X.Decode before ParseGoodsList reads it, so the list
		// is ready before the adapter is built below.
		goodsList = 							(new ParseGoodsList(X.Decode(getResources().openRawResource(R.raw.offerings_list), this),this)).GetList();
		// May be null when the intent carries no such extra, which replaces the empty default set
		// on the field.
		clickWitch=getIntent().getStringExtra("clickWitch");
		AbsoluteLayout re=(AbsoluteLayout) findViewById(R.id.myabsol);
		commentUtil = new CommentUtil(this);
		goodsAdapter = 							new GoodsAdapter(goodsList,this,clickWitch,re);
		ListView lvGoods = 						(ListView) findViewById(R.id.list_book_shelf);
		lvGoods.setDividerHeight(0);
		lvGoods.setAdapter(goodsAdapter);
		ShareUtils.InitShareWithoutAd(R.id.rlParent, R.id.btnShare,R.id.adView,this);
		TitleUtil.addNewBackBtn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its code or data, is forwarded with only the request code and the
		// unlock string.
		commentUtil.SaveCommentMark(requestCode, getString(R.string.comment_unlock_all));
	}

	@Override
	public void onResume(){
		super.onResume();
		// Redraws rows each time the screen returns to the front, so row views are rebuilt from
		// the adapter's current state.
		goodsAdapter.notifyDataSetChanged();
	}

}
