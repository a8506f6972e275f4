/*
 * Schedules retry tasks after a delay that grows with each call up to a cap, and stops once a
 * maximum count is reached. Each setRetryTask schedules the given task once on a java.util.Timer,
 * then grows the delay by addition or multiplication and clamps it to mMaxDelay. cancel ends the
 * Timer and resets delay and count, so the next setRetryTask starts again from the first delay.
 * Each instance has a random UUID that names its Timer thread and decides equality.
 */
package com.linecorp.common.android.growthy;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

class RetryTimer {
    private static final String TAG = RetryTimer.class.getSimpleName();

    public enum IncreaseMode {
        ADD, MUL;
    }

    private final int mFirstDelay;
    private final int mIncreaseDelay;
    private final IncreaseMode mIncreaseMode;
    private final int mMaxDelay;
    private final int mMaxRetryCount;
    private int mCurrentDelay;
    private int mCurrentRetryCount = 0;
    private final String mUUID = UUID.randomUUID().toString();
    private Timer mTimer = new Timer(this.mUUID);

    public RetryTimer(int delay, int delayIncreaseValue, IncreaseMode mode, int maxDelay, int maxRetryCount) {
        this.mCurrentDelay = delay;
        this.mFirstDelay = delay;
        this.mIncreaseDelay = delayIncreaseValue;
        this.mIncreaseMode = mode;
        this.mMaxDelay = maxDelay;
        this.mMaxRetryCount = maxRetryCount;
    }

    public static RetryTimer defaultTimer() {
        // 3 s first, times 3, capped at 60 s, at most 10 retries: delays 3, 9, 27, 60, 60 and so
        // on.
        return new RetryTimer(3, 3, IncreaseMode.MUL, 60, 10);
    }

    public RetryTimer() {
        // Same delays as defaultTimer, but a max count of 0 means retries are unlimited.
        this(3, 3, IncreaseMode.MUL, 60, 0);
    }

    public void cancel() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer.purge();
            this.mTimer = null;
        }
        this.mCurrentDelay = this.mFirstDelay;
        this.mCurrentRetryCount = 0;
    }

    public void setRetryTask(TimerTask timerTask) {
        // mMaxRetryCount が 0 以下の場合は無制限
        if (this.mMaxRetryCount > 0 && this.mCurrentRetryCount >= this.mMaxRetryCount) {
            GLog.e(TAG, "Exceed max retry count. stop retry.");
            cancel();
            return;
        }

        GLog.i(TAG, new StringBuilder().append("Retry at ").append(this.mCurrentDelay).append("s after.").toString());
        GLog.i(TAG, new StringBuilder().append("Current retry count is ").append(this.mCurrentRetryCount).toString());

        // One Timer thread serves every retry until cancel ends it; a later retry makes a new one.
        if (this.mTimer == null) {
            this.mTimer = new Timer(this.mUUID);
        }
        // Delays are kept in seconds and converted to milliseconds here.
        this.mTimer.schedule(timerTask,  this.mCurrentDelay * 1000);

        // MUL with 3 goes 3 → 9 → 27 → min(81, 60) = 60; ADD with 3 goes 3 → 6 → 9.
        this.mCurrentDelay = Math.min(this.mIncreaseMode.equals(IncreaseMode.ADD) ? this.mCurrentDelay + this.mIncreaseDelay : this.mCurrentDelay * this.mIncreaseDelay, this.mMaxDelay);

        this.mCurrentRetryCount++;
    }

    @Override
    public boolean equals(Object o) {
        if ((o instanceof RetryTimer)) {
            // Two timers are equal only when they are the same instance's UUID.
            return getmUuid().equals(((RetryTimer) o).getmUuid());
        }

        return false;
    }

    private String getmUuid() {
        return this.mUUID;
    }
}
