/*
 * Outgoing share row holding the ChatMsg share content shown on the sender's side.
 */
package com.prinomex.bean;

public class ElementRightShare extends QuestionElement {
    public ChatMsg.ShareContent shareContent;
}
