/*
 * Handles a broadcast by posting a high-priority notification built from the intent's "title" and
 * "message" extras, which reopens the app's launcher activity when tapped. onReceive resolves that
 * activity through the package manager and reads the channel name from a string resource.
 * makeDefaultNotification then creates the channel, the content intent and the big-text style. Any
 * failure along the way, such as a missing launch intent, is caught and logged, and no
 * notification is posted.
 */
package io.lorrerel.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class LorreRelLocalReceiver extends BroadcastReceiver {
    final String TAG = "LorreRelLocalReceiver";

    @Override
    public void onReceive(Context context, Intent intent){
        Log.i(TAG, "receive alarm");

        try{
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            Intent packageIntent = pm.getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the app has no launcher activity; the
            // resulting exception is caught below.
            String mainClassName = packageIntent.getComponent().getClassName();

            if(intent.getExtras()!=null){
                // Always -1 here, so the large-icon branch in makeDefaultNotification is never
                // taken from this caller.
                int largeIconRes = -1;
                makeDefaultNotification(context, intent.getExtras().getString("title"), intent.getExtras().getString("message"), largeIconRes, Class.forName(mainClassName), context.getResources().getString(io.lorrerel.common.R.string.lorrerel_push_default_channel));
            }
        }catch(Exception e){
            LorreRelLog.e("onReceive error", e);
        }
    }

    private int getSmallIcon(Context context){
        // getIdentifier returns 0 when the app defines no drawable with this name.
        return context.getResources().getIdentifier("ic_stat_lorrerel_small", "drawable", context.getPackageName());
    }

    private void makeDefaultNotification(Context context, String title, String msg, int largeIcon, Class<?> mainClass, String channelId){
        Log.d("Push","makeDefaultNoti : title >> "+title+" msg >> "+msg);

        Intent intent = new Intent(context, mainClass);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification from this receiver
        // shares one content PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id doubles as its visible name. Re-creating a channel with an existing
            // id does not change its importance, so calling this on every receive is harmless.
            NotificationChannel mChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(getSmallIcon(context))
                .setTicker(msg)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true);

        if(largeIcon!=-1){
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }

        // Priority only affects devices below Android 8; from Android 8 on, the channel importance
        // set above applies.
        builder.setPriority(Notification.PRIORITY_MAX);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(msg);
        builder.setStyle(style);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // The fixed id 100 makes each new notification replace the previous one instead of
        // stacking.
        manager.notify(100, builder.build());
    }
}
