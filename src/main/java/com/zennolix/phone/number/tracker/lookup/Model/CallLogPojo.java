package com.zennolix.phone.number.tracker.lookup.Model;

import java.util.Date;

/**
 * One entry of the phone's call log. The type is CallLog.Calls' value as text: "1" incoming,
 * "2" outgoing, "3" missed; the duration is in seconds.
 */
public class CallLogPojo {
    private final long id;
    private final String callNo;
    private final String callType;
    private final Date date;
    private final String callDuration;

    public CallLogPojo(long id, String callNo, String callType, Date date, String callDuration) {
        this.id = id;
        this.callNo = callNo;
        this.callType = callType;
        this.date = date;
        this.callDuration = callDuration;
    }

    public long getId() {
        return id;
    }

    public String getCallNo() {
        return callNo;
    }

    public String getCallType() {
        return callType;
    }

    public Date getDate() {
        return date;
    }

    public String getCallDuration() {
        return callDuration;
    }
}
