/*
 * One leaderboard entry: user ID, name, avatar fields and score, with Icon defaulting to "1".
 */
package com.prinomex.bean;

public class DDZHighScoreRank {
    public long ID;
    public String Name;
    public String Icon = "1";
    public String Favicon;
    public int Score;

}
