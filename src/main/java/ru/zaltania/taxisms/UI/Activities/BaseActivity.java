/*
 * Shared base for the app's activities. On creation it sets up Raygun crash reporting, reads API
 * settings saved on the device, and builds the user view model, whose load errors go to the
 * overridable onUserLoadError hook. The isActive flag is set in onPostResume and cleared in
 * onPause, and it is mirrored into the user model so that subclasses can skip work while the
 * screen is not in front. Each resume forces the "ru" locale, and the base context is wrapped by
 * Calligraphy. A single-thread scheduled executor serves delayed retries, and checkPlayServices
 * lets subclasses stop startup when Google Play services are unusable.
 */
package ru.zaltania.taxisms.UI.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import main.java.com.mindscapehq.android.raygun4android.RaygunClient;

import ru.zaltania.taxisms.Api.Own.ApiSettings;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.VoidHandler;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.ViewModels.ApiSettingsViewModel;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity implements IUserContainer, IApiSettingsContainer {

    /**
     * Request code handed to the Play services error dialog, so that a result from that resolution
     * can be told apart from other activity results.
     */
    public static final int    PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    //region Properties
    @Override
    public UserViewModel getUserModel() {
        return user;
    }
    /**
     * Assigned in onCreate, so it is null until BaseActivity.onCreate has run.
     */
    protected UserViewModel user;

    @Override
    public ObservableField<ApiSettings> getApiSettings() {
        // Returns the view model's observable field itself rather than its value, so observers
        // follow later changes instead of holding a snapshot.
        return apiSettingsViewModel.apiSettings;
    }

    public boolean getIsActive() {
        return isActive;
    }
    /**
     * Starts false. It is set true in onPostResume and false in onPause, so it is true only while
     * the screen is in front.
     */
    protected boolean isActive = false;
    //endregion

    //region Fields
    private static final String Tag = "BaseActivity";
    /**
     * Final and created with the activity, so subclasses reassign its onLoad and onError handlers
     * instead of replacing the model.
     */
    protected final ApiSettingsViewModel apiSettingsViewModel = new ApiSettingsViewModel();

    /**
     * One background thread, so scheduled retries run one at a time and off the main thread.
     */
    protected final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    //endregion

    //region [C]reate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up before anything else in onCreate, so failures in the later
        // steps are reported too.
        RaygunClient.Init(getApplicationContext());
        RaygunClient.AttachExceptionHandler();

        // Settings saved on the device are read before the user model is built.
        apiSettingsViewModel.loadFromDevice(this);

        // The error handler forwards to onUserLoadError, which does nothing here; StartActivity
        // overrides it.
        user = new UserViewModel(this, new VoidHandler() {
            @Override
            public void onEvent() {
                onUserLoadError();
            }
        });
    }

    //endregion

    protected void onUserLoadError() { }

    //region onPause
    @Override
    protected void onPause() {
        // Cleared before super.onPause, so callbacks arriving during the pause already see the
        // screen as inactive.
        isActive = false;
        user.setContextIsActive(false);
        super.onPause();
    }
    //endregion

    //region onResume
    @Override
    protected void onResume() {
        super.onResume();
        // On every resume this resets the default locale and the base context's resource
        // configuration to "ru", so resources loaded afterwards ignore the device language.
        Locale locale = new Locale("ru");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Set after super.onPostResume. Subclass overrides call super first, so the loads they
        // start afterwards already see isActive as true.
        isActive = true;
        user.setContextIsActive(true);
    }
    //endregion

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the new base context lets Calligraphy apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it returns false after
     * showing one of two dialogs. For a user-resolvable error with a dialog available, it shows
     * the library's resolution dialog, and dismissing that dialog finishes the activity only for
     * SERVICE_INVALID. In every other case it shows the app's own error dialog, which finishes the
     * activity when answered.
     */
    protected boolean checkPlayServices() {
        boolean result = false;

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int resultCode = googleAPI.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(resultCode)) {
                Dialog dialog = googleAPI.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
                if(dialog != null) {
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if( ConnectionResult.SERVICE_INVALID == resultCode){
                                finish();
                            }
                        }
                    });

                    // Returns false at once; the activity stays open unless dismissing the dialog
                    // finishes it.
                    return result;
                }
            }
            // Reached when the error is not user-resolvable or when getErrorDialog returned null.
            DialogManager.ShowError(this, getString(R.string.googlePlayError), new VoidHandler() {
                @Override
                public void onEvent() {
                    finish();
                }
            });
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Passes the results through unchanged; subclasses may override to handle their own
        // request codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
