/*
 * Withdrawal response with the amount, net amount and tax.
 */
package com.prinomex.bean;

public class GroupWithdrawResponse {
	public float Amount;
	public float Net;
	public float Tax;
}
