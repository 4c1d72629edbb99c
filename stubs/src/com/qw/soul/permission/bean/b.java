// Stand-in for SoulPermission's obfuscated Permissions bean (not served): the permission names of one request.
package com.qw.soul.permission.bean;

public class b {
    private final String[] names;

    b(String[] names) {
        this.names = names;
    }

    /** Builds a request for these permissions. */
    public static b b(String... names) {
        return new b(names);
    }

    public String[] getNames() {
        return names;
    }
}
