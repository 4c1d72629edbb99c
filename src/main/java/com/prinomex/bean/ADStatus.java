/*
 * Holds one ad status record (an ID, a status, a site code and a channel code, plus an optional
 * title) and names the one-letter codes used in those fields. The CHANNEL_ constants go in Channel
 * and the SITE_ constants go in Site, so a letter such as "B" means different things depending on
 * which field holds it.
 */
package com.prinomex.bean;

public class ADStatus {

    public static final String CHANNEL_BAI_DU = "B";
    public static final String CHANNEL_TENG_XUN = "T";
    public static final String CHANNEL_C_S_J = "C";

    public static final String SITE_NEWS = "N";
    public static final String SITE_RADIO = "R";

    public static final String SITE_RADIO_DETAIL = "B";
    public static final String SITE_XYQ = "X";

    public static final String SITE_XYQ_HOME = "H";
    public static final String SITE_REWARD_VIDEO = "V";
    public static final String SITE_SPLASH = "O";
    public static final String SITE_MSG_LIST = "M";
    public static final String SITE_FLOWER_LIST = "F";
    public static final String SITE_DDZ = "D";
    public static final String SITE_DDZ_BANNER = "Z";
    public static final String SITE_MAP = "M";


    public String Status;
    public String Site;
    public String Channel;
    /**
     * Defaults to an empty string, so objects built with the four-argument constructor carry ""
     * rather than null.
     */
    public String Title = "";

    public long ID;

    public ADStatus(long ID, String status, String site, String channel) {
        this.ID = ID;
        Status = status;
        Site = site;
        Channel = channel;
    }

    public ADStatus(long ID, String status, String site, String channel, String title) {
        this.ID = ID;
        Status = status;
        Site = site;
        Channel = channel;
        Title = title;
    }
}
