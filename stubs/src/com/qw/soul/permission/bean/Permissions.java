// Stand-in for SoulPermission's Permissions bean (not served): the permission names of one request.
package com.qw.soul.permission.bean;

public class Permissions extends b {

    private Permissions(String[] names) {
        super(names);
    }

    public static Permissions build(String... names) {
        return new Permissions(names);
    }
}
