/*
 * Incoming video row; ChatMsgs fills the cover and video URLs from the '|'-split content.
 */
package com.prinomex.bean;

public class ElementLeftVideo extends QuestionElement {
    public String videoCoverUrl;
    public String videoUrl;
    public String doctorFaceUrl;
}
