/*
 * Request body naming one order by its numeric OrderId, plus the device fields.
 */
package ru.zaltania.taxisms.Api.Own;

import com.google.gson.annotations.SerializedName;

public class GetOrderRequest extends DeviceInfo {
    @SerializedName("OrderId")
    public int orderId;
}
