/*
 * Backs a chat list view with ChatListItem rows, some of which may be ad placeholders. addItems,
 * prependItems, removeItem and clearItems change one shared list, and each ends with
 * notifyDataSetChanged. getView asks getItemViewType whether a row is a chat row or an ad, then
 * binds it through the matching holder kept in the view's tag. bindItem fills chat rows from the
 * item's type, gender, experience and unread fields. Ad rows get a view from the ListAdManager,
 * placed in a container.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.bean.ChatListItem;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.ListAdManager;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.List;

public class ChatListAdapter extends BaseAdapter
{
    /**
     * Null until the first add. While it is null, addItems and prependItems keep the caller's list
     * itself rather than a copy, so later adds also change that list.
     */
    private List<ChatListItem> items;
    private Context context;
    private ListAdManager adManager;

    public ChatListAdapter(Context context, ListAdManager adManager)
    {
        this.context = context;
        this.adManager = adManager;
    }

    /***
     * 添加聊天列表条目，条目数 >= 4 且有已加载的广告时在第4位插入广告
     * @param items 聊天列表值
     */
    public void addItems(List<ChatListItem> items)
    {
        // A null batch is ignored and no refresh is sent.
        if (items == null)
        {
            return;
        }

        // 条目数 >= 4 时才插入广告
        if (items.size() >= 4)
        {
            if (adManager.hasConfigAd() && adManager.hasLoadedAd())
            {
                ChatListItem adItem = new ChatListItem();
                adItem.isAD = true;
                // The placeholder goes into the incoming batch at index 3, the batch's fourth
                // slot, before the batch is merged, so its final position depends on what is
                // already held. For example, with 10 items held and a batch of 5, the ad ends at
                // overall index 13. The caller's list is changed as well.
                items.add(3, adItem);
            }
        }

        if (this.items == null)
        {
            this.items = items;
        }
        else
        {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 把新条目加到列表最前
     *
     * @param newItems
     */
    public void prependItems(List<ChatListItem> newItems){
        if (newItems == null){
            return;
        }
        if (this.items == null){
            this.items = newItems;
        }else{
            // New items keep their own order and all go ahead of existing ones; no ad placeholder
            // is added on this path.
            this.items.addAll(0, newItems);
        }
        notifyDataSetChanged();
    }

    public void clearItems(){
        // The list is emptied in place, so a list handed in earlier by a caller is emptied too.
        if (null != this.items){
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public ChatListItem getItem(int arg0)
    {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        // The row id is just the position, so ids shift when items are prepended or removed.
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2)
    {
        ChatListItem item = getItem(arg0);
        ChatListHolder holder;
        View view = arg1;

        // The view type decides which holder a recycled view carries. Type 0 must always be bound
        // with ChatListHolder and type 1 with AdViewHolder.
        if (getItemViewType(arg0) == 0)
        {

            // A null convertView means there is no view to recycle. A new row is inflated against
            // the parent without being attached, and its holder is stored in the tag for reuse.
            if (view == null)
            {
                holder = new ChatListHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_msg_list, arg2, false);
                holder.bindViews(view);
                view.setTag(holder);
            }
            else
            {
                holder = (ChatListHolder) view.getTag();
            }

            bindItem(item, holder, false);
        }
        else
        {
            AdViewHolder adHolder;
            if (view == null)
            {
                adHolder = new AdViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_ad_no_spliter, arg2, false);
                adHolder.bindView(view);
                view.setTag(adHolder);
            }
            else
            {
                adHolder = (AdViewHolder) view.getTag();
            }

            // Each bind asks the manager for an ad view again and puts it into the container.
            adHolder.bindAd(this, adManager, item);
        }

        return view;
    }

    public void removeItem(ChatListItem item)
    {
        if (item == null)
        {
            return;
        }
        if (items != null)
        {
            // remove goes by equals, so only the first matching element goes. A refresh is sent
            // even when nothing matched or the list is null.
            items.remove(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount()
    {
        // There are two layouts, matching the values 0 and 1 that getItemViewType returns. The
        // list view keeps separate recycle pools per type, so a recycled view carries the holder
        // of its own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        ChatListItem item = getItem(position);
        // An ad placeholder counts as type 1 only while the manager reports a loaded ad. Otherwise
        // it gets type 0 and is bound by bindItem like a chat row.
        if (item.isAD && adManager.hasLoadedAd())
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Fills one chat row. getView always passes false for isSystem; true shows the app avatar and
     * a fixed system name instead of the sender's face and name.
     */
    public void bindItem(ChatListItem item, ChatListHolder holder, boolean isSystem)
    {
        if (isSystem)
        {
            holder.avatar.setImageResource(R.drawable.prinomex);
            holder.nameView.setText("寸草心系统消息");
        }
        else
        {
            Glide.with(context).load(UserUtil.getFaceUrl(item.Icon, item.Favicon)).into(holder.avatar);
            holder.nameView.setText(item.Name);
        }

        holder.contentView.setText("R".equals(item.Type) ? item.Desc : item.Message);

        // If the timestamp cannot be formatted, the error is only printed and the time view keeps
        // its previous text. On a recycled row, that is another item's time.
        try {
            holder.timeView.setText(CCXUtil.getXYQFormatDate(item.Timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String type = item.Type;
        // Type R rows show the red dot, the Desc text in v2_color_4 and a gender icon. All other
        // types show Message in v2_color_1 with no dot or gender icon. Both branches set color and
        // visibility because recycled rows carry the last item's state.
        if (("R").equals(type)){
            holder.redDot.setVisibility(View.VISIBLE);
            holder.contentView.setText(item.Desc);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.v2_color_4));
            String gender = item.Gender;
            if (("1" ).equals(gender)){//male
                holder.genderIcon.setVisibility(View.VISIBLE);
                holder.genderIcon.setImageResource(R.drawable.male);
            }
            else if (("0").equals(gender)){//female
                holder.genderIcon.setVisibility(View.VISIBLE);
                holder.genderIcon.setImageResource(R.drawable.female);
            }else
                holder.genderIcon.setVisibility(View.GONE);
        }else{
            holder.redDot.setVisibility(View.GONE);
            holder.contentView.setText(item.Message);
            holder.genderIcon.setVisibility(View.GONE);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.v2_color_1));
        }

        // Types G and T get fixed guard icons. Any other type, R included, gets the level icon
        // that LevelManager picks from the item's Exp.
        if (("G").equals(type)) {
            holder.levelIcon.setImageResource(R.drawable.icon_guard_out);
        }
        else if (("T").equals(type)) {
            holder.levelIcon.setImageResource(R.drawable.icon_guard_in);
        }
        else {
            LevelManager manager = LevelManager_.getInstance_(context);
            Resources resources = context.getResources();
            Drawable d = resources.getDrawable(manager.getLevel(item.Exp).iconSS);
            holder.levelIcon.setImageDrawable(d);
        }

        // The new-reply badge shows whenever Unread is non-empty, whatever its content.
        holder.newReplyIcon.setVisibility(TextUtils.isEmpty(item.Unread) ? View.GONE : View.VISIBLE);
        // The item rides on the delete button's tag, so a click on it can tell which row it
        // belongs to.
        holder.deleteButton.setTag(item);
    }

    public static class ChatListHolder
    {
        public ImageView avatar;
        public TextView nameView;
        public ImageView levelIcon;
        public ImageView genderIcon;
        public ImageView redDot;
        public TextView timeView;
        public TextView contentView;

        ImageView newReplyIcon;
        View deleteButton;
        View leftItem;
        View rightItem;
        View tipsView;

        /**
         * Looks up each child once per inflated row and returns this so the call can be chained.
         */
        public ChatListHolder bindViews(View view)
        {
            this.avatar = (ImageView) view.findViewById(R.id.userface);
            this.nameView = (TextView) view.findViewById(R.id.usname);
            this.levelIcon = (ImageView) view.findViewById(R.id.level_icon);
            this.timeView = (TextView) view.findViewById(R.id.time);
            this.contentView = (TextView) view.findViewById(R.id.content);

            this.newReplyIcon = (ImageView) view.findViewById(R.id.isNewReply);
            this.deleteButton = view.findViewById(R.id.delete);
            this.tipsView = view.findViewById(R.id.tips);

            this.leftItem = view.findViewById(R.id.item_left);
            this.rightItem = view.findViewById(R.id.item_right);

            this.redDot = (ImageView) view.findViewById(R.id.red);
            this.genderIcon = (ImageView) view.findViewById(R.id.gender);

            return this;
        }
    }

    private static class AdViewHolder
    {
        private FrameLayout adContainer;

        private void bindView(View view)
        {
            adContainer = (FrameLayout) view.findViewById(R.id.adLayout);
        }

        private void bindAd(ChatListAdapter chatListAdapter, ListAdManager adManager, ChatListItem adItem)
        {
            View adView = adManager.getView(233L);

            // Emptying the container first keeps a recycled row from stacking a new ad on top of
            // the one it showed before.
            adContainer.removeAllViews();

            // These tags let code that holds the ad view reach both this adapter and the
            // placeholder item it stands for.
            adView.setTag(R.id.tag_first, chatListAdapter);
            adView.setTag(R.id.tag_second, adItem);

            adContainer.addView(adView);
        }
    }
}
