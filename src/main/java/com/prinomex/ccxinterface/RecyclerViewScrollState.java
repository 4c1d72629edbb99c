/*
 * Lets callers ask whether a list is currently scrolling.
 */
package com.prinomex.ccxinterface;

public interface RecyclerViewScrollState {

    boolean isScrolling();
}
