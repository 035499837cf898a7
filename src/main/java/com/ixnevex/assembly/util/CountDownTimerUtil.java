/*
 * Abstract countdown that calls onTick with the remaining milliseconds and onFinish once time runs
 * out, both through a Handler on the main looper. start() fixes an end time on the
 * elapsed-real-time clock and posts one tick at once. Each tick recomputes what is left from that
 * end time, so handler delays don't add up, and then reposts itself. cancel() sets a flag and
 * removes the pending tick, and a later start() clears both.
 */
package com.ixnevex.assembly.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CountDownTimerUtil {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops a tick that still runs after cancel() has been called.
            if (cancelled) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                // Waits one interval, or only the rest if less is left. With 2500 ms and a 1000 ms
                // interval the ticks report about 2500, 1500 and 500, then onFinish runs.
                handler.postDelayed(this, Math.min(left, countDownInterval));
            }
        }
    };

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void start() {
        cancelled = false;
        handler.removeCallbacks(tick);
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
