/*
 * Shows Fan entries with avatar, level icon and name, and the rest of the row depends on the host
 * activity. In GroupAllMembersActivity only a join date is added. Elsewhere the row also shows
 * gender and the unread dot, plus a mutual-follow arrow when the host's intent marks the current
 * user's own follow list. FansActivity also gets a follow or an unfollow button, chosen by the
 * fan's follow state. Both buttons and the row are tagged with the fan for click handlers set
 * elsewhere.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.Fan;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.FansActivity;
import com.prinomex.ui.GroupAllMembersActivity;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class FanDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater layoutInflater;

    public FanDelegate(Activity activity) {
        layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_xyq_fans, parent, false);
        return new FanHolder(view);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof Fan;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        FanHolder fanHolder = (FanHolder) holder;
        Fan fan = (Fan) items.get(position);
        fanHolder.bind(fan);
    }

    static class FanHolder extends RecyclerView.ViewHolder {
        private Context context;
        private ImageView faceView;
        private TextView nameView;
        private ImageView levelIconView;
        private ImageView genderView;
        private View inquiryPointView;
        private Button attentionButton;
        private Button cancelAttentionButton;
        private ImageView rTagView;
        private TextView timeView;

        public FanHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View view) {
            context = view.getContext();
            faceView = view.findViewById(R.id.userface);
            nameView = view.findViewById(R.id.usname);
            levelIconView = view.findViewById(R.id.level_icon);
            genderView = view.findViewById(R.id.gender);
            inquiryPointView = view.findViewById(R.id.inquiry_point);
            attentionButton = view.findViewById(R.id.attention);
            cancelAttentionButton = view.findViewById(R.id.cancel_attention);
            rTagView = view.findViewById(R.id.r_tag);
            timeView = view.findViewById(R.id.time);
        }

        void bind(Fan fan) {
            // The row tag is set on the avatar's grandparent, so it relies on the avatar sitting
            // two levels below the row container. That same view's context is later cast to
            // Activity.
            View parent = (View) faceView.getParent().getParent();
            parent.setTag(fan);

            // The level icon drawable comes from LevelManager, which maps the fan's Exp value to a
            // title resource.
            int titleDrawable = LevelManager_.getInstance_(context).getTitle(fan.Exp);
            levelIconView.setImageResource(titleDrawable);
            nameView.setText(fan.Name);
            String Favicon = fan.Favicon;
            if (!TextUtils.isEmpty(Favicon)) {
                int faceRes = UserUtil.getUserFaceRes(fan.Icon);
                Glide.with(context)
                        .load(Favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                        .apply(new RequestOptions().transform(new GlideCircleTransform(context)).dontAnimate().placeholder(faceRes).error(faceRes))
                        .into(faceView);
            } else {
                // The pending avatar load is cleared before the built-in face is set, so a
                // previous fan's image cannot replace it later.
                Glide.with(context).clear(faceView);
                faceView.setImageResource(UserUtil.getUserFaceRes(fan.Icon));
            }

            // In the group members list, the row shows only a join date and returns early, leaving
            // the gender and arrow views as the layout or a previous bind left them.
            if (context instanceof GroupAllMembersActivity) {
                inquiryPointView.setVisibility(View.GONE);
                cancelAttentionButton.setVisibility(View.GONE);
                attentionButton.setVisibility(View.GONE);
                timeView.setVisibility(View.VISIBLE);
                // Timestamp must be non-null and have at least 10 characters, or substring throws.
                // The first 10 characters are shown, followed by a fixed join label.
                timeView.setText(fan.Timestamp.substring(0, 10) + " 加入");
                return;
            }

            String gender = fan.Gender;
            if ("1".equals(gender)) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.male);
            } else if ("0".equals(gender)) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.female);
            } else {
                // Unlike BlockUserDelegate, an unknown gender uses INVISIBLE, so the icon's space
                // is kept and the row layout does not shift.
                genderView.setVisibility(View.INVISIBLE);
            }

            boolean showInquiryPoint = "X".equals(fan.Unread);
            inquiryPointView.setVisibility(showInquiryPoint ? View.VISIBLE : View.GONE);

            String idOAttention = fan.ID_o_attention;
            Activity activity = (Activity) parent.getContext();
            String type = activity.getIntent().getStringExtra("Type");
            // This is the current user's own follow list when the intent's ID_o extra equals the
            // current user ID and Type is "T". A missing ID_o reads as 0.
            boolean isMyAttentionList = activity.getIntent().getLongExtra("ID_o", 0) == UserUtil.getCurrentUserID() && "T".equals(type);
            if (isMyAttentionList) {
                // The two-way arrow appears only when Both_attention is exactly "X". On lists
                // other than the user's own, the arrow view is not touched at all.
                if (TextUtils.equals("X", fan.Both_attention)) {
                    rTagView.setVisibility(View.VISIBLE);
                    rTagView.setImageResource(R.drawable.left_right_arrow);
                } else {
                    rTagView.setVisibility(View.INVISIBLE);
                }
            }
            // The fans screen offers to follow, or to stop following, by the user's follow state.
            boolean canFollow = activity instanceof FansActivity;
            attentionButton.setTag(fan);
            cancelAttentionButton.setTag(fan);
            // Exactly one button shows on FansActivity. For example, ID_o_attention "X" shows
            // unfollow and hides follow, while null or any other value does the reverse. On other
            // hosts both are hidden.
            cancelAttentionButton.setVisibility(canFollow && "X".equals(idOAttention) ? View.VISIBLE : View.GONE);
            attentionButton.setVisibility(canFollow && !"X".equals(idOAttention) ? View.VISIBLE : View.GONE);
        }
    }
}
