package ru.zaltania.taxisms.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @Test
    public void newDeviceOpensTheNewOrderScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertNotNull(start.findViewById(android.R.id.content));
        Activity next = Host.awaitNext(20000);
        assertNotNull(next);
        assertEquals(NewOrderActivity.class, next.getClass());
    }
}
