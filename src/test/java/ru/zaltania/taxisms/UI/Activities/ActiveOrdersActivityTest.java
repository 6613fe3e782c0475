package ru.zaltania.taxisms.UI.Activities;

import static org.junit.Assert.*;
import static ru.zaltania.taxisms.OrderSteps.*;

import android.app.Activity;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ActiveOrdersActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    static void dump(View v, String indent) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + (v.isShown() ? "" : " hidden") + t);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void explore() throws Exception {
        NewOrderActivity screen = signedIn("+79160000001");
        boolean shown = Host.runUntil(() -> text(screen.getWindow().getDecorView(), "Заказать такси") != null, 20000);
        dump(screen.getWindow().getDecorView(), "");
        System.out.println("START " + screen.getOrderModel().getStartAddress());
        assertTrue(shown);
        tap(text(screen.getWindow().getDecorView(), "Заказать такси"));
        Activity next = Host.awaitNext(20000);
        assertNotNull(next);
        assertEquals(ActiveOrdersActivity.class, next.getClass());
        Host.runUntil(() -> false, 3000);
        dump(next.getWindow().getDecorView(), "");
        String id = StandIns.operator("state").replaceAll(".*\"OrderId\":(\\d+).*", "$1");
        StandIns.operator("setStatus?id=" + id + "&status=DriverAssigned");
        Host.runUntil(() -> false, 7000);
        dump(next.getWindow().getDecorView(), "");
        System.out.println(StandIns.operator("state"));
        android.content.Intent in;
        while ((in = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) System.out.println("INTENT " + in + " " + in.getExtras());
    }
}
