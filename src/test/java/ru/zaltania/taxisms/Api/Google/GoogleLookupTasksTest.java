/*
 * Chains the Google lookup tasks against StandIns, with each step feeding the next. A geocoded
 * house gives an order address, a point next to it reverse-geocodes back to the same title, a
 * nearby place's id fetches its details, and a route is requested from that point to the airport.
 * Route distance and duration are checked against values derived from the straight-line distance,
 * not against fixed numbers.
 */
package ru.zaltania.taxisms.Api.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.Api.Tasks;
import ru.zaltania.taxisms.StandIns;

@RunWith(RobolectricTestRunner.class)
public class GoogleLookupTasksTest {
    /**
     * The same key is passed to every task.
     */
    private static final String Key = "test-key";
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @Test
    public void eachLookupGetsWhatTheServerMadeOfItsRequest() throws Exception {
        GeocodeResults found = Tasks.ok((cb) -> new GeocodeLookupTask(context, Key, "125009, г Москва, ул Тверская, д 7", cb).execute());
        Address house = found.results.get(0);
        assertEquals("7", house.getStreetNumber());
        assertEquals(55.7598, house.geometry.location.lat, 1e-6);
        assertEquals(Address.EnValidity.Valid, house.getIsValid());
        OrderAddress start = OrderAddress.Create(house);
        assertEquals("Тверская ул., 7", start.title);

        // A point 0.0001° north and east of the geocoded house; the reverse lookup is expected to
        // give it the same title as start.
        LatLng there = new LatLng(55.7599, 37.6101);
        ReverseGeocodeResults back = Tasks.ok((cb) -> new ReverseGeocodeLookupTask(context, Key, there, cb).execute());
        // requestLocation echoes the point that was asked about, and LatLng equality compares both
        // coordinates.
        assertEquals(there, back.requestLocation);
        assertEquals(start.title, back.results.get(0).getTitle().title);

        NearbyPlacesResults nearby = Tasks.ok((cb) -> new NearbyPlacesLookupTask(context, Key, new LatLng(55.7573, 37.6138), cb).execute());
        String names = nearby.results.stream().map(r -> r.name).collect(Collectors.joining("|"));
        // The failure message is the joined names, so a failing run shows what came back.
        assertTrue(names, names.contains("Охотный Ряд") && names.contains("Гостиница Националь") && !names.contains("Прага"));
        // get() finds the hotel here because the assertion above already required its name.
        NearbyPlacesResults.Result hotel = nearby.results.stream().filter(r -> r.name.equals("Гостиница Националь")).findFirst().get();
        PlaceDetailsResult details = Tasks.ok((cb) -> new PlaceDetailsLookupTask(context, Key, hotel.place_id, cb).execute());
        assertEquals("OK", details.status);
        assertEquals("+7 495 258-70-00", details.result.formatted_phone_number);
        assertEquals("Тверская ул., 1", OrderAddress.Create(details.result).title);

        LatLng airport = new LatLng(55.9726, 37.4146);
        DirectionsResult route = Tasks.ok((cb) -> new DirectionsLookupTask(context, Key, there, airport, cb).execute());
        DirectionsResult.Leg leg = route.routes.get(0).legs.get(0);
        // distanceBetween writes the straight-line metres into the array's first element.
        float[] straight = new float[1];
        android.location.Location.distanceBetween(there.latitude, there.longitude, airport.latitude, airport.longitude, straight);
        // 100 m is the allowed difference from the expected road length.
        assertEquals(straight[0] * 1.3, leg.distance.value, 100); // the road is 1.3 times the straight line
        // 30 / 3.6 turns 30 km/h into about 8.33 m/s, so a 30 000 m leg must take 3600 s in
        // traffic, within 2 s.
        assertEquals(leg.distance.value / (30 / 3.6), leg.durationInTraffic.value, 2); // at 30 km/h
        List<LatLng> line = PolyUtil.decode(route.routes.get(0).overview_polyline.points);
        // Two points only: the start, then the airport.
        assertEquals(2, line.size());
        // An encoded polyline keeps five decimal places, hence the 1e-5 tolerance.
        assertEquals(airport.latitude, line.get(1).latitude, 1e-5);
        assertEquals(airport.longitude, line.get(1).longitude, 1e-5);
    }
}
