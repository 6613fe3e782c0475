/*
 * Robolectric tests of how GcmService handles push messages, run against the StandIns server that
 * each test class starts. Each test reaches a screen through OrderSteps helpers and changes the
 * order on the server with operator calls. It then delivers a push through push(...) and polls
 * with Host.runUntil for the result on screen. fetched counts getOrder requests in the server log,
 * so comparing counts taken before and after a push shows whether the app fetched the order again.
 * A notification sound is registered before every test and closeAll runs after it.
 */
package ru.zaltania.taxisms.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.zaltania.taxisms.OrderSteps.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.ActiveOrdersActivity;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;

@RunWith(RobolectricTestRunner.class)
public class GcmServiceTest {
    /**
     * Upper bound in milliseconds for each Host.runUntil wait, since the server runs in a separate
     * process and answers over HTTP.
     */
    static final long Timeout = 20000;

    @BeforeClass
    public static void server() throws Exception {
        // start returns at once when the port already answers, so each test class can call it
        // without launching a second server.
        StandIns.start();
    }

    /** The device has a notification sound, as phones do. */
    @Before
    public void notificationSound() {
        // Gives the media player shadow info for the default notification URI: a 500 ms duration
        // and a 0 ms preparation delay, so a notification sound the app plays has known media to
        // play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void close() {
        // Runs after every test, whether it passed or failed.
        closeAll();
    }

    /** Delivers a push as the push service does: the order in serialized_object and, when given, a notification. */
    static void push(int orderId, String title, String body) {
        Bundle data = new Bundle();
        // The payload is JSON text built by concatenation, with orderId unquoted as a number: 42
        // gives {"Type":"9","OrderId":42}.
        data.putString("serialized_object", "{\"Type\":\"9\",\"OrderId\":" + orderId + "}");
        // A null title leaves out the notification bundle, which makes a data-only push; body is
        // then ignored.
        if (title != null) {
            Bundle notification = new Bundle();
            notification.putString("title", title);
            notification.putString("body", body);
            data.putBundle("notification", notification);
        }
        // Each call builds and creates a fresh service and calls onMessageReceived on it directly
        // with a fixed sender string, so no message goes over a network.
        Robolectric.buildService(GcmService.class).create().get().onMessageReceived("1234567890", data);
    }

    /** How often the app has asked the stand-in for the order (getOrder). */
    static long fetched(int orderId) {
        try {
            // Reads the whole log on every call, so a count only grows during a test. The filter
            // needs the path followed by a space and the id followed by a comma, so id 12 does not
            // match a line about order 123.
            return Files.readAllLines(StandIns.Log.toPath(), StandardCharsets.UTF_8).stream()
                    .filter(line -> line.contains("/api/client/getOrder ") && line.contains("{\"OrderId\":" + orderId + ",")).count();
        } catch (IOException e) {
            // An unreadable log fails the test instead of counting as zero fetches.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void pushReloadsTheOrderAndShowsItsNotification() throws Exception {
        ActiveOrdersActivity screen = withOrders("");
        int id = id(screen, 0);
        operate("setStatus?id=" + id + "&status=DriverAssigned");
        // A data push: the order is reloaded at once.
        long before = fetched(id);
        push(id, null, null);
        // Passes only when a fetch newer than the push has reached the log and the card shows the
        // new status together.
        assertTrue(Host.runUntil(() -> fetched(id) > before && shows(screen, id, "Машина назначена"), Timeout));

        operate("setStatus?id=" + id + "&status=DriverArrived");
        push(id, "Машина на месте", "Белый Skoda Octavia ждёт вас");
        assertTrue(Host.runUntil(() -> dialogText(screen, "Машина на месте") != null
                && dialogText(screen, "Белый Skoda Octavia ждёт вас") != null, Timeout));
        // The condition never holds, so this waits out the whole second and lets fetches started
        // by the notification push reach the log before the baseline count is taken.
        Host.runUntil(() -> false, 1000);
        long shown = fetched(id);
        // The order reloads once the user has read the notification.
        tap(dialogText(screen, "ОК"));
        // A fetch counted above the baseline proves the reload came from tapping OK, not from the
        // push.
        assertTrue(Host.runUntil(() -> fetched(id) > shown && shows(screen, id, "Машина на месте"), Timeout));
    }

    @Test
    public void pushAboutACancelledOrderIsDropped() throws Exception {
        ActiveOrdersActivity screen = withOrders("", "");
        int cancelled = id(screen, 0), other = id(screen, 1);
        tap(text(screen.getWindow().getDecorView(), "Отменить"));
        assertTrue(Host.runUntil(() -> dialogText(screen, "Отменить заказ?") != null, Timeout));
        tap(dialogText(screen, "Да"));
        assertTrue(Host.runUntil(() -> dialogText(screen, "Заказ отменён") != null, Timeout));
        tap(dialogText(screen, "ОК"));
        // Waits until one order is left and the dialog is closed, so the cancel flow causes no
        // broadcast after the receiver is registered.
        assertTrue(Host.runUntil(() -> screen.orders.size() == 1 && dialog(screen) == null, Timeout));

        // A one-element array lets the anonymous receiver change a counter from the enclosing
        // method.
        final int[] heard = {0};
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0]++;
            }
        }, new IntentFilter("OrderUpdate"));
        push(cancelled, "Заказ отменён", "Ваш заказ отменён");
        // Waits a full second so a broadcast or dialog caused by the push about the cancelled
        // order would have time to appear before the checks.
        Host.runUntil(() -> false, 1000);
        assertEquals(0, heard[0]);
        assertNull(dialog(screen));
        // A push about the other order goes through.
        push(other, null, null);
        // The push about the other order is the first and only broadcast heard, so the count of
        // one also shows that the earlier push sent none.
        assertTrue(Host.runUntil(() -> heard[0] == 1, Timeout));
    }

    @Test
    public void aClosedScreenTakesNoMorePushes() throws Exception {
        // Reads the private mReceivers map of LocalBroadcastManager through reflection. Its keys
        // are the receivers registered at that moment.
        Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        field.setAccessible(true);
        Map<?, ?> receivers = (Map<?, ?>) field.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
        // The keys are copied because the live map changes as screens register and unregister.
        Set<Object> before = new HashSet<>(receivers.keySet());
        withOrders("");
        closeAll();
        // Equal sets mean every receiver registered while the screen was open was removed when it
        // closed.
        assertEquals(before, new HashSet<>(receivers.keySet()));
    }

    @Test
    public void pushOnTheNewOrderScreenOpensTheActiveOrders() throws Exception {
        NewOrderActivity form = signedIn(newPhone());
        // The order is created directly on the server for the signed-in user's uid, so the form
        // never submits it.
        int id = operate("createOrder?uid=" + form.getUserModel().getUid() + "&status=DriverAssigned").get("OrderId").getAsInt();
        push(id, "Машина назначена", "К вам едет белый Skoda Octavia");
        // The cast fails if the push opens a screen other than the active orders one.
        ActiveOrdersActivity screen = (ActiveOrdersActivity) next(Timeout);
        assertTrue(form.isFinishing());
        assertTrue(Host.runUntil(() -> shows(screen, id, "Машина назначена")
                && dialogText(screen, "К вам едет белый Skoda Octavia") != null, Timeout));
    }
}
