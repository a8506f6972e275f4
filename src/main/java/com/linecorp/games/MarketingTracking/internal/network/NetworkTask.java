/*
 * Runs one HTTPS request described by a NetworkTaskInfo on an AsyncTask background thread and
 * hands the outcome back on the main thread. doInBackground calls request, which builds the URL
 * (adding a query string for GET), sets timeouts and headers, writes any POST body, checks the
 * status code and reads the response, unpacking gzip or deflate. The text or the thrown exception
 * is wrapped in a Result, and onPostExecute routes it to the NetworkCallback given to the
 * constructor.
 */
package com.linecorp.games.MarketingTracking.internal.network;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.linecorp.games.MarketingTracking.internal.exception.NetworkConnectionException;
import com.linecorp.games.MarketingTracking.internal.exception.NotFoundException;
import com.linecorp.games.MarketingTracking.internal.exception.ServerResponseErrorException;
import com.linecorp.games.MarketingTracking.internal.network.model.NetworkTaskInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * HTTPS Network 통신
 */
public class NetworkTask extends AsyncTask<NetworkTaskInfo, Void, NetworkTask.Result> {
    private String TAG = "MKT_NetworkTask";

    /**
     * Holds either a response or an exception, depending on which constructor was used;
     * onPostExecute checks exception first.
     */
    public class Result {
        String response;
        Exception exception;

        public Result(String response) {
            this.response = response;
        }

        public Result(Exception exception) {
            this.exception = exception;
        }
    }

    private NetworkCallback<String> mCallback;

    public NetworkTask(NetworkCallback<String> callback) {
        mCallback = callback;
    }

    /**
     * Encodes each entry with Uri.Builder and prefixes '?', in the map's iteration order; e.g. a=1
     * and b="x y" become "?a=1&b=x%20y".
     */
    public static String getQueryString(Map<String, String> query) {
        Uri.Builder builder = new Uri.Builder();
        for ( Map.Entry<String, String> entry : query.entrySet() ) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return "?"+builder.build().getEncodedQuery();
    }

    @Override
    protected Result doInBackground(NetworkTaskInfo... networkTaskInfos) {
        // Handles only a single task per execute. Cancellation, a null array or more than one task
        // returns null, which onPostExecute ignores, so neither callback fires.
        if (isCancelled() || networkTaskInfos == null || networkTaskInfos.length != 1) {
            return null;
        }
        NetworkTaskInfo task = networkTaskInfos[0];
        String result = null;
        try {
            result = request(task);
        } catch (Exception e) {
            return new Result(e);
        }

        if (result != null) {
            return new Result(result);
        }
        // A null response, meaning no input stream was obtained, also returns null, so the caller
        // hears nothing.
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result != null && mCallback != null) {
            if (result.exception != null) {
                mCallback.onError(result.exception);
            } else {
                mCallback.onResult(result.response);
            }
        }
    }

    private String request(NetworkTaskInfo task) throws IOException, NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException, NotFoundException, ServerResponseErrorException, NetworkConnectionException {
        String strUrl = task.getUrl();
        String response = null;
        InputStream is = null;
        HttpsURLConnection urlConnection = null;

        URL url = null;
        try {
            // For GET the params go into the URL; for POST the same map is written as a JSON body
            // further down.
            if( task.getRequestParams() != null && !task.getRequestParams().isEmpty() &&
                    task.getMethod() == NetworkTaskInfo.Method.GET){
                strUrl += getQueryString(task.getRequestParams());
            }
            url = new URL(strUrl);
            Log.d(TAG, "url: " + strUrl );
            // The cast accepts only https connections; a plain http URL makes it throw
            // ClassCastException, which doInBackground reports through onError.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setReadTimeout(task.getReadTimeout());
            urlConnection.setConnectTimeout(task.getConnectionTimeout());
            urlConnection.setRequestMethod(String.valueOf(task.getMethod()));

            if (task.getHeaders() != null) {
                for (Map.Entry<String, String> entrySet : task.getHeaders().entrySet()) {
                    urlConnection.addRequestProperty(entrySet.getKey(), entrySet.getValue());
                }
            }

            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);

            // Calling getOutputStream makes the connection send a request body; each writer closes
            // the stream after writing.
            if (task.getRequestString() != null && task.getMethod() == NetworkTaskInfo.Method.POST) {
                writeStringBody(urlConnection.getOutputStream(), task.getRequestString());
            }

            if( task.getRequestParams() != null &&
                    task.getMethod() == NetworkTaskInfo.Method.POST){
                writeJsonBody(urlConnection.getOutputStream(), task.getRequestParams());
            }

            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();

            // Only 200 counts as success. A 404 throws NotFoundException, any other 4xx or 5xx
            // throws ServerResponseErrorException with the code and message, and anything else,
            // such as 204 or 302, throws NetworkConnectionException.
            switch(responseCode) {
                case 200:
                    break;
                case 404:
                    throw new NotFoundException();

                default:
                    // Error processing.
                    if ((responseCode >= 400) && (responseCode < 600)) {
                        throw new ServerResponseErrorException(
                                "HTTP error code: " + responseCode
                                        + "\t" + "rmessage: " + urlConnection.getResponseMessage() + " :::" + urlConnection.getResponseMessage()
                        );
                    }
                    throw new NetworkConnectionException();
            }

            is = urlConnection.getInputStream();

            // readStream fetches its own input stream from the connection and may wrap it for
            // decompression; the stream held here is closed in the finally block.
            if (is != null) {
                response = readStream(urlConnection);
            }

        } finally {
            // The stream is closed and the connection disconnected whether the request returned or
            // threw.
            if (is != null) {
                is.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    /**
     * Writes the params as an encoded query without the leading '?', then closes the stream.
     */
    private void writeQueryString(OutputStream os, Map<String,String> queryString) throws IOException {
        Uri.Builder builder = new Uri.Builder();
        for ( Map.Entry<String, String> entry : queryString.entrySet() ) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        os.write(builder.build().getEncodedQuery().getBytes("UTF-8"));
        os.close();
    }

    private void writeStringBody(OutputStream os, String body) throws IOException {
        os.write(body.getBytes("UTF-8"));
        os.close();
    }

    /**
     * Serializes the map as a flat JSON object of string values; e.g. userKey=u becomes
     * {"userKey":"u"}.
     */
    private void writeJsonBody(OutputStream os, Map<String,String> jsonBody) throws IOException {
        JSONObject jsonObj = new JSONObject(jsonBody);

        os.write(jsonObj.toString().getBytes("UTF-8"));
        os.close();
    }

    private String readStream(URLConnection urlConn) throws IOException {
        InputStream inputStream = null;
        inputStream = urlConn.getInputStream();

        // Content-Encoding selects the decoder: gzip and deflate are unwrapped, and any other or
        // missing encoding reads the raw stream.
        String encoding = urlConn.getContentEncoding();
        if (encoding != null) {
            if( encoding.equalsIgnoreCase("gzip")){
                inputStream = new GZIPInputStream(urlConn.getInputStream());
            }else if( encoding.equalsIgnoreCase("deflate")){
                inputStream = new InflaterInputStream(urlConn.getInputStream());
            }
        }

        // Reads in 1024-byte chunks until end of stream and keeps the whole body in memory before
        // decoding it.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int length;
        // The stream, and the decoder wrapping it, are closed after reading, also on an error.
        try {
            while ((length = inputStream.read(buffer, 0, 1024)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
        } finally {
            inputStream.close();
        }

        buffer = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();

        // The bytes are decoded with the platform's default charset.
        return new String(buffer);
    }
}
