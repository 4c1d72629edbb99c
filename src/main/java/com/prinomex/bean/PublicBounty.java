/*
 * Holds a bounty's ID, name and icon URLs, with a toString for logging.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class PublicBounty implements Serializable{
    public long ID;
    public String Icon;
    public String Favicon;
    public String Name;
    public String Extra_icon;

    @Override
    public String toString() {
        // Strings are single-quoted, and null fields print as 'null'.
        return "PublicBounty{" +
                "ID=" + ID +
                ", Icon='" + Icon + '\'' +
                ", Favicon='" + Favicon + '\'' +
                ", Name='" + Name + '\'' +
                ", Extra_icon='" + Extra_icon + '\'' +
                '}';
    }
}
