package com.prinomex.util;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.XYQAd;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {

    /**
     * List rows: each item followed by a divider of dividerDp.
     */
    public static List<Object> getUIData(List<?> items, int dividerDp) {
        return getUIData(items, dividerDp, -1, null);
    }

    /**
     * As above, with the ad (and its divider) placed after the first adPosition items.
     */
    public static List<Object> getUIData(List<?> items, int dividerDp, int adPosition, XYQAd ad) {
        List<Object> rows = new ArrayList<>();
        if (items == null) {
            return rows;
        }
        for (int i = 0; i < items.size(); i++) {
            if (ad != null && i == adPosition) {
                rows.add(ad);
                rows.add(buildDivider(dividerDp));
            }
            rows.add(items.get(i));
            rows.add(buildDivider(dividerDp));
        }
        return rows;
    }

    private static RecyclerViewType buildDivider(int dp) {
        DividerAttr attr = new DividerAttr();
        attr.customImageResId = R.drawable.v2_news_split_line;
        attr.height = CCXUtil.dip2px(CCXApplication.getInstance(), dp);
        return new RecyclerViewType(RecyclerViewType.TYPE_DIVIDER).setDividerAttr(attr);
    }
}
