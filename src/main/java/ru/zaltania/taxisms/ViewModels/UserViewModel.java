/*
 * Keeps the current customer's profile and device status as bindable properties and keeps them in
 * step with the server. On construction it reads a persisted AppState from private preferences. An
 * unregistered device is first registered to obtain its UUID, and the load then runs again to
 * touch the server, restore the authorization flag and, for an authorized user, fetch customer
 * data that refreshes itself on a timer. One static scheduled executor drives the retries and
 * refreshes, and the contextIsActive flag gates the chain: clearing it cancels the pending refresh
 * and touch retry, and setting it again restarts from loadAppState. The AppState record is shared
 * by these methods and written back after changes to registration, authorization or push token.
 */
package ru.zaltania.taxisms.ViewModels;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import main.java.com.mindscapehq.android.raygun4android.RaygunClient;
import main.java.com.mindscapehq.android.raygun4android.messages.RaygunUserInfo;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.CustomerData;
import ru.zaltania.taxisms.Api.Own.DeviceInfo;
import ru.zaltania.taxisms.Api.Own.GetCustomerInfoTask;
import ru.zaltania.taxisms.Api.Own.Order.EnPaymentType;
import ru.zaltania.taxisms.Api.Own.RegisterDeviceTask;
import ru.zaltania.taxisms.Api.Own.TouchTask;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.Core.VoidHandler;
import ru.zaltania.taxisms.R;

public class UserViewModel extends BaseObservable {
    private static final String Tag = "UserViewModel";

    /**
     * Static, so one worker thread is shared by every instance; the retries and periodic refreshes
     * scheduled here run on it one at a time.
     */
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private String phone;
    private String email;
    private String name;
    private ArrayList<CustomerData.CorporateCustomerEmployeeData> corporateCustomerEmployeeData;
    private boolean isLoaded;
    private boolean isRegistered;
    private boolean isAuthorized;
    private boolean hasActiveOrders;
    /**
     * Starts true so that the constructor's loadAppState does its work immediately.
     */
    private boolean contextIsActive = true;
    private ArrayList<EnPaymentType> paymentTypes;
    private BigDecimal bonusesAmount;
    /**
     * Mirror of the persisted state, set by loadAppState before anything else reads it; getUid,
     * setIsAuthorized and FillDeviceInfo dereference it without a check.
     */
    private AppState appState;
    private ScheduledFuture<?> renewUserDataSchedule;
    private ScheduledFuture<?> touchRetrySchedule;
    private final Context context;
    private VoidHandler errorHandler;

    public UserViewModel(Context context, VoidHandler errorHandler ) {
        this.context = context;
        this.errorHandler = errorHandler;
        // Must come after context is assigned, since loading reads preferences and resources
        // through it.
        loadAppState();
    }

    public UserViewModel(Context context) {
        this(context, null);
    }

    @Bindable
    public String getPhone() {
        return phone;
    }
    public void setPhone(String value) {
        // Notifies only when Utils.Equals reports a difference, so setting the same phone again
        // triggers no rebind.
        if (!Utils.Equals(value,phone)) {
            phone = value;
            notifyPropertyChanged(BR.phone);
        }
    }

    @Bindable
    public String getEmail() {
        return email;
    }
    public void setEmail(String value) {
        if (!Utils.Equals(value,email)) {
            email = value;
            notifyPropertyChanged(BR.email);
        }
    }

    @Bindable
    public String getName() {
        return name;
    }
    public void setName(String value) {
        if (!Utils.Equals(value,name)) {
            name = value;
            notifyPropertyChanged(BR.name);
        }
    }

    @Bindable
    public ArrayList<CustomerData.CorporateCustomerEmployeeData> getCorporateCustomerEmployeeData() {
        return corporateCustomerEmployeeData;
    }
    /**
     * Unlike the string setters, this always notifies, even when the same list is passed in.
     */
    public void setCorporateCustomerEmployeeData(ArrayList<CustomerData.CorporateCustomerEmployeeData> value) {
        corporateCustomerEmployeeData = value;
        notifyPropertyChanged(BR.corporateCustomerEmployeeData);
    }

    @Bindable
    public boolean getIsLoaded() {
        return isLoaded;
    }
    public void setIsLoaded(boolean value) {
        if(isLoaded != value) {
            isLoaded = value;
            notifyPropertyChanged(BR.isLoaded);
        }
    }

    @Bindable
    public boolean getIsRegistered() {
        return isRegistered;
    }
    public void setIsRegistered(boolean value) {
        if(isRegistered != value) {
            isRegistered = value;
            notifyPropertyChanged(BR.isRegistered);
        }
    }

    @Bindable
    public boolean getIsAuthorized() {
        return isAuthorized;
    }
    /**
     * Besides notifying, this copies the flag into appState, persists it and sets isLoaded to the
     * opposite value. Becoming authorized marks the data as not loaded until loadUserData
     * finishes, while logging out counts as loaded because there is nothing to fetch.
     */
    public void setIsAuthorized(boolean value) {
        if(isAuthorized != value) {
            isAuthorized = value;
            notifyPropertyChanged(BR.isAuthorized);

            appState.isAuthorized = value;
            setIsLoaded(!value);
            saveAppState();
        }
    }

    @Bindable
    public boolean getHasActiveOrders() {
        return hasActiveOrders;
    }
    public void setHasActiveOrders(boolean value) {
        hasActiveOrders = value;
        notifyPropertyChanged(BR.hasActiveOrders);
    }

    @Bindable
    public ArrayList<EnPaymentType> getPaymentTypes() {
        return paymentTypes;
    }
    public void setPaymentTypes(ArrayList<EnPaymentType> value) {
        paymentTypes = value;
        notifyPropertyChanged(BR.paymentTypes);
    }

    @Bindable
    public BigDecimal getBonusesAmount() {
        return bonusesAmount;
    }
    public void setBonusesAmount(BigDecimal value) {
        // Compares references, not numeric values, so a new BigDecimal instance from the server
        // notifies even when the amount is unchanged.
        if(bonusesAmount != value) {
            bonusesAmount = value;
            notifyPropertyChanged(BR.bonusesAmount);
        }
    }

    /**
     * Null until registration succeeds, because a fresh AppState has no UUID.
     */
    public UUID getUid(){
        return appState.appUuid;
    }

    /**
     * Called from the constructor, after a successful registration, from the registration retry
     * and on reactivation; each call rereads the saved state.
     */
    private void loadAppState(){
        if(contextIsActive) {
            Log.d(Tag, "loading state");
            SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.stateFileName), Context.MODE_PRIVATE);
            String serialized = sharedPref.getString(context.getString(R.string.stateFieldName), null);
            // No saved state means a first run: a blank AppState is unregistered and unauthorized,
            // so the registration branch follows.
            if (serialized == null) {
                appState = new AppState();
            } else {
                final Gson gson = new Gson();
                appState = gson.fromJson(serialized, AppState.class);
            }

            if (!appState.isRegistered) {
                DeviceInfo deviceInfo = new DeviceInfo();
                // FillDeviceInfo copies the still-null Uid into this request.
                FillDeviceInfo(deviceInfo);
                new RegisterDeviceTask(context, deviceInfo, new BasicRequestTask.IRequestCallback<BasicResult<UUID>>() {
                    @Override
                    public void callback(BasicResult<UUID> result) {
                        if (result.status == ResultStatus.Success) {
                            Log.d(Tag, "Registered with uid " + result.value);
                            appState.appUuid = result.value;
                            appState.isRegistered = true;
                            saveAppState();
                            // Rerunning after the save takes the registered branch below, which
                            // starts the touch and data loading with the new UUID.
                            loadAppState();
                        } else {
                            Log.d(Tag, "Registration unsuccessful");
                            executeOnError();
                            // The handle to this retry is not kept, so setContextIsActive does not
                            // cancel it; the rerun itself does nothing if the context is inactive
                            // by then.
                            worker.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    loadAppState();
                                }
                            }, context.getResources().getInteger(R.integer.apiRetryInterval), TimeUnit.MILLISECONDS);
                        }
                    }
                }).execute();

            } else {
                // Restores the persisted flag. Because the field starts false, a saved true
                // notifies, sets isLoaded to false and saves the state again.
                setIsAuthorized(appState.isAuthorized);
                setIsRegistered(true);
                // Reports the device UUID to Raygun with the anonymous flag set, until customer
                // data supplies contact details.
                RaygunClient.SetUser(new RaygunUserInfo(null, null, null, null, getUid().toString(), true));
                touch();

                // Authorized users fetch their data, which sets isLoaded on success; others have
                // nothing to load and are marked loaded now.
                if(appState.isAuthorized)
                    loadUserData(null);
                else
                    setIsLoaded(true);
            }

            // Runs in both branches, so a push token is requested even before registration
            // completes.
            checkPushToken();
        }
    }

    private void executeOnError(){
        if(this.errorHandler != null)
            this.errorHandler.onEvent();
    }

    /**
     * Sends the device details to the server; only a failed or empty answer has an effect, which
     * is to schedule another attempt.
     */
    private void touch(){
        if(contextIsActive) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.Uid = appState.appUuid;
            FillDeviceInfo(deviceInfo);
            new TouchTask(context, deviceInfo, new BasicRequestTask.IRequestCallback<BasicResult<Boolean>>() {
                @Override
                public void callback(BasicResult<Boolean> result) {
                    if (result.status != ResultStatus.Success || result.value == null) {
                        executeOnError();
                        // A failed touch retries after apiRetryInterval milliseconds. It has its
                        // own handle, so the refresh stays scheduled; deactivation cancels both.
                        touchRetrySchedule = worker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                touch();
                            }
                        }, context.getResources().getInteger(R.integer.apiRetryInterval), TimeUnit.MILLISECONDS);
                    }
                }
            }).execute();
        }
    }

    /**
     * With a non-null dialog, every path that gets an answer dismisses it except a failure. A
     * failure passes the same dialog to the retry, so the dialog stays open until a later answer
     * arrives.
     */
    public void loadUserData(final DialogFragment loadingDialog){
        if(contextIsActive) {
            if (!getIsAuthorized()) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            } else {

                // A direct call replaces any pending timed refresh, so a manual load does not
                // leave a second timed refresh queued.
                if (renewUserDataSchedule != null) {
                    renewUserDataSchedule.cancel(false);
                    renewUserDataSchedule = null;
                }

                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.Uid = appState.appUuid;
                FillDeviceInfo(deviceInfo);
                new GetCustomerInfoTask(context, deviceInfo, new BasicRequestTask.IRequestCallback<BasicResult<CustomerData>>() {
                    @Override
                    public void callback(BasicResult<CustomerData> result) {
                        if (result.status != ResultStatus.Success) {
                            executeOnError();
                            // An answer to an earlier call may have scheduled one already.
                            if (renewUserDataSchedule != null)
                                renewUserDataSchedule.cancel(false);
                            renewUserDataSchedule = worker.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    loadUserData(loadingDialog);
                                }
                            }, context.getResources().getInteger(R.integer.apiRetryInterval), TimeUnit.MILLISECONDS);
                        } else if (result.value == null) {
                            setIsAuthorized(false);

                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                        } else {
                            setPhone(result.value.phone);
                            setName(result.value.name);
                            setEmail(result.value.email);
                            setPaymentTypes(result.value.paymentTypes);
                            setBonusesAmount(result.value.bonusesAmount);
                            setCorporateCustomerEmployeeData(result.value.corporateCustomerEmployeeDatas);
                            setHasActiveOrders(result.value.hasActiveOrders);

                            // Replaces the anonymous Raygun user with the customer's phone, name
                            // and email.
                            RaygunClient.SetUser(new RaygunUserInfo(result.value.phone, result.value.name, null, result.value.email, getUid().toString(), false));

                            if (loadingDialog != null)
                                loadingDialog.dismiss();

                            setIsLoaded(true);

                            // Schedule the next refresh in place of any that an answer to an
                            // earlier call scheduled. The chain stops once the user is no longer
                            // authorized or the context becomes inactive.
                            if (renewUserDataSchedule != null)
                                renewUserDataSchedule.cancel(false);
                            renewUserDataSchedule = worker.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    // Timed refreshes pass no dialog, so nothing is dismissed on
                                    // later rounds.
                                    loadUserData(null);
                                }
                            }, context.getResources().getInteger(R.integer.renewUserDataInterval), TimeUnit.MILLISECONDS);
                        }
                    }
                }).execute();
            }
        }
    }

    /**
     * Fills the common fields through Utils first, then overwrites Uid, PushToken and AppVersion
     * with this app's values. AppVersion stays as Utils left it if the package lookup fails.
     */
    public void FillDeviceInfo(DeviceInfo deviceInfo) {
        Utils.FillDeviceInfo(deviceInfo);
        deviceInfo.Uid = getUid();
        deviceInfo.PushToken = appState.pushToken;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            deviceInfo.AppVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Uses the same preferences file as ApiSettingsViewModel but its own key; commit writes
     * synchronously.
     */
    private void saveAppState(){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.stateFileName), Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = sharedPref.edit();
        final Gson gson = new Gson();
        final String serialized = gson.toJson(appState);
        editor.putString(context.getString(R.string.stateFieldName), serialized);

        editor.commit();
    }

    /**
     * Does nothing once a token is stored. getToken runs on the calling thread and blocks while it
     * contacts the service; on IOException the check is retried after apiRetryInterval.
     */
    private void checkPushToken(){
        if(Utils.IsNullOrEmpty(appState.pushToken)){
            InstanceID instanceID = InstanceID.getInstance(context);
            try {
                String token = instanceID.getToken(context.getString(R.string.gcmSenderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                appState.pushToken = token;
                saveAppState();
                Log.d(Tag, "Got push token");
            }catch (IOException e){
                Log.e(Tag, "Could not get push token: " + e.getMessage());
                worker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        checkPushToken();
                    }
                }, context.getResources().getInteger(R.integer.apiRetryInterval), TimeUnit.MILLISECONDS);
            }
        }
    }

    public boolean getContextIsActive(){
        return this.contextIsActive;
    }
    /**
     * Only a real change acts. Deactivating cancels the refresh and the touch retry without
     * interrupting a task already running, and reactivating rereads the state and restarts the
     * whole chain through loadAppState.
     */
    public void setContextIsActive(boolean value){
        if(this.contextIsActive != value){
            this.contextIsActive = value;

            if(!value){
                if(renewUserDataSchedule != null){
                    renewUserDataSchedule.cancel(false);
                }
                if(touchRetrySchedule != null){
                    touchRetrySchedule.cancel(false);
                }
            } else{
                loadAppState();
            }
        }
    }
}
