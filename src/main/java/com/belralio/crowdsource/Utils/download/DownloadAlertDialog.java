/*
 * Builds a progress dialog in code and runs one download per openDownLoad call through OkHttp. The
 * response is written to apkFile on OkHttp's callback thread. Every view change (progress,
 * dismiss, failure toast, installer launch) is posted through mainHandler to the main thread. Each
 * run overwrites the same apkFile, and success ends in install(), which hands the file to the
 * installer through FILE_PROVIDER.
 */
package com.belralio.crowdsource.Utils.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.FileUtil;
import com.belralio.crowdsource.Utils.TakePictureUtil;
import com.belralio.crowdsource.Utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new APK with a progress dialog, then opens the system installer on it. The file
 * goes to download/app.apk under FileUtil's root dir.
 */
public class DownloadAlertDialog extends Dialog {
    /**
     * Bound to the main looper, so posts from the download thread run on the thread that owns the
     * views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final File apkFile;

    public DownloadAlertDialog(Context context) {
        super(context);
        // Must come before setContentView, as the system requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key cannot close the dialog while the file is still being
        // written.
        setCancelable(false);
        apkFile = new File(FileUtil.getRootDir(context), "download/app.apk");

        int padding = AndroidUtil.dpToPx(20, context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("正在下载新版本");
        title.setTextSize(16);
        layout.addView(title);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Half of the 20 dp padding, about 10 dp above the bar.
        barParams.topMargin = padding / 2;
        layout.addView(progressBar, barParams);

        progressText = new TextView(context);
        progressText.setGravity(Gravity.END);
        progressText.setText("已下载 0%");
        layout.addView(progressText);

        setContentView(layout);
    }

    /**
     * 下载后保存的安装包
     */
    public File getApkFile() {
        return apkFile;
    }

    /**
     * 显示进度框并开始下载，下载完成后调起安装
     */
    public void openDownLoad(String url) {
        show();
        // Resets the bar and text, which matters when the same dialog is reused after an earlier
        // run.
        setProgress(0);
        Request request;
        try {
            // A malformed URL throws here, and fail() then closes the dialog with a toast.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            fail();
            return;
        }
        // A new client is made per call; both callbacks arrive on OkHttp's background thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                fail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status or a missing body counts as failure without touching
                    // apkFile.
                    if (!response.isSuccessful() || response.body() == null) {
                        fail();
                        return;
                    }
                    save(response.body());
                    // Posted only after save() has returned, so the installer opens a fully
                    // written file.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            install();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                } finally {
                    // Closing the response in finally releases the connection on every path.
                    response.close();
                }
            }
        });
    }

    // 在下载线程里写文件，并把进度送回主线程
    private void save(ResponseBody body) throws IOException {
        File dir = apkFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // contentLength() is -1 when the server sends no length; then no percentages are posted
        // until the final 100.
        long total = body.contentLength();
        long sum = 0;
        int last = 0;
        InputStream is = body.byteStream();
        FileOutputStream fos = new FileOutputStream(apkFile);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // Computed in long because an int sum * 100 would overflow once more than
                    // about 21 MB had arrived. For example, 3,000,000 of 12,000,000 bytes gives
                    // 25.
                    final int progress = (int) (sum * 100 / total);
                    // Only a change of whole percent is posted, so about 100 posts at most reach
                    // the main thread.
                    if (progress != last) {
                        last = progress;
                        postProgress(progress);
                    }
                }
            }
            fos.flush();
        } finally {
            // Both streams are closed even if reading or writing fails; the exception then reaches
            // onResponse and ends in fail().
            fos.close();
            is.close();
        }
        postProgress(100);
    }

    private void postProgress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setProgress(progress);
            }
        });
    }

    /**
     * Touches views, so it must run on the main thread, as it does from openDownLoad and through
     * postProgress.
     */
    private void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText("已下载 " + progress + "%");
    }

    private void fail() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be gone, so it is dismissed only while still showing.
                if (isShowing()) {
                    dismiss();
                }
                ToastUtil.makeShortToastGravity("下载失败，请稍后重试");
            }
        });
    }

    // 调起系统安装界面
    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(getContext(), TakePictureUtil.FILE_PROVIDER, apkFile),
                "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start from the dialog's context even if that is not an
        // activity. The read grant lets the installer open the content Uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // When no app handles the package type, this ends with a toast instead of an uncaught
            // exception.
            ToastUtil.makeShortToastGravity("无法打开安装程序");
        }
    }
}
