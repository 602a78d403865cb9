/*
 * An immutable contact whose name, number, email and photo are set once in the constructor and
 * read through getters. Each value is kept exactly as passed, so any of them may be null or empty.
 */
package com.zennolix.phone.number.tracker.lookup.Model;

/**
 * A contact as the contact list's listener hands it on.
 */
public class ContactModel {
    private final String pd_contact_name;
    private final String pd_contact_number;
    private final String contactEmail;
    private final String contactPhoto;

    /**
     * Takes its arguments in the order name, number, email, photo. All four are Strings, so a
     * swapped pair still compiles.
     */
    public ContactModel(String pd_contact_name, String pd_contact_number, String contactEmail, String contactPhoto) {
        this.pd_contact_name = pd_contact_name;
        this.pd_contact_number = pd_contact_number;
        this.contactEmail = contactEmail;
        this.contactPhoto = contactPhoto;
    }

    public String getPd_contact_name() {
        return pd_contact_name;
    }

    public String getPd_contact_number() {
        return pd_contact_number;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactPhoto() {
        return contactPhoto;
    }
}
