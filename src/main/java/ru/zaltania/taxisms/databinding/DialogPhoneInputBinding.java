/*
 * Connects the phone-entry dialog layout to a UserPhoneInputDialog controller. The constructor
 * maps four views. Setting the controller, or a change in its isValid or phone observable fields,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those
 * bits under the lock and refreshes only the views those bits affect: the back and forward click
 * handlers and the text setter when the controller changes, the forward text color from isValid,
 * and the input text from phone. Clicks and typed text go back to the controller through the
 * nested handler classes, and the inflate and bind factories check the root view's tag before
 * constructing.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.EditTextBinding;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Dialogs.UserPhoneInputDialog;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

public class DialogPhoneInputBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private final TextView backText;
    private final TextView forwardText;
    public final EditText phoneInput;
    /**
     * Read once into a local at the start of each executeBindings pass, so one pass works against
     * a single controller even if setControl runs meanwhile.
     */
    private UserPhoneInputDialog mControl;
    /**
     * Handler objects are created on the first rebind that has a controller and are reused
     * afterwards, with setValue pointing them at the current controller.
     */
    private DialogPhoneInputBinding.SetStringImpl mSetStringImpl;
    private DialogPhoneInputBinding.ClickHandlerImpl mClickHandlerImpl;
    private DialogPhoneInputBinding.ClickHandlerImpl1 mClickHandlerImpl1;

    /**
     * Pending-change bits: 0x1 isValid, 0x2 user, 0x4 phone, 0x8 controller, 0x10 full rebind; the
     * -1 start value is replaced by 0x10 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public DialogPhoneInputBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable slots that updateRegistration and onFieldChange address by
        // local field id; here slot 0 holds isValid and slot 2 holds phone.
        super(bindingComponent, root, 3);
        // The array holds 4 views: index 0 is the root, 1 the back text, 2 the phone input, 3 the
        // forward text; the tags used to find them are cleared once mapped.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backText = (TextView) bindings[1];
        this.backText.setTag(null);
        this.forwardText = (TextView) bindings[3];
        this.forwardText.setTag(null);
        this.phoneInput = (EditText) bindings[2];
        this.phoneInput.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can retrieve it from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x10 alone passes every mask in executeBindings
                // (0x1d, 0x19, 0x18, 0x1c), so earlier bits add nothing.
                mDirtyFlags = 0x10L;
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
            // Returns true for the two variable ids this layout declares and false for any other
            // id, so the caller can tell whether the value was taken.
            switch (variableId) {
                case BR.control:
                    setControl((UserPhoneInputDialog) variable);
                    break;
                case BR.user:
                    // the user variable is accepted but not stored
                    break;
                default:
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setUser(UserViewModel User) {
    }
    public UserViewModel getUser() {
        return null;
    }

    /**
     * The 0x8 bit is part of every mask in executeBindings, so a new controller rebuilds the
     * handlers and re-reads both observable fields from it.
     */
    public void setControl(UserPhoneInputDialog Control) {
        this.mControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    public UserPhoneInputDialog getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeControlIsValid((ObservableField) object, fieldId);
            case 1 :
                return onChangeUser((UserViewModel) object, fieldId);
            case 2 :
                return onChangeControlPhone((ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all, which ObservableField.set reports) marks the binding
     * dirty; any other field id returns false.
     */
    private boolean onChangeControlIsValid(ObservableField<Boolean> ControlIsValid, int fieldId) {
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
    private boolean onChangeUser(UserViewModel User, int fieldId) {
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
    private boolean onChangeControlPhone(ObservableField<String> ControlPhone, int fieldId) {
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

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Everything starts null or 0, so without a controller the views receive null handlers, a
        // null text and color 0.
        ObservableField<Boolean> controlIsValid = null;
        Boolean controlIsValidGet = null;
        String controlPhoneGet = null;
        EditTextBinding.SetString controlSetPhone = null;
        GlobalBindings.ClickHandler controlGoForward = null;
        UserPhoneInputDialog Control = mControl;
        GlobalBindings.ClickHandler controlGoBack = null;
        int controlIsValidColor = 0;
        ObservableField<String> controlPhone = null;
        // 0x1d is the union of the three masks checked inside, so the block is skipped when none
        // of their bits is set.
        if ((dirtyFlags & 0x1dL) != 0) {
                // 0x19 means isValid, controller or full rebind. Example: input that makes isValid
                // true sets only 0x1, so this branch re-reads it and picks the primary color,
                // while 0x1 & 0x18 is 0 and the handlers are not rebuilt.
                if ((dirtyFlags & 0x19L) != 0) {
                    if (Control != null) {
                        controlIsValid = Control.isValid;
                    }
                    // Re-registering slot 0 moves the change listener to the current field, or
                    // drops it when the field is null, so a previous controller's field stops
                    // marking this binding dirty.
                    updateRegistration(0, controlIsValid);
                    if (controlIsValid != null) {
                        controlIsValidGet = controlIsValid.get();
                    }
                    if((dirtyFlags & 0x19L) != 0 && controlIsValidGet != null) {
                        if(controlIsValidGet) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    // When isValid or its value is null the color stays 0, which as an ARGB int is
                    // fully transparent.
                    if (controlIsValidGet != null) {
                        // highlight the forward button once the phone is valid
                        if (controlIsValidGet) {
                            controlIsValidColor = getRoot().getResources().getColor(R.color.primary);
                        }
                        else {
                            controlIsValidColor = getRoot().getResources().getColor(R.color.secondary_text);
                        }
                    }
                }
                // With a null controller the three locals stay null, and the back button, forward
                // button and input are bound with null.
                if ((dirtyFlags & 0x18L) != 0 && Control != null) {
                    controlSetPhone = (((mSetStringImpl == null) ? (mSetStringImpl = new SetStringImpl()) : mSetStringImpl).setValue(Control));
                    controlGoForward = (((mClickHandlerImpl == null) ? (mClickHandlerImpl = new ClickHandlerImpl()) : mClickHandlerImpl).setValue(Control));
                    controlGoBack = (((mClickHandlerImpl1 == null) ? (mClickHandlerImpl1 = new ClickHandlerImpl1()) : mClickHandlerImpl1).setValue(Control));
                }
                // 0x1c means phone, controller or full rebind.
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (Control != null) {
                        controlPhone = Control.phone;
                    }
                    updateRegistration(2, controlPhone);
                    if (controlPhone != null) {
                        controlPhoneGet = controlPhone.get();
                    }
                }
        }
        // The setter and both click handlers are bound together, so the input and both buttons
        // refer to the same controller.
        if ((dirtyFlags & 0x18L) != 0) {
            GlobalBindings.onClickFlatBind(this.backText, controlGoBack);
            GlobalBindings.onClickFlatBind(this.forwardText, controlGoForward);
            EditTextBinding.bindSetter(this.phoneInput, controlSetPhone);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            forwardText.setTextColor(controlIsValidColor);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The value passed here can be null when the controller or its phone field is missing.
            EditTextBinding.bindGetter(this.phoneInput, controlPhoneGet);
        }
    }
    /**
     * Overloads without a component use DataBindingUtil's default component.
     */
    public static DialogPhoneInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static DialogPhoneInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogPhoneInputBinding>inflate(inflater, R.layout.dialog_phone_input, root, attachToRoot, bindingComponent);
    }
    public static DialogPhoneInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static DialogPhoneInputBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then goes through bind so the tag check applies.
        return bind(inflater.inflate(R.layout.dialog_phone_input, null, false), bindingComponent);
    }
    public static DialogPhoneInputBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DialogPhoneInputBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag names the expected layout; a view from another layout fails here instead of with
        // a cast error in the constructor.
        if (!"layout/dialog_phone_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPhoneInputBinding(bindingComponent, view);
    }

    /**
     * Sends back clicks to the controller. setValue returns null for a null controller, so the
     * view gets no handler; onClick relies on value having been set.
     */
    public static class ClickHandlerImpl1 implements GlobalBindings.ClickHandler {
        private UserPhoneInputDialog value;

        public ClickHandlerImpl1 setValue(UserPhoneInputDialog value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick() {
            value.goBack();
        }
    }

    /**
     * Sends forward clicks to goForward; like the other handlers, setValue returns null rather
     * than itself when given no controller.
     */
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler {
        private UserPhoneInputDialog value;

        public ClickHandlerImpl setValue(UserPhoneInputDialog value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick() {
            value.goForward();
        }
    }

    /**
     * Carries edits from the input to setPhone, the opposite direction to bindGetter, which fills
     * the input from phone.
     */
    public static class SetStringImpl implements EditTextBinding.SetString {
        private UserPhoneInputDialog value;

        public SetStringImpl setValue(UserPhoneInputDialog value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void setString(String text) {
            value.setPhone(text);
        }
    }
}
