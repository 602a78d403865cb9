package com.zennolix.phone.number.tracker.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.zennolix.phone.number.tracker.lookup.View.CropActivity;
import com.zennolix.phone.number.tracker.lookup.View.DisplayTrueCallerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.DeviceProvider;

/**
 * What every screen test needs: the server stand-in on the app's server setting, the device
 * provider stand-in, and an ad SDK that finds no Play services.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static AppServer server;
    protected Application app;
    protected DeviceProvider device;

    @Before
    public void setUpHost() throws Exception {
        if (server == null) {
            server = new AppServer(AppServer.settingPort());
            server.start();
        }
        server.reset();
        DisplayTrueCallerActivity.active = false;
        app = RuntimeEnvironment.getApplication();
        device = DeviceProvider.register();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /**
     * The ad SDK binds the advertising-id service from its own threads a little after a screen
     * loads an ad; letting that happen while the action is still unbindable keeps a late bind from
     * reaching the next test.
     */
    @After
    public void letTheAdSdkSettle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the gallery pick that the screen just asked for with a new picture, then crops it
     * in the CropActivity that the screen opens and hands the result back.
     */
    protected void pickAndCropPhoto(Activity screen) throws IOException {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropRequest).setup().get();
        crop.findViewById(R.id.btnCrop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(screen).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /** The support SearchView that the screen's menu put in its action bar. */
    protected static SearchView searchViewOf(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        View field = screen.findViewById(R.id.search_src_text);
        while (!(field instanceof SearchView)) {
            field = (View) field.getParent();
        }
        return (SearchView) field;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
