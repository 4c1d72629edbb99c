/*
 * Renders Banned entries in a mixed-type RecyclerView list as rows describing a ban in force:
 * avatar, name with level icon, end and start times, the operator's name and an expandable
 * description. The delegate creates a ViewHolder from item_xxz_banned, and bindBanned fills it on
 * each bind. An action button or a status label is shown depending on whether the entry carries a
 * Validation value. bindDesc keeps a description expanded across rebinds only while the same entry
 * is in the view.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.Banned;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.ui.custom.ExpandTextView;
import com.prinomex.util.DateUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class XXZBannedAdapterDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;

    public XXZBannedAdapterDelegate(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_xxz_banned, parent, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Only positions holding a Banned item are claimed by this delegate.
        return items.get(position) instanceof Banned;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindBanned((Banned) items.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Activity activity;
        private ImageView avatarView;
        private TextView nameView;
        private TextView freeTimeView;
        private TextView managerView;
        private TextView addTimeView;
        private ExpandTextView descView;
        private TextView btnView;
        private TextView statusView;

        private void bindViews(View view) {
            avatarView = view.findViewById(R.id.userface);
            nameView = view.findViewById(R.id.usname);
            freeTimeView = view.findViewById(R.id.freeTime);
            managerView = view.findViewById(R.id.manager);
            addTimeView = view.findViewById(R.id.addTime);
            descView = view.findViewById(R.id.expandText);
            btnView = view.findViewById(R.id.btn);
            statusView = view.findViewById(R.id.status);
        }

        /**
         * A failure anywhere in the bind is caught and printed, leaving the remaining views as a
         * previous bind set them.
         */
        private void bindBanned(Banned banned) {
            try {
                itemView.setTag(banned);
                btnView.setTag(banned);

                UserUtil.updateUserIcon(banned.Favicon, banned.Icon, avatarView);

                // Exactly one of the two views is visible: the button when Validation is
                // non-empty, the status label otherwise.
                if (!TextUtils.isEmpty(banned.Validation)) {
                    btnView.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                } else {
                    btnView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                }

                avatarView.setTag(R.id.tag_first, banned.Favicon);
                nameView.setText(banned.Name);

                // The level icon is chosen from the Exp value and drawn left of the name, the same
                // way as in the ban list rows.
                LevelManager lm = LevelManager_.getInstance_(activity);
                Drawable levelDrawable = activity.getResources().getDrawable(lm.getLevel(banned.Exp).iconSS);
                nameView.setCompoundDrawablesWithIntrinsicBounds(levelDrawable, null, null, null);


                freeTimeView.setText("封禁至：" + DateUtil.getSimpleFormat(banned.Till_time));
                addTimeView.setText("封禁时间：" + DateUtil.getSimpleFormat(banned.Timestamp));
                managerView.setText("操作者：" + banned.Admin_name);
                bindDesc(descView, banned);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The ExpandTextView's tag holds the ID of the item it showed last. The text stays
         * expanded only when that ID matches this item and the view reports it is expanded. A
         * recycled view showing a different item therefore always starts collapsed.
         */
        private void bindDesc(ExpandTextView textView, Banned item) {
            Object expand = textView.getTag();
            String desc = item.Desc;

            // Only a non-empty description is trimmed; a null one is passed through unchanged to
            // setText.
            if (!TextUtils.isEmpty(desc)) {
                desc = desc.trim();
            }

            if (expand != null && (Long)expand == item.ID && textView.getExpand()) {
                textView.setText(desc, true);
            } else {
                textView.setText(desc, false);
            }

            // The tag is written after the comparison, so the next bind of this view compares
            // against the item bound now.
            textView.setTag(item.ID);
        }

        private ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            bindViews(itemView);
        }
    }
}
