/*
 * Incoming text row carrying the message text and the sender's avatar URL.
 */
package com.prinomex.bean;

public class ElementLeftText extends QuestionElement {
    public String text;
    public String doctorFaceUrl;
}
