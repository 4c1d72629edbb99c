/*
 * One problem record with its order, doctor and status fields. itemIsClicked starts false on each
 * new instance.
 */
package com.prinomex.bean;

public class Problem{
    public long ID;
    public String title;
    public String order_id;
    public String need_assess;
    public String created_time;
    public String gender;
    public int age;
    public String doctor_id;
    public String status;
    public String unread;
    public String clinic_name;
    public boolean is_viewed;

    public boolean itemIsClicked=false;
}
