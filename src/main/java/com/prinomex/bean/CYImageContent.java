/*
 * Image message part with type fixed to "image" and a file reference.
 */
package com.prinomex.bean;

public class CYImageContent {
    public String type = "image";
    public String file;
}
