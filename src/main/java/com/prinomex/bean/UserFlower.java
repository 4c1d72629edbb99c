/*
 * One row of the flower exchange wall between the current user and another user. From_to "F" marks
 * the entry as coming from the current user, which decides which side of the pair shows the fixed
 * icon_you image and which shows the other user's avatar. toggleAddFlowerDays, updateBottomStatus
 * and updateProgress share Last_time, Last_f_time and the two day counters, so after an add the
 * view methods should be called again to show the new state.
 */
package com.prinomex.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentLayoutHelper;

import com.prinomex.R;
import com.prinomex.util.UserUtil;

/**鲜花荣誉墙的用户*/
public class UserFlower {
    public long ID_t;

    public String Last_f_time;

    public String Last_time;

    public String Name;

    public int Consicutive_days;
    public int Total_days;

    public String Favicon;

    public String Icon;

    public String From_to;

    private boolean isFromMe(){
        return "F".equals(From_to);
    }

    public String getTargetUserName(){
        return "和 "+Name;
    }

    /**
     * The icon's tag_first holds this entry only on the side that shows the other user's avatar
     * and is cleared on the icon_you side, so code reading that tag finds the entry on one side
     * only; loadRightIcon mirrors this choice.
     */
    public void loadLeftIcon(Context context, ImageView iconIv){
        if(isFromMe()){
            iconIv.setTag(R.id.tag_first, null);
            iconIv.setImageResource(R.drawable.icon_you);
        }else {
            UserUtil.updateUserIcon(Favicon, Icon, iconIv);
            iconIv.setTag(R.id.tag_first, this);
        }

    }
    public void loadRightIcon(Context context,ImageView iconIv){
        if(!isFromMe()){
            iconIv.setImageResource(R.drawable.icon_you);
            iconIv.setTag(R.id.tag_first, null);
        }else {
            UserUtil.updateUserIcon(Favicon, Icon, iconIv);
            iconIv.setTag(R.id.tag_first, this);
        }

    }

    public void setFlowerTips(TextView flowerTipTv,TextView flowerDayTipsTv){
        flowerTipTv.setText("鲜花往来总计 "+Total_days+" 天");
        flowerDayTipsTv.setText("连续鲜花互动 "+Consicutive_days+" 天");
    }

    /**
     * Counts one new day only when Last_time is empty, then sets both time fields to a non-empty
     * placeholder, so a repeat call adds nothing and updateBottomStatus switches to the status
     * view.
     */
    public void toggleAddFlowerDays(){
        if(TextUtils.isEmpty(Last_time)){
            Consicutive_days++;
            Total_days++;
            Last_time = Last_f_time = "X";
        }
    }

    public void updateBottomStatus(TextView myStatusTv,TextView addFlowerTv){
        if (!TextUtils.isEmpty(Last_f_time)) {
            myStatusTv.setVisibility(View.VISIBLE);
            addFlowerTv.setVisibility(View.GONE);
        }else {
            myStatusTv.setVisibility(View.GONE);
            addFlowerTv.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The bar width is the streak over the next milestone: 10 days against 30 gives about 0.33 and
     * the text 10/30天. The view's layout params must be PercentFrameLayout params or the cast
     * fails.
     */
    public void updateProgress(View progressLineView,TextView progressDayTipsTv){
        int maxDays = getMaxProgress(Consicutive_days);
        PercentFrameLayout.LayoutParams temp = (PercentFrameLayout.LayoutParams) progressLineView.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = temp.getPercentLayoutInfo();
        float percent = Consicutive_days*1.0f/maxDays;
        info.widthPercent = percent;
        progressDayTipsTv.setText(Consicutive_days+"/"+maxDays+"天");
    }

    /**
     * Returns the first of 7, 30, 100, 365 and 1000 that is greater than days, else 9999; the
     * comparisons are strict, so 7 days yields 30.
     */
    private int getMaxProgress(int days){
        if(days<7){
            return 7;
        }else if(days<30){
            return 30;
        }else if(days<100){
            return 100;
        }else if(days<365){
            return 365;
        }else if(days<1000){
            return 1000;
        }else {
            return 9999;
        }
    }
}
