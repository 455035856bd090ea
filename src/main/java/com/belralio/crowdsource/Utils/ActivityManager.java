package com.belralio.crowdsource.Utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The app's own activity stack. BaseActivity adds itself in onCreate and removes itself in
 * finish(), so the top of the stack is the newest screen still open.
 */
public class ActivityManager {
    private static Stack<Activity> activityStack;
    private static ActivityManager instance;

    private ActivityManager() {
    }

    public static ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
            activityStack = new Stack<Activity>();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从堆栈移除Activity，不会结束它
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入且还没结束的），没有时返回 null
     */
    public Activity currentActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            // An activity destroyed without finish() is still on the stack, so it is skipped.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束所有Activity
     */
    private void finishAllActivity() {
        // A copy is walked, because each BaseActivity.finish() removes itself from the stack.
        Activity[] activities = activityStack.toArray(new Activity[activityStack.size()]);
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     * @param isBackground true 时保留进程（后台定位服务还在跑），false 时结束进程
     */
    public void AppExit(Context context, boolean isBackground) {
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!isBackground) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }
}
