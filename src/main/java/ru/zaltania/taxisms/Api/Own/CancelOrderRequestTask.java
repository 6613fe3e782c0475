/*
 * Sends a CancelOrderRequest to the client/cancelOrder endpoint and hands a Boolean to the
 * callback. Boolean.class is passed up as the response type, and the timeout is read from the
 * apiTimeout integer resource.
 */
package ru.zaltania.taxisms.Api.Own;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.R;

public class CancelOrderRequestTask extends BasicJsonRequestTask<CancelOrderRequest,Boolean> {
    public CancelOrderRequestTask(Context context, CancelOrderRequest requestDto, BasicRequestTask.IRequestCallback<BasicResult<Boolean>> callback) {
        super(context, requestDto, callback, Boolean.class);
    }

    @Override
    protected int GetRequestTimeout() {
        return context.getResources().getInteger(R.integer.apiTimeout);
    }

    @Override
    protected URL getUrl() {
        URL url = null;
        try {
            // Plain concatenation, so the apiUrl resource must end with a slash; on a
            // MalformedURLException null is returned.
            url = new URL(context.getResources().getString(R.string.apiUrl)+ "client/cancelOrder");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }
}
