/*
 * A callback that is handed chat messages as LorreRelChatMessage objects.
 */
package io.lorrerel.common;

public interface LorreRelChatListener {
    void onMessage(LorreRelChatMessage message);
}
