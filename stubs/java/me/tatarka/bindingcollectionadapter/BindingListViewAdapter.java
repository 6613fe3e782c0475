// Stand-in for bindingcollectionadapter 1.x BindingListViewAdapter: binds each item into the layout its ItemView names.
package me.tatarka.bindingcollectionadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Binds each row by selecting its item's ItemView and reusing a convert view's binding; view types
 * are slots of layouts filled in first-seen order, 0 marking a free slot, and a layout past
 * viewTypeCount throws. Ids are positions unless ItemIds is set.
 */
public class BindingListViewAdapter<T> extends BaseAdapter {
    public interface ItemIds<T> {
        long getItemId(int position, T item);
    }

    private final ItemViewArg<T> itemViewArg;
    /** The layouts seen so far, in the order of their view types. */
    private final int[] layouts;
    private List<T> items;
    private ItemIds<T> itemIds;

    private final ItemsObserver<T> observer = new ItemsObserver<T>() {
        @Override
        void onAnyChange() {
            notifyDataSetChanged();
        }
    };

    public BindingListViewAdapter(ItemViewArg<T> itemViewArg) {
        this.itemViewArg = itemViewArg;
        this.layouts = new int[itemViewArg.viewTypeCount()];
    }

    public void setItems(List<T> items) {
        if (observer.follow(items)) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setItemIds(ItemIds<T> itemIds) {
        this.itemIds = itemIds;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return itemIds == null ? position : itemIds.getItemId(position, items.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return itemIds != null;
    }

    @Override
    public int getViewTypeCount() {
        return layouts.length;
    }

    @Override
    public int getItemViewType(int position) {
        itemViewArg.select(position, items.get(position));
        int layoutRes = itemViewArg.layoutRes();
        for (int i = 0; i < layouts.length; i++) {
            if (layouts[i] == layoutRes)
                return i;
            if (layouts[i] == 0) {
                layouts[i] = layoutRes;
                return i;
            }
        }
        throw new IllegalStateException("more layouts than viewTypeCount " + layouts.length);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        itemViewArg.select(position, item);
        ViewDataBinding binding = convertView == null
                ? DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), itemViewArg.layoutRes(), parent, false)
                : DataBindingUtil.getBinding(convertView);
        binding.setVariable(itemViewArg.bindingVariable(), item);
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
