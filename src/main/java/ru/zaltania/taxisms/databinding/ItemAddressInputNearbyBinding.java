/*
 * Binds one nearby-place search result row. The root LinearLayout's click goes to the item's
 * select handler, the main text shows the place name and the secondary text shows its vicinity.
 * The item is registered as observable slot 0 in setItem and again on each pass. onChangeItem
 * separates whole-object notifications from a change of the place property alone, so
 * executeBindings can refresh just the texts when only the place changed and leave the click
 * listener as it is.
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

public class ItemAddressInputNearbyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView searchResultMainText;
    public final TextView searchResultSecondaryText;
    // variables
    private AddressInputFragment.SearchItemNearby mItem;
    private final LinearLayout mboundView0;
    private ClickHandlerImpl mClickHandler;
    /**
     * Bits: 0x1 item set or changed as a whole, 0x2 place property changed, 0x4 full rebind.
     * Starting at -1 makes hasPendingBindings true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemAddressInputNearbyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, local field id 0, which holds the item.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchResultMainText = (TextView) bindings[1];
        this.searchResultMainText.setTag(null);
        this.searchResultSecondaryText = (TextView) bindings[2];
        this.searchResultSecondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes every check in executeBindings, since both masks used there
                // (0x7 and 0x5) include it.
                mDirtyFlags = 0x4L;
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
                setItem((AddressInputFragment.SearchItemNearby) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setItem(@Nullable AddressInputFragment.SearchItemNearby item) {
        // Registers the new item in slot 0 before storing it, so its later notifications reach
        // onFieldChange.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public AddressInputFragment.SearchItemNearby getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((AddressInputFragment.SearchItemNearby) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(AddressInputFragment.SearchItemNearby Item, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // A place-only notification sets 0x2, which refreshes the two texts but not the click
            // listener.
            case BR.place: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        // Any other property id is ignored and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes made during the pass set fresh
        // bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ru.zaltania.taxisms.Api.Google.NearbyPlacesResults.Result itemPlace = null;
        java.lang.String itemPlaceVicinity = null;
        ClickHandlerImpl itemEventHandlersOnSelectAndroidViewViewOnClickListener = null;
        java.lang.String itemPlaceName = null;
        ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemNearby.EventHandlers itemEventHandlers = null;
        ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemNearby item = mItem;

        if ((dirtyFlags & 0x7L) != 0) {
                updateRegistration(0, item);

                if (item != null) {
                    // read item.place
                    itemPlace = item.getPlace();
                }


                // With a null item or place, both texts are set to null.
                if (itemPlace != null) {
                    // read item.place.vicinity
                    itemPlaceVicinity = itemPlace.vicinity;
                    // read item.place.name
                    itemPlaceName = itemPlace.name;
                }

            // Event handlers are read again only on 0x1 or 0x4. For example, flags of 0x2 skip
            // this block, and the listener from the last pass stays on the root view.
            if((dirtyFlags & 0x5L) != 0) {

                    if (item != null) {
                        // read item.eventHandlers
                        itemEventHandlers = item.eventHandlers;
                    }
                if((dirtyFlags & 0x5L) != 0) {
                    // The single ClickHandlerImpl is created lazily and reused, with its target
                    // swapped by setValue; null handlers leave the listener null.
                    if (itemEventHandlers != null) {
                        // read item.eventHandlers::onSelect
                        itemEventHandlersOnSelectAndroidViewViewOnClickListener = (((mClickHandler == null) ? (mClickHandler = new ClickHandlerImpl()) : mClickHandler).setValue(itemEventHandlers));
                    }
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Passes a null listener when the item or its handlers are null.
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView0, itemEventHandlersOnSelectAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.searchResultMainText.setText(itemPlaceName);
            this.searchResultSecondaryText.setText(itemPlaceVicinity);
        }
    }

    // callback impls
    public static class ClickHandlerImpl implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler {
        private ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemNearby.EventHandlers value;
        public ClickHandlerImpl setValue(ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemNearby.EventHandlers value) {
            this.value = value;
            // Returns null for null handlers, so no listener that would call into null gets
            // installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Calls the handlers stored by the most recent setValue.
            this.value.onSelect();
        }
    }
    public static ItemAddressInputNearbyBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputNearbyBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then lets bind check the root tag.
        return bind(layoutInflater.inflate(R.layout.item_address_input_nearby, null, false), bindingComponent);
    }
    public static ItemAddressInputNearbyBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(layoutInflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputNearbyBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemAddressInputNearbyBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_address_input_nearby, root, attachToRoot, bindingComponent);
    }
    public static ItemAddressInputNearbyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputNearbyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose root tag does not name this layout is rejected with a RuntimeException.
        if (!"layout/item_address_input_nearby_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAddressInputNearbyBinding(bindingComponent, view);
    }

}
