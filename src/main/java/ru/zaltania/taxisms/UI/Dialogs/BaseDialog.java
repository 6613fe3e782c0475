package ru.zaltania.taxisms.UI.Dialogs;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import ru.zaltania.taxisms.Core.VoidHandler;

/**
 * Base of the app's dialogs; DialogManager shows them under the tag "dialog". Subclasses may also
 * be placed in a container as plain fragments, and then getDialog() is null.
 */
public class BaseDialog extends DialogFragment {
    //region Fields
    protected boolean isActive = false;

    private VoidHandler onDismiss;
    //endregion

    /**
     * The handler runs once the dialog is dismissed, whichever way it is closed; null removes it.
     */
    public void setOnDismiss(VoidHandler onDismiss) {
        this.onDismiss = onDismiss;
    }

    public void goBack() {
        dismiss();
    }

    //region Overrides
    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        VoidHandler handler = this.onDismiss;
        if (handler != null)
            handler.onEvent();
    }
    //endregion
}
