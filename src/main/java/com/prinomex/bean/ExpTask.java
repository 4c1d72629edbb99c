/*
 * Experience task entry with a title, status text, response tag and score.
 */
package com.prinomex.bean;

public class ExpTask {
    public String title;
    public String status;
    public String responsDataTag;
    public int score;
}
