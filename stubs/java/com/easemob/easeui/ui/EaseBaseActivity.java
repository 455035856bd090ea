/* Stand-in for the chat UI kit's base screen: a support-library FragmentActivity. */
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
