/*
 * Holds the API settings as an observable value, filled either from the server or from local
 * preferences. loadSettingsFromServer sends the device details gathered by the given
 * UserViewModel. On a successful, non-empty answer it stores the settings, writes them to the
 * private preferences file as JSON and fires onLoad; otherwise it fires onError. loadFromDevice
 * reads that same JSON back, or builds defaults from string resources when nothing has been saved
 * yet.
 */
package ru.zaltania.taxisms.ViewModels;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.ObservableField;
import android.util.Log;

import com.google.gson.Gson;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.ApiSettings;
import ru.zaltania.taxisms.Api.Own.DeviceInfo;
import ru.zaltania.taxisms.Api.Own.GetApiSettingsRequestTask;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.Core.VoidHandler;
import ru.zaltania.taxisms.R;

public class ApiSettingsViewModel{

    private final String Tag = "ApiSettingsViewModel";
    public ObservableField<ApiSettings> apiSettings = new ObservableField<ApiSettings>();
    public VoidHandler onLoad;
    public VoidHandler onError;

    public void loadSettingsFromServer(final Context context, UserViewModel user){
        DeviceInfo request = new DeviceInfo();
        user.FillDeviceInfo(request);

        new GetApiSettingsRequestTask(context, request, new BasicRequestTask.IRequestCallback<BasicResult<ApiSettings>>() {
            @Override
            public void callback(BasicResult<ApiSettings> result) {
                // Both conditions must hold, so a Success status with a null value goes to onError
                // and a null never replaces the current settings.
                if(result.status == ResultStatus.Success && result.value != null) {
                    apiSettings.set(result.value);
                    // The save happens before onLoad, and commit is synchronous, so a handler that
                    // rereads the preferences already sees the new settings.
                    saveToDevice(context);

                    if(onLoad != null)
                        onLoad.onEvent();
                } else {
                    if(onError != null)
                        onError.onEvent();
                }
            }
        }).execute();
    }

    public void loadFromDevice(Context context){
        Log.d(Tag, "loading state");
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.stateFileName), Context.MODE_PRIVATE);
        String serialized = sharedPref.getString(context.getString(R.string.apiSettingsFieldName), null);
        // Nothing saved yet, as on a first run: the keys come from resources and both version
        // fields take the installed version name.
        if (serialized == null) {
            ApiSettings settings = new ApiSettings();
            settings.googleApiKey = context.getString(R.string.GoogleApiKeyWeb);
            settings.dadataApiKey = context.getString(R.string.DadataApiKey);
            // If the package lookup fails, both version fields keep the initial values that
            // ApiSettings gives them.
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                settings.currentApplicationVersion = pInfo.versionName;
                settings.minimalRequiredApiVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            apiSettings.set(settings);
        } else {
            final Gson gson = new Gson();
            apiSettings.set(gson.fromJson(serialized, ApiSettings.class));
        }
    }

    /**
     * Overwrites the settings entry in the same preferences file that loadFromDevice reads; commit
     * writes synchronously, so the call blocks until the write finishes.
     */
    private void saveToDevice(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.stateFileName), Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = sharedPref.edit();
        final Gson gson = new Gson();
        final String serialized = gson.toJson(apiSettings.get());
        editor.putString(context.getString(R.string.apiSettingsFieldName), serialized);

        editor.commit();
    }

}
