/*
 * Turns New_friends into rows for a mixed-type list: one header row chosen from selCate and cMode,
 * then each friend with a divider row between neighbours.
 */
package com.prinomex.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewFriendsResult {
    public List<NewFriend> New_friends;

    public List<Object> getUiList(Context context, String selCate, View.OnClickListener listener, int cMode) {
        List<Object> uiList = new ArrayList<>();
        // A non-empty selCate with any non-zero cMode gets the button row; only 2 shows the
        // followed text and passes no listener, and only 1 uses white text on the red selector.
        if (!TextUtils.isEmpty(selCate) && cMode == 0)
            uiList.add(new EmptyBean(String.format(Locale.CHINA,
                    "以下均为拥有“%s”标签的心友", selCate)));
        else if(!TextUtils.isEmpty(selCate))
            uiList.add(new TextWithRightBtnBean(String.format(
                    Locale.CHINA,"以下均为拥有“%s”标签的心友",selCate),
                    (cMode==2)?"已关注该话题":"关注该话题",
                    (cMode==1)? Color.WHITE:
                            context.getResources().getColor(R.color.v2_color_4),
                    (cMode==1)?R.drawable.v2_btn_red_selector:
                            R.drawable.rectangle_empty_s_red_shape,
                    (cMode==2)?null:listener));
        else
            uiList.add(new EmptyBean(String.format(Locale.CHINA,
                    "点击下方椭圆标签可以找到相同兴趣/身份的其他心友哦！",selCate)));

        // A null or empty New_friends still returns the header row alone.
        if(New_friends==null||New_friends.isEmpty()) return uiList;

        int nSize = New_friends.size();
        for (int i=0; i<nSize; i++) {
            uiList.add(New_friends.get(i));
            // No divider follows the last friend: three friends give header, f1, d, f2, d, f3.
            if(i!=nSize-1) uiList.add(getDivider(context));
        }
        return uiList;
    }

    private RecyclerViewType getDivider(Context context) {
        RecyclerViewType recyclerViewType = new RecyclerViewType(2);
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;
        // Five density units in pixels, truncated: density 2.75 gives 13.75, so 13.
        dividerAttr.height = (int) (5*CCXUtil.getDensity(context));
        recyclerViewType.setDividerAttr(dividerAttr);
        return recyclerViewType;
    }
}
