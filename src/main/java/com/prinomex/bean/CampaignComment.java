/*
 * Serializable campaign details: ID, status, comment, description, country and a deduction value.
 */
package com.prinomex.bean;

import java.io.Serializable;


public class CampaignComment implements Serializable{
    public String Lg_deduction;




    public int Campaign_id;
    public String Campaign_status;
    public String Campaign_comment;
    public String Campaign_desc;
    public String Campaign_country;
}
