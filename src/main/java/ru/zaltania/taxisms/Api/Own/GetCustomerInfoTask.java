/*
 * Requests the customer profile from client/getCustomerInfo with the device fields as input, and
 * delivers CustomerData to the callback. The timeout is the apiTimeout resource.
 */
package ru.zaltania.taxisms.Api.Own;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.R;

public class GetCustomerInfoTask extends BasicJsonRequestTask<DeviceInfo,CustomerData> {
    public GetCustomerInfoTask(Context context, DeviceInfo requestDto, BasicRequestTask.IRequestCallback<BasicResult<CustomerData>> callback) {
        super(context, requestDto, callback, CustomerData.class);
    }

    @Override
    protected int GetRequestTimeout() {
        return context.getResources().getInteger(R.integer.apiTimeout);
    }

    @Override
    protected URL getUrl() {
        URL url = null;
        try {
            // apiUrl must end in a slash; when the URL is malformed, null is returned.
            url = new URL(context.getResources().getString(R.string.apiUrl)+ "client/getCustomerInfo");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }
}
