/*
 * Payment type codes 0 to 3 for orders; Gson reads and writes the annotated number, and getValue
 * returns that same number as an int.
 */
package ru.zaltania.taxisms.Api.Own.Order;

import com.google.gson.annotations.SerializedName;

public enum EnPaymentType
{
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Cash(1),
    @SerializedName("2")
    CorporatePayment(2),
    @SerializedName("3")
    Bonuses(3);

    private int value;
    EnPaymentType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
