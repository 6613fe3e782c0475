/*
 * Robolectric tests of the start screen, which registers a device and picks the next screen, run
 * against the StandIns server. launch starts StartActivity with the package's launcher intent.
 * next waits for the next started activity and takes its intent without starting it. shows and
 * dialogShows search the view tree for text. The tests cover first launch and relaunch, a phone
 * authorized through the register and verify tasks with and without an active order, and a server
 * that is down at launch.
 */
package ru.zaltania.taxisms.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;
import java.util.UUID;

import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.RegisterPhoneNumberRequest;
import ru.zaltania.taxisms.Api.Own.RegisterPhoneNumberTask;
import ru.zaltania.taxisms.Api.Own.VerifyPhoneNumberRequest;
import ru.zaltania.taxisms.Api.Own.VerifyPhoneNumberTask;
import ru.zaltania.taxisms.Api.Own.Order.OrdersData;
import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    static final long Timeout = 20000;

    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    /** Starts the app as the device's launcher does. */
    static ActivityController<StartActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package manager's launch intent, so the manifest's launcher entry decides what
        // starts.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through its creation and resume steps, so work started there
        // has begun on return.
        return Robolectric.buildActivity(StartActivity.class, launch).setup();
    }

    /** Waits for the next activity the app starts and takes its intent without starting it. */
    static Intent next() throws InterruptedException {
        // Waits with peek so the intent stays queued, then takes it with get. If the wait runs
        // out, get returns null and the assertion fails with its message.
        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, Timeout);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the app started no activity", intent);
        return intent;
    }

    /** Whether a TextView shown under root holds the text. */
    static boolean shows(View root, String text) {
        // isShown is false when the view or any ancestor is hidden, so text in a hidden view does
        // not count.
        if (root == null || !root.isShown()) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        // The loop condition checks for a ViewGroup, so leaf views skip it and the search goes
        // depth-first.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the dialog that DialogManager keeps on the activity shows the text. */
    static boolean dialogShows(BaseActivity activity, String text) {
        // The cast fails when a fragment that is not a DialogFragment holds the "dialog" tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // getDialog is null until the dialog is created, and isShowing is false once it is
        // dismissed.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() && shows(dialog.getView(), text);
    }

    @Test
    public void newDeviceRegistersOnceAndOpensTheNewOrderScreen() throws Exception {
        StartActivity start = launch().get();
        UserViewModel user = start.getUserModel();
        // next() consumes this intent, so the later awaitNext sees only the second launch.
        assertEquals(NewOrderActivity.class.getName(), next().getComponent().getClassName());
        // the start screen closes, so that quitting the next one leaves the app
        assertTrue(start.isFinishing());
        UUID uid = user.getUid();
        assertNotNull(uid);

        // A second launch on the same device must keep the uid from the first, not register a new
        // one.
        StartActivity again = launch().get();
        assertEquals(NewOrderActivity.class, Host.awaitNext(Timeout).getClass());
        assertEquals(uid, again.getUserModel().getUid());
    }

    @Test
    public void authorizedDeviceOpensTheActiveOrdersScreenOnceItHasAnActiveOrder() throws Exception {
        ActivityController<StartActivity> first = launch();
        StartActivity start = first.get();
        UserViewModel user = start.getUserModel();
        next();
        final Object[] result = new Object[1];
        RegisterPhoneNumberRequest register = new RegisterPhoneNumberRequest();
        user.FillDeviceInfo(register);
        // Nine random digits, padded with zeros: 12345 gives "+79000012345".
        register.Phone = "+79" + String.format("%09d", new Random().nextInt(1_000_000_000));
        new RegisterPhoneNumberTask(start, register, r -> result[0] = r).execute();
        assertTrue(Host.runUntil(() -> result[0] != null, Timeout));
        VerifyPhoneNumberRequest verify = new VerifyPhoneNumberRequest();
        user.FillDeviceInfo(verify);
        verify.Phone = register.Phone;
        // The code comes from the server's smsCode operator reply, field "code".
        verify.Code = JsonParser.parseString(StandIns.operator("smsCode?uid=" + user.getUid())).getAsJsonObject().get("code").getAsString();
        // Cleared so that the wait below sees the verify task's result, not the register task's.
        result[0] = null;
        new VerifyPhoneNumberTask(start, verify, r -> result[0] = r).execute();
        assertTrue(Host.runUntil(() -> result[0] != null, Timeout));
        assertEquals(Boolean.TRUE, ((BasicResult<?>) result[0]).value);
        // The flag is set on the user model by the test after a successful verify.
        user.setIsAuthorized(true);
        // The first start screen is taken through pause, stop and destroy before the next launch.
        first.pause().stop().destroy();
        ActivityController<StartActivity> noOrders = launch();
        assertEquals(NewOrderActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(noOrders.get().getUserModel().getIsAuthorized());
        noOrders.pause().stop().destroy();
        // The order is created only after the launch without orders, so the next launch of the
        // same device finds it.
        int order = JsonParser.parseString(StandIns.operator("createOrder?uid=" + user.getUid()))
                .getAsJsonObject().get("OrderId").getAsInt();

        launch();
        Intent intent = next();
        assertEquals(ActiveOrdersActivity.class.getName(), intent.getComponent().getClassName());
        // The start screen passes the orders as a JSON string extra named "orders".
        OrdersData orders = new Gson().fromJson(intent.getStringExtra("orders"), OrdersData.class);
        assertEquals(1, orders.size());
        assertEquals(order, orders.get(0).orderId);
        // next() does not start the activity, so the test builds it from the intent itself.
        ActiveOrdersActivity screen = Robolectric.buildActivity(ActiveOrdersActivity.class, intent).setup().get();
        assertTrue(Host.runUntil(() -> screen.orders.size() == 1 && screen.orders.get(0).getOrderData().orderId == order, Timeout));
    }

    @Test
    public void withTheServerDownShowsTheConnectionErrorAndRetriesUntilItAnswers() throws Exception {
        // The finally block restarts the server even when the assertion fails, so later tests
        // still have it.
        StandIns.stop();
        StartActivity start;
        try {
            start = launch().get();
            String error = start.getString(R.string.connectionError);
            assertTrue("no connection error shown", Host.runUntil(() -> dialogShows(start, error), Timeout));
        } finally {
            StandIns.start();
        }
        // Once the server is back, the start screen's retries reach it and it goes on to the new
        // order screen.
        assertEquals(NewOrderActivity.class.getName(), next().getComponent().getClassName());
        assertNotNull(start.getUserModel().getUid());
    }
}
