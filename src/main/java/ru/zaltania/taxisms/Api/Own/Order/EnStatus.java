/*
 * Order status codes 0 to 10, carried in JSON as the annotated numbers. Gson's enum handling turns
 * a code with no matching constant into null, so a parsed status can be null; getValue returns the
 * code as an int.
 */
package ru.zaltania.taxisms.Api.Own.Order;

import com.google.gson.annotations.SerializedName;

public enum EnStatus
{
    @SerializedName("0")
    Queued(0),
    @SerializedName("1")
    DriverAssigned(1),
    @SerializedName("2")
    DriverArrived(2),
    @SerializedName("3")
    Transporting(3),
    @SerializedName("4")
    Finished(4),
    @SerializedName("5")
    Closed(5),
    @SerializedName("6")
    RejectedByDriver(6),
    @SerializedName("7")
    Cancelled(7),
    @SerializedName("8")
    Failed(8),
    @SerializedName("9")
    ClosedNotRated(9),
    @SerializedName("10")
    SearchingForDriver(10);

    private int value;
    EnStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }
}
