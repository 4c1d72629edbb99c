/*
 * Balance and recharge price options; the amounts are strings that default to "0".
 */
package com.prinomex.bean;

import java.util.List;

public class FareRes {

    public String Bounty_balance = "0";
    public String Recomm_bounty = "0";
    public String Recharge_amount = "0";
    public List<RechargePrice> Recharge_price;
    public String Empty_desc;

}
