package com.prinomex.bean;

/**
 * Wallet totals and bounties, all held as strings. Most amounts start at "0.0", so a field that is
 * never assigned still reads as zero.
 */
public class Wallet {

    public String Balance = "0.0";
    public String Total_income = "0.0";
    public String Total_outcome = "0.0";
    /**
     * Xin_balance, Xin_total, Other_desc and Withdraw_balance have no default and stay null until
     * assigned.
     */
    public String Xin_balance;
    public String Xin_total;
    public String Recomm_bounty = "0.0";
    public String Of_bounty = "0.0";
    public String Group_bounty = "0.0";
    public String Other_bounty = "0.0";
    public String Other_desc;
    public String Bounty_reward = "0.0";
    public String Bounty_withdraw = "0.0";
    public BountyLogs.WithdrawLog Withdraw_info;
    public String Withdraw_balance;//提现余额
    public int New_recomm_bounty;
    public int New_of_bounty;
}
