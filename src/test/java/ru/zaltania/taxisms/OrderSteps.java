package ru.zaltania.taxisms;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.RegisterPhoneNumberRequest;
import ru.zaltania.taxisms.Api.Own.RegisterPhoneNumberTask;
import ru.zaltania.taxisms.Api.Own.VerifyPhoneNumberRequest;
import ru.zaltania.taxisms.Api.Own.VerifyPhoneNumberTask;
import ru.zaltania.taxisms.UI.Activities.ActiveOrdersActivity;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;
import ru.zaltania.taxisms.ViewModels.Order.ActiveOrderViewModel;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

/** Steps the order tests share: signing in through the app's own tasks, finding and clicking shown texts. */
public final class OrderSteps {
    private OrderSteps() { }

    /** The device knows where it is (Тверская 7) and lets the app see it, so the map asks nothing. */
    public static void located() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.7598);
        here.setLongitude(37.6100);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The new order screen of a fresh device whose phone is confirmed with the code the stand-in sent. */
    public static NewOrderActivity signedIn(String phone) throws Exception {
        located();
        NewOrderActivity activity = show(NewOrderActivity.class, null);
        final UserViewModel user = activity.getUserModel();
        Host.runUntil(() -> user.getIsRegistered(), 20000);
        final Object[] result = new Object[1];
        RegisterPhoneNumberRequest register = new RegisterPhoneNumberRequest();
        user.FillDeviceInfo(register);
        register.Phone = phone;
        new RegisterPhoneNumberTask(activity, register, r -> result[0] = r).execute();
        Host.runUntil(() -> result[0] != null, 20000);
        JsonObject sms = JsonParser.parseString(StandIns.operator("smsCode?uid=" + user.getUid())).getAsJsonObject();
        VerifyPhoneNumberRequest verify = new VerifyPhoneNumberRequest();
        user.FillDeviceInfo(verify);
        verify.Phone = phone;
        verify.Code = sms.get("code").getAsString();
        result[0] = null;
        new VerifyPhoneNumberTask(activity, verify, r -> result[0] = r).execute();
        Host.runUntil(() -> result[0] != null, 20000);
        if (!Boolean.TRUE.equals(((BasicResult<?>) result[0]).value))
            throw new IllegalStateException("the phone was not confirmed");
        user.setIsAuthorized(true);
        return activity;
    }

    /**
     * Host.awaitNext for the app's own screens: the device's permission requests that come before
     * (the map asks for the location) are left unanswered.
     */
    public static Activity next(long timeoutMs) throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        Host.runUntil(() -> {
            while ((next[0] = app.peekNextStartedActivity()) != null && next[0].getComponent() == null)
                app.getNextStartedActivity();
            return next[0] != null;
        }, timeoutMs);
        if (next[0] == null)
            return null;
        app.getNextStartedActivity();
        return show(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
    }

    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Creates and resumes the activity as the device does; the screens that finished meanwhile
     * pause before it shows and stop and go after.
     */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        // Screens of an earlier test belong to an app that is gone.
        screens.removeIf(screen -> screen.get().getApplication() != RuntimeEnvironment.getApplication());
        for (ActivityController<? extends Activity> screen : screens)
            if (screen.get().isFinishing()) {
                screen.pause();
                finished.add(screen);
            }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        for (ActivityController<? extends Activity> screen : finished)
            screen.stop().destroy();
        screens.removeAll(finished);
        screens.add(controller);
        return controller.get();
    }

    /** Ends every screen shown through these steps, so that none polls on into the next test. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> screen : screens)
            screen.pause().stop().destroy();
        screens.clear();
    }

    /** Calls an operator path of the stand-in, such as "setStatus?id=1001&status=Closed" (values as typed), and reads its answer. */
    public static JsonObject operate(String call) throws IOException {
        String[] parts = call.split("\\?", 2);
        StringBuilder encoded = new StringBuilder(parts[0]);
        if (parts.length > 1)
            for (String pair : parts[1].split("&")) {
                String[] nameValue = pair.split("=", 2);
                encoded.append(encoded.indexOf("?") < 0 ? "?" : "&").append(nameValue[0]).append("=")
                        .append(URLEncoder.encode(nameValue[1], StandardCharsets.UTF_8));
            }
        return JsonParser.parseString(StandIns.operator(encoded.toString())).getAsJsonObject();
    }

    public static String newPhone() {
        return "+79" + String.format("%09d", new Random().nextInt(1_000_000_000));
    }

    /**
     * The active orders screen of a signed-in device with an order made on the stand-in for each
     * set of createOrder parameters ("" or such as "status=DriverArrived"): the customer data
     * tells of active orders, and the new order screen hands over.
     */
    public static ActiveOrdersActivity withOrders(String... orders) throws Exception {
        NewOrderActivity start = signedIn(newPhone());
        for (String order : orders)
            operate("createOrder?uid=" + start.getUserModel().getUid() + (order.isEmpty() ? "" : "&" + order));
        start.getUserModel().loadUserData(null);
        ActiveOrdersActivity screen = (ActiveOrdersActivity) next(20000);
        if (!Host.runUntil(() -> screen.orders.size() == orders.length && card(screen, id(screen, 0)) != null, 20000))
            throw new IllegalStateException("the orders did not show");
        return screen;
    }

    public static int id(ActiveOrdersActivity screen, int index) {
        return screen.orders.get(index).getOrderData().orderId;
    }

    /** The pager page that shows the order, or null. */
    public static View card(ActiveOrdersActivity screen, int orderId) {
        ViewPager pager = screen.findViewById(R.id.ordersPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object item = pager.getChildAt(i).getTag();
            if (item instanceof ActiveOrderViewModel && ((ActiveOrderViewModel) item).getOrderData().orderId == orderId)
                return pager.getChildAt(i);
        }
        return null;
    }

    /**
     * The card's view with the text, or null. Only views left out (GONE) count as not shown: the
     * sliding panel hides itself for a while when its header grows during a slide.
     */
    public static TextView cardText(View view, String text) {
        if (view == null || view.getVisibility() == View.GONE)
            return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = cardText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static boolean shows(ActiveOrdersActivity screen, int orderId, String text) {
        return cardText(card(screen, orderId), text) != null;
    }

    /** The shown view whose text is the given one, under root, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Clicks the view or its nearest clickable parent, as a tap on it would. */
    public static void tap(View view) {
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
    }

    /** The root view of the dialog the activity shows, or null. */
    public static View dialog(BaseActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (!(fragment instanceof DialogFragment) || !fragment.isResumed())
            return null;
        Dialog dialog = ((DialogFragment) fragment).getDialog();
        return dialog == null ? fragment.getView() : dialog.getWindow().getDecorView();
    }

    /** The text in the activity's dialog, or null while it does not show it. */
    public static TextView dialogText(BaseActivity activity, String text) {
        View dialog = dialog(activity);
        return dialog == null ? null : text(dialog, text);
    }
}
