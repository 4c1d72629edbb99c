/*
 * Shows the steps of the first route line from a Baidu map route search result. Each row has the
 * instruction text and a direction or transport icon. setResult stores the result with a type
 * code: 3 for walking, 2 for transit, anything else for driving. That code decides which result
 * and step classes every cast assumes. getCount recomputes stepCount from the first route line,
 * and getView relies on that value to style the first and last rows, so getCount must run before
 * rows are bound.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.prinomex.R;
import com.prinomex.util.HtmlUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class RouteStepAdapter extends BaseAdapter {

	@RootContext
	Context context;

	/**
	 * Cast to the walking, transit or driving result class according to resultType. If the two
	 * disagree, the casts throw ClassCastException.
	 */
	private SearchResult result;
	private LayoutInflater inflater;
	private int resultType;// 结果类型 walking:3,transit:2,其他为driving
	/**
	 * Written only by getCount. getView reads it to find the last row.
	 */
	private int stepCount;// 行驶步骤数量

	/**
	 * Checks run in the order written, and the first substring hit wins. For example, "靠右直行"
	 * matches "靠右" before the "直" check is reached. The last three checks and the fallback all
	 * return the same front icon, so any unmatched text gets that icon.
	 */
	private int iconForInstruction(String instructions) {

		if (instructions.contains("右转")) {
			return R.drawable.baidu_map_nav_turn_right_s;
		}
		if (instructions.contains("左转")) {
			return R.drawable.baidu_map_nav_turn_left_s;
		}
		if (instructions.contains("调头")) {
			return R.drawable.baidu_map_nav_turn_back_s;
		}
		if (instructions.contains("右前方转")) {
			return R.drawable.baidu_map_nav_turn_right_front_s;
		}
		if (instructions.contains("左前方转")) {
			return R.drawable.baidu_map_nav_turn_left_front_s;
		}
		if (instructions.contains("右后方转")) {
			return R.drawable.baidu_map_nav_turn_right_back_s;
		}
		if (instructions.contains("左后方转")) {
			return R.drawable.baidu_map_nav_turn_left_back_s;
		}
		if (instructions.contains("靠右")) {
			return R.drawable.baidu_map_nav_turn_right_side_s;
		}
		if (instructions.contains("靠中间")) {
			return R.drawable.baidu_map_nav_turn_branch_center_s;
		}
		if (instructions.contains("靠左")) {
			return R.drawable.baidu_map_nav_turn_left_side_s;
		}
		if (instructions.contains("环岛")) {
			return R.drawable.baidu_map_nav_turn_ring_s;
		}
		if (instructions.contains("继续")) {
			return R.drawable.baidu_map_nav_turn_front_s;
		}
		if (instructions.contains("直")) {
			return R.drawable.baidu_map_nav_turn_front_s;
		}
		if (instructions.contains("沿")) {
			return R.drawable.baidu_map_nav_turn_front_s;
		}
		return R.drawable.baidu_map_nav_turn_front_s;
	}

	/**
	 * An instruction containing "换乘" overrides the step type. Otherwise WAKLING gives the onfoot
	 * icon, BUSLINE gives the bus icon, and any other type gives the subway icon.
	 */
	private int iconForTransit(
			TransitRouteStepType stepType, String instructions) {
		if (instructions.contains("换乘")) {
			return R.drawable.v2_map_icon_transform;
		}
		if (stepType == TransitRouteStepType.WAKLING) {
			return R.drawable.v2_map_icon_onfoot;
		} else if (stepType == TransitRouteStepType.BUSLINE) {
			return R.drawable.v2_map_icon_bybus;
		} else {
			return R.drawable.v2_map_icon_bysubway;
		}
	}

	@AfterInject
	void init() {
		// Needs the injected context, so getView can only work after AndroidAnnotations has run
		// init.
		inflater = LayoutInflater.from(context);
	}

	public void setResult(SearchResult result, int type) {

		this.result = result;
		this.resultType = type;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// With no result there are no rows. Otherwise the count is recomputed on every call, so a
		// new result takes effect the next time the list asks for its size.
		if (result == null) {
			return 0;
		} else {
			stepCount = 0;
		}
		switch (resultType) {

		case 3:// 步行
			stepCount = ((WalkingRouteLine) ((WalkingRouteResult) result)
					.getRouteLines().get(0)).getAllStep().size();
			break;
		case 2:// 换乘
			stepCount = ((TransitRouteLine) ((TransitRouteResult) result)
					.getRouteLines().get(0)).getAllStep().size();
			break;
		default:
			stepCount = ((DrivingRouteLine) ((DrivingRouteResult) result)
					.getRouteLines().get(0)).getAllStep().size();
			break;
		}

		return stepCount;
	}

	@Override
	public Object getItem(int position) {

		switch (resultType) {

		case 3:// 步行
			return ((WalkingRouteLine) ((WalkingRouteResult) result)
					.getRouteLines().get(0)).getAllStep().get(position);
		case 2:// 换乘
			return ((TransitRouteLine) ((TransitRouteResult) result)
					.getRouteLines().get(0)).getAllStep().size();
		}

		return ((DrivingRouteLine) ((DrivingRouteResult) result)
				.getRouteLines().get(0)).getAllStep().size();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_route_line, parent,
					false);
		}

		TextView itemName = (TextView) ViewFinder.find(convertView, R.id.item_name);
		View placeTop = ViewFinder.find(convertView, R.id.place_holder_top);
		View placeBottom = ViewFinder.find(convertView, R.id.place_holder_bottom);

		// The top placeholder shows only on the first row and the bottom one only on the last.
		// INVISIBLE keeps their space on the other rows. For example, with 4 steps, row 3 gets the
		// bottom placeholder.
		placeTop.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		placeBottom.setVisibility(position == stepCount - 1 ? View.VISIBLE
				: View.INVISIBLE);

		// GONE removes the connecting line entirely from the last row, since no step follows it.
		ViewFinder.find(convertView, R.id.line).setVisibility(
				position == stepCount - 1 ? View.GONE : View.VISIBLE);

		ImageView icon = (ImageView) ViewFinder.find(convertView, R.id.arrow);

		String instructions = "";
		// Stays null except for transit steps, which is how the icon choice below tells transit
		// apart from walking and driving.
		TransitRouteStepType stepType = null;

		switch (resultType) {

		case 3://步行
			instructions = ((WalkingStep) ((WalkingRouteLine) ((WalkingRouteResult) result)
					.getRouteLines().get(0)).getAllStep().get(position))
					.getInstructions();
			break;
		case 2://换乘
			TransitStep transitStep = (TransitStep) ((TransitRouteLine) ((TransitRouteResult) result)
					.getRouteLines().get(0)).getAllStep().get(position);
			instructions = transitStep.getInstructions();
			// The transit step type is kept so iconForTransit can pick a walking, bus or subway
			// icon.
			stepType = transitStep.getStepType();
			break;
		default://行驶
			instructions = ((DrivingStep) ((DrivingRouteLine) ((DrivingRouteResult) result)
					.getRouteLines().get(0)).getAllStep().get(position))
					.getInstructions();
			break;
		}

		if (stepType == null) {
			icon.setImageResource(iconForInstruction(instructions));
		} else {
			icon.setImageResource(iconForTransit(stepType, instructions));
		}

		// The text is passed through HtmlUtil.delHTMLTag before display, while the icon matching
		// above runs on the unprocessed text.
		itemName.setText(HtmlUtil.delHTMLTag(instructions));

		return convertView;
	}

}
