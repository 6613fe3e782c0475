package ru.zaltania.taxisms.Api.Own;

import java.util.UUID;

public class DeviceInfo {
    //UID устройства
    public UUID Uid;
    //Тип платформы устройства, отправляется всегда "Android"
    public final String Type = "Android";
    //Ключ API
    public final String ApiKey = "YOUR_API_KEY";
    //Название устройства
    public String DeviceName;
    //Версия ОС устройства
    public String DeviceOs;
    //Версия приложения
    public String AppVersion;
    //Push-токен
    public String PushToken;
}
