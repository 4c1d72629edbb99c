/*
 * Request pairing a user ID with a list of apps.
 */
package com.prinomex.bean;

import java.util.List;

public class AppRequest {

    public long ID;
    public List<App> Apps;

    public AppRequest(long ID, List<App> Apps) {
        this.ID = ID;
        this.Apps = Apps;
    }
}
