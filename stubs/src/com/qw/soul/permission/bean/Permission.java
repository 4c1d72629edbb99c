// Stand-in for SoulPermission's Permission bean (not served): one permission and whether it is granted.
package com.qw.soul.permission.bean;

public class Permission extends a {

    public Permission(String name, boolean granted) {
        super(name, granted);
    }
}
