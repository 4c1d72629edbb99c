/*
 * Serializable user profile; the constructor sets Icon to "0", and hasRegister treats an ID above
 * zero as registered. toUserInfo builds a new instance from a ChatListItem, MyXYQHome, Ban or
 * WelcomeUser by copying ID, Name, Favicon and Icon, and returns null for null or any other type.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public long ID;
    public String Name;
    public String Favicon;
    public String Province;
    public String Gender;
    public String Type;
    public String Desc;
    public String Icon;



    public String Sms_content;

    public String Share_desc;

    public String Phone_no;


    public String Contact_name;

    /**
     * 用户贡献值
     */
    public int Exp;
    public UserInfo(){
        Icon = "0";
    }

    public boolean isOwner; //创建人还是管理员

    /**
     * The instanceof checks are tried in order and are false for null, so a null tag falls through
     * and returns null; only these four fields are copied, and the rest keep their defaults.
     */
    public static UserInfo toUserInfo(Object tag){
        UserInfo user = null;
        if(tag instanceof ChatListItem){
            user = new UserInfo();
            ChatListItem item = (ChatListItem) tag;
            user.Name = item.Name;
            user.Favicon = item.Favicon;
            user.ID = item.ID;
            user.Icon = item.Icon;
        }else if(tag instanceof MyXYQHome){
            user = new UserInfo();
            MyXYQHome item = (MyXYQHome) tag;
            user.Icon = item.Icon;
            user.Favicon = item.Favicon;
            user.ID = item.ID;
            user.Name = item.Name;
        }else if(tag instanceof Ban){
            user = new UserInfo();
            Ban item = (Ban) tag;
            user.Icon = item.Icon;
            user.ID = item.ID;
            user.Name = item.Name;
            user.Favicon = item.Favicon;
        }else if(tag instanceof WelcomeUser){
            user = new UserInfo();
            WelcomeUser item = (WelcomeUser) tag;
            user.Icon = item.Icon;
            user.ID = item.ID;
            user.Name = item.Name;
            user.Favicon = item.Favicon;
        }
        return user;
    }

    /**
     * ID defaults to 0, so a fresh or unfilled instance reports unregistered.
     */
    public boolean hasRegister(){
        return ID>0;
    }
}
