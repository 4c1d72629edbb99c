/*
 * Shows one album comment as a list header with its replies below it, and lets the current user
 * reply to it, like, copy, report, edit or share it. The data comes in as intent extras.
 * initViews12 checks albumComment, sets up the REST client and builds the header before the
 * adapter is attached. Network calls run in @Background methods, which pass their responses to
 * @UiThread methods. Those update albumComment in place, refresh the adapter and header, and post
 * events on the shared eventBus. The activity registers for events in initViews and unregisters in
 * onPreDestroy, and onEvent applies edits and reports made on other screens to this one.
 */
package com.prinomex.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AlbumComment;
import com.prinomex.bean.CommentComplain;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShareAlbumComment;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.RestTemplateFactory;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.CommentReplyAdapter;
import com.prinomex.util.AtDialog;
import com.prinomex.util.AtUtil;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CopyDialog;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Pull-to-refresh listeners are implemented but do nothing, and initViews12 hides both the header
 * and the footer of the refresh view.
 */
@EActivity(R.layout.activity_news_comment_replies)
public class AlbumCommentsRepliesActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    @ViewById
    PullToRefreshView refreshView;
    @ViewById
    ListView listView;
    @Bean
    CommentReplyAdapter replyAdapter;
    @ViewById
    EditText inputEdit;
    @Extra
    long albumId;
    @Extra
    String albumTitle;
    @Extra
    String albumImage;
    /**
     * Required: initViews12 shows an error toast and finishes when this is null. Its Comment text
     * is held URL-encoded and decoded only for display or copying, and its Replies list is changed
     * in place when a reply is posted.
     */
    @Extra
    AlbumComment albumComment;
    /**
     * May be null. When present, its Of_id goes to report screens and events, with 0 used
     * otherwise, and its Type and Detail tag the events posted after a like or a reply.
     */
    @Extra
    XYQListData listData;
    @RestService
    UserMethod restClient;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    private View headerDivider;
    /**
     * Loaded in initViews12 before initHeaderView runs, because updateFavourView reads them to
     * colour the like count.
     */
    private int likedTextColor, normalTextColor;
    /**
     * Set to 1 only when the comment author's name matches the current user. clickRight then
     * treats the title bar's btn1 as edit and btn2 as share.
     */
    private int actionMode;
    private User currentUser;
    /**
     * Cached in initViews12 and used as the ID field of like and reply requests.
     */
    private long currentUserId;

    /**
     * Builds a local copy of the reply just accepted by the server, using its returned comment id,
     * so it appears at once without a reload. The text is URL-encoded to match what the server
     * sends. New and User_favour are left empty, so the reply has no new mark and counts as not
     * liked. The timestamp holds only the current hour and minute. The Replies list is created
     * when null, and the whole list is then handed back to the adapter.
     */
    private void addReply(long commentId, String text, String atName) {
        AlbumComment reply = new AlbumComment();
        reply.New = "";
        reply.User_favour = "";
        reply.Comment = URLEncoder.encode(text);
        reply.Comment_id = commentId;
        reply.Exp = LevelManager_.getInstance_(this).getCurrentExp();
        reply.Name = currentUser.getName();
        reply.Icon = currentUser.getIcon();
        reply.ID = UserUtil.getCurrentUserID();
        reply.At = atName;
        reply.Timestamp = CCXUtil.getFormatDate("HH:mm");

        if (albumComment.Replies == null) {
            albumComment.Replies = new ArrayList<AlbumComment>();
        }
        albumComment.Replies.add(reply);
        replyAdapter.setComments(albumComment.Replies);
    }

    private String stripAtPrefix(String replyText) {
        Object tag = inputEdit.getTag(R.id.tag_second);
        if (tag != null) {
            AlbumComment replySecond = (AlbumComment) tag;
            String prefix = "@" + replySecond.Name + " ";
            if (replyText.indexOf(prefix) == 0) {
                replyText = replyText.substring(prefix.length());
            }
        }
        return replyText;
    }

    private View headerView;

    /**
     * Inflates the header row for the parent comment and wires tap-to-copy or report, the avatar,
     * the level icon and the like button. It ends by adding the view as a list header, which
     * initViews12 does before setAdapter.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(
                R.layout.item_replies_comment_header, null);
        headerDivider = headerView.findViewById(R.id.line);
        final ImageView face = (ImageView) headerView
                .findViewById(R.id.userface);
        ImageView header_level_icon = (ImageView) headerView
                .findViewById(R.id.level_icon);
        TextView usname = (TextView) headerView.findViewById(R.id.usname);
        TextView time = (TextView) headerView.findViewById(R.id.time);
        final TextView header_zan = (TextView) headerView.findViewById(R.id.zan);
        TextView content = (TextView) headerView.findViewById(R.id.content);
        headerView.setClickable(true);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first listener copies the decoded comment text to the clipboard, and the
                // second opens the report screen. The last argument tells the dialog whether the
                // comment belongs to the current user.
                Dialog dialog = new CopyDialog(AlbumCommentsRepliesActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("text",
                                URLDecoder.decode(albumComment.Comment)));
                        showTipsToastLong("复制成功");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommentReportActivity_
                                .intent(AlbumCommentsRepliesActivity.this)
                                .withComment(albumComment)
                                .withCommentFrom("R")
                                .withOfId(listData == null ? 0 : listData.Of_id)
                                .start();
                    }
                }, albumComment, albumComment.ID == UserUtil.getCurrentUserID());
                dialog.show();
            }
        });

        header_level_icon.setImageResource(LevelManager_.getInstance_(this)
                .getLevel(albumComment.Exp).iconH);
        usname.setText(albumComment.Name);
        // The avatar, level icon and name carry the comment as tags. at, showAtDialog and
        // showUserInfoDialog read tag_first first and fall back to the plain tag.
        face.setTag(R.id.tag_first, albumComment);
        header_level_icon.setTag(albumComment);
        usname.setTag(albumComment);
        String Favicon = albumComment.Favicon;

        // A custom Favicon URL is loaded with a suffix taken from system settings and cropped to a
        // circle. Without one, a built-in face resource picked from Icon is shown.
        if (!TextUtils.isEmpty(Favicon)) {
            Glide.with(this)
                    .load(Favicon
                            + "?"
                            + SystemSettingManager
                            .getUrlByKey("Favicon_suffix1"))
                    .apply(new RequestOptions()
                            .placeholder(UserUtil.cuteFaceResIds[0])
                            .transform(new GlideCircleTransform(this)))
                    .into(face);
        } else {
            face.setImageResource(UserUtil
                    .getUserFaceRes(this.albumComment.Icon));
        }

        time.setText(albumComment.Timestamp);
        bindContent(content);
        // Captured once when the header is built, so it stays false after a successful like.
        // favourComment still rechecks User_favour, so a second request is not sent.
        final boolean hasFavour = !TextUtils
                .isEmpty(albumComment.User_favour);
        header_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasFavour) {
                    favourComment(albumComment);
                }
            }
        });
        updateFavourView();
        listView.addHeaderView(headerView);
    }

    /**
     * Decodes the comment, HTML-escapes it so user text cannot add markup, and turns newlines into
     * <br>. It then prefixes a heart icon when Hot is non-empty and another icon when New is
     * non-empty. The drawable resource ids are written as img src values and turned back into
     * drawables by createImageGetter. For example, Hot "1" with New "" gives only the heart. With
     * neither flag set, the plain decoded text is shown and its real newlines are kept.
     */
    private void bindContent(TextView view) {
        boolean redstar = !TextUtils.isEmpty(albumComment.Hot);
        boolean newstar = !TextUtils.isEmpty(albumComment.New);
        String text = TextUtils.htmlEncode(URLDecoder.decode(albumComment.Comment))
                .replaceAll("\n", "<br>");
        if (redstar && newstar) {
            view.setText(Html.fromHtml("<img src='"+R.drawable.icon_redheart+"'/> "
                    + "<img src='"+R.drawable.icon_xujinghao+"'/> " + text, createImageGetter(), null));
        } else if (redstar) {

            view.setText(Html.fromHtml("<img src='"+R.drawable.icon_redheart+"'/> "
                    + text, createImageGetter(), null));

        } else if (newstar) {
            view.setText(Html.fromHtml("<img src='"+R.drawable.icon_xujinghao+"'/> "
                    + text, createImageGetter(), null));
        } else {
            view.setText(URLDecoder.decode(albumComment.Comment));
        }
    }

    /**
     * The divider under the header is shown only when at least one reply exists. This is rerun
     * after each reply is posted.
     */
    private void updateRepliesVisibility() {
        if (albumComment.Replies != null && albumComment.Replies.size() > 0) {
            headerDivider.setVisibility(View.VISIBLE);
        } else {
            headerDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The count is blank when Favour is 0 and the number otherwise. The text colour and the
     * right-hand drawable switch on whether User_favour is non-empty.
     */
    private void updateFavourView() {
        boolean hasFavour = !TextUtils.isEmpty(albumComment.User_favour);
        TextView header_zan = (TextView) headerView.findViewById(R.id.zan);
        header_zan
                .setText(albumComment.Favour == 0 ? ""
                        : String.valueOf(albumComment.Favour));
        header_zan
                .setTextColor(hasFavour ? likedTextColor : normalTextColor);
        Drawable drawableW = getResources().getDrawable(
                R.drawable.v2_icon_not_good);
        Drawable drawableR = getResources().getDrawable(
                R.drawable.v2_icon_good);
        header_zan
                .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        hasFavour ? drawableR
                                : drawableW, null);
    }


    /**
     * Balances the eventBus.register call in initViews, so a destroyed activity no longer receives
     * events.
     */
    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        eventBus.unregister(this);
    }

    /**
     * 点赞
     */
    @Background
    void requestFavour(AlbumComment comment) {
        Map<String, Long> paramsMap = new HashMap<>();
        paramsMap.put("Comment_id", comment.Comment_id);
        paramsMap.put("ID", currentUserId);
        restClient.setRootUrl(SystemSettingManager
                .getUrlByKey("Put_album_comment_favour"));
        Response<Object> response = restClient.addNewsFavour(paramsMap);
        onFavourResult(response, comment);
    }

    /**
     * Only a comment whose User_favour is empty sends a request, so a comment already liked is
     * ignored.
     */
    public void favourComment(AlbumComment comment) {
        if (TextUtils.isEmpty(comment.User_favour)) {
            requestFavour(comment);
        }
    }

    /**
     * Resolves img src values by parsing them as integer resource ids, which is all bindContent
     * writes. Bounds are set to the drawable's own size because Html renders a drawable with zero
     * bounds as nothing.
     */
    public Html.ImageGetter createImageGetter() {
        final Html.ImageGetter mImageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable d = getResources().getDrawable(id);
                if (d == null) {
                    return null;
                }
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
        return mImageGetter;
    }
    /**
     * A response with Code 0 counts as success. The comment is then marked liked with a non-empty
     * User_favour, its count goes up by one, and both the adapter and the header are refreshed.
     * The event message is listData.Type combined with Comment_id. A null response shows a generic
     * error toast, and other responses go to ExceptionUtil.
     */
    @UiThread
    void onFavourResult(Response<Object> response, AlbumComment comment) {
        if (response != null && response.Code == 0) {
            comment.User_favour = "X";
            comment.Favour++;
            replyAdapter.notifyDataSetChanged();
            updateFavourView();
            eventBus.post(CCXEvent.GeneralEvent.EVENT_ALBUM_COMMENT_REPLY_PAGE_ADD_FAVOUR);
            if (listData != null) {
                CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED;
                Message message = Message.obtain();
                message.obj = listData.Type + comment.Comment_id;
                event.setMessage(message);
                eventBus.post(event);
            }
        } else {
            if (response == null) {
                ToastMaster.makeText(this, R.string.tips_unknown_error,
                        Toast.LENGTH_LONG, 1);
            } else {
                ExceptionUtil.handleExceptionCode(response);
            }
        }
    }

    /**
     * Dismisses the progress dialog opened in submitComment. When At_result is non-empty it is
     * shown, and atName is cleared, so the local reply is added without an @ target. The input is
     * cleared only if its cleaned text still equals the submitted text, so anything typed while
     * the request ran is kept. The outer-comment event is sent only when the list item's detail
     * comment is this comment.
     */
    @UiThread
    void onReplySubmitted(Response<CommentResult> response, String text, String atName) {

        progressBar.dismiss();
        if (response != null && response.getData() != null) {
            Long commentId = response.getData().Comment_id;
            String AtResult = response.Data.At_result;
            if (!TextUtils.isEmpty(AtResult)) {
                showTipsToastLong(AtResult);
                atName = "";
            }
            addReply(commentId, text, atName);
            String text1 = stripAtPrefix(inputEdit.getText().toString())
                    .replaceAll("\n\r", "").replaceAll("\n", "").trim();
            if (text.equals(text1)) {
                inputEdit.setText("");
            }
            updateRepliesVisibility();
            eventBus.post(CCXEvent.GeneralEvent.EVENT_ALBUM_REPLY_COMMENT_SUCCESS);
            if (listData != null) {
                CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED;
                Message message = Message.obtain();
                message.obj = listData.Of_id;
                event.setMessage(message);
                eventBus.post(event);
                if (listData.Detail.Comment_id == albumComment.Comment_id) {
                    CCXEvent.GeneralEvent event1 = CCXEvent.GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED;
                    Message message1 = Message.obtain();
                    message1.obj = listData.Of_id;
                    event1.setMessage(message1);
                    eventBus.post(event1);
                }
            }
        } else if (response == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error,
                    Toast.LENGTH_LONG, 1);
        } else {
            ExceptionUtil.handleExceptionCode(this, response, 266);
        }
    }

    /**
     * The order here matters. The null check must come first, since everything below reads
     * albumComment. The client and user are set up before any request can be made, and the colours
     * are loaded before initHeaderView draws the like count.
     */
    @AfterViews
    void initViews12() {
        if (albumComment == null) {
            ToastMaster.makeText(this, "数据错误", Toast.LENGTH_SHORT, 1);
            finish();
            return;
        }
        restClient.setRestErrorHandler(restErrorHandler);
        restClient.setRestTemplate(RestTemplateFactory.getInstance());
        currentUser = UserUtil.getCurrentUser();
        currentUserId = currentUser.getID();
        likedTextColor = getResources().getColor(R.color.v2_color_4);
        normalTextColor = getResources().getColor(R.color.v2_color_1);
        // Ownership is decided by comparing names, not IDs, and it enables the edit and share
        // buttons in the title bar.
        if (albumComment.Name.equals(UserUtil.getCurrentUser().getName())) {
            actionMode = 1;
            initCustomTitleBar(getString(R.string.news_reply),
                    true,
                    R.drawable.v2_icon_action_edit,
                    R.drawable.icon_action_btn_share, -1, false
            );
        } else {
            initCustomTitleBar(getString(R.string.news_reply),
                    true,
                    -1,
                    -1,
                    -1,
                    false);
        }

        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        initHeaderView();
        ArrayList<AlbumComment> replies = albumComment.Replies;
        replyAdapter.setComments(replies);
        listView.setAdapter(replyAdapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.isAllowDisplayHeader(false);
        refreshView.isAllowDisplayFooter(false);
        updateRepliesVisibility();
        AtUtil.init(this, inputEdit);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    /**
     * Posts a share of this comment using the album extras. The progress dialog is dismissed on
     * every outcome. On success a toast is shown and the activity finishes on the UI thread, while
     * an error code is routed through handleErrorResponse. A null response only dismisses the
     * dialog.
     */
    @Background
    void shareToFriendCircle(long commentId) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_prinomex_album"));
        ShareAlbumComment share = new ShareAlbumComment();
        share.ID = UserUtil.getCurrentUserID();
        share.Album_id = albumId;
        share.Comment_id = commentId;
        share.Title = albumTitle;
        share.Image = albumImage;
        Response response = restClient.postShareAlbum(share);
        if (response != null && response.Code == 0) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToastLong("成功分享到心友圈", 2);
                    finish();
                }
            });
        } else if (response != null) {
            dismissProgressDialog();
            handleErrorResponse(response);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Called from background code, so it switches to the UI thread before ExceptionUtil shows
     * anything.
     */
    void handleErrorResponse(final Response response) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ExceptionUtil.handleExceptionCode(
                        AlbumCommentsRepliesActivity.this, response,
                        266);
            }
        });
    }

    /**
     * Sends the reply request off the UI thread and passes the response to onReplySubmitted,
     * together with the cleaned text and the @ name for the local copy.
     */
    @Background
    void postComment(SubmitAlbumCommentRequest request,
                     String text, String atName) {
        restClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_album_comment"));
        Response<CommentResult> response = restClient
                .submitAlbumComment(request);
        onReplySubmitted(response, text, atName);
    }

    /**
     * Takes the comment from the view's tag_first, or its plain tag, and passes its name and the
     * comment to AtUtil.setAtText with the input field.
     */
    public void at(View view) {
        Object repliesObj = view.getTag(R.id.tag_first);
        if (repliesObj == null)
            repliesObj = view.getTag();
        AlbumComment replies = (AlbumComment) repliesObj;
        AtUtil.setAtText(replies.Name, replies, inputEdit, true);
    }

    /**
     * In owner mode, btn1 opens the edit screen with the still-encoded Comment text. btn2 shows
     * progress and starts a share of this comment.
     */
    @Override
    public void clickRight(View view) {
        int viewId = view.getId();
        if (actionMode == 1 && viewId == R.id.btn1) {
            ModifyCommentActivity_.intent(this)
                    .withText(albumComment.Comment)
                    .withXyqListData(listData)
                    .withIsAlbum(true)
                    .withQuestionId(albumComment.Comment_id).start();
        } else if (actionMode == 1 && viewId == R.id.btn2 || actionMode == 2) {
            progressBar.show();
            shareToFriendCircle(albumComment.Comment_id);
        }
    }

    /**
     * Applies edits made elsewhere: a matching Comment_id replaces the header text and rebinds it,
     * and any other id is given to the adapter. A report with Obj_type "R" on this comment
     * finishes the activity. A reply report from the same Of_id removes that reply from the
     * adapter.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_MODIFY_ALBUM_COMMENT_SUCCESS) {
            ModifyComment modifyComment = (ModifyComment) event.getMessage().obj;
            if (Long.valueOf(modifyComment.Comment_id) == albumComment.Comment_id) {
                albumComment.Comment = modifyComment.Comment;
                bindContent((TextView) headerView.findViewById(R.id.content));
            } else {
                replyAdapter.updateComment(modifyComment);
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_COMMENT_REPORT_SUCCESS) {
            CommentComplain complain = (CommentComplain) event.getMessage().obj;
            if (complain.Obj_type.equals("R") && complain.Comment_id == albumComment.Comment_id) {
                finish();
            }
            long listId = listData == null ? 0 : listData.Of_id;
            boolean isReply = complain.Obj_type.equals("R");
            if (listId == complain.Of_id && isReply && complain.Comment_id == albumComment.Comment_id) {
                finish();
                return;
            }
            if (listId == complain.Of_id && isReply) {
                replyAdapter.removeComment(complain.Comment_id);
            }

        }
    }

    /**
     * Registers with eventBus so onEvent receives edit and report results; onPreDestroy undoes it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        eventBus.register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides the soft keyboard whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput(inputEdit.getWindowToken());
    }

    /**
     * Tapping the current user's own reply opens the edit screen. For anyone else it opens an
     * AtDialog offering the user's profile, an @ mention, or a report of that reply.
     */
    public void showAtDialog(View view) {
        Object atUserInfo = view.getTag(R.id.tag_first);
        Object object = atUserInfo == null ? view.getTag() : atUserInfo;
        final AlbumComment reply = (AlbumComment) object;
        if (reply.ID == UserUtil.getCurrentUserID()) {
            ModifyCommentActivity_.intent(this).withIsAlbum(true)
                    .withQuestionId(reply.Comment_id)
                    .withText(reply.Comment)
                    .withXyqListData(listData)
                    .start();
        } else {
            Dialog dialog = new AtDialog(AlbumCommentsRepliesActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUserInfoDialog(view);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    at(view);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //举报
                    CommentReportActivity_.intent(AlbumCommentsRepliesActivity.this)
                            .withCommentFrom("R")
                            .withComment(reply)
                            .withOfId(listData == null ? 0 : listData.Of_id)
                            .start();
                }
            }, object, reply.Name, reply.ID == UserUtil.getCurrentUserID(), false);
            dialog.show();
        }
    }

    /**
     * The current user's own comment opens the edit screen. A Click value of "W" does nothing.
     * Otherwise the user's home screen opens when UserUtil.canComeInHome allows it, and a
     * fill-info dialog is shown when it does not.
     */
    public void showUserInfoDialog(View view) {
        Object userInfo = view.getTag(R.id.tag_first);
        if (userInfo == null) {
            userInfo = view.getTag();
        }
        final AlbumComment replies = (AlbumComment) userInfo;
        String click = replies.Click;
        if (replies.ID == UserUtil.getCurrentUserID()) {
            ModifyCommentActivity_.intent(this).withIsAlbum(true)
                    .withQuestionId(replies.Comment_id)
                    .withText(replies.Comment)
                    .withXyqListData(listData)
                    .start();
            return;
        }
        boolean enterHome = UserUtil.canComeInHome(replies.ID);
        if ("W".equals(click)) {
            return;
        } else {
            if (enterHome) {
                XYQHomeActivity_.intent(this).userId(replies.ID)
                        .userName(replies.Name)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            } else {
                UserUtil.showFillUserInfoDialog(this);
            }
        }
    }

    public void submitComment(View view) {
        if (!UserUtil.validateCanSendComment(this)) {
            return;
        }
        String text = inputEdit.getText().toString().replaceAll("\n\r", "")
                .replaceAll("\n", "").trim();
        if (!TextUtils.isEmpty(text)) {
            //“@好友”功能数据获取
            Object object = inputEdit.getTag(R.id.tag_second);
            String atName = null;
            SubmitAlbumCommentRequest request = new SubmitAlbumCommentRequest();
            if (object != null) {
                AlbumComment reply = (AlbumComment) object;
                text = stripAtPrefix(inputEdit.getText().toString()).replaceAll("\n\r", "").replaceAll("\n", "").trim();
                request.At = reply.ID;
                atName = reply.Name;
            }
            progressBar.show();
            request.Album_id = albumId;
            request.ID = currentUserId;
            request.Parent_id = albumComment.Comment_id;
            request.Comment = URLEncoder.encode(text);
            request.Album_title = albumTitle;
            request.Image = albumImage;
            // Computed on the plain text, while request.Comment carries the URL-encoded form.
            String Mgc_match = KeywordFilterManager.getFilterText(text);
            request.MGC_match = Mgc_match;
            postComment(request, text, atName);
        } else {
            ToastMaster.makeText(this, R.string.news_input_tips,
                    Toast.LENGTH_LONG, 2);
        }
    }
}
