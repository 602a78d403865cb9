/*
 * Read-only profile record that Gson fills from the update_all_profile answer. Under ApiClient's
 * naming policy each field is read from its underscored key, e.g. userMobileSProvider from
 * user_mobile_s_provider. Fields absent from the JSON stay null. The record carries no id, phone
 * number or password.
 */
package com.zennolix.phone.number.tracker.lookup.Model;

/**
 * The profile that the server stored after update_all_profile.
 */
public class EditProfile {
    private String userFirstName;
    private String userLastName;
    private String userGender;
    private String userImage;
    private String userEmail;
    private String userMobileSProvider;

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserMobileSProvider() {
        return userMobileSProvider;
    }
}
