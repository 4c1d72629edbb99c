/*
 * Shows a welcome card built from a WelcomeNewUserResp: the constructor inflates the layout at
 * once and fills the cover image and title, then two image buttons decide the outcome. The confirm
 * button dismisses the dialog and finishes the owning activity, while the cancel button dismisses
 * it and hands the click to the caller's listener. Touches outside and the back key do not close
 * it, so the user closes it through the two buttons.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.WelcomeNewUserResp;

public class FindFriendDialog extends Dialog implements View.OnClickListener {
    private boolean notAgree = false;
    private View.OnClickListener cancelListener;
    private BaseActivity activity;

    /**
     * The activity is kept for Glide loading and for finish(); resp must be non-null because
     * bindResp reads its fields directly.
     */
    public FindFriendDialog(BaseActivity context,
                            View.OnClickListener cancelListener,
                                WelcomeNewUserResp resp
    ) {
        super(context, R.style.dialog);
        this.activity = context;
        this.cancelListener = cancelListener;
        setContentView(R.layout.dialog_find_friend);
        bindResp(resp);
    }

    private void bindResp(WelcomeNewUserResp resp) {
        ImageButton sure = (ImageButton) findViewById(R.id.sure);
        ImageButton cancel = (ImageButton) findViewById(R.id.cancel);

        ImageView cover = (ImageView) findViewById(R.id.cover);
        TextView title = (TextView) findViewById(R.id.title);
        // An empty or null image or description leaves the layout's default in place rather than
        // clearing it.
        if (!TextUtils.isEmpty(resp.Item_2_img)) {
            Glide.with(activity).load(resp.Item_2_img).into(cover);
        }
        if(!TextUtils.isEmpty(resp.Item_2_desc)) {
            title.setText(resp.Item_2_desc);
        }

        if (notAgree) {
            cancel.setImageResource(R.drawable.icon_text_not_agree);
        }

        setCanceledOnTouchOutside(false);
        setSupportBackKey(false);
        setCanceledOnTouchOutside(false);

        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.sure: {
                dismiss();
                activity.finish();
            } break;

            case R.id.cancel: {
                dismiss();
                cancelListener.onClick(v);
            } break;
        }
    }

    public void setSupportBackKey(final boolean supportBackKey) {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes every back-key event, down and up alike, when supportBackKey is false;
                // otherwise the event passes on.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !supportBackKey) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Builds only the bare themed dialog: no layout is set, and the activity and cancel listener
     * stay null.
     */
    public FindFriendDialog(Context context, int theme) {
        super(context, theme);
    }
}
