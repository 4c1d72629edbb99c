package com.prinomex.bean;

import java.util.ArrayList;

/**
 * Response data for welcoming a new user, with texts, an image, music, a balance and a list of
 * WelcomeUser entries.
 */
public class WelcomeNewUserResp {

    public String Item_2;
    public String Item_2_desc;
    public String Item_2_img;
    public String Red_desc;
    public ArrayList<WelcomeUser> Welcome_list;
    public String Music;
    public String Flower_bounty_new;
    public String Balance;
    public String Welcome_button;

    public WelcomeNewUserResp() {
    }
}
