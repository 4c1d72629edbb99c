/*
 * Shows group members as rows that each carry a ban button, for any GroupChatBan in a
 * delegate-based RecyclerView list. The delegate claims items purely by class, inflates the row,
 * and passes the item to the holder's bindData. bindData tags the row and the button with the
 * member, fills the avatar, the name with its level badge, the type label and the gender, and then
 * styles the button by ban state. The holder keeps the activity for resources and the level
 * manager.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.GroupChatBan;
import com.prinomex.manager.LevelManager_;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class GroupChatBanAdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    public GroupChatBanAdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_group_chat_ban, parent, false);
        return new ViewHolder(view, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        // Claims every GroupChatBan, with no check of its fields.
        return item instanceof GroupChatBan;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Object item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindData((GroupChatBan) item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Called once from the constructor, so each child view is looked up only a single time per
         * holder.
         */
        private void bindViews(View convertView) {
            userFace = (ImageView) convertView.findViewById(R.id.userface);
            userName = (TextView) convertView.findViewById(R.id.usname);
            banButton = (TextView) convertView.findViewById(R.id.ban);
            type = (TextView) convertView.findViewById(R.id.type);
            gender = (ImageView) convertView.findViewById(R.id.gender);
        }

        private Activity activity;
        private ImageView userFace;
        private TextView userName;
        private TextView banButton;
        private TextView type;
        private ImageView gender;

        private ViewHolder(View convertView, Activity activity) {
            super(convertView);
            this.activity = activity;
            bindViews(convertView);
        }

        private void bindData(GroupChatBan item) {
            try {
                itemView.setTag(item);
                // The button carries the member so that whatever handles its clicks can recover
                // which row was pressed.
                banButton.setTag(item);
                UserUtil.updateUserIcon(item.Favicon, item.Icon, userFace);
                // The Favicon is also stored on the avatar under tag_first, separate from the
                // view's plain tag.
                userFace.setTag(R.id.tag_first, item.Favicon);
                userName.setText(item.Name);
                // The level found for the experience value supplies its iconSS drawable, which is
                // drawn to the left of the name.
                userName.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(LevelManager_.getInstance_(activity).getLevel(item.Exp).iconSS), null, null, null);
                // Set on every bind so the button is visible whatever state the recycled holder
                // was left in.
                banButton.setVisibility(View.VISIBLE);
                type.setText(GroupChatBan.getTypeName(item.Type));
                UserUtil.setGender(gender, item.Gender);
                // Both branches set the background, text colour and text, so a recycled row never
                // mixes the banned and unbanned styles.
                if (item.isBanned()) {
                    banButton.setBackgroundColor(Color.TRANSPARENT);
                    banButton.setTextColor(activity.getResources().getColor(R.color.v2_color_4));
                    banButton.setText("已封禁");
                } else {
                    banButton.setBackgroundResource(R.drawable.btn_violet_selector);
                    banButton.setTextColor(activity.getResources().getColor(R.color.white));
                    banButton.setText("封禁");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
