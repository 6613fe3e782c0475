/*
 * Robolectric tests of the version check made against the server's API settings. Each screen test
 * first sets the minimal and current versions on the server through an operator call, then opens
 * the new order screen from the launcher and polls its flag and its text. After each test the
 * settings are put back to minimal and current 1.0. versionRules calls Utils.VersionIsValid
 * directly, without a screen, and fixes how it compares versions.
 */
package ru.zaltania.taxisms.UI.Activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.zaltania.taxisms.UI.Activities.StartActivityTest.Timeout;
import static ru.zaltania.taxisms.UI.Activities.StartActivityTest.dialogShows;
import static ru.zaltania.taxisms.UI.Activities.StartActivityTest.launch;
import static ru.zaltania.taxisms.UI.Activities.StartActivityTest.shows;

import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.OrderSteps;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;

/** The version check that each screen makes with the API settings (loadApiSettings). */
@RunWith(RobolectricTestRunner.class)
public class BaseViewActivityTest {
    /**
     * Matched with contains, so any text on the screen that holds this word counts.
     */
    private static final String Obsolete = "устарела";

    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @After
    public void resetSettings() throws Exception {
        // Resets after every test so that versions set by one test do not reach the screens of the
        // next.
        StandIns.operator("settings?minimal=1.0&current=1.0");
    }

    /** The new order screen reached from the launcher, on a device that knows its location (so that no request or warning covers it). */
    private static NewOrderActivity newOrderScreen(String settings) throws Exception {
        // Settings go to the server before the launch, so the screen's check reads them.
        StandIns.operator(settings);
        // Marking the device as located keeps location prompts from covering the screen.
        OrderSteps.located();
        launch();
        return (NewOrderActivity) Host.awaitNext(Timeout);
    }

    @Test
    public void minimalApiVersionAboveTheAppsMarksItObsolete() throws Exception {
        NewOrderActivity screen = newOrderScreen("settings?minimal=9.0");
        View window = screen.getWindow().getDecorView();
        // Both the flag and the text on screen must show the app as obsolete.
        assertTrue(Host.runUntil(() -> screen.applicationIsObsolete.get() && shows(window, Obsolete), Timeout));
    }

    @Test
    public void newerCurrentVersionShowsTheNewVersionMessage() throws Exception {
        NewOrderActivity screen = newOrderScreen("settings?minimal=1.0&current=1.1");
        String message = screen.getString(R.string.newVersionAvailableMessage);
        assertTrue(Host.runUntil(() -> dialogShows(screen, message), Timeout));
        // A newer current version only offers the update. It neither sets the flag nor shows the
        // obsolete text.
        assertFalse(screen.applicationIsObsolete.get());
        assertFalse(shows(screen.getWindow().getDecorView(), Obsolete));
    }

    @Test
    public void versionRules() {
        // Segments compare as numbers, so 1.10 ranks above 1.9, and equal versions count as valid.
        assertTrue(Utils.VersionIsValid("1.10", "1.9"));
        assertFalse(Utils.VersionIsValid("1.9", "1.10"));
        assertTrue(Utils.VersionIsValid("1.0", "1.0"));
        // A missing segment ranks below a present one, so 1.0 falls short of 1.0.1.
        assertFalse(Utils.VersionIsValid("1.0", "1.0.1"));
        assertTrue(Utils.VersionIsValid("2.0", "1.5.3"));
        assertFalse(Utils.VersionIsValid("1.0", "9.0"));
        // Text segments are ordered too: RC passes against beta, alpha does not, and beta falls
        // short of 0.
        assertTrue(Utils.VersionIsValid("1.0.RC", "1.0.beta"));
        assertFalse(Utils.VersionIsValid("1.0.alpha", "1.0.beta"));
        assertFalse(Utils.VersionIsValid("1.0.beta", "1.0.0"));
    }
}
