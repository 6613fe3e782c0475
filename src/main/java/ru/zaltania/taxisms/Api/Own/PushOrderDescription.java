package ru.zaltania.taxisms.Api.Own;

import com.google.gson.annotations.SerializedName;

//Описание push-уведомления
public class PushOrderDescription {
    //Тип сообщения
    @SerializedName("Type")
    public EnPushType type;

    //Идентификатор заказа
    @SerializedName("OrderId")
    public int orderId;
}
