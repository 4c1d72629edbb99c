package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;

/**
 * Suggests new friends: a text, the faces of up to five users and two buttons that each run their
 * listener and close the dialog. setTitle fills the title line once the dialog is shown.
 */
public class RecommendUserDialog extends Dialog implements View.OnClickListener {

    private static final int MAX_FACES = 5;

    private Context context;
    private View.OnClickListener sureListener, cancelListener;
    private String message;
    private ArrayList<UserInfo> users;
    private TextView titleView;

    public RecommendUserDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener,
                               String message, ArrayList<UserInfo> users) {
        super(context, R.style.dialog);
        this.context = context;
        this.sureListener = sureListener;
        this.cancelListener = cancelListener;
        this.message = message;
        this.users = users;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_user);
        titleView = findViewById(R.id.title);
        ((TextView) findViewById(R.id.content)).setText(message);
        LinearLayout facesLayout = findViewById(R.id.users);
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; users != null && i < users.size() && i < MAX_FACES; i++) {
            UserInfo user = users.get(i);
            ImageView face = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 8;
            facesLayout.addView(face, params);
            if (!TextUtils.isEmpty(user.Favicon)) {
                Glide.with(context)
                        .load(user.Favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                        .apply(new RequestOptions().transform(new GlideCircleTransform(context)))
                        .into(face);
            } else {
                face.setImageResource(UserUtil.getUserFaceRes(user.Icon));
            }
        }
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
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
