/*
 * Achievement summary for a user. init must run after the fields are filled: it calls initTips on
 * each non-null rank element with type 0 to 3 and sets needShowTips once any element's tips lack
 * the text 未曾上榜. hasAchievement then reports true if that flag is set or any count is positive.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class UserAchievement implements Serializable {
    public String Favicon;
    public String Name;
    public int Group_am;
    public int Seletion_article;
    public RankElement Week_popularity;
    public RankElement Day_contribute;
    public RankElement Day_popularity;
    public RankElement Week_contribute;
    public int Hot_of;
    public int Hot_of_comment;
    public int Hot_group_of;

    public boolean needShowTips;

    private void initType(RankElement element,int type){
        if(element!=null) {
            element.initTips(type);
            if (!needShowTips && !element.tips.contains("未曾上榜")) {
                needShowTips = true;
            }
        }
    }

    public void init(){
        initType(Week_popularity,0);
        initType(Day_contribute,1);
        initType(Day_popularity,2);
        initType(Week_contribute,3);
    }

    /**
     * Without a prior init call needShowTips stays false, so only the counts decide the result.
     */
    public boolean hasAchievement(){
        return Hot_group_of>0||needShowTips||Group_am>0||Seletion_article>0||Hot_of>0||Hot_of_comment>0;
    }

}
