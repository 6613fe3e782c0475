// Stand-in for bindingcollectionadapter 1.x BindingCollectionAdapters: adapters for AdapterView and ViewPager, set from executeBindings.
package me.tatarka.bindingcollectionadapter;

import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import java.util.List;

import me.tatarka.bindingcollectionadapter.factories.BindingAdapterViewFactory;
import me.tatarka.bindingcollectionadapter.factories.BindingViewPagerAdapterFactory;

/**
 * Each setAdapter reuses the view's current adapter, cast to the binding type, and builds one only
 * when there is none, from DEFAULT if the factory is null; item ids are set only at creation, page
 * titles on every call.
 */
public class BindingCollectionAdapters {
    @SuppressWarnings("rawtypes")
    public static ItemViewArg toItemViewArg(ItemViewSelector<?> selector) {
        return ItemViewArg.of(selector);
    }

    /**
     * The adapter is made on the first call and only gets the new items afterwards; the
     * drop-down item view is not used.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void setAdapter(AdapterView adapterView, ItemViewArg<T> arg, List<T> items,
                                      BindingAdapterViewFactory factory, ItemView dropDownItemView,
                                      BindingListViewAdapter.ItemIds<T> itemIds) {
        BindingListViewAdapter<T> adapter = (BindingListViewAdapter<T>) adapterView.getAdapter();
        if (adapter == null) {
            adapter = (factory == null ? BindingAdapterViewFactory.DEFAULT : factory).create(adapterView, arg);
            adapter.setItemIds(itemIds);
            adapter.setItems(items);
            adapterView.setAdapter(adapter);
        } else {
            adapter.setItems(items);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> void setAdapter(ViewPager viewPager, ItemViewArg<T> arg, List<T> items,
                                      BindingViewPagerAdapterFactory factory,
                                      BindingViewPagerAdapter.PageTitles<T> pageTitles) {
        BindingViewPagerAdapter<T> adapter = (BindingViewPagerAdapter<T>) viewPager.getAdapter();
        if (adapter == null) {
            adapter = (factory == null ? BindingViewPagerAdapterFactory.DEFAULT : factory).create(viewPager, arg);
            adapter.setItems(items);
            adapter.setPageTitles(pageTitles);
            viewPager.setAdapter(adapter);
        } else {
            adapter.setItems(items);
            adapter.setPageTitles(pageTitles);
        }
    }
}
