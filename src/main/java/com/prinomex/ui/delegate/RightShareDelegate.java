/*
 * Renders an outgoing shared-article message in a chat list of QuestionElement items: title,
 * author line, optional thumbnail, optional themed background, and a read-status label. When a
 * background name is set, the title and author colours come from ArticleBgConfigManager. The
 * background image is then loaded from the app assets after layout and masked to the right-hand
 * bubble shape. A long press on the bubble asks the current activity, if it implements CancelMsg,
 * to cancel the element stored in the title's tag. The touch listener then swallows the release
 * that ends that press.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ChatMsg;
import com.prinomex.bean.ElementRightShare;
import com.prinomex.bean.QuestionElement;
import com.prinomex.ccxinterface.CancelMsg;
import com.prinomex.ccxinterface.MsgResend;
import com.prinomex.manager.ArticleBgConfigManager;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.util.PhotoUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class RightShareDelegate extends AdapterDelegate<List<QuestionElement>> {
    private LayoutInflater inflater;
    private Context context;

    public RightShareDelegate(Activity activity, MsgResend msgResend) {
        this.inflater = activity.getLayoutInflater();
        this.context = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RightShareViewHolder(
                this.inflater.inflate(R.layout.item_right_msg_share_of, parent, false), this.context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> items, int position) {
        return items.get(position) instanceof ElementRightShare;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        RightShareViewHolder rightShareViewHolder = (RightShareViewHolder) holder;
        rightShareViewHolder.bind((ElementRightShare) items.get(position));
    }

    private static class RightShareViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView author;
        private ImageView icon;
        private View contentLayout;
        private ImageView background;
        /**
         * Built once per holder: center-crop, then a mask in the right bubble's shape. The size
         * override is applied on each load.
         */
        private RequestOptions options;
        private Context context;
        private boolean longPressed;
        private TextView readStatus;

        /**
         * Sizes the request to contentLayout's measured width and height, so it only gives real
         * dimensions after layout. That is why bind posts this call.
         */
        private void loadBackground(String bg) {
            Glide.with(context)
                    .load("file:///android_asset/article_bg/" + bg)
                    .apply(options.override(contentLayout.getMeasuredWidth(), contentLayout.getMeasuredHeight()))
                    .into(background);
        }

        private void bind(ElementRightShare elementRightShare) {
            // The title's tag carries the element that a long press cancels.
            contentLayout.setTag(elementRightShare.shareContent.Of_id);
            title.setTag(elementRightShare);

            ChatMsg.ShareContent shareContent = elementRightShare.shareContent;
            title.setText(shareContent.Title);
            author.setText("作者：" + shareContent.Name);
            String image = shareContent.Image;
            if (TextUtils.isEmpty(image)) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                Object tag = icon.getTag(R.id.tag_five);
                Drawable drawable = icon.getDrawable();
                boolean isCached = drawable != null && drawable.getCurrent().getConstantState() != null;
                // The thumbnail is reused only when the last bound URL equals this one and the
                // ImageView still has a drawable with a constant state. A missing tag, a different
                // URL or no usable drawable triggers PhotoUtil.loadImage.
                if (tag == null || !isCached || (!tag.toString().equals(image))) {
                    PhotoUtil.loadImage(image, icon);
                }
                // The URL is recorded after the check so the next bind can compare against it.
                icon.setTag(R.id.tag_five, image);
            }

            String bg = elementRightShare.shareContent.Background;
            if (TextUtils.isEmpty(bg)) {
                // With no background, any image left by a recycled bind is cleared and the default
                // colours are restored.
                background.setImageDrawable(null);
                title.setTextColor(context.getResources().getColor(R.color.v2_color_18));
                author.setTextColor(Color.parseColor("#999999"));
            } else {
                ArticleBgConfigManager configManager = ArticleBgConfigManager_.getInstance_(context);
                title.setTextColor(Color.parseColor(configManager.getColorByBgName(bg, "title")));
                author.setTextColor(Color.parseColor(configManager.getColorByBgName(bg, "author")));
                // Posting waits until contentLayout has been laid out, so loadBackground gets
                // measured sizes rather than zero.
                contentLayout.post(() -> RightShareViewHolder.this.loadBackground(bg));
            }

            bindReadStatus(elementRightShare);
        }

        private void bindReadStatus(QuestionElement element) {
            // The label is shown only when the element asks for it. Otherwise it is GONE, so it
            // takes no space.
            if (element.needShowReadStatusText()){
                readStatus.setVisibility(View.VISIBLE);
                readStatus.setText(element.getReadStatusText());
                readStatus.setTextColor(element.getReadStatusColor());
            }else {
                readStatus.setVisibility(View.GONE);
            }
        }

        private RightShareViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            this.title = view.findViewById(R.id.text);
            this.author = view.findViewById(R.id.des);
            this.readStatus = view.findViewById(R.id.readStatus);
            this.icon = view.findViewById(R.id.icon);
            this.contentLayout = view.findViewById(R.id.content_layout);
            this.background = view.findViewById(R.id.article_bg);
            this.options = RequestOptions.bitmapTransform(
                    new MultiTransformation<>(new CenterCrop(), new MaskTransformation(R.drawable.msg_pop_right_normal)));
            this.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Set so the touch listener can swallow the release that ends this long press.
                    // The long press is consumed only when the current activity handles
                    // cancelling.
                    RightShareViewHolder.this.longPressed = true;
                    BaseActivity activity = CCXApplication.getInstance().getCurrentContext();
                    if (activity instanceof CancelMsg) {
                        ((CancelMsg) activity).cancel((QuestionElement)RightShareViewHolder.this.title.getTag());
                        return true;
                    }
                    return false;
                }
            });
            this.contentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // After a long press, the matching ACTION_UP is consumed so the view does not
                    // also treat it as a click. Each ACTION_DOWN clears the flag. All other events
                    // go to the view's own onTouchEvent, and its result is returned.
                    if (event.getAction() == MotionEvent.ACTION_UP && RightShareViewHolder.this.longPressed) {
                        RightShareViewHolder.this.longPressed = false;
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        RightShareViewHolder.this.longPressed = false;
                    }
                    return v.onTouchEvent(event);
                }
            });
        }
    }

}
