/*
 * Lets the user publish a third-party article by its link. The link field is filled from the
 * clipboard when the screen opens and on each return to it, and one button toggles between pasting
 * and clearing. next validates the link and opens the share screen for a result, and a RESULT_OK
 * from it finishes this screen. A stored counter limits the dialog about auto-pasting to the first
 * few times, after which a toast appears instead.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ToastMaster;
import com.hitomi.tilibrary.TransferImage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_publish_third_article)
public class PublishThirdArticleActivity extends BaseActivity {
    @ViewById
    EditText linkInput;

    @ViewById
    Button actionButton;

    /**
     * Passed on as the groupId of the share screen in next.
     */
    @Extra
    long sourceId;

    private TransferImage imageViewer;

    /**
     * showEmptyHint asks for a toast when the clipboard holds no usable link, and autoPaste asks
     * for a notice when the field's content changed. curLink is read before setText, so the notice
     * compares against what the field held before.
     */
    private void checkClipboard(boolean showEmptyHint, boolean autoPaste) {
        String clipText = readClipboardText();
        boolean isEmpty = TextUtils.isEmpty(clipText);
        String curLink = linkInput.getText().toString();
        // isEmpty is tested first, so toLowerCase is only reached on non-empty text.
        if (isEmpty || !isArticleUrl(clipText.toLowerCase())) {
            if (showEmptyHint) {
                ToastMaster.makeText(this, "请先复制网页地址后再粘贴哦", Toast.LENGTH_LONG, 2, Gravity.CENTER);
            }
        } else {
            if (clipText.toLowerCase().startsWith("http")) {
                linkInput.setText(clipText);
            } else {
                String tmp = clipText.toLowerCase();
                int start = tmp.indexOf("http");
                clipText = clipText.substring(start);
                linkInput.setText(clipText);
            }
            // When the link equals the old field content, no notice is shown, for example when the
            // same link is seen again on onRestart.
            if (autoPaste && !clipText.equals(curLink)) {
                int pastCount = incrementPasteCount();
                // The first three auto-pastes get returned values 0, 1 and 2 and show the dialog.
                // From the fourth on, the returned value is 3 or 4 and a toast appears.
                if (pastCount < 3) {
                    new CCXDialog(PublishThirdArticleActivity.this, null, R.drawable.icon_text_known_, "小禾已经自动把您刚想要发布的内容粘贴进了输入框，" +
                            "您只需点击屏幕下方的下一步按钮即可", true).show();
                } else {
                    ToastMaster.makeText(this, "输入框里的网页地址已经更新为您刚复制的网页", Toast.LENGTH_LONG, 2, Gravity.CENTER);
                }
            }
        }
    }

    private String readClipboardText() {

        // Stays empty when the clipboard holds no text, which checkClipboard treats as no link.
        String clipText = "";
        // Up to API 10 the android.text ClipboardManager is used; later releases use the
        // android.content one.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasText()) {
                clipText = clipboard.getText().toString();
            }
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasText()) {
                clipText = clipboard.getText().toString();
            }
        }
        return clipText;
    }

    // Returns the count before this call; it is stored incremented up to 4.
    private int incrementPasteCount() {
        int ret = 0;
        String showCountStr = CCXUtil.getPara("DISPLAY_HAS_PASTE_CONTENT_COUNT", this);
        if (TextUtils.isEmpty(showCountStr) == false) {
            ret = Integer.valueOf(showCountStr);
        }
        if (ret < 4) {
            CCXUtil.savePara(this, "DISPLAY_HAS_PASTE_CONTENT_COUNT", String.valueOf(ret + 1));
        }
        return ret;
    }

    public static boolean isArticleUrl(String url) {
        return url.toLowerCase().contains("http") && url.contains(".");
    }

    @AfterViews
    void initViews76() {

        initCustomTitleBar("发布第三方文章", true, -1, -1, -1, false);

        imageViewer = TransferImage.q(this);
        linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The label follows the field: a non-empty field shows the clear label and an
                // empty one the paste label, matching what paste does on the next tap.
                if (linkInput.getText().toString().length() > 0) {
                    actionButton.setText("清除");
                } else {
                    actionButton.setText("粘贴");
                }
            }
        });

        // The first clipboard check shows no empty hint, so opening the screen with nothing copied
        // stays silent.
        checkClipboard(false, true);
    }

    public void next(View view) {
        MobclickAgent.onEvent(this, "event_target_click_next_from_publist_third");
        // The link is trimmed before both checks and before it is sent, so surrounding spaces
        // never reach the share screen.
        String url = linkInput.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastMaster.makeText(this, "请先复制网页地址粘贴到上方文本框哦", Toast.LENGTH_LONG, 1, Gravity.CENTER);
            return;
        }
        if (isArticleUrl(url) == false) {
            ToastMaster.makeText(this, "请输入有效的文章链接哦", Toast.LENGTH_LONG, 1, Gravity.CENTER);
            return;
        }

        // Starts the share screen for a result with request code 1000; onActivityResult looks only
        // at the result code.
        ShareToXYQActivity_.intent(this).thirdUrl(url).groupId(sourceId).startForResult(1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While imageViewer is shown, back goes to it; only otherwise does the base handling run.
        if (imageViewer != null && imageViewer.isShown()) {
            imageViewer.o();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checks on every return, so a link copied in another app is pasted in, with no hint to
        // keep returns quiet.
        checkClipboard(false, true);
    }

    public void paste(View view) {
        // The field's emptiness decides the action, mirroring the button label set in
        // afterTextChanged.
        if (TextUtils.isEmpty(linkInput.getText().toString())) {
            checkClipboard(true, false);
        } else {
            linkInput.setText("");
        }
    }

    public void showBig(View v) {
        // One drawable resource URI is paired with the tapped view, each in a one-element list.
        // The cast below requires v to be an ImageView.
        String[] urls = {"android.resource://com.prinomex/drawable/share_article_guide"};
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add((ImageView) v);
        TransferImage.Builder builder = new TransferImage.Builder(this);
        builder.a(-1);
        builder.c(imageViews);
        builder.b(Arrays.asList(urls));
        builder.d(0);
        builder.e(imageViewer);
        imageViewer.A();
    }
}
