/*
 * Shows a list of users, each row with an avatar, a name and an optional share description.
 * setUsers replaces the list and refreshes it, with a null list counting as empty. getView reuses
 * the recycled row and looks up its views through ViewFinder on every bind.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.UserInfo;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;

public class AdapterForShareUsersList extends BaseAdapter {

    private Context context;

    private ArrayList<UserInfo> users;

    public AdapterForShareUsersList(Context context) {
        this.context = context;
    }

    @Override
    public UserInfo getItem(int position) {
        return users.get(position);
    }

    public void setUsers(ArrayList<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_users, null, false);
        }
        UserInfo userInfo = users.get(i);
        ImageView userIconView = (ImageView) ViewFinder.find(convertView, R.id.userface);
        TextView tips = (TextView) ViewFinder.find(convertView, R.id.tips);
        TextView userName = (TextView) ViewFinder.find(convertView, R.id.usname);
        // Avatar loading is left to UserUtil, which is given both the Favicon and Icon fields.
        UserUtil.updateUserIcon(userInfo.Favicon, userInfo.Icon, userIconView);
        userName.setText(userInfo.Name);

        // The tips line is hidden when Share_desc is empty or null and explicitly shown otherwise,
        // so a recycled row does not keep the previous row's state.
        if (!TextUtils.isEmpty(userInfo.Share_desc)) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(userInfo.Share_desc);
        } else {
            tips.setVisibility(View.GONE);
        }

        return convertView;
    }
}
