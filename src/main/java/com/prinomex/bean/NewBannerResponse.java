/*
 * Response with a float Percent and a Banner string; no parsing is done here.
 */
package com.prinomex.bean;

public class NewBannerResponse {

    /**
     * Percent : 66.6
     * Banner : URL|Title
     */

    public float Percent;
    public String Banner;
}
