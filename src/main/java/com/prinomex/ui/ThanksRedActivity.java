/*
 * Lets the user thank the sender of a red packet. After the views are bound, initPage sets the
 * title and requests the packet detail for userId. The callback stores the returned ChatListItem
 * and fills in the avatar, level, gender, description and tips. thanks requires a chatItem and a
 * trimmed message of at least ten characters. sendThanks then posts a ThanksRed carrying the
 * encrypted user id and amount, and on success it posts a general event and closes the screen.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ChatListItem;
import com.prinomex.bean.ThanksRed;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.custom.ExpandTextView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_thanks_red)
public class ThanksRedActivity extends BaseActivity {
    @ViewById(R.id.userface)
    protected ImageView userFace;

    @ViewById(R.id.usname)
    protected TextView userName;

    @ViewById(R.id.level_icon)
    protected ImageView levelIcon;

    @ViewById(R.id.gender)
    protected ImageView genderIcon;

    @ViewById(R.id.chart_des)
    protected ExpandTextView chartDesc;

    @ViewById(R.id.content)
    protected EditText contentInput;

    @ViewById(R.id.tips)
    protected TextView tipsText;

    @Bean
    PrivateMsgManager privateMsgManager;

    /**
     * Filled from the "userId" intent extra before onCreate. It keys the detail request and
     * becomes the encrypted ID_f of the thanks.
     */
    @Extra
    long userId;

    /**
     * Null until a detail request succeeds. The actions below check it and show a warning toast
     * while it is null.
     */
    private ChatListItem chatItem;

    /**
     * Dereferences chatItem, so callers must check it first. The user id and the amount are
     * encrypted, while ID_t holds the current user id as UserUtil returns it.
     */
    private ThanksRed buildThanksRed(String content) {
        ThanksRed thanksRed = new ThanksRed();
        thanksRed.ID_t = UserUtil.getCurrentUserID();
        thanksRed.ID_f = SecureUtils.encrypt(""+userId);
        thanksRed.Content = content;
        thanksRed.Amount = SecureUtils.encrypt(chatItem.Amount);
        return thanksRed;
    }

    private void loadRedDetail() {
        // Both callbacks dismiss the progress dialog, so it does not stay open after either
        // outcome.
        progressBar.show();
        privateMsgManager.requestRedDetail(new IDataCallBack<ChatListItem>() {
            @Override
            public void onSuccess(@Nullable final ChatListItem chatItem) {
                dismissProgressDialog();
                // A null result is stored as is, and bindRedDetail then shows the warning instead
                // of binding.
                ThanksRedActivity.this.chatItem = chatItem;
                bindRedDetail();
            }

            @Override
            public void onError(int code, String message) {
                // Leaves chatItem null and shows no message, so the later actions refuse with a
                // warning toast.
                dismissProgressDialog();
            }
        }, userId);
    }

    private void bindRedDetail() {
        if (chatItem == null) {
            showWarnToastLong("系统异常，请稍后再试");
            return;
        }

        levelIcon.setImageResource(LevelManager_.getInstance_(this)
                .getTitle(chatItem.Exp));

        userName.setText(chatItem.Name);

        String faviconUrl = chatItem.Favicon;
        if (!TextUtils.isEmpty(faviconUrl)) {
            // Appends the Favicon_suffix2 setting as the query and crops the image to a circle.
            // The current drawable is the placeholder, so the existing image stays until loading
            // finishes.
            Glide.with(this)
                    .load(faviconUrl + "?"+SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                    .apply(new RequestOptions()
                            .transform(new GlideCircleTransform(this))
                            .dontAnimate()
                            .placeholder(userFace.getDrawable()))
                    .into(userFace);
        } else {
            // Without a favicon URL, a bundled image chosen from chatItem.Icon is shown.
            userFace.setImageResource(UserUtil.getUserFaceRes(chatItem.Icon));
        }

        String gender = chatItem.Gender;

        // "1" shows the male icon and "0" the female icon. Any other value, including null, makes
        // the icon INVISIBLE, so it still keeps its space in the layout.
        if ("1".equals(gender)) {
            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.male);
        } else if ("0".equals(gender)) {
            genderIcon.setVisibility(View.VISIBLE);
            genderIcon.setImageResource(R.drawable.female);
        } else {
            genderIcon.setVisibility(View.INVISIBLE);
        }

        chartDesc.setText(chatItem.Content, false);

        int screenHeight = CCXUtil.getScreenHeight(this);
        // On screens under 1000 px tall the input is set to 180 dp high; taller screens keep the
        // layout height.
        if (screenHeight < 1000) {
            contentInput.getLayoutParams().height = CCXUtil.dip2px(this, 180);
        }

        tipsText.setText(chatItem.Desc);
    }

    @AfterViews
    void initPage(){
        initCustomTitleBar("红包答谢", true, -1, -1, -1, false);

        loadRedDetail();
    }

    public void sendThanks(String content) {
        progressBar.show();
        privateMsgManager.postThanksRed(new IDataCallBack<Object>() {
            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                // A server error with an empty message shows no toast at all.
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }

            @Override
            public void onSuccess(@Nullable Object object) {
                dismissProgressDialog();
                showTipsToastLong("答谢成功！");
                // Posts EVENT_BLOCK_LIST_CHANGED on the shared event bus, then finishes, so the
                // screen closes only after a successful post.
                eventBus.post(CCXEvent.GeneralEvent.EVENT_BLOCK_LIST_CHANGED);
                finish();
            }
        }, buildThanksRed(content));
    }

    public void clickUserInfo(View v) {
        if (chatItem == null) {
            showWarnToastLong("系统异常，请稍后再试");
            return;
        }
        // Opens the sender's home page using the id and name from the loaded detail.
        XYQHomeActivity_.intent(ThanksRedActivity.this).userId(chatItem.ID).userName(chatItem.Name).start();
    }

    public void thanks(View v) {
        if (chatItem == null) {
            showWarnToastLong("系统异常，请稍后再试");
            return;
        }

        // Trimmed before checking, so "  hi  " becomes "hi". Empty input gets one warning; "hi"
        // has length 2, under 10, and gets the other.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showWarnToastLong("领取红包的同时也表达下您的感谢吧！");
            return;
        } else if (content.length() < 10) {
            showWarnToastLong("您输入的文字太少哦");
            return;
        }

        sendThanks(content);
    }

}
