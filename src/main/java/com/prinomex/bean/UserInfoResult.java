/*
 * Turns a user list into RecyclerView rows, placing a divider item from getDivider between
 * neighbouring users. getUiList adds a notice row when exactly 100 users arrive, and getManageList
 * shows an empty-state notice when there are no users.
 */
package com.prinomex.bean;

import android.content.Context;

import com.prinomex.R;
import com.prinomex.util.CCXUtil;

import java.util.ArrayList;
import java.util.List;

public class UserInfoResult {
    public ArrayList<UserInfo> List;

    /**
     * For 3 users the result is user, divider, user, divider, user, five rows in all; a null or
     * empty list yields an empty result with no notice.
     */
    public List<Object> getUiList(Context context){
        List<Object> uiList = new ArrayList<>();
        if(List!=null&&!List.isEmpty()){
            int size = List.size();
            for(int i=0;i<size;i++){
                uiList.add(List.get(i));
                if(i!=size-1) {
                    //不是最后一个，加一个分割线
                    uiList.add(getDivider(context));
                }
            }
            // Only a size of exactly 100 adds the notice row, after the last user.
            if(size==100){
                uiList.add(new EmptyBean("由于空间所限，本次搜索仅提供给您最合适的100位心友。"));
            }
        }
        return uiList;
    }



    /**
     * Each call builds a new view-type 2 item whose height is 5 times CCXUtil.getDensity,
     * truncated, so a density of 3.0 gives 15.
     */
    private static RecyclerViewType getDivider(Context context){
        RecyclerViewType item = new RecyclerViewType(2);
        DividerAttr attr = new DividerAttr();
        attr.customImageResId = R.drawable.v2_news_split_line;
        attr.height = (int)(5*CCXUtil.getDensity(context));
        item.setDividerAttr(attr);
        return item;
    }


    /**
     * 这里把群管理员之间加个分割线条
     * @param context
     * @return
     */
    public static List<Object> getManageList(Context context,ArrayList<UserInfo> List){
        List<Object> uiList = new ArrayList<>();
        if(List!=null&&!List.isEmpty()){
            int size = List.size();
            for(int i=0;i<size;i++){
                uiList.add(List.get(i));
                if(i!=size-1) {
                    //不是最后一个，加一个分割线
                    uiList.add(getDivider(context));
                }
            }
        }else {
            String tips = "小组还没有设置管理员哦，点击右上角添加管理员按钮就可以设置哦！";
            uiList.add(new EmptyBean(tips));
        }

        return uiList;
    }


}
