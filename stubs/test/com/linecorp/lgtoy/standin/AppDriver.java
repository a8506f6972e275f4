/*
 * The start command's driver (stubs/start): runs EngineSession, which starts the app under
 * Robolectric and reads typed commands from the file named by the first argument, or from
 * standard input.
 */
package com.linecorp.lgtoy.standin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class AppDriver {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("engine.commands", args[0]);
        }
        Result result = JUnitCore.runClasses(EngineSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("driver failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
