/*
 * Renders withdrawal log records as rows that reuse their views. setLogs swaps in a list and
 * refreshes. getView inflates a row once, binds its seven TextViews through a BountyLogHolder
 * stored in the view tag, and fills them from the record at that position. The status code picks
 * both the label and its colour, and the description line is shown or hidden. logs stays null
 * until setLogs is called, and getCount is 0 until then.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.BountyLogs;

import java.util.ArrayList;
import java.util.List;

public class OwnerBountyLogAdapter extends BaseAdapter {

	private Context context;
	private List<BountyLogs.WithdrawLog> logs;

	public OwnerBountyLogAdapter(Context context) {

		this.context = context;
	}

	@Override
	public int getCount() {
		if (logs == null) {
			return 0;
		}
		return logs.size();
	}

	@Override
	public BountyLogs.WithdrawLog getItem(int position) {

		if (logs == null || logs.size() == 0) {
			return null;
		}
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BountyLogHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_owner_bounty_log, parent, false);
			// Storing the holder as the tag lets a recycled convertView hand it back without
			// repeating the view lookups.
			holder = new BountyLogHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BountyLogHolder) convertView.getTag();
		}

		BountyLogs.WithdrawLog log = logs.get(position);

		String card = log.Credit_card;
		// Shows only the last four characters of Credit_card; a string shorter than four
		// characters makes substring throw.
		holder.cardText.setText("卡号:**" + card.substring(card.length() - 4));
		holder.bountyText.setText("总金额:￥" + log.Currency);
		holder.nameText.setText(log.User_name);
		holder.balanceText.setText("应纳税:￥" + log.Tax);
		// Takes the characters at indices 2 through 15, so Timestamp needs at least 16 characters;
		// for the form yyyy-MM-dd HH:mm:ss this drops the century digits and the seconds.
		holder.timeText.setText(log.Timestamp.substring(2, 16));

		String status = log.Status;
		// I: 申请审核中, A: 审批通过转账中, D: 申请被拒绝, F: 失败已返还, 其他: 成功到账
		if (TextUtils.equals("I", status)){

			holder.statusText.setTextColor(context.getResources().getColor(R.color.pie_color_2));
			holder.statusText.setText("申请审核中");

		} else if (TextUtils.equals("A", status)){

			holder.statusText.setTextColor(context.getResources().getColor(R.color.v2_color_16));
			holder.statusText.setText("审批通过转账中");

		} else if (TextUtils.equals("D", status)){

			holder.statusText.setTextColor(context.getResources().getColor(R.color.v2_color_4));
			holder.statusText.setText("申请被拒绝");

		} else if (TextUtils.equals("F", status)){

			holder.statusText.setTextColor(context.getResources().getColor(R.color.v2_color_4));
			holder.statusText.setText("失败已返还");

		}else {

			holder.statusText.setTextColor(Color.parseColor("#077321"));
			holder.statusText.setText("成功到账");

		}

		// Because rows are recycled, the GONE branch is needed to hide a description left over
		// from the record the row showed before.
		if (!TextUtils.isEmpty(log.Desc)) {
			holder.reasonText.setVisibility(View.VISIBLE);
			holder.reasonText.setText("说明:" + log.Desc);
		} else {
			holder.reasonText.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setLogs (ArrayList<BountyLogs.WithdrawLog> logs){
		this.logs = logs;
		notifyDataSetChanged();
	}

	static class BountyLogHolder {
		private TextView cardText; //卡号
		private TextView bountyText; //总金额
		private TextView nameText; //提现人
		private TextView balanceText; //应纳税
		private TextView timeText; //提现时间
		private TextView statusText; //提现流水状态
		private TextView reasonText; //说明

		/**
		 * Runs once per inflated row; later getView calls reuse these references through the tag.
		 */
		private void bindViews(View view) {
			cardText = view.findViewById(R.id.card);
			bountyText = view.findViewById(R.id.bounty);
			nameText = view.findViewById(R.id.name);
			balanceText = view.findViewById(R.id.balance);
			timeText = view.findViewById(R.id.time);
			statusText = view.findViewById(R.id.status);
			reasonText = view.findViewById(R.id.reason);
		}
	}
}
