package com.zennolix.phone.number.tracker.lookup.Model;

/**
 * Server answer to the install count post.
 */
public class AppCount {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
