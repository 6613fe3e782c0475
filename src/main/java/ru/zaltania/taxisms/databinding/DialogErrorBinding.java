/*
 * Binds an ErrorDialog to the dialog_error layout, putting its message into one text view and a
 * dismiss handler on another. setControl sets bit 0x1 and invalidateAll sets bit 0x2, and both
 * request a rebind. executeBindings then takes and clears the bits and, if either bit was set,
 * rewrites both views from the current control. No observable fields are tracked, so a later
 * change to the control's message is shown only after setControl or invalidateAll.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.R;

public class DialogErrorBinding extends android.databinding.ViewDataBinding {

    /**
     * Passed as null to mapBindings, so the three views are found only through their binding tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    // variables
    private ru.zaltania.taxisms.UI.Dialogs.ErrorDialog mControl;
    private ClickHandlerImpl mDismissHandler;

    public DialogErrorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable local fields, which is why onFieldChange returns false; slots
        // 0 to 2 become mboundView0 to mboundView2.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns 0x2, discarding earlier bits; since the only mask used is 0x3, it
                // has the same effect as setControl.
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
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.control is handled, and a value of another type throws ClassCastException; other
        // ids return false.
        boolean variableSet = true;
        switch(variableId) {
            case BR.control :
                setControl((ru.zaltania.taxisms.UI.Dialogs.ErrorDialog) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setControl(ru.zaltania.taxisms.UI.Dialogs.ErrorDialog Control) {
        // A null control is accepted; the next pass then sets null text and no click handler.
        this.mControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public ru.zaltania.taxisms.UI.Dialogs.ErrorDialog getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setControl made during binding
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String controlMessage = null;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler controlDismissHandler = null;
        ru.zaltania.taxisms.UI.Dialogs.ErrorDialog control = mControl;

        if ((dirtyFlags & 0x3L) != 0) {



                // Both the message and the handler stay null unless a control is bound.
                if (control != null) {
                    // read control::dismiss
                    if (mDismissHandler == null) {
                         mDismissHandler = new ClickHandlerImpl();
                    }
                    controlDismissHandler = mDismissHandler.setValue(control);
                    // read control.message
                    controlMessage = control.message;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The message is read once per pass from the plain field, so changes to it are not
            // observed.
            this.mboundView1.setText(controlMessage);
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView2, controlDismissHandler);
        }
    }

    public static DialogErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogErrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (DialogErrorBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_error, root, attachToRoot,
                bindingComponent);
    }

    public static DialogErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogErrorBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_error, null, false), bindingComponent);
    }

    public static DialogErrorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogErrorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view other than the root of dialog_error, including one with a null tag, throws
        // RuntimeException.
        if (!"layout/dialog_error_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogErrorBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class ClickHandlerImpl implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Dialogs.ErrorDialog value;
        /**
         * Returning null for a null dialog keeps the view from receiving a stub that would
         * dereference null on click.
         */
        public ClickHandlerImpl setValue(ru.zaltania.taxisms.UI.Dialogs.ErrorDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // Reached only through a stub handed out after a non-null setValue.
            this.value.dismiss();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
