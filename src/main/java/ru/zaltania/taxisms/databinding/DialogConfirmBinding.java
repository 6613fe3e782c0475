/*
 * Binds a ConfirmDialog to the six views of the dialog_confirm layout: a header block, a header
 * text, a message text and two clickable views. setControl and invalidateAll only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits, reads
 * header and message from the control, and writes text, visibility and click handlers into the
 * views. The two handler stubs are created once and pointed at the current control on each rebind,
 * and they forward clicks to dismiss or successClick. The static inflate and bind methods build an
 * instance from the layout; bind first checks the root view's tag.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;

public class DialogConfirmBinding extends android.databinding.ViewDataBinding {

    /**
     * Both are passed as null to mapBindings, so no included layouts or id-mapped views are looked
     * up; the six views are found only through their binding tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    // variables
    private ru.zaltania.taxisms.UI.Dialogs.ConfirmDialog mControl;
    /**
     * Created on the first rebind that has a control, then reused; setValue points it at whichever
     * control is current.
     */
    private ClickHandlerImpl mDismissHandler;
    private ClickHandlerImpl1 mSuccessHandler;

    /**
     * The 0 passed to super means no observable fields are tracked, which matches onFieldChange
     * always returning false; slot n of the mapped array becomes mboundViewN, and each tag is
     * cleared once the view is captured.
     */
    public DialogConfirmBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs; 0x2 is the full-refresh bit, and every section of
                // executeBindings tests mask 0x3, so this bit and the control bit 0x1 have the
                // same effect.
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
        boolean variableSet = true;
        switch(variableId) {
            case BR.control :
                setControl((ru.zaltania.taxisms.UI.Dialogs.ConfirmDialog) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The reference is stored before bit 0x1 is set, so the rebind reads the new control; a null
     * control is allowed and binds null texts and no click handlers.
     */
    public void setControl(ru.zaltania.taxisms.UI.Dialogs.ConfirmDialog Control) {
        this.mControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public ru.zaltania.taxisms.UI.Dialogs.ConfirmDialog getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are taken and cleared under the lock, so a setControl that arrives during
        // binding sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String controlMessage = null;
        java.lang.String controlMessageEmptyControlHeaderControlMessage = null;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler controlDismissHandler = null;
        java.lang.String controlHeader = null;
        int controlHeaderVisibility = 0;
        boolean controlMessageEmpty = false;
        boolean controlHeaderNotEmpty = false;
        boolean controlMessageNotEmpty = false;
        ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler controlSuccessHandler = null;
        ru.zaltania.taxisms.UI.Dialogs.ConfirmDialog control = mControl;

        // With a null control, header, message and both handlers stay null, and the IsNullOrEmpty
        // checks below then see null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (control != null) {
                    // read control::dismiss
                    if (mDismissHandler == null) {
                         mDismissHandler = new ClickHandlerImpl();
                    }
                    controlDismissHandler = mDismissHandler.setValue(control);
                    // read control.message
                    controlMessage = control.message;
                    // read control::successClick
                    if (mSuccessHandler == null) {
                         mSuccessHandler = new ClickHandlerImpl1();
                    }
                    controlSuccessHandler = mSuccessHandler.setValue(control);
                    // read control.header
                    controlHeader = control.header;
                }
                // read Utils.IsNullOrEmpty(control.message)
                controlMessageEmpty = Utils.IsNullOrEmpty(controlMessage);
                // read Utils.IsNullOrEmpty(control.header)
                boolean controlHeaderEmpty = Utils.IsNullOrEmpty(controlHeader);
            // The 0x4 to 0x80 bits only record branch choices in the local copy; of these, only
            // 0x8 is read afterwards, to decide whether controlMessageNotEmpty is computed.
            if((dirtyFlags & 0x3L) != 0) {
                if(controlMessageEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read !Utils.IsNullOrEmpty(control.header)
                controlHeaderNotEmpty = !controlHeaderEmpty;
            if((dirtyFlags & 0x3L) != 0) {
                if(controlHeaderNotEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // When the header is empty, 0x8 is not set and controlMessageNotEmpty keeps false, which
        // is harmless because the only reader of it requires a non-empty header.
        if ((dirtyFlags & 0x8L) != 0) {
                // read !Utils.IsNullOrEmpty(control.message)
                controlMessageNotEmpty = !controlMessageEmpty;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // read Utils.IsNullOrEmpty(control.message) ? control.header : control.message
                controlMessageEmptyControlHeaderControlMessage = controlMessageEmpty ? controlHeader : controlMessage;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // read !Utils.IsNullOrEmpty(control.header) ? !Utils.IsNullOrEmpty(control.message) : false
                boolean controlHeaderAndMessageNotEmpty = controlHeaderNotEmpty ? controlMessageNotEmpty : false;
            if((dirtyFlags & 0x3L) != 0) {
                if(controlHeaderAndMessageNotEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // the header block is shown only when both header and message are present
            controlHeaderVisibility = ((controlHeaderAndMessageNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // mboundView2 receives the header text even when its block is GONE; when there is no
        // control, both clickable views are given null handlers.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVisibility(controlHeaderVisibility);
            this.mboundView2.setText(controlHeader);
            this.mboundView3.setText(controlMessageEmptyControlHeaderControlMessage);
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView4, controlDismissHandler);
            ru.zaltania.taxisms.Bindings.GlobalBindings.onClickFlatBind(this.mboundView5, controlSuccessHandler);
        }
    }

    public static DialogConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (DialogConfirmBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_confirm, root, attachToRoot,
                bindingComponent);
    }

    public static DialogConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogConfirmBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and then goes through bind, so the tag check also
        // applies here.
        return bind(inflater.inflate(R.layout.dialog_confirm, null, false), bindingComponent);
    }

    public static DialogConfirmBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogConfirmBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of dialog_confirm carries this tag; any other view, including one whose tag is
        // null, throws RuntimeException.
        if (!"layout/dialog_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogConfirmBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class ClickHandlerImpl implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Dialogs.ConfirmDialog value;
        /**
         * It returns null for a null dialog, so a view is handed no handler rather than a stub
         * whose onClick would dereference null.
         */
        public ClickHandlerImpl setValue(ru.zaltania.taxisms.UI.Dialogs.ConfirmDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            // The stub is only handed out after setValue received a non-null dialog, so value is
            // set when a click arrives.
            this.value.dismiss();
        }
    }
    public static class ClickHandlerImpl1 implements ru.zaltania.taxisms.Bindings.GlobalBindings.ClickHandler{
        private ru.zaltania.taxisms.UI.Dialogs.ConfirmDialog value;
        public ClickHandlerImpl1 setValue(ru.zaltania.taxisms.UI.Dialogs.ConfirmDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick() {
            this.value.successClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
