package ru.zaltania.taxisms.UI.Fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.OrderSteps;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;

/** The new order screen with its map, driven as the user does (the map tests and the address search tests share it). */
final class MapScreen {
    static final long Timeout = 20000;

    private MapScreen() { }

    /** The new order screen of a new device at Тверская 7 that has let the app see its location, once the map shows a start address and has settled. */
    static NewOrderActivity open() throws InterruptedException {
        OrderSteps.located();
        // Robolectric starts each test's clock afresh but this thread's animation clock still holds the previous
        // test's last time, so sliding panels would animate from the future; read outside a frame, it comes to now.
        AnimationUtils.currentAnimationTimeMillis();
        NewOrderActivity activity = OrderSteps.show(NewOrderActivity.class, null);
        assertTrue(Host.runUntil(() -> activity.getOrderModel().getStartAddress() != null && map(activity) != null, Timeout));
        // the user looks at the map a moment: its start-up camera moves reach the address a throttled second later
        Host.runUntil(() -> false, 1500);
        return activity;
    }

    /** Closes the screen (the user leaves the app), so that its polling does not run on into the next test. */
    static void close() {
        OrderSteps.closeAll();
    }

    static AddressMapSelectionFragment fragment(NewOrderActivity activity) {
        return (AddressMapSelectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /** The map that the map fragment's SupportMapFragment hands out. */
    static GoogleMap map(NewOrderActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        if (!(activity.getSupportFragmentManager().findFragmentById(R.id.main) instanceof AddressMapSelectionFragment)) {
            return null;
        }
        SupportMapFragment mapFragment = (SupportMapFragment) fragment(activity).getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(m -> map[0] = m);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The TextView under root that shows the text and is on screen (it and all its parents visible), or null. */
    static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(NewOrderActivity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text) != null;
    }

    /** Waits until the text is on screen, then taps it (or the row around it). */
    static void click(NewOrderActivity activity, String text) throws InterruptedException {
        assertTrue("not shown: " + text, Host.runUntil(() -> shows(activity, text), Timeout));
        View view = shown(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
            assertNotNull(view);
        }
        view.performClick();
        Host.runUntil(() -> false, 100);
    }
}
