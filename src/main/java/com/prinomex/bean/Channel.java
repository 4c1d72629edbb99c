/*
 * A serializable channel with its key and display name.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class Channel implements Serializable {

    public String Channel;
    public String Name;
}
