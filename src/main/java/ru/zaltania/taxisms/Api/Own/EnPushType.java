package ru.zaltania.taxisms.Api.Own;

import com.google.gson.annotations.SerializedName;

//Представляет расшифровку push-уведомлений
public enum  EnPushType {
    @SerializedName("1")
    NewOrder,

   //Назначен водитель
    @SerializedName("2")
    DriverAssigned,

    //Назначен другой водитель
    @SerializedName("3")
    DriverChanged,

    //Водитель ожидает у точки встречи
    @SerializedName("4")
    DriverArrived,

    //Старт поездки
    @SerializedName("5")
    RideStarted,

    //Завершение поездки
    @SerializedName("6")
    RideCompleted,

    //Заказ отменен
    @SerializedName("7")
    OrderCancelled,

    //Вывод сообщения
    @SerializedName("8")
    CustomText,

    //Текст не выводится, требуется только синхронизация заказов
    @SerializedName("9")
    CustomData
}
