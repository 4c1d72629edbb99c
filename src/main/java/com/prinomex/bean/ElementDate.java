/*
 * Date separator row; ChatMsgs fills date with the timestamp cut before its first '.'.
 */
package com.prinomex.bean;

public class ElementDate extends QuestionElement {
    public String date;
}
