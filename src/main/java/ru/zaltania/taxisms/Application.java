/*
 * Keeps the application context in a static field set in onCreate, so getAppContext serves code
 * that has no Context; it is null before onCreate runs.
 */
package ru.zaltania.taxisms;

import android.content.Context;

public class Application extends android.app.Application {
    //region Fields
    private static Context context;
    //endregion

    @Override
    public void onCreate() {
        super.onCreate();
        Application.context = getApplicationContext();
    }

    public static Context getAppContext() {
        return Application.context;
    }
}
