/*
 * Shows each BlockUserBean as a row with avatar, name, gender icon and unread dot. The row, the
 * block-forever view and the unblock button are tagged with the user, and the button is also
 * tagged with the position, so click handlers set elsewhere can tell which entry was tapped. No
 * listeners are attached here; the holder only fills views and sets tags.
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
import com.prinomex.bean.BlockUserBean;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class BlockUserDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater layoutInflater;

    public BlockUserDelegate(Activity activity) {
        layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_block_user, parent, false);
        return new BlockUserHolder(view);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof BlockUserBean;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        BlockUserHolder userHolder = (BlockUserHolder) holder;
        BlockUserBean user = (BlockUserBean) items.get(position);
        userHolder.bind(user, position);
    }

    static class BlockUserHolder extends RecyclerView.ViewHolder {
        private Context context;
        private ImageView faceView;
        private TextView nameView;
        private ImageView genderView;
        private View inquiryPointView;
        private Button unblockButton;
        private View blockForeverView;

        public BlockUserHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View view) {
            context = view.getContext();
            faceView = view.findViewById(R.id.userface);
            nameView = view.findViewById(R.id.usname);
            genderView = view.findViewById(R.id.gender);
            inquiryPointView = view.findViewById(R.id.inquiry_point);
            unblockButton = view.findViewById(R.id.unBlock);
            blockForeverView = view.findViewById(R.id.block_forever);
        }

        /**
         * The row tag is set on the avatar's grandparent view, so it depends on the avatar being
         * nested exactly two levels below the row container in item_block_user.
         */
        void bind(BlockUserBean user, int position) {
            ((View) faceView.getParent().getParent()).setTag(user);
            blockForeverView.setTag(user);
            nameView.setText(user.Name);
            String Favicon = user.Favicon;
            if (!TextUtils.isEmpty(Favicon)) {
                // The user's built-in face serves as placeholder and error image, so the avatar
                // does not flash empty nor show a recycled row's user.
                int faceRes = UserUtil.getUserFaceRes(user.Icon);
                // The avatar URL is Favicon followed by "?" and the Favicon_suffix2 setting, and
                // the loaded image is cropped to a circle without a fade animation.
                Glide.with(context)
                        .load(Favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                        .apply(new RequestOptions().transform(new GlideCircleTransform(context)).dontAnimate().placeholder(faceRes).error(faceRes))
                        .into(faceView);
            } else {
                // Without a Favicon, any earlier Glide request on the view is cleared first;
                // otherwise a load started for the previous user could finish and overwrite the
                // built-in face.
                Glide.with(context).clear(faceView);
                faceView.setImageResource(UserUtil.getUserFaceRes(user.Icon));
            }

            String gender = user.Gender;
            // "1" shows the male icon and "0" the female icon; any other value, null included,
            // removes the view with GONE.
            if ("1".equals(gender)) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.male);
            } else if ("0".equals(gender)) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(R.drawable.female);
            } else {
                genderView.setVisibility(View.GONE);
            }

            // The unread dot appears only when Unread is exactly "X".
            boolean showInquiryPoint = "X".equals(user.Unread);
            inquiryPointView.setVisibility(showInquiryPoint ? View.VISIBLE : View.GONE);
            // The unblock button carries the user and the position, so a handler can act on the
            // user and refresh that row.
            unblockButton.setTag(R.id.tag_first, user);
            unblockButton.setTag(R.id.tag_second, position);
        }
    }
}
