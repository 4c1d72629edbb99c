/*
 * Renders voice posts in a feed: XYQListData items whose isVoice is true and isTop is false. Each
 * bind fills the shared user, comment and bottom-info parts through XYQManager. It then sets the
 * voice cover, the title, and either the play button or a progress spinner, based on the current
 * state of the player manager. One commentCounts map, owned by the delegate, is passed to every
 * bind, so all rows of this type read and update the same counts. Row clicks go to the activity
 * when it implements RecyclerViewItemClick.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.manager.XYQManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioContentDelegate extends AdapterDelegate<List<Object>> {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Keyed by long ids and passed with xyq.Of_id to XYQManager.updateContentComment. It lives as
     * long as the delegate.
     */
    private Map<Long, Integer> commentCounts;

    public RadioContentDelegate(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.commentCounts = new HashMap<>();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RadioContentViewHolder(
                inflater.inflate(R.layout.item_xyq_radio_content, parent, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object item = items.get(position);
        if (item instanceof XYQListData) {
            XYQListData xyqListData = (XYQListData) item;
            // Voice items with isTop set are not claimed by this delegate.
            return xyqListData.isVoice() && !xyqListData.isTop();
        } else {
            return false;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        RadioContentViewHolder viewHolder = (RadioContentViewHolder) holder;
        viewHolder.bind((XYQListData)items.get(position), position, commentCounts);
    }

    private static class RadioContentViewHolder extends RecyclerView.ViewHolder {

        private Activity activity;
        private ImageView voiceIcon;
        private ImageView playButton;
        private TextView voiceName;
        private View voiceLayout;
        private ProgressBar progress;

        XmPlayerManager playerManager;

        private void bind(XYQListData xyq,int position, Map<Long, Integer> commentCounts){
            // Binding is skipped when the activity is null or destroyed, and the cast assumes the
            // host extends BaseActivity. Any exception in the steps below is printed and
            // swallowed, which can leave the row partly bound.
            if (this.activity != null && !((BaseActivity) this.activity).isActivityIsDestroyed()) {
                try {
                    // The item is stored on the row and on the voice layout so click handlers can
                    // read it back.
                    itemView.setTag(xyq);
                    voiceLayout.setTag(xyq);
                    XYQManager.initUserInfoView(itemView, xyq, position, activity);
                    XYQManager.updateContentComment(itemView, xyq, commentCounts, xyq.Of_id);
                    updatePlayState(xyq, position);
                    XYQManager.updateXYQBottomInfo(itemView, xyq, position, activity);
                    // Height goes back to WRAP_CONTENT on every bind.
                    itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Picks one of three looks: a pause button, a play button, or a spinner with the button
         * hidden.
         */
        private void updatePlayState(XYQListData xyq, int position){
            int playerStatus = playerManager.getPlayerStatus();
            PlayableModel currMediaSource = playerManager.getCurrSound();
            XYQListData.DetailBean detail = xyq.Detail;
            long radioId = detail.Radio_id;
            Glide.with(activity)
                    .load(detail.Image)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.icon_article_voice))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(voiceIcon);
            voiceName.setText(detail.Title);
            // The item and its adapter position are kept on the play button for whatever handles
            // its clicks.
            playButton.setTag(R.id.tag_first, xyq);
            playButton.setTag(R.id.tag_second, position);

            // This radio is playing: show pause. Otherwise show play only when the detail is not
            // loading info, the status is not 9, and the player is not in status 3 on this same
            // radio. Every other case shows the spinner and hides the button with INVISIBLE, which
            // keeps its space. Example: status 3 with the current sound id equal to radioId gives
            // the spinner.
            if (isRadioPlaying(xyq.Detail.Radio_id)) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.btn_fm_list_pause_selector);
                progress.setVisibility(View.GONE);
            } else if (!detail.isLoadInfo && playerStatus != 9 && (playerStatus != 3 || currMediaSource == null || currMediaSource.getDataId() != radioId)) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.btn_fm_list_play_selector);
                progress.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.VISIBLE);
            }
        }

        /**
         * True only when a sound is current, the player reports playing, and that sound's data id
         * equals radioId.
         */
        public boolean isRadioPlaying(long radioId) {
            PlayableModel curMediaSource;
            curMediaSource = playerManager.getCurrSound();
            return curMediaSource != null &&
                    playerManager.isPlaying() &&
                    curMediaSource.getDataId() == radioId;
        }

        private RadioContentViewHolder(View itemView, Activity activity) {
            super(itemView);

            this.activity = activity;
            this.voiceIcon = (ImageView) itemView.findViewById(R.id.voice_icon);
            this.playButton = (ImageView) itemView.findViewById(R.id.play);
            this.voiceName = (TextView) itemView.findViewById(R.id.voice_name);
            this.voiceLayout = itemView.findViewById(R.id.voice_layout);
            this.progress = (ProgressBar) itemView.findViewById(R.id.progress);

            this.playerManager = XmPlayerManager.getInstance(this.activity);

            // Only an activity that implements RecyclerViewItemClick gets row clicks. Otherwise
            // the row has no click listener.
            if(this.activity instanceof RecyclerViewItemClick) {
                final RecyclerViewItemClick listener = (RecyclerViewItemClick)this.activity;
                itemView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(itemView);
                    }
                });
            }
        }
    }
}
