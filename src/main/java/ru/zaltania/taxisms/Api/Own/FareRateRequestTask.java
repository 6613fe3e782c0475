/*
 * Asks client/getFareRate for the FareRate of an order draft, which is wrapped in the nested
 * Request body next to the inherited device fields. The timeout comes from apiTimeout, and
 * FareRate.class is the response type.
 */
package ru.zaltania.taxisms.Api.Own;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.net.MalformedURLException;
import java.net.URL;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.Order.OrderData;
import ru.zaltania.taxisms.R;

public class FareRateRequestTask extends BasicJsonRequestTask<FareRateRequestTask.Request,FareRate> {
    public FareRateRequestTask(Context context, Request requestDto, BasicRequestTask.IRequestCallback<BasicResult<FareRate>> callback) {
        super(context, requestDto, callback, FareRate.class);
    }

    @Override
    protected int GetRequestTimeout() {
        return context.getResources().getInteger(R.integer.apiTimeout);
    }

    @Override
    protected URL getUrl() {
        URL url = null;
        try {
            // apiUrl must end with a slash for this concatenation; a malformed result yields null.
            url = new URL(context.getResources().getString(R.string.apiUrl)+ "client/getFareRate");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Same shape as CreateOrderRequest, with the order under the key Order.
     */
    public static class Request extends DeviceInfo {
        @SerializedName("Order")
        public OrderData order;
    }
}
