package com.zennolix.phone.number.tracker.lookup.Model;

/**
 * One server match for a looked-up number.
 */
public class GetNumberInfo {
    private String pdContactName;
    private String pdContactNumber;

    public String getPdContactName() {
        return pdContactName;
    }

    public String getPdContactNumber() {
        return pdContactNumber;
    }
}
