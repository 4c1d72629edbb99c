/*
 * Shows an OrderGoodsHead row with the name, a button for more logistics info and the latest
 * logistics line. Status "SWFH" hides both the button and the logistics line, whatever the other
 * fields hold.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.OrderGoodsHead;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class OrderGoodsHeadDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater layoutInflater;

    public OrderGoodsHeadDelegate(Activity activity) {
        layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_order_detail_goods_head, parent, false);
        return new OrderGoodsHeadHolder(view);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof OrderGoodsHead;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        OrderGoodsHeadHolder goodsHeadHolder = (OrderGoodsHeadHolder) holder;
        OrderGoodsHead goodsHead = (OrderGoodsHead) items.get(position);
        goodsHeadHolder.update(goodsHead);
    }

    static class OrderGoodsHeadHolder extends RecyclerView.ViewHolder {
        private Button moreLogisticsButton;
        private TextView headNameView;
        private View lastLogisticsLayout;
        private TextView lastLogisticsView;

        public OrderGoodsHeadHolder(View itemView) {
            super(itemView);
            moreLogisticsButton = itemView.findViewById(R.id.moreLogistics);
            headNameView = itemView.findViewById(R.id.headName);
            lastLogisticsLayout = itemView.findViewById(R.id.lastLogisticsInfoLayout);
            lastLogisticsView = itemView.findViewById(R.id.lastLogisticsInfo);
        }

        private void update(OrderGoodsHead goodsHead) {
            // The more-logistics button shows, and carries the head as its tag, only when the
            // status is not "SWFH" and a Ship_code is present.
            if ("SWFH".equals(goodsHead.Status) || TextUtils.isEmpty(goodsHead.Ship_code)) {
                moreLogisticsButton.setVisibility(View.GONE);
            } else {
                moreLogisticsButton.setTag(goodsHead);
                moreLogisticsButton.setVisibility(View.VISIBLE);
            }

            headNameView.setText(goodsHead.Lg_name);
            String sLastLogisticalInfo = goodsHead.getLastLogisticalInfo();
            // The logistics line is hidden for "SWFH". With a non-empty latest entry, that entry
            // is shown. Otherwise notShowDes decides between hiding the line and showing fixed
            // Chinese placeholder text.
            if ("SWFH".equals(goodsHead.Status)) {
                lastLogisticsLayout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(sLastLogisticalInfo)) {
                lastLogisticsLayout.setVisibility(View.VISIBLE);
                lastLogisticsView.setText(sLastLogisticalInfo);
            } else {
                if (goodsHead.notShowDes) {
                    lastLogisticsLayout.setVisibility(View.GONE);
                } else {
                    lastLogisticsLayout.setVisibility(View.VISIBLE);
                    lastLogisticsView.setText("尚无详细快递信息");
                }
            }
        }
    }
}
