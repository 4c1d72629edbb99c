/*
 * Builds a fixed five-entry menu from two parallel arrays of resource ids, with each icon matched
 * to its title by index. Whether the notice entry shows its new badge is decided once in the
 * constructor from a stored per-user value. The adapter has to be built again for a later change
 * to that value to appear.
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
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

/**
 * 菜单列表控件
 */
public class MenuListAdapter extends BaseAdapter {
    private Context context;
    private int[] iconIds = null;

    private int[] titleIds = null;

    private boolean hasNewNotice;

    public MenuListAdapter(Context context) {
        this.context = context;
        // The value is looked up under the current user id followed by "HAVE_A_NEW_NOTICE", and
        // any non-empty value turns the badge on. When no user is logged in the lookup is skipped
        // and the badge stays off.
        hasNewNotice = !TextUtils.isEmpty(UserUtil.getCurrentUser() != null ? CCXUtil.getPara(
                UserUtil.getCurrentUserID() + "HAVE_A_NEW_NOTICE", context) : "");

        // iconIds and titleIds must keep the same length and order; getCount uses only titleIds,
        // so a shorter iconIds would fail with an index error in getView.
        iconIds = new int[]{
                R.drawable.v2_icon_child_location,
                R.drawable.v2_icon_child_notice,
                R.drawable.v2_icon_child_suggest,
                R.drawable.v2_icon_child_setting,
                R.drawable.v2_icon_question
        };
        titleIds = new int[]{
                R.string.more_my_location,
                R.string.more_system_notice,
                R.string.more_submit_suggest,
                R.string.more_system_setting,
                R.string.more_system_question
        };


    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public Object getItem(int position) {
        if (titleIds.length > 0) {
            // Turns the title resource id into its string.
            return context.getResources().getString(titleIds[position]);
        } else {
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.menu_item, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.icon.setImageResource(iconIds[position]);
        holder.title.setText(titleIds[position]);
        // Reset on every bind because a recycled row may have shown the badge; only position 1,
        // the notice entry, can turn it back on.
        holder.newBadge.setVisibility(View.INVISIBLE);
        if (position == 1) {
            holder.newBadge.setVisibility(hasNewNotice ? View.VISIBLE : View.INVISIBLE);
        }
        return view;
    }

    class ViewHolder {
        public ImageView icon;
        public TextView title;
        public ImageView newBadge;

    }

    private ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.menu_icon);
        holder.title = (TextView) view.findViewById(R.id.menu_text);
        holder.newBadge = (ImageView) view.findViewById(R.id.menu_new);
        return holder;
    }
}
