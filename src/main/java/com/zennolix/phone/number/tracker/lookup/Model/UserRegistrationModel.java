/*
 * Mutable holder that UserRegistrationActivity shares with the sign-up fragments through
 * getUserInastace(). Each step sets its own fields; GenderInfoFragment reads and writes gender as
 * "Female" or "Male". SetPasswordFragment finally sends country code, mobile number, names, gender
 * and strProfile to register_user. countryName is kept here but is not sent in that call.
 */
package com.zennolix.phone.number.tracker.lookup.Model;

/**
 * What the sign-up steps collect before the account is registered.
 */
public class UserRegistrationModel {
    /**
     * Defaults to 0 until a step sets it. It is sent through String.valueOf, so an unset code goes
     * out as "0".
     */
    private int countryCode;
    private String mobileNumber;
    private String countryName;
    private String firstName;
    private String lastName;
    private String gender;
    /**
     * Sent to the server as the user_image field.
     */
    private String strProfile;

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStrProfile() {
        return strProfile;
    }

    public void setStrProfile(String strProfile) {
        this.strProfile = strProfile;
    }
}
