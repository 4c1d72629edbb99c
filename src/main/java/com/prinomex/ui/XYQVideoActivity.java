/*
 * Shows one video post, or one reply thread, with its comment list, plays the video with the GSY
 * player and lets the user post comments. Its data arrives as either xyqListData (a feed item) or
 * replyBean, and nearly every method branches on which of the two is null. initData sets up the
 * shared fields type, parentId and currentUserId, adds the post as the first row, loads comments
 * and starts the video. submitComment sends one of three request types chosen by type, and
 * handleCommentResult shows any reward dialog, clears the input, broadcasts comment-changed events
 * and appends the new comment locally. The event bus is registered in initViews and unregistered
 * in onPreDestroy, and onDestroy reports the list position back through a refresh event.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.SingleRequest;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CommentComplain;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.XYQCommentRequest;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQSubComments;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.DeleteXYQManager;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.RestTemplateFactory;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.CommentAdapter2;
import com.prinomex.ui.custom.ImageAndTextDialog;
import com.prinomex.util.AtDialog;
import com.prinomex.util.AtUtil;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.prinomex.widget.video.SwitchVideo;
import com.prinomex.widget.video.VideoPlayerHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * AndroidAnnotations generates the XYQVideoActivity_ subclass from this class, and that subclass
 * is what startWithTransition launches; the layout comes from activity_xyq_video.
 */
@EActivity(R.layout.activity_xyq_video)
public class XYQVideoActivity extends BaseActivity {

    @ViewById
    ListView commentList;

    @ViewById
    EditText commentInput;

    @Bean
    XYQManager xyqManager;

    @Bean
    CommentAdapter2 commentAdapter;

    @Bean
    DeleteXYQManager deleteManager;

    @RestService
    UserMethod userRestService;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Filled from the "xyqListData" intent extra. It is null when the screen is opened for a reply
     * thread, and then replyBean supplies the object id, type and title.
     */
    @Extra
    XYQListData xyqListData;

    @Extra
    ReplyList.ReplyListBean replyBean;

    /**
     * The opener's list position, sent back in onDestroy's EVENT_REFRESH_XYQ_ITEM message; it
     * stays -2 when no extra is given.
     */
    @Extra
    int position = -2;

    private User currentUser;
    /**
     * Copied in initData from whichever source is present, and compared with "N" and "R" to choose
     * the comment request and encoding.
     */
    private String type;
    private long currentUserId;
    /**
     * Last successful feed-item comment response; only its lucky flag is read, to set Check_lucky
     * on submit.
     */
    private XYQSubComments subComments;
    /**
     * Parent comment id sent with every submit: 0 or replyBean.Parent_id at start, then replaced
     * by the Parent_id from a feed-item comment load.
     */
    private long parentId;

    /**
     * Builds the user's new comment from local user and level data and appends it to the adapter,
     * so it shows without a reload. Types N and R store URL-encoded text, the same form those
     * submit requests send. The timestamp is the current time as HH:mm, and an adapter with no
     * list gets a new one.
     */
    private void addLocalComment(long Comment_id, String commentSent, String atName, String luckDesc) {
        NewsComments comment = new NewsComments();
        comment.New = "";
        comment.User_favour = "";
        if ("NR".contains(type)) {
            comment.Comment = URLEncoder.encode(commentSent);
        } else {
            comment.Comment = commentSent;
        }
        comment.Lucky = luckDesc;
        comment.Comment_id = Comment_id;
        comment.Exp = LevelManager_.getInstance_(this).getCurrentExp();
        comment.Name = currentUser.getName();
        comment.Icon = currentUser.getIcon();
        comment.ID = UserUtil.getCurrentUserID();
        comment.Timestamp = CCXUtil.getFormatDate("HH:mm");
        comment.At = atName;
        ArrayList<NewsComments> currentComments = commentAdapter.getComments();
        if (currentComments == null) {
            currentComments = new ArrayList<NewsComments>();
        }
        currentComments.add(comment);
        commentAdapter.setComments(currentComments);
    }

    private String stripAtPrefix(String userInput) {
        Object targetComment = commentInput.getTag(R.id.tag_second);
        if (targetComment != null) {
            String prefixAt = "@" + ((NewsComments) targetComment).Name + " ";
            if (userInput.indexOf(prefixAt) == 0) {
                userInput = userInput.substring(prefixAt.length());
            }
        }
        return userInput;
    }

    /**
     * "N" only for a feed item of type N; reply threads and every other type report as "O". The
     * report screen receives this value.
     */
    private String getCommentType() {
        if (xyqListData == null) {
            return "O";
        }
        if ("N".equals(xyqListData.Type)) {
            return "N";
        } else {
            return "O";
        }
    }

    /**
     * Shows at most one dialog, and the new-user bounty takes precedence over the lucky bag. It
     * then clears the input, posts inner and outer comment-changed events and appends the comment
     * locally.
     */
    private void handleCommentResult(CommentResult result, String comment, String atName) {
        // The network callback can arrive after the activity has gone, and returning early keeps
        // it from touching dismissed views.
        if (isActivityIsDestroyed()) return;
        progressBar.dismiss();
        if (result.hasNewBountyDesc()) {
            ImageAndTextDialog imgTxtDialog = new ImageAndTextDialog(this, null, null,
                    result.New_bounty_desc, String.valueOf(R.drawable.icon_new_user_reward), true, R.drawable.icon_text_known);
            imgTxtDialog.show();
        } else if (!TextUtils.isEmpty(result.Lucky_desc)) {
            //Show dialog
            CCXDialog dialog = new CCXDialog(this, null, R.drawable.icon_text_get_lucky_success, result.Lucky_desc, true).setSupportBackKey(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setTitle("获得福袋啦!");
            dialog.setTitleLeftIcon(R.drawable.icon_has_get_lucky_ss);
        }

        // Uses the same normalisation as submitComment, so the input is cleared only if it still
        // holds the text that was sent. If the user edited it while waiting, the new text is kept.
        String trimedComment = stripAtPrefix(commentInput.getText().toString());
        trimedComment = trimedComment.replaceAll("\n\r", "")
                .replaceAll("\n", "")
                .trim();
        if (comment.equals(trimedComment)) {
            commentInput.setText("");
        }

        CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED;
        Message message = Message.obtain();
        // Reply threads have no feed item, so the events carry replyBean.Object_id instead of
        // Of_id.
        message.obj = xyqListData == null ? replyBean.Object_id : xyqListData.Of_id;
        event.setMessage(message);
        eventBus.post(event);

        event = CCXEvent.GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED;
        message = Message.obtain();
        message.obj = xyqListData == null ? replyBean.Object_id : xyqListData.Of_id;
        event.setMessage(message);
        eventBus.post(event);
        // When toggleShowTips accepts the Security value, the server's New_comment text is shown
        // instead of what the user typed.
        if (CommentResult.toggleShowTips(this, result.Security)) {
            comment = result.New_comment;
        }
        // Comment_id is parsed with Long.valueOf, so a non-numeric id throws here, after the input
        // has been cleared and the events posted.
        addLocalComment(Long.valueOf(result.Comment_id), comment, atName, result.Lucky_desc);
    }

    /**
     * Shared failure path: dismisses the progress bar and toasts the message only when it is
     * non-empty.
     */
    private void onCommentFailed(String message) {
        if (isActivityIsDestroyed()) return;
        progressBar.dismiss();
        if (!TextUtils.isEmpty(message)) {
            showToastLong(message, 1);
        }
    }

    @ViewById
    SwitchVideo videoPlayer;

    private OrientationUtils orientationUtils;

    /**
     * News videos take link, image and title from Detail. Other posts use Pics, where index 0 is
     * the thumbnail and index 1 the video URL, so fewer than two entries throws. Any throw reaches
     * the outer catch, which shows a warning toast and posts an exception-log event.
     */
    private void initVideo() {
        try {
            //init video
            String url = "";
            String thumbImg = "";
            String title = "";
            if (xyqListData.isNewsVideo()) {
                XYQListData.DetailBean detail = xyqListData.Detail;
                url = detail.Link;
                thumbImg = detail.Image;
                title = detail.Title;
            } else {
                ArrayList<String> pics = xyqListData.Detail.Pics;
                url = pics.get(1);
                thumbImg = pics.get(0);
            }

            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            // Kept in a field so onBackPressed can return to portrait and onDestroy can release
            // its listener.
            orientationUtils = new OrientationUtils(this, videoPlayer);
            // Turning the phone does not switch to fullscreen; fullscreen is set up by
            // SwitchVideo.bindFullscreen instead.
            orientationUtils.setEnable(false);

            VideoPlayerHelper.setupPlayer(videoPlayer, url, true, "", xyqListData.Of_id);
            // If applying cached parameters fails, the player is set up by hand: a Glide
            // thumbnail, lazy setup with videoDir as cache, fullscreen button hidden and start
            // button shown, then the parameters are tried again. A second failure is only printed.
            try {
                VideoPlayerHelper.applyCachedParams(videoPlayer);
            } catch (Exception ex) {
                try {
                    videoPlayer.setActivity(this);
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(this).load(thumbImg).into(imageView);
                    videoPlayer.setThumbImageView(imageView);
                    videoPlayer.setUpLazy(url, true, new File(Constants.DirPaths.videoDir), null, title);
                    videoPlayer.getFullscreenButton().setVisibility(View.GONE);
                    videoPlayer.resetUi();
                    videoPlayer.getStartButton().setVisibility(View.VISIBLE);
                    videoPlayer.getThumbImageViewLayout().setVisibility(View.VISIBLE);
                    VideoPlayerHelper.applyCachedParams(videoPlayer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            videoPlayer.setIsTouchWiget(true);
            SwitchVideo.bindFullscreen(this, commentInput, orientationUtils, videoPlayer, xyqListData);
            // A non-negative play position means the shared manager already holds a playing video,
            // so the view attaches to it instead of starting anew. Otherwise it autoplays only on
            // Wi-Fi, and on other networks the thumbnail stays until the user taps start.
            int currentplayPosition = GSYVideoManager.instance().getPlayPosition();
            if (currentplayPosition >= 0) {
                videoPlayer.getThumbImageViewLayout().setVisibility(View.GONE);
                videoPlayer.attachPlayer();
            } else if (CCXUtil.isWifi(this)) {
                videoPlayer.getThumbImageViewLayout().setVisibility(View.GONE);
                videoPlayer.startPlayLogic();
            }

            // Must match the "view" name used in startWithTransition for the shared-element transition to link
            // the two views.
            ViewCompat.setTransitionName(videoPlayer, "view");
        } catch (Exception e) {
            e.printStackTrace();
            showWarnToastLong("手机暂不支持该视频播放");
            Message message = Message.obtain();
            // The logged exception joins the error text with the object id, so a failing post can
            // be identified.
            message.obj = new Exception(e.getMessage() + ";of_id " + (xyqListData == null ? replyBean.Object_id : xyqListData.Of_id));
            CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_SUBMIT_EXCEPTION_LOG;
            event.setMessage(message);
            eventBus.post(event);
        }
    }

    /**
     * Feed items load through requestXYQComment with type "O"; reply threads load through
     * requestCommentReplyDetail. On success the rows are appended to the adapter, after the post
     * row that addVideoAsComment added.
     */
    private void loadComments(final boolean postAfterLoad) {
        progressBar.show();
        if (xyqListData != null) {
            xyqManager.requestXYQComment(new IDataCallBack<XYQSubComments>() {
                @Override
                public void onSuccess(XYQSubComments comments) {
                    if (isActivityIsDestroyed()) return;
                    if (comments == null) {
                        progressBar.dismiss();
                        showWarnToastLong("数据异常，请稍后再试");
                        return;
                    }
                    // Stores the response and its Parent_id, which the next submitComment reads.
                    subComments = comments;
                    parentId = comments.Parent_id;
                    commentAdapter.addComments(comments.Sub_comments);
                    // The adapter count includes the post row itself, so this becomes the number
                    // of comments plus one.
                    xyqListData.Comment = commentAdapter.getCount();
                    // When asked, it goes straight on to submitComment using the freshly loaded
                    // parentId and lucky flag.
                    if (postAfterLoad) {
                        submitComment(null);
                    } else {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onError(int errCode, String errString) {
                    if (isActivityIsDestroyed()) return;
                    progressBar.dismiss();
                    if (!TextUtils.isEmpty(errString)) {
                        showToastLong(errString, 1);
                    }
                }
            }, "O", xyqListData.Of_id, xyqListData.New_comment);
        } else {
            xyqManager.requestCommentReplyDetail(
                    new IDataCallBack<XYQSubComments>() {
                        @Override
                        public void onSuccess(XYQSubComments object) {
                            if (isActivityIsDestroyed()) return;
                            // The response's Parent_id is overwritten with the local one before
                            // getParentComment is called. The parent is then taken out of the
                            // list, and the remaining comments become its replies and the rows
                            // shown.
                            object.Parent_id = parentId;
                            NewsComments parentComment = object.getParentComment();
                            object.Comments.remove(parentComment);
                            parentComment.Replies = object.Comments;
                            commentAdapter.addComments(parentComment.Replies);
                            progressBar.dismiss();
                        }


                        @Override
                        public void onError(int code, String message) {
                            if (isActivityIsDestroyed()) return;
                            progressBar.dismiss();
                            if (!TextUtils.isEmpty(message)) {
                                showToastLong(message, 1);
                            }
                        }
                    },
                    replyBean);
        }
    }

    public static void startWithTransition(Activity activity, View transitionView, XYQListData data, int position) {
        Intent intent = new Intent(activity, XYQVideoActivity_.class);
        intent.putExtra("xyqListData", data);
        intent.putExtra("position", position);
        ContextCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, "view").toBundle());
    }

    /**
     * Pairs with the registration in initViews.
     */
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Shows the post itself as a comment row built from the feed item; reply threads get no such
     * row. A timestamp from today shows as HH:mm and an older one as MM-dd. If the timestamp fails
     * to parse, the row is not added at all, because addComment sits inside the try.
     */
    public void addVideoAsComment() {
        if (xyqListData == null) return;
        NewsComments videoAsComment = new NewsComments();
        videoAsComment.Comment = xyqListData.Detail.Of_comment;
        videoAsComment.ID = xyqListData.ID;
        videoAsComment.Comment_id = xyqListData.Detail.Comment_id;
        videoAsComment.Name = xyqListData.Name;
        videoAsComment.Exp = xyqListData.Exp;
        videoAsComment.Favicon = xyqListData.Favicon;
        videoAsComment.Favour = xyqListData.Favour;
        videoAsComment.Icon = xyqListData.Icon;
        String timeStamp = xyqListData.Timestamp;
        try {
            Date postDate = CCXUtil.stringToDate(timeStamp, "yyyy-MM-dd HH:mm:ss");
            if (timeStamp.startsWith(CCXUtil.getFormatDate("yyyy-MM-dd"))) {
                timeStamp = CCXUtil.getFormatDate("HH:mm", postDate);
            } else {
                timeStamp = CCXUtil.getFormatDate("MM-dd", postDate);
            }
            videoAsComment.Timestamp = timeStamp;

            commentAdapter.addComment(videoAsComment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AtUtil fills the input with the comment author's name; show is passed through as given.
     */
    public void insertAt(NewsComments myComment, boolean show) {
        AtUtil.setAtText(myComment.Name, myComment, commentInput, show);
    }

    @AfterViews
    void initData() {
        if (xyqListData == null && replyBean == null) {
            ToastMaster.makeText(this, "数据错误", Toast.LENGTH_SHORT, 1);
            finish();
            return;
        }
        commentAdapter.setXYQData(xyqListData);
        userRestService.setRestErrorHandler(restErrorHandler);
        userRestService.setRestTemplate(RestTemplateFactory.getInstance());
        currentUser = UserUtil.getCurrentUser();
        currentUserId = currentUser.getID();
        // Both values come from replyBean when there is no feed item, so later code does not need
        // to branch again.
        type = xyqListData == null ? replyBean.Type : xyqListData.Type;
        parentId = replyBean == null ? 0 : replyBean.Parent_id;
        // Only the owner of a feed item gets the remove icon. The reward icon appears for any feed
        // item, and reply threads get neither.
        boolean isMyXYQData = (xyqListData != null && xyqListData.ID == UserUtil.getCurrentUserID());
        int leftIcon = isMyXYQData ? R.drawable.icon_action_text_remove : -1;
        int rightIcon = xyqListData != null ? R.drawable.icon_text_rewart_this_xyq : -1;
        initCustomTitleBar("视频详情", true, leftIcon, rightIcon, -1, false);
        if (xyqListData != null && xyqListData.ID == UserUtil.getCurrentUserID()) {
            adjustTitleBarImagePadding(R.id.btn1);
        }
        // The adapter must be attached before addVideoAsComment, so the post row is added first
        // and the loaded comments follow it.
        commentList.setAdapter(commentAdapter);

        addVideoAsComment();

        loadComments(false);
        initVideo();
        AtUtil.init(this, commentInput);
        if (xyqListData != null) {// 取得是否查看过该内容XYQ
            xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(xyqListData.Of_id));
        }
    }

    /**
     * The comment is read from tag_first, falling back to the plain tag, and the @ text is always
     * shown.
     */
    public void at(View v) {
        Object tag = v.getTag(R.id.tag_first);
        if (tag == null) {
            tag = v.getTag();
        }
        boolean showAt = true;
        insertAt((NewsComments) tag, showAt);
    }

    @Override
    public void clickRight(View view) {
        // btn2 opens the reward screen, and any other button that calls clickRight deletes the
        // post.
        boolean isReward = (view.getId() == R.id.btn2);
        if (isReward) {
            RewardXYQActivity_.intentBuilder(this).xyqListData(xyqListData).start();
        } else {
            deleteManager.deleteXYQ(xyqListData, null);
        }
    }

    /**
     * Restores portrait first. If backFromWindowFull returns true, a fullscreen player was closed,
     * and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        // The try keeps player cleanup failures from skipping super.onDestroy or the refresh event
        // after them.
        try {
            // Restores the manager's previous listener and clears the saved one before all videos
            // are released.
            videoPlayer.getGSYVideoManager().setListener(videoPlayer.getGSYVideoManager().lastListener());
            videoPlayer.getGSYVideoManager().setLastListener(null);
            if (orientationUtils != null) {
                orientationUtils.releaseListener();
            }
            GSYVideoManager.releaseAllVideos();
            VideoPlayerHelper.clearActivity();
            Message message = Message.obtain();
            message.arg1 = position;
            CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_ITEM;
            event.setMessage(message);
            eventBus.post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * A successful report removes that comment only when it carries an Of_id above 0. A
     * deleted-article event closes the screen when it matches this feed item's Of_id.
     */
    public void onEventMainThread(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_COMMENT_REPORT_SUCCESS) {
            CommentComplain data = (CommentComplain) event.getMessage().obj;
            if (data.Of_id > 0) {
                commentAdapter.removeComment(data.Comment_id);
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_DELETED) {
            if (xyqListData != null && event.getMessage().obj != null && ((XYQListData) event.getMessage().obj).Of_id == xyqListData.Of_id) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // getCurrentPlayer is used so a fullscreen player, if one is showing, is paused and
        // resumed as well.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }


    /**
     * Glide keeps its request as the plain tag of image views it loads into, so then the comment
     * is read from tag_first. The edit screen opens only when the plain tag is itself a comment by
     * the current user, and reply threads pass a converted replyBean as data.
     */
    public void showAtDialog(View v) {
        Object tag = v.getTag(R.id.tag_first);
        if (tag == null) {
            tag = v.getTag();
        }
        final NewsComments currentNewsComments;
        if (tag instanceof SingleRequest && v.getTag(R.id.tag_first) != null) {
            currentNewsComments = (NewsComments) v.getTag(R.id.tag_first);
        } else if (!(tag instanceof SingleRequest)) {
            currentNewsComments = (NewsComments) tag;
        } else {
            currentNewsComments = null;
        }
        if (currentNewsComments == null) return;
        if ((tag instanceof NewsComments &&
                (((NewsComments) tag).ID == UserUtil.getCurrentUserID()))
                ) {
            XYQListData data = xyqListData;
            if (replyBean != null) {
                data = replyBean.convert();
            }
            ModifyCommentActivity_.IntentBuilder_ intentBuilder_ = ModifyCommentActivity_.intent(XYQVideoActivity.this);
            intentBuilder_.withQuestionId(currentNewsComments.Comment_id).withText(currentNewsComments.Comment).withXyqListData(data).start();
        } else {
            // Comments whose Click is "W" get no dialog.
            if ("W".equals(currentNewsComments.Click)) return;
            View.OnClickListener goToUser = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUserInfoDialog(v);
                }
            };
            View.OnClickListener atUser = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    at(v);
                }
            };
            View.OnClickListener report = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentReportActivity_.IntentBuilder_ intentBuilder_ = CommentReportActivity_.intent(XYQVideoActivity.this).withCommentFrom(getCommentType())
                            .withComment(currentNewsComments);
                    if (xyqListData == null) {
                        intentBuilder_.withOfId(0);
                    } else {
                        intentBuilder_.withOfId(xyqListData.Of_id);
                    }
                    intentBuilder_.start();
                }
            };
            String username = currentNewsComments.Name;
            // isMe is true for the user's own comment or for the post row, whose Comment_id equals
            // Detail.Comment_id. In a reply thread only the ID check applies.
            boolean isMe = false;
            if ((currentNewsComments.ID != UserUtil.getCurrentUserID())) {
                if (isMe = (xyqListData == null ? false : (xyqListData.Detail.Comment_id == currentNewsComments.Comment_id))) {
                    isMe = true;
                }
            } else {
                isMe = true;
            }
            AtDialog dialog = new AtDialog(
                    this,
                    goToUser,
                    atUser,
                    report,
                    tag,
                    username,
                    isMe,
                    false
            );
            dialog.show();
        }
    }

    /**
     * A null tag means the post author was tapped, so the author's home opens unless it is the
     * current user. When canComeInHome refuses, a fill-user-info dialog shows instead. A non-null
     * tag is resolved the same way as in showAtDialog.
     */
    public void showUserInfoDialog(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            if (xyqListData != null) {
                if (xyqListData.ID == UserUtil.getCurrentUserID()) {
                    return;
                } else {//User info activity
                    if (UserUtil.canComeInHome(xyqListData.ID)) {
                        XYQHomeActivity_.intent(this).userId(xyqListData.ID).userName(xyqListData.Name).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                    } else {
                        UserUtil.showFillUserInfoDialog(this);
                    }
                }
            }
        }

        if (tag != null) {
            final NewsComments currentNewsComments;
            if (tag instanceof SingleRequest && v.getTag(R.id.tag_first) != null) {
                currentNewsComments = (NewsComments) v.getTag(R.id.tag_first);
            } else if (!(tag instanceof SingleRequest)) {
                currentNewsComments = (NewsComments) tag;
            } else {
                currentNewsComments = null;
            }
            if (currentNewsComments == null) return;
            if ((tag instanceof NewsComments &&
                    (((NewsComments) tag).ID == UserUtil.getCurrentUserID()))
                    ) {
                return;
            } else {//User info activity
                if ("W".equals(currentNewsComments.Click)) return;
                if (UserUtil.canComeInHome(currentNewsComments.ID)) {
                    XYQHomeActivity_.intent(this).userId(currentNewsComments.ID).userName(currentNewsComments.Name).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                } else {
                    UserUtil.showFillUserInfoDialog(this);
                }
            }
        }
    }

    public void submitComment(View commentButton) {
        if (!UserUtil.validateCanSendComment(this)) return;
        String comment = commentInput.getText().toString();
        comment = stripAtPrefix(comment);
        comment = comment.replaceAll("\n\r", "")
                .replaceAll("\n", "")
                .trim();
        final String finalComment = comment;
        boolean valid = !TextUtils.isEmpty(comment);
        Object targetComment = commentInput.getTag(R.id.tag_second);
        long atId = 0;
        String atName = null;
        if (targetComment != null) {
            atId = ((NewsComments) targetComment).ID;
            atName = ((NewsComments) targetComment).Name;
        }
        final String finalAtName = atName;
        IDataCallBack<CommentResult> callback = new IDataCallBack<CommentResult>() {
            @Override
            public void onSuccess(CommentResult commentResult) {
                handleCommentResult(commentResult, finalComment, finalAtName);
            }

            @Override
            public void onError(int errCode, String errString) {
                // Error 266 with text shows that text in a dialog. Any other error goes to the
                // frequency tip first, and only if that is not shown does onCommentFailed run.
                if (errCode == 266 && !TextUtils.isEmpty(errString)) {
                    new com.prinomex.ui.custom.CCXDialog(XYQVideoActivity.this, null, errString, true).show();
                } else if (!CommentResult.toggleShowFreqTips(XYQVideoActivity.this, errCode)) {
                    onCommentFailed(errString);
                }
            }
        };
        // "X" only when the loaded comments report lucky; before any load, and in reply threads,
        // it stays blank.
        String checkLucky = subComments == null || subComments.isLucky() == false ? "" : "X";
        // Type N sends URL-encoded text with News_id, type R sends encoded text with the radio id
        // and title, and every other type sends raw text with Of_id. Empty text sends nothing and
        // shows the input tip. At stays 0 without an @ target.
        if (valid && "N".equals(type)) {
            progressBar.show();
            SubmitNewsCommentRequest submitNewsCommentRequest = new SubmitNewsCommentRequest();
            submitNewsCommentRequest.Comment = URLEncoder.encode(comment);
            submitNewsCommentRequest.ID = currentUserId;
            submitNewsCommentRequest.At = atId;
            submitNewsCommentRequest.News_id = (xyqListData == null ? replyBean.Object_id : xyqListData.Detail.News_id);
            submitNewsCommentRequest.Parent_id = parentId;
            submitNewsCommentRequest.Check_lucky = checkLucky;
            submitNewsCommentRequest.MGC_match = KeywordFilterManager.getFilterText(comment);
            xyqManager.postNComment(
                    callback,
                    submitNewsCommentRequest);
        } else if (valid && "R".equals(type)) {
            progressBar.show();
            SubmitAlbumCommentRequest submitAlbumCommentRequest = new SubmitAlbumCommentRequest();
            submitAlbumCommentRequest.Comment = URLEncoder.encode(comment);
            submitAlbumCommentRequest.ID = currentUserId;
            submitAlbumCommentRequest.At = atId;
            submitAlbumCommentRequest.Check_lucky = checkLucky;
            submitAlbumCommentRequest.MGC_match = KeywordFilterManager.getFilterText(comment);
            submitAlbumCommentRequest.Album_id = xyqListData == null ? replyBean.Object_id : xyqListData.Detail.Radio_id;
            submitAlbumCommentRequest.Album_title = xyqListData == null ? replyBean.Title : xyqListData.Detail.Title;
            submitAlbumCommentRequest.Parent_id = parentId;
            xyqManager.postRComment(
                    callback,
                    submitAlbumCommentRequest);
        } else if (valid) {
            progressBar.show();
            XYQCommentRequest submitXYQCommentRequest = new XYQCommentRequest();
            submitXYQCommentRequest.Check_lucky = checkLucky;
            submitXYQCommentRequest.ID = currentUserId;
            submitXYQCommentRequest.Comment = comment;
            submitXYQCommentRequest.At = atId;
            submitXYQCommentRequest.MGC_match = KeywordFilterManager.getFilterText(comment);
            submitXYQCommentRequest.Of_id = xyqListData == null ? replyBean.Object_id : xyqListData.Of_id;
            submitXYQCommentRequest.Parent_id = parentId;
            xyqManager.postXYQComment(
                    callback,
                    submitXYQCommentRequest
            );
        } else {
            ToastMaster.makeText(this, R.string.news_input_tips, Toast.LENGTH_LONG, 2);
        }
    }
}
