// Stands in for the Ximalaya SDK's LiveAnnouncer (not served): the host of a radio programme.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

public class LiveAnnouncer {
    private String nickName;

    public LiveAnnouncer(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
