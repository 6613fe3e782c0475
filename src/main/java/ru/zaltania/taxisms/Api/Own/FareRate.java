/*
 * Fare tariff from the API: included time and mileage, overage prices and block sizes in base and
 * region variants, a minimum fare and a price list per service.
 */
package ru.zaltania.taxisms.Api.Own;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.zaltania.taxisms.Api.Own.Order.EnServiceType;

public class FareRate {
    /**
     * Every numeric field is a primitive float, so a key missing from the JSON leaves it at 0
     * rather than null.
     */
    @SerializedName("IncludedTime")
    public float includedTime;

    @SerializedName("IncludedMileage") 
    public float includedMileage;

    @SerializedName("OverageTimePrice") 
    public float overageTimePrice;

    @SerializedName("OverageMileagePrice") 
    public float overageMileagePrice;

    @SerializedName("OverageTimeBlock")
    public float overageTimeBlock;

    @SerializedName("OverageMileageBlock")
    public float overageMileageBlock;

    @SerializedName("RegionOverageTimePrice")
    public float regionOverageTimePrice;

    @SerializedName("RegionOverageMileagePrice")
    public float regionOverageMileagePrice;

    @SerializedName("RegionOverageTimeBlock")
    public float regionOverageTimeBlock;

    @SerializedName("RegionOverageMileageBlock")
    public float regionOverageMileageBlock;

    @SerializedName("MinimumFare") 
    public float minimumFare;

    @SerializedName("Services")
    public ArrayList<ServicePrice> services;

    /**
     * Price of one extra service, keyed by its EnServiceType.
     */
    public static class ServicePrice {

        @SerializedName("Type")
        public EnServiceType type;

        @SerializedName("Price")
        public float price;
    }
}
