/*
 * Serializable album category with an ID, a name and two image URLs.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class AlbumCategory implements Serializable {

    public long id;
    public String name;
    public String smallUrl;
    public String middleUrl;
}
