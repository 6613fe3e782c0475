/*
 * Shows a progress dialog that Back and outside touches cannot close: showLoading builds it,
 * passes it to DialogManager.Show and returns it so the caller can dismiss it later.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;

/**
 * Progress dialog shown while a request runs; callers close it with dismiss() or
 * DialogManager.Hide.
 */
public class LoadingDialog extends BaseDialog {

    private View view;

    public static LoadingDialog showLoading(BaseActivity activity) {
        LoadingDialog dialog = new LoadingDialog();
        dialog.setCancelable(false);
        DialogManager.Show(activity, dialog);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Done before the view is returned, because Window.requestFeature must come before the
        // window's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Keeps the first inflated view and returns it again if the view is recreated.
        if (this.view == null)
            this.view = inflater.inflate(R.layout.dialog_loading, null, false);

        return this.view;
    }
}
