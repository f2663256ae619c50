/*
 * Binds a list of goods to rows showing icon, name, description and price, and switches each row
 * between a Buy button and a Get/Put pair depending on whether the logged-in user has consumed the
 * item's SKU. Buy opens a password dialog, and its callbacks refresh the list on success. Put and
 * Get store or clear the item's image in GfSharePre under a key taken from its kind. Flower and
 * fruit items first open a left/right chooser inside the shared AbsoluteLayout overlay, and that
 * chooser writes under the kind plus "1" or "2". Every action ends with notifyDataSetChanged so
 * getView re-evaluates the buttons.
 */
package predictor.ui.pray;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import predictor.money.SkuUtils;
import predictor.tw.ui.R;
import predictor.ui.CommonData;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.utilies.Translation;
import predictor.x.DisplayUtil;
import predictor.x.MoneyUI;

public class GoodsAdapter extends BaseAdapter
{
	private List<GoodsInfo> data;
	private Context context;
	private String clickWitch="";
	/**
	 * Overlay container that hosts the side chooser popup; it is emptied before each new popup, on
	 * any touch, and after a side is picked.
	 */
	private AbsoluteLayout re;
	/**
	 * Reloaded from UserLocal by playBtn and by the buy click just before use, so it reflects the
	 * last login read.
	 */
	private UserInfo userInfo = null;

	/**
	 * @param data
	 *            数据
	 * @param context
	 *            上下文
	 * @param clickWitch
	 *            点击的是香区还是火区
	 */
	public GoodsAdapter(List<GoodsInfo> data, Activity context,
			String clickWitch, AbsoluteLayout re)
	{
		// The list is held by reference, so changes the caller makes to it appear after
		// notifyDataSetChanged.
		this.data = data;
		this.context = context;
		this.clickWitch = clickWitch;
		this.re = re;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is just the position, so ids shift if items are inserted or removed.
		return position;
	}

	private boolean flower1isAdd = false;
	private boolean fruit1isAdd = false;
	private int putSide = 1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder cache;

		final GoodsInfo info = data.get(position);

		// A fresh row is inflated only when there is nothing to recycle; its view lookups are
		// cached in the tag so recycled rows skip findViewById.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_book_shelf, null);
			cache = new ViewHolder();

			cache.pic = (ImageView) convertView
					.findViewById(R.id.goods_picture);
			cache.name = (TextView) convertView.findViewById(R.id.goods_name);
			cache.describe = (TextView) convertView
					.findViewById(R.id.goods_describe);
			cache.price = (TextView) convertView.findViewById(R.id.goods_price);
			cache.btnBuy = (Button) convertView.findViewById(R.id.buy_goods);
			cache.btnGet = (Button) convertView.findViewById(R.id.get_goods);
			cache.btnPut = (Button) convertView.findViewById(R.id.put_goods);

			convertView.setTag(cache);
		} else
		{
			cache = (ViewHolder) convertView.getTag();
		}

		String txtName = info.name;	
		String txtDescribe = info.introduce;
        int price=SkuUtils.GetPriceBySKU(info.SKU, this.context);
		// The sign is dropped for display, e.g. a SKU price of -30 is shown as 30 followed by the
		// currency word.
		String txtPrice = new StringBuilder().append(Math.abs(price))
				.append(fanyi("易币")).toString();

		// In traditional mode all three texts go through Translation, including the price suffix
		// that fanyi may already have converted.
		if (CommonData.isTrandition())
		{
			txtName = Translation.ToTradition(txtName);
			txtDescribe = Translation.ToTradition(txtDescribe);
			txtPrice = Translation.ToTradition(txtPrice);
		}

		cache.pic.setImageDrawable(context.getResources()
				.getDrawable(info.icon));
		cache.name.setText(txtName);
		cache.describe.setText(txtDescribe);
		cache.price.setText(txtPrice);
		// Visibility is set on every bind because a recycled row may still show the buttons of the
		// item it displayed before.
		playBtn(cache, info);
		// New listeners replace the ones from the row's previous item, so a recycled row always
		// acts on its current GoodsInfo and button.
		cache.btnBuy.setOnClickListener(new MyOnclick(info, cache.btnBuy));
		cache.btnGet.setOnClickListener(new MyOnclick(info, cache.btnGet));
		cache.btnPut.setOnClickListener(new MyOnclick(info, cache.btnPut));
		return convertView;
	}

	private String fanyi(String str)
	{
		if (CommonData.isTrandition())
		{
			return Translation.ToTradition(str);
		}
		return str;
	}

	private void playBtn(ViewHolder cache, GoodsInfo info)
	{

		// Only a logged-in user who has consumed this SKU sees Get and Put; a logged-out user, or
		// one who has not, sees only Buy.
		if (UserLocal.IsLogin(context))
		{
			userInfo = UserLocal.ReadUser(context);
			if (SkuUtils.IsConsume(userInfo.User, info.SKU, context))
			{
				cache.btnBuy.setVisibility(View.GONE);
				cache.btnGet.setVisibility(View.VISIBLE);
				cache.btnPut.setVisibility(View.VISIBLE);
			} else
			{
				cache.btnBuy.setVisibility(View.VISIBLE);
				cache.btnGet.setVisibility(View.GONE);
				cache.btnPut.setVisibility(View.GONE);
			}
		} else
		{
			cache.btnBuy.setVisibility(View.VISIBLE);
			cache.btnGet.setVisibility(View.GONE);
			cache.btnPut.setVisibility(View.GONE);
		}
	}

	static class ViewHolder
	{
		public ImageView pic;
		public TextView name;
		public TextView describe;
		public TextView price;
		public Button btnBuy;
		public Button btnGet;
		public Button btnPut;
	}

	/**
	 * @param gpInfo
	 * @param putOrget
	 *            1 put , 2 get
	 */
	private void getSideView(Button btnDo, GoodsInfo gpInfo, int putOrget)
	{
		View v = LayoutInflater.from(context).inflate(
				R.layout.ac_select_side, null);
		Button btnLeft = (Button) v.findViewById(R.id.btnLeft);
		Button btnRigth = (Button) v.findViewById(R.id.btnRight);
		sideOnclick sideOnclick = new sideOnclick(gpInfo, putOrget);
		btnLeft.setOnClickListener(sideOnclick);
		btnRigth.setOnClickListener(sideOnclick);
		// The popup sits at the button's window y and 110 dp to its left, e.g. a button at x=400
		// on a 2.0 density screen gives x=400-220=180.
		int[] position = new int[2];
		btnDo.getLocationInWindow(position);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				position[0] - DisplayUtil.dip2px(context, 110), position[1]);
		v.setLayoutParams(params);
		// Clearing first keeps at most one chooser on screen, even if Put or Get is tapped again.
		re.removeAllViews();
		re.addView(v);
		// The six-argument constructor takes absolute pivot pixels, so the popup grows
		// horizontally from about its left edge over 100 ms; fillAfter keeps the full size.
		ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 1.0f, 1.0f,
				1.0f, 0.0f);
		scale.setDuration(100);
		scale.setFillAfter(true);
		v.startAnimation(scale);

		// Any touch on the overlay dismisses the popup; returning false leaves the touch
		// unconsumed so other views can still receive it.
		re.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				re.removeAllViews();
				return false;
			}
		});
	}

	/**
	 * Flower and fruit need a side and go through the chooser; xiang, zt, tea and rice are stored
	 * directly under their kind; any other kind does nothing.
	 */
	public void sidePut(String clickWitch, GoodsInfo gpInfo, Button btnDo)
	{
		if ("flower".equals(gpInfo.kind) || "fruit".equals(gpInfo.kind))
		{
			getSideView(btnDo, gpInfo, 1);
		} else if ("xiang".equals(gpInfo.kind))
		{
			GfSharePre
					.setGFSomthing(context, "xiang", gpInfo.image);
			Toast.makeText(context,
					context.getString(R.string.put_success), Toast.LENGTH_SHORT).show();
		} else if ("zt".equals(gpInfo.kind))
		{
			GfSharePre.setGFSomthing(context, "zt",
					gpInfo.image);
			Toast.makeText(context,
					context.getString(R.string.put_success), Toast.LENGTH_SHORT).show();
		} else if ("tea".equals(gpInfo.kind))
		{
			GfSharePre.setGFSomthing(context, "tea",
					gpInfo.image);
			Toast.makeText(context,
					context.getString(R.string.put_success), Toast.LENGTH_SHORT).show();
		} else if ("rice".equals(gpInfo.kind))
		{
			GfSharePre.setGFSomthing(context, "rice",
					gpInfo.image);
			Toast.makeText(context,
					context.getString(R.string.put_success), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Flower and fruit open the chooser in get mode; other kinds are cleared by their image value,
	 * but only if GfSharePre reports them as put.
	 */
	private void sideRemove(Button btnDo, GoodsInfo gpInfo)
	{
		if ("flower".equals(gpInfo.kind) || "fruit".equals(gpInfo.kind))
		{
			getSideView(btnDo, gpInfo, 2);

		} else
		{

			if (GfSharePre.isPut(context, gpInfo))
			{
				GfSharePre.removeByValue(context,
						gpInfo.image);
				Toast.makeText(context,
						context.getString(R.string.get_success),
						Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(context,
						context.getString(R.string.not_need_get),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Payment callbacks for one buy click; the two success paths refresh the list so playBtn swaps
	 * Buy for Get/Put.
	 */
	class OnpayEventImpl implements MoneyUI.OnPayEvent
	{
		private String clickWitch = "";
		private GoodsInfo gpInfo;
		private Button btnDo;

		public OnpayEventImpl(String clickWitch, GoodsInfo gpInfo, Button btnDo)
		{
			this.clickWitch = clickWitch;
			this.gpInfo = gpInfo;
			this.btnDo = btnDo;
		}

		@Override
		public void onRecharge()
		{
		}

		@Override
		public void onHasPay()
		{
			// 已经购买过的
			Toast.makeText(context,
					context.getString(R.string.alredy_buy_success), Toast.LENGTH_SHORT).show();
			notifyDataSetChanged();
		}

		@Override
		public void onPaySuccess()
		{
			Toast.makeText(context, context.getString(R.string.buy_success), Toast.LENGTH_SHORT)
					.show();
			notifyDataSetChanged();
		}

		@Override
		public void onPayError(String err)
		{
			// The error text from the payment flow is shown as is.
			Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel()
		{
		}

	}

	class MyOnclick implements View.OnClickListener
	{

		private GoodsInfo gpInfo;
		private Button btnDo;

		public MyOnclick(GoodsInfo gpInfo, Button btnDo)
		{
			this.gpInfo = gpInfo;
			this.btnDo = btnDo;
		}

		@Override
		public void onClick(View v)
		{
			// One listener class serves all three buttons and branches on the id of the clicked
			// view.
			switch (v.getId())
			{
			case R.id.buy_goods:
				// Buying requires a login; otherwise a login dialog is shown and nothing is
				// charged.
				if (UserLocal.IsLogin(context))
				{
					userInfo = UserLocal.ReadUser(context);
					MoneyUI.ShowInputPasswordDialog(userInfo.User,
							gpInfo.SKU, new OnpayEventImpl(
									clickWitch, gpInfo, btnDo), context);
				} else
				{
					MoneyUI.ShowToLoginDialog(context);
				}

				break;

			case R.id.get_goods:
				sideRemove(btnDo, gpInfo);
				// Refreshed right away; for flower and fruit this happens before a side is chosen,
				// and sideOnclick refreshes again afterwards.
				notifyDataSetChanged();
				break;
			case R.id.put_goods:
				sidePut(clickWitch, gpInfo, btnDo);
				notifyDataSetChanged();
				break;
			}
		}
	}

	private List<View> views = new ArrayList<View>();

	interface OnPutListner
	{
		void onPut();
	}

	/**
	 * Handles the chooser's left and right buttons; putOrGet set when the chooser was opened
	 * decides whether the chosen side is stored or cleared.
	 */
	class sideOnclick implements View.OnClickListener
	{
		private GoodsInfo gpInfo;
		private int putOrGet = 1;// 1 put ,2 get

		public sideOnclick(GoodsInfo gpInfo, int putOrGet)
		{
			this.gpInfo = gpInfo;
			this.putOrGet = putOrGet;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnLeft:
				if (putOrGet == 1)
				{
					// The left slot is the kind plus "1", e.g. "flower1"; the right slot uses "2".
					GfSharePre.setGFSomthing(context, gpInfo.kind + "1",
							gpInfo.image);
					Toast.makeText(
							context,
							context.getString(R.string.put_left_success), Toast.LENGTH_SHORT)
							.show();
				} else
				{
					// Clearing is done only if the left slot holds this item; otherwise the user
					// is told there is nothing to take back.
					if (GfSharePre.isPutLeft(context, gpInfo))
					{
						GfSharePre.removeSomthing(context, gpInfo.kind + "1");
						Toast.makeText(
								context,
								context.getString(R.string.get_left_success), Toast.LENGTH_SHORT)
								.show();
					} else
					{
						Toast.makeText(context,
								context.getString(R.string.not_need_get), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case R.id.btnRight:
				if (putOrGet == 1)
				{
					GfSharePre.setGFSomthing(context, gpInfo.kind + "2",
							gpInfo.image);
					Toast.makeText(
							context,
							context.getString(R.string.put_right_success), Toast.LENGTH_SHORT)
							.show();
				} else
				{
					if (GfSharePre.isPutRight(context, gpInfo))
					{
						GfSharePre.removeSomthing(context, gpInfo.kind + "2");
						Toast.makeText(
								context,
								context.getString(R.string.get_right_success),
								Toast.LENGTH_SHORT).show();
					} else
					{
						Toast.makeText(context,
								context.getString(R.string.not_need_get), Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;

			default:
				break;
			}
			// Runs for every click, including the default branch, so the list is refreshed and the
			// chooser closes whatever happened.
			notifyDataSetChanged();
			re.removeAllViews();
		}

	}
}
