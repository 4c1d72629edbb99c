package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.ChatListItem;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.ThanksRedActivity_;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;

/**
 * Unopened red packet from the message list: sender and greeting, and an open button that leads to
 * the red packet's detail and thank-you screen.
 */
public class RedDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ChatListItem item;

    public RedDialog(Context context, ChatListItem item) {
        super(context, R.style.dialog);
        this.context = context;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red);
        ImageView faceView = findViewById(R.id.userface);
        ((TextView) findViewById(R.id.usname)).setText(item.Name);
        ((TextView) findViewById(R.id.content)).setText(item.Desc);
        if (!TextUtils.isEmpty(item.Favicon)) {
            Glide.with(context)
                    .load(item.Favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                    .apply(new RequestOptions().transform(new GlideCircleTransform(context)))
                    .into(faceView);
        } else {
            faceView.setImageResource(UserUtil.getUserFaceRes(item.Icon));
        }
        findViewById(R.id.open).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.open) {
            ThanksRedActivity_.intent(context).setUserId(item.ID).start();
        }
    }
}
