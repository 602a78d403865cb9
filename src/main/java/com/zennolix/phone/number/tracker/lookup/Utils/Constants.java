package com.zennolix.phone.number.tracker.lookup.Utils;

import com.facebook.ads.AdSettings;

public class Constants {

    /**
     * Asks the ad SDK for test ads, so no real ad is served to this build.
     */
    public static void setFacebookTest() {
        AdSettings.setTestMode(true);
    }
}
