/*
 * Robolectric tests of creating an order from NewOrderActivity and following orders on
 * ActiveOrdersActivity, run against the StandIns server. Tests set up orders and statuses through
 * operate calls and read the server's side back with serverOrder. They then poll with
 * Host.runUntil for what the cards show: text, map markers, dialogs and the screen that comes
 * next. markers reads an order card's map by looking up its fragment, using the order id as the
 * fragment's id. Every test ends with closeAll.
 */
package ru.zaltania.taxisms.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.zaltania.taxisms.OrderSteps.*;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import ru.zaltania.taxisms.Api.Own.DeauthorizationTask;
import ru.zaltania.taxisms.Api.Own.DeviceInfo;
import ru.zaltania.taxisms.Api.Own.Order.OrderAddress;
import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Dialogs.UserPhoneInputDialog;

/** Creating an order and following the active ones on their screen. */
@RunWith(RobolectricTestRunner.class)
public class ActiveOrdersActivityTest {
    static final long Timeout = 20000;

    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @After
    public void close() {
        closeAll();
    }

    static JsonObject serverOrder(int id) throws Exception {
        // Fetches the whole server state on each call and searches it in order. It returns null
        // when no order has the id, and callers that then call .get on the result throw
        // NullPointerException.
        for (JsonElement order : operate("state").getAsJsonArray("orders"))
            if (order.getAsJsonObject().get("OrderId").getAsInt() == id)
                return order.getAsJsonObject();
        return null;
    }

    /** The places of the visible markers on the order card's map, once the card has its map. */
    static List<LatLng> markers(ActiveOrdersActivity screen, int orderId) {
        // A one-element array lets the map callback store its result for the code after it.
        final GoogleMap[] map = new GoogleMap[1];
        // Looks the fragment up by the order id, so the card's map fragment has to be added under
        // a view id equal to the order id.
        SupportMapFragment fragment = (SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(orderId);
        if (fragment != null)
            fragment.getMapAsync(m -> map[0] = m);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<LatLng> shown = new ArrayList<>();
        // Hidden markers are left out and the list keeps getMarkers' order, so callers that
        // compare it with List.equals depend on that order.
        if (map[0] != null)
            for (Marker marker : map[0].getMarkers())
                if (marker.isVisible())
                    shown.add(marker.getPosition());
        return shown;
    }

    static View root(BaseActivity activity) {
        return activity.getWindow().getDecorView();
    }

    static void order(NewOrderActivity form) throws Exception {
        // Waits for the button first, because the form may not have shown it yet.
        assertTrue(Host.runUntil(() -> text(root(form), "Заказать такси") != null, Timeout));
        tap(text(root(form), "Заказать такси"));
    }

    static void cancel(ActiveOrdersActivity screen) throws Exception {
        tap(text(root(screen), "Отменить"));
        assertTrue(Host.runUntil(() -> dialogText(screen, "Отменить заказ?") != null, Timeout));
    }

    @Test
    public void createdOrderOpensItsCard() throws Exception {
        NewOrderActivity form = signedIn(newPhone());
        // The start address is filled in asynchronously, so it is read only once it is set.
        assertTrue(Host.runUntil(() -> form.getOrderModel().getStartAddress() != null, Timeout));
        OrderAddress start = form.getOrderModel().getStartAddress();
        order(form);
        ActiveOrdersActivity screen = (ActiveOrdersActivity) next(Timeout);
        assertTrue(form.isFinishing());
        assertTrue(Host.runUntil(() -> screen.orders.size() == 1, Timeout));
        int id = id(screen, 0);
        JsonObject created = serverOrder(id);
        // The server stored the same start address the form held when the order was placed.
        assertEquals(start.fullName, created.getAsJsonObject("AddressStart").get("FullName").getAsString());
        assertEquals("10", created.get("Status").getAsString());
        // All four conditions are polled together. The last one requires exactly one visible
        // marker, at the start point.
        assertTrue(Host.runUntil(() -> shows(screen, id, "Ищем машину") && shows(screen, id, start.fullName)
                && shows(screen, id, screen.getString(R.string.startTimeOnNearestDescription))
                && markers(screen, id).equals(List.of(start.point.toLatLng())), Timeout));
    }

    @Test
    public void refusedOrderShowsTheErrorAndKeepsTheForm() throws Exception {
        NewOrderActivity form = signedIn(newPhone());
        // The service has ended the device's session meanwhile.
        DeviceInfo device = new DeviceInfo();
        form.getUserModel().FillDeviceInfo(device);
        final Object[] done = new Object[1];
        new DeauthorizationTask(form, device, result -> done[0] = result).execute();
        assertTrue(Host.runUntil(() -> done[0] != null, Timeout));
        order(form);
        assertTrue(Host.runUntil(() -> dialogText(form, form.getString(R.string.errorMessage)) != null, Timeout));
        assertTrue(text(root(form), "Заказать такси") != null);
        assertFalse(form.isFinishing());
        // No screen may open within half a second after the refused order.
        assertNull(next(500));
    }

    @Test
    public void unauthorizedUserGetsThePhoneDialog() throws Exception {
        located();
        NewOrderActivity form = show(NewOrderActivity.class, null);
        order(form);
        // The phone dialog must be the fragment under the "dialog" tag and must be showing.
        assertTrue(Host.runUntil(() -> form.getSupportFragmentManager().findFragmentByTag("dialog") instanceof UserPhoneInputDialog
                && dialog(form) != null, Timeout));
        assertNull(next(500));
    }

    @Test
    public void polledStatusShowsOnTheCard() throws Exception {
        ActiveOrdersActivity screen = withOrders("from=Тверская 7&to=Арбат 10");
        int id = id(screen, 0);
        // Moves the order on and takes the driver JSON from the reply. Its Point is where the car
        // marker is expected to be.
        JsonObject driver = operate("setStatus?id=" + id + "&status=DriverAssigned&car=3").getAsJsonObject("Driver");
        LatLng car = new LatLng(driver.getAsJsonObject("Point").get("Latitude").getAsDouble(),
                driver.getAsJsonObject("Point").get("Longitude").getAsDouble());
        // List.equals depends on order, so the card must show the two fixed points first and then
        // the car, and no other visible marker.
        assertTrue(Host.runUntil(() -> shows(screen, id, "Машина назначена") && shows(screen, id, driver.get("Name").getAsString())
                && markers(screen, id).equals(List.of(new LatLng(55.7598, 37.6100), new LatLng(55.7514, 37.5958), car)), Timeout));
        // The time the car needs comes from the directions of its route to the start.
        assertTrue(Host.runUntil(() -> {
            // Tries every minute count from 1 to 59 through the plural resource and the header
            // pattern, because the exact time depends on the route. A time of 0 or 60 and more
            // minutes would fail.
            for (int minutes = 1; minutes < 60; minutes++)
                if (shows(screen, id, screen.getString(R.string.activeOrderHeaderEstimatedArriveTimePattern,
                        screen.getResources().getQuantityString(R.plurals.minutes, minutes, minutes))))
                    return true;
            return false;
        }, Timeout));
    }

    @Test
    public void cancellingTheLastOrderReturnsToTheNewOrderScreen() throws Exception {
        ActiveOrdersActivity screen = withOrders("");
        cancel(screen);
        tap(dialogText(screen, "Да"));
        assertTrue(Host.runUntil(() -> dialogText(screen, "Заказ отменён") != null, Timeout));
        // The server's stored status is read after the confirmed cancel and must be "7".
        assertEquals("7", serverOrder(id(screen, 0)).get("Status").getAsString());
        tap(dialogText(screen, "ОК"));
        // The new order screen opens only after OK closes the dialog.
        assertEquals(NewOrderActivity.class, next(Timeout).getClass());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedCancelRestoresTheStatus() throws Exception {
        ActiveOrdersActivity screen = withOrders("status=DriverArrived");
        int id = id(screen, 0);
        assertTrue(shows(screen, id, "Машина на месте"));
        cancel(screen);
        // The ride ends on the service before the user confirms: it refuses to cancel it.
        operate("setStatus?id=" + id + "&status=Closed");
        tap(dialogText(screen, "Да"));
        assertTrue(Host.runUntil(() -> dialogText(screen, screen.getString(R.string.errorMessage)) != null, Timeout));
        // After the error the card keeps the status it showed before the cancel.
        assertTrue(shows(screen, id, "Машина на месте"));
    }

    @Test
    public void pollMergesTheServersListAndLeavesWhenItIsEmpty() throws Exception {
        ActiveOrdersActivity screen = withOrders("", "from=Тверская 7");
        int first = id(screen, 0), second = id(screen, 1);
        // Created on the server for the same uid, so the screen learns about it only from its
        // poll.
        JsonObject added = operate("createOrder?uid=" + screen.getUserModel().getUid() + "&from=Арбат 10");
        int third = added.get("OrderId").getAsInt();
        operate("setStatus?id=" + first + "&status=Closed");
        // After the merge the closed first order is gone and the new third order follows the
        // second, in the server's order.
        assertTrue(Host.runUntil(() -> screen.orders.size() == 2 && id(screen, 0) == second && id(screen, 1) == third, Timeout));
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.ordersPager)).getAdapter().getCount());
        // The indicator has a dot per card.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.pagerIndicator)).getChildCount());
        String address = added.getAsJsonObject("AddressStart").get("FullName").getAsString();
        assertTrue(Host.runUntil(() -> shows(screen, third, address) && shows(screen, second, "RU, Москва, Тверская ул., 7"), Timeout));
        // the first page now shows the second order, and Cancel cancels that one
        cancel(screen);
        tap(dialogText(screen, "Да"));
        assertTrue(Host.runUntil(() -> dialogText(screen, "Заказ отменён") != null, Timeout));
        assertEquals("7", serverOrder(second).get("Status").getAsString());
        tap(dialogText(screen, "ОК"));
        // With both remaining orders ended on the server, the poll empties the list and the screen
        // leaves for the new order screen.
        operate("setStatus?id=" + second + "&status=Closed");
        operate("setStatus?id=" + third + "&status=Failed");
        assertEquals(NewOrderActivity.class, next(Timeout).getClass());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void titleFollowsTheStatusAndTheStartTime() throws Exception {
        // Three orders: one starting in 120 minutes, one in 10 minutes and one being transported.
        // The titles are paired with them by index.
        ActiveOrdersActivity screen = withOrders("minutes=120", "minutes=10", "status=Transporting");
        String[] titles = {"Заказ принят", "Ищем машину", "В пути"};
        for (int i = 0; i < titles.length; i++) {
            ((ViewPager) screen.findViewById(R.id.ordersPager)).setCurrentItem(i);
            int id = id(screen, i);
            String title = titles[i];
            // The title is passed as the assertion message, so a failure names the title that did
            // not show.
            assertTrue(title, Host.runUntil(() -> shows(screen, id, title), Timeout));
        }
    }

    @Test
    public void callsReachTheDriverAndTheDispatcher() throws Exception {
        ActiveOrdersActivity screen = withOrders("status=DriverAssigned&car=2");
        int id = id(screen, 0);
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        device.grantPermissions(Manifest.permission.CALL_PHONE);
        // Drains intents started earlier, so the next one read is the call.
        while (device.getNextStartedActivity() != null) { }
        tap(cardText(card(screen, id), "Позвонить водителю"));
        Intent call = device.getNextStartedActivity();
        // ACTION_CALL is started only because CALL_PHONE was granted above.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + serverOrder(id).getAsJsonObject("Driver").get("Phone").getAsString(), call.getDataString());
        tap(cardText(card(screen, id), "Позвонить диспетчеру"));
        assertEquals("tel:" + screen.getString(R.string.companyPhoneNumber), device.getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnTheLastPageAsksToQuit() throws Exception {
        located();
        NewOrderActivity form = show(NewOrderActivity.class, null);
        assertTrue(Host.runUntil(() -> form.getOrderModel().getStartAddress() != null, Timeout));
        // Calls onBackPressed directly, which runs the same path as the Back key.
        form.onBackPressed();
        assertTrue(Host.runUntil(() -> dialogText(form, "Выйти из приложения?") != null, Timeout));
        tap(dialogText(form, "Отмена"));
        assertTrue(Host.runUntil(() -> dialog(form) == null, Timeout));
        // Choosing Cancel closes the dialog and leaves the form open.
        assertFalse(form.isFinishing());
        form.onBackPressed();
        assertTrue(Host.runUntil(() -> dialogText(form, "Выйти из приложения?") != null, Timeout));
        tap(dialogText(form, "Да"));
        assertTrue(Host.runUntil(form::isFinishing, Timeout));
    }
}
