/*
 * Covers one message from a match, from the notification it raises to deleting the conversation.
 * The @Before step registers two users, logs the first into the server and into chat, has the
 * second send a message, and keeps the single notification that results. openFromNotification
 * fires that notification's intent and stores the controller and host activity the tests use for
 * started screens and for lifecycle steps.
 */
package predictor.ui.lovematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import predictor.AppRunner;
import predictor.love.LoveMatchLocal;
import predictor.tw.ui.R;
import predictor.user.UserInfo;
import predictor.user.UserLocal;

/** A message from a match: its notification, the conversations tab, the chat, deleting it. */
@RunWith(AppRunner.class)
public class AcTabConversationTest {
	private Context c;
	private String me, other;
	private Notification notification;

	@Before
	public void messageArrives() throws Exception {
		c = RuntimeEnvironment.getApplication();
		me = LoveFixture.Name("me");
		other = LoveFixture.Name("him");
		// Register's second argument is the gender; the two users differ so they can be matched.
		LoveFixture.Register(me, 0, "1991-03-02 10:00", "");
		LoveFixture.Register(other, 1, "1990-05-12 08:00", "");
		LoveFixture.UploadPortrait(me);
		LoveFixture.LogIn(me, 0, "1991-03-02 10:00", c);
		// The chat login is asynchronous, so setup waits until the chat manager reports a
		// connection before the message is sent.
		EMChatManager.getInstance().login(me, "pw", new OnEmLogin(me, "pw", new Handler(Looper.getMainLooper()), c));
		LoveFixture.WaitFor(() -> EMChatManager.getInstance().isConnected());

		// A fresh message id and the current time make the message unique for this run.
		LoveFixture.Ask("/chat/send", "user", other, "password", "pw", "to", me, "id", LoveFixture.Name("m"), "time",
				String.valueOf(System.currentTimeMillis()), "text", "你好呀");
		NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for exactly one notification, so the first entry is the one for this message.
		LoveFixture.WaitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
		notification = shadowOf(manager).getAllNotifications().get(0);
		// The conversation must also reach the local list read with these arguments, which later
		// assertions use.
		LoveFixture.WaitFor(() -> LoveMatchLocal.ReadList(c, false, 2).size() > 0);
	}

	private ActivityController<AcMainLoveMatch> controller;
	private Activity host;

	/** The conversations tab, opened as the notification opens it. */
	private ListView openFromNotification() throws Exception {
		// The saved intent inside the notification's PendingIntent is what a tap on the
		// notification would launch.
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AcMainLoveMatch.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(AcMainLoveMatch.class, intent).setup();
		host = controller.get();
		AcTabConversation tab = (AcTabConversation) host.getFragmentManager().findFragmentByTag("AcTabConversation");
		// The tab loads asynchronously; it is ready once it is visible, has an adapter and shows
		// exactly the one conversation row.
		LoveFixture.WaitFor(() -> tab.isVisible && tab.adapter != null && ((ListView) tab.getView()).getChildCount() == 1);
		return (ListView) tab.getView();
	}

	@Test
	public void notificationOpensTheConversationWithItsUnreadMessage() throws Exception {
		assertEquals(other, shadowOf(notification).getContentTitle());
		assertEquals("你好呀", shadowOf(notification).getContentText());
		// The ticker joins sender and text with " : ", while the title and content carry them
		// separately.
		assertEquals(other + " : 你好呀", notification.tickerText);
		assertEquals(1, LoveMatchLocal.ReadList(c, false, 2).size());

		View row = openFromNotification().getChildAt(0);
		assertEquals(other, ((TextView) row.findViewById(R.id.tvUserName)).getText());
		assertEquals("1", ((TextView) row.findViewById(R.id.tvHowMany)).getText());
		assertEquals("你好呀", ((TextView) row.findViewById(R.id.tvLastMsg)).getText());
		// The host's own tvUnread badge agrees with the row's count of 1.
		assertEquals("1", ((TextView) host.findViewById(R.id.tvUnread)).getText());
	}

	/** A long press only opens the menu; a tap while the chat login fails shows why, and a later tap chats. */
	@Test
	public void aFailedChatLoginOpensNoChat() throws Exception {
		View row = openFromNotification().getChildAt(0);
		long down = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Holding ACTION_DOWN while the looper clock advances one second passes the long-press
		// timeout, which opens the menu dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Dialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu.isShowing());
		row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The UP after the long press must not count as a tap: the same dialog is still the latest
		// and no activity was started. peek leaves the queue untouched.
		assertSame(menu, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(null, shadowOf(host).peekNextStartedActivity());
		menu.dismiss();

		// Logging out and storing a wrong ChatPassword forces the next tap to log into chat again
		// and fail.
		EMChatManager.getInstance().logout();
		UserInfo info = UserLocal.ReadUser(c);
		info.ChatPassword = "wrong";
		UserLocal.WriteUser(info, c);
		row.performClick();
		// The toast joins the app's failure prefix with the chat server's error text.
		String fail = c.getString(R.string.contact_fail_reason) + "invalid user name or password(2)";
		LoveFixture.WaitFor(() -> ShadowToast.showedToast(fail));
		assertEquals(null, shadowOf(host).getNextStartedActivity());

		info.ChatPassword = "pw";
		UserLocal.WriteUser(info, c);
		row.performClick();
		LoveFixture.WaitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the intent that peek saw.
		assertEquals(ChatActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	/** A tap opens the chat; Back from it shows the reply as the last text and no unread count; a long press deletes. */
	@Test
	public void tapChatsAndLongPressDeletes() throws Exception {
		ListView list = openFromNotification();
		list.getChildAt(0).performClick();
		LoveFixture.WaitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("chat", intent.getStringExtra("from"));

		// Pausing and stopping the host stands for leaving it while the chat screen is on top;
		// restart and resume later return to it.
		controller.pause().stop();
		Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		// The chat layout is reached by position: the content root's first child, then its second
		// child, is the message list.
		ListView messages = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(other + "：你好呀", messages.getAdapter().getItem(0));
		// Opening the chat clears the unread count. The conversation is looked up by the
		// lower-cased user name.
		assertEquals(0, EMChatManager.getInstance().getConversation(other.toLowerCase()).getUnreadMsgCount());
		// The input row is the third child of the list's parent; its first child is the text field
		// and its second child is the send button.
		EditText text = (EditText) ((android.view.ViewGroup) ((android.view.ViewGroup) messages.getParent()).getChildAt(2)).getChildAt(0);
		text.setText("很高兴认识你");
		((android.view.ViewGroup) text.getParent()).getChildAt(1).performClick();
		// Waits until the other user's receive call ends with the encoded form of the sent text,
		// which shows that the reply reached the server.
		LoveFixture.WaitFor(() -> LoveFixture.Ask("/chat/receive", "user", other, "password", "pw").endsWith("%E5%BE%88%E9%AB%98%E5%85%B4%E8%AE%A4%E8%AF%86%E4%BD%A0"));
		chat.onBackPressed();
		controller.restart().resume();
		LoveFixture.WaitFor(() -> "很高兴认识你".equals(((TextView) list.getChildAt(0).findViewById(R.id.tvLastMsg)).getText().toString()));
		// With nothing unread the row keeps its unread view but makes it INVISIBLE.
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tvHowMany).getVisibility());

		list.getChildAt(0).performLongClick();
		// The first menu item deletes the conversation; the test waits for the adapter to empty,
		// then checks the toast and the local list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		LoveFixture.WaitFor(() -> list.getAdapter().getCount() == 0);
		assertTrue(ShadowToast.showedToast(other + c.getString(R.string.have_deleted)));
		assertTrue(LoveMatchLocal.ReadList(c, false, 2).isEmpty());
	}
}
