/*
 * Lists the members of a group chat under sticky section headers by role. Each row shows the
 * avatar, the name, and a level icon looked up from the member's Exp. getHeaderId gives members
 * with the same Type the same header id. getHeaderView labels each section from that Type, mapping
 * three letter codes to administrator labels and any other code to an ordinary-user label.
 * setUsers replaces the list and redraws.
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

public class AdapterForGroupChatMembers extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater inflater;
    private ArrayList<UserInfo> users;
    private Context context;

    public AdapterForGroupChatMembers(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setUsers(ArrayList<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == users ? 0 : users.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null; the row's UserInfo is attached to its root view under tag_second instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View cacheRoot, ViewGroup vg) {
        MemberHolder holder = null;
        if (null == cacheRoot) {
            holder = new MemberHolder();
            cacheRoot = inflater.inflate(R.layout.item_member, vg, false);
            holder.avatar = (ImageView) cacheRoot.findViewById(R.id.userface);
            holder.levelIcon = (ImageView) cacheRoot.findViewById(R.id.level_icon);
            holder.nameText = (TextView) cacheRoot.findViewById(R.id.usname);
            // The holder is kept under tag_first so tag_second stays free for the bound user.
            cacheRoot.setTag(R.id.tag_first, holder);
        } else {
            holder = (MemberHolder) cacheRoot.getTag(R.id.tag_first);
        }
        UserInfo user = users.get(pos);
        // Re-set on each bind so a recycled row carries the member it now shows.
        cacheRoot.setTag(R.id.tag_second, user);

        UserUtil.updateUserIcon(user.Favicon,user.Icon,holder.avatar);
        holder.nameText.setText(user.Name);
        // The level is looked up from Exp on every bind, and its iconH drawable is shown.
        holder.levelIcon.setImageResource(LevelManager_.getInstance_(context).getLevel(user.Exp).iconH);
        return cacheRoot;
    }

    @Override
    public long getHeaderId(int position) {
        UserInfo u = users.get(position);
        return u.Type.hashCode();
    }


    @Override
    public View getHeaderView(int position, View cacheRoot, ViewGroup vg) {
        HeaderHolder holder;
        if (cacheRoot == null) {
            holder = new HeaderHolder();
            cacheRoot = inflater.inflate(R.layout.item_list_header, vg, false);
            holder.headerText = (TextView) cacheRoot.findViewById(R.id.header);
            cacheRoot.setTag(holder);
        } else {
            holder = (HeaderHolder) cacheRoot.getTag();
        }

        // header shows the member's role
        UserInfo u = users.get(position);
        holder.headerText.setText(typeLabel(u.Type));
        return cacheRoot;
    }

    /**
     * Codes "O", "E" and "C" map to three administrator labels, and any other code falls through
     * to the ordinary-user label. A null type would throw in the string switch.
     */
    private String typeLabel(String type) {
        switch (type){
            case "O":
                return "高级管理员";
            case "E":
                return "正式管理员";
            case "C":
                return "见习管理员";
        }
        return "普通用户";
    }

    static class HeaderHolder {
        TextView headerText;
    }

    static class MemberHolder {
        ImageView avatar;
        ImageView levelIcon;
        TextView nameText;

    }

}
