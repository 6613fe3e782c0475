/*
 * Device fields plus the phone number to register, sent as Phone.
 */
package ru.zaltania.taxisms.Api.Own;

public class RegisterPhoneNumberRequest extends DeviceInfo{
    //Номер телефона
    public String Phone;
}
