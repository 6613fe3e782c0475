/*
 * Holds the parsed suggestion reply and turns each suggestion's raw fields into display text. Each
 * Result formats its area, region, city and street from the short type, the full type and the bare
 * name, and joins the house and block. getTitle splits the address into a title, a subtitle and a
 * region line, which getFullAddress and getShortAddress reuse. getNextBounds picks the address
 * level at which a follow-up query should start.
 */
package ru.zaltania.taxisms.Api.Dadata;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.ViewModels.Order.Title;

public class AddressSuggestResults {

    /**
     * Filled in by the lookup task after parsing with the query text these suggestions answer.
     */
    public String originalQuery;

    /**
     * Level range for a follow-up query; the defaults span area to house, and getNextBounds
     * changes only from.
     */
    public static class Bounds {
        public String from = "area";
        public String to = "house";
    }

    public class Result {

        public String value;
        public String unrestricted_value;
        public Data data;

        /**
         * Returns null if any of the four parts is missing. If the with-type text starts with the
         * short type, the full type goes first; if the short type appears later, the name goes
         * first; otherwise the with-type text is returned as it is.
         */
        public String getArea() {
            if (data == null || data.area_type == null || data.area_with_type == null
                    || data.area == null || data.area_type_full == null)
                return null;

            if (data.area_with_type.indexOf(data.area_type) == 0) {
                return String.format("%1$s %2$s", data.area_type_full, data.area);
            } else if (data.area_with_type.indexOf(data.area_type) > 0){
                return String.format("%2$s %1$s", data.area_type_full, data.area);
            } else {
                return data.area_with_type;
            }
        }

        /**
         * Same rule as getArea, applied to the region fields.
         */
        public String getRegion() {
            if (data == null || data.region_type == null || data.region_with_type == null
                    || data.region == null || data.region_type_full == null)
                return null;

            if (data.region_with_type.indexOf(data.region_type) == 0) {
                return String.format("%1$s %2$s", data.region_type_full, data.region);
            } else if (data.region_with_type.indexOf(data.region_type) > 0){
                return String.format("%2$s %1$s", data.region_type_full, data.region);
            } else {
                return data.region_with_type;
            }
        }

        /**
         * Same rule for the city: city_with_type "г Москва", city_type "г", city_type_full "город"
         * and city "Москва" give index 0 and so "город Москва".
         */
        public String getCity() {
            if (data == null || data.city_type == null || data.city_with_type == null
                    || data.city == null || data.city_type_full == null)
                return null;

            if (data.city_with_type.indexOf(data.city_type) == 0) {
                return String.format("%1$s %2$s", data.city_type_full, data.city);
            } else if (data.city_with_type.indexOf(data.city_type) > 0){
                return String.format("%2$s %1$s", data.city_type_full, data.city);
            } else {
                return data.city_with_type;
            }
        }

        /**
         * Same rule for the street: street_with_type "Тверская ул" and street_type "ул" give a
         * positive index, so with street_type_full "улица" the result is "Тверская улица".
         */
        public String getStreet() {
            if (data == null || data.street_type == null || data.street_with_type == null
                    || data.street == null || data.street_type_full == null)
                return null;

            if (data.street_with_type.indexOf(data.street_type) == 0) {
                return String.format("%1$s %2$s", data.street_type_full, data.street);
            } else if (data.street_with_type.indexOf(data.street_type) > 0){
                return String.format("%2$s %1$s", data.street_type_full, data.street);
            } else {
                return data.street_with_type;
            }
        }

        /**
         * Appends the block without a separator: house "5" with block "с2" gives "5с2".
         */
        public String getHouse() {
            if (data == null || Utils.IsNullOrEmpty(data.house))
                return null;

            String block = getBlock();
            return (!Utils.IsNullOrEmpty(block)) ?
                    data.house + block : data.house;
        }

        public String getBlock() {
            if (data == null || data.block == null)
                return null;

            // Type and number are joined, then "стр" is shortened to "с" and spaces are removed,
            // so "стр" and "2" give "с2".
            String block = String.format("%1$s%2$s", data.block_type, data.block);
            return block.replace("стр", "с").replace(" ", "");
        }

        public boolean getIsMoscow() {
            // Decides in getTitle whether a street address shows its city and district as the
            // region line instead of a subtitle.
            return (data != null && data.city != null && Utils.Equals("Москва", data.city));
        }

        /**
         * Returns null only when data is missing.
         */
        public Title getTitle() {
            if (data == null)
                return null;

            ArrayList<String> titleItems = new ArrayList<>();
            ArrayList<String> subTitleItems = new ArrayList<>();
            ArrayList<String> regionItems = new ArrayList<>();

            // With a street, the title is the street and the house. Moscow addresses get the city
            // and district as the region line and no subtitle; other addresses get area, city and
            // settlement in both the subtitle and the region line.
            if (data.street != null) {
                titleItems.add(getStreet());
                titleItems.add(getHouse());
                if (getIsMoscow()) {
                    regionItems.add(data.city);
                    regionItems.add(data.city_district);
                } else {
                    subTitleItems.add(data.area_with_type);
                    subTitleItems.add(data.city);
                    subTitleItems.add(data.settlement);

                    regionItems.add(data.area_with_type);
                    regionItems.add(data.city);
                    regionItems.add(data.settlement);
                }
            } else {
                // Without a street, the non-empty parts among area, city and settlement are kept
                // in that order.
                ArrayList<String> backList = new ArrayList<>(FluentIterable.from(Arrays.asList(
                        data.area_with_type, data.city, data.settlement))
                        .filter(new Predicate<String>() {
                            @Override
                            public boolean apply(String s) {
                                return !Utils.IsNullOrEmpty(s);
                            }
                        })
                        .toList());

                // the most specific non-empty part becomes the title
                if (backList.size() > 0)
                    titleItems.add(backList.remove(backList.size() - 1));
                // The parts left after the title is removed: for area "A", city "B" and an empty
                // settlement, the title is "B" and both the subtitle and the region line are "A".
                subTitleItems.addAll(backList);
                regionItems.addAll(backList);
            }

            Title semanticTitle = new Title();
            // Each list is trimmed, null and empty items are dropped, and the rest are joined with
            // ", "; an empty list gives an empty string.
            semanticTitle.title = StringUtils.join(Iterables.filter(Iterables.transform(titleItems,
                            new Function<String, String>() {
                                @Override
                                public String apply(String s) {
                                    return (s == null) ? null : s.trim();
                                }
                            }),

                    new Predicate<String>() {
                        @Override
                        public boolean apply(String s) {
                            return !Utils.IsNullOrEmpty(s);
                        }
                    }), ", ");

            // Same trim, filter and join as the title; for a Moscow street address the list is
            // empty, which gives an empty subtitle.
            semanticTitle.subTitle = StringUtils.join(Iterables.filter(Iterables.transform(subTitleItems,
                            new Function<String, String>() {
                                @Override
                                public String apply(String s) {
                                    return (s == null) ? null : s.trim();
                                }
                            }),

                    new Predicate<String>() {
                        @Override
                        public boolean apply(String s) {
                            return !Utils.IsNullOrEmpty(s);
                        }
                    }), ", ");

            semanticTitle.regionTitle = StringUtils.join(Iterables.filter(Iterables.transform(regionItems,
                            new Function<String, String>() {
                                @Override
                                public String apply(String s) {
                                    return (s == null) ? null : s.trim();
                                }
                            }),

                    new Predicate<String>() {
                        @Override
                        public boolean apply(String s) {
                            return !Utils.IsNullOrEmpty(s);
                        }
                    }), ", ");

            return semanticTitle;
        }

        public String getFullAddress() {
            if (data == null)
                return null;

            Title title = getTitle();
            if (title == null)
                return null;
            // An empty subtitle leaves just the title; otherwise the subtitle comes first, e.g.
            // "B, улица Тверская, 5".
            return (Utils.IsNullOrEmpty(title.subTitle)) ?
                        title.title : String.format("%1$s, %2$s", title.subTitle, title.title);
        }

        public String getShortAddress() {
            if (data == null)
                return null;
            Title title = getTitle();
            if (title == null)
                return null;
            // Only the title part, without the subtitle or the region line.
            return title.title;
        }

        /**
         * Starts at "region", and each later non-empty level overwrites from with the level below
         * it, so the deepest filled level wins. Region and city filled with no settlement or
         * street give "settlement"; any street gives "house".
         */
        public Bounds getNextBounds() {
            Bounds bounds = new Bounds();
            bounds.from = "region";
            if (data != null) {
                if (!Utils.IsNullOrEmpty(data.region)) bounds.from = "area";
                if (!Utils.IsNullOrEmpty(data.area)) bounds.from = "city";
                if (!Utils.IsNullOrEmpty(data.city)) bounds.from = "settlement";
                if (!Utils.IsNullOrEmpty(data.settlement)) bounds.from = "street";
                if (!Utils.IsNullOrEmpty(data.street)) bounds.from = "house";
            }
            return bounds;
        }
    }

    /**
     * Field names match the reply's JSON keys so that Gson fills them directly; a key missing from
     * the reply leaves its String field null and geo_lat or geo_lon at 0.
     */
    public class Data {
        public String postal_code;
        public String country;
        public String region_with_type;
        public String region_type;
        public String region_type_full;
        public String region;
        public String area_with_type;
        public String area_type;
        public String area_type_full;
        public String area;
        public String city_with_type;
        public String city_type;
        public String city_type_full;
        public String city;
        public String city_district;
        public String settlement_with_type;
        public String settlement_type;
        public String settlement_type_full;
        public String settlement;
        public String street_with_type;
        public String street_type;
        public String street_type_full;
        public String street;
        public String house_type;
        public String house_type_full;
        public String house;
        public String block_type;
        public String block;
        public String flat_type;
        public String flat;
        public String flat_area;
        public String postal_box;
        public String fias_id;
        public String fias_level;
        public String kladr_id;
        public String capital_marker;
        public String okato;
        public String oktmo;
        public String tax_office;
        public String tax_office_legal;
        public String unparsed_parts;
        public String qc_geo;
        public String qc_complete;
        public String qc_house;
        public double geo_lat;
        public double geo_lon;
        public String qc;
    }

    /**
     * Suggestions in the order of the reply; null when the reply lacks this key.
     */
    public ArrayList<Result> suggestions;

}
