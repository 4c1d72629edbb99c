// Stands in for the Ximalaya SDK's AnnouncerListByIds (not served): announcers fetched by ids.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class AnnouncerListByIds {
    private List<Announcer> announcers;

    public AnnouncerListByIds(List<Announcer> announcers) {
        this.announcers = announcers;
    }

    public List<Announcer> getAnnouncers() {
        return announcers;
    }
}
