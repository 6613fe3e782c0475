package ru.zaltania.taxisms;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.zaltania.taxisms.Api.BasicResult;
import ru.zaltania.taxisms.Api.Own.RegisterPhoneNumberRequest;
import ru.zaltania.taxisms.Api.Own.RegisterPhoneNumberTask;
import ru.zaltania.taxisms.Api.Own.VerifyPhoneNumberRequest;
import ru.zaltania.taxisms.Api.Own.VerifyPhoneNumberTask;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;
import ru.zaltania.taxisms.ViewModels.UserViewModel;

/** Steps the order tests share: signing in through the app's own tasks, finding and clicking shown texts. */
public final class OrderSteps {
    private OrderSteps() { }

    /** The new order screen of a fresh device whose phone is confirmed with the code the stand-in sent. */
    public static NewOrderActivity signedIn(String phone) throws Exception {
        NewOrderActivity activity = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        final UserViewModel user = activity.getUserModel();
        Host.runUntil(() -> user.getIsRegistered(), 20000);
        final Object[] result = new Object[1];
        RegisterPhoneNumberRequest register = new RegisterPhoneNumberRequest();
        user.FillDeviceInfo(register);
        register.Phone = phone;
        new RegisterPhoneNumberTask(activity, register, r -> result[0] = r).execute();
        Host.runUntil(() -> result[0] != null, 20000);
        JsonObject sms = JsonParser.parseString(StandIns.operator("smsCode?uid=" + user.getUid())).getAsJsonObject();
        VerifyPhoneNumberRequest verify = new VerifyPhoneNumberRequest();
        user.FillDeviceInfo(verify);
        verify.Phone = phone;
        verify.Code = sms.get("code").getAsString();
        result[0] = null;
        new VerifyPhoneNumberTask(activity, verify, r -> result[0] = r).execute();
        Host.runUntil(() -> result[0] != null, 20000);
        if (!Boolean.TRUE.equals(((BasicResult<?>) result[0]).value))
            throw new IllegalStateException("the phone was not confirmed");
        user.setIsAuthorized(true);
        // The map asked for the location permission on start: the device's dialog is not the app's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        return activity;
    }

    /** The shown view whose text is the given one, under root, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Clicks the view or its nearest clickable parent, as a tap on it would. */
    public static void tap(View view) {
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
    }

    /** The root view of the dialog the activity shows, or null. */
    public static View dialog(BaseActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (!(fragment instanceof DialogFragment) || !fragment.isResumed())
            return null;
        Dialog dialog = ((DialogFragment) fragment).getDialog();
        return dialog == null ? fragment.getView() : dialog.getWindow().getDecorView();
    }

    /** The text in the activity's dialog, or null while it does not show it. */
    public static TextView dialogText(BaseActivity activity, String text) {
        View dialog = dialog(activity);
        return dialog == null ? null : text(dialog, text);
    }
}
