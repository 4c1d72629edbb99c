/*
 * Feeds a sticky-header list of group members, drawing each member's avatar, name and level icon.
 * Rows are grouped under a header that reads "组长" for owners and "管理员" for everyone else.
 * getHeaderId returns 0 for owners and 1 for the rest, and getHeaderView picks its text from the
 * same isOwner flag, so the two stay consistent. The list is used as passed to the constructor,
 * with no sorting.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.LevelManager_;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 群聊成员的Adapter
 */
public class MemberAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private ArrayList<UserInfo> users;
    private LayoutInflater inflater;

    public MemberAdapter(Context context, ArrayList<UserInfo> users) {
        this.context = context;
        this.users = users;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public Object getItem(int position) {

        // Returns null for every position. Rows and headers read users directly by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getCount() {

        return this.users == null ? 0 : users.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberHolder holder;
        View v = convertView;

        if (v == null) {
            holder = new MemberHolder();
            v = inflater.inflate(R.layout.item_member, parent, false);
            holder.avatar = (ImageView) v.findViewById(R.id.userface);
            holder.levelIcon = (ImageView) v.findViewById(R.id.level_icon);
            holder.nameText = (TextView) v.findViewById(R.id.usname);
            // The holder is stored under R.id.tag_first so that R.id.tag_second is free to carry
            // the member shown in the row.
            v.setTag(R.id.tag_first, holder);
        } else {
            holder = (MemberHolder) v.getTag(R.id.tag_first);
        }

        UserInfo user = users.get(position);
        // Set on every bind, fresh or recycled, so the tag always matches the member now
        // displayed.
        v.setTag(R.id.tag_second, user);

        UserUtil.updateUserIcon(user.Favicon, user.Icon, holder.avatar);
        holder.nameText.setText(user.Name);
        // LevelManager_ maps the user's Exp to a level entry, and that entry's iconH resource is
        // shown.
        holder.levelIcon.setImageResource(LevelManager_.getInstance_(context).getLevel(user.Exp).iconH);

        return v;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderHolder h;
        View v = convertView;

        if (v == null) {
            h = new HeaderHolder();
            v = inflater.inflate(R.layout.item_list_header, parent, false);
            h.headerText = (TextView) v.findViewById(R.id.header);
            // Header views use the plain tag for their holder, separate from the keyed tags used
            // on member rows.
            v.setTag(h);
        } else {
            h = (HeaderHolder) v.getTag();
        }

        UserInfo user = users.get(position);
        h.headerText.setText(user.isOwner ? "组长" : "管理员");

        return v;
    }

    @Override
    public long getHeaderId(int position) {

        UserInfo member = users.get(position);
        // For example, owner to 0 and any other member to 1. Consecutive rows with the same id
        // share one header.
        return member.isOwner ? 0 : 1;
    }

    static class MemberHolder {
        ImageView avatar;
        ImageView levelIcon;
        TextView nameText;
    }

    static class HeaderHolder {
        TextView headerText;
    }
}
