/*
 * Bottom share sheet built on PopupWindow from the window_share layout. setupWindow must run
 * before showing. It wires every option to one click listener, sizes the window to full width,
 * makes it focusable, and installs the dismiss hook that restores the activity window's alpha
 * after showAtLocation dims it to 0.7. The show and hide methods toggle optional rows before
 * display. A tapped option first dismisses the popup, then reports its SharePlatform to the
 * listener set by setShareClickListener.
 */
package com.prinomex.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.ui.ShareUsersActivity_;

public class SharePopup extends PopupWindow {

    /**
     * Host activity whose window is dimmed and restored, and which starts the sharers screen.
     */
    private Activity activity;
    private View contentView;
    /**
     * Receives every option tap, so it has to be set before the popup is shown.
     */
    private ShareClickListener shareListener;

    public SharePopup(Activity activity) {
        // The layout is inflated without a parent and handed to PopupWindow as its content;
        // contentView keeps it for the lookups below.
        super(LayoutInflater.from(activity).inflate(R.layout.window_share, null, false));
        this.activity = activity;
        this.contentView = this.getContentView();
    }

    public void setupWindow() {
        View view = this.contentView;
        ShareOptionClickListener listener = new ShareOptionClickListener();
        view.findViewById(R.id.shareQQ).setOnClickListener(listener);
        view.findViewById(R.id.shareMsg).setOnClickListener(listener);
        view.findViewById(R.id.shareWechat).setOnClickListener(listener);
        view.findViewById(R.id.shareWechatMoment).setOnClickListener(listener);
        view.findViewById(R.id.shareXYQ).setOnClickListener(listener);
        view.findViewById(R.id.shareXXZ).setOnClickListener(listener);
        view.findViewById(R.id.shareGroupChat).setOnClickListener(listener);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.share_window);  // 动画效果
        // Colour 0 is fully transparent, so only the layout's own background shows.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                resetWindowAlpha();
            }
        });
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareListener = shareClickListener;
    }

    /**
     * Shows the sharers row only for a positive workID, and its link opens the sharers list for
     * that ID. The count line appears only for a positive count: 3 gives 已有3人分享, while 0 or less
     * hides it.
     */
    public void showShareUsers(long workID, int shareUsers) {
        final View shareCountL = contentView.findViewById(R.id.shareCountL);
        if (workID > 0) {
            shareCountL.setVisibility(View.VISIBLE);
            shareCountL.findViewById(R.id.shareUsers).setOnClickListener(v -> openShareUsers(workID, v));

            TextView shareCountText = contentView.findViewById(R.id.shareUsersCount);
            if (shareUsers > 0) {
                shareCountText.setVisibility(View.VISIBLE);
                shareCountText.setText("已有" + shareUsers + "人分享");
            } else {
                shareCountText.setVisibility(View.GONE);
            }
        } else {
            shareCountL.setVisibility(View.GONE);
        }
    }

    public void hideHeaderTitle() {
        contentView.findViewById(R.id.tt).setVisibility(View.GONE);
    }

    /**
     * The XYQ slot is reused with different labels for home page, moments and SMS; whatever the
     * label, a tap still reports SharePlatform.XYQ.
     */
    public void showShareToHomepage() {
        contentView.findViewById(R.id.shareXYQ).setVisibility(View.VISIBLE);
        ((TextView)contentView.findViewById(R.id.shareXYQ).findViewById(R.id.text)).setText("分享到主页");
        ((ImageView)contentView.findViewById(R.id.shareXYQ).findViewById(R.id.image)).setImageResource(R.drawable.icon_share_xyq);
    }

    public void showShareToMoments() {
        contentView.findViewById(R.id.shareXYQ).setVisibility(View.VISIBLE);
        ((TextView)contentView.findViewById(R.id.shareXYQ).findViewById(R.id.text)).setText("心友圈");
        ((ImageView)contentView.findViewById(R.id.shareXYQ).findViewById(R.id.image)).setImageResource(R.drawable.icon_share_xyq);
    }

    public void hideXyqOption() {
        contentView.findViewById(R.id.shareXYQ).setVisibility(View.GONE);
    }

    public void hideXxzOption() {
        contentView.findViewById(R.id.shareXXZ).setVisibility(View.GONE);
    }

    public void showMessageOption() {
        contentView.findViewById(R.id.shareMsg).setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the label, so the icon stays whatever the slot last showed.
     */
    public void showSmsOption() {
        contentView.findViewById(R.id.shareXYQ).setVisibility(View.VISIBLE);
        ((TextView)contentView.findViewById(R.id.shareXYQ).findViewById(R.id.text)).setText("短信");
    }

    public void showXxzOption() {
        contentView.findViewById(R.id.shareXXZ).setVisibility(View.VISIBLE);
    }

    public void showGroupChatOption() {
        contentView.findViewById(R.id.shareGroupChat).setVisibility(View.VISIBLE);
    }

    /**
     * The in-app targets besides XYQ and XXZ: private message and group chat.
     */
    public void showInnerPlatformRow() {
        showMessageOption();
        showGroupChatOption();
    }

    /**
     * This popup offers no download; the option is never there to hide.
     */
    public void hideDownloadOption() {
    }

    /**
     * Without a source item nothing can be shared inside the app.
     */
    public void configureNoSourceOptions() {
        // Also hides the two rows that showInnerPlatformRow shows.
        hideXyqOption();
        hideXxzOption();
        contentView.findViewById(R.id.shareMsg).setVisibility(View.GONE);
        contentView.findViewById(R.id.shareGroupChat).setVisibility(View.GONE);
    }

    /**
     * Without a source item there are no sharers to list.
     */
    public void configureNoSourceActions() {
        contentView.findViewById(R.id.shareCountL).setVisibility(View.GONE);
    }

    /**
     * Before a show on a screen that lists no sharers: the sharers row stays hidden.
     */
    public void reset() {
        contentView.findViewById(R.id.shareCountL).setVisibility(View.GONE);
    }

    /**
     * Dims the activity window only after the popup is shown. A failure while dimming is ignored
     * and leaves the window alpha unchanged.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.7f;
            activity.getWindow().setAttributes(params);
        } catch (Exception ex) {
        }
    }

    private void openShareUsers(long workID, View v) {
        ShareUsersActivity_.intent(activity).ofId(workID).start();
    }

    /**
     * Restores full opacity. It runs from the dismiss listener, so it happens only when
     * setupWindow has been called.
     */
    private void resetWindowAlpha() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Maps option ids to platforms; a click on any other id only dismisses the popup.
     */
    public class ShareOptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dismissing first runs the dismiss listener, so the window is back to full opacity
            // before the share callback starts.
            dismiss();
            switch (v.getId()) {
                case R.id.shareQQ:
                    shareListener.OnClick(v, SharePlatform.QQ);
                    break;
                case R.id.shareMsg:
                    shareListener.OnClick(v, SharePlatform.PRIVATE_MESSAGE);
                    break;
                case R.id.shareWechat:
                    shareListener.OnClick(v, SharePlatform.WECHAT);
                    break;
                case R.id.shareWechatMoment:
                    shareListener.OnClick(v, SharePlatform.WECHAT_MOMENT);
                    break;
                case R.id.shareXYQ:
                    shareListener.OnClick(v, SharePlatform.XYQ);
                    break;
                case R.id.shareXXZ:
                    shareListener.OnClick(v, SharePlatform.XXZ);
                    break;
                case R.id.shareGroupChat:
                    shareListener.OnClick(v, SharePlatform.GROUP_CHAT);
                    break;
            }
        }
    }
}
