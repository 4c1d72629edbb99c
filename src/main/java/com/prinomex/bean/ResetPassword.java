/*
 * Password change request with user ID, phone number and the old and new passwords.
 */
package com.prinomex.bean;

public class ResetPassword {
	public long ID;
	public String New_password;
	public String Phone_no;
	public String Old_password;
}
