/*
 * Turns one page of a fan or following list into RecyclerView rows of fans, dividers, an optional
 * tip and recommended users. getUiList counts the loaded fans so getTips can choose a tip,
 * getNoTipsData emits only fan rows, and hasNextPage and getLastFanId drive paging.
 */
package com.prinomex.bean;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class Fans {
    public long ID_O;
    public String Type;
    public int fansCount;
    public boolean isFirstPage;
    public int hasLoadFansCount;
    public ArrayList<Fan> List;
    public ArrayList<Fan> Recomm_list;
    /**
     * hasLoadFansCount is set before getTips runs; fansCount is a field that is never reset, so it
     * grows across calls on one object before being added at the end.
     */
    public List<Object> getUiList(Context context, int hasLoadFanCount){
        this.hasLoadFansCount=hasLoadFanCount;
        List<Object> uiList = new ArrayList<>();
        if (List==null||List.isEmpty()){
        }else {
            if (!isFirstPage){
                uiList.add(getDivider(context));
            }

            int size = List.size();

            for (int i = 0; i < size; i++) {
                uiList.add(List.get(i));
                fansCount++;
                if (i!=size-1){
                    uiList.add(getDivider(context));
                }
            }
        }
        // && binds tighter than ||, so the tip appears on an empty first page, or when the current
        // user views their own "F" list holding fewer than three fans.
        if (isFirstPage&&(List==null||List.isEmpty())||"F".equals(Type) && List!=null && List.size()<3 && UserUtil.getCurrentUserID()==ID_O){
            if (!TextUtils.isEmpty(getTips())){
                uiList.add(new EmptyBean(getTips()));
            }
        }
        if (Recomm_list!=null&&!Recomm_list.isEmpty()) {
            uiList.add(new GoodsHeadPlace("您可能感兴趣的心友",true,false));
            int size = Recomm_list.size();
            for (int i=0;i<size;i++){
                uiList.add(Recomm_list.get(i));
                if (i!=size-1){
                    uiList.add(getDivider(context));
                }
            }
        }
        hasLoadFansCount+=fansCount;
        return uiList;
    }
    private RecyclerViewType getDivider(Context context){
        RecyclerViewType recyclerViewType = new RecyclerViewType(2);
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId= R.drawable.v2_news_split_line;
        // The divider is 5 density units tall, which is 15 pixels at density 3.
        dividerAttr.height= (int) (CCXUtil.getDensity(context)*5);
        recyclerViewType.setDividerAttr(dividerAttr);
        return recyclerViewType;
    }
    public boolean hasNextPage(){
        // A page holds 20 entries, so exactly 20 means another page may follow, and 19 ends
        // paging.
        return List!=null&&List.size()==20;
    }
    public List<Object> getNoTipsData(Context context,boolean isSetDivider) {
        List<Object> uiList = new ArrayList<>();
        if (List == null || List.isEmpty()) {

        } else {
            if (isSetDivider){
                uiList.add(getDivider(context));
            }
            int size = List.size();
            for (int i = 0; i < size; i++) {
                uiList.add(List.get(i));
                if (i != size - 1) {
                    uiList.add(getDivider(context));
                }
            }

        }
        return uiList;
    }
    public long getLastFanId() {
        if (List == null || List.isEmpty()) {
            return 0;
        } else {
            // The last fan's ID marks where the next page starts; an empty page returns 0.
            return List.get(List.size() - 1).ID;
        }
    }
    private String getTips(){
        String tips="";
        boolean currentUser = ID_O == UserUtil.getCurrentUserID();
        // For the user's own "F" list with more than three loaded fans, and for any Type other
        // than "F" or "T", the tip stays empty.
        if ("F".equals(Type)&&currentUser&&hasLoadFansCount<=3){
            tips="您目前的粉丝数太少了，快点击下方获取更多粉丝按钮去获取更多粉丝吧！";
        }else if ("F".equals(Type)&&!currentUser){
            tips="他目前还没有粉丝关注";
        }else if ("T".equals(Type)&&currentUser){
            tips="您还未曾关注过心友";
        }else if ("T".equals(Type)){
            tips="他还未曾关注过心友";
        }
        return tips;
    }
}
