/*
 * Patient metadata part with type "patient_meta", sex and age as strings.
 */
package com.prinomex.bean;

public class CYPatientMetaContent {
    public String type = "patient_meta";
    public String sex;
    public String age;
}
