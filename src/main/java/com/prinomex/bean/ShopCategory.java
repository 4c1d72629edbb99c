/*
 * Builds the six shop categories from fixed names and bundled icons, then overlays the description
 * and image from server data matched by category name. The result follows the order of the local
 * arrays, not the server's order, and it accepts the map that
 * ShopMainPage.covertCategoryArrayToMap returns.
 */
package com.prinomex.bean;

import com.prinomex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopCategory {
    public String Category;
    public String Description;
    public String Img;
    public int imgResId;

    /**
     * Matches on the exact Category string; a null map or a missing name leaves Description and
     * Img unset.
     */
    private static void fillInfoFromServer(ShopCategory goodsCategory, Map<String, ShopCategory> allCategory) {
        String category = goodsCategory.Category;
        if (allCategory != null) {
            //拿到服务器上的数据
            ShopCategory curCate = allCategory.get(category);
            if (curCate != null) {
                goodsCategory.Description = curCate.Description;
                goodsCategory.Img = curCate.Img;
            }
        }
    }

    public static List<ShopCategory> getGoodsCategory(Map<String, ShopCategory> allCategory) {
        // The loop bound of 6 must equal the length of both arrays, which line up by index.
        String[] category = new String[]{"全球精选", "营养保健", "美容护肤", "母婴用品", "居家生活", "进口美食"};
        int[] imgId = new int[]{R.drawable.icon_global_mall, R.drawable.icon_category_healthy, R.drawable.icon_categoty_cosmetology,
                R.drawable.icon_category_baby, R.drawable.icon_category_life, R.drawable.icon_category_food};

        List<ShopCategory> goodsCategories = new ArrayList<>();
        ShopCategory goodsCategory;
        for (int i = 0; i < 6; i++) {
            goodsCategory = new ShopCategory();
            goodsCategory.Category = category[i];
            goodsCategory.imgResId = imgId[i];
            fillInfoFromServer(goodsCategory, allCategory);
            goodsCategories.add(goodsCategory);
        }
        return goodsCategories;
    }
}
