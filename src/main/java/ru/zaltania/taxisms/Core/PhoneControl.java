/*
 * Starts a direct phone call to a given number, or to the company number resource, after first
 * asking for the CALL_PHONE permission if it is missing.
 */
package ru.zaltania.taxisms.Core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.UI.Activities.BaseActivity;

public class PhoneControl {
    public static void initPhoneCallDispatcher(final BaseActivity activity) {
        initPhoneCall(activity, activity.getString(R.string.companyPhoneNumber));
    }

    public static void initPhoneCall(final BaseActivity activity, final String phoneNumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Without the permission the intent is not used. The user sees an explanation, and only
        // when it is dismissed is CALL_PHONE requested with request code 1; this branch does not
        // start the call.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            DialogManager.ShowMessage(activity, null, activity.getString(R.string.permissionRequestPhoneCall), new VoidHandler() {
                @Override
                public void onEvent() {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                            1);
                }
            });
        }
        else {
            activity.startActivity(callIntent);
        }
    }


}
