/*
 * Connects the order description layout to an order view model and a description control, copying
 * order state into 17 views and wiring their taps back to the control. Setters and property-change
 * callbacks only OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits under the lock and refreshes only the views whose inputs changed. The order is
 * observed in slot 0 and the control's payment description field in slot 1, so changes to either
 * arrive through onFieldChange without the caller setting the variables again. Static inflate and
 * bind methods build an instance either from the layout resource or from a view that is already
 * inflated.
 */
package ru.zaltania.taxisms.databinding;

import android.content.Context;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Calendar;

import ru.zaltania.taxisms.Api.Google.Address;
import ru.zaltania.taxisms.Api.Own.Order.EnClass;
import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl;
import ru.zaltania.taxisms.ViewModels.Order.EnStartTimeType;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;

public class ControlOrderDescriptionBinding extends android.databinding.ViewDataBinding  {

    /**
     * The layout has no includes and no id-only views, so every view this class touches is reached
     * through mapBindings by its index.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;
    /**
     * Shows the control's payment description text. The other mboundView fields are named after
     * their binding index in the same way.
     */
    private final android.widget.TextView mboundView10;
    private final android.widget.LinearLayout mboundView11;
    private final android.widget.TextView mboundView12;
    private final android.widget.LinearLayout mboundView13;
    private final android.widget.TextView mboundView14;
    private final android.widget.LinearLayout mboundView15;
    private final android.widget.LinearLayout mboundView16;
    private final android.widget.TextView mboundView2;
    private final android.widget.FrameLayout mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.FrameLayout mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView8;
    private final android.widget.LinearLayout mboundView9;
    /**
     * The only public view: the start time row at binding index 7, which receives the
     * change-start-time click handler.
     */
    public final android.widget.LinearLayout orderStartTime;
    // variables
    private ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl mControl;
    private ru.zaltania.taxisms.ViewModels.Order.OrderViewModel mOrder;
    /**
     * One reusable handler per click target. Each is created lazily in executeBindings and pointed
     * at the current control on every control change, so later rebinds do not allocate new
     * listeners.
     */
    private ClickHandlerImpl mRuTaxiSmsTaxismsBin;
    private ClickHandlerImpl1 mRuTaxiSmsTaxismsBin1;
    private ClickHandlerImpl2 mRuTaxiSmsTaxismsBin2;
    private ClickHandlerImpl3 mRuTaxiSmsTaxismsBin3;
    private ClickHandlerImpl4 mRuTaxiSmsTaxismsBin4;
    private ClickHandlerImpl5 mRuTaxiSmsTaxismsBin5;
    private ClickHandlerImpl6 mRuTaxiSmsTaxismsBin6;
    private ClickHandlerImpl7 mRuTaxiSmsTaxismsBin7;
    private ClickHandlerImpl8 mRuTaxiSmsTaxismsBin8;
    /**
     * Input bits: 0x1 order, 0x2 payment description value, 0x4 control, 0x8 car type, 0x10 start
     * time type, 0x20 start time, 0x40 finish address, 0x80 options description, 0x100 start
     * address, 0x200 full invalidation. Higher bits are set only inside executeBindings, to record
     * which side of each condition was taken. The value starts at -1, so every bit is set until
     * the constructor's invalidateAll narrows it to 0x200.
     */
    private long mDirtyFlags = -1;

    public ControlOrderDescriptionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable slots: slot 0 for the order and slot 1 for the payment
        // description field, matching the ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // Collects the 17 tagged views of the layout into an array indexed as in the layout. The
        // casts below must match each view's type there, or construction fails with a
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each mapped view's tag is cleared after lookup. Only the root keeps a tag, which
        // setRootTag sets at the end.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Binding index 7 is exposed as the public orderStartTime field instead of a private
        // mboundView field.
        this.orderStartTime = (android.widget.LinearLayout) bindings[7];
        this.orderStartTime.setTag(null);
        // Ties this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full binding; without it no view would show order or control data
        // until a variable is set.
        invalidateAll();
    }

    /**
     * Replaces the pending bits with 0x200 rather than ORing them in. Every view mask in
     * executeBindings includes 0x200, so the next pass refreshes all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit, whether an input bit or full invalidation, still waits
     * for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the typed setter and returns false for ids this layout
     * does not declare, so the caller can tell the value was ignored. A value of the wrong type
     * fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.control:
                setControl((ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl) variable);
                break;
            case BR.order:
                setOrder((ru.zaltania.taxisms.ViewModels.Order.OrderViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Moves observation slot 0 to the new order before storing it. Property changes of the
     * previous order then stop marking this binding dirty, and those of the new order reach
     * onChangeOrder. Bit 0x1 makes every order-dependent view recompute.
     */
    public void setOrder(ru.zaltania.taxisms.ViewModels.Order.OrderViewModel Order) {
        updateRegistration(0, Order);
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public ru.zaltania.taxisms.ViewModels.Order.OrderViewModel getOrder() {
        return mOrder;
    }
    /**
     * The control itself is not observed; only its paymentDescription field is, from inside
     * executeBindings. Bit 0x4 refreshes the click handlers, the payment text and the start time
     * text, which needs the control's Context.
     */
    public void setControl(ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl Control) {
        this.mControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl getControl() {
        return mControl;
    }

    /**
     * Dispatches a change by slot: 0 is the order and 1 the payment description field. Returning
     * true marks the change as relevant so that a rebind is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrder((ru.zaltania.taxisms.ViewModels.Order.OrderViewModel) object, fieldId);
            case 1 :
                return onChangePaymentDescr((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each order property to its own bit, so executeBindings touches only the views fed by
     * that property. _all sets 0x1, which covers every order-driven view. Unknown property ids
     * return false and cause no rebind.
     */
    private boolean onChangeOrder(ru.zaltania.taxisms.ViewModels.Order.OrderViewModel Order, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.carType: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.finishAddress: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.optionsDescription: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.startAddress: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            // Start time and start time type have separate bits, but both fall inside the 0x235
            // mask, so a change to either recomputes the start time text.
            case BR.startTime: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.startTimeType: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Any change of the field's value sets 0x2. Only the 0x206 mask tests that bit, so just the
     * payment text view is refreshed.
     */
    private boolean onChangePaymentDescr(android.databinding.ObservableField<String> PaymentDescr, int fieldId) {
        switch (fieldId) {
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
        // Takes and clears the pending bits under the lock. A change that arrives while the views
        // are being set lands in the now empty mDirtyFlags and is kept for a later pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every computed value starts as null, false or 0, so a skipped branch leaves it at that
        // default. Each view update below runs under the same mask that computed its value.
        Address.EnValidity orderStartAddressIsValid = null;
        Drawable businessBackground = null;
        GlobalBindings.ClickHandler controlChangeOptionsListener = null;
        EnStartTimeType orderStartTimeType = null;
        GlobalBindings.ClickHandler controlChangePaymentTypeListener = null;
        String fixedTimeOffsetOrDateDescription = null;
        GlobalBindings.ClickHandler controlSetClassMinivanListener = null;
        GlobalBindings.ClickHandler controlCreateOrderListener = null;
        int businessTextColor = 0;
        OrderViewModel order = mOrder;
        GlobalBindings.ClickHandler controlSetClassTaxiListener = null;
        int minivanTextColor = 0;
        GlobalBindings.ClickHandler controlSetClassBusinessListener = null;
        String orderDateDescription = null;
        OrderAddress orderFinishAddress = null;
        GlobalBindings.ClickHandler controlChangeFinishAddressListener = null;
        int taxiTextColor = 0;
        int createOrderVisibility = 0;
        Calendar orderStartCalendar = null;
        ObservableField<String> controlPaymentDescription = null;
        String orderFinishAddressCompoundTitle = null;
        Drawable minivanBackground = null;
        GlobalBindings.ClickHandler controlChangeStartTimeListener = null;
        EnClass orderCarType = null;
        String controlPaymentDescriptionGet = null;
        Context controlContext = null;
        boolean isStartTimeFixedTimeOffset = false;
        Drawable taxiBackground = null;
        String finishAddressText = null;
        String orderOptionsDescription = null;
        GlobalBindings.ClickHandler controlCallDispatcherListener = null;
        OrderAddress orderStartAddress = null;
        String startTimeText = null;
        boolean hasFinishAddress = false;
        boolean isStartTimeOnNearest = false;
        OrderDescriptionControl control = mControl;

        // 0x3fd is every input bit except 0x2, so a change that touches only the payment text
        // skips all order work.
        if ((dirtyFlags & 0x3fdL) != 0) {
            // Keeps slot 0 pointed at the current order on every order-related pass.
            updateRegistration(0, order);

            // 0x235 combines full invalidation, order, control, start time and start time type.
            // The control bit is included because the date text is built with the control's
            // Context.
            if ((dirtyFlags & 0x235L) != 0) {
                if (order != null) {
                    orderStartTimeType = order.getStartTimeType();
                }
                // A null order leaves the type null, which counts as not nearest. The branch bit
                // recorded here, 0x20000000 for nearest and 0x10000000 otherwise, decides below
                // whether the fixed-offset and date texts are needed.
                isStartTimeOnNearest = orderStartTimeType == EnStartTimeType.OnNearestTime;
                if ((dirtyFlags & 0x235L) != 0) {
                    if (isStartTimeOnNearest) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
            }
            // Bit 0x8000000 marks a present finish address, whose title is read later. Bit
            // 0x4000000 marks its absence, in which case the noFinishAddress string is used
            // instead.
            if ((dirtyFlags & 0x241L) != 0) {
                if (order != null) {
                    orderFinishAddress = order.getFinishAddress();
                }
                hasFinishAddress = orderFinishAddress != null;
                if ((dirtyFlags & 0x241L) != 0) {
                    if (hasFinishAddress) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
            }
            // At most one of the three flags below is true. A null order or a missing car type
            // leaves all three buttons unselected. Example: Business gives the taxi and minivan
            // frames tsms_none with the primary color, and the business frame
            // tsms_classbutton_pressed with textOnPrimary.
            if ((dirtyFlags & 0x209L) != 0) {
                if (order != null) {
                    orderCarType = order.getCarType();
                }
                boolean isTaxi = orderCarType == EnClass.Taxi;
                boolean isBusiness = orderCarType == EnClass.Business;
                boolean isMinivan = orderCarType == EnClass.Minivan;
                if ((dirtyFlags & 0x209L) != 0) {
                    if (isTaxi) {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x1000000L;
                    }
                }
                if ((dirtyFlags & 0x209L) != 0) {
                    if (isBusiness) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x209L) != 0) {
                    if (isMinivan) {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x400000L;
                    }
                }

                // the selected car class is highlighted, the others stay plain
                taxiTextColor = isTaxi ? getRoot().getResources().getColor(R.color.textOnPrimary) : getRoot().getResources().getColor(R.color.primary);
                // The taxi and minivan frames use the left and right variants of the pressed
                // drawable; the business frame uses the plain one.
                taxiBackground = isTaxi ? DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.tsms_classbutton_pressed_left) : DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.tsms_none);
                businessBackground = isBusiness ? DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.tsms_classbutton_pressed) : DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.tsms_none);
                businessTextColor = isBusiness ? getRoot().getResources().getColor(R.color.textOnPrimary) : getRoot().getResources().getColor(R.color.primary);
                minivanTextColor = isMinivan ? getRoot().getResources().getColor(R.color.textOnPrimary) : getRoot().getResources().getColor(R.color.primary);
                minivanBackground = isMinivan ? DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.tsms_classbutton_pressed_right) : DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.tsms_none);
            }
            // With a null order the options text stays null, so the view's text is cleared.
            if ((dirtyFlags & 0x281L) != 0 && order != null) {
                orderOptionsDescription = order.getOptionsDescription();
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (order != null) {
                    orderStartAddress = order.getStartAddress();
                }
                if (orderStartAddress != null) {
                    orderStartAddressIsValid = orderStartAddress.isValid;
                }
                // Only a start address whose validity is Valid shows the create-order row. A null
                // order, a null address or any other validity hides the row with GONE, so it takes
                // no space.
                boolean isStartAddressValid = orderStartAddressIsValid == Address.EnValidity.Valid;
                if ((dirtyFlags & 0x301L) != 0) {
                    if (isStartAddressValid) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                createOrderVisibility = isStartAddressValid ? View.VISIBLE : View.GONE;
            }
        }
        // 0x206 covers full invalidation, the control and the payment description value.
        if ((dirtyFlags & 0x206L) != 0) {
            // Handlers change only with the control (0x204). With a null control none are set up
            // and all nine listeners stay null; otherwise each cached handler is pointed at the
            // current control.
            if ((dirtyFlags & 0x204L) != 0 && control != null) {
                if (mRuTaxiSmsTaxismsBin == null) {
                    mRuTaxiSmsTaxismsBin = new ClickHandlerImpl();
                }
                controlChangeOptionsListener = mRuTaxiSmsTaxismsBin.setValue(control);
                if (mRuTaxiSmsTaxismsBin1 == null) {
                    mRuTaxiSmsTaxismsBin1 = new ClickHandlerImpl1();
                }
                controlChangePaymentTypeListener = mRuTaxiSmsTaxismsBin1.setValue(control);
                if (mRuTaxiSmsTaxismsBin2 == null) {
                    mRuTaxiSmsTaxismsBin2 = new ClickHandlerImpl2();
                }
                controlSetClassMinivanListener = mRuTaxiSmsTaxismsBin2.setValue(control);
                if (mRuTaxiSmsTaxismsBin3 == null) {
                    mRuTaxiSmsTaxismsBin3 = new ClickHandlerImpl3();
                }
                controlCreateOrderListener = mRuTaxiSmsTaxismsBin3.setValue(control);
                if (mRuTaxiSmsTaxismsBin4 == null) {
                    mRuTaxiSmsTaxismsBin4 = new ClickHandlerImpl4();
                }
                controlSetClassTaxiListener = mRuTaxiSmsTaxismsBin4.setValue(control);
                if (mRuTaxiSmsTaxismsBin5 == null) {
                    mRuTaxiSmsTaxismsBin5 = new ClickHandlerImpl5();
                }
                controlSetClassBusinessListener = mRuTaxiSmsTaxismsBin5.setValue(control);
                if (mRuTaxiSmsTaxismsBin6 == null) {
                    mRuTaxiSmsTaxismsBin6 = new ClickHandlerImpl6();
                }
                controlChangeFinishAddressListener = mRuTaxiSmsTaxismsBin6.setValue(control);
                if (mRuTaxiSmsTaxismsBin7 == null) {
                    mRuTaxiSmsTaxismsBin7 = new ClickHandlerImpl7();
                }
                controlChangeStartTimeListener = mRuTaxiSmsTaxismsBin7.setValue(control);
                if (mRuTaxiSmsTaxismsBin8 == null) {
                    mRuTaxiSmsTaxismsBin8 = new ClickHandlerImpl8();
                }
                controlCallDispatcherListener = mRuTaxiSmsTaxismsBin8.setValue(control);
            }
            if (control != null) {
                controlPaymentDescription = control.paymentDescription;
            }
            // Points observation slot 1 at the current control's field, so later set calls on that
            // field reach onChangePaymentDescr. With a null control the slot is given null.
            updateRegistration(1, controlPaymentDescription);
            if (controlPaymentDescription != null) {
                controlPaymentDescriptionGet = controlPaymentDescription.get();
            }
        }
        // 0x8000000 is set only when hasFinishAddress is true, so the title is read only for an
        // existing address.
        if ((dirtyFlags & 0x8000000L) != 0 && orderFinishAddress != null) {
            orderFinishAddressCompoundTitle = orderFinishAddress.getCompoundTitle();
        }
        // Runs only when the start time type is not OnNearestTime. Example: FixedTimeOffset sets
        // 0x2000, so the date branch under 0x1000 is skipped and the fixed-offset string is shown.
        // Any other type, null included, sets 0x1000 and the date is formatted.
        if ((dirtyFlags & 0x10000000L) != 0) {
            isStartTimeFixedTimeOffset = orderStartTimeType == EnStartTimeType.FixedTimeOffset;
            if ((dirtyFlags & 0x10000000L) != 0) {
                if (isStartTimeFixedTimeOffset) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        if ((dirtyFlags & 0x241L) != 0) {
            finishAddressText = hasFinishAddress ? orderFinishAddressCompoundTitle : getRoot().getResources().getString(R.string.noFinishAddress);
        }
        // Reached for a start time that is neither nearest nor fixed offset. With a null order or
        // null control, the calendar or the Context passed on stays null.
        if ((dirtyFlags & 0x1000L) != 0) {
            updateRegistration(0, order);
            if (order != null) {
                orderStartCalendar = order.getStartTime();
            }
            if (control != null) {
                controlContext = control.getContext();
            }
            orderDateDescription = Utils.GetDateDescription(controlContext, orderStartCalendar);
        }
        if ((dirtyFlags & 0x10000000L) != 0) {
            fixedTimeOffsetOrDateDescription = isStartTimeFixedTimeOffset ? getRoot().getResources().getString(R.string.newOrder_startTime_fixedTimeOffset) : orderDateDescription;
        }
        // Final choice for the start time row: the nearest-time string first, otherwise the value
        // chosen under 0x10000000.
        if ((dirtyFlags & 0x235L) != 0) {
            startTimeText = isStartTimeOnNearest ? getRoot().getResources().getString(R.string.startTimeOnNearest) : fixedTimeOffsetOrDateDescription;
        }
        // Car class styling is applied only under the mask that computed it, so the defaults of 0
        // and null never reach the views.
        if ((dirtyFlags & 0x209L) != 0) {
            ViewBindingAdapter.setBackground(this.mboundView1, taxiBackground);
            this.mboundView2.setTextColor(taxiTextColor);
            ViewBindingAdapter.setBackground(this.mboundView3, businessBackground);
            this.mboundView4.setTextColor(businessTextColor);
            ViewBindingAdapter.setBackground(this.mboundView5, minivanBackground);
            this.mboundView6.setTextColor(minivanTextColor);
        }
        // Click targets by index: 1 taxi, 3 business, 5 minivan, 9 payment type, 11 finish
        // address, 13 options, 15 dispatcher, 16 create order, plus orderStartTime for the start
        // time.
        if ((dirtyFlags & 0x204L) != 0) {
            GlobalBindings.onClickFlatBind(this.mboundView1, controlSetClassTaxiListener);
            GlobalBindings.onClickFlatBind(this.mboundView11, controlChangeFinishAddressListener);
            GlobalBindings.onClickFlatBind(this.mboundView13, controlChangeOptionsListener);
            GlobalBindings.onClickFlatBind(this.mboundView15, controlCallDispatcherListener);
            GlobalBindings.onClickFlatBind(this.mboundView16, controlCreateOrderListener);
            GlobalBindings.onClickFlatBind(this.mboundView3, controlSetClassBusinessListener);
            GlobalBindings.onClickFlatBind(this.mboundView5, controlSetClassMinivanListener);
            GlobalBindings.onClickFlatBind(this.mboundView9, controlChangePaymentTypeListener);
            GlobalBindings.onClickFlatBind(this.orderStartTime, controlChangeStartTimeListener);
        }
        // Shows the field's current value, or clears the text when the control or its field is
        // null.
        if ((dirtyFlags & 0x206L) != 0) {
            this.mboundView10.setText(controlPaymentDescriptionGet);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            this.mboundView12.setText(finishAddressText);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.mboundView14.setText(orderOptionsDescription);
        }
        // The create-order row at index 16 is both a click target and the view hidden by start
        // address validity.
        if ((dirtyFlags & 0x301L) != 0) {
            this.mboundView16.setVisibility(createOrderVisibility);
        }
        if ((dirtyFlags & 0x235L) != 0) {
            this.mboundView8.setText(startTimeText);
        }
    }
    /**
     * The inflation overloads use the default binding component unless one is passed. With a
     * parent, DataBindingUtil does the work; the parentless form inflates a detached view and
     * hands it to bind.
     */
    public static ControlOrderDescriptionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ControlOrderDescriptionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ControlOrderDescriptionBinding>inflate(inflater, ru.zaltania.taxisms.R.layout.control_order_description, root, attachToRoot, bindingComponent);
    }
    public static ControlOrderDescriptionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ControlOrderDescriptionBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(ru.zaltania.taxisms.R.layout.control_order_description, null, false), bindingComponent);
    }
    public static ControlOrderDescriptionBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ControlOrderDescriptionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The constant comes first in equals, so a view with no tag also reaches this exception
        // rather than a NullPointerException.
        if (!"layout/control_order_description_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ControlOrderDescriptionBinding(bindingComponent, view);
    }
    /**
     * Each ClickHandlerImpl forwards a tap to one method of the control it holds, and the instance
     * is reused across rebinds.
     */
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value;
        public ClickHandlerImpl setValue(ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value) {
            this.value = value;
            // Returning null for a null control leaves the listener unset, rather than producing a
            // handler whose onClick would dereference null.
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.changeOptions();
        }
    }
    public static class ClickHandlerImpl1 implements GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value;
        public ClickHandlerImpl1 setValue(ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.changePaymentType();
        }
    }
    public static class ClickHandlerImpl2 implements GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value;
        public ClickHandlerImpl2 setValue(ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.setClassMinivan();
        }
    }
    public static class ClickHandlerImpl3 implements GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value;
        public ClickHandlerImpl3 setValue(ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.createOrder();
        }
    }
    public static class ClickHandlerImpl4 implements GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value;
        public ClickHandlerImpl4 setValue(ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.setClassTaxi();
        }
    }
    public static class ClickHandlerImpl5 implements GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value;
        public ClickHandlerImpl5 setValue(ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.setClassBusiness();
        }
    }
    public static class ClickHandlerImpl6 implements GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value;
        public ClickHandlerImpl6 setValue(ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.changeFinishAddress();
        }
    }
    public static class ClickHandlerImpl7 implements GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value;
        public ClickHandlerImpl7 setValue(ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.changeStartTime();
        }
    }
    /**
     * Handler for the dispatcher row at index 15, the last of the nine click targets.
     */
    public static class ClickHandlerImpl8 implements GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value;
        public ClickHandlerImpl8 setValue(ru.zaltania.taxisms.UI.Controls.OrderDescriptionControl value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            value.callDispatcher();
        }
    }
}
