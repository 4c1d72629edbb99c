/*
 * Alert row; ChatMsgs emits one per '|'-separated segment of a message's Alert.
 */
package com.prinomex.bean;

public class ElementAlert extends QuestionElement {
    public String text;
}
