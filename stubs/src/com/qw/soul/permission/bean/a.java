// Stand-in for SoulPermission's obfuscated permission result bean (not served): one permission and whether it is granted.
package com.qw.soul.permission.bean;

public class a {
    final String name;
    final boolean granted;

    a(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
