/*
 * Response wrapper holding the list of groups found by a search.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupSearchResult implements Serializable {
    public ArrayList<GroupSearchItem> Group_list;
}
