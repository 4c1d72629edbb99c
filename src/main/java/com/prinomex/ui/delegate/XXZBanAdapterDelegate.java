/*
 * Renders Ban entries in a mixed-type RecyclerView list, each as a row with avatar, name with
 * level icon, last-activity time and a ban button. The delegate creates a ViewHolder from
 * item_xxz_ban, and bindBan fills it on every bind. The ban button is shown only when the entry
 * has no chat timestamp, and the Banned field chooses between the already-banned look and the
 * active button. The row and the button are tagged with the Ban so that click handling elsewhere
 * can find the entry.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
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

import com.prinomex.R;
import com.prinomex.bean.Ban;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.DateUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class XXZBanAdapterDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;

    public XXZBanAdapterDelegate(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_xxz_ban, parent, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Only positions holding a Ban are claimed by this delegate.
        return items.get(position) instanceof Ban;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindBan((Ban) items.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Activity activity;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView banView;

        private void bindViews(View view) {
            avatarView = view.findViewById(R.id.userface);
            nameView = view.findViewById(R.id.usname);
            timeView = view.findViewById(R.id.time);
            banView = view.findViewById(R.id.ban);
        }

        /**
         * Any exception stops the bind partway and is only printed, so later views keep what a
         * previous bind set.
         */
        private void bindBan(Ban ban) {
            try {
                itemView.setTag(ban);
                banView.setTag(ban);

                UserUtil.updateUserIcon(ban.Favicon, ban.Icon, avatarView);
                avatarView.setTag(R.id.tag_first, ban.Favicon);
                nameView.setText(ban.Name);

                // The level comes from the Exp value, and its iconSS drawable is placed to the
                // left of the name.
                LevelManager lm = LevelManager_.getInstance_(activity);
                Drawable levelDrawable = activity.getResources().getDrawable(lm.getLevel(ban.Exp).iconSS);
                nameView.setCompoundDrawablesWithIntrinsicBounds(levelDrawable, null, null, null);


                // The displayed time comes from getTimestamp(), but the prefix and the button
                // choice test the raw Timestamp field.
                String timeStr = ban.getTimestamp();
                String currentYear = CCXUtil.getFormatDate("yyyy");
                boolean hasChatted = !TextUtils.isEmpty(ban.Timestamp);
                String tips = hasChatted ? "最后聊天:" : "最后发言";
                // A time from the current year goes through DateUtil.getSimpleFormat. Older times
                // are cut to characters 2 through 9; for a value such as 2019-05-06 08:00 that
                // gives 19-05-06. A string shorter than 10 characters throws here, and the catch
                // skips the button setup below.
                if (timeStr.startsWith(currentYear)) {
                    timeView.setText(tips + DateUtil.getSimpleFormat(timeStr));
                } else {
                    timeView.setText(tips + timeStr.substring(2, 10));
                }

                if (!hasChatted) {
                    banView.setVisibility(View.VISIBLE);
                    // A non-empty Banned value shows the plain banned label in the v2_color_4
                    // color on a transparent background. Otherwise the violet button with white
                    // text is shown. Both branches set background, color and text, so recycled
                    // rows do not mix styles.
                    if (!TextUtils.isEmpty(ban.Banned)) {
                        banView.setBackgroundColor(Color.TRANSPARENT);
                        banView.setTextColor(activity.getResources().getColor(R.color.v2_color_4));
                        banView.setText("已封禁");
                    } else {
                        banView.setBackgroundResource(R.drawable.btn_violet_selector);
                        banView.setTextColor(activity.getResources().getColor(R.color.white));
                        banView.setText("封禁");
                    }

                } else {
                    banView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            bindViews(itemView);
        }
    }
}
