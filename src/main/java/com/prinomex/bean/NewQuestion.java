/*
 * Payload pairing a user id with a list of untyped content items.
 */
package com.prinomex.bean;

import java.util.List;

public class NewQuestion {
    public String user_id;
    public List<Object> content;
}
