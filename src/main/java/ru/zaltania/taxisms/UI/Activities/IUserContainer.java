/*
 * Gives callers access to the user view model an activity holds.
 */
package ru.zaltania.taxisms.UI.Activities;

import ru.zaltania.taxisms.ViewModels.UserViewModel;

public interface IUserContainer {
    UserViewModel getUserModel();
}
