package ru.zaltania.taxisms.Api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.URL;

/**
 * An abstract task that makes a request to API and
 *   executes a callback on complete using provided class
 *   to deserialize the result
 * @param <TRequest> - class, which is used to create the JSON request
 * @param <TResponse> - response class
 */
public abstract class BasicRequestTask<TRequest, TResponse>
        extends AsyncTask<Object, Object, BasicResult<TResponse>> {

    /**
     * Marks HTTP 403 so it maps to Forbidden rather than NetworkError; the protected constructor
     * limits creation to subclasses and this package.
     */
    public static class ForbiddenException extends Exception {
        protected ForbiddenException(){}
    }

    public interface IRequestCallback <TResponse> {
        void callback(TResponse result);
    }

    protected Context context;
    protected TRequest request;
    protected IRequestCallback<BasicResult<TResponse>> callback;
    protected Class<TResponse> responseClass;

    public BasicRequestTask(Context context, TRequest request,
                            IRequestCallback<BasicResult<TResponse>> callback, Class<TResponse> responseClass) {
        this.context = context;
        this.callback = callback;
        this.request = request;
        this.responseClass = responseClass;
    }

    /**
     * Runs off the UI thread. A null context, a missing connectivity service or no connected
     * network all give NetworkError without calling makeRequest. Only ForbiddenException and
     * IOException are caught here; any other exception, such as a JSON parse error, is not.
     */
    @Override
    protected BasicResult<TResponse> doInBackground(Object... params) {
        BasicResult<TResponse> result = new BasicResult<>();

        if (context == null) {
            result.status = ResultStatus.NetworkError;
        } else {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                result.status = ResultStatus.NetworkError;
            } else {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // Set before the call so a normal return keeps Success; a caught exception
                    // overwrites it and value stays null.
                    result.status = ResultStatus.Success;
                    try {
                        result.value = makeRequest();
                    } catch (ForbiddenException e) {
                        Log.e("Networking", "Access denied");
                        result.status = ResultStatus.Forbidden;
                    } catch (IOException exception) {
                        // Falls back to toString when the exception has no message.
                        Log.e("Networking", exception.getLocalizedMessage() != null
                                ? exception.getLocalizedMessage() : exception.toString());
                        result.status = ResultStatus.NetworkError;
                    }
                } else {
                    result.status = ResultStatus.NetworkError;
                }
            }
        }

        return result;
    }

    /**
     * Performs the HTTP request
     * @throws IOException
     */
    protected abstract TResponse makeRequest() throws IOException, ForbiddenException;

    /**
     * Takes access to the context and the URL of the remote resource
     * @return the URL, or null if it cannot be built
     */
    protected abstract URL getUrl();

    /**
     * Controls the timeouts for the request. By default, returned value is used
     *   for both the Connect timeout and the Read timeout. Especially the Read
     *   requires a longer timeout.
     * @return request timeout in milliseconds
     */
    protected abstract int GetRequestTimeout();

    /**
     * Controls the Read timeout for the request. By default, returns the same
     *   value as the GetRequestTimeout method.
     * @return request timeout in milliseconds
     */
    protected int GetReadTimeout()
    {
        return GetRequestTimeout();
    }

    /**
     * Runs on the UI thread; a null callback drops the result.
     */
    @Override
    protected void onPostExecute(BasicResult<TResponse> result) {
        if (callback != null)
            callback.callback(result);
    }
}
