/*
 * Item view selector that gives every item of a bound collection the same layout, whatever its
 * position or value, with the item bound to the layout's item variable.
 */
package ru.zaltania.taxisms.UI.Supporters;

import me.tatarka.bindingcollectionadapter.BaseItemViewSelector;
import me.tatarka.bindingcollectionadapter.ItemView;

import ru.zaltania.taxisms.BR;

public class BindingSingleViewSelector extends BaseItemViewSelector<Object> {
    private final int viewId;

    public BindingSingleViewSelector(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void select(ItemView itemView, int position, Object item) {
        itemView.set(BR.item, viewId);
    }

    public static BindingSingleViewSelector getView(int viewId) {
        return new BindingSingleViewSelector(viewId);
    }
}
