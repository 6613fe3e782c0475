/*
 * Base for screens that carry the app's action bar. On creation it renders the action_bar_home
 * layout into a bitmap, uses it as the up indicator, and shows the custom action_bar view. Each
 * time the screen comes to the front it loads API settings from the server, retrying on the worker
 * thread while the screen stays active. On success it flags the app as obsolete if this build's
 * API version fails the server's minimum, or else tells the user a newer app version exists. Back
 * presses first close an open dialog, then pop the fragment back stack, and only then ask to
 * confirm quitting.
 */
package ru.zaltania.taxisms.UI.Activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.zaltania.taxisms.Api.Own.ApiSettings;
import ru.zaltania.taxisms.Core.DialogManager;
import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.Core.VoidHandler;
import ru.zaltania.taxisms.R;

public class BaseViewActivity extends BaseActivity implements IUserContainer, IApiSettingsContainer, IAppActivity {
    //region Fields
    private static final String Tag = "BaseViewActivity";

    /**
     * Starts false; set true when this build's API version fails the server's minimum and back to
     * false once it passes. Views can bind to it.
     */
    public final ObservableField<Boolean> applicationIsObsolete      = new ObservableField<>(false);
    //endregion

    //region Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        // Needs a theme that provides an action bar, because the result of getSupportActionBar is
        // used without a null check.
        actionBar.setDisplayHomeAsUpEnabled(true);

        View homeBtnViewLayout = getLayoutInflater().inflate(R.layout.action_bar_home, null);
        // Measuring with UNSPECIFIED lets the layout report its natural size, and that size is
        // what the bitmap below is given.
        homeBtnViewLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Bitmap.createBitmap throws for a zero width or height, so action_bar_home must measure
        // to a nonzero size.
        Bitmap b = Bitmap.createBitmap(homeBtnViewLayout.getMeasuredWidth(),
                homeBtnViewLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Layout must run before draw so the child views have positions inside the bitmap.
        homeBtnViewLayout.layout(0, 0,
                homeBtnViewLayout.getMeasuredWidth(), homeBtnViewLayout.getMeasuredHeight());
        homeBtnViewLayout.draw(c);

        Drawable bitmapDrawable = new BitmapDrawable(b);
        actionBar.setHomeAsUpIndicator(bitmapDrawable);
        // The custom action_bar view set on the next line is what this option shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after BaseActivity.onPostResume has set isActive, so the guard in loadApiSettings
        // passes.
        loadApiSettings();
    }

    @Override
    public void onBackPressed() {
        Log.d(Tag, "Back pressed");

        // An open dialog takes the whole back press; nothing else happens.
        if(DialogManager.DialogIsOpen(this)) {
            DialogManager.Hide(this);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            try {
                // Flushes queued fragment transactions so the back-stack count below includes
                // them. If the manager cannot run them right now, the exception is ignored and the
                // count is read as it stands.
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException ignored) {
                // fragmentManager not ready for transaction
            }
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                // With an empty back stack, the default back behaviour that closes the activity
                // runs only after the user confirms.
                DialogManager.RequestConfirm(this,null,
                        getString(R.string.quit_confirm), new VoidHandler() {
                            @Override
                            public void onEvent() {
                                BaseViewActivity.super.onBackPressed();
                            }
                        });
            }
        }
    }
    //endregion

    protected void loadApiSettings() {
        // The isActive guard ends loads and retry chains while the screen is paused: a retry
        // firing then does nothing, and the next onPostResume starts a fresh load.
        if (isActive) {
            // Both handlers are reassigned on every call, replacing those left on the shared view
            // model by an earlier load.
            apiSettingsViewModel.onError = new VoidHandler() {
                @Override
                public void onEvent() {
                    // Waits apiRetryInterval milliseconds and then calls loadApiSettings again,
                    // this time on the worker thread rather than the main thread.
                    worker.schedule(new Runnable() {
                        @Override
                        public void run() {
                            loadApiSettings();
                        }
                    }, getResources().getInteger(R.integer.apiRetryInterval), TimeUnit.MILLISECONDS);
                }
            };
            apiSettingsViewModel.onLoad = new VoidHandler() {
                @Override
                public void onEvent() {
                    try {
                        ApiSettings apiSettings = apiSettingsViewModel.apiSettings.get();
                        // Проверка на допустимость используемой версии API.
                        boolean isValid = Utils.VersionIsValid(getString(R.string.apiVersion),
                                apiSettings.minimalRequiredApiVersion);
                        // When this build's apiVersion fails the check against the server's
                        // minimalRequiredApiVersion, the app is flagged obsolete and the
                        // app-version check below is skipped.
                        if (!isValid) {
                            applicationIsObsolete.set(true);
                        } else {
                            // Проверка на актуальность версии приложения.
                            PackageManager manager = BaseViewActivity.this.getPackageManager();
                            PackageInfo info = null;
                            // Reads this app's own package info. NameNotFoundException is caught
                            // below, and applicationIsObsolete is cleared only after this call
                            // succeeds.
                            info = manager.getPackageInfo(BaseViewActivity.this.getPackageName(), 0);
                            String version = info.versionName;
                            // Cleared here so that a flag set by an earlier failed check is reset
                            // once the API version passes.
                            applicationIsObsolete.set(false);
                            // A version that fails the check against currentApplicationVersion
                            // only triggers an informational message; the app stays usable.
                            if (!Utils.VersionIsValid(version, apiSettings.currentApplicationVersion)) {
                                DialogManager.ShowMessage(BaseViewActivity.this, null,
                                        getString(R.string.newVersionAvailableMessage));
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ignored) { }
                }
            };
            // Starts the server load; onLoad or onError above fires depending on the outcome.
            apiSettingsViewModel.loadSettingsFromServer(this, user);
        }
    }

    @Override
    public void showMenu() {
        // Opens the menuPanel drawer only when the current layout contains both views; otherwise
        // the call does nothing.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        View menuPanel = findViewById(R.id.menuPanel);
        if(drawerLayout != null && menuPanel != null) {
            drawerLayout.openDrawer(menuPanel);
        }
    }
}
