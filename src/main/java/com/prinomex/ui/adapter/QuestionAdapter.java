/*
 * Lists consultation problems. setProblems swaps in the list, and getView fills a recycled row
 * through QuestionHolder. The status label and its colour come from two parallel rule chains over
 * unread, need_assess and status. Each mark method finds the first problem with a given order_id,
 * changes those fields in place and refreshes, so that row's label and colour change. The mark
 * methods and getItem need setProblems to have been given a non-null list.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.Problem;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	private Context                 context;
	private List<Problem> problems;

	@Override
	public int getCount() {
		if(problems==null){
			return 0;
		}
		return problems.size();
	}

	@Override
	public Problem getItem(int position) {
		// Has no null check, so it relies on being called only for positions below getCount.
		return problems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		QuestionHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_question, null);
			holder = createHolder(v);
			v.setTag(holder);
		} else {
			holder = (QuestionHolder) v.getTag();
		}

		Problem problem = getItem(position);

		holder.titleView.setText(problem.title);
		// Any gender other than "1", including an empty one, shows the second label; a null gender
		// throws.
		holder.sexView.setText(problem.gender.equals("1")?"男":"女");
		holder.ageView.setText(String.valueOf(problem.age)+"岁");
		holder.sectionView.setText(problem.clinic_name);
		holder.timeView.setText(problem.created_time);
		holder.statusView.setText(getStatusText(problem));
		holder.statusView.setTextColor(Color.parseColor(getStatusColor(problem)));

		return v;
	}

	public void setProblems(List<Problem> problems) {

		this.problems = problems;
		notifyDataSetChanged();
	}

	class QuestionHolder{
		public TextView titleView;

		public TextView statusView;

		public TextView sexView;

		public TextView ageView;

		public TextView sectionView;

		public TextView timeView;
	}

	public QuestionAdapter(Context context) {
		this.context = context;
	}

	private QuestionHolder createHolder(View convertView) {
		QuestionHolder holder = new QuestionHolder();
		holder.titleView = (TextView) convertView.findViewById(R.id.title);
		holder.statusView = (TextView) convertView.findViewById(R.id.status);
		holder.sexView = (TextView) convertView.findViewById(R.id.sex);
		holder.ageView = (TextView) convertView.findViewById(R.id.age);
		holder.sectionView = (TextView) convertView.findViewById(R.id.section);
		holder.timeView = (TextView) convertView.findViewById(R.id.time);
		return holder;
	}

	/**
	 * Matches only a problem that is unread or has status "n". For example, after status becomes
	 * "s" with unread cleared, the c-status rules fail and getStatusText returns 已回复 with green
	 * #0DA921.
	 */
	public void markAnswered(String orderId) {
		for (Problem problem: problems) {
			if (problem.order_id.equals(orderId)
					&& ("X".equals(problem.unread) || "n".equals(problem.status))) {
				problem.status = "s";
				problem.unread = "";
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Setting unread to "X" outranks every status in both chains, so the row shows 新回复 in red.
	 */
	public void markUnread(String orderId) {
		for (Problem problem: problems) {
			if (problem.order_id.equals(orderId)) {
				problem.unread = "X";
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Clearing need_assess while status is "c" selects 已关闭 in dark red instead of 待评价, unless
	 * unread is still "X".
	 */
	public void markClosed(String orderId) {
		for (Problem problem: problems) {
			if (problem.order_id.equals(orderId)) {
				problem.status = "c";
				problem.need_assess = "";
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Rules are tried in order and the first match wins; getStatusColor must keep the same order
	 * so each label keeps its colour. An unmatched status gives empty text and the grey #9B9997.
	 */
	private String getStatusText(Problem problem) {
		String status = problem.status;
		//红色
		if ("X".equals(problem.unread)) {
			return "新回复";
		}
		//暗红色
		if ("".equals(problem.need_assess)&& "c".equals(status)) {
			return "已关闭";
		}
		//橙色
		if ("X".equals(problem.need_assess)&& "c".equals(status)) {
			return "待评价";
		}

		//绿色
		if ("s".equals(status) || "v".equals(status)) {
			return "已回复";
		}

		//灰绿色
		if ("p".equals(status)) {
			return "系统举报";
		}

		//浅蓝
		if ("d".equals(status)) {
			return "已评价";
		}

		//蓝色
		if ("n".equals(status)) {
			return "新问题";
		}

		//深蓝色
		if ("a".equals(status)) {
			return "已认领";
		}

		return "";
	}

	private String getStatusColor(Problem problem) {
		String status = problem.status;

		//红色
		if ("X".equals(problem.unread)) {
			return "#FE1D1C";
		}
		//暗红色
		if ("".equals(problem.need_assess)&& "c".equals(status)) {
			return "#9C4940";
		}
		//橙色
		if ("X".equals(problem.need_assess) && "c".equals(status)) {
			return "#FF6808";
		}

		//绿色
		if ("s".equals(status) || "v".equals(status)) {
			return "#0DA921";
		}

		//灰绿色
		if ("p".equals(status)) {
			return "#526A62";
		}

		//浅蓝
		if ("d".equals(status)) {
			return "#5191FD";
		}

		//蓝色
		if ("n".equals(status)) {
			return "#0080FF";
		}

		//深蓝色
		if ("a".equals(status)) {
			return "#165F98";
		}

		return "#9B9997";
	}
}
