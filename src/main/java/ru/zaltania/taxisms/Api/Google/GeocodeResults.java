/*
 * Geocoding reply plus requestAddress, which GeocodeLookupTask fills from its query.
 */
package ru.zaltania.taxisms.Api.Google;

import java.util.ArrayList;

public class GeocodeResults
{
    public String status;
    public String requestAddress;
    public ArrayList<Address> results;
}
