/*
 * Drives a search results block made of a progress bar, a RecyclerView of result items and a main
 * text, each shown or hidden with fade animations based on the block's loading state and item
 * count. The block's isLoading field and items list are registered as observable slots 0 and 1. A
 * change to either comes back through onFieldChange, sets a dirty bit and requests a rebind.
 * executeBindings turns the dirty bits into the values it must read: the list adapter and layout
 * manager, the progress bar, and the show or hide decision. That decision shows the list only when
 * not loading and the list has items, and shows the text only when not loading and the list is
 * empty.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.tatarka.bindingcollectionadapter.ItemViewSelector;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.AnimationBinding;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Fragments.AddressInputFragment;

public class ItemAddressInputBlockBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final me.zhanghai.android.materialprogressbar.MaterialProgressBar mboundView1;
    public final android.widget.TextView searchResultMainText;
    public final android.support.v7.widget.RecyclerView searchResults;
    // variables
    private AddressInputFragment.SearchBlock mItem;
    private final android.widget.FrameLayout mboundView0;
    /**
     * Bits: 0x1 isLoading changed, 0x2 items list changed, 0x4 item variable set, 0x8 full rebind.
     * Bits 0x10 to 0x80 are only ever added to the local copy in executeBindings. Starting at -1
     * keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemAddressInputBlockBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 for item.isLoading and 1 for item.items.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView1 = (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The array indexes follow the layout's tag numbers, not the field order: the list is
        // index 2 and the main text index 3.
        this.searchResultMainText = (android.widget.TextView) bindings[3];
        this.searchResultMainText.setTag(null);
        this.searchResults = (android.support.v7.widget.RecyclerView) bindings[2];
        this.searchResults.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone reaches every branch, because each mask checked below (0xf, 0xe, 0xd,
                // 0x8) includes it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.item :
                setItem((AddressInputFragment.SearchBlock) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setItem(@Nullable AddressInputFragment.SearchBlock item) {
        // Unlike the row bindings, the item itself is not registered here. Only its isLoading and
        // items are, during executeBindings, so they follow the new item from the next pass on.
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public AddressInputFragment.SearchBlock getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsLoadingIte((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeItemsItem((ObservableArrayList<AddressInputFragment.SearchItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLoadingIte(ObservableField<Boolean> IsLoadingIte, int fieldId) {
        switch (fieldId) {
            // Only whole-object notifications mark isLoading dirty; any other property id returns
            // false and requests no rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemsItem(ObservableArrayList<AddressInputFragment.SearchItem> ItemsItem, int fieldId) {
        switch (fieldId) {
            // Only whole-object notifications mark the list dirty; any other property id returns
            // false and requests no rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. The local copy then gains bits 0x10 to 0x80,
        // which never reach mDirtyFlags.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.zaltania.taxisms.UI.Fragments.AddressInputFragment rootItemsOfItem = null;
        boolean itemItemsSizeIsZero = false;
        android.databinding.ObservableField<java.lang.Boolean> isLoadingItem = null;
        java.lang.Boolean isLoadingNegation = null;
        ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchBlock item = mItem;
        boolean itemItemsSizeIsPositive = false;
        java.lang.Boolean isLoadingGet = null;
        android.databinding.ObservableArrayList<ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItem> itemItems = null;
        ItemViewSelector<AddressInputFragment.SearchItem> searchItemsViewSelector = null;
        int itemItemsSize = 0;
        boolean showResults = false;
        boolean showMainText = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // Root, items and the view selector are read only when the items, the item or
            // everything changed. An isLoading-only change (0x1) skips them, and the adapter is
            // then left as it is.
            if ((dirtyFlags & 0xeL) != 0) {
                if (item != null) {
                    // read item.root
                    rootItemsOfItem = item.getRoot();
                    // read item.items
                    itemItems = item.items;
                }
                // Puts the current list in slot 1, so changes to this list, rather than to one
                // from an earlier item, reach onChangeItemsItem.
                updateRegistration(1, itemItems);
                if (rootItemsOfItem != null) {
                    // read item.root.searchItemsViewSelector
                    searchItemsViewSelector = rootItemsOfItem.searchItemsViewSelector;
                }
            }
            if (item != null) {
                // read item.isLoading
                isLoadingItem = item.isLoading;
            }
            // Registering on every pass keeps slot 0 on the current item's isLoading field even
            // after setItem swapped the item.
            updateRegistration(0, isLoadingItem);
            if (isLoadingItem != null) {
                // read item.isLoading.get()
                isLoadingGet = isLoadingItem.get();
            }
            // Null when there is no isLoading field or it holds null. In that case none of bits
            // 0x10 to 0x80 are set, and both list and text stay hidden below.
            isLoadingNegation = isLoadingGet == null ? null : ! isLoadingGet;
            // when not loading, the item count decides what is shown (0x20 / 0x80)
            if ((dirtyFlags & 0xfL) != 0 && isLoadingNegation != null) {
                if(isLoadingNegation) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        // While loading, bits 0x10 and 0x40 are set but nothing reads them, so the
                        // item count is not computed.
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
        }

        // Runs only when not loading. Items are read again here because an isLoading-only change
        // skipped the first read, which left itemItems null.
        if ((dirtyFlags & 0xa0L) != 0) {
                if (item != null) {
                    // read item.items
                    itemItems = item.items;
                }
                updateRegistration(1, itemItems);
                // A null list leaves the size at 0, so the main text is shown whenever loading has
                // finished.
                if (itemItems != null) {
                    // read item.items.size()
                    itemItemsSize = itemItems.size();
                }
                if ((dirtyFlags & 0x80L) != 0) {
                    // read item.items.size() == 0
                    itemItemsSizeIsZero = (itemItemsSize) == (0);
                }
                if ((dirtyFlags & 0x20L) != 0) {
                    // read item.items.size() > 0
                    itemItemsSizeIsPositive = (itemItemsSize) > (0);
                }
        }

        // Example: not loading with 3 items gives showResults true and showMainText false. Not
        // loading with 0 items gives the reverse. Loading gives both false while the progress bar
        // is shown.
        if ((dirtyFlags & 0xfL) != 0 && isLoadingNegation != null) {
            if (isLoadingNegation) {
                showResults = itemItemsSizeIsPositive;
            } else {
                showResults = false;
            }
            if (isLoadingNegation) {
                showMainText = itemItemsSizeIsZero;
            } else {
                showMainText = false;
            }
        }
        // Skipped on an items-only change (0x2) and when the loading value is null; in both cases
        // the progress bar keeps its last state.
        if ((dirtyFlags & 0xdL) != 0 && isLoadingGet != null) {
            AnimationBinding.fadeShow(this.mboundView1, isLoadingGet);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            AnimationBinding.fadeShow(this.searchResultMainText, showMainText);
            AnimationBinding.fadeShow(this.searchResults, showResults);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Applied only on a full rebind, so the linear layout manager is set once per
            // invalidateAll rather than on every list change.
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setLayoutManager(this.searchResults, me.tatarka.bindingcollectionadapter.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Rebuilds the adapter binding from the selector taken from item.root and the current
            // list, whenever the list, the item or everything changed.
            me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapters.setAdapter(this.searchResults, me.tatarka.bindingcollectionadapter.BindingCollectionAdapters.toItemViewArg(searchItemsViewSelector), itemItems, (me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory) null, (me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter.ItemIds) null);
        }
    }

    public static ItemAddressInputBlockBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputBlockBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then lets bind check the root tag.
        return bind(layoutInflater.inflate(R.layout.item_address_input_block, null, false), bindingComponent);
    }
    public static ItemAddressInputBlockBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(layoutInflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputBlockBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemAddressInputBlockBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_address_input_block, root, attachToRoot, bindingComponent);
    }
    public static ItemAddressInputBlockBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputBlockBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose root tag names another layout is rejected with a RuntimeException before
        // any view is cast.
        if (!"layout/item_address_input_block_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAddressInputBlockBinding(bindingComponent, view);
    }

}
