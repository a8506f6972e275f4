/*
 * Carries a failure message to listeners. toString wraps the message, so "HTTP 500" prints as
 * LorreRelError{HTTP 500}.
 */
package io.lorrerel.common;

public class LorreRelError {
    private final String message;

    public LorreRelError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LorreRelError{" + message + "}";
    }
}
