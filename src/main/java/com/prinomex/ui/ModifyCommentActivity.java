/*
 * Lets the user edit one of their comments. afterViews fills the editor with the stored text,
 * newline-normalized and URL-decoded for some types, and shows the attached image if there is one.
 * sure validates the input, shows the progress dialog and calls submitComment. submitComment
 * encodes the text the same way, picks the endpoint by comment kind and sends the request.
 * handleModifyResult hides the dialog and, on success, posts an event carrying the change and
 * closes the screen. deleteImage marks the image for removal in the next submit.
 */
package com.prinomex.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.Response;
import com.prinomex.bean.XYQListData;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 *  修改评论页面
 */
@EActivity(R.layout.activity_modify_comment)
public class ModifyCommentActivity extends BaseActivity{

    @ViewById
    protected EditText contentEdit;

    @RestService
    UserMethod userMethod;

    @ViewById
    View imageLayout;

    @ViewById
    ImageView selectedImage;

    @Extra
    public String imageUrl;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @Extra
    String commentText;

    @Extra
    XYQListData listData;

    @Extra
    boolean isAlbum;

    @Extra
    public long questionId;

    @Extra
    public int level;

    private String delPic; // 删除图片时置为 "X"

    /**
     * Collapses runs of newlines by recursion until no blank line remains; for example "a\n\n\nb"
     * becomes "a\n\nb" and then "a\nb". The level then decides the leading newline: level 2
     * prepends one to multi-line text, level 1 drops it, and any other level leaves it alone. The
     * text must not be null.
     */
    private String normalizeNewlines(String text) {
        if (text.contains("\n\n")) {
            return normalizeNewlines(text.replaceAll("\n\n", "\n"));
        }

        if (level == 2 && text.contains("\n") && !text.startsWith("\n")) {
            text = "\n" + text;
        } else if (level == 1 && text.startsWith("\n")) {
            text = text.replaceFirst("\n", "");
        }

        // After the collapse at most one trailing newline can remain, so a single cut is enough.
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        // Level-2 text that has only one line drops the leading newline again. For example "ab\n"
        // becomes "\nab\n", then "\nab", then "ab", while "a\nb" ends as "\na\nb".
        if (level == 2 && text.startsWith("\n")) {
            String textTemp = text.replaceFirst("\n", "");
            if (!textTemp.contains("\n")) {
                text = textTemp;
            }
        }
        return text;
    }

    public String decodeComment(String commentText) {
        // Returning early keeps null away from normalizeNewlines.
        if (TextUtils.isEmpty(commentText)) {
            return "";
        }
        String decodedText = normalizeNewlines(commentText);;
        // With no list data, or a Type of N or R, the URL-decoded original argument replaces the
        // normalized text. If decoding throws, the normalized text is kept.
        if (listData == null || "NR".contains(listData.Type)) { // 这些类型的评论内容经过 URL 编码
            try {
                decodedText = URLDecoder.decode(commentText);
            } catch (Exception e) {
            }
        }
        return decodedText;
    }

    /**
     * 处理修改评论接口返回结果
     */
    @UiThread
    public void handleModifyResult(Response<Object> response, ModifyComment modifyComment) {
        // Runs on every outcome and pairs with progressBar.show in sure.
        progressBar.cancel();

        if (response != null && response.Code == 0) {
            CCXEvent event = CCXEvent.GeneralEvent.EVENT_MODIFY_COMMENT_SUCCESS;
            if (isAlbum) {
                event = CCXEvent.GeneralEvent.EVENT_MODIFY_ALBUM_COMMENT_SUCCESS;
            }
            // submitComment sent the id encrypted, so it is decrypted back and subscribers receive
            // the plain question id.
            modifyComment.Comment_id = SecureUtils.decrypt(modifyComment.Comment_id);
            Message message = Message.obtain();
            message.obj = modifyComment;
            event.setMessage(message);
            eventBus.post(event);
            ToastMaster.makeText(ModifyCommentActivity.this, R.string.tips_comment_modify_success, Toast.LENGTH_LONG, 2);
            finish();
        } else if (response == null) {
            ToastMaster.makeText(ModifyCommentActivity.this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @AfterViews
    void afterViews(){
        initCustomTitleBar(getString(R.string.news_comment_modify), true, -1, -1, -1, false);

        ((ViewGroup) contentEdit.getParent()).setFocusable(true);

        contentEdit.setText(decodeComment(commentText));

        // The image row is made visible only when a URL was passed in.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).into(selectedImage);
        }

    }

    @Background
    public void submitComment() {
        ModifyComment modifyComment = new ModifyComment();
        modifyComment.ID = UserUtil.getCurrentUserID();
        // Applies the same level rules used on display. The next assignment URL-encodes the text
        // under the same condition that decodeComment decodes it: no list data, or a Type of N or
        // R.
        String comment = normalizeNewlines(contentEdit.getText().toString());
        // 这些类型的评论内容需要 URL 编码
        modifyComment.Comment = listData != null && !"NR".contains(listData.Type) ? comment : URLEncoder.encode(comment);
        // The question id is sent encrypted as a string; handleModifyResult decrypts the copy it
        // is handed.
        modifyComment.Comment_id = SecureUtils.encrypt("" + questionId);

        // This stays null unless deleteImage ran, in which case the removal marker is sent.
        modifyComment.Del_pic = delPic;

        // The keyword filter runs on the unencoded text.
        modifyComment.MGC_match  = KeywordFilterManager.getFilterText(comment);

        userMethod.setRestErrorHandler(restErrorHandler);

        String urlKey = "Put_news_comment";

        // Endpoint and type are chosen together. Album comments go to Put_album_comment as R, list
        // items whose Type is not N go to Put_of_comment with that Type, and everything else goes
        // to Put_news_comment as N. For example, a list item of Type R outside an album goes to
        // Put_of_comment as R, and its text is still URL-encoded.
        modifyComment.type = "N";
        if (isAlbum) {
            modifyComment.type = "R";
            urlKey = "Put_album_comment";
        } else if (listData != null && !"N".equals(listData.Type)) {
            modifyComment.type = listData.Type;
            urlKey = "Put_of_comment";
        }
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey(urlKey));
        // The request blocks this background thread. Its result, possibly null, goes to
        // handleModifyResult for handling on the UI thread.
        handleModifyResult(userMethod.modifyComment(modifyComment), modifyComment);
    }

    protected boolean validateInput() {
        return CCXUtil.validateEditTextIsEmpty(contentEdit, R.string.suggestion_not_empty, UserUtil.isTarget());
    }

    /**
     * Clears only local state; the removal takes effect only through the next submit.
     */
    public void deleteImage(View view) {
        imageLayout.setVisibility(View.GONE);
        imageUrl = null;
        delPic = "X";
    }

    public void sure(View view) {
        // The progress dialog is shown before the request starts, and handleModifyResult cancels
        // it.
        if (validateInput()) {
            progressBar.show();
            submitComment();
        }
    }
}
