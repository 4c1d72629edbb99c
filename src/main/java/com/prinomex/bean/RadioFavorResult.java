/*
 * Holds the returned radio favorites and an Albums string.
 */
package com.prinomex.bean;

import java.util.List;

public class RadioFavorResult {

    public List<FMFavour> Radio_favour;

    public String Albums;
}
