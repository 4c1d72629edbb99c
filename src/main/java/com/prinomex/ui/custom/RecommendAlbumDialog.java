package com.prinomex.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;

/**
 * Suggests one album with its cover, a title and a text. The listen button and the other button
 * each run their listener and close the dialog; opened on leaving the main page, the other button
 * reads "退出".
 */
public class RecommendAlbumDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private View.OnClickListener sureListener, cancelListener;
    private String title, content, coverUrl;
    private boolean fromMainPageBack;

    public RecommendAlbumDialog(Activity activity, View.OnClickListener sureListener, View.OnClickListener cancelListener,
                                String title, String content, String coverUrl) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.sureListener = sureListener;
        this.cancelListener = cancelListener;
        this.title = title;
        this.content = content;
        this.coverUrl = coverUrl;
    }

    public RecommendAlbumDialog setIsFromMainPageBack() {
        fromMainPageBack = true;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_album);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(content);
        Glide.with(activity).load(coverUrl)
                .apply(new RequestOptions().placeholder(R.drawable.prinomex))
                .into((ImageView) findViewById(R.id.cover));
        TextView cancelButton = findViewById(R.id.cancel);
        cancelButton.setText(fromMainPageBack ? "退出" : "不了");
        cancelButton.setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        View.OnClickListener listener = v.getId() == R.id.sure ? sureListener : cancelListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
