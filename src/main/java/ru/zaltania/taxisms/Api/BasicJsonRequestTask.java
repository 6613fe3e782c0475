/*
 * Sends one HTTP request for a BasicRequestTask and turns the reply into the response class with
 * Gson. A non-null request is sent as a JSON POST body and a null one as a GET. Timeouts and extra
 * headers come from overridable hooks. HTTP 403 becomes ForbiddenException and any other non-200
 * code becomes IOException, which the base task maps to result statuses.
 */
package ru.zaltania.taxisms.Api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * An abstract task that makes a JSON request to API and
 *   executes a callback on complete using provided class
 *   to deserialize the result
 * @param <TRequest> - class, which is used to create the JSON request
 * @param <TResponse> - response class
 */
public abstract class BasicJsonRequestTask<TRequest, TResponse> extends BasicRequestTask<TRequest, TResponse> {

    private static final String Tag = "BasicJsonRequestTask";

    public BasicJsonRequestTask(Context context, TRequest request,
                           IRequestCallback<BasicResult<TResponse>> callback, Class<TResponse> responseClass) {
        super(context, request, callback, responseClass);
    }

    /**
     * Called before sending on both the POST and GET paths; subclasses add their headers after
     * calling this. Locale.toString gives forms such as "ru_RU".
     */
    protected void setAdditionalHeaders(HttpURLConnection conn) {
        conn.setRequestProperty("Accept-Language", Locale.getDefault().toString());
    }

    @Override
    protected TResponse makeRequest() throws IOException, ForbiddenException {
        URL url = getUrl();

        // getUrl returns null when the address cannot be built, and throwing here makes the base
        // task report NetworkError.
        if (url == null)
            throw new IOException("URL is in incorrect format");

        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        BufferedReader is = null;
        try {
            Gson gson = new Gson();
            // Both values are milliseconds; the read timeout equals the connect timeout unless
            // GetReadTimeout is overridden.
            conn.setConnectTimeout(GetRequestTimeout());
            conn.setReadTimeout(GetReadTimeout());
            if (request != null && (!(request instanceof Void))) {
                conn.setRequestMethod("POST");

                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Content-Type", "application/json");
                setAdditionalHeaders(conn);

                conn.setDoInput(true); // we want to read server answer
                conn.setDoOutput(true); // we want to write to server

                String dataRequest = gson.toJson(request);
                Log.d(Tag, "request " + request.getClass().getCanonicalName() + ": " + dataRequest);

                // Closing the writer flushes and closes the body stream, which has to happen
                // before the response code is read.
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                try {
                    out.write(dataRequest);
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "application/json");
                setAdditionalHeaders(conn);
                conn.setDoInput(true); // we want to read server answer
                conn.setDoOutput(false); // we do not want here to write to server
            }

            // Has no effect when getOutputStream already opened the connection on the POST path.
            conn.connect();
            int response = conn.getResponseCode();
            Log.d(Tag, "Response for " + url.toString() + " was: " + response);
            // Thrown separately so the base task reports Forbidden rather than NetworkError.
            if (response == HttpURLConnection.HTTP_FORBIDDEN)
                throw new BasicRequestTask.ForbiddenException();

            if (response != HttpURLConnection.HTTP_OK) {
                throw new IOException("Got response " + response);
            }

            is = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine drops line breaks, so the JSON is rebuilt on one line without changing its
            // meaning.
            while ((line = is.readLine()) != null) {
                sb.append(line);
            }
            String contentAsString = sb.toString();
            Log.d(Tag, "response " + responseClass.getCanonicalName() + ": " + contentAsString);

            // Gson returns null for an empty body, so a Success result can still carry a null
            // value.
            return gson.fromJson(contentAsString, responseClass);
        } finally {
            // Runs after success and after any exception above, releasing the reader and the
            // connection.
            if (is != null) {
                is.close();
            }
            conn.disconnect();
        }
    }
}
