package predictor.ui;

import android.content.Context;
import android.content.Intent;

public class AcWebView extends BaseActivity {

	public static void open(Context context, String url) {
		context.startActivity(new Intent(context, AcWebView.class).putExtra("url", url));
	}
}
