/*
 * Upload body pairing a device and a user with a list of log records.
 */
package com.prinomex.bean;

import com.prinomex.dao.UserLog;

import java.util.List;

public class UserLogs {
    public long ID;
    public String Device;
    public String User_id;
    public List<UserLog> Logs;
}
