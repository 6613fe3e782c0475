/*
 * Holds one order as read from or written to JSON under the SerializedName keys. Times are kept as
 * strings and turned into Date objects only on demand by five get methods, each parsing with
 * dateFormat and returning null when parsing fails. Integer fields let a missing cost, fixed cost
 * or parent id stay null instead of zero, while primitive fields fall back to 0 or false. equals
 * and hashCode cover the same fields, leaving out corporateCustomerEmployeeId and comment.
 */
package ru.zaltania.taxisms.Api.Own.Order;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import ru.zaltania.taxisms.Core.Utils;

public class OrderData
{
    /**
     * Pattern shared by every date getter: a literal T between date and time, whole seconds, and
     * no time zone or fractional part.
     */
    public static final String dateFormat = "yyyy-MM-dd'T'HH:mm:ss";

    @SerializedName("StartTime")
    public String startTime;
    @SerializedName("Class")
    public EnClass taxiClass;
    @SerializedName("AddressStart")
    public OrderAddress addressStart;
    @SerializedName("AddressFinish")
    public OrderAddress addressFinish;
    /**
     * Integer rather than int, so an absent or null cost stays null instead of becoming 0;
     * fixedCost and parentId work the same way.
     */
    @SerializedName("Cost")
    public Integer cost;
    @SerializedName("Created")
    public String created;
    @SerializedName("Driver")
    public TaxiData driver;
    @SerializedName("FixedCost")
    public Integer fixedCost;
    @SerializedName("IsDuplicated")
    public boolean isDuplicated;
    @SerializedName("OnAddressTime")
    public String onAddressTime;
    @SerializedName("OnNearest")
    public boolean onNearest;
    /**
     * Primitive, so a missing OrderId leaves 0.
     */
    @SerializedName("OrderId")
    public int orderId;
    @SerializedName("ParentId")
    public Integer parentId;
    @SerializedName("PaymentType")
    public EnPaymentType paymentType;
    /**
     * List of service codes; equals uses ArrayList equality, which depends on order, so the same
     * services in a different order make two orders unequal.
     */
    @SerializedName("Services")
    public ArrayList<EnServiceType> services;
    @SerializedName("Smoking")
    public EnSmoking smoking;
    @SerializedName("StartTimeFact")
    public String startTimeFact;
    @SerializedName("Status")
    public EnStatus status;
    @SerializedName("Succeeded")
    public boolean succeeded;
    @SerializedName("Updated")
    public String updated;
    @SerializedName("CorporateCustomerEmployeeId")
    public int corporateCustomerEmployeeId;
    @SerializedName("Comment")
    public String comment;

    /**
     * Parses startTime with dateFormat and swallows ParseException, so a malformed string gives
     * null rather than an error, and callers must handle null.
     */
    public Date getStartTime()
    {
        Date result = null;
        try
        {
            result = Utils.ParseDate(startTime, dateFormat);
        }
        catch (ParseException ignored) {}
        return result;
    }

    /**
     * Same parse-or-null pattern as getStartTime; the getters for onAddressTime, startTimeFact and
     * updated below follow it too.
     */
    public Date getCreated()
    {
        Date result = null;
        try
        {
            result = Utils.ParseDate(created, dateFormat);
        }
        catch (ParseException ignored) {}
        return result;
    }

    public Date getOnAddressTime()
    {
        Date result = null;
        try
        {
            result = Utils.ParseDate(onAddressTime, dateFormat);
        }
        catch (ParseException ignored) {}
        return result;
    }

    public Date getStartTimeFact()
    {
        Date result = null;
        try
        {
            result = Utils.ParseDate(startTimeFact, dateFormat);
        }
        catch (ParseException ignored) {}
        return result;
    }

    public Date getUpdated()
    {
        Date result = null;
        try
        {
            result = Utils.ParseDate(updated, dateFormat);
        }
        catch (ParseException ignored) {}
        return result;
    }

    /**
     * Checks primitive fields first for a cheap early exit, then each reference field null-safely;
     * enums are compared by identity, which holds because each constant is a single instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderData orderData = (OrderData) o;

        if (isDuplicated != orderData.isDuplicated) return false;
        if (onNearest != orderData.onNearest) return false;
        if (orderId != orderData.orderId) return false;
        if (succeeded != orderData.succeeded) return false;
        if (startTime != null ? !startTime.equals(orderData.startTime) : orderData.startTime != null) return false;
        if (taxiClass != orderData.taxiClass) return false;
        // Follows OrderAddress.equals, which ignores the title fields, so orders whose addresses
        // differ only in titles still match here.
        if (addressStart != null ? !addressStart.equals(orderData.addressStart) : orderData.addressStart != null)
        {
            return false;
        }
        if (addressFinish != null ? !addressFinish.equals(orderData.addressFinish) : orderData.addressFinish != null)
        {
            return false;
        }
        if (cost != null ? !cost.equals(orderData.cost) : orderData.cost != null)
        {
            return false;
        }
        if (created != null ? !created.equals(orderData.created) : orderData.created != null)
        {
            return false;
        }
        // Depends on TaxiData.equals; if that class does not override it, two drivers match only
        // when they are the same object.
        if (driver != null ? !driver.equals(orderData.driver) : orderData.driver != null) return false;
        if (fixedCost != null ? !fixedCost.equals(orderData.fixedCost) : orderData.fixedCost != null)
        {
            return false;
        }
        if (onAddressTime != null ? !onAddressTime.equals(orderData.onAddressTime) : orderData.onAddressTime != null)
        {
            return false;
        }
        if (parentId != null ? !parentId.equals(orderData.parentId) : orderData.parentId != null) return false;
        if (paymentType != orderData.paymentType) return false;
        if (services != null ? !services.equals(orderData.services) : orderData.services != null) return false;
        if (smoking != orderData.smoking) return false;
        if (startTimeFact != null ? !startTimeFact.equals(orderData.startTimeFact) : orderData.startTimeFact != null)
        {
            return false;
        }
        if (status != orderData.status) return false;
        return updated != null ? updated.equals(orderData.updated) : orderData.updated == null;

    }

    /**
     * Hashes the same twenty fields that equals compares, with booleans as 1 or 0 and nulls as 0;
     * a field added to equals must be added here too.
     */
    @Override
    public int hashCode()
    {
        int result = startTime != null ? startTime.hashCode() : 0;
        result = 31 * result + (taxiClass != null ? taxiClass.hashCode() : 0);
        result = 31 * result + (addressStart != null ? addressStart.hashCode() : 0);
        result = 31 * result + (addressFinish != null ? addressFinish.hashCode() : 0);
        result = 31 * result + (cost != null ? cost.hashCode() : 0);
        result = 31 * result + (created != null ? created.hashCode() : 0);
        result = 31 * result + (driver != null ? driver.hashCode() : 0);
        result = 31 * result + (fixedCost != null ? fixedCost.hashCode() : 0);
        result = 31 * result + (isDuplicated ? 1 : 0);
        result = 31 * result + (onAddressTime != null ? onAddressTime.hashCode() : 0);
        result = 31 * result + (onNearest ? 1 : 0);
        result = 31 * result + orderId;
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (paymentType != null ? paymentType.hashCode() : 0);
        result = 31 * result + (services != null ? services.hashCode() : 0);
        result = 31 * result + (smoking != null ? smoking.hashCode() : 0);
        result = 31 * result + (startTimeFact != null ? startTimeFact.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (succeeded ? 1 : 0);
        result = 31 * result + (updated != null ? updated.hashCode() : 0);
        return result;
    }
}
