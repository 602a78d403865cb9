package com.zennolix.phone.number.tracker.lookup.Model;

/**
 * One searched number: the name found for it, the number and when it was searched.
 */
public class SearchList {
    private String sName;
    private String sNo;
    private String sDate;

    public SearchList() {
    }

    public SearchList(String sName, String sNo, String sDate) {
        this.sName = sName;
        this.sNo = sNo;
        this.sDate = sDate;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsNo() {
        return sNo;
    }

    public void setsNo(String sNo) {
        this.sNo = sNo;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }
}
