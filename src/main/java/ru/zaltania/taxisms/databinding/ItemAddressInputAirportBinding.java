/*
 * Binds one airport search result row. The root LinearLayout's click goes to the item's select
 * handler, the main text shows the address short name and the secondary text shows the airport
 * terminal. Callers either inflate the layout or bind an existing tagged view. setItem or
 * invalidateAll then sets bits in mDirtyFlags and requests a rebind, and executeBindings later
 * reads those bits, walks from item to address to airport, and pushes the values into the views.
 * The item is registered as observable slot 0, so its whole-object change notifications come back
 * through onFieldChange and mark the row dirty again.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Fragments.AddressInputFragment;

public class ItemAddressInputAirportBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView searchResultMainText;
    public final TextView searchResultSecondaryText;
    // variables
    private AddressInputFragment.SearchItemAirport mItem;
    /**
     * Root view at index 0; it has no public field, and its click listener is set only in
     * executeBindings.
     */
    private final LinearLayout mboundView0;
    private ClickHandlerImpl mClickHandler;
    /**
     * Bit 0x1 means the item variable was set or the item changed as a whole, and bit 0x2 means
     * everything must be rebound. Starting at -1 sets every bit, so hasPendingBindings reports
     * true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemAddressInputAirportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, local field id 0, which holds the item.
        super(bindingComponent, root, 1);
        // Collects the layout's three tagged views into an array by index; their tags are cleared
        // right after so they are not read again as layout tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchResultMainText = (TextView) bindings[1];
        this.searchResultMainText.setTag(null);
        this.searchResultSecondaryText = (TextView) bindings[2];
        this.searchResultSecondaryText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass so the views get their values without any variable having
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them; 0x2 alone already enables every
                // branch in executeBindings, since each check uses the mask 0x3.
                mDirtyFlags = 0x2L;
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
        // Returns false for any variable id other than BR.item, which tells the caller this layout
        // has no such variable.
        boolean variableSet = true;
        switch (variableId) {
            case BR.item :
                setItem((AddressInputFragment.SearchItemAirport) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setItem(@Nullable AddressInputFragment.SearchItemAirport item) {
        // Moves the slot 0 registration to the new item, so notifications from the previous item
        // no longer reach this binding.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public AddressInputFragment.SearchItemAirport getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((AddressInputFragment.SearchItemAirport) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(AddressInputFragment.SearchItemAirport Item, int fieldId) {
        switch (fieldId) {
            // Only whole-object notifications mark the row dirty; a notification for a single
            // property id returns false and triggers no rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives while the views are
        // being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemAddressTerminal = null;
        ClickHandlerImpl itemEventHandlersOnSelectAndroidViewViewOnClickListener = null;
        java.lang.String itemAddressShortName = null;
        ru.zaltania.taxisms.Api.Own.Order.OrderAddress.Airport itemAddressAirport = null;
        ru.zaltania.taxisms.Api.Own.Order.OrderAddress itemAddress = null;
        ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPredefined.EventHandlers itemEventHandlers = null;
        ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemAirport item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
                updateRegistration(0, item);

                // Each level is read only when the level above is non-null; with a null item,
                // address or airport, the matching texts end up null and the click listener stays
                // null.
                if (item != null) {
                    // read item.address
                    itemAddress = item.getAddress();
                    // read item.eventHandlers
                    itemEventHandlers = item.eventHandlers;
                }


                if (itemAddress != null) {
                    // read item.address.airport
                    itemAddressAirport = itemAddress.airport;
                    // read item.address.shortName
                    itemAddressShortName = itemAddress.shortName;
                }
                // One ClickHandlerImpl is created lazily and reused across passes; setValue swaps
                // in the current handlers, so new handlers retarget the same listener object.
                if ((dirtyFlags & 0x3L) != 0) {
                        if (itemEventHandlers != null) {
                            // read item.eventHandlers::onSelect
                            itemEventHandlersOnSelectAndroidViewViewOnClickListener = (((mClickHandler == null) ? (mClickHandler = new ClickHandlerImpl()) : mClickHandler).setValue(itemEventHandlers));
                        }
                }


                if (itemAddressAirport != null) {
                    // read item.address.airport.terminal
                    itemAddressTerminal = itemAddressAirport.terminal;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Receives null when the item or its event handlers are null, since setValue then
            // returns null.
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView0, itemEventHandlersOnSelectAndroidViewViewOnClickListener);
            this.searchResultMainText.setText(itemAddressShortName);
            this.searchResultSecondaryText.setText(itemAddressTerminal);
        }
    }

    // callback impls
    public static class ClickHandlerImpl implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler {
        private ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPredefined.EventHandlers value;
        /**
         * Returning null for a null value lets the caller install no listener at all, instead of
         * one whose onClick would call into null.
         */
        public ClickHandlerImpl setValue(ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPredefined.EventHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            this.value.onSelect();
        }
    }
    public static ItemAddressInputAirportBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputAirportBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then hands the root to bind, which checks its tag before
        // building the binding.
        return bind(layoutInflater.inflate(R.layout.item_address_input_airport, null, false), bindingComponent);
    }
    public static ItemAddressInputAirportBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(layoutInflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputAirportBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id and may attach the inflated
        // view to root.
        return (ItemAddressInputAirportBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_address_input_airport, root, attachToRoot, bindingComponent);
    }
    public static ItemAddressInputAirportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputAirportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag does not name this layout, so views from another layout
        // are never mapped by these indexes.
        if (!"layout/item_address_input_airport_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAddressInputAirportBinding(bindingComponent, view);
    }

}
