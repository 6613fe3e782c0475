/*
 * Customer profile mapped from the JSON keys named in each annotation: payment types, bonus
 * balance, corporate memberships, contact details and an active-orders flag.
 */
package ru.zaltania.taxisms.Api.Own;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;

import ru.zaltania.taxisms.Api.Own.Order.EnPaymentType;

public class CustomerData {

    @SerializedName("PaymentTypes")
    public ArrayList<EnPaymentType> paymentTypes;

    /**
     * BigDecimal holds the bonus amount as an exact decimal instead of a rounded binary float.
     */
    @SerializedName("BonusesAmount")
    public BigDecimal bonusesAmount;

    @SerializedName("CorporateCustomerEmployeeDatas")
    public ArrayList<CorporateCustomerEmployeeData> corporateCustomerEmployeeDatas;

    @SerializedName("Phone")
    public String phone;

    @SerializedName("Name")
    public String name;

    @SerializedName("Email")
    public String email;

    /**
     * Stays false when the key is absent, because Gson leaves missing primitive fields at their
     * defaults.
     */
    @SerializedName("HasActiveOrders")
    public boolean hasActiveOrders;

    public static class CorporateCustomerEmployeeData{
        @SerializedName("CorporateCustomerEmployeeId")
        public int corporateCustomerEmployeeId;
        @SerializedName("CorporateCustomerName")
        public String corporateCustomerName;
    }
}
