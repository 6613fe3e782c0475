/*
 * Collects and checks a phone number in a bottom-anchored dialog, then registers it with the
 * server and hands off to the code-verification dialog. The input forces typed text to a +7 prefix
 * and formats it. Every change to the phone field reruns validation, which sets isValid. goForward
 * reads isValid, sends the registration request, and on a true result opens UserPhoneVerifyDialog
 * with the number in its arguments. The user model comes from the host activity on attach, and it
 * must be present for any number to count as valid.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.RegisterPhoneNumberRequest;
import ru.zaltania.taxisms.Api.Own.RegisterPhoneNumberTask;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.IUserContainer;
import ru.zaltania.taxisms.ViewModels.UserViewModel;
import ru.zaltania.taxisms.databinding.DialogPhoneInputBinding;

public class UserPhoneInputDialog extends BaseDialog
{

    private static final String Tag = "UserPhoneInputDialog";

    private DialogPhoneInputBinding binding;

    private View view;
    private UserViewModel user;

    /**
     * Exposed to the layout through setControl(this); isValid is written only by validatePhone, so
     * it always reflects the latest phone value and user.
     */
    public final ObservableField<String> phone = new ObservableField<>("");
    public final ObservableField<Boolean> isValid = new ObservableField<>(false);


    public UserPhoneInputDialog()
    {
        // Revalidates on every phone change, so a value set before the activity is attached stays
        // invalid until it changes again, because validatePhone rejects a null user.
        phone.addOnPropertyChangedCallback(new android.databinding.Observable.OnPropertyChangedCallback()
        {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId)
            {
                validatePhone();
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Window features must be requested before content is added, so this runs before the view
        // is returned.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.AppTheme_DialogAnimations);

        // The view and binding are built once and reused on later onCreateView calls, so the text
        // listener is attached only once; a reused binding gets its user refreshed in
        // attachContext instead.
        if (view == null)
        {
            binding = DataBindingUtil.inflate(inflater, R.layout.dialog_phone_input,
                    null, false);
            binding.setUser(user);
            binding.setControl(this);
            Log.d(Tag, "view created");
            view = binding.getRoot();

            // The platform formatter is wrapped rather than added directly so that the
            // first-character case can bypass its afterTextChanged.
            final PhoneNumberFormattingTextWatcher watcher = new PhoneNumberFormattingTextWatcher();
            EditText phoneInput = (EditText) view.findViewById(R.id.phoneInput);
            phoneInput.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                    watcher.beforeTextChanged(s, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    watcher.onTextChanged(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Clearing and appending re-enters this method with two or three characters,
                    // which then go to the formatter, so the rewrite cannot loop.
                    String phone = s.toString();
                    // The first typed character is turned into the "+7" country prefix
                    if (phone.length() == 1)
                    {
                        // Example: typing 9 gives +79, typing + is kept as is, and typing 7, 8 or
                        // any non-digit becomes just +7.
                        switch (phone.charAt(0))
                        {
                            case '+':
                                break;
                            case '6':
                            case '5':
                            case '4':
                            case '3':
                            case '2':
                            case '1':
                            case '9':
                            case '0':
                                s.clear();
                                s.append("+7" + phone);
                                break;
                            default:
                                s.clear();
                                s.append("+7");
                                break;
                        }

                    }
                    else
                        watcher.afterTextChanged(s);

                }
            });
        }

        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)
        {
            TelephonyManager tMgr =(TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String phone  = tMgr.getLine1Number();
            if (!Utils.IsNullOrEmpty(phone))
            {
                this.phone.set(phone);
            }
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
     * Both onAttach overloads call this, so it may run twice for one attach, which only reassigns
     * user. A context that is an Activity but not an IUserContainer fails the cast and is rethrown
     * with a clearer message.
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

    public void setPhone(String phone)
    {
        this.phone.set(phone);
    }

    /**
     * Valid only when the parsed number has country code 7 and exactly ten national digits,
     * counting leading zeros, and when the raw text stripped of spaces, dashes and parentheses
     * passes the platform global-number check. Example: +7 (912) 345-67-89 parses to national
     * number 9123456789, which has ten digits and is valid; +7 912 345 has six digits and is not.
     */
    private void validatePhone()
    {
        if (user == null)
        {
            isValid.set(false);
        }
        else
        {
            String phone = this.phone.get();
            Phonenumber.PhoneNumber phoneNumber;
            try
            {
                // Any parse failure marks the number invalid and skips the remaining checks.
                phoneNumber = PhoneNumberUtil.getInstance().parse(phone, "RU");
            }
            catch (NumberParseException exception)
            {
                isValid.set(false);
                return;
            }

            // The national number is a long, so it drops leading zeros; they are added back from
            // numberOfLeadingZeros before comparing the digit count with 10.
            isValid.set(android.telephony.PhoneNumberUtils.isGlobalPhoneNumber(Utils.EmptyOnNull(phone).replaceAll("[ \\-()]", ""))
                    && phoneNumber.getCountryCode() == 7
                    && phoneNumber.hasNationalNumber()
                    && String.format("%1$d", phoneNumber.getNationalNumber()).length() + (phoneNumber.hasNumberOfLeadingZeros() ? phoneNumber.getNumberOfLeadingZeros() : 0) == 10);
        }
    }

    /**
     * Does nothing unless isValid is true, which also means user was non-null when the number was
     * validated. The loading dialog stays up until the request callback dismisses it.
     */
    public void goForward()
    {
        if (isValid.get())
        {
            final BaseActivity activity = (BaseActivity) getActivity();
            final LoadingDialog dialog = LoadingDialog.showLoading(activity);

            RegisterPhoneNumberRequest request = new RegisterPhoneNumberRequest();
            request.Uid = user.getUid();
            user.FillDeviceInfo(request);
            // Captured as final so the callback forwards exactly the number that was registered,
            // even if the field changes while the request runs.
            final String phone = this.phone.get();
            request.Phone = phone;

            new RegisterPhoneNumberTask(activity, request, new BasicRequestTask.IRequestCallback<BasicResult<Boolean>>()
            {
                @Override
                public void callback(BasicResult<Boolean> result)
                {
                    dialog.dismiss();

                    // Only a successful status with a true value advances; a false value is
                    // handled the same way as a failed request.
                    if (result.status == ResultStatus.Success && result.value)
                    {
                        UserPhoneVerifyDialog newDialog = new UserPhoneVerifyDialog();

                        Bundle bundle = new Bundle();
                        // The verify dialog reads this key back with getString when it sends the
                        // code.
                        bundle.putCharSequence("phone", phone);
                        newDialog.setArguments(bundle);

                        DialogManager.Show(activity, newDialog);
                    }
                    else
                    {
                        DialogManager.ShowError(activity);
                    }
                }
            }).execute();
        }
    }
}
