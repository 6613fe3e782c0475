/*
 * Keeps Google Maps markers in step with the latest list of cars, drawing only the cars nearest to
 * the camera target. update reconciles the known cars, keyed by uuid, under a lock and then queues
 * a ranking task on the shared single worker thread. That task sorts the cars by distance from the
 * camera in the background, then adds, moves or removes markers on the UI thread. onCameraChange
 * reruns the ranking when the view has moved far enough from the area the drawn cars cover, and
 * nothing is drawn until a camera position has arrived.
 */
package ru.zaltania.taxisms.UI.Supporters;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.zaltania.taxisms.Api.Own.CarLocation;
import ru.zaltania.taxisms.Api.Own.CarLocationList;
import ru.zaltania.taxisms.R;

public class CarMarkerManager {

    private static final String Tag = "CarMarkerManager";
    /**
     * One thread shared by all managers, so a manager that is dropped leaves no thread behind.
     */
    protected static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final Context context;
    private final GoogleMap map;
    /**
     * Cars by uuid; each entry holds at most one map marker, and the set is read and changed under
     * lock by update, clearItems and the ranking task.
     */
    private final HashMap<String, CarMarker> activeCars = new HashMap<>();
    /**
     * Upper bound on drawn markers, read once from resources; the remaining ranked cars get no
     * marker.
     */
    private final int maxCarsToShow;
    private final Lock lock = new ReentrantLock();
    private CarLocationList actualCarLocations;
    private int loadIndex = 0;
    private CameraPosition currentCameraPosition;
    /**
     * Area covered by the drawn markers, published by the ranking task; null until a ranking first
     * applies its changes.
     */
    private LatLngBounds carMarkersBounds;

    public CarMarkerManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
        maxCarsToShow = this.context.getResources().getInteger(R.integer.maxCarsToShow);
    }

    public CarLocationList getActualCarLocations() {
        return actualCarLocations;
    }

    /**
     * A null list is ignored and leaves the current markers as they are.
     */
    public void update(CarLocationList data) {
        if (data != null) {
            // Waits while the ranking task reads the cars.
            lock.lock();
            try {
                actualCarLocations = data;
                // Each update stamps the cars it contains with a new generation, wrapping from 100
                // back to 0; the stamp only has to differ from the previous one, since every
                // surviving car is restamped each time.
                int newLoadIndex = loadIndex + 1;
                if (newLoadIndex > 100)
                    newLoadIndex = 0;
                for (CarLocation carData : data) {
                    CarMarker currentCar = activeCars.get(carData.uuid);
                    // A car equal to its stored entry under CarLocation.equals keeps its entry and
                    // marker and is only restamped.
                    if (currentCar != null && currentCar.carLocation.equals(carData)) {
                        currentCar.loadIndex = newLoadIndex;
                        continue;
                    }

                    if (currentCar != null && currentCar.marker != null) {
                        currentCar.marker.remove();
                    }

                    // A new or changed car gets a fresh entry with no map marker (a changed car's
                    // old marker is removed above). The update task creates one.
                    currentCar = new CarMarker(carData);
                    currentCar.loadIndex = newLoadIndex;
                    // If a uuid appears twice in the list, the later entry replaces the earlier
                    // one unless the two are equal.
                    activeCars.put(currentCar.carLocation.uuid, currentCar);
                    currentCar.isOnMap = true;
                }
                ArrayList<CarMarker> toRemove = new ArrayList<>();
                for (CarMarker carMarker : activeCars.values()) {
                    // Entries not stamped in this update belong to cars missing from the new list;
                    // their markers are removed here, and the entries are dropped after the loop
                    // because the HashMap cannot be changed while its values are being iterated.
                    if (carMarker.loadIndex != newLoadIndex) {
                        toRemove.add(carMarker);
                        if (carMarker.marker != null) {
                            carMarker.marker.remove();
                        }
                    }
                }

                for (CarMarker r : toRemove) {
                    activeCars.remove(r.carLocation.uuid);
                }

                loadIndex = newLoadIndex;
            } finally {
                lock.unlock();
            }

            // Called after the lock is released, so the queued task does not have to wait on it.
            updateMarkers();
        }
    }

    private void updateMarkers() {
        // Without a camera position there is no point to rank from, so the request is dropped; the
        // next onCameraChange starts it.
        if (currentCameraPosition != null) {
            // The worker has one thread, so ranking tasks run one at a time in submission order,
            // while AsyncTask still delivers onPostExecute on the UI thread.
            new UpdateMarkersTask().executeOnExecutor(worker);
        }
    }

    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraPosition != null) {
            currentCameraPosition = cameraPosition;
            // Before any markers are drawn, the first camera position that arrives while cars are
            // known starts the first ranking.
            if (carMarkersBounds == null && activeCars.size() > 0)
                updateMarkers();
            else if (carMarkersBounds != null) {
                LatLngBounds visibleRegion = map.getProjection().getVisibleRegion().latLngBounds;

                // nothing to do when one region lies entirely inside the other
                if ((!carMarkersBounds.contains(visibleRegion.northeast) || (!carMarkersBounds.contains(visibleRegion.southwest)))
                        && ((!visibleRegion.contains(carMarkersBounds.northeast)) || (!visibleRegion.contains(carMarkersBounds.southwest)))) {

                    // The corners of the overlap of the two rectangles: the lower of the two
                    // northern edges and eastern edges, and the higher of the southern and western
                    // ones.
                    LatLng northEast = new LatLng(
                            Math.min(visibleRegion.northeast.latitude, carMarkersBounds.northeast.latitude),
                            Math.min(visibleRegion.northeast.longitude, carMarkersBounds.northeast.longitude));
                    LatLng southWest = new LatLng(
                            Math.max(visibleRegion.southwest.latitude, carMarkersBounds.southwest.latitude),
                            Math.max(visibleRegion.southwest.longitude, carMarkersBounds.southwest.longitude));

                    // The rectangles overlap only if both corners lie inside both of them;
                    // otherwise they are disjoint and the cars are reranked.
                    boolean intersects = visibleRegion.contains(northEast) && visibleRegion.contains(southWest)
                            && carMarkersBounds.contains(northEast) && carMarkersBounds.contains(southWest);

                    if (intersects) {
                        LatLngBounds intersection = LatLngBounds.builder().include(southWest).include(northEast).build();
                        // Areas are approximated in square metres as the north-south side times
                        // the east-west side measured along the southern edge.
                        double intersectionSquare = SphericalUtil.computeDistanceBetween(new LatLng(southWest.latitude, southWest.longitude), new LatLng(northEast.latitude, southWest.longitude)) *
                                SphericalUtil.computeDistanceBetween(new LatLng(southWest.latitude, southWest.longitude), new LatLng(southWest.latitude, northEast.longitude));
                        double viewSquare = SphericalUtil.computeDistanceBetween(new LatLng(visibleRegion.southwest.latitude, visibleRegion.southwest.longitude), new LatLng(visibleRegion.northeast.latitude, visibleRegion.southwest.longitude)) *
                                SphericalUtil.computeDistanceBetween(new LatLng(visibleRegion.southwest.latitude, visibleRegion.southwest.longitude), new LatLng(visibleRegion.southwest.latitude, visibleRegion.northeast.longitude));
                        // Reranks when the overlap covers less than three quarters of the view: a
                        // 1000 m by 1000 m view overlapped over 800 m by 900 m gives 720000, below
                        // 750000, so it reranks.
                        if (intersectionSquare < viewSquare * 0.75)
                            updateMarkers();
                    } else
                        updateMarkers();
                }
            }

        }
    }

    /**
     * Removes every marker from the map and forgets all cars under the lock; a later update adds
     * them back as new entries.
     */
    public void clearItems() {
        try {
            lock.lock();
            for (CarMarker carMarker : activeCars.values()) {
                if (carMarker.marker != null) {
                    carMarker.marker.remove();
                    carMarker.marker = null;
                }
            }
            activeCars.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Per-car state: the position derived once from the location, the map marker if one is drawn,
     * the distance to the camera from the last ranking, and the generation stamp from update.
     */
    protected class CarMarker {
        public final LatLng position;
        public Marker marker;
        public CarLocation carLocation;
        public boolean isOnMap;
        public double distanceToPosition;
        public int loadIndex;

        public CarMarker(CarLocation carLocation) {
            this.carLocation = carLocation;
            position = new LatLng(carLocation.lat, carLocation.lon);
        }

        /**
         * Equality and the hash follow the car location only, not the marker or the ranking
         * fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CarMarker that = (CarMarker) o;

            return carLocation.equals(that.carLocation);
        }

        @Override
        public int hashCode() {
            return carLocation.hashCode();
        }
    }

    protected class UpdateMarkersTask extends AsyncTask<Void, Integer, Void> {

        private ImmutableList<CarMarker> markersToShow;
        private ImmutableList<CarMarker> markersToHide;
        private boolean hasVisualChanges;
        /**
         * Local bounds, copied to the manager only when onPostExecute applies changes.
         */
        private LatLngBounds carMarkersBounds;

        @Override
        protected Void doInBackground(Void... params) {
            ImmutableList<CarMarker> carMarkers;
            // Waits while update changes the cars.
            lock.lock();
            try {
                hasVisualChanges = false;
                for (CarMarker carMarker : activeCars.values()) {
                    carMarker.isOnMap = false;
                    // Distances to the camera target, in metres, are taken while the lock keeps
                    // update from changing the set.
                    carMarker.distanceToPosition = SphericalUtil.computeDistanceBetween(carMarker.position, currentCameraPosition.target);
                }
                carMarkers = FluentIterable.from(activeCars.values()).toSortedList(new Comparator<CarMarker>() { //перечисление по дистанции от камеры
                    @Override
                    public int compare(CarMarker lhs, CarMarker rhs) {
                        return Double.compare(lhs.distanceToPosition, rhs.distanceToPosition);
                    }
                });

            } finally {
                lock.unlock();
            }
            // The nearest maxCarsToShow cars are shown, and of the rest only those that still have
            // a marker need hiding; with a limit of 20 and 25 cars, cars 21 to 25 are checked.
            markersToShow = FluentIterable.from(carMarkers).limit(maxCarsToShow).toList();
            markersToHide = FluentIterable.from(carMarkers).skip(maxCarsToShow).filter(new Predicate<CarMarker>() {
                @Override
                public boolean apply(CarMarker input) {
                    return input.marker != null;
                }
            }).toList();

            // LatLngBounds.Builder.build throws when no point was included, which is why the empty
            // case is handled separately below.
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            for (CarMarker carMarker : markersToShow) {
                boundsBuilder.include(carMarker.position);
            }
            // No car to show leaves no bounds.
            carMarkersBounds = markersToShow.isEmpty() ? null : boundsBuilder.build();

            // Together the two checks are true whenever at least one car is to be shown, so an
            // empty ranking leaves the map and the stored bounds as they are.
            hasVisualChanges = FluentIterable.from(markersToShow).anyMatch(new Predicate<CarMarker>() {
                @Override
                public boolean apply(CarMarker input) {
                    return input.marker == null;
                }
            }) ||
                    FluentIterable.from(markersToShow).anyMatch(new Predicate<CarMarker>() {
                        @Override
                        public boolean apply(CarMarker input) {
                            return input.marker != null;
                        }
                    });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (hasVisualChanges) {
                for (CarMarker marker : markersToHide) {
                    if (marker.marker != null) {
                        marker.marker.remove();
                        marker.marker = null;
                    }
                }

                for (CarMarker marker : markersToShow) {
                    Marker gMarker = marker.marker;
                    marker.isOnMap = true;
                    if (gMarker == null) {
                        // A shown car without a marker gets a new one with the car icon at its
                        // position; a car that already has a marker has it moved there.
                        marker.marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.marker16))
                                .visible(true).position(marker.position));
                    } else {
                        marker.marker.setPosition(marker.position);
                    }
                }
                // Publishes the area of the drawn cars for the next onCameraChange comparison.
                CarMarkerManager.this.carMarkersBounds = carMarkersBounds;
            }
        }
    }
}
