/*
 * Robolectric tests of the new-matches tab of AcMainLoveMatch. They click each row's controls and
 * check the started activity, the toast, the local lists from LoveMatchLocal and the server lists
 * fetched through LoveFixture.Ask. Before each test, openMatches registers the logged-in user and
 * two candidates at the same address under fresh names, then open builds the activity and waits
 * until both candidates are listed. row finds a candidate's view from its index in tab.list. text
 * and tags read what a row, profile or detail screen shows, so that screens can be compared with
 * each other.
 */
package predictor.ui.lovematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import predictor.AppRunner;
import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.tw.ui.R;
import predictor.ui.AcLoveMatchDetail;
import predictor.ui.AcUserDetail;
import predictor.user.UserInfo;
import predictor.user.UserLocal;

/** The moves of a match in the new-matches tab: profile, details, collect, hello, chat, blacklist, delete. */
@RunWith(AppRunner.class)
public class UserMatchAdapterTest {
	private Context c;
	/**
	 * Fresh names from LoveFixture.Name in every test, so server data left by earlier runs never
	 * matches.
	 */
	private String place, me, first, second;
	private Activity host;
	private AcTabQianxian tab;

	@Before
	public void openMatches() throws Exception {
		c = RuntimeEnvironment.getApplication();
		// All three users register with this address, and rowOpensTheMatch expects it at the end
		// of the match reason.
		place = LoveFixture.Name("城");
		me = LoveFixture.Name("me");
		first = LoveFixture.Name("a");
		second = LoveFixture.Name("b");
		// The logged-in user has gender 0 and both candidates have gender 1.
		// portraitOpensTheProfile expects a candidate to be shown with the male string.
		LoveFixture.Register(me, 0, "1991-03-02 10:00", place);
		LoveFixture.Register(first, 1, "1990-05-12 08:00", place);
		LoveFixture.Register(second, 1, "1990-11-20 22:00", place);
		LoveFixture.UploadPortrait(me);
		// LogIn only writes local storage. It follows Register so that the stored password matches
		// the server account.
		LoveFixture.LogIn(me, 0, "1991-03-02 10:00", c);
		open();
	}

	private void open() throws Exception {
		// setup runs the activity through resume. Only after that is the tab fragment looked up by
		// its tag AcTabQianxian.
		host = Robolectric.buildActivity(AcMainLoveMatch.class).setup().get();
		tab = (AcTabQianxian) host.getFragmentManager().findFragmentByTag("AcTabQianxian");
		// tab.list is filled in the background. The null check comes first so that listed never
		// scans a null list.
		LoveFixture.WaitFor(() -> tab.list != null && listed(tab.list, first) && listed(tab.list, second));
	}

	/** The row that shows the user. */
	private View row(String user) {
		// i is an adapter position. Subtracting the first visible position turns it into a child
		// index, so only rows that are laid out can be found, and getChildAt gives null for a row
		// off screen.
		ListView list = tab.lvUserList.getRefreshableView();
		for (int i = 0; i < tab.list.size(); i++)
			if (tab.list.get(i).userInfo.User.equals(user))
				return list.getChildAt(i - list.getFirstVisiblePosition());
		throw new AssertionError(user + " not listed");
	}

	private boolean listed(List<LoveMatchInfo> list, String user) {
		for (LoveMatchInfo info : list)
			if (info.userInfo.User.equals(user))
				return true;
		return false;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Each tag text is followed by a space, so two screens with the same tags in the same order
	 * give equal strings. A row with no tags gives an empty string, which portraitOpensTheProfile
	 * rules out before comparing.
	 */
	private static String tags(View root) {
		LinearLayout tags = (LinearLayout) root.findViewById(R.id.llTags);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < tags.getChildCount(); i++)
			s.append(((TextView) tags.getChildAt(i)).getText()).append(' ');
		return s.toString();
	}

	@Test
	public void portraitOpensTheProfile() throws Exception {
		View row = row(first);
		row.findViewById(R.id.userPortrait).performClick();
		// getNextStartedActivity removes the intent from the queue, and the test then uses it to
		// build the real profile screen.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(AcUserInfo.class.getName(), intent.getComponent().getClassName());
		View profile = Robolectric.buildActivity(AcUserInfo.class, intent).setup().get().findViewById(android.R.id.content);
		assertEquals(first, text(profile, R.id.tvUserName));
		assertEquals(c.getString(R.string.male), text(profile, R.id.tvGender));
		// Age is compared between row and profile rather than against a computed value, so the
		// test does not depend on the current date.
		assertEquals(text(row, R.id.tvAge), text(profile, R.id.tvAge));
		assertFalse(tags(row).isEmpty());
		assertEquals(tags(row), tags(profile));
	}

	@Test
	public void rowOpensTheMatch() throws Exception {
		row(first).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(AcLoveMatchDetail.class.getName(), intent.getComponent().getClassName());
		View detail = Robolectric.buildActivity(AcLoveMatchDetail.class, intent).setup().get().findViewById(android.R.id.content);
		// The match passed in the extra is read back so that the shown add time can be checked
		// against its addTime formatted as yyyy-MM-dd HH:mm.
		LoveMatchInfo match = (LoveMatchInfo) intent.getSerializableExtra("loveMatchInfo");
		assertEquals(first, text(detail, R.id.tvUserName));
		assertEquals(text(row(first), R.id.tvMark), text(detail, R.id.tvMark));
		// Only the end of the reason is checked: a fixed text followed by the address all three
		// users registered with.
		assertTrue(text(detail, R.id.tvReason).endsWith("同在" + place));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(match.addTime), text(detail, R.id.tvAddTime));
		assertEquals(tags(row(first)), tags(detail));
	}

	@Test
	public void collectMovesTheMatchToTheCollectTab() throws Exception {
		row(first).findViewById(R.id.cbCollect).performClick();
		// A collected match leaves tab.list and shows up both in the local list read with flag 1
		// and in the server list fetched with Flag 1.
		LoveFixture.WaitFor(() -> !listed(tab.list, first));
		assertEquals("\"" + first + "\"" + c.getString(R.string.collect_suc), ShadowToast.getTextOfLatestToast());
		assertTrue(listed(LoveMatchLocal.ReadList(c, false, 1), first));
		assertTrue(LoveFixture.Ask("/XmlSource/GetLoveMatchList.aspx", "User", me, "Flag", "1").contains(first));

		host.findViewById(R.id.btnCollect).performClick();
		final AcTabCollect collect = (AcTabCollect) host.getFragmentManager().findFragmentByTag("AcTabCollect");
		// The collect tab loads its list in the background, and its ListView gets children only
		// after a layout pass, so there are two waits.
		LoveFixture.WaitFor(() -> collect.list != null && listed(collect.list, first));
		ListView list = (ListView) collect.getView().findViewById(R.id.lvUserList);
		LoveFixture.WaitFor(() -> list.getChildCount() == 1);
		// The collect control on the only row undoes the collect. It empties the tab's list and
		// removes the user from both stored lists.
		list.getChildAt(0).findViewById(R.id.llCollect).performClick();
		LoveFixture.WaitFor(() -> collect.list.isEmpty());
		assertEquals(c.getString(R.string.collect_cancel), ShadowToast.getTextOfLatestToast());
		assertFalse(listed(LoveMatchLocal.ReadList(c, false, 1), first));
		assertFalse(LoveFixture.Ask("/XmlSource/GetLoveMatchList.aspx", "User", me, "Flag", "1").contains(first));
	}

	/** Once per user and account: after a logout, another account greets the same user. */
	@Test
	public void helloIsSentOncePerUser() throws Exception {
		row(first).findViewById(R.id.llHello).performClick();
		LoveFixture.WaitFor(() -> listed(LoveMatchLocal.ReadList(c, false, 2), first));
		assertEquals(String.format(c.getString(R.string.say_hello), first), ShadowToast.getTextOfLatestToast());
		assertTrue(AcTabConversation.isChange);
		// The greeted user's inbox is fetched from the chat service. Its reply must begin with its
		// own first tab-separated field, then the lower-cased logged-in name, which shows the
		// greeting came from that user.
		String inbox = LoveFixture.Ask("/chat/receive", "user", first, "password", "pw");
		assertTrue(inbox, inbox.startsWith(inbox.split("\t")[0] + "\t" + me.toLowerCase() + "\t"));
		assertTrue(LoveFixture.Ask("/XmlSource/GetLoveMatchList.aspx", "User", me, "Flag", "0").contains(first));

		// A second hello to the same user shows the already-greeted toast. The inbox stays empty
		// and the local list keeps one entry.
		row(first).findViewById(R.id.llHello).performClick();
		LoveFixture.WaitFor(() -> ShadowToast.getTextOfLatestToast().equals(String.format(c.getString(R.string.alredy_say_hello), first)));
		// A short real pause gives a stray second message time to reach the chat service before
		// the inbox is checked.
		Thread.sleep(300);
		assertEquals("", LoveFixture.Ask("/chat/receive", "user", first, "password", "pw"));
		assertEquals(1, LoveMatchLocal.ReadList(c, false, 2).size());

		// After Logout, a new account at the same address logs in and open rebuilds the tab. Its
		// hello to the same user succeeds, so the once-only rule depends on the account as well as
		// the greeted user.
		AcUserDetail.Logout(me, c);
		String amy = LoveFixture.Name("amy");
		LoveFixture.Register(amy, 0, "1991-03-02 10:00", place);
		LoveFixture.UploadPortrait(amy);
		LoveFixture.LogIn(amy, 0, "1991-03-02 10:00", c);
		open();
		row(first).findViewById(R.id.llHello).performClick();
		LoveFixture.WaitFor(() -> listed(LoveMatchLocal.ReadList(c, false, 2), first));
		assertEquals(String.format(c.getString(R.string.say_hello), first), ShadowToast.getTextOfLatestToast());
	}

	/** Each contact logs in to chat afresh (the chat was left in between), and still opens the chat. */
	@Test
	public void eachChatOpensTheChatScreen() throws Exception {
		for (String user : new String[] { first, second }) {
			// Logging out of chat before each click makes the chat control log in again before it
			// starts ChatActivity.
			EMChatManager.getInstance().logout();
			row(user).findViewById(R.id.llChat).performClick();
			// peekNextStartedActivity leaves the intent queued for the next line.
			// getNextStartedActivity then removes it, so the next pass of the loop sees only its
			// own intent.
			LoveFixture.WaitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
			Intent chat = shadowOf(host).getNextStartedActivity();
			assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
			// The chat id is the user name in lower case, and from marks the chat as opened from
			// this tab.
			assertEquals(user.toLowerCase(), chat.getStringExtra("userId"));
			assertEquals("qianxian", chat.getStringExtra("from"));
		}
		assertTrue(EMChatManager.getInstance().isConnected());
	}

	/** A chat login that fails (the stored chat password is wrong) shows why and opens no chat. */
	@Test
	public void aFailedChatLoginOpensNoChat() throws Exception {
		// Only the locally stored chat password changes while the server keeps pw, so the chat
		// login is refused.
		UserInfo info = UserLocal.ReadUser(c);
		info.ChatPassword = "wrong";
		UserLocal.WriteUser(info, c);
		row(first).findViewById(R.id.llChat).performClick();
		String fail = c.getString(R.string.contact_fail_reason);
		LoveFixture.WaitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(fail));
		// getNextStartedActivity returns null because no activity was started.
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	/** As the first chat action after logging in. */
	@Test
	public void blacklistRemovesTheMatchAndItsMessages() throws Exception {
		// The test depends on there being no chat connection yet, so blacklisting must log in to
		// chat itself.
		assertFalse(EMChatManager.getInstance().isConnected());
		row(first).findViewById(R.id.btnMore).performClick();
		// Item 1 of the more dialog blacklists, while deleteRemovesTheMatchForGood uses item 0 to
		// delete.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		LoveFixture.WaitFor(() -> !listed(tab.list, first));
		assertEquals(c.getString(R.string.move_to_black_list_ok), ShadowToast.getTextOfLatestToast());
		// After blacklisting, the user is in the list read with true and flag 3 but not in the one
		// read with false and flag 3.
		assertTrue(listed(LoveMatchLocal.ReadList(c, true, 3), first));
		assertFalse(listed(LoveMatchLocal.ReadList(c, false, 3), first));
		// The blacklisted user sends a message to the logged-in user through the chat service.
		// After 1.5 s of real time the conversation still has no last message.
		assertEquals("ok", LoveFixture.Ask("/chat/send", "user", first, "password", "pw", "to", me, "id", "m1", "time", "1", "text", "hi"));
		Thread.sleep(1500);
		assertNull(EMChatManager.getInstance().getConversation(first.toLowerCase()).getLastMessage());
	}

	@Test
	public void deleteRemovesTheMatchForGood() throws Exception {
		row(second).findViewById(R.id.btnMore).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		LoveFixture.WaitFor(() -> !listed(tab.list, second));
		assertEquals(second + c.getString(R.string.have_deleted), ShadowToast.getTextOfLatestToast());
		assertFalse(listed(LoveMatchLocal.ReadList(c, false, 3), second));
		// The server's match fetch for the logged-in user, with Count 100 and an empty Except, no
		// longer returns the deleted user.
		assertFalse(LoveFixture.Ask("/XmlSource/GetLoveMatch.aspx", "User", me, "Count", "100", "Except", "").contains(second));
	}
}
