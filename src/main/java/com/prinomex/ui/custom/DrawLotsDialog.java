/*
 * Plays a two-stage draw-lots animation with a sound, then reveals a result card. A tap on the
 * background loads the start GIF; once it is ready a sound plays and a 1500 ms timer switches to
 * the end GIF, whose own 1500 ms timer shows the result texts. Fixed timers, not the GIFs
 * finishing, drive each step. The back key stays blocked until the result appears, and tapping the
 * result dismisses the dialog.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prinomex.R;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.CCXUtil;

public class DrawLotsDialog extends Dialog {

  private Context context;
  AudioUtils audioUtils;
  /**
   * Created on the constructing thread, so the dialog must be built on a thread with a looper,
   * normally the main thread; both delays are posted here.
   */
  Handler handler;
  /**
   * Indices 1 to 3 fill the result card, so at least four entries are needed; index 0 is not read
   * here.
   */
  private String[] resultTexts;

  public DrawLotsDialog(Context context, String[] resultTexts) {
    super(context, R.style.dialog);
    this.context = context;
    this.resultTexts = resultTexts;
    setContentView(R.layout.dialog_to_draw_lots);
    audioUtils = AudioUtils.getInstance();
    audioUtils.initConfig(context);
    handler = new Handler();
    setCanceledOnTouchOutside(false);
    setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes the back key during the animation; the end stage's timer removes this listener.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
      }
    });
    findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Once hidden, the background no longer receives taps, so a second tap cannot restart the
        // sequence.
        findViewById(R.id.bg).setVisibility(View.INVISIBLE);
        ImageView gif = findViewById(R.id.gif);
        gif.setVisibility(View.VISIBLE);
        showStartAnimation(gif);
      }
    });
  }

  private void showStartAnimation(final ImageView view) {
    // Loaded from the app's assets with disk and memory caches skipped, so each run decodes the
    // GIF afresh.
    Glide.with(context).asGif().listener(new RequestListener<GifDrawable>() {
      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        // Returning false lets Glide handle the failure; no timer is posted, so the sequence stops
        // at this GIF with back still blocked.
        return false;
      }

      @Override
      public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        audioUtils.playMusic("sounds/mark_sound_1.mp3", false);
        // Two loops; the 1500 ms delay below is fixed and does not wait for them to finish.
        resource.setLoopCount(2);
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            audioUtils.recycle();
            showEndAnimation(view);
          }
        }, 1500);
        // False lets Glide still set the GIF into the view.
        return false;
      }
    }).load("file:///android_asset/images/icon_start_draw_lots.gif")
            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(view);
  }

  final void showEndAnimation(final ImageView view) {
    Glide.with(context).asGif().listener(new RequestListener<GifDrawable>() {
      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        return false;
      }

      @Override
      public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        resource.setLoopCount(1);
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            showResult(view);
            setCanceledOnTouchOutside(false);
            // Clearing the key listener lets the back key cancel the dialog again once the result
            // shows.
            setOnKeyListener(null);
          }
        }, 1500);
        return false;
      }
    }).load("file:///android_asset/images/icon_end_draw_lots.gif")
            .apply(new RequestOptions().skipMemoryCache(true)).into(view);
  }

  final void showResult(ImageView gif) {
    gif.setVisibility(View.GONE);
    ConstraintLayout result = findViewById(R.id.result);
    TextView title = result.findViewById(R.id.title);
    TextView content1 = result.findViewById(R.id.content1);
    TextView content2 = result.findViewById(R.id.content2);
    title.setText(resultTexts[1]);
    content1.setText(resultTexts[2]);
    content2.setText(resultTexts[3]);
    // Narrow screens, 520 or less in the units CCXUtil returns, get smaller fixed dip sizes for
    // every title and content text.
    if (CCXUtil.getScreenWidth(context) <= 520) {
      TextView second = result.findViewById(R.id.secondTitle);
      TextView third = result.findViewById(R.id.thirdTitle);
      title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
      second.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
      third.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
      content1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
      content2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
    }
    result.setVisibility(View.VISIBLE);
    result.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }
}
