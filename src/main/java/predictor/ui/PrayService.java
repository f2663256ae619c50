/*
 * Started-only service: onBind returns null, so clients cannot bind to it.
 */
package predictor.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 祈福服务，由启动页启动
 */
public class PrayService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
