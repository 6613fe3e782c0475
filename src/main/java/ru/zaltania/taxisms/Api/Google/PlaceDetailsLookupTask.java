/*
 * Fetches full details for one place id, such as one taken from an autocomplete prediction, and
 * parses them into PlaceDetailsResult.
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
import ru.zaltania.taxisms.Api.ThrottleTaskExecution;
import ru.zaltania.taxisms.R;

public class PlaceDetailsLookupTask extends BasicJsonRequestTask<Void, PlaceDetailsResult>
{
    /**
     * Static like the executor in NearbyPlacesLookupTask: one instance shared by every task of
     * this class, labelled with its name.
     */
    public final static ThrottleTaskExecution executor = new ThrottleTaskExecution("PlaceDetailsLookupTask");

    private String apiKey;
    private String placeId;

    public PlaceDetailsLookupTask(Context context,
                                  String googleApiKey,
                                  String placeId,
                                  BasicRequestTask.IRequestCallback<BasicResult<PlaceDetailsResult>> callback)
    {
        super(context, null, callback, PlaceDetailsResult.class);
        this.placeId = placeId;
        this.apiKey = googleApiKey;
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
            // The place id is URL-encoded as UTF-8; Locale.US changes nothing here because the
            // format holds no numbers.
            url = new URL(String.format(Locale.US,
                    "https://maps.googleapis.com/maps/api/place/details/json?" +
                            "placeid=%1$s&" +
                            "key=%2$s",
                    URLEncoder.encode(placeId, "UTF-8"),
                    apiKey));
        }
        catch (MalformedURLException e)
        {
            // Either exception prints the stack trace and leaves null as the returned URL.
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return url;
    }
}
