/*
 * Renders pinned list entries (an XYQListData whose isTop() is true) as RecyclerView rows through
 * the AdapterDelegates library. The delegate inflates item_xxz_top and passes each bind to its
 * ViewHolder. The holder stores the entry as the row's tag and draws the title behind a pin icon.
 * It then shows, swaps or hides a thumbnail according to the entry's one-letter Type. For type "V"
 * it also shows a play or pause control, worked out from the XmPlayerManager singleton's current
 * sound and status. A row click reads the tag back and either calls the host XYQBaseListActivity
 * or starts a video or sub-comment screen, so bindData must have run before a click is handled.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.XYQListData;
import com.prinomex.ui.GroupChatActivity;
import com.prinomex.ui.XYQBaseListActivity;
import com.prinomex.ui.XYQSubCommentsActivity_;
import com.prinomex.ui.XYQVideoActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.VerticalImageSpan;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

public class XXZTopItemDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * The inflater comes from the Activity, so rows are inflated with the Activity's context and
     * theme; the Activity is also handed to every ViewHolder.
     */
    public XXZTopItemDelegate(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }



    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false applies the layout params from item_xxz_top,
        // while leaving RecyclerView to attach the row itself.
        View view = inflater.inflate(R.layout.item_xxz_top, viewGroup,false);
        return new ViewHolder(view, activity);

    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> list, int i) {
        Object object = list.get(i);
        // Only pinned XYQListData is claimed here; everything else, including unpinned entries,
        // falls through to the other delegates.
        return (object instanceof XYQListData) ? ((XYQListData)object).isTop(): false;
    }

    /**
     * The cast relies on isForViewType having accepted only XYQListData at this position; the
     * payload list is ignored, so every bind is a full rebind.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<Object> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
        ((ViewHolder)viewHolder).bindData((XYQListData)list.get(i), i);
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView playButton;
        private ProgressBar progressBar;
        private ImageView iconImage;
        private TextView contentText;
        private RelativeLayout playLayout;
        private XmPlayerManager playerManager;
        private Activity activity;


        public ViewHolder(View view, Activity activity) {
            super(view);
            this.activity = activity;
            initViews(view);
        }

        private void initViews(View rootView) {
            this.rootView = rootView;
            playButton = (ImageView) rootView.findViewById(R.id.play);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            playLayout = (RelativeLayout) rootView.findViewById(R.id.playLayout);
            iconImage = (ImageView) rootView.findViewById(R.id.content_icon);
            contentText = (TextView) rootView.findViewById(R.id.content_text);
            playerManager = XmPlayerManager.getInstance(activity);

            // The listener is attached once per holder, and it reads the current entry from the
            // tag that bindData sets, so a recycled row always acts on its latest entry.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XYQListData tag = (XYQListData) v.getTag();
                    handleClick(tag);
                }
            });

            rootView.setClickable(true);

        }

        /**
         * Prefixes the text with one space and covers that character with the pin image, e.g.
         * "Notice" becomes " Notice" with the icon spanning index 0 to 1; group-chat hosts get the
         * topic icon instead.
         */
        private Spanned buildTitleSpan( String title) {
            Drawable iconDrawable = activity.getResources().getDrawable(activity instanceof GroupChatActivity ? R.drawable.icon_top_topic : R.drawable.icon_top);
            // A Drawable starts with empty bounds, so without this line the ImageSpan would take
            // no space and draw nothing.
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            VerticalImageSpan imageSpan = new VerticalImageSpan(iconDrawable);
            SpannableString content = new SpannableString(" " + title);
            content.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return content;
        }

        /**
         * The branches are tested in order and each one requires an XYQBaseListActivity host; in
         * any other host a click does nothing. "RFNW".contains(type) is true for any substring of
         * that string, such as "R", "F", "N" or "W".
         */
        private void handleClick(XYQListData tag) {
            String type = tag.Type;
            if ("V".equals(type) && activity instanceof XYQBaseListActivity) {
                ((XYQBaseListActivity) activity).clickVoiceItem(rootView);
            } else if ("A".equals(type) && activity instanceof XYQBaseListActivity) {
                ((XYQBaseListActivity) activity).clickArticle(rootView);
            } else if ("RFNW".contains(type) && activity instanceof XYQBaseListActivity) {
                ((XYQBaseListActivity) activity).clickShareContent(rootView);
            } else if ("S".equals(type) && activity instanceof XYQBaseListActivity) {
                // Type "S" opens the video screen when the detail is a video, and the sub-comments
                // screen otherwise; both receive the whole entry.
                if (tag.Detail.isVideo()) {
                    XYQVideoActivity_.createIntentBuilder(activity).xyqListData(tag).start();
                } else {
                    XYQSubCommentsActivity_.intent(activity).xyqListData(tag).start();
                }

            }
        }

        /**
         * Sets up the play control for a "V" entry. The entry and its adapter position are stored
         * on the button under tag_first and tag_second, for any handler that reads them.
         */
        private void updatePlayState(XYQListData mediaInfo, int pos) {
            int status = playerManager.getPlayerStatus();
            PlayableModel model = playerManager.getCurrSound();
            XYQListData.DetailBean detailBean = mediaInfo.Detail;

            long radioId = detailBean.Radio_id;


            playButton.setTag(R.id.tag_first, mediaInfo);
            playButton.setTag(R.id.tag_second, pos);

            // Playing is tested first, so a track that is actually playing always shows the pause
            // icon even while isLoadInfo is still set. Status 9 shows the spinner whatever sound
            // is loaded, but status 3 shows it only when the player's current sound has this
            // entry's Radio_id.
            if (isCurrentlyPlaying(mediaInfo.Detail.Radio_id)) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.btn_fm_list_pause_selector);
                progressBar.setVisibility(View.GONE);
            } else if (detailBean.isLoadInfo || status == 9 || (status == 3 && (model != null && model.getDataId() == radioId))) {
                // still loading: show the progress bar instead of the play button
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);

            } else {
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.btn_fm_list_play_selector);
                progressBar.setVisibility(View.GONE);
            }
        }


        /**
         * A blank Title falls back to Of_comment, so a comment-only entry still gets a pinned line
         * of text.
         */
        public void bindData(XYQListData xyqListData, int i) {
            String type = xyqListData.Type;
            rootView.setTag(xyqListData);

            XYQListData.DetailBean mDetail = xyqListData.Detail;


            String title = mDetail.Title;
            String content = TextUtils.isEmpty(title) ? mDetail.Of_comment : title;
            contentText.setText(buildTitleSpan(content));

            // Cancels any Glide request still bound to this ImageView from an earlier entry, so an
            // older image cannot land in a reused row.
            Glide.with(activity).clear(iconImage);
            // Thumbnail handling applies to the types F, N, W, R, V and A. With no Image, "V" and
            // "R" get a fixed placeholder and the other types hide the icon.
            if ("FNWRVA".contains(type)) {
                boolean b = TextUtils.isEmpty(mDetail.Image);
                if (b && "V".equals(type)) {
                    iconImage.setVisibility(View.VISIBLE);
                    iconImage.setImageResource(R.drawable.icon_article_voice);
                } else if (b && "R".equals(type)) {
                    iconImage.setVisibility(View.VISIBLE);
                    iconImage.setImageResource(R.drawable.icon_article_album);
                } else if (b) {
                    iconImage.setVisibility(View.GONE);
                } else {
                    iconImage.setVisibility(View.VISIBLE);
                    if (activity instanceof GroupChatActivity) {
                        // The corner radius is 5 dp converted to pixels, e.g. a density of 3.0
                        // gives RoundedCorners(15).
                        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) (5 * CCXUtil.getDensity(activity))));
                        Glide.with(activity).load(mDetail.Image).apply(options).into(iconImage);
                    } else {
                        Glide.with(activity).load(mDetail.Image).transition(DrawableTransitionOptions.withCrossFade()).into(iconImage);
                    }
                }
                // For a link entry with no title, the plain Link replaces the span set above, so
                // that row has no pin icon.
                if ("F".equals(type) && TextUtils.isEmpty(mDetail.Title)) {
                    contentText.setText(mDetail.Link);
                }
            } else {
                iconImage.setVisibility(View.GONE);
                playLayout.setVisibility(View.GONE);
            }


            // This check decides playLayout's final visibility, so it always wins over the GONE
            // set in the non-thumbnail branch.
            if ("V".equals(type)) {
                playLayout.setVisibility(View.VISIBLE);
                updatePlayState(xyqListData, i);

            } else {
                playLayout.setVisibility(View.GONE);
            }
        }


        /**
         * All three conditions must hold; a paused current sound, or a different track, returns
         * false.
         */
        public boolean isCurrentlyPlaying(long trackId) {
            PlayableModel currSound = playerManager.getCurrSound();
            return currSound != null && playerManager.isPlaying() && currSound.getDataId() == trackId;
        }
    }
}
