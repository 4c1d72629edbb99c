/*
 * Adapts a growing list of BlockUserBean friends for a ListView. addFriends appends each batch and
 * refreshes the view. getView inflates item_xyq_friend only when no recycled view is given and
 * keeps its child views in a FriendViewHolder stored as the tag, so later binds skip findViewById.
 * Each bind sets the avatar, name, level icon and gender icon.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.BlockUserBean;
import com.prinomex.manager.LevelManager_;
import com.prinomex.util.UserUtil;

import java.util.List;

/**
 * 鲜语圈里的好友列表
 */

public class FriendListAdapter extends BaseAdapter {
    private List<BlockUserBean> friends;
    private Context context;

    public FriendListAdapter(Context context) {
        this.context = context;
    }

    private FriendViewHolder createViewHolder(View view) {
        FriendViewHolder friendViewHolder = new FriendViewHolder();
        friendViewHolder.bindViews(view);
        return friendViewHolder;
    }

    /**
     * A null batch is ignored. The first batch is stored by reference, so later batches are added
     * into that same list object.
     */
    public void addFriends(List<BlockUserBean> friendList) {
        if (friendList == null) {
            return;
        }

        //添加数据
        if (friends == null) {
            friends = friendList;
        } else {
            friends.addAll(friendList);
        }

        //刷新UI
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public BlockUserBean getItem(int position) {
        // The check position + 1 <= size is the same as position < size. Positions past the end
        // return null instead of throwing.
        return (friends != null && position + 1 <= friends.size()) ? friends.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_xyq_friend, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {

            holder = (FriendViewHolder) convertView.getTag();
        }

        BlockUserBean userBean = getItem(position);

        //头像
        String faceUrl = UserUtil.getFaceUrl(userBean.Icon, userBean.Favicon);
        // The avatar URL comes from UserUtil.getFaceUrl using both Icon and Favicon, and it is
        // drawn with corners rounded by 10 pixels.
        Glide.with(context)
                .load(faceUrl)
                .apply(new RequestOptions().transform(new RoundedCorners(10)))
                .into(holder.avatarView);

        //用户名称
        holder.nameView.setText(userBean.Name);

        //等级
        int level = LevelManager_.getInstance_(context).getTitle(userBean.Exp);
        // getTitle maps the experience value to a drawable resource id, which is set directly as
        // the image.
        holder.levelView.setImageResource(level);

        //性别
        String gender = userBean.Gender;
        // "1" shows the male icon and "0" the female icon. Any other value, including null, hides
        // the view with INVISIBLE, which keeps its space. Each branch sets visibility, so a
        // recycled row never keeps the previous user's state.
        if ("1".equals(gender)) {
            holder.genderView.setVisibility(View.VISIBLE);
            holder.genderView.setImageResource(R.drawable.male);
        } else if ("0".equals(gender)) {
            holder.genderView.setVisibility(View.VISIBLE);
            holder.genderView.setImageResource(R.drawable.female);
        } else {
            holder.genderView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Its fields are filled once by bindViews when a row view is first inflated.
     */
    private static class FriendViewHolder {

        ImageView avatarView;

        TextView nameView;

        ImageView levelView;

        ImageView genderView;

        private void bindViews(View view) {
            avatarView = (ImageView) view.findViewById(R.id.userface);
            nameView = (TextView) view.findViewById(R.id.usname);
            levelView = (ImageView) view.findViewById(R.id.level_icon);
            genderView = (ImageView) view.findViewById(R.id.gender);
        }
    }
}
