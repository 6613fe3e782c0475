// Stand-in for bindingcollectionadapter 1.x ItemViewArg: a selector with the one ItemView it fills for each item.
package me.tatarka.bindingcollectionadapter;

public final class ItemViewArg<T> {
    private final ItemView itemView = ItemView.of(0, 0);
    private final ItemViewSelector<T> selector;

    private ItemViewArg(ItemViewSelector<T> selector) {
        this.selector = selector;
    }

    public static <T> ItemViewArg<T> of(ItemViewSelector<T> selector) {
        return new ItemViewArg<>(selector);
    }

    /** Lets the selector set the item view for this item; read it with bindingVariable/layoutRes. */
    public void select(int position, T item) {
        selector.select(itemView, position, item);
    }

    public int bindingVariable() {
        return itemView.bindingVariable();
    }

    public int layoutRes() {
        return itemView.layoutRes();
    }

    public int viewTypeCount() {
        return selector.viewTypeCount();
    }
}
