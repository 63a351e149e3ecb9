/*
 * Runs one form-encoded POST per call on an AsyncTask. doInBackground builds the body, sends it,
 * reads the answer and keeps the status in a field of the task. onPostExecute then calls exactly
 * one of the listener's two methods on the UI thread. The listener is the only way a caller learns
 * the outcome, because postExecute returns as soon as the task is queued.
 */
package com.beldabex.library.http;

import android.os.AsyncTask;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts to the ad server off the UI thread and answers on the UI thread.
 */
public class HttpNetworkManager {

    public interface HttpNetworkListener {

        void onComplete(String data);

        /**
         * @param responseCode the HTTP status, or -1 when no answer came
         */
        void onError(int responseCode);
    }

    /**
     * The parameters go form-encoded in the body. onComplete gets the body of an HTTP 200 answer;
     * any other answer or a failed connection ends in onError.
     */
    public static void postExecute(final String url, final List<NameValuePair> params, final HttpNetworkListener listener) {
        new AsyncTask<Void, Void, String>() {
            // Stays -1 when an IOException comes before getResponseCode returns, such as a refused
            // connection; that is how onError tells a missing answer from an HTTP error.
            int responseCode = -1;

            @Override
            protected String doInBackground(Void... voids) {
                HttpURLConnection connection = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (NameValuePair param : params) {
                        // Pairs are joined by '&' with none before the first, e.g. code AP-41 and
                        // type Click give code=AP-41&type=Click.
                        if (body.length() > 0)
                            body.append('&');
                        // Names and values are URL-encoded as UTF-8, so a space becomes '+' and an
                        // '&' or '=' inside a value cannot split a pair.
                        body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();

                    responseCode = connection.getResponseCode();
                    if (responseCode != HttpURLConnection.HTTP_OK)
                        return null;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder data = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so each line gets '\n' back: a body "ok" arrives
                    // as "ok\n", and an empty 200 body gives "", which still counts as success.
                    while ((line = reader.readLine()) != null)
                        data.append(line).append('\n');
                    reader.close();
                    return data.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Runs on success, on a non-200 answer and on an exception alike, so the
                    // connection is released on every path.
                    if (connection != null)
                        connection.disconnect();
                }
            }

            @Override
            protected void onPostExecute(String data) {
                if (data != null)
                    listener.onComplete(data);
                else
                    listener.onError(responseCode);
            }
        }.execute();
    }
}
