/*
 * Stand-in for the chat demo's base screen (part of the Easemob sample that this app names): a
 * support FragmentActivity.
 */
package com.easemob.chatuidemo.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
