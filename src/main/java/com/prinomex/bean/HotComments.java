/*
 * Wraps the list of hot comment records under the key Comment_list.
 */
package com.prinomex.bean;

import java.util.List;

public class HotComments {

    public List<HotComment> Comment_list;

}
