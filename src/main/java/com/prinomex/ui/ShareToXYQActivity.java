/*
 * Lets the user attach a comment to one item and publish it to a group feed. The item can be a
 * locally stored news entry, an audio album, a third-party link, an existing feed article or an
 * audio track, chosen by the first matching extra in setupViews. For links, a background lookup
 * fills in the title and cover, and a short-video result switches to a card that is captured and
 * uploaded as the cover. share validates the text, and upload callbacks reach uiHandler as message
 * codes that end in dispatchComment. dispatchComment routes by shareType to one posting method,
 * which closes the screen on success.
 */
package com.prinomex.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShareAlbumComment;
import com.prinomex.bean.ShareNewsComment;
import com.prinomex.bean.ShareVoiceComment;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.SubmitThirdUrlCommentRequest;
import com.prinomex.bean.UrlDetailResult;
import com.prinomex.bean.XYQCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.dao.News;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.ShareArticleManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.InputTitleDialog;
import com.prinomex.util.BlurTransformation;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.HttpsUtil;
import com.prinomex.util.RegexUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Views, extras and beans are injected by AndroidAnnotations. The three upload callbacks near the
 * end are called by the UploadTaskManager that initUploadTask builds with this activity.
 */
@EActivity(R.layout.actvity_share_to_xyq)
public class ShareToXYQActivity extends BaseActivity implements ImageUploadStateListener {

    /**
     * Link of a third-party page. It selects the thirdUrl flow only when no news id or album is
     * given, but any non-empty value starts the detail lookup in setupViews.
     */
    @Extra
    String sourceUrl;

    /**
     * Optional text placed in the comment box at start-up; null or empty leaves the box as laid
     * out.
     */
    @Extra
    String presetComment;

    /**
     * Audio album to share; its title, id and medium cover are copied into both album requests.
     */
    @Extra
    Album album;

    /**
     * Sent as Group_id by the news, album, third-party and voice requests; the article path does
     * not read it.
     */
    @Extra
    long groupId;

    @Extra
    Track track;

    /**
     * A value above zero wins over every other extra and is the key used to load the local news
     * record.
     */
    @Extra
    long newsId;

    /**
     * Feed entry whose Detail supplies cover and title, and whose Of_id identifies the article
     * being commented on.
     */
    @Extra
    XYQListData xyqListData;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * One REST client serves every request here. Its root URL is reassigned before each call, so
     * each setRootUrl must stay directly before the call it is meant for.
     */
    @RestService
    UserMethod userMethod;

    @Bean
    XYQManager xyqManager;

    @Bean
    ShareArticleManager shareArticleManager;

    @ViewById
    EditText commentInput;

    @ViewById
    TextView titleText;

    @ViewById
    View coverContainer,normalCover,douyinCover,captureView;

    @ViewById
    View detailHolder;

    @ViewById
    ImageView thumbImage;

    @ViewById
    ImageView coverImage;

    @ViewById
    ImageView blurBackground;

    /**
     * Set only by a successful link lookup and null for every other share type. While it is null
     * the title-edit button stays hidden and share skips the cover capture.
     */
    private UrlDetailResult detailResult;

    //分享内容的类型：news、album、thirdUrl、article、voice
    private String shareType;

    /**
     * Title typed in the edit dialog; when non-empty it replaces the Title sent with a third-party
     * link.
     */
    private String newTitle;

    /**
     * Local news record loaded in setupViews; stays null when the id is not found in the database.
     */
    private News news;

    /**
     * Created on the main thread in initUploadTask, so upload callbacks from other threads turn
     * into UI work through its message codes.
     */
    private Handler uiHandler;

    private InputTitleDialog titleDialog;

    private UploadTaskManager uploadTaskManager;

    @AfterViews
    void setupViews() {
        // Runs first so that uiHandler and the upload manager exist before the user can press
        // share.
        initUploadTask();
        // Default cover is the app's own drawable, addressed by resource URI; most branches below
        // overwrite it.
        String thumb = "android.resource://com.prinomex/drawable/prinomex";
        int defaultImage = R.drawable.prinomex;
        String title = "";
        String titleBarText = "";
        // Branches are tried in a fixed order, so when several extras are set the first match
        // wins: news id, album, link, feed article, then track.
        if (newsId > 0) {
            news = CCXApplication.getInstance().getDaoSession().getNewsDao().load(newsId);
            if (news != null) {
                thumb = news.getImage();
                title = news.getTitle();
            } else {
                // A missing record clears the thumb instead of keeping the app icon URI, and title
                // stays empty.
                thumb = "";
            }

            shareType = "news";
            titleBarText = "新闻/文章分享";
        } else if (album != null) {
            thumb = album.getCoverUrlMiddle();
            title = "【有声专辑】" + album.getAlbumTitle();
            shareType = "album";
            titleBarText = "专辑分享";
        } else if (!TextUtils.isEmpty(sourceUrl)) {
            title = sourceUrl;
            shareType = "thirdUrl";
            titleBarText = "第三方文章分享";
        } else if (xyqListData != null) {
            // Keeps the default thumb when the feed article has no image.
            if (!TextUtils.isEmpty(xyqListData.Detail.Image))
                thumb = xyqListData.Detail.Image;
            title = xyqListData.Detail.Title;
            commentInput.setHint("请写下您对文章的观点…\n\n您也可以点击您在本文内的评论，右上角可以直接分享评论到您主页哦！");
            shareType = "article";
            titleBarText = "文章分享";
        } else if (track != null) {
            thumb = track.getCoverUrlMiddle();
            defaultImage = R.drawable.icon_article_voice;
            title = "【声音】" + track.getTrackTitle();
            shareType = "voice";
            titleBarText = "声音分享";
        } else {
            // No usable extra was passed, so the screen closes before the title bar or views are
            // filled.
            showWarnToastLong("数据错误，请稍后再试");
            finish();
            return;
        }

        initCustomTitleBar(titleBarText, true, -1, -1, -1, false);

        Glide.with(this).load(thumb).apply(new RequestOptions().placeholder(defaultImage)).into(coverImage);

        titleText.setText(title);

        userMethod.setRestErrorHandler(restErrorHandler);

        if (!TextUtils.isEmpty(presetComment)) {
            commentInput.setText(presetComment);
        }

        // The link lookup runs in the background and reports back through onUrlDetailLoaded.
        if (!TextUtils.isEmpty(sourceUrl))
            fetchUrlDetail();
    }

    @Background
    void fetchUrlDetail() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_url_detail"));
        Map<String, String> request = new HashMap<>();
        request.put("URL", sourceUrl);

        // For recognised short-video hosts the page info is fetched directly and its video id and
        // title are sent along. Both are blanked unless both were found, so this request carries a
        // full pair or none.
        boolean supported = isSupportedVideoUrl(sourceUrl);
        if (supported) {
            String result = HttpsUtil.httpsGet(buildDetailUrl(sourceUrl));
            String videoId = RegexUtil.getVideoId(result);
            String videoTitle = RegexUtil.getVideoTitle(result);
            if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoTitle)) {
                request.put("Video_id", "");
                request.put("Title", "");
            } else {
                request.put("Video_id", videoId);
                request.put("Title", videoTitle);
            }
        } else {
            request.put("Video_id", "");
            request.put("Title", "");
        }

        // Blocking call on the background thread; its result, possibly null, is passed to the UI
        // thread as it is.
        Response<UrlDetailResult> response = userMethod.postUrlDetail(request);
        onUrlDetailLoaded(response);
    }

    @UiThread
    void onUrlDetailLoaded(Response<UrlDetailResult> response) {
        // The lookup can finish after the screen has closed, and its views must not be touched
        // then.
        if (isActivityIsDestroyed())
            return;
        if (response != null && response.Code == 0 && response.Data != null) {
            detailResult = response.Data;
            String title = detailResult.Title;
            String cover = detailResult.Image;
            updateCoverLayout(detailResult);
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            if (!TextUtils.isEmpty(cover)) {
                Glide.with(this).load(cover).apply(new RequestOptions().placeholder(R.drawable.prinomex)).into(coverImage);
            }
        }
        // Reveals the edit-title button only once a detail exists, because clickRight reads
        // detailResult.Title.
        if (detailResult != null) {
            setTitleBarImageBtnRes(R.id.btn1, R.drawable.icon_text_modify_title);
        }
    }

    /**
     * Short-video results get a 180dp container with the special cover and the blurred images;
     * every other result gets a 240dp container with the normal cover.
     */
    private void updateCoverLayout(UrlDetailResult detailResult) {
        if(detailResult.isDouYin()){
            coverContainer.getLayoutParams().height = CCXUtil.dip2px(this, 180);
            normalCover.setVisibility(View.GONE);
            douyinCover.setVisibility(View.VISIBLE);
            loadCoverImages(detailResult);
        }
        else{
            coverContainer.getLayoutParams().height = CCXUtil.dip2px(this, 240);
            normalCover.setVisibility(View.VISIBLE);
            douyinCover.setVisibility(View.GONE);
        }
    }

    @Background
    void postNewsComment(String content) {
        // Two requests in sequence: the comment is stored first, then the returned Comment_id is
        // shared to the group. The root URL is switched between the two calls.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_news_comment"));
        SubmitNewsCommentRequest request = new SubmitNewsCommentRequest();
        request.ID = UserUtil.getCurrentUserID();
        request.News_id = newsId;
        request.MGC_match = KeywordFilterManager.getFilterText(content);
        // The text is URL-encoded with the platform default charset here, while the third-party
        // path sends it as typed.
        request.Comment = URLEncoder.encode(content);

        Response<CommentResult> response = userMethod.submitNewsComment(request);
        if (response != null && response.Code == 0) {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_prinomex_article"));
            ShareNewsComment shareNewsComment = new ShareNewsComment();
            shareNewsComment.ID = request.ID;
            shareNewsComment.News_id = newsId;
            shareNewsComment.Group_id = groupId;
            shareNewsComment.Comment_id = response.Data.Comment_id;
            Response shareResponse = userMethod.postShareNews(shareNewsComment);
            // Every outcome dismisses the progress dialog. A non-zero code goes to
            // handleSubmitError, and a null response ends without a message.
            if (shareResponse != null && shareResponse.Code == 0) {
                dismissProgressDialog();
                // Toast, event and finish must run on the main thread, which this background
                // method reaches through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastLong("分享成功", 2);
                        eventBus.post(CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS);
                        finish();
                    }
                });
            } else if (shareResponse != null) {
                dismissProgressDialog();
                handleSubmitError(shareResponse);
            } else {
                dismissProgressDialog();
            }
        } else if (response != null) {
            dismissProgressDialog();
            handleSubmitError(response);
        } else {
            dismissProgressDialog();
        }
    }

    @Background
    void postAlbumComment(String content) {
        // Same two-step pattern as the news path: store the album comment, then share it with the
        // returned Comment_id.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_album_comment"));
        SubmitAlbumCommentRequest request = new SubmitAlbumCommentRequest();
        request.Album_title = album.getAlbumTitle();
        request.Album_id = album.getId();
        request.MGC_match = KeywordFilterManager.getFilterText(content);
        request.Image = album.getCoverUrlMiddle();
        request.Comment = URLEncoder.encode(content);
        request.ID = UserUtil.getCurrentUserID();

        Response<CommentResult> response = userMethod.submitAlbumComment(request);
        if (response != null && response.Code == 0) {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_prinomex_album"));
            ShareAlbumComment shareAlbumComment = new ShareAlbumComment();
            shareAlbumComment.ID = request.ID;
            shareAlbumComment.Album_id = album.getId();
            shareAlbumComment.Image = album.getCoverUrlMiddle();
            shareAlbumComment.Title = album.getAlbumTitle();
            shareAlbumComment.Group_id = groupId;
            shareAlbumComment.Comment_id = response.Data.Comment_id;
            Response shareResponse = userMethod.postShareAlbum(shareAlbumComment);
            if (shareResponse != null && shareResponse.Code == 0) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Records the analytics event before the toast and finish.
                        MobclickAgent.onEvent(ShareToXYQActivity.this, "event_start_public_album_success");
                        showToastLong("分享成功", 2);
                        eventBus.post(CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS);
                        finish();
                    }
                });
            } else if (shareResponse != null) {
                dismissProgressDialog();
                handleSubmitError(shareResponse);
            } else {
                dismissProgressDialog();
            }
        } else if (response != null) {
            dismissProgressDialog();
            handleSubmitError(response);
        } else {
            dismissProgressDialog();
        }
    }

    @Background
    void postThirdUrlComment(String content, String coverImage) {
        // A single request. The content and the cover URL handed over by dispatchComment go
        // straight to the endpoint, with a null cover when nothing was uploaded.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_third_url"));
        SubmitThirdUrlCommentRequest submitThirdUrlCommentRequest = new SubmitThirdUrlCommentRequest();
        submitThirdUrlCommentRequest.URL = sourceUrl;
        submitThirdUrlCommentRequest.Group_id = groupId;
        submitThirdUrlCommentRequest.Comment = content;
        submitThirdUrlCommentRequest.Video_cover = coverImage;
        submitThirdUrlCommentRequest.ID = UserUtil.getCurrentUserID();
        submitThirdUrlCommentRequest.MGC_match = KeywordFilterManager.getFilterText(content);

        // Repeats the video lookup so this request carries the id and title as they are now. Both
        // are cleared when either one is missing.
        boolean supported = isSupportedVideoUrl(sourceUrl);
        if (supported) {
            String result = HttpsUtil.httpsGet(buildDetailUrl(sourceUrl));
            submitThirdUrlCommentRequest.Video_id = RegexUtil.getVideoId(result);
            submitThirdUrlCommentRequest.Title = RegexUtil.getVideoTitle(result);
            if (TextUtils.isEmpty(submitThirdUrlCommentRequest.Title) || TextUtils.isEmpty(submitThirdUrlCommentRequest.Video_id)) {
                submitThirdUrlCommentRequest.Video_id = "";
                submitThirdUrlCommentRequest.Title = "";
            }
        }

        // A title edited by the user wins over the looked-up one.
        if (!TextUtils.isEmpty(newTitle)) {
            submitThirdUrlCommentRequest.Title = newTitle;
        }

        final Response<CommentResult> commentResponse = userMethod.submitThirdUrlComment(submitThirdUrlCommentRequest);
        if (commentResponse != null && commentResponse.Code == 0) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The callback can arrive after the screen is gone, so nothing is shown then.
                    if (isActivityIsDestroyed())
                        return;
                    MobclickAgent.onEvent(ShareToXYQActivity.this, "event_start_public_third_news_success");
                    showToastLong("发布成功", 2);
                    eventBus.post(CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS);
                    // The result is set before any finish call, so the caller receives RESULT_OK
                    // whichever way the screen closes.
                    setResult(RESULT_OK);
                    CommentResult result = commentResponse.Data;
                    // A non-empty Lucky_remind shows a dialog that ignores outside touches and the
                    // back key. Both buttons close this screen; the first also opens the prop
                    // market.
                    if (result != null && !TextUtils.isEmpty(result.Lucky_remind)) {
                        new CCXDialog(ShareToXYQActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(ShareToXYQActivity.this, "event_to_prop_market_from_p_third");
                                PropMarketActivity_.intentFor(ShareToXYQActivity.this).withFromClassName(ShareToXYQActivity.this.getClass().getSimpleName()).start();
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, R.drawable.icon_text_go_ahead, R.drawable.icon_text_no,
                                result.Lucky_remind, false)
                                .setCanceledOnTouchOutside_(false)
                                .setSupportBackKey(false)
                                .show();
                    } else {
                        finish();
                    }
                }
            });
        } else if (commentResponse != null) {
            dismissProgressDialog();
            handleSubmitError(commentResponse);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Plain, case-sensitive substring tests on the whole URL, so a match anywhere counts,
     * including the query string. For example, any link whose text contains lucky is treated as a
     * video link.
     */
    private boolean isSupportedVideoUrl(String url) {
        return url.contains("xigua")
                || url.contains("ixigua.com")
                || url.contains("365yg.com")
                || url.contains("zijiecdn.net")
                || url.contains("zijieimg.net")
                || url.contains("toutiaoimg.net")
                || url.contains("toutiaoimg.com")
                || url.contains("zijiecdn.com")
                || url.contains("m.zijiecdn.cn")
                || url.contains("toutiao")
                || url.contains("jisukandian")
                || url.contains("lucky")
                || url.contains("haoyuntianqi");
    }

    /**
     * Reads the comment box itself instead of the content argument. On success it hands the new
     * Comment_id and the feed entry to shareArticleManager; the progress dialog is dismissed here
     * only on error.
     */
    private void postArticleComment() {
        progressBar.show();
        final String content = commentInput.getText().toString();
        XYQCommentRequest request = new XYQCommentRequest();
        request.Check_lucky = "";
        request.ID = UserUtil.getCurrentUserID();
        request.Comment = content;
        request.MGC_match = KeywordFilterManager.getFilterText(content);
        request.Of_id = xyqListData.Of_id;
        request.Parent_id = 0L;
        xyqManager.postXYQComment(new IDataCallBack<CommentResult>() {
            @Override
            public void onSuccess(@Nullable CommentResult object) {
                shareArticleManager.submitTerminal(object.Comment_id, xyqListData);
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        }, request);
    }


    //region 标题重新编辑

    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        // Opened from the title-bar button that onUrlDetailLoaded reveals, and seeded with the
        // current title. Confirming stores the new title in newTitle, in detailResult and in the
        // header.
        titleDialog = new InputTitleDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newTitle = titleDialog.getNewTitle();
                detailResult.Title = newTitle;
                titleText.setText(newTitle);
            }
        }, null, detailResult.Title);
        titleDialog.show();
    }


    //endregion

    //region 图片生成

    @Background
    void captureShareImage() {
        // Copies the drawing cache into a new bitmap because turning caching off releases the
        // cache bitmap. On any exception the bitmap stays null and is still handed to the upload
        // manager.
        Bitmap bitmap = null;

        try {
            captureView.setDrawingCacheEnabled(true);
            bitmap = captureView.getDrawingCache();
            bitmap = Bitmap.createBitmap(bitmap);
            captureView.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        uploadTaskManager.setImagesInfo(ImageInfo.getImageByBitmap(bitmap));
        // Code 4 makes the handler start the upload on the main thread.
        uiHandler.sendEmptyMessage(4);
    }

    //endregion

    //region 图片异步上传

    private void initUploadTask() {
        uploadTaskManager = new UploadTaskManager(this);
        // Message codes: 0 means all uploads are done, with the URL list in obj; 1 carries a
        // progress percent in arg1; 2 comes from onFail; 3 and 5 only change the dialog; 4 starts
        // the upload. Any code not listed is handled like a failure.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A destroyed screen drops every pending message so that nothing is published
                // afterwards.
                if (isActivityIsDestroyed()) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                if (msg.what == 3) {
                    progressBar.setText("上传资料中...");
                } else if (msg.what == 1) {
                    progressBar.setText("上传图片中 " + msg.arg1 + "% ...");
                } else if (msg.what == 0) {
                    progressBar.setText("发布中...");
                    try {
                        // Uses the first uploaded URL as the cover. If obj is not a non-empty
                        // list, the exception path publishes without a cover.
                        dispatchComment(commentInput.getText().toString(), ((List<String>) msg.obj).get(0));
                    } catch (Exception e) {
                        dispatchComment(commentInput.getText().toString(), null);
                    }
                } else if (msg.what == 4) {
                    progressBar.setText("初始化环境...");
                    uploadTaskManager.uploadImage();
                } else if (msg.what == 5) {
                    progressBar.dismiss();
                } else {
                    //上传失败时不带封面直接发布
                    progressBar.dismiss();
                    // Clears the upload tasks and drops already queued messages so they do not
                    // also lead to a publish.
                    uploadTaskManager.clear();
                    uiHandler.removeCallbacksAndMessages(null);
                    dispatchComment(commentInput.getText().toString(), null);
                }
            }
        };
    }


    //判断分享的是什么类型的评论
    void dispatchComment(String content, String thumb) {
        // Any shareType other than the four names checked, voice included, goes to
        // postVoiceComment. The thumb is used only by the third-party path.
        if ("news".equals(shareType)) {
            postNewsComment(content);
        } else if ("album".equals(shareType)) {
            if (album == null) {
                showWarnToastLong("数据错误，请稍后再试！");
            }
            postAlbumComment(content);
        } else if ("thirdUrl".equals(shareType)) {
            postThirdUrlComment(content, thumb);
        } else if ("article".equals(shareType)) {
            postArticleComment();
        } else {
            postVoiceComment(content);
        }
    }

    @Override
    public void onSucceed(String hint, String url, String fileName) {

    }

    //endregion

    //region 分享声音

    @Background
    void postVoiceComment(String content) {
        // A single request with no separate comment step. The keyword filter gets both the track
        // title and the comment.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_prinomex_voice"));
        ShareVoiceComment shareVoiceComment = new ShareVoiceComment();
        shareVoiceComment.Voice_id = track.getDataId();
        shareVoiceComment.Comment = content;
        shareVoiceComment.Group_id = groupId;
        shareVoiceComment.Title = track.getTrackTitle();
        shareVoiceComment.Image = track.getCoverUrlMiddle();
        shareVoiceComment.ID = UserUtil.getCurrentUserID();
        shareVoiceComment.MGC_match = KeywordFilterManager.getFilterText(shareVoiceComment.Title, shareVoiceComment.Comment);
        Response commentResponse = userMethod.postShareVoice(shareVoiceComment);
        if (commentResponse != null && commentResponse.Code == 0) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isActivityIsDestroyed())
                        return;
                    MobclickAgent.onEvent(ShareToXYQActivity.this, "event_start_public_voice_success");
                    showToastLong("分享成功", 2);
                    eventBus.post(CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS);
                    finish();
                }
            });
        } else if (commentResponse != null) {
            dismissProgressDialog();
            handleSubmitError(commentResponse);
        } else {
            dismissProgressDialog();
        }
    }

    //endregion

    void handleSubmitError(Response response) {
        // Posting methods call this from background threads, so the error handling is moved to the
        // main thread; 266 is passed to ExceptionUtil unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExceptionUtil.handleExceptionCode(ShareToXYQActivity.this, response, 266);
            }
        });
    }

    //region 文件上传委托

    @Override
    public void onFail(String fileName) {
        // A failed file sends code 2, which leads the handler to publish without a cover.
        uiHandler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(String fileName, int progress) {
        // Message.obtain reuses a pooled message; the percent travels in arg1 for the progress
        // text.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = progress;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onAllSucceed(List<String> urlList) {
        Message msg = Message.obtain();
        // Code 0 hands the URL list to the handler, which uses the first entry as the cover.
        msg.what = 0;
        msg.obj = urlList;
        uiHandler.sendMessage(msg);
    }

    //endregion

    public void share(View view) {
        MobclickAgent.onEvent(this, "event_target_click_share_to_xyq");
        // Text is trimmed before the empty check, so input made only of whitespace is refused.
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content.trim())) {
            showToastLong("写下分享的原因吧",1);
            return;
        }

        commentInput.setTag(content);
        progressBar.show();

        // Only a short-video detail needs a captured cover. Every other case publishes at once
        // without one, passing the trimmed text.
        if(detailResult!=null&&detailResult.isDouYin())
            captureShareImage();
        else
            dispatchComment(content,null);
    }

    public void toDetail(View view) {
        // Opens the source of the shared item by type. Feed articles open nothing, and the voice
        // branch plays a one-track list from index 0 before opening the player screen.
        if ("news".equals(shareType)) {
            NewsDetailActivity_.intent(this).newsId(newsId).title(news == null ? "详情" : news.getTitle()).start();
        } else if ("album".equals(shareType)) {
            VoiceListActivity_.intentBuilder(this).id(album.getId()).start();
        } else if ("thirdUrl".equals(shareType)) {
            Browser_.builder(this).title("文章详情").url(sourceUrl).start();
        } else if ("article".equals(shareType)) {
            return;
        } else {
            List<Track> tracks = new ArrayList<Track>();
            tracks.add(track);
            XmPlayerManager.getInstance(this).playList(tracks, 0);
            VoiceDetailActivity_.intentBuilder(this).start();
        }
    }

    private String buildDetailUrl(String rawUrl) {
        // Strips the scheme, the host and a leading group/, i, a or item/ segment, then the query,
        // then any remaining slashes. For example, a path of group/123/?x=1 becomes 123/?x=1, then
        // 123/, then 123.
        String id = rawUrl.replaceFirst("(http|https)://[^/]*/(group/|i|a|item/)", "")
                .split("\\?")[0]
                .replace("/", "");
        // The signature is a hash of a random number, so it differs on every call.
        String signature = PasswordHasher.hash(String.valueOf(Math.random()));
        return "https://m.toutiaoimg.com/i" + id + "/info/?_signature=" + signature + "&i=" + id;
    }

    //region 视频封面与播放

    public void toVideo(View view) {
        // Expects the UrlDetailResult that loadCoverImages stores as the tag of detailHolder, and
        // plays its Video_url full screen.
        UrlDetailResult detail = (UrlDetailResult) view.getTag();
        FullScreenActivity_.intent(this)
                .url(detail.Video_url)
                .start();
    }

    public void loadCoverImages(UrlDetailResult item) {
        // Stores the detail on detailHolder so that toVideo can read it back from the clicked
        // view.
        detailHolder.setTag(item);
        // The background gets a blurred copy of the cover at radius 30 and is not written to the
        // disk cache; the thumbnail loads the same image unchanged.
        Glide.with(this).load(item.Image).apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 30))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        ).into(blurBackground);
        Glide.with(this).load(item.Image).into(thumbImage);
    }

    //endregion
}
