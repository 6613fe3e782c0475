/*
 * Binds the address-selection map layout to an order view model and its hosting fragment, turning
 * their observable state into view visibility, click handlers and enablement. Setters and change
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and recomputes only the views whose inputs are dirty. The order is registered
 * as local field id 0, and the fragment's four ObservableFields as ids 1 to 4 while bindings
 * execute. Static inflate and bind factories build the binding from an inflater or from an already
 * inflated root view.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ru.zaltania.taxisms.Api.Google.Address;
import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.AnimationBinding;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Controls.OrderAddressControl;
import ru.zaltania.taxisms.UI.Controls.TouchableWrapper;
import ru.zaltania.taxisms.UI.Fragments.AddressMapSelectionFragment;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;

public class FragmentAddressSelectionMapBinding extends ViewDataBinding  {

    /**
     * Null because this layout has no included layouts whose bindings need wiring.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array, for views found by id rather than by
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 9 to 11 are filled through these ids; slots 0 to 8 are the tagged views the
        // constructor reads.
        sViewsWithIds.put(R.id.mapContainer, 9);
        sViewsWithIds.put(R.id.searchBox, 10);
        sViewsWithIds.put(R.id.panel, 11);
    }
    public final FrameLayout locationButton;
    public final TouchableWrapper mapContainer;
    /**
     * Private views are written only by executeBindings.
     */
    private final LinearLayout contentLayout;
    private final ImageView mapTouchIndicator;
    private final FrameLayout panelIndicator;
    private final FrameLayout addressInputButton;
    private final FloatingActionButton fab;
    public final TextView menuButton;
    public final OrderAddressControl orderAddress;
    public final LinearLayout panel;
    public final LinearLayout searchBox;
    public final SlidingUpPanelLayout slidingPanel;
    /**
     * Observed under local field id 0, so its property changes arrive in onChangeOrder.
     */
    private OrderViewModel mOrder;
    /**
     * The fragment object is not observed itself; its mapIsTouched, panelIsOpened,
     * slidingPanelState and userPosition fields are registered under ids 1 to 4.
     */
    private AddressMapSelectionFragment mControl;
    /**
     * Click handler instances are created once and reused, and setValue rebinds each one to the
     * current fragment.
     */
    private ClickHandlerImpl2 mAddressInputHandler;
    private ClickHandlerImpl mMoveToUserPositionHandler;
    private ClickHandlerImpl1 mMenuHandler;
    /**
     * Bits: 0x1 order, 0x2 map touched, 0x4 panel opened, 0x8 sliding panel state, 0x10 user
     * position, 0x20 control, 0x40 start address, 0x80 full invalidate; 0x100 and 0x200 exist only
     * in executeBindings' local copy. Starting at -1 sets every bit until the constructor's
     * invalidateAll replaces the value.
     */
    private long mDirtyFlags = -1L;

    public FragmentAddressSelectionMapBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots, matching local field ids 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5);
        // Collects the 12 views of the layout into one array by binding tag or by id, so each
        // field below is a plain array lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.locationButton = (FrameLayout) bindings[6];
        // Clearing the binding tag leaves the view's tag free once it has been located.
        this.locationButton.setTag(null);
        this.mapContainer = (TouchableWrapper) bindings[9];
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.mapTouchIndicator = (ImageView) bindings[2];
        this.mapTouchIndicator.setTag(null);
        this.panelIndicator = (FrameLayout) bindings[3];
        this.panelIndicator.setTag(null);
        this.addressInputButton = (FrameLayout) bindings[5];
        this.addressInputButton.setTag(null);
        this.fab = (FloatingActionButton) bindings[7];
        this.fab.setTag(null);
        this.menuButton = (TextView) bindings[4];
        this.menuButton.setTag(null);
        this.orderAddress = (OrderAddressControl) bindings[8];
        this.orderAddress.setTag(null);
        this.panel = (LinearLayout) bindings[11];
        this.searchBox = (LinearLayout) bindings[10];
        this.slidingPanel = (SlidingUpPanelLayout) bindings[1];
        this.slidingPanel.setTag(null);
        setRootTag(root);
        // Forces a first full binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is included in every mask executeBindings tests, so the next pass
                // recomputes every view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work left; this layout has no child bindings
            // to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Unknown variable ids return false so the caller can tell the variable does not belong to
        // this layout.
        boolean variableSet = true;
        switch(variableId) {
            case BR.order :
                setOrder((OrderViewModel) variable);
                break;
            case BR.control :
                setControl((AddressMapSelectionFragment) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setOrder(OrderViewModel Order) {
        // Moves the id 0 listener from the previous order to the new one before the order is
        // stored and flagged.
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public OrderViewModel getOrder() {
        return mOrder;
    }
    public void setControl(AddressMapSelectionFragment Control) {
        // No registration here; the fragment's observable fields are re-registered when the 0x20
        // bit makes executeBindings read them again.
        this.mControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }
    public AddressMapSelectionFragment getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change notification by the slot it was registered under; returning true marks
        // the binding dirty so a rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((OrderViewModel) object, fieldId);
            case 1 :
                return onChangeMapIsTouched((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangePanelIsOpene((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeSlidingPanel((ObservableField<SlidingUpPanelLayout.PanelState>) object, fieldId);
            case 4 :
                return onChangeUserPosition((ObservableField<LatLng>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrder(OrderViewModel Order, int fieldId) {
        switch (fieldId) {
            // BR._all means the whole object changed, so it is treated like replacing the order.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.startAddress: {
                synchronized(this) {
                        // Only the start address changed; 0x40 is tested only by the 0xc1 mask, so
                        // only the sliding panel's enabled state is recomputed.
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeMapIsTouched(ObservableField<Boolean> mapIsTouchedControl, int fieldId) {
        switch (fieldId) {
            // Each ObservableField reports its value change as BR._all, so that is the only id
            // these handlers accept.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePanelIsOpene(ObservableField<Boolean> panelIsOpenedControl, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSlidingPanel(ObservableField<SlidingUpPanelLayout.PanelState> slidingPanelStateControl, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUserPosition(ObservableField<LatLng> userPositionControl, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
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
            // Flags are read and zeroed under the lock, so a change that arrives during this pass
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Address.EnValidity orderStartAddressIsValid = null;
        GlobalBindings.ClickHandler moveToUserPositionHandler = null;
        boolean showLocationButton = false;
        OrderViewModel order = mOrder;
        ObservableField<Boolean> mapIsTouchedControl = null;
        boolean orderStartAddressIsValidValid = false;
        Boolean panelIsClosed = null;
        ObservableField<Boolean> panelIsOpenedControl = null;
        SlidingUpPanelLayout.PanelState slidingPanelStateControlGet = null;
        Boolean mapIsTouched = null;
        GlobalBindings.ClickHandler menuHandler = null;
        GlobalBindings.ClickHandler addressInputHandler = null;
        boolean isPanelNotCollapsed = false;
        Boolean panelIsOpenedControlGet = null;
        ObservableField<SlidingUpPanelLayout.PanelState> slidingPanelStateControl = null;
        LatLng userPositionControlGet = null;
        boolean hasUserPosition = false;
        OrderAddress orderStartAddress = null;
        ObservableField<LatLng> userPositionControl = null;
        AddressMapSelectionFragment control = mControl;

        // 0xc1 is order replaced, start address changed or full invalidate.
        if ((dirtyFlags & 0xc1L) != 0) {
                // Renewing registration 0 keeps the listener pointed at the order this pass reads.
                updateRegistration(0, order);

                if (order != null) {
                    orderStartAddress = order.getStartAddress();
                }

                if (orderStartAddress != null) {
                    orderStartAddressIsValid = orderStartAddress.isValid;
                }

                // False whenever the order or start address is null or isValid is anything other
                // than Valid, since null never equals the enum constant.
                orderStartAddressIsValidValid = (orderStartAddressIsValid) == (Address.EnValidity.Valid);
        }
        // 0xbe covers every bit that touches the fragment or its observable fields.
        if ((dirtyFlags & 0xbeL) != 0) {

                // Handlers are rebuilt only when the fragment is replaced or all bindings are
                // invalidated; with a null fragment they stay null and the buttons receive null
                // handlers.
                if ((dirtyFlags & 0xa0L) != 0 && control != null) {
                        if (mMoveToUserPositionHandler == null) {
                            mMoveToUserPositionHandler = new ClickHandlerImpl();
                        }
                        moveToUserPositionHandler = mMoveToUserPositionHandler.setValue(control);

                        if (mMenuHandler == null) {
                            mMenuHandler = new ClickHandlerImpl1();
                        }
                        menuHandler = mMenuHandler.setValue(control);

                        if (mAddressInputHandler == null) {
                            mAddressInputHandler = new ClickHandlerImpl2();
                        }
                        addressInputHandler = mAddressInputHandler.setValue(control);
                }
                // 0xa2 is map-touched changed, fragment replaced or full invalidate.
                if ((dirtyFlags & 0xa2L) != 0) {

                        if (control != null) {
                            mapIsTouchedControl = control.mapIsTouched;
                        }
                        // Registering slot 1 against the field read from the current fragment
                        // keeps map-touch notifications tied to that fragment.
                        updateRegistration(1, mapIsTouchedControl);

                        if (mapIsTouchedControl != null) {
                            mapIsTouched = mapIsTouchedControl.get();
                        }
                }
                if ((dirtyFlags & 0xb4L) != 0) {

                        if (control != null) {
                            panelIsOpenedControl = control.panelIsOpened;
                        }
                        updateRegistration(2, panelIsOpenedControl);

                        if (panelIsOpenedControl != null) {
                            panelIsOpenedControlGet = panelIsOpenedControl.get();
                        }

                        // Kept as a three-way value: a missing fragment, missing field or null
                        // content leaves it null, and the panel indicator and location button
                        // bindings then skip their null checks.
                        panelIsClosed = panelIsOpenedControlGet == null ? null : !panelIsOpenedControlGet;

                        // the user position is only read while the panel is closed
                        if((dirtyFlags & 0xb4L) != 0 && panelIsClosed != null) {
                            if(panelIsClosed) {
                                    // These bits go into the local copy only; 0x200 enables the
                                    // user position block further down in this same pass. Example:
                                    // panelIsOpened holds false, so panelIsClosed is true and
                                    // 0x200 is set.
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }
                }
                if ((dirtyFlags & 0xa8L) != 0) {

                        if (control != null) {
                            slidingPanelStateControl = control.slidingPanelState;
                        }
                        updateRegistration(3, slidingPanelStateControl);

                        if (slidingPanelStateControl != null) {
                            slidingPanelStateControlGet = slidingPanelStateControl.get();
                        }

                        // True for every state except COLLAPSED, including null when the fragment
                        // or its field is absent; EXPANDED gives true, COLLAPSED gives false.
                        isPanelNotCollapsed = (slidingPanelStateControlGet) != (SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
        }

        // Runs only when the panel was found closed in this pass, so slot 4 is re-registered only
        // on this path.
        if ((dirtyFlags & 0x200L) != 0) {

            if (control != null) {
                userPositionControl = control.userPosition;
            }
            updateRegistration(4, userPositionControl);

            if (userPositionControl != null) {
                userPositionControlGet = userPositionControl.get();
            }

            // Any non-null LatLng counts as a known position.
            hasUserPosition = (userPositionControlGet) != (null);
        }
        if ((dirtyFlags & 0xb4L) != 0 && panelIsClosed != null) {
            // Closed panel with a position shows the button; closed panel without one hides it; an
            // open panel always hides it.
            showLocationButton = panelIsClosed ? hasUserPosition : false;
        }

        // Runs even when panelIsClosed was null, in which case showLocationButton keeps its false
        // default and the button is hidden.
        if ((dirtyFlags & 0xb4L) != 0) {
            AnimationBinding.fadeShow(this.locationButton, showLocationButton);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            GlobalBindings.onClickFlatBind(this.locationButton, moveToUserPositionHandler);
            GlobalBindings.onClickFlatBind(this.addressInputButton, addressInputHandler);
            // The floating action button and the location button share one move-to-user-position
            // handler.
            GlobalBindings.onClickFlatBind(this.fab, moveToUserPositionHandler);
            GlobalBindings.onClickFlatBind(this.menuButton, menuHandler);
        }
        if ((dirtyFlags & 0xa2L) != 0 && mapIsTouched != null) {
            AnimationBinding.fadeShow(this.mapTouchIndicator, mapIsTouched);
        }
        if ((dirtyFlags & 0xa4L) != 0 && panelIsClosed != null) {
            // The panel indicator is visible exactly while the panel is closed.
            AnimationBinding.fadeShow(this.panelIndicator, panelIsClosed);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            // The order address control is told it is opened whenever the sliding panel is not
            // collapsed.
            OrderAddressControl.openedBinding(this.orderAddress, isPanelNotCollapsed);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // The sliding panel is enabled only while the order's start address is Valid.
            this.slidingPanel.setEnabled(orderStartAddressIsValidValid);
        }
    }
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler{
        private AddressMapSelectionFragment value;
        /**
         * Returns null for a null fragment, so the binding passes no handler rather than one whose
         * onClick would dereference null.
         */
        public ClickHandlerImpl setValue(AddressMapSelectionFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Relies on setValue having stored a non-null fragment.
            this.value.moveMapToUserPosition();
        }
    }
    public static class ClickHandlerImpl1 implements GlobalBindings.ClickHandler{
        private AddressMapSelectionFragment value;
        /**
         * Same null rule as ClickHandlerImpl: a null fragment yields no handler.
         */
        public ClickHandlerImpl1 setValue(AddressMapSelectionFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            this.value.showMenu();
        }
    }
    public static class ClickHandlerImpl2 implements GlobalBindings.ClickHandler{
        private AddressMapSelectionFragment value;
        /**
         * Same null rule as ClickHandlerImpl: a null fragment yields no handler.
         */
        public ClickHandlerImpl2 setValue(AddressMapSelectionFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            this.value.addressInputCall();
        }
    }
    public static FragmentAddressSelectionMapBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the application's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAddressSelectionMapBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent and returns the binding it
        // creates for that layout.
        return (FragmentAddressSelectionMapBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_address_selection_map, root, attachToRoot, bindingComponent);
    }
    public static FragmentAddressSelectionMapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAddressSelectionMapBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and not attached, then binds the detached root, so tag
        // checking happens in bind.
        return bind(inflater.inflate(R.layout.fragment_address_selection_map, null, false), bindingComponent);
    }
    public static FragmentAddressSelectionMapBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAddressSelectionMapBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; a view from another layout or variant is
        // rejected.
        if (!"layout/fragment_address_selection_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor gathers the child views and schedules the first full binding.
        return new FragmentAddressSelectionMapBinding(bindingComponent, view);
    }
}
