/*
 * Shows a confirmation dialog bound to its own dialog_confirm layout, with the message and header
 * inherited from InfoDialog and read from the "message" and "header" fragment arguments. When the
 * layout calls successClick, the optional onSuccess handler runs and then the dialog dismisses
 * itself.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.zaltania.taxisms.Core.VoidHandler;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.databinding.DialogConfirmBinding;

public class ConfirmDialog extends InfoDialog {

    /**
     * Set by the caller before showing. When it is null, confirming only closes the dialog.
     */
    public VoidHandler onSuccess;

    private DialogConfirmBinding binding;
    private View view;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This also runs InfoDialog's creation, which reads the same arguments and builds
        // InfoDialog's own view. That return value is dropped, and only this class's view is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Arguments overwrite the public fields on every view creation, and a missing key sets
            // the field to null. Values assigned directly to the fields survive only when there is
            // no arguments bundle.
            this.message = bundle.getString("message");
            this.header = bundle.getString("header");
        }

        // The view is built once per instance and reused on later calls: a dialog shown again
        // takes it from the earlier one's window and binds the current message and header.
        if (this.view != null) {
            if (this.view.getParent() != null)
                ((ViewGroup) this.view.getParent()).removeView(this.view);
            this.binding.invalidateAll();
            return this.view;
        }

        this.binding = DataBindingUtil.inflate(inflater, R.layout.dialog_confirm, container, false);
        this.binding.setControl(this);

        this.view = this.binding.getRoot();

        return this.view;
    }

    public void successClick() {
        // The handler is read once, so the null check and the call use the same reference.
        VoidHandler handler = this.onSuccess;

        if (handler != null)
            handler.onEvent();

        // The dismiss callback is set to null before dismiss() runs, so the value passed to
        // setOnDismiss is null when the dialog closes.
        this.setOnDismiss(null);
        this.dismiss();
    }
}
