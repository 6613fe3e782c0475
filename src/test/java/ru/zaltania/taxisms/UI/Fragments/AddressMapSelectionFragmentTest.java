package ru.zaltania.taxisms.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.zaltania.taxisms.UI.Fragments.MapScreen.Timeout;
import static ru.zaltania.taxisms.UI.Fragments.MapScreen.shows;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.OrderSteps;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;

/** The new order screen's map: the start address from the device and the map, cars, ETA and the controls over the map. */
@RunWith(RobolectricTestRunner.class)
public class AddressMapSelectionFragmentTest {
    private static final LatLng Tverskaya7 = new LatLng(55.7598, 37.6100);

    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @After
    public void close() {
        MapScreen.close();
    }

    @Test
    public void movingTheMapSetsTheStartAddressWithCarsAndTheirEta() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        GoogleMap map = MapScreen.map(activity);
        map.moveCamera(CameraUpdateFactory.newLatLng(Tverskaya7));
        assertTrue(Host.runUntil(() -> shows(activity, "Тверская ул., 7"), Timeout));
        assertEquals(Tverskaya7, activity.getOrderModel().getStartAddress().point.toLatLng());

        // every car of the stand-in and the start marker are on the map
        List<LatLng> cars = cars();
        List<String> expected = positions(cars);
        expected.add(Tverskaya7.toString());
        Collections.sort(expected);
        assertTrue(Host.runUntil(() -> expected.equals(markers(map)), Timeout));

        // the ETA is the slower route of the two cars nearest to the address
        cars.sort((a, b) -> Float.compare(distance(a, Tverskaya7), distance(b, Tverskaya7)));
        int eta = Math.max(routeMinutes(cars.get(0), Tverskaya7), routeMinutes(cars.get(1), Tverskaya7));
        String text = activity.getString(R.string.newOrder_eta, activity.getResources().getQuantityString(R.plurals.minutes, eta, eta));
        assertTrue(text, Host.runUntil(() -> shows(activity, text), Timeout));
    }

    @Test
    public void theMapStartsWhereTheDeviceIsOrWarnsThatItKnowsNoPlace() throws Exception {
        // a device at Тверская 7 gets that house as its start address, and no warning
        NewOrderActivity activity = MapScreen.open();
        String warning = activity.getString(R.string.warningNoGps);
        assertTrue(Host.runUntil(() -> shows(activity, "Тверская ул., 7"), Timeout));
        assertEquals(Tverskaya7, activity.getOrderModel().getStartAddress().point.toLatLng());
        assertNull(OrderSteps.dialogText(activity, warning));
        // the location button brings a moved map back to it
        GoogleMap map = MapScreen.map(activity);
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(55.7643, 37.6376)));
        assertTrue(Host.runUntil(() -> shows(activity, "Мясницкая ул., 24"), Timeout));
        activity.findViewById(R.id.locationButton).performClick();
        assertTrue(Host.runUntil(() -> shows(activity, "Тверская ул., 7"), Timeout));
        assertEquals(Tverskaya7, map.getCameraPosition().target);
        MapScreen.close();

        // a device that allows location but knows no last location is warned
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        NewOrderActivity lost = OrderSteps.show(NewOrderActivity.class, null);
        assertTrue(Host.runUntil(() -> OrderSteps.dialogText(lost, warning) != null, Timeout));
    }

    @Test
    public void theControlsOverTheMapDoTheirPart() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        GoogleMap map = MapScreen.map(activity);
        AddressMapSelectionFragment fragment = MapScreen.fragment(activity);

        // tapping the address opens the panel (the map flies to the address), Back closes it; a touch on the map closes it too
        SlidingUpPanelLayout panel = activity.findViewById(R.id.slidingPanel);
        settle(activity, panel);
        activity.findViewById(R.id.orderAddress).performClick();
        assertTrue(Host.runUntil(() -> fragment.panelIsOpened.get() && panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED, Timeout));
        Host.runUntil(() -> false, 1000); // the user looks at the open panel
        activity.onBackPressed();
        assertTrue(Host.runUntil(() -> !fragment.panelIsOpened.get() && panel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED, Timeout));
        activity.findViewById(R.id.orderAddress).performClick();
        assertTrue(Host.runUntil(() -> fragment.panelIsOpened.get(), Timeout));
        Host.runUntil(() -> false, 1000);
        View mapView = activity.findViewById(R.id.mapContainer);
        touch(mapView, MotionEvent.ACTION_DOWN);
        assertTrue(Host.runUntil(() -> !fragment.panelIsOpened.get() && panel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED, Timeout));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // with the panel closed a touch marks the map as touched until the finger is lifted
        touch(mapView, MotionEvent.ACTION_DOWN);
        assertTrue(fragment.mapIsTouched.get());
        touch(mapView, MotionEvent.ACTION_UP);
        assertFalse(fragment.mapIsTouched.get());

        // the menu button opens the drawer with the menu
        activity.findViewById(R.id.menuButton).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        assertTrue(Host.runUntil(() -> drawer.isDrawerOpen(activity.findViewById(R.id.menuPanel)), Timeout));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.menuFragment).getView());
    }

    @Test
    public void theMapSnapsToTheNearestAirportOrStationWithinTheRadius() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        GoogleMap map = MapScreen.map(activity);
        // 400 m north of Sheremetyevo's point
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(55.9762, 37.4146)));
        assertTrue(Host.runUntil(() -> shows(activity, "Аэропорт Шереметьево"), Timeout));
        // on Komsomolskaya square three stations lie within the radius: the nearest one is taken
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(55.7761, 37.6574)));
        assertTrue(Host.runUntil(() -> shows(activity, "Ярославский вокзал"), Timeout));
        assertEquals(new LatLng(55.7763, 37.6572), activity.getOrderModel().getStartAddress().point.toLatLng());
        // 700 m from the nearest station the address comes from the map again
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(55.7643, 37.6376)));
        assertTrue(Host.runUntil(() -> shows(activity, "Мясницкая ул., 24"), Timeout));
    }

    @Test
    public void aPointWithoutAHouseShowsWhyItCannotBeOrdered() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        GoogleMap map = MapScreen.map(activity);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.slidingPanel);
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(56.3, 38.2)));
        assertTrue(Host.runUntil(() -> shows(activity, "Укажите номер дома"), Timeout));
        // the panel stays in place with the message, but cannot be opened
        Host.runUntil(() -> false, 1000);
        assertTrue(shows(activity, "Укажите номер дома"));
        assertFalse(panel.isEnabled());
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(-1, activity.getOrderModel().getEstimatedArrivalTime());
        activity.findViewById(R.id.orderAddress).performClick();
        Host.runUntil(() -> false, 1000);
        assertFalse(MapScreen.fragment(activity).panelIsOpened.get());
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        // back on a house the message goes and the panel opens
        map.moveCamera(CameraUpdateFactory.newLatLng(Tverskaya7));
        assertTrue(Host.runUntil(() -> shows(activity, "Тверская ул., 7") && !shows(activity, "Укажите номер дома"), Timeout));
        settle(activity, panel);
        activity.findViewById(R.id.orderAddress).performClick();
        assertTrue(Host.runUntil(() -> MapScreen.fragment(activity).panelIsOpened.get(), Timeout));
    }

    @Test
    public void aHouseOutsideTheRegionShowsWhyItCannotBeOrdered() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        GoogleMap map = MapScreen.map(activity);
        // a house in Tver, about 160 km from the centre: beyond the service radius
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(56.8587, 35.9176)));
        assertTrue(Host.runUntil(() -> shows(activity, "Адрес вне зоны обслуживания"), Timeout));
        assertFalse(activity.findViewById(R.id.slidingPanel).isEnabled());
        // back on a Moscow house the message goes
        map.moveCamera(CameraUpdateFactory.newLatLng(Tverskaya7));
        assertTrue(Host.runUntil(() -> shows(activity, "Тверская ул., 7") && !shows(activity, "Адрес вне зоны обслуживания"), Timeout));
    }

    @Test
    public void carMarkersFollowTheCarsOnReload() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        GoogleMap map = MapScreen.map(activity);
        LatLng start = activity.getOrderModel().getStartAddress().point.toLatLng();
        assertTrue(Host.runUntil(() -> markers(map).size() == cars().size() + 1, Timeout));
        // the dispatcher sends car 6 somewhere else; the next reload moves its marker
        JsonObject order = JsonParser.parseString(StandIns.operator(
                "createOrder?uid=map-test&status=DriverAssigned&car=6&lat=55.7700&lng=37.5900")).getAsJsonObject();
        try {
            List<String> expected = positions(cars());
            expected.add(start.toString());
            Collections.sort(expected);
            assertTrue(expected.contains(new LatLng(55.77, 37.59).toString()));
            assertTrue(Host.runUntil(() -> expected.equals(markers(map)), 2 * Timeout));
        } finally {
            StandIns.operator("setStatus?id=" + order.get("OrderId").getAsInt() + "&status=Finished");
        }
        // a while on the search page stops the reloads and clears the cars; back on the map they come again
        MapScreen.click(activity, "Поиск адреса");
        assertTrue(Host.runUntil(() -> markers(map).size() == 1, Timeout));
        Host.runUntil(() -> false, 11000);
        activity.onBackPressed();
        assertTrue(Host.runUntil(() -> markers(map).size() == cars().size() + 1, Timeout));
    }

    /** Waits until the address with its ETA is shown and the panel has slid to its height, as the user sees it before tapping. */
    private static void settle(NewOrderActivity activity, SlidingUpPanelLayout panel) throws InterruptedException {
        assertTrue(Host.runUntil(() -> activity.getOrderModel().getEstimatedArrivalTime() > 0, Timeout));
        Host.runUntil(() -> false, 1000);
        assertTrue(Host.runUntil(() -> panel.getPanelState() != SlidingUpPanelLayout.PanelState.DRAGGING, Timeout));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        Host.draw();
    }

    private static List<String> markers(GoogleMap map) {
        List<String> result = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.isVisible()) {
                result.add(marker.getPosition().toString());
            }
        }
        Collections.sort(result);
        return result;
    }

    private static List<String> positions(List<LatLng> points) {
        List<String> result = new ArrayList<>();
        for (LatLng point : points) {
            result.add(point.toString());
        }
        return result;
    }

    /** The car locations the stand-in gives out now. */
    private static List<LatLng> cars() {
        List<LatLng> result = new ArrayList<>();
        for (JsonElement car : JsonParser.parseString(get("http://localhost:" + StandIns.HttpPort + "/cars/location/all?apiKey=t")).getAsJsonArray()) {
            result.add(new LatLng(car.getAsJsonObject().get("Lat").getAsDouble(), car.getAsJsonObject().get("Lon").getAsDouble()));
        }
        return result;
    }

    private static float distance(LatLng a, LatLng b) {
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }

    /** Whole minutes (rounded up) of the route that the directions stand-in gives. */
    private static int routeMinutes(LatLng from, LatLng to) {
        JsonObject leg = JsonParser.parseString(get(String.format(Locale.US,
                "https://maps.googleapis.com/maps/api/directions/json?origin=%f,%f&destination=%f,%f&mode=driving&departure_time=now&key=t",
                from.latitude, from.longitude, to.latitude, to.longitude))).getAsJsonObject()
                .getAsJsonArray("routes").get(0).getAsJsonObject().getAsJsonArray("legs").get(0).getAsJsonObject();
        return (int) Math.ceil(leg.getAsJsonObject("duration_in_traffic").get("value").getAsDouble() / 60);
    }

    private static String get(String url) {
        try {
            return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
