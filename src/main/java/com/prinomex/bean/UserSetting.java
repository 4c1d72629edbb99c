/*
 * Profile settings request with type, name, gender, age, contact and password fields.
 */
package com.prinomex.bean;

public class UserSetting {
    public String Type;
    public String Icon;
    public String Name;
    public String Gender;
    public String Password;
    public int Age;
    public String Email;
    public String Role_change;

    public String Phone_no;
}
