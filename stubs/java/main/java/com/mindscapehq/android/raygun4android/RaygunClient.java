// Stand-in for Raygun crash reporting's RaygunClient: keeps what it is given and reports nothing.
package main.java.com.mindscapehq.android.raygun4android;

import android.content.Context;

import main.java.com.mindscapehq.android.raygun4android.messages.RaygunUserInfo;

public class RaygunClient {
    private static Context context;
    private static RaygunUserInfo user;

    public static void Init(Context context) {
        RaygunClient.context = context;
    }

    public static void AttachExceptionHandler() {
    }

    public static void SetUser(RaygunUserInfo user) {
        RaygunClient.user = user;
    }

    public static RaygunUserInfo getUser() {
        return user;
    }
}
