/*
 * Shows one contact row per UserInfo in a mixed RecyclerView list. The delegate inflates
 * item_valid_contact, and the holder looks up its views once in the constructor. bindUser then
 * refills them: the level icon from the user's experience, the contact name, a prefixed account
 * name, and a round avatar. The avatar is loaded from the user's favicon URL, or taken from a
 * built-in face resource when there is no URL.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class ContactDelegate extends AdapterDelegate<List<Object>> {

    private LayoutInflater inflater;

    public ContactDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ContactViewHolder(inflater.inflate(R.layout.item_valid_contact, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof UserInfo;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        UserInfo userInfo = (UserInfo) items.get(position);
        contactViewHolder.bindUser(userInfo);
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nameText;
        private ImageView levelIcon;
        private TextView prinomexNameText;
        private Context context;

        public ContactViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            context = itemView.getContext();
            avatar = itemView.findViewById(R.id.userface);
            nameText = itemView.findViewById(R.id.usname);
            levelIcon = itemView.findViewById(R.id.level_icon);
            prinomexNameText = itemView.findViewById(R.id.prinomex_name);
        }

        void bindUser(UserInfo userInfo) {
            // The user is stored as the tag on the avatar's grandparent view, so this line depends
            // on that nesting in the layout.
            View parentParent = (View) avatar.getParent().getParent();
            parentParent.setTag(userInfo);
            // The level is looked up from Exp, and its small icon is shown.
            LevelManager levelManager = LevelManager_.getInstance_(context);
            levelIcon.setImageResource(levelManager.getLevel(userInfo.Exp).iconS);
            nameText.setText(userInfo.Contact_name);
            prinomexNameText.setText("寸草心："+userInfo.Name);
            String favicon = userInfo.Favicon;
            if (!TextUtils.isEmpty(favicon)) {
                // A suffix read from system settings is appended as the query part of the URL.
                favicon = favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2");
                // The user's built-in face is used as the placeholder and error image so the
                // avatar does not flash empty while loading.
                int faceRes = UserUtil.getUserFaceRes(userInfo.Icon);
                RequestOptions options = new RequestOptions().transform(new GlideCircleTransform(context)).dontAnimate().placeholder(faceRes).error(faceRes);
                Glide.with(context).load(favicon).apply(options).into(avatar);
            } else {
                // Clearing cancels any load still pending from an earlier bind of this recycled
                // view, so that load cannot replace the built-in face set next.
                Glide.with(context).clear(avatar);
                avatar.setImageResource(UserUtil.getUserFaceRes(userInfo.Icon));
            }
        }
    }

}
