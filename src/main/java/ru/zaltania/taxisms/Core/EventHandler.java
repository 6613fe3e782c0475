/*
 * Generic callback that receives a single value of type T.
 */
package ru.zaltania.taxisms.Core;

public interface EventHandler<T> {
    void onEvent (T obj);
}
