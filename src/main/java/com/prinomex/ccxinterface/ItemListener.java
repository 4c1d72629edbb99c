/*
 * Callback pair for clicking or deleting an untyped list item object.
 */
package com.prinomex.ccxinterface;

public interface ItemListener {
    void clickItem(Object obj);
    void deleteItem(Object obj);
}
