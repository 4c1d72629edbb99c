/*
 * Playlist entry that pairs a title with a URL; toString returns the title, not the URL.
 */
package com.prinomex.widget.video;

public class VideoItem {
    private String title;
    private String url;
    public VideoItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
    public String getUrl(){
        return url;
    }
    @Override
    public String toString(){
        return title;
    }
}
