/*
 * Builds a Directions request for a driving route between two points and leaves the request and
 * the parsing into DirectionsResult to BasicJsonRequestTask.
 */
package ru.zaltania.taxisms.Api.Google;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.R;

public class DirectionsLookupTask extends BasicJsonRequestTask<Void, DirectionsResult>
{
    private final LatLng startPoint;
    private final LatLng finishPoint;
    private String apiKey;

    public DirectionsLookupTask(Context context,
                                String googleApiKey,
                                LatLng startPoint,
                                LatLng finishPoint,
                                BasicRequestTask.IRequestCallback<BasicResult<DirectionsResult>> callback)
    {
        super(context, null, callback, DirectionsResult.class);
        this.startPoint = startPoint;
        this.finishPoint = finishPoint;
        this.apiKey = googleApiKey;
    }

    /**
     * Adds nothing to the base class's result and returns it as received.
     */
    @Override
    protected DirectionsResult makeRequest() throws IOException, BasicRequestTask.ForbiddenException
    {
        return super.makeRequest();
    }

    @Override
    protected int GetRequestTimeout()
    {
        // Uses the same GoogleApiTimeout resource as the other Google lookup tasks.
        return context.getResources().getInteger(R.integer.GoogleApiTimeout);
    }

    @Override
    protected URL getUrl()
    {
        URL url = null;

        try
        {
            // Under Locale.US, %f prints six decimals with a dot, so 55.75 becomes 55.750000 and
            // each coordinate pair stays comma-separated. departure_time=now asks the service for
            // traffic-aware timings, which land in Leg.durationInTraffic.
            url = new URL(String.format(Locale.US,
                    "https://maps.googleapis.com/maps/api/directions/json?" +
                            "origin=%1$f,%2$f&" +
                            "destination=%3$f,%4$f&" +
                            "mode=driving&" +
                            "departure_time=now&" +
                            "key=%5$s",
                    startPoint.latitude,
                    startPoint.longitude,
                    finishPoint.latitude,
                    finishPoint.longitude,
                    apiKey));
        }
        catch (MalformedURLException e)
        {
            // Nothing is URL-encoded here, so only MalformedURLException can occur, and it leaves
            // the returned URL null.
            e.printStackTrace();
        }

        return url;
    }
}
