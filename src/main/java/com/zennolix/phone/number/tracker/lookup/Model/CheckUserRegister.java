/*
 * One user record as Gson fills it from server answers, with every field a String, including the
 * id and the country code. SetPasswordFragment reads it: a null or empty userId marks a number
 * with no account yet. On register and login its fields are copied one by one into PrefManager.
 * The setters allow a record to be built or changed on the client side.
 */
package com.zennolix.phone.number.tracker.lookup.Model;

/**
 * A registered user's record as the server holds it.
 */
public class CheckUserRegister {
    /**
     * Non-empty only for a known account. It decides between the login path and the registration
     * path.
     */
    private String userId;
    /**
     * Text here, unlike the int countryCode in UserRegistrationModel.
     */
    private String userCountryCode;
    private String userPhoneNumber;
    private String userFirstName;
    private String userLastName;
    private String userGender;
    private String userImage;
    private String userPassword;
    private String userEmail;
    /**
     * Under ApiClient's naming policy, each field maps to its lower-case, underscored JSON key.
     * For example, userMobileSProvider becomes user_mobile_s_provider.
     */
    private String userMobileSProvider;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserMobileSProvider() {
        return userMobileSProvider;
    }

    public void setUserMobileSProvider(String userMobileSProvider) {
        this.userMobileSProvider = userMobileSProvider;
    }
}
