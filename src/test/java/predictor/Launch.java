package predictor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
 * phone (the camera and the gallery hand over a plain picture), with the phone's language of -Dlocale
 * (Robolectric qualifiers, e.g. zh-rTW), then performs the steps of -Dsteps (separated by ';'):
 * tap:TEXT_OR_ID, hold:TEXT_OR_ID (long press), type:ID=TEXT, scroll:TEXT_OR_ID, swipe:left|right|down,
 * wheel:ID=VALUE, back, start:CLASS, wait:SECONDS.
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
		// as on a phone, the language chosen in its settings
		if (System.getProperty("locale") != null)
			RuntimeEnvironment.setQualifiers("+" + System.getProperty("locale"));
		// as on a phone, the shared storage (ad and image caches) is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// as on a phone, the app's sound files play (Robolectric's player needs each one's length)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// as on a phone, the media store names the pictures that the camera and the gallery hand over
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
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
		case "scroll":
			// the scroll views around it move until it is in sight
			View view = find(arg, false);
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			break;
		case "swipe":
			swipe(arg);
			break;
		case "wheel":
			String[] wheel = arg.split("=", 2);
			turn((NumberPicker) find(wheel[0]), wheel[1]);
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
				if (requestCode >= 0)
					answerPhoto(intent, requestCode);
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

	/** The phone's camera and gallery: each hands over a plain picture. */
	private void answerPhoto(Intent intent, int requestCode) {
		try {
			Uri picture;
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
				picture = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				writePhoto(MediaStoreStandIn.path(picture));
			} else if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction())) {
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gallery.jpg");
				writePhoto(file.getPath());
				picture = MediaStoreStandIn.add(file.getPath());
			} else
				return;
			System.out.println("[host] answered with a picture");
			shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(picture));
		} catch (Exception e) {
			System.out.println("[host] no picture: " + e);
		}
	}

	private static void writePhoto(String path) throws Exception {
		new File(path).getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(70, 130, 180));
		FileOutputStream out = new FileOutputStream(path);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** The phone's media store: a content URI for each file scanned, and the file of each URI. */
	public static class MediaStoreStandIn extends ContentProvider {
		private static final List<String> files = new ArrayList<String>();

		static Uri add(String path) {
			files.add(path);
			return Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + files.size());
		}

		static String path(Uri uri) {
			return "file".equals(uri.getScheme()) ? uri.getPath() : files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(arg));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path(uri) });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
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

	/**
	 * A finger flings across the middle of the front window, right to left for swipe:left; for
	 * swipe:down it pulls the window down from near its top.
	 */
	private void swipe(String side) {
		List<View> roots = roots();
		View root = roots.get(roots.size() - 1);
		boolean pull = "down".equals(side);
		float width = root.getWidth(), height = root.getHeight();
		float from = pull ? width / 2 : width * ("left".equals(side) ? 0.8f : 0.2f), to = pull ? from : width - from;
		float top = height * (pull ? 0.25f : 0.5f), bottom = pull ? height * 0.85f : top;
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, from + (to - from) * i / 5,
					top + (bottom - top) * i / 5, 0);
			if (root != top().getWindow().getDecorView())
				root.dispatchTouchEvent(event);
			else
				top().dispatchTouchEvent(event);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Turns a wheel to the value it shows, one step at a time as a finger does, so that its listeners hear each step. */
	private static void turn(NumberPicker wheel, String value) throws Exception {
		String[] shown = wheel.getDisplayedValues();
		int target = wheel.getMinValue();
		while (target <= wheel.getMaxValue() && !(shown != null ? value.equals(shown[target - wheel.getMinValue()])
				: value.matches("\\d+") && Integer.parseInt(value) == target))
			target++;
		if (target > wheel.getMaxValue())
			throw new IllegalArgumentException("the wheel shows no '" + value + "'");
		Method step = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		step.setAccessible(true);
		while (wheel.getValue() != target)
			step.invoke(wheel, wheel.getValue() + (target > wheel.getValue() ? 1 : -1), true);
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
				if (view.isShown() && !shown.contains(view) && (top == null || owned(view, top)))
					shown.add(view);
			return shown;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A window of the activity: a dialog (its token is the activity's) or a popup over its window. */
	private static boolean owned(View root, Activity activity) {
		Object token = root.getLayoutParams() instanceof WindowManager.LayoutParams
				? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
		return token != null && (token == activity.getWindow().getAttributes().token
				|| token == activity.getWindow().getDecorView().getWindowToken());
	}

	private View find(String key) {
		return find(key, true);
	}

	/** The view with that text or id name, in sight or (inSight false) scrolled out of it. */
	private View find(String key, boolean inSight) {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			View found = find(roots.get(i), key, inSight);
			if (found != null)
				return found;
		}
		throw new IllegalArgumentException("nothing on screen is '" + key + "'");
	}

	private View find(View view, String key, boolean inSight) {
		if (inSight ? !onScreen(view) : !view.isShown())
			return null;
		if (view instanceof TextView) {
			String text = String.valueOf(((TextView) view).getText()).trim();
			if (key.equals(text) || java.util.Arrays.asList(text.split("\\s*\n\\s*")).contains(key))
				return view;
		}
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
				View found = find(group.getChildAt(i), key, inSight);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Shown, not faded out, and not scrolled or paged out of its window. */
	private static boolean onScreen(View view) {
		return view.isShown() && view.getAlpha() > 0 && view.getGlobalVisibleRect(new Rect());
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
			String text = String.valueOf(((TextView) view).getText()).trim().replaceAll("\\s*\n\\s*", " / ");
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
