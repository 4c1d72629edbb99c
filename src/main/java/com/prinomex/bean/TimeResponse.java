/*
 * Time response envelope pairing a result code with the TimeBody holding the value.
 */
package com.prinomex.bean;

public class TimeResponse {
    public int showapi_res_code;
    public TimeBody showapi_res_body;
}
