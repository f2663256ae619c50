package predictor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start example: does the host's part under Robolectric. With the stand-in server started (by
 * AppRunner), it launches the manifest's launcher activity, lets each screen hand over as on a
 * phone, then performs the steps of -Dsteps (separated by ';'):
 * tap:TEXT_OR_ID, hold:TEXT_OR_ID (long press), type:ID=TEXT, back, start:CLASS, wait:SECONDS.
 * After each step it prints the foreground screen, its visible texts and a new toast, and saves a screenshot
 * under target/launch/.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	private Application app;
	private int shot;
	private Toast lastToast;

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// as on a phone, the shared storage (ad and image caches) is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// as on a phone, the app's sound files play (Robolectric's player needs each one's length)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setComponent(new ComponentName(app, launcher.activityInfo.name));
		open(main, -1);
		settle(3);
		report("start");
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty())
				continue;
			perform(step);
			settle(1);
			if (stack.isEmpty()) {
				System.out.println("== " + step + " -> the app has closed");
				break;
			}
			report(step);
		}
	}

	private void perform(String step) throws Exception {
		int colon = step.indexOf(':');
		String verb = colon < 0 ? step : step.substring(0, colon);
		String arg = colon < 0 ? "" : step.substring(colon + 1);
		switch (verb) {
		case "tap":
			click(find(arg), false);
			break;
		case "hold":
			click(find(arg), true);
			break;
		case "type":
			String[] parts = arg.split("=", 2);
			((EditText) find(parts[0])).setText(parts[1]);
			break;
		case "back":
			back();
			break;
		case "start":
			open(new Intent().setClassName(app, arg), -1);
			break;
		case "wait":
			settle(Double.parseDouble(arg));
			break;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** Runs the main looper for about the given time, handing over to started screens and services. */
	private void settle(double seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		do {
			// the main looper's clock moves on with real time, so delayed posts run as on a phone
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null)
				startService(service);
			handOver();
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void handOver() {
		boolean changed = true;
		while (changed && !stack.isEmpty()) {
			changed = false;
			// each start is recorded twice, with and without its request code: take one, drop the other
			ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
			if (started != null) {
				shadowOf(app).getNextStartedActivity();
				open(started.intent, started.requestCode);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity activity = stack.get(i).get();
				if (activity.isFinishing()) {
					close(i);
					changed = true;
					break;
				}
			}
		}
	}

	private void open(Intent intent, int requestCode) {
		if (intent.getComponent() == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
				System.out.println("[host] outside intent: " + intent);
				return;
			}
			intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty() && !top().isFinishing())
				stack.get(stack.size() - 1).pause().stop();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.add(controller);
			requestCodes.add(requestCode);
			controller.setup();
		} catch (ClassNotFoundException e) {
			System.out.println("[host] no such screen: " + intent);
		}
	}

	private void close(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Activity finished = controller.get();
		ShadowActivity shadow = shadowOf(finished);
		controller.pause().stop().destroy();
		if (index > 0 && index == stack.size()) {
			ActivityController<? extends Activity> previous = stack.get(index - 1);
			if (requestCode >= 0)
				shadowOf(previous.get()).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
			previous.restart().resume();
		}
	}

	private void startService(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
			System.out.println("[host] started service " + type.getName());
		} catch (Exception e) {
			System.out.println("[host] service did not start: " + intent + " " + e);
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private void back() {
		List<View> roots = roots();
		View root = roots.get(roots.size() - 1);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (root != top().getWindow().getDecorView()) {
			root.dispatchKeyEvent(down);
			root.dispatchKeyEvent(up);
			return;
		}
		top().dispatchKeyEvent(down);
		top().dispatchKeyEvent(up);
	}

	/** The windows on screen, bottom first: the foreground activity's and those of its dialogs and popups. */
	@SuppressWarnings("unchecked")
	private List<View> roots() {
		try {
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object instance = global.getMethod("getInstance").invoke(null);
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			List<View> all = new ArrayList<View>((List<View>) views.get(instance));
			List<View> shown = new ArrayList<View>();
			// the screens below the foreground one, and their dialogs, are hidden on a phone
			Activity top = stack.isEmpty() ? null : top();
			if (top != null && top.getWindow().getDecorView().isShown())
				shown.add(top.getWindow().getDecorView());
			for (View view : all)
				if (view.isShown() && !shown.contains(view) && (top == null || owner(view) == top))
					shown.add(view);
			return shown;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Activity owner(View view) {
		Context context = view.getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity))
			context = ((ContextWrapper) context).getBaseContext();
		return context instanceof Activity ? (Activity) context : null;
	}

	private View find(String key) {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View found = find(roots.get(i), key);
			if (found != null)
				return found;
		}
		throw new IllegalArgumentException("nothing on screen is '" + key + "'");
	}

	private View find(View view, String key) {
		if (!onScreen(view))
			return null;
		if (view instanceof TextView && key.equals(String.valueOf(((TextView) view).getText()).trim()))
			return view;
		if (view.getContentDescription() != null && key.equals(view.getContentDescription().toString()))
			return view;
		if (view.getId() > 0) {
			try {
				if (key.equals(view.getResources().getResourceEntryName(view.getId())))
					return view;
			} catch (Exception ignored) {
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), key);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Shown, and not scrolled or paged out of its window. */
	private static boolean onScreen(View view) {
		return view.isShown() && view.getGlobalVisibleRect(new Rect());
	}

	/** Taps the view, or the nearest clickable view around it; a row of a list or grid taps as its item. */
	private void click(View view, boolean longPress) {
		View item = view;
		while (true) {
			if (longPress ? item.isLongClickable() : item.isClickable()) {
				press(item, longPress);
				return;
			}
			ViewParent parent = item.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(item);
				long id = list.getItemIdAtPosition(position);
				if (!longPress)
					list.performItemClick(item, position, id);
				else if (list.getOnItemLongClickListener() != null)
					list.getOnItemLongClickListener().onItemLongClick(list, item, position, id);
				return;
			}
			if (!(parent instanceof View)) {
				press(view, longPress);
				return;
			}
			item = (View) parent;
		}
	}

	private static void press(View view, boolean longPress) {
		if (longPress)
			view.performLongClick();
		else
			view.performClick();
	}

	private void report(String step) throws Exception {
		Activity activity = top();
		System.out.println("== " + step + " -> " + activity.getClass().getName());
		List<String> texts = new ArrayList<String>();
		for (View root : roots())
			texts(root, texts);
		System.out.println("   " + String.join(" | ", texts));
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast)
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		lastToast = toast;
		View decor = activity.getWindow().getDecorView();
		int width = Math.max(decor.getWidth(), 1), height = Math.max(decor.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		for (View root : roots()) {
			canvas.save();
			canvas.translate((width - root.getWidth()) / 2f, root == decor ? 0 : (height - root.getHeight()) / 2f);
			root.draw(canvas);
			canvas.restore();
		}
		File dir = new File("target/launch");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d.png", shot++));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot " + file);
	}

	private void texts(View view, List<String> into) {
		if (!onScreen(view))
			return;
		if (view instanceof TextView) {
			String text = String.valueOf(((TextView) view).getText()).trim();
			if (!text.isEmpty())
				into.add(text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				texts(group.getChildAt(i), into);
		}
	}
}
