package io.lorrerel.common;

/** The app-status popup's answer: the game closes, or it goes on with the given value. */
public interface LorreRelAppCloseListener {
    void onClose();

    void onNext(Object result);
}
