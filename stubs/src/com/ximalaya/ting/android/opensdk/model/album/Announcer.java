// Stands in for the Ximalaya SDK's Announcer (not served): the host of an album or track.
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {
    private long announcerId;
    private String nickname;
    private String avatarUrl;
    private String vdesc;

    public Announcer(long announcerId, String nickname, String avatarUrl, String vdesc) {
        this.announcerId = announcerId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.vdesc = vdesc;
    }

    public long getAnnouncerId() {
        return announcerId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** The announcer's introduction. */
    public String getVdesc() {
        return vdesc;
    }
}
