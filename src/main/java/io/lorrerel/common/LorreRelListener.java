/*
 * A generic callback: onSuccess with a typed result, or onFailure with a LorreRelError.
 */
package io.lorrerel.common;

public interface LorreRelListener<T> {
    void onSuccess(T result);

    void onFailure(LorreRelError error);
}
