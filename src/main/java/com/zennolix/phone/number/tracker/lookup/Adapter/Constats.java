/*
 * Holds preference names and keys, a test-device ID, a success status value, and static mutable
 * fields through which screens share the registration model and Fragment references across the
 * app.
 */
package com.zennolix.phone.number.tracker.lookup.Adapter;

import android.app.Fragment;

import com.zennolix.phone.number.tracker.lookup.Model.UserRegistrationModel;

public class Constats {

public static final String GET_STARTED="get_started";

public static final String REGISTRATION_COMPLETE="registrationComplete";
public static final String MOBILE_INFO="mobile_info";

    /**
     * Static and mutable; whichever code sets it last wins.
     */
    public static UserRegistrationModel userRegistrationModel;


    public static String PRFS_NAME="MyAppPrfs";
    public static String PRFS_INSTALL_COUNT="installCount";
    public static String PRFS_INSTALLED="installed";

    public static final String GOOGLE_TEST_DEVICE="E4BACD3566910496402FCE15C7F0F8FE";
    public static String SUCEESS="1";

    /**
     * Static Fragment references are shared by every caller.
     */
    public static Fragment mPagerFragment;

    public static Fragment mFragment;
}
