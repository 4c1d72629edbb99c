/*
 * A Messages list of Notice items with an Amount count.
 */
package com.prinomex.bean;

import java.util.List;

public class NoticeData {

    public int Amount;
    public List<Notice> Messages;
}
