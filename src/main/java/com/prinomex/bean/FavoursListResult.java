/*
 * Holds the users who favoured an item and shows them as a row of avatars. addMe casts or creates
 * a result and puts the current user first. toggleAddContributorsView fills the row's container
 * with as many avatars as fit and makes the row open the full list on tap, or hides the row when
 * the list is empty.
 */
package com.prinomex.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinomex.R;
import com.prinomex.dao.User;
import com.prinomex.ui.FavoursListActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;

/**
 * <p>
 * addMe 补头像
 * toggleAddContributorsView 贡献者列表头像
 */
public class FavoursListResult {

    public ArrayList<UserInfo> Favours;

    /**
     * o must be null or a FavoursListResult, or the cast throws; the current user is inserted at
     * index 0 without checking whether they are already listed.
     */
    public static FavoursListResult addMe(Object o){
        FavoursListResult result;
        if (o == null) {
            result = new FavoursListResult();
        }else {
            result = (FavoursListResult) o;
        }
        if (result.Favours == null) {
            result.Favours = new ArrayList<>();
        }

        User me = UserUtil.getCurrentUser();
        UserInfo info = new UserInfo();
        info.ID = UserUtil.getCurrentUserID();
        info.Name = me.getName();
        info.Icon = me.getIcon();
        info.Favicon = me.getFavicon();

        result.Favours.add(0, info);

        return result;
    }

    private boolean hasFavours(){
        return Favours != null && !Favours.isEmpty();
    }

    private View setUpSingleUserImage(final Context context, UserInfo user){

        ImageView iv = new ImageView(context);

        int w =CCXUtil.dip2px(context,35);
        int rm =CCXUtil.dip2px(context,5);

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(w, w);
        ll.leftMargin = rm;

        iv.setLayoutParams(ll);

        UserUtil.updateUserIcon(user.Favicon,user.Icon,iv);

        return iv;
    }

    public void toggleAddContributorsView(final Context context, LinearLayout parent){
        if (hasFavours()){

            int screenW = CCXUtil.getScreenWidth(context);

            int textViewW =CCXUtil.dip2px(context,136);
            // 40dp is one 35dp avatar plus its 5dp left margin.
            int avatarW =CCXUtil.dip2px(context,40);

            // At density 3 on a 1080px screen, (1080 - 408) / 120 = 5, because integer division
            // drops the partial slot.
            int maxCount = (screenW - textViewW) / avatarW;

            LinearLayout container = (LinearLayout) parent.findViewById(R.id.add_good_user_container);
            // Clearing first stops avatars piling up when the row is filled again.
            container.removeAllViews();
            int length = Favours.size();

            for (int i = 0;i < length; ++ i){
                if (i < maxCount) {
                    container.addView(setUpSingleUserImage(context, Favours.get(i)));
                }else {
                    break;
                }
            }

            parent.setVisibility(View.VISIBLE);
            parent.setClickable(true);
            parent.setTag(this);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the whole Favours list, including entries beyond maxCount.
                    FavoursListActivity_.intentBuilder_(context).withFavours(Favours).start();
                }
            });
        }else {
            parent.setVisibility(View.GONE);
        }
    }
}
