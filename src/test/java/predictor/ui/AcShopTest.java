/*
 * Checks that AcShop loads the URL from its myUrl extra into the WebView, shows it in the address
 * field, and finishes when the close button is clicked.
 */
package predictor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import predictor.AppRunner;
import predictor.tw.ui.R;

@RunWith(AppRunner.class)
public class AcShopTest {

	@Test
	public void opensTheGivenPage() {
		// The same URL must reach both the WebView and the editable address bar.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcShop.class).putExtra("myUrl", "http://shop.example/item");
		Activity shop = Robolectric.buildActivity(AcShop.class, intent).setup().get();
		assertEquals("http://shop.example/item", shadowOf((WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("http://shop.example/item", ((EditText) shop.findViewById(R.id.tvShopAddress)).getText().toString());
		shop.findViewById(R.id.btnClose).performClick();
		assertTrue(shop.isFinishing());
	}
}
