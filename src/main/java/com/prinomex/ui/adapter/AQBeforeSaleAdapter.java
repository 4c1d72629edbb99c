/*
 * Renders question-and-answer entries. Each row shows the asker's name, the date, a badge when
 * Purchase is non-empty, the decoded question and answer, and the pictures. The answer block is
 * hidden when the answer is empty. The picture layout depends on the count: one picture uses a
 * single large image, two or three fill a first row of three, and four or more use two rows of
 * three. Each visible picture view is tagged with its entry and index for click handling. update
 * swaps in a whole new list.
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
import com.prinomex.bean.AQBeforeSaleResult;
import com.prinomex.ui.custom.NewJustifyTextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AQBeforeSaleAdapter extends BaseAdapter {
    private Context context;
    private List<AQBeforeSaleResult.PsOrdersBean> items;

    public AQBeforeSaleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View cacheRoot, ViewGroup vg) {
        BeforeSaleHolder holder = null;
        if (null == cacheRoot) {
            cacheRoot = LayoutInflater.from(context).inflate(R.layout.item_goods_aq, vg, false);
            holder = new BeforeSaleHolder();
            holder.bindViews(cacheRoot);
            cacheRoot.setTag(holder);
        } else {
            holder = (BeforeSaleHolder) cacheRoot.getTag();
        }
        // Reads the list directly, so getView assumes update has supplied a non-null list covering
        // pos.
        AQBeforeSaleResult.PsOrdersBean bean = items.get(pos);

        bindHeader(bean, holder);

        bindAnswerVisibility(bean, holder);

        // Question and answer arrive URL-encoded; a null Question throws here, while a blank
        // answer is hidden.
        holder.questionText.setText(URLDecoder.decode(bean.Question));
        holder.answerText.setText(TextUtils.isEmpty(bean.Answer) ? "" : URLDecoder.decode(bean.Answer));

        bindPics(bean, holder);

        return cacheRoot;
    }

    public void update(List<AQBeforeSaleResult.PsOrdersBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    static class BeforeSaleHolder {
        private TextView nameText;
        private TextView timeText;
        private NewJustifyTextView questionText;
        private NewJustifyTextView answerText;
        private LinearLayout picsLayout;
        private ImageView oneImage;
        private LinearLayout group1Layout;
        private LinearLayout group2Layout;
        private View saleBadge;
        private View answerLayout;

        private void bindViews(View vg) {
            nameText = (TextView) vg.findViewById(R.id.usname);
            timeText = (TextView) vg.findViewById(R.id.time);
            questionText = (NewJustifyTextView) vg.findViewById(R.id.question);
            answerText = (NewJustifyTextView) vg.findViewById(R.id.answer);
            picsLayout = (LinearLayout) vg.findViewById(R.id.picsLayout);
            oneImage = (ImageView) vg.findViewById(R.id.oneImage);
            group1Layout = (LinearLayout) vg.findViewById(R.id.group1);
            group2Layout = (LinearLayout) vg.findViewById(R.id.group2);
            saleBadge = vg.findViewById(R.id.hasSale);
            answerLayout = vg.findViewById(R.id.answerLayout);
        }
    }

    /**
     * Fills one row of three ImageViews, so the group must have at least three children. Here i is
     * the offset of the row's first picture. Example with five pictures and i = 3: the children
     * get indices 3, 4 and 5. Two of them load and the last is set INVISIBLE, so it still holds
     * its space. Pictures beyond index 5 are never shown. The same picViews list is tagged on
     * every child and grows as later visible views load, so each ends up referring to all visible
     * views of the entry in index order.
     */
    private void loadPics(LinearLayout group, final int i, AQBeforeSaleResult.PsOrdersBean psOrdersBean, List<ImageView> picViews) {
        int availableListSize = psOrdersBean.Pics.size();
        for (int child = 0; child < 3; child++) {
            final ImageView imgV = (ImageView) group.getChildAt(child);
            final int index = child + i;
            imgV.setTag(R.id.tag_first, psOrdersBean);
            imgV.setTag(R.id.tag_second, index);
            imgV.setTag(R.id.tag_three, picViews);

            if (index < availableListSize) {
                imgV.setVisibility(View.VISIBLE);
                Glide.with(context).load(psOrdersBean.Pics.get(index)).into(imgV);
                picViews.add(imgV);
            } else {
                imgV.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindHeader(AQBeforeSaleResult.PsOrdersBean bean, BeforeSaleHolder holder) {
        holder.nameText.setText(bean.Name);
        // Keeps the first ten characters, the date part, so Timestamp must be non-null and at
        // least that long.
        holder.timeText.setText(bean.Timestamp.substring(0, 10));

        // Sets the badge both ways because recycled rows keep their old visibility.
        if (TextUtils.isEmpty(bean.Purchase)) {
            holder.saleBadge.setVisibility(View.GONE);
        } else {
            holder.saleBadge.setVisibility(View.VISIBLE);
        }
    }

    private void bindAnswerVisibility(AQBeforeSaleResult.PsOrdersBean bean, BeforeSaleHolder holder) {
        if (TextUtils.isEmpty(bean.Answer)) {
            holder.answerLayout.setVisibility(View.GONE);
        } else {
            holder.answerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: one picture shows oneImage alone; three fill group1; four show both rows, with only
     * index 3 visible in the second.
     */
    private void bindPics(AQBeforeSaleResult.PsOrdersBean bean, BeforeSaleHolder holder) {
        List<String> pics = bean.Pics;
        boolean hasPic = !(null == pics || pics.isEmpty());
        if (hasPic) {
            int picNum = pics.size();
            holder.picsLayout.setVisibility(View.VISIBLE);
            // A fresh list for each bind, so views from a previous binding of this recycled row do
            // not stay in it.
            List<ImageView> picViews = new ArrayList<>();
            if (picNum == 1) {
                holder.group1Layout.setVisibility(View.GONE);
                holder.group2Layout.setVisibility(View.GONE);
                holder.oneImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(pics.get(0)).into(holder.oneImage);

                // The single picture gets its entry and index 0 so that it can be handled like the
                // grid pictures.
                holder.oneImage.setTag(R.id.tag_first, bean);
                picViews.add(holder.oneImage);
                holder.oneImage.setTag(R.id.tag_second, 0);
                holder.oneImage.setTag(R.id.tag_three, items);
            } else if (picNum < 4) {
                holder.group1Layout.setVisibility(View.VISIBLE);
                holder.group2Layout.setVisibility(View.GONE);
                holder.oneImage.setVisibility(View.GONE);
                loadPics(holder.group1Layout, 0, bean, picViews);
            } else {
                holder.group2Layout.setVisibility(View.VISIBLE);
                holder.group1Layout.setVisibility(View.VISIBLE);
                holder.oneImage.setVisibility(View.GONE);
                loadPics(holder.group1Layout, 0, bean, picViews);
                loadPics(holder.group2Layout, 3, bean, picViews);
            }
        } else {
            holder.picsLayout.setVisibility(View.GONE);
        }
    }
}
