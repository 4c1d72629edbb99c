/*
 * Wraps the server's Categorys list of group categories.
 */
package com.prinomex.bean;

import java.util.List;

public class CXXZCategories {
    public List<GroupCategory> Categorys;
}
