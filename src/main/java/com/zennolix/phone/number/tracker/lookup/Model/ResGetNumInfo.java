/*
 * Answer to get_number_info: status is 1 on success, plus a message and result, the list of
 * name-and-number matches. A list missing from the JSON stays null.
 */
package com.zennolix.phone.number.tracker.lookup.Model;

import java.util.List;

/**
 * Server answer to get_number_info.
 */
public class ResGetNumInfo {
    private Integer status;
    private String message;
    private List<GetNumberInfo> result;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<GetNumberInfo> getResult() {
        return result;
    }
}
