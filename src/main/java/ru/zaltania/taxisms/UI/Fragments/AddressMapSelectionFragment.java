/*
 * Shows a Google map on which the user picks a taxi start address by moving the camera, draws
 * nearby cars on it and asks for an estimated arrival time for the chosen address. Camera moves
 * are throttled, then turned into an address in a fixed order: the nearest airport within a
 * radius, else the nearest railway station, else a Google reverse-geocode lookup. The result is
 * written to the shared OrderViewModel, and its startAddress change then moves a marker. A pair of
 * flags keeps camera flights started by the code from becoming new addresses. Opening the sliding
 * panel flies to the address, locks map gestures and pushes a back-stack entry, and closing it
 * undoes all three; onResume renews the listeners, the location client, the map request and the
 * car poll each time.
 */
package ru.zaltania.taxisms.UI.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSortedSet;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Google.Address;
import ru.zaltania.taxisms.Api.Google.ReverseGeocodeLookupTask;
import ru.zaltania.taxisms.Api.Google.ReverseGeocodeResults;
import ru.zaltania.taxisms.Api.Own.ApiSettings;
import ru.zaltania.taxisms.Api.Own.CarLocationList;
import ru.zaltania.taxisms.Api.Own.GetCarLocationTask;
import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.Api.ThrottleTaskExecution;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.SlidingPanelBindings;
import ru.zaltania.taxisms.Core.AddressUtils;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.EventHandler2;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.Core.VoidHandler;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.IApiSettingsContainer;
import ru.zaltania.taxisms.UI.Activities.IAppActivity;
import ru.zaltania.taxisms.UI.Activities.IOrderContainer;
import ru.zaltania.taxisms.UI.Controls.TouchableWrapper;
import ru.zaltania.taxisms.UI.Dialogs.BaseDialog;
import ru.zaltania.taxisms.UI.Supporters.CalculateEstimatedArrivalTimeTask;
import ru.zaltania.taxisms.UI.Supporters.CarMarkerManager;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.databinding.FragmentAddressSelectionMapBinding;

/**
 * The fragment hands itself to its binding as the control object, so its public observable fields
 * and methods are reachable from the layout binding.
 */
public class AddressMapSelectionFragment extends BaseDialog {
    /**
     * Log tag for most messages here; a few calls use the literal tag "Map" instead.
     */
    private final String Tag = "AddressMapSelection";

    /**
     * This single thread runs the scheduled loadCars calls and the delayed panel opening, so those
     * jobs never run at the same time as each other. All instances share it, so a fragment that
     * is gone leaves no thread behind.
     */
    protected static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

    /**
     * Host activity, set in attachContext. It is used for resources, UI-thread posts and the
     * location client, and stays null until the fragment is attached.
     */
    private AppCompatActivity activity;
    /**
     * Order model taken from the host and shared with the binding. Camera moves write its
     * startAddress, and orderChangeListener watches that same property to move the marker.
     */
    private OrderViewModel order = null;
    private FragmentAddressSelectionMapBinding binding = null;
    /**
     * Last known user location. It is null until a fix arrives, or when the last location is
     * unavailable; setUserPosition writes it only when the value differs.
     */
    public final ObservableField<LatLng> userPosition = new ObservableField<>();
    private boolean isSelectingAddress = true;
    /**
     * True between a finger down and a finger up on the map. A touch that instead closes an
     * expanded panel leaves it false.
     */
    public final ObservableField<Boolean> mapIsTouched = new ObservableField<>(false);
    /**
     * Receiver for addressInputCall; while it is null, addressInputCall does nothing.
     */
    private EventHandler2<LatLng, CameraPosition> addressInputCalledHandler = null;
    /**
     * Copy of the sliding panel state, set by the panel listener in initComponents only when the
     * state differs from the last one. The touch handler reads it to decide whether a tap closes
     * the panel.
     */
    public final ObservableField<SlidingUpPanelLayout.PanelState> slidingPanelState = new ObservableField<>(SlidingUpPanelLayout.PanelState.COLLAPSED);
    /**
     * Logical open flag that setPanelState compares against to ignore repeated requests. It can
     * differ from slidingPanelState while the panel is still sliding.
     */
    public final ObservableField<Boolean> panelIsOpened = new ObservableField<>(false);

    /**
     * True while a flight started by moveMapToAddressPosition is running; onCameraChange skips all
     * address work while it is set.
     */
    private boolean programmaticCameraMove = false;
    /**
     * Set together with programmaticCameraMove but not cleared when the flight ends. The first
     * camera event handled after the flight is therefore swallowed and clears it, so the landing
     * spot is not reverse-geocoded over the address that was just chosen.
     */
    private boolean ignoreNextCameraMove = false;

    /**
     * Observable holder from the host. get() is read at each request, so every lookup uses the key
     * current at that moment.
     */
    private ObservableField<ApiSettings> apiSettings;

    /**
     * Predefined addresses from AddressUtils, refilled on every attach. A camera target near one
     * of them snaps to that entry instead of being geocoded.
     */
    private final ArrayList<OrderAddress> airports = new ArrayList<>();
    private final ArrayList<OrderAddress> railways = new ArrayList<>();
    /**
     * Throttles the raw camera events using a 1000 ms argument, so a fling that fires many events
     * leads to far fewer address lookups.
     */
    private final ThrottleTaskExecution cameraChangeExecutor = new ThrottleTaskExecution("cameraChangeExecutor");
    /**
     * The throttled work is re-posted to the UI thread. If the fragment has been detached by then,
     * getActivity() is null and the event is dropped.
     */
    private final GoogleMap.OnCameraChangeListener mapCameraChanged = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(final CameraPosition cameraPosition) {
            cameraChangeExecutor.executeTask(new Runnable() {
                @Override
                public void run() {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AddressMapSelectionFragment.this.onCameraChange(cameraPosition);
                            }
                        });
                    }
                }
            }, 1000);
        }
    };
    /**
     * Handles one throttled camera position. It moves the car markers and records mapPosition for
     * addressInputCall, then, unless the camera was moved by code, chooses the start address:
     * nearest airport in range, then nearest station in the same range, then a reverse-geocode
     * request.
     */
    private void onCameraChange(final CameraPosition cameraPosition) {
        Log.d(Tag, String.format("camera moved to %1$f, %2$f",
                cameraPosition.target.latitude,
                cameraPosition.target.longitude));


        if (carMarkerManager != null) {
            carMarkerManager.onCameraChange(cameraPosition);
        }

        final LatLng position = new LatLng(
                cameraPosition.target.latitude,
                cameraPosition.target.longitude);
        // Recorded even for programmatic moves, so addressInputCall gets the latest settled
        // target.
        mapPosition = position;

        if (!programmaticCameraMove) {
            if (ignoreNextCameraMove)
                ignoreNextCameraMove = false;
            else if (isSelectingAddress && order != null) {
                final Activity activity = this.activity;
                // The filter keeps entries whose point is closer than
                // R.integer.railwayAddressRadius, and toSortedSet orders them by distance, so
                // first() is the nearest. Two entries at exactly the same distance compare as 0,
                // and the sorted set keeps only one of them. Example: airports at 800 and 300
                // units with a radius of 1000 give the one at 300; at 1200 neither passes.
                ImmutableSortedSet<OrderAddress> predefined =
                        FluentIterable.from(airports).filter(new Predicate<OrderAddress>() {
                    @Override
                    public boolean apply(@Nullable OrderAddress input) {
                        return input.point != null &&
                            AddressUtils.getDistance(position, input.point.toLatLng()) <
                                activity.getResources().getInteger(R.integer.railwayAddressRadius);
                    }
                }).toSortedSet(new Comparator<OrderAddress>() {
                    @Override
                    public int compare(OrderAddress lhs, OrderAddress rhs) {
                        int dstL = AddressUtils.getDistance(position, lhs.point.toLatLng());
                        int dstR = AddressUtils.getDistance(position, rhs.point.toLatLng());
                        return dstL < dstR ? -1 : dstL == dstR ? 0 : 1;
                    }
                });
                if (predefined.size() > 0) {
                    order.setStartAddress(predefined.first());
                } else {
                    // Stations are checked only when no airport is in range, so an airport in
                    // range wins even if a station is closer.
                    predefined = FluentIterable.from(railways).filter(new Predicate<OrderAddress>() {
                        @Override
                        public boolean apply(@Nullable OrderAddress input) {
                            return input.point != null &&
                                AddressUtils.getDistance(position, input.point.toLatLng()) <
                                        activity.getResources().getInteger(R.integer.railwayAddressRadius);
                        }
                    }).toSortedSet(new Comparator<OrderAddress>() {
                        @Override
                        public int compare(OrderAddress lhs, OrderAddress rhs) {
                            int dstL = AddressUtils.getDistance(position, lhs.point.toLatLng());
                            int dstR = AddressUtils.getDistance(position, rhs.point.toLatLng());
                            return dstL < dstR ? -1 : dstL == dstR ? 0 : 1;
                        }
                    });
                    if (predefined.size() > 0) {
                        order.setStartAddress(predefined.first());
                    } else {
                        Log.d("Map", "address request sent");

                        // The request goes through a shared executor throttled by
                        // GoogleApiRequestThrottling. The callback changes the order only for a
                        // successful result whose status is "OK" and which has at least one entry,
                        // and it takes the first entry. A failed or empty lookup leaves the
                        // previous start address in place.
                        ReverseGeocodeLookupTask.executor.executeTaskAsync(
                            new ReverseGeocodeLookupTask(activity.getApplicationContext(), apiSettings.get().googleApiKey,
                                    cameraPosition.target, new BasicRequestTask.IRequestCallback<BasicResult<ReverseGeocodeResults>>() {
                                        @Override
                                        public void callback(BasicResult<ReverseGeocodeResults> result) {
                                            if (result != null && result.status == ResultStatus.Success &&
                                                    result.value != null &&
                                                    "OK".equals(result.value.status) &&
                                                    result.value.results != null &&
                                                    result.value.results.size() > 0) {
                                                // переконвертируем ответ в адрес
                                                final Address mapAddress = result.value.results.get(0);
                                                final OrderAddress address = OrderAddress.Create(mapAddress);

                                                // присваиваем адрес заказу
                                                order.setStartAddress(address);

                                                // вычисляем дополнительные данные адреса - время до прибытия
                                                calculateEstimatedTime(address);
                                            }
                                        }
                                    })
                                , activity.getResources().getInteger(R.integer.GoogleApiRequestThrottling));
                    }
                }
            }
        }
    }

    /**
     * Asks for an ETA from the current car locations to the address when the fragment is active
     * and the address is valid with a point; otherwise it sets -1 at once. Both branches write to
     * order, so order must be set before this is called.
     */
    private void calculateEstimatedTime(final OrderAddress address) {
        if (isActive && address != null && address.isValid == Address.EnValidity.Valid && address.point != null) {
            CalculateEstimatedArrivalTimeTask.executor.executeTaskAsync(
                    new CalculateEstimatedArrivalTimeTask(getContext(), apiSettings.get().googleApiKey,
                            new LatLng(address.point.latitude, address.point.longitude),
                            carMarkerManager.getActualCarLocations(),
                            new BasicRequestTask.IRequestCallback<Integer>() {
                                @Override
                                public void callback(final Integer eta) {
                                    Log.d(Tag, "received eta");
                                    // The reference comparison drops a late answer: if the start
                                    // address was replaced while the request ran, the old ETA is
                                    // not written onto the new address.
                                    if (order.getStartAddress() == address)
                                        order.setEstimatedArrivalTime(eta);
                                }
                            }),
                    getResources().getInteger(R.integer.GoogleApiRequestThrottling));
        } else
            // время прибытия посчитать нельзя, сбрасываем его на -1
            order.setEstimatedArrivalTime(-1);
    }

    /**
     * Created once in initMap together with the map and null before that. loadCars and
     * calculateEstimatedTime call it without a null check.
     */
    private CarMarkerManager carMarkerManager = null;

    /**
     * Pending scheduled reload. loadCars cancels it before each new request, so only one chain
     * stays live.
     */
    private ScheduledFuture<?> loadCarsTask;
    /**
     * Target of the last throttled camera event, null until the first one arrives;
     * addressInputCall passes it out.
     */
    public LatLng mapPosition;

    /**
     * This is a self-rescheduling poll on the worker thread. A failure retries after
     * apiRetryInterval, and a success reschedules after carsReloadInterval. Any pending run is
     * cancelled first, so repeated calls leave only one chain. The chain ends on the first
     * callback that finds isActive false, and onResume starts it again.
     */
    private void loadCars(){
        if (loadCarsTask != null) {
            loadCarsTask.cancel(false);
        }

        if (isActive)
            new GetCarLocationTask(getContext(), new BasicRequestTask.IRequestCallback<BasicResult<CarLocationList>>() {
                @Override
                public void callback(BasicResult<CarLocationList> result) {
                    if (isActive) {
                        // A null result, a null value or any non-success status counts as a
                        // failure and takes the retry interval.
                        if (result == null || result.value == null || result.status != ResultStatus.Success) {
                            loadCarsTask = worker.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    loadCars();
                                }
                            }, getContext().getResources().getInteger(R.integer.apiRetryInterval), TimeUnit.MILLISECONDS);
                        } else {
                            // The ETA is recalculated after every marker update because it depends
                            // on carMarkerManager.getActualCarLocations().
                            carMarkerManager.update(result.value);

                            calculateEstimatedTime(order.getStartAddress());

                            loadCarsTask = worker.schedule(new Runnable() {
                                @Override
                                public void run() {
                                    loadCars();
                                }
                            }, getContext().getResources().getInteger(R.integer.carsReloadInterval), TimeUnit.MILLISECONDS);
                        }
                    }
                }
            }).execute();
    }

    private final HashMap<String, Marker> cars = new HashMap<>();

    private GoogleApiClient googleApiClient;
    /**
     * Runs when getMapAsync delivers the map. initComponents calls getMapAsync on every resume, so
     * the null check lets only the first delivery do this setup; later deliveries change nothing.
     */
    private final OnMapReadyCallback initMap = new OnMapReadyCallback() {
        @Override
        public void onMapReady(final GoogleMap googleMap) {
            if (AddressMapSelectionFragment.this.map == null) {
                AddressMapSelectionFragment.this.map = googleMap;
                // A bottom padding of 6 dp lifts the map's controls and its centre point by that
                // amount.
                googleMap.setPadding(0, 0, 0,
                        (int) Utils.pxFromDpHeight(getContext(),6));
                carMarkerManager = new CarMarkerManager(getContext(), googleMap);

                // The start marker is created hidden at (0,0). onOrderStartAddressChanged shows
                // and moves it once an address with a point exists.
                AddressMapSelectionFragment.this.startAddressMarker = googleMap.addMarker(
                        new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.origin_marker))
                                .visible(false)
                                .position(new LatLng(0, 0)));

                googleMap.getUiSettings().setCompassEnabled(false);
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.setTrafficEnabled(true);

                // Without either location permission, the user first sees the reason and is then
                // asked. In that branch the my-location layer is not turned on.
                if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    DialogManager.ShowMessage((BaseActivity) getActivity(), null,
                            getActivity().getString(R.string.permissionRequestLocation),
                            new VoidHandler() {
                                @Override
                                public void onEvent() {
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                                }
                            });
                } else {
                    // The my-location dot is shown but its built-in button is hidden;
                    // moveMapToUserPosition is what moves the camera to the user.
                    googleMap.setMyLocationEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                }
                // The listener is registered before the first moveCamera, so the initial camera
                // position also goes through onCameraChange.
                googleMap.setOnCameraChangeListener(mapCameraChanged);


                // A position given through setInitCameraPosition wins. Otherwise the camera uses
                // the centre stored in dimension resources, at zoom 9 and the default tilt.
                if (initCameraPosition != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(initCameraPosition));
                } else {
                    final CameraPosition camPosition = new CameraPosition.Builder()
                            .target(new LatLng(
                                    getResources().getDimension(R.dimen.AddressSystemCenterLocationLat),
                                    getResources().getDimension(R.dimen.AddressSystemCenterLocationLon)))
                            .tilt(getResources().getInteger(R.integer.DefaultMapTilt))
                            .zoom(9)
                            .build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPosition));
                }

                // An address requested before the map existed is applied now: it becomes the start
                // address, the camera flies there, and the slot is cleared so it is not replayed.
                if (moveToAddressOnInit != null) {
                    order.setStartAddress(moveToAddressOnInit);
                    moveMapToAddressPosition(moveToAddressOnInit);
                    moveToAddressOnInit = null;
                }

                // First start of the car poll; onResume restarts it later only when map is already
                // set.
                loadCars();
            }
        }
    };

    /**
     * Optional starting camera. While it is set, setUserPosition does not move the camera.
     */
    private CameraPosition initCameraPosition;

    /**
     * Address stored by moveMapToAddressPosition while the map is not ready; initMap applies it.
     * While it is set, setUserPosition also leaves the camera alone.
     */
    private OrderAddress moveToAddressOnInit;

    /**
     * Animates to userPosition at DefaultMapZoom and DefaultMapTilt, and does nothing until both
     * the map and a position exist. This move is not flagged as programmatic, so when it settles,
     * onCameraChange turns the user's spot into a start address.
     */
    public void moveMapToUserPosition() {
        final LatLng latLng = userPosition.get();
        if (map != null && latLng != null) {
            final CameraPosition camPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(activity.getResources().getInteger(R.integer.DefaultMapZoom))
                    .tilt(activity.getResources().getInteger(R.integer.DefaultMapTilt))
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(camPosition));
        }
    }

    /**
     * Flies the camera to the address; if the flight finishes while the fragment is active, the
     * panel opens after a delay. If the map is not ready or the address has no point, the address
     * is stored for initMap instead, and a null address clears any stored one.
     */
    public void moveMapToAddressPosition(OrderAddress address) {
        if (map != null && address != null && address.point != null) {
            final CameraPosition camPosition = new CameraPosition.Builder()
                    .target(address.point.toLatLng())
                    .zoom(activity.getResources().getInteger(R.integer.DefaultMapZoom))
                    .tilt(activity.getResources().getInteger(R.integer.DefaultMapTilt))
                    .build();
            Log.d(Tag, "Initiating flight to address");
            programmaticCameraMove = true;
            ignoreNextCameraMove = true;
            map.animateCamera(CameraUpdateFactory.newCameraPosition(camPosition), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if (isActive) {
                        programmaticCameraMove = false;
                        // The delay runs on the shared single worker thread, so the panel opening
                        // queues with the car poll's scheduled runs.
                        worker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (isActive) {
                                    // The panel opens only after animation_default_duration has
                                    // passed following the flight, on the UI thread. The false
                                    // argument stops setPanelState from starting another flight to
                                    // the same address.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AddressMapSelectionFragment.this.setPanelState(true, false);
                                        }
                                    });
                                }
                            }
                        }, getResources().getInteger(R.integer.animation_default_duration), TimeUnit.MILLISECONDS);
                        Log.d(Tag, "flight to address completed");
                    }
                }

                @Override
                public void onCancel() {
                    // A cancelled flight does not open the panel. ignoreNextCameraMove stays set,
                    // so the next settled camera event is still skipped.
                    programmaticCameraMove = false;
                    Log.d(Tag, "flight to address cancelled");
                }
            });
        } else {
            moveToAddressOnInit = address;
        }
    }

    /**
     * Set once by initMap and null until the map is delivered; every method here that touches the
     * map checks it first.
     */
    private GoogleMap map;

    /**
     * Stores a new user position. Only when no initCameraPosition or pending address claims the
     * camera and the map exists does it move the camera: to the user, or to the default centre at
     * zoom 9 when the position is null. A position equal to the stored one, per Utils.Equals,
     * changes nothing.
     */
    private void setUserPosition(final LatLng userPosition) {
        if (!Utils.Equals(this.userPosition.get(), userPosition)) {
            this.userPosition.set(userPosition);

            if (initCameraPosition == null && moveToAddressOnInit == null && map != null) {
                if (this.userPosition.get() != null) {
                    moveMapToUserPosition();
                } else {
                    CameraPosition position = CameraPosition.builder()
                            .target(new LatLng(
                                    getActivity().getResources().getDimension(R.dimen.AddressSystemCenterLocationLat),
                                    getActivity().getResources().getDimension(R.dimen.AddressSystemCenterLocationLon)))
                            .tilt(activity.getResources().getInteger(R.integer.DefaultMapTilt))
                            .zoom(9)
                            .build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
                }
            }
        }
    }

    /**
     * The host activity must implement IAppActivity, or this cast throws.
     */
    public void showMenu() {
        ((IAppActivity) getActivity()).showMenu();
    }

    /**
     * Root view kept for the fragment's lifetime, so onCreateView inflates the layout once and
     * returns the same view afterwards.
     */
    private View view;
    private Marker startAddressMarker;
    /**
     * The listener of the last initComponents, removed before the next one adds its own.
     */
    private View.OnLayoutChangeListener orderAddressLayoutListener;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public AddressMapSelectionFragment() {
    }

    /**
     * On later calls the cached root is returned as is. If attachContext supplies a new order, it
     * also updates the existing binding.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Inflated with a null parent and attachToParent false; the container receives the
            // returned view.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_address_selection_map, null, false);
            binding.setOrder(order);
            binding.setControl(this);
            binding.executePendingBindings();
            view = binding.getRoot();
        }
        return view;
    }

    /**
     * This runs on every onResume, and each run registers the listeners again in place of the
     * earlier ones, builds and connects a new GoogleApiClient in place of the earlier one and calls
     * getMapAsync again.
     */
    private void initComponents() {
        Log.d(Tag, "view created");

        view = binding.getRoot();

        // подключаем обработчики касаний к карте
        ((TouchableWrapper) view.findViewById(R.id.mapContainer)).setEventHandler(mapTouchEventHandler);

        // настраиваем подключение к GoogleApi
        setUpGoogleApiClient();

        // получаем элементы, требующие настройки
        final View mapContainer = view.findViewById(R.id.mapContainer);
        final View panelContainer = view.findViewById(R.id.panel);
        final SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.slidingPanel);
        // Padding read at this point is the base that the panel listener adds to when the panel
        // opens and restores when it closes.
        final int mapPaddingBottom = mapContainer.getPaddingBottom();
        final View orderAddress = view.findViewById(R.id.orderAddress);
        final View locationButton = view.findViewById(R.id.locationButton);

        // подстраиваем высоту панели и отступ кнопки местоположения под высоту адреса
        orderAddress.removeOnLayoutChangeListener(orderAddressLayoutListener);
        // Keeps the collapsed panel height equal to the address view's height and sets the
        // location button's bottom margin to that height, so the button sits above the address. It
        // acts only when the heights differ, so further layout passes at the same height do
        // nothing. Example: address view 120 px, panel 100 px gives a panel of 120 px and a margin
        // of 120 px.
        orderAddressLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (slidingPanel.getPanelHeight() != orderAddress.getHeight()) {
                    Log.d(Tag, "Panel height changed");
                    slidingPanel.setPanelHeight(orderAddress.getHeight());
                    final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) locationButton.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                            orderAddress.getHeight() + (int) Utils.pxFromDpHeight(getContext(),  0));
                }
            }
        };
        orderAddress.addOnLayoutChangeListener(orderAddressLayoutListener);

        // устанавливаем слушатель событий панели
        slidingPanel.setPanelSlideListener(new SlidingPanelBindings.PanelSlideListener(slidingPanel, new SlidingPanelBindings.StateSetter() {
            private SlidingUpPanelLayout.PanelState lastPanelState = null;

            @Override
            public void setState(SlidingUpPanelLayout.PanelState state) {
                if (lastPanelState != state) {
                    lastPanelState = state;
                    Log.d(Tag, "slide: " + state);
                    // управляем состоянием панели и отступом карты
                    if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        Log.d(Tag, "panel opened");
                        AddressMapSelectionFragment.this.setPanelState(true);
                        // When the panel is open, the map's bottom padding becomes the full panel
                        // height minus the collapsed part plus the base, so the map centre sits
                        // above the panel. Example: panel 600 px, collapsed 120 px and base 20 px
                        // give 500 px.
                        mapContainer.setPadding(0, 0, 0, panelContainer.getHeight() + mapPaddingBottom - slidingPanel.getPanelHeight());
                    } else {
                        // Intermediate states such as dragging only restore the base padding; only
                        // COLLAPSED closes the logical panel state.
                        if (state == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                            Log.d(Tag, "panel closed");
                            AddressMapSelectionFragment.this.setPanelState(false);
                        }
                        mapContainer.setPadding(0, 0, 0, mapPaddingBottom);
                    }
                    slidingPanelState.set(state);
                }
            }
        }));

        // запрашиваем гугл-карту
        final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // Each resume asks for the map again; initMap ignores every delivery after the first.
        mapFragment.getMapAsync(initMap);
    }

    /**
     * Short form that also flies to the start address when opening.
     */
    public void setPanelState(boolean isOpened) {
        setPanelState(isOpened, true);
    }

    /**
     * Repeated calls with the same state do nothing. Opening pushes
     * AddressMapSelectionOpenedFragment onto the activity back stack so that Back closes the
     * panel, and map gestures are disabled while it is open. Closing pops that entry inclusively
     * by name. The map's gestures are set only once it is ready.
     */
    public void setPanelState(final boolean isOpened, final boolean moveMapToAddress) {
        Log.d(Tag, "Panel state changed to " + isOpened);
        if (isOpened != panelIsOpened.get()) {
            panelIsOpened.set(isOpened);

            final SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.slidingPanel);
            if (isOpened) {
                if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED)
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

                // The transaction is committed asynchronously, so the back-stack entry appears
                // after the current UI task.
                final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(new AddressMapSelectionOpenedFragment(), "mapSelectionOpenedFragment");
                transaction.addToBackStack("mapSelectionOpenedFragment");
                transaction.commit();

                if (map != null)
                    map.getUiSettings().setAllGesturesEnabled(false);

                // The default call passes true. The flight's own completion path passes false, so
                // opening after a flight does not start another flight.
                if (moveMapToAddress)
                    moveMapToAddressPosition(order.getStartAddress());
            } else {
                if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED)
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The pop is requested only when the stack has entries. It removes the named entry
                // and everything above it.
                if (fragmentManager.getBackStackEntryCount() > 0)
                    fragmentManager.popBackStack("mapSelectionOpenedFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);


                if (map != null)
                    map.getUiSettings().setAllGesturesEnabled(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(Tag, "Started");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(Tag, "Stopped");
        // onResume writes this back to the order, which undoes any startAddress change made while
        // the screen was stopped.
        lastUsedAddress = order.getStartAddress();
        // Car markers are removed while the screen is stopped.
        if (carMarkerManager != null) {
            carMarkerManager.clearItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(Tag, "Resumed");

        // If the activity has an action bar, it shows the app name without an up arrow.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
            actionBar.setTitle(getString(R.string.app_name));
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // убираем клавиатуру перед отображением (на всякий случай)
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs view, which onCreateView sets before onResume runs.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // восстанавливаем последний использованный адрес
        if (lastUsedAddress != null) {
            order.setStartAddress(lastUsedAddress);
        }

        // The listeners, the location client and the map request are renewed here, not in
        // onCreateView, so each resume gets a fresh set.
        initComponents();
        // The car poll ended while the screen was away; a ready map starts it again.
        if (map != null)
            loadCars();
    }

    /**
     * Start address saved in onStop and null until the first stop.
     */
    private OrderAddress lastUsedAddress;

    /**
     * Builds and connects a new location client; its onConnected callback reads the user's
     * position.
     */
    private void setUpGoogleApiClient() {
        // The client of an earlier resume is let go before a new one connects.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                Log.d(Tag, "googleApiClient connected");
                                AddressMapSelectionFragment.this.setUpUserPosition();
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                Log.d(Tag, "googleApiClient Suspended");
                            }
                        }
                )
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    private void setUpUserPosition() {
        // A resource switch replaces the real location with fixed coordinates from dimension
        // resources.
        if (activity.getResources().getBoolean(R.bool.UseDebugLocation))
            setUserPosition(new LatLng(
                    activity.getResources().getDimension(R.dimen.DebugLocationLat),
                    activity.getResources().getDimension(R.dimen.DebugLocationLon)));
        else {
            // Without location permission, the user is asked to confirm, and the method returns
            // without a position; the next resume reconnects and tries again.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
               DialogManager.RequestConfirm((BaseActivity) getActivity(), null,
                       getActivity().getString(R.string.permissionRequestLocation),
                       new VoidHandler() {
                           @Override
                           public void onEvent() {
                               requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                           }
                       });
                return;
            }

            final Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                setUserPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));

                Log.d("Map", "Start user position retrieved successfully");
            } else {
                // With no fix, the user position is cleared. If nothing else claims the camera,
                // this flies it to the default centre.
                setUserPosition(null);
                BaseActivity activity = (BaseActivity) getActivity();
                SharedPreferences preferences = activity.getSharedPreferences(activity.getString(R.string.stateFileName), Context.MODE_PRIVATE);
                long lastTimeWarningShown = preferences.getLong(activity.getString(R.string.gpsWarningTimeFieldName), 0);
                // предупреждаем пользователя о выключенном или недоступном GPS
                if (lastTimeWarningShown == 0 || Calendar.getInstance().getTimeInMillis() - lastTimeWarningShown > 3600 * 1000) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong(activity.getString(R.string.gpsWarningTimeFieldName), Calendar.getInstance().getTimeInMillis());
                    // commit() writes synchronously, so the new time is saved before the dialog is
                    // shown.
                    editor.commit();
                    DialogManager.ShowMessage(activity, getString(R.string.warningNoGps));
                }
                Log.e("Map", "Failed to retrieve start user position");
            }
        }
    }

    /**
     * Both attach overloads forward to attachContext. The support library can invoke both for one
     * attach, and attachContext gives the same result when repeated.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachContext(activity);
        Log.d(Tag, "activity attached");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
        Log.d(Tag, "context attached");
    }

    /**
     * A finger down closes an expanded panel instead of marking the map as touched. A finger up
     * always clears the flag, and all other actions are ignored.
     */
    private final TouchableWrapper.TouchEventHandler mapTouchEventHandler = new TouchableWrapper.TouchEventHandler() {
        @Override
        public void OnTouch(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d(Tag, "map is touched");
                    if (slidingPanelState.get() == SlidingUpPanelLayout.PanelState.EXPANDED)
                        AddressMapSelectionFragment.this.setPanelState(false);
                    else
                        mapIsTouched.set(true);
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(Tag, "map is not touched");
                    mapIsTouched.set(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The host must be an Activity usable as AppCompatActivity that also implements
     * IOrderContainer and IApiSettingsContainer. A host missing any of these throws
     * ClassCastException.
     */
    private void attachContext(final Context context) {
        if (!(context instanceof Activity))
            throw new ClassCastException(context.toString() + " should be Activity");

        activity = (AppCompatActivity) context;

        // The property callback moves from the old order to the new one, so only one order at a
        // time drives the marker. An existing binding is pointed at the new order.
        try {
            if (order != null)
                order.removeOnPropertyChangedCallback(orderChangeListener);
            order = ((IOrderContainer) context).getOrderModel();
            order.addOnPropertyChangedCallback(orderChangeListener);

            if (binding != null)
                binding.setOrder(order);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IOrderContainer");
        }

        try {
            apiSettings = ((IApiSettingsContainer) context).getApiSettings();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IApiSettingsContainer");
        }

        // Each list is cleared before it is refilled, so repeated attaches do not duplicate
        // entries.
        airports.clear();
        airports.addAll(AddressUtils.getAirports(context));

        railways.clear();
        railways.addAll(AddressUtils.getRailwayStations(context));
    }

    /**
     * Only startAddress changes are handled; changes to other order properties are ignored.
     */
    private final Observable.OnPropertyChangedCallback orderChangeListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId) {
                case BR.startAddress:
                    onOrderStartAddressChanged();
                    break;
            }
        }
    };

    /**
     * Shows the start marker and glides it from its old point to the new one, or hides it when the
     * address has no point. Before the map and the marker exist, nothing happens.
     */
    private void onOrderStartAddressChanged() {
        final OrderAddress address = order.getStartAddress();
        if (map != null && startAddressMarker != null) {
            if (address != null && address.point != null) {
                startAddressMarker.setVisible(true);

                final LatLng oldPosition = startAddressMarker.getPosition();
                final LatLng newPosition = address.point.toLatLng();

                final View view = getView();
                if (view != null) {
                    // The view Animation serves only as a frame clock: it changes no bounds, and
                    // each frame moves the marker. The easing is sin(t·π/2), fast at first and
                    // slow at the end. Example: t = 0.5 gives sin(π/4) ≈ 0.707, so the marker is
                    // 70.7% of the way; at t = 1 the exact end point is set so rounding leaves no
                    // gap.
                    final Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            if (interpolatedTime == 1.0f)
                                startAddressMarker.setPosition(newPosition);
                            else
                                startAddressMarker.setPosition(new LatLng(
                                        oldPosition.latitude + (newPosition.latitude - oldPosition.latitude) * Math.sin(interpolatedTime * Math.PI * 0.5),
                                        oldPosition.longitude + (newPosition.longitude - oldPosition.longitude) * Math.sin(interpolatedTime * Math.PI * 0.5)));
                        }

                        @Override
                        public boolean willChangeBounds() {
                            return false;
                        }
                    };
                    animation.setDuration(getResources().getInteger(R.integer.animation_default_duration));
                    view.startAnimation(animation);
                } else
                    startAddressMarker.setPosition(newPosition);
            } else {
                startAddressMarker.setVisible(false);
            }
        }
    }

    /**
     * Hands the last settled camera target and the live camera position to the registered handler.
     * It needs both the handler and the map, and mapPosition can still be null if no camera event
     * has been handled.
     */
    public void addressInputCall() {
        if (addressInputCalledHandler != null && map != null)
            addressInputCalledHandler.onEvent(mapPosition, map.getCameraPosition());
    }

    public void setAddressInputCalledHandler(EventHandler2<LatLng, CameraPosition> addressInputCalledHandler) {
        this.addressInputCalledHandler = addressInputCalledHandler;
    }

    /**
     * initMap reads this once, so it affects the first camera only when set before the map is
     * ready; at any time it also stops setUserPosition from moving the camera.
     */
    public void setInitCameraPosition(CameraPosition initCameraPosition) {
        this.initCameraPosition = initCameraPosition;
    }
}
