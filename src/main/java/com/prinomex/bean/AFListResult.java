/*
 * Wraps a list of AFDetailResult entries under Af_orders.
 */
package com.prinomex.bean;

import java.util.List;

public class AFListResult{

    public List<AFDetailResult> Af_orders;

}
