/*
 * Creates a broadcast PendingIntent carrying a local push's title and message, strictly parses the
 * push's date string, and can cancel the PendingIntent registered under an id.
 * registerRelativeTime stores the builder, and getId reads it, so getId returns -1 until a
 * non-null builder has been registered. The sender and the parsed date are only computed and
 * logged; nothing here passes them to a scheduler.
 */
package io.lorrerel.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LorreRelLocalAlarm {
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    PendingIntent sender = null;
    LorreRelLocalPushBuilder builder = null;

    void registerRelativeTime(LorreRelLocalPushBuilder builder){
        if(builder == null){
            return;
        }
        this.builder = builder;
        LorreRelLog.v("registerRelativeTime - " + builder.toString());
        // The builder is stored before this call, so getId reports its id even when an empty
        // message makes the method return early.
        sender = getSender(builder.getActivity(), builder.getId(), builder.getTitle(), builder.getMessage(), builder.getReceiverClass());

        if(sender == null){
            LorreRelLog.w("sender null");
            return;
        }
        // The date is still validated, but no alarm is scheduled anymore.
        try{
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over; any parse failure lands in the catch and is only logged.
            format.setLenient(false);
            Date date = format.parse(builder.getDateString());
            LorreRelLog.d("date - " + date + ", " + date.getTime());
            LorreRelLog.d("local alarm are no longer supported");
        }catch(Exception e){
            LorreRelLog.e("failed alarm!", e);
        }
    }

    private PendingIntent getSender(Activity activity, int id, String title, String msg, Class<?> receiver){
        PendingIntent sender = null;

        // A null or empty message yields a null sender, which stops registerRelativeTime before
        // the date is parsed.
        if (TextUtils.isEmpty(msg)){
            LorreRelLog.w("message is empty");
            return sender;
        }

        Intent intent = new Intent(activity, receiver);
        intent.putExtra("title",   title);
        intent.putExtra("message", msg);
        // Android 12 and later require an explicit mutability flag; FLAG_UPDATE_CURRENT replaces
        // the extras of an existing PendingIntent with the same receiver and request code id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            sender = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return sender;
    }

    public int getId(){
        if(builder == null){
            return -1;
        }
        return builder.getId();
    }

    void cancel(Activity a, int id, Class<?> receiver){
        LorreRelLog.v("cancel - "+ id);
        try{
            // A null receiver falls back to LorreRelLocalReceiver. Extras are not used when
            // matching PendingIntents, so the component and the id must match those used at
            // registration.
            Intent intent = new Intent(a, receiver==null?LorreRelLocalReceiver.class:receiver);
            // FLAG_CANCEL_CURRENT drops any existing pending intent for this id
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The returned PendingIntent is discarded; only the cancel side effect of the flag
                // matters.
                PendingIntent.getBroadcast(a, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            }else{
                PendingIntent.getBroadcast(a, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        }catch(Exception e){
            LorreRelLog.e("failed to cancel alarm!", e);
        }
    }
}
