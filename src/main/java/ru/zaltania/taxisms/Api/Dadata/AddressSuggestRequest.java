/*
 * Builds the JSON body of an address-suggestion request. Gson turns the public fields into keys,
 * and SerializedName sets the keys that differ from the field names.
 */
package ru.zaltania.taxisms.Api.Dadata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddressSuggestRequest {

    public static class LocationBoost {
        public LocationBoost(String location) {
            kladrId = location;
        }
        public LocationBoost() {}

        @SerializedName("kladr_id")
        public String kladrId;
    }

    public static class Bound {
        public Bound(String value) {
            this.value = value;
        }
        public String value;
    }
    /**
     * Every request, including one made by the two-argument constructor, starts with the two
     * region filters in locations and one kladr_id boost of "77".
     */
    public AddressSuggestRequest() {
        locations = new ArrayList<>();
        locations.add(new Location("москва"));
        locations.add(new Location("московская"));

        locationBoosts = new ArrayList<>();
        locationBoosts.add(new LocationBoost("77"));
    }
    public AddressSuggestRequest(String query, int count) {
        this();
        this.query = query;
        this.count = count;
    }
    public class Location {
        public Location(String region) {
            this.region = region;
        }

        public Location(){}

        public String region;
    }
    public String query;
    /**
     * Defaults to true and is serialized under the same name.
     */
    public boolean restrict_value = true;
    public int count;
    public ArrayList<Location> locations;

    @SerializedName("locations_boost")
    public ArrayList<LocationBoost> locationBoosts;
}
