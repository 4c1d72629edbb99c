/*
 * Builds the header card of a guard popularity page from a GuardResponse whose type is 0. bindData
 * fills the daily and weekly popularity and the notice. It arranges the action label and the rank
 * text depending on whether the viewed user is the current user. applyBackground then either uses
 * bundled images and a fixed colour or loads server images through Glide and parses colours from
 * hex strings in the response. The holder takes its context from its own item view rather than
 * keeping the activity.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinomex.R;
import com.prinomex.bean.GuardResponse;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class GuardMeTotalAdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    public GuardMeTotalAdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_guard_me_total, parent, false);
        return new ViewHolder(view, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        boolean result = false;
        Object item = items.get(position);
        if (item instanceof GuardResponse) {
            // Only type 0 responses are claimed; others are left to other delegates in the
            // manager.
            if (((GuardResponse) item).type == 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Object item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindData((GuardResponse) item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private void bindViews(View convertView) {
            today = (TextView) convertView.findViewById(R.id.today);
            week = (TextView) convertView.findViewById(R.id.week);
            des = (TextView) convertView.findViewById(R.id.des);
            market = (TextView) convertView.findViewById(R.id.market);
            myRank = (TextView) convertView.findViewById(R.id.my_rank);
            rank = (TextView) convertView.findViewById(R.id.rank);
            dayIcon = (ImageView) convertView.findViewById(R.id.icon_day_p);
            weekIcon = (ImageView) convertView.findViewById(R.id.icon_week_p);
            head = convertView.findViewById(R.id.head);
        }

        private TextView today;
        private TextView week;
        private TextView des;
        private TextView market;
        private TextView myRank;
        private TextView rank;
        private ImageView dayIcon;
        private ImageView weekIcon;
        private View head;

        /**
         * The activity is not kept; applyBackground gets a context from itemView when it needs
         * one.
         */
        private ViewHolder(View convertView, Activity activity) {
            super(convertView);
            bindViews(convertView);
        }

        private void bindData(GuardResponse item) {
            // Both counts are turned into strings first and then formatted by CCXUtil for display.
            today.setText(CCXUtil.getGuardAmountFormat(String.valueOf(item.Day_popularity)));
            week.setText(CCXUtil.getGuardAmountFormat(String.valueOf(item.Week_popularity)));
            String rankDesc = item.Popularity_rank_desc;
            // True when the page's target is the signed-in user, which decides the label and where
            // the rank text goes.
            boolean isMe = item.targetUserId == UserUtil.getCurrentUserID();
            if (isMe) {
                market.setVisibility(View.VISIBLE);
                market.setText("查看我守护的");
                // On one's own page the rank text goes into myRank, shown only if non-empty.
                if (!TextUtils.isEmpty(rankDesc)) {
                    myRank.setText(rankDesc);
                    myRank.setVisibility(View.VISIBLE);
                } else {
                    myRank.setVisibility(View.GONE);
                }
            } else {
                market.setText("赠送礼物");
                myRank.setVisibility(View.GONE);
                // On another user's page the action label appears only when More_item is
                // non-empty.
                boolean hasMore = !TextUtils.isEmpty(item.More_item);
                market.setVisibility(hasMore ? View.VISIBLE : View.GONE);
                boolean hasRank = !TextUtils.isEmpty(rankDesc);
                // With both a rank and a More_item the rank sits in myRank; with only a rank it
                // moves to the separate rank view; with no rank, rank is left as it was.
                if (hasRank && hasMore) {
                    myRank.setText(rankDesc);
                    myRank.setVisibility(View.VISIBLE);
                } else if (hasRank) {
                    myRank.setVisibility(View.GONE);
                    rank.setVisibility(View.VISIBLE);
                    rank.setText(rankDesc);
                }
            }
            String d = item.Notice;
            // An empty or null Notice hides the description instead of showing an empty line.
            if (TextUtils.isEmpty(d)) {
                des.setVisibility(View.GONE);
            } else {
                des.setVisibility(View.VISIBLE);
                des.setText(d);
            }
            applyBackground(item);
        }

        private void applyBackground(GuardResponse item) {
            String backgroundUrl = item.Background_img;
            // With no background URL the bundled header, day and week images and one fixed text
            // colour are used; text shadows are not touched in this branch.
            if (TextUtils.isEmpty(backgroundUrl)) {
                head.setBackgroundResource(R.drawable.bg_popularity_head_bg);
                dayIcon.setImageResource(R.drawable.icon_text_day_p);
                weekIcon.setImageResource(R.drawable.icon_text_week_p);
                int colorResult = Color.parseColor("#eb4723");
                today.setTextColor(colorResult);
                week.setTextColor(colorResult);
            } else {
                try {
                    Context context = itemView.getContext();
                    // The background is a View background rather than an ImageView, so Glide loads
                    // into a SimpleTarget whose callback sets the drawable once loading completes.
                    Glide.with(context).
                            load(backgroundUrl).
                            into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    head.setBackgroundDrawable(resource);
                                }
                            });
                    Glide.with(context).
                            load(item.Today_img).
                            into(dayIcon);

                    Glide.with(context).
                            load(item.Seven_img).
                            into(weekIcon);

                    // Popularity_color holds hex digits without '#', e.g. "FF8800" is parsed as
                    // "#FF8800"; a malformed value throws, and the catch then skips the colour and
                    // shadow steps after the image loads have already started.
                    int colorResult = Color.parseColor("#" + item.Popularity_color);
                    today.setTextColor(colorResult);
                    week.setTextColor(colorResult);

                    String outLineColor = item.Outline_color;
                    // With no outline colour, the shadow is given colour 0, which is fully
                    // transparent, so any glow from a previously bound response is cleared.
                    if (TextUtils.isEmpty(outLineColor)) {
                        today.setShadowLayer(20, 0, 0, 0);
                        week.setShadowLayer(20, 0, 0, 0);
                    } else {
                        int outLineColorResult = Color.parseColor("#" + outLineColor);
                        today.setShadowLayer(20, 0, 0, outLineColorResult);
                        week.setShadowLayer(20, 0, 0, outLineColorResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
