/*
 * Builds lists of preset addresses by parsing the JSON strings in two string-array resources into
 * OrderAddress objects with Gson. It also measures the great-circle distance between two
 * coordinates. Both list methods use the same loop: each array entry becomes one list element, in
 * resource order, and one malformed entry aborts the whole call.
 */
package ru.zaltania.taxisms.Core;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.R;

public class AddressUtils {

    public static ArrayList<OrderAddress> getAirports(Context context) {
        ArrayList<OrderAddress> result = new ArrayList<>();
        String[] airports = context.getResources().getStringArray(R.array.airportsJson);
        Gson gson = new Gson();
        for (int i = 0; i < airports.length; i++) {
            try {
                // Each entry must be a whole JSON object. On a syntax error the raw entry is
                // logged and the exception is rethrown, so the caller never gets a partial list.
                result.add(gson.fromJson(airports[i], OrderAddress.class));
            }
            catch (JsonSyntaxException ex) {
                Log.d("AddressUtils", airports[i]);
                throw ex;
            }
        }
        return result;
    }

    public static ArrayList<OrderAddress> getRailwayStations(Context context) {
        ArrayList<OrderAddress> result = new ArrayList<>();
        Gson gson = new Gson();
        String[] railways = context.getResources().getStringArray(R.array.railwaysJson);
        for (int i = 0; i < railways.length; i++) {
            try {
                result.add(gson.fromJson(railways[i], OrderAddress.class));
            }
            catch (JsonSyntaxException ex) {
                Log.d("AddressUtils", railways[i]);
                throw ex;
            }
        }
        return result;
    }

    /**
     * Uses the haversine formula on a sphere of radius 6371 km and returns whole meters, rounded
     * down. Example: two points one degree of latitude apart give c ≈ 0.0174533 rad and d ≈
     * 111.195 km, so the result is 111194.
     */
    public static int getDistance(LatLng x, LatLng y) {
        // distance in meters
        double lat1Rad = x.latitude * Math.PI / 180;
        double long1Rad = x.longitude * Math.PI / 180;
        double lat2Rad = y.latitude * Math.PI / 180;
        double long2Rad = y.longitude * Math.PI / 180;
        double earthRadius = 6371; // Радиус в км.
        double dLat = lat2Rad - lat1Rad;
        double dLon = long2Rad - long1Rad;
        double a = Math.sin(dLat/2) * Math.sin(dLat/2)
                + Math.cos(lat1Rad) * Math.cos(lat2Rad)
                * Math.sin(dLon/2) * Math.sin(dLon/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double d = earthRadius * c;
        return (int)Math.floor(1000 * d);
    }
}
