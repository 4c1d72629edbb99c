/*
 * Result of a photo check, holding a photo string and a numeric gender.
 */
package com.prinomex.bean;

public class PhotoValidateResult {
    public String Photo;
    public int Gender;
}
