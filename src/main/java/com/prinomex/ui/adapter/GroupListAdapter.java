/*
 * Lists groups in a sticky-header list split into two sections by whether each GroupItem's Owner
 * is empty. setGroups and clearGroups replace the backing list. getHeaderId assigns each row to a
 * section, and getHeaderView builds the section title, whose prefix depends on the isMine flag
 * given at construction. Each row shows the group's name, its member and index figures and a
 * masked avatar. Tapping a row opens XXZListActivity_ for that group.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.XXZListActivity_;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.MaskTransformation;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class GroupListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Chooses which of two header prefixes is shown and does not affect which groups appear.
     */
    private boolean isMine;
    private Context context;
    private LayoutInflater inflater;

    private ArrayList<GroupItem> groups;

    public GroupListAdapter(Context context, boolean isMine) {
        this.context = context;
        this.isMine = isMine;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_list_header, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // The suffix uses the same empty-Owner test as getHeaderId, so the title matches the
        // section the row falls in.
        GroupItem category = groups.get(position);
        String title = isMine ? "我" : "他";
        String owner = category.Owner;
        title += TextUtils.isEmpty(owner) ? "管理的小组" : "的小组";
        holder.title.setText(title);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        GroupItem category = groups.get(position);
        // Rows with an empty Owner get 1 and the others get 0. The sticky-header list starts a new
        // header whenever the id changes, so groups should arrive with each kind together to show
        // one header per kind.
        return TextUtils.isEmpty(category.Owner) ? 1 : 0;
    }

    static class HeaderHolder {
        TextView title;
    }

    /**
     * Setting the list to null makes getCount return 0, which empties the view.
     */
    public void clearGroups() {
        this.groups = null;
        notifyDataSetChanged();
    }

    public void setGroups(ArrayList<GroupItem> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Always null. The bound GroupItem is kept in the row view's tag_second instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupItemHolder groupItemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_child, parent, false);
            groupItemHolder = new GroupItemHolder(convertView, context);
            // Keyed tags let the holder (tag_first) and the current GroupItem (tag_second) live on
            // the same view.
            convertView.setTag(R.id.tag_first, groupItemHolder);
        } else {
            groupItemHolder = (GroupItemHolder)convertView.getTag(R.id.tag_first);
        }
        GroupItem group = groups.get(position);
        // The row click listener reads this tag, so it must be refreshed on every bind for a
        // recycled row to open the right group.
        convertView.setTag(R.id.tag_second, group);
        groupItemHolder.name.setText(group.getName());
        groupItemHolder.info.setText("成员" + MyXYQHome.getNoPointAmount(group.getPerson()) + "  魅力" + MyXYQHome.getNoPointAmount(group.getIndex()));
        // The name view's tag remembers the last avatar URL requested for this row. A load starts
        // only when that tag is absent or differs, so rebinding the same group does not reload the
        // image.
        Object view_tag = groupItemHolder.name.getTag();
        String avatar = group.getUrl();
        if (view_tag == null || !view_tag.toString().equals(avatar)) {
            // Appends the query suffix from the Favicon_suffix2 setting, center-crops the image,
            // then masks it to the logo_wechat drawable's shape with a cross-fade.
            Glide.with(context)
                    .load(avatar + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.logo_wechat))))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(groupItemHolder.icon);
        }
        groupItemHolder.name.setTag(avatar);
        return convertView;
    }





    /**
     * Caches a row's child views and attaches the click handler once per inflated view.
     */
    static class GroupItemHolder {
        private Context context;
        private View itemView;
        private View layout;
        private ImageView icon;
        private TextView join;
        private TextView name;
        private TextView info;

        public GroupItemHolder(View convertView, Context context) {
            this.context = context;
            bindViews(convertView);
        }

        private void bindViews(View convertView)
        {
            this.itemView = convertView;
            
            this.join = (TextView) convertView.findViewById(R.id.join);
            // The join control is hidden on every row in this list.
            this.join.setVisibility(View.GONE);
            this.icon = (ImageView) convertView.findViewById(R.id.group_icon);
            this.name = (TextView) convertView.findViewById(R.id.group_name);
            this.info = (TextView) convertView.findViewById(R.id.group_info);
            TextView owner = (TextView) convertView.findViewById(R.id.group_owner);
            this.layout = convertView.findViewById(R.id.group_layout);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                // Reads the group from the row's current tag_second and passes its Group_id, Name
                // and Category to the activity.
                @Override
                public void onClick(View v) {
                    GroupItem mList = (GroupItem) v.getTag(R.id.tag_second);
                    XXZListActivity_.intentBuilder(context).groupId(mList.Group_id).title(mList.Name).categoryId(mList.Category).start();
                }
            });

        }
    }


}
