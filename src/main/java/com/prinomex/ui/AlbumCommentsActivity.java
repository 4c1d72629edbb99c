/*
 * Shows one album's comment list. The album's details are fetched first through the audio SDK's
 * batch album request. On success, a summary header and the comment adapter are attached to a
 * pull-to-refresh list, and its header refresh loads the comments from the server. Every server
 * call runs in a @Background method that hands its reply to a @UiThread method, so requests and
 * view updates stay on separate threads. Posting, liking and sharing a comment follow that same
 * pair, and events from the replies screen patch the liked, edited or reported comments held by
 * the adapter.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AlbumComment;
import com.prinomex.bean.AlbumCommentsResult;
import com.prinomex.bean.CommentComplain;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShareAlbumComment;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.CommentAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * The init method runs only after the views below are bound. album, userId and selectedComment are
 * filled on the UI thread and later read by the background methods.
 */
@EActivity(R.layout.activity_news_comments)
public class AlbumCommentsActivity extends BaseActivity implements
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    @ViewById
    PullToRefreshView refreshView;
    @ViewById
    ListView listView;
    @ViewById
    TextView emptyView;
    @ViewById
    EditText commentInput;
    @ViewById
    View inputLayout;
    @Bean
    CommentAdapter adapter;
    @RestService
    UserMethod userService;

    @ViewById
    View refreshBackground;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Intent extra under the key albumId. It is sent with the batch album request, the comment
     * query and every submit and share request.
     */
    @Extra
    long albumId;

    /**
     * Optional extra. When it is null, favour results post no event, and the comment-changed event
     * carries 0L instead of its Of_id.
     */
    @Extra
    XYQListData listData;

    /**
     * Stays null until loadAlbumInfo succeeds. The header, openReplies and shareComment
     * dereference it, so they can only run after that success; submitComment checks it first.
     */
    private Album album;
    private long userId;

    /**
     * Last comment opened from the list. A favour event from the replies page is applied to this
     * object, so the list shows the like when the user comes back.
     */
    private AlbumComment selectedComment;

    /**
     * Set by a reply-success event and cleared in onPause, so onRestart reloads the list only if a
     * reply was posted while this screen was hidden.
     */
    private boolean replied = false;

    /**
     * Asks for a single album by putting albumId under the ids key. The first album in the batch
     * becomes the screen's album and triggers setupList. A null or empty batch leaves album null,
     * and an error dismisses the progress indicator and shows a toast.
     */
    private void loadAlbumInfo() {
        String ids = String.valueOf(albumId);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ids", ids);
        CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList batchAlbumList) {
                // The callback can arrive after the activity is gone, and returning early keeps it
                // from touching destroyed views.
                if (isActivityIsDestroyed()) {
                    return;
                }
                if (batchAlbumList != null && batchAlbumList.getAlbums() != null && !batchAlbumList.getAlbums().isEmpty()) {
                    album = batchAlbumList.getAlbums().get(0);
                    setupList();
                }
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                showToastLong("获取专辑信息失败", 1);
            }
        });
    }

    /**
     * Counts below 10000 print as a plain number of plays, for example 9999. Larger counts are
     * shown in units of ten thousand with one decimal, for example 123456 gives 12.3 and 10000
     * gives 1.0.
     */
    private String formatPlayCount(long playCount) {
        StringBuilder builder = new StringBuilder();
        if (playCount < 10000) {
            builder.append(playCount).append("次");
        } else {
            // Rounding goes through the decimal string, so half-up applies to the printed digits.
            // For example, 149999 becomes 14.9999 and rounds to 15.0.
            String r = String.valueOf(((double) playCount) / 10000);
            builder.append(new BigDecimal(r).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()).append("万次");
        }
        return builder.toString();
    }

    /**
     * Fills the album summary row with the large cover, title, formatted play count and announcer
     * name. The row is added as a list header, so it scrolls with the comments.
     */
    private void addAlbumHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_album_summary, null);

        ImageView coverView = (ImageView) headerView.findViewById(R.id.cover);
        Glide.with(this).load(album.getCoverUrlLarge()).into(coverView);
        TextView titleView = (TextView) headerView.findViewById(R.id.name);
        titleView.setText(album.getAlbumTitle());
        TextView playCountView = (TextView) headerView.findViewById(R.id.person);
        playCountView.setText("播放:" + formatPlayCount(album.getPlayCount()));
        Announcer announcer = album.getAnnouncer();

        TextView anchorView = (TextView) headerView.findViewById(R.id.anchor);
        StringBuilder builder = new StringBuilder();
        // A missing announcer falls back to a fixed placeholder instead of throwing.
        builder.append("主播:").append(announcer == null ? "未知" : announcer.getNickname());
        anchorView.setText(builder.toString());

        listView.addHeaderView(headerView);
    }

    /**
     * The empty hint follows the adapter's count, so it is correct only after the adapter has
     * received comments or been left empty.
     */
    private void updateEmptyView() {
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The share prompt appears only when the result's Notify_of equals 1. Confirming shows
     * progress and shares the new comment by its Comment_id, and shareComment dismisses that
     * progress on every outcome.
     */
    private void showShareDialog(final CommentResult result, String data) {
        if (result.Notify_of == 1) {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.show();
                    shareComment(result.Comment_id);
                }
            }, R.drawable.icon_text_well, "您刚写的评论太精彩了，强烈建议将该评论分享到心友圈，让心友们看看您独到的见解", false).show();
        }
    }

    @Override
    protected void onPreDestroy() {
        // Pairs with the register call in initViews, so the bus stops delivering events to a
        // finishing activity.
        eventBus.unregister(this);
    }


    /**
     * Sends the comment id and the current user id to the favour endpoint, then passes the reply
     * to onFavourResult on the UI thread. The reply may be null.
     */
    @Background
    void sendFavour(AlbumComment comment) {
        Map<String, Long> params = new HashMap<>();
        params.put("Comment_id", comment.Comment_id);
        params.put("ID", userId);
        // The REST client is shared by every request. Its root URL is switched from a settings key
        // right before each call, so every background method sets its own.
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Put_album_comment_favour"));
        Response<Object> response = userService.addNewsFavour(params);
        onFavourResult(response, comment);
    }

    @UiThread
    void onFavourResult(Response<Object> response, AlbumComment comment) {
        // On success the like is applied locally, marking User_favour as X and adding one to
        // Favour, instead of reloading the list. A null reply shows a generic error, and any other
        // failure code goes to the shared exception handler.
        if (response != null && response.Code == 0) {
            comment.User_favour = "X";
            comment.Favour++;
            adapter.notifyDataSetChanged();
            if (listData != null) {
                CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED;
                Message msg = Message.obtain();
                // Other screens receive this event with a message built from listData's Type and
                // the comment id.
                msg.obj = listData.Type + comment.Comment_id;
                event.setMessage(msg);
                eventBus.post(event);
            }
        } else if (response == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * Liking is one-way: a comment whose User_favour is already set is ignored, so repeated taps
     * send no request.
     */
    public void favour(AlbumComment comment) {
        if (TextUtils.isEmpty(comment.User_favour)) {//如果没有点过赞的话
            sendFavour(comment);
        }
    }

    /**
     * Always dismisses the progress indicator first. A missing reply or missing data ends with an
     * error and leaves the input text as it is.
     */
    @UiThread
    void onCommentSubmitted(Response<CommentResult> response, String submittedComment) {
        progressBar.dismiss();
        if (response == null || response.getData() == null) {
            if (response == null) {
                ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
            } else {
                ExceptionUtil.handleExceptionCode(this, response, 0x10A);
            }
            return;
        } else {
            // Reopens the refresh header, the same step setupList uses to start loading, so the
            // list is fetched again with the new comment.
            refreshView.openRefreshView();
            // The input is normalised exactly as submitComment does before comparing. If the user
            // edited the text while the request ran, the edited text stays and no share prompt
            // appears.
            if (submittedComment.equals(commentInput.getText().toString().replaceAll("\n\r", "").replaceAll("\n", "").trim())) {//用户可能采集过程中修改了评论，那就忽略本次评论
                commentInput.setText("");
                showShareDialog(response.getData(), submittedComment);
            }

            CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED;
            Message msg = Message.obtain();
            // The message carries listData's Of_id, or 0L when the screen was opened without
            // listData.
            msg.obj = listData == null ? 0L : listData.Of_id;
            event.setMessage(msg);
            eventBus.post(event);
        }
    }


    /**
     * Runs once, from the album success callback. Adding the header before setAdapter matters,
     * because older ListView versions reject a header added after an adapter is set.
     */
    void setupList() {
        addAlbumHeader();
        listView.setAdapter(adapter);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.isAllowDisplayHeader(true);
        // Only pull-down refresh is enabled and onFooterRefresh does nothing, so the whole list
        // comes from one request.
        refreshView.isAllowDisplayFooter(false);

        refreshView.openRefreshView();
        refreshView.setRefreshLogoBg(refreshBackground);

        // While the input has focus the empty hint is hidden. Losing focus recomputes the hint
        // from the adapter count.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    updateEmptyView();
                }
            }
        });
        updateEmptyView();
    }

    /**
     * Runs after the views are bound. The error handler is installed and the user id read before
     * any request starts, and the progress indicator stays up until comments arrive or the album
     * request fails.
     */
    @AfterViews
    void init() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(22);
        userService.setRestErrorHandler(restErrorHandler);
        userId = UserUtil.getCurrentUserID();

        initCustomTitleBar(getString(R.string.news_comment), true, -1, -1, -1, false);
        progressBar.show();
        loadAlbumInfo();
    }

    @ItemClick
    void listviewItemClicked(AlbumComment item) {
        if (item == null) {
            return;
        }
        // Rows are tagged with their Comment_id, so this finds the visible row and hides its
        // new-item marker at once. A row scrolled out of view gives null and is skipped.
        View v = listView.findViewWithTag(item.Comment_id);
        if (v != null) {
            v.findViewById(R.id.new_more).setVisibility(View.INVISIBLE);
        }
        selectedComment = item;
        openReplies(item, false);
        // Clearing New on the comment and on each of its replies keeps the marker hidden when the
        // adapter redraws rows later.
        List<AlbumComment> replies = item.Replies;
        if (replies != null) {
            for (AlbumComment reply : replies) {
                reply.New = "";
            }
        }
        selectedComment.New = "";
    }


    /**
     * Shares the comment together with the album's title and large cover. Success shows a toast
     * and closes the screen on the UI thread; a failure code is shown through showError.
     */
    @Background
    void shareComment(long commentId) {
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_prinomex_album"));
        ShareAlbumComment share = new ShareAlbumComment();

        share.ID = UserUtil.getCurrentUserID();
        share.Album_id = albumId;
        share.Comment_id = commentId;
        share.Title = album.getAlbumTitle();
        share.Image = album.getCoverUrlLarge();

        Response response = userService.postShareAlbum(share);
        if (response != null && response.Code == 0) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToastLong("分享成功", 2);
                    finish();
                }
            });
        } else if (response != null) {
            dismissProgressDialog();
            showError(response);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Within this class it is called only from onHeaderRefresh. A null reply or null data reaches
     * showComments as null, which shows the empty view.
     */
    @Background
    void loadComments() {
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_album_comment"));
        Response<AlbumCommentsResult> response = userService.getAlbumComments(albumId, userId);
        if (response != null && response.getData() != null) {
            showComments(response.getData().Comments);
        } else {
            showComments(null);
        }
    }

    /**
     * Null or empty input keeps whatever the adapter already holds and only shows the empty hint.
     * A non-empty list replaces the adapter's contents through setComments.
     */
    @UiThread
    public void showComments(ArrayList<AlbumComment> comments) {
        progressBar.dismiss();
        refreshView.onHeaderRefreshComplete();
        if (comments != null && !comments.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            adapter.setComments(comments, listView);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from background threads, so the error handling is posted to the UI thread.
     */
    void showError(final Response response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExceptionUtil.handleExceptionCode(AlbumCommentsActivity.this, response, 0x10A);
            }
        });
    }

    /**
     * The normalised text travels with the request so onCommentSubmitted can compare it with the
     * input once the reply arrives.
     */
    @Background
    void postComment(SubmitAlbumCommentRequest params, String comment) {
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_album_comment"));
        Response<CommentResult> response = userService.submitAlbumComment(params);
        onCommentSubmitted(response, comment);
    }

    /**
     * Passes the comment along with the album's title and middle-size cover to the replies screen,
     * which is why album must be loaded first.
     */
    public void openReplies(AlbumComment comment, boolean showInput) {
        AlbumCommentsRepliesActivity_.intentBuilder(this)
                .xyqListData(listData)
                .albumId(albumId)
                .comments(comment)
                .albumTitle(album.getAlbumTitle())
                .albumCover(album.getCoverUrlMiddle())
                .start();
    }

    /**
     * Received through the event bus registered in initViews. Only the four event kinds checked
     * below change state; any other event is ignored.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_ALBUM_REPLY_COMMENT_SUCCESS) {
            replied = true;
        } else if (event == CCXEvent.GeneralEvent.EVENT_ALBUM_COMMENT_REPLY_PAGE_ADD_FAVOUR) {
            if (selectedComment != null) {//点过赞
                selectedComment.User_favour = "X";
                selectedComment.Favour++;
                adapter.notifyDataSetChanged();
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_MODIFY_ALBUM_COMMENT_SUCCESS) {
            adapter.updateComment((ModifyComment)event.getMessage().obj);
        } else if (event == CCXEvent.GeneralEvent.EVENT_COMMENT_REPORT_SUCCESS) {
            CommentComplain data = (CommentComplain)event.getMessage().obj;
            // Only a report whose Obj_type is R removes the comment from the list; other report
            // types leave it shown.
            if (data.Obj_type.equals("R")) {
                adapter.removeComment(data.Comment_id);
            }
        }
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadComments();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on leaving, so only a reply event that arrives while this screen is hidden sets
        // the flag again.
        replied = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads only after a reply; otherwise redrawing is enough to show likes and New flags
        // changed through selectedComment.
        if(replied) {
            refreshView.openRefreshView();
        }
        adapter.notifyDataSetChanged();

    }



    /**
     * Refuses to post before the album has loaded or when the user may not comment. Empty text
     * after normalising only shows a hint.
     */
    public void submitComment(View v) {
        if (album == null) {
            showWarnToastLong("数据错误，请稍后再试");
            return;
        }
        if (!UserUtil.validateCanSendComment(this)) {
            return;
        }
        // Line breaks are removed and the ends trimmed. For example, "ab", a newline, then "cd "
        // becomes "abcd".
        String comment = commentInput.getText().toString().replaceAll("\n\r", "").replaceAll("\n", "").trim();
        if (!TextUtils.isEmpty(comment)) {
            progressBar.show();
            SubmitAlbumCommentRequest data = new SubmitAlbumCommentRequest();
            data.Album_id = albumId;
            data.ID = userId;
            data.Parent_id = 0;
            // The filter result is sent as MGC_match next to the comment, which is URL-encoded. A
            // top-level comment has Parent_id 0.
            data.MGC_match = KeywordFilterManager.getFilterText(comment);
            data.Comment = URLEncoder.encode(comment);
            if(album != null) {
                data.Album_title = album.getAlbumTitle();
                data.Image = album.getCoverUrlLarge();
            } else {
                data.Album_title = "专辑标题未知";
            }
            postComment(data, comment);
        } else {
            ToastMaster.makeText(this, R.string.news_input_tips, Toast.LENGTH_LONG, 2);
        }
    }
}
