/*
 * Resolves which backgrounds the current user has bought. The server reply is preferred, and a
 * per-user comma-separated preference value serves as the fallback cache.
 */
package com.prinomex.bean;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class BoughtBackgroundsRes implements Serializable {
    public long Points;
    public ArrayList<NameBean> Backgrounds;

    public static ArrayList<String> getBoughtBackgrounds(Context context, BoughtBackgroundsRes res) {
        // The preference key has the current user ID appended, so each user on the device has a
        // separate cache.
        String value = CCXUtil.getPara("APP_BOUGHT_BACKGROUNDS" + UserUtil.getCurrentUserID(), context);
        // Returns an empty list when there is neither a non-empty server list nor a cached value.
        if (((res == null || res.Backgrounds == null || res.Backgrounds.isEmpty())) && TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }

        // When the server sent names, they are returned and also joined into the cache. For
        // example, names "a" and "b" are stored as "a,b".
        if (res!=null&&res.Backgrounds!=null&&!res.Backgrounds.isEmpty()) {
            ArrayList<String> boughtList = new ArrayList<>();
            String str = "";
            for (NameBean b : res.Backgrounds) {
                String name = b.Name;
                boughtList.add(name);

                if (TextUtils.isEmpty(str)) {
                    str = str + name;
                } else {
                    str = str + "," + name;
                }
            }
            CCXUtil.savePara(context, "APP_BOUGHT_BACKGROUNDS" + UserUtil.getCurrentUserID(), str);
            return boughtList;
        } else {
            // This branch runs only with no server names and a non-empty cached value, so the
            // split splits the stored string back into names.
            return new ArrayList<>(Arrays.asList(value.split(",")));
        }
    }
}
