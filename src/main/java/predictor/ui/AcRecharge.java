/*
 * Recharge screen. A background thread fetches the recharge types, and MyHandler turns the result
 * into either one button per type or a failure view. A button opens a payment-method popup whose
 * OnClick copies that type's values into the activity fields arechargeID, arequestMoney, ades and
 * asumAppMoney; the Alipay thread and the Google purchase listener read these later. After a
 * payment succeeds, the server recharge is tried up to five times. The outcome is posted to
 * MyHandler, which shows a toast and sets RESULT_OK on success.
 */
package predictor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.trivialdrivesample.util.IabHelper;
import com.google.android.trivialdrivesample.util.IabHelper.OnIabSetupFinishedListener;
import com.google.android.trivialdrivesample.util.IabResult;
import com.google.android.trivialdrivesample.util.Inventory;
import com.google.android.trivialdrivesample.util.Purchase;

import java.util.List;

import predictor.money.MoneyServer;
import predictor.money.RechargeTypeInfo;
import predictor.pay.AlipayUtils;
import predictor.pay.StateCodeUtils;
import predictor.tw.ui.R;
import predictor.ui.wxpay.WxPay;
import predictor.user.UserInfo;
import predictor.user.UserLocal;
import predictor.utilies.Translation;
import predictor.x.MoneyUI;

/**
 * 充值
 * 
 * 
 */
public class AcRecharge extends ActivityBase {

	private LinearLayout llRecharge;
	private List<RechargeTypeInfo> list;
	private RelativeLayout rlLoading;
	private TextView tvLoading;
	private ProgressBar pbLoading;
	private MyHandler handler;
	private UserInfo userInfo;
	private TextView tvContact;
	private PopupWindow payStylePop;
	private int arechargeID;
	private int arequestMoney = 0; // 原价
	private String ades = "";
	private int asumAppMoney;
	private AlertDialog dialog;
	/**
	 * Message codes for MyHandler: the first two report loading the recharge types, the last two
	 * the result of a payment and recharge.
	 */
	private final int LOAD_PAY_OK = 1;
	private final int LOAD_PAY_FAIL = 0;
	private final int RECHARGE_OK = 2;
	private final int RECHARGE_FAIL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_recharge);
		// 0 equals RESULT_CANCELED, so the caller sees a cancel unless MyHandler later sets
		// RESULT_OK after a recharge.
		setResult(0);
		// Created on the main thread, so messages posted from worker threads are handled where
		// views may be touched.
		handler = new MyHandler();
		userInfo = UserLocal.ReadUser(this);
		InitView();
		context = this;
		TitleUtil.addBackBtn(this);
	}

	public void InitView() {
		llRecharge = (LinearLayout) findViewById(R.id.llRecharge);
		rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		tvLoading = (TextView) findViewById(R.id.tvLoading);
		tvContact = (TextView) findViewById(R.id.tvContact);
		ShowLoading();
		// The network call runs off the main thread; list is written here and read by ShowHistory
		// only after LOAD_PAY_OK arrives.
		new Thread() {
			@Override
			public void run() {
				list = MoneyServer.getAllRechargeType(AcRecharge.this);
				if (list != null) {
					handler.sendEmptyMessage(LOAD_PAY_OK);
				} else {
					handler.sendEmptyMessage(LOAD_PAY_FAIL);
				}
			}
		}.start();
	}

	public void ShowFail() {
		rlLoading.setVisibility(View.VISIBLE);
		llRecharge.setVisibility(View.INVISIBLE);
		tvLoading.setText(R.string.loading_recharge_fail);
		pbLoading.setVisibility(View.INVISIBLE);
	}

	public void ShowLoading() {
		rlLoading.setVisibility(View.VISIBLE);
		llRecharge.setVisibility(View.INVISIBLE);
	}

	public void ShowHistory() {
		tvContact.setVisibility(View.VISIBLE);
		llRecharge.setVisibility(View.VISIBLE);
		rlLoading.setVisibility(View.INVISIBLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The i-th recharge type is paired with the i-th of these four product IDs.
		String[] skus = { "recharge_12", "recharge_25", "recharge_50",
				"recharge_108" };
		float d = getResources().getDisplayMetrics().density;
		for (int i = 0; i < list.size(); i++) {
			LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.CENTER_HORIZONTAL;
			p.topMargin = (int) (20 * d);
			Button btn = (Button) inflater.inflate(R.layout.recharge_button,
					null);
			// App money is price times ratio plus bonus; for example, 12 with ratio 10 and present
			// 5 gives 125.
			int sumAppMoney = list.get(i).requestMoney * list.get(i).ratio
					+ list.get(i).present;
			String des = String.format(getString(R.string.recharge_type),
					String.valueOf(list.get(i).requestMoney),
					String.valueOf(sumAppMoney));
			btn.setText(des);
			btn.setOnClickListener(new OnclickOpenPayStyle(list.get(i).typeID,
					list.get(i).requestMoney, des, sumAppMoney, skus[i]));
			llRecharge.addView(btn, p);
		}
	}

	/**
	 * 打开支付方式
	 * 
	 * 
	 */
	class OnclickOpenPayStyle implements OnClickListener {
		private int rechargeID;
		private int requestMoney = 0;
		private String des = "";
		private String sku = "";
		private int sumAppMoney;

		/**
		 * Captures one type's values so each button opens the popup for its own type.
		 */
		public OnclickOpenPayStyle(final int rechargeID,
				final int requestMoney, final String des,
				final int sumAppMoney, final String sku) {
			super();
			this.rechargeID = rechargeID;
			this.requestMoney = requestMoney;
			this.des = des;
			this.sumAppMoney = sumAppMoney;
			this.sku = sku;
		}

		@Override
		public void onClick(View v) {
			// Rebinds the payment options to this button's values before toggling the popup.
			initPopWindow(rechargeID, requestMoney, des, sumAppMoney, sku);
			if (payStylePop.isShowing()) {
				payStylePop.dismiss();
			} else {
				payStylePop.showAtLocation((View) findViewById(R.id.rlParent),
						Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * 点击支付方式
	 * 
	 * 
	 */
	public class OnClick implements OnClickListener {
		/**
		 * 
		 * @param rechargeID
		 *            充值ID
		 * @param requestMoney
		 *            人民币
		 * @param des
		 *            充值描述
		 * @param sumAppMoney
		 *            总共二呗
		 * @param sku
		 *            谷歌
		 */
		public OnClick(int rechargeID, int requestMoney, String des,
				int sumAppMoney, String sku) {
			// Writes into the activity's fields rather than its own, so the most recently built
			// OnClick decides what the next payment uses.
			arechargeID = rechargeID;
			arequestMoney = requestMoney;
			ades = des;
			asumAppMoney = sumAppMoney;
			ITEM_SKU = sku;
		}

		@Override
		public void onClick(View v) {
			payStylePop.dismiss();
			switch (v.getId()) {
			case R.id.llZfb:
				zfbPay();
				break;
			case R.id.llWx:
				try {
					// The amount is passed times 100; for example, 12 becomes 1200.
					WxPay.instance().pay(AcRecharge.this, ades,
							arequestMoney * 100, arechargeID, asumAppMoney);
				} catch (Exception e) {
					Toast.makeText(AcRecharge.this, "网络连接失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.llGoogle:
				try {
					// RC_REQUEST tags the purchase, so onActivityResult can hand the result back
					// to mHelper.
					mHelper.launchPurchaseFlow(AcRecharge.this, ITEM_SKU,
							RC_REQUEST, mPurchaseFinishedListener,
							"mypurchasetoken");
				} catch (IllegalStateException e) {
					Toast.makeText(AcRecharge.this, "谷歌服务框架",
							Toast.LENGTH_SHORT).show();

				}
				break;
			default:
				break;
			}
		}

		/**
		 * Alipay runs on a worker thread; AlipayUtils.Pay returns a state code, and 9000 is the
		 * only code this code treats as paid.
		 */
		private void zfbPay() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					AlipayUtils.Product p = new AlipayUtils.Product();
					p.subject = ades;
					p.body = ades;
					p.price = String.valueOf(arequestMoney);
					int payStateCode = AlipayUtils.Pay(p, handler,
							AcRecharge.this);
					// One Message is sent at most once on each path: after RECHARGE_OK is sent,
					// moneyState is 1, so the failure send is skipped.
					Message msg = Message.obtain();
					int moneyState = 0;
					if (payStateCode == 9000) {
						// Up to five server attempts; a result of 1 means the recharge was
						// recorded.
						for (int i = 0; i < 5; i++) {
							moneyState = MoneyServer.Recharge(userInfo.User,
									arechargeID, arequestMoney,
									AcRecharge.this);
							if (moneyState == 1) {
								msg.what = RECHARGE_OK;
								msg.obj = asumAppMoney;
								handler.sendMessage(msg);
								break;
							}
						}
						if (moneyState != 1) {
							msg.what = RECHARGE_FAIL;
							// arg1 carries the server code and arg2 the payment code, so MyHandler
							// can tell a failed payment (arg2 other than 9000) from a payment
							// whose recharge was not recorded.
							msg.arg1 = moneyState;
							msg.arg2 = payStateCode;
							handler.sendMessage(msg);
						}
					} else {
						msg.what = RECHARGE_FAIL;
						msg.arg1 = moneyState;
						msg.arg2 = payStateCode;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	public class MyHandler extends Handler {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == LOAD_PAY_OK) {
				ShowHistory();
			} else if (msg.what == LOAD_PAY_FAIL) {
				ShowFail();
			} else if (msg.what == RECHARGE_OK) {
				String des = String.format(
						getString(R.string.rmb_get_money_success),
						msg.obj.toString());
				MoneyUI.ShowImageToast(des, R.drawable.fate_time_money,
						AcRecharge.this);
				MoneyUI.PlayGetMoneySound(AcRecharge.this);
				setResult(RESULT_OK);
			} else if (msg.what == RECHARGE_FAIL) {
				// A payment code other than 9000 is shown by its description, converted to
				// traditional characters when that mode is on; nothing is shown when no
				// description exists.
				if (msg.arg2 != 9000) {
					String des = StateCodeUtils.getDes(msg.arg2);
					if (des != null) {
						if (CommonData.isTrandition()) {
							des = Translation.ToTradition(des);
						}
						Toast.makeText(AcRecharge.this, des, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// The payment succeeded but every recharge attempt failed; the server code in
					// arg1 supplies the reason.
					String s = getString(R.string.rmb_get_money_fail)
							+ MoneyUI.GetCodeDes(msg.arg1, AcRecharge.this);// 兑换失败原因
					Toast.makeText(AcRecharge.this, s, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * 初始化支付方式
	 * 
	 * @param aRechargeID
	 */
	private void initPopWindow(int aRechargeID, int aRequestMoney,
			String aDes, int aSumAppMoney, String sku) {
		View v = getLayoutInflater().inflate(R.layout.choose_pay_style, null);
		// The popup is built only on the first call and reused afterwards.
		if (payStylePop == null) {
			payStylePop = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			payStylePop.setBackgroundDrawable(new BitmapDrawable());
			payStylePop.setFocusable(true);
			payStylePop.setOutsideTouchable(true);
		}
		OnClick onclick = new OnClick(aRechargeID, aRequestMoney, aDes,
				aSumAppMoney, sku);
		v.findViewById(R.id.llZfb).setOnClickListener(onclick);
		v.findViewById(R.id.llWx).setOnClickListener(onclick);
		v.findViewById(R.id.llGoogle).setOnClickListener(onclick);
		// The Google option is hidden on every call, so the popup offers only Alipay and WeChat
		// Pay.
		v.findViewById(R.id.llGoogle).setVisibility(View.GONE);
	}

	// 购买完成回调：成功则重置商品并向服务器充值，最多尝试5次
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Message msg = Message.obtain();
			int moneyState = 0;
			if (result.isSuccess()) {
				// Consumption starts asynchronously and is not awaited; the recharge loop below
				// runs right away.
				consumeItem();
				System.out.println("购买成功");
				for (int i = 0; i < 5; i++) {
					moneyState = MoneyServer.Recharge(UserLocal.ReadUser(
							AcRecharge.this).User, arechargeID, arequestMoney,
							AcRecharge.this);
					if (moneyState == 1) {
						msg.what = RECHARGE_OK;
						msg.obj = asumAppMoney;
						handler.sendMessage(msg);
						break;
					}
				}
				if (moneyState != 1) {
					msg.what = RECHARGE_FAIL;
					msg.arg1 = moneyState;
					// 9000 here makes MyHandler report the server failure rather than a payment
					// error.
					msg.arg2 = 9000;
					handler.sendMessage(msg);
				}
			} else {
				System.out.println("购买失败");
				msg.what = RECHARGE_FAIL;
				msg.arg1 = moneyState;
				// 9001 routes a failed Google purchase to StateCodeUtils for its description.
				msg.arg2 = 9001;
				handler.sendMessage(msg);
			}
		}
	};

	// --------------------------谷歌支付-----------------------------------------
	public static Context context;
	private final int RC_REQUEST = 10001; // 唯一请求标识符。监听器的这一结果
	private String ITEM_SKU = "android.test.purchased"; // googl购买商品一个ID.

	private IabHelper mHelper; // 用于调用帮手类。帮助类提供了异步方法调用Google Play Billing.

	/**
	 * Releases the billing helper and clears it, so onActivityResult stops forwarding to it.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	/**
	 * Builds mHelper and starts its asynchronous setup; the listener only logs whether setup
	 * succeeded.
	 */
	private void Googleinit(Activity a) {
		// Google play的公共密钥(base64编码)
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// 创建帮助类。
		mHelper = new IabHelper(a, base64EncodedPublicKey);

		// 初始化库。将开始一个监听器，在初始化完成后运行。
		mHelper.startSetup(new OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					System.out.println("准备失败In-app Billing setup failed: "
							+ result);
				} else {
					System.out.println("已经准备好In-app Billing is set up OK");
				}

			}
		});
	}

	/**
	 * Results the billing helper handles stop there; all others, or every result when no helper
	 * exists, go to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 传递到订单辅助函数处理
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Queries the inventory first, because consuming needs the Purchase object for ITEM_SKU.
	 */
	private void consumeItem() {
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	// 查询库存完成后，将已购买的商品重置为可购买
	private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (result.isFailure()) {
				System.out.println("没有在库存中查出任何结果");

			} else {
				// Consuming the purchase lets the same product ID be bought again.
				mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU),
						mConsumeFinishedListener);
				System.out.println("将商品重置到可购买情况");
			}
		}
	};
	// (1)创建一个回调函数，该回调函数将执行重置。
	// (2)判断是否重置成功
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				System.out.println("重置正确");
			} else {
				System.out.println("重置出错");
			}
		}
	};

}
