package com.zennolix.phone.number.tracker.lookup.Model;

/**
 * The account that the server deactivated.
 */
public class Deactive {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
