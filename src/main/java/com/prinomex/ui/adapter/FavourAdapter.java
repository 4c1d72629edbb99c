/*
 * Shows a list of users. Each row has an avatar and a name, plus a favourite tip and the user's
 * description when the adapter was built with showDetails. setData swaps in the list by reference
 * and triggers a redraw. Until then, getCount reports zero rows.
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
import com.prinomex.util.UserUtil;

import java.util.ArrayList;

public class FavourAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set only by setData and stays null until the first call.
     */
    private ArrayList<UserInfo> users;
    /**
     * Fixed at construction, so every row in this adapter shows details, or none does.
     */
    private boolean showDetails;

    public FavourAdapter(Context context, boolean showDetails) {
        this.context = context;
        this.showDetails = showDetails;
    }

    @Override
    public UserInfo getItem(int position) {
        // Assumes setData has supplied a list. There is no null check here.
        return users.get(position);
    }

    public void setData(ArrayList<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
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
    public View getView(int position, View view, ViewGroup parent) {

        View v = view;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_favours, null, false);
        }

        UserInfo user = getItem(position);

        // Avatar
        ImageView avatar = (ImageView) ViewFinder.find(v, R.id.userface);
        // Details group
        View detailsGroup = ViewFinder.find(v, R.id.des);
        // User description
        TextView details = (TextView) ViewFinder.find(v, R.id.tips);
        // Has favourite tip
        View tipView = ViewFinder.find(v, R.id.has_favour);
        // User name
        TextView userName = (TextView) ViewFinder.find(v, R.id.usname);

        // Avatar loading is handed to UserUtil with both the Favicon and the Icon fields.
        UserUtil.updateUserIcon(user.Favicon, user.Icon, avatar);
        userName.setText(user.Name);
        // Visibility is set in both branches, so a row does not depend on the layout's default
        // visibility for the tip and description group. The description text is only filled when
        // it is shown.
        if (showDetails) {
            tipView.setVisibility(View.VISIBLE);
            detailsGroup.setVisibility(View.VISIBLE);
            details.setText(user.Desc);
        } else {
            tipView.setVisibility(View.GONE);
            detailsGroup.setVisibility(View.GONE);
        }

        return v;
    }


}
