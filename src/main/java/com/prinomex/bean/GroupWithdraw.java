/*
 * Withdrawal request carrying a code, name, phone number and ID card number.
 */
package com.prinomex.bean;

public class GroupWithdraw {
	public long ID;
	public String Code;
	public String User_name;
	public String Phone_no;
	public String ID_card;
}
