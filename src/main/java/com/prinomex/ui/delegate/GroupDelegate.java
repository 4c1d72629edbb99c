/*
 * Renders GroupItem rows and routes their clicks according to the hosting activity.
 * onCreateViewHolder inflates item_group_child and sizes its icon, padding, text and margins once
 * per holder from the screen width. bind shows a join or manage button only inside
 * XXZListActivity, reloads the masked icon only when its URL changed, and stores the item as the
 * row tag. The click listener set up in initViews reads that tag back to choose which screen to
 * open, or to return the group as an activity result.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.GroupDetailActivity_;
import com.prinomex.ui.GroupIndexActivity;
import com.prinomex.ui.JoinedGroupActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.XXZListActivity;
import com.prinomex.ui.XXZListActivity_;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class GroupDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;

    public GroupDelegate(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Runs once per holder at creation, not on each bind. The casts require group_info to sit in a
     * LinearLayout and group_name's parent to be a LinearLayout inside another LinearLayout;
     * otherwise a ClassCastException is thrown.
     */
    private void applyScreenSizing(GroupViewHolder groupViewHolder) {
        int screenWidth = CCXUtil.getScreenWidth(activity);
        ViewGroup.LayoutParams iconParas = groupViewHolder.icon.getLayoutParams();
        LinearLayout.LayoutParams infoParas = (LinearLayout.LayoutParams) groupViewHolder.groupInfo.getLayoutParams();
        LinearLayout.LayoutParams groupNameParas = (LinearLayout.LayoutParams) ((LinearLayout)groupViewHolder.groupName.getParent()).getLayoutParams();

        // Widths below 720 (as returned by CCXUtil.getScreenWidth) get a 50dp icon, 5dp padding
        // and 16/19sp text. Wider screens get a 65dp icon, 8dp padding, a 10dp top margin on the
        // info line and 18/20sp text.
        if(screenWidth < 720) {
            iconParas.width = iconParas.height = CCXUtil.dip2px(activity, 50);
            int padding = CCXUtil.dip2px(activity, 5);
            groupViewHolder.rootView.setPadding(padding, padding, padding, padding);
            groupViewHolder.groupInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            groupViewHolder.groupName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

            // The margin objects are changed in place before the new view is first laid out.
            infoParas.setMargins(0, padding, 0, 0);
            groupNameParas.setMargins(padding, 0, 0, 0);
        }
        else {
            iconParas.width = iconParas.height = CCXUtil.dip2px(activity, 65);
            int padding = CCXUtil.dip2px(activity, 8);
            int mPadding = CCXUtil.dip2px(activity, 10);
            groupViewHolder.rootView.setPadding(padding, padding, padding, padding);
            groupViewHolder.groupInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            groupViewHolder.groupName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            infoParas.setMargins(0, mPadding, 0, 0);
            groupNameParas.setMargins(padding, 0, 0, 0);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View rootView = inflater.inflate(
                R.layout.item_group_child, parent, false);
        GroupViewHolder holder = new GroupViewHolder(rootView, activity);
        applyScreenSizing(holder);
        return holder;
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        return item instanceof GroupItem;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        GroupItem group = (GroupItem) items.get(position);
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        groupViewHolder.bind(group);
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView groupName;
        private TextView groupInfo;
        private TextView owner;
        private View groupLayout;
        private TextView join;
        private View rootView;
        private Activity activity;

        public GroupViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            initViews(itemView);
        }

        private void initViews(View rootView) {
            this.rootView = rootView;
            join = rootView.findViewById(R.id.join);
            icon = rootView.findViewById(R.id.group_icon);
            groupName = rootView.findViewById(R.id.group_name);
            groupInfo = rootView.findViewById(R.id.group_info);
            owner = rootView.findViewById(R.id.group_owner);
            groupLayout = rootView.findViewById(R.id.group_layout);

            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the GroupItem set in bind, so a click acts on the group currently
                    // bound to this row.
                    final GroupItem item = (GroupItem) v.getTag();

                    // The branches are tried in order and the first match wins. The two
                    // JoinedGroupActivity cases split on isSelectGroup(), and a host matching none
                    // of them ignores the click.
                    if(activity instanceof GroupIndexActivity) {
                        // From the index and main-tab screens the category comes from the host's
                        // current selection; from the joined list it comes from the group itself.
                        XXZListActivity_.intentBuilder(activity)
                                .groupId(item.Group_id)
                                .title(item.Name)
                                .categoryId(((GroupIndexActivity) activity).getSelectedCategoryId())
                                .start();
                    }
                    else if(activity instanceof TabMainActivity) {
                        XXZListActivity_.intentBuilder(activity)
                                .groupId(item.Group_id)
                                .title(item.Name)
                                .categoryId(((TabMainActivity) activity).getSelectedCategoryId())
                                .start();
                    }
                    else if(activity instanceof JoinedGroupActivity
                            && !((JoinedGroupActivity) activity).isSelectGroup()) {
                        XXZListActivity_.intentBuilder(activity)
                                .groupId(item.Group_id)
                                .title(item.Name)
                                .categoryId(item.Category)
                                .start();
                    }
                    else if(activity instanceof XXZListActivity) {
                        // Inside a group list, a click opens the group's detail and passes the
                        // list's group info along.
                        GroupDetailActivity_.intentBuilder(activity)
                                .groupId(item.Group_id)
                                .groupOfList(((XXZListActivity) activity).getGroupInfo())
                                .start();
                    }
                    else if(activity instanceof JoinedGroupActivity
                            && ((JoinedGroupActivity) activity).isSelectGroup()) {
                        // In select mode the chosen group is returned under the extra "data" with
                        // RESULT_OK, and the picker closes. putExtra requires GroupItem to be
                        // Serializable or Parcelable.
                        Intent intent = new Intent();
                        intent.putExtra("data", item);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            });
        }

        void bind(GroupItem group) {
            // The join button and owner line are filled only in XXZListActivity; elsewhere the
            // button is only hidden.
            if(activity instanceof XXZListActivity) {
                join.setVisibility(View.VISIBLE);
                groupInfo.setVisibility(View.GONE);
                groupLayout.setVisibility(View.VISIBLE);

                owner.setText( group.Owner_name);
                // LevelManager_ maps the owner's experience to a level, and that level's iconSS
                // drawable is drawn left of the owner's name.
                owner.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
                        LevelManager_.getInstance_(activity).getLevel(group.Owner_exp).iconSS)
                        ,null,null,null);
                // Admin status takes priority over membership, so an admin who has joined still
                // gets the enabled manage button. A joined non-admin gets a disabled, transparent
                // label, and anyone else gets an enabled join button.
                if(group.isAdmin) {
                    join.setEnabled(true);
                    join.setClickable(true);
                    join.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
                    join.setTextColor(activity.getResources().getColor(R.color.white));
                    join.setText("管理");
                }
                else if(group.isJoin) {
                    // Every branch sets enabled, clickable, background, colour and text, so a
                    // recycled button never keeps another group's state.
                    join.setBackgroundColor(Color.TRANSPARENT);
                    join.setEnabled(false);
                    join.setClickable(false);
                    join.setTextColor(activity.getResources().getColor(R.color.v2_color_4));
                    join.setText("√已加入");
                }
                else {
                    join.setEnabled(true);
                    join.setClickable(true);
                    join.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
                    join.setTextColor(activity.getResources().getColor(R.color.white));
                    join.setText("加入");
                }

            }
            else {
                join.setVisibility(View.GONE);
            }

            // the group name view remembers the last loaded icon url so the icon is not reloaded
            Object iconTag = groupName.getTag();
            String url = group.getUrl();
            // A missing tag (a fresh holder) or a different URL triggers a load. The comparison
            // uses the bare URL, while the request appends "?" and a suffix from
            // SystemSettingManager, so a change to the suffix alone does not trigger a reload.
            if(iconTag == null || !iconTag.toString().equals(url)) {
                // The image is center-cropped and then masked by a drawable resource before the
                // cross-fade.
                Glide.with(activity)
                        .load(group.getUrl() + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                        .apply(RequestOptions
                            .bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                                    new MaskTransformation(R.drawable.logo_wechat))))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(icon);
            }

            rootView.setTag(group);
            // Set after the load check, so the next bind compares against this group's URL.
            groupName.setTag(url);
            join.setTag(group);
            groupName.setText(group.getName());
            // Member count and charm index are formatted by MyXYQHome.getNoPointAmount before
            // being joined with fixed labels.
            groupInfo.setText("成员" + MyXYQHome.getNoPointAmount(group.getPerson())
                    + "  魅力" + MyXYQHome.getNoPointAmount(group.getIndex()));

        }
    }
}
