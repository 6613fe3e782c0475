/*
 * Requests nearby places of a fixed set of everyday types around a given point, within a radius
 * from app resources. The call and the parsing into NearbyPlacesResults are left to
 * BasicJsonRequestTask.
 */
package ru.zaltania.taxisms.Api.Google;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import ru.zaltania.taxisms.Api.BasicJsonRequestTask;
import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.ThrottleTaskExecution;
import ru.zaltania.taxisms.R;

public class NearbyPlacesLookupTask extends BasicJsonRequestTask<Void, NearbyPlacesResults>
{
    /**
     * Being static, it is created once when the class loads, shared by every
     * NearbyPlacesLookupTask, and labelled with the class name.
     */
    public final static ThrottleTaskExecution executor = new ThrottleTaskExecution("NearbyPlacesLookupTask");

    private String apiKey;
    private LatLng location;

    public NearbyPlacesLookupTask(Context context,
                                  String googleApiKey,
                                  LatLng location,
                                  BasicRequestTask.IRequestCallback<BasicResult<NearbyPlacesResults>> callback)
    {
        super(context, null, callback, NearbyPlacesResults.class);
        this.location = location;
        this.apiKey = googleApiKey;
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
            // The coordinates go in with six decimals and a dot under Locale.US, and the radius is
            // a whole number from NearbySearchRadius. The types list is fixed text joined by |
            // characters, so adding or removing a category means editing this string.
            url = new URL(String.format(Locale.US,
                    "https://maps.googleapis.com/maps/api/place/nearbysearch/json?" +
                            "location=%1$f,%2$f&" +
                            "key=%3$s&" +
                            "radius=%4$d&types=art_gallery|bakery|bank|bar|beauty_salon|bicycle_store|" +
                            "book_store|bowling_alley|cafe|car_dealer|car_rental|car_repair|car_wash|" +
                            "casino|clothing_store|convenience_store|courthouse|dentist|department_store|" +
                            "doctor|electronics_store|embassy|fire_station|florist|food|furniture_store|" +
                            "gas_station|grocery_or_supermarket|gym|hair_care|hardware_store|health|" +
                            "home_goods_store|hospital|jewelry_store|laundry|library|liquor_store|" +
                            "lodging|meal_takeaway|movie_rental|movie_theater|museum|night_club|painter|" +
                            "pet_store|pharmacy|physiotherapist|police|post_office|real_estate_agency|" +
                            "restaurant|school|shoe_store|shopping_mall|spa|stadium|storage|store|" +
                            "subway_station|university|veterinary_care|zoo",
                    location.latitude,
                    location.longitude,
                    apiKey,
                    context.getResources().getInteger(R.integer.NearbySearchRadius)));
        }
        catch (MalformedURLException e)
        {
            // No encoding is done here, so only MalformedURLException can occur; it prints the
            // stack trace and yields a null URL.
            e.printStackTrace();
        }

        return url;
    }
}
