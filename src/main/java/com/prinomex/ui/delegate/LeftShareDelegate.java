/*
 * Renders a shared-article message shown on the left side of a chat list, for QuestionElement
 * items that are ElementLeftShare. The delegate only inflates views and dispatches to the holder.
 * The holder's bind fills in the sender name, the article title and author, an optional thumbnail
 * and the sender avatar. It then either resets the default text colours or applies a named
 * background, whose text colours come from ArticleBgConfigManager. The background image is loaded
 * in a posted call because it is sized to the bubble's measured size. Tapping the avatar opens the
 * sender's home page, using the element that bind stored on the avatar's tag.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.ChatMsg;
import com.prinomex.bean.ElementLeftShare;
import com.prinomex.bean.QuestionElement;
import com.prinomex.ccxinterface.MsgResend;
import com.prinomex.manager.ArticleBgConfigManager;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.util.PhotoUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class LeftShareDelegate extends AdapterDelegate<List<QuestionElement>> {
    private LayoutInflater inflater;
    private Activity activity;

    public LeftShareDelegate(Activity activity, MsgResend mResend) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new LeftShareViewHolder(
                inflater.inflate(R.layout.item_left_msg_share_of, viewGroup, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> items, int position) {
        return items.get(position) instanceof ElementLeftShare;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> items, int position, @NonNull RecyclerView.ViewHolder viewHolder,
                                    @NonNull List<Object> payloads) {
        LeftShareViewHolder holder = (LeftShareViewHolder) viewHolder;
        ElementLeftShare element = (ElementLeftShare) items.get(position);
        holder.bind(element);
    }

    private static class LeftShareViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private View contentLayout;
        private TextView textView;
        private TextView descView;
        private ImageView iconView;
        private ImageView userIconView;
        private TextView usernameView;
        private ImageView articleBgView;

        /**
         * Avatar requests use a placeholder image, then a center crop, then corners rounded with a
         * 10-pixel radius.
         */
        private RequestOptions placeholderOptions;
        /**
         * Background requests are center cropped and then clipped by MaskTransformation to the
         * shape of the left bubble drawable.
         */
        private RequestOptions bgOptions;

        private LeftShareViewHolder(View itemView, final Activity activity) {
            super(itemView);
            this.context = activity;

            contentLayout = itemView.findViewById(R.id.content_layout);
            textView = itemView.findViewById(R.id.text);
            descView = itemView.findViewById(R.id.des);
            iconView = itemView.findViewById(R.id.icon);
            userIconView = itemView.findViewById(R.id.user_icon);
            articleBgView = itemView.findViewById(R.id.article_bg);

            usernameView = itemView.findViewById(R.id.username);

            // This is set once per holder. The handler finds the current element through the tag
            // that bind puts on the avatar, not through a captured value.
            userIconView.setOnClickListener(v -> openUserHome(activity, v));

            placeholderOptions = new RequestOptions()
                    .placeholder(R.drawable.prinomex)
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners(10)));

            bgOptions = RequestOptions.bitmapTransform(
                    new MultiTransformation<>(
                            new CenterCrop(),
                            new MaskTransformation(R.drawable.msg_pop_left_normal)
                    )
            );

        }

        /**
         * Relies on bind having tagged the avatar with its element under tag_first. A userId of 0
         * opens nothing.
         */
        private void openUserHome(Activity activity, View v) {
            ElementLeftShare element = (ElementLeftShare) userIconView.getTag(R.id.tag_first);
            if (element.userId != 0) {
                XYQHomeActivity_.intent(activity)
                        .userId(element.userId)
                        .userName(element.name)
                        .start();
            }
        }

        /**
         * The asset path is the background name under article_bg. override sizes the image to the
         * content layout's measured width and height, so the masked picture matches the bubble it
         * sits behind.
         */
        private void loadArticleBg(String fileName) {
            Glide.with(context)
                    .load("file:///android_asset/article_bg/" + fileName)
                    .apply(bgOptions.override(contentLayout.getMeasuredWidth(), contentLayout.getMeasuredHeight()))
                    .into(articleBgView);
        }

        /**
         * Tag tag_five holds the url last requested for this view. A new load starts when there is
         * no tag, when the view has no drawable with a constant state, or when the url differs.
         * For example, binding the same url again to a view that already shows an image starts no
         * second load.
         */
        private void loadImage(String imageUrl, ImageView imageView, int placeholderRes) {
            Object tag = imageView.getTag(R.id.tag_five);
            Drawable drawable = imageView.getDrawable();
            boolean hasDrawable = false;
            if (drawable != null) {
                if (drawable.getCurrent().getConstantState() != null) {
                    hasDrawable = true;
                }
            }

            // skip reloading when the view already shows this url
            if (tag != null && hasDrawable) {
                if (!tag.toString().equals(imageUrl)) {
                    PhotoUtil.loadImage(imageUrl, imageView, placeholderRes);
                }
            } else {
                PhotoUtil.loadImage(imageUrl, imageView, placeholderRes);
            }

            // The url is recorded even when no load was started, so the tag always equals the most
            // recent url for the next comparison.
            imageView.setTag(R.id.tag_five, imageUrl);
        }

        private void bind(ElementLeftShare element) {
            // The name view is hidden when the new element has none, so a recycled holder does
            // not keep showing an earlier name.
            if (!TextUtils.isEmpty(element.name)) {
                usernameView.setVisibility(View.VISIBLE);
                usernameView.setText(element.name);
            } else {
                usernameView.setVisibility(View.GONE);
            }

            ChatMsg.ShareContent shareContent = element.shareContent;
            contentLayout.setTag(shareContent.Of_id);

            textView.setText(shareContent.Title);
            descView.setText("作者：" + shareContent.Name);

            // This is overwritten on every bind, so the avatar click handler always sees the
            // element currently shown.
            userIconView.setTag(R.id.tag_first, element);
            String imageUrl = shareContent.Image;

            // A share without an image hides the thumbnail, so a recycled holder does not keep
            // showing another share's picture.
            if (!TextUtils.isEmpty(imageUrl)) {
                iconView.setVisibility(View.VISIBLE);
                loadImage(imageUrl, iconView, R.drawable.tenpay_keybg);
            } else {
                iconView.setVisibility(View.GONE);
            }

            // If starting the avatar load throws, the exception is printed and the rest of the
            // bind still runs.
            try {
                Glide.with(context)
                        .load(element.doctorFaceUrl)
                        .apply(placeholderOptions)
                        .into(userIconView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String bg = element.background;
            // With no background the holder returns to the plain look: no background image and the
            // default title and author colours. A recycled holder may still carry another share's
            // background and colours.
            if (TextUtils.isEmpty(bg)) {
                articleBgView.setImageDrawable(null);
                textView.setTextColor(context.getResources().getColor(R.color.v2_color_18));
                descView.setTextColor(Color.parseColor("#999999"));
            } else {
                ArticleBgConfigManager configManager = ArticleBgConfigManager_.getInstance_(context);
                // getColorByBgName must return a string that Color.parseColor accepts for this
                // background name and the key "title" or "author". An unrecognised colour string
                // makes parseColor throw IllegalArgumentException.
                textView.setTextColor(Color.parseColor(configManager.getColorByBgName(bg, "title")));
                descView.setTextColor(Color.parseColor(configManager.getColorByBgName(bg, "author")));
                // Posted so the load runs after the content layout has been measured, because at
                // bind time its measured width and height may still be zero. bg is captured by the
                // lambda, so each bind posts a call for its own background.
                contentLayout.post(() -> loadArticleBg(bg));
            }
        }
    }
}
