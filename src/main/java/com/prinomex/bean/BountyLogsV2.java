/*
 * Paged wallet log reply that turns a log list into RecyclerView rows. Rows can be an empty-state
 * hint, an optional total summary, dividers and entries. getLastData and hasNextPage read only
 * Bounty_log, and they are used to page through it.
 */
package com.prinomex.bean;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.R;
import com.prinomex.ui.WalletChildPageActivity;
import com.prinomex.util.CCXUtil;

import java.util.ArrayList;
import java.util.List;

public class BountyLogsV2 {

    public String Empty_desc;
    public String Total_amount;
    public ArrayList<BountyLogV2> Bounty_log;
    public ArrayList<BountyLogV2> Recharge_log;

    /**
     * Builds rows from dataList, not from the instance lists, so the caller picks Bounty_log or
     * Recharge_log. For example, with three entries, type TYPE_INCOME, Total_amount "5" and
     * needDivider false, the result is: summary, entry, divider, entry, divider, entry.
     */
    public List<Object> getUiData(Context context, ArrayList<BountyLogV2> dataList, int type, boolean needDivider) {
        List<Object> uiList = new ArrayList<>();
        // The empty-state hint is added only when Empty_desc is set and there is no data.
        // Otherwise an empty list is returned.
        if (!TextUtils.isEmpty(Empty_desc) && (dataList == null || dataList.isEmpty())) {
            uiList.add(new EmptyBean(Empty_desc));
        }

        if (dataList != null && !dataList.isEmpty()) {
            // A summary line is added only when needDivider is false and Total_amount is
            // non-empty. The type picks the wording, and a type matching none of the five
            // constants gets no summary.
            if (!TextUtils.isEmpty(Total_amount) && type == WalletChildPageActivity.TYPE_INCOME && !needDivider) {
                uiList.add(new EmptyBean("原创长文收到赞赏总金额：" + Total_amount + " 元"));
            } else if (!TextUtils.isEmpty(Total_amount) && type == WalletChildPageActivity.TYPE_GROUP_REWARD && !needDivider) {
                uiList.add(new EmptyBean("共获得小组奖励金：" + Total_amount + " 元"));
            } else if (!TextUtils.isEmpty(Total_amount) && type == WalletChildPageActivity.TYPE_OTHER_REWARD && !needDivider) {
                uiList.add(new EmptyBean("共获得其他奖励金：" + Total_amount + " 元"));
            } else if (!TextUtils.isEmpty(Total_amount) && type == WalletChildPageActivity.TYPE_EXPENSE && !needDivider) {
                uiList.add(new EmptyBean("您的总赞赏金额：" + Total_amount + " 元"));
            } else if (!TextUtils.isEmpty(Total_amount) && type == WalletChildPageActivity.TYPE_RECHARGE && !needDivider) {
                uiList.add(new EmptyBean("您总共充值了：" + Total_amount + " 元心币"));
            }

            // With needDivider set, a leading divider takes the place of the summary line.
            if (needDivider) {
                uiList.add(getDivider(context));
            }

            // current counts entries so that no divider follows the last one.
            int current = 0;
            int size = dataList.size();
            for (BountyLogV2 data : dataList) {
                current++;
                // Tags each entry with the page type so that the row knows which wallet page it
                // belongs to. This changes the caller's objects.
                data.type = type;

                uiList.add(data);
                if (current != size) {
                    uiList.add(getDivider(context));
                }
            }

        }
        return uiList;
    }

    /**
     * Returns the last entry of Bounty_log, or null when it is null or empty.
     */
    public BountyLogV2 getLastData() {
        if (Bounty_log == null || Bounty_log.isEmpty()) {
            return null;
        }
        return Bounty_log.get(Bounty_log.size() - 1);
    }

    /**
     * A page is assumed full when its size is a non-zero multiple of 10. For example, 20 entries
     * give true and 15 give false. Exactly 10 remaining items will report one more page, which
     * then comes back empty.
     */
    public boolean hasNextPage() {
        int pageItemCount = 10;
        return !(Bounty_log == null || Bounty_log.isEmpty()) && Bounty_log.size() % pageItemCount == 0;
    }

    private RecyclerViewType getDivider(Context context) {
        RecyclerViewType dividerType = new RecyclerViewType(2);
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;
        dividerAttr.height = (int) (CCXUtil.getDensity(context) * 5);
        dividerType.setDividerAttr(dividerAttr);
        return dividerType;
    }
}
