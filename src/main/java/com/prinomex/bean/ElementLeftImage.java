/*
 * Incoming image row: the image URL plus the sender's avatar URL, both set by ChatMsgs.
 */
package com.prinomex.bean;

public class ElementLeftImage extends QuestionElement {
    public String imageUrl;
    public String doctorFaceUrl;
}
