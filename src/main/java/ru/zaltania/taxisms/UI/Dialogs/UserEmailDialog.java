/*
 * Edits the user's e-mail in a bottom-anchored dialog and saves it to the server. On attach, the
 * host activity, which must implement IUserContainer, supplies the user model, and its current
 * e-mail seeds the field through setEmail, which also validates it. goForward sends a
 * SetCustomerRequest with the user's id, device info, current name and the new e-mail. On success
 * it has the user model reload its data, passing the loading dialog.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.SetCustomerRequest;
import ru.zaltania.taxisms.Api.Own.SetCustomerTask;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.IUserContainer;
import ru.zaltania.taxisms.ViewModels.UserViewModel;
import ru.zaltania.taxisms.databinding.DialogEmailInputBinding;

public class UserEmailDialog extends BaseDialog {

    private static final String Tag = "UserEmailDialog";

    private UserViewModel user;

    public final ObservableField<String> email = new ObservableField<String>("");
    /**
     * Each write through this setter recomputes isValid.
     */
    public void setEmail(String email) {
        this.email.set(email);
        validate();
    }

    /**
     * Starts false, but attachContext calls setEmail, which recomputes it before the view exists.
     */
    public final ObservableField<Boolean> isValid = new ObservableField<>(false);

    // An empty e-mail is accepted
    protected void validate() {
        isValid.set(Utils.IsNullOrEmpty(this.email.get()) || Patterns.EMAIL_ADDRESS.matcher(this.email.get()).matches());
    }

    private DialogEmailInputBinding binding;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.AppTheme_DialogAnimations);

        // The root is built once and returned again on later calls, keeping the same binding.
        if(view == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.dialog_email_input, null, false);
            binding.setControl(this);

            Log.d(Tag, "view created");

            view = binding.getRoot();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Keeps the keyboard open so the address can be typed at once.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        window.setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    private void attachContext(Context context) {
        if (!(context instanceof Activity)) {
            throw new ClassCastException(context.toString() + " should be Activity");
        }

        try {
            user = ((IUserContainer) context).getUserModel();
            // Goes through setEmail so that isValid reflects the stored e-mail.
            setEmail(user.getEmail());
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IUserContainer");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachContext(activity);
    }

    public void goForward() {
        // An address that fails validation is not sent.
        if(!isValid.get()) {
            return;
        }
        final BaseActivity activity = (BaseActivity)getActivity();
        // Shown before the request starts, and on success handed to loadUserData.
        final LoadingDialog dialog = LoadingDialog.showLoading(activity);

        SetCustomerRequest request = new SetCustomerRequest();
        request.Uid = user.getUid();
        user.FillDeviceInfo(request);

        // The name comes from the model, so the request carries the unchanged name with the new
        // e-mail.
        request.Name = user.getName();
        request.Email = email.get();

        new SetCustomerTask(activity, request, new BasicRequestTask.IRequestCallback<BasicResult<Boolean>>() {
            @Override
            public void callback(BasicResult<Boolean> data) {
                // Both a Success status and a true value are required; anything else shows the
                // error dialog and skips the reload.
                if (data.status != ResultStatus.Success || !data.value) {
                    DialogManager.ShowError(activity);
                    return;
                }
                user.loadUserData(dialog);
            }
        }).execute();
    }
}
