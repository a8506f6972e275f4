/*
 * Sends a heartbeat every two minutes while started and online, and alternates fetching and
 * flushing in-app purchases on each beat. start wakes the heartbeat and registers for connectivity
 * broadcasts; suspend unregisters, cancels the timer and stores the current time as the next due
 * time, so the next start beats at once. mNextExipreTime keeps the cadence across sleeps: waking
 * before it only waits out the remainder, and waking after it beats at once. HBTimer wraps a
 * one-shot java.util.Timer whose expiry is posted to the main looper, where doExpire sends and
 * schedules the next beat.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.os.Handler;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

class HBScheduler implements NetworkReachability.ConnectionListener {
    private static final String TAG = "HBScheduler";
    private static final long INTERVAL_MILLSECOND = 2 * 60 * 1000;  // 120 * 1000 = 2min
    private GrowthyContext mContext;
    private HBTimer mHBTimer;
    /**
     * Wall-clock millis when the next heartbeat is due; 0 means no beat has happened yet.
     */
    private long mNextExipreTime = 0;
    /**
     * Flipped on every beat, so purchase fetches and flushes alternate.
     */
    private boolean fetchPurchase = true;

    HBScheduler(GrowthyContext context) {
        GLog.d(TAG, "Create HBScheduler");

        mContext = context;
        mHBTimer = new HBTimer(mContext);
    }

    public void start() {
        wakeupHeartBeat();
        beginWatchNwStat();
    }

    public void suspend() {
        // cancel module heartbeat
        endWatchNwStat();
        sleepHeartBeat();
        mNextExipreTime = System.currentTimeMillis();
    }

    public boolean isRunning() {
        return (mHBTimer != null) && (mHBTimer.isRunning());
    }

    private void changeCurrentNwStatus(boolean isOnline) {
        GLog.d(TAG, "changeCurrentNwStatus :[" + isOnline + "]");

        // Going offline cancels the timer but keeps mNextExipreTime, so reconnecting before it
        // only waits the rest of the interval.
        if (isOnline) {
            if ((mContext != null) && mContext.canSendLog(GrowthyEvent.Type.HEARTBEAT)) {
                GLog.d(TAG, "Do try to WakeupHeartBeat.");
                wakeupHeartBeat();
            }
        } else {
            GLog.d(TAG, "Do sleepHeartBeat.");
            sleepHeartBeat();
        }
    }

    private void wakeupHeartBeat() {
        // With no network nothing is scheduled; a later connectivity broadcast calls this again.
        if (!NetworkReachability.isNetworkConnected()) return;

        long current;
        current = System.currentTimeMillis();

        if (mNextExipreTime < current) {
            GLog.d(TAG, "nextExipreTime:" + mNextExipreTime + ", current:" + current);

            if (!isRunning()) {
                GLog.d(TAG, "Timer is NOT running now. - Calls doExpire()");
                doExpire();
            } else {
                GLog.d(TAG, "Timer is running now[1].");
            }
        } else {
            GLog.d(TAG, "nextExipreTime:" + mNextExipreTime + ", current:" + current);

            if (!isRunning()) {
                GLog.d(TAG, "Timer is NOT running now. - Calls setTimer");

                if (mHBTimer != null) {
                    // Example: due at 500,000 and now 440,000 gives a 60,000 ms wait, keeping the
                    // two-minute rhythm.
                    mHBTimer.setTimer(mNextExipreTime - current, "ModuleHeartBeat", createTimerRunnable());
                } else {
                    GLog.e(TAG, "HBTimer is empty(null). Skip to setTimer.");
                }
            } else {
                GLog.d(TAG, "Timer is running now[2].");
            }
        }
    }

    private void sleepHeartBeat() {
        if (mHBTimer != null) {
            mHBTimer.cancelTimer();
        } else {
            GLog.d(TAG, "HBTimer is empty. skip to call cancelTimer");
        }
    }

    /**
     * Sends now, schedules the next beat in 120,000 ms and advances the due time. Example: due
     * 100,000 and now 150,000 stays aligned and becomes 220,000. If now is 400,000, then 220,000
     * is past, so it resets to 400,000 and becomes 520,000.
     */
    private void doExpire() {
        expireHeartBeat();
        GLog.d(TAG, "Calls setTimer");
        if (mHBTimer != null) {
            mHBTimer.setTimer(INTERVAL_MILLSECOND, "ModuleHeartBeat", createTimerRunnable());
        } else {
            GLog.e(TAG, "HBTimer is empty(null). Skip to setTimer.");
        }
        if (mNextExipreTime == 0)
            mNextExipreTime = System.currentTimeMillis();

        if (mNextExipreTime + INTERVAL_MILLSECOND < System.currentTimeMillis())
            mNextExipreTime = System.currentTimeMillis();

        mNextExipreTime += INTERVAL_MILLSECOND;
        GLog.d(TAG, "timer next expire:" + mNextExipreTime);
    }

    private Runnable createTimerRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                doExpire();
            }
        };
    }

    private void expireHeartBeat() {
        sendHeartbeat();
    }

    private void sendHeartbeat() {
        if (!mContext.canSendLog(GrowthyEvent.Type.HEARTBEAT)) {
            return;
        }

        mContext.getServerCommunicater().sendHeartbeat(new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
                if (responseCode == 200) {
                    GLog.i(TAG, "sendHeartbeat OK");
                } else {
                    GLog.e(TAG, "sendHeartbeat NG");
                }
            }
        });

        // trackInAppPurchase and flushPurchaseQueue run even when the heartbeat itself is
        // disallowed and returns early above.
        if (fetchPurchase) {
            mContext.trackInAppPurchase();
        } else {
            mContext.flushPurchaseQueue();
        }

        fetchPurchase = !fetchPurchase;
    }

    private void beginWatchNwStat() {
        NetworkReachability.registNwChangeListener(HBScheduler.this);
    }

    private void endWatchNwStat() {
        NetworkReachability.unregistNwChangeListener(HBScheduler.this);
    }

    /**
     * Broadcasts are handed to the main looper, the same thread that timer expiries are posted to.
     */
    @Override
    public void onChangeCurNwStat(final boolean isConnected) {
        Context appContext = mContext.getApplicationContext();

        if (appContext != null) {
            Handler handler = new Handler(appContext.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    changeCurrentNwStatus(isConnected);
                }
            });
        }
    }

    /**
     * isRunning is true only while both the Timer and its pending task are held. The timer's
     * thread and the main thread change these fields only while holding the HBTimer.
     */
    private static class HBTimer {
        private Timer mTimer;
        private TimerTask mTimerTask;
        GrowthyContext mContext;

        private HBTimer(GrowthyContext context) {
            mTimer = null;
            mTimerTask = null;
            mContext = context;
        }

        public synchronized boolean isRunning() {
            return (mTimer != null) && (mTimerTask != null);
        }

        /**
         * Cancels any earlier schedule and creates a new named Timer thread each time, so at most
         * one beat is pending.
         */
        public synchronized void setTimer(long milliSeconds, String name, Runnable runnable) {
            cancelTimer();
            mTimer = new Timer(name);
            mTimerTask = new HBTimerTask(runnable);
            mTimer.schedule(mTimerTask, milliSeconds);
        }

        /**
         * Also drops a task whose Timer already fired, so a beat posted but not yet run is skipped.
         */
        public synchronized void cancelTimer() {
            if (mTimerTask != null) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                }
                mTimer = null;
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }

        private class HBTimerTask extends TimerTask {
            private Runnable runnable;

            HBTimerTask(Runnable runnableParam) {
                runnable = runnableParam;
            }

            /**
             * The Timer is discarded on its own thread, and the task reference is cleared on the
             * main thread just before the runnable runs, so isRunning is false and doExpire can
             * schedule again. A task cancelled or replaced meanwhile does neither and does not beat.
             */
            @Override
            public void run() {
                synchronized (HBTimer.this) {
                    if (mTimerTask != this) {
                        return;
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                    }

                    if (mContext == null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                        return;
                    }
                }

                Handler handler = new Handler(mContext.getApplicationContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (HBTimer.this) {
                            if (mTimerTask != HBTimerTask.this) {
                                return;
                            }
                            mTimerTask.cancel();
                            mTimerTask = null;
                        }
                        runnable.run();
                    }
                });
            }
        }

    }
}
