/*
 * Binds one address search prediction to a row made of a LinearLayout root and two TextViews,
 * filled from the item's main and secondary names. A caller creates the binding through the static
 * inflate or bind factories, then hands in the item with setItem or setVariable. Each of those
 * sets a dirty bit and requests a rebind. executeBindings later reads the item, pushes both names,
 * hides the secondary line when its name is null and wires a row click to the item's onSelect. The
 * item itself is not observed, so changes inside it show only after setItem is called again.
 */
package ru.zaltania.taxisms.databinding;

public class ItemAddressInputPredictionBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private ClickHandlerImpl mClickHandler;
    /**
     * Only setItem writes this, and executeBindings copies it into a local once per pass.
     */
    private ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPrediction mItem;

    public ItemAddressInputPredictionBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Maps the layout's three views into an array indexed 0 to 2, which the casts below take
        // apart in that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchResultMainText = (android.widget.TextView) bindings[1];
        this.searchResultMainText.setTag(null);
        this.searchResultSecondaryText = (android.widget.TextView) bindings[2];
        this.searchResultSecondaryText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills the views even before an item arrives;
        // with a null item both texts become null and the secondary line is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit; together with bit 0x1 from setItem it forms the
                // 0x3 mask that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from setItem or invalidateAll, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case ru.zaltania.taxisms.BR.item :
                setItem((ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPrediction) variable);
                break;
            default :
                // Unknown ids return false so the caller can tell nothing was applied.
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPrediction Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPrediction getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call reserves 0 observed fields and nothing is registered, so there is no
        // field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a setItem arriving during this
            // pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String secondaryNameItem = null;
        int secondaryNameVisibility = 0;
        java.lang.String mainNameItem = null;
        ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPrediction item = mItem;
        boolean secondaryNameEmpty = false;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler clickHandler = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Without an item, both names and the click handler stay null, which clears the
                // texts and passes a null handler for the row.
                if (item != null) {
                    // read item::onSelect
                    clickHandler = (((mClickHandler == null) ? (mClickHandler = new ClickHandlerImpl()) : mClickHandler).setValue(item));
                    // read item.SecondaryName
                    secondaryNameItem = item.getSecondaryName();
                    // read item.MainName
                    mainNameItem = item.getMainName();
                }


                // read item.SecondaryName == null
                secondaryNameEmpty = (secondaryNameItem) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(secondaryNameEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read item.SecondaryName == null ? View.GONE : View.VISIBLE
                secondaryNameVisibility = ((secondaryNameItem) == (null)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The root layout is the click target, and the handler forwards to the item's
            // onSelect.
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView0, clickHandler);
            this.searchResultMainText.setText(mainNameItem);
            this.searchResultSecondaryText.setText(secondaryNameItem);
            // Example: an item whose secondary name is null shows its main name and sets the
            // secondary view to GONE, so the row has one line; a non-null name makes it VISIBLE
            // again.
            this.searchResultSecondaryText.setVisibility(secondaryNameVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public final android.widget.TextView searchResultMainText;
    public final android.widget.TextView searchResultSecondaryText;

    /* Inflate, bind methods */
    public static ItemAddressInputPredictionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates with the default binding component via DataBindingUtil, honouring the given
        // parent and attach flag.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputPredictionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemAddressInputPredictionBinding>inflate(inflater, ru.zaltania.taxisms.R.layout.item_address_input_prediction, root, attachToRoot, bindingComponent);
    }
    public static ItemAddressInputPredictionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputPredictionBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check below applies.
        return bind(inflater.inflate(ru.zaltania.taxisms.R.layout.item_address_input_prediction, null, false), bindingComponent);
    }
    public static ItemAddressInputPredictionBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAddressInputPredictionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws here instead of being cast
        // into the wrong fields.
        if (!"layout/item_address_input_prediction_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAddressInputPredictionBinding(bindingComponent, view);
    }
    /**
     * Kept in mClickHandler and reused across passes, with only its target item swapped by
     * setValue.
     */
    public static class ClickHandlerImpl implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPrediction value;
        public ClickHandlerImpl setValue(ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.SearchItemPrediction value) {
            this.value = value;
            // Returning null for a null item gives onClickFlatBind a null handler rather than one
            // whose onClick would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Calls the item most recently given to setValue.
            value.onSelect();
      }
    }
}
