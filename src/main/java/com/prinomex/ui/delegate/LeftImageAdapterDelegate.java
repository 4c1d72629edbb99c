/*
 * Shows image messages (ElementLeftImage) in a chat list as an avatar, an optional name and a
 * bubble-shaped picture. Binding loads the picture in two stages. A first Glide request has no
 * view target and only obtains the decoded drawable. Its listener then posts to the main thread,
 * where loadResizedDrawable fits the bubble within 150dp on each side and loads the same drawable
 * again with the bubble mask. The URL stored as a tag on imageView lets each posted callback check
 * that the holder still shows the row that started it.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prinomex.R;
import com.prinomex.bean.ElementLeftImage;
import com.prinomex.bean.QuestionElement;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.util.CCXUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.lang.ref.SoftReference;
import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class LeftImageAdapterDelegate extends AdapterDelegate<List<QuestionElement>> {
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Holds only the most recently created holder, so getViewHolder returns that one (null before
     * the first creation), not the holder of any given row.
     */
    private LeftImageViewHolder viewHolder;

    public LeftImageAdapterDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        viewHolder = new LeftImageViewHolder(inflater.inflate(R.layout.item_left_msg_img, parent, false), activity);
        return viewHolder;
    }

    public LeftImageViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> questionElements, int i) {
        // The cast in onBindViewHolder relies on this check, since this delegate is chosen only
        // for ElementLeftImage positions.
        return questionElements.get(i) instanceof ElementLeftImage;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> questionElements, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        ElementLeftImage element = (ElementLeftImage) questionElements.get(i);
        LeftImageViewHolder holder = (LeftImageViewHolder) viewHolder;
        holder.bind(element);
    }

    public static class LeftImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * loadResizedDrawable returns early once this reference has been cleared.
         */
        private SoftReference<Activity> activityRef;
        private ImageView imageView;
        private TextView usernameView;
        private ImageView iconView;
        private RequestOptions avatarOptions;
        private RequestOptions imageOptions;
        private int maxWidth;
        private int maxHeight;
        /**
         * Keeps the target returned by submit() for the previous bind, so the next bind can clear
         * it before starting a new request.
         */
        private Target<Drawable> imageTarget;

        private LeftImageViewHolder(View itemView, Activity activity) {
            super(itemView);
            activityRef = new SoftReference<>(activity);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            // Upper bounds in pixels for the bubble; for example, at a density of 3 both are 450.
            maxWidth = CCXUtil.dip2px(activity, 150);
            maxHeight = CCXUtil.dip2px(activity, 150);
            usernameView = (TextView) itemView.findViewById(R.id.username);
            // Avatar requests get a placeholder and rounded corners of radius 10.
            avatarOptions = new RequestOptions()
                    .placeholder(R.drawable.prinomex)
                    .transform(new MultiTransformation(new RoundedCorners(10)));
            // FitCenter runs first and then the bubble mask. The same options object is reused for
            // every resized load, with the override size set on each call.
            imageOptions = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new FitCenter(), new MaskTransformation(R.drawable.icon_msg_left_bg)));

            // The click handler reads the element that bindImage stored on iconView, so it acts on
            // the row bound most recently.
            iconView.setOnClickListener((view) -> {
                onAvatarClick(activity, view);
            });
        }

        /**
         * Sizes the bubble from the drawable's intrinsic size, keeping the aspect ratio, and then
         * loads the drawable into it. If both sides fit, the bubble uses that size unchanged. If
         * only one side is too large, that side is set to its maximum and the other is scaled by
         * the same factor. If both are too large, both are divided by the larger ratio. Any
         * exception is only printed.
         */
        private void loadResizedDrawable(Drawable resource, ImageView imageView) {
            try{
                if(activityRef.get() == null){
                    return;
                }
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
                //等比缩放，使图片不超过最大宽高
                if (width <= maxWidth && height <= maxHeight) {
                    layoutParams.height = height;
                    layoutParams.width = width;
                } else if (width <= maxWidth) {
                    // Height is the side that is too large. For example, 100x600 with a 450 max
                    // gives width 100*450/600 = 75 and height 450. The multiplication comes before
                    // the integer division so that precision is kept.
                    layoutParams.width = width * maxHeight / height;
                    layoutParams.height = maxHeight;
                } else if (height <= maxHeight) {
                    // Width is the side that is too large. For example, 600x300 with a 450 max
                    // gives height 300*450/600 = 225 and width 450.
                    layoutParams.height = height * maxWidth / width;
                    layoutParams.width = maxWidth;
                } else {
                    // For example, 900x1800 with a 450 max gives ratios 2 and 4. Dividing by 4
                    // yields 225x450, so neither side goes past its bound.
                    float widthRatio = width * 1.0F / maxWidth;
                    float heightRatio = height * 1.0F / maxHeight;
                    float finalRatio = Math.max(widthRatio, heightRatio);
                    layoutParams.height = (int) (height / finalRatio);
                    layoutParams.width = (int) (width / finalRatio);
                }
                imageView.setLayoutParams(layoutParams);
                // The override makes Glide produce the bitmap at the computed bubble size, so the
                // FitCenter and mask steps work at that size.
                Glide.with(activityRef.get()).load(resource).apply(imageOptions.override(layoutParams.width, layoutParams.height)).into(imageView);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        private void onAvatarClick(Activity activity, View v) {
            Object tag = iconView.getTag(R.id.tag_first);
            QuestionElement element = (ElementLeftImage) tag;
            // A userId of 0 opens no profile.
            if (element.userId != 0) {
                XYQHomeActivity_.intent(activity).userId(element.userId).userName(element.name).start();
            }
        }

        private void bind(ElementLeftImage elementLeftImage) {
            bindImage(itemView, elementLeftImage);
        }

        /**
         * The first load only measures the remote image; submit() gives no target view, and the
         * listener (on Glide's worker thread) posts the reload of the drawable into imageView at
         * the computed size to the main thread.
         */
        public void bindImage(View itemView, final ElementLeftImage elementLeftImage) {
            try{
                final String imageUrl = elementLeftImage.imageUrl;
                // The tag is set before any loading starts, so callbacks still pending from an
                // earlier bind find a different URL and do nothing.
                imageView.setTag(R.id.tag_first, imageUrl);
                // The name view is hidden when the new one is empty, so a recycled holder does not
                // keep the earlier name.
                if (!TextUtils.isEmpty(elementLeftImage.name)) {
                    usernameView.setVisibility(View.VISIBLE);
                    usernameView.setText(elementLeftImage.name);
                } else {
                    usernameView.setVisibility(View.GONE);
                }
                // Stored for onAvatarClick.
                iconView.setTag(R.id.tag_first, elementLeftImage);
                Context context = iconView.getContext();
                Glide.with(context).load(elementLeftImage.doctorFaceUrl).apply(avatarOptions).into(iconView);
                // On a rebind, the view and the earlier request are cleared, so a load still
                // running for the previous row is cancelled. On the first bind imageTarget is
                // still null.
                if (imageTarget != null) {
                    Glide.with(context).clear(imageView);
                    Glide.with(context).clear(imageTarget);
                }
            // submit() starts the load without a view. The result reaches the screen only through
            // the listener below, and returning false lets Glide complete the submitted target as
            // usual.
            imageTarget = Glide.with(context)
                    .load(imageUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On failure the fallback drawable goes through the same resizing, so
                            // the bubble takes its size; skipped once the view shows another row.
                            imageView.post(() -> {
                                if (TextUtils.equals(imageUrl, (String) imageView.getTag(R.id.tag_first))) {
                                    loadResizedDrawable(activityRef.get().getResources().getDrawable(R.drawable.msg_image_load_fail), imageView);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // A GIF with no first frame returns before anything is posted, so the
                            // view keeps whatever it showed before.
                            if (resource instanceof GifDrawable) {
                                if(((GifDrawable)resource).getFirstFrame() == null){
                                    return false;
                                }
                            }
                            // Checked on the main thread, where a rebind changes the tag.
                            imageView.post(() -> {
                                if (TextUtils.equals(imageUrl, (String) imageView.getTag(R.id.tag_first))) {
                                    loadResizedDrawable(resource, imageView);
                                }
                            });
                            return false;
                        }
                    })
                    .submit();
            } catch (Exception e){
                // Any exception during binding is only printed, which can leave the row partly
                // bound.
                e.printStackTrace();
            }
        }
    }
}
