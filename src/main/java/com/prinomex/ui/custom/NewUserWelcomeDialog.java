/*
 * A centred welcome dialog that shows up to four pictures from a WelcomeItem and has two buttons:
 * sure dismisses it and opens WelcomeNewUserActivity_, and cancel only dismisses it. onCreate must
 * set the layout before initViews looks up views. initViews must run before showWelcomePics, which
 * reads the image fields it fills. Outside touches don't cancel the dialog, and setSupportBackKey
 * can also block the back key.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.prinomex.R;
import com.prinomex.bean.PublicBounty;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.ui.WelcomeNewUserActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

public class NewUserWelcomeDialog extends Dialog {
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView fourthImage;
    private ImageButton sureButton;
    private ImageButton cancelButton;
    private WelcomeItem welcomeItem;
    private Context context;

    /**
     * welcomeItem is first read in onCreate, so its Welcome_pics list must be filled by the time
     * the dialog is shown.
     */
    public NewUserWelcomeDialog(Context context, WelcomeItem welcomeItem) {
        super(context, R.style.dialog);
        this.welcomeItem = welcomeItem;
        this.context = context;
    }

    private void initViews() {
        firstImage = findViewById(R.id.image1);
        findViewById(R.id.image2);
        secondImage = findViewById(R.id.image3);
        thirdImage = findViewById(R.id.image4);
        fourthImage = findViewById(R.id.image5);
        sureButton = findViewById(R.id.sure);
        cancelButton = findViewById(R.id.cancel);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewUserWelcomeDialog.this.dismiss();
                WelcomeNewUserActivity_.intentBuilder(context).start();
            }
        });

        cancelButton.setOnClickListener(this::onCancelClick);
        setCanceledOnTouchOutside(false);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Pairs pictures with views in list order. The fifth and later items are skipped by the index
     * > 3 break. With fewer than four items, the remaining views keep whatever the layout gave
     * them.
     */
    private void showWelcomePics() {
        int index = 0;
        ImageView[] imageViews = new ImageView[]{firstImage, secondImage, thirdImage, fourthImage};
        for (PublicBounty item : welcomeItem.Welcome_pics) {
            if (index > 3) {
                break;
            }
            UserUtil.updateUserIcon(item.Favicon, item.Icon, imageViews[index], 5);
            index++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welcome_user);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus CCXUtil.dip2px(50). If that returns 150 on a
        // 1080-pixel-wide screen, the dialog is 930 wide, with equal gaps on both sides once
        // centred.
        lp.width = CCXUtil.getScreenWidth(getContext()) - CCXUtil.dip2px(getContext(), 50);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        initViews();
        showWelcomePics();
    }

    public void setSupportBackKey(final boolean supportBackKey) {
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // When supportBackKey is false, true swallows back-key events. Other keys fall
                    // through to the default handling.
                    return !supportBackKey;
                }
                return false;
            }
        });
    }
}
