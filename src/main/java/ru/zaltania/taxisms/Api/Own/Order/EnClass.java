/*
 * Taxi class codes for orders; Gson maps each constant to the number in its annotation, which
 * getValue also returns as an int.
 */
package ru.zaltania.taxisms.Api.Own.Order;

import com.google.gson.annotations.SerializedName;

public enum EnClass
{
    @SerializedName("1")
    Taxi(1),
    @SerializedName("4")
    Business(4),
    @SerializedName("16")
    Minivan(16);

    private int value;
    EnClass(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
