/*
 * Serializable welcome block with a title, subtitle, description, request time and a list of
 * pictured users, which it can turn into UserInfo objects.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WelcomeItem implements Serializable {

    public ArrayList<PublicBounty> Welcome_pics;
    public String Title;
    public String Sub_title;
    public String Des;
    public long requestTime;

    /**
     * Returns null, not an empty list, when Welcome_pics is null or empty. Otherwise it builds a
     * new list each call, copying Icon, Favicon, Name and ID from each PublicBounty into a fresh
     * UserInfo in the same order.
     */
    public ArrayList<UserInfo> getUserInfo() {
        if (Welcome_pics == null || Welcome_pics.isEmpty()) {
            return null;
        }
        ArrayList<UserInfo> list = new ArrayList<>();
        for (PublicBounty publicBounty : Welcome_pics) {
            UserInfo userInfo = new UserInfo();
            userInfo.Icon = publicBounty.Icon;
            userInfo.Favicon = publicBounty.Favicon;
            userInfo.Name = publicBounty.Name;
            userInfo.ID = publicBounty.ID;
            list.add(userInfo);
        }
        return list;
    }

    @Override
    public String toString() {
        // Welcome_pics is printed with the list's own toString, so each element shows as its
        // PublicBounty string.
        return "WelcomeItem{" +
                "Welcome_pics=" + Welcome_pics +
                ", Title='" + Title + '\'' +
                ", Sub_title='" + Sub_title + '\'' +
                ", Des='" + Des + '\'' +
                ", requestTime=" + requestTime +
                '}';
    }
}
