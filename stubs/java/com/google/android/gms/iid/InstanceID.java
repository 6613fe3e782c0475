// Stand-in for Google Play services' InstanceID: one token per app install, a random UUID kept in SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static final String PreferencesName = "gms_instance_id";
    private static final String TokenKey = "token";

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * Ignores all arguments and makes the token locally, unlike Play services, which asks its
     * server.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
        String token = preferences.getString(TokenKey, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TokenKey, token).commit();
        }
        return token;
    }
}
