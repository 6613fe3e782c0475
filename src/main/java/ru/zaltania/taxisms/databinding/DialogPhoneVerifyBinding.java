/*
 * Connects the code-verification dialog layout to a UserPhoneVerifyDialog controller, whose code,
 * incorrectCode and isLoading observable fields drive the views. Setting the controller, or a
 * change in one of those fields, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * takes and clears the bits and updates only the affected views: incorrectCode swaps the hint for
 * the error text, isLoading swaps the content for the progress bar, and code fills the input,
 * whose edits go back through setCode. Back clicks reach goBack through a reused handler, and the
 * inflate and bind factories check the root tag before construction.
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

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.EditTextBinding;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Dialogs.UserPhoneVerifyDialog;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

public class DialogPhoneVerifyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Copied into a local at the start of each executeBindings pass, so one pass reads all fields
     * from a single controller.
     */
    private UserPhoneVerifyDialog mControl;
    /**
     * Both handler objects are created on the first rebind that has a controller and are then
     * reused, with setValue pointing them at the current controller.
     */
    private DialogPhoneVerifyBinding.SetStringImpl mSetStringImpl;
    private DialogPhoneVerifyBinding.ClickHandlerImpl mClickHandlerImpl;
    /**
     * Pending-change bits: 0x1 user, 0x2 incorrectCode, 0x4 isLoading, 0x8 code, 0x10 controller,
     * 0x20 full rebind; the constructor's invalidateAll replaces the -1 start value with 0x20.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final TextView backText;
    private final TextView codeHintText;
    private final TextView incorrectCodeText;
    private final LinearLayout contentLayout;
    private final MaterialProgressBar loadingProgress;
    /**
     * Despite its name, this input carries the verification code: bindGetter fills it from code,
     * and its setter sends edits to setCode.
     */
    public final EditText phoneInput;
    public DialogPhoneVerifyBinding(DataBindingComponent bindingComponent, View root) {
        // 4 observable slots indexed by local field id: 0 user, 1 incorrectCode, 2 isLoading, 3
        // code.
        super(bindingComponent, root, 4);
        // The array holds seven views: 0 root, 1 back text, 2 hint, 3 error text, 4 content, 5
        // input, 6 progress bar; their lookup tags are cleared once mapped.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backText = (TextView) bindings[1];
        this.backText.setTag(null);
        this.codeHintText = (TextView) bindings[2];
        this.codeHintText.setTag(null);
        this.incorrectCodeText = (TextView) bindings[3];
        this.incorrectCodeText.setTag(null);
        this.contentLayout = (LinearLayout) bindings[4];
        this.contentLayout.setTag(null);
        this.loadingProgress = (MaterialProgressBar) bindings[6];
        this.loadingProgress.setTag(null);
        this.phoneInput = (EditText) bindings[5];
        this.phoneInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone passes every mask in executeBindings (0x3e, 0x30, 0x32, 0x34, 0x38),
                // so assigning it forces a full refresh.
                mDirtyFlags = 0x20L;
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
            // Returns true for the two declared variable ids and false for any other id, so the
            // caller learns whether the value was taken.
            switch (variableId) {
                case BR.control:
                    setControl((UserPhoneVerifyDialog) variable);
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

    public void setControl(UserPhoneVerifyDialog Control) {
        this.mControl = Control;
        synchronized(this) {
            // Every view mask in executeBindings includes 0x10, so a new controller rebuilds the
            // handlers and re-reads all three observable fields.
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }
    public UserPhoneVerifyDialog getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((UserViewModel) object, fieldId);
            case 1 :
                return onChangeControlIncorrectCode((ObservableField) object, fieldId);
            case 2 :
                return onChangeControlIsLoading((ObservableField) object, fieldId);
            case 3 :
                return onChangeControlCode((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(UserViewModel User, int fieldId) {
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
     * Only BR._all, which ObservableField.set reports, marks the binding dirty; any other field id
     * returns false and requests nothing.
     */
    private boolean onChangeControlIncorrectCode(ObservableField<Boolean> ControlIncorrectCode, int fieldId) {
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
    private boolean onChangeControlIsLoading(ObservableField<Boolean> ControlIsLoading, int fieldId) {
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
    private boolean onChangeControlCode(ObservableField<String> ControlCode, int fieldId) {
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

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change during this pass sets new bits and
        // triggers another pass instead of being dropped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The visibility ints start at 0, which equals View.VISIBLE, and the handler, setter and
        // text start null.
        String controlCodeGet = null;
        int contentVisibility = 0;
        EditTextBinding.SetString controlSetCode = null;
        int codeHintVisibility = 0;
        Boolean controlIncorrectCodeGet = null;
        Boolean controlIsLoadingGet = null;
        ObservableField<Boolean> controlIncorrectCode = null;
        ObservableField<Boolean> controlIsLoading = null;
        int progressVisibility = 0;
        ObservableField<String> controlCode = null;
        UserPhoneVerifyDialog Control = mControl;
        GlobalBindings.ClickHandler controlGoBack = null;
        int incorrectCodeVisibility = 0;
        // 0x3e covers every bit except user, so a pass with only 0x1 set updates no view.
        if ((dirtyFlags & 0x3eL) != 0) {

            // Handlers are rebuilt only on a controller change or full rebind; with a null
            // controller the back text and input are bound with null.
            if ((dirtyFlags & 0x30L) != 0 && Control != null) {
                controlSetCode = (((mSetStringImpl == null) ? (mSetStringImpl = new SetStringImpl()) : mSetStringImpl).setValue(Control));
                controlGoBack = (((mClickHandlerImpl == null) ? (mClickHandlerImpl = new ClickHandlerImpl()) : mClickHandlerImpl).setValue(Control));
            }
            // 0x32 means incorrectCode, controller or full rebind. Example: a rejected code sets
            // incorrectCode to true, giving flag 0x2. Since 0x2 & 0x32 is nonzero, this block
            // hides the hint and shows the error, while 0x2 & 0x34 and 0x2 & 0x38 are 0, so the
            // loading views and input text are left alone.
            if ((dirtyFlags & 0x32L) != 0) {

                if (Control != null) {
                    controlIncorrectCode = Control.incorrectCode;
                }
                // Moves the slot-1 listener to the current field, or drops it when the field is
                // null, so a previous controller's field no longer triggers rebinds.
                updateRegistration(1, controlIncorrectCode);
                if (controlIncorrectCode != null) {
                    controlIncorrectCodeGet = controlIncorrectCode.get();
                }
                if((dirtyFlags & 0x32L) != 0 && controlIncorrectCodeGet != null) {
                    if(controlIncorrectCodeGet) {
                            dirtyFlags = dirtyFlags | 0x200L | 0x2000L;
                    }
                    else {
                            dirtyFlags = dirtyFlags | 0x100L | 0x1000L;
                    }
                }
                // If the field or its value is null, both ints stay 0 (View.VISIBLE), so the hint
                // and the error text are both shown.
                if (controlIncorrectCodeGet != null) {
                    // the hint and the error message replace each other
                    codeHintVisibility = controlIncorrectCodeGet ? View.GONE : View.VISIBLE;
                    incorrectCodeVisibility = controlIncorrectCodeGet ? View.VISIBLE : View.GONE;
                }
            }
            // 0x34 means isLoading, controller or full rebind; setting isLoading alone gives 0x4,
            // which also fails the 0x32 and 0x38 checks.
            if ((dirtyFlags & 0x34L) != 0) {

                if (Control != null) {
                    controlIsLoading = Control.isLoading;
                }
                updateRegistration(2, controlIsLoading);
                if (controlIsLoading != null) {
                    controlIsLoadingGet = controlIsLoading.get();
                }
                if((dirtyFlags & 0x34L) != 0 && controlIsLoadingGet != null) {
                    if(controlIsLoadingGet) {
                            dirtyFlags = dirtyFlags | 0x80L | 0x800L;
                    }
                    else {
                            dirtyFlags = dirtyFlags | 0x40L | 0x400L;
                    }
                }
                if (controlIsLoadingGet != null) {
                    // the content and the progress bar replace each other while loading
                    contentVisibility = controlIsLoadingGet ? View.INVISIBLE : View.VISIBLE;
                    progressVisibility = controlIsLoadingGet ? View.VISIBLE : View.INVISIBLE;
                }
            }
            // 0x38 means code, controller or full rebind.
            if ((dirtyFlags & 0x38L) != 0) {

                if (Control != null) {
                    controlCode = Control.code;
                }
                // Slot 3 follows the current code field, so each change to it sets 0x8 and
                // refreshes the input text.
                updateRegistration(3, controlCode);
                if (controlCode != null) {
                    controlCodeGet = controlCode.get();
                }
            }
        }
        // The back handler and the input setter are bound together, so both refer to the same
        // controller.
        if ((dirtyFlags & 0x30L) != 0) {
            GlobalBindings.onClickFlatBind(this.backText, controlGoBack);
            EditTextBinding.bindSetter(this.phoneInput, controlSetCode);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            codeHintText.setVisibility(codeHintVisibility);
            incorrectCodeText.setVisibility(incorrectCodeVisibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            contentLayout.setVisibility(contentVisibility);
            loadingProgress.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The value passed can be null when the controller or its code field is missing.
            EditTextBinding.bindGetter(this.phoneInput, controlCodeGet);
        }
    }
    /**
     * Overloads without a component fall back to DataBindingUtil's default component.
     */
    public static DialogPhoneVerifyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static DialogPhoneVerifyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogPhoneVerifyBinding>inflate(inflater, R.layout.dialog_phone_verify, root, attachToRoot, bindingComponent);
    }
    public static DialogPhoneVerifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static DialogPhoneVerifyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then goes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.dialog_phone_verify, null, false), bindingComponent);
    }
    public static DialogPhoneVerifyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static DialogPhoneVerifyBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag names the expected layout; any other view fails here instead of with a cast
        // error while mapping views.
        if (!"layout/dialog_phone_verify_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPhoneVerifyBinding(bindingComponent, view);
    }

    /**
     * Sends back clicks to goBack. setValue returns null for a null controller so no handler is
     * installed; onClick relies on value having been set.
     */
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler {
        private UserPhoneVerifyDialog value;

        public ClickHandlerImpl setValue(UserPhoneVerifyDialog value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick() {
            value.goBack();
        }
    }

    /**
     * Carries text typed into the input to setCode, the direction opposite to bindGetter, which
     * shows code in the input.
     */
    public static class SetStringImpl implements EditTextBinding.SetString {
        private UserPhoneVerifyDialog value;

        public SetStringImpl setValue(UserPhoneVerifyDialog value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void setString(String text) {
            value.setCode(text);
        }
    }
}
