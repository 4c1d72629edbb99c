/*
 * Backs a question list with an ordered map of Problem entries keyed by string, plus a list copy
 * of its values for lookup by position. appendProblems places each new batch ahead of the rows
 * already loaded and records the batch's size and last key. The mark and close methods change the
 * first Problem with a matching order_id in place and then refresh the list. getView fills a row
 * holder, shows a status label only on the current user's own questions, highlights unclicked
 * titles from the newest batch, and shows an optional goods card on the second row.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.Problem;
import com.prinomex.bean.Problems;
import com.prinomex.ui.GoodsDetailActivity_;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InquirySquareAdapter extends BaseAdapter {
    private Context context;
    /**
     * Optional goods card for the row at position 1; a null value or an empty Goods_name hides it.
     */
    private Problems goodsInfo;

    public String getLastOrderKey() {
        return lastOrderKey;
    }

    /**
     * Copies the key set in insertion order, then stores the batch size and the final key; e.g.
     * keys [a, b, c] give clickedCount 3 and lastOrderKey "c". The map must not be empty, because
     * keys.get(-1) would throw; appendProblems checks for this before calling.
     */
    public void updateLastOrderKey(LinkedHashMap<String, Problem> problemMap) {
        List<String> keys = new ArrayList<String>(problemMap.keySet());
        clickedCount = keys.size();
        lastOrderKey = keys.get(keys.size() - 1);
    }

    private String lastOrderKey = "";

    /**
     * Holds the display order; getCount() reads its size, so it has to stay in step with problems.
     */
    private LinkedHashMap<String, Problem> problemMap = new LinkedHashMap<String, Problem>();

    /**
     * List copy of problemMap's values, rebuilt on each append so getItem(position) can index it;
     * it holds the same Problem objects as the map.
     */
    private List<Problem> problems = new ArrayList<Problem>();

    private long userId;

    private int normalColor;

    public void setGoodsInfo(final Problems goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * Number of rows at the top that came from the latest batch; titles in those rows use
     * unreadColor until itemIsClicked is set.
     */
    private int clickedCount;
    private int unreadColor;

    public InquirySquareAdapter(Context context) {
        this.context = context;
        // Read once here, so rows are compared against the user who was current when the adapter
        // was built.
        this.userId = UserUtil.getCurrentUserID();
        Resources res = this.context.getResources();
        this.normalColor = res.getColor(R.color.v2_color_1);
        this.unreadColor = res.getColor(R.color.v2_color_new_news);
    }

    // 新数据排在前面，已有的数据接在后面
    public void appendProblems(LinkedHashMap<String, Problem> problemMap) {
        if (problemMap != null && !problemMap.isEmpty()) {
            // Has to run before the merge below: after putAll the incoming map also holds the
            // older keys, and its last key would then belong to the old data.
            updateLastOrderKey(problemMap);
            // Older entries go after the new ones; when a key is in both maps, LinkedHashMap keeps
            // the new batch's position but the older Problem replaces the value.
            problemMap.putAll(this.problemMap);
            // The caller's map is kept rather than copied, so later changes the caller makes to it
            // reach this adapter.
            this.problemMap = problemMap;
            this.problems = new ArrayList<Problem>(this.problemMap.values());
        }
        this.notifyDataSetChanged();
    }

    public void clear() {
        lastOrderKey = "";
        this.problemMap.clear();
        this.problems.clear();
        this.notifyDataSetChanged();
    }

    public void markReplied(String orderId) {
        for (Problem problem : problems) {
            // Only the first row that has a new reply (unread "X") or status "n" changes, to
            // status "s" with unread cleared; rows in other states keep their values.
            if (problem.order_id.equals(orderId) &&
                    ("X".equals(problem.unread) || "n".equals(problem.status))) {
                problem.status = "s";
                problem.unread = "";
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets unread to "X" on the first matching row, a flag that statusText and statusColor check
     * before any status.
     */
    public void markUnread(String orderId) {
        for (Problem problem : problems) {
            if (problem.order_id.equals(orderId)) {
                problem.unread = "X";
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Status "c" with an empty need_assess makes statusText show 已关闭 instead of 待评价.
     */
    public void closeProblem(String orderId) {
        for (Problem problem : problems) {
            if (problem.order_id.equals(orderId)) {
                problem.status = "c";
                problem.need_assess = "";
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Problem getItem(int position) {
        return problems.get(position);
    }

    @Override
    public int getCount() {
        return problemMap == null ? 0 : problemMap.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Passing parent with attachToRoot false keeps the row's layout params; the holder stored
        // in the tag lets recycled rows skip the findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_question, parent,
                    false);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Problem problem = getItem(position);

        holder.title.setText(problem.title);
        // Gender "1" shows 男, and any other value shows 女.
        holder.sex.setText(problem.gender.equals("1") ? "男" : "女");
        holder.age.setText(String.valueOf(problem.age) + "岁");
        holder.section.setText(problem.clinic_name);
        holder.time.setText(problem.created_time);
        // Rows that are not the user's own hide the label, since a recycled row may still show one
        // from an earlier row.
        if (problem.ID == userId) {
            holder.status.setText(statusText(problem));
            holder.status.setTextColor(Color.parseColor(statusColor(problem)));
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }

        // With clickedCount 3, an unclicked row at position 2 uses unreadColor and the row at
        // position 3 uses normalColor.
        holder.title.setTextColor(position < clickedCount &&
                !problem.itemIsClicked ? unreadColor : normalColor);
        bindGoodsView(position, view);

        return view;
    }

    private void bindGoodsView(int position, View view) {
        View goodsView = view.findViewById(R.id.goodsContainer);
        // Every other row must hide the card explicitly, because a recycled row may still have it
        // visible.
        if (position != 1 || goodsInfo == null || TextUtils.isEmpty(goodsInfo.Goods_name)) {
            goodsView.setVisibility(View.GONE);
        } else {
            goodsView.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) goodsView.findViewById(R.id.goods_url);
            TextView name = (TextView) goodsView.findViewById(R.id.goodsTitle);
            TextView description = (TextView) goodsView.findViewById(R.id.goodsDes);
            Glide.with(context).load(goodsInfo.Goods_icon).into(imageView);
            name.setText(goodsInfo.Goods_name);
            description.setText(goodsInfo.Goods_desc);
            goodsView.setClickable(true);
            goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records an analytics event, then opens the goods detail screen with this
                    // goods id and name.
                    MobclickAgent.onEvent(context, "event_to_goods_detail_from_inquiry");
                    GoodsDetailActivity_.intentBuilder(context).goodsId(goodsInfo.Goods_id)
                            .goodsName(goodsInfo.Goods_name).start();
                }
            });
        }
    }

    private ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.status = (TextView) view.findViewById(R.id.status);
        holder.sex = (TextView) view.findViewById(R.id.sex);
        holder.age = (TextView) view.findViewById(R.id.age);
        holder.section = (TextView) view.findViewById(R.id.section);
        holder.time = (TextView) view.findViewById(R.id.time);

        return holder;
    }

    class ViewHolder {
        public TextView title; // 问题题目，title
        public TextView status;
        public TextView sex; // 性别
        public TextView age; // 年龄
        public TextView section; // 科室
        public TextView time; // 问题创建时间，created_time

    }

    /**
     * Fixed priority: unread "X" first, then a closed row split by need_assess, then the plain
     * status codes; an unknown status gives an empty label.
     */
    private String statusText(Problem problem) {
        String status = problem.status;
        if ("X".equals(problem.unread)) {
            return "新回复";
        } else if ("".equals(problem.need_assess) && "c".equals(status)) {
            return "已关闭";
        } else if ("X".equals(problem.need_assess) && "c".equals(status)) {
            return "待评价";
        } else if ("s".equals(status) || "v".equals(status)) {
            return "已回复";
        } else if ("p".equals(status)) {
            return "系统举报";
        } else if ("d".equals(status)) {
            return "已评价";
        } else if ("n".equals(status)) {
            return "新问题";
        } else if ("a".equals(status)) {
            return "已认领";
        }
        return "";
    }

    /**
     * Follows statusText branch for branch so each label gets its own colour; a change to the
     * order of one method needs the same change in the other.
     */
    private String statusColor(Problem problem) {
        String status = problem.status;
        if ("X".equals(problem.unread)) {
            return "#FE1D1C";
        } else if ("".equals(problem.need_assess) && "c".equals(status)) {
            return "#9C4940";
        } else if ("X".equals(problem.need_assess) && "c".equals(status)) {
            return "#FF6808";
        } else if ("s".equals(status) || "v".equals(status)) {
            return "#0DA921";
        } else if ("p".equals(status)) {
            return "#526A62";
        } else if ("d".equals(status)) {
            return "#5191FD";
        } else if ("n".equals(status)) {
            return "#0080FF";
        } else if ("a".equals(status)) {
            return "#165F98";
        }
        return "#9b9997";
    }
}
