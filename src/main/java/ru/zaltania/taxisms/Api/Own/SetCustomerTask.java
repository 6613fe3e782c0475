/*
 * Request task built from a SetCustomerRequest, a callback typed on BasicResult of Boolean, and
 * Boolean.class as the result type. Its overrides give the base class the client/setCustomer
 * endpoint and a timeout taken from resources.
 */
package ru.zaltania.taxisms.Api.Own;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.R;

public class SetCustomerTask extends BasicJsonRequestTask<SetCustomerRequest, Boolean>
{
    public SetCustomerTask(Context context,
                            SetCustomerRequest requestData,
                            BasicRequestTask.IRequestCallback<BasicResult<Boolean>> callback)
    {
        super(context, requestData, callback, Boolean.class);
    }

    @Override
    protected URL getUrl()
    {
        URL url = null;
        try
        {
            // Plain string concatenation, so the apiUrl resource must end with a slash; on
            // MalformedURLException the trace is printed and null is returned.
            url = new URL(context.getResources().getString(R.string.apiUrl) + "client/setCustomer");
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    protected int GetRequestTimeout()
    {
        // Read from resources on each call.
        return context.getResources().getInteger(R.integer.apiTimeout);
    }
}
