/*
 * Callback with no arguments, used here as the dismiss, success and permission-request hook.
 */
package ru.zaltania.taxisms.Core;

public interface VoidHandler {
    void onEvent ();
}
