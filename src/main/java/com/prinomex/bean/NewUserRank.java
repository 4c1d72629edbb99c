/*
 * Builds a ranking table: a header row with three column titles and uiType 0, then the Rank
 * entries, numbered from 1 and styled by position. getNewUserRank styles the entries in place
 * through initUiElement and returns them behind the header in their original order.
 */
package com.prinomex.bean;

import com.prinomex.R;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class NewUserRank {
    public String Has_name;
    public String Self_introduce_am;
    public String Banner;
    public int Read_am;
    public int Deep_read_am;
    public int Comment_am;
    public int Flower_am;
    public int Rank_score;
    public List<RecommendRank> Rank;
    public float Percent;

    public List<RecommendRank> getNewUserRank() {
        List<RecommendRank> uiList = new ArrayList<>();
        RecommendRank recommendRank = new RecommendRank();
        recommendRank.columnOne="排名";
        recommendRank.columnTwo="新心友";
        recommendRank.columnThree="时髦指数";
        recommendRank.uiType=0;
        uiList.add(recommendRank);
        // With no entries, only the header row comes back.
        if(Rank==null || Rank.isEmpty()) return uiList;
        initUiElement(Rank);
        // The same RecommendRank objects held in Rank are added, so their new index and styling
        // show through Rank too.
        uiList.addAll(Rank);
        return uiList;
    }

    private void initUiElement(List<RecommendRank> rankList) {
        if(rankList==null || rankList.isEmpty()) return;
        boolean bHasMine = false;
        int nPos;
        int nSize = rankList.size();
        long userId = UserUtil.getCurrentUserID();
        for (int i=0; i<nSize; i++) {
            RecommendRank recommendRank = rankList.get(i);
            recommendRank.index=nPos=i+1;
            recommendRank.uiType=1;
            // Positions 1 to 3 get fixed colour pairs, a medal icon and the true flag whoever the
            // user is; the current-user check below applies only from position 4.
            if(i==0)
                recommendRank.initUiElement("#f9e3e2","#ee7a76",
                        R.drawable.icon_rank_first,4,true);
            else if (i==1)
                recommendRank.initUiElement("#f6ede0","#eda12f",
                        R.drawable.icon_rank_second,4,true);
            else if (i==2)
                recommendRank.initUiElement("#dde8f8","#4f99f7",
                        R.drawable.icon_rank_third,4,true);
            else {
                if(userId==recommendRank.ID) {
                    recommendRank.initUiElement("#EFEFDA","#bd5151",
                            0,4,false);
                } else {
                    // Remaining rows alternate colour by i: i=3 (position 4) takes the second
                    // colour, i=4 the first.
                    recommendRank.initUiElement(i%2==0?"#e1d8af":"#e1cb9e",
                            "#7e6126",0,4,false);
                }
            }
            if(recommendRank.ID==UserUtil.getCurrentUserID())
                bHasMine = true;
        }
    }
}
