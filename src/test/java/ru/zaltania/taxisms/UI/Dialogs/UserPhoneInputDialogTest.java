/*
 * Robolectric tests of the phone sign-in dialogs on the new order screen. Each test opens
 * NewOrderActivity through newOrderScreen and taps something that needs a signed-in user. It then
 * types a number into UserPhoneInputDialog and, where the flow goes on, a code into
 * UserPhoneVerifyDialog. Finally it checks UserViewModel, what StandIns reports and what the
 * screen shows. StandIns.start() runs once for the class and OrderSteps.closeAll() after each
 * test, so the tests share StandIns but not activities.
 */
package ru.zaltania.taxisms.UI.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.Timeout;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.await;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.click;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.type;
import static ru.zaltania.taxisms.UI.Dialogs.SignIn.withText;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.zaltania.taxisms.Api.Own.Order.EnPaymentType;
import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.OrderSteps;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

@RunWith(RobolectricTestRunner.class)
public class UserPhoneInputDialogTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    /**
     * Closing every screen after each test keeps one test's activity and its waits from running on
     * into the next.
     */
    @After
    public void close() {
        OrderSteps.closeAll();
    }

    /**
     * Returns the screen only once the user model reports registered and the payment text is shown
     * under R.id.main. The assertion fails if that is not reached within Timeout.
     */
    private static NewOrderActivity newOrderScreen() throws InterruptedException {
        OrderSteps.located();
        NewOrderActivity activity = OrderSteps.show(NewOrderActivity.class, null);
        assertTrue(Host.runUntil(() -> activity.getUserModel().getIsRegistered()
                && withText(activity.findViewById(R.id.main), "Оплата") != null, Timeout));
        return activity;
    }

    @Test
    public void askingToPaySignsTheDeviceInAndLoadsTheCustomer() throws Exception {
        NewOrderActivity activity = newOrderScreen();
        String digits = SignIn.newNumber();
        // Gives StandIns a customer for +7 plus the digits, with 250 bonuses and the corporate
        // client Alfa. %2B is the URL-encoded plus, since a bare + in a query string decodes as a
        // space.
        StandIns.operator("customer?phone=%2B7" + digits + "&bonuses=250&corporate=Alfa");
        click(activity.findViewById(R.id.main), "Оплата");

        UserPhoneInputDialog input = await(activity, UserPhoneInputDialog.class);
        EditText field = input.getView().findViewById(R.id.phoneInput);
        type(field, digits);
        // The field formats the number while it is typed. For the digits 9161234567 it must read
        // +7 916 123-45-67, split 3-3-2-2 after the country code.
        assertEquals("+7 " + digits.substring(0, 3) + " " + digits.substring(3, 6) + "-" + digits.substring(6, 8)
                + "-" + digits.substring(8), field.getText().toString());
        SignIn.confirm(activity);

        UserViewModel user = activity.getUserModel();
        assertTrue(user.getIsAuthorized());
        assertEquals("+7" + digits, user.getPhone());
        assertEquals(250, user.getBonusesAmount().intValue());
        assertTrue(user.getPaymentTypes().contains(EnPaymentType.CorporatePayment));
        assertEquals("Alfa", user.getCorporateCustomerEmployeeData().get(0).corporateCustomerName);
        // The phone must also appear as a JSON field in the state that StandIns reports, not only
        // in the app's model.
        assertTrue(StandIns.operator("state").contains("\"phone\":\"+7" + digits + "\""));
        assertNotNull(withText(activity.findViewById(R.id.menuPanel), "+7" + digits));
    }

    @Test
    public void onlyARussianNumberOfTenDigitsGoesOn() throws Exception {
        NewOrderActivity activity = newOrderScreen();
        click(activity.findViewById(R.id.main), "Оплата");
        View view = await(activity, UserPhoneInputDialog.class).getView();
        EditText field = view.findViewById(R.id.phoneInput);
        TextView forward = withText(view, "Далее");
        // Next takes the primary colour only for a number the dialog accepts, so its text colour
        // is compared with this value below.
        int valid = activity.getResources().getColor(R.color.primary);

        // A leading 8 is not kept as a digit: the field still reads only the +7 prefix.
        type(field, "8");
        assertEquals("+7", field.getText().toString());
        type(field, "916123");
        // Six digits are too few. Next stays uncoloured, tapping it requests no SMS code (StandIns
        // answers {} for this uid), and the input dialog stays shown.
        assertNotEquals(valid, forward.getCurrentTextColor());
        click(view, "Далее");
        assertEquals("{}", StandIns.operator("smsCode?uid=" + activity.getUserModel().getUid()));
        assertTrue(SignIn.shown(activity) instanceof UserPhoneInputDialog);
        // 916123 plus 4567 makes ten digits, so Next turns primary. One more digit makes the
        // number invalid again.
        type(field, "4567");
        assertEquals(valid, forward.getCurrentTextColor());
        type(field, "8");
        assertNotEquals(valid, forward.getCurrentTextColor());
        field.getText().clear();
        // A number with another country code is refused even when typed whole.
        type(field, "+12025550123");
        assertNotEquals(valid, forward.getCurrentTextColor());
    }

    @Test
    public void aWrongCodeIsFlaggedAndTheUserMayRetry() throws Exception {
        NewOrderActivity activity = newOrderScreen();
        View form = activity.findViewById(R.id.main);
        assertTrue(Host.runUntil(() -> ((View) withText(form, "Заказать такси").getParent()).getVisibility() == View.VISIBLE, Timeout));
        click(form, "Заказать такси");
        String digits = SignIn.newNumber();
        type((EditText) await(activity, UserPhoneInputDialog.class).getView().findViewById(R.id.phoneInput), digits);
        click(SignIn.shown(activity).getView(), "Далее");
        View view = await(activity, UserPhoneVerifyDialog.class).getView();
        EditText field = view.findViewById(R.id.phoneInput);
        // The issued code is read here so the test can enter a wrong one first and then the right
        // one.
        String code = SignIn.code(activity);

        // Adding one and wrapping with % 10000 always gives a wrong code that is still four
        // digits: 0419 becomes 0420 and 9999 becomes 0000.
        type(field, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        TextView flag = withText(view, "Неверный код, попробуйте ещё раз");
        assertTrue(Host.runUntil(() -> flag.getVisibility() == View.VISIBLE, Timeout));
        // While the error shows, the SMS hint is gone but the field stays for another try, and the
        // user is still not authorized.
        assertEquals(View.GONE, withText(view, "Введите 4 цифры из SMS").getVisibility());
        assertEquals(View.VISIBLE, field.getVisibility());
        assertFalse(activity.getUserModel().getIsAuthorized());

        field.getText().clear();
        type(field, code);
        // The right code brings up an InfoDialog. The test taps its button first, then waits for
        // the user model to load.
        click(await(activity, InfoDialog.class).getView(), "ОК");
        assertTrue(Host.runUntil(() -> activity.getUserModel().getIsLoaded(), Timeout));
        assertTrue(activity.getUserModel().getIsAuthorized());
        assertEquals("+7" + digits, activity.getUserModel().getPhone());
    }
}
