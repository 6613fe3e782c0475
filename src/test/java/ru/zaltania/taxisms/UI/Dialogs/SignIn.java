package ru.zaltania.taxisms.UI.Dialogs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.zaltania.taxisms.Host;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;

/** Drives the phone sign-in dialogs as the user does: finds views by their text, types, clicks. */
public final class SignIn {
    public static final long Timeout = 20000;

    private SignIn() { }

    /** Ten digits of a mobile number no other test uses. */
    public static String newNumber() {
        return "9" + String.format("%09d", new Random().nextInt(1_000_000_000));
    }

    /** The first TextView under root showing exactly the text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing the text, or the row (its parent) when the text itself is no button. */
    public static void click(View root, String text) throws InterruptedException {
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        if (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.runUntil(() -> false, 100);
    }

    /** Waits until the dialog on screen is of the type and shows its view. */
    public static <T extends BaseDialog> T await(BaseActivity activity, Class<T> type) throws InterruptedException {
        assertTrue("no " + type.getSimpleName() + " shown", Host.runUntil(() -> type.isInstance(shown(activity))
                && shown(activity).getView() != null && shown(activity).getDialog().isShowing(), Timeout));
        return type.cast(shown(activity));
    }

    public static BaseDialog shown(BaseActivity activity) {
        return (BaseDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Types the characters one by one at the end of the field. */
    public static void type(EditText field, String text) throws InterruptedException {
        for (char c : text.toCharArray()) {
            field.getText().append(c);
            Host.runUntil(() -> false, 40);
        }
    }

    /** The code the stand-in sent for the device's last registerPhone. */
    public static String code(BaseActivity activity) throws Exception {
        Matcher m = Pattern.compile("\"code\":\"(\\d{4})\"").matcher(
                StandIns.operator("smsCode?uid=" + activity.getUserModel().getUid()));
        assertTrue(m.find());
        return m.group(1);
    }

    /** From an open phone dialog: types the number, then goes on as {@link #confirm} does. */
    public static void signIn(BaseActivity activity, String digits) throws Exception {
        type((EditText) await(activity, UserPhoneInputDialog.class).getView().findViewById(R.id.phoneInput), digits);
        confirm(activity);
    }

    /** From the phone dialog with a number typed: goes on, types the code from the SMS, confirms the message, waits for the data. */
    public static void confirm(BaseActivity activity) throws Exception {
        click(shown(activity).getView(), "Далее");
        UserPhoneVerifyDialog verify = await(activity, UserPhoneVerifyDialog.class);
        type((EditText) verify.getView().findViewById(R.id.phoneInput), code(activity));
        InfoDialog done = await(activity, InfoDialog.class);
        click(done.getView(), "ОК");
        assertTrue(Host.runUntil(() -> activity.getUserModel().getIsLoaded() && shown(activity) == null, Timeout));
    }
}
