package com.prinomex.bean;

/**
 * Holds one integer, currentSelectId, for the welcome tab.
 */
public class WelcomeTab {

    public int currentSelectId;

}
