// Stand-in for bindingcollectionadapter 1.x ItemViewSelector: picks the ItemView for each item.
package me.tatarka.bindingcollectionadapter;

public interface ItemViewSelector<T> {
    void select(ItemView itemView, int position, T item);

    /** The number of different layouts select can give (ListView needs it up front). */
    int viewTypeCount();
}
