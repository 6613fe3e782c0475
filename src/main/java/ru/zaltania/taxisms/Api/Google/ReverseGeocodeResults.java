/*
 * Parsed Geocoding reply with the result list and status, plus the queried point that
 * ReverseGeocodeLookupTask adds.
 */
package ru.zaltania.taxisms.Api.Google;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ReverseGeocodeResults {
    public ArrayList<Address> results;
    public String status;

    public LatLng requestLocation;
}
