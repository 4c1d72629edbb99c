/*
 * Turns a server cart into the flat list a RecyclerView shows: one ShopCartCountryGroup header per
 * Post_country, followed by that country's goods with dividers between them. setUpUIData must run
 * first, because it fills groupGoods (country to goods) and groupHashMap (country to header),
 * which every group and selection method reads. Selection lives in each good's UISelected, and the
 * header flags are recomputed from it. Goods for which isOffShelvesGoods is true are skipped by
 * the counts, the group checks and getSelectGoods. getSelectGoods and getShopCartGoodsStatus turn
 * the UI state back into request lists.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.util.CCXUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ShopCartGoodsResponse implements Serializable {
    public ArrayList<ShopCartGoods> Cart_goods;
    public String Total_price;
    public String Total_deduction;
    public String Final_price;
    public ArrayList<CampaignComment> Campaign_comment;
    public ArrayList<String> Coupon_comment;
    public int Total_amount;
    public String Hash;

    /**
     * Insertion-ordered, so groups keep the order in which their countries first appear in
     * Cart_goods.
     */
    private LinkedHashMap<String, ArrayList<ShopCartGoods>> groupGoods;
    private HashMap<String, ShopCartCountryGroup> groupHashMap;
    /**
     * Sum of the server Amount over on-shelf goods, set by setUpUIData.
     */
    private int totalGoodsCount;

    /**
     * Campaign comments keyed by Campaign_country, which fillGroupInfo consults.
     */
    private HashMap<String, CampaignComment> campaignCommentHashMap;

    /**
     * On null or empty input it leaves the map as it was, which is null on first use; a repeated
     * country keeps its last comment.
     */
    private void convertCampaignCommentMap() {
        if (Campaign_comment == null || Campaign_comment.isEmpty()) {
            return;
        }
        campaignCommentHashMap = new HashMap<>();
        for (CampaignComment temp : Campaign_comment) {
            campaignCommentHashMap.put(temp.Campaign_country, temp);
        }
    }

    /**
     * Returns null when the cart is empty, but an empty list when nothing is selected. Off-shelf
     * goods are never included even if selected, and the amount follows the same -1 rule as
     * ShopCartGoods.getUIAmount.
     */
    public ArrayList<SelectGoods> getSelectGoods() {
        if (Cart_goods == null || Cart_goods.isEmpty()) {
            return null;
        }

        ArrayList<SelectGoods> selectGoodsArrayList = new ArrayList<>();
        for (ShopCartGoods goods : Cart_goods) {
            if (isOffShelvesGoods(goods)) {
                continue;
            }
            if (goods.isSelected()) {
                SelectGoods selectGoods = new SelectGoods();
                selectGoods.Amount = goods.UIAmount == -1 ? goods.Amount : goods.UIAmount;
                selectGoods.Goods_id = goods.Goods_id;
                selectGoodsArrayList.add(selectGoods);
            }
        }
        return selectGoodsArrayList;
    }

    /**
     * Reads 0 until a setUpUIData call gets past its empty-cart check.
     */
    public int getValidGoodsAmount() {
        return totalGoodsCount;
    }

    /**
     * Takes the mixed list from setUpUIData and ignores the header and divider entries; each
     * good's UI amount and selection fall back to its server values.
     */
    public void resetGoodsAmount(List<Object> hasServerData) {
        if (hasServerData == null || hasServerData.isEmpty()) {
            return;
        }

        for (Object data : hasServerData) {
            if (data instanceof ShopCartGoods) {
                ((ShopCartGoods) data).reset();
            }
        }
    }


    /**
     * Unlike getSelectGoods, this includes every good, off-shelf ones too, and passes UISelected
     * on unchanged.
     */
    public ArrayList<ShopCartGoodsStatus> getShopCartGoodsStatus() {
        if (Cart_goods == null || Cart_goods.isEmpty()) {
            return null;
        }

        ArrayList<ShopCartGoodsStatus> shopCartGoodsStatusList = new ArrayList<>();

        ShopCartGoodsStatus shopCartGoodsStatus;
        for (ShopCartGoods shopCartGoods : Cart_goods) {
            shopCartGoodsStatus = new ShopCartGoodsStatus();
            shopCartGoodsStatus.Amount = shopCartGoods.UIAmount == -1 ? shopCartGoods.Amount : shopCartGoods.UIAmount;
            shopCartGoodsStatus.Selected = shopCartGoods.UISelected;
            shopCartGoodsStatus.Goods_id = shopCartGoods.Goods_id;
            shopCartGoodsStatusList.add(shopCartGoodsStatus);
        }
        return shopCartGoodsStatusList;
    }

    /**
     * Builds the list in one pass and returns null for an empty cart; in that case the group maps
     * stay unset, so the group methods must not be called.
     */
    public ArrayList<Object> setUpUIData() {
        convertCampaignCommentMap();

        if (Cart_goods == null || Cart_goods.isEmpty()) {
            return null;
        }

        groupGoods = new LinkedHashMap<>();
        groupHashMap = new HashMap<>();

        ArrayList<Object> data = new ArrayList<>();
        int goodsLen = Cart_goods.size();
        ShopCartGoods shopCartGoods;
        String country;
        ArrayList<ShopCartGoods> curGroupGoods;
        ShopCartCountryGroup groupCountry = null;
        boolean cutOffContrast = true;
        totalGoodsCount = 0;
        for (int index = 0; index < goodsLen; index++) {
            shopCartGoods = Cart_goods.get(index);
            shopCartGoods.setUIAmount(shopCartGoods.UIAmount);
            // Normalises selection, so only a server Selected of "X" counts as selected.
            shopCartGoods.setUISelected("X".equals(shopCartGoods.Selected));

            country = shopCartGoods.Post_country;
            // A country already seen gets a divider before its next good instead of a new header.
            if (groupGoods.containsKey(country)) {
                curGroupGoods = groupGoods.get(country);
                RecyclerViewType recyclerViewType = createDivider();
                data.add(recyclerViewType);
            } else {
                // A new group starts here, and a trailing divider is removed so that a header
                // never directly follows one.
                int dataLen = data.size();
                if (dataLen > 0) {
                    if (data.get(dataLen - 1) instanceof RecyclerViewType) {
                        data.remove(data.size() - 1);
                    }
                }

                // cutOffContrast is still true when the group just closed had no on-shelf goods,
                // so that group's header is marked as having none. For example, country A with
                // only zero-stock goods followed by country B gives A's header hasValidGoods false
                // when B starts.
                if (groupCountry != null && cutOffContrast) {
                    groupCountry.hasValidGoods = false;
                }

                groupCountry = fillGroupInfo(shopCartGoods);
                groupHashMap.put(country, groupCountry);

                data.add(groupCountry);

                curGroupGoods = new ArrayList<>();
                groupGoods.put(country, curGroupGoods);
                cutOffContrast = true;
            }
            data.add(shopCartGoods);
            curGroupGoods.add(shopCartGoods);
            // For example, on-shelf amounts of 2 and 3 plus an off-shelf line of 5 give a
            // totalGoodsCount of 5.
            if (!isOffShelvesGoods(shopCartGoods)) {
                totalGoodsCount += shopCartGoods.Amount;
                cutOffContrast = false;
            }
        }

        return data;
    }

    private RecyclerViewType createDivider() {
        // 2 = divider view type
        RecyclerViewType recyclerViewType = new RecyclerViewType(2);

        DividerAttr dividerAttr = new DividerAttr();
        // The height is 2 density-independent pixels converted to pixels, so a density of 3.0
        // gives 6.
        dividerAttr.height = (int) (CCXUtil.getDensity(CCXApplication.getInstance()) * 2);
        dividerAttr.color = CCXApplication.getInstance().getResources().getColor(R.color.black);
        dividerAttr.customImageResId = R.drawable.v2_splitline;
        recyclerViewType.setDividerAttr(dividerAttr);
        return recyclerViewType;
    }

    /**
     * Country and flag come from the group's first good; campaign text, id and status are added
     * only when a comment exists for that country.
     */
    private ShopCartCountryGroup fillGroupInfo(ShopCartGoods shopCartGoods) {
        ShopCartCountryGroup cartCountryGroup = new ShopCartCountryGroup();
        cartCountryGroup.setCountry(shopCartGoods.Post_country);
        cartCountryGroup.countryFlag = shopCartGoods.Country_img;

        String country = shopCartGoods.Post_country;
        if (campaignCommentHashMap != null && campaignCommentHashMap.containsKey(country)) {
            CampaignComment campaignComment = campaignCommentHashMap.get(country);
            cartCountryGroup.couponTitle = campaignComment.Campaign_comment;
            cartCountryGroup.Campaign_id = campaignComment.Campaign_id;
            cartCountryGroup.Campaign_status = campaignComment.Campaign_status;
        }
        return cartCountryGroup;
    }

    /**
     * Sets only the header flags: each header is checked when isCheckAll is true and its group has
     * an on-shelf good.
     */
    public void letGroupChecked(boolean isCheckAll) {
        for (String country : groupHashMap.keySet()) {
            groupHashMap.get(country).isSelect = isCheckAll && hasValidGoods(country);
        }
    }

    /**
     * country must be a key built by setUpUIData. Off-shelf goods keep their selection, and the
     * headers are not updated here.
     */
    public void selectAllGoodsInOneGroup(String country, boolean isSelect) {
        ArrayList<ShopCartGoods> curGroupGoods = groupGoods.get(country);
        for (ShopCartGoods curGoods : curGroupGoods) {
            if (isOffShelvesGoods(curGoods)) {
                continue;
            }
            curGoods.setUISelected(isSelect);
        }
    }

    /**
     * Changes only the header flag and leaves the goods' selection untouched.
     */
    public void checkedGroup(String country, boolean isSelect) {
        groupHashMap.get(country).isSelect = isSelect;
    }


    /**
     * Returns true as soon as one on-shelf good is found, and false for a group made up only of
     * off-shelf goods.
     */
    public boolean hasValidGoods(String country) {
        boolean hasValidGoods = false;
        ArrayList<ShopCartGoods> list = groupGoods.get(country);
        for (ShopCartGoods curGoods : list) {
            if (isOffShelvesGoods(curGoods)) {
                continue;
            } else {
                hasValidGoods = true;
                break;
            }
        }
        return hasValidGoods;
    }

    public boolean isEmpty() {
        return Cart_goods == null || Cart_goods.isEmpty();
    }

    /**
     * Returns true only if at least one on-shelf good exists and every on-shelf good is selected.
     * For example, [off-shelf, selected] gives true, [selected, unselected] gives false, and a
     * cart of only off-shelf goods gives false.
     */
    public boolean isCheckedAll() {
        if (Cart_goods != null && !Cart_goods.isEmpty()) {
            boolean isCheckedAll = false;
            for (ShopCartGoods goods : Cart_goods) {
                if (isOffShelvesGoods(goods)) {
                    continue;
                } else if (!goods.isSelected()) {
                    isCheckedAll = false;
                    break;
                }
                isCheckedAll = true;
            }
            return isCheckedAll;
        }
        return false;
    }

    /**
     * Clears every good, off-shelf ones included; header flags are left for the caller to
     * recompute, for example with toggleGroupChecked.
     */
    public void unCheckedAll() {
        if (Cart_goods == null || Cart_goods.isEmpty()) {
            return;
        }
        for (ShopCartGoods goods : Cart_goods) {
            goods.setUISelected(false);
        }
    }

    /**
     * Selects every good including off-shelf ones, though getSelectGoods still leaves those out.
     */
    public void checkedAll() {
        if (Cart_goods == null || Cart_goods.isEmpty()) {
            return;
        }
        for (ShopCartGoods goods : Cart_goods) {
            goods.setUISelected(true);
        }

    }

    /**
     * Recomputes the header of the good's country from the current selection of that country's
     * goods.
     */
    public void toggleSelectGroup(ShopCartGoods shopCartGoods) {
        String country = shopCartGoods.Post_country;

        checkedGroup(country, groupIsSelectAll(country));
    }

    /**
     * Does what toggleSelectGroup does, for every header at once.
     */
    public void toggleGroupChecked() {
        for (String country : groupHashMap.keySet()) {
            groupHashMap.get(country).isSelect = groupIsSelectAll(country);
        }
    }

    /**
     * Applies the same rule as isCheckedAll, limited to one country's goods.
     */
    public boolean groupIsSelectAll(String country) {
        ArrayList<ShopCartGoods> list = groupGoods.get(country);
        boolean isSelectedAll = false;
        for (ShopCartGoods curGoods : list) {
            if (isOffShelvesGoods(curGoods)) {
                continue;
            }
            if (!curGoods.isSelected()) {
                isSelectedAll = false;
                break;
            }
            isSelectedAll = true;
        }
        return isSelectedAll;
    }

    /**
     * All the selection, count and request methods here share this one test, so changing it
     * changes all of them.
     */
    public boolean isOffShelvesGoods(ShopCartGoods shopCartGoods) {
        //无库存或 Status 为空时视为下架
        return shopCartGoods.Stock == 0 || TextUtils.isEmpty(shopCartGoods.Status);
    }

    /**
     * Off-shelf goods cannot be toggled; for any other good it flips the selection and refreshes
     * the good's group header.
     */
    public void checkOneGoods(ShopCartGoods shopCartGoods) {
        if (!isOffShelvesGoods(shopCartGoods)) {
            shopCartGoods.setUISelected(!shopCartGoods.isSelected());
            toggleSelectGroup(shopCartGoods);
        }

    }
}
