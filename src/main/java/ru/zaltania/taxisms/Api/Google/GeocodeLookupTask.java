/*
 * Geocodes typed address text inside a fixed south-west to north-east box taken from app
 * resources. It returns GeocodeResults stamped with the text that was asked for.
 */
package ru.zaltania.taxisms.Api.Google;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.R;

public class GeocodeLookupTask extends BasicJsonRequestTask<Void, GeocodeResults>
{
    private String apiKey;
    private String address;

    public GeocodeLookupTask(Context context,
                             String googleApiKey,
                             String address,
                             BasicRequestTask.IRequestCallback<BasicResult<GeocodeResults>> callback)
    {
        super(context, null, callback, GeocodeResults.class);
        this.address = address;
        this.apiKey = googleApiKey;
    }

    /**
     * Copies the query text into the parsed reply, so whoever receives several replies can tell
     * which input each one answers; a null reply is passed through untouched.
     */
    @Override
    protected GeocodeResults makeRequest() throws IOException, BasicRequestTask.ForbiddenException
    {
        GeocodeResults data = super.makeRequest();
        if (data != null)
        {
            data.requestAddress = address;
        }

        return data;
    }

    @Override
    protected int GetRequestTimeout()
    {
        return context.getResources().getInteger(R.integer.GoogleApiTimeout);
    }

    @Override
    protected URL getUrl()
    {
        URL url = null;

        try
        {
            // bounds takes two corners as lat,lng|lat,lng, south-west first, and Locale.US makes
            // each %f print with a dot. components=route narrows matches to that component type.
            // The address is URL-encoded as UTF-8 so spaces and Cyrillic letters survive in the
            // query.
            url = new URL(String.format(Locale.US,
                    "https://maps.googleapis.com/maps/api/geocode/json?" +
                            "address=%1$s&" +
                            "key=%2$s&" +
                            "bounds=%3$f,%4$f|%5$f,%6$f&" +
                            "components=route",
                    URLEncoder.encode(address, "UTF-8"),
                    apiKey,
                    context.getResources().getDimension(R.dimen.AddressSystemSWLocationLat),
                    context.getResources().getDimension(R.dimen.AddressSystemSWLocationLon),
                    context.getResources().getDimension(R.dimen.AddressSystemNELocationLat),
                    context.getResources().getDimension(R.dimen.AddressSystemNELocationLon)));
        }
        catch (MalformedURLException e)
        {
            // Either failure prints the stack trace and leaves url null, which is then returned.
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return url;
    }
}
