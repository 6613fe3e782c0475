/*
 * Binds one railway search entry to a row with two TextViews: the address short name goes on the
 * main line, the full name on the secondary line, and a row click calls onSelect on the item's
 * event handlers. Unlike the prediction row, the entry is registered as observed field 0. A
 * whole-object change notification from it marks the row dirty and leads to another
 * executeBindings pass, which reads the address and handlers again. setItem sets bit 0x1 and
 * invalidateAll sets bit 0x2, and executeBindings acts on either.
 */
package ru.zaltania.taxisms.databinding;

public class ItemAddressInputRailwayBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private ClickHandlerImpl mClickHandler;
    private ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemRailway mItem;

    public ItemAddressInputRailwayBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The last argument reserves one observed-field slot, used for the item under local id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchResultMainText = (android.widget.TextView) bindings[1];
        this.searchResultMainText.setTag(null);
        this.searchResultSecondaryText = (android.widget.TextView) bindings[2];
        this.searchResultSecondaryText.setTag(null);
        setRootTag(root);
        // Forces a first pass so the views are filled even before an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full refresh; with bit 0x1 from setItem and change notifications
                // it makes up the 0x3 mask.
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
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than item returns false, so the caller knows the value was not taken.
        boolean variableSet = true;
        switch(variableId) {
            case ru.zaltania.taxisms.BR.item :
                setItem((ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemRailway) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemRailway Item) {
        // Registers the new item in slot 0 in place of whatever was observed there before, then
        // stores it and marks it dirty.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemRailway getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is in use; notifications under any other local id are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemRailway) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemRailway Item, int fieldId) {
        switch (fieldId) {
            // Only the catch-all id counts. Any change reported on the item as a whole sets bit
            // 0x1, the same bit as a new item. A notification for a single property returns false
            // and does not cause a rebind.
            case ru.zaltania.taxisms.BR._all: {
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
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so bits set during this pass
            // stay for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.zaltania.taxisms.Api.Own.Order.OrderAddress addressItem = null;
        java.lang.String addressShortName = null;
        java.lang.String addressFullName = null;
        ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemRailway item = mItem;
        ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPredefined.EventHandlers eventHandlersItem = null;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler clickHandler = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // Registers the current item again on each pass, keeping slot 0 in step with
                // mItem.
                updateRegistration(0, item);
                if (item != null) {
                    // read item.Address
                    addressItem = item.getAddress();
                    // read item.EventHandlers
                    eventHandlersItem = item.eventHandlers;
                }

                // If the item is missing or has no address, both names stay null and both texts
                // are cleared.
                if (addressItem != null) {
                    // read item.Address.fullName
                    addressFullName = addressItem.fullName;
                    // read item.Address.shortName
                    addressShortName = addressItem.shortName;
                }


                // Handlers come from the item's public field; without them the row gets a null
                // click handler.
                if (eventHandlersItem != null) {
                    // read item.EventHandlers::onSelect
                    clickHandler = (((mClickHandler == null) ? (mClickHandler = new ClickHandlerImpl()) : mClickHandler).setValue(eventHandlersItem));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView0, clickHandler);
            // Unlike the prediction row, the secondary line is never hidden here, even when the
            // full name is null.
            this.searchResultMainText.setText(addressShortName);
            this.searchResultSecondaryText.setText(addressFullName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public final android.widget.TextView searchResultMainText;
    public final android.widget.TextView searchResultSecondaryText;

    /* Inflate, bind methods */
    public static ItemAddressInputRailwayBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputRailwayBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemAddressInputRailwayBinding>inflate(inflater, ru.zaltania.taxisms.R.layout.item_address_input_railway, root, attachToRoot, bindingComponent);
    }
    public static ItemAddressInputRailwayBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputRailwayBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(ru.zaltania.taxisms.R.layout.item_address_input_railway, null, false), bindingComponent);
    }
    public static ItemAddressInputRailwayBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputRailwayBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws instead of being bound.
        if (!"layout/item_address_input_railway_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAddressInputRailwayBinding(bindingComponent, view);
    }
    /**
     * Adapter reused across passes; setValue only swaps the handlers it forwards to.
     */
    public static class ClickHandlerImpl implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPredefined.EventHandlers value;
        public ClickHandlerImpl setValue(ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPredefined.EventHandlers value) {
            this.value = value;
            // A null handlers object yields a null click handler rather than an adapter that would
            // dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Forwards the click to the handlers given most recently to setValue.
            value.onSelect();
      }
    }
}
