/*
 * Wrapper holding a list of Division code and name pairs.
 */
package com.prinomex.bean;

import java.util.List;

public class DivisionResult {
    public List<Division> Divisions;
}
