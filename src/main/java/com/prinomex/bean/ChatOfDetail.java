/*
 * Wrapper whose only field, Of_detail, holds one XYQListData value.
 */
package com.prinomex.bean;

public class ChatOfDetail {

    public XYQListData Of_detail;


}
