package ru.zaltania.taxisms.UI.Controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.zaltania.taxisms.Api.Google.Address;
import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;
import ru.zaltania.taxisms.ViewModels.Order.OrderViewModel;

@RunWith(RobolectricTestRunner.class)
public class OrderDescriptionControlTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    private NewOrderActivity activity;
    private OrderViewModel order;

    /** The new order screen as StartActivity opens it, its map moved to Тверская 7. */
    private void openAtTverskaya() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        long t0 = System.currentTimeMillis();
        activity = Robolectric.buildActivity(NewOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewOrderActivity.class)).setup().get();
        order = activity.getOrderModel();
        assertTrue(Host.runUntil(() -> order.getStartAddress() != null, 20000));
        System.out.println("T start " + (System.currentTimeMillis() - t0));
        Fragment mapPage = activity.getSupportFragmentManager().findFragmentById(R.id.main);
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertTrue(Host.runUntil(() -> map[0] != null, 20000));
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.7598, 37.6100), 16));
        assertTrue(Host.runUntil(() -> order.getStartAddress().title != null && order.getStartAddress().title.contains("Тверская")
                && order.getStartAddress().isValid == Address.EnValidity.Valid && order.getFareRate() != null, 20000));
        System.out.println("T tverskaya " + (System.currentTimeMillis() - t0));
    }

    private static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
    }

    private View dialog(Class<?> type) throws InterruptedException {
        assertTrue(type.getSimpleName(), Host.runUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentByTag("dialog")) && dialogView() != null, 20000));
        return dialogView();
    }

    private View dialogView() {
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return d == null ? null : d.getView();
    }

    private static void turn(android.widget.NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        ((org.robolectric.shadows.ShadowNumberPicker) org.robolectric.shadow.api.Shadow.extract(wheel)).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
    }

    private static void dump(View v, String indent) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + t + " vis=" + v.getVisibility() + " click=" + v.hasOnClickListeners() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void formChangesTheOrder() throws Exception {
        openAtTverskaya();
        long t0 = System.currentTimeMillis();
        View form = activity.findViewById(android.R.id.content);
        System.out.println("FARE " + order.getFareDescription());
        click(text(form, "Бизнес"));
        Host.runUntil(() -> false, 1500);
        System.out.println("FARE " + order.getFareDescription() + " " + order.getCarType());
        dump(form, "");
        click(text(form, "Когда"));
        dump(dialog(ru.zaltania.taxisms.UI.Dialogs.OrderStartTimeDialog.class), "D ");
        click(text(dialogView(), "Ко времени…"));
        View fixed = dialog(ru.zaltania.taxisms.UI.Dialogs.OrderStartTimeFixedDialog.class);
        dump(fixed, "F ");
        turn((android.widget.NumberPicker) fixed.findViewById(R.id.dateSelector), 1);
        turn((android.widget.NumberPicker) fixed.findViewById(R.id.hourSelector), 10);
        turn((android.widget.NumberPicker) fixed.findViewById(R.id.minuteSelector), 6);
        click(text(fixed, "Готово"));
        Host.runUntil(() -> dialogView() == null, 5000);
        Host.runUntil(() -> false, 1000);
        System.out.println("TIME " + order.getStartTimeType() + " " + order.getStartTime().getTime() + " dialog=" + dialogView());
        dump(form, "");
        click(text(form, "Пожелания"));
        dump(dialog(ru.zaltania.taxisms.UI.Dialogs.OrderOptionsDialog.class), "O ");
        click(text(dialogView(), "Готово"));
        click(text(form, "Куда"));
        dump(dialog(ru.zaltania.taxisms.UI.Fragments.AddressInputFragment.class), "A ");
        Host.runUntil(() -> false, 2000);
        dump(dialogView(), "A ");
        System.out.println("T before call " + (System.currentTimeMillis() - t0));
        click(text(form, "Позвонить диспетчеру"));
        Host.runUntil(() -> false, 1000);
        dump(dialogView(), "C ");
    }
}
