/*
 * Outgoing text row; ChatMsgs sets text from the message content.
 */
package com.prinomex.bean;

public class ElementRightText extends QuestionElement {
    public String text;
}
