/*
 * Checks the caller card screen and the broadcasts that open it. ring sends a RINGING phone-state
 * broadcast, idles the main looper so receivers run, and returns the next activity the application
 * started, or null when nothing was started. card builds the screen straight from name and number
 * extras. The first test relies on PrefManager switches and the static
 * DisplayTrueCallerActivity.active flag carrying over between its steps, which is why the base
 * setup clears that flag before each test; the second relies on the block choice outliving each
 * card instance.
 */
package com.zennolix.phone.number.tracker.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.AdSettings;
import com.zennolix.phone.number.tracker.lookup.Utils.PrefManager;
import com.zennolix.phone.number.tracker.lookup.View.DisplayTrueCallerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CallerCardTest extends AppTestBase {

    private Intent ring(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so each ring sees only what its
        // own broadcast started.
        return shadowOf(app).getNextStartedActivity();
    }

    private DisplayTrueCallerActivity card(String name, String number) {
        Intent intent = new Intent(app, DisplayTrueCallerActivity.class).putExtra("name", name).putExtra("number", number);
        return Robolectric.buildActivity(DisplayTrueCallerActivity.class, intent).setup().get();
    }

    private static boolean shown(DisplayTrueCallerActivity card, int id) {
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void receiverFollowsTheSwitchesAndClosesTheCardWhenTheCallEnds() throws Exception {
        // Because the number belongs to a contact, the started intent carries the contact's name.
        HomeTest.addContact(2, "Bela", "9000000002", null);
        Intent opened = ring("9000000002");
        assertEquals(DisplayTrueCallerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Bela", opened.getStringExtra("name"));

        // An unknown number opens nothing until the unknown-call switch is on; the same number
        // then opens a card carrying only its number.
        assertNull(ring("9555555555"));
        PrefManager.setUnknownCallPopUp(app, true);
        Intent unknownCall = ring("9555555555");
        assertEquals("9555555555", unknownCall.getStringExtra("number"));

        // A dialled call to a known number also opens the card.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "9000000002"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9000000002", shadowOf(app).getNextStartedActivity().getStringExtra("number"));

        // With the incoming switch off even a known caller opens nothing; it is switched back on
        // so the next ring depends only on the active flag.
        PrefManager.setIncommingCallPopUp(app, false);
        assertNull(ring("9000000002"));
        PrefManager.setIncommingCallPopUp(app, true);

        // Building the card from the earlier intent sets the static active flag, and while it
        // holds a second ring starts no further card.
        ActivityController<DisplayTrueCallerActivity> showing = Robolectric.buildActivity(DisplayTrueCallerActivity.class, opened).setup();
        assertTrue(DisplayTrueCallerActivity.active);
        assertNull(ring("9000000002"));
        // An IDLE state ends the call and the open card finishes.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showing.get().isFinishing());
        // The card for the unknown caller still puts a drawable in its profile image.
        DisplayTrueCallerActivity unknownCard = Robolectric.buildActivity(DisplayTrueCallerActivity.class, unknownCall).setup().get();
        assertNotNull(((ImageView) unknownCard.findViewById(R.id.userProfile)).getDrawable());
    }

    @Test
    public void cardOffersSaveOrEditAndKeepsTheBlockAcrossReopening() {
        // Contact id 1 is what the appImg tap below must carry as its long "id" extra.
        HomeTest.addContact(1, "Bela", "9000000002", null);
        DisplayTrueCallerActivity known = card("Bela", "9000000002");
        assertTrue(shown(known, R.id.edit));
        assertFalse(shown(known, R.id.save));
        // Edit opens the system contact editor through an ACTION_EDIT intent.
        known.findViewById(R.id.edit).performClick();
        assertEquals(Intent.ACTION_EDIT, shadowOf(known).getNextStartedActivity().getAction());
        known.findViewById(R.id.appImg).performClick();
        assertEquals(1L, shadowOf(known).getNextStartedActivity().getLongExtra("id", 0));

        // An unknown number gets save and block instead of edit.
        DisplayTrueCallerActivity unknown = card("Caller", "9555555555");
        assertTrue(shown(unknown, R.id.save));
        assertFalse(shown(unknown, R.id.edit));
        assertTrue(shown(unknown, R.id.block));
        unknown.findViewById(R.id.block).performClick();
        assertTrue(shown(unknown, R.id.unBlock));

        // A fresh card for the same number opens with unBlock shown, so blocking is stored outside
        // the activity; unblocking then shows block again on a third card.
        DisplayTrueCallerActivity reopened = card("Caller", "9555555555");
        assertTrue(shown(reopened, R.id.unBlock));
        assertFalse(shown(reopened, R.id.block));
        reopened.findViewById(R.id.unBlock).performClick();
        assertTrue(shown(card("Caller", "9555555555"), R.id.block));
    }

    @Test
    public void callAsksForThePermissionFirstAndAdsFailQuietly() throws Exception {
        DisplayTrueCallerActivity card = card("Bela", "9000000002");
        // The ad library reports test mode for this context.
        assertTrue(AdSettings.isTestMode(card));
        // Without CALL_PHONE the first tap only requests the permission and no call intent is
        // started.
        card.findViewById(R.id.fabCall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(card).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.fabCall).performClick();
        // Once granted, the tap dials tel: followed by the number.
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000002", call.getDataString());

        // The sleep gives the ad request time to finish off the main thread and idling runs its
        // callbacks; the card must stay open with an empty native banner container.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isFinishing());
        assertEquals(0, ((ViewGroup) card.findViewById(R.id.native_banner_ad_container)).getChildCount());
    }
}
