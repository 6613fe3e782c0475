/*
 * Sends the device fields to client/getActiveOrders and parses the reply as OrdersData, passed up
 * as the response class. The timeout is the shared apiTimeout resource.
 */
package ru.zaltania.taxisms.Api.Own;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.Order.OrdersData;
import ru.zaltania.taxisms.R;

public class GetActiveOrdersRequestTask extends BasicJsonRequestTask<DeviceInfo,OrdersData> {
    public GetActiveOrdersRequestTask(Context context, DeviceInfo requestDto, BasicRequestTask.IRequestCallback<BasicResult<OrdersData>> callback) {
        super(context, requestDto, callback, OrdersData.class);
    }

    @Override
    protected int GetRequestTimeout() {
        return context.getResources().getInteger(R.integer.apiTimeout);
    }

    @Override
    protected URL getUrl() {
        URL url = null;
        try {
            // Concatenates onto apiUrl, which therefore has to end in a slash; null is returned
            // when the URL is malformed.
            url = new URL(context.getResources().getString(R.string.apiUrl)+ "client/getActiveOrders");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }
}
