/*
 * Serializable keyword holder with an int ID or a string IDS; it is also its own Comparator,
 * ordering by ID.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.Comparator;

public class IntStringBean implements Comparator<IntStringBean>, Serializable {
    private static final long serialVersionUID = 8868604827409709140L;
    public String Keyword;
    public int ID;
    public String IDS;

    public IntStringBean() {
    }

    public IntStringBean(String keyword, String IDS) {
        Keyword = keyword;
        this.IDS = IDS;
    }

    public IntStringBean(String keyword, int id) {
        Keyword = keyword;
        ID = id;
    }

    @Override
    public int compare(IntStringBean o1, IntStringBean o2) {
        // Ascending by ID through subtraction: IDs 3 and 7 give -4, so o1 sorts first.
        return o1.ID - o2.ID;
    }
}
