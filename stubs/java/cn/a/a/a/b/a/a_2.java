/* Stand-in for the progress helper's UI listener base: transfer progress reported from the
 * worker thread is passed on to onUIStart (first report), onUIProgress (every report) and
 * onUIFinish (the report with done set), all on the main looper. */
package cn.a.a.a.b.a;

import android.os.Handler;
import android.os.Looper;

public abstract class a_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    /**
     * Called from the thread that moves the bytes, with the bytes so far and the body's length
     * (-1 when unknown).
     */
    public void onProgress(final long bytes, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    started = true;
                    onUIStart(bytes, contentLength, done);
                }
                // Only a known, non-empty length gives a share of the whole.
                if (contentLength > 0) {
                    onUIProgress(bytes, contentLength, done);
                }
                if (done) {
                    onUIFinish(bytes, contentLength, done);
                }
            }
        });
    }

    public void onUIStart(long bytes, long contentLength, boolean done) {
    }

    public abstract void onUIProgress(long bytes, long contentLength, boolean done);

    public void onUIFinish(long bytes, long contentLength, boolean done) {
    }
}
