/*
 * Generic callback that receives two values, of types T1 and T2.
 */
package ru.zaltania.taxisms.Core;

public interface EventHandler2 <T1, T2>{
    void onEvent (T1 obj1, T2 obj2);
}
