/*
 * Shape of a nearby search reply: attributions, a status string, and place results with location,
 * name, vicinity, photos and opening state.
 */
package ru.zaltania.taxisms.Api.Google;

import java.util.ArrayList;

public class NearbyPlacesResults
{
    public ArrayList<String> html_attributions;
    public String status;
    public ArrayList<Result> results;

    /**
     * Result, OpeningHours and Photo are inner classes rather than static ones, so each instance
     * belongs to an enclosing NearbyPlacesResults object.
     */
    public class Result
    {
        public Geometry geometry;
        public String Icon;
        public String id;
        public String name;
        public ArrayList<Photo> photos;
        public String place_id;
        public String scope;
        public String reference;
        public ArrayList<String> types;
        public String vicinity;
        public OpeningHours opening_hours;
        public String formatted_address;
    }

    public class OpeningHours
    {
        public boolean open_now;
    }

    public class Photo
    {
        public int height;
        public ArrayList<String> html_attributions;
        public String photo_reference;
        public int width;
    }
}
