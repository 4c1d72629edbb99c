/*
 * Lists the users who guard someone, one row per Guard, in a delegate-based RecyclerView. The
 * delegate claims every Guard and hands it to the holder's bindData along with its adapter
 * position. bindData shows level and gender only for guards with positive experience and fills the
 * contribution, avatar, name and day counts. It colours the name and tag strip by the guard's own
 * index, and picks the permission button background from the privilege type. The holder keeps only
 * the activity as a context.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.Guard;
import com.prinomex.manager.LevelManager_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class GuardMeListAdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    public GuardMeListAdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_guard_me_list, parent, false);
        return new ViewHolder(view, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        // Claims each Guard regardless of its fields.
        return item instanceof Guard;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Object item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The adapter position is passed along, but rank colouring inside reads guard.index rather
        // than this value.
        viewHolder.bindData((Guard) item, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Runs once from the constructor so binds reuse the found views; article_bg is looked up
         * into a local only.
         */
        private void bindViews(View convertView) {
            userFace = (ImageView) convertView.findViewById(R.id.userface);
            userName = (TextView) convertView.findViewById(R.id.usname);
            levelIcon = (ImageView) convertView.findViewById(R.id.level_icon);
            heart = (TextView) convertView.findViewById(R.id.heart);
            totalDes = (TextView) convertView.findViewById(R.id.total_des);
            gender = (ImageView) convertView.findViewById(R.id.gender);
            ImageView articleBg = (ImageView) convertView.findViewById(R.id.article_bg);
            heartIcon = (ViewGroup) convertView.findViewById(R.id.heart_icon);
            tagView = convertView.findViewById(R.id.tag);
            permission = (Button) convertView.findViewById(R.id.permission);
        }

        private Context context;
        private ImageView userFace;
        private TextView userName;
        private ImageView levelIcon;
        private TextView heart;
        private TextView totalDes;
        private ImageView gender;
        private ViewGroup heartIcon;
        private View tagView;
        private Button permission;

        private ViewHolder(View convertView, Activity activity) {
            super(convertView);
            this.context = activity;
            bindViews(convertView);
        }

        /**
         * Unlike the ban delegates this bind has no try/catch, so any exception here reaches the
         * RecyclerView.
         */
        private void bindData(Guard guard, int position) {
            itemView.setTag(guard);
            // Experience of zero or below counts as no level: the placeholder badge is shown and
            // gender is hidden, whatever Guard_gender holds.
            boolean hasLevel = guard.Guard_exp > 0;
            if (hasLevel) {
                levelIcon.setImageResource(LevelManager_.getInstance_(context).getTitle(guard.Guard_exp));
                String gen = guard.Guard_gender;
                // "1" and "0" pick the two gender icons; any other value, null included since
                // equals is called on the literal, hides the icon.
                if ("1".equals(gen)) {
                    gender.setVisibility(View.VISIBLE);
                    gender.setImageResource(R.drawable.male);
                } else if ("0".equals(gen)) {
                    gender.setVisibility(View.VISIBLE);
                    gender.setImageResource(R.drawable.female);
                } else {
                    gender.setVisibility(View.GONE);
                }
            } else {
                levelIcon.setImageResource(R.drawable.icon_guard_level_place_holder);
                gender.setVisibility(View.GONE);
            }
            // Needs heart_icon to have at least two children; the first is always shown and the
            // second always hidden on each bind.
            heartIcon.getChildAt(0).setVisibility(View.VISIBLE);
            heartIcon.getChildAt(1).setVisibility(View.GONE);
            // The button carries the guard so its click handling can find the row's record.
            permission.setTag(guard);
            // Contribution is turned into a string before CCXUtil formats it for display.
            heart.setText(CCXUtil.getGuardAmountFormat(String.valueOf(guard.Contribution)));
            UserUtil.updateUserIcon(guard.Guard_favicon, guard.Guard_icon, userFace, 1);
            userName.setText(guard.Guard_name);
            totalDes.setText("连续" + guard.Guard_consecutive + "天 共守护" + guard.Guard_total_days + "天");
            // Index 0 gets one fixed colour and every other index gets a second one, e.g. index 0
            // uses #eb4723 and index 3 uses #FAAA1A.
            applyRankColor(guard.index);
            // Only privilege type "C" gets the red selector; any other value, null included, falls
            // to violet.
            if ("C".equals(guard.Privilege_type)) {
                permission.setBackgroundResource(R.drawable.v2_btn_red_selector);
            } else {
                permission.setBackgroundResource(R.drawable.btn_violet_selector);
            }
        }

        /**
         * The chosen colour is applied to both the name text and the tag strip, so the two always
         * match.
         */
        private void applyRankColor(int position) {
            int color;
            if (position == 0) {
                color = Color.parseColor("#eb4723");
                userName.setTextColor(color);
            } else {
                color = Color.parseColor("#FAAA1A");
                userName.setTextColor(color);
            }
            tagView.setBackgroundColor(color);
        }
    }
}
