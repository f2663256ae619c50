/*
 * Test helpers that create users over HTTP, store a logged-in user in local storage, and run the
 * Robolectric main looper until a background condition holds. Ask builds a GET URL from a path and
 * name/value pairs and returns the body only on status 200. Register goes through Ask, and tests
 * also call Ask to read server lists. Register must come before UploadPortrait and LogIn for the
 * same name, because both send the password pw that Register sets. WaitFor is what tests call
 * after a click that starts background work.
 */
package predictor.ui.lovematch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.Callable;

import predictor.user.UserInfo;
import predictor.user.UserLocal;

/** Users on the stand-in server, a logged-in user, and waiting for background work. */
class LoveFixture {
	/**
	 * Shared by all callers and read and bumped only inside the synchronized Name, so two threads
	 * never get the same value.
	 */
	private static int count;

	/** A user name that no other test uses. */
	static synchronized String Name(String prefix) {
		// The nanosecond time modulo one million keeps the name short, and the counter breaks ties
		// within a run. For example, prefix a, a time ending in 123456789 and count 4 give
		// a456789_4.
		return prefix + System.nanoTime() % 1000000 + "_" + count++;
	}

	static String Ask(String path, String... params) throws Exception {
		// Paths that start with /chat go to the chat host, and every other path goes to the user
		// server on port 8997.
		StringBuilder url = new StringBuilder(path.startsWith("/chat") ? "http://chat.example" : "http://server.example:8997");
		url.append(path);
		// Parameters come as name/value pairs, and the condition i + 1 < length drops a trailing
		// name that has no value. Only the values are URL-encoded. The first pair is joined with
		// '?' and later pairs with '&'.
		for (int i = 0; i + 1 < params.length; i += 2)
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		// A status other than 200 gives null rather than an exception, so callers that need the
		// body must expect null.
		return connection.getResponseCode() == 200 ? Read(connection.getInputStream()) : null;
	}

	private static String Read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Copies 4096-byte chunks until read returns -1, then decodes the whole body as UTF-8 at
		// once, so a multibyte character split across two chunks still decodes intact.
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	/** Registers a user with a (lunar) birthday "yyyy-MM-dd HH:mm"; password "pw". */
	static void Register(String user, int gender, String birthday, String address) throws Exception {
		// The first request creates the account. The second sets gender, birthday and address on
		// it, so it repeats the same credentials.
		Ask("/User/Register.aspx", "user", user, "password", "pw");
		Ask("/User/Modify.aspx", "user", user, "password", "pw", "Gender", String.valueOf(gender), "Birthday", birthday,
				"Address", address);
	}

	static void UploadPortrait(String user) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://server.example:8997/User/UploadPortrait.aspx?user="
				+ user + "&password=pw").openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		OutputStream out = connection.getOutputStream();
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		// Reading the response code is what sends the three-byte body and waits for the reply. The
		// code itself is ignored.
		connection.getResponseCode();
	}

	/** Stores the user as logged in, as the login screen does. */
	static UserInfo LogIn(String user, int gender, String birthday, Context context) throws Exception {
		UserInfo info = new UserInfo();
		info.User = user;
		info.Password = "pw";
		// The chat credentials copy the account credentials, so a chat login uses the name and the
		// password pw that Register set.
		info.ChatUser = user;
		info.ChatPassword = "pw";
		info.Gender = gender;
		// The birthday must match yyyy-MM-dd HH:mm or parse throws. Locale.US keeps parsing
		// independent of the default locale.
		info.Birthday = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(birthday);
		UserLocal.WriteUser(info, context);
		UserLocal.WriteLogin(true, context);
		return info;
	}

	/** Runs the main looper (and its clock) until the condition holds, for at most ten seconds. */
	static void WaitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time, while idleFor advances the looper's simulated clock by
		// 100 ms on each pass. The 50 ms real sleep between passes gives background threads time
		// to post their results.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				if (condition.call())
					return;
			} catch (RuntimeException e) {
				if (System.currentTimeMillis() > end)
					throw e;
			}
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}
}
