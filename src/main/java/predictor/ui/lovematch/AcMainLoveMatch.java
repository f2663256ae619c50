/*
 * Hosts three tab fragments, AcTabQianxian, AcTabConversation and AcTabCollect, in one container
 * and switches between them by showing one and hiding the others. onCreate adds all three at once
 * and wires each button to ShowTab. onPostCreate then picks the first tab: the conversation tab
 * when the launch intent looks like a chat or notification launch, otherwise tab 0. ShowTab sends
 * setUserVisibleHint to the tabs, so each tab loads lazily through BaseFragment when it is shown.
 * A receiver for new chat messages and onResume both refresh the unread badge, and when the
 * conversation tab is current they re-send its visible hint.
 */
package predictor.ui.lovematch;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

import predictor.love.LoveMatchInfo;
import predictor.love.LoveMatchLocal;
import predictor.tw.ui.R;
import predictor.ui.ActivityBase;

/**
 * 月老红线：牵线、对话与收藏三个标签页
 */
public class AcMainLoveMatch extends ActivityBase {
	/**
	 * Value 2 has two uses: it is the chatType extra that opens the conversation tab, and it is
	 * the third argument to LoveMatchLocal.ReadList when counting unread messages.
	 */
	private static final int CHAT = 2;
	private BaseFragment[] tabs;
	private TextView[] tabButtons;
	private TextView tvUnread;
	/**
	 * Index of the visible tab, or -1 until the first ShowTab. While it is -1, ShowTab has no
	 * previous tab to hide and the current == 1 checks are false.
	 */
	private int current = -1;
	/**
	 * Same instance as tabs[1], kept in its own field so the receiver and onResume can reach it
	 * without a cast.
	 */
	private AcTabConversation conversation;

	private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Marks conversation data as changed in a static flag. If that tab is showing,
			// re-sending the visible hint reruns its load through BaseFragment straight away.
			AcTabConversation.isChange = true;
			if (current == 1)
				conversation.setUserVisibleHint(true);
			ShowUnread();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main_love_match);
		tvUnread = (TextView) findViewById(R.id.tvUnread);
		// The conversation tab reports when it becomes visible, and the badge is recomputed then.
		conversation = new AcTabConversation().setOnVisibleListner(new AcTabConversation.OnVisibleListner() {
			@Override
			public void onVisible() {
				ShowUnread();
			}
		});
		// Keep this order: indexes 0, 1 and 2 must line up with tabButtons, with onPostCreate
		// choosing 1 for chat, and with the cast of tabs[0] in onActivityResult.
		tabs = new BaseFragment[] { new AcTabQianxian(), conversation, new AcTabCollect() };
		tabButtons = new TextView[] { (TextView) findViewById(R.id.btnQianxian), (TextView) findViewById(R.id.btnConversation),
				(TextView) findViewById(R.id.btnCollect) };
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			transaction.add(R.id.flContent, tabs[i], tabs[i].getClass().getSimpleName());
			// Copied into a final local so each click listener captures its own index rather than
			// the loop variable.
			final int index = i;
			tabButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowTab(index);
				}
			});
		}
		// commitNow adds the fragments synchronously, so they exist by the time onPostCreate calls
		// ShowTab.
		transaction.commitNow();
		// Registered here and unregistered in onDestroy; the action string comes from the chat
		// SDK.
		registerReceiver(newMessageReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
	}

	/** 通知点开时到对话页，其余时候到牵线页；此时各页的视图已经建好 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Intent intent = getIntent();
		// Example: an intent with from set to Notifi, any non-null groupId, or chatType 2 opens
		// tab 1. A plain launch has none of these and opens tab 0.
		boolean toChat = "Notifi".equals(intent.getStringExtra("from")) || intent.getStringExtra("groupId") != null
				|| intent.getIntExtra("chatType", 0) == CHAT;
		ShowTab(toChat ? 1 : 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-sends the visible hint so the conversation tab can pick up messages that arrived
		// while the activity was paused.
		if (current == 1)
			conversation.setUserVisibleHint(true);
		ShowUnread();
	}

	/** 设置头像回来后，牵线页如下拉一样去取匹配 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful SET_PORTRAIT result calls setRefreshing(true) on the first tab's list,
		// which starts its reload.
		if (requestCode == AcTabQianxian.SET_PORTRAIT && resultCode == RESULT_OK)
			((AcTabQianxian) tabs[0]).lvUserList.setRefreshing(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(newMessageReceiver);
	}

	private void ShowTab(int index) {
		// Tapping the current tab's button again does nothing, so that tab is not reloaded.
		if (index == current)
			return;
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			if (i == index)
				transaction.show(tabs[i]);
			else
				transaction.hide(tabs[i]);
			// Button selection follows visibility, so only the shown tab's button is selected.
			tabButtons[i].setSelected(i == index);
		}
		transaction.commitNow();
		// The old tab gets its hidden hint first, then current moves, and then the new tab's
		// visible hint triggers its lazyLoad.
		if (current >= 0)
			tabs[current].setUserVisibleHint(false);
		current = index;
		tabs[index].setUserVisibleHint(true);
	}

	/** 对话页的未读消息数 */
	private void ShowUnread() {
		int count = 0;
		// Adds up the chat SDK's unread counts over every locally stored entry read with kind
		// CHAT, looking each conversation up by the entry's ChatUser.
		for (LoveMatchInfo info : LoveMatchLocal.ReadList(this, false, CHAT))
			count += EMChatManager.getInstance().getConversation(info.userInfo.ChatUser).getUnreadMsgCount();
		tvUnread.setText(String.valueOf(count));
		// A count of zero hides the badge; INVISIBLE keeps its layout space, where GONE would not.
		tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
