/*
 * Shows the splash layout and, 2 seconds after each resume, runs SplashRunnable to pick the next
 * screen. The pending run is removed in onStop and onDestroy, so it does not fire after the screen
 * is left.
 */
package com.belralio.crowdsource.Activities.user;

import android.os.Handler;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.R;

public class SplashActivity extends BaseActivity {

    @Override
    protected void findViewById() {

    }

    @Override
    protected void init() {

    }
    private final int SDK_PERMISSION_REQUEST = 127;
    Handler handler;
    Runnable runnable;


    public SplashActivity(){
        // The same runnable instance is posted and removed, so removeCallbacks matches exactly
        // what postDelayed queued.
        handler=new Handler();
        runnable= new SplashRunnable(this);
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume queues a fresh 2000 ms wait, so returning after onStop restarts the full
        // delay.
        handler.postDelayed(runnable,2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }
}
