/*
 * Builds the URL for a Places autocomplete request on free text. The request is limited to
 * addresses and biased toward the service centre and radius from app resources. The URL, the
 * timeout and the AddressPredictionResults class are handed to BasicJsonRequestTask.
 */
package ru.zaltania.taxisms.Api.Google;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.R;

public class AddressPredictionsLookupTask extends
        BasicJsonRequestTask<Void, AddressPredictionResults>
{
    private String apiKey;
    private String searchText;

    public AddressPredictionsLookupTask(Context context,
                                        String googleApiKey,
                                        String searchText,
                                        BasicRequestTask.IRequestCallback<BasicResult<AddressPredictionResults>>
                                                callback)
    {
        super(context, null, callback, AddressPredictionResults.class);
        this.searchText = searchText;
        this.apiKey = googleApiKey;
    }

    @Override
    protected int GetRequestTimeout()
    {
        // The timeout comes from the GoogleApiTimeout resource, shared by every Google lookup task
        // here.
        return context.getResources().getInteger(R.integer.GoogleApiTimeout);
    }

    @Override
    protected URL getUrl()
    {
        URL url = null;

        try
        {
            // Positional specifiers let the input come last in the argument list but first in the
            // query. Locale.US keeps %f printing a dot, since a Russian locale would write
            // 55,750000 and break the coordinate pair. The search text is URL-encoded as UTF-8.
            url = new URL(String.format(Locale.US, "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=%5$s&location=%1$f,%2$f&key=%3$s&radius=%4$d&types=address",
                    context.getResources().getDimension(R.dimen.AddressSystemCenterLocationLat),
                    context.getResources().getDimension(R.dimen.AddressSystemCenterLocationLon),
                    apiKey,
                    context.getResources().getInteger(R.integer.AddressSystemRadius),
                    URLEncoder.encode(searchText, "UTF-8")));
        }
        catch (MalformedURLException e)
        {
            // On either failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return url;
    }
}
