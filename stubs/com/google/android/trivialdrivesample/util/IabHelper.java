/*
 * Stand-in for the Google Play in-app billing helper (billing is a service that is not rebuilt):
 * the billing service is never available here, so setup, inventory and consume calls report
 * BILLING_UNAVAILABLE, a purchase flow throws as on a helper that is not set up, and nothing is
 * ever bought.
 */
package com.google.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private static IabResult Unavailable() {
		return new IabResult(IabResult.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(Unavailable());
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		throw new IllegalStateException("IAB helper is not set up.");
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(Unavailable(), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, Unavailable());
	}

	public void dispose() {
	}
}
