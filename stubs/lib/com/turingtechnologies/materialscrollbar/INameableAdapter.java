/*
 * Stand-in for the material scrollbar library's INameableAdapter, which no registry here serves: the
 * interface alone, as the app's CustomAdapter implements it.
 */
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
