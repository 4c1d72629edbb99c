/*
 * Shows wallet bounty log rows whose type is group reward or other reward. Both kinds show the
 * amount with the currency sign and figure in a color, plus a formatted timestamp, and text2 is
 * always hidden. They differ only in the first line: group rewards show Name, and other rewards
 * show Desc with up to 1000 lines.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.BountyLogV2;
import com.prinomex.ui.WalletChildPageActivity;
import com.prinomex.util.DateUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class OtherBountyListAdapterDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;

    public OtherBountyListAdapterDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object obj = items.get(position);
        // Only these two BountyLogV2 types are matched. Other types are left to other delegates.
        return obj instanceof BountyLogV2 && (((BountyLogV2) obj).type == WalletChildPageActivity.TYPE_GROUP_REWARD ||
                ((BountyLogV2) obj).type == WalletChildPageActivity.TYPE_OTHER_REWARD);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_manager_bounty_log, parent, false), activity);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        BountyLogV2 bean = (BountyLogV2) items.get(position);
        ((ViewHolder) holder).bind(bean);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text1View;
        private TextView text2View;
        private TextView text3View;
        private TextView text4View;
        /**
         * Used to resolve the color for the amount span.
         */
        private Activity activity;

        private void bindViews(View itemView) {
            text1View = itemView.findViewById(R.id.text1);
            text2View = itemView.findViewById(R.id.text2);
            text3View = itemView.findViewById(R.id.text3);
            text4View = itemView.findViewById(R.id.text4);
        }

        private ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            bindViews(itemView);
        }

        private void bind(BountyLogV2 bean) {
            try{
                itemView.setTag(bean);
                // The bound item is stored as the row tag before the branch, so it is set for both
                // kinds.
                if (bean.type == WalletChildPageActivity.TYPE_GROUP_REWARD) {
                    text1View.setText(bean.Name);
                    text2View.setVisibility(View.GONE);
                    String amount_str = "奖励金:￥" + bean.Amount;
                    SpannableStringBuilder style = new SpannableStringBuilder(amount_str);
                    // The span runs from index 4 to the end, past the four-character label. For
                    // example, Amount "12.5" gives "奖励金:￥12.5", which is 9 characters long, and
                    // the span 4 to 9 colors "￥12.5".
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.pie_color_2)), 4, amount_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text3View.setText(style);
                    text4View.setText(DateUtil.getSimpleFormat(bean.Timestamp));
                } else {
                    text1View.setText(bean.Desc);
                    // The group-reward branch does not set max lines, so a recycled holder keeps
                    // whatever limit it had from an earlier other-reward row.
                    text1View.setMaxLines(1000);
                    text2View.setVisibility(View.GONE);
                    String amount_str = "奖励金:￥" + bean.Amount;
                    SpannableStringBuilder style = new SpannableStringBuilder(amount_str);
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.pie_color_2)), 4, amount_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text3View.setText(style);
                    text4View.setText(DateUtil.getSimpleFormat(bean.Timestamp));
                }
            } catch (Exception e){
                // Any exception, such as one from resolving the color, is only printed, which can
                // leave the row partly bound.
                e.printStackTrace();
            }
        }
    }
}
