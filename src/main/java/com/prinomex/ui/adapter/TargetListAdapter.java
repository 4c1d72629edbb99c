/*
 * Lists the current user's stored targets, read from the DAO session, followed by extra rows for
 * showing all targets and for adding a target. getCount and getView share one layout rule: the
 * last row is always the add row, and the row for all targets appears only when there are two or
 * more targets. getItem returns a Target only for real target positions and returns null for the
 * extra rows.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.dao.Target;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.List;

public class TargetListAdapter extends BaseAdapter {

    private Context context;
    private List<Target> targets;

    public TargetListAdapter(Context context) {
        this.context = context;
        loadTargets();
    }

    /**
     * Replaces the list with a fresh query for the current user ID and does not call
     * notifyDataSetChanged.
     */
    public void loadTargets() {
        targets = CCXApplication.getInstance().getDaoSession().getTargetDao()._queryUser_Target(UserUtil.getCurrentUserID());
    }

    /**
     * Zero targets give 1 row (add only), one target gives 2 rows (the target, then add), and n
     * targets above one give n + 2 rows. For 3 targets, rows 0 to 2 are targets, row 3 is all and
     * row 4 is add.
     */
    @Override
    public int getCount() {
        if (targets.size() == 0) {
            return 1;
        } else if (targets.size() == 1) {
            return 2;
        } else {
            return targets.size() + 2;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        if (!targets.isEmpty() && position < targets.size()) {
            return targets.get(position);
        } else {
            return null;
        }
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TargetItemHolder holder;
        if (convertView == null) {
            holder = new TargetItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popup_menu_target, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.pop_user_nickname);
            holder.icon = (ImageView) convertView.findViewById(R.id.pop_user_icon);
            convertView.setTag(holder);
        } else {
            holder = (TargetItemHolder) convertView.getTag();
        }

        int count = getCount();
        // With no targets the single row is the add row; otherwise the last position is the add
        // row.
        if (targets.size() == 0 || (position == count - 1)) { // 添加目标列
            holder.icon.setImageResource(R.drawable.v2_icon_add_user);
            holder.name.setText(R.string.target_add);
        } else { // 有目标时
            int showPosition = position;
            // The all row sits just before the add row and is counted only when there are at least
            // two targets, so with one target position 0 is the target itself.
            if (targets.size() > 1 && position == count - 2) { // 全部目标列
                holder.icon.setImageResource(R.drawable.v2_icon_all_user);
                holder.name.setText(R.string.target_all);
            } else {
                Target target = targets.get(showPosition);
                if (!TextUtils.isEmpty(target.getIcon()) && CCXUtil.isNumeric(target.getIcon())) {
                    holder.icon.setImageResource(UserUtil.cuteFaceResIds[Integer.valueOf(target.getIcon()) % 12]);
                }
                holder.name.setText(target.getName());
            }
        }
        return convertView;
    }

    static class TargetItemHolder {
        public TextView name;
        public ImageView icon;
    }
}
