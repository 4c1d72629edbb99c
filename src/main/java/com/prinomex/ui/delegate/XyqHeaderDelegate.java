package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

/**
 * Header row of a user's home (XYQHomeActivity): the MyXYQHome at row 0. Its views carry the home
 * as tag for the activity's click handlers (toValidate on the verification badge, modifyProfession).
 */
public class XyqHeaderDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;

    public XyqHeaderDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.item_xyq_header, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof MyXYQHome;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        MyXYQHome home = (MyXYQHome) items.get(position);
        View view = holder.itemView;
        ImageView face = view.findViewById(R.id.userface);
        view.findViewById(R.id.share_desc).setTag(home);
        ImageView badge = view.findViewById(R.id.validate);
        badge.setTag(home);
        int badgeRes = home.getValidateImageSrc();
        badge.setVisibility(badgeRes == -1 ? View.GONE : View.VISIBLE);
        if (badgeRes != -1) {
            badge.setImageResource(badgeRes);
        }
        UserUtil.updateUserIcon(home.Favicon, home.Icon, face);
        ((TextView) view.findViewById(R.id.usname)).setText(home.Name);
        ((TextView) view.findViewById(R.id.share_desc)).setText(home.Title);
        ((TextView) view.findViewById(R.id.fans)).setText("粉丝 " + home.Fans_amount);
        ((TextView) view.findViewById(R.id.attention)).setText("关注 " + home.Attention_amount);
        ((TextView) view.findViewById(R.id.flower)).setText("鲜花 " + home.Recent_flower);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
