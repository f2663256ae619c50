/*
 * Stand-in for the chat demo's chat screen (part of the Easemob sample that this app names): a
 * plain chat with one user of the local chat store. Extras: "userId" (the other's chat account) and
 * "userName" (the name shown in the title).
 */
package com.easemob.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and sends plain text only, since Refresh casts every body to TextMessageBody. The list is
 * rebuilt from the whole conversation, and the conversation is marked read, on each resume, each
 * send and each new-message broadcast that arrives between onResume and onPause.
 */
public class ChatActivity extends BaseActivity {
	private EMConversation conversation;
	private String userName;
	private ArrayAdapter<String> adapter;
	private final List<String> lines = new ArrayList<String>();
	private EditText etMessage;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		conversation = EMChatManager.getInstance().getConversation(getIntent().getStringExtra("userId"));
		userName = getIntent().getStringExtra("userName");
		if (userName == null)
			userName = conversation.getUserName();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tvTitle = new TextView(this);
		tvTitle.setText(userName);
		tvTitle.setTextSize(20);
		tvTitle.setPadding(20, 20, 20, 20);
		layout.addView(tvTitle);
		ListView lvMessages = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		lvMessages.setAdapter(adapter);
		layout.addView(lvMessages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		etMessage = new EditText(this);
		etMessage.setHint("说点什么");
		bar.addView(etMessage, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView btnSend = new TextView(this);
		btnSend.setText("发送");
		btnSend.setPadding(30, 20, 30, 20);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Send();
			}
		});
		bar.addView(btnSend);
		layout.addView(bar);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		Refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	private void Send() {
		String text = etMessage.getText().toString().trim();
		if (text.length() == 0)
			return;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(conversation.getUserName());
		EMChatManager.getInstance().sendMessage(message, null);
		etMessage.setText("");
		Refresh();
	}

	private void Refresh() {
		conversation.resetUnsetMsgCount();
		lines.clear();
		for (EMMessage message : conversation.getAllMessages())
			lines.add((message.direct() == EMMessage.Direct.SEND ? "我" : userName) + "："
					+ ((TextMessageBody) message.getBody()).getMessage());
		adapter.notifyDataSetChanged();
	}
}
