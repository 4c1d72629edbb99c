/*
 * Shows the users in a list of PublicBounty entries as avatar icons with an optional badge.
 * setBounties stores the caller's list and refreshes the rows. getView reuses a holder kept in the
 * row's tag and passes the entry's Favicon and Icon to UserUtil.updateUserIcon for the avatar. It
 * picks the badge from Extra_icon.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinomex.R;
import com.prinomex.bean.PublicBounty;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;

/**
 * 打赏用户Adapter
 */

public class RewardUsersAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PublicBounty> bounties;

    public RewardUsersAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself; while it is null the adapter reports zero rows.
     */
    public void setBounties(ArrayList<PublicBounty> bounties) {
        this.bounties = bounties;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bounties == null ? 0 : bounties.size();
    }

    @Override
    public Object getItem(int position) {
        return bounties.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardUserHolder holder;
        if (convertView == null) {
            holder = new RewardUserHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.reward_user_item, parent, false);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.userTag = (ImageView) convertView.findViewById(R.id.user_tag);
            convertView.setTag(holder);
        } else {
            holder = (RewardUserHolder) convertView.getTag();
        }

        PublicBounty publicBounty = bounties.get(position);
        UserUtil.updateUserIcon(publicBounty.Favicon, publicBounty.Icon, holder.userIcon);

        String icon_tag = publicBounty.Extra_icon;

        // Hiding the badge first clears any badge a recycled row kept from an earlier entry. Only
        // "L" and "H" make it visible again, each with its own drawable, and any other value,
        // including null, leaves it hidden.
        holder.userTag.setVisibility(View.GONE);
        if ("L".equals(icon_tag)) {
            holder.userTag.setVisibility(View.VISIBLE);
            holder.userTag.setImageResource(R.drawable.icon_lucky_ss);
        } else if ("H".equals(icon_tag)) {
            holder.userTag.setVisibility(View.VISIBLE);
            holder.userTag.setImageResource(R.drawable.icon_hot_middle_ss);
        }
        return convertView;
    }

    /**
     * Filled once for each inflated row and stored as that row's tag.
     */
    public static class RewardUserHolder {
        ImageView userIcon;
        ImageView userTag;
    }
}
