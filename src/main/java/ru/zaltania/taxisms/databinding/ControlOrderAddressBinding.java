/*
 * Binds the order-address panel layout to an OrderViewModel and an OrderAddressControl. It turns
 * order fields and the control's opened state into texts, colors, visibilities, and the floating
 * button's enabled state and click action. Setters and change callbacks record bits in mDirtyFlags
 * and request a rebind; executeBindings later takes and clears those bits, recomputes only the
 * values whose bits are set, and writes them to the views. The order is observed in slot 0 and the
 * control's opened field in slot 1, so changes in either come back through onFieldChange. Bit 0x80
 * means a full refresh and is part of every mask, so the first pass after construction fills every
 * view.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import ru.zaltania.taxisms.Api.Google.Address;
import ru.zaltania.taxisms.Api.Own.FareRate;
import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.FabBindings;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Controls.OrderAddressControl;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;

public class ControlOrderAddressBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Click handler for the floating button, created on the first bind with a non-null control and
     * re-pointed at the current control on later passes.
     */
    private ClickHandlerImpl mClickHandler;

    /**
     * Order view model set through setOrder; its property notifications arrive through observable
     * slot 0.
     */
    private OrderViewModel mOrder;

    private final RelativeLayout containerLayout;

    public final LinearLayout bottomHeader;

    /**
     * The control itself is not observed, only its opened field (slot 1); replacing the control
     * takes effect through dirty bit 0x04.
     */
    private OrderAddressControl mControl;

    private final TextView etaView;

    private final FloatingActionButton fabView;

    private final TextView fareDescriptionView;

    private final TextView footerView;

    private final TextView regionTitleView;

    private final TextView startLabel;

    private final TextView startTitleView;

    private final TextView validityErrorView;

    /**
     * Low bits mark what changed: 0x01 whole order, 0x02 opened field, 0x04 control, 0x08 start
     * address, 0x10 fare description, 0x20 fare rate, 0x40 arrival time, 0x80 full refresh. The
     * constructor overwrites the initial -1 with 0x80.
     */
    private long mDirtyFlags = -1L;

    public ControlOrderAddressBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observable slots, matching the indexes 0 and 1 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);

        // Collects the ten layout views into an array indexed 0 to 9; the casts below depend on
        // that fixed order.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);

        this.bottomHeader = (LinearLayout) bindings[1];

        this.bottomHeader.setTag(null);

        this.containerLayout = (RelativeLayout) bindings[0];

        this.containerLayout.setTag(null);

        this.startLabel = (TextView) bindings[2];

        this.startLabel.setTag(null);

        this.regionTitleView = (TextView) bindings[3];

        this.regionTitleView.setTag(null);

        this.startTitleView = (TextView) bindings[4];

        this.startTitleView.setTag(null);

        this.validityErrorView = (TextView) bindings[5];

        this.validityErrorView.setTag(null);

        this.fareDescriptionView = (TextView) bindings[6];

        this.fareDescriptionView.setTag(null);

        this.etaView = (TextView) bindings[7];

        this.etaView.setTag(null);

        this.fabView = (FloatingActionButton) bindings[8];

        this.fabView.setTag(null);

        this.footerView = (TextView) bindings[9];

        this.footerView.setTag(null);

        setRootTag(root);

        // Sets only the full-refresh bit; because every mask in executeBindings contains 0x80, the
        // first pass computes and writes every view.
        invalidateAll();
    }

    @Override

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping any earlier partial bits, which 0x80 covers
            // anyway.
            mDirtyFlags = 0x80L;
        }

        requestRebind();
    }

    @Override

    public boolean hasPendingBindings() {
        // Only the low change bits ever reach mDirtyFlags; the high branch markers live only in
        // the local copy inside executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than control and order, telling the caller that the
        // variable does not belong to this layout.
        boolean variableSet = true;

        switch (variableId) {
        case BR.control:
            setControl((OrderAddressControl) variable);
            break;

        case BR.order:
            setOrder((OrderViewModel) variable);
            break;

        default:
            variableSet = false;
        }

        return variableSet;

    }

    public void setOrder(OrderViewModel Order) {
        // Moves the slot-0 subscription to the new order, so notifications from a previously bound
        // order stop reaching onFieldChange.
        updateRegistration(0, Order);

        this.mOrder = Order;

        synchronized (this) {
            mDirtyFlags |= 0x01L;
        }

        super.requestRebind();
    }

    public OrderViewModel getOrder() {
        return this.mOrder;
    }

    public void setControl(OrderAddressControl Control) {
        // Nothing is registered here; executeBindings registers the control's opened field once
        // bit 0x04 lets the 0x8f block run.
        this.mControl = Control;

        synchronized (this) {
            mDirtyFlags |= 0x04L;
        }

        super.requestRebind();
    }

    public OrderAddressControl getControl() {
        return this.mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true asks for a rebind; a notification from an unknown slot is ignored.
        switch (localFieldId) {
        case 0:
            return onChangeOrder((OrderViewModel) object, fieldId);

        case 1:
            return onChangeOpenedContro((ObservableField<Boolean>) object, fieldId);
        }

        return false;
    }

    /**
     * Maps each order property id to its own bit so only dependent views are recomputed; any other
     * property id returns false and causes no rebind.
     */
    private boolean onChangeOrder(OrderViewModel Order, int fieldId) {
        // whole object changed
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x01L;
            }

            return true;
        }

        // estimated arrival time
        else if (fieldId == BR.estimatedArrivalTime) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }

            return true;
        }

        // fare description
        else if (fieldId == BR.fareDescription) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }

            return true;
        }

        // fare rate
        else if (fieldId == BR.fareRate) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }

            return true;
        }

        // start address
        else if (fieldId == BR.startAddress) {
            synchronized (this) {
                mDirtyFlags |= 0x08L;
            }

            return true;
        }

        return false;
    }

    /**
     * Any notification from the opened field sets 0x02, which feeds the color (0x86) and footer
     * (0x8f) masks but none of the order-only masks.
     */
    private boolean onChangeOpenedContro(ObservableField<Boolean> ObservableProperty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x02L;
            }

            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that lands during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;
        }

        // The locals below keep their defaults (null, 0, false) when a source is null, and those
        // defaults are what gets written to the views.
        Address.EnValidity isStartValid = null;

        String regionTitle = null;

        boolean fareRateVisible = false;

        OrderViewModel Order = mOrder;

        boolean startAddressValid = false;

        int etaTextColor = 0;

        int etaVisibility = 0;

        int startTitleTextColor = 0;

        int fareRateVisibility = 0;

        String fareDescription = null;

        String etaText = null;

        int controlColorBackground = 0;

        int footerTextColor = 0;

        FareRate fareRate = null;

        ObservableField<Boolean> controlOpened = null;

        String controlValidityErrorMessage = null;

        boolean startAddressInvalid = false;

        int fabColorPressed = 0;

        int estimatedArrivalTime = 0;

        String startTitle = null;

        Boolean opened = null;

        int secondaryTextColor = 0;

        int fabColorNormal = 0;

        boolean footerHighlighted = false;

        OrderAddress startAddress = null;

        int validityErrorVisibility = 0;

        OrderAddressControl Control = mControl;

        GlobalBindings.ClickHandler fabClickHandler = null;

        int accentTextColor = 0;

        // 0xfd is every change bit except 0x02; no order value depends on the opened field.
        if ((dirtyFlags & 0xfdL) != 0) {

            {

                // Re-subscribes slot 0 to the current order on each qualifying pass.
                updateRegistration(0, Order);
            }

            // 0x91 means full refresh, fare description, or whole order.
            if (((dirtyFlags & 0x91L) != 0)) {

                if (Order != null) {

                    fareDescription = Order.getFareDescription();
                }
            }

            // 0xa9 means full refresh, fare rate, start address, or whole order, because the fare
            // description's visibility depends on both the rate and the address.
            if (((dirtyFlags & 0xa9L) != 0)) {

                if (Order != null) {

                    fareRate = Order.getFareRate();
                }

                // Records the branch in high bit 0x80000000 or 0x40000000; the first makes the
                // 0x84000000 block compute start-address validity for the visibility rule.
                fareRateVisible = fareRate != null;

                if (((dirtyFlags & 0xa9L) != 0)) {

                    if (fareRateVisible) {
                        dirtyFlags |= 0x80000000L;
                    }

                    else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
            }

            // 0xc1 means full refresh, arrival time, or whole order. For example, an
            // estimatedArrivalTime of 5 gives the plural minutes text for 5, wrapped in
            // newOrder_eta, with the label visible; a value of 0 or less still builds the text but
            // hides the label.
            if (((dirtyFlags & 0xc1L) != 0)) {

                if (Order != null) {

                    estimatedArrivalTime = Order.getEstimatedArrivalTime();
                }

                getRoot().getResources().getQuantityString(R.plurals.minutes, estimatedArrivalTime,
                                Integer.valueOf(estimatedArrivalTime));

                String minutesText = getRoot().getResources()
                                .getQuantityString(R.plurals.minutes, estimatedArrivalTime,
                                                Integer.valueOf(estimatedArrivalTime));

                boolean etaKnown = estimatedArrivalTime > 0;

                if (((dirtyFlags & 0xc1L) != 0)) {

                    if (etaKnown) {
                        dirtyFlags |= 0x800L;
                    }

                    else {
                        dirtyFlags |= 0x400L;
                    }
                }

                getRoot().getResources().getString(R.string.newOrder_eta, minutesText);

                etaText = getRoot().getResources().getString(R.string.newOrder_eta, minutesText);

                etaVisibility = etaKnown ? View.VISIBLE : View.GONE;
            }

            // 0x8d adds the control bit to the address bits, because the control builds the
            // validity message from the address state.
            if (((dirtyFlags & 0x8dL) != 0)) {

                if (Order != null) {

                    startAddress = Order.getStartAddress();
                }

                // Without a start address, isStartValid stays null, which counts as not Valid: the
                // error is shown and the button is disabled.
                if (startAddress != null) {

                    isStartValid = startAddress.isValid;
                }

                if (((dirtyFlags & 0x89L) != 0)) {

                    startAddressValid = isStartValid == Address.EnValidity.Valid;

                    if (((dirtyFlags & 0x89L) != 0)) {

                        if (startAddressValid) {
                            dirtyFlags |= 0x20000000L;
                        }

                        else {
                            dirtyFlags |= 0x10000000L;
                        }
                    }

                    validityErrorVisibility = startAddressValid ? View.GONE : View.VISIBLE;
                }

                if (((dirtyFlags & 0x89L) != 0)) {

                    if (startAddress != null) {

                        regionTitle = startAddress.regionTitle;

                        startTitle = startAddress.title;
                    }
                }
            }
        }

        // 0x8f covers full refresh, start address, control, opened field, and whole order; these
        // feed the colors, message, click action, and footer.
        if (((dirtyFlags & 0x8fL) != 0)) {

            if (Control != null) {

                controlOpened = Control.opened;
            }

            // Moves slot 1 to the current control's opened field, or to nothing when the control
            // or field is null, so toggling opened later sets bit 0x02.
            updateRegistration(1, controlOpened);

            if (controlOpened != null) {

                opened = controlOpened.get();
            }

            // Mask 0x86 covers the opened state, control and full-invalidate bits, the only
            // sources of the color values. A null opened state selects no branch.
            if (((dirtyFlags & 0x86L) != 0) && opened != null) {

                if (opened) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x20000L;
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x2000000L;
                    dirtyFlags |= 0x200000000L;
                }

                else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x1000000L;
                    dirtyFlags |= 0x100000000L;
                }
            }

            // High bit 0x4000000 (closed) makes the later block compute startAddressInvalid for
            // the footer; 0x8000000 (opened) does not.
            if (((dirtyFlags & 0x8fL) != 0) && opened != null) {

                if (opened) {
                    dirtyFlags |= 0x8000000L;
                }

                else {
                    dirtyFlags |= 0x4000000L;
                }
            }

            // When opened, the header uses the accent background with textOnAccent texts and
            // textOnPrimary/accent button colors. When closed, the header uses a textOnAccent
            // background with primary_text, secondary_text, primary, and accent texts and
            // accent/primary button colors.
            if (((dirtyFlags & 0x86L) != 0) && opened != null) {

                if (opened) {

                    etaTextColor = getRoot().getResources().getColor(R.color.textOnAccent);
                }

                else {

                    etaTextColor = getRoot().getResources().getColor(R.color.primary);
                }

                if (opened) {

                    startTitleTextColor = getRoot().getResources().getColor(R.color.textOnAccent);
                }

                else {

                    startTitleTextColor = getRoot().getResources().getColor(R.color.primary_text);
                }

                if (opened) {

                    controlColorBackground = getRoot().getResources().getColor(R.color.accent);
                }

                else {

                    controlColorBackground = getRoot().getResources().getColor(R.color.textOnAccent);
                }

                if (opened) {

                    fabColorPressed = getRoot().getResources().getColor(R.color.accent);
                }

                else {

                    fabColorPressed = getRoot().getResources().getColor(R.color.primary);
                }

                if (opened) {

                    secondaryTextColor = getRoot().getResources().getColor(R.color.textOnAccent);
                }

                else {

                    secondaryTextColor = getRoot().getResources().getColor(R.color.secondary_text);
                }

                if (opened) {

                    fabColorNormal = getRoot().getResources().getColor(R.color.textOnPrimary);
                }

                else {

                    fabColorNormal = getRoot().getResources().getColor(R.color.accent);
                }

                if (opened) {

                    accentTextColor = getRoot().getResources().getColor(R.color.textOnAccent);
                }

                else {

                    accentTextColor = getRoot().getResources().getColor(R.color.accent);
                }
            }

            // The message depends on the control and on isStartValid from the address block above,
            // so it must follow that block.
            if (((dirtyFlags & 0x8dL) != 0)) {

                if (Control != null) {

                    controlValidityErrorMessage = Control.getValidityErrorMessage(isStartValid);
                }
            }

            // 0x84 means full refresh or new control; the click target changes only with the
            // control itself.
            if (((dirtyFlags & 0x84L) != 0)) {

                if (Control != null) {

                    if (mClickHandler == null) {

                        mClickHandler = new ClickHandlerImpl();
                    }

                    fabClickHandler = mClickHandler.setValue(Control);
                }
            }
        }

        // Runs when a fare rate exists or the panel is closed. It re-reads the start address
        // because the address block above is skipped when only the fare rate or the opened state
        // changed.
        if (((dirtyFlags & 0x84000000L) != 0)) {

            {

                updateRegistration(0, Order);
            }

            if (((dirtyFlags & 0x84000000L) != 0)) {

                if (Order != null) {

                    startAddress = Order.getStartAddress();
                }

                if (startAddress != null) {

                    isStartValid = startAddress.isValid;
                }

                // For example, if only the fare rate changes to a non-null value, bit 0x20 skips
                // the address block, and marker 0x80000000 brings the validity in here for the
                // fare-description rule.
                if (((dirtyFlags & 0x80000000L) != 0)) {

                    startAddressValid = isStartValid == Address.EnValidity.Valid;

                    if (((dirtyFlags & 0x89L) != 0)) {

                        if (startAddressValid) {
                            dirtyFlags |= 0x20000000L;
                        }

                        else {
                            dirtyFlags |= 0x10000000L;
                        }
                    }
                }

                // Computed only when the panel is closed; when it is opened, the footer is
                // highlighted regardless.
                if (((dirtyFlags & 0x4000000L) != 0)) {

                    startAddressInvalid = isStartValid != Address.EnValidity.Valid;
                }
            }
        }

        if (((dirtyFlags & 0x8fL) != 0)) {

            if (opened != null) {

                // Opened always highlights the footer, closed highlights it only for an address
                // that is not Valid, and a null opened state leaves it false.
                footerHighlighted = opened ? true : startAddressInvalid;
            }

            if (((dirtyFlags & 0x8fL) != 0)) {

                if (footerHighlighted) {
                    dirtyFlags |= 0x80000L;
                }

                else {
                    dirtyFlags |= 0x40000L;
                }
            }

            // For example, a closed panel with an invalid address gives the primary color; a
            // closed panel with a valid address gives textOnAccent.
            if (footerHighlighted) {

                footerTextColor = getRoot().getResources().getColor(R.color.primary);
            }

            else {

                footerTextColor = getRoot().getResources().getColor(R.color.textOnAccent);
            }
        }

        if (((dirtyFlags & 0xa9L) != 0)) {

            // The fare description shows only when a rate exists and the start address is Valid;
            // otherwise it is GONE.
            boolean fareDescriptionShown = fareRateVisible ? startAddressValid : false;

            if (((dirtyFlags & 0xa9L) != 0)) {

                if (fareDescriptionShown) {
                    dirtyFlags |= 0x8000L;
                }

                else {
                    dirtyFlags |= 0x4000L;
                }
            }

            fareRateVisibility = fareDescriptionShown ? View.VISIBLE : View.GONE;
        }

        // Each write uses the same mask as the values it reads, so a view is touched only when its
        // inputs may have changed.
        if (((dirtyFlags & 0x86L) != 0)) {

            ViewBindingAdapter.setBackground(bottomHeader, Converters.convertColorToDrawable(controlColorBackground));

            startLabel.setTextColor(accentTextColor);

            regionTitleView.setTextColor(secondaryTextColor);

            startTitleView.setTextColor(startTitleTextColor);

            validityErrorView.setTextColor(accentTextColor);

            fareDescriptionView.setTextColor(secondaryTextColor);

            etaView.setTextColor(etaTextColor);

            FabBindings.onColorNormal(fabView, fabColorNormal);

            FabBindings.onColorPressed(fabView, fabColorPressed);

        }

        if (((dirtyFlags & 0x89L) != 0)) {

            regionTitleView.setText(regionTitle);

            startTitleView.setText(startTitle);

            validityErrorView.setVisibility(validityErrorVisibility);

            // The button is enabled only when the start address is exactly Valid.
            fabView.setEnabled(startAddressValid);
        }

        if (((dirtyFlags & 0x8dL) != 0)) {

            validityErrorView.setText(controlValidityErrorMessage);
        }

        if (((dirtyFlags & 0x91L) != 0)) {

            fareDescriptionView.setText(fareDescription);
        }

        if (((dirtyFlags & 0xa9L) != 0)) {

            fareDescriptionView.setVisibility(fareRateVisibility);
        }

        if (((dirtyFlags & 0xc1L) != 0)) {

            etaView.setText(etaText);

            etaView.setVisibility(etaVisibility);
        }

        if (((dirtyFlags & 0x84L) != 0)) {

            GlobalBindings.onClickFlatBind(fabView, fabClickHandler);
        }

        if (((dirtyFlags & 0x8fL) != 0)) {

            footerView.setTextColor(footerTextColor);

        }
    }

    public static ControlOrderAddressBinding inflate(LayoutInflater inflater, ViewGroup root,
                    boolean attachToRoot) {
        // Overloads without a component use the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ControlOrderAddressBinding inflate(LayoutInflater inflater, ViewGroup root,
                    boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ControlOrderAddressBinding> inflate(inflater,
                        R.layout.control_order_address, root, attachToRoot, bindingComponent);
    }

    public static ControlOrderAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ControlOrderAddressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent; bind then checks the root's tag.
        return bind(inflater.inflate(R.layout.control_order_address, null, false), bindingComponent);
    }

    public static ControlOrderAddressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ControlOrderAddressBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout's root carries this tag; any other view is rejected with a RuntimeException
        // that shows its actual tag.
        if (!"layout/control_order_address_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new ControlOrderAddressBinding(bindingComponent, view);
    }

    /**
     * Adapts the control's togglePanel to the click-handler interface; one instance is kept per
     * binding and re-pointed on each bind.
     */
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler {

        private OrderAddressControl value;

        public ClickHandlerImpl setValue(OrderAddressControl value) {
            this.value = value;

            // Returns null for a null control, so no handler is produced that would call
            // togglePanel on null.
            return value == null ? null : this;
        }

        @Override
        public void onClick() {
            // Relies on setValue having received a non-null control; executeBindings only hands
            // this handler out after checking for that.
            value.togglePanel();
        }
    }
}
