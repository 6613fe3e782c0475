/*
 * Smoking preference codes 0 to 2; the annotated number is the JSON form, and getValue returns it
 * as an int.
 */
package ru.zaltania.taxisms.Api.Own.Order;

import com.google.gson.annotations.SerializedName;

public enum EnSmoking
{
    @SerializedName("0")
    Prohibited(0),
    @SerializedName("1")
    Allowed(1),
    @SerializedName("2")
    Unspecified(2);

    private int value;
    EnSmoking(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
