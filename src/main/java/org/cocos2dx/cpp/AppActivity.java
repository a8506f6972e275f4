/*
 * Hosts the Cocos2d-x game on Android and bridges the native engine to platform and SDK services
 * through static methods, all of which reach the activity through the single instance stored in aa
 * by onCreate. Startup runs in stages: window and engine setup happen in onCreate, Firebase,
 * LorreRel and Growthy start on a later main-looper message, and the LorreRel login channels are
 * added once LorreRel reports ready, polled every 500 ms. Login, billing, terms, permission and
 * deep-link outcomes flow back to native code through AppCallback and TridentCallback, mostly from
 * SDK listeners started on the UI thread via runOnUiThread. Lifecycle overrides forward each event
 * to the SDKs that need it, and static flags record network state and channel readiness for native
 * code to poll.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.OnAdidReadListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.linecorp.billing.google.api.LineBillingPurchaseResult;
import com.linecorp.billing.google.api.LineBillingSetupResult;
import com.linecorp.billing.google.data.PurchaseInfo;
import com.linecorp.common.android.growthy.GrowthyManager;
import com.linecorp.lgtoy.aos.R;
import com.linecorp.trident.android.TridentNative;

import io.lorrerel.channel.LorreRelAppStatusChannelListener;
import io.lorrerel.channel.LorreRelChannel;
import io.lorrerel.channel.LorreRelChannelType;
import io.lorrerel.channel.LorreRelUserInfo;
import io.lorrerel.channel.apple.signin.LorreRelAppleSignin;
import io.lorrerel.channel.google.signin.LorreRelGoogleSignin;
import io.lorrerel.common.LorreRel;
import io.lorrerel.common.LorreRelAgreeBuilder;
import io.lorrerel.common.LorreRelAgreeInfo;
import io.lorrerel.common.LorreRelAppCloseListener;
import io.lorrerel.common.LorreRelAppStatus;
import io.lorrerel.common.LorreRelChat;
import io.lorrerel.common.LorreRelCommonListener;
import io.lorrerel.common.LorreRelError;
import io.lorrerel.common.LorreRelListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission-result callback so the requests made by checkPermissions come back to
 * onRequestPermissionsResult in this same class.
 */
public class AppActivity extends Cocos2dxActivity
    implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = AppActivity.class.getSimpleName();
    /**
     * Request code shared by both permission request paths in checkPermissions;
     * onRequestPermissionsResult ignores results carrying any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * The running instance, assigned in onCreate only after the task-root check passes; every
     * static bridge below dereferences it, so none of them may run before onCreate has reached
     * that assignment.
     */
    public static AppActivity aa;
    /**
     * Request code for the interactive Google sign-in intent that GoogleLogin starts with
     * startActivityForResult.
     */
    private static final int RC_SIGN_IN = 90001;
    /** Manifest meta-data: the OAuth token endpoint, in place of Google's. */
    static final String GOOGLE_TOKEN_URL_KEY = "org.cocos2dx.cpp.GoogleTokenUrl";
    /**
     * Written only by the callback in registerNetworkCallback and read by isNetworkAvailable, on
     * other threads; it stays false until the first onAvailable arrives, and turns false again
     * when the last available network is lost.
     */
    private static volatile boolean isNetworkConnected = false;
    /** The networks with internet that the callback was told are available and not yet lost. */
    private static final Set<Network> availableNetworks = ConcurrentHashMap.newKeySet();
    /** The callback registerNetworkCallback registered last; its next call unregisters it. */
    private static ConnectivityManager.NetworkCallback registeredNetworkCallback;
    /**
     * Becomes true once both the GOOGLE and APPLE channels are added in
     * initializeAsyncLorreRelMethods, and never goes back to false in this class.
     */
    private static boolean isLorrerelChannelAdded = false;

    /**
     * Holds whatever setTridentUserKey last stored; it starts as an empty string.
     */
    public static String tridentUserKey = "";

    /**
     * Two-letter country codes matched exactly, including case, against the code passed to
     * initGoogleAds.
     */
    public static final String[] EEA = new String[] {
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IS", "IE", "IT", "LV", "LI", "LT", "LU",
            "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "GB"
    };

    /**
     * Uses a marker file in internal storage to detect the first launch: the first call creates it
     * and returns true, and later calls find it and return false. Because the check itself creates
     * the file, only one call per install can return true, so a second probe in the same launch
     * already answers false. A failed creation is logged and also returns false.
     */
    protected boolean isFirstLaunch() {
        File firstLaunchMarker = new File(getFilesDir(), "first_launch_marker");
        if(firstLaunchMarker.exists()){
            return false;
        } else {
            try {
                return firstLaunchMarker.createNewFile(); // succeed, if it creates marker
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Reads the phase meta-data entry from the manifest, sets the GrowthyManager phase from it and
     * then initializes GrowthyManager with a fixed identifier; when the package info cannot be
     * read it returns before any of that setup.
     */
    protected void growthyInit() {
        ApplicationInfo appInfo;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        if (appInfo == null) {
            return;
        }

        // 메니패스트에서 정의된 로그 레벨 고려
        String phase = appInfo.metaData.getString("com.linecorp.trident.sdk.Phase");
        // Debug logging is switched on for every phase, release included.
        GrowthyManager.enableDebuggingLog(true);
        // ReleasePhase maps to REAL, StagingPhase to ALPHA, and any other string to SANDBOX; for
        // example a manifest value of StagingPhase selects ALPHA.
        if(phase.equals("ReleasePhase")) GrowthyManager.setPhase(GrowthyManager.GrowthyPhase.REAL);
        else if(phase.equals("StagingPhase")) GrowthyManager.setPhase(GrowthyManager.GrowthyPhase.ALPHA);
        else GrowthyManager.setPhase(GrowthyManager.GrowthyPhase.SANDBOX);

        GrowthyManager.init(getApplicationContext(), "LGTOYF", false,
                GrowthyManager.GrowthyLoggingOption.DEFAULT);
    }

    // Called when the activity is first created.
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // ---------- SplashScreen 표시 ----------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S /*=31*/) {
            // On Android 12 and later the system splash view is removed as soon as its exit
            // animation would begin.
            getSplashScreen().setOnExitAnimationListener(splashScreenView -> splashScreenView.remove());
        }
        super.setEnableVirtualButton(false);

        // Only the root activity of its task continues; another instance finishes at once, after
        // super.onCreate, and skips the assignment of aa, billing setup and deep-link handling.
        if (!isTaskRoot()) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // On Android 9 and later the window may draw into the display cutout along the short
        // edges; the attributes are written before super.onCreate runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowApi.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            getWindow().setAttributes(lp);
        }


        super.onCreate(savedInstanceState);

        // aa is set before the calls that follow because TridentNative.setActivity and the
        // deferred initialization steps read the instance through it.
        aa = this;
        // Registered once per onCreate, in place of an earlier onCreate's callback; the callback
        // only ever updates isNetworkConnected.
        registerNetworkCallback(this);
        TridentNative.setActivity(aa);
        setupBilling();
        // Handles a deep link that launched the activity; links that arrive while it is already
        // running come through onNewIntent instead.
        handleDeepLink(getIntent());

        try
        {
            // A load failure is only logged, and startup continues either way.
            boolean loaded = TridentNative.loadNativeModules();
            if(loaded == false)
                Log.e(TAG, "Failed to load native lib and modules!!!");
            else
                Log.e(TAG, "Sussess to load native lib and modules!!!");
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }

        // Defer the remaining initialization to a later message on the main looper
        new Handler(Looper.getMainLooper()).post(() -> {
            // This runs after onCreate has returned, so the base-class setup above is complete
            // before Firebase and LorreRel start.
            initializeAsyncComponents();
        });
    }

    /**
     * Initializes Firebase, then LorreRel with foreground push display turned off, then Growthy,
     * all on the main thread; channel setup is scheduled 500 ms later instead of running inline.
     */
    private void initializeAsyncComponents() {
        FirebaseApp.initializeApp(aa);
        LorreRel.getInstance().setup(getApplicationContext());
        LorreRel.getInstance().setForegroundPush(false);
        growthyInit();

        // LorreRel 초기화가 완료된 후 LorreRelChannel 초기화
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            initializeAsyncLorreRelMethods();
        }, 500);
    }

    /**
     * Polls LorreRel readiness every 500 ms on the main looper with no retry limit. Once LorreRel is
     * ready it adds the GOOGLE and APPLE channels and only then sets isLorrerelChannelAdded, so the
     * flag is never true before both channels exist.
     */
    private void initializeAsyncLorreRelMethods() {
        // GamePot이 아직 준비되지 않았다면 다시 시도
        if (!LorreRel.getInstance().isReady()) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                initializeAsyncLorreRelMethods();
            }, 500);
            return;
        }

        LorreRelChannel.getInstance().addChannel(this, LorreRelChannelType.GOOGLE, new LorreRelGoogleSignin());
        LorreRelChannel.getInstance().addChannel(this, LorreRelChannelType.APPLE, new LorreRelAppleSignin());

        isLorrerelChannelAdded = true;
    }

    /**
     * Decides which permissions to request and reports the outcome through AppCallback, either
     * immediately or later from onRequestPermissionsResult.
     */
    protected void checkPermissions() {
        // On Android 13 and later only the permissions not yet granted are requested, and
        // POST_NOTIFICATIONS joins the list because it is a runtime permission from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final String[] permissions = {
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.POST_NOTIFICATIONS,
            };
            List<String> listPermissionsNeeded = new ArrayList<>();
            for(int idx = 0; idx < permissions.length; ++idx) {
                String permission = permissions[idx];
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(permission);
                }
            }
            // already requested, but POST_NOTIFICATION is the only one not granted yet
            if (!isFirstLaunch() && listPermissionsNeeded.size() == 1) {
                // isFirstLaunch is evaluated first and creates its marker, so on the very first
                // call this shortcut never applies. On later calls, when POST_NOTIFICATIONS is the
                // single missing permission, the user is not asked again and the result counts as
                // all granted. Example: INTERNET and ACCESS_NETWORK_STATE granted and
                // notifications denied earlier gives a list of size 1 on the second launch and
                // returns here.
                for(String p : listPermissionsNeeded) {
                    if(p.equals(Manifest.permission.POST_NOTIFICATIONS)){
                        AppCallback.setPermissionAllGranted();
                        return;
                    }
                }
            }
            // Any other non-empty list is requested; an empty list means everything is already
            // granted and is reported at once.
            if (listPermissionsNeeded.size() > 0) {
                String[] array = listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]);  // String[]
                ActivityCompat.requestPermissions(this, array, PERMISSION_REQUEST_CODE);
            } else {
                AppCallback.setPermissionAllGranted();
            }
        } else {
            // Below Android 13 both permissions are requested without first checking; as
            // install-time permissions they come back granted when declared in the manifest, which
            // reaches setPermissionAllGranted in the result handler.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
            }, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Handles only PERMISSION_REQUEST_CODE and stops at the first denied permission that is not
     * skipped.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult.");
        // If it is not a request for us, ignore it
        switch(requestCode) {
            case PERMISSION_REQUEST_CODE:
                for (int idx = 0; idx < grantResults.length; ++idx) {
                    int grantResult = grantResults[idx];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "permission denied!");
                        // if Android version is >= 13 and permission is POST_NOTIFICATIONS, check next permission
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permissions[idx].equals(Manifest.permission.POST_NOTIFICATIONS)) {
                            // A denied notification permission on Android 13 and later is not
                            // treated as a failure, so the loop moves on to the next result.
                            continue;
                        }

                        // The rationale check is true after an ordinary denial and false once the
                        // user chose not to be asked again, so showPermissionNeed gets false or
                        // true respectively, and the method returns without reporting a grant.
                        boolean showRequest = shouldShowRequestPermissionRationale(permissions[idx]);
                        if(showRequest) {
                            // first rejection, this means don't show don't ask again
                            AppCallback.showPermissionNeed(false);
                        }
                        else {
                            // user checked don't ask again, step out
                            AppCallback.showPermissionNeed(true);
                        }
                        return;
                    }
                }
                // Reached when every result is granted or is a skipped notification denial; an
                // empty grantResults array, which the system delivers when the request is
                // interrupted, also ends here.
                Log.d(TAG, "permission granted!");
                AppCallback.setPermissionAllGranted();
                break;
        }
    }

    /**
     * After the base class pauses, TridentNative is paused, the Growthy session stopped and Adjust
     * paused; onResume undoes these in its own order.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause is called.");
        TridentNative.onPause();
        GrowthyManager.stop();
        Adjust.onPause();
    }

    /**
     * Restarts the Growthy session before resuming TridentNative and Adjust.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume is called.");

        GrowthyManager.start();
        TridentNative.onResume();
        Adjust.onResume();
    }

    /**
     * Every activity result is offered to TridentNative, the base class, LorreRel and
     * LorreRelChannel in that order, each with the same request code, result code and data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TridentNative.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
            } catch (IOException | GoogleAuthException e) {
                Log.e(TAG, "handleSignInResult", e);
            }
        }

        LorreRel.getInstance().onActivityResult(requestCode, resultCode, data);
        LorreRelChannel.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * LorreRel chat runs only between onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LorreRelChat.getInstance().start();
        LorreRel.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LorreRelChat.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LorreRel.getInstance().onDestroy();
    }

    /**
     * Listens for networks that have internet capability and mirrors their availability into
     * isNetworkConnected: connected while any of them is available. Each call unregisters the
     * callback of the call before, so one callback is registered at a time.
     */
    public static void registerNetworkCallback(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // 네트워크 연결 가능
                availableNetworks.add(network);
                isNetworkConnected = true;
            }

            @Override
            public void onLost(Network network) {
                // 네트워크 연결 끊김
                availableNetworks.remove(network);
                isNetworkConnected = !availableNetworks.isEmpty();
            }
        };

        if (registeredNetworkCallback != null) {
            connectivityManager.unregisterNetworkCallback(registeredNetworkCallback);
            // A network lost while no callback listens is never reported; the new callback is
            // told afresh of the networks there are.
            availableNetworks.clear();
        }
        registeredNetworkCallback = networkCallback;
        connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
    }

    /**
     * Returns the last value the network callback wrote rather than querying the system; it is
     * false until the first onAvailable.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkConnected;
    }

    public static boolean isLorrerelChannelAdded() {
        return isLorrerelChannelAdded;
    }

    /*
     *	3rd Party Login Integration
     */
    private static GoogleSignInClient mGoogleSignInClient = null;
    private static GoogleApiClient mGoogleApiClient = null;
    /**
     * Account from the latest interactive or silent sign-in; getGoogleToken reads its server auth
     * code for the token exchange.
     */
    GoogleSignInAccount userAccount;
    /**
     * Set when GoogleLogin has to start interactive sign-in; is3rdPartyAccess consumes and clears
     * it to choose a direct token exchange over a silent sign-in.
     */
    private Boolean GoogleFirstLogin = false;

    /**
     * Builds the client for interactive sign-in, asking for email, an ID token and a server auth
     * code tied to the server client id resource, plus two extra scopes.
     */
    private GoogleSignInClient buildGoogleSignInClient() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login")
                        , new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestEmail()
                .requestIdToken(getString(R.string.google_server_client_id))
                .requestServerAuthCode(getString(R.string.google_server_client_id))
                .build();

        return GoogleSignIn.getClient(this.getContext(), googleSignInOptions);
    }

    /**
     * Builds the shared client once, then signs in interactively when no account is cached, with
     * the result delivered to onActivityResult under RC_SIGN_IN, or silently otherwise.
     */
    protected void GoogleLogin() {
        if(mGoogleSignInClient == null) {
            mGoogleSignInClient = buildGoogleSignInClient();
        }

        userAccount = GoogleSignIn.getLastSignedInAccount(this.getContext());
        if (userAccount == null) {
            GoogleFirstLogin = true;
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            signInSilently();
        }
    }

    /**
     * Builds the shared client when no login built one in this process, such as after a restart
     * with a cached account, then signs out; LogoutSuccess is sent when the task completes,
     * whether the sign-out succeeded or failed.
     */
    protected void GoogleLogout() {
        if (mGoogleSignInClient == null) {
            mGoogleSignInClient = buildGoogleSignInClient();
        }
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            TridentCallback.LogoutSuccess();
                        }
                    });
        }
    }

    private void GooglerevokeAccess() {
        mGoogleSignInClient.revokeAccess()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Turns a finished sign-in task into a callback: success stores the account and calls
     * GenericLogin. A user cancellation is only logged, while any other status code goes to
     * GoogleLoginError together with the code.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) throws IOException, GoogleAuthException {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            userAccount = account;
            Log.d(TAG, "handleSignInResult account");
            TridentCallback.GenericLogin();
        } catch (ApiException e) {

            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            int code = e.getStatusCode();

            if(code != GoogleSignInStatusCodes.SIGN_IN_CANCELLED)
                TridentCallback.GoogleLoginError("signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Replaces the shared client with one that asks only for a server auth code, then signs in
     * without UI. Success stores the account and continues to getGoogleToken, and any failure is
     * reported as GoogleLoginError with a fixed message.
     */
    private void signInSilently() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(getString(R.string.google_server_client_id))
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mGoogleSignInClient.silentSignIn().addOnCompleteListener(
                this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            // The signed in account is stored in the task's result.
                            GoogleSignInAccount signedInAccount = task.getResult();
                            userAccount = signedInAccount;
                            getGoogleToken();
                        } else {
                            Log.d(TAG, "Google signInResult:failed code = " +task.getException().getMessage().toString());
                            TridentCallback.GoogleLoginError("Google Account Deleted");
                        }
                    }
                });
    }

    /**
     * Exchanges the account's server auth code for an access token with an asynchronous form POST
     * through OkHttp. The response callbacks run on an OkHttp worker thread, so TridentCallback is
     * invoked off the main thread.
     */
    private void getGoogleToken() {
        OkHttpClient mOkHttpClient;
        mOkHttpClient = new OkHttpClient();

        // The request body takes its code from userAccount, or from this cached account when no
        // sign-in result has set userAccount yet.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.getContext());
        Log.d(TAG, "server auth code present: " + (account.getServerAuthCode() != null));
        if (userAccount == null) {
            userAccount = account;
        }

        RequestBody body = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("client_id", getString(R.string.google_server_client_id))
                .add("client_secret", getString(R.string.google_server_secrect_id))
                .add("redirect_uri", "")
                .add("code", userAccount.getServerAuthCode())
                .build();
        String tokenUrl = getManifestData(GOOGLE_TOKEN_URL_KEY);
        final Request request = new Request.Builder()
                .url(tokenUrl != null ? tokenUrl : "https://www.googleapis.com/oauth2/v4/token")
                .post(body)
                .build();

        Call call = (new OkHttpClient()).newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());

                TridentCallback.GoogleLoginError("Google get AccessToken Error :" +e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only an HTTP 200 reply is parsed; its access_token field goes to
                    // TridentCallback.GoogleLogin with the provider GOOGLE and an empty second
                    // argument. Any other reply goes to GoogleLoginError with its code and body.
                    if(response.code() == 200 ){
                        JSONObject json = new JSONObject(response.body().string());

                        TridentCallback.GoogleLogin("GOOGLE","",json.get("access_token").toString());
                    } else {
                        TridentCallback.GoogleLoginError("Google get AccessToken Error :" + response.code() + " " + response.body().string());
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or a reply without access_token, throws
                    // JSONException and is reported as GoogleLoginError.
                    e.printStackTrace();

                    TridentCallback.GoogleLoginError("Google get AccessToken Error :" + e.toString());
                }
            }
        });
    }

    /**
     * Reports only whether a Google account is cached on the device; it makes no network call and
     * does not check whether any token is still valid.
     */
    protected boolean is3rdPartyAccessToken() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.getContext());
        if(account != null)
            return true;

        return false;
    }

    /**
     * Returns true whenever an account is cached and also starts fetching a token: right after an
     * interactive sign-in it exchanges the code directly, and otherwise it goes through
     * signInSilently. The token arrives later through TridentCallback, not in the return value.
     */
    protected boolean is3rdPartyAccess() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.getContext());
        if(account != null){

            if(GoogleFirstLogin){
                GoogleFirstLogin = false;
                getGoogleToken();
            }
            else
                signInSilently();
            return true;
        }

        return false;
    }

    /**
     * Only the Google client is signed out; with no cached account nothing happens and no callback
     * is sent.
     */
    protected void GenericLogout()
    {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.getContext());

        // AOS logout
        if(account != null){
            GoogleLogout();
        }
    }

    /**
     * Starts the Mobile Ads SDK with a listener that does nothing, so callers get no signal when
     * initialization finishes.
     */
    protected void initGoogleAds(String countryCode) {
        boolean inEEA = Arrays.asList(EEA).contains(countryCode);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /*
     *	Global Function
     */

    public static void requestPermission() {
        // Static entry points like this one forward to the instance in aa and share its
        // precondition that onCreate has already run.
        aa.checkPermissions();
    }

    public static void request3rdPartyLogout() {
        aa.GenericLogout();
    }

    public static void requestGoogleLogin() {
        aa.GoogleLogin();
    }

    public static boolean request3rdPartyLogin() {
        // The returned flag only says that an account is cached; see is3rdPartyAccess for the
        // token fetch that the call also starts.
        return aa.is3rdPartyAccess();
    }

    public static boolean requestIsAccessToken() {
        return aa.is3rdPartyAccessToken();
    }

    public static void setTridentUserKey(String userKey){
        tridentUserKey = userKey;
    }

    public static String getTridentPhase() {
        // Reads the phase string straight from the manifest meta-data; see getManifestData for the
        // empty and missing cases.
        return aa.getManifestData("com.linecorp.trident.sdk.Phase");
    }

    public static void requestInitGoogleAds(String countryCode) {
        aa.initGoogleAds(countryCode);
    }

    /**
     * Opens the store listing for this package. When the Play Store app resolves the market intent
     * it is targeted explicitly and started with NEW_TASK, RESET_TASK_IF_NEEDED and CLEAR_TOP;
     * when it does not, the web listing opens in whatever app handles https links.
     */
    public static void openAppRating(Context context) {
        String packageName = context.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // 구글플레이 앱이 있는 경우
        boolean marketFound = false;
        List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(goToMarket, 0);
        for (ResolveInfo otherApp : otherApps) {
            // Other apps that also accept market links are passed over; only the Play Store
            // package is chosen, and the loop stops at the first match.
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending") ) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName( otherAppActivity.applicationInfo.packageName, otherAppActivity.name );

                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goToMarket.setComponent( componentName );

                context.startActivity(goToMarket);

                marketFound = true;
                break;

            }
        }

        // 구글플레이 앱이 없는 경우
        if (!marketFound) {
            String otherStoreUrl = "https://play.google.com/store/apps/details?id=" + packageName;
            Uri marketUri = Uri.parse(otherStoreUrl);

            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            context.startActivity(intent);
        }
    }

    /**
     * Returns the manifest meta-data string for keyName, an empty string when the package info
     * cannot be read, and null when the key is absent from the meta-data.
     */
    protected String getManifestData(final String keyName) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null) {
            return "";
        }
        return appInfo.metaData.getString(keyName);
    }

    /**
     * Returns versionName, not a numeric version code, and an empty string if the package lookup
     * fails.
     */
    public static String getVersionCode() {
        String versionName = "";
        try {
            versionName = aa.getPackageManager()
                    .getPackageInfo(aa.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to get package info: " + e.getMessage());
        }
        return versionName;
    }

    /**
     * Copies the text to the clipboard on the UI thread under a fixed label; the call returns
     * before the copy happens.
     */
    public static void sendToPastBoard(final String strPaste) {
        aa.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) aa.getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", strPaste);
                clipboard.setPrimaryClip(clip);
            }
        });

    }

    /**
     * Shows a non-cancelable notice whose buttons depend on type and whiteListUser, so one of the
     * button handlers always decides what happens next.
     */
    public static void showLanNotice(String title, String content, String urlStr, int type, boolean whiteListUser) {
        Log.e(TAG, "lanNotice");

        // The negative label is the close string unless type is 1 and the user is whitelisted,
        // which gets the white-list label; it only appears in the two-button layout.
        int cancelStr = R.string.auth_line_button_close;
        if (type==1) {
            if(whiteListUser) cancelStr = R.string.white_list_user;

        }

        final int finalCancelStr = cancelStr;

        aa.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alert_dialog_Title;
                // Two buttons appear for type 2 or for a whitelisted type 1. OK quits on type 1
                // and opens the store on type 2, while the negative button always returns control
                // through ShowLanNotice, including for a whitelisted type 1.
                if(type==2 || (type==1&&whiteListUser))
                    alert_dialog_Title = new AlertDialog.Builder(aa)
                        .setTitle(title).setMessage(content)
                        .setPositiveButton(R.string.auth_line_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(type == 1)
                                    AppCallback.quit();
                                else if(type == 2)
                                    AppActivity.openAppRating(Cocos2dxActivity.getContext());
                                else if(urlStr.isEmpty())
                                    TridentCallback.ShowLanNotice();
                            }
                        }).setNegativeButton( finalCancelStr , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                TridentCallback.ShowLanNotice();
                            }
                        })
                        .setCancelable(false);
                else
                    alert_dialog_Title = new AlertDialog.Builder(aa)
                            .setTitle(title).setMessage(content)
                            .setPositiveButton(R.string.auth_line_button_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Every other case gets a single OK: type 0 opens the store
                                    // and still calls ShowLanNotice, type 1 quits, and any other
                                    // type only calls ShowLanNotice. Example: type 1 with
                                    // whiteListUser false lands here and can only quit.
                                    if (type == 0) AppActivity.openAppRating(Cocos2dxActivity.getContext());
                                    if(type==1) {
                                        AppCallback.quit();
                                    }
                                    else
                                        TridentCallback.ShowLanNotice();
                                }
                            })
                            .setCancelable(false);
                alert_dialog_Title.show();
            }
        });
    }

    // Billing
    public interface LineBillingSetupResultListener {
        void onResult(LineBillingSetupResult result);
    }

    public interface LineBillingPurchaseResultListener {
        void onResult(LineBillingPurchaseResult result);
    }

    public static void setupBilling() {
        // Called once from onCreate, with a fixed identifier string.
        BillingLibraryManager.INSTANCE.setup("user_hash");
    }

    public static void setupBillingLocale(Locale locale) {
        BillingLibraryManager.INSTANCE.setLocale(locale);
    }

    /**
     * Queries one-time (inapp) products for the given ids, sends each result to native code and
     * then signals completion; a non-OK response sends only the debug message as an error.
     */
    public static void getProductDetails(List<String> product_ids) {
        BillingLibraryManager.INSTANCE.getLineBillingClient().queryProductDetailsAsync("inapp", product_ids, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("BILLING_AOS", "getProductDetails success, total count: " + productDetails.size());
                    // This first pass only logs the currency code and micro amount of each
                    // product.
                    for (ProductDetails product: productDetails) {
                        Log.d("BILLING_AOS","\ngetPriceCurrencyCode: "+ (product.getOneTimePurchaseOfferDetails() != null ? product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() : "N/A"));
                        Log.d("BILLING_AOS","getPriceAmountMicros: "+ (product.getOneTimePurchaseOfferDetails() != null ? product.getOneTimePurchaseOfferDetails().getPriceAmountMicros() : "N/A"));
                        Log.d("BILLING_AOS","product detail: "+ product);
                    }
                    for (ProductDetails product: productDetails) {
                        String productId = product.getProductId();
                        // Products without a one-time offer get N/A for the code and the text, and
                        // 0.0 for the amount.
                        String priceCurrencyCode = product.getOneTimePurchaseOfferDetails() != null ? product.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() : "N/A";
                        // Micros are divided by one million and formatted to two decimals with a
                        // decimal point whatever the device's locale, so 1990000 micros gives 1.99.
                        String priceAmount = product.getOneTimePurchaseOfferDetails() != null ? String.format(Locale.US, "%.2f", product.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0) : "0.0"; // Price is in micros
                        String priceText = product.getOneTimePurchaseOfferDetails() != null ? product.getOneTimePurchaseOfferDetails().getFormattedPrice() : "N/A";
                        // The symbol follows the device's default locale for the product's
                        // currency, and the halfwidth won sign is swapped for its fullwidth form.
                        String currencySymbol = java.util.Currency.getInstance(priceCurrencyCode).getSymbol(Locale.getDefault());
                        if (currencySymbol.equals("₩")) {
                            currencySymbol = "￦";
                        }

                        // The second argument is always the literal N/A.
                        AppCallback.nativeOnProductDetailsResponse(productId, "N/A", priceCurrencyCode, currencySymbol, priceAmount, priceText);
                    }
                    // Completion is sent after all products have been reported, and also when the
                    // list is empty.
                    AppCallback.nativeOnProductDetailsComplete();
                } else {
                    Log.d("BILLING_AOS", "getProductDetail fail");
                    AppCallback.nativeOnProductDetailsError(billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Starts the purchase flow on the activity for one product id and type, with the other
     * purchase fields fixed; the call does not wait for the outcome.
     */
    public static void getPurchase(String product_id, String product_type) {
        PurchaseInfo.InAppPurchaseInfo info = new PurchaseInfo.InAppPurchaseInfo(
                product_id, // product ID
                product_type, // product type
                "user_data",
                null,
                null,
                false,
                true
        );
        BillingLibraryManager.INSTANCE.getLineBillingClient().launchPurchase(aa, info);
    }

    /**
     * These three forwarders pass a purchase outcome on to native code unchanged.
     */
    public static void onPurchaseResult() {
        AppCallback.nativeGetPurchaseResponse();
    }

    public static void onPurchaseError(String reason) {
        AppCallback.nativeGetPurchaseError(reason);
    }

    public static void onPurchaseCancel(String message) {
        AppCallback.nativeGetPurchaseCancel(message);
    }

    /*
     *	Lorrerel Login Integration
     */

    public static void appleLogin() {

        // Every login bridge runs the LorreRel call on the UI thread and maps its listener the same
        // way: cancel, success and failure go straight to AppCallback. Update and maintenance show
        // the app-status popup, where closing ends the game and continuing counts as a login, and
        // a service conflict sends nothing back.
        aa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LorreRelChannel.getInstance().login(aa, LorreRelChannelType.APPLE, new LorreRelAppStatusChannelListener<LorreRelUserInfo>() {
                    @Override
                    public void onCancel() {
                        AppCallback.nativeReceiveLoginCancel();
                    }

                    @Override
                    public void onSuccess(LorreRelUserInfo lorreRelUserInfo) {
                        AppCallback.nativeReceiveLogin();
                    }

                    @Override
                    public void onFailure(LorreRelError lorreRelError) {
                        AppCallback.nativeReceiveLoginError(lorreRelError.getMessage());
                    }

                    @Override
                    public void onNeedUpdate(LorreRelAppStatus status) {
                        LorreRel.getInstance().showAppStatusPopup(aa, status, new LorreRelAppCloseListener() {
                            @Override
                            public void onClose() {
                                AppCallback.nativeReceiveGameClose();
                            }

                            @Override
                            public void onNext(Object o) {
                                AppCallback.nativeReceiveLogin();
                            }
                        });
                    }

                    @Override
                    public void onMainternance(LorreRelAppStatus status) {
                        LorreRel.getInstance().showAppStatusPopup(aa, status, new LorreRelAppCloseListener() {
                            @Override
                            public void onClose() {
                                AppCallback.nativeReceiveGameClose();
                            }

                            @Override
                            public void onNext(Object o) {
                                AppCallback.nativeReceiveLogin();
                            }
                        });
                    }

                    @Override
                    public void onGameServiceConflict(LorreRelUserInfo lorreRelUserInfo) {

                    }
                });
            }
        });
    }

    public static void googleLogin() {
        // GOOGLE is one of the two channels added in initializeAsyncLorreRelMethods, so
        // isLorrerelChannelAdded tells whether it is registered yet; the listener mapping matches
        // appleLogin.
        aa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LorreRelChannel.getInstance().login(aa, LorreRelChannelType.GOOGLE, new LorreRelAppStatusChannelListener<LorreRelUserInfo>() {
                    @Override
                    public void onCancel() {
                        AppCallback.nativeReceiveLoginCancel();
                    }

                    @Override
                    public void onSuccess(LorreRelUserInfo lorreRelUserInfo) {
                        AppCallback.nativeReceiveLogin();
                    }

                    @Override
                    public void onFailure(LorreRelError lorreRelError) {
                        AppCallback.nativeReceiveLoginError(lorreRelError.getMessage());
                    }

                    @Override
                    public void onNeedUpdate(LorreRelAppStatus status) {
                        LorreRel.getInstance().showAppStatusPopup(aa, status, new LorreRelAppCloseListener() {
                            @Override
                            public void onClose() {
                                AppCallback.nativeReceiveGameClose();
                            }

                            @Override
                            public void onNext(Object o) {
                                AppCallback.nativeReceiveLogin();
                            }
                        });
                    }

                    @Override
                    public void onMainternance(LorreRelAppStatus status) {
                        LorreRel.getInstance().showAppStatusPopup(aa, status, new LorreRelAppCloseListener() {
                            @Override
                            public void onClose() {
                                AppCallback.nativeReceiveGameClose();
                            }

                            @Override
                            public void onNext(Object o) {
                                AppCallback.nativeReceiveLogin();
                            }
                        });
                    }

                    @Override
                    public void onGameServiceConflict(LorreRelUserInfo lorreRelUserInfo) {

                    }
                });
            }
        });
    }

    // guest login
    public static void guestLogin() {
        // GUEST is not among the channels added in this class; the listener mapping matches
        // appleLogin.
        aa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LorreRelChannel.getInstance().login(aa, LorreRelChannelType.GUEST, new LorreRelAppStatusChannelListener<LorreRelUserInfo>() {
                    @Override
                    public void onCancel() {
                        AppCallback.nativeReceiveLoginCancel();
                    }

                    @Override
                    public void onSuccess(LorreRelUserInfo lorreRelUserInfo) {
                        AppCallback.nativeReceiveLogin();
                    }

                    @Override
                    public void onFailure(LorreRelError lorreRelError) {
                        AppCallback.nativeReceiveLoginError(lorreRelError.getMessage());
                    }

                    @Override
                    public void onNeedUpdate(LorreRelAppStatus status) {
                        LorreRel.getInstance().showAppStatusPopup(aa, status, new LorreRelAppCloseListener() {
                            @Override
                            public void onClose() {
                                AppCallback.nativeReceiveGameClose();
                            }

                            @Override
                            public void onNext(Object o) {
                                AppCallback.nativeReceiveLogin();
                            }
                        });
                    }

                    @Override
                    public void onMainternance(LorreRelAppStatus status) {
                        LorreRel.getInstance().showAppStatusPopup(aa, status, new LorreRelAppCloseListener() {
                            @Override
                            public void onClose() {
                                AppCallback.nativeReceiveGameClose();
                            }

                            @Override
                            public void onNext(Object o) {
                                AppCallback.nativeReceiveLogin();
                            }
                        });
                    }

                    @Override
                    public void onGameServiceConflict(LorreRelUserInfo lorreRelUserInfo) {

                    }
                });
            }
        });
    }

    public static void thirdPartySDKLogin(final String userId) {

        aa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logs in with an id that comes from another SDK; the listener mapping matches
                // appleLogin.
                LorreRelChannel.getInstance().loginByThirdPartySDK(aa, userId,new LorreRelAppStatusChannelListener<LorreRelUserInfo>() {
                    @Override
                    public void onCancel() {
                        AppCallback.nativeReceiveLoginCancel();
                    }

                    @Override
                    public void onSuccess(LorreRelUserInfo lorreRelUserInfo) {
                        AppCallback.nativeReceiveLogin();
                    }

                    @Override
                    public void onFailure(LorreRelError lorreRelError) {
                        AppCallback.nativeReceiveLoginError(lorreRelError.getMessage());
                    }

                    @Override
                    public void onNeedUpdate(LorreRelAppStatus status) {
                        LorreRel.getInstance().showAppStatusPopup(aa, status, new LorreRelAppCloseListener() {
                            @Override
                            public void onClose() {
                                AppCallback.nativeReceiveGameClose();
                            }

                            @Override
                            public void onNext(Object o) {
                                AppCallback.nativeReceiveLogin();
                            }
                        });
                    }

                    @Override
                    public void onMainternance(LorreRelAppStatus status) {
                        LorreRel.getInstance().showAppStatusPopup(aa, status, new LorreRelAppCloseListener() {
                            @Override
                            public void onClose() {
                                AppCallback.nativeReceiveGameClose();
                            }

                            @Override
                            public void onNext(Object o) {
                                AppCallback.nativeReceiveLogin();
                            }
                        });
                    }

                    @Override
                    public void onGameServiceConflict(LorreRelUserInfo lorreRelUserInfo) {

                    }
                });
            }
        });
    }

    public static void autoLogin() {

        aa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replays whichever channel LorreRel remembers from the last login; with NONE
                // nothing is called and no callback at all reaches native code.
                LorreRelChannelType lastLoginType = LorreRelChannel.getInstance().getLastLoginType();
                if (lastLoginType != LorreRelChannelType.NONE) {
                    LorreRelChannel.getInstance().login(aa, lastLoginType, new LorreRelAppStatusChannelListener<LorreRelUserInfo>() {
                        @Override
                        public void onCancel() {
                            AppCallback.nativeReceiveLoginCancel();
                        }

                        @Override
                        public void onSuccess(LorreRelUserInfo lorreRelUserInfo) {
                            AppCallback.nativeReceiveLogin();
                        }

                        @Override
                        public void onFailure(LorreRelError lorreRelError) {
                            AppCallback.nativeReceiveLoginError(lorreRelError.getMessage());
                        }

                        @Override
                        public void onNeedUpdate(LorreRelAppStatus status) {
                            LorreRel.getInstance().showAppStatusPopup(aa, status, new LorreRelAppCloseListener() {
                                @Override
                                public void onClose() {
                                    AppCallback.nativeReceiveGameClose();
                                }

                                @Override
                                public void onNext(Object o) {
                                    AppCallback.nativeReceiveLogin();
                                }
                            });
                        }

                        @Override
                        public void onMainternance(LorreRelAppStatus status) {
                            LorreRel.getInstance().showAppStatusPopup(aa, status, new LorreRelAppCloseListener() {
                                @Override
                                public void onClose() {
                                    AppCallback.nativeReceiveGameClose();
                                }

                                @Override
                                public void onNext(Object o) {
                                    AppCallback.nativeReceiveLogin();
                                }
                            });
                        }

                        @Override
                        public void onGameServiceConflict(LorreRelUserInfo lorreRelUserInfo) {

                        }
                    });
                }
            }
        });
    }

    public static void logout() {

        aa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the LorreRel session only and reports success or the error message; the
                // Google client in this class is signed out separately by GenericLogout.
                LorreRelChannel.getInstance().logout(aa, new LorreRelCommonListener() {
                    @Override
                    public void onSuccess() {
                        AppCallback.nativeReceiveLogout();
                    }

                    @Override
                    public void onFailure(LorreRelError lorreRelError) {
                        AppCallback.nativeReceiveLogoutError(lorreRelError.getMessage());
                    }
                });
            }
        });
    }

    // google play 계정삭제 delete account integration
    public static void deleteAccount() {

        aa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Deletes the LorreRel member for the current login; success and failure go to
                // separate native callbacks.
                LorreRelChannel.getInstance().deleteMember(aa, new LorreRelCommonListener() {
                    @Override
                    public void onSuccess() {
                        AppCallback.nativeReceiveDeleteAccount();
                    }

                    @Override
                    public void onFailure(LorreRelError lorreRelError) {
                        AppCallback.nativeReceiveDeleteAccountError(lorreRelError.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Builds the consent settings on the calling thread and shows the dialog on the UI thread. The
     * push option is always shown, while night push, Korean term labels and the detail pages are
     * added only when LorreRel reports the country KR.
     */
    public static void showTerms() {
        // agree setting
        LorreRelAgreeBuilder agreeBuilder = new LorreRelAgreeBuilder(LorreRelAgreeBuilder.THEME.MATERIAL_GREEN);
        agreeBuilder.setShowPush(true);
        // For Korean service
        if("KR".equals(LorreRel.getInstance().getCountry())) {
            agreeBuilder.setShowNightPush(true);
            agreeBuilder.setTermMessage("필수) 이용약관");
            agreeBuilder.setPrivacyMessage("필수) 개인정보 수집/이용 동의");
            agreeBuilder.setPrivacyDetailUrl("https://jp-dashboard-api.lorrerel.ntruss.com/pages/411d29b1-2215-45d9-97e0-ac9f69b23e9e");
            agreeBuilder.setPushDetailURL("https://jp-dashboard-api.lorrerel.ntruss.com/pages/317ed342-6c0d-4f45-ba59-1b4dec09e53b");
            agreeBuilder.setNightPushDetailURL("https://jp-dashboard-api.lorrerel.ntruss.com/pages/274225d6-6608-48a6-b12b-872afd3718d6");
        }

        aa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LorreRel.getInstance().showAgreeDialog(aa, agreeBuilder, new LorreRelListener<LorreRelAgreeInfo>() {
                    @Override
                    public void onSuccess(LorreRelAgreeInfo result) {
                        // Sends the overall, push and night-push agreement flags, in that order.
                        AppCallback.nativeReceiveTerms(result.isAgree(), result.isAgreePush(), result.isAgreeNight());
                    }

                    @Override
                    public void onFailure(LorreRelError lorreRelError) {
                        AppCallback.nativeReceiveTermsError(lorreRelError.getMessage());
                    }
                });
            }
        });
    }

    public static String getLorreRelToken() {
        return LorreRel.getInstance().getToken();
    }

    public static String getLorreRelFCMToken() {
        return  LorreRel.getInstance().getFCMToken();
    }

    public static String getLorreRelMemberId() {
        return  LorreRel.getInstance().getMemberId();
    }

    public static int getLorreRelLoginType() {
        LorreRelChannelType lorreRelChannelType = LorreRelChannel.getInstance().getLastLoginType();
        int loginType = 999;

        if(lorreRelChannelType == LorreRelChannelType.GUEST)  // Guest login
        {
            loginType = 0;
        }
        else if(lorreRelChannelType == LorreRelChannelType.GOOGLE)    // Google login
        {
            loginType = 1;
        }
        else if(lorreRelChannelType == LorreRelChannelType.LINE)  // Line login
        {
            loginType = 5;
        }
        else if(lorreRelChannelType == LorreRelChannelType.APPLE)  // Apple login
        {
            loginType = 7;
        }
        else if(lorreRelChannelType == LorreRelChannelType.THIRDPARTYSDK)  // 3rd Party SDK login
        {
            loginType = 8;
        }
        else if(lorreRelChannelType == LorreRelChannelType.NONE)  //  None
        {
            loginType = 999;
        }

        return loginType;

    }

    // retrun country code : KR, JP...
    public static String getLorreRelCountry() {
        return LorreRel.getInstance().getCountry();
    }

    // Push Notification Settings at Once
    public static void setLorreRelPushEnable(boolean isPushEnable, boolean isNightPushEnable) {
        // The first flag is passed as both the first and the third argument of setPushEnable; the
        // result is only logged.
        LorreRel.getInstance().setPushEnable(
                isPushEnable,
                isNightPushEnable,
                isPushEnable,
                new LorreRelCommonListener() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "setPushEnable success");
                    }

                    @Override
                    public void onFailure(LorreRelError error) {
                        Log.e(TAG, "setPushEnable fail");

                    }
                });
    }

    public static void setLorreRelNightPushEnable(boolean isNightPushEnable) {
        // The result is only logged, so native code is not told whether the change took effect.
        LorreRel.getInstance().setNightPushEnable(
                isNightPushEnable,
                new LorreRelCommonListener() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "setNightPushEnable success");
                    }

                    @Override
                    public void onFailure(LorreRelError error) {
                        Log.e(TAG, "setNightPushEnable fail");

                    }
                });
    }

    public static boolean getLorreRelPushEnable() {
        return  LorreRel.getInstance().getPushEnable();
    }

    public static boolean getLorreRelNightPushEnable() {
        return  LorreRel.getInstance().getNightPushEnable();
    }

    /*
     *	GapmePot Add Function
     */

    public static String getGaid() {
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and throws when called on the main
        // thread, so a main-thread call ends in the catch and returns an empty string. Users with
        // limited ad tracking also get an empty string.
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(aa.getApplicationContext());
            if(adInfo.isLimitAdTrackingEnabled() == false) {
                return adInfo.getId();
            } else {
                // 광고 추적 사용중지 사용자
                Log.e(TAG, "Android GAID : none.");
                return "";
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(TAG, "Android GAID : error.");
            return "";
        }
    }

    /*
    * AOS Hybrid Web
    */
    public static void openWebPageURL(final String strURL) {
        aa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(strURL.startsWith("intent://")) {
                    try {
                        Intent action = Intent.parseUri(strURL, Intent.URI_INTENT_SCHEME);
                        aa.startActivity(action);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                Intent intent = new Intent(aa.getApplicationContext(), WebpageViewActivity.class);
                intent.putExtra("URL", strURL);
                aa.startActivity(intent);
            }
        });
    }
    public static void openWebPageCookie(final String strURL, final String  strDomain, final String strCookie) {
        aa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the URL, the cookie domain and the cookie value as extras under the keys
                // URL, DOMAIN and COOKIE.
                Intent intent = new Intent(aa.getApplicationContext(), WebpageViewActivity.class);
                intent.putExtra("URL", strURL);
                intent.putExtra("DOMAIN", strDomain);
                intent.putExtra("COOKIE", strCookie);
                aa.startActivity(intent);
            }
        });
    }

    // Haptic
    public static void triggerHapticFeedback() {
        // Vibrates for 20 ms with the single-duration call; devices without a vibrator skip it
        // without any callback.
        Context context = aa.getApplicationContext();
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(20);
        }
    }

    // Deeplink
    @Override
    protected void onNewIntent(Intent intent) {
        // A link delivered to the already running activity takes the same path as the launch
        // intent in onCreate.
        super.onNewIntent(intent);
        handleDeepLink(intent);
    }

    /**
     * Only intents with data are handled: the URI goes to Adjust, and once Adjust returns its
     * device id, native code gets the id first and the link second. Both callbacks wait on Adjust,
     * so they can arrive after this method returns.
     */
    private void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            AdjustDeeplink adjustDeeplink = new AdjustDeeplink(uri);
            Adjust.processDeeplink(adjustDeeplink, getApplicationContext());

            Adjust.getAdid(new OnAdidReadListener() {
                @Override
                public void onAdidRead(String adid) {
                    AppCallback.nativeOnAdId(adid);
                    AppCallback.nativeSendDeepLink(uri.toString());
                }
            });
        }
    }
}
