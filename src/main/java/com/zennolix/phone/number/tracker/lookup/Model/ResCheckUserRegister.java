/*
 * Shared answer of three calls. status is 1 on success, and result holds user records.
 * SetPasswordFragment uses only the first record, after checking that the list is non-null and
 * non-empty.
 */
package com.zennolix.phone.number.tracker.lookup.Model;

import java.util.List;

/**
 * Server answer carrying user records: check_registeredUser, register_user and change_password.
 */
public class ResCheckUserRegister {
    private Integer status;
    private String message;
    private List<CheckUserRegister> result;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CheckUserRegister> getResult() {
        return result;
    }
}
