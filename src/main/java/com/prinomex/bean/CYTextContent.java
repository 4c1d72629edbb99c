/*
 * Text message part with type fixed to "text" and its text.
 */
package com.prinomex.bean;

public class CYTextContent {
    public String type = "text";
    public String text;
}
