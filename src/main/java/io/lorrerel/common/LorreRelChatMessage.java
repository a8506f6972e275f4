/*
 * One chat message as the chat server sends and receives it (JSON through Gson).
 */
package io.lorrerel.common;

public class LorreRelChatMessage {
    private String channel;
    private String message;
    private String userId;
    private String name;

    public LorreRelChatMessage() {
    }

    public LorreRelChatMessage(String channel, String message) {
        this.channel = channel;
        this.message = message;
    }

    public String getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
