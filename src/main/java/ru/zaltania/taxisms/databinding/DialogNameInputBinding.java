/*
 * Connects a UserNameDialog to a layout with a back view, an EditText and a forward view. The
 * EditText shows the dialog's observable name, and each edit goes back through a SetStringImpl to
 * setName. The two views call goBack and goForward. A change to the name field sets bit 0x1,
 * setControl sets 0x2 and invalidateAll sets 0x4. executeBindings always re-registers and re-reads
 * the field, but it only rebuilds and rebinds the three listeners when the control changed or
 * everything was invalidated.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.EditTextBinding;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Dialogs.UserNameDialog;

public class DialogNameInputBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
 
    /**
     * Public so that callers can reach the EditText directly; it is view index 2 in the layout.
     */
    @NonNull
    public final EditText phoneInput;
    /**
     * Bit 0x1 marks a name change, 0x2 a new control and 0x4 a full rebind; -1 keeps bindings
     * pending until the first pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView3;
    @Nullable
    private UserNameDialog mControl;
    @Nullable
    private ClickHandlerImpl mForwardHandler;
    @Nullable
    private ClickHandlerImpl1 mBackHandler;
    @Nullable
    private SetStringImpl mNameSetter;
 
    public DialogNameInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observed-field slot, and it matches the single slot 0
        // that updateRegistration uses.
        super(bindingComponent, root,1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.phoneInput = (EditText) bindings[2];
        this.phoneInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 still falls inside both the 0x6 and 0x7 masks, so a full rebind
                // refreshes the listeners and the text.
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
            case BR.control :
                setControl((UserNameDialog) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setControl(@Nullable UserNameDialog Control) {
        this.mControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    @Nullable
    public UserNameDialog getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot in use and always holds the control's name field, which
                // makes the cast hold.
                return onChangeNameControl((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNameControl(ObservableField<java.lang.String> NameControl, int fieldId) {
        switch (fieldId) {
            // Only the whole-object notification marks the text dirty; any other field id returns
            // false and causes no rebind.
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
            mDirtyFlags = 0;
        }
        GlobalBindings.ClickHandler controlForwardClickHandler = null;
        GlobalBindings.ClickHandler controlBackClickHandler = null;
        ObservableField<java.lang.String> controlNameControl = null;
        java.lang.String controlNameControlGet = null;
        EditTextBinding.SetString controlNameSetter = null;
        UserNameDialog control = mControl;
        // Mask 0x7 covers all three causes, so the name value is re-read whatever triggered the
        // pass.
        if ((dirtyFlags & 0x7L) != 0) {

                if (control != null) {
                    controlNameControl = control.name;
                }
                // This moves the slot-0 listener from any earlier field to the current control's
                // field, or drops it when there is none, so a replaced dialog's field stops
                // triggering rebinds.
                updateRegistration(0, controlNameControl);

                if (controlNameControl != null) {
                    controlNameControlGet = controlNameControl.get();
                }

                // A pass caused only by bit 0x1, such as a name change, skips this block, so the
                // existing listeners are kept and only the text is rebound.
                if ((dirtyFlags & 0x6L) != 0 && control != null) {
                    SetStringImpl nameSetter;
                    if (mNameSetter == null) {
                        nameSetter = new SetStringImpl();
                        mNameSetter = nameSetter;
                    }
                    else {
                        nameSetter = mNameSetter;
                    }
                    controlNameSetter = nameSetter.setValue(control);

                    ClickHandlerImpl forwardHandler;
                    if (mForwardHandler == null) {
                        forwardHandler = new ClickHandlerImpl();
                        mForwardHandler = forwardHandler;
                    }
                    else {
                        forwardHandler = mForwardHandler;
                    }
                    controlForwardClickHandler = forwardHandler.setValue(control);

                    ClickHandlerImpl1 backHandler;
                    if (mBackHandler == null) {
                        backHandler = new ClickHandlerImpl1();
                        mBackHandler = backHandler;
                    }
                    else {
                        backHandler = mBackHandler;
                    }
                    controlBackClickHandler = backHandler.setValue(control);
                }
        }
        // These calls are under the same 0x6 mask, so the listeners set up above are bound only
        // when they were rebuilt; all of them are null when there is no control.
        if ((dirtyFlags & 0x6L) != 0) {
            GlobalBindings.onClickFlatBind(this.mboundView1, controlBackClickHandler);
            GlobalBindings.onClickFlatBind(this.mboundView3, controlForwardClickHandler);
            // The setter gives the EditText a way to report typed text back to the dialog.
            EditTextBinding.bindSetter(this.phoneInput, controlNameSetter);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The current name value is pushed into the EditText on every pass, including after a
            // field change alone.
            EditTextBinding.bindGetter(this.phoneInput, controlNameControlGet);
        }
    }
    // Listener Stub Implementations
    public static class SetStringImpl implements EditTextBinding.SetString{
        private UserNameDialog value;
        public SetStringImpl setValue(UserNameDialog value) {
            this.value = value;
            // Returns null for a null dialog, so the EditText gets no setter.
            return value == null ? null : this;
        }

        @Override
        public void setString(java.lang.String TextString) {
            // Each string reported by the EditText is passed to the dialog's setName.
            value . setName(TextString);
        }
    }
    public static class ClickHandlerImpl1 implements GlobalBindings.ClickHandler{
        private UserNameDialog value;
        public ClickHandlerImpl1 setValue(UserNameDialog value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick() {
            // The back view's click calls goBack on the dialog this handler was last set to.
            value . goBack();
        }
    }
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler{
        private UserNameDialog value;
        public ClickHandlerImpl setValue(UserNameDialog value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick() {
            // The forward view's click calls goForward on the dialog this handler was last set to.
            value . goForward();
        }
    }
    @NonNull
    public static DialogNameInputBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogNameInputBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates R.layout.dialog_name_input into the given parent, attaching it only if
        // attachToRoot is true.
        return DataBindingUtil.<DialogNameInputBinding>inflate(inflater, R.layout.dialog_name_input, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogNameInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogNameInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes the view through bind so the tag check still runs.
        return bind(inflater.inflate(R.layout.dialog_name_input, null, false), bindingComponent);
    }
    @NonNull
    public static DialogNameInputBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogNameInputBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root that lacks the dialog_name_input layout's tag throws, so this binding is never
        // attached to another layout.
        if (!"layout/dialog_name_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogNameInputBinding(bindingComponent, view);
    }
}
