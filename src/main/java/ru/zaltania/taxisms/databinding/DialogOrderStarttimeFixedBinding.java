/*
 * Connects dialog_order_starttime_fixed to an OrderStartTimeFixedDialog. An observer on the
 * dialog's isValid field and setControl each set a dirty bit and schedule a rebind.
 * executeBindings then reads isValid to pick the done text colour. Only when the control changed,
 * or on a full rebind, does it also point the back and done click stubs at the current control.
 * The three NumberPickers are only found by id and exposed as fields.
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
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Dialogs.OrderStartTimeFixedDialog;

/**
 * Binds dialog_order_starttime_fixed to an OrderStartTimeFixedDialog: the back and done buttons,
 * the done colour following isValid; the three wheels are set up by the dialog itself. Dirty bits:
 * 0x1 isValid changed, 0x2 control replaced, 0x4 full rebind.
 */
public class DialogOrderStarttimeFixedBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 come after the three views in slots 0 to 2, which are found by tag.
        sViewsWithIds.put(R.id.dateSelector, 3);
        sViewsWithIds.put(R.id.hourSelector, 4);
        sViewsWithIds.put(R.id.minuteSelector, 5);
    }
    /**
     * All bits are set at first; the constructor's invalidateAll narrows them to 0x4.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final TextView backText;
    private final TextView doneText;
    public final NumberPicker dateSelector;
    public final NumberPicker hourSelector;
    public final NumberPicker minuteSelector;
    private OrderStartTimeFixedDialog mControl;
    private ClickHandlerImpl mGoBackHandler;
    /**
     * These are created on the first non-null control and reused; later passes only point them at
     * the current control.
     */
    private ClickHandlerImpl1 mDoneHandler;

    public DialogOrderStarttimeFixedBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field: local id 0 is control.isValid.
        super(bindingComponent, root, 1);
        // Indexes: 0 root, 1 back, 2 done; 3 to 5 are the wheels from the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backText = (TextView) bindings[1];
        this.backText.setTag(null);
        this.doneText = (TextView) bindings[2];
        this.doneText.setTag(null);
        this.dateSelector = (NumberPicker) bindings[3];
        this.hourSelector = (NumberPicker) bindings[4];
        this.minuteSelector = (NumberPicker) bindings[5];
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes both the 0x7 and the 0x6 tests.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.control is accepted; other ids return false, and a value of the wrong type
        // throws ClassCastException.
        switch (variableId) {
            case BR.control :
                setControl((OrderStartTimeFixedDialog) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setControl(OrderStartTimeFixedDialog Control) {
        this.mControl = Control;
        synchronized(this) {
            // 0x2 is in both masks, so a new control refreshes both the colour and the handlers.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public OrderStartTimeFixedDialog getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because slot 0 is only ever registered with an
                // ObservableField<Boolean>.
                return onChangeControlIsValid((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeControlIsValid(ObservableField<Boolean> ControlIsValid, int fieldId) {
        switch (fieldId) {
            // Only BR._all, the id that ObservableField.set notifies with, marks the colour dirty;
            // returning true makes the base class schedule a rebind.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The bits are read and cleared together, so a change made during the pass sets fresh
            // bits and gets another pass.
            mDirtyFlags = 0;
        }
        ObservableField<Boolean> controlIsValid = null;
        Boolean controlIsValidGet = null;
        int controlIsValidColor = 0;
        GlobalBindings.ClickHandler controlGoBack = null;
        GlobalBindings.ClickHandler controlDone = null;
        OrderStartTimeFixedDialog control = mControl;

        if ((dirtyFlags & 0x7L) != 0) {
                if (control != null) {
                    controlIsValid = control.isValid;
                }
                // Registering null, when control is null, drops the observer on the previous
                // dialog's field.
                updateRegistration(0, controlIsValid);
                if (controlIsValid != null) {
                    controlIsValidGet = controlIsValid.get();
                }
                // highlight the done button while the selected time is valid
                if (controlIsValidGet != null) {
                    if (controlIsValidGet) {
                        // Resolved from the root view's resources on each pass rather than cached.
                        controlIsValidColor = getRoot().getResources().getColor(R.color.primary);
                    }
                    else {
                        controlIsValidColor = getRoot().getResources().getColor(R.color.secondary_text);
                    }
                }

                // The handlers are only updated for bit 0x2 or 0x4. For example, flags 0x1 from an
                // isValid change give 0x1 & 0x6 = 0, so only the colour is redone.
                if ((dirtyFlags & 0x6L) != 0 && control != null) {
                    if (mGoBackHandler == null) {
                        mGoBackHandler = new ClickHandlerImpl();
                    }
                    controlGoBack = mGoBackHandler.setValue(control);
                    if (mDoneHandler == null) {
                        mDoneHandler = new ClickHandlerImpl1();
                    }
                    controlDone = mDoneHandler.setValue(control);
                }
        }
        // With flags 0x2 and a null control, both handlers are null here, so both views are given
        // null handlers.
        if ((dirtyFlags & 0x6L) != 0) {
            GlobalBindings.onClickFlatBind(this.backText, controlGoBack);
            GlobalBindings.onClickFlatBind(this.doneText, controlDone);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // When isValid or its value is null, the colour stays 0, which as an ARGB int is fully
            // transparent.
            this.doneText.setTextColor(controlIsValidColor);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler{
        private OrderStartTimeFixedDialog value;
        public ClickHandlerImpl setValue(OrderStartTimeFixedDialog value) {
            this.value = value;
            // Returns null for a null dialog so the view gets no handler; the stored value is
            // replaced in either case.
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
        private OrderStartTimeFixedDialog value;
        public ClickHandlerImpl1 setValue(OrderStartTimeFixedDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Bound to the done view; done() is called whatever isValid holds, since nothing here
            // checks it.
            value.done();
        }
    }
    public static DialogOrderStarttimeFixedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderStarttimeFixedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding it builds for that layout
        // id.
        return DataBindingUtil.<DialogOrderStarttimeFixedBinding>inflate(inflater, R.layout.dialog_order_starttime_fixed, root, attachToRoot, bindingComponent);
    }
    public static DialogOrderStarttimeFixedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderStarttimeFixedBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.dialog_order_starttime_fixed, null, false), bindingComponent);
    }
    public static DialogOrderStarttimeFixedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DialogOrderStarttimeFixedBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from dialog_order_starttime_fixed carries this tag; any other view
        // throws before a binding is built.
        if (!"layout/dialog_order_starttime_fixed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogOrderStarttimeFixedBinding(bindingComponent, view);
    }
}
