package ru.zaltania.taxisms.UI.Fragments;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;

@RunWith(RobolectricTestRunner.class)
public class ScratchMapTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        NewOrderActivity a = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.main);
        System.out.println("FRAGMENT " + f);
        final GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment mf = (SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map);
        mf.getMapAsync(new OnMapReadyCallback() { public void onMapReady(GoogleMap m) { map[0] = m; } });
        Host.runUntil(() -> map[0] != null, 20000);
        Host.runUntil(() -> a.getOrderModel().getStartAddress() != null && a.getOrderModel().getEstimatedArrivalTime() > 0, 25000);
        System.out.println("ADDR " + (a.getOrderModel().getStartAddress() == null ? null : a.getOrderModel().getStartAddress().title));
        System.out.println("ETA " + a.getOrderModel().getEstimatedArrivalTime());
        for (Marker m : map[0].getMarkers()) System.out.println("MARKER " + m.getPosition() + " " + m.isVisible());
        dump(a.findViewById(R.id.orderAddress), "");
        ((android.view.ViewGroup) a.findViewById(R.id.searchBox)).getChildAt(1).performClick();
        Host.runUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.main) instanceof AddressInputFragment, 20000);
        AddressInputFragment in = (AddressInputFragment) a.getSupportFragmentManager().findFragmentById(R.id.main);
        Host.runUntil(() -> false, 3000);
        dump(in.getView(), "");
        ((android.widget.EditText) in.getView().findViewById(R.id.search)).setText("Тверская");
        Host.runUntil(() -> in.searchResults.size() > 0, 20000);
        Host.runUntil(() -> false, 1000);
        dump(in.getView(), "");
        clickText(in.getView(), "улица Тверская");
        Host.runUntil(() -> in.searchText.get().equals("улица Тверская, "), 5000);
        System.out.println("TEXT " + in.searchText.get());
        Host.runUntil(() -> false, 2000);
        dump(in.getView(), "");
        ((android.widget.EditText) in.getView().findViewById(R.id.search)).setText("улица Тверская, 7");
        Host.runUntil(() -> a.getSupportFragmentManager().findFragmentById(R.id.main) instanceof AddressMapSelectionFragment, 20000);
        Host.runUntil(() -> false, 3000);
        System.out.println("ADDR " + a.getOrderModel().getStartAddress().title + " " + a.getOrderModel().getStartAddress().point.toLatLng());
        System.out.println("PANEL " + ((AddressMapSelectionFragment) a.getSupportFragmentManager().findFragmentById(R.id.main)).panelIsOpened.get());
        System.out.println("BACKSTACK " + a.getSupportFragmentManager().getBackStackEntryCount());
        a.onBackPressed();
        Host.runUntil(() -> false, 2000);
        System.out.println("PANEL " + ((AddressMapSelectionFragment) a.getSupportFragmentManager().findFragmentById(R.id.main)).panelIsOpened.get());
        System.out.println("ADDR " + a.getOrderModel().getStartAddress().title + " " + a.getOrderModel().getStartAddress().point.toLatLng());
        System.out.println("BACKSTACK " + a.getSupportFragmentManager().getBackStackEntryCount());
    }

    static boolean clickText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View c = v; while (!c.hasOnClickListeners()) c = (View) c.getParent();
            System.out.println("CLICK " + c);
            return c.performClick();
        }
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
