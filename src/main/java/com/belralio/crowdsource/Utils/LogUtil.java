package com.belralio.crowdsource.Utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Keeps a crash log: an uncaught exception is appended to log/crash.log under FileUtil's root
 * dir before the previous handler runs.
 */
public class LogUtil {
    private static final String TAG = "crowdsource";
    private static Context appContext;
    private static boolean installed = false;

    /**
     * Installs the handler once per process; a later call only swaps the context.
     */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                writeCrash(thread, ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    private static void writeCrash(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        PrintWriter writer = null;
        try {
            File dir = new File(FileUtil.getRootDir(appContext), "log");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            writer = new PrintWriter(new FileWriter(new File(dir, "crash.log"), true));
            writer.println(DateUtill.getNowTimeBy19() + " " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            // 写日志失败不影响原来的崩溃处理
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
