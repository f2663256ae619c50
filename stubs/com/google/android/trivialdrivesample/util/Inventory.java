/*
 * Stand-in for Google Play in-app billing (see IabHelper): the purchases the user owns.
 */
package com.google.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/** null when the SKU is not owned */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
