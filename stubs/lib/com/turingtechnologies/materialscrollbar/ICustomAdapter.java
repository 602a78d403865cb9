/*
 * Stand-in for the material scrollbar library's ICustomAdapter, which no registry here serves: the
 * interface alone, as the app's CustomAdapter implements it.
 */
package com.turingtechnologies.materialscrollbar;

public interface ICustomAdapter {
    String getCustomStringForElement(int element);
}
