/*
 * Stand-in for the material scrollbar library's IDateableAdapter, which no registry here serves: the
 * interface alone, as the app's CustomAdapter implements it.
 */
package com.turingtechnologies.materialscrollbar;

import java.util.Date;

public interface IDateableAdapter {
    Date getDateForElement(int element);
}
