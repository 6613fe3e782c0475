/*
 * Shows an error dialog whose layout binds to this object's message. The message comes from the
 * "message" fragment argument, and the errorMessage string resource is used when that text is null
 * or empty.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.databinding.DialogErrorBinding;

public class ErrorDialog extends BaseDialog {
    private DialogErrorBinding binding;
    private View view;

    /**
     * Can be assigned directly when no arguments bundle is supplied. A bundle without "message"
     * resets it to null, and the default text then replaces it.
     */
    public String message;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null)
            this.message = bundle.getString("message");

        // The default is applied after the arguments are read, so an empty "message" argument also
        // shows the errorMessage resource.
        if (Utils.IsNullOrEmpty(message))
            message = getString(R.string.errorMessage);

        // The view is built once per instance and reused on later calls: a dialog shown again
        // takes it from the earlier one's window and binds the current message.
        if (this.view != null) {
            if (this.view.getParent() != null)
                ((ViewGroup) this.view.getParent()).removeView(this.view);
            this.binding.invalidateAll();
            return this.view;
        }

        this.binding = DataBindingUtil.inflate(inflater, R.layout.dialog_error, container, false);
        this.binding.setControl(this);

        this.view = this.binding.getRoot();

        return this.view;
    }
}
