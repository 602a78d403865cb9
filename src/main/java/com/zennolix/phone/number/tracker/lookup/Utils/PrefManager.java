/*
 * Persists app flags and user details across several private SharedPreferences files. The two
 * first-launch flags go through the static pref and editor fields, which only the constructor
 * assigns, so a PrefManager must be created before those static calls or they throw
 * NullPointerException. Every other method takes a Context and opens its named file on each call:
 * register, login, settings, upload status, contact flags or call-log flags. The profile getters
 * read only the login file, which setLogin fills and updateProfile and setNewPassword partly
 * overwrite, while setUserRegistred fills the register file that only isRegistred reads.
 */
package com.zennolix.phone.number.tracker.lookup.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    // for first time launch
    private static final String PREF_NAME = "DreamWorlWelcome";
    /**
     * Public so callers can open the same file; contact flags are stored here under caller-chosen
     * keys.
     */
    public static final String CONTACT_PREF = "contact_pref";
    /**
     * Public name of the file for call-log flags, keyed by caller-chosen names like the contact
     * file.
     */
    public static final String CALL_LOG_PREF = "callLog_pref";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_FIRST_TIME_LAUNCH_Get_Started = "IsFirstTimeLaunchGetStarted";
    /**
     * Static, so each new PrefManager replaces the instance used by all static first-launch
     * methods; until the first construction both this and editor are null.
     */
    public static SharedPreferences pref;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static SharedPreferences.Editor editor;
/**
 * Binds the static pref and editor to the first-launch file, so constructing any instance is the
 * precondition for the four first-launch methods.
 */
public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }



    /**
     * commit writes synchronously and returns a success boolean, which is discarded here.
     */
    public static void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public static boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install reads as first launch until
        // setFirstTimeLaunch(false) is stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }


    /**
     * Same pattern as setFirstTimeLaunch with a separate key, so the two flags can be cleared
     * independently.
     */
    public static void setFirstTimeLaunchGetStarted(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH_Get_Started, isFirstTime);
        editor.commit();
    }

    public static boolean isFirstTimeLaunchGetStarted() {
        // Also defaults to true when the key was never written.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH_Get_Started, true);
    }


    /**
     * File names for the register, login, settings and upload-status data; each is a separate
     * SharedPreferences file with its own keys.
     */
    private static final String SET_REGISTRED_USER_PREF = "setRegister";
    public static String isRegistred = "isRegistered";
    /**
     * Key for the boolean flag in both the register and login files; the two files keep separate
     * values under it.
     */
    public static String isLogin = "isLogin";

    private static final String SET_LOGIN_USER_PREF = "setUser";
    private static final String SET_SETTING_PREF = "settingPref";
    private static final String SET_UPLOAD_CONTACT_PREF = "setUploadContactPref";

    // Set User Register details
    public static void setUserRegistred(Context context, boolean isregistered, String user_id, String user_country_code, String user_phone_number,String user_first_name,String user_last_name,String user_gender,String user_image,String user_password,String user_email,String user_mobile_s_provider){
        // The registered state goes under the isLogin key of the register file, which is the key
        // isRegistred reads back.
        SharedPreferences preferences = context.getSharedPreferences(SET_REGISTRED_USER_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isLogin, isregistered);
        editor.putString("user_id", user_id);
        editor.putString("user_country_code", user_country_code);
        editor.putString("user_phone_number", user_phone_number);
        editor.putString("user_first_name", user_first_name);
        editor.putString("user_last_name", user_last_name);
        editor.putString("user_gender", user_gender);
        editor.putString("user_image", user_image);
        editor.putString("user_password", user_password);
        editor.putString("user_email", user_email);
        editor.putString("user_mobile_s_provider", user_mobile_s_provider);
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate read sees the new values but a crash right after may lose them.
        editor.apply();
    }

    // upload Contact status
    public static void setUploadContactStatus(Context context, int status){
        SharedPreferences preferences = context.getSharedPreferences(SET_UPLOAD_CONTACT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("upload", status);
        editor.apply();
    }
    public static int getUploadContactStatus(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_UPLOAD_CONTACT_PREF, Context.MODE_PRIVATE);
        // Returns 2 when no status has been stored, so callers see that value before
        // setUploadContactStatus ever runs.
        return preferences.getInt("upload", 2);
    }

    // Incomming Call popUp
    public static void setIncommingCallPopUp(Context context, boolean incommingCall){
        // Incoming, outgoing and unknown pop-up switches share the settings file under distinct
        // keys.
        SharedPreferences preferences = context.getSharedPreferences(SET_SETTING_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("incommingPopUp", incommingCall);
        editor.apply();
    }
    public static boolean incommingStatus(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_SETTING_PREF, Context.MODE_PRIVATE);
        // Incoming pop-up defaults to on when never set.
        return preferences.getBoolean("incommingPopUp", true);
    }

    // Outgoing Call popUp
    public static void setOutgoingCallPopUp(Context context, boolean outgoingCall){
        SharedPreferences preferences = context.getSharedPreferences(SET_SETTING_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("outgoingPopUp", outgoingCall);
        editor.apply();
    }
    public static boolean outgoingStatus(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_SETTING_PREF, Context.MODE_PRIVATE);
        // Outgoing pop-up also defaults to on.
        return preferences.getBoolean("outgoingPopUp", true);
    }

    // Unknown Call popUp
    public static void setUnknownCallPopUp(Context context, boolean unknownCall){
        SharedPreferences preferences = context.getSharedPreferences(SET_SETTING_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("unknownPopUp", unknownCall);
        editor.apply();
    }
    public static boolean unknownStatus(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_SETTING_PREF, Context.MODE_PRIVATE);
        // Unlike the other two switches, the unknown-call pop-up defaults to off until set.
        return preferences.getBoolean("unknownPopUp", false);
    }

    // Get User Register details
    public static boolean isRegistred(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SET_REGISTRED_USER_PREF, Context.MODE_PRIVATE);
        // Reads the register file, not the login file, so it is independent of isLogin(Context);
        // false when setUserRegistred never ran.
        return preferences.getBoolean(isLogin, false);
    }

    public static void updateProfile(Context context, String first_name, String last_name, String gender, String image, String email, String mobile_s_provider){
        // Writes the login file, so getters see the new values, while id, country code, phone
        // number, password and the login flag keep what setLogin stored.
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_first_name", first_name);
        editor.putString("user_last_name", last_name);
        editor.putString("user_gender", gender);
        editor.putString("user_image", image);
        editor.putString("user_email", email);
        editor.putString("user_mobile_s_provider", mobile_s_provider);
        editor.apply();
    }

    // Set User Login details
    public static void setLogin(Context context, boolean isloggedin, String user_id, String user_country_code, String user_phone_number, String user_first_name, String user_last_name,String user_gender,String user_image,String user_password,String user_email,String user_mobile_s_provider){
        // The login file is the one every profile getter below reads, so this call is what makes
        // those values available.
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isLogin, isloggedin);
        editor.putString("user_id", user_id);
        editor.putString("user_country_code", user_country_code);
        editor.putString("user_phone_number", user_phone_number);
        editor.putString("user_first_name", user_first_name);
        editor.putString("user_last_name", user_last_name);
        editor.putString("user_gender", user_gender);
        editor.putString("user_image", user_image);
        editor.putString("user_password", user_password);
        editor.putString("user_email", user_email);
        editor.putString("user_mobile_s_provider", user_mobile_s_provider);
        editor.apply();
    }

    // Get Login
    public static boolean isLogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        // False until setLogin stores true.
        return preferences.getBoolean(isLogin, false);
    }

    // Changed PassWord... [setNewPassword]
    public static void setNewPassword(Context context, String new_password){
        // Only the password key of the login file changes; getPassword returns this value
        // afterwards.
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_password", new_password);
        editor.apply();
    }

    // get user Id
    public static String getUserId(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        // Each getter returns an empty string when the key is absent, as before any setLogin call.
        return preferences.getString("user_id","");
    }

    // get First Name
    public static String getFirstName(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        return preferences.getString("user_first_name","");
    }

    // get Last Name
    public static String getLastName(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        return preferences.getString("user_last_name","");
    }

    // get Email
    public static String getEmail(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        return preferences.getString("user_email","");
    }

    // get MSP
    public static String getMSP(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        return preferences.getString("user_mobile_s_provider","");
    }

    // get Image
    public static String getUserImage(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        return preferences.getString("user_image","");
    }// get Gender
    public static String getGender(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        return preferences.getString("user_gender","");
    }
    // get Country Code
    public static String getCountryCode(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        return preferences.getString("user_country_code","");
    }
    // get Phone number
    public static String getUserNumber(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        return preferences.getString("user_phone_number","");
    }
    // get Password
    public static String getPassword(Context context){
        SharedPreferences preferences = context.getSharedPreferences(SET_LOGIN_USER_PREF, Context.MODE_PRIVATE);
        return preferences.getString("user_password","");
    }



    // Function to save shared preferences
    public static void saveContactToPreferences(Context context, String preferenceName, Boolean preferenceValue) {
        // preferenceName is used directly as the key, so any string marks a separate flag and
        // repeating a name overwrites its value.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONTACT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preferenceName, preferenceValue);
        // commit rather than apply, so the flag is on disk before the method returns.
        editor.commit();
    }
    // Function to retrieve shared preferences
    public static Boolean getContactFromPref(Context context, String preferenceName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONTACT_PREF, Context.MODE_PRIVATE);
        // Unknown names read as false.
        return sharedPreferences.getBoolean(preferenceName, false);
    }



    // Function to save shared preferences
    public static void saveCallLogToPreferences(Context context, String preferenceName, Boolean preferenceValue) {
        // Mirrors saveContactToPreferences but in the call-log file, so equal names in the two
        // files never collide.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CALL_LOG_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preferenceName, preferenceValue);
        editor.commit();
    }
    // Function to retrieve shared preferences
    public static Boolean getCallLogFromPref(Context context, String preferenceName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CALL_LOG_PREF, Context.MODE_PRIVATE);
        // Also false for names never saved.
        return sharedPreferences.getBoolean(preferenceName, false);
    }

    public static void clearPrefereces(){

    }

}
