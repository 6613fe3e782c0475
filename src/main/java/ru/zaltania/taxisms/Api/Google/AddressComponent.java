/*
 * One named part of a geocoded address with its type keys.
 */
package ru.zaltania.taxisms.Api.Google;

import java.util.ArrayList;

public class AddressComponent
{
    public String long_name;
    public String short_name;
    public ArrayList<String> types;
}
