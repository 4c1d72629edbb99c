/*
 * Links a page name to its AdPageConfig.
 */
package com.prinomex.bean;

public class AdConfigs {

    public String page;
    public AdPageConfig adPageConfig;
}
