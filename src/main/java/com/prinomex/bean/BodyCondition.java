/*
 * Holds a user's body data: ID, height, weight, gender and age.
 */
package com.prinomex.bean;

public class BodyCondition {
    public long ID;
    public int Height;
    public int Weight;
    public String Gender;
    public int Age;
}
