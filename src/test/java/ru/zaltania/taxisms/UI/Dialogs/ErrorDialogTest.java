/*
 * Shows an ErrorDialog and a ConfirmDialog twice on the new order screen, reusing the same two
 * instances with a different message each round. Each round checks that the shown text is the new
 * message. It then dismisses the confirm dialog and waits until no dialog remains before the next
 * round.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import static org.junit.Assert.assertTrue;
import static ru.zaltania.taxisms.OrderSteps.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;

/** The message dialogs keep their view: shown again, the same dialog shows its new message. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogTest {
    static final long Timeout = 20000;

    /**
     * StandIns.start() runs once for the class, before the screen opens.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @After
    public void close() {
        // closeAll() runs after each test so that no dialog or screen is carried into the next
        // test.
        closeAll();
    }

    @Test
    public void aDialogShownAgainShowsItsNewMessage() throws Exception {
        located();
        NewOrderActivity activity = show(NewOrderActivity.class, null);
        // Both instances live across the loop, so the second round shows dialogs that were already
        // shown once.
        ErrorDialog error = new ErrorDialog();
        ConfirmDialog confirm = new ConfirmDialog();
        for (String message : new String[]{"Нет связи", "Адрес не найден"}) {
            error.message = message;
            DialogManager.Show(activity, error);
            assertTrue(message, Host.runUntil(() -> dialogText(activity, message) != null, Timeout));
            confirm.message = message + "?";
            DialogManager.Show(activity, confirm);
            assertTrue(message, Host.runUntil(() -> dialogText(activity, message + "?") != null, Timeout));
            confirm.dismiss();
            assertTrue(Host.runUntil(() -> dialog(activity) == null, Timeout));
        }
    }
}
