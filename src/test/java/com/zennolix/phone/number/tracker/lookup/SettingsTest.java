/*
 * Tests the settings screens: list rows 0 to 3 open their screens, and the switches on the
 * SettingsActivity screen keep their values. A password change rejects a wrong current password or
 * an unmatched confirmation, then updates both the server and the preferences. Rows 4 and 5, after
 * a Yes, wipe the stored login and restart at SplashScreen, and row 4 also removes the user from
 * the server. loggedInUser links the app's login preferences to a user registered on the local
 * server, and confirmAndCatchExit turns the app's exit into an exception so the JVM survives.
 */
package com.zennolix.phone.number.tracker.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolix.phone.number.tracker.lookup.Model.CheckUserRegister;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.RetroClient;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;
import com.zennolix.phone.number.tracker.lookup.View.AbousUsActivity;
import com.zennolix.phone.number.tracker.lookup.View.ChangePasswordActivity;
import com.zennolix.phone.number.tracker.lookup.View.SettingActivity;
import com.zennolix.phone.number.tracker.lookup.View.SettingsActivity;
import com.zennolix.phone.number.tracker.lookup.View.SplashScreen;
import com.zennolix.phone.number.tracker.lookup.View.TermsOfUseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;

public class SettingsTest extends AppTestBase {

    /** Registers a user on the server stand-in and logs it in as the app does. */
    static CheckUserRegister loggedInUser(String number, String gender) throws Exception {
        // Copies every field of the first register_user record into the login preferences, so the
        // stored id and password ("old") are the ones change_password and acc_deactive look up on
        // the server.
        CheckUserRegister u = RetroClient.getApiService()
                .register_user("91", number, "Asha", "Rao", gender, null, "old").execute().body().getResult().get(0);
        PrefManager.setLogin(org.robolectric.RuntimeEnvironment.getApplication(), true, u.getUserId(), u.getUserCountryCode(),
                u.getUserPhoneNumber(), u.getUserFirstName(), u.getUserLastName(), u.getUserGender(),
                u.getUserImage(), u.getUserPassword(), u.getUserEmail(), u.getUserMobileSProvider());
        return u;
    }

    private static String nextScreen(SettingActivity settings, int row) {
        ((ListView) settings.findViewById(R.id.list)).performItemClick(null, row, row);
        // Runs after a row click with a null view and the row as both position and id.
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // and a row that starts nothing throws on the null intent.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndThePopupSwitchesPersist() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(SettingsActivity.class.getName(), nextScreen(settings, 0));
        assertEquals(TermsOfUseActivity.class.getName(), nextScreen(settings, 1));
        assertEquals(AbousUsActivity.class.getName(), nextScreen(settings, 2));
        assertEquals(ChangePasswordActivity.class.getName(), nextScreen(settings, 3));

        SettingsActivity popup = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Incoming starts on and unknown starts off. unknownStatus is already true while the popup
        // is open, so a switch is saved as soon as it changes, and a new popup reads the saved
        // values back.
        assertTrue(((SwitchCompat) popup.findViewById(R.id.swIncoming)).isChecked());
        assertFalse(((SwitchCompat) popup.findViewById(R.id.swUnknown)).isChecked());
        ((SwitchCompat) popup.findViewById(R.id.swUnknown)).setChecked(true);
        ((SwitchCompat) popup.findViewById(R.id.swOutgoing)).setChecked(false);
        assertTrue(PrefManager.unknownStatus(app));
        popup = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((SwitchCompat) popup.findViewById(R.id.swUnknown)).isChecked());
        assertFalse(((SwitchCompat) popup.findViewById(R.id.swOutgoing)).isChecked());

        AbousUsActivity about = Robolectric.buildActivity(AbousUsActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndUpdatesServerAndStore() throws Exception {
        loggedInUser("9123456780", "Male");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etCurrentPassword)).setText("bad");
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText("new");
        ((EditText) screen.findViewById(R.id.etConfirmNewPassword)).setText("new");
        // In the first try only the current password is wrong, and in the second only the
        // confirmation, so each toast comes from one check; the stored password is "old" from
        // loggedInUser.
        screen.findViewById(R.id.btnChangePassword).performClick();
        assertEquals("Current password is wrong..!", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etCurrentPassword)).setText("old");
        ((EditText) screen.findViewById(R.id.etConfirmNewPassword)).setText("newer");
        screen.findViewById(R.id.btnChangePassword).performClick();
        assertEquals("New password and confirm password do not match..!", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etConfirmNewPassword)).setText("new");
        screen.findViewById(R.id.btnChangePassword).performClick();
        // Waits for the screen to finish before reading both the preference and the server's
        // user_password.
        waitFor(screen::isFinishing);
        assertEquals("new", PrefManager.getPassword(app));
        assertEquals("new", server.user("9123456780").get("user_password"));
    }

    /** Answers Yes on the confirmation and runs the looper until the app asks to exit. */
    private static void confirmAndCatchExit(SettingActivity settings, int row) throws Exception {
        ((ListView) settings.findViewById(R.id.list)).performItemClick(null, row, row);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        SecurityManager none = System.getSecurityManager();
        // The previous manager is put back in finally. The replacement allows every permission,
        // including that restore, and makes only exit throw, so the app's exit after Yes ends this
        // method instead of the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // This condition never holds, so the wait ends only when the exit's SecurityException
            // comes out of it.
            waitFor(() -> false);
        } catch (SecurityException expected) {
            // System.exit(0) after the wipe
        } finally {
            System.setSecurityManager(none);
        }
    }

    @Test
    public void deactivateRemovesTheUserAndBothWipeTheLoginAndRestart() throws Exception {
        loggedInUser("9123456780", "Male");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The login preferences file sits in the app data folder, the cache folder's parent;
        // waiting until it exists makes its later absence show the wipe.
        File login = new File(app.getCacheDir().getParent(), "shared_prefs/setUser.xml");
        waitFor(login::exists);
        // With every call answered 500, Yes on row 4 shows the error toast, closes the dialog and
        // keeps the login; a 0 then restores normal answers for the real deactivation.
        server.answerEveryCallWith(500);
        ((ListView) settings.findViewById(R.id.list)).performItemClick(null, 4, 4);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.getString(R.string.mssg_error_submitting_post).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(login.exists());
        server.answerEveryCallWith(0);
        confirmAndCatchExit(settings, 4);
        assertNull(server.user("9123456780"));
        assertFalse(login.exists());
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        loggedInUser("9876543210", "Male");
        waitFor(login::exists);
        // Row 5, on a fresh settings screen for a second user, wipes the login and restarts the
        // same way; the server's record of this user is not checked.
        confirmAndCatchExit(Robolectric.buildActivity(SettingActivity.class).setup().get(), 5);
        assertFalse(login.exists());
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
