/*
 * Shows one row per Watch in a mixed List<Object>. Each row has a circular face, the name, a rank
 * line, a formatted contribution amount and day counts. The name, rank and tag are colored by
 * rank: Site 1 gets one color and every other value gets another. The Watch is stored as a tag on
 * both the row and the permission button, so click handlers can read the item.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.Watch;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class MyGuardListAdapterDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;

    public MyGuardListAdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Chooses this delegate by item class alone; the cast in onBindViewHolder depends on it.
        return items.get(position) instanceof Watch;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MyGuardListAdapterDelegate.ViewHolder(inflater.inflate(R.layout.item_my_guard_list, parent, false), activity);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Watch watch = (Watch) items.get(position);
        ((ViewHolder) holder).bind(watch);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The activity passed in, used for Glide requests and for the screen-width check.
         */
        private Context context;
        private ImageView userFaceView;
        private TextView nameView;
        private TextView rankView;
        private TextView totalLeftView;
        private TextView totalRightView;
        private View tagView;
        private View angelView;
        private Button permissionButton;


        private void bindViews(View itemView) {
            userFaceView = itemView.findViewById(R.id.userface);
            nameView = itemView.findViewById(R.id.usname);
            totalLeftView = itemView.findViewById(R.id.total_left);
            rankView = itemView.findViewById(R.id.rank);
            totalRightView = itemView.findViewById(R.id.total_right);
            ImageView goView = itemView.findViewById(R.id.article_bg);
            tagView = itemView.findViewById(R.id.tag);
            angelView = itemView.findViewById(R.id.angel);
            permissionButton = (Button) itemView.findViewById(R.id.permission);
        }

        private ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.context = activity;
            bindViews(itemView);
        }

        private void bind(Watch watch) {
            itemView.setTag(watch);

            String favicon = watch.Favicon;
            // With no favicon URL, any pending Glide request is cleared before the built-in face
            // is set, so a late load cannot overwrite it.
            if (!TextUtils.isEmpty(favicon)) {
                // The placeholder and error image are the user's built-in face, so a recycled row
                // does not show its old face while loading or after a failure.
                int faceRes = UserUtil.getUserFaceRes(watch.Icon);
                // The URL is the favicon, then "?", then the settings value for the key
                // Favicon_suffix2, which is looked up again on each bind.
                Glide.with(context).load(favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                        .apply(new RequestOptions()
                                .transform(new GlideCircleTransform(context))
                                .dontAnimate()
                                .placeholder(faceRes).error(faceRes)).into(userFaceView);
            } else {
                Glide.with(context).clear(userFaceView);
                userFaceView.setImageResource(UserUtil.getUserFaceRes(watch.Icon));
            }
            this.permissionButton.setTag(watch);
            // Puts watch.Site into the fixed rank sentence.
            rankView.setText("您是Ta的" + watch.Site + "号天使");
            nameView.setText(watch.Name);
            // Contribution is passed as stored on the Watch and formatted by CCXUtil.
            totalLeftView.setText(CCXUtil.getGuardAmountFormat(watch.Contribution));
            // Joins the consecutive and total guard day counts into one line.
            String leftNumText = "连续" + watch.Guard_consecutive + "天 共守护" + watch.Guard_total_days + "天";
            totalRightView.setText(leftNumText);


            // Site 1 gets #eb4723 and any other value gets #FAAA1A. The color is set on every
            // bind, so recycled rows never keep the old color.
            int color = watch.Site == 1 ? Color.parseColor("#eb4723") : Color.parseColor("#FAAA1A");
            applyRankColor(color);
            // The angel view is hidden when CCXUtil.getScreenWidth reports 480 or less. This
            // branch only hides the view and never shows it.
            if (CCXUtil.getScreenWidth(context) <= 480) {
                angelView.setVisibility(View.GONE);
            }
        }

        /**
         * The name, rank text and tag background all share one color.
         */
        private void applyRankColor(int color) {
            nameView.setTextColor(color);
            rankView.setTextColor(color);
            tagView.setBackgroundColor(color);
        }
    }
}
