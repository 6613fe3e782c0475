/*
 * Wraps one geocoding result from the Google Maps web services and turns its loose list of address
 * components into what the app needs: a validity verdict, single fields such as city or street,
 * and a three-part display title. Each single-field getter scans address_components for the first
 * entry whose types list holds a fixed key and returns that entry's short_name, or null when the
 * list is null, empty or has no match. getIsValid adds a distance check against a service centre
 * and radius read from app resources. getTitle composes its strings from the other getters, so
 * they all share one component list and need no call order.
 */
package ru.zaltania.taxisms.Api.Google;

import android.content.Context;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

import ru.zaltania.taxisms.Application;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.ViewModels.Order.Title;

public class Address
{
    public enum EnType
    {
        @SerializedName("street_address") streetAddress,
        @SerializedName("route") route,
        @SerializedName("intersection") intersection,
        @SerializedName("political") political,
        @SerializedName("country") country,
        @SerializedName("administrative_area_level_1") administrativeAreaLevel1,
        @SerializedName("administrative_area_level_2") administrativeAreaLevel2,
        @SerializedName("administrative_area_level_3") administrativeAreaLevel3,
        @SerializedName("administrative_area_level_4") administrativeAreaLevel4,
        @SerializedName("administrative_area_level_5") administrativeAreaLevel5,
        @SerializedName("colloquial_area") colloquialArea,
        @SerializedName("locality") locality,
        @SerializedName("ward") ward,
        @SerializedName("sublocality") sublocality,
        @SerializedName("sublocality_level_1") sublocalityLevel1,
        @SerializedName("sublocality_level_2") sublocalityLevel2,
        @SerializedName("sublocality_level_3") sublocalityLevel3,
        @SerializedName("sublocality_level_4") sublocalityLevel4,
        @SerializedName("sublocality_level_5") sublocalityLevel5,
        @SerializedName("neighborhood") neighborhood,
        @SerializedName("premise") premise,
        @SerializedName("subpremise") subpremise,
        @SerializedName("postal_code") postalCode,
        @SerializedName("natural_feature") naturalFeature,
        @SerializedName("airport") airport,
        @SerializedName("park") park,
        @SerializedName("point_of_interest") pointOfInterest
    }

    /**
     * Outcome of getIsValid. InvalidAddress means the coordinates or a street number are missing.
     * OutOfRange means the point lies farther from the service centre than the configured radius.
     * Any other address is Valid.
     */
    public enum EnValidity
    {
        Valid,
        InvalidAddress,
        OutOfRange
    }

    /**
     * Parts of the address in reply order; every getter depends on this list and treats null or
     * empty as nothing known.
     */
    public ArrayList<AddressComponent> address_components;
    public String formatted_address;
    /**
     * Holds the point that getIsValid measures; a null geometry or a null location makes the
     * address invalid.
     */
    public Geometry geometry;
    public String place_id;
    public ArrayList<String> types;

    public EnValidity getIsValid()
    {
        // Starts from InvalidAddress and only upgrades it, so any missing piece falls through to
        // this value.
        EnValidity result = EnValidity.InvalidAddress;

        if (geometry != null && geometry.location != null && address_components != null)
        {
            // Only results that carry a street_number component go on to the distance check; a
            // street or city without a house number stays InvalidAddress.
            boolean isStreetNumberExists = FluentIterable.from(address_components).anyMatch(
                    new Predicate<AddressComponent>()
                    {
                        @Override
                        public boolean apply(AddressComponent input)
                        {
                            return input.types != null && input.types.contains("street_number");
                        }
                    });

            if (isStreetNumberExists)
            {
                // Centre and radius come from the same resources AddressPredictionsLookupTask uses
                // to bias autocomplete, so the validity circle matches the search area.
                Context context = Application.getAppContext();
                float systemLat = context.getResources().getDimension(R.dimen.AddressSystemCenterLocationLat);
                float systemLon = context.getResources().getDimension(R.dimen.AddressSystemCenterLocationLon);
                int systemRadius = context.getResources().getInteger(R.integer.AddressSystemRadius);

                float[] results = new float[1];

                // Location.distanceBetween writes the distance in metres into results[0], so the
                // radius resource is compared as metres.
                android.location.Location.distanceBetween(systemLat, systemLon,
                        geometry.location.lat,
                        geometry.location.lng,
                        results);

                // Example: with a radius of 30000, a point 12000 m away gives Valid and one 31000
                // m away gives OutOfRange; a point exactly on the radius counts as Valid.
                result = results[0] <= systemRadius ? EnValidity.Valid : EnValidity.OutOfRange;
            }
        }

        return result;
    }

    /**
     * Returns the short_name, not the long_name, of the first component typed "country"; the city,
     * street and street-number getters follow the same pattern with a different type key.
     */
    public String getCountry()
    {
        String country = null;

        if (address_components != null && address_components.size() != 0)
        {
            Optional<AddressComponent> entry = FluentIterable.from(address_components).firstMatch(new Predicate<AddressComponent>()
            {
                @Override
                public boolean apply(AddressComponent input)
                {
                    return input.types != null && input.types.contains("country");
                }
            });

            if (entry.isPresent())
            {
                country = entry.get().short_name;
            }
        }

        return country;
    }

    /**
     * Type key "locality"; getIsMoscow and getTitle build on this value.
     */
    public String getCity()
    {
        String city = null;

        if (address_components != null && address_components.size() != 0)
        {
            Optional<AddressComponent> entry = FluentIterable.from(address_components).firstMatch(new Predicate<AddressComponent>()
            {
                @Override
                public boolean apply(AddressComponent input)
                {
                    return input.types != null && input.types.contains("locality");
                }
            });

            if (entry.isPresent())
            {
                city = entry.get().short_name;
            }
        }

        return city;
    }

    /**
     * Type key "route"; getTitle uses its presence to choose between the street layout and the
     * area-only layout.
     */
    public String getStreet()
    {
        String street = null;

        if (address_components != null && address_components.size() != 0)
        {
            Optional<AddressComponent> entry = FluentIterable.from(address_components).firstMatch(new Predicate<AddressComponent>()
            {
                @Override
                public boolean apply(AddressComponent input)
                {
                    return input.types != null && input.types.contains("route");
                }
            });

            if (entry.isPresent())
            {
                street = entry.get().short_name;
            }
        }

        return street;
    }

    /**
     * Type key "street_number", the same key getIsValid requires.
     */
    public String getStreetNumber()
    {
        String streetNumber = null;

        if (address_components != null && address_components.size() != 0)
        {
            Optional<AddressComponent> entry = FluentIterable.from(address_components).firstMatch(new Predicate<AddressComponent>()
            {
                @Override
                public boolean apply(AddressComponent input)
                {
                    return input.types != null && input.types.contains("street_number");
                }
            });

            if (entry.isPresent())
            {
                streetNumber = entry.get().short_name;
            }
        }

        return streetNumber;
    }

    /**
     * Returns the level-2 administrative name only when level 1 and level 2 both exist and their
     * short names differ, so a name repeated at both levels is dropped. Example: level 1 "A" and
     * level 2 "B" give "B"; both "A", or either one missing, give null.
     */
    public String getArea()
    {
        String area = null;

        if (address_components != null && address_components.size() != 0)
        {
            Optional<AddressComponent> entry1 = FluentIterable.from(address_components).firstMatch(new Predicate<AddressComponent>()
            {
                @Override
                public boolean apply(AddressComponent input)
                {
                    return input.types != null && input.types.contains("administrative_area_level_1");
                }
            });

            Optional<AddressComponent> entry2 = FluentIterable.from(address_components).firstMatch(new Predicate<AddressComponent>()
            {
                @Override
                public boolean apply(AddressComponent input)
                {
                    return input.types != null && input.types.contains("administrative_area_level_2");
                }
            });

            if (entry1.isPresent() && entry2.isPresent() && !entry1.get().short_name.equals(entry2.get().short_name))
            {
                area = entry2.get().short_name;
            }
        }

        return area;
    }

    public boolean getIsMoscow()
    {
        String city = getCity();
        // Compares the city short name with the fixed value "Москва" through Utils.Equals; a null
        // city gives false before the comparison runs.
        return city != null && Utils.Equals("Москва", city);
    }

    /**
     * Returns null when there are no components; otherwise it always returns a Title whose three
     * strings may be empty.
     */
    public Title getTitle()
    {
        Title title = null;

        if (address_components != null && address_components.size() != 0)
        {
            ArrayList<String> titleItems = new ArrayList<>();
            ArrayList<String> subTitleItems = new ArrayList<>();
            ArrayList<String> regionItems = new ArrayList<>();

            // With a street, the title reads "street, number". For Moscow the region line is just
            // the city and the subtitle stays empty; elsewhere both the subtitle and the region
            // read "area, city".
            String street = getStreet();
            if (street != null)
            {
                titleItems.add(getStreet());
                titleItems.add(getStreetNumber());
                if (getIsMoscow())
                {
                    regionItems.add(getCity());
                }
                else
                {
                    subTitleItems.add(getArea());
                    subTitleItems.add(getCity());

                    regionItems.add(getArea());
                    regionItems.add(getCity());
                }
            }
            else
            {
                // Without a street, the non-empty area and city are kept in that order. The last
                // one becomes the title and the rest become the subtitle and region. Example: area
                // "A" and city "C" give title "C" with subtitle and region "A"; a city alone gives
                // title "C" and an empty subtitle.
                ArrayList<String> sublist = new ArrayList<>(FluentIterable.from(Arrays.asList(getArea(), getCity()))
                        .filter(new Predicate<String>()
                        {
                            @Override
                            public boolean apply(String input)
                            {
                                return !Utils.IsNullOrEmpty(input);
                            }
                        }).toList());

                if (sublist.size() > 0)
                {
                    titleItems.add(sublist.remove(sublist.size() - 1));
                }

                subTitleItems.addAll(sublist);
                regionItems.addAll(sublist);
            }

            title = new Title();
            // Each list is trimmed, null entries pass through as null, and the IsNullOrEmpty
            // filter then removes them before joining with ", ". This is how a missing street
            // number or area disappears from the text instead of leaving an empty slot between
            // commas.
            title.title = StringUtils.join(FluentIterable.from(titleItems).transform(new Function<String, String>()
            {
                @Override
                public String apply(String input)
                {
                    return input == null ? null : input.trim();
                }
            }).filter(new Predicate<String>()
            {
                @Override
                public boolean apply(String input)
                {
                    return !Utils.IsNullOrEmpty(input);
                }
            }), ", ");

            // Same trim, filter and join as the title, applied to the subtitle items.
            title.subTitle = StringUtils.join(FluentIterable.from(subTitleItems).transform(new Function<String, String>()
            {
                @Override
                public String apply(String input)
                {
                    return input == null ? null : input.trim();
                }
            }).filter(new Predicate<String>()
            {
                @Override
                public boolean apply(String input)
                {
                    return !Utils.IsNullOrEmpty(input);
                }
            }), ", ");

            title.regionTitle = StringUtils.join(FluentIterable.from(regionItems).transform(new Function<String, String>()
            {
                @Override
                public String apply(String input)
                {
                    return input == null ? null : input.trim();
                }
            }).filter(new Predicate<String>()
            {
                @Override
                public boolean apply(String input)
                {
                    return !Utils.IsNullOrEmpty(input);
                }
            }), ", ");
        }

        return title;
    }
}
