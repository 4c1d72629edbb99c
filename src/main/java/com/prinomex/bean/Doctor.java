/*
 * Serializable summary of a doctor for list display: name, title, clinic, hospital, areas of
 * expertise, points, purchase count and level title.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class Doctor implements Serializable {
    public String name;
    public String title;
    public String clinic;
    public String image;
    public String hospital;
    public String clinic_name;
    public String doctor_id;
    public String good_at;
    public String points;
    public int purchase_num;
    public String level_title;
}
