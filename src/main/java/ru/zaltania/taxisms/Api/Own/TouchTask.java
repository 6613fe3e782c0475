/*
 * Request task built from DeviceInfo data, a callback typed on BasicResult of Boolean, and
 * Boolean.class as the result type. Its overrides give the base class the client/touch endpoint
 * and a timeout from resources.
 */
package ru.zaltania.taxisms.Api.Own;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.R;

public class TouchTask extends BasicJsonRequestTask<DeviceInfo, Boolean>
{
    public TouchTask(Context context,
                     DeviceInfo requestData,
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
            // Concatenates strings, so the apiUrl resource must end with a slash; a malformed
            // result prints its trace and leaves null as the return value.
            url = new URL(context.getResources().getString(R.string.apiUrl) + "client/touch");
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
        // Uses the same apiTimeout integer as the other tasks in this package.
        return context.getResources().getInteger(R.integer.apiTimeout);
    }
}
