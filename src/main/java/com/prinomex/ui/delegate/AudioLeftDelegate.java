/*
 * Shows incoming voice messages (ElementLeftAudio items) in a delegate-based RecyclerView adapter,
 * with an area that plays the audio and a button that asks for a text transcription. The delegate
 * creates one AsyncAudioLoader, takes AudioUtils.getInstance() configured with the activity, and
 * gives that player and the optional TranslateAudioCallback to every holder it creates.
 * isForViewType both matches items and passes each match's decrypted URL to the loader.
 * onBindViewHolder calls bind, which picks transcript, spinner or button from translateText and
 * status. release() shuts the loader down and releases the player.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ElementLeftAudio;
import com.prinomex.bean.QuestionElement;
import com.prinomex.ccxinterface.TranslateAudioCallback;
import com.prinomex.secure.SecureUtils;
import com.prinomex.util.AudioUtils;
import com.prinomex.widget.AsyncAudioLoader;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class AudioLeftDelegate extends AdapterDelegate<List<QuestionElement>> {
    private LayoutInflater layoutInflater;
    /**
     * Null unless the activity implements TranslateAudioCallback; in that case the convert button
     * only switches the row to its spinner and sends no request.
     */
    private TranslateAudioCallback translateCallback;
    /**
     * Created once per delegate and shut down only by release(); every left-audio URL that
     * isForViewType sees is handed to it.
     */
    private AsyncAudioLoader audioLoader;
    private Activity activity;
    private AudioUtils audioUtils;


    public AudioLeftDelegate(Activity activity) {
        this.layoutInflater = activity.getLayoutInflater();

        if (activity instanceof TranslateAudioCallback) {
            this.translateCallback = (TranslateAudioCallback) activity;
        }
        this.activity = activity;

        audioLoader = new AsyncAudioLoader();

        // 播放语音
        audioUtils = AudioUtils.getInstance();
        // The player is configured with this activity, and this single field is passed to every
        // holder, so all rows play through the same object.
        audioUtils.initConfig(activity);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The activity, callback and player go to the holder at creation because its click
        // listeners are attached once in its constructor, not on each bind.
        return new AudioLeftViewHolder(activity, layoutInflater.inflate(R.layout.item_left_msg_audio, parent, false), translateCallback, audioUtils);
    }

    /**
     * Nothing in this class creates the loader or the player again after this call.
     */
    public void release() {
        audioLoader.shutDown();
        audioUtils.releaseMusic();
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> items, int position) {
        QuestionElement item = items.get(position);

        // A match has a side effect: the stored audioUrl is decrypted and handed to the loader
        // with a null callback, so loading can start before the row is bound.
        boolean isResult = item instanceof ElementLeftAudio;

        if (isResult) {
            ElementLeftAudio elementLeftAudio = (ElementLeftAudio) item;
            String audioUrl = SecureUtils.decrypt(elementLeftAudio.audioUrl);
            audioLoader.loadAudio(audioUrl, null);
        }

        return isResult;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> list) {
        ((AudioLeftViewHolder) holder).bind((ElementLeftAudio) items.get(position));
    }

    /**
     * Listeners read the bound element back from view tags, so the two listeners made in the
     * constructor serve whichever item the holder currently shows.
     */
    private static class AudioLeftViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView translateResultText;
        private View translateResultLayout;
        private View audioView;
        private ImageButton toTextButton;
        private ProgressBar progressBar;

        AudioLeftViewHolder(Activity activity, View itemView, TranslateAudioCallback translateCallback, AudioUtils audioUtils) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            translateResultText = itemView.findViewById(R.id.translate_result);
            toTextButton = itemView.findViewById(R.id.toText);
            translateResultLayout = itemView.findViewById(R.id.translate_result_layout);
            audioView = itemView.findViewById(R.id.audio_view);
            progressBar = itemView.findViewById(R.id.translating);

            toTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is set only by bind, so a click before the first bind finds null and
                    // does nothing.
                    ElementLeftAudio tag = (ElementLeftAudio) view.getTag();
                    if (tag != null) {
                        // Setting status 3 and rebinding right away hides the button and shows the
                        // spinner before the transcription request goes out.
                        tag.setStatus(3, "1");
                        bind(tag);
                        if (translateCallback != null) {
                            //语音转文字
                            translateCallback.requestTranslateAudio(tag);
                        }
                    }
                }
            });
            audioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is decrypted only at tap time; the activity must be a BaseActivity,
                    // or the cast below throws ClassCastException on every tap.
                    ElementLeftAudio tag = (ElementLeftAudio) v.getTag();
                    if (tag != null) {
                        String audioUrl = tag.audioUrl;
                        audioUtils.playMusicFromNetWhenNoLocal((BaseActivity) activity, SecureUtils.decrypt(audioUrl), false);
                    }
                }
            });
        }

        /**
         * Three states: non-empty translateText shows the transcript and hides button and spinner;
         * otherwise status 3 shows the spinner and hides the button; any other status shows only
         * the button. Example: translateText "" with status 3 gives spinner visible, button gone.
         */
        private void bind(ElementLeftAudio item) {
            try {
                // While loading, the placeholder is shown; if doctorFaceUrl cannot be loaded, the
                // failure image replaces it.
                Glide.with(iconView.getContext())
                        .load(item.doctorFaceUrl)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.prinomex)
                                .error(R.drawable.msg_image_load_fail))
                        .into(iconView);

                String translateContent = item.translateText;

                if (!TextUtils.isEmpty(translateContent)) {
                    translateResultLayout.setVisibility(View.VISIBLE);
                    translateResultText.setText(translateContent);

                    toTextButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // status 3: translation in progress
                    if (item.getStatus() == 3) {
                        progressBar.setVisibility(View.VISIBLE);
                        toTextButton.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        translateResultLayout.setVisibility(View.GONE);

                        toTextButton.setVisibility(View.VISIBLE);
                    }
                }

                // Both click listeners find their element through these tags, so they are
                // refreshed on each bind for a reused row to act on its new item.
                toTextButton.setTag(item);
                audioView.setTag(item);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
