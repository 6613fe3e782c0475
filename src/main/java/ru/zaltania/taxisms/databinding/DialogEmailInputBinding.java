/*
 * Binds a UserEmailDialog to the dialog_email_input layout: two clickable text views forward to
 * goBack and goForward, and an EditText shows the email and reports edits back through setEmail.
 * The colour of the forward view follows a validity flag. Besides setControl and invalidateAll,
 * the binding observes the control's isValid and email ObservableFields as local fields 0 and 1.
 * Their change callbacks set their own dirty bits, so executeBindings refreshes only the views
 * that depend on the changed value. Each pass takes and clears the bits, re-reads the observables,
 * re-registers them for the current control, and then writes colour, text and handlers.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.EditTextBinding;
import ru.zaltania.taxisms.R;

public class DialogEmailInputBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.EditText phoneInput;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView3;
    // variables
    private ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog mControl;
    /**
     * The three stubs are created lazily in executeBindings and reused, being pointed at the
     * current control on each pass.
     */
    private SetStringImpl mSetEmailHandler;
    private ClickHandlerImpl mGoForwardHandler;
    private ClickHandlerImpl1 mGoBackHandler;

    public DialogEmailInputBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 declares two observable local fields: index 0 for isValid and index 1 for email,
        // matching the updateRegistration calls and the onFieldChange switch.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.phoneInput = (android.widget.EditText) bindings[2];
        this.phoneInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means refresh everything; it is inside all three masks (0xd, 0xe, 0xc),
                // so every section of executeBindings runs.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        switch(variableId) {
            case BR.control :
                setControl((ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setControl(ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog Control) {
        this.mControl = Control;
        synchronized(this) {
            // Bit 0x4 is also in all three masks, since a new control changes the observables, the
            // colour, the email text and the handlers.
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog getControl() {
        return mControl;
    }

    /**
     * Only BR._all is handled; it sets 0x1, which is in mask 0xd, so only the validity colour is
     * recomputed, and any other property id is ignored and returns false.
     */
    private boolean onIsValidChanged(ObservableField<Boolean> IsValidField, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x2, which only mask 0xe contains, so an email change rewrites the EditText text
     * without touching handlers or colour.
     */
    private boolean onEmailChanged(ObservableField<String> EmailField, int fieldId) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that was given to updateRegistration, so 0 routes to the
        // isValid handler and 1 to the email handler; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onIsValidChanged((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onEmailChanged((ObservableField<String>) object, fieldId);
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
        android.databinding.ObservableField<java.lang.Boolean> controlIsValid = null;
        java.lang.Boolean controlIsValidGet = null;
        int controlIsValidColor = 0;
        android.databinding.ObservableField<java.lang.String> controlEmail = null;
        java.lang.String controlEmailGet = null;
        ru.zaltania.taxisms.Bindings.EditTextBinding.SetString controlSetEmailHandler = null;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler controlGoForwardHandler = null;
        ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog control = mControl;
        boolean controlIsValidGetBoolean = false;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler controlGoBackHandler = null;

        // 0xf covers all four bits; if none is set, no views are written.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {
                    if (control != null) {
                        // read control.isValid
                        controlIsValid = control.isValid;
                    }
                    // This re-points local field 0 at the current control's isValid, so later
                    // changes to it reach onIsValidChanged; when the control is null, null is
                    // registered.
                    updateRegistration(0, controlIsValid);


                    if (controlIsValid != null) {
                        // read control.isValid.get()
                        controlIsValidGet = controlIsValid.get();
                    }
                    // A null Boolean, or a null field or control, counts as false.
                    controlIsValidGetBoolean = controlIsValidGet != null && controlIsValidGet;
                if((dirtyFlags & 0xdL) != 0) {
                    if(controlIsValidGetBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // The colour is only resolved when get() returned non-null; otherwise
                // controlIsValidColor stays 0 and 0 is passed to setTextColor.
                if (controlIsValidGet != null) {
                    // read control.isValid.get() ? @color/primary : @color/secondary_text
                    controlIsValidColor = ((controlIsValidGetBoolean) ? (getRoot().getResources().getColor(R.color.primary)) : (getRoot().getResources().getColor(R.color.secondary_text)));
                }
            }
            // Mask 0xe: an email change, a new control or a full refresh.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (control != null) {
                        // read control.email
                        controlEmail = control.email;
                    }
                    // Keeps local field 1 on the current control's email, so that field's change
                    // notifications set bit 0x2.
                    updateRegistration(1, controlEmail);


                    if (controlEmail != null) {
                        // read control.email.get()
                        controlEmailGet = controlEmail.get();
                    }
            }
            // Mask 0xc: the handlers depend only on which control is bound, so isValid or email
            // changes skip this part.
            if ((dirtyFlags & 0xcL) != 0) {



                    if (control != null) {
                        // read control::setEmail
                        if (mSetEmailHandler == null) {
                             mSetEmailHandler = new SetStringImpl();
                        }
                        controlSetEmailHandler = mSetEmailHandler.setValue(control);
                        // read control::goForward
                        if (mGoForwardHandler == null) {
                             mGoForwardHandler = new ClickHandlerImpl();
                        }
                        controlGoForwardHandler = mGoForwardHandler.setValue(control);
                        // read control::goBack
                        if (mGoBackHandler == null) {
                             mGoBackHandler = new ClickHandlerImpl1();
                        }
                        controlGoBackHandler = mGoBackHandler.setValue(control);
                    }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView1, controlGoBackHandler);
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView3, controlGoForwardHandler);
                // The EditText gets the setEmail stub, or null when there is no control, through
                // EditTextBinding.bindSetter.
                EditTextBinding.bindSetter(this.phoneInput, controlSetEmailHandler);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView3.setTextColor(controlIsValidColor);
        }
        if ((dirtyFlags & 0xeL) != 0) {
                // This runs on email changes as well as on a new control, passing the current
                // string, or null, to EditTextBinding.bindGetter.
                EditTextBinding.bindGetter(this.phoneInput, controlEmailGet);
        }
    }

    public static DialogEmailInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogEmailInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (DialogEmailInputBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_email_input, root,
                attachToRoot, bindingComponent);
    }

    public static DialogEmailInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogEmailInputBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated without a parent and then checked by bind.
        return bind(inflater.inflate(R.layout.dialog_email_input, null, false), bindingComponent);
    }

    public static DialogEmailInputBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogEmailInputBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of dialog_email_input carries this tag; any other view throws
        // RuntimeException.
        if (!"layout/dialog_email_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogEmailInputBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class SetStringImpl implements ru.zaltania.taxisms.Bindings.EditTextBinding.SetString{
        private ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog value;
        /**
         * It returns null for a null dialog, so no stub that would call into null is handed to the
         * EditText.
         */
        public SetStringImpl setValue(ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void setString(java.lang.String arg0) {
            this.value.setEmail(arg0);
        }
    }
    public static class ClickHandlerImpl implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog value;
        public ClickHandlerImpl setValue(ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            this.value.goForward();
        }
    }
    public static class ClickHandlerImpl1 implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog value;
        public ClickHandlerImpl1 setValue(ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            this.value.goBack();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
