/*
 * Launch screen that decides which screen comes next. Once Play services pass, each resume loads
 * API settings from the server, retrying after apiRetryInterval milliseconds while the screen is
 * active. After the settings load, it waits for the user to be registered. An unauthorized user
 * goes to NewOrderActivity; an authorized one triggers an active-orders request. From that
 * request, Forbidden marks the user unauthorized and goes to NewOrderActivity, an empty result
 * goes there too, and a non-empty list is handed to ActiveOrdersActivity as JSON. Failed requests
 * show a connection error and retry.
 */
package ru.zaltania.taxisms.UI.Activities;

import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.DeviceInfo;
import ru.zaltania.taxisms.Api.Own.GetActiveOrdersRequestTask;
import ru.zaltania.taxisms.Api.Own.Order.OrdersData;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.VoidHandler;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.ViewModels.ApiSettingsViewModel;

public class StartActivity extends BaseActivity {
    //region Fields
    private static final String Tag = "StartActivity";
    /**
     * Result of the Play services check in onCreate. When it is false, onPostResume never starts
     * loading, and the dialog from checkPlayServices decides what happens next.
     */
    private boolean isValidEnvironment = false;
    //endregion

    //region [C]reate

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getSupportActionBar().hide();
        isValidEnvironment = checkPlayServices();
    }

    //endregion

    //region Overrides
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isValidEnvironment) {
            loadSettings();
        }
    }
    //endregion

    private void loadSettings() {
        if (isActive) {
            // A new loader for each attempt, separate from the inherited apiSettingsViewModel.
            final ApiSettingsViewModel apiSettingsLoader = new ApiSettingsViewModel();
            // Settings saved on the device are read into the new loader before the server load
            // starts.
            apiSettingsLoader.loadFromDevice(this);
            apiSettingsLoader.onLoad = new VoidHandler() {
                @Override
                public void onEvent() {
                    StartActivity.this.onInitialized();
                }
            };
            apiSettingsLoader.onError = new VoidHandler() {
                @Override
                public void onEvent() {
                    // The retry runs on the worker thread. loadSettings checks isActive again, so
                    // the chain stops while the screen is paused.
                    worker.schedule(new Runnable() {
                        @Override
                        public void run() {
                            loadSettings();
                        }
                    }, getResources().getInteger(R.integer.apiRetryInterval), TimeUnit.MILLISECONDS);
                }
            };
            apiSettingsLoader.loadSettingsFromServer(this, user);
        }
    }

    @Override
    protected void onUserLoadError() {
        // Skipped while any dialog is open, so repeated failures do not stack error dialogs. It is
        // called from the user model's error handler and from failed order checks.
        if (!DialogManager.DialogIsOpen(this)) {
            DialogManager.ShowError(this, getString(R.string.connectionError));
        }
    }

    //region Initialize
    /**
     * One callback for every load of the settings: adding it again leaves it registered once.
     */
    private final Observable.OnPropertyChangedCallback userChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                // Reacts only to isRegistered becoming true, so a registration that finishes after
                // onInitialized still routes the user on.
                case BR.isRegistered:
                    if (user.getIsRegistered()) {
                        checkUser();
                    }
                    break;
            }
        }
    };

    /**
     * The callback is registered before the flag is checked. An already registered user is routed
     * at once; otherwise the callback does it when registration completes.
     */
    private void onInitialized() {
        //region User init
        user.addOnPropertyChangedCallback(userChanged);
        //endregion

        if (user.getIsRegistered()) { checkUser(); }
    }

    /**
     * The start screen hands over to the next screen and closes, so that quitting that screen
     * leaves the app.
     */
    private void checkUser() {
        // Unauthorized users go straight to the new-order screen with no extra flags. Authorized
        // users wait for the server's order list first.
        if (!user.getIsAuthorized()) {
            Intent intent = new Intent(this, NewOrderActivity.class);
            startActivity(intent);
            finish();
        } else {
            checkOrders();
        }
    }
//endregion

    //region Check Orders
    public void checkOrders() {
        // The request carries the user's uid plus whatever FillDeviceInfo adds.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.Uid = user.getUid();
        user.FillDeviceInfo(deviceInfo);

        GetActiveOrdersRequestTask request = new GetActiveOrdersRequestTask(this, deviceInfo,
                new BasicRequestTask.IRequestCallback<BasicResult<OrdersData>>() {
                    @Override
                    public void callback(BasicResult<OrdersData> result) {
                        // A Forbidden status marks the user unauthorized and sends them to the
                        // new-order screen.
                        if (result.status == ResultStatus.Forbidden) {
                            user.setIsAuthorized(false);
                            Intent intent = new Intent(StartActivity.this, NewOrderActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            if (result.status != ResultStatus.Success) {
                                Log.d(Tag,"Get orders unsuccessful");
                                onUserLoadError();
                                // Retries every apiRetryInterval milliseconds on the worker thread
                                // until a status other than failure arrives; this chain does not
                                // check isActive.
                                worker.schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkOrders();
                                    }
                                }, getResources().getInteger(R.integer.apiRetryInterval), TimeUnit.MILLISECONDS);
                            } else if (result.value == null || result.value.size() == 0) {
                                // A null value and an empty list both count as having no active
                                // orders.
                                Intent intent = new Intent(StartActivity.this, NewOrderActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(StartActivity.this, ActiveOrdersActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Gson gson = new Gson();
                                // The order list travels as a JSON string under the "orders"
                                // extra, so the receiving screen must read that same key.
                                String ordersAsString = gson.toJson(result.value);
                                intent.putExtra("orders", ordersAsString);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
        // Starts the request; the callback above handles its result.
        request.execute();
    }
    //endregion
}
