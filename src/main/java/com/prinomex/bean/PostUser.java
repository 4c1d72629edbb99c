package com.prinomex.bean;

/**
 * User profile upload; boxed fields may be left null.
 */
public class PostUser {
    public Long ID; //     账户ID
    public String Email;    //     邮箱
    public String Name;       //     名字
    public String Phone_no;        //     电话
    public String Password;         //     密码
    public String Gender;      //    性别  M or F
    public String Birthday;        //     生日
    public String Icon;      //     头像
    public String Type;      //    用户类型
    public String Favicon;
    public Integer Age;
    public String MGC_match;

}
