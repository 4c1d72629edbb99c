/*
 * Paid category data: album title and image, a recommendation block and a list of categories.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.util.List;

public class PaidCategories {
    public String Album_title;
    public String Album_image;

    public String Recomm_title;
    public String Recomm_desc;
    public String Recomm_type;
    public String Recomm_album;
    public List<PaidCategory> Boutique_class;

    /**
     * True when Recomm_album is neither null nor empty.
     */
    public boolean hasRecommend() {
        return !TextUtils.isEmpty(this.Recomm_album);
    }

}
