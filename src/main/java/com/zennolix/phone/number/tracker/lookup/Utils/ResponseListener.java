/*
 * Callback through which an implementer receives an ArrayList of CallLogPojo call-log entries.
 */
package com.zennolix.phone.number.tracker.lookup.Utils;

import com.zennolix.phone.number.tracker.lookup.Model.CallLogPojo;

import java.util.ArrayList;

public interface ResponseListener {
    void onResponse(ArrayList<CallLogPojo> callLogPojoArrayList);
}
