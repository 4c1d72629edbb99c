/*
 * Holds a page of notice news split into Unread and Read and flattens them into uiList for
 * display. getAll rebuilds uiList with a label item before each non-empty section, addReadList
 * appends later pages, and addReadItem moves one item into Read without touching uiList, so getAll
 * must run again to show that move.
 */
package com.prinomex.bean;

import com.prinomex.dao.News;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsNoticeResult {
    public int Read_amount;
    public ArrayList<News> Unread;
    public ArrayList<News> Read;

    private ArrayList<News> uiList = new ArrayList<News>();

    private void addItem(ArrayList<News> itemList,
                         ArrayList<News> dataList,
                         boolean bUnread) {
        if(dataList==null || dataList.isEmpty()) return;
        News label = new News();
        // Label items are plain News objects marked only by id: -1 heads the unread section, -2
        // the read one.
        long newsId = bUnread ? -1 : -2;
        label.setNews_id(newsId);
        itemList.add(label);
        for(News news : dataList)
            news.setNoticeIsRead(!bUnread);
        itemList.addAll(dataList);
    }

    public void addReadList(ArrayList<News> newsList) {
        if(newsList==null||newsList.isEmpty()) return;
        for(News news : newsList)
            if(news!=null)
                news.setNoticeIsRead(true);
        // Null entries skip the flag but are still appended.
        uiList.addAll(newsList);
    }

    public void addReadItem(News news) {
        Read_amount++;
        if(Unread!=null) Unread.remove(news);
        if(Read==null) Read = new ArrayList<News>();
        Read.add(0, news);
    }

    public boolean isExistUnRead() {
        return (Unread!=null)&&!Unread.isEmpty();
    }

    public long getLastItemId() {
        // Needs a non-empty uiList; on an empty one, get(-1) throws IndexOutOfBoundsException.
        return uiList.get(uiList.size()-1).getNews_id();
    }

    public ArrayList<News> getAll() {
        uiList.clear();
        addItem(uiList, Unread, true);
        addItem(uiList, Read,false);
        return uiList;
    }

    public ArrayList<News> getUIList() {
        return uiList;
    }

    public boolean hasNextPage() {
        // True only with at least ten read items loaded and fewer than Read_amount: 10 of 25 gives
        // true, while 8 of 25 or 25 of 25 gives false.
        return (Read!=null&&Read.size()>=10)
                && (Read.size()<Read_amount) ;
    }

    public SetAllNewsReadRequest getSetAllNewsReadRequestPara() {
        // Returns null when nothing is unread, so callers must check before sending.
        if(Unread==null || Unread.isEmpty()) return null;

        SetAllNewsReadRequest setAllNewsReadRequest = new SetAllNewsReadRequest();
        setAllNewsReadRequest.ID = UserUtil.getCurrentUserID();
        setAllNewsReadRequest.News_ids = new ArrayList<HashMap<String, Long>>();

        for(News news : Unread) {
            HashMap<String, Long> item = new HashMap<String, Long>();
            item.put("News_id", news.getNews_id());
            setAllNewsReadRequest.News_ids.add(item);
        }
        return setAllNewsReadRequest;
    }
}
