/*
 * One run of the app as the engine drives it. Each line is a command: a static method of
 * AppActivity and its arguments (words, "quoted text", a,comma,list), or one of the user's or
 * device's actions below, starting with "!". Each method is called on the engine's own thread, as
 * the game's engine calls it from its GL thread. After each command the main looper runs for a
 * while and every native callback recorded meanwhile is printed.
 *
 *   !wait MS                      run the looper MS more milliseconds
 *   !google EMAIL | !google       pick a Google account in the account picker, or back out
 *   !apple NAME | !apple          sign in with Apple as NAME, or back out
 *   !button positive|negative|neutral   press a button of the dialog on screen
 *   !tick N                       tick item N of the dialog's list
 *   !permissions grant|deny|never answer the permission prompt
 *   !network up|down              the device's network comes up or goes down
 *   !deeplink URL                 the app is opened with a link
 *   !pause | !resume              the app leaves or returns to the foreground
 *   !appstatus NEED_UPDATE "TEXT" URL true|false | !appstatus MAINTENANCE "TEXT" | !appstatus none
 *                                 the LorreRel operator sets the project's app status (forced or not)
 *                                 that logins answer, or clears it
 */
package com.linecorp.lgtoy.standin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import io.lorrerel.common.LorreRel;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineSession {
    private static final long ANSWER_MILLIS = 2000;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("engine.commands");
        BufferedReader commands = new BufferedReader(file == null
                ? new InputStreamReader(System.in) : new FileReader(file));
        Engine.start(new Intent(Intent.ACTION_MAIN));
        Engine.run(1000);
        System.out.println("app started; LorreRel ready: " + AppActivity.isLorrerelChannelAdded());
        printCallbacks();
        for (String line; (line = commands.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                execute(tokens(line));
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("error: " + cause);
            }
            printCallbacks();
        }
    }

    private static void execute(List<String> words) throws Exception {
        String command = words.get(0);
        List<String> args = words.subList(1, words.size());
        String arg = args.isEmpty() ? null : args.get(0);
        long answerMillis = ANSWER_MILLIS;
        switch (command) {
            case "!wait":
                answerMillis = Long.parseLong(arg);
                break;
            case "!google":
                report(Engine.googleSignIn(arg), "no account picker is open");
                break;
            case "!apple":
                report(Engine.appleSignIn(arg), "no Apple authorization page is open");
                break;
            case "!button":
                report(Engine.press("positive".equals(arg) ? DialogInterface.BUTTON_POSITIVE
                        : "negative".equals(arg) ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL),
                        "no such button on screen");
                break;
            case "!tick":
                report(Engine.tick(Integer.parseInt(arg)), "no dialog list on screen");
                break;
            case "!permissions":
                report(Engine.answerPermissions("grant".equals(arg), "never".equals(arg)), "no permission prompt");
                break;
            case "!network":
                Engine.network("up".equals(arg));
                break;
            case "!deeplink":
                Engine.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)));
                break;
            case "!pause":
                Engine.controller.pause();
                break;
            case "!resume":
                Engine.controller.resume();
                break;
            case "!appstatus":
                StandIns.lorreRel.setAppStatus(LorreRel.getInstance().getProjectId(), "none".equals(arg) ? null : arg,
                        args.size() > 1 ? args.get(1) : "", args.size() > 2 ? args.get(2) : "",
                        args.size() > 3 && Boolean.parseBoolean(args.get(3)));
                break;
            default:
                Object value = Engine.call(command, args);
                if (value != null) {
                    System.out.println("=> " + value);
                }
        }
        Engine.run(answerMillis);
    }

    private static void report(boolean done, String otherwise) {
        if (!done) {
            System.out.println("error: " + otherwise);
        }
    }

    private static void printCallbacks() {
        for (String call : NativeCalls.takeNew()) {
            System.out.println("native: " + call);
        }
        for (Intent started; (started = org.robolectric.Shadows.shadowOf(Engine.controller.get()).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started.toUri(0));
        }
    }

    /** Words, "quoted text" (with \" inside) and nothing else. */
    static List<String> tokens(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '\\' && i + 1 < line.length()) {
                    word.append(line.charAt(++i));
                } else if (c == '"') {
                    quoted = false;
                } else {
                    word.append(c);
                }
            } else if (c == '"') {
                quoted = true;
                word = word == null ? new StringBuilder() : word;
            } else if (Character.isWhitespace(c)) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
            } else {
                word = word == null ? new StringBuilder() : word;
                word.append(c);
            }
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }
}
