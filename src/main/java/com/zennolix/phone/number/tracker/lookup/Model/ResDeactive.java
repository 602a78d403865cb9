/*
 * Answer to acc_deactive: status is 1 on success, message holds the server's text, and result
 * lists the affected records, each carrying only a user id.
 */
package com.zennolix.phone.number.tracker.lookup.Model;

import java.util.List;

/**
 * Server answer to acc_deactive.
 */
public class ResDeactive {
    private Integer status;
    private String message;
    private List<Deactive> result;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Deactive> getResult() {
        return result;
    }
}
