/*
 * A sign-in channel added with LorreRelChannel.addChannel: it signs the user in with its outside
 * service and answers the channel's user id, and signs out again.
 */
package io.lorrerel.channel;

import android.app.Activity;
import android.content.Intent;

import io.lorrerel.common.LorreRelError;

public interface LorreRelChannelModule {

    interface Listener {
        void onSuccess(String channelUserId);

        void onCancel();

        void onFailure(LorreRelError error);
    }

    void login(Activity activity, Listener listener);

    void logout(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
