/*
 * The app status the platform server reports at login: an update that is needed, or maintenance,
 * with its message, page and the login's result when the game may go on.
 */
package io.lorrerel.common;

public class LorreRelAppStatus {
    public enum Type { NEED_UPDATE, MAINTENANCE }

    private final Type type;
    private final String message;
    private final String url;
    private final boolean force;
    private final Object next;

    public LorreRelAppStatus(Type type, String message, String url, boolean force, Object next) {
        this.type = type;
        this.message = message;
        this.url = url;
        this.force = force;
        this.next = next;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }

    /** What the login gave when the update is optional; null otherwise. */
    public Object getNext() {
        return next;
    }
}
