/*
 * Routes bus events for app start and stop, user profiles, purchases, custom events and sequential
 * events to the context's ServerCommunicater. Custom and sequential events are held in two bounded
 * queues until a flush event, start or stop drains each one into a single batch. A failed profile,
 * purchase or batch send arms a RetryTimer whose task calls the same send again, and each failed
 * batch keeps its own timer in a set. On start the heartbeat begins, then return time and
 * advertising ID are sent and queues flushed. On stop the queues are flushed, play time is sent
 * and the heartbeat is suspended last.
 */
package com.linecorp.common.android.growthy;

import com.squareup.otto.Subscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

class GrowthyOnlineManager {
    /**
     * Capacity of each event queue; addQueue drops the oldest entry rather than refusing a new one
     * once this is reached.
     */
    private static final int MAX_METRICS_SIZE = 1000;
    private static final String TAG = "GrowthyOnlineManager";

    /**
     * Custom events waiting for the next flush, oldest at the head.
     */
    private final BlockingQueue<JSONObject> mEvents;
    private final BlockingQueue<JSONObject> mSequentialEvents;

    private GrowthyContext mContext;

    /**
     * Shared by every profile send; sendProfile cancels any pending retry before sending a newer
     * profile.
     */
    private RetryTimer mSendProfileRetryTimer;
    private RetryTimer mSendPurchaseRetryTimer;
    /**
     * Timers of failed custom-event batches; a timer is added when its batch fails and removed
     * when its retry fires.
     */
    private Set<RetryTimer> mSendEventsRetryTimers;
    private Set<RetryTimer> mSendSequentialEventsRetryTimers;

    private HBScheduler mHBScheduler;

    GrowthyOnlineManager(GrowthyContext context) {
        mEvents = new LinkedBlockingQueue<>(MAX_METRICS_SIZE);
        mSequentialEvents = new LinkedBlockingQueue<>(MAX_METRICS_SIZE);
        mSendProfileRetryTimer = RetryTimer.defaultTimer();
        mSendPurchaseRetryTimer = RetryTimer.defaultTimer();
        mSendEventsRetryTimers = new HashSet<>();
        mSendSequentialEventsRetryTimers = new HashSet<>();

        mContext = context;

        // Set up here with the application context so the heartbeat scheduler's later connectivity
        // checks and receiver registration have a context to use.
        NetworkReachability.initialize(context.getApplicationContext());

        mHBScheduler = new HBScheduler(mContext);
    }

    @Subscribe
    public void start(GrowthyStartEvent event) {
        // start module heartbeat
        if (mHBScheduler != null) {
            mHBScheduler.start();
        }

        sendReturnTime();
        sendAdvertisingID();
        // flushAllEvents ignores its argument, so null is passed.
        flushAllEvents(null);
    }

    private void sendReturnTime() {
        // Skipped when the context disallows this log type; the outcome is only logged and never
        // retried.
        if (!mContext.canSendLog(GrowthyEvent.Type.RETURNTIME)) {
            return;
        }

        long returnTime = mContext.getReturnTime();

        mContext.getServerCommunicater().sendReturnTime(returnTime, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
                if (responseCode == 200) {
                    GLog.i(TAG, "sendReturnTime OK");
                } else {
                    GLog.e(TAG, "sendReturnTime NG : " + responseCode);
                }
            }
        });
    }

    private void sendAdvertisingID() {
        if (!mContext.canSendLog(GrowthyEvent.Type.ADTRACK)) {
            return;
        }

        // advertising info is read off the calling thread
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String osAdId = mContext.getAdvertisingInfo().getAdvertisingId();
                boolean isLatEnabled = mContext.getAdvertisingInfo().getIsAdIdentifierEnabled();
                mContext.getServerCommunicater().sendAdvertisingID(osAdId,
                        isLatEnabled, new ServerCommunicater.Listener() {
                            @Override
                            public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
                                if (responseCode == 200) {
                                    GLog.i(TAG, "sendAdvertisingID OK");
                                } else {
                                    GLog.e(TAG, "sendAdvertisingID NG : " + responseCode);
                                }
                            }
                        });
            }
        });
        t.start();
    }

    @Subscribe
    public void stop(GrowthyStopEvent event) {
        // flush all events
        flushAllEvents(null);

        // Queues are flushed before play time is sent, and the heartbeat is suspended only after
        // both.
        sendPlayTime();

        // stop module heartbeat
        if (mHBScheduler != null) {
            mHBScheduler.suspend();
        }
    }

    private void sendPlayTime() {
        if (!mContext.canSendLog(GrowthyEvent.Type.PLAYTIME)) {
            return;
        }

        long playTime = mContext.getPlayTime();

        mContext.getServerCommunicater().sendPlayTime(playTime, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
                if (responseCode == 200) {
                    GLog.i(TAG, "sendPlayTime OK");
                } else {
                    GLog.e(TAG, "sendPlayTime NG : " + responseCode);
                }
            }
        });
    }

    @Subscribe
    public void sendProfile(GrowthyProfileEvent event) {

        if (mSendProfileRetryTimer != null) {
            // The old profile's retry is cancelled so it is not resent after the new one.
            mSendProfileRetryTimer.cancel();
        }

        final JSONObject profile = event.getProfile();
        // The event's isUpdate flag is passed as the override flag.
        final boolean isOverride = event.isUpdate();

        sendProfileExecute(profile, isOverride);
    }

    /**
     * Every response other than 200 schedules a task that calls this method again with the same
     * profile and flag, so it keeps retrying until one send returns 200.
     */
    private void sendProfileExecute(final JSONObject profile, final boolean isOverride) {
        mContext.getServerCommunicater().sendProfile(profile, isOverride, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
                if (responseCode == 200) {
                    GLog.i(TAG, "sendProfile OK");
                } else {
                    GLog.e(TAG, "sendProfile NG : " + responseCode);
                    // inputStream2String yields an empty string when no error body stream is
                    // given.
                    GLog.e(TAG, "sendProfile error response : " + inputStream2String(inputStream));

                    TimerTask retryTask = new TimerTask() {
                        @Override
                        public void run() {
                            GLog.i(TAG, "retry sendProfile start");
                            sendProfileExecute(profile, isOverride);
                        }
                    };

                    mSendProfileRetryTimer.setRetryTask(retryTask);
                }
            }
        });
    }

    @Subscribe
    public void sendPurchase(GrowthyPurchaseEvent event) {
        if (mSendPurchaseRetryTimer != null) {
            mSendPurchaseRetryTimer.cancel();
        }

        final JSONObject purchase = event.getPurchase();

        sendPurchaseExecute(purchase);
    }

    /**
     * Works like sendProfileExecute: any non-200 response arms the shared purchase timer with a
     * task that resends the same JSON.
     */
    private void sendPurchaseExecute(final JSONObject purchases) {
        mContext.getServerCommunicater().sendPurchase(purchases, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
                if (responseCode == 200) {
                    GLog.i(TAG, "sendPurchase OK");
                } else {
                    GLog.e(TAG, "sendPurchase NG : " + responseCode);
                    GLog.e(TAG, "sendPurchase Error response : " + inputStream2String(inputStream));

                    TimerTask retryTask = new TimerTask() {
                        @Override
                        public void run() {
                            GLog.i(TAG, "retry sendPurchase start");
                            sendPurchaseExecute(purchases);
                        }
                    };

                    mSendPurchaseRetryTimer.setRetryTask(retryTask);
                }
            }
        });
    }

    @Subscribe
    public void trackCustomEvent(GrowthyCustomEvent event) {
        try {
            // If the event can't be turned into JSON, it is logged and dropped and nothing is
            // queued.
            JSONObject jsonEvent = event.toJsonObject();
            addQueue(mEvents, jsonEvent);
        } catch (JSONException e) {
            GLog.e(TAG, "JSON exception.", e);
        }
    }

    @Subscribe
    public void flushCustomEvents(GrowthyFlushCustomEvent event) {
        List<JSONObject> custom_events;

        // Copy and clear happen in one block synchronized on the queue; the batch is sent outside
        // it.
        synchronized (mEvents) {
            custom_events = new ArrayList<>(mEvents);
            mEvents.clear();
        }

        // An empty queue sends nothing and creates no timer.
        if (custom_events.size() == 0) {
            GLog.d(TAG, "No event to send.");
            return;
        }

        sendCustomEvents(custom_events, null);
    }

    /**
     * retryTimer is null on the first attempt and is the batch's own timer on a retry. The timer
     * is taken out of the set before resending, cancelled on a 200, and put back on failure, so
     * each failed batch retries on its own schedule until it succeeds.
     */
    private void sendCustomEvents(final List<JSONObject> events, final RetryTimer retryTimer) {

        if (retryTimer != null) {
            mSendEventsRetryTimers.remove(retryTimer);
        }

        mContext.getServerCommunicater().sendEvents(events, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
                if (responseCode == 200) {
                    GLog.i(TAG, "sendEvents OK");

                    if (retryTimer != null) {
                        retryTimer.cancel();
                    }
                } else {
                    GLog.e(TAG, "sendEvents NG : " + responseCode);
                    GLog.e(TAG, "sendEvents error response : " + inputStream2String(inputStream));

                    // The first failure creates a timer; later failures reuse it, so a batch never
                    // has more than one.
                    final RetryTimer newRetryTimer = retryTimer != null ? retryTimer : RetryTimer.defaultTimer();

                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            GLog.i(TAG, "retry sendEvents start");
                            sendCustomEvents(events, newRetryTimer);
                        }
                    };

                    newRetryTimer.setRetryTask(task);

                    // The set is a HashSet, so re-adding the same timer after a repeated failure
                    // does not duplicate it.
                    mSendEventsRetryTimers.add(newRetryTimer);
                    GLog.i(TAG, "size of mSendEventsRetryTimers is " + mSendEventsRetryTimers.size());
                }
            }
        });
    }

    @Subscribe
    public void trackSequentialEvent(GrowthySequentialEvent event) {
        try {
            JSONObject jsonEvent = event.toJsonObject();

            // Same flow as custom events, but into the separate sequential queue, which is sent
            // through its own endpoint.
            addQueue(mSequentialEvents, jsonEvent);
        } catch (JSONException e) {
            GLog.e(TAG, "JSON exception.", e);
        }
    }

    @Subscribe
    public void flushSequentialEvents(GrowthyFlushSequentialEvent event) {
        List<JSONObject> sequential_events;

        synchronized (mSequentialEvents) {
            sequential_events = new ArrayList<>(mSequentialEvents);
            mSequentialEvents.clear();
        }

        if (sequential_events.size() == 0) {
            GLog.d(TAG, "No SequentialEvent to send.");
            return;
        }

        sendSequentialEvents(sequential_events, null);
    }

    /**
     * Same retry scheme as sendCustomEvents, with its own timer set.
     */
    private void sendSequentialEvents(final List<JSONObject> events, final RetryTimer retryTimer) {
        if (retryTimer != null) {
            mSendSequentialEventsRetryTimers.remove(retryTimer);
        }

        mContext.getServerCommunicater().sendSequentialEvents(events, new ServerCommunicater.Listener() {
            @Override
            public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
                if (responseCode == 200) {
                    GLog.i(TAG, "sendSequentialEvents OK");

                    if (retryTimer != null) {
                        retryTimer.cancel();
                    }
                } else {
                    GLog.e(TAG, "sendSequentialEvents NG : " + responseCode);
                    GLog.e(TAG, "sendSequentialEvents error response : " + inputStream2String(inputStream));

                    final RetryTimer newRetryTimer = retryTimer != null ? retryTimer : RetryTimer.defaultTimer();

                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            GLog.i(TAG, "retry sendSequentialEvents start");
                            sendSequentialEvents(events, newRetryTimer);
                        }
                    };

                    newRetryTimer.setRetryTask(task);

                    mSendSequentialEventsRetryTimers.add(newRetryTimer);
                    GLog.i(TAG, "size of mSendSequentialEventsRetryTimers is " +
                            mSendSequentialEventsRetryTimers.size());
                }
            }
        });
    }

    @Subscribe
    public void flushAllEvents(GrowthyFlushAllEvent event) {
        // Custom events are flushed before sequential ones, and each sends at most one batch.
        flushCustomEvents(null);
        flushSequentialEvents(null);
    }

    @Subscribe
    public void didUserChangeEvent(GrowthyDidUserChangeEvent event) {
        // Only logs; no queue or timer is touched.
        GLog.d(TAG, "didUserChangeEvent");
    }

    /**
     * Concatenates lines without separators, so a body of "a\nb" becomes "ab". A read error
     * returns "" even if some lines were read, and the reader is always closed.
     */
    private static String inputStream2String(final InputStream iStream) {
        String res = "";

        if (iStream == null) return res;

        BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
        StringBuilder sb = new StringBuilder();

        try {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            res = sb.toString();
        } catch (Exception e) {
            // ignore.
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                // ignore.
            }
        }

        return res;
    }

    private void addQueue(BlockingQueue<JSONObject> targetQueue, JSONObject obj) {
        // check queue capacity
        if (targetQueue.remainingCapacity() == 0) {
            try {
                GLog.d(TAG, "Queue is full. So take queue.");
                // The queue is full here, so take removes the oldest entry and returns; with 1000
                // queued, the 1001st event displaces the first.
                targetQueue.take();
            } catch (Exception e) {
                GLog.d(TAG, "Exception occurred when you take the queue.");
            }
        }

        // A failed offer is only logged and the event is lost.
        if (!targetQueue.offer(obj)) GLog.d(TAG, "Failed to add the Queue.");
    }

}
