/*
 * Lets callers ask an activity to open its menu.
 */
package ru.zaltania.taxisms.UI.Activities;

public interface IAppActivity {
    void showMenu();
}
