/*
 * The engine's part in a run: starts the app's launcher activity under Robolectric, calls
 * AppActivity's static bridges as the game would, runs the main looper while answers come back,
 * and plays the user where a screen outside the app asks (Google's account picker, Apple's
 * authorization page, dialogs, permission prompts).
 */
package com.linecorp.lgtoy.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public final class Engine {
    public static ActivityController<AppActivity> controller;
    /** The engine's own thread (cocos2d-x's GL thread), on which it calls AppActivity. */
    private static final ExecutorService engineThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "engine");
        thread.setDaemon(true);
        return thread;
    });

    /** Starts the stand-ins and the app; returns once LorreRel's channels are added, or after 15 s. */
    public static AppActivity start(Intent launch) throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        // Statics outlive a test in Robolectric's sandbox: each start waits for its own channels.
        java.lang.reflect.Field added = AppActivity.class.getDeclaredField("isLorrerelChannelAdded");
        added.setAccessible(true);
        added.setBoolean(null, false);
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        // A device tells a new network callback about the network it already has; Robolectric does not.
        network(true);
        NativeCalls.until(() -> AppActivity.isLorrerelChannelAdded() ? true : null, 15000);
        return controller.get();
    }

    /** Runs the main looper for millis of real time. */
    public static void run(long millis) {
        NativeCalls.until(() -> null, millis);
    }

    /**
     * Calls AppActivity's static method of that name with the arguments, converted from text, on
     * the engine's thread, and runs the main looper until it returns (at most 60 s).
     */
    public static Object call(String name, List<String> args) throws Exception {
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()
                    && java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
                Object[] values = new Object[args.size()];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(types[i], args.get(i));
                }
                Future<Object> result = engineThread.submit(() -> method.invoke(null, values));
                NativeCalls.until(() -> result.isDone() ? true : null, 60000);
                try {
                    return result.get(0, TimeUnit.MILLISECONDS);
                } catch (ExecutionException e) {
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    private static Object convert(Class<?> type, String text) {
        if (type == boolean.class) return Boolean.parseBoolean(text);
        if (type == int.class) return Integer.parseInt(text);
        if (type == List.class) return text.isEmpty() ? List.of() : Arrays.asList(text.split(","));
        if (type == Locale.class) return Locale.forLanguageTag(text.replace('_', '-'));
        if (type == android.content.Context.class) return controller.get();
        return text;
    }

    private static Intent pendingScreen(String action) {
        ShadowActivity activity = shadowOf(controller.get());
        for (ShadowActivity.IntentForResult started; (started = activity.getNextStartedActivityForResult()) != null; ) {
            if (action.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    private static void answer(Intent request, int resultCode, Intent result) {
        shadowOf(controller.get()).receiveResult(request, resultCode, result);
    }

    /** Google's account picker: the user picks email, or backs out when email is null. */
    public static boolean googleSignIn(String email) {
        Intent request = pendingScreen(GoogleSignInClient.ACTION_SIGN_IN);
        if (request == null) {
            return false;
        }
        Intent result = GoogleSignIn.chooseAccount(controller.get(), request, email);
        answer(request, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        return true;
    }

    /**
     * Apple's authorization page: the user signs in as user, or backs out when user is null. The
     * page answers the state it was given and an id token whose subject is made from the user.
     */
    public static boolean appleSignIn(String user) throws Exception {
        Intent request = pendingScreen(Intent.ACTION_VIEW);
        if (request == null) {
            return false;
        }
        if (user == null) {
            answer(request, Activity.RESULT_OK, new Intent().putExtra("error", "user_cancelled_authorize"));
            return true;
        }
        String subject = "001" + Integer.toHexString(user.hashCode()) + ".apple";
        String payload = Base64.encodeToString(new JSONObject().put("sub", subject).put("email", user).toString()
                .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        answer(request, Activity.RESULT_OK, new Intent()
                .putExtra("state", request.getData().getQueryParameter("state"))
                .putExtra("code", "c." + subject)
                .putExtra("id_token", "eyJhbGciOiJub25lIn0." + payload + "."));
        return true;
    }

    /** The dialog on screen, waiting up to 5 s for one to show; null if none does. */
    private static AlertDialog dialogOnScreen() {
        return NativeCalls.until(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }, 5000);
    }

    /** Presses a visible button of the dialog on screen: DialogInterface.BUTTON_POSITIVE and so on. */
    public static boolean press(int which) {
        AlertDialog dialog = dialogOnScreen();
        if (dialog == null || dialog.getButton(which) == null || dialog.getButton(which).getVisibility() != View.VISIBLE) {
            return false;
        }
        dialog.getButton(which).performClick();
        NativeCalls.step();
        return true;
    }

    /** Ticks item of the list in the dialog on screen. */
    public static boolean tick(int item) {
        AlertDialog dialog = dialogOnScreen();
        if (dialog == null) {
            return false;
        }
        shadowOf(dialog).clickOnItem(item);
        NativeCalls.step();
        return true;
    }

    /** The permission prompt: the user grants every asked permission, or denies them. */
    public static boolean answerPermissions(boolean grant, boolean dontAskAgain) {
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else if (!dontAskAgain) {
            for (String permission : request.requestedPermissions) {
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                        .setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The device's network comes up or goes down, as the system tells its callbacks. */
    public static void network(boolean up) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (up) {
                callback.onAvailable(manager.getActiveNetwork());
            } else {
                callback.onLost(manager.getActiveNetwork());
            }
        }
    }
}
