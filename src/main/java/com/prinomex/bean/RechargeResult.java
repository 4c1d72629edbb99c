/*
 * Holds balance, paid amount, reminder and description text after a recharge.
 */
package com.prinomex.bean;

public class RechargeResult {
    public String Balance;
    public String Paid;
    public String Remind;
    public String Recharge_description;
}
