/*
 * Checks what the user model does without being asked, under Robolectric, with StandIns started
 * once and OrderSteps' helpers imported statically. One test has the operator create an order for
 * the signed-in uid and expects the next screen to be the active orders screen listing it. Another
 * logs the device off through DeauthorizationTask and expects a later load to drop the
 * authorization and every dialog. The last searches StandIns.Log for a touch request carrying both
 * the uid and the instance-ID token.
 */
package ru.zaltania.taxisms.ViewModels;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.zaltania.taxisms.OrderSteps.*;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.zaltania.taxisms.Api.Own.DeauthorizationTask;
import ru.zaltania.taxisms.Api.Own.DeviceInfo;
import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.ActiveOrdersActivity;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;
import ru.zaltania.taxisms.UI.Dialogs.LoadingDialog;

/** What the user model does in the background: the customer data refresh and the push token. */
@RunWith(RobolectricTestRunner.class)
public class UserViewModelTest {
    /**
     * Wait limit in ms for each runUntil; the first test gives next 10 s on top of it.
     */
    static final long Timeout = 20000;

    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void refreshMovesTheNewOrderScreenToAnOrderMadeElsewhere() throws Exception {
        NewOrderActivity form = signedIn(newPhone());
        UserViewModel user = form.getUserModel();
        // A load with no loading dialog (null), awaited so that the order made next is new to an
        // already loaded model.
        user.loadUserData(null);
        assertTrue(Host.runUntil(user::getIsLoaded, Timeout));
        // The customer ordered by phone through the dispatcher.
        int id = operate("createOrder?uid=" + user.getUid()).get("OrderId").getAsInt();
        // next waits up to 10 s past Timeout for the screen that follows. That screen must list
        // the OrderId read just above with its searching status.
        ActiveOrdersActivity screen = (ActiveOrdersActivity) next(Timeout + 10000);
        assertNotNull(screen);
        // Moving to the active orders screen finishes the new order form.
        assertTrue(form.isFinishing());
        assertTrue(Host.runUntil(() -> shows(screen, id, "Ищем машину"), Timeout));
    }

    @Test
    public void aDeviceLoggedOffByTheServiceEndsTheSignInAndItsLoading() throws Exception {
        NewOrderActivity form = signedIn(newPhone());
        UserViewModel user = form.getUserModel();
        DeviceInfo device = new DeviceInfo();
        user.FillDeviceInfo(device);
        // One-slot array used as a holder the lambda can write into, because captured locals must
        // be effectively final; a non-null entry means the task reported back.
        final Object[] done = new Object[1];
        new DeauthorizationTask(form, device, result -> done[0] = result).execute();
        assertTrue(Host.runUntil(() -> done[0] != null, Timeout));
        // The load after deauthorization runs under a loading dialog, and the check below expects
        // that dialog to be gone too, along with any fragment tagged "dialog".
        user.loadUserData(LoadingDialog.showLoading(form));
        assertTrue(Host.runUntil(() -> !user.getIsAuthorized() && dialog(form) == null
                && form.getSupportFragmentManager().findFragmentByTag("dialog") == null, Timeout));
    }

    @Test
    public void pushTokenFromTheInstanceIdGoesWithTheRequests() throws Exception {
        located();
        NewOrderActivity form = show(NewOrderActivity.class, null);
        UserViewModel user = form.getUserModel();
        // Waits for registration before the uid and token are read.
        assertTrue(Host.runUntil(user::getIsRegistered, Timeout));
        // Asks with the app's own sender id and scope. With the InstanceID class used here, the
        // token is kept per install, so this returns the value the app was given.
        String token = InstanceID.getInstance(form).getToken(form.getString(R.string.gcmSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        String sent = "\"Uid\":\"" + user.getUid() + "\"";
        assertTrue(Host.runUntil(() -> {
            try {
                // The log is reread on each poll because the touch request may land after the
                // first check; an IOException ends the wait by throwing.
                return Files.readAllLines(StandIns.Log.toPath(), StandardCharsets.UTF_8).stream().anyMatch(line ->
                        line.contains("/api/client/touch ") && line.contains(sent) && line.contains("\"PushToken\":\"" + token + "\""));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }, Timeout));
    }
}
