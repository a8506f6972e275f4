/*
 * Sends analytics payloads to a collector server by HTTPS POST. Each public send method builds a
 * JSON body and passes it to sendRequestAsyncPost, which checks the context's login-type rule,
 * picks the path from the event type and submits a task to the context's network executor. That
 * task takes a millisecond timestamp, encrypts the body and the user-agent header with the app ID
 * and that timestamp, then calls sendHTTPPostRequest. The Listener receives a stream, a status
 * code and any exception; 6000 and 6001 mark offline and client-side failures.
 */
package com.linecorp.common.android.growthy;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

class ServerCommunicater {
	private static final String TAG = "ServerCommunicater";

	/**
	 * Passed to the listener in place of an HTTP status, so they must not clash with real status
	 * codes.
	 */
	private static final int ERROR_NETWORK_UNREACHABLE = 6000;
	private static final int ERROR_CLIENT_INTERNAL = 6001;

	private String mServerIP = null;
	private GrowthyContext mContext;

	/**
	 * Static, so these millisecond timeouts are shared by every instance.
	 */
	private static int connectionTOMillis = 5000;
	private static int readTOMillis = 10000;

	public interface Listener {
		void onResultServer(InputStream response, int responseCode, Exception exception);
	}

	ServerCommunicater(GrowthyManager.GrowthyPhase phase, GrowthyContext context) {
		switch (phase) {
			case REAL:
				mServerIP = "https://collector-release.example";
				break;
			case ALPHA:
				mServerIP = "https://collector-staging.example";
				break;
			case SANDBOX:
				mServerIP = "https://collector-sandbox.example";
				break;
			default:
				mServerIP = "https://collector-release.example";
				break;
		}
		// A non-null collector URL from the context replaces the phase-based base URL.
		String collectorUrl = context.getCollectorUrl();
		if (collectorUrl != null) {
			mServerIP = collectorUrl;
		}

		mContext = context;
	}

	private Map<String, String> getHttpHeader(String uaInfo, String ts) {
		// Fields are joined with semicolons, e.g. "ua;adId;true;androidId", before being encrypted
		// into X-Growthy-UA.
		String uaString = String.format("%s;%s;%b;%s",
				uaInfo,
				mContext.getAdvertisingInfo().getAdvertisingId(),
				mContext.getAdvertisingInfo().getIsAdIdentifierEnabled(),
				mContext.getAndroidId()
		);

		Map<String, String> httpHeader = new HashMap<String, String>();
		httpHeader.put("X-Growthy-App-ID", mContext.getAppId());
		httpHeader.put("X-Growthy-UA", Encrypt.getEncrypt(mContext.getAppId(), uaString, ts));
		httpHeader.put("X-Encrypt-Version", "1");
		// ts is the same value used to encrypt both this header and the body, and is also sent in
		// clear here.
		httpHeader.put("X-Growthy-TS", ts);

		GLog.d(TAG, ">>> Header : " + uaString);

		return httpHeader;
	}

	private String getRequestPath(GrowthyEvent.Type type) {
		String requestPath = "";

		// Types not listed leave the path empty, so the request goes to the base URL alone.
		switch (type) {
			case HEARTBEAT:
				requestPath = "/v2/common/heartbeat";
				break;
			case PLAYTIME:
				requestPath = "/v2/common/time/play";
				break;
			case RETURNTIME:
				requestPath = "/v2/common/time/return";
				break;
			case ADTRACK:
				requestPath = "/v2/common/ad-track";
				break;
			case PROFILE:
				requestPath = "/v2/profile";
				break;
			case PURCHASE:
				requestPath = "/v2/common/purchase";
				break;
			case EVENT:
				requestPath = "/v2/event";
				break;
			case SEQUENCE:
				requestPath = "/v2/event/sequence";
				break;
		}
		return requestPath;
	}

	public void sendHeartbeat(Listener listener) {
		sendRequestAsyncPost(GrowthyEvent.Type.HEARTBEAT, null, null, listener);
	}

	public void sendPlayTime(long playTime, Listener listener) {
		// Locale.ENGLISH keeps the digits ASCII; a playTime of 120 gives {"playTime": 120}.
		String data = String.format(Locale.ENGLISH, "{\"playTime\": %d}", playTime);
		sendRequestAsyncPost(GrowthyEvent.Type.PLAYTIME, null, data, listener);
	}

	public void sendReturnTime(long returnTime, Listener listener) {
		String data = String.format(Locale.ENGLISH, "{\"returnTime\": %d}", returnTime);
		sendRequestAsyncPost(GrowthyEvent.Type.RETURNTIME, null, data, listener);
	}

	public void sendAdvertisingID(String adId, boolean isAdTrack, Listener listener) {
		String data = String.format("{\"adTrackId\": \"%s\", \"isAdTrack\": %b}", adId, isAdTrack);
		sendRequestAsyncPost(GrowthyEvent.Type.ADTRACK, null, data, listener);
	}

	public void sendProfile(JSONObject profiles, boolean forceUpdate, Listener listener) {
		String body = profiles.toString();
		// The option is appended to the path, giving "/v2/profile?update" when forced.
		String option = forceUpdate ? "?update" : "";
		sendRequestAsyncPost(GrowthyEvent.Type.PROFILE, option, body, listener);
	}

	public void sendPurchase(JSONObject purchase, Listener listener) {
		String body = purchase.toString();
		sendRequestAsyncPost(GrowthyEvent.Type.PURCHASE, null, body, listener);
	}

	public void sendEvents(List<JSONObject> events, Listener listener) {
		JSONArray arrEvents = new JSONArray();
		// Events keep list order in one JSON array; an empty list sends "[]".
		for(JSONObject event : events) {
			arrEvents.put(event);
		}
		String body = arrEvents.toString();

		sendRequestAsyncPost(GrowthyEvent.Type.EVENT, null, body, listener);
	}

	public void sendSequentialEvents(List<JSONObject> events, Listener listener) {
		JSONArray arrEvents = new JSONArray();
		for(JSONObject event : events) {
			arrEvents.put(event);
		}
		String body = arrEvents.toString();

		sendRequestAsyncPost(GrowthyEvent.Type.SEQUENCE, null, body, listener);
	}

	private void sendRequestAsyncPost(final GrowthyEvent.Type type, final String option, final String body, final Listener listener) {
		// When the login type disallows this event, nothing is sent and the listener is never
		// called.
		if(!mContext.canSendLogWithLoginType(type))
			return ;

		// The user-agent info is read on the calling thread, while the timestamp and encryption
		// happen later on the network thread.
		final String uaInfo = DeviceInfos.getGrowthyUa(mContext);

		// submit to networkService
		final String path = getRequestPath(type) + (option == null ? "" : option);
		mContext.submitNetworkRequest(new Runnable() {
			@Override
			public void run() {
				String url = mServerIP + path;
				String ts = String.valueOf(System.currentTimeMillis());
				// A null body becomes an empty string, and because only a null body skips the
				// output step, a zero-length body is still written.
				String encryptedBody = body == null ? "" : Encrypt.getEncrypt(mContext.getAppId(), body, ts);

				GLog.d(TAG, ">>> URL : " + url);
				GLog.d(TAG, ">>> Body : " + body);
				sendHTTPPostRequest(url, null, getHttpHeader(uaInfo, ts), encryptedBody, listener);
			}
		});
	}

	private void sendHTTPPostRequest(String reqURL, Map<String, String> param, Map<String, String> headers, String body, Listener listener) {
		HttpsURLConnection connection = null;
		InputStream is = null;
		int respCode = Integer.MIN_VALUE;
		Exception clientError = null;

		// NETWORK is OFF
		if (!NetworkReachability.isNetworkConnected()) {
			GLog.e(TAG, "Netework is off-line");

			// Offline: the listener gets a null stream, code 6000 and no exception, and no
			// connection is opened.
			if (listener != null)
				listener.onResultServer(null, ERROR_NETWORK_UNREACHABLE, null);
			return;
		}

		try {
			StringBuffer buf = new StringBuffer();

			// With params {a=1, b=2} the URL becomes reqURL?a=1&b=2 in map iteration order; the
			// caller in this class passes null.
			if (null == param) {
				buf.append(reqURL);
			} else {
				for (String key : param.keySet()) {
					if (0 != buf.length()) {
						buf.append("&");
					} else {
						buf.append(reqURL + "?");
					}
					buf.append(key + "=");
					buf.append(param.get(key));
				}
			}

			URL url = new URL(buf.toString());

			// The cast needs an https URL; any other scheme throws and is reported below as 6001.
			connection = (HttpsURLConnection) url.openConnection();
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(connectionTOMillis);
			connection.setReadTimeout(readTOMillis);

			if (null != body) {
				connection.setDoOutput(true);
			}

			if (null != headers) {
				for (String key : headers.keySet()) {
					connection.setRequestProperty(key, headers.get(key));
				}
			}

			connection.setDoInput(true);
			// The body is written only after connect, and getResponseCode then completes the
			// exchange.
			connection.connect();

			if (null != body) {
				OutputStream bos = new BufferedOutputStream(connection.getOutputStream());
				bos.write(body.getBytes());
				bos.flush();
			}

			// response: a server error status keeps its code and hands on the error body
			respCode = connection.getResponseCode();
			is = respCode < 400 ? connection.getInputStream() : connection.getErrorStream();
		} catch (Exception e) {
			// Every exception, including URL, I/O and timeout failures, is reported as 6001 along
			// with the exception.
			respCode = ERROR_CLIENT_INTERNAL;
			clientError = e;
			e.printStackTrace();

			GLog.e(TAG, "exception:" + e.toString());
		} finally {
			if(listener != null) {
				// The listener is called before disconnect, so it must finish reading the stream
				// before returning. The stream is null on every client-side failure path.
				listener.onResultServer(is, respCode, clientError);
			}

			// Disconnecting after the listener returns releases the connection the stream depended
			// on.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
