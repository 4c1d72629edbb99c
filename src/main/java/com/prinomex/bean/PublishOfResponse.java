/*
 * Holds the Lucky_remind text from a publish response.
 */
package com.prinomex.bean;

public class PublishOfResponse {
    public String Lucky_remind;
}
