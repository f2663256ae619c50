/*
 * Fetches the logged-in user's balance and history on a worker thread and stores it in info. It
 * then signals handler, which fills the balance text and the list on the main thread. Users who
 * are not logged in get the login dialog, and no request is made.
 */
package predictor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import predictor.money.MoneyServer;
import predictor.money.UserHistoryInfo;
import predictor.tw.ui.R;
import predictor.user.UserLocal;
import predictor.x.MoneyUI;

/**
 * 已登录用户的易币余额与收支记录
 */
public class AcMoneyHistory extends ActivityBase {
	/**
	 * Written by the worker thread before the message is sent, and read only by handler
	 * afterwards.
	 */
	private UserHistoryInfo info;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null result means the request failed; code 0's description is shown and the screen
			// stays empty.
			if (info == null) {
				Toast.makeText(AcMoneyHistory.this, MoneyUI.GetCodeDes(0, AcMoneyHistory.this), Toast.LENGTH_SHORT).show();
				return;
			}
			((TextView) findViewById(R.id.tvMoney)).setText(String.valueOf(info.money));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (UserHistoryInfo.Record record : info.records) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", record.name);
				// Positive amounts get a plus sign: 30 shows as "+30", while -10 and 0 show as
				// they are.
				map.put("price", (record.price > 0 ? "+" : "") + record.price);
				map.put("date", format.format(record.date));
				list.add(map);
			}
			((ListView) findViewById(R.id.lvHistory)).setAdapter(new SimpleAdapter(AcMoneyHistory.this, list,
					R.layout.item_money_history, new String[] { "name", "price", "date" },
					new int[] { R.id.tvName, R.id.tvPrice, R.id.tvDate }));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_money_history);
		if (!UserLocal.IsLogin(this)) {
			MoneyUI.ShowToLoginDialog(this);
			return;
		}
		final String user = UserLocal.ReadUser(this).User;
		new Thread() {
			@Override
			public void run() {
				// Requests the whole history, from time zero to now.
				info = MoneyServer.GetUserHistoryInfo(0, user, true, 0, -1, new Date(0), new Date(), AcMoneyHistory.this);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
