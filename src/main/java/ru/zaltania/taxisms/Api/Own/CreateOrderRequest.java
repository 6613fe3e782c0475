/*
 * Order-creation body made of the inherited device fields plus the order under the key Order.
 */
package ru.zaltania.taxisms.Api.Own;

import com.google.gson.annotations.SerializedName;

import ru.zaltania.taxisms.Api.Own.Order.OrderData;

public class CreateOrderRequest extends DeviceInfo {

    @SerializedName("Order")
   public OrderData order;
}
