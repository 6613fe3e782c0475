/*
 * Codes 1 to 8 for extra services an order can ask for. Gson matches each constant by its
 * annotated number, not by its Java name, so renaming a constant leaves the JSON form unchanged;
 * getValue gives the number as an int.
 */
package ru.zaltania.taxisms.Api.Own.Order;

import com.google.gson.annotations.SerializedName;

public enum EnServiceType
{
    @SerializedName("1")
    ChildChair(1),
    @SerializedName("2")
    AdditionalLuggageSpace(2),
    @SerializedName("3")
    PetsTransporting(3),
    @SerializedName("4")
    HelpWithLuggage(4),
    @SerializedName("5")
    LuggageInsideSalon(5),
    @SerializedName("6")
    StartAddressIsRailway(6),
    @SerializedName("7")
    ComfortableTaxi(7),
    @SerializedName("8")
    ChildBooster(8);

    private int value;
    EnServiceType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
