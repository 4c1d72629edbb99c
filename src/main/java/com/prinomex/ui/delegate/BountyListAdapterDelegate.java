/*
 * Renders wallet bounty records as rows in a RecyclerView built from adapter delegates.
 * isForViewType claims only BountyLogV2 items whose type is the income or the expense constant.
 * onCreateViewHolder inflates one record row per holder, and onBindViewHolder passes the claimed
 * item to the holder's bindData. bindData fills the row and picks the article caption from the
 * record type. The activity is shared with every holder so binding can reach the level manager.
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
import com.prinomex.bean.BountyLogV2;
import com.prinomex.manager.LevelManager_;
import com.prinomex.ui.WalletChildPageActivity;
import com.prinomex.util.DateUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class BountyListAdapterDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    /**
     * Used once to obtain the inflater and then handed to every holder, which needs it as the
     * context for the level manager.
     */
    private Activity activity;

    public BountyListAdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_bounty_record, parent, false);
        return new ViewHolder(view, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // Starts false, so a non-BountyLogV2 item, or a BountyLogV2 of any other type, is left to
        // another delegate in the manager.
        boolean result = false;
        Object item = items.get(position);
        if (item instanceof BountyLogV2) {
            int type = ((BountyLogV2) item).type;
            if (type == WalletChildPageActivity.TYPE_INCOME ||
                    type == WalletChildPageActivity.TYPE_EXPENSE) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The manager only routes positions this delegate claimed, so the cast below always sees a
        // BountyLogV2; payloads are ignored, so every bind is a full rebind.
        Object item = items.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bindData((BountyLogV2) item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looks up each child view once, from the constructor, so later binds of a recycled holder
         * do no findViewById work.
         */
        private void bindViews(View convertView) {
            redPoint = convertView.findViewById(R.id.red_point);
            userFace = (ImageView) convertView.findViewById(R.id.userface);
            userName = (TextView) convertView.findViewById(R.id.usname);
            levelIcon = (ImageView) convertView.findViewById(R.id.level_icon);
            time = (TextView) convertView.findViewById(R.id.time);
            amount = (TextView) convertView.findViewById(R.id.amount);
            article = (TextView) convertView.findViewById(R.id.article);
        }

        private Activity activity;
        private View redPoint;
        private ImageView userFace;
        private TextView userName;
        private ImageView levelIcon;
        private TextView time;
        private TextView amount;
        private TextView article;

        private ViewHolder(View convertView, Activity activity) {
            super(convertView);
            this.activity = activity;
            bindViews(convertView);
        }

        private void bindData(BountyLogV2 item) {
            try {
                // Keeps the record on the row view so any code holding the view can get back to
                // the item it shows.
                itemView.setTag(item);
                // Any non-empty Unread value shows the dot; null or "" hides it, which also clears
                // a dot left over from a recycled row.
                redPoint.setVisibility(TextUtils.isEmpty(item.Unread) ? View.GONE : View.VISIBLE);
                userName.setText(item.Name);
                // The level manager maps the experience value to a drawable resource id, which is
                // set directly as the badge image.
                levelIcon.setImageResource(LevelManager_.getInstance_(activity).getTitle(item.Exp));
                UserUtil.updateUserIconWithScroll(item.Favicon, item.Icon, userFace);
                time.setText(DateUtil.getSimpleFormat(item.Timestamp));
                // Amount is concatenated in its plain string form with no formatting, so a value
                // of 12.5 shows as "￥12.5".
                amount.setText("￥" + item.Amount);
                // Only income and expense records reach here, so the else branch covers expense
                // records.
                if (item.type == WalletChildPageActivity.TYPE_INCOME) {
                    article.setText("被赞赏文章：" + item.Title);
                } else {
                    article.setText("赞赏了文章：" + item.Title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
