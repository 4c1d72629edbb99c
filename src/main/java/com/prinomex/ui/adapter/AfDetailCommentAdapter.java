/*
 * Binds a list of comment beans to ListView rows: setDetails swaps the list, resets the
 * per-timestamp image getter map and refreshes. getView then fills a recycled row with the author
 * name, a round avatar or a built-in face drawable, a minute-precision time and HTML content.
 * setDetails must run first, because both the list and the map are set there; getCount reports
 * zero until then.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.AFDetailResult;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UrlImageGetter;
import com.prinomex.util.UserUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class AfDetailCommentAdapter extends BaseAdapter {

    /**
     * Injected as the hosting context, or assigned directly by a subclass; used for inflation and
     * for Glide requests.
     */
    @RootContext
    Context context;

    private List<AFDetailResult.AfDetailBean> details;

    @Override
    public AFDetailResult.AfDetailBean getItem(int position) {
        return details.get(position);
    }

    public static class CommentViewHolder {
        ImageView faceView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
    }

    /**
     * Keyed by comment Timestamp; recreated empty on every setDetails call.
     */
    private Map<String, UrlImageGetter> imageGetters;

    public void setDetails(List<AFDetailResult.AfDetailBean> details) {
        this.details = details;
        imageGetters = new HashMap<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AFDetailResult.AfDetailBean detail = details.get(position);
        CommentViewHolder holder;
        View itemView = convertView;
        if (itemView == null) {
            holder = new CommentViewHolder();
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_af_detail_comment, null, false);
            holder.faceView = (ImageView) itemView.findViewById(R.id.userface);
            holder.nameView = (TextView) itemView.findViewById(R.id.usname);
            holder.timeView = (TextView) itemView.findViewById(R.id.time);
            holder.contentView = (TextView) itemView.findViewById(R.id.content);
            itemView.setTag(holder);
        } else {
            holder = (CommentViewHolder) itemView.getTag();
        }
        holder.nameView.setText(detail.Name);
        String faceUrl = detail.Favicon;
        if (!TextUtils.isEmpty(faceUrl)) {
            // Appends the configured suffix after a "?" to the avatar URL, crops the image to a
            // circle and shows the first built-in face while loading.
            Glide.with(context).load(faceUrl + "?"+ SystemSettingManager.getUrlByKey("Favicon_suffix1")).apply(new RequestOptions()
                    .transform(new GlideCircleTransform(context)).placeholder(UserUtil.cuteFaceResIds[0])).into(holder.faceView);
        } else {
            // Clears any pending Glide load on a recycled view, so an earlier avatar request
            // cannot later overwrite the fallback face set next.
            Glide.with(context).clear(holder.faceView);
            holder.faceView.setImageResource(UserUtil.getUserFaceRes(detail.Icon));
        }
        String key = detail.Timestamp;
        // Keeps the first 16 characters of the timestamp; Timestamp must be non-null and at least
        // that long, or substring throws.
        holder.timeView.setText(key.substring(0, 16));
        // Reuses a getter stored under this timestamp, otherwise builds one bound to this row's
        // content view so inline images in the HTML load into it.
        UrlImageGetter getter = imageGetters.containsKey(key) ? imageGetters
                .get(key) : new UrlImageGetter(holder.contentView, context);
        // Html.fromHtml renders the markup and asks the getter for the drawable of each img tag.
        holder.contentView.setText(Html.fromHtml(detail.Content, getter, null));
        return itemView;
    }

}
