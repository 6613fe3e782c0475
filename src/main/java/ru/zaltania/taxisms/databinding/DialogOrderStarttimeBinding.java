/*
 * Connects the four text views of dialog_order_starttime to an OrderStartTimeDialog through click
 * handlers. Nothing is observed, so only setControl and invalidateAll schedule a rebind.
 * executeBindings keeps one small listener object per view, made on first use and pointed at the
 * current control on each pass. It passes them to GlobalBindings.onClickFlatBind, and each onClick
 * calls the matching dialog method. With no control, every view gets a null handler.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Dialogs.OrderStartTimeDialog;

/**
 * Binds dialog_order_starttime to an OrderStartTimeDialog: one click target per start time choice
 * and the back button. Bit 0x1 means control was replaced and 0x2 means a full rebind.
 */
public class DialogOrderStarttimeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id alone; all five are found by tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * All bits are set at first, so work is pending even before invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private OrderStartTimeDialog mControl;
    /**
     * These listener objects are kept across passes; each is created the first time a non-null
     * control is bound.
     */
    private ClickHandlerImpl mGoBackHandler;
    private ClickHandlerImpl1 mSetNearestHandler;
    private ClickHandlerImpl2 mSetOffsetHandler;
    private ClickHandlerImpl3 mSetFixedHandler;

    public DialogOrderStarttimeBinding(DataBindingComponent bindingComponent, View root) {
        // There are zero observed fields, and no updateRegistration call, so no field change ever
        // reaches onFieldChange.
        super(bindingComponent, root, 0);
        // Indexes: 0 root, 1 back, 2 nearest, 3 offset, 4 fixed time.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Schedules the first bind; until it runs, no view has a handler from this binding.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone falls within the 0x3 mask that executeBindings tests.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.control is accepted; other ids return false, and a value of the wrong type
        // throws ClassCastException.
        switch (variableId) {
            case BR.control :
                setControl((OrderStartTimeDialog) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setControl(OrderStartTimeDialog Control) {
        this.mControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public OrderStartTimeDialog getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so there is no change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are read and cleared together, so a setControl made during the pass leads
            // to another pass.
            mDirtyFlags = 0;
        }
        GlobalBindings.ClickHandler goBackHandler = null;
        GlobalBindings.ClickHandler setNearestHandler = null;
        GlobalBindings.ClickHandler setOffsetHandler = null;
        GlobalBindings.ClickHandler setFixedHandler = null;
        OrderStartTimeDialog control = mControl;

        // Both bits lead here. For example, flags 0x1 from setControl(null) skip the inner block
        // and leave all four handlers null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (control != null) {
                    if (mGoBackHandler == null) {
                        mGoBackHandler = new ClickHandlerImpl();
                    }
                    // control is non-null here, so setValue returns the stub itself.
                    goBackHandler = mGoBackHandler.setValue(control);
                    if (mSetNearestHandler == null) {
                        mSetNearestHandler = new ClickHandlerImpl1();
                    }
                    setNearestHandler = mSetNearestHandler.setValue(control);
                    if (mSetOffsetHandler == null) {
                        mSetOffsetHandler = new ClickHandlerImpl2();
                    }
                    setOffsetHandler = mSetOffsetHandler.setValue(control);
                    if (mSetFixedHandler == null) {
                        mSetFixedHandler = new ClickHandlerImpl3();
                    }
                    setFixedHandler = mSetFixedHandler.setValue(control);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Views 1 to 4 get the back, nearest, offset and fixed handlers, in that order.
            GlobalBindings.onClickFlatBind(this.mboundView1, goBackHandler);
            GlobalBindings.onClickFlatBind(this.mboundView2, setNearestHandler);
            GlobalBindings.onClickFlatBind(this.mboundView3, setOffsetHandler);
            GlobalBindings.onClickFlatBind(this.mboundView4, setFixedHandler);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler{
        private OrderStartTimeDialog value;
        /**
         * Returns null for a null dialog so the view gets no handler; the stored value is replaced
         * in either case.
         */
        public ClickHandlerImpl setValue(OrderStartTimeDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // value is non-null whenever this stub was handed out, because setValue returns null
            // otherwise.
            value.goBack();
        }
    }
    public static class ClickHandlerImpl1 implements GlobalBindings.ClickHandler{
        private OrderStartTimeDialog value;
        public ClickHandlerImpl1 setValue(OrderStartTimeDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Follows the same pattern as ClickHandlerImpl and is bound to the second text view.
            value.setNearest();
        }
    }
    public static class ClickHandlerImpl2 implements GlobalBindings.ClickHandler{
        private OrderStartTimeDialog value;
        public ClickHandlerImpl2 setValue(OrderStartTimeDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Bound to the third text view.
            value.setOffset();
        }
    }
    public static class ClickHandlerImpl3 implements GlobalBindings.ClickHandler{
        private OrderStartTimeDialog value;
        public ClickHandlerImpl3 setValue(OrderStartTimeDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Bound to the fourth view, the fixed-time choice.
            value.setFixed();
        }
    }
    public static DialogOrderStarttimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderStarttimeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding it builds for that layout
        // id.
        return DataBindingUtil.<DialogOrderStarttimeBinding>inflate(inflater, R.layout.dialog_order_starttime, root, attachToRoot, bindingComponent);
    }
    public static DialogOrderStarttimeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderStarttimeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.dialog_order_starttime, null, false), bindingComponent);
    }
    public static DialogOrderStarttimeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderStarttimeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from dialog_order_starttime carries this tag; any other view throws
        // before a binding is built.
        if (!"layout/dialog_order_starttime_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogOrderStarttimeBinding(bindingComponent, view);
    }
}
