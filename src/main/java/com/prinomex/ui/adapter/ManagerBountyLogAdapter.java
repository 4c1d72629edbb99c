/*
 * Lists bounty log entries supplied through setBountyLogs, which replaces the data and refreshes
 * the view. Each row shows the active count, a reward balance whose amount is coloured with a
 * span, the bonus, and the first ten characters of the timestamp. The bonus and active count get
 * highlight colours only when the bonus is positive.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.BountyLogs;

import java.util.ArrayList;
import java.util.List;

public class ManagerBountyLogAdapter extends BaseAdapter {
    private Context context;
    private List<BountyLogs.BountyLog> bountyLogs;

    public ManagerBountyLogAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public BountyLogs.BountyLog getItem(int position) {
        // Returns null when no logs are loaded.
        if (bountyLogs == null || bountyLogs.size() == 0) return null;
        return bountyLogs.get(position);
    }

    public void setBountyLogs(ArrayList<BountyLogs.BountyLog> bountyLogs) {
        this.bountyLogs = bountyLogs;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bountyLogs == null ? 0 : bountyLogs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled rows are used as they are; all four texts and both colours are set below,
            // so nothing from an earlier row stays on screen.
            view = LayoutInflater.from(context).inflate(R.layout.item_manager_bounty_log, viewGroup, false);
        }

        BountyLogs.BountyLog bountyLog = bountyLogs.get(position);
        TextView Active = (TextView) ViewFinder.find(view, R.id.text1);
        TextView Balance = (TextView) ViewFinder.find(view, R.id.text2);
        TextView Bonus = (TextView) ViewFinder.find(view, R.id.text3);
        TextView Timestamp = (TextView) ViewFinder.find(view, R.id.text4);

        String s = "奖励金:￥" + bountyLog.Currency;
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.pie_color_2));
        // The span starts at index 4, the ￥ sign after the four-character prefix, so it colours
        // the symbol and the amount; e.g. Currency 12.5 gives "奖励金:￥12.5" with "￥12.5" coloured.
        builder.setSpan(redSpan, 4, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Active.setText("活跃人数:" + bountyLog.Active);
        Balance.setText(builder);
        Bonus.setText("活跃激励:￥" + bountyLog.Bonus);

        // Both branches set both colours because a recycled row may still carry the other state's
        // colours.
        if (bountyLog.Bonus > 0) {
            Bonus.setTextColor(this.context.getResources().getColor(R.color.v2_color_4));
            Active.setTextColor(this.context.getResources().getColor(R.color.pie_color_2));
        } else {
            Bonus.setTextColor(this.context.getResources().getColor(R.color.v2_color_7));
            Active.setTextColor(this.context.getResources().getColor(R.color.v2_color_7));
        }

        // Keeps the first ten characters, so Timestamp has to be at least ten characters long or
        // substring throws.
        Timestamp.setText(bountyLog.Timestamp.substring(0, 10));

        return view;
    }
}
