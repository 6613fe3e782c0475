package ru.zaltania.taxisms.UI.Dialogs;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.databinding.DialogInfoBinding;

/**
 * Base for ConfirmDialog; message and header are public so the layout binding can read them.
 */
public class InfoDialog  extends BaseDialog {

    private DialogInfoBinding binding;
    private View view;

    public String message;
    public String header;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();

        // With no arguments, values assigned directly to the fields before showing are kept.
        if (bundle != null) {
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

        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // a container.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.dialog_info, null, false);
        this.binding.setControl(this);

        this.view = this.binding.getRoot();
        return this.view;
    }

}
