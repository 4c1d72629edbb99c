/*
 * Argument-free notification that a size has changed.
 */
package com.prinomex.ccxinterface;

public interface OnSizeChangedCallback {
    void onSizeChanged();
}
