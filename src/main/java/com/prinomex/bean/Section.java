/*
 * Builds the fixed list of department choices by pairing each name with the id at the same index
 * of a parallel array.
 */
package com.prinomex.bean;

import java.util.ArrayList;
import java.util.List;

public class Section {
	public int mId = 0;
	public String mName = "";

    public Section(String name, int id) {
        mId = id;
        mName = name;
    }

    /**
     * The ids skip some values (5, 10, 18 to 20), so an entry's place in the list is not its id.
     * The loop runs over the name array's length, so both arrays must stay the same length.
     */
    public static List<Section> build() {
        int[] sectionIdArray = {0, 1, 2, 3, 4, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 21};
        String[] sectionNameArray = {"全部科室", "妇科", "儿科", "内科", "皮肤性病科", "营养科", "骨伤科", "男科", "外科", "肿瘤及防治科", "中医科", "口腔颌面科", "耳鼻咽喉科", "眼科", "整形美容科", "精神心理科", "产科"};
        List<Section> data = new ArrayList<>();
        int len = sectionNameArray.length;
        for (int i = 0; i < len; i++) {
            data.add(new Section(sectionNameArray[i], sectionIdArray[i]));
        }
        return data;
    }
}
