// Part of the bindingcollectionadapter 1.x stand-in: follows an ObservableList for an adapter.
package me.tatarka.bindingcollectionadapter;

import android.databinding.ObservableList;

import java.util.List;

abstract class ItemsObserver<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {
    private List<T> items;

    /** Moves the callback from the old list to the new one; returns false for the same list. */
    @SuppressWarnings("unchecked")
    boolean follow(List<T> newItems) {
        if (items == newItems)
            return false;
        if (items instanceof ObservableList)
            ((ObservableList<T>) items).removeOnListChangedCallback(this);
        items = newItems;
        if (items instanceof ObservableList)
            ((ObservableList<T>) items).addOnListChangedCallback(this);
        return true;
    }

    /** Every change unless overridden. */
    abstract void onAnyChange();

    @Override
    public void onChanged(ObservableList<T> sender) {
        onAnyChange();
    }

    @Override
    public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
        onAnyChange();
    }

    @Override
    public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
        onAnyChange();
    }

    @Override
    public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
        onAnyChange();
    }

    @Override
    public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
        onAnyChange();
    }
}
