/*
 * Answers small app-wide questions from Android services: whether this is the app's main process,
 * the installed version name, and whether the app is in the background. It also styles a span of
 * text and converts dp or sp to pixels. Every method is static and keeps no state. Failures from
 * the system calls are caught, printed and turned into a fallback answer instead of being thrown.
 */
package com.belralio.crowdsource.Utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.util.List;

public class AndroidUtil {

    /**
     * 是否是主进程：当前进程名等于包名。取不到进程名时按主进程处理。
     */
    public static boolean isMainProcess(Context context) {
        String processName = null;
        // Application.getProcessName() exists only from API 28 (P); older systems, or an empty
        // answer, fall through to the pid scan below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (StringUtil.isEmpty(processName)) {
            try {
                // Spelled out in full because the unqualified ActivityManager in this package is
                // the app's own class, used at the end of this file.
                android.app.ActivityManager am = (android.app.ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                int pid = android.os.Process.myPid();
                if (processes != null) {
                    for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
                        // Matches on this process's pid and stops at the first hit; a null list
                        // leaves the name unknown.
                        if (info.pid == pid) {
                            processName = info.processName;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (StringUtil.isEmpty(processName)) {
            return true;
        }
        // A secondary process is usually named as the package plus ":suffix", so it fails this
        // exact comparison and yields false.
        return processName.equals(context.getPackageName());
    }

    /**
     * 获取版本名，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 把 start 到 end 的文字放大加粗；color 为 0 时保留原来的文字颜色，否则同时改成该颜色
     */
    public static SpannableString setTextSizeAndStyle(SpannableString str, int color, int start, int end) {
        if (str == null || start < 0 || end > str.length() || start >= end) {
            return str;
        }
        // All three spans cover start up to but not including end, e.g. start 0 and end 3 on
        // "abcdef" style "abc". EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
        // unstyled. The spans are added to str itself, so the caller's object is changed as well
        // as returned.
        str.setSpan(new RelativeSizeSpan(1.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (color != 0) {
            str.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 is
        // 22.5, which becomes 23 rather than 22.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Same rounding as dpToPx; the sp unit also follows the user's font-scale setting.
     */
    public static int spToPx(float sp, Context context) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 应用是否在后台：最上面的任务不是本应用的；取不到任务信息时，看本应用是否还有打开的页面
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the topmost task is asked for; a null topActivity is treated as being in the
            // background.
            List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                return topActivity == null || !context.getPackageName().equals(topActivity.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the task list is empty or the query threw. If the same-package
        // ActivityManager's currentActivity() is null, no page of this app is open, and that is
        // read as background.
        return ActivityManager.getAppManager().currentActivity() == null;
    }
}
