/*
 * Lists goods that are waiting for a comment, each row showing an image loaded by Glide, a name
 * and a go button. update swaps in the caller's list and refreshes the rows. getView keeps the
 * holder and per-row data in keyed view tags.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.WaitCommentGoodsResult;

import java.util.List;

/**
 * 待评论商品列表
 */
public class WaitCommentGoodsAdapter extends BaseAdapter {
	private Context context;

	private List<WaitCommentGoodsResult.EvaluateGoodsBean> goods;

	public WaitCommentGoodsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public WaitCommentGoodsResult.EvaluateGoodsBean getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaitCommentItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wait_comment_goods, parent, false);
			holder = new WaitCommentItemHolder();
			holder.bindViews(convertView);
			// The keyed tag slot tag_first holds the holder, which leaves tag_second free for the
			// goods ID set on each bind.
			convertView.setTag(R.id.tag_first, holder);
		} else {
			holder = (WaitCommentItemHolder) convertView.getTag(R.id.tag_first);
		}

		WaitCommentGoodsResult.EvaluateGoodsBean item = goods.get(position);
		// Set on every bind so a recycled row carries the ID of the goods it currently shows.
		convertView.setTag(R.id.tag_second, item.Goods_id);

		Glide.with(context).load(item.Img).into(holder.goodsImage);
		holder.description.setText(item.Name);

		// The go button's tag holds the current item, so code that handles that view can read back
		// which goods it belongs to.
		holder.goButton.setTag(item);

		return convertView;
	}

	public void update(List<WaitCommentGoodsResult.EvaluateGoodsBean> goods) {
		this.goods = goods;
		notifyDataSetChanged();
	}

	static class WaitCommentItemHolder {
		private ImageView goodsImage;
		private TextView description;
		private View goButton;

		private void bindViews(View convertView) {
			goodsImage = (ImageView) convertView.findViewById(R.id.goods_url);
			description = (TextView) convertView.findViewById(R.id.des);
			goButton = convertView.findViewById(R.id.go);
		}
	}
}
