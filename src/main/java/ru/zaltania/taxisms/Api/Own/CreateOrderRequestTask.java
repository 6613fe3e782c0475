/*
 * Sends a CreateOrderRequest to client/createOrder and expects the order back as OrderData, the
 * class passed up as the response type. The timeout comes from the apiTimeout resource, like the
 * other client/ tasks.
 */
package ru.zaltania.taxisms.Api.Own;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.Order.OrderData;
import ru.zaltania.taxisms.R;

public class CreateOrderRequestTask extends BasicJsonRequestTask<CreateOrderRequest,OrderData> {
    public CreateOrderRequestTask(Context context, CreateOrderRequest requestDto, BasicRequestTask.IRequestCallback<BasicResult<OrderData>> callback) {
        super(context, requestDto, callback, OrderData.class);
    }

    @Override
    protected int GetRequestTimeout() {
        return context.getResources().getInteger(R.integer.apiTimeout);
    }

    @Override
    protected URL getUrl() {
        URL url = null;
        try {
            // The endpoint path is appended directly, so apiUrl needs its trailing slash; a
            // malformed result leaves url null, and that null is returned.
            url = new URL(context.getResources().getString(R.string.apiUrl)+ "client/createOrder");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }
}
