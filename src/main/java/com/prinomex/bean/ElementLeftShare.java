/*
 * Incoming share row; ChatMsgs copies background from the share content's Background.
 */
package com.prinomex.bean;

public class ElementLeftShare extends QuestionElement {
    public ChatMsg.ShareContent shareContent;
    public String background;
    public String imageUrl;
    public String doctorFaceUrl;
}
