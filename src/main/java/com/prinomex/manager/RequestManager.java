/*
 * Keeps a process-wide list of URLs now being requested so callers can avoid sending the same
 * request twice. addUrl and removeUrl update the list under a private lock. currentUrlIsLoading
 * checks whether any stored URL starts with the given one.
 */
package com.prinomex.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求管理类，用于控制相同URL的网络重复请求
 */
public class RequestManager {
    /**
     * Private lock object, so no outside code can lock on the same monitor.
     */
    private final byte[] lock = new byte[0];
    //访问列表
    private List<String> urls;
    public String lastUrl = "";

    private static RequestManager instance = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public void addUrl(String url) {
        synchronized (lock) {
            if (null == urls) {
                urls = new ArrayList<>();
            }
            // Duplicates are kept, so each addUrl needs its own removeUrl.
            urls.add(url);
        }

        lastUrl = url;
    }

    public boolean currentUrlIsLoading(String url) {
        boolean flag = false;
        synchronized (lock) {
            if (null == urls)
                return false;

            for (String s : urls) {
                if (s.startsWith(url)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    public void destroy() {
        if (null != urls) {
            urls.clear();
            urls = null;
        }
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public void removeUrl(String url) {
        synchronized (lock) {
            // Removes only the first equal entry, leaving any duplicates in place.
            if (null != urls && urls.contains(url))
                urls.remove(url);
        }
    }
}
