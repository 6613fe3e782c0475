/*
 * Gives a class token for a JSON array of CarLocation, which a generic ArrayList can't provide.
 */
package ru.zaltania.taxisms.Api.Own;

import java.util.ArrayList;

public class CarLocationList extends ArrayList<CarLocation>{
}
