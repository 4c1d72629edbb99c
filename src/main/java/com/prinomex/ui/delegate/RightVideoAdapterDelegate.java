/*
 * Binds chat rows for outgoing video messages into a RecyclerView built with the AdapterDelegates
 * library. The delegate claims each ElementRightVideo in the shared element list and creates
 * RightVideoViewHolder instances from item_right_msg_video. Each holder gets the hosting Activity
 * and the MsgResend listener once, at construction. On every bind, bindVideo sets the send-state
 * views from the element's status, loads the thumbnail through Glide, wires the resend button and
 * updates the read-status label. A long press on the video area goes to the Activity when it
 * implements CancelMsg.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ElementRightVideo;
import com.prinomex.bean.QuestionElement;
import com.prinomex.ccxinterface.CancelMsg;
import com.prinomex.ccxinterface.MsgResend;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class RightVideoAdapterDelegate extends AdapterDelegate<List<QuestionElement>> {
    private LayoutInflater inflater;
    private Activity activity;
    private RightVideoViewHolder viewHolder;
    private MsgResend resendListener;

    /**
     * The inflater comes from the Activity, and the same Activity and resend listener are passed
     * to every holder this delegate creates.
     */
    public RightVideoAdapterDelegate(Activity context, MsgResend resendListener) {
        this.activity = context;
        inflater = context.getLayoutInflater();
        this.resendListener = resendListener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return viewHolder = new RightVideoViewHolder(inflater.inflate(R.layout.item_right_msg_video, parent, false), resendListener, activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> items, int position) {
        // The list holds mixed element types, so this delegate takes only the positions whose
        // element is an ElementRightVideo.
        return items.get(position) instanceof ElementRightVideo;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast holds because the adapter routes a position to this method only after
        // isForViewType accepted it, and the holder came from onCreateViewHolder above.
        RightVideoViewHolder viewHolder = (RightVideoViewHolder) holder;
        viewHolder.bindVideo((ElementRightVideo) items.get(position), items);
    }

    public static class RightVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView sendingView;
        private ImageButton resendButton;
        private View videoLayout;
        private View tipsView;
        private MsgResend resendListener;
        private TextView readStatusView;
        private Activity activity;

        /**
         * Holders are recycled, so each view whose state depends on the element is set again here.
         * The whole bind sits in a try block, so an exception partway leaves the remaining views
         * as the previous bind left them.
         */
        private void bindVideo(final ElementRightVideo video, final List<QuestionElement> data) {
            try {
                int status = video.getStatus();
                // Both tags point at the current element; the long-click handler reads the element
                // back from videoLayout's tag.
                itemView.setTag(video);
                videoLayout.setTag(video);
                // Status 0 is the only value that hides the tips view.
                tipsView.setVisibility(status == 0 ? View.GONE : View.VISIBLE);

                // The progress bar is not looked up by id; this depends on the layout placing it
                // at child index 1 of the same parent as sendingView.
                ViewGroup parent = (ViewGroup) sendingView.getParent();
                View progressBar = parent.getChildAt(1);

                // Status 1 shows sendingView, status 2 shows the progress bar and status 4 hides
                // both. Any other value that is not 0 leaves both views as an earlier bind set
                // them.
                if (status == 1) {
                    sendingView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else if (status == 2) {
                    sendingView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else if (status == 4) {
                    progressBar.setVisibility(View.GONE);
                    sendingView.setVisibility(View.GONE);
                }

                loadThumbnail(itemView, video, false);

                resendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The element is removed from the adapter's own list before the listener
                        // receives it, so the listener works with a list that no longer holds this
                        // entry.
                        data.remove(video);
                        resendListener.resend(video);
                    }
                });

                updateReadStatus(video);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void updateReadStatus(QuestionElement element) {
            if (element.needShowReadStatusText()) {
                readStatusView.setVisibility(View.VISIBLE);
                readStatusView.setText(element.getReadStatusText());
                readStatusView.setTextColor(element.getReadStatusColor());
            } else {
                readStatusView.setVisibility(View.GONE);
            }
        }


        /**
         * When video.bitmap is set, the image comes from the local file at video.path; otherwise
         * it comes from video.imageUrl. The chosen URL and the element are stored as tags on the
         * ImageView.
         */
        public void loadThumbnail(View sender, ElementRightVideo video, boolean isFullscreen) {
            ImageView imageView =  itemView.findViewById(R.id.image);
            String url = video.bitmap != null ? "file://" + video.path : video.imageUrl;
            imageView.setTag(R.id.tag_first, url);
            imageView.setTag(R.id.tag_second, video);

            // Glide is not started for a null Activity or for a BaseActivity that reports itself
            // destroyed; an Activity that is not a BaseActivity always loads. The transformation
            // center-crops the bitmap and then clips it with the icon_msg_right_bg drawable as a
            // mask.
            if (activity != null && (!(activity instanceof BaseActivity) || !((BaseActivity) activity).isActivityIsDestroyed())) {
                Glide.with(activity)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new MaskTransformation(R.drawable.icon_msg_right_bg))))
                        .into(imageView);
            }
        }

        private RightVideoViewHolder(View itemView, MsgResend resendListener, Activity context) {
            super(itemView);
            this.activity = context;
            this.resendListener = resendListener;
            tipsView = itemView.findViewById(R.id.tips);
            sendingView = itemView.findViewById(R.id.sending);
            resendButton = itemView.findViewById(R.id.resend);
            readStatusView = itemView.findViewById(R.id.readStatus);
            videoLayout = itemView.findViewById(R.id.video_layout);

            // The listener is attached once per holder. It reads the element from the tag that
            // bindVideo sets, so it always acts on the row currently bound. Returning false when
            // the Activity is not a CancelMsg leaves the long press unconsumed.
            videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (RightVideoViewHolder.this.activity instanceof CancelMsg) {
                        ((CancelMsg)RightVideoViewHolder.this.activity).cancel((QuestionElement) v.getTag());
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
