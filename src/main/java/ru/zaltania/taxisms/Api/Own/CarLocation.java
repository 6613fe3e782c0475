/*
 * JSON model of one car position tagged by Uuid, with value equality over uuid, lat and lon so
 * positions can be compared or kept in hash-based collections.
 */
package ru.zaltania.taxisms.Api.Own;

import com.google.gson.annotations.SerializedName;

public class CarLocation{

    @SerializedName("Uuid")
    public String uuid;

    @SerializedName("Lat")
    public double lat;

    @SerializedName("Lon")
    public double lon;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CarLocation that = (CarLocation) o;

        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which matches the doubleToLongBits hashing below.
        if (Double.compare(that.lat, lat) != 0) return false;
        if (Double.compare(that.lon, lon) != 0) return false;
        return !(uuid != null ? !uuid.equals(that.uuid) : that.uuid != null);

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(lat);
        // Folds the 64-bit pattern into 32 bits by XOR of its halves, then each later field is
        // mixed in with the factor 31.
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lon);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        return result;
    }
}
