/*
 * Collects a four-digit confirmation code in a bottom-anchored dialog and verifies it with the
 * server for the phone number passed in its arguments. Each change to code sets isValid, and
 * typing the fourth digit submits automatically through goForward. A successful check shows a
 * message whose handler marks the user authorized and reloads user data. A rejected code clears
 * the loading flag and raises incorrectCode for the layout. The user model is taken from the host
 * activity on attach.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.VerifyPhoneNumberRequest;
import ru.zaltania.taxisms.Api.Own.VerifyPhoneNumberTask;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.Core.VoidHandler;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.IUserContainer;
import ru.zaltania.taxisms.ViewModels.UserViewModel;
import ru.zaltania.taxisms.databinding.DialogPhoneVerifyBinding;

public class UserPhoneVerifyDialog extends BaseDialog
{
    private static final String Tag = "UserPhoneVerifyDialog";

    private DialogPhoneVerifyBinding binding;

    private View view;
    private UserViewModel user;

    public final ObservableField<String> code = new ObservableField<>("");
    /**
     * isLoading is raised when a request starts and lowered only when the code is rejected;
     * incorrectCode is only ever set to true here.
     */
    public final ObservableField<Boolean> isLoading = new ObservableField<>(false);
    public final ObservableField<Boolean> incorrectCode = new ObservableField<>(false);

    public final ObservableField<Boolean> isValid = new ObservableField<>(false);

    /**
     * Previous code value, used to detect the step from three characters to four.
     */
    private String oldCode = "";

    public UserPhoneVerifyDialog()
    {
        code.addOnPropertyChangedCallback(new android.databinding.Observable.OnPropertyChangedCallback()
        {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId)
            {
                String code = Utils.EmptyOnNull(UserPhoneVerifyDialog.this.code.get());
                // Null counts as empty, and only exactly four ASCII digits are valid.
                isValid.set(code.matches("^\\d{4}$"));

                // Submit automatically once the fourth digit has been typed
                if (isValid.get() && oldCode.length() == 3)
                {
                    // Example: going from 123 to 1234 submits, but pasting 1234 into an empty
                    // field does not, because oldCode then had length 0.
                    UserPhoneVerifyDialog.this.goForward();
                }

                // Updated after the check so the next change is compared against this value.
                oldCode = code;
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.AppTheme_DialogAnimations);

        // The view and binding are built once and reused; a reused binding gets its user refreshed
        // in attachContext.
        if (view == null)
        {
            binding = DataBindingUtil.inflate(inflater, R.layout.dialog_phone_verify,
                    null, false);
            binding.setUser(user);
            binding.setControl(this);
            Log.d(Tag, "view created");
            view = binding.getRoot();
        }

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        final Window window = this.getDialog().getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;

        window.setAttributes(lp);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        attachContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        attachContext(activity);
    }

    /**
     * Both onAttach overloads call this; a context that is an Activity but not an IUserContainer
     * is rethrown with a clearer message.
     */
    private void attachContext(Context context)
    {
        if (!(context instanceof Activity))
            throw new ClassCastException(context.toString() + " should be Activity");
        try
        {
            user = ((IUserContainer) context).getUserModel();
            if (binding != null)
                binding.setUser(user);
        }
        catch (ClassCastException exception)
        {
            throw new ClassCastException(context.toString() + " must implement IUserContainer");
        }
    }

    public void setCode(String code)
    {
        this.code.set(code);
    }

    /**
     * Needs a valid code and an attached user. The phone comes from the phone argument set by the
     * input dialog, or is empty when the dialog has no arguments.
     */
    public void goForward()
    {
        if (isValid.get() && user != null)
        {
            final BaseActivity activity = (BaseActivity) getActivity();
            this.isLoading.set(true);

            final VerifyPhoneNumberRequest request = new VerifyPhoneNumberRequest();
            request.Uid = user.getUid();
            user.FillDeviceInfo(request);
            request.Code = code.get();
            Bundle  bundle = getArguments();
            request.Phone = (bundle != null) ? bundle.getString("phone") : "";

            new VerifyPhoneNumberTask(activity, request, new BasicRequestTask.IRequestCallback<BasicResult<Boolean>>()
            {
                @Override
                public void callback(BasicResult<Boolean> result)
                {
                    // A failed status shows the generic error; only a rejected code clears
                    // isLoading.
                    if (result.status != ResultStatus.Success)
                    {
                        DialogManager.ShowError(activity);
                    }
                    else if (result.value)
                    {
                        DialogManager.ShowMessage(activity, activity.getString(R.string.successHeader),
                                activity.getString(R.string.phoneRegistration_codeSuccessMessage),
                                new VoidHandler()
                                {
                                    @Override
                                    public void onEvent()
                                    {
                                        // Runs when the success message's handler fires: the user
                                        // is marked authorized before its data is loaded, and the
                                        // loading dialog is handed to loadUserData.
                                        LoadingDialog dialog = LoadingDialog.showLoading(activity);

                                        user.setIsAuthorized(true);

                                        user.loadUserData(dialog);
                                    }
                                });
                    }
                    else
                    {
                        isLoading.set(false);
                        // incorrectCode is never reset in this class, so it stays true through
                        // later attempts.
                        incorrectCode.set(true);
                    }
                }
            }).execute();
        }
    }
}
