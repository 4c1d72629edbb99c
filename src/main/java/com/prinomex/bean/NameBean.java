/*
 * Serializable holder for a single Name string.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class NameBean implements Serializable {
    public String Name;
}
