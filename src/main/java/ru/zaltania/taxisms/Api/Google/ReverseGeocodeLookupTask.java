/*
 * Runs a Google Geocoding API reverse lookup for one LatLng. getUrl builds the query from the
 * point and key, the inherited request code fetches and parses the JSON into
 * ReverseGeocodeResults, and makeRequest then stamps the queried point onto the result. The
 * request body is null because the input type is Void, so every input comes through the
 * constructor.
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
import ru.zaltania.taxisms.Api.ThrottleTaskExecution;
import ru.zaltania.taxisms.R;

public class ReverseGeocodeLookupTask extends BasicJsonRequestTask<Void,ReverseGeocodeResults> {

    private LatLng location;
    private String apiKey;

    /**
     * A single instance, created once when the class loads and tagged with the class name, is
     * shared by every lookup.
     */
    public static final ThrottleTaskExecution executor;

    static {
        executor = new ThrottleTaskExecution("ReverseGeocodeLookupTask");
    }

    public ReverseGeocodeLookupTask(Context context,String apiKey,LatLng location, BasicRequestTask.IRequestCallback<BasicResult<ReverseGeocodeResults>> callback) {
        super(context, null, callback, ReverseGeocodeResults.class);
        this.location = location;
        this.apiKey = apiKey;
    }

    @Override
    protected ReverseGeocodeResults makeRequest() throws IOException, BasicRequestTask.ForbiddenException {
        ReverseGeocodeResults data = super.makeRequest();
        if(data != null)
            data.requestLocation=this.location;
        return data;
    }

    @Override
    protected int GetRequestTimeout() {
        return context.getResources().getInteger(R.integer.GoogleApiTimeout);
    }

    @Override
    protected URL getUrl() {
        URL url=null;
        try {
            // Locale.US keeps a dot as the decimal separator, and %f prints six decimals, so
            // 55.75, 37.62 becomes latlng=55.750000,37.620000.
            url = new URL(String.format(Locale.US,"https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&key=%3$s",location.latitude, location.longitude, apiKey));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Null when the string can't be parsed, because the exception is only printed.
        return url;
    }
}
