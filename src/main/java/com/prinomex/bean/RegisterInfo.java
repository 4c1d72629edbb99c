/*
 * Registration form values, held in a Model subclass, covering account, contact and basic profile
 * fields.
 */
package com.prinomex.bean;

import com.prinomex.json.Model;

public class RegisterInfo extends Model{

	public String phone_no; 
	public String password;
	public String name; 
	public String email; 
	public String type; 
	
	public String icon;
	public int age;
	public int gender;

}
