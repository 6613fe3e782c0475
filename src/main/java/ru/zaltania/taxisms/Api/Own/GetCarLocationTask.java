/*
 * Fetches all car positions as a CarLocationList from a separate base URL, with no request body.
 * Unlike the client/ tasks, it uses the GoogleApiTimeout resource.
 */
package ru.zaltania.taxisms.Api.Own;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.R;

public class GetCarLocationTask extends BasicJsonRequestTask<Void,CarLocationList> {
    public GetCarLocationTask(Context context, BasicRequestTask.IRequestCallback<BasicResult<CarLocationList>> callback) {
        super(context, null, callback, CarLocationList.class);
    }

    @Override
    protected int GetRequestTimeout() {
        return context.getResources().getInteger(R.integer.GoogleApiTimeout);
    }

    @Override
    protected URL getUrl() {

        // A new DeviceInfo is built only to read its constant ApiKey for the query string.
        DeviceInfo info = new DeviceInfo();

        URL url;
        try {
            // The format inserts the slash itself, so apiCarLocationsBaseUrl needs no trailing
            // one; null is returned if parsing fails.
            url = new URL(String.format(Locale.US,"%1$s/location/all?apiKey=%2$s",context.getString(R.string.apiCarLocationsBaseUrl),info.ApiKey));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            url = null;
        }
        return url;
    }
}
