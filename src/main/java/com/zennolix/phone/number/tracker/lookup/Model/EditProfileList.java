/*
 * Wraps the update_all_profile answer: status is 1 on success, message holds the server's text,
 * and editProfile lists the stored profiles. status is an Integer, so it is null when the key is
 * missing.
 */
package com.zennolix.phone.number.tracker.lookup.Model;

import java.util.List;

/**
 * Server answer to update_all_profile.
 */
public class EditProfileList {
    private Integer status;
    private String message;
    private List<EditProfile> editProfile;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<EditProfile> getEditProfile() {
        return editProfile;
    }
}
