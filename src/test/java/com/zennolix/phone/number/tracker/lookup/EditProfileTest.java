/*
 * Checks the profile editor for a logged-in female user prepared through
 * SettingsTest.loggedInUser, comparing the screen with the user record held by server and with
 * PrefManager. One screen goes through a refused save, a photo pick and crop, a full save that
 * opens home, and a save that fails with HTTP 500, each step building on the state the previous
 * one left. The failing save must end with an error toast and the progress dialog dismissed.
 */
package com.zennolix.phone.number.tracker.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;
import com.zennolix.phone.number.tracker.lookup.View.EditProfileActivity;
import com.zennolix.phone.number.tracker.lookup.View.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

public class EditProfileTest extends AppTestBase {

    @Test
    public void femaleProfileSavesChangedNamesAndPhotoAndEmptyFirstNameIsRefused() throws Exception {
        SettingsTest.loggedInUser("9123456780", "Female");
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Runs whatever setup posted to the main looper before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Female", ((Spinner) screen.findViewById(R.id.editGender)).getSelectedItem());
        // The mobile field shows the number after "+91 ".
        assertEquals("+91 9123456780", ((android.widget.TextView) screen.findViewById(R.id.editMobile)).getText().toString());

        ((EditText) screen.findViewById(R.id.editFname)).setText("");
        shadowOf(screen).clickMenuItem(R.id.saveProfile);
        assertEquals("All fields are mandatory..!", ShadowToast.getTextOfLatestToast());
        // The server still has the old first name, so the refused save sent nothing.
        assertEquals("Asha", server.user("9123456780").get("user_first_name"));

        // The tap asks for a gallery pick that pickAndCropPhoto answers.
        screen.findViewById(R.id.editProfile).performClick();
        pickAndCropPhoto(screen);

        ((EditText) screen.findViewById(R.id.editFname)).setText("Asha2");
        ((EditText) screen.findViewById(R.id.editLname)).setText("Rao2");
        ((EditText) screen.findViewById(R.id.editEmail)).setText("asha@example.org");
        shadowOf(screen).clickMenuItem(R.id.saveProfile);
        // The save finishes after the click returns; the test waits for user_profile.jpeg in the
        // files directory before reading the server record.
        File saved = new File(app.getFilesDir(), "user_profile.jpeg");
        waitFor(saved::exists);

        Map<String, String> stored = server.user("9123456780");
        assertEquals("Asha2", stored.get("user_first_name"));
        assertEquals("Female", stored.get("user_gender"));
        assertEquals("Female", PrefManager.getGender(app));
        assertEquals("Rao2", PrefManager.getLastName(app));
        // The stored image URL starts with the server's base URL, so the photo was uploaded there.
        assertTrue(PrefManager.getUserImage(app).startsWith(server.baseUrl()));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // From here every request gets HTTP 500.
        server.answerEveryCallWith(500);
        shadowOf(screen).clickMenuItem(R.id.saveProfile);
        waitFor(() -> app.getString(R.string.mssg_error_submitting_post).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
