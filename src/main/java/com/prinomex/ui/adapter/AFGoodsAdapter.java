/*
 * Shows the goods of one order as rows the user can select, and turns the selected ones into
 * request items. Goods arrive through appendGoods into one growing list. toggleSelected adds a
 * bean to selectedGoods or removes it, then redraws, and getView reads that same list to draw each
 * row's checkbox and label. bindStatus decides for each row whether the button area or a status
 * text shows. buildGoodsList copies only the amount and goods id of each selected bean, in the
 * order they were picked.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.CreateAFRequest;
import com.prinomex.bean.OrderDetailGoodsListBean;

import java.util.ArrayList;
import java.util.List;

public class AFGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stays null until the first non-null appendGoods call, so getCount reports 0 until then.
     */
    private List<OrderDetailGoodsListBean> goods;
    /**
     * contains and remove test membership here, so it follows the bean's equals. Through
     * toggleSelected a bean is held at most once.
     */
    public List<OrderDetailGoodsListBean> selectedGoods;

    public AFGoodsAdapter(Context context) {
        this.context = context;
        selectedGoods = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return null == goods ? 0 : goods.size();
    }

    @Override
    public OrderDetailGoodsListBean getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View cacheR, ViewGroup vg) {
        GoodsHolder holder = null;
        // Recycled rows carry their holder in the tag, so every view below must be rewritten on
        // each bind. Otherwise a row would keep the previous bean's state.
        if (null == cacheR) {
            cacheR = LayoutInflater.from(context).inflate(R.layout.item_af_order_goods, null);
            holder = findViews(cacheR);
            cacheR.setTag(holder);
        } else {
            holder = (GoodsHolder) cacheR.getTag();
        }
        OrderDetailGoodsListBean bean = getItem(pos);

        bindStatus(bean, holder);

        holder.desText.setText(bean.Name);
        // Example: after toggleSelected(A), A's row shows the checked drawable and the selected
        // label, and every other row shows the empty ones.
        boolean check = selectedGoods.contains(bean);
        holder.checkIcon.setImageResource(check ? R.drawable.v2_btn_checkbox_checked : R.drawable.v2_btn_checkbox_empty);
        holder.checkedText.setText(check ? "已选" : "点击选择");
        Glide.with(context).load(bean.Img).into(holder.goodsImage);
        return cacheR;
    }

    private GoodsHolder findViews(View vg) {
        GoodsHolder holder = new GoodsHolder();
        holder.checkIcon = (ImageView) vg.findViewById(R.id.check);
        holder.goodsImage = (ImageView) vg.findViewById(R.id.goods_url);
        holder.desText = (TextView) vg.findViewById(R.id.des);
        holder.statusText = (TextView) vg.findViewById(R.id.statusDes);
        holder.btnLayout = (LinearLayout) vg.findViewById(R.id.btn);
        holder.checkedText = (TextView) vg.findViewById(R.id.checkedText);
        return holder;
    }

    private void bindStatus(OrderDetailGoodsListBean item, GoodsHolder holder) {
        String status = item.Status;
        String statusDes = item.Status_desc;

        // Re-tagged with the current bean on every bind, so a recycled row's button area never
        // refers to the bean it showed before.
        holder.btnLayout.setTag(item);

        // Status "D" shows the button area and hides the text. Any other status shows Status_desc
        // when it is non-empty, and hides both views otherwise. Each branch sets both visibilities
        // because recycled rows keep their old ones.
        if (!TextUtils.isEmpty(status) && "D".equals(status)) {
            holder.statusText.setVisibility(View.GONE);
            holder.btnLayout.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(statusDes)) {
                holder.btnLayout.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(statusDes);
            } else {
                holder.statusText.setVisibility(View.GONE);
                holder.btnLayout.setVisibility(View.GONE);
            }
        }
    }

    static class GoodsHolder {
        private ImageView checkIcon;
        private ImageView goodsImage;
        private TextView desText;
        private TextView statusText;
        private LinearLayout btnLayout;
        private TextView checkedText;
    }

    public void toggleSelected(OrderDetailGoodsListBean goods) {
        if (isSelected(goods)) {
            selectedGoods.remove(goods);
        } else {
            selectedGoods.add(goods);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and no redraw happens. The first list becomes the backing list
     * itself, so later batches are added into that caller-supplied object.
     */
    public void appendGoods(List<OrderDetailGoodsListBean> goodsList) {
        if (goodsList == null)
            return;
        if (goods == null) {
            this.goods = goodsList;
        } else {
            this.goods.addAll(goodsList);
        }
        notifyDataSetChanged();
    }

    public boolean isSelected(OrderDetailGoodsListBean goods) {
        return selectedGoods.contains(goods);
    }

    /**
     * Returns null rather than an empty list when nothing is selected. Example: selecting A and
     * then B yields two items, with A's amount and id first.
     */
    public List<CreateAFRequest.GoodsListBean> buildGoodsList() {
        if (selectedGoods == null || selectedGoods.isEmpty())
            return null;

        List<CreateAFRequest.GoodsListBean> list = new ArrayList<>();
        for (OrderDetailGoodsListBean bean : selectedGoods) {
            CreateAFRequest.GoodsListBean goodsBean = new CreateAFRequest.GoodsListBean();
            list.add(goodsBean);
            goodsBean.Amount = bean.Amount;
            goodsBean.Goods_id = bean.Goods_id;
        }
        return list;
    }
}
