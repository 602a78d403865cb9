/*
 * Walks registration and login from the get-started screen through the fragments that
 * UserRegistrationActivity swaps into flContent, with every request answered by server. step
 * returns the fragment now in flContent and waitForStep polls until it has the wanted class, since
 * a step change can finish after the click returns. The controller is kept so the activity can be
 * recreated mid-flow, and activity must be reassigned afterwards because type and click find views
 * through it. A new number goes through name, gender, photo and password; a registered number goes
 * from the number step straight to the password step.
 */
package com.zennolix.phone.number.tracker.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolix.phone.number.tracker.lookup.Fragments.CountryFragment;
import com.zennolix.phone.number.tracker.lookup.Fragments.GenderInfoFragment;
import com.zennolix.phone.number.tracker.lookup.Fragments.MobileinfoFragment;
import com.zennolix.phone.number.tracker.lookup.Fragments.NameInfoFragment;
import com.zennolix.phone.number.tracker.lookup.Fragments.ProfileInfoFragment;
import com.zennolix.phone.number.tracker.lookup.Fragments.SetPasswordFragment;
import com.zennolix.phone.number.tracker.lookup.Model.Country;
import com.zennolix.phone.number.tracker.lookup.Retrofit_api.RetroClient;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;
import com.zennolix.phone.number.tracker.lookup.View.GetStartedActivity;
import com.zennolix.phone.number.tracker.lookup.View.HomeActivity;
import com.zennolix.phone.number.tracker.lookup.View.UserRegistrationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class RegistrationTest extends AppTestBase {
    /**
     * Kept so the test can recreate the activity and still reach the new instance.
     */
    private ActivityController<UserRegistrationActivity> controller;
    private UserRegistrationActivity activity;

    /**
     * The registration screen is built from the intent the get-started button launched, so it gets
     * whatever extras that button adds.
     */
    private void startRegistration() {
        Activity getStarted = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        getStarted.findViewById(R.id.btnGetStarted).performClick();
        controller = Robolectric.buildActivity(UserRegistrationActivity.class,
                shadowOf(getStarted).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private Fragment step() {
        // The fragment currently in flContent, or null if none.
        return activity.getFragmentManager().findFragmentById(R.id.flContent);
    }

    private void waitForStep(Class<? extends Fragment> step) throws InterruptedException {
        waitFor(() -> step.isInstance(step()));
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Opens the country picker, filters it by the query and picks India among the rows left. */
    private void pickIndia(String query) throws InterruptedException {
        click(R.id.sp);
        // The picker is added under its class name as tag and can appear after the click, so the
        // test waits for it.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(CountryFragment.class.getName()) != null);
        Fragment picker = activity.getFragmentManager().findFragmentByTag(CountryFragment.class.getName());
        ListView countries = picker.getView().findViewById(R.id.lvCountry);
        // The count before filtering; the assert after typing the query proves the filter removed
        // rows.
        int all = countries.getAdapter().getCount();
        ((EditText) picker.getView().findViewById(R.id.etSearchCountry)).setText(query);
        assertTrue(countries.getAdapter().getCount() < all);
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            if (((Country) countries.getAdapter().getItem(i)).getName().equals("India")) {
                // A null view is enough here; position and id are both i.
                countries.performItemClick(null, i, i);
                return;
            }
        }
        // Fails with the query that removed India.
        throw new AssertionError("India is filtered out by " + query);
    }

    private void enterNumber(String number) throws InterruptedException {
        pickIndia("ind");
        // The label must be "India", one or more spaces, then "+91".
        assertTrue(((TextView) activity.findViewById(R.id.sp)).getText().toString().matches("India +\\+91"));
        type(R.id.etMobile, number);
        // A ten-digit number enables continue; the number step test shows five digits leave it
        // disabled.
        assertTrue(activity.findViewById(R.id.btnContinue).isEnabled());
        click(R.id.btnContinue);
    }

    @Test
    public void newUserWalksEveryStepAndEndsLoggedIn() throws Exception {
        startRegistration();
        enterNumber("9876543210");
        waitForStep(NameInfoFragment.class);
        // After recreation, back from the name step returns to the mobile step, so the step
        // history survived; continue then works without retyping the number.
        activity = controller.recreate().get();
        activity.onBackPressed();
        waitForStep(MobileinfoFragment.class);
        click(R.id.btnContinue);
        waitForStep(NameInfoFragment.class);
        // An empty first name is refused with a toast and the step stays.
        click(R.id.btnNameNext);
        assertEquals("Please enter first name...", ShadowToast.getTextOfLatestToast());
        type(R.id.etFname, "Asha");
        type(R.id.etLname, "Rao");
        click(R.id.btnNameNext);
        waitForStep(GenderInfoFragment.class);

        // Up navigation goes back to the name step with the typed name still in its field.
        activity.onSupportNavigateUp();
        waitForStep(NameInfoFragment.class);
        assertEquals("Asha", ((EditText) activity.findViewById(R.id.etFname)).getText().toString());
        click(R.id.btnNameNext);
        waitForStep(GenderInfoFragment.class);
        ((RadioButton) activity.findViewById(R.id.rbFemale)).setChecked(true);
        click(R.id.btnGenderNext);
        waitForStep(ProfileInfoFragment.class);

        click(R.id.img_profile);
        pickAndCropPhoto(activity);
        // The picked picture is 300x200 but the preview is 200x200, so the cropped result is
        // square.
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_profile)).getDrawable()).getBitmap();
        assertEquals(200, preview.getWidth());
        assertEquals(200, preview.getHeight());
        click(R.id.btnProfileNext);
        waitForStep(SetPasswordFragment.class);
        // Two backs from the password step land on the gender step.
        activity.onBackPressed();
        activity.onBackPressed();
        waitForStep(GenderInfoFragment.class);
        click(R.id.btnGenderNext);
        waitForStep(ProfileInfoFragment.class);
        click(R.id.btnProfileNext);
        waitForStep(SetPasswordFragment.class);

        type(R.id.etPassword, "pass1");
        type(R.id.etConfirmPassword, "pass2");
        click(R.id.btnSubmit);
        assertEquals("Password and confirm password do not match..!", ShadowToast.getTextOfLatestToast());
        type(R.id.etConfirmPassword, "pass1");
        click(R.id.btnSubmit);
        // Registration completes after the click returns, so the test waits for the login flag.
        waitFor(() -> PrefManager.isLogin(app));

        Map<String, String> stored = server.user("9876543210");
        // The country code is stored without the plus sign: "91".
        assertEquals("91", stored.get("user_country_code"));
        assertEquals("Female", stored.get("user_gender"));
        assertTrue(stored.get("user_image").startsWith(server.baseUrl()));
        // The user id kept locally equals the one the server assigned.
        assertEquals(stored.get("user_id"), PrefManager.getUserId(app));
        assertTrue(PrefManager.isRegistred(app));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void existingUserLogsInWithTheRightPasswordOnly() throws Exception {
        // Registers the number with password "right" through the API client before the UI starts,
        // so the flow treats it as an existing user; execute runs the call synchronously.
        RetroClient.getApiService().register_user("91", "9123456780", "Ravi", "Kumar", "Male", null, "right").execute();
        startRegistration();
        enterNumber("9123456780");
        // A registered number skips the name, gender and photo steps.
        waitForStep(SetPasswordFragment.class);
        type(R.id.etPassword, "wrong");
        click(R.id.btnSubmit);
        // A wrong password shows a toast and leaves the user logged out.
        assertEquals("Wrong password..!", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefManager.isLogin(app));

        type(R.id.etPassword, "right");
        click(R.id.btnSubmit);
        assertTrue(PrefManager.isLogin(app));
        assertEquals("Ravi", PrefManager.getFirstName(app));
        assertNotEquals("", PrefManager.getUserId(app));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void numberStepRefusesAnEmptyCountryOrNumber() throws Exception {
        startRegistration();
        // With nothing chosen the country check fails first.
        click(R.id.btnContinue);
        assertEquals("Please select country...", ShadowToast.getTextOfLatestToast());
        // The query "91" still leaves India, so the filter also matches dialling codes.
        pickIndia("91");
        click(R.id.btnContinue);
        assertEquals("Please add mobile no...", ShadowToast.getTextOfLatestToast());
        // Five digits leave continue disabled.
        type(R.id.etMobile, "98765");
        assertFalse(activity.findViewById(R.id.btnContinue).isEnabled());

        // With every request answered by HTTP 500, continue shows the busy toast and the progress
        // dialog is dismissed.
        server.answerEveryCallWith(500);
        type(R.id.etMobile, "9876543210");
        click(R.id.btnContinue);
        waitFor(() -> "Server is busy, Try again later..!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
