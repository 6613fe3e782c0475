/*
 * Robolectric tests that open the new order screen, drive its order form through taps, dialogs and
 * number wheels, and check both the order model and the texts shown. Each test calls open() first,
 * which stores the activity and its OrderViewModel in fields that every helper reads, so no helper
 * works before it. atTverskaya() then fixes a known start address so that fares match exact
 * strings. Helpers search the view tree depth-first by text prefix or by type, and all waits go
 * through Host.runUntil with the shared Timeout. Some tests also read or seed data through
 * StandIns.operator and compare the order it records with the form's choices.
 */
package ru.zaltania.taxisms.UI.Controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.zaltania.taxisms.OrderSteps.tap;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Google.Address;
import ru.zaltania.taxisms.Api.Own.FareRate;
import ru.zaltania.taxisms.Api.Own.FareRateRequestTask;
import ru.zaltania.taxisms.Api.Own.Order.EnClass;
import ru.zaltania.taxisms.Api.Own.Order.EnPaymentType;
import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.OrderSteps;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.ActiveOrdersActivity;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;
import ru.zaltania.taxisms.UI.Dialogs.InfoDialog;
import ru.zaltania.taxisms.UI.Dialogs.OrderOptionsDialog;
import ru.zaltania.taxisms.UI.Dialogs.OrderPaymentTypeDialog;
import ru.zaltania.taxisms.UI.Dialogs.OrderStartTimeDialog;
import ru.zaltania.taxisms.UI.Dialogs.OrderStartTimeFixedDialog;
import ru.zaltania.taxisms.UI.Dialogs.UserPhoneInputDialog;
import ru.zaltania.taxisms.UI.Fragments.AddressInputFragment;
import ru.zaltania.taxisms.ViewModels.Order.EnStartTimeType;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

/** The order form under the start address: its controls, dialogs and the fare they lead to. */
@RunWith(RobolectricTestRunner.class)
public class OrderDescriptionControlTest {
    /**
     * Upper bound in milliseconds for each Host.runUntil wait in this class.
     */
    private static final long Timeout = 20000;

    /**
     * StandIns.start() runs once before any test in the class, since screens, fares and sign-in
     * depend on it.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    private NewOrderActivity activity;
    private OrderViewModel order;

    /** The new order screen as StartActivity opens it, for a device that allowed and knows its location. */
    private void open() throws Exception {
        // Location must be granted and known before the activity is built, or the start address
        // below never arrives.
        OrderSteps.located();
        open(Robolectric.buildActivity(NewOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewOrderActivity.class)).setup().get());
    }

    /**
     * Every test waits here for a start address, so later taps find a filled form.
     */
    private void open(NewOrderActivity screen) throws Exception {
        activity = screen;
        order = activity.getOrderModel();
        assertTrue(Host.runUntil(() -> order.getStartAddress() != null, Timeout));
    }

    /** Moves the map to Тверская 7 and waits for that start address and its fare. */
    private void atTverskaya() throws Exception {
        Fragment mapPage = activity.getSupportFragmentManager().findFragmentById(R.id.main);
        // A one-element array lets the async callback hand the map out of the lambda.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertTrue(Host.runUntil(() -> map[0] != null, Timeout));
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.7598, 37.6100), 16));
        // Waits for the title, the validity and a shown fare line together, because the fare is
        // requested only after the address resolves.
        assertTrue(Host.runUntil(() -> "Тверская ул., 7".equals(order.getStartAddress().title)
                && order.getStartAddress().isValid == Address.EnValidity.Valid && shown("Минимум ") != null, Timeout));
    }

    private TextView shown(String text) {
        return starting(activity.findViewById(android.R.id.content), text);
    }

    /** The shown TextView under root whose text starts with the given one, or null. */
    private static TextView starting(View root, String text) {
        // Only shown views match, so a hidden view with the same prefix is skipped. The search is
        // depth-first in child order, so the first match wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = starting(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Returns root itself when it has the type, otherwise the first such descendant depth-first,
     * or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The shown dialog, once it is one of the given type. */
    private View dialog(Class<?> type) throws Exception {
        // Waits for the fragment tagged "dialog" to have the type and for its view to exist. On
        // timeout, the assertion message is the type's simple name.
        assertTrue(type.getSimpleName(), Host.runUntil(() -> type.isInstance(activity.getSupportFragmentManager()
                .findFragmentByTag("dialog")) && OrderSteps.dialog(activity) != null, Timeout));
        return OrderSteps.dialog(activity);
    }

    private void closed() throws Exception {
        assertTrue(Host.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") == null, Timeout));
    }

    /** Turns the wheel to the value as a fling does: the picker reports the change. */
    private static void turn(NumberPicker wheel, int value) {
        // setValue alone does not notify the change listener, so the listener taken from the
        // shadow is called with the old and new values.
        int old = wheel.getValue();
        wheel.setValue(value);
        ((ShadowNumberPicker) Shadow.extract(wheel)).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** The fare the stand-in computes for the order as it is now. */
    private FareRate standInFare() throws Exception {
        UserViewModel user = activity.getUserModel();
        FareRateRequestTask.Request request = new FareRateRequestTask.Request();
        // Device info plus the current order data make the same request the screen sends, so the
        // result is the fare the screen should show.
        user.FillDeviceInfo(request);
        request.order = order.getOrderData();
        final Object[] result = new Object[1];
        new FareRateRequestTask(activity, request, r -> result[0] = r).execute();
        assertTrue(Host.runUntil(() -> result[0] != null, Timeout));
        // The callback result is assumed to be a BasicResult carrying a FareRate.
        return ((BasicResult<FareRate>) result[0]).value;
    }

    private void waitFare(String description) throws Exception {
        // The wait's result is ignored, so on timeout the assertEquals below reports the fare text
        // actually shown.
        Host.runUntil(() -> shown(description) != null, Timeout);
        assertEquals(description, shown("Минимум ").getText().toString());
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void formChangesTheOrderAndItsFare() throws Exception {
        open();
        atTverskaya();
        waitFare("Минимум 199 руб. (включено 10 мин, 3 км), далее 9 руб./мин, 15 руб./км");

        // Choosing Бизнес swaps both the text colours and the row backgrounds of the two class
        // buttons, checked below.
        tap(shown("Бизнес"));
        waitFare("Минимум 499 руб. (включено 15 мин, 5 км), далее 19 руб./мин, 30 руб./км");
        assertEquals(EnClass.Business, order.getCarType());
        assertEquals(color(R.color.textOnPrimary), shown("Бизнес").getCurrentTextColor());
        assertEquals(color(R.color.primary), shown("Такси").getCurrentTextColor());
        assertEquals(R.drawable.tsms_classbutton_pressed, shadowOf(((View) shown("Бизнес").getParent()).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tsms_none, shadowOf(((View) shown("Такси").getParent()).getBackground()).getCreatedFromResId());

        tap(shown("Когда"));
        tap(OrderSteps.text(dialog(OrderStartTimeDialog.class), "Ко времени…"));
        View picker = dialog(OrderStartTimeFixedDialog.class);
        NumberPicker days = picker.findViewById(R.id.dateSelector);
        // Wheels take indexes. Minute index 6 is :30, as the minute is index×5 (see the other
        // test), so this selects day index 1 at 10:30.
        turn(days, 1);
        turn(picker.findViewById(R.id.hourSelector), 10);
        turn(picker.findViewById(R.id.minuteSelector), 6);
        // The wheel's label for the chosen day is read before the dialog closes.
        String day = days.getDisplayedValues()[1];
        tap(OrderSteps.text(picker, "Готово"));
        closed();
        assertEquals(EnStartTimeType.FixedTime, order.getStartTimeType());
        SimpleDateFormat russian = new SimpleDateFormat("dd MMMM", new Locale("ru"));
        // The Russian "dd MMMM" date plus " HH:mm" must equal the wheel's day label followed by "
        // 10:30".
        assertEquals(day + " 10:30", russian.format(order.getStartTime().getTime()) + new SimpleDateFormat(" HH:mm").format(order.getStartTime().getTime()));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Day index 1 is accepted as either tomorrow or the day after: the label word follows
        // whichever date it matches.
        String word = day.equals(russian.format(tomorrow.getTime())) ? "Завтра" : "Послезавтра";
        assertNotNull(shown(word + ", " + day + " в 10:30"));
        // The summary text starts with that word, so tapping it reopens the start time dialog.
        tap(shown(word));
        tap(OrderSteps.text(dialog(OrderStartTimeDialog.class), "Ближайшее время"));
        closed();
        assertNotNull(shown("Как можно скорее"));
        assertEquals(EnStartTimeType.OnNearestTime, order.getStartTimeType());

        tap(shown("Пожелания"));
        View options = dialog(OrderOptionsDialog.class);
        // Two options and a comment give three wishes, and the minimum rises from 499 to 799.
        assertNull("the business rate has no comfort", OrderSteps.text(options, "Комфорт"));
        assertNotNull(OrderSteps.text(options, "+300 руб."));
        tap(OrderSteps.text(options, "Детское кресло"));
        tap(OrderSteps.text(options, "Перевозка животного"));
        find(options, EditText.class).setText("Позвоните у подъезда");
        tap(OrderSteps.text(options, "Готово"));
        closed();
        assertNotNull(shown("3 пожелания"));
        waitFare("Минимум 799 руб. (включено 15 мин, 5 км), далее 19 руб./мин, 30 руб./км");

        tap(shown("Куда"));
        View search = dialog(AddressInputFragment.class);
        assertNotNull(OrderSteps.text(search, "Куда поедем?"));
        // Choosing a suggestion closes the search and sets the finish address.
        tap(OrderSteps.text(search, "Шереметьево"));
        closed();
        assertEquals("Шереметьево", order.getFinishAddress().shortName);
        assertNotNull(shown(order.getFinishAddress().getCompoundTitle()));
        // The expected fare is computed by the same request, so the test needs no fixed price for
        // the route. It must only exceed 799.
        FareRate fare = standInFare();
        assertTrue(fare.minimumFare > 799);
        waitFare(String.format("Минимум %.0f руб. (включено 15 мин, 5 км), далее 19 руб./мин, 30 руб./км", fare.minimumFare));

        // Without the permission, the first tap only explains it. Pressing ОК requests CALL_PHONE,
        // and only after it is granted does the second tap place the call.
        tap(shown("Позвонить диспетчеру"));
        View ask = dialog(InfoDialog.class);
        assertNotNull(OrderSteps.text(ask, activity.getString(R.string.permissionRequestPhoneCall)));
        tap(OrderSteps.text(ask, "ОК"));
        closed();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(shown("Позвонить диспетчеру"));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may have been started before, so queued intents are skipped until the
        // call one.
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction()))
            call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:+74951234567", call.getDataString());

        // The user is not signed in, so tapping payment opens the phone input dialog.
        tap(shown("Оплата"));
        dialog(UserPhoneInputDialog.class);
    }

    @Test
    public void aTimeTurnedBackToTheEarliestHourIsNeverEarlierThanAllowed() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is about 10:13 now, so that the earliest start, 20 minutes on, has a later
        // hour on the same day and a minute past :30.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset in minutes that makes local time 10:13. For example, at 07:00 UTC:
        // 613−420=193, giving GMT+03:13. At 22:00 UTC: 613−1320=−707, and floorMod 1440 gives 733,
        // so GMT+12:13.
        int offset = Math.floorMod(10 * 60 + 13 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 24 * 60);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
        try {
            open();
            long opened = System.currentTimeMillis();
            tap(shown("Когда"));
            tap(OrderSteps.text(dialog(OrderStartTimeDialog.class), "Ко времени…"));
            View picker = dialog(OrderStartTimeFixedDialog.class);
            NumberPicker hours = picker.findViewById(R.id.hourSelector);
            NumberPicker minutes = picker.findViewById(R.id.minuteSelector);
            // The wheel opens on the earliest allowed hour. Moving up an hour, then to minute 0,
            // then back to that hour would give 10:00, which is before the allowed start.
            int earliest = hours.getValue();
            turn(hours, earliest + 1);
            turn(minutes, 0);
            turn(hours, earliest);
            tap(OrderSteps.text(picker, "Готово"));
            closed();
            // The start must still be at least 20 minutes after opening, and its minute must match
            // the minute wheel, which is in 5-minute steps.
            assertTrue(order.getStartTime().getTimeInMillis() >= opened + 20 * 60000);
            assertEquals(minutes.getValue() * 5, order.getStartTime().get(Calendar.MINUTE));
        } finally {
            // The default zone is restored even on failure, so later tests use the real one.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void optionsNameOneCountSeveralAndDropWhatTheRateLacks() throws Exception {
        open();
        atTverskaya();
        tap(shown("Пожелания"));
        View options = dialog(OrderOptionsDialog.class);
        // A row's third child is its check mark. It becomes visible only after the option is
        // tapped.
        View comfortMark = ((ViewGroup) OrderSteps.text(options, "Комфорт").getParent()).getChildAt(2);
        assertEquals(View.INVISIBLE, comfortMark.getVisibility());
        tap(OrderSteps.text(options, "Комфорт"));
        assertTrue(Host.runUntil(() -> comfortMark.getVisibility() == View.VISIBLE, Timeout));
        tap(OrderSteps.text(options, "Готово"));
        closed();
        assertNotNull(shown("Комфорт"));
        // Comfort alone raises the minimum from 199 to 299.
        waitFare("Минимум 299 руб. (включено 10 мин, 3 км), далее 9 руб./мин, 15 руб./км");

        tap(shown("Пожелания"));
        options = dialog(OrderOptionsDialog.class);
        for (String option : new String[]{"Детское кресло", "Большой багажник", "Курящий салон", "Перевозка животного"})
            tap(OrderSteps.text(options, option));
        tap(OrderSteps.text(options, "Готово"));
        closed();
        // Comfort plus four more options counts as five, with the plural form of the word.
        assertNotNull(shown("5 пожеланий"));

        // After switching to minivan, comfort and luggage are dropped, while the other three
        // options remain set.
        tap(shown("Минивэн"));
        assertTrue("the minivan rate has no comfort and no luggage", Host.runUntil(() -> shown("3 пожелания") != null, Timeout));
        assertFalse(order.getComfort());
        assertFalse(order.getLuggage());
        assertTrue(order.getChildChair() && order.getHasPet() && order.getSmoking());
    }

    @Test
    public void paymentTypesFollowTheCustomerData() throws Exception {
        // A random nine-digit tail, zero-padded, so each run uses a new customer phone.
        String phone = "79" + String.format("%09d", new Random().nextInt(1_000_000_000));
        // The same phone gets two corporate accounts, the first with bonuses. Names are
        // URL-encoded for the query.
        StandIns.operator("customer?phone=" + phone + "&bonuses=250&corporate=" + java.net.URLEncoder.encode("Ромашка", "UTF-8"));
        StandIns.operator("customer?phone=" + phone + "&corporate=" + java.net.URLEncoder.encode("Лютик", "UTF-8"));
        open(OrderSteps.signedIn("+" + phone));
        UserViewModel user = activity.getUserModel();
        // Payment types come with the loaded user data, so the test waits for them before opening
        // the payment dialog.
        user.loadUserData(null);
        assertTrue(Host.runUntil(() -> user.getPaymentTypes() != null, Timeout));

        tap(shown("Оплата"));
        View payment = dialog(OrderPaymentTypeDialog.class);
        assertNotNull(OrderSteps.text(payment, "Наличные"));
        assertNull("corporate customers see their accounts, not the offer", OrderSteps.text(payment, "Оплата по договору"));
        tap(OrderSteps.text(payment, "Бонусы"));
        assertTrue(Host.runUntil(() -> shown("Бонусами") != null, Timeout));
        // Picking an account sets corporate payment and that account's employee id, and picking
        // the other account replaces the id.
        tap(OrderSteps.text(payment, "Счёт компании «Ромашка»"));
        assertTrue(Host.runUntil(() -> shown("Счёт компании «Ромашка»") != null, Timeout));
        assertEquals(EnPaymentType.CorporatePayment, order.getPaymentType());
        assertEquals(501, order.getCorporateCustomerEmployeeId());
        tap(OrderSteps.text(payment, "Счёт компании «Лютик»"));
        assertTrue(Host.runUntil(() -> shown("Счёт компании «Лютик»") != null, Timeout));
        assertEquals(502, order.getCorporateCustomerEmployeeId());
        tap(OrderSteps.text(payment, "Готово"));
        closed();
    }

    @Test
    public void savedCorporatePaymentWithoutTheAccountFallsBackToCash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds a saved new-order state with corporate payment before the screen opens. commit()
        // writes synchronously, so the activity reads it. The customer is not signed in and has no
        // such account, so the payment falls back to cash.
        app.getSharedPreferences(app.getString(R.string.stateFileName), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.newOrderFieldName),
                        "{\"carType\":\"1\",\"startTimeType\":\"OnNearestTime\",\"paymentType\":\"2\",\"corporateCustomerEmployeeId\":501}")
                .commit();
        open();
        assertEquals(EnPaymentType.Cash, order.getPaymentType());
        assertNotNull(shown("Наличными"));
    }

    @Test
    public void fareDescriptionFormats() throws Exception {
        open();
        // Time blocks: 2 gives "10 руб. за 2 мин", and 1 gives "руб./мин". Mileage block 1 gives
        // "руб./км", and 3 gives "за 3 км". When includedMileage is set, the included part appears
        // in brackets. With time block 0 the time part is omitted. With minimumFare 0 the "Минимум
        // … далее" part is omitted.
        FareRate rate = new FareRate();
        rate.minimumFare = 150;
        rate.overageTimePrice = 10;
        rate.overageTimeBlock = 2;
        rate.overageMileagePrice = 20;
        rate.overageMileageBlock = 1;
        order.setFareRate(rate);
        assertEquals("Минимум 150 руб., далее 10 руб. за 2 мин, 20 руб./км", order.getFareDescription());
        rate.includedMileage = 4;
        rate.overageTimeBlock = 0;
        rate.overageMileageBlock = 3;
        assertEquals("Минимум 150 руб. (включено 4 км), далее 20 руб. за 3 км", order.getFareDescription());
        rate.minimumFare = 0;
        rate.overageTimeBlock = 1;
        assertEquals("10 руб./мин, 20 руб. за 3 км", order.getFareDescription());
    }

    @Test
    public void createdOrderCarriesTheFormsChoices() throws Exception {
        String phone = "79" + String.format("%09d", new Random().nextInt(1_000_000_000));
        open(OrderSteps.signedIn("+" + phone));
        UserViewModel user = activity.getUserModel();
        user.loadUserData(null);
        assertTrue(Host.runUntil(() -> user.getPaymentTypes() != null, Timeout));
        atTverskaya();

        tap(shown("Когда"));
        tap(OrderSteps.text(dialog(OrderStartTimeDialog.class), "Через 20 минут"));
        closed();
        assertNotNull(shown("Через 20 минут"));
        tap(shown("Пожелания"));
        View options = dialog(OrderOptionsDialog.class);
        tap(OrderSteps.text(options, "Комфорт"));
        tap(OrderSteps.text(options, "Курящий салон"));
        find(options, EditText.class).setText("Второй подъезд");
        tap(OrderSteps.text(options, "Готово"));
        closed();
        tap(shown("Оплата"));
        tap(OrderSteps.text(dialog(OrderPaymentTypeDialog.class), "Бонусы"));
        // After choosing bonuses, the payment dialog is still open and is confirmed with Готово.
        tap(OrderSteps.text(OrderSteps.dialog(activity), "Готово"));
        closed();

        // Taken just before ordering, so the start time can be checked against 20 minutes from
        // now.
        long sent = System.currentTimeMillis();
        tap(shown("Заказать такси"));
        assertEquals(ActiveOrdersActivity.class, OrderSteps.next(Timeout).getClass());
        JsonObject created = null;
        // The created order is found in the recorded state by its unique comment.
        for (JsonElement o : JsonParser.parseString(StandIns.operator("state")).getAsJsonObject().getAsJsonArray("orders"))
            if (new JsonPrimitive("Второй подъезд").equals(o.getAsJsonObject().get("Comment")))
                created = o.getAsJsonObject();
        assertNotNull(created);
        assertEquals("1", created.get("Class").getAsString());
        assertEquals("[\"7\"]", created.get("Services").toString());
        assertEquals("1", created.get("Smoking").getAsString());
        assertEquals("3", created.get("PaymentType").getAsString());
        assertFalse(created.get("OnNearest").getAsBoolean());
        long start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(created.get("StartTime").getAsString()).getTime();
        // The parsed start time, in the default zone, must fall within a minute of the send time
        // plus 20 minutes.
        assertTrue(Math.abs(start - sent - 20 * 60000) < 60000);
        assertEquals("Тверская ул., 7", created.getAsJsonObject("AddressStart").get("Title").getAsString());
    }
}
