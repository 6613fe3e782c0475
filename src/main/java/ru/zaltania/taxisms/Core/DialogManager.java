/*
 * Shows, hides and checks for a single dialog fragment kept under the fragment tag "dialog" in a
 * BaseActivity. It also builds error, info and confirm dialogs, passing their text through the
 * fragment arguments. Every builder overload ends in Show, which drops any dialog already under
 * the tag before adding the new one, so only one such dialog is tracked at a time. Show, Hide and
 * DialogIsOpen do nothing, or return false, when the activity is null or getIsActive reports it
 * inactive; fragment-state exceptions are printed rather than thrown.
 */
package ru.zaltania.taxisms.Core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Dialogs.BaseDialog;
import ru.zaltania.taxisms.UI.Dialogs.ConfirmDialog;
import ru.zaltania.taxisms.UI.Dialogs.ErrorDialog;
import ru.zaltania.taxisms.UI.Dialogs.InfoDialog;

public class DialogManager {

    private static final String Tag = "DialogManager";

    public static void Show(BaseActivity activity, BaseDialog dialog) {

        if (activity == null || !activity.getIsActive()){
            return;
        }

        try {
            Log.d(Tag, "Opening dialog");

            final FragmentManager manager = activity.getSupportFragmentManager();
            final FragmentTransaction ft = manager.beginTransaction();
            final Fragment prev = manager.findFragmentByTag("dialog");

            // Removing the old dialog in the same transaction that shows the new one keeps the tag
            // pointing at a single fragment.
            if (prev != null) {
                ft.remove(prev);
            }

            // show adds the dialog under the tag and commits the transaction. An
            // IllegalStateException, such as one raised after the activity has saved its state, is
            // caught below.
            dialog.show(ft, "dialog");
        }
        catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    public static void Hide(BaseActivity activity){

        if (activity == null || !activity.getIsActive()){
            return;
        }

        try {
            FragmentManager manager = activity.getSupportFragmentManager();

            if(manager!=null) {
                final Fragment prev = manager.findFragmentByTag("dialog");
                // With no dialog under the tag, nothing is committed.
                if (prev == null) {
                    return;
                }
                FragmentTransaction ft = manager.beginTransaction().remove(prev);
                ft.commit();
            }
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }

    }

    public static boolean DialogIsOpen(BaseActivity activity) {

        if (activity == null || !activity.getIsActive()){
            return false;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        return manager!=null && manager.findFragmentByTag("dialog") != null;
    }

    public static void ShowError(BaseActivity activity) {
        // Falls back to the generic errorMessage string. The activity must be non-null here,
        // because it is dereferenced before Show checks it.
        ShowError(activity, activity.getString(R.string.errorMessage), null);
    }

    public static void ShowError(BaseActivity activity, VoidHandler onDismiss) {
        ShowError(activity, activity.getString(R.string.errorMessage), onDismiss);
    }

    public static void ShowError(BaseActivity activity, String message) {
        ShowError(activity, message, null);
    }

    public static void ShowError(BaseActivity activity, String message, VoidHandler onDismiss) {

        Log.d(Tag, "error rose: "+message);

        ErrorDialog dialog = new ErrorDialog();

        Bundle args = new Bundle();
        // The error dialog reads its text from the "message" argument key, and no header is set.
        args.putCharSequence("message", message);
        dialog.setArguments(args);

        dialog.setOnDismiss(onDismiss);

        Show(activity, dialog);
    }

    public static void ShowMessage(BaseActivity activity, String message) {
        ShowMessage(activity, null, message, null);
    }

    public static void ShowMessage(BaseActivity activity, String header, String message) {
        ShowMessage(activity, header, message, null);
    }

    public static void ShowMessage(BaseActivity activity, String header, String message, VoidHandler onDismiss) {

        Log.d(Tag, "message shown: "+ message);
        Log.d(Tag, "error rose: "+message);

        InfoDialog dialog = new InfoDialog();

        dialog.setOnDismiss(onDismiss);

        Bundle args = new Bundle();
        // A null header is stored as is for callers that pass none.
        args.putCharSequence("header", header);
        args.putCharSequence("message", message);
        dialog.setArguments(args);

        Show(activity, dialog);
    }

    public static void RequestConfirm(BaseActivity activity, String header, String message, final VoidHandler onSuccess){
        RequestConfirm(activity, header, message, onSuccess, null);
    }

    public static void RequestConfirm(BaseActivity activity, String header, String message, final VoidHandler onSuccess, final VoidHandler onDismiss) {

        Log.d(Tag, "message shown: "+ message);
        Log.d(Tag, "error rose: "+message);

        ConfirmDialog dialog = new ConfirmDialog();

        // onSuccess is assigned as a field while onDismiss goes through a setter, and the short
        // overload leaves onDismiss null.
        dialog.onSuccess = onSuccess;
        dialog.setOnDismiss(onDismiss);

        Bundle args = new Bundle();
        args.putCharSequence("header", header);
        args.putCharSequence("message", message);
        dialog.setArguments(args);

        Show(activity, dialog);
    }
}
