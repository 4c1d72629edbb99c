/*
 * Binds GroupSearchItem entries of a mixed List<Object> to search-result rows showing a group's
 * icon, name, two formatted counts, description, owner and a private-group marker. The delegate
 * inflates item_group_search and hands each holder the activity, which the holder uses as the
 * Glide context. bind then fills every view from the item. The holder keeps the last loaded icon
 * URL in the name view's tag, so rebinding the same group skips a new image request.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.GroupSearchItem;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.manager.SystemSettingManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class GroupSearchDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;
    private Activity activity;

    public GroupSearchDelegate(Activity activity){
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_group_search, parent, false);
        return new GroupSearchViewHolder(view,activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof GroupSearchItem;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((GroupSearchViewHolder)holder).bind((GroupSearchItem) items.get(position));
    }


    static class GroupSearchViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView iconView;
        private TextView nameView;
        private TextView infoView;
        private View privateGroupView;
        private TextView descView;
        private TextView ownerView;
        private Activity activity;

        public GroupSearchViewHolder(View itemView,Activity activity) {
            super(itemView);
            this.activity = activity;
            bindViews(itemView);

        }

        private void bindViews(View itemView) {
            rootView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.group_icon);
            nameView = (TextView) itemView.findViewById(R.id.group_name);
            infoView = (TextView) itemView.findViewById(R.id.group_info);
            ownerView = (TextView) itemView.findViewById(R.id.owner);
            descView = (TextView) itemView.findViewById(R.id.desc);
            privateGroupView = itemView.findViewById(R.id.private_group);
        }

        void bind(GroupSearchItem item) {
            // The row's tag carries the bound item, so code that only has the row view can read
            // the item back.
            rootView.setTag(item);
            nameView.setText(item.getName());
            // Both counts go through MyXYQHome.getNoPointAmount before being joined with fixed
            // labels, with two spaces between the two parts.
            infoView.setText("成员" + MyXYQHome.getNoPointAmount(item.getPerson()) + "  魅力" + MyXYQHome.getNoPointAmount(item.getIndex()));
            // The name view's tag remembers the icon URL already loaded
            Object obj = nameView.getTag();
            String url = item.getUrl();
            // Example: a fresh holder has a null tag, so it loads. Rebinding the same item finds
            // the tag equal to the URL and keeps the current image. A recycled holder that showed
            // another group has a different tag, so it reloads. The comparison uses the bare URL,
            // while the request appends a query suffix looked up under Favicon_suffix2.
            if (obj == null || !obj.toString().equals(url)) {
                // The icon is center-cropped and then masked to the shape of the logo_wechat
                // drawable, and it cross-fades in when it appears.
                Glide.with(activity).load(item.getUrl()
                        + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                        .apply(RequestOptions.bitmapTransform(
                                new MultiTransformation<>(
                                        new CenterCrop(),
                                        new MaskTransformation(R.drawable.logo_wechat)))).transition(DrawableTransitionOptions.withCrossFade())
                        .into(iconView);
            }
            // Any non-empty Secret marks the group as private, and null or empty hides the marker.
            // Both branches set visibility, so a recycled row never keeps the previous state.
            privateGroupView.setVisibility(TextUtils.isEmpty(item.Secret)?View.GONE:View.VISIBLE);
            // Stored after the check above, so the next bind compares against this item's URL
            // whether or not a load was started.
            nameView.setTag(url);

            // Desc and Owner_name are concatenated as they are, so a null value shows up as the
            // text null.
            descView.setText("小组简介:" + item.Desc);
            ownerView.setText("组长:" + item.Owner_name);

        }
    }
}
