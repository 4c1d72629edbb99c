/*
 * Lists banned group members, each with their ban details and reason, for GroupChatBanned items.
 * The delegate claims items by class and passes each one to the holder's bindData. bindData
 * decides between the action button and the status view from the ban date and the launching
 * intent's "type" extra, then fills the identity fields and the ban end, operator and type texts.
 * bindReason fills an expandable reason text that keeps its expanded state only while the view
 * still shows the same record.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.GroupChatBanned;
import com.prinomex.manager.LevelManager_;
import com.prinomex.ui.custom.ExpandTextView;
import com.prinomex.util.DateUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class GroupChatBannedAdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    public GroupChatBannedAdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_group_chat_banned, parent, false);
        return new ViewHolder(view, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        // Any GroupChatBanned is claimed, whatever its fields hold.
        return item instanceof GroupChatBanned;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Object item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindData((GroupChatBanned) item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Runs once from the constructor; bindData relies on every field being set here.
         */
        private void bindViews(View convertView) {
            userFace = (ImageView) convertView.findViewById(R.id.userface);
            userName = (TextView) convertView.findViewById(R.id.usname);
            freeTime = (TextView) convertView.findViewById(R.id.freeTime);
            manager = (TextView) convertView.findViewById(R.id.manager);
            expandText = (ExpandTextView) convertView.findViewById(R.id.expandText);
            btn = (TextView) convertView.findViewById(R.id.btn);
            type = (TextView) convertView.findViewById(R.id.type);
            gender = (ImageView) convertView.findViewById(R.id.gender);
            status = (TextView) convertView.findViewById(R.id.status);
            userInfoLayout = convertView.findViewById(R.id.userInfoLayout);
        }

        private Activity activity;
        private ImageView userFace;
        private TextView userName;
        private TextView freeTime;
        private TextView manager;
        private ExpandTextView expandText;
        private TextView btn;
        private TextView type;
        private ImageView gender;
        private TextView status;
        private View userInfoLayout;

        private ViewHolder(View convertView, Activity activity) {
            super(convertView);
            this.activity = activity;
            bindViews(convertView);
        }

        private void bindData(GroupChatBanned item) {
            try {
                itemView.setTag(item);
                // The same item is put on the row, the button and the user info area, so a handler
                // on any of them can read the record without a position lookup.
                btn.setTag(item);
                userInfoLayout.setTag(item);
                UserUtil.updateUserIcon(item.Favicon, item.Icon, userFace);
                // a Banned_till of 2000-01-01 marks a ban that has been lifted
                boolean isForever = TextUtils.equals(item.Banned_till, "2000-01-01");
                // With extra "A" and an active ban, both views are hidden; otherwise a lifted ban
                // shows only the status view and an active ban shows only the button, so with
                // extra "A" a lifted ban still shows its status.
                if (TextUtils.equals("A", activity.getIntent().getStringExtra("type")) &&
                        !isForever) {
                    btn.setVisibility(View.GONE);
                    status.setVisibility(View.GONE);
                } else {
                    if (isForever) {
                        btn.setVisibility(View.GONE);
                        status.setVisibility(View.VISIBLE);
                    } else {
                        btn.setVisibility(View.VISIBLE);
                        status.setVisibility(View.GONE);
                    }
                }
                // The Favicon goes under tag_first on the avatar, apart from the row tags above.
                userFace.setTag(R.id.tag_first, item.Favicon);
                userName.setText(item.Name);
                UserUtil.setGender(gender, item.Gender);
                userName.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(LevelManager_.getInstance_(activity).getLevel(item.Exp).iconSS), null, null, null);
                // A lifted ban also shows this line, with the sentinel date passed through the
                // same formatter.
                freeTime.setText("封禁至：" + DateUtil.getSimpleFormat(item.Banned_till));
                manager.setText("操作者：" + item.Admin_name);
                type.setText(GroupChatBanned.getTypeName(item.Type));
                // Called last, so a failure in any earlier step skips the reason text for this
                // bind.
                bindReason(expandText, item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Uses the same sentinel date test as bindData to choose the release reason for a lifted
         * ban, or the labelled ban reason for an active one.
         */
        private void bindReason(ExpandTextView textView, GroupChatBanned item) {
            boolean isFreeBan = TextUtils.equals(item.Banned_till, "2000-01-01");
            Object tag = textView.getTag();
            String content = (isFreeBan ? item.Release_reason : "封禁原因:" + item.Reason);
            // Trims only non-empty text; an active-ban reason always has its label, so it is never
            // empty here.
            if (!TextUtils.isEmpty(content)) {
                content = content.trim();
            }
            // The tag holds the ID of the record the view showed last; expansion survives only
            // when that equals this item's ID and the view is expanded, so a recycled view showing
            // a different record starts collapsed.
            if (tag != null && (long) tag == item.ID && textView.getExpand()) {
                textView.setText(content, true);
            } else {
                textView.setText(content, false);
            }
            // The current ID is stored after setText so the next bind of this view can compare
            // against it.
            textView.setTag(item.ID);
        }
    }
}
