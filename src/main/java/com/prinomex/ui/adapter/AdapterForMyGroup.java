/*
 * Feeds a sticky-header list of the user's groups: each GroupItem becomes a row showing its name,
 * member count, charm value and a masked icon, and rows fall into two sections depending on
 * whether Admin is empty. setGroupItems and clear replace the backing list and refresh it, and
 * getCount treats a null list as empty. getView stores the row's holder and its current GroupItem
 * as view tags, and the holder's click listener reads that item back to open XXZListActivity_ for
 * the group. The last icon URL is kept on the name view's tag so recycled rows skip reloading the
 * same image.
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

public class AdapterForMyGroup extends BaseAdapter implements StickyListHeadersAdapter {
    
    private LayoutInflater inflater;
    private ArrayList<GroupItem> groupItems;
    private Context context;

    public AdapterForMyGroup(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        this.groupItems = null;
        notifyDataSetChanged();
    }

    /**
     * Remember that these have to be static, postion=1 should always return
     * the same Id that is.
     */
    @Override
    public long getHeaderId(int position) {
        // Empty Admin maps to id 1 (the joined section) and anything else to 0 (the managed
        // section). The library draws one header per run of equal adjacent ids, so each section's
        // items should stay together in the list.
        long headerId = TextUtils.isEmpty(groupItems.get(position).Admin) ? 1 : 0;
        return headerId;
    }

    /**
     * Inflates the row-section header and binds it to the section of the
     * current position: groups the user manages or groups the user joined.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            view = inflater.inflate(R.layout.item_list_header, parent, false);
            holder.headerText = (TextView) view.findViewById(R.id.header);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HeaderViewHolder) convertView.getTag();
        }
        GroupItem item = groupItems.get(position);
        String text = TextUtils.isEmpty(item.Admin) ? "我加入的小组" : "我管理的小组";
        holder.headerText.setText(text);

        return view;
    }

    public void setGroupItems(ArrayList<GroupItem> groupItems) {
        this.groupItems = groupItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.groupItems == null ? 0 : this.groupItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        View convert = convertView;
        if (convert == null) {
            convert = inflater.inflate(R.layout.item_group_child, parent, false);
            holder = new GroupViewHolder(convert, context);
            // tag_first holds the holder. tag_second carries the current GroupItem for the click
            // listener and is set below on every bind, so a recycled row always points at the
            // group it now shows.
            convert.setTag(R.id.tag_first, holder);
        } else {
            holder = (GroupViewHolder) convert.getTag(R.id.tag_first);
        }
        GroupItem item = groupItems.get(position);
        convert.setTag(R.id.tag_second, item);
        holder.groupName.setText(item.getName());
        // Both counts pass through MyXYQHome.getNoPointAmount before they are joined into the
        // member/charm label.
        holder.groupInfo.setText("成员" + MyXYQHome.getNoPointAmount(item.getPerson())+ "  魅力" + MyXYQHome.getNoPointAmount(item.getIndex()));


        // groupName's tag remembers the URL last requested for this row. A recycled row that
        // already holds the same URL skips Glide, for example when scrolling back to a row whose
        // view was not reused. A fresh row with no tag, or a different URL, triggers a load.
        Object tagURl = holder.groupName.getTag();
        String url = item.getUrl();
        if (tagURl == null || !tagURl.toString().equals(url)) {
            // The request URL gets a query suffix read from the Favicon_suffix2 setting. The image
            // is center-cropped, then cut to the shape of the logo_wechat drawable, and fades in.
            Glide.with(context).load(url + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2")).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),new MaskTransformation(R.drawable.logo_wechat)))).transition(DrawableTransitionOptions.withCrossFade()).into(holder.groupIcon);
        }
        holder.groupName.setTag(url);
        return convert;
    }
    
    
    static class HeaderViewHolder {
        TextView headerText;
    }
    
    static class GroupViewHolder {
    

        private TextView groupName;

        private TextView groupInfo;

        private View groupLayout;


        private ImageView groupIcon;

        private TextView joinButton;

        private View itemView;

        private Context context;

        public GroupViewHolder(View view, Context context) {
            this.context = context;
            bindViews(view);
        }

        private void bindViews(View view) {
            itemView = view;
            joinButton = (TextView) view.findViewById(R.id.join);
            // The join action is hidden once, when the row is inflated, and getView never shows it
            // again.
            joinButton.setVisibility(View.GONE);
            groupIcon = (ImageView) view.findViewById(R.id.group_icon);
            groupName = (TextView) view.findViewById(R.id.group_name);
            groupInfo = (TextView) view.findViewById(R.id.group_info);
            TextView groupOwner = (TextView) view.findViewById(R.id.group_owner);

            groupLayout = view.findViewById(R.id.group_layout);
            // There is one listener per inflated row. It reads the GroupItem from tag_second at
            // click time, so a recycled row opens whichever group it currently shows, passing that
            // group's Group_id, Name and Category.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupItem item = (GroupItem) v.getTag(R.id.tag_second);
                    XXZListActivity_.intentBuilder(context).groupId(item.Group_id).title(item.Name).categoryId(item.Category).start();
                }
            });
        }

    }
    
}
