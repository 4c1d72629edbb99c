/*
 * Runs the screen for writing a new article or changing a published one in a WebView rich-text
 * editor. The article can have a chosen background image and, as media, either a music track or a
 * local or remote video; each media setter clears the other. After views are injected,
 * onViewsReady loads the per-background color config, then restoreDraft decides which article to
 * show, and loadArticleIntoEditor fills the editor, media and background list and starts autosave
 * through message 5 on uiHandler. Publishing runs validatePublish, then an originality dialog for
 * new articles; while local files remain, prepareUploadImages hands them to UploadTaskManager,
 * whose callbacks post progress and completion to uiHandler before publishArticle sends the
 * request off the main thread. The fields article, musicTrack, videoPath, videoCover, currentBgUrl
 * and uploadedUrlMap are shared by the draft, preview and publish paths, and uploadedUrlMap lets
 * each of them swap local paths for uploaded URLs.
 */
package com.prinomex.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.BoughtBackgroundsRes;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.PublishOfResponse;
import com.prinomex.bean.QRCodeResult;
import com.prinomex.bean.RadioBean;
import com.prinomex.bean.Response;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.dao.Article;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ArticleBgConfigManager;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.MediaManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.LinkInputDialog;
import com.prinomex.ui.custom.OnScrollListenerHScrollView;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.ui.custom.ShowMediaWindow;
import com.prinomex.ui.custom.SingleOriginalDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.HtmlUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.VideoUtil;
import com.prinomex.widget.FloatingView;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.activities.VideoSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.yuyh.library.BubblePopupWindow;

import java.io.File;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;
import jp.wasabeef.richeditor.a;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_add_article)
@RuntimePermissions
public class AddArticleActivity extends BaseActivity implements RichEditor.d, RichEditor.e, RichEditor.f, OnScrollListenerHScrollView.ScrollViewListener, ImageUploadStateListener {
    @ViewById
    ImageView htmlBgIcon;

    @ViewById
    TextView htmlBgLabel;

    @ViewById
    OnScrollListenerHScrollView bgScrollView;

    @ViewById
    LinearLayout bgContainer;

    @ViewById
    FloatingView mediaIndicator;

    @ViewById
    View headerView;

    @Bean
    LevelManager levelManager;

    /**
     * Article being edited; null means nothing is loaded yet. restoreDraft can swap in a stored
     * draft, onDiscardDraft and resetEditor set it back to null, and setMusic, setVideo and
     * saveArticleDraft create one on demand.
     */
    @Extra
    Article article;
    /**
     * Anonymous mode; onViewsReady replaces the extra with the article's own flag when that flag
     * is set.
     */
    @Extra
    boolean isAnonymous;
    /**
     * Group the article is posted to; 0 or less means none. For a modified article onViewsReady
     * takes it from the article, and publishArticle falls back to the article's group when this is
     * not positive.
     */
    @Extra
    long groupId;

    @Bean
    XYQManager xyqManager;

    @Bean
    FMManager fmManager;

    @Bean
    ArticleBgConfigManager articleBgConfigManager;

    @Bean
    MediaManager mediaManager;

    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @ViewById
    ImageView boldIcon;
    @ViewById
    TextView boldLabel;
    @ViewById
    View backgroundView;
    @ViewById
    ImageView imageIcon;
    @ViewById
    TextView imageLabel;
    @ViewById
    ImageView phaseIcon;
    @ViewById
    TextView phaseLabel;

    /**
     * WebView-based editor found in initEditor; every read of the title or HTML goes through it.
     */
    private RichEditor editor;
    private PhotoPopWindow photoPopWindow;
    /**
     * Formats last reported by f(), read by syncFormatMenu whenever the format popup is refreshed.
     */
    private List<RichEditor.Type> currentFormats;
    private View formatMenuView;
    /**
     * Background item highlighted in bgContainer; null when no background is chosen, which
     * onBgItemClick keeps in step with an empty currentBgUrl.
     */
    private View selectedBgView;
    private UploadTaskManager uploadTaskManager;
    /**
     * Main-thread handler built in initUploadHandler; upload callbacks and the autosave timer both
     * go through it, so its message codes must keep their meanings.
     */
    private Handler uiHandler;
    /**
     * Originality choice and comment setting from SingleOriginalDialog; showPublishDialog resets
     * both to "" on every attempt, so a modified article is sent with empty values.
     */
    private String originalType;
    private String commentSet;
    /**
     * Selected music track; setVideo clears it and setMusic clears the video fields, so the two
     * media kinds replace each other.
     */
    private Track musicTrack;
    /**
     * Video source, either a local path or an http URL; a leading "http" is what every check uses
     * to tell an uploaded video from one that still needs uploading.
     */
    private String videoPath;
    /**
     * Cover image of the video; used as the article cover only when the body has no images.
     */
    private String videoCover;


    @ViewById
    View bgPanelMask;
    /**
     * True when XYQListData.isTreeHoleGroup accepts groupId; it changes the placeholders and the
     * default background.
     */
    private boolean isTreeHole;
    private ShowMediaWindow mediaWindow;
    /**
     * Purchased backgrounds from the server; null until a fetch succeeds or saved state restores
     * them.
     */
    private BoughtBackgroundsRes boughtBackgrounds;

    private LinkInputDialog linkDialog;

    /**
     * Must run after isAnonymous and isTreeHole are final, because the default background picked
     * here is read later by resolveBgUrl and addBgItem. Anonymous wins over the group case, and
     * the privilege check applies only when neither holds. The activity is exposed to the page as
     * the JavaScript object "app", which reaches openKeyboardFromJs and getClipboardText.
     */
    @SuppressLint({"JavascriptInterface","AddJavascriptInterface","ClickableViewAccessibility"})
    private void initEditor() {
        if (isAnonymous){
            defaultBgName = "1_夜幕星空.jpg";
        }else if (isTreeHole){
            defaultBgName = "1_浅色底纹.jpg";
        }else {
            // Only privilege level 3 changes the default; other levels keep the field's initial
            // value.
            if (levelManager.getArticleBgPrivilege() == 3) {
                defaultBgName = "3_质地原木.jpg";
            }
        }
        editor = (RichEditor) findViewById(R.id.editor);
        editor.setOnDecorationChangeListener(this);

        editor.setOnElementClickListener(this);
        editor.setOnTextChangeListener(this);
        editor.addJavascriptInterface(this, "app");
        // Any touch on the editor closes the background panel; returning false lets the editor
        // still handle the touch.
        editor.setOnTouchListener((view, event) ->{
            if (bgScrollView.getVisibility() == View.VISIBLE){
                bgPanelMask.setVisibility(View.GONE);
                bgScrollView.setVisibility(View.GONE);
            }
            return false;
        });
        if (isTreeHole){
            editor.setTitlePlaceholder("请填写您的情感、家庭、生活类求助问题");
            editor.setPlaceholder(getString(R.string.tree_hole_content_tips));
        }
        // The media menu is created once here and reused by clickMediaView.
        mediaWindow = new ShowMediaWindow(this);
        mediaWindow.init();
    }

    /**
     * Opens and closes the background panel and its mask together; opening also plays a short
     * fade-in on the position view and hides the keyboard.
     */
    public void addBg(View view) {
        MobclickAgent.onEvent(this,"event_target_click_bg_add_article");
        if (bgScrollView.getVisibility() == View.VISIBLE){
            bgPanelMask.setVisibility(View.GONE);
            bgScrollView.setVisibility(View.GONE);
        }else {
            bgPanelMask.setVisibility(View.VISIBLE);
            bgScrollView.setVisibility(View.VISIBLE);
            findViewById(R.id.position).startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in_short));
            hideKeyboard();
        }
    }

    /**
     * Images can only go into the body and not inside a link; both flags come from the latest f()
     * callback.
     */
    public void addImage(View view) {
        MobclickAgent.onEvent(this, "event_target_click_add_image_from_add_article");
        if (isTitleFocused) {
            showToastLong("只允许在正文插入图片哦", 1);
        } else if (isLinkFocused) {
            showToastLong("链接处不能插入图片哦", 1);
        } else {
            hideKeyboard();
            // The popup opens 300 ms after the keyboard is asked to hide; showPhotoPopup offsets
            // it by the visible window frame, so it measures that frame after the hide request has
            // had time to apply.
            view.postDelayed(() -> showPhotoPopup(), 300);
        }

    }

    /**
     * Counts every src attribute in the current HTML, so a video tag counts too. The test is num >
     * 20, so with exactly 20 the popup still opens and a 21st can be added; at 21 it is refused.
     */
    private void showPhotoPopup() {
        List<String> images = extractImageSrcs(editor.getHtml());
        int num = images != null ? images.size() : 0;
        if (num > 20) {
            showToastLong("一篇文章最多20张图片哦", 1);
            return;
        }
        if (photoPopWindow == null) {
            photoPopWindow = new PhotoPopWindow(this, 1, R.string.article_photo_tips);
            photoPopWindow.init();
        }
        // The popup sits above whatever covers the bottom of the window: with a decor height of
        // 2000 px and a visible frame ending at 1850 px, it is raised by 150 px.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = getWindow().getDecorView().getHeight();
        photoPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, screenHeight - rect.bottom);
    }

    /**
     * Passing null to showLinkDialog creates a new link element instead of editing one.
     */
    public void addLink(View view) {
        MobclickAgent.onEvent(this, "event_target_click_add_link_from_add_article");
        if (isTitleFocused) {
            showToastLong("不能为标题添加超链接哦", 2);
        } else if (isLinkFocused) {
            showToastLong("不能在当前位置添加超链接哦", 2);
        } else {
            showLinkDialog(null);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the calling thread, which is the main thread
     * because onViewsReady calls this; UploadTaskManager gets this activity as its listener.
     */
    @SuppressLint("HandlerLeak")
    private void initUploadHandler() {
        uploadTaskManager = new UploadTaskManager(this);
        uiHandler = new Handler() {
            // 0: all uploaded, 1: progress, 3: uploading data, 4: start upload, 5: auto-save draft, other: failure
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive after the activity is destroyed clear the queue, so later
                // posts from upload callbacks do no UI work.
                if (isActivityIsDestroyed()) {
                    removeCallbacksAndMessages(null);
                    return;
                }
                if (msg.what == 3) {
                    progressBar.setText("上传资料中...");

                } else if (msg.what == 1) {
                    progressBar.setText("上传资源中(" + msg.arg1 + "%)...");

                } else if (msg.what == 0) {
                    progressBar.setText("文章发布中...");
                    // Code 0 ignores msg.obj and reads the image list again from the editor, so
                    // publishArticle resolves the cover against the current HTML and
                    // uploadedUrlMap.
                    List<String> images = extractImageSrcs(editor.getHtml());
                    publishArticle(images);
                } else if (msg.what == 4) {
                    // Code 4 is sent by prepareUploadImages once the list is set, so the upload
                    // only starts after setImagesInfo.
                    progressBar.setText("初始化环境...");
                    configureProgressDialog();
                    uploadTaskManager.uploadImage();
                } else if (msg.what == 5) {
                    // Code 5 is the autosave tick. Each real save queues the next tick, so ticks
                    // stop once a tick finds nothing to save.
                    saveDraft(false);
                } else {
                    // Any other code, including the 2 sent by onFail, ends the upload: the dialog
                    // closes and a failure toast is shown.
                    progressBar.dismiss();
                    setupProgressDialogListener();
                    ToastMaster.makeText(AddArticleActivity.this, "图片上传失败！", Toast.LENGTH_LONG, 2);
                }
            }
        };
    }

    private void prepareUploadImages(List<String> images) {
        List<String> imagePaths = new ArrayList<>();
        for (String imagePath : images) {
            if (imagePath.startsWith("file") && !uploadedUrlMap.containsKey(imagePath)) {
                imagePaths.add(imagePath.replaceFirst("file://", ""));
            }
        }

        // The local video cover is uploaded only when the body has no images, the same case in
        // which getCoverFromHtml uses the cover.
        if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http") && images.isEmpty() && !TextUtils.isEmpty(videoCover) && !videoCover.startsWith("http")) {
            imagePaths.add(videoCover.replaceFirst("file://", ""));
        }

        ArrayList<ImageInfo> imageInfo = ImageInfo.getImagesInfoByPath(imagePaths);
        // A local video goes first in the list and is flagged isVideo; a fresh list is made when
        // ImageInfo returned null, so the video is not lost.
        if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http")) {
            if (imageInfo == null) {
                imageInfo = new ArrayList<>();
            }
            ImageInfo videoInfo = new ImageInfo(videoPath.replaceFirst("file://", ""));
            videoInfo.isVideo = true;
            imageInfo.add(0, videoInfo);
        }
        // Each entry gets the md5 of its file and whatever URL MediaManager has stored for that
        // md5, which may be null.
        if (imageInfo != null) {
            for (ImageInfo info : imageInfo) {
                String md5 = mediaManager.getMd5ByLocalPath(info.path);
                info.md5 = md5;
                String url = mediaManager.getUrlByMd5(md5);
                info.url = url;
            }
        }
        // imageInfo can still be null here when there is neither a local image nor a local video.
        uploadTaskManager.setImagesInfo(imageInfo);
        uiHandler.sendEmptyMessage(4);
    }

    /**
     * Delivered through the event bus registered in initViews; after a purchase the strip is
     * rebuilt from scratch.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_BOUGHT_BG_SUCCESS) {
            loadBoughtBackgrounds(true);
        }
    }

    /**
     * Bold is refused while the title has focus. The local flag and icon are flipped first, then
     * editor.x() is called; the next f() callback overwrites the flag with the editor's reported
     * state.
     */
    public void clickBold(View view) {
        MobclickAgent.onEvent(this, "event_target_click_bold_from_add_article");
        if (isTitleFocused) {
            showToastLong("标题字体是固定的哦", 2);
            return;
        }
        if (isBoldActive) {
            setBoldInactive();
        } else {
            setBoldActive();
        }
        editor.x();
    }

    /**
     * A tap only dismisses the popup when it is showing or when its b() value is no more than 300
     * ms before now.
     */
    public void clickFormat(View view) {
        MobclickAgent.onEvent(this, "event_target_click_format_from_add_article");
        if (isTitleFocused) {
            showToastLong("标题的段落格式是固定的哦", 2);
            return;
        }
        if (formatPopup != null && (formatPopup.isShowing() || System.currentTimeMillis() - formatPopup.b() <= 300)) {
            formatPopup.dismiss();
            return;
        }
        // The popup is as wide as the screen and two 75 dp rows plus 4 px high; at density 3 that
        // is 225 * 2 + 4 = 454 px. The offset y is 0.625 of the width, 675 px on a 1080 px screen.
        int width = CCXUtil.getScreenWidth(this);
        int height = (int) (75 * CCXUtil.getDensity(this)) * 2 + 4;
        int y = (int) (width * 0.625f);
        // The popup is built once with formatMenuView as its content; the view's layout params are
        // sized only on that first build.
        if (formatPopup == null) {
            formatPopup = new BubblePopupWindow(this);
            formatPopup.e(width, height);
            formatPopup.d(formatMenuView);
            formatPopup.f(view, Gravity.TOP, y);

            formatMenuView.getLayoutParams().width = width;
            formatMenuView.getLayoutParams().height = height;
        } else {
            formatPopup.f(view, Gravity.TOP, y);
        }
        syncFormatMenu();
    }

    /**
     * Resets every option and both highlight groups, then re-applies them from currentFormats. H2
     * wins over H3, and left over right over center; an empty or null list leaves nothing
     * selected.
     */
    private void syncFormatMenu() {
        if (formatPopup == null) {
            return;
        }
        View menuView = formatPopup.getContentView();
        View leftView = menuView.findViewById(R.id.left);
        View rightView = menuView.findViewById(R.id.right);
        View middleView = menuView.findViewById(R.id.middle);
        View h2View = menuView.findViewById(R.id.h2);
        View h3View = menuView.findViewById(R.id.h3);

        leftView.setSelected(false);
        rightView.setSelected(false);
        middleView.setSelected(false);
        h2View.setSelected(false);
        h3View.setSelected(false);
        highlightHeading(-1);

        if (currentFormats != null && !currentFormats.isEmpty()) {
            if (currentFormats.contains(RichEditor.Type.H2)) {
                h2View.setSelected(true);
                highlightHeading(0);

            } else if (currentFormats.contains(RichEditor.Type.H3)) {
                h3View.setSelected(true);
                highlightHeading(1);
            }
            if (currentFormats.contains(RichEditor.Type.JUSTIFYLEFT)) {
                leftView.setSelected(true);
                highlightAlignment(0);
            } else if (currentFormats.contains(RichEditor.Type.JUSTIFYRIGHT)) {
                rightView.setSelected(true);
                highlightAlignment(1);
            } else if (currentFormats.contains(RichEditor.Type.JUSTIFYCENTER)) {
                middleView.setSelected(true);
                highlightAlignment(2);
            }
        }
    }

    /**
     * The view's tag chooses the action, and an unknown tag only closes the popup. formatPopup is
     * non-null here because the menu is only reachable through it.
     */
    public void clickFormatItem(View view) {
        String direction = view.getTag().toString();

        switch (direction) {
            case "left":
                MobclickAgent.onEvent(this, "event_target_click_format_align_left_from_add_article");
                editor.v();
                break;
            case "middle":
                MobclickAgent.onEvent(this, "event_target_click_format_align_middle_from_add_article");
                editor.u();
                break;
            case "right":
                MobclickAgent.onEvent(this, "event_target_click_format_align_right_from_add_article");
                editor.w();
                break;
            case "h2":
                toggleHeading(view, 2);
                break;
            case "h3":
                toggleHeading(view, 3);
                break;
            case "enter":
                MobclickAgent.onEvent(this, "event_target_click_insert_paragraph");
                editor.q();
                break;

        }
        formatPopup.dismiss();
    }

    /**
     * Hides the keyboard and relabels the media buttons for the current getMediaType before
     * showing the menu at the bottom.
     */
    public void clickMediaView(View view) {
        hideKeyboard();
        mediaWindow.updateBtnText(getMediaType());
        mediaWindow.showAtLocation(backgroundView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Replacing or clearing music also clears the video and resets the media path and cover on the
     * article, creating the article if needed.
     */
    private void setMusic(Track track) {
        if(article == null){
            article = new Article();
        }
        Long oldRadioId = article.getRadioID();
        // isChange means the article already had a positive radio id before this call.
        boolean isChange = oldRadioId != null && oldRadioId > 0;
        musicTrack = track;
        videoPath = null;
        videoCover = null;
        article.setMediaCover("");
        article.setMediaPath("");
        updateMediaIcon();
        if (musicTrack == null) {
            article.setRadioID(0l);
        } else {
            article.setRadioID(musicTrack.getDataId());
        }
        String title = editor.getTitle().trim();
        String content = editor.getHtml().trim();
        boolean isEmpty = TextUtils.isEmpty(title) && TextUtils.isEmpty(content);


        // A draft is written only when the title or body is non-empty and the music really
        // changed: none to a track, a track to none, or one id to another. With old id 5 and a new
        // track of id 5 nothing is saved; with old id 0 and any track it is.
        if (!isEmpty && ((!isChange && musicTrack !=null)|| (isChange && musicTrack == null) || (isChange && musicTrack.getDataId() != oldRadioId))) {
            saveArticleDraft();
            notifyDraftChanged();
        }
    }

    /**
     * Music takes precedence; buildMediaHtml(false) never returns music markup, so the second
     * branch is reached only for a video.
     */
    private void updateMediaIcon() {
        if (musicTrack != null) {
            mediaIndicator.setImageResource(R.drawable.icon_article_music);
        } else if (!TextUtils.isEmpty(buildMediaHtml(false))) {
            mediaIndicator.setImageResource(R.drawable.icon_article_media);
        } else {
            mediaIndicator.setImageResource(R.drawable.icon_article_mm_normal);
        }
    }

    /**
     * Passing null clears the video. Callers set videoCover first because it is copied into the
     * article here; the draft is saved only when the title or body is non-empty.
     */
    private void setVideo(String videoPath) {
        if (article == null) {
            article = new Article();
        }
        musicTrack = null;
        this.videoPath = videoPath;
        article.setRadioID(0l);
        article.setMediaPath(videoPath);
        updateMediaIcon();
        article.setMediaCover(videoCover);
        String title = editor.getTitle().trim();
        String content = editor.getHtml().trim();
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            saveArticleDraft();
            notifyDraftChanged();
        }
    }

    /**
     * btn1 opens music search, passing the current track when music is set; both calls use request
     * 3000. btn2 opens the video picker unless a video is already set, and btn2 with a video
     * reaches the last branch, which clears it.
     */
    public void clickMediaItem(View view) {
        mediaWindow.dismiss();
        int id = view.getId();
        int state = getMediaType();
        if (id == R.id.btn1 && state != 2) {
            MobclickAgent.onEvent(this, "event_target_click_add_bg_music");
            MusicSearchActivity_.intentBuilder(this).startForResult(3000);
        }else if(id== R.id.btn1) {
            MobclickAgent.onEvent(this, "event_target_click_modify_bg_music");
            MusicSearchActivity_.intentBuilder(this).withCurrentMusic(musicTrack).startForResult(3000);
        } else if (id == R.id.btn2 && state != 3) {
            openVideoSelect();

        } else {
            setVideo(null);
            showTipsToastLong("视频清除成功！");
        }
    }

    /**
     * Single-video selection; the result returns to onActivityResult with request 1008.
     */
    private void openVideoSelect() {
        Intent intent = new Intent(this, VideoSelectActivity.class);
        intent.putExtra("limit", 1);
        startActivityForResult(intent, 1008);
    }

    // 1: no media, 2: background music, 3: video
    private int getMediaType() {
        // A set track returns 2 even if videoPath is also non-empty.
        if (musicTrack == null && TextUtils.isEmpty(videoPath)) {
            return 1;
        } else if (musicTrack != null) {
            return 2;
        }
        return 3;
    }

    /**
     * Starts true so the toolbar treats the title as focused until the first f() callback says
     * otherwise.
     */
    private boolean isTitleFocused = true;
    private boolean isBoldActive = false;
    private boolean isLinkFocused = false;
    /**
     * Created lazily by clickFormat; until then syncFormatMenu and syncFormatFromHtml return
     * early.
     */
    BubblePopupWindow formatPopup;

    /**
     * With the title focused, the bold, image and paragraph buttons are greyed. In the body, bold
     * follows isBoldActive, image is greyed only inside a link, and paragraph is enabled.
     */
    private void updateToolbarState() {
        int normalColor = getResources().getColor(R.color.v2_color_2);
        int disabledColor = getResources().getColor(R.color.v2_color_3);
        if (isTitleFocused) {
            boldIcon.setImageResource(R.drawable.icon_bold_gray);
            boldLabel.setTextColor(disabledColor);
            imageIcon.setImageResource(R.drawable.icon_article_img_gray);
            imageLabel.setTextColor(disabledColor);
            phaseIcon.setImageResource(R.drawable.icon_article_phase_gray);
            phaseLabel.setTextColor(disabledColor);
            updateMediaIcon();
        } else {
            if (isBoldActive) {
                setBoldActive();
            } else {
                setBoldInactive();
            }
            if (isLinkFocused) {
                imageIcon.setImageResource(R.drawable.icon_article_img_gray);
                imageLabel.setTextColor(disabledColor);
            } else {
                imageIcon.setImageResource(R.drawable.icon_article_img);
                imageLabel.setTextColor(normalColor);
            }

            phaseIcon.setImageResource(R.drawable.icon_article_phase);
            phaseLabel.setTextColor(normalColor);
        }
    }

    /**
     * setBoldActive and setBoldInactive keep isBoldActive and the bold icon in step; clickBold and
     * b() rely on that.
     */
    private void setBoldActive() {
        isBoldActive = true;
        boldIcon.setImageResource(R.drawable.icon_article_bold_light);
        boldLabel.setTextColor(getResources().getColor(R.color.v2_color_16));
    }

    private void setBoldInactive() {
        isBoldActive = false;
        boldIcon.setImageResource(R.drawable.icon_article_bold);
        boldLabel.setTextColor(getResources().getColor(R.color.v2_color_2));
    }

    /**
     * Unlike syncFormatMenu, this works on raw markup with plain substring tests: "h2" or "h3"
     * anywhere selects a heading, and "left", "right" or "center" anywhere, even inside text,
     * picks an alignment in that order.
     */
    private void syncFormatFromHtml(String text) {
        if (formatPopup == null) {
            return;
        }

        View menuView = formatMenuView;
        View leftView = menuView.findViewById(R.id.left);
        View rightView = menuView.findViewById(R.id.right);
        View middleView = menuView.findViewById(R.id.middle);
        View h2View = menuView.findViewById(R.id.h2);
        View h3View = menuView.findViewById(R.id.h3);

        leftView.setSelected(false);
        rightView.setSelected(false);
        middleView.setSelected(false);
        h2View.setSelected(false);
        h3View.setSelected(false);
        highlightHeading(-1);

        if (text.contains(RichEditor.Type.H2.name().toLowerCase())) {
            h2View.setSelected(true);
            highlightHeading(0);
        } else if (text.contains(RichEditor.Type.H3.name().toLowerCase())) {
            h3View.setSelected(true);
            highlightHeading(1);
        }
        boolean match = false;

        if (text.contains("left")) {
            match = true;
            leftView.setSelected(true);
            highlightAlignment(0);
        } else if (text.contains("right")) {
            match = true;
            rightView.setSelected(true);
            highlightAlignment(1);
        } else if (text.contains("center")) {
            match = true;
            middleView.setSelected(true);
            highlightAlignment(2);
        }
        // no explicit alignment means left aligned
        if (!match) {
            leftView.setSelected(true);
            highlightAlignment(0);
        }
    }

    /**
     * Indexes 0, 1 and 2 map to the left, right and middle labels in that array order; the chosen
     * one gets the highlight color and the rest the normal color.
     */
    private void highlightAlignment(int index) {
        TextView left = (TextView) formatMenuView.findViewById(R.id.l_text);
        TextView right = (TextView) formatMenuView.findViewById(R.id.r_text);
        TextView middle = (TextView) formatMenuView.findViewById(R.id.m_text);

        for (int i = 0; i < 3; i++) {
            if (i == index) {
                TextView tv = new TextView[]{left, right, middle}[i];
                tv.setTextColor(getResources().getColor(R.color.v2_color_16));
            } else {
                TextView tv = new TextView[]{left, right, middle}[i];
                tv.setTextColor(getResources().getColor(R.color.v2_color_2));
            }
        }
    }

    /**
     * Index 0 is h2 and 1 is h3; -1 matches neither and resets both.
     */
    private void highlightHeading(int index) {
        TextView h2 = (TextView) formatMenuView.findViewById(R.id.h2_text);
        TextView h3 = (TextView) formatMenuView.findViewById(R.id.h3_text);

        for (int i = 0; i < 2; i++) {
            if (i == index) {
                TextView tv = new TextView[]{h2, h3}[i];
                tv.setTextColor(getResources().getColor(R.color.v2_color_16));
            } else {
                TextView tv = new TextView[]{h2, h3}[i];
                tv.setTextColor(getResources().getColor(R.color.v2_color_2));
            }
        }
    }

    /**
     * The item's selected state, set by the last sync, decides: a selected heading is removed with
     * editor.t(), otherwise setHeading applies the level.
     */
    private void toggleHeading(View view, int level) {
        if (view.isSelected()) {
            MobclickAgent.onEvent(this, "event_target_click_remove_font_h" + level + "_from_add_article");
            editor.t();
        } else {
            MobclickAgent.onEvent(this, "event_target_click_font_h" + level + "_from_add_article");
            editor.setHeading(level);
        }
    }

    /**
     * Empty text is ignored.
     */
    @Override
    public void b(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // the format state is read from the segment around the last line break
        String[] parts = text.split("br");
        int length = parts.length;
        String last = parts[length == 0 ? 0 : length - 1];
        // Example: "<div>a<br><br></div>" splits into "<div>a<", "><" and "></div>"; the last part
        // is "></div>", so bold is turned off and alignment falls back to left. Otherwise the part
        // before the last is used when there are three or more parts, else the first; text without
        // "br" is used whole.
        if (last.equals("></div>")) {
            setBoldInactive();
            syncFormatFromHtml(last);
        } else {
            syncFormatFromHtml(parts[length > 2 ? length - 2 : 0]);
        }
    }

    /**
     * Type 2 offers deleting or editing a link; every other type is treated as an image and offers
     * deletion only.
     */
    @Override
    public void d(int type, a element) {
        if (type == 2) {
            new CCXDialog(this, view -> removeLinkElement(element, view), view -> editLinkElement(element, view), "您是想删除还是修改该链接呢？", false).show();
        } else {
            MobclickAgent.onEvent(this, "event_target_click_img_add_article");
            new CCXDialog(this, view -> removeImageElement(element, view), "需要删除该图片么？", false).show();
        }
    }

    /**
     * Stores the reported formats and derives the bold, link and title-focus flags; focusId must
     * be exactly "title" for title mode. The toolbar and menu are then redrawn.
     */
    @Override
    public void f(String text, List<RichEditor.Type> types, String focusId) {
        currentFormats = types;
        isBoldActive = types.contains(RichEditor.Type.BOLD);
        isLinkFocused = types.contains(RichEditor.Type.LINKFOCUS);
        isTitleFocused = "title".equals(focusId);
        updateToolbarState();
        syncFormatMenu();
    }

    /**
     * Methods exposed to JavaScript are not called on the main thread, so the keyboard is shown
     * through runOnUiThread.
     */
    @JavascriptInterface
    public void openKeyboardFromJs() {
        runOnUiThread(() -> showKeyboard());
    }

    /**
     * Returns the clipboard text with HTML tags removed by HtmlUtil.delHTMLTag, or "" when the
     * clipboard holds no text.
     */
    @JavascriptInterface
    public String getClipboardText() {
        ClipboardManager cbm = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        if (cbm != null && cbm.hasText()) {
            return HtmlUtil.delHTMLTag(cbm.getText().toString(), true);
        }
        return "";
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editor, 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
    }

    /**
     * The pending autosave is dropped and a save runs at once without toasts; saveDraft still
     * writes nothing before hasInit.
     */
    @Override
    protected void onPause() {
        super.onPause();
        uiHandler.removeMessages(5);
        saveDraft(false);
    }

    /**
     * Autosave resumes 5 seconds after the user returns to the screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        uiHandler.sendEmptyMessageDelayed(5,5000);
    }

    /**
     * The handler queue is cleared before the editor is destroyed, so no queued autosave or upload
     * message reaches a destroyed editor.
     */
    @Override
    protected void onDestroy() {
        hideKeyboard();
        uiHandler.removeCallbacksAndMessages(null);
        editor.removeAllViews();
        editor.destroy();
        super.onDestroy();
    }

    /**
     * Copies the editor state into the draft entity and stores it with xyqManager. Removing
     * message 5 first and posting it again at the end leaves one tick queued, 5 seconds after this
     * save.
     */
    private void saveArticleDraft() {
        String title = editor.getTitle();
        String content = editor.getHtml();
        uiHandler.removeMessages(5);
        if (article == null) {
            article = new Article();
        }
        article.setIsDraft(true);
        article.setUserId(UserUtil.getCurrentUserID());
        article.setTimestamp(System.currentTimeMillis());
        article.setTitle(title);
        if (groupId > 0) {
            article.setGroupId(groupId);
        }
        if (isAnonymous) {
            article.setIsAnonymous(true);
        }
        // Stored content is the video markup plus the body with uploaded URLs swapped in;
        // hasUnsavedChanges strips the video and audio markup before comparing.
        article.setContent(buildMediaHtml(false) + getEditorHtmlReplaced());
        article.setBgImage(currentBgUrl.replaceAll("file:///android_asset/article_bg/", ""));
        article.setIsOriginal("X");
        // The cover is the first image; with no image and no video it is cleared, and a video
        // overrides it with videoCover or, failing that, the stored media cover.
        List<String> images = AddArticleActivity.this.extractImageSrcs(content);
        if (images != null && !images.isEmpty()) {
            String cover = getCoverFromHtml(content);
            article.setCover(cover);
        } else if (images.isEmpty() && TextUtils.isEmpty(videoPath) && TextUtils.isEmpty(videoCover)) {
            article.setCover("");
        }
        if (musicTrack != null) {
            article.setRadioID(musicTrack.getDataId());
        }
        if (!TextUtils.isEmpty(videoPath)) {
            article.setMediaPath(videoPath);
            if (!TextUtils.isEmpty(videoCover)) {
                article.setCover(videoCover);
            } else {
                article.setCover(article.getMediaCover());
            }
        }
        // Edit time adds the span since the last mark: 60000 ms stored and a mark 10 s ago gives
        // 70000 ms, and the mark moves to now. onResume also moves the mark, so time away from the
        // screen is not counted.
        long editTime = article.getTotalEditTime() != null ? article.getTotalEditTime() : 0;
        editTime += System.currentTimeMillis() - lastEditTime;
        article.setTotalEditTime(editTime);
        lastEditTime = System.currentTimeMillis();
        xyqManager.saveOrUpdateArticle(article);
        uiHandler.sendEmptyMessageDelayed(5,5000);
    }

    /**
     * Posts a draft-changed event whose message carries list data built from the saved article;
     * call it only after saveArticleDraft, because buildArticleData needs a non-null article.
     */
    private void notifyDraftChanged() {
        XYQListData data = buildArticleData();
        CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ARTICLE_MODIFY_OR_ADD_DRAFT;
        Message message = Message.obtain();
        message.obj = data;
        event.setMessage(message);
        eventBus.post(event);
    }

    /**
     * Saves only when something changed and loadArticleIntoEditor has run; before that the editor
     * is still empty and would compare as changed against a found draft. Returns whether a change
     * was found, even when no save happened.
     */
    private boolean saveDraft(boolean isRemind) {
        boolean isChange = hasUnsavedChanges(isRemind);
        if (isChange && hasInit) {
            saveArticleDraft();
            notifyDraftChanged();
        }
        return isChange;
    }

    /**
     * Returns false when the editor and the stored article are both empty, warning when isRemind
     * is set. Otherwise it returns true unless the title and trimmed body equal the stored ones
     * and the background matches too.
     */
    private boolean hasUnsavedChanges(boolean isRemind) {
        String title = editor.getTitle().trim();
        String content = editor.getHtml().trim();
        boolean isEmpty = TextUtils.isEmpty(title) && TextUtils.isEmpty(content);
        boolean isArticleEmpty = article == null || (TextUtils.isEmpty(article.getTitle()) && TextUtils.isEmpty(article.getContent()));
        // Stored content holds video and audio markup that the editor HTML lacks, so that markup
        // is stripped before comparing.
        String oldContent = "";
        if (article != null && !TextUtils.isEmpty(article.getContent())) {
            oldContent = HtmlUtil.delAudio(HtmlUtil.delVideo(article.getContent().trim()).trim());
        }
        if (isArticleEmpty && isEmpty && isRemind) {
            showWarnToastLong("标题和内容不能都为空哦");
            return false;
        } else if (isArticleEmpty && isEmpty) {
            return false;
        } else if (article != null && title.equals(article.getTitle()) && content.trim().equals(oldContent)) {
            if (isRemind) {
                showTipsToastLong("保存草稿成功，请在主页中查看！");
            }
            String bgImage = article.getBgImage();
            boolean bgIsEmpty = TextUtils.isEmpty(bgImage);
            boolean currentIsEmpty = TextUtils.isEmpty(currentBgUrl);
            // The background matches when both are empty, or when the full asset URL contains the
            // stored file name, such as ".../article_bg/1_a.jpg" against "1_a.jpg".
            if (TextUtils.isEmpty(bgImage) && TextUtils.isEmpty(currentBgUrl) || (!bgIsEmpty && !currentIsEmpty && currentBgUrl.contains(bgImage))) {
                return false;
            }
        }
        return true;
    }

    /**
     * btn3 previews, btn1 publishes and any other id saves a draft with feedback. An anonymous
     * article that was never published, with no published id or 0, first needs the server's
     * permission.
     */
    @Override
    public void clickRight(View view) {
        int id = view.getId();
        if (id == R.id.btn3) {
            MobclickAgent.onEvent(this, "event_target_click_preview_from_add_article");
            showPreview();
        } else if (id == R.id.btn1) {
            MobclickAgent.onEvent(this, "event_target_click_public_from_add_article");
            if (isAnonymous && (article == null || article.getPublishedId() == null || article.getPublishedId() == 0)) {
                requestPermissionThenPublish();
            } else {
                showPublishDialog(extractImageSrcs(editor.getHtml().trim()));
            }
        } else {
            MobclickAgent.onEvent(this, "event_target_click_save_draft_from_add_article");
            boolean changed = saveDraft(true);
            if (changed) {
                showTipsToastLong("保存草稿成功，请在主页中查看！");
            }
        }
    }

    /**
     * On success the image list is taken from the editor at that moment; on error the server
     * message is shown only when non-empty.
     */
    private void requestPermissionThenPublish() {
        progressBar.show();
        xyqManager.requestPermission(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressBar.dismiss();
                String content = editor.getHtml().trim();
                List<String> images = extractImageSrcs(content);
                showPublishDialog(images);

            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    new CCXDialog(AddArticleActivity.this, null, null, R.drawable.icon_text_known_, s, true).show();
                }
            }
        });
    }

    /**
     * Nothing happens when validation fails. New articles go through SingleOriginalDialog, whose
     * last argument is true when the article has a video or images. Modified ones upload pending
     * files or publish directly.
     */
    private void showPublishDialog(List<String> images) {
        boolean valid = validatePublish(images);
        originalType = "";
        commentSet = "";
        if (valid && !isModify) {
            originalDialog = new SingleOriginalDialog(this, view -> onOriginalConfirmed(images, view), !isAnonymous, editor.getHtml().trim(), !TextUtils.isEmpty(videoPath) || images != null && !images.isEmpty());
            originalDialog.show();
        } else if (valid) {
            if (needsUpload(images)) {
                prepareUploadImages(images);
            } else {
                progressBar.show();
                publishArticle(images);
            }
        }
    }

    /**
     * The dialog's choices are read only when toggleShowTips(false) returns false, and before
     * dismiss. Then pending files are uploaded, or the article is published at once.
     */
    private void onOriginalConfirmed(List<String> images, View view) {
        if (!originalDialog.toggleShowTips(false)) {
            originalType = originalDialog.getChecked();
            commentSet = originalDialog.getCommentSet();
            originalDialog.dismiss();
            if (needsUpload(images)) {
                prepareUploadImages(images);
            } else {
                configureProgressDialog();
                progressBar.show();
                publishArticle(images);
            }
        }
    }

    private boolean needsUpload(List<String> images) {
        if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http") && !uploadedUrlMap.containsKey(videoPath)) {
            return true;
        }
        if ((images == null || images.size() == 0) && !TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoCover) && !videoCover.startsWith("http") && !uploadedUrlMap.containsKey(videoCover)) {
            return true;
        }
        if (images != null && !images.isEmpty()) {
            for (String imagePath : images) {
                if (!imagePath.startsWith("http") && !uploadedUrlMap.containsKey(imagePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The title and body must be non-empty, and the body must still contain text once tags are
     * removed.
     */
    private boolean validatePublish(List<String> images) {
        String contentHtml = editor.getHtml().trim();
        if (TextUtils.isEmpty(editor.getTitle().trim())) {
            showToastLong("需要填写一个标题哦", 1);
            return false;
        } else if (TextUtils.isEmpty(contentHtml)) {
            showToastLong("正文内容不能为空哦", 1);
            return false;
        } else {
            String contentText = HtmlUtil.delHTMLTag(contentHtml);
            if (TextUtils.isEmpty(contentText)) {
                showToastLong("正文内容不能为空哦", 1);
                return false;
            }
            // Example: 20 characters with no image is refused, while 21 characters, or 5
            // characters with one image, pass.
            int imageSize = images == null ? 0 : images.size();
            // The more-than-20-characters rule applies only to text-only articles. One image lifts it.
            if (contentText.length() <= 20 && imageSize == 0) {
                showToastLong("长文字数需要大于20才能发表哦", 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Upload callbacks only post messages; all UI and publishing work happens in uiHandler. The
     * result list is not read there, since code 0 reads the images from the editor.
     */
    @Override
    public void onAllSucceed(List<String> result) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = result;
        uiHandler.sendMessage(msg);
    }

    /**
     * Code 1 carries the overall percent in arg1 for the progress text.
     */
    @Override
    public void onProgress(String task, int totalProgress) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = totalProgress;
        uiHandler.sendMessage(msg);

    }

    @Override
    public void onSucceed(String data, String url, String tcode) {
        if (!TextUtils.isEmpty(videoPath) && videoPath.contains(tcode)) {
            if (article != null) {
                article.setMediaPath(url);
                uploadedUrlMap.put(tcode, url);
                return;
            }
        }
        if (!TextUtils.isEmpty(videoCover) && videoCover.contains(tcode)) {
            uploadedUrlMap.put(tcode, url);
            article.setMediaCover(url);
        } else {
            uploadedUrlMap.put("file://" + tcode, url);
        }
    }

    /**
     * Code 2 falls into the handler's failure branch.
     */
    @Override
    public void onFail(String data) {
        uiHandler.sendEmptyMessage(2);
    }

    /**
     * Set when loadArticleIntoEditor finishes and restored from saved state; saveDraft writes
     * nothing until it is true.
     */
    private boolean hasInit = false;
    /**
     * Start of the current editing span, reset in onResume and after each draft save.
     */
    private long lastEditTime = 0;

    /**
     * Asset file name whose leading number is the level that addBgItem parses; initEditor may
     * replace it.
     */
    private String defaultBgName = "1_茶色渐变.jpg";

    /**
     * Needs a non-null article and a current user. Values come from the article just saved: the
     * title falls back to a placeholder, the background keeps only the file name, and Video is "X"
     * when a video is set.
     */
    private XYQListData buildArticleData() {
        User user = UserUtil.getCurrentUser();
        XYQListData xyqListData = new XYQListData();
        xyqListData.isInLocal = true;
        Long localArticleId = article.get_id();
        if (localArticleId != null) {
            xyqListData.localArticleId = localArticleId;
        }
        xyqListData.ID = article.getUserId();
        xyqListData.Exp = LevelManager_.getInstance_(this).getCurrentExp();
        xyqListData.Name = isAnonymous ? "匿名作者" : user.getName();
        Long publishedId = article.getPublishedId();
        xyqListData.Of_id = publishedId == null ? 0 : publishedId;
        xyqListData.Favicon = user.getFavicon();
        xyqListData.Type = "A";
        xyqListData.needShowBottom = true;
        xyqListData.isAnonymous = isAnonymous;
        xyqListData.Detail = new XYQListData.DetailBean();
        if (!TextUtils.isEmpty(videoPath)) {
            xyqListData.Detail.Video = "X";
        } else {
            xyqListData.Detail.Video = "";
        }
        xyqListData.Detail.Comment_button = "X";
        xyqListData.Detail.Group_id = groupId;
        xyqListData.Detail.Image = article.getCover();
        String title = article.getTitle();
        if (TextUtils.isEmpty(title)) {
            xyqListData.Detail.Title = "标题还未填写";
        } else {
            xyqListData.Detail.Title = title;
        }
        if (TextUtils.isEmpty(currentBgUrl)) {
            xyqListData.Detail.Background = "";
        } else {
            xyqListData.Detail.Background = currentBgUrl.replace("file:///android_asset/article_bg/", "");
        }
        String date = CCXUtil.dateToString(new Date(article.getTimestamp()), "yyyy-MM-dd HH:mm:ss");
        xyqListData.Timestamp = date;
        xyqListData.Icon = user.getIcon();
        return xyqListData;
    }

    /**
     * Runs on a background thread and blocks on the REST call. The pending autosave tick is
     * cancelled first, and a rejected response restarts it in onPublishResult.
     */
    @Background
    void publishArticle(List<String> images) {
        uiHandler.removeMessages(5);
        AddArticleRequest articleRequest = new AddArticleRequest();
        // New and modified articles use different endpoint URLs from SystemSettingManager; only a
        // modification sends the encrypted published id.
        if (!isModify) {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_article"));
        } else {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_of_article"));
            articleRequest.Of_id = SecureUtils.encrypt(String.valueOf(article.getPublishedId()));
        }
        articleRequest.ID = UserUtil.getCurrentUserID();
        articleRequest.Background = currentBgUrl.replaceAll("file:///android_asset/article_bg/", "");
        // The cover comes from getCoverUrl and also replaces the local article's cover.
        String coverUrl = getCoverUrl(images);
        articleRequest.Image = coverUrl;
        if (article != null) {
            article.setCover(coverUrl);
            articleRequest.Spend_time = article.getTotalEditTime() == null ? 0 : article.getTotalEditTime();
        }
        articleRequest.Original = originalType;
        articleRequest.First_read = commentSet;
        articleRequest.Anonymous = isAnonymous ? "X" : "";
        articleRequest.Title = editor.getTitle();
        // Group id: the extra when positive, else the article's group, else 0.
        long paramGroupId = groupId > 0 ? groupId : article != null && article.getGroupId() != null ? article.getGroupId() : 0;
        articleRequest.Group_id = paramGroupId;
        if (musicTrack != null) {
            articleRequest.Music = new RadioBean();
            SubordinatedAlbum album = musicTrack.getAlbum();
            articleRequest.Music.Album_id = album.getAlbumId();
            articleRequest.Music.Radio_id = musicTrack.getDataId();
            articleRequest.Music.Album_name = album.getAlbumTitle();
            articleRequest.Music.Radio_name = musicTrack.getTrackTitle();
        }
        // Hashes are sent only for a local video; an http video is already uploaded.
        if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http")) {
            File video = new File(videoPath);
            articleRequest.MD5 = FileUtil.getFileMD5(video);
            articleRequest.SHA1 = FileUtil.getFileSha1(video);
        }
        articleRequest.Version = CCXUtil.getVersionCode(this);
        // The "40%!important" width set for editing in loadArticleIntoEditor is widened back, so
        // "max-width:40%!important" goes out as "max-width:100%", and any other "!important" is
        // dropped.
        String content = buildMediaHtml(false) + getEditorHtmlReplaced().replace("40%!important", "100%").replace("!important", "");
        articleRequest.Content = content;
        // The keyword filter result for the title and body is sent in MGC_match.
        articleRequest.MGC_match = KeywordFilterManager.getFilterText(articleRequest.Title, articleRequest.Content);
        Response<PublishOfResponse> response;
        if (isModify) {
            response = userMethod.putModifyArticle(articleRequest);
        } else {
            response = userMethod.postAddArticle(articleRequest);
        }
        onPublishResult(response, articleRequest);
    }

    /**
     * Back on the main thread; returns at once if the activity is gone. A null response only
     * closes the dialog.
     */
    @UiThread
    void onPublishResult(Response<PublishOfResponse> response, AddArticleRequest articleRequest) {
        if (isActivityIsDestroyed()) return;
        dismissProgressDialog();
        setupProgressDialogListener();
        try {
            if (response != null && response.Code == 0) {
                // On success the local draft row, when one is stored, is deleted.
                if (article != null && article.get_id() != null) {
                    xyqManager.deleteArticleFromDb(article.get_id());
                }
                showToastLong(isModify ? "文章修改成功" : "文章发布成功", 2);
                if (isModify) {
                    CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_MODIFY_ARTICLE_SUCCESS;
                    Message message = Message.obtain();
                    articleRequest.Name = UserUtil.getCurrentUser().getName();
                    articleRequest.ID = UserUtil.getCurrentUserID();
                    if (musicTrack != null) {
                        articleRequest.Radio_id = musicTrack.getDataId();
                        articleRequest.Bg_radio_name = musicTrack.getTrackTitle();
                    }
                    articleRequest.Of_id = SecureUtils.encrypt(article.getPublishedId().toString());
                    message.obj = articleRequest;
                    event.setMessage(message);
                    eventBus.post(event);
                    // resetEditor empties the editor and article before finish, so the save in
                    // onPause finds both empty and writes no new draft.
                    resetEditor();
                    finish();
                } else {
                    CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS;
                    eventBus.post(event);
                    resetEditor();
                    PublishOfResponse data = response.Data;
                    if (data != null && !TextUtils.isEmpty(data.Lucky_remind)) {
                        // The reward dialog cannot be closed by back or an outside touch; both of
                        // its buttons finish the activity, one after opening the prop market.
                        new CCXDialog(this, view -> openPropMarket(view), view -> closeActivity(view), R.drawable.icon_text_go_ahead, R.drawable.icon_text_no, data.Lucky_remind, false).setCanceledOnTouchOutside_(false).setSupportBackKey(false).show();
                    }else {
                        finish();
                    }
                }
            } else if (response != null) {
                if (isActivityIsDestroyed()) return;
                // A rejected publish keeps the editor and restarts autosave; the response is
                // handed to ExceptionUtil.handleExceptionCode with 266.
                uiHandler.sendEmptyMessageDelayed(5,5000);
                ExceptionUtil.handleExceptionCode(this, response, 266);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the media fields and background untouched; only the editor text and the article
     * reference are cleared.
     */
    private void resetEditor() {
        editor.setTitle("");
        editor.setHtml("");
        article = null;
    }

    private void closeActivity(View view) {
        finish();
    }

    private void openPropMarket(View view) {
        MobclickAgent.onEvent(this,"event_to_prop_market_from_p_article");
        PropMarketActivity_.intentFor(this).withFromClassName(getClass().getSimpleName()).start();
        finish();

    }

    /**
     * The first image src is the cover; a local one is replaced by its uploaded URL, or "" when
     * none is recorded. With no images the cover comes from getCoverFromHtml, which can use the
     * video cover.
     */
    private String getCoverUrl(List<String> images) {
        String coverUrl;
        if (images != null && !images.isEmpty()) {
            coverUrl = images.get(0);
            if (!coverUrl.startsWith("http")) {
                if (uploadedUrlMap.containsKey(coverUrl)) {
                    coverUrl = uploadedUrlMap.get(coverUrl);

                } else {
                    coverUrl = "";
                }
            }
        } else {
            coverUrl = getCoverFromHtml(editor.getHtml().trim());
        }
        return coverUrl;

    }

    /**
     * With no images but a video and a cover, returns the uploaded cover URL when known, else the
     * local cover. Otherwise returns the first image, or "" after clearing the article's cover.
     */
    private String getCoverFromHtml(String html) {
        List<String> images = extractImageSrcs(html);
        if (images.isEmpty() && !TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoCover)) {
            String url = uploadedUrlMap.get(videoCover);
            if (TextUtils.isEmpty(url)) {
                url = videoCover;
            }
            return url;
        } else if (!images.isEmpty()) {
            return images.get(0);
        } else if (article != null) {
            article.setCover("");
        }
        return "";
    }

    private List<String> extractImageSrcs(String html) {
        List<String> images = new ArrayList<>();
        String img = "";
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "src=\"(.*?)\"";
        p_image = Pattern.compile(regEx_img, Pattern.DOTALL);
        m_image = p_image.matcher(html);
        while (m_image.find()) {
            img = m_image.group();
            img = img.replaceFirst("src=", "").replace("\"", "");
            images.add(img);
        }
        return images;
    }

    private void deleteLocalFile(String imagePath) {
        String image_url = imagePath.replace("file://", "");
        if (image_url.startsWith(Constants.DirPaths.appDir)) {
            File file = new File(image_url);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Passes element.a to editor.s and clears the local link flag.
     */
    private void removeLinkElement(a element, View view) {
        editor.s(element.a);
        isLinkFocused = false;
    }

    private void editLinkElement(a element, View view) {
        showLinkDialog(element);
    }

    /**
     * Deletes the local copy named by element.d when it lies in the app directory, then passes
     * element.a to editor.s.
     */
    private void removeImageElement(a element, View view) {
        deleteLocalFile(element.d);
        editor.s(element.a);
    }

    /**
     * Runs once the views are injected. Order matters: isModify and groupId come first because
     * isTreeHole depends on groupId, initEditor reads both flags, and the handler must exist
     * before restoreDraft schedules autosave. The draft is restored only after the color config
     * loads, since refreshEditorStyle reads colorConfig; on error nothing is loaded and hasInit
     * stays false.
     */
    @SuppressLint("InflateParams")
    @AfterViews
    void onViewsReady() {
        // Any non-null published id marks a modification, which changes the title bar, the
        // endpoint and skips the originality dialog.
        isModify = article != null && article.getPublishedId() != null;
        if (isModify) {
            groupId = article.getGroupId() == null ? 0 : article.getGroupId();
            String content = article.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Removes empty "<ii></ii>" markers from the stored content before editing.
                content = content.replace("<ii></ii>", "");
                article.setContent(content);
            }
        }
        // The article's own anonymous flag, when present, wins over the intent extra.
        if (article != null && article.getIsAnonymous() != null) {
            isAnonymous = article.getIsAnonymous();
        }
        this.isTreeHole = XYQListData.isTreeHoleGroup(groupId);
        initCustomTitleBar(isModify ? "文章修改" : "添加文章", true, R.drawable.icon_action_release, R.drawable.icon_save_draft, R.drawable.icon_action_preview, false);
        userMethod.setRestErrorHandler(restErrorHandler);
        // The format menu is inflated once with left alignment preselected, then reused by the
        // popup.
        formatMenuView = LayoutInflater.from(this).inflate(R.layout.menu_html_format, null);
        formatMenuView.findViewById(R.id.left).setSelected(true);
        initEditor();
        setTouchEventEnabled(false);
        initUploadHandler();
        articleBgConfigManager.getJsonData(this, new IDataCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                colorConfig = jsonObject;
                restoreDraft();
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * With no article passed in, an unpublished draft for this anonymous mode and group is looked
     * up and the user chooses to keep or discard it; without one, anonymous mode first shows a
     * tip, otherwise an empty editor loads. A passed article with no local id is replaced by a
     * local draft with the same published id when one exists. Both dialogs block back and outside
     * taps, so a choice must be made.
     */
    private void restoreDraft() {
        if (article == null) {
            article = xyqManager.findNoPublicArticleFromDb(isAnonymous,  groupId);
            if (article != null) {
                CCXDialog dialog = new CCXDialog(this, view -> onKeepDraft(view), view -> onDiscardDraft(view), getDraftPrompt(), false);
                dialog.setSupportBackKey(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            } else if (isAnonymous) {
                CCXDialog dialog = new CCXDialog(this, view -> onAnonTipConfirm(view), null, "温馨提示", R.drawable.icon_text_known_, -1, Html.fromHtml(getString(R.string.tips_anony_publish)), true);
                dialog.setSupportBackKey(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                loadArticleIntoEditor();
            }
        } else {
            if (article.get_id() == null || article.get_id() == 0) {
                Article draft = xyqManager.findArticleFromDbByOFId(article.getPublishedId());
                if (draft != null) {
                    article = draft;
                    loadArticleIntoEditor();
                    showTipsToastLong("系统为您自动打开该篇文章的草稿");
                    return;
                }
            }
            loadArticleIntoEditor();
        }

    }

    private String getDraftPrompt() {
            if (groupId > 0) {
                return "系统发现当前小组下还有未发布的草稿，是否直接对草稿进行修改?";
            } else {
                return "系统发现心友圈还有未发布的草稿，是否直接对草稿进行修改?";
            }
        }

    private void onKeepDraft(View view) {
        loadArticleIntoEditor();
    }

    /**
     * Drops the found draft from memory and starts an empty article; the stored draft row is not
     * removed here.
     */
    private void onDiscardDraft(View view) {
        article = null;
        loadArticleIntoEditor();
    }

    private void onAnonTipConfirm(View view) {
        loadArticleIntoEditor();
    }

    private boolean isModify;
    /**
     * Per-background color map; refreshEditorStyle and getStyleColor expect it to be non-null.
     */
    private JSONObject colorConfig = null;
    /**
     * Full asset URL of the background, or "" for none.
     */
    private String currentBgUrl = "";

    /**
     * If any local image in the stored content is missing on disk, all images are removed with
     * HtmlUtil.delImage, the cover is cleared, the row is updated when it has a positive id, and
     * one warning is shown. The editor gets the content without audio or video markup, which
     * loadMediaFromArticle handles, and with image max-width narrowed to "40%!important";
     * publishArticle and showPreview widen it back. Then media, background and style load, hasInit
     * is set and autosave starts.
     */
    private void loadArticleIntoEditor() {
        if (article != null) {
            String content = article.getContent();
            List<String> images = extractImageSrcs(content);
            if (images != null && !images.isEmpty()) {
                for (String s : images) {
                    String path = s.replace("file://", "");
                    if(!s.startsWith("http")&&!new File(path).exists()) {
                        content  = HtmlUtil.delImage(content,"<br>");
                        article.setContent(content);
                        article.setCover("");
                        if(article.get_id()!=null&&article.get_id()>0) {
                            CCXApplication.getInstance().getDaoSession().getArticleDao().update(article);
                        }
                        showLongArticleWarning("长文的图片被安全软件删除或者丢失，需重新添加！");
                        break;
                    }
                }
            }
            editor.setHtml(HtmlUtil.delVideo(HtmlUtil.delAudio(content)).replace("max-width:100%","max-width:40%!important"));
            editor.setTitle(article.getTitle());
        }
        loadMediaFromArticle();
        resolveBgUrl();
        // Offline, the strip is built from the current boughtBackgrounds without a fetch; online
        // it waits for the purchase list, and the error path still builds it.
        if (CCXUtil.isNetworkAvailable(this)) {
            loadBoughtBackgrounds(false);
        } else {
            populateBgList();
        }
        refreshEditorStyle();
        hasInit = true;
        uiHandler.sendEmptyMessageDelayed(5,5000);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Registers for bus events such as EVENT_BOUGHT_BG_SUCCESS; onPreDestroy unregisters.
     */
    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    /**
     * A positive radio id starts an asynchronous track lookup that fills musicTrack and the icon
     * later. The video path is the first src in the first video markup of the content; a missing
     * local file clears it and updates the stored row.
     */
    private void loadMediaFromArticle() {
        if (article != null && article.getRadioID() != null && article.getRadioID() > 0) {
            progressBar.show();
            fmManager.requestVoiceByIds(String.valueOf(article.getRadioID()), new IDataCallBack<List<Track>>() {
                @Override
                public void onSuccess(List<Track> tracks) {
                    if (tracks != null && !tracks.isEmpty()) {
                        musicTrack = tracks.get(0);
                    }
                    updateMediaIcon();
                    progressBar.dismiss();

                }

                @Override
                public void onError(int i, String s) {
                    progressBar.dismiss();
                }
            });
        }
        if (article != null) {
            String content = article.getContent();
            String html = HtmlUtil.findFirstVideo(content);
            List<String> images = extractImageSrcs(html);
            if (images != null && !images.isEmpty()) {
                videoPath = images.get(0);
            }
            if (!TextUtils.isEmpty(videoPath) && !videoPath.startsWith("http") && !new File(videoPath).exists()) {
                videoPath = null;
                article.setMediaPath("");
                if (article.get_id() != null && article.get_id() > 0) {
                    CCXApplication.getInstance().getDaoSession().getArticleDao().update(article);
                }
            }
        }
    }

    /**
     * With no article the default background is used; an article with a background uses it; an
     * article without one leaves currentBgUrl as it is, normally "", so no background shows.
     */
    private void resolveBgUrl() {
        if (article == null) {
            currentBgUrl = "file:///android_asset/article_bg/" + defaultBgName;
        } else if (!TextUtils.isEmpty(article.getBgImage())) {
            currentBgUrl = "file:///android_asset/article_bg/" + article.getBgImage();
        }
    }

    /**
     * Glide loads the background asynchronously into backgroundView; the body and title font
     * colors come from the config for that background.
     */
    private void refreshEditorStyle() {
        Glide.with(this).load(currentBgUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                backgroundView.setBackgroundDrawable(resource);
            }
        });
        editor.k();
        String fontColor = getStyleColor("content");
        editor.setEditorFontColor(Color.parseColor(fontColor));
        String titleColor = getStyleColor("title");
        editor.setTitleFontColor(Color.parseColor(titleColor));
    }

    // colors are configured per background, falling back to "default"
    private String getStyleColor(String key) {
        String bg = TextUtils.isEmpty(currentBgUrl) ? "default" : currentBgUrl.replaceAll("file:///android_asset/article_bg/", "").replace(".jpg", "");
        JSONObject bgjson = colorConfig.optJSONObject(bg);
        if (bgjson == null) bgjson = colorConfig.optJSONObject("default");
        return "#" + bgjson.optString(key);
    }

    private SingleOriginalDialog originalDialog;
    /**
     * Maps local path keys to uploaded URLs. It is kept in saved instance state and across
     * attempts, so a retried publish skips files already uploaded.
     */
    private HashMap<String, String> uploadedUrlMap = new HashMap<>();


    private void showPreview() {
        String html = "<!DOCTYPE html><html>\n<head>\n    <meta name=\"viewport\" " +
                "content=\"width=device-width, " +
                "initial-scale=1.0, " +
                "minimum-scale=1.0, maximum-scale=1.0, user-scalable=0\">\n" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\">\n" +
                "</head>\n" +
                buildBodyTag() +

                "<div class=\"article-header\">" +
                "<h2 style=\"color:" + getStyleColor("title") + "\">" + getTitleText() + "</h3>" +
                "<div class=\"article-info\">" +
                "<span class=\"article-info-item\" style=\"color:" + getStyleColor("author") + ";max-width:110px;display:inline-block;overflow:hidden;white-space:nowrap;text-overflow:ellipsis;vertical-align:bottom;\">" + (isAnonymous ? "匿名作者" : UserUtil.getCurrentUser().getName()) + "</span>" +
                "<span class=\"article-info-item\" style=\"color:" + getStyleColor("head") + "\">" + CCXUtil.getFormatDate("MM月dd日") + "</span></div>" +
                "<div class=\"article\" id=\"article\"><hr style=\"height:1px;border:none;border-top:1px dashed " + getStyleColor("head") + ";\" /></div>" +
                "</div>" +
                "<div id=\"content\" contenteditable=\"false\"  style=\"padding-bottom:50px;color:" + getStyleColor("content") + "\">"
                + buildContentHtml(true).replace("40%!important", "100%").replace("!important", "")
                + "</div>\n" +
                "</body>\n" +
                "</html>";

        // The track goes with the intent alongside the page HTML.
        WebBrowserActivity_.intent(this)
                .title("文章预览").isPreview(true)
                .track(musicTrack)
                .content(html).baseUrl("file:///android_asset/")
                .start();
    }

    /**
     * A background becomes the body's background attribute; none gives a plain body tag.
     */
    private String buildBodyTag() {
        if (TextUtils.isEmpty(currentBgUrl)) {
            return "<body >";
        }
        return "<body background=\"" + currentBgUrl + "\">";
    }

    /**
     * Removes one specific inline color style and puts the media markup first; when both are empty
     * a placeholder text is shown instead.
     */
    private String buildContentHtml(boolean isPreview) {
        String mediaHtml = buildMediaHtml(isPreview);
        String content = editor.getHtml().trim();
        content = content.replace("style=\"color: rgb(78, 78, 78);\"","");
        content = mediaHtml + content;
        if (TextUtils.isEmpty(content)) {
            content = "正文还未填写";
        }
        return content;
    }

    /**
     * Music markup is produced only for preview; saved and published content only gets video
     * markup, while music travels as the radio id or the request's Music field.
     */
    private String buildMediaHtml(boolean isPreview) {
        if (musicTrack != null && isPreview) {
            return buildMusicHtml();
        } else if (!TextUtils.isEmpty(videoPath)) {
            return buildVideoHtml();
        }
        return "";
    }

    // editor html with local paths replaced by their uploaded urls
    private String getEditorHtmlReplaced() {
        String html = editor.getHtml();
        if (uploadedUrlMap != null) {
            for (String key : uploadedUrlMap.keySet()) {
                // Every occurrence of each key is replaced, so a local image used twice gets its
                // URL in both places.
                html = html.replace(key, uploadedUrlMap.get(key));
            }
        }
        html = html.replace("style=\"color: rgb(78, 78, 78);\"","");
        return html;
    }

    /**
     * Uses the recorded upload URL for a local video, else the path as it is; the player is full
     * width and 200 px high.
     */
    private String buildVideoHtml() {
        if (!TextUtils.isEmpty(videoPath)) {
            String url;
            if (videoPath.startsWith("http") || !uploadedUrlMap.containsKey(videoPath)) {
                url = videoPath;
            } else {
                url = uploadedUrlMap.get(videoPath);
            }
            return "<div id=\"videoElement\" style=\"padding-left:5px;padding-bottom:-2px;padding-right:5px;\">" +
                    "<video src=\"" + url + "\" width=\"100%\" height=\"200px\" controls=\"controls\" autoplay=\"autoplay\" ></video></div>";
        } else if (article != null && !TextUtils.isEmpty(article.getMediaPath())) {
            return HtmlUtil.findFirstVideo(article.getMediaPath().trim());
        }
        return "";
    }

    private void showLongArticleWarning(String errorMsg) {
        new CCXDialog(this,null, R.drawable.icon_text_known_, errorMsg,false).show();
    }

    /**
     * Called on the main thread from processSelectedVideo before compression starts.
     */
    private void showVideoProcessing() {
        progressBar.setText("视频处理中,大概一到两分钟左右...");
        progressBar.setCanceledOnTouchOutside(false);
        configureProgressDialog();
    }

    /**
     * Names follow "<level>_<title>.jpg": "2_a.jpg" gives level 2 and the title "a". The item is
     * locked when the user's level is below it and that level is at most 3, so names with a higher
     * prefix are never locked.
     */
    private void addBgItem(String name, int level, LayoutInflater inflater) {
        int suitLevel = Integer.parseInt(name.split("_")[0]);
        String title = name.replace(".jpg", "").replace("1_", "")
                .replace("2_", "").replace("3_", "")
                .replace("4_", "");
        String tag = "file:///android_asset/article_bg/" + name;
        View bgItem = inflater.inflate(R.layout.item_article_bg, bgContainer, false);
        ImageView bgPreview = (ImageView) bgItem.findViewById(R.id.image);
        TextView titleTextView = (TextView) bgItem.findViewById(R.id.title);
        bgContainer.addView(bgItem);
        if (level < suitLevel && suitLevel <= 3) {
            bgItem.findViewById(R.id.lock).setVisibility(View.VISIBLE);
        }
        bgItem.setTag(tag);
        titleTextView.setText(title);
        Glide.with(this).load(tag).into(bgPreview);
        bgItem.setClickable(true);
        bgItem.setOnClickListener(view -> onBgItemClick(view));
        // The item matching the default, or the article's stored background, is preselected; an
        // article without a background selects nothing.
        String defaultBg = article == null ? defaultBgName : article.getBgImage();
        if (!TextUtils.isEmpty(defaultBg) && defaultBg.equals(name)) {
            selectedBgView = bgItem;

            setBgItemSelected(bgItem, true);
            setBgSelectedState();
        }
    }

    /**
     * A locked item only shows a toast naming the level that unlocks it, chosen by the "2_"
     * prefix. Tapping the selected item clears the background but keeps the current font colors;
     * tapping another one selects it, closes the panel and restyles the editor.
     */
    private void onBgItemClick(View view) {
        View lock = view.findViewById(R.id.lock);
        if (lock.getVisibility() == View.VISIBLE) {
            String tag = view.getTag().toString().replace("file:///android_asset/article_bg/", "");
            if (tag.startsWith("2_")) {
                showToastLong("等级达到荣耀黄金就可以解锁哦", 2);
            } else {
                showToastLong("等级达到永恒钻石就可以解锁哦", 2);
            }
            return;
        }
        if (selectedBgView == view) {
            setBgItemSelected(view, false);

            selectedBgView = null;
            currentBgUrl = "";
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            updateBgButtonState();
        } else {
            if (selectedBgView != null) {
                setBgItemSelected(selectedBgView, false);
            }
            selectedBgView = view;

            setBgItemSelected(view, true);
            currentBgUrl = view.getTag().toString();
            bgScrollView.setVisibility(View.GONE);
            bgPanelMask.setVisibility(View.GONE);
            refreshEditorStyle();
            updateBgButtonState();
        }
    }

    private void updateBgButtonState() {
        if (selectedBgView == null) {
            setBgUnselectedState();
        } else {
            setBgSelectedState();
        }
    }

    private void setBgSelectedState() {
        htmlBgIcon.setImageResource(R.drawable.icon_html_select);
        htmlBgLabel.setTextColor(getResources().getColor(R.color.v2_color_16));
    }

    private void setBgUnselectedState() {
        htmlBgIcon.setImageResource(R.drawable.icon_html_bg);
        htmlBgLabel.setTextColor(getResources().getColor(R.color.v2_color_2));
    }

    private void setBgItemSelected(View view, boolean selected) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        FrameLayout imgLayer = (FrameLayout) view.findViewById(R.id.img_foreground);
        if (selected) {
            imgLayer.setBackgroundResource(R.drawable.rectangle_empty_orange_shape);
            titleView.setTextColor(Color.parseColor("#ff966a"));
        } else {
            imgLayer.setBackgroundColor(Color.TRANSPARENT);
            titleView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Rebuilds the strip on success and on error; keep clears the current items first, which the
     * purchase event uses.
     */
    private void loadBoughtBackgrounds(boolean keep) {
        xyqManager.getBoughtBackground(new IDataCallBack<BoughtBackgroundsRes>() {
            @Override
            public void onSuccess(BoughtBackgroundsRes boughtBackgroundsRes) {
                boughtBackgrounds = boughtBackgroundsRes;
                if (keep) {
                    bgContainer.removeAllViews();
                }
                populateBgList();
            }

            @Override
            public void onError(int i, String s) {
                if (keep) {
                    bgContainer.removeAllViews();
                }
                populateBgList();
            }
        });

    }

    /**
     * Level 3 and above lists the level-3 backgrounds first. Purchased names go in after the first
     * entry. If the merged count already equals the shown item count nothing is added: 19 base
     * names plus 2 purchased, against 21 shown, returns early.
     */
    private void populateBgList() {
        int level = levelManager.getArticleBgPrivilege();
        String[] baseLevels = level >= 3 ? new String[]{"3_质地原木.jpg", "3_温馨浪漫.jpg", "3_华丽魔纹.jpg", "3_高贵雅黑.jpg",
                "1_茶色渐变.jpg", "1_灰色墨迹.jpg", "1_简约方格.jpg", "1_浅色底纹.jpg", "1_夜幕星空.jpg",
                "2_淡雅花朵.jpg", "2_古典祥纹.jpg", "2_简约花草.jpg", "2_晶莹雪花.jpg", "2_墨绿色纹.jpg", "2_水墨山水.jpg", "2_天空之城.jpg", "2_蔚蓝星河.jpg", "2_云层梦幻.jpg", "2_中国风.jpg"}
                : new String[]{"1_茶色渐变.jpg", "1_灰色墨迹.jpg", "1_简约方格.jpg", "1_浅色底纹.jpg", "1_夜幕星空.jpg",
                "2_淡雅花朵.jpg", "2_古典祥纹.jpg", "2_简约花草.jpg", "2_晶莹雪花.jpg", "2_墨绿色纹.jpg", "2_水墨山水.jpg", "2_天空之城.jpg", "2_蔚蓝星河.jpg", "2_云层梦幻.jpg", "2_中国风.jpg", "3_温馨浪漫.jpg", "3_华丽魔纹.jpg", "3_质地原木.jpg", "3_高贵雅黑.jpg"};
        List<String> bgs = new ArrayList<>(Arrays.asList(baseLevels));

        ArrayList<String> bought = BoughtBackgroundsRes.getBoughtBackgrounds(this, boughtBackgrounds);
        if (!bought.isEmpty()) {
            bgs.addAll(1, bought);
            if (bgs.size() == bgContainer.getChildCount()) {
                return;
            }
            baseLevels = bgs.toArray(new String[bgs.size()]);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String bg : baseLevels) {
            addBgItem(bg, level, inflater);
        }
        bgScrollView.setScrollViewListener(this);

    }

    /**
     * With purchases known, the market opens. Online without them, a fetch stores the result but
     * does not open the market, so a second tap is needed; offline, a warning shows.
     */
    public void toBackgroundMarket(View view) {
        MobclickAgent.onEvent(this,"event_click_to_bg_market");
        boolean isOnline = CCXUtil.isNetworkAvailable(this);
        if (boughtBackgrounds != null) {
            BackgroundMarketActivity_.intentFor(this).setRes(boughtBackgrounds).start();

        } else if (isOnline) {
            progressBar.show();
            xyqManager.getBoughtBackground(new IDataCallBack<BoughtBackgroundsRes>() {
                @Override
                public void onSuccess(BoughtBackgroundsRes boughtBackgroundsRes) {
                    dismissProgressDialog();
                    boughtBackgrounds = boughtBackgroundsRes;
                }

                @Override
                public void onError(int i, String s) {
                    dismissProgressDialog();
                    showWarnToastLong("系统异常请稍后再试");
                }
            });
        } else {
            showWarnToastLong(getString(R.string.network_no));
        }
    }

    /**
     * The mask stays visible while the strip can scroll further right and hides at the end.
     */
    @Override
    public void onScrollChanged(OnScrollListenerHScrollView scrollView, int i, int i2, int oldX, int oldY) {
        boolean canScroll = ViewCompat.canScrollHorizontally(scrollView, 1);
        if (canScroll) {
            bgPanelMask.setVisibility(View.VISIBLE);
        } else {
            bgPanelMask.setVisibility(View.GONE);
        }
    }

    private String getTitleText() {
        // An empty title gives a placeholder; otherwise each "&nbsp;" becomes a plain space.
        String title = editor.getTitle().trim();
        if (TextUtils.isEmpty(title)) {
            title = "标题还未填写";
        } else {
            title = title.replaceAll("&nbsp;", " ");
        }
        // A title of only &nbsp; becomes spaces, which are not trimmed here.
        return !TextUtils.isEmpty(title) ? title : "标题还未填写";
    }

    /**
     * A new link gets a fresh element whose a field is the current time in milliseconds as text;
     * an existing one is loaded into the dialog after show. Confirming fills the element from the
     * dialog and hands it to editor.z.
     */
    private void showLinkDialog(a element) {
        boolean isNew = element == null;
        if (isNew) {
            element = new a();
            element.a = System.currentTimeMillis() + "";
        }
        a finalElement = element;
        linkDialog = new LinkInputDialog(this, view -> onLinkInputConfirmed(finalElement, view));
        linkDialog.show();
        if (!isNew) {
            linkDialog.update(element);
        }
    }

    private void onLinkInputConfirmed(a element, View view) {
        linkDialog.fillElement(element);
        editor.z(element);
    }

    /**
     * The track is saved only when an article exists, and the article itself is serialized.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("hasUploadedMap", uploadedUrlMap);
        outState.putString("title", editor.getTitle());
        outState.putString("content", editor.getHtml());
        outState.putString("original", originalType);
        outState.putString("mediaPath",videoPath);
        outState.putString("currentVideoCover",videoCover);
        outState.putString("currentBgPath",currentBgUrl);
        outState.putBoolean("isModify",isModify);
        outState.putBoolean("hasInit",hasInit);
        outState.putBoolean("isAnonymous",isAnonymous);
        outState.putLong("groupId",groupId);
        outState.putSerializable("boughtBackgroundsRes",boughtBackgrounds);
        if(article!=null) {
            outState.putParcelable("track", musicTrack);
        }

        if (article != null) {
            outState.putSerializable("article", article);
        }
    }

    /**
     * Runs after onCreate, so these values replace what onViewsReady and the intent set; the
     * editor is refilled from the saved title and HTML.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        Serializable map = savedInstanceState.getSerializable("hasUploadedMap");
        if (map != null) {
            uploadedUrlMap = (HashMap<String, String>) map;
        }
        editor.setTitle(savedInstanceState.getString("title"));
        editor.setHtml(savedInstanceState.getString("content"));
        Serializable serialArticle = savedInstanceState.getSerializable("article");
        if (serialArticle != null) {
            article = (Article) serialArticle;
        }
        Parcelable parcelable = savedInstanceState.getParcelable("track");
        if(parcelable !=null){
            musicTrack = (Track) parcelable;
        }
        boughtBackgrounds = (BoughtBackgroundsRes) savedInstanceState.getSerializable("boughtBackgroundsRes");
        originalType = savedInstanceState.getString("original");
        videoPath = savedInstanceState.getString("mediaPath");
        videoCover = savedInstanceState.getString("currentVideoCover");
        currentBgUrl = savedInstanceState.getString("currentBgPath");
        hasInit = savedInstanceState.getBoolean("hasInit");
        isModify = savedInstanceState.getBoolean("isModify");
        groupId = savedInstanceState.getLong("groupId");
        isAnonymous = savedInstanceState.getBoolean("isAnonymous");
    }

    /**
     * Marks the start of an editing span for the time total in saveArticleDraft.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lastEditTime = System.currentTimeMillis();
    }

    /**
     * Closes the progress dialog before showing the warning.
     */
    private void showQrCodeWarning() {
        progressBar.dismiss();
        new CCXDialog(this, null, R.drawable.icon_text_known_,"系统检测您上传的图片可能包含二维码广告，为了维护心友圈环境，请去掉二维码图片后再重新上传", true).show();
    }

    @Background
    public void processSelectedImages(String[] images) {
        String paths = "";

        for (String selectedImage : images) {
            try {
                PhotoUtil.validAndModifyOrientation(selectedImage);
                String path = getDir("article", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + selectedImage.hashCode() + ".jpg";
                QRCodeResult result = new QRCodeResult();
                // fall back to a plain copy when compression fails
                if (!NativeUtil.e(selectedImage, path, 500, result)){
                    FileUtil.copyFile(selectedImage, path);
                }
                path = path.startsWith("file:") ? path : "file://" + path;
                if (TextUtils.isEmpty(paths)) {
                    paths = path;
                } else {
                    paths = paths + "|," + path;
                }
                // When isQQ() is true for an image, a warning is shown and the whole batch stops,
                // so earlier images of that batch are not inserted either.
                if(result.isQQ()){
                    runOnUiThread(()-> showQrCodeWarning());
                    return;
                }
                try {
                    // Records the source file's md5 with the new path and the article's local id,
                    // or 0 without an article; a failure here is logged and the batch continues.
                    mediaManager.saveMediaInfoOnSelect(FileUtil.getFileMD5(new File(selectedImage)), path,article!=null?article.get_id():0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        final String finalPaths = paths;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.dismiss();
                editor.p(finalPaths);
            }
        });
    }

    /**
     * Runs on a background thread and hands the video and its cover to onVideoReady.
     */
    @Background
    public void processSelectedVideo(Image video) {
        try {
            String path = video.c;
            VideoUtil.fillSizeInfo(video);
            File file = new File(path);
            int width = video.j, height = video.k;
            int size = Math.min(width, height);
            String md5 = FileUtil.getFileMD5(file);
            video.m = md5;
            // large videos that were not uploaded before are scaled down to a short side of 520
            if (!(file.length() < 30 * 1024 * 1024 || size <= 520 || !TextUtils.isEmpty(mediaManager.getUrlByMd5(md5)))) {

                // Example: a 1560 x 1040 video gives size 1040 and ratio 0.5, so the target is 780
                // x 520 and the last argument is 780 * 520 * 5 = 2,028,000.
                float ratio = 520.0f / size;
                int newWidth = (int) (width * ratio);
                int newHeight = (int) (height * ratio);
                runOnUiThread(() -> showVideoProcessing());
                video.c = com.iceteck.silicompressorr.videocompression.a.a(path, VideoUtil.getTargetPath(), newWidth, newHeight, newWidth * newHeight * 5);
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // The cover is the path of the first ImageInfo built for the video, or "" when there is
        // none.
        ArrayList<ImageInfo> imageInfoList = ImageInfo.getImagesInfoByPVideo(video);
        String cover = imageInfoList == null || imageInfoList.isEmpty() ? "" : imageInfoList.get(0).path;
        onVideoReady(video, cover);


    }


    /**
     * The 100 MB warning applies only when video.m is empty; otherwise the video is accepted
     * whatever its size. videoCover is set before setVideo because setVideo copies it into the
     * article.
     */
    @UiThread
    protected void onVideoReady(Image video, String cover) {
        if (isActivityIsDestroyed()) return;
        // When video.h is true nothing else runs here.
        if (video.h) {
            return;
        }
        setupProgressDialogListener();
        progressBar.dismiss();
        String path = video.c;
        File file = new File(path);
        if (file.length() > 100 * 1024 * 1024 && TextUtils.isEmpty(video.m)) {
            new CCXDialog(this, null, "您的视频太大啦，建议您先把视频通过微信发给一个好友，然后在微信内打开播放的时候长按保存到手机，再重新上传被微信压缩过的新保存的视频哦！", false).show();
        } else {
            showTipsToastLong("视频处理成功");
            videoCover = cover;
            setVideo(path);
            try {
                mediaManager.saveMediaInfoOnSelect(video.m, path,article!=null?article.get_id():0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PermissionsDispatcher calls these only after the permission is granted; they resume the
     * caller through its callback.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    @Override
    public void startCameraPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    /**
     * When the user has chosen never to be asked again, handling is left to the base class.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    protected void onCameraPermissionDenied() {
        super.onPermissionDeniedCamera();
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @Override
    public void startGetSdcardPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void onSdcardPermissionDenied() {
        super.onPermissionDeniedSdcard();
    }

    /**
     * Requests: 1002 camera photo, 2000 gallery images, 3000 music search, 1008 video picker. The
     * camera path comes from photoPopWindow, and an empty file is first waited on in a plain
     * thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isActivityIsDestroyed()) return;
        if (requestCode == 1002 && photoPopWindow != null) {
            String url = photoPopWindow.getPhotoPath();
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(url)) {
                progressBar.show();
                File file = new File(url);
                if(file.length() == 0){
                    new Thread(()-> waitForFileThenProcess(file, url)).start();
                    return;
                }
                processSelectedImages(new String[]{url});
            }
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            // The whole selection is kept in paths and the non-duplicates in tmpImages;
            // confirmDuplicateImages decides which are added.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            String[] paths = new String[images.size()];
            List<String> tmpImages = new ArrayList<>();
            for (int i = 0; i < paths.length; i++) {
                paths[i] = images.get(i).c;
                if (!isImageDuplicate(paths[i])) {
                    tmpImages.add(paths[i]);
                }
            }
            confirmDuplicateImages(paths.length, tmpImages, paths);
        } else if (requestCode == 3000 && resultCode == Activity.RESULT_OK && data != null) {
            Track track = data.getParcelableExtra("data");
            setMusic(track);
        } else if (requestCode == 1008 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            if (images == null || images.isEmpty()) {
                return;
            }
            progressBar.show();
            processSelectedVideo(images.get(0));

        }
    }

    // the camera may still be writing the photo; wait up to 15 seconds for it
    private void waitForFileThenProcess(File file, String url) {
        // Checks once a second; after 15 checks it processes the file anyway.
        for (int i = 0; i < 15; i++) {
            if (file.length()>0) {
                processSelectedImages(new String[]{url});
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        processSelectedImages(new String[]{url});
    }

    /**
     * A src counts as a duplicate when it ends with the source path's hashCode plus ".jpg", the
     * name processSelectedImages gives copies, equals the path, or ends with it.
     */
    private boolean isImageDuplicate(String imagePath) {
        List<String> images = extractImageSrcs(editor.getHtml());
        if (images.isEmpty()) {
            return false;
        }
        for (String s : images) {
            if (s.endsWith(imagePath.hashCode() + ".jpg") || s.equals(imagePath) || s.endsWith(imagePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * differenceNum counts duplicates. With none, every image is added. Otherwise a dialog offers
     * adding all of them again or only the new ones; with one image that is a duplicate, the
     * second choice adds nothing. Example: 3 picked with 1 duplicate adds the other 2 on the
     * second choice.
     */
    private void confirmDuplicateImages(int size, List<String> imagePaths, String[] paths) {
        int differenceNum = size - imagePaths.size();
        if (differenceNum == 0) {
            progressBar.show();
            processSelectedImages(paths);
        } else {
            Dialog dialog = new CCXDialog(this, view -> retryUploadImages(paths, view), view -> uploadAfterDedup(differenceNum, size, imagePaths, view), differenceNum == 1 && size == 1 ? "所选择的图片已经存在文章中,是否继续重复添加？" : "所选图片中部分图片已经存在于文章中，是否去重添加？", false);
            dialog.show();
        }
    }

    private void retryUploadImages(String[] paths, View view) {
        progressBar.show();
        processSelectedImages(paths);
    }

    private void uploadAfterDedup(int differenceNum, int sizeTextView, List<String> imagePaths, View view) {
        if (!(differenceNum == 1 && sizeTextView == 1)) {
            progressBar.show();
            processSelectedImages(imagePaths.toArray(new String[imagePaths.size()]));
        }
    }

    /**
     * A hidden looping audio element plus a bar; the script calls app.requestDetail() when it
     * loads and defines setUrl, setMusicName, hidePlay and play helpers. clickBtn reads the "play"
     * attribute before flipping it: "stop" pauses and anything else plays, while the play and
     * pause events set it to "stop" and "on".
     */
    private String buildMusicHtml() {
        if (musicTrack != null) {
            return "<audio id='player' loop='loop'  style='display:none'></audio><span  class=\"music-bar\" id=\"radioEl\"><i play=\"on\" id=\"music-icon\" onclick=\"clickBtn()\"></i><span id=\"music-desc\"></span><script type=\"text/javascript\">" +
                    "var audio = document.getElementById('player');" +
                    "app.requestDetail();" +
                    "audio.addEventListener('play',function(){" +
                    "playBgMusic();" +
                    "},false);" +
                    "audio.addEventListener('pause',function(){" +
                    "stopBgMusic();" +
                    "},false);" +
                    "var clickBtn = function(){" +
                    "var icon = document.getElementById('music-icon');" +
                    "var status = icon.getAttribute(\"play\");" +
                    "icon.setAttribute(\"play\",status=='on'?\"stop\":\"on\");" +
                    "if(status=='stop'){" +
                    "    pauseBG();" +
                    "}else{" +
                    "    playBG();" +
                    "}" +
                    "};" +
                    "var playBG = function(){" +
                    "   audio.play();" +
                    "};" +
                    "var setUrl = function(url){" +
                    "   audio.src=url;" +
                    "   displayBG();" +
                    "};" +
                    "var hidePlay = function(){" +
                    "  document.getElementById('radioEl').style.display='none';" +
                    "};" +
                    "var pauseBG = function(){" +
                    "   audio.pause();" +
                    "};" +
                    "var playBgMusic = function(){" +
                    "   var icon = document.getElementById('music-icon');" +
                    "   icon.setAttribute(\"play\",\"stop\");" +
                    "};" +
                    "var stopBgMusic = function(){" +
                    "   var icon = document.getElementById('music-icon');" +
                    "   icon.setAttribute(\"play\",\"on\");" +
                    "};" +
                    "var displayBG = function(){" +
                    "   var icon = document.getElementById('music-desc');" +
                    "   document.getElementById('radioEl').style.display='block';" +
                    "};" +
                    "var setMusicName = function(text){" +
                    "   var icon = document.getElementById('music-desc');" +
                    "   icon.innerHTML = text;" +
                    "};" +
                    "</script></span>";
        } else if (article != null && article.getRadioID() != null && article.getRadioID() > 0) {
            // Without a track, an article with a positive radio id reuses the first audio markup
            // in its stored content.
            String content = article.getContent();
            if (content != null)
                return HtmlUtil.findFirstAudio(content.trim());
        }
        return "";

    }

}
