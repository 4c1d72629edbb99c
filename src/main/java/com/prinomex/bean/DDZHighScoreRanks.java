/*
 * Wrapper holding the list of DDZHighScoreRank entries returned together.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class DDZHighScoreRanks {
    public ArrayList<DDZHighScoreRank> Ranks;
}
