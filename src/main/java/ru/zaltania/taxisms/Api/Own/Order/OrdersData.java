/*
 * An ArrayList of OrderData whose element type stays readable through its generic superclass.
 */
package ru.zaltania.taxisms.Api.Own.Order;

import java.util.ArrayList;

public class OrdersData extends ArrayList<OrderData>
{
}
