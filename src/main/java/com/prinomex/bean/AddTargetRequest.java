/*
 * Request linking ID_f to ID_t with validation and password fields.
 */
package com.prinomex.bean;

public class AddTargetRequest {

    public long ID_f;
    public long ID_t;
    public String Validation;
    public String Password;
}
