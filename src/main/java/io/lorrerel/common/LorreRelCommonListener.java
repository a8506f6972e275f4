/*
 * A callback with no result value: onSuccess, or onFailure carrying a LorreRelError.
 */
package io.lorrerel.common;

public interface LorreRelCommonListener {
    void onSuccess();

    void onFailure(LorreRelError error);
}
