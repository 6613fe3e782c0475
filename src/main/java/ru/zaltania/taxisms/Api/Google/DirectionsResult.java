/*
 * Maps a Google Directions JSON reply onto plain fields: a top-level status, then routes made of
 * legs with their start and end points, distance and duration.
 */
package ru.zaltania.taxisms.Api.Google;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DirectionsResult
{
    public enum EnStatus
    {
        @SerializedName("OK") OK,
        @SerializedName("NOT_FOUND") NOT_FOUND,
        @SerializedName("ZERO_RESULTS") ZERO_RESULTS,
        @SerializedName("MAX_WAYPOINTS_EXCEEDED") MAX_WAYPOINTS_EXCEEDED,
        @SerializedName("INVALID_REQUEST") INVALID_REQUEST,
        @SerializedName("OVER_QUERY_LIMIT") OVER_QUERY_LIMIT,
        @SerializedName("REQUEST_DENIED") REQUEST_DENIED,
        @SerializedName("UNKNOWN_ERROR") UNKNOWN_ERROR
    }

    public static class WayPoint
    {
        public enum EnStatus
        {
            @SerializedName("OK") OK,
            @SerializedName("ZERO_RESULTS") ZERO_RESULTS
        }

        @SerializedName("geocoder_status")
        public EnStatus status;

        @SerializedName("place_id")
        public String placeId;

        @SerializedName("types")
        public ArrayList<Address.EnType> types;
    }

    /**
     * bounds and overview_polyline cover the whole route, while legs split it at each stop.
     */
    public static class Route
    {
        @SerializedName("summary")
        public String summary;

        @SerializedName("bounds")
        public Viewport bounds;

        @SerializedName("legs")
        public ArrayList<Leg> legs;

        @SerializedName("warnings")
        public ArrayList<String> warnings;

        @SerializedName("overview_polyline")
        public Polyline overview_polyline;
    }

    /**
     * The route's line as one encoded polyline string.
     */
    public static class Polyline
    {
        @SerializedName("points")
        public String points;
    }

    /**
     * duration is the ordinary travel time and durationInTraffic the one given for
     * departure_time=now; each carries readable text and a numeric value.
     */
    public static class Leg
    {
        @SerializedName("start_location")
        public Location start_location;

        @SerializedName("end_location")
        public Location end_location;

        @SerializedName("distance")
        public Distance distance;

        @SerializedName("duration")
        public Duration duration;

        @SerializedName("duration_in_traffic")
        public Duration durationInTraffic;
    }

    /**
     * value holds the distance in metres as a float; text is the service's own readable form.
     */
    public static class Distance
    {
        @SerializedName("text")
        public String text;

        @SerializedName("value")
        public float value;
    }

    /**
     * value holds the time in seconds as a float; text is the readable form.
     */
    public static class Duration
    {
        @SerializedName("text")
        public String text;

        @SerializedName("value")
        public float value;
    }

    public EnStatus status;

    public ArrayList<Route> routes;
}
