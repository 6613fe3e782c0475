/*
 * Shows an InfoDialog's header and message and lets one view dismiss the dialog. setControl and
 * invalidateAll only mark dirty bits and request a rebind. executeBindings later takes and clears
 * those bits under the lock, works out the texts and the visibility of the header block, and
 * pushes them into the views. One ClickHandlerImpl is kept across passes and pointed at the
 * current dialog each time. The static inflate and bind methods build an instance from the
 * dialog_info layout, and bind checks the root's tag first.
 */
package ru.zaltania.taxisms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Dialogs.InfoDialog;

public class DialogInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
 
    /**
     * Bit 0x1 marks a new control and 0x2 a full rebind; starting at -1 sets every bit, so
     * hasPendingBindings reports true until the first executeBindings pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @Nullable
    private InfoDialog mControl;
    @Nullable
    private ClickHandlerImpl mClickHandler;
 
    public DialogInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root,0);
        // The five views come back in the order the layout numbers them, and the casts below rely
        // on that order: index 1 is the header container and indexes 2 to 4 are the header, body
        // and click views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Forces a first pass, so with no control yet the texts are set to null and the click view
        // gets a null handler.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of OR-ing, but 0x2 lies inside the 0x3 mask that
                // executeBindings tests, so every branch there still runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.control gives false, so the caller can tell the variable does not
        // belong to this layout; a value of the wrong type fails in the cast.
        boolean variableSet = true;
        switch (variableId) {
            case BR.control :
                setControl((InfoDialog) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setControl(@Nullable InfoDialog Control) {
        this.mControl = Control;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    @Nullable
    public InfoDialog getControl() {
        return mControl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered here, so only setControl and invalidateAll can cause a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a change that arrives while
            // binding runs sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean messageEmpty = false;
        boolean headerNotEmpty = false;
        GlobalBindings.ClickHandler controlClickHandler = null;
        boolean messageNotEmpty = false;
        java.lang.String messageOrHeader = null;
        java.lang.String controlMessage = null;
        java.lang.String controlHeader = null;
        InfoDialog control = mControl;
        int infoVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null control the handler, message and header all stay null.
                if (control != null) {
                    ClickHandlerImpl handler;
                    if (mClickHandler == null) {
                        handler = new ClickHandlerImpl();
                        mClickHandler = handler;
                    }
                    else {
                        handler = mClickHandler;
                    }
                    controlClickHandler = handler.setValue(control);
                    controlMessage = control.message;
                    controlHeader = control.header;
                }

                messageEmpty = Utils.IsNullOrEmpty(controlMessage);
                boolean headerEmpty = Utils.IsNullOrEmpty(controlHeader);

            if((dirtyFlags & 0x3L) != 0) {
                if(messageEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                headerNotEmpty = !headerEmpty;

            if((dirtyFlags & 0x3L) != 0) {
                if(headerNotEmpty) {
                        // Bit 0x8 records a non-empty header and is the only gate for computing
                        // messageNotEmpty below.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }

        if ((dirtyFlags & 0x8L) != 0) {
                // When the header is empty this stays false, and that does no harm because
                // showHeader ignores it in that case.
                messageNotEmpty = !messageEmpty;
        }

        if ((dirtyFlags & 0x3L) != 0) {
                // an empty message falls back to the header
                messageOrHeader = messageEmpty ? controlHeader : controlMessage;
        }

        if ((dirtyFlags & 0x3L) != 0) {
                // the header block is shown only when both header and message are present
                boolean showHeader = headerNotEmpty ? messageNotEmpty : false;

            if((dirtyFlags & 0x3L) != 0) {
                if(showHeader) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // For example, header "A" with message "B" gives VISIBLE and body "B", while
                // header "A" with an empty message gives GONE and body "A".
                infoVisibility = showHeader ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVisibility(infoVisibility);
            this.mboundView2.setText(controlHeader);
            this.mboundView3.setText(messageOrHeader);
            // controlClickHandler is null when there is no control.
            GlobalBindings.onClickFlatBind(this.mboundView4, controlClickHandler);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandlerImpl implements GlobalBindings.ClickHandler{
        private InfoDialog value;
        public ClickHandlerImpl setValue(InfoDialog value) {
            this.value = value;
            // A null dialog yields a null handler, so the binding hands the click view nothing
            // rather than this object.
            return value == null ? null : this;
        }

        @Override
        public void onClick() {
            value . dismiss();
        }
    }
    @NonNull
    public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // This is the path for inflating into a parent; the two shorter overloads use the default
        // component.
        return DataBindingUtil.<DialogInfoBinding>inflate(inflater, R.layout.dialog_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then goes through bind so the tag check applies.
        return bind(inflater.inflate(R.layout.dialog_info, null, false), bindingComponent);
    }
    @NonNull
    public static DialogInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the dialog_info layout's tag, so a view from another layout is
        // rejected with an exception.
        if (!"layout/dialog_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogInfoBinding(bindingComponent, view);
    }
}
