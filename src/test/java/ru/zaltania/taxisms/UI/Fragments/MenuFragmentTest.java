/*
 * Drives the new order screen's side menu under Robolectric, with StandIns started once for the
 * class. Each test signs a fresh phone number in from the menu's prompt. It then edits the name
 * and e-mail through their dialogs and checks both the menu's text and what StandIns.operator
 * reports for that customer. signedInMenu stores the activity in a field that the dialog waits and
 * checks later read, and close calls OrderSteps.closeAll after every test. Every asynchronous
 * result is awaited with Host.runUntil and SignIn's Timeout rather than read at once.
 */
package ru.zaltania.taxisms.UI.Fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.Timeout;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.await;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.click;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.type;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.withText;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.OrderSteps;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;
import ru.zaltania.taxisms.UI.Dialogs.ErrorDialog;
import ru.zaltania.taxisms.UI.Dialogs.SignIn;
import ru.zaltania.taxisms.UI.Dialogs.UserEmailDialog;
import ru.zaltania.taxisms.UI.Dialogs.UserNameDialog;
import ru.zaltania.taxisms.UI.Dialogs.UserPhoneInputDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    /**
     * The menu's sign-in entry: it shows while signed out, clicking it opens the phone input
     * dialog, and it shows again after log-off.
     */
    private static final String Prompt = "Войти по номеру телефона";

    /**
     * Runs once before any test shows a screen, so StandIns is up for the first load.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @After
    public void close() {
        OrderSteps.closeAll();
    }

    private NewOrderActivity activity;

    /** The new order screen of a new device that knows its location, signed in from the menu, and the menu's view. */
    private View signedInMenu(String digits) throws Exception {
        OrderSteps.located();
        activity = OrderSteps.show(NewOrderActivity.class, null);
        View menu = activity.getSupportFragmentManager().findFragmentById(R.id.menuFragment).getView();
        // Waits until the user model has loaded and the prompt exists in the menu's tree, since
        // withText gives null and the click would have nothing to hit before then.
        assertTrue(Host.runUntil(() -> activity.getUserModel().getIsLoaded() && withText(menu, Prompt) != null, Timeout));
        click(menu, Prompt);
        await(activity, UserPhoneInputDialog.class);
        // The rest of the sign-in is left to SignIn.signIn with these digits; the menu view is
        // returned for the checks that follow.
        SignIn.signIn(activity, digits);
        return menu;
    }

    /** Whether the menu shows the text, counting visibility from the menu's own view down (the drawer may be closed). */
    private static boolean shows(View menu, String text) {
        return MapScreen.shown(menu, text) != null;
    }

    /**
     * Both the name and e-mail dialogs use the phoneInput field id, so one helper serves them. It
     * clears the field first so the saved value is only the typed text.
     */
    private void save(View dialog, String text) throws InterruptedException {
        EditText field = dialog.findViewById(R.id.phoneInput);
        field.getText().clear();
        type(field, text);
        click(dialog, "Сохранить");
    }

    @Test
    public void menuShowsTheCustomerChangesNameAndEmailAndLogsOff() throws Exception {
        // A new number gives a customer with no name or e-mail yet, which is why both placeholders
        // are asserted below.
        String digits = SignIn.newNumber();
        View menu = signedInMenu(digits);
        // The menu shows the number with a +7 prefix, e.g. digits 9001234567 appear as
        // +79001234567.
        assertTrue(shows(menu, "+7" + digits));
        assertTrue(shows(menu, "Укажите имя"));
        assertTrue(shows(menu, "Укажите e-mail"));
        assertTrue(shows(menu, "1.0"));
        assertTrue(shows(menu, "Выйти"));

        click(menu, "Укажите имя");
        save(await(activity, UserNameDialog.class).getView(), "Анна");
        // Waits for both the new name and no dialog being shown, so the next click starts with the
        // name dialog gone.
        assertTrue(Host.runUntil(() -> shows(menu, "Анна") && SignIn.shown(activity) == null, Timeout));
        click(menu, "Укажите e-mail");
        save(await(activity, UserEmailDialog.class).getView(), "anna@example.ru");
        assertTrue(Host.runUntil(() -> shows(menu, "anna@example.ru") && SignIn.shown(activity) == null, Timeout));
        // %2B is the URL-encoded +, so the query names the same +7 number the menu shows.
        String customer = StandIns.operator("customer?phone=%2B7" + digits);
        assertTrue(customer, customer.contains("\"name\":\"Анна\"") && customer.contains("\"email\":\"anna@example.ru\""));

        click(menu, "Выйти");
        assertTrue(Host.runUntil(() -> shows(menu, Prompt) && SignIn.shown(activity) == null, Timeout));
        assertFalse(activity.getUserModel().getIsAuthorized());
        assertFalse(shows(menu, "Анна"));
        assertFalse(shows(menu, "Выйти"));
        // Even after log-off, the operator's state must still hold this device's uid, closing a
        // JSON object.
        assertTrue(StandIns.operator("state").contains("\"uid\":\"" + activity.getUserModel().getUid() + "\"}"));
    }

    @Test
    public void aRefusedNameShowsTheErrorAndAnInvalidEmailIsNotSent() throws Exception {
        String digits = SignIn.newNumber();
        View menu = signedInMenu(digits);
        click(menu, "Укажите имя");
        // A lone space is the name the service refuses here. The error dialog must appear, and
        // after it closes the name placeholder must still show.
        save(await(activity, UserNameDialog.class).getView(), " ");
        View error = await(activity, ErrorDialog.class).getView();
        assertTrue(withText(error, "Произошла ошибка. Попробуйте ещё раз.") != null);
        click(error, "Закрыть");
        assertTrue(Host.runUntil(() -> SignIn.shown(activity) == null, Timeout));
        assertTrue(shows(menu, "Укажите имя"));

        click(menu, "Укажите e-mail");
        View dialog = await(activity, UserEmailDialog.class).getView();
        save(dialog, "anna@mail");
        // The condition never holds, so this just waits a full second, long enough for a send to
        // finish if one were made.
        Host.runUntil(() -> false, 1000);
        // The invalid address keeps the e-mail dialog open instead of closing it.
        assertTrue(SignIn.shown(activity) instanceof UserEmailDialog);
        String customer = StandIns.operator("customer?phone=%2B7" + digits);
        // Neither key may appear in the raw response, which also shows that the refused name
        // earlier was not stored.
        assertFalse(customer, customer.contains("name") || customer.contains("email"));
        click(dialog, "Назад");
        assertTrue(Host.runUntil(() -> SignIn.shown(activity) == null, Timeout));
        assertTrue(shows(menu, "Укажите e-mail"));
    }
}
