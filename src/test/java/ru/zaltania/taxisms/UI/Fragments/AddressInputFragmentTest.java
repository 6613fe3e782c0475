/*
 * Robolectric tests of the address search page opened from the map on the new order screen. Each
 * test opens the screen with MapScreen.open and taps the search through openSearch. It then types,
 * taps suggestions or tabs, and checks what reaches the map: the start address in the order model,
 * its point and the title shown. StandIns.start() runs once for the class and MapScreen.close()
 * after each test. The last test also reads the StandIns log from a saved offset, so it can tell
 * when a query went out and order two searches in time.
 */
package ru.zaltania.taxisms.UI.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.zaltania.taxisms.UI.Fragments.MapScreen.Timeout;
import static ru.zaltania.taxisms.UI.Fragments.MapScreen.click;
import static ru.zaltania.taxisms.UI.Fragments.MapScreen.shows;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.type;

import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;

/** The address search page opened from the map: typed text and suggestions, the tabs, clear and back. */
@RunWith(RobolectricTestRunner.class)
public class AddressInputFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @After
    public void close() {
        // Closing the screen stops its polling before the next test opens a new one.
        MapScreen.close();
    }

    @Test
    public void aTypedStreetThenHouseBecomesTheStartAddress() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        AddressInputFragment search = openSearch(activity);
        type(field(search), "Тверская");
        click(activity, "улица Тверская");
        // Taking a street only fills the text with the street and ", ", leaving room for the house
        // number.
        assertEquals("улица Тверская, ", field(search).getText().toString());
        // the street's houses are listed; typing the number leaves one, which is taken
        assertTrue(Host.runUntil(() -> shows(activity, "улица Тверская, 3"), Timeout));
        // With the street's houses listed, one more digit narrows them to a single house, which is
        // taken without a tap.
        type(field(search), "7");
        assertTrue(Host.runUntil(() -> onMap(activity) && shows(activity, "улица Тверская, 7"), Timeout));
        LatLng house = new LatLng(55.7598, 37.6100);
        assertEquals(house, activity.getOrderModel().getStartAddress().point.toLatLng());
        // Both must hold: the panel is open and the camera has moved to the house's point, not
        // just the model.
        assertTrue(Host.runUntil(() -> MapScreen.fragment(activity).panelIsOpened.get()
                && house.equals(MapScreen.map(activity).getCameraPosition().target), Timeout));

        // the text is there when the search opens again; Clear empties it, Back leaves the address as it was.
        // The panel can have shut itself: it takes no order to open while it still slides to the address's new height (the ETA line).
        Host.runUntil(() -> false, 1000);
        // The panel is closed with Back only if it is still open, since it may already have shut
        // itself.
        if (MapScreen.fragment(activity).panelIsOpened.get()) {
            activity.onBackPressed();
        }
        assertTrue(Host.runUntil(() -> !MapScreen.fragment(activity).panelIsOpened.get(), Timeout));
        // Reopening the search must show the last taken address as text.
        search = openSearch(activity);
        assertEquals("улица Тверская, 7", field(search).getText().toString());
        click(activity, "Очистить");
        assertEquals("", field(search).getText().toString());
        // Once the text is empty, the tab page with the airports tab shows again.
        assertTrue(Host.runUntil(() -> shows(activity, "Аэропорты"), Timeout));
        // Back from an emptied search keeps the start address unchanged.
        activity.onBackPressed();
        assertTrue(Host.runUntil(() -> onMap(activity) && shows(activity, "улица Тверская, 7"), Timeout));
    }

    @Test
    public void theTabsPickNearbyPlacesAndAirports() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        openSearch(activity);
        // the hotel is near the device at Тверская 7
        click(activity, "Гостиница Националь");
        // A place from the nearby tab keeps its name in the address comment, while its street
        // address becomes the title on the map.
        assertTrue(Host.runUntil(() -> "Гостиница Националь".equals(activity.getOrderModel().getStartAddress().comment), Timeout));
        assertTrue(Host.runUntil(() -> onMap(activity) && shows(activity, "Тверская ул., 1"), Timeout));
        OrderAddress hotel = activity.getOrderModel().getStartAddress();
        assertEquals(new LatLng(55.7573, 37.6138), hotel.point.toLatLng());

        openSearch(activity);
        // The airports tab is picked first, then the airport from its list.
        click(activity, "Аэропорты");
        click(activity, "Шереметьево");
        assertTrue(Host.runUntil(() -> onMap(activity) && shows(activity, "Аэропорт Шереметьево"), Timeout));
        assertEquals(new LatLng(55.9726, 37.4146), activity.getOrderModel().getStartAddress().point.toLatLng());
    }

    @Test
    public void predefinedPlacesMatchEveryWordAndComeFirst() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        AddressInputFragment search = openSearch(activity);
        // setText puts the whole query in at once, unlike typing one character at a time.
        field(search).setText("Тверская 1");
        assertTrue(Host.runUntil(() -> shows(activity, "улица Тверская, 13"), Timeout));
        // Every word must match. The station's full name holds Тверская and 7 but no 1, so the
        // query Тверская 1 leaves it out.
        assertFalse(shows(activity, "Белорусский вокзал"));
        // the station's full name "Москва, площадь Тверская Застава, 7" has both words (in any case)
        field(search).setText("тверская 7");
        assertTrue(Host.runUntil(() -> shows(activity, "улица Тверская, 7"), Timeout));
        // The first row of the result list must be the station with its Вокзал label, so
        // predefined places are listed ahead of the address suggestions.
        View first = resultList(search).getChildAt(0);
        assertTrue(MapScreen.shown(first, "Белорусский вокзал") != null && MapScreen.shown(first, "Вокзал") != null);
    }

    @Test
    public void aSuggestionIsTakenOnTheSecondTap() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        AddressInputFragment search = openSearch(activity);
        type(field(search), "Покровка");
        click(activity, "улица Покровка");
        // the first tap only fills the text
        Host.runUntil(() -> false, 2000);
        assertTrue("the first tap took the address", search.isResumed());
        assertEquals("улица Покровка, ", field(search).getText().toString());
        click(activity, "улица Покровка");
        // The second tap on the same suggestion takes the street itself as the start address.
        assertTrue(Host.runUntil(() -> onMap(activity) && shows(activity, "улица Покровка"), Timeout));
        assertEquals("улица Покровка", activity.getOrderModel().getStartAddress().title);
        // a street is no place to order a car to: the house number is asked for
        assertTrue(Host.runUntil(() -> shows(activity, "Укажите номер дома"), Timeout));
    }

    @Test
    public void anAnswerToAnOlderTextIsIgnored() throws Exception {
        NewOrderActivity activity = MapScreen.open();
        AddressInputFragment search = openSearch(activity);
        // The search page gets a second to settle before the callback is added, so its first list
        // changes are not counted.
        Host.runUntil(() -> false, 1000);
        // A one-element array lets the anonymous callback below set the flag, since it can only
        // capture effectively final locals.
        final boolean[] stale = new boolean[1];
        // Every kind of list change runs check, so any moment when the suggestions held an Арбат
        // item is recorded, even if it is replaced later.
        search.searchResults.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<AddressInputFragment.SearchItemPrediction>>() {
            @Override public void onChanged(ObservableList<AddressInputFragment.SearchItemPrediction> list) { check(list); }
            @Override public void onItemRangeChanged(ObservableList<AddressInputFragment.SearchItemPrediction> list, int start, int count) { check(list); }
            @Override public void onItemRangeInserted(ObservableList<AddressInputFragment.SearchItemPrediction> list, int start, int count) { check(list); }
            @Override public void onItemRangeMoved(ObservableList<AddressInputFragment.SearchItemPrediction> list, int from, int to, int count) { check(list); }
            @Override public void onItemRangeRemoved(ObservableList<AddressInputFragment.SearchItemPrediction> list, int start, int count) { check(list); }

            private void check(ObservableList<AddressInputFragment.SearchItemPrediction> list) {
                for (AddressInputFragment.SearchItemPrediction item : list) {
                    stale[0] |= item.getMainName().contains("Арбат");
                }
            }
        });
        // the answer for "Арбат" reaches the app only after "Тверская" has been asked for
        long logged = StandIns.Log.length();
        long typed = System.currentTimeMillis();
        field(search).setText("Арбат");
        // Polls the log every 50 ms until the Арбат query appears, failing if that takes Timeout
        // or longer.
        while (!logSince(logged).contains("\"query\":\"Арбат\"")) {
            assertTrue(System.currentTimeMillis() - typed < Timeout);
            Thread.sleep(50);
        }
        // Sleeps at least 500 ms and until one second after typing. If the query was logged 300 ms
        // after typing, the sleep is 700 ms; if after 1200 ms, it is 500 ms.
        Thread.sleep(Math.max(500, typed + 1000 - System.currentTimeMillis()));
        field(search).setText("Тверская");
        assertTrue(Host.runUntil(() -> shows(activity, "улица Тверская"), Timeout));
        // A further 1.5 s gives a late Арбат answer time to arrive before the flag is checked.
        Host.runUntil(() -> false, 1500);
        assertFalse(stale[0]);
        assertNull(MapScreen.shown(search.getView(), "улица Арбат"));
    }

    /** Taps the address search on the map and waits for the search page. */
    private static AddressInputFragment openSearch(NewOrderActivity activity) throws InterruptedException {
        // The fragment in R.id.main must be both an AddressInputFragment and resumed. A fragment
        // that is present but not yet resumed is not ready for input.
        click(activity, "Поиск адреса");
        assertTrue(Host.runUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main) instanceof AddressInputFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.main).isResumed(), Timeout));
        return (AddressInputFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /** The map page is back on screen. */
    private static boolean onMap(NewOrderActivity activity) {
        // && stops early, so MapScreen.fragment's cast is only reached when R.id.main holds the
        // map fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main) instanceof AddressMapSelectionFragment
                && MapScreen.fragment(activity).isResumed();
    }

    private static EditText field(AddressInputFragment search) {
        // getView() is only non-null once the fragment has its view, so this is used after
        // openSearch has waited for it to resume.
        return search.getView().findViewById(R.id.search);
    }

    /** The list of suggestions: the one list on screen while there is text (the tab pages have lists of their own). */
    private static RecyclerView resultList(AddressInputFragment search) {
        // Walks up from the shown row text for улица Тверская, 7 to the first RecyclerView above
        // it. If that text is not on screen, shown returns null, the loop ends and the error below
        // is thrown.
        for (View v = MapScreen.shown(search.getView(), "улица Тверская, 7"); v != null; v = (View) v.getParent()) {
            if (v instanceof RecyclerView) {
                return (RecyclerView) v;
            }
        }
        throw new AssertionError("no list");
    }

    private static String logSince(long offset) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(StandIns.Log, "r")) {
            // Math.max keeps the array size from going negative when the file is no longer than
            // the offset; then nothing is read and an empty string is returned.
            byte[] bytes = new byte[(int) Math.max(0, file.length() - offset)];
            file.seek(offset);
            file.readFully(bytes);
            // The new bytes are decoded at once as UTF-8, which keeps the Cyrillic query text
            // intact.
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
