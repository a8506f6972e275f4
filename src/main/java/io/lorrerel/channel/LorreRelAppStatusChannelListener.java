/*
 * Callback for a channel login, which ends in a result, a cancel or failure, or an app status such
 * as maintenance.
 */
package io.lorrerel.channel;

import io.lorrerel.common.LorreRelAppStatus;
import io.lorrerel.common.LorreRelError;

public interface LorreRelAppStatusChannelListener<T> {
    void onCancel();

    void onSuccess(T result);

    void onFailure(LorreRelError error);

    void onNeedUpdate(LorreRelAppStatus status);

    void onMainternance(LorreRelAppStatus status);

    void onGameServiceConflict(T result);
}
