/*
 * Stand-in for the Easemob chat demo's BaseActivity, the base of the demo's screens: a support
 * FragmentActivity with nothing of its own that the app uses.
 */
package com.easemob.chatuidemo.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
