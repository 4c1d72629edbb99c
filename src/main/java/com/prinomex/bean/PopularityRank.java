/*
 * One entry in a popularity or contribution ranking.
 */
package com.prinomex.bean;

public class PopularityRank {
    public String Amount;
    public String Favicon;
    public String Icon;
    public long ID;
    public String Name;
    public String New;
    public int Old_rank;
    public String Rocket;
    public int rankIndex;
    public int type;

    /**
     * Returns rankIndex minus Old_rank; rankIndex 3 and Old_rank 5 give -2.
     */
    public int getArrow() {
        return rankIndex - Old_rank;
    }
}
