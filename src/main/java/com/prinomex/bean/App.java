/*
 * Pairs an app's display name with its package name.
 */
package com.prinomex.bean;

public class App {

    public String Name;
    public String Package_name;

    public App(String name, String packageName) {
        Name = name;
        Package_name = packageName;
    }
}
