/*
 * Backs the data-bound card for one active taxi order. It holds the order, derives the title and
 * start-time text from it, saves the order status to shared preferences, and drives an embedded
 * Google map. When a view is attached, a map fragment is added to the view's container; once the
 * map is ready and its camera has moved once, adjustMapToOrder places the start, finish and car
 * markers and fits the camera to the points that matter for the current status. setOrderData,
 * setIsVisible, layout changes and the first camera change all lead to adjustMapToOrder, which
 * does nothing until every precondition holds. Detaching the view drops the view and map
 * references, so a later attach rebuilds them.
 */
package ru.zaltania.taxisms.ViewModels.Order;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.ObservableField;
import android.location.Location;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import ru.zaltania.taxisms.Api.BasicRequestTask;
import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Google.DirectionsLookupTask;
import ru.zaltania.taxisms.Api.Google.DirectionsResult;
import ru.zaltania.taxisms.Api.Own.ApiSettings;
import ru.zaltania.taxisms.Api.Own.Order.EnStatus;
import ru.zaltania.taxisms.Api.Own.Order.OrderData;
import ru.zaltania.taxisms.Api.ResultStatus;
import ru.zaltania.taxisms.BR;
import ru.zaltania.taxisms.Bindings.GlobalBindings;
import ru.zaltania.taxisms.Core.PhoneControl;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;

public class ActiveOrderViewModel extends BaseObservable implements GlobalBindings.ViewAttachable {

    public final static String Tag = "ActiveOrderViewModel";

    /**
     * Supplies the Google API key used for directions lookups.
     */
    private final ObservableField<ApiSettings> apiSettings;
    private final BaseActivity activity;

    /**
     * A ClassCastException raised while fetching settings from the activity is rethrown with a
     * message naming the interface the activity must implement.
     */
    public ActiveOrderViewModel(BaseActivity activity) {
        try {
            this.apiSettings = activity.getApiSettings();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IApiSettingsContainer");
        }
        this.activity = activity;
    }

    /**
     * Reads the status that saveState stored under this order id in the orders preferences file.
     * It returns absent when nothing was stored and otherwise returns the status parsed by Gson.
     */
    public static Optional<EnStatus> getKnownOrderStatus (Context context, int orderId) {
        SharedPreferences data =
                context.getSharedPreferences(context.getString(R.string.ordersFileName), Context.MODE_PRIVATE);
        // The "%1d" pattern formats the id as a plain decimal, for example 42 gives "42". This
        // matches the key saveState writes.
        String json = data.getString(String.format("%1d", orderId), null);
        Optional<EnStatus > result;
        if (json == null)
            result = Optional.absent();
        else
        {
            Gson gson = new Gson();
            result = Optional.of(gson.<EnStatus>fromJson(json, EnStatus.class));
        }
        return result;
    }

    /**
     * Null until setOrderData first receives a value; a later null argument does not clear it.
     */
    private OrderData orderData;

    @Bindable
    public OrderData getOrderData() {
        return this.orderData;
    }

    /**
     * A null argument while an order is held marks the held order Closed instead of dropping it,
     * so the card keeps its data. The status is then saved, the map is fitted with animation, and
     * the title and start-time properties are notified too, because both are computed from
     * orderData.
     */
    public void setOrderData(OrderData orderData) {
        if(orderData == null && this.orderData != null) {
            this.orderData.status = EnStatus.Closed;
        } else{
            this.orderData = orderData;
        }

        saveState();
        adjustMapToOrder(true);

        notifyPropertyChanged(BR.orderData);
        notifyPropertyChanged(BR.startTimeString);
        notifyPropertyChanged(BR.title);
    }

    /**
     * Starts false, so adjustMapToOrder does nothing until the card is first shown.
     */
    private boolean isVisible = false;

    @Bindable
    public boolean getIsVisible() {
        return this.isVisible;
    }

    /**
     * Becoming visible forces a relayout of the attached view and fits the map without animation;
     * this is needed because adjustMapToOrder skips all work while isVisible is false.
     */
    public void setIsVisible(boolean value) {
        Log.d(Tag, orderData.orderId + (value ? " up" : " down"));
        this.isVisible = value;
        if(value && this.view != null) {
            Log.d(Tag, orderData.orderId + " force layout");
            this.view.invalidate();
            this.view.forceLayout();
        }
        notifyPropertyChanged(BR.isVisible);

        if(value){
            adjustMapToOrder(false);
        }
    }

    private boolean isLoading = false;

    @Bindable
    public boolean getIsLoading() {
        return this.isLoading;
    }

    public void setIsLoading(boolean value) {
        this.isLoading = value;
        notifyPropertyChanged(BR.isLoading);
    }

    /**
     * Returns null without an order and a fixed text for on-nearest orders; otherwise it returns
     * the start time described by Utils.
     */
    @Bindable
    public CharSequence getStartTimeString() {
        if (this.orderData == null) {
            return null;
        } else if (this.orderData.onNearest) {
            return activity.getString(R.string.startTimeOnNearestDescription);
        } else {
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(this.orderData.getStartTime());
            return Utils.GetDateDescription(this.activity, startTime);
        }
    }

    /**
     * The two searching statuses split into short-term and long-term titles, and any status not
     * listed, such as Finished or Cancelled, gets the completed title.
     */
    @Bindable
    public String getTitle() {
        if (orderData == null) {
            return null;
        } else {
            Calendar cmpTime = Calendar.getInstance();
            // cmpTime is 30 minutes ahead. For example, at 12:00 any start before 12:30 counts as
            // short-term, including starts already passed.
            cmpTime.add(Calendar.MINUTE, 30);
            switch (orderData.status) {
                case Queued:
                case SearchingForDriver:
                    if (orderData.onNearest || orderData.getStartTime().before(cmpTime.getTime())) {
                        return activity.getString(R.string.activeOrder_title_searching_shortterm);
                    } else {
                        return activity.getString(R.string.activeOrder_title_searching_longterm);
                    }
                case DriverAssigned:
                    return activity.getString(R.string.activeOrder_title_assigned_longterm);
                case DriverArrived:
                    return activity.getString(R.string.activeOrder_title_on_address);
                case Transporting:
                    return activity.getString(R.string.activeOrder_title_driving);
                default:
                    return activity.getString(R.string.activeOrder_title_completed);
            }
        }
    }

    /**
     * Minutes until the driver reaches the start, set only by a successful route lookup in
     * checkEstimatedArrivalTime; it stays zero until then.
     */
    private int estimatedArrivalTime = 0;

    @Bindable
    public int getEstimatedArrivalTime() {
        return this.estimatedArrivalTime;
    }

    /**
     * Notifies bindings only when the value actually changes, so repeated lookups with the same
     * result cause no rebinding.
     */
    public void setEstimatedArrivalTime(int value) {
        if (estimatedArrivalTime != value) {
            estimatedArrivalTime = value;
            notifyPropertyChanged(BR.estimatedArrivalTime);
        }
    }

    private GoogleMap map;
    /**
     * Becomes true only after the map reports its first camera change and is reset on detach;
     * adjustMapToOrder will not move the camera before then.
     */
    private boolean mapIsInitialized = false;
    /**
     * Only selects the log text that tells a first attach from a reattach.
     */
    private boolean hadViewAttached = false;

    /**
     * All three markers are created hidden at (0,0) in initMap, and adjustMapToOrder shows or
     * hides each one depending on whether the order has that point.
     */
    private Marker startAddressMarker;
    private Marker finishAddressMarker;
    private Marker carMarker;

    /**
     * Sets the map up as a static display: traffic is shown, gestures and the compass are off, and
     * 36dp of bottom padding is reserved. The three markers are created before anything can try to
     * position them.
     */
    private OnMapReadyCallback initMap = new OnMapReadyCallback() {
        @Override
        public void onMapReady(final GoogleMap googleMap) {
            googleMap.setTrafficEnabled(true);
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);

            map = googleMap;
            googleMap.setPadding(0,  0, 0,(int) Utils.pxFromDpHeight(activity, 36));

            startAddressMarker = googleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.origin_marker))
                    .visible(false)
                    .position(new LatLng(0, 0)));
            finishAddressMarker = googleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.target_marker))
                    .visible(false)
                    .position(new LatLng(0, 0)));
            carMarker = googleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker24))
                    .visible(false)
                    .position(new LatLng(0, 0)));

            // The first camera change marks the map initialized, fits it to the order, and then
            // unregisters itself. Removing it stops the camera moves made by adjustMapToOrder from
            // triggering it again.
            googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    mapIsInitialized = true;
                    adjustMapToOrder(false);
                    googleMap.setOnCameraChangeListener(null);
                }
            });

            // Redraws the attached view so the newly ready map appears.
            if (view != null)
                view.invalidate();
        }
    };

    private View view;

    /**
     * Gives the map container the order id as its view id, so the fragment transaction targets
     * this card's container and not another order's card.
     */
    @Override
    public void onViewAttached(final View view) {
        Log.d(Tag, orderData.orderId + (hadViewAttached ? " View reattached" :" View attached"));
        hadViewAttached = true;
        AppCompatActivity baseActivity = (AppCompatActivity) view.getContext();
        final ViewGroup mapPlaceHolder = (ViewGroup) view.findViewById(R.id.mapContainer);
        final int id = orderData.orderId;
        mapPlaceHolder.setId(id);
        // Fits the map again after each layout change, since a layout can take the view from zero
        // size, where adjustMapToOrder returns early, to a real size.
        final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.d(Tag, String.format("%d layout changed new (%d, %d, %d, %d), old (%d, %d, %d, %d)", orderData.orderId, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
                adjustMapToOrder(false);
            }
        };
        mapPlaceHolder.addOnLayoutChangeListener(layoutListener);

        this.view = view;
        view.invalidate();

        // A new fragment is created on each attach and removed again when the view detaches.
        final SupportMapFragment mapFragment = new SupportMapFragment();

        // commitAllowingStateLoss lets the add go through after the activity has saved its state.
        // If the transaction throws IllegalStateException, no map is requested and the card has no
        // map.
        try{
            baseActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(id, mapFragment)
                    .commitAllowingStateLoss();
            mapFragment.getMapAsync(initMap);
        } catch (IllegalStateException ex) {
        }

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Log.d(Tag, orderData.orderId + " View attached to window");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Log.d(Tag, orderData.orderId + " View detached");
                // Clearing view, map and the flag stops map updates until the view is attached
                // again; both listeners of this attach go with it.
                mapPlaceHolder.removeOnLayoutChangeListener(layoutListener);
                v.removeOnAttachStateChangeListener(this);
                ActiveOrderViewModel.this.view = null;
                ActiveOrderViewModel.this.map = null;
                ActiveOrderViewModel.this.mapIsInitialized = false;
                try{
                    ActiveOrderViewModel.this.activity.getSupportFragmentManager()
                            .beginTransaction()
                            .remove(mapFragment)
                            .commitAllowingStateLoss();
                } catch (IllegalStateException ex) {
                }
            }
        });
    }

    /**
     * Returns without effect unless an order, a ready and initialized map, a view with nonzero
     * size, all three markers and visibility are all present. Callers invoke it freely and rely on
     * this guard.
     */
    private void adjustMapToOrder(boolean animated) {

        if(orderData == null || map == null || view == null
                || view.getHeight() == 0
                || view.getWidth() == 0
                || !mapIsInitialized
                || startAddressMarker == null || finishAddressMarker == null || carMarker == null || !isVisible)
            return;

        // A marker whose point is missing is hidden rather than left at an old position.
        LatLng startPoint = orderData.addressStart == null || orderData.addressStart.point == null ? null : orderData.addressStart.point.toLatLng();
        startAddressMarker.setVisible(startPoint != null);
        if (startPoint != null)
            startAddressMarker.setPosition(startPoint);
        LatLng finishPoint = orderData.addressFinish == null || orderData.addressFinish.point == null ? null : orderData.addressFinish.point.toLatLng();
        finishAddressMarker.setVisible(finishPoint != null);
        if (finishPoint != null)
            finishAddressMarker.setPosition(finishPoint);
        LatLng carPoint = orderData.driver == null || orderData.driver.Point == null ? null : orderData.driver.Point.toLatLng();
        // A car already shown glides to its new point over the renewActiveOrdersDataInterval
        // duration. A car appearing for the first time is placed directly, so it does not slide in
        // from (0,0).
        if (carPoint != null) {
            if (carMarker.isVisible())
                moveMarker(carMarker, carPoint, activity.getResources().getInteger(R.integer.renewActiveOrdersDataInterval));
            else {
                carMarker.setVisible(true);
                carMarker.setPosition(carPoint);
            }
        } else {
            carMarker.setVisible(false);
        }

        // Chooses the points the camera fits for each status: start and finish while searching or
        // after rejection, failure or cancellation; start and car while a driver comes; all three
        // during the ride; car and finish once finished or closed. DriverAssigned also starts an
        // arrival-time lookup and then falls through to the DriverArrived framing.
        switch (orderData.status) {
            case Queued:
            case SearchingForDriver:
            case RejectedByDriver:
            case Failed:
            case Cancelled:
                adjustMap(animated, startPoint, finishPoint);
                break;
            case DriverAssigned:
                checkEstimatedArrivalTime(carPoint, startPoint);
            case DriverArrived:
                adjustMap(animated, startPoint, carPoint);
                break;
            case Transporting:
                adjustMap(animated, startPoint, finishPoint, carPoint);
                break;
            case Finished:
            case Closed:
            case ClosedNotRated:
                adjustMap(animated, carPoint, finishPoint);
                break;
            default:
                showDefaultMap(animated);
        }
    }

    /**
     * Looks up directions from the car to the start only for on-nearest orders or orders that
     * start within 30 minutes, including past start times. The callback adds up the legs' traffic
     * durations, using the plain duration and then 0 when one is missing, and rounds up to whole
     * minutes. For example, legs of 300 s and 125 s give 425 s, which is 7.08 minutes and is
     * stored as 8.
     */
    private void checkEstimatedArrivalTime(LatLng point, LatLng target) {
        if (point != null && target != null && (orderData.onNearest || orderData.getStartTime().getTime() - new Date().getTime() <= 30 * 60 * 1000)) {
            DirectionsLookupTask directionsLookupTask = new DirectionsLookupTask(activity, apiSettings.get().googleApiKey, point, target,
                    new BasicRequestTask.IRequestCallback<BasicResult<DirectionsResult>>() {
                        @Override
                        public void callback(BasicResult<DirectionsResult> res) {
                            // A failed or empty response leaves the previous estimate unchanged.
                            if (res.status == ResultStatus.Success && res.value != null
                                    && res.value.status == DirectionsResult.EnStatus.OK
                                    && res.value.routes != null && res.value.routes.size() != 0
                                    && res.value.routes.get(0).legs != null && res.value.routes.get(0).legs.size() != 0) {
                                ArrayList<DirectionsResult.Leg> legs = res.value.routes.get(0).legs;
                                Function<DirectionsResult.Leg, Float> selector = new Function<DirectionsResult.Leg, Float>() {
                                    public Float apply(DirectionsResult.Leg input) {
                                        return input.durationInTraffic != null ? input.durationInTraffic.value : input.duration != null ? input.duration.value : 0;
                                    }
                                };
                                ImmutableList<Float> elements = FluentIterable.from(legs).transform(selector).toList();
                                float seconds = 0;
                                for (float element : elements)
                                    seconds += element;

                                int minutes = (int) Math.ceil(seconds / 60.0);
                                setEstimatedArrivalTime(minutes);
                            }
                        }
                    });
            directionsLookupTask.execute();
        }
    }

    /**
     * Moves the marker in a straight line in coordinate space with sine easing, using the card
     * view only to run the Animation. At half the duration sin(π/4) ≈ 0.71 of the distance is
     * covered. Without a view the marker jumps at once.
     */
    private void moveMarker(final Marker marker, final LatLng finalPos, int duration) {
        final LatLng startPosition = marker.getPosition();
        if (view != null) {
            Animation carAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        marker.setPosition(finalPos);
                    } else {
                        double callParam = interpolatedTime * Math.PI * 0.5;
                        marker.setPosition(new LatLng(
                                startPosition.latitude + (finalPos.latitude - startPosition.latitude) * Math.sin(callParam),
                                startPosition.longitude + (finalPos.longitude - startPosition.longitude) * Math.sin(callParam)));
                    }
                }

                public boolean willChangeBounds() {
                    return false;
                }
            };

            carAnimation.setDuration(duration);
            view.startAnimation(carAnimation);
        }
        else {
            marker.setPosition(finalPos);
        }
    }

    /**
     * Drops null points first. With no points the default view is shown, one point is centered at
     * the default zoom and tilt, and several points are framed by their bounding box.
     */
    private void adjustMap(boolean animated, LatLng... values) {
        ImmutableList<LatLng> existsPoints = FluentIterable.from(values).filter(new Predicate<LatLng>() {
            @Override
            public boolean apply(LatLng input) {
                return input != null;
            }
        }).toList();

        if (existsPoints.size() == 0) {
            showDefaultMap(animated);
        } else if (existsPoints.size() == 1) {
            CameraPosition camPosition = new CameraPosition.Builder()
                    .target(existsPoints.get(0))
                    .zoom(activity.getResources().getInteger(R.integer.DefaultMapZoom))
                    .tilt(activity.getResources().getInteger(R.integer.DefaultMapTilt))
                    .build();
            if(animated) {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(camPosition));
            } else {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(camPosition));
            }
        } else {
            ImmutableList<LatLng> latList = FluentIterable.from(existsPoints).toSortedList(new Comparator<LatLng>() {
                @Override
                public int compare(LatLng lhs, LatLng rhs) {
                    return Double.valueOf(lhs.latitude).compareTo(rhs.latitude);
                }
            });
            ImmutableList<LatLng> lonList = FluentIterable.from(existsPoints).toSortedList(new Comparator<LatLng>() {
                @Override
                public int compare(LatLng lhs, LatLng rhs) {
                    return Double.valueOf(lhs.longitude).compareTo(rhs.longitude);
                }
            });
            // The corners come from latitudes and longitudes sorted separately, so together they
            // form the bounding box even when no single point is a corner. For example, (55.70,
            // 37.60) and (55.75, 37.50) give ne (55.75, 37.60) and sw (55.70, 37.50).
            LatLng ne = new LatLng(latList.get(latList.size() - 1).latitude, lonList.get(latList.size() - 1).longitude);
            LatLng sw = new LatLng(latList.get(0).latitude, lonList.get(0).longitude);

            float[] distance = new float[1];
            Location.distanceBetween(ne.latitude, ne.longitude, sw.latitude, sw.longitude, distance);

            CameraPosition currentPosition = map.getCameraPosition();
            // When either coordinate of the current camera target is within 1 degree of zero, the
            // camera jumps instead of animating.
            if(currentPosition == null
                    || currentPosition.target == null
                    || Math.abs(currentPosition.target.latitude) <= 1
                    || Math.abs(currentPosition.target.longitude) <= 1) {
                animated = false;
            }

            // Points less than 500 m apart are centered on their midpoint at the default zoom,
            // because fitting their bounds would zoom in very close. Points farther apart are
            // fitted with 50dp of padding.
            if (distance[0] < 500) {
                LatLng point = new LatLng((ne.latitude + sw.latitude) / 2.0, (ne.longitude + sw.longitude) / 2.0);
                CameraPosition camPosition = new CameraPosition.Builder()
                        .target(point)
                        .zoom(activity.getResources().getInteger(R.integer.DefaultMapZoom))
                        .tilt(activity.getResources().getInteger(R.integer.DefaultMapTilt))
                        .build();
                if(animated) {
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(camPosition));
                } else {
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(camPosition));
                }
            } else {
                if(animated) {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(sw, ne), (int) Utils.pxFromDpHeight(activity, 50)));
                } else {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(sw, ne), (int) Utils.pxFromDpHeight(activity, 50)));
                }
            }
        }
    }

    /**
     * Fallback view at zoom 9 around a center read from dimension resources, used when no order
     * point exists or the status is not listed.
     */
    private void showDefaultMap(boolean animated) {
        CameraPosition camPosition = new CameraPosition.Builder()
                .target(new LatLng(activity.getResources().getDimension(R.dimen.AddressSystemCenterLocationLat), activity.getResources().getDimension(R.dimen.AddressSystemCenterLocationLon)))
                .tilt(activity.getResources().getInteger(R.integer.DefaultMapTilt))
                .zoom(9f)
                .build();

        if(animated) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(camPosition));
        } else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(camPosition));
        }
    }

    /**
     * Dials only when the order has a driver with a non-empty phone number; otherwise it does
     * nothing.
     */
    public void callDriver(){
        if (orderData != null && orderData.driver != null && !Utils.IsNullOrEmpty(orderData.driver.Phone)) {
            PhoneControl.initPhoneCall(activity, orderData.driver.Phone);
        }
    }

    public void callDispatcher(){
        PhoneControl.initPhoneCallDispatcher(activity);
    }

    /**
     * Stores only the status, as JSON, keyed by the decimal order id in the file
     * getKnownOrderStatus reads. commit writes synchronously before returning.
     */
    private void saveState() {
        SharedPreferences data = activity.getSharedPreferences(activity.getString(R.string.ordersFileName), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        Gson gson = new Gson();
        String json = gson.toJson(getOrderData().status);
        editor.putString(String.format("%1d", getOrderData().orderId), json);
        editor.commit();
    }
}
