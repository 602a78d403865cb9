/*
 * Immutable value built by CountryFragment. name is the display name in the default locale, code
 * is the region code from libphonenumber, and phoneCode is the calling code as digits without a
 * plus. For example: "Germany", "DE", "49".
 */
package com.zennolix.phone.number.tracker.lookup.Model;

/**
 * A country with its ISO code and international calling code.
 */
public class Country {
    private final String name;
    private final String code;
    private final String phoneCode;

    public Country(String name, String code, String phoneCode) {
        this.name = name;
        this.code = code;
        this.phoneCode = phoneCode;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
