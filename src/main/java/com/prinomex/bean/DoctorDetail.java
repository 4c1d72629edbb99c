/*
 * Serializable full doctor profile. Beyond the summary fields, it adds a clinic number, hospital
 * grade, a description and an integer recommend rate.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class DoctorDetail implements Serializable {
    public String name;
    public String title;
    public String clinic_no;
    public String clinic_name;
    public String hospital_grade;
    public String image;
    public String hospital;
    public String doctor_id;
    public String good_at;
    public String points;
    public String description;
    public int purchase_num;
    public int recommend_rate;
    public String level_title;
}
