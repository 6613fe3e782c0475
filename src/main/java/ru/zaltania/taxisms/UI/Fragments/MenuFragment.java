/*
 * Settings menu screen: the fragment takes the user model from its host activity when attached and
 * binds it, together with itself, into the menu layout. It handles the layout's actions by opening
 * edit dialogs, running a deauthorization request or reading resource flags and the app version.
 * The host must be an Activity that implements IUserContainer, and the model must be set before
 * logOff or the change handlers run.
 */
package ru.zaltania.taxisms.UI.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.DeauthorizationTask;
import ru.zaltania.taxisms.Api.Own.DeviceInfo;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.IUserContainer;
import ru.zaltania.taxisms.UI.Dialogs.LoadingDialog;
import ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog;
import ru.zaltania.taxisms.UI.Dialogs.UserNameDialog;
import ru.zaltania.taxisms.UI.Dialogs.UserPhoneInputDialog;
import ru.zaltania.taxisms.ViewModels.UserViewModel;
import ru.zaltania.taxisms.databinding.FragmentMenuBinding;

public class MenuFragment extends Fragment {

    private static final String Tag = "MenuFragment";
    /**
     * The inflated root is kept and returned again on later onCreateView calls, so the binding is
     * built only once per fragment instance.
     */
    private View view;
    private UserViewModel user;
    private FragmentMenuBinding binding;

    public MenuFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Inflated with no parent and attachToRoot false, since the fragment manager adds the
            // root to the container itself; user was already set by onAttach, which runs before
            // onCreateView.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu, null, false);
            binding.setUser(user);
            // Exposes this fragment to the layout as control, so its public handlers and getters
            // can be reached from binding expressions.
            binding.setControl(this);

            Log.d(Tag, "view created");
            view = binding.getRoot();
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    /**
     * Both onAttach overloads route here; repeated calls only reassign the model and, once a
     * binding exists, rebind it.
     */
    private void attachContext(Context context) {
        if (!(context instanceof Activity)) {
            throw new ClassCastException(context.toString() + " should be Activity");
        }

        // The cast to IUserContainer is what fails for a wrong host, and its exception is rethrown
        // with a clearer message.
        try {
            user = ((IUserContainer) context).getUserModel();
            if(binding != null) binding.setUser(user);
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString()
                    + " must implement IUserContainer");
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        attachContext(context);
    }

    //Control

    public void onPhoneChange() {
        DialogManager.Show((BaseActivity) getActivity(), new UserPhoneInputDialog());
    }

    public void changeName() {
        // The name and email dialogs open only for an authorized user whose data has loaded;
        // otherwise the tap does nothing.
        if (user.getIsAuthorized() && user.getIsLoaded())
            DialogManager.Show((BaseActivity) getActivity(), new UserNameDialog());
    }

    public void changeEmail() {
        if (user.getIsAuthorized() && user.getIsLoaded())
            DialogManager.Show((BaseActivity) getActivity(), new UserEmailDialog());
    }

    public boolean getShowLogoffButton() {
        return getResources().getBoolean(R.bool.showLogoutButton);
    }

    public void logOff() {
        // The progress dialog is shown before the request starts and is dismissed from the
        // callback.
        final LoadingDialog progressDialog = LoadingDialog.showLoading((BaseActivity) getActivity());

        DeviceInfo request = new DeviceInfo();
        request.Uid = user.getUid();
        user.FillDeviceInfo(request);

        new DeauthorizationTask(getActivity(), request, new BasicRequestTask.IRequestCallback<BasicResult<Boolean>>() {

            @Override
            public void callback(BasicResult<Boolean> result) {
                // A status other than Success, or a false value, counts as failure and shows the
                // error dialog.
                if (result.status != ResultStatus.Success || !result.value) {
                    progressDialog.dismiss();
                    DialogManager.ShowError((BaseActivity) getActivity());
                }
                user.setIsAuthorized(false);
                progressDialog.dismiss();
            }
        }).execute();
    }

    public boolean getShowAppVersion() {
        return getResources().getBoolean(R.bool.showAppVersion);
    }

    public String getAppVersion() {
        String version = null;
        try {
            // Reads versionName of this app's own package; if the package manager cannot find it,
            // the method returns null.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }
}
