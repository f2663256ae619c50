/*
 * Runs an in-app purchase and credits the user's account afterwards. GPay stores the caller's
 * activity, amounts and handler in static fields, sets up an IabHelper and launches the purchase.
 * The purchase listener then consumes the item, tries the server recharge and reports the outcome
 * to the handler. The inventory and consume listeners chain together, so after a query the owned
 * ITEM_SKU purchase is consumed and can be bought again. All state is static, so a second GPay
 * call replaces the first call's values.
 */
package predictor.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.trivialdrivesample.util.IabHelper;
import com.google.android.trivialdrivesample.util.IabResult;
import com.google.android.trivialdrivesample.util.Inventory;
import com.google.android.trivialdrivesample.util.Purchase;

import predictor.money.MoneyServer;
import predictor.user.UserLocal;

public class GooglePay
{
	private static final String TAG = "google.pay";
	
	/**
	 * Request code passed to launchPurchaseFlow to identify the purchase screen's result.
	 */
	private static final int RC_REQUEST = 10001;        //Activity状态码,自定义
	
	private static String ITEM_SKU = "android.test.purchased"; // 自定义商品名称   SKU是识别商品的唯一性
	/**
	 * request, recharge, sum, handler and activity are set only by GPay and read by the purchase
	 * listener.
	 */
	private static int request;
	private static int recharge;
	private static int sum;
	private static Handler handler;
	private static Activity activity;
	
	private static final int RECHARGE_OK=0x02;
	private static final int RECHARGE_FAIL=0x03;

	private static IabHelper mHelper; // 操作辅助类

	private static void consumeItem()
	{
		// Starts the query; mReceivedInventoryListener then consumes the purchase.
		mHelper.queryInventoryAsync(mReceivedInventoryListener);
	}

	/**
	 * Sets up a new helper and, once it is ready, queries inventory so that any leftover purchase
	 * gets consumed.
	 */
	public static void init(Activity activity)
	{
		String base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
		
		mHelper = new IabHelper(activity, base64EncodedPublicKey); // 初始化操作辅助类
		// 异步注册
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
				if (!result.isSuccess())
				{
				  Log.d(TAG, "准备失败In-app Billing setup failed: " + result);
				}
				else
				{
				  Log.d(TAG, "已经准备好In-app Billing is set up OK");
				  mHelper.queryInventoryAsync(mReceivedInventoryListener); // 查询列表
				}
			}
		});
		
	}

	private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			int errorCode=0;
			Message msg=Message.obtain();
			if (result.isSuccess())
			{
				// Consumption runs asynchronously and does not wait for the recharge below.
				consumeItem();
				System.out.println("购买成功");
				// Makes up to five recharge attempts and stops at the first result of 1, which
				// sends RECHARGE_OK with sum as obj.
				for(int i=0;i<5;i++)
				{
					 errorCode = MoneyServer.Recharge(UserLocal.ReadUser(activity).User, recharge, request,activity);
					 if(errorCode==1)
					 {
						 msg.what=RECHARGE_OK;
						 msg.obj=sum;
						 handler.sendMessage(msg);
						 break;
					 }
				}	
				// Reached only when all five attempts failed; arg1 carries the last server code,
				// and arg2 9000 separates this case from a failed purchase.
				if(errorCode!=1)
				{
					msg.what=RECHARGE_FAIL;
					msg.arg1=errorCode;
					msg.arg2=9000;
					handler.sendMessage(msg);
				}
			}
			else
			{// 支付失败
				System.out.println("购买失败");
				msg.what=RECHARGE_FAIL;
				msg.arg1=errorCode;
				// 9001 marks a failed purchase; arg1 stays 0 because no recharge was tried.
				msg.arg2=9001;
				handler.sendMessage(msg);
			}
		}
	};

	private static IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			if(result.isFailure())
			{// Handle failure
				System.out.println("没有在库存中查出任何结果");
			}
			else
			{
				// Consuming the purchase lets the same item be bought again.
				mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU), mConsumeFinishedListener); // 将商品重置到可购买情况
				System.out.println("将商品重置到可购买情况");
			}
		}
	};

	private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
		  	if(result.isSuccess())
		  	{
			    System.out.println("重置正确");
		    }
			else
			{
			    System.out.println("重置出错");
		    }
		}
	};

	public static void GPay(Activity activity, String sku, int recharge, int rMoney,int sum, AcPayStyle.MyHandler handler)
	{
		GooglePay.activity = activity;
		GooglePay.recharge=recharge;
		GooglePay.request = rMoney;
		GooglePay.sum=sum;
		GooglePay.handler = handler;
		
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(activity, base64EncodedPublicKey); // 初始化操作辅助类
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
				// If setup fails, no purchase is launched and nothing is sent to the handler.
				if(!result.isSuccess())
				{
					Log.d(TAG, "准备失败In-app Billing setup failed: " + result);
				}
				else
				{
					Log.d(TAG, "已经准备好In-app Billing is set up OK");
				    mHelper.launchPurchaseFlow(GooglePay.activity, ITEM_SKU, RC_REQUEST, mPurchaseFinishedListener, "mypurchasetoken");
			    }
		    }
	    });
	}
}
