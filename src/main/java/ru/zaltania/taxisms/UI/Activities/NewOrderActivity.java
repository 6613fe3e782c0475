/*
 * Screen where the start address of a new order is picked. It restores the draft order from shared
 * preferences and shows a map fragment, centred on the saved start address when there is one. It
 * moves to ActiveOrdersActivity when the user gains active orders or when an order-update
 * broadcast arrives while the screen is active. The map and address-input fragments take turns in
 * the main container: the map opens the input near a chosen position, and picking an address
 * brings back a map moved to that address. The draft is written back to preferences whenever
 * instance state is saved.
 */
package ru.zaltania.taxisms.UI.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.EventHandler2;
import ru.zaltania.taxisms.MessageNames;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Fragments.AddressInputFragment;
import ru.zaltania.taxisms.UI.Fragments.AddressMapSelectionFragment;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.databinding.ActivityNewOrderBinding;

public class NewOrderActivity extends BaseViewActivity implements IOrderContainer {
    //region Fields
    private final String Tag = "NewOrderActivity";

    /**
     * Built by the field initializer before onCreate runs; its user is attached later, in
     * onCreate.
     */
    private OrderViewModel order = new OrderViewModel(this);
    //endregion

    public class MessageListener extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While the screen is paused, update broadcasts are dropped, not queued.
            if(!isActive){
                Log.d(Tag,"Ignoring GCM message");
                return;
            }
            Log.d(Tag,"Received GCM message");
            if (MessageNames.OrderUpdate.equals(intent.getAction())) {
                // Reuses the received intent, keeping its action and extras, and retargets it at
                // ActiveOrdersActivity. CLEAR_TOP closes any activities above an existing instance
                // of that screen.
                intent.setClass(NewOrderActivity.this, ActiveOrdersActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NewOrderActivity.this.startActivity(intent);
                finish();
            }
        }
    };
    /**
     * One receiver instance, so the register call in onCreate and the unregister call in onDestroy
     * refer to the same object.
     */
    private final MessageListener messageListener = new MessageListener();

    //region [C]reate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If Play services are unusable, onCreate stops here with no state, receiver, content or
        // map; checkPlayServices has already shown a dialog.
        if (!checkPlayServices()) { return; }

        // The draft is restored before the layout is bound, so the binding sees the restored
        // order.
        loadState();

        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageNames.OrderUpdate);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageListener, filter);

        //region User init
        user.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only hasActiveOrders matters here. The redirect happens when the flag becomes
                // true and no dialog is open, so a dialog on screen keeps the user on this screen.
                switch (propertyId) {
                    case BR.hasActiveOrders:
                        if (user.getHasActiveOrders()) {
                            if (!DialogManager.DialogIsOpen(NewOrderActivity.this)) {
                                Intent intent = new Intent(NewOrderActivity.this, ActiveOrdersActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }
                        break;
                }
            }
        });
        //endregion

        order.setUser(user);
        // Binds the layout with this activity as its control; executePendingBindings applies the
        // binding at once rather than on the next frame.
        ActivityNewOrderBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_new_order);
        binding.setControl(this);
        binding.executePendingBindings();

        // A restored draft with a start address opens the map at that point, with the default zoom
        // and tilt from resources; otherwise the map gets no initial camera. Neither map goes on
        // the back stack, so pressing back here leads to the quit confirmation.
        OrderAddress address = order.getStartAddress();
        if (address != null) {
            showMap(null, CameraPosition.builder()
                            .target(address.point.toLatLng())
                            .zoom(getResources().getInteger(R.integer.DefaultMapZoom))
                            .tilt(getResources().getInteger(R.integer.DefaultMapTilt))
                            .build(), false);
        } else {
            showMap(null, null, false);
        }
    }

    @Override
    protected void onDestroy() {
        // A finished screen takes no more pushes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageListener);
        super.onDestroy();
    }
    //endregion

    //region Save/Restore
    protected void loadState() {
        // Uses the same preferences file and key that onSaveInstanceState writes.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.stateFileName), Context.MODE_PRIVATE);
        String serializedOrder = preferences.getString(getString(R.string.newOrderFieldName), null);
        if (serializedOrder != null) {
            try {
                // Any exception while parsing the stored draft is swallowed, so a bad draft never
                // stops the screen from opening.
                order.fillFromSerialized(serializedOrder);
            } catch (Exception ignored) { }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SharedPreferences preferences = getSharedPreferences(getString(R.string.stateFileName), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously, so the draft reaches storage before this method returns.
        editor.putString(getString(R.string.newOrderFieldName), order.serializeToString());
        editor.commit();
    }

    //endregion
    //region Show Fragments
    private void showMap(OrderAddress startAddress, CameraPosition initCameraPosition,
                         boolean addToBackStack) {
        AddressMapSelectionFragment mapFragment = new AddressMapSelectionFragment();
        // The camera position may be null, in which case the map gets no initial camera.
        mapFragment.setInitCameraPosition(initCameraPosition);
        if (startAddress != null) {
            mapFragment.moveMapToAddressPosition(startAddress);
        }
        // When the map asks for address input it passes a nearby position and its current camera.
        // The camera travels through the input fragment and back, so the returned map starts from
        // the same view.
        mapFragment.setAddressInputCalledHandler(new EventHandler2<LatLng, CameraPosition>() {
            @Override
            public void onEvent(LatLng nearestPosition, CameraPosition cameraPosition) {
                showAddressInput(nearestPosition, cameraPosition);
            }
        });
        // Runs queued transactions first so that this replace applies after them.
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out,
                        R.anim.fragment_fade_in, R.anim.fragment_fade_out)
                .replace(R.id.main, mapFragment);
        // The first map is not added to the back stack. Maps shown after an address is picked are
        // added, so pressing back returns to the input screen.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    private void showAddressInput(LatLng nearestPosition, final CameraPosition cameraPosition) {
        AddressInputFragment addressInputFragment = new AddressInputFragment();
        addressInputFragment.setNearestPosition(nearestPosition);
        addressInputFragment.setOpenKeyboardOnStart(true);
        addressInputFragment.setOrderAddressHandler(new AddressInputFragment.OrderAddressHandler() {
            @Override
            public void onAddressSelected(OrderAddress address) {
                showMap(address, cameraPosition, true);
            }
        });
        Bundle sendToFragment = new Bundle();
        // The input starts with the order's saved search text, and every change is written back to
        // the order, so the text survives leaving the input and saving state.
        sendToFragment.putString("searchText", order.getStartAddressSearchText());
        addressInputFragment.setArguments(sendToFragment);
        addressInputFragment.setSearchTextChangedHandler(new AddressInputFragment.SearchTextChangedHandler() {
            @Override
            public void onChange(String searchText) {
                order.setStartAddressSearchText(searchText);
            }
        });
        getSupportFragmentManager().executePendingTransactions();
        // Always added to the back stack, so pressing back from the input returns to the previous
        // map.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out,
                        R.anim.fragment_fade_in, R.anim.fragment_fade_out)
                .replace(R.id.main, addressInputFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = false;
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                // The home (up) button closes open panels and then behaves like back, including
                // the quit confirmation when the back stack is empty.
                getWindow().closeAllPanels();
                onBackPressed();
                result = true;
                break;
            }
            default:
                result = super.onOptionsItemSelected(menuItem);
        }
        return result;
    }
//endregion
    //region Getters

    @Override
    public OrderViewModel getOrderModel() {
        return order;
    }
    //endregion
}
