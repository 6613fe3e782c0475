/*
 * Mutable holder for a taxi's car, driver contact, position and id, with public fields and no
 * behaviour.
 */
package ru.zaltania.taxisms.Api.Own.Order;

public class TaxiData {
    public String CarNumber;
    public String Color;
    public OrderAddress.Point Point;
    public String Name;
    public String Model;
    public String Phone;
    public String Uuid;
}
