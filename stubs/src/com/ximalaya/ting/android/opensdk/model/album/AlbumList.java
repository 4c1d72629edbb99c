// Stands in for the Ximalaya SDK's AlbumList (not served): one page of albums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class AlbumList {
    private List<Album> albums;
    private int totalCount;
    private int totalPage;
    private int currentPage;

    public AlbumList(List<Album> albums, int totalCount, int totalPage, int currentPage) {
        this.albums = albums;
        this.totalCount = totalCount;
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
