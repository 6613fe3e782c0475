/*
 * A point's latitude and longitude in degrees, as doubles.
 */
package ru.zaltania.taxisms.Api.Google;

public class Location
{
    public double lat;
    public double lng;
}
