/*
 * Serializable reply with bounty totals, balance and two histories of nested entries: bounty
 * earnings and withdrawals.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BountyLogs implements Serializable {

    public float Total_bounty;
    public ArrayList<BountyLog> Bounty_log;
    public ArrayList<WithdrawLog> Withdraw_log;
    public float Balance;
    public String Empty_desc;

    /**
     * One earned bounty record, with its time, bonus and currency amounts, and an Active flag.
     */
    public static class BountyLog implements Serializable {
        public String Timestamp;
        public float Bonus;
        public float Currency;
        public int Active;
    }

    /**
     * One withdrawal record, with payee and bank details, tax, balance after the withdrawal and a
     * status string.
     */
    public static class WithdrawLog implements Serializable {
        public String Timestamp;
        public float Currency;
        public String User_name;
        public String ID_card;
        public String Credit_card;
        public String Phone_no;
        public String Bank;
        public float Tax;
        public String Desc;
        public float Balance;
        public String Status;
    }
}
