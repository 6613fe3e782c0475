/*
 * Device fields plus a Name and an Email, serialized under those field names.
 */
package ru.zaltania.taxisms.Api.Own;

public class SetCustomerRequest extends DeviceInfo{
    //Имя
    public String Name;
    //Электронная почта
    public String Email;
}
