/*
 * Holds a balance and its records as returned by MoneyServer and read by SkuUtils and
 * AcMoneyHistory.
 */
package predictor.money;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户的易币余额与收支记录
 */
public class UserHistoryInfo {
	public int money;
	public List<Record> records = new ArrayList<Record>();

	public static class Record {
		public String sku;
		public String name;
		// 余额的变化，花费为负
		public int price;
		public Date date;
	}
}
