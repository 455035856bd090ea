/*
 * Every public method funnels into show(), which checks its input, moves to the main thread when
 * needed and shows a centred toast. The two message-only versions use CSApp's instance as the
 * context.
 */
package com.belralio.crowdsource.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.belralio.crowdsource.CSApp;

/**
 * Toasts shown in the middle of the screen. Calls from other threads are posted to the main
 * thread.
 */
public class ToastUtil {

    public static void makeShortToastGravity(String msg) {
        show(CSApp.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void makeLongToastGravity(String msg) {
        show(CSApp.getInstance(), msg, Toast.LENGTH_LONG);
    }

    public static void makeToastGravity(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String msg, final int duration) {
        // A null context or a blank message shows nothing.
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // myLooper() is null on a plain thread, which also fails the test. The re-posted call
            // runs on the main thread, passes the check and does not post again.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg, duration);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
