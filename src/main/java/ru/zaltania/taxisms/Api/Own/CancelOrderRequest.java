package ru.zaltania.taxisms.Api.Own;

/**
 * Serialized together with all the inherited DeviceInfo fields.
 */
public class CancelOrderRequest extends DeviceInfo {
    //Id заказа
    public int OrderId;
    //Причина отмены заказа
    public String Reason;
}
