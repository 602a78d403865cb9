/*
 * Checks the launcher path: the splash screen routes to the get-started screen when nobody is
 * logged in and to home after login, and the install is posted to the server only on the first
 * start, marked by a saved preference.
 */
package com.zennolix.phone.number.tracker.lookup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zennolix.phone.number.tracker.lookup.Adapter.Constats;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;
import com.zennolix.phone.number.tracker.lookup.View.GetStartedActivity;
import com.zennolix.phone.number.tracker.lookup.View.HomeActivity;
import com.zennolix.phone.number.tracker.lookup.View.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashScreenTest extends AppTestBase {

    /** Starts the manifest's launcher activity and returns the screen it opens after 2 s. */
    private String launchAndRoute() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Advances the main looper's clock two seconds so the splash screen's delayed routing
        // runs; getNextStartedActivity would give null if that delay were longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartPostsInstallOnceAndRoutesByLogin() throws Exception {
        assertEquals(GetStartedActivity.class.getName(), launchAndRoute());
        waitFor(() -> Constats.PRFS_INSTALLED.equals(app.getSharedPreferences(Constats.PRFS_NAME, 0)
                .getString(Constats.PRFS_INSTALL_COUNT, "")));
        assertEquals(1, server.installCount(app.getPackageName()));

        PrefManager.setLogin(app, true, "1", "91", "9876543210", "Asha", "Rao", "Female", "", "secret", "", "");
        assertEquals(HomeActivity.class.getName(), launchAndRoute());
        // Gives any second install post time to reach the server and its reply to be handled, so
        // an unchanged count of 1 shows that the saved flag stops a repeat.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.installCount(app.getPackageName()));
    }
}
