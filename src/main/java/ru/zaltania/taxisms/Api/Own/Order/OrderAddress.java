/*
 * Holds an order address in the JSON shape set by its SerializedName keys: flat title and name
 * fields, a map point, optional airport details and a nested Country, Locality, Thoroughfare and
 * Premise chain. The two Create factories build one from either an Api.Google Address or an
 * Api.Dadata suggestion result, filling the titles, the point and every level of the chain and
 * setting comment to an empty string. getCompoundTitle joins the two title parts. equals and
 * hashCode cover the same subset of fields, so addresses that differ only in their titles,
 * validity or POI type still count as equal.
 */
package ru.zaltania.taxisms.Api.Own.Order;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import ru.zaltania.taxisms.Api.Dadata.AddressSuggestResults;
import ru.zaltania.taxisms.Api.Google.Address;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.ViewModels.Order.Title;

public class OrderAddress
{
    /**
     * Point-of-interest kind; the JSON names equal the constant names, and every address starts as
     * Undefined.
     */
    public enum EnPoiType
    {
            @SerializedName("Undefined")
                Undefined,
            @SerializedName("Airport")
                Airport,
            @SerializedName("RailwayStation")
                RailwayStation,
            @SerializedName("SubwayStation")
                SubwayStation
    }

    /**
     * Coordinates stored in JSON under Longitude and Latitude; the no-argument constructor leaves
     * both at 0.0 for Gson to fill.
     */
    public static class Point
    {
        @SerializedName("Longitude")
        public double longitude;
        @SerializedName("Latitude")
        public double latitude;

        public Point() { }

        /**
         * Takes latitude first, opposite to the field order, so new Point(55.7, 37.6) sets
         * latitude 55.7 and longitude 37.6; both Create methods pass their values in this order.
         */
        public Point(double lat, double lng)
        {
            this.longitude = lng;
            this.latitude = lat;
        }

        /**
         * LatLng takes latitude then longitude, and it clamps latitude into -90..90 and wraps
         * longitude into -180..180.
         */
        public LatLng toLatLng()
        {
            return new LatLng(latitude, longitude);
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Point point = (Point) o;

            // Double.compare rather than == makes NaN equal to NaN and 0.0 unequal to -0.0, which
            // agrees with the bit-based hashCode below.
            if (Double.compare(point.longitude, longitude) != 0) return false;
            return Double.compare(point.latitude, latitude) == 0;

        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            temp = Double.doubleToLongBits(longitude);
            // Folds each 64-bit pattern into 32 bits by XOR of its two halves, the same scheme
            // Double.hashCode uses, then combines the two results with the usual 31 multiplier.
            result = (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(latitude);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }
    }

    /**
     * House and porch numbers as strings; either may be null, and equals treats two nulls as
     * equal.
     */
    public static class Premise
    {
        @SerializedName("PremiseNumber")
        public String premiseNumber;
        @SerializedName("PorchNumber")
        public String porchNumber;

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Premise premise = (Premise) o;

            if (porchNumber != null ? !porchNumber.equals(premise.porchNumber) : premise.porchNumber != null)
            {
                return false;
            }
            return premiseNumber != null ? premiseNumber.equals(premise.premiseNumber) : premise.premiseNumber == null;

        }

        @Override
        public int hashCode()
        {
            // Null fields hash as 0, so a Premise with both fields null hashes to 0.
            int result = porchNumber != null ? porchNumber.hashCode() : 0;
            result = 31 * result + (premiseNumber != null ? premiseNumber.hashCode() : 0);
            return result;
        }
    }

    /**
     * Street level of the chain: the street name and the Premise on it.
     */
    public static class Thoroughfare
    {
        @SerializedName("ThoroughfareName")
        public String thoroughfareName;
        @SerializedName("Premise")
        public Premise premise;

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Thoroughfare that = (Thoroughfare) o;

            if (thoroughfareName != null ? !thoroughfareName.equals(that.thoroughfareName) : that.thoroughfareName != null)
            {
                return false;
            }
            return premise != null ? premise.equals(that.premise) : that.premise == null;

        }

        @Override
        public int hashCode()
        {
            int result = thoroughfareName != null ? thoroughfareName.hashCode() : 0;
            result = 31 * result + (premise != null ? premise.hashCode() : 0);
            return result;
        }
    }

    /**
     * Town level: its name plus its Thoroughfare; equals and hashCode recurse down the chain.
     */
    public static class Locality
    {
        @SerializedName("LocalityName")
        public String localityName;
        @SerializedName("Thoroughfare")
        public Thoroughfare thoroughfare;

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Locality locality = (Locality) o;

            if (localityName != null ? !localityName.equals(locality.localityName) : locality.localityName != null)
            {
                return false;
            }
            return thoroughfare != null ? thoroughfare.equals(locality.thoroughfare) : locality.thoroughfare == null;

        }

        @Override
        public int hashCode()
        {
            int result = localityName != null ? localityName.hashCode() : 0;
            result = 31 * result + (thoroughfare != null ? thoroughfare.hashCode() : 0);
            return result;
        }
    }

    /**
     * Top of the nested chain; comparing two Country objects compares every level below it, down
     * to the porch number.
     */
    public static class Country
    {
        @SerializedName("CountryName")
        public String countryName;
        @SerializedName("Locality")
        public Locality locality;

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Country country = (Country) o;

            if (countryName != null ? !countryName.equals(country.countryName) : country.countryName != null)
            {
                return false;
            }
            return locality != null ? locality.equals(country.locality) : country.locality == null;

        }

        @Override
        public int hashCode()
        {
            int result = countryName != null ? countryName.hashCode() : 0;
            result = 31 * result + (locality != null ? locality.hashCode() : 0);
            return result;
        }
    }

    /**
     * Flight and terminal strings; neither Create method fills this, so it stays null unless read
     * from JSON or set by other code.
     */
    public static class Airport
    {
        @SerializedName("Flight")
        public String flight;
        @SerializedName("Terminal")
        public String terminal;

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Airport airport = (Airport) o;

            if (flight != null ? !flight.equals(airport.flight) : airport.flight != null) return false;
            return terminal != null ? terminal.equals(airport.terminal) : airport.terminal == null;

        }

        @Override
        public int hashCode() {
            int result = flight != null ? flight.hashCode() : 0;
            result = 31 * result + (terminal != null ? terminal.hashCode() : 0);
            return result;
        }
    }

    @SerializedName("FullName")
    public String fullName;
    @SerializedName("ShortName")
    public String shortName;
    /**
     * title and subTitle feed getCompoundTitle; regionTitle is set only by the Address factory.
     */
    @SerializedName("Title")
    public String title;
    @SerializedName("SubTitle")
    public String subTitle;
    @SerializedName("RegionTitle")
    public String regionTitle;
    /**
     * Defaults to Valid, and Gson keeps that default when the key is absent because it builds
     * instances through the implicit no-argument constructor; the suggestion factory never sets
     * it.
     */
    @SerializedName("IsValid")
    public Address.EnValidity isValid = Address.EnValidity.Valid;
    @SerializedName("Point")
    public Point point;
    @SerializedName("Comment")
    public String comment;
    @SerializedName("Airport")
    public Airport airport;
    @SerializedName("ClosestStation")
    public String closestStation;
    /**
     * Defaults to Undefined; neither factory changes it.
     */
    @SerializedName("PoiType")
    public EnPoiType poiType = EnPoiType.Undefined;
    @SerializedName("Country")
    public Country country;

    /**
     * Returns null for a null address. Otherwise it fills every level of the chain, leaving
     * porchNumber, airport and closestStation null, poiType Undefined and comment empty.
     */
    public static OrderAddress Create(Address address)
    {
        OrderAddress result = null;
        if (address != null)
        {
            result = new OrderAddress();

            Title t = address.getTitle();

            // shortName and title both get the same title text; getTitle must not return null,
            // since its fields are read directly.
            result.shortName = result.title = t.title;
            result.subTitle = t.subTitle;
            result.regionTitle = t.regionTitle;
            result.isValid = address.getIsValid();

            // Reads geometry.location directly, so the Address must carry a geometry with a
            // location or this throws a NullPointerException.
            result.point = new Point(address.geometry.location.lat, address.geometry.location.lng);
            result.comment = "";

            result.country = new Country();
            result.country.countryName = address.getCountry();
            result.country.locality = new Locality();
            String area = address.getArea();
            // With an area the locality reads "area, city", so area A and city B give "A, B";
            // without an area it is just the city.
            result.country.locality.localityName = ((area != null) ? String.format("%1$s, %2$s", area, address.getCity()) : address.getCity());
            result.country.locality.thoroughfare = new Thoroughfare();
            result.country.locality.thoroughfare.thoroughfareName = address.getStreet();
            result.country.locality.thoroughfare.premise = new Premise();
            result.country.locality.thoroughfare.premise.premiseNumber = address.getStreetNumber();
            // Lists country, city, street and house number in that order; String.format prints any
            // null part as the text null, so a missing house number gives a string ending in ",
            // null".
            result.fullName = String.format("%1$s, %2$s, %3$s, %4$s",
                    address.getCountry(),
                    address.getCity(),
                    address.getStreet(),
                    address.getStreetNumber());
        }
        return result;
    }

    /**
     * Returns null when the suggestion or its data is null. The locality name is the title's
     * subTitle, and regionTitle and isValid are left alone, so isValid stays Valid.
     */
    public static OrderAddress Create(AddressSuggestResults.Result result)
    {
        OrderAddress orderAddress = null;
        if (result != null && result.data != null)
        {
            orderAddress = new OrderAddress();
            orderAddress.fullName = result.getFullAddress();
            orderAddress.shortName = result.getShortAddress();
            Title t = result.getTitle();
            orderAddress.title = t.title;
            orderAddress.subTitle = t.subTitle;
            // geo_lat goes first to match the Point constructor's latitude-then-longitude order.
            orderAddress.point = new Point(result.data.geo_lat, result.data.geo_lon);
            orderAddress.comment = "";

            orderAddress.country = new Country();
            orderAddress.country.countryName = result.data.country;
            orderAddress.country.locality = new Locality();
            orderAddress.country.locality.localityName = t.subTitle;
            orderAddress.country.locality.thoroughfare = new Thoroughfare();
            orderAddress.country.locality.thoroughfare.thoroughfareName = result.getStreet();
            orderAddress.country.locality.thoroughfare.premise = new Premise();
            orderAddress.country.locality.thoroughfare.premise.premiseNumber = result.getHouse();
            // Joins country, the subTitle used as the locality, street and house, each followed by
            // a comma and space except the last; a null part prints as null.
            orderAddress.fullName = String.format("%1$s, %2$s, %3$s, %4$s",
                    result.data.country,
                    t.subTitle,
                    result.getStreet(),
                    result.getHouse());
        }
        return orderAddress;
    }

    /**
     * Joins both parts subTitle first when both are non-empty, so title B and subTitle A give "A,
     * B". With only title set it returns title; otherwise it returns subTitle as is, which may
     * itself be empty or null.
     */
    public String getCompoundTitle()
    {
        return (!Utils.IsNullOrEmpty(title) && !Utils.IsNullOrEmpty(subTitle)
                    ? String.format("%1$s, %2$s", subTitle, title)
                : (!Utils.IsNullOrEmpty(title)) ? title : subTitle);
    }

    /**
     * Compares fullName, shortName, point, comment, airport, closestStation and country only;
     * title, subTitle, regionTitle, isValid and poiType play no part.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderAddress that = (OrderAddress) o;

        if (fullName != null ? !fullName.equals(that.fullName) : that.fullName != null) return false;
        if (shortName != null ? !shortName.equals(that.shortName) : that.shortName != null) return false;
        if (point != null ? !point.equals(that.point) : that.point != null) return false;
        if (comment != null ? !comment.equals(that.comment) : that.comment != null) return false;
        if (airport != null ? !airport.equals(that.airport) : that.airport != null) return false;
        if (closestStation != null ? !closestStation.equals(that.closestStation) : that.closestStation != null)
        {
            return false;
        }
        return country != null ? country.equals(that.country) : that.country == null;

    }

    /**
     * Hashes the same seven fields that equals compares, so equal addresses get equal hashes; a
     * field added to one method needs the same change in the other.
     */
    @Override
    public int hashCode()
    {
        int result = fullName != null ? fullName.hashCode() : 0;
        result = 31 * result + (shortName != null ? shortName.hashCode() : 0);
        result = 31 * result + (point != null ? point.hashCode() : 0);
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        result = 31 * result + (airport != null ? airport.hashCode() : 0);
        result = 31 * result + (closestStation != null ? closestStation.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        return result;
    }
}
