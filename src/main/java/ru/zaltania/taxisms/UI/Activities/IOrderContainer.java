/*
 * Gives callers access to the order view model an activity holds.
 */
package ru.zaltania.taxisms.UI.Activities;

import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;

public interface IOrderContainer {
    OrderViewModel getOrderModel();
}
