/*
 * Response carrying a list of UserInfo entries.
 */
package com.prinomex.bean;

import java.util.List;

public class UserContactsResponse {
    public List<UserInfo> Users;
}
