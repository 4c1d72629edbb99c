/*
 * Shows the comment list for either a news item loaded from the local DAO by newsId or an article
 * passed in as articleData, and lets the user post a comment with at most one picture. Startup
 * builds a tappable header, picks an input state, registers listeners and opens the
 * pull-to-refresh. The header callback runs loadComments in the background, which picks an
 * endpoint by article type and hands the list to showComments on the UI thread. A submit runs
 * submitComment, then an optional QR check and upload whose onSucceed re-enters, then
 * submitCommentInternal, postCommentRequest and onSubmitResult. For some article types a parent id
 * is fetched by reloading before the post is sent. Event-bus messages from other screens patch the
 * adapter and the input state.
 */
package com.prinomex.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CommentComplain;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.ImageInfo;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.NewsCommentsResult;
import com.prinomex.bean.QRCodeResult;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShareNewsComment;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQSubComments;
import com.prinomex.ccxinterface.ImageUploadStateListener;
import com.prinomex.ccxinterface.PermissionRequestCallback;
import com.prinomex.dao.News;
import com.prinomex.event.CCXEvent.GeneralEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.ArticleReadStatusManager;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.ShareArticleManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UploadTaskManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.RestTemplateFactory;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.NewsCommentAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.ImageAndTextDialog;
import com.prinomex.ui.custom.PhotoPopWindow;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.KeyboardChangeListener;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;
import com.darsh.multipleimageselect.models.Image;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import net.bither.util.NativeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_news_comments_v2)
@RuntimePermissions
public class NewsCommentsActivity extends BaseActivity implements
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, ImageUploadStateListener {
    @ViewById
    PullToRefreshView refreshView;

    @ViewById
    ListView commentListView;

    @ViewById
    TextView emptyTipView;

    @ViewById
    View sendButton;

    @ViewById
    EditText inputEdit;

    @ViewById
    View replyBar;

    @ViewById
    View imagePreviewContainer;

    @ViewById
    View addImageButton;

    @ViewById
    ImageView imagePreview;

    @Bean
    NewsCommentAdapter commentAdapter;

    @ViewById
    View refreshLogo;

    @Bean
    ArticleReadStatusManager readStatusManager;

    /**
     * Sort key passed to getXYQSubComments for article comments; "I" applies when the intent
     * carries no value.
     */
    @Extra
    String sortType = "I";

    @Extra
    long newsId;

    @Extra
    long articleId;

    /**
     * Starting point for article comment loading; when zero, loadComments falls back to articleId.
     */
    @Extra
    long lastCommentId;

    /**
     * Compared against articleData.Detail.Read_second multiplied by 1000 in needReadBeforeComment,
     * and replaced by the value carried in EVENT_ARTICLE_UI_PAUSE messages.
     */
    @Extra
    long readSeconds;

    /**
     * When true, a prompt appears four seconds after start, and the empty tip and input box get
     * their news-list wording after each load.
     */
    @Extra
    boolean fromNewsList;

    /**
     * Together with readSeconds, this decides whether updateInputState locks the box into
     * reply-only mode.
     */
    @Extra
    boolean hasPresetComment;

    @Extra
    String presetComment;

    @Extra
    XYQListData articleData;

    /**
     * Null when the screen was opened for an article whose newsId has no local row; every use
     * checks articleData or news first.
     */
    private News news;

    private long currentUserId;

    /**
     * The comment last opened in the reply screen, kept so a favour reported back by that screen
     * can be applied to the same object.
     */
    private NewsComments selectedComment;

    private View headerView;

    /**
     * The last article comment response; updateLuckyView reads its lucky flag, text and icon.
     */
    private XYQSubComments subComments;

    /**
     * The visibility of this header view is reused as a flag: submitCommentInternal sends
     * Check_lucky and openReplyPage passes isLucky only while it is VISIBLE.
     */
    private View luckyView;
    private ImageView luckyIcon;
    private TextView luckyDesc;
    private LinearLayout providerRoot;

    /**
     * Each pass turns every "\n\n" into "\n" and recurses until none is left, so "a\n\n\n\nb"
     * becomes "a\n\nb" and then "a\nb". Each pass makes the string shorter, so the recursion ends.
     */
    private String trimDoubleNewLine(String input) {
        return input.contains("\n\n") ? trimDoubleNewLine(input.replaceAll("\n\n", "\n")) : input;
    }

    /**
     * For type "A" articles, single line breaks survive and only runs of breaks are collapsed. For
     * every other case, the text is flattened to one line: "hi\nthere " becomes "hithere".
     */
    private String getCommentText() {
        if (articleData != null && articleData.Type.equals("A")){
            return trimDoubleNewLine(inputEdit.getText().toString().trim());
        }
        return inputEdit.getText().toString().replaceAll("\n\r", "").replaceAll("\n", "")
                .trim();
    }

    /**
     * Created lazily by showPhotoPopWindow; onActivityResult reads the camera photo path from it,
     * so a null window means a camera result is ignored.
     */
    private PhotoPopWindow photoPopWindow;

    @RestService
    UserMethod userMethod;

    /**
     * Zero until an article comment load returns a Parent_id; it is sent as Parent_id with every
     * submit and is refreshed on each article load.
     */
    private long parentId = 0;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Builds the list header with title, source and time, and it also looks up the lucky banner
     * views that updateLuckyView and submitCommentInternal use later, so it must run before them.
     * For articles, the title falls back to the link when empty and the source line is a fixed
     * read-the-original prompt.
     */
    private void addHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.item_news_title, null);

        TextView titleTextView = (TextView)headerView.findViewById(R.id.title);
        TextView fromTextView = (TextView)headerView.findViewById(R.id.from);
        TextView timeTextView = (TextView)headerView.findViewById(R.id.time);
        luckyView = headerView.findViewById(R.id.lucky);
        luckyDesc = (TextView)headerView.findViewById(R.id.lucky_des);
        luckyIcon = (ImageView)headerView.findViewById(R.id.lucky_icon);
        providerRoot = (LinearLayout)headerView.findViewById(R.id.provider_root);

        String title = null;
        if (articleData ==null){
            title = news.getTitle();
        }else{
            title = TextUtils.isEmpty(articleData.Detail.Title) ? articleData.Detail.Link : articleData.Detail.Title;
        }
        titleTextView.setText(title);

        String from = null;
        if (articleData ==null){
            from = news.getSource();
        }else{
            from = "点击阅读原文";
        }
        fromTextView.setText(from);

        String time = null;
        if (articleData ==null){
            time = news.getTimestamp();
        }else{
            // Every literal ".0" is removed, so "12:30:45.0" is shown as "12:30:45".
            time = articleData.Timestamp.replace(".0","");
        }
        timeTextView.setText(time);

        // The underline flag makes the title appear as a link.
        titleTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        titleTextView.getPaint().setColor(getResources().getColor(R.color.v2_color_1));
        titleTextView.getPaint().setAntiAlias(true);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is closed first, so returning from the detail screen does not land
                // back on this list.
                NewsCommentsActivity.this.finish();
                if (articleData == null){
                    NewsDetailActivity_.intent(NewsCommentsActivity.this).newsId(news.getNews_id()).start();
                }else{
                    ArticleDetailActivity_.intentBuilder(NewsCommentsActivity.this).withData(articleData).start();
                }
            }
        });
        commentListView.addHeaderView(headerView);
    }

    /**
     * True only for an article that the current user did not post, that requires reading before
     * commenting, that is not recorded as read, and whose read time is below the threshold. For
     * example, Read_second 30 and readSeconds 12000 gives 12000 < 30000, so the user must read
     * first. It is always false for plain news.
     */
    private boolean needReadBeforeComment(){
        if (articleData != null && articleData.ID != UserUtil.getCurrentUserID()
                && readSeconds<articleData.Detail.Read_second*1000
                && !readStatusManager.hasRead(articleData.Of_id)
                && articleData.Detail.needReadBeforeComment()){
            return true;
        }
        return false;
    }

    /**
     * The order matters: the method stops early when neither a stored news item nor article data
     * exists, because addHeaderView reads one of them. newsId is taken from the article before any
     * request uses it.
     */
    @AfterViews
    void initViews67() {
        // 通过ID获取信息
        news = getSXApplication().getDaoSession().getNewsDao().load(newsId);
        if (news == null && articleData == null) {
            ToastMaster.makeText(this, "数据错误", Toast.LENGTH_SHORT, 1);
            finish();
            return;
        }

        initKeyboardListener();

        if (articleData != null) {
            // From here on, submits, favours and reply pages use the article's own news id instead
            // of the extra.
            newsId = articleData.Detail.News_id;
        }

        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRestTemplate(RestTemplateFactory.getInstance());

        currentUserId = UserUtil.getCurrentUserID();

        initCustomTitleBar(getString(R.string.news_comment), true, -1, -1,
                -1, false);

        // The header is added before setAdapter, which older Android ListView versions require for
        // header views.
        addHeaderView();

        // 初始化列表
        commentListView.setAdapter(commentAdapter);
        commentAdapter.setXYQListData(articleData);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        refreshView.isAllowDisplayHeader(true);
        refreshView.isAllowDisplayFooter(false);
        refreshView.setRefreshLogoBg(refreshLogo);

        updateEmptyView();

        updateInputState();

        // The list is filled through the header-refresh callback onHeaderRefresh, which calls
        // loadComments(false); nothing is loaded directly here.
        refreshView.openRefreshView();

        if (fromNewsList) {
            // After four seconds, the prompt is skipped if the screen is gone or the user has
            // already opened the keyboard.
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isActivityIsDestroyed() || keyboardShown){
                        return;
                    }

                    View.OnClickListener onLeftClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The one-tap option fills the preset text and submits it right away
                            // through the normal submit checks.
                            inputEdit.setText(presetComment);
                            submitComment(view);
                        }
                    };
                    View.OnClickListener onRightCick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showSoftInput();
                        }
                    };

                    if (!TextUtils.isEmpty(presetComment)){
                        showAppMsg(0, "好文美文，也需要美评相伴，也请发表您对该篇文章的评论吧！", null, "一键美评", "去试试", onLeftClick, onRightCick);
                        return;
                    }
                    // Without a preset comment, only the button that opens the keyboard is
                    // offered.
                    showAppMsg(0, "好文美文，也需要美评相伴，也请发表您对该篇文章的评论吧！", null, null, "去试试", null, onRightCick);
                }
            }, 4000L);
        }
    }

    /**
     * Written by the keyboard listener and read by the delayed prompt, so the prompt never covers
     * a keyboard that is already open.
     */
    private boolean keyboardShown = false;

    /**
     * Uses the same rule as updateEmptyTip, and runs once at startup before any data arrives.
     */
    private void updateEmptyView() {
        int count = commentAdapter.getCount();
        emptyTipView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    // 回复评论
    @ItemClick
    void onCommentItemClick(NewsComments item) {
        // A null item, such as from a tap on the header row, is ignored.
        if (item == null){
            return;
        }
        // Only a row currently on screen carries this tag; if the row has scrolled away, the
        // lookup returns null and the marker is left alone.
        View v = commentListView.findViewWithTag(item.Comment_id);
        if (v != null) {
            v.findViewById(R.id.new_more).setVisibility(View.INVISIBLE);
        }
        selectedComment = item;
        openReplyPage(item, false);
        // The New flags are cleared on the shared objects after the reply screen is started, so
        // the redraw in onRestart shows this comment and its replies without the new marker.
        if (item.Replies != null) {
            for (NewsComments replyItem : item.Replies) {
                replyItem.New = "";
            }
        }
        selectedComment.New = "";
    }

    public void favourIfNotYet(NewsComments data) {
        // An empty User_favour means the user has not yet favoured the comment; handleFavourResult
        // sets it to "X" after the server accepts.
        if (TextUtils.isEmpty(data.User_favour)) {
            addFavour(data);
        }
    }

    @Background
    void addFavour(NewsComments data){
        Map<String, Long> map = new HashMap<>();
        map.put("Comment_id", data.Comment_id);
        map.put("ID", currentUserId);
        String addFavourApi = "Put_comment_favour";
        if (articleData != null && !articleData.Type.equals("N")) {
            addFavourApi = "Put_of_comment_favour";
        }
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey(addFavourApi));

        handleFavourResult(userMethod.addNewsFavour(map), data);
    }

    @UiThread
    void handleFavourResult(Response<Object> response, NewsComments data) {
        // On code 0, the counter is raised locally instead of reloading the list. Other screens
        // get a message made of type plus id, for example type "A" and id 57 give "A57".
        if (response != null && response.Code == 0) {
            data.User_favour = "X";
            data.Favour++;
            commentAdapter.notifyDataSetChanged();

            if (articleData != null) {
                Message message = Message.obtain();
                message.obj = articleData.Type + data.Comment_id;
                GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED.setMessage(message);
                eventBus.post(GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED);
            }
        } else if (response == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @UiThread
    void onSubmitResult(Response<CommentResult> response, String comment, String imagePath) {
        progressBar.dismiss();

        // Success needs a non-null response, non-null data and code 0; a null response gets a
        // generic toast and any other code goes to the error handler.
        if (response != null && response.getData() != null
                && response.Code == 0) {
            refreshView.openRefreshView();
            // 发送成功，更新输入框
            if (comment.equals(getCommentText())) {
                inputEdit.setText("");
                deleteImage(imagePreview);
                imagePreviewContainer.setVisibility(View.GONE);
            }
            if (news != null) {
                Integer commentCnt = news.getComment();
                // A stored count of null counts as zero, so the first comment stores 1.
                if (commentCnt == null) {
                    commentCnt = 1;
                } else {
                    commentCnt += 1;
                }
                news.setComment(commentCnt);
                CCXApplication.getInstance().getDaoSession().getNewsDao()
                        .update(news);
            }

            // At most one of the follow-ups in this chain runs: once a step reports it handled the
            // result, the later steps are skipped. The plain success toast shows only when nothing
            // else did.
            boolean handled = false;
            if (articleData != null) {
                Message message = Message.obtain();
                message.obj = articleData.Of_id;
                GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED.setMessage(message);
                eventBus.post(GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED);
                if ("A".equals(articleData.Type)){
                    GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED.setMessage(message);
                    eventBus.post(GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED);
                }

                CommentResult commentResult = response.Data;

                // A new-user bounty dialog takes priority over the lucky-bag dialog, which takes
                // priority over the security tips; all three apply only to articles.
                if (commentResult.hasNewBountyDesc()){
                    new ImageAndTextDialog(this, null, null, commentResult.New_bounty_desc,
                            String.valueOf(R.drawable.icon_new_user_reward), true, R.drawable.icon_text_known).show();
                    handled = true;
                }else if(!TextUtils.isEmpty(commentResult.Lucky_desc)){
                    CCXDialog dialog = new CCXDialog(this, null,
                            R.drawable.icon_text_known_,
                            commentResult.Lucky_desc, true).setSupportBackKey(false)
                            .setCanceledOnTouchOutside_(false);
                    dialog.show();
                    dialog.setTitle("获得福袋啦!");
                    dialog.setTitleLeftIcon(R.drawable.icon_has_get_lucky_ss);
                    handled = true;
                }else {
                    handled = CommentResult.toggleShowTips(this, response.Data.Security);
                }
            }

            if (!handled){
                handled = showShareToMainDialog(response.Data);
            }

            if (!handled) {
                handled = showNotifyFavourDialog(response.Data, comment);
            }

            if (!handled) {
                // The success toast appears only when the need-read tip is not shown.
                if (!CommentResult.toggleShowNeedReadTips(this, response.Data.Need_read, headerView)){
                    showTipsToastLong("评论成功");
                }
            }


            // This success event is posted for every successful article comment, whichever dialog
            // was shown.
            if (articleData!=null){
                Message message = Message.obtain();
                message.obj = articleData.Of_id;
                GeneralEvent.EVENT_COMMENT_ARTICLE_SUCCESS.setMessage(message);
                eventBus.post(GeneralEvent.EVENT_COMMENT_ARTICLE_SUCCESS);
            }

        } else if (response == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else {
            // A frequency-limit code gets its own tip; any other error code is passed on to the
            // general handler together with the number 266.
            if (!CommentResult.toggleShowFreqTips(this, response.Code)){
                ExceptionUtil.handleExceptionCode(this, response, 266);
            }
        }
    }

    /**
     * Offered when the server returns a non-empty Share_to_main. Confirming shows progress and
     * hands the new comment id and the article to the share manager. Returns whether the dialog
     * was shown.
     */
    private boolean showShareToMainDialog(final CommentResult result){
        if (!TextUtils.isEmpty(result.Share_to_main)){
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressBar.show();
                    ShareArticleManager_.getInstance_(NewsCommentsActivity.this).submitTerminal(result.Comment_id, articleData);
                }
            }, R.drawable.icon_text_sure, "喜欢这篇文章的话，您可以将它分享到您的主页，扩散给更多的心友哦！点击“确定”，连同您的评论，一起分享到您的主页吧！", false).show();
            return true;
        }
        return false;
    }

    private boolean showNotifyFavourDialog(final CommentResult result, String comment){
        // Offered only when Notify_of is exactly 1. Confirming runs shareComment, which closes
        // this screen on success.
        if (result.Notify_of == 1L) {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressBar.show();
                    shareComment(result.Comment_id);
                }
            }, R.drawable.icon_text_well, "您刚写的评论太精彩了，强烈建议将该评论分享到心友圈，让心友们看看您独到的见解", false).show();
            return true;
        }
        return false;
    }

    private void showSoftInput() {
        // The input is focused first, because showSoftInput only opens a keyboard for the focused
        // view.
        if(isActivityIsDestroyed()){
            return;
        }

        inputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSXApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.showSoftInput(inputEdit, 0);
        }
    }

    /**
     * Called after every load. An empty list with an enabled box opens the keyboard after 500 ms
     * so the first comment can be typed. For news-list entries, the box is then cleared and
     * enabled again, even when updateInputState had disabled it.
     */
    private void resetInputBox(){
        if (commentAdapter.getCount() == 0 && inputEdit.isEnabled()) {
            inputEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                }
            }, 500L);
        }
        if (fromNewsList) {
            inputEdit.setEnabled(true);
            inputEdit.setText("");
            inputEdit.setHint("写上您的评论或感想吧！");
        }
    }

    @UiThread
    public void uploadImage2(ImageInfo imageInfo) {
        if(isActivityIsDestroyed()){
            return;
        }
        UploadTaskManager manager = new UploadTaskManager(
                NewsCommentsActivity.this);
        manager.setImageInfo(imageInfo)
                .uploadImage();
    }

    @Background
    public void checkImageQrCode(){
        ImageInfo imageInfo = new ImageInfo(imagePath);
        String compressedFile = Constants.DirPaths.imageDir
                + imagePath.hashCode();
        QRCodeResult result = new QRCodeResult();
        boolean success = NativeUtil.e(imagePath, compressedFile,
                200, result);
        if (success) {
            imageInfo.path = compressedFile;
        }
        if(result.isQRCode() || result.isQQ()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    new CCXDialog(NewsCommentsActivity.this, null, R.drawable.icon_text_known_, "系统检测您上传的图片可能包含二维码广告，为了维护心友圈环境，请替换二维码图片后再重新上传", true).show();
                }
            });
        }else{
            uploadImage2(imageInfo);
        }
    }

    /**
     * The view argument is not used, which is why the preset prompt and loadComments can call this
     * with a button or with null. The checks run in this order: permission to comment, the reading
     * requirement, non-empty text, then the image path.
     */
    public void submitComment(View view) {
        if (!UserUtil.validateCanSendComment(this)){
            return;
        }

        if (needReadBeforeComment()){
            // Any open article detail screen is taken off the stack and closed before a fresh one
            // is opened at comment-page level 1. The break right after remove is needed, because
            // iterating further over the modified stack would throw
            // ConcurrentModificationException.
            Stack<Activity> activities = ActivityManager.getSXActivityManager().getActivityStack();
            if (activities!=null){
                for (Activity activity : activities) {
                    if(activity instanceof ArticleDetailActivity){
                        activities.remove(activity);
                        activity.finish();
                        break;
                    }
                }
            }

            ArticleDetailActivity_.intentBuilder(this).withData(articleData).withFromCommentPageLevel(1).start();
            return;
        }

        if (TextUtils.isEmpty(getCommentText())) {
            ToastMaster.makeText(this, R.string.news_input_tips, Toast.LENGTH_LONG, 2);
            return;
        }

        // A picture is checked and uploaded only for articles where isArticle holds and the
        // preview is still visible; otherwise the text is posted without an image.
        if (articleData != null && articleData.isArticle() && !TextUtils.isEmpty(imagePath) && imagePreview.getVisibility() == View.VISIBLE){
            progressBar.setText("图片处理中..");
            checkImageQrCode();
        }else{
            submitCommentInternal(null);
        }
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    // 加载评论列表
    @Background
    void loadComments(boolean submit) {
        ArrayList<NewsComments> comments = null;
        if (articleData !=null && !articleData.Type.equals("N")){
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_comment"));
            // "X" asks the server for new comments whenever the article carries a non-empty
            // New_comment.
            String newFlag = TextUtils.isEmpty(articleData.New_comment) ? "":"X";
            // lastCommentId wins when nonzero, otherwise articleId is used. For example, 0 and 88
            // give 88, and 0 and 0 give 0.
            long lastId = lastCommentId!=0? lastCommentId:(articleId!=0?articleId:0);
            Response<XYQSubComments> response = userMethod.getXYQSubComments(currentUserId, sortType, articleData.Of_id, newFlag, lastId) ;
            if (response == null || response.getData() == null){
                // Even on failure, showComments runs so the refresh header closes and the empty
                // tip updates; the existing list is kept.
                showComments(comments);
                return;
            }
            subComments = response.getData();
            comments = subComments.Comments;
            parentId = response.Data.Parent_id;

            // When called from a submit that was waiting for Parent_id, the comment is resubmitted
            // on the UI thread instead of redrawing the list, once a Parent_id has been received.
            if (submit){
                final boolean hasParent = parentId != 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasParent) {
                            // This re-enters the full submit path, and because parentId is now
                            // nonzero, submitCommentInternal posts instead of loading again. When
                            // no parent id came back, the spinner is closed and nothing is sent,
                            // which prevents a reload loop.
                            submitComment(null);
                        } else {
                            progressBar.dismiss();
                        }
                    }
                });
                return;
            }
        }else{
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_news_comment"));
            Response<NewsCommentsResult> response = userMethod.getNewsComments(newsId, currentUserId);
            if (response == null || response.getData() == null){
                showComments(comments);
                return;
            }
            comments = response.getData().Comments;
        }

        showComments(comments);
    }

    @UiThread
    public void showComments(ArrayList<NewsComments> comments) {
        updateLuckyView();
        refreshView.onHeaderRefreshComplete();
        if (comments != null && !comments.isEmpty()){
            commentAdapter.setData(comments, commentListView);
        }
        updateEmptyTip();
        resetInputBox();

        if(articleData!=null && articleData.Type.equals("A")){
            Message message = Message.obtain();
            message.obj = articleData.Of_id;
            GeneralEvent.EVENT_READ_ARTICLE_COMMENT.setMessage(message);
            eventBus.post(GeneralEvent.EVENT_READ_ARTICLE_COMMENT);
        }
    }

    private void updateEmptyTip(){
        // Shows the tip only when the adapter is empty; news-list entries get a livelier prompt
        // text and color.
        int count = commentAdapter.getCount();
        emptyTipView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        if (fromNewsList){
            emptyTipView.setText("阅读了这么有趣的文章，要不要对作者说点什么？在下方评论框内，输入你的评论吧！");
            emptyTipView.setTextColor(getResources().getColor(R.color.v2_color_2));
        }
    }

    @Background
    void shareComment(long commentId) {
        userMethod.setRootUrl(SystemSettingManager
                .getUrlByKey("Post_of_prinomex_article"));

        Response<Object> response = null;
        ShareNewsComment request = new ShareNewsComment();
        request.ID = UserUtil.getCurrentUserID();
        request.News_id = newsId;
        request.Comment_id = commentId;

        response = userMethod.postShareNews(request);

        if (response != null && response.Code == 0) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToastLong("分享成功", 2);
                    finish();
                }
            });
        } else {
            dismissProgressDialog();
            if (response != null) {
                showShareError(response);
            }
        }
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    void showShareError(final Response response) {
        // Called from the background shareComment, so the error handler is moved onto the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExceptionUtil.handleExceptionCode(NewsCommentsActivity.this, response, 266);
            }
        });
    }

    public void addImage(View btn){
        showPhotoPopWindow();
    }

    public void initKeyboardListener() {
        // Each keyboard change records the state for the delayed prompt and re-evaluates whether
        // the image row is shown.
        KeyboardChangeListener listener = new KeyboardChangeListener(this);
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                keyboardShown = isShow;
                updateProviderVisibility(isShow);
            }
        });
    }

    private void updateProviderVisibility(boolean show){
        // For article types where isArticle holds, the image row shows while the keyboard is open
        // or while a preview is displayed. In all other cases it is hidden, including every
        // non-article screen.
        boolean hasProvider = articleData != null && articleData.isArticle();
        if (hasProvider && show){
            imagePreviewContainer.setVisibility(View.VISIBLE);
            return;
        }

        if (hasProvider && imagePreview.getVisibility() == View.VISIBLE){
            imagePreviewContainer.setVisibility(View.VISIBLE);
            return;
        }

        imagePreviewContainer.setVisibility(View.GONE);
    }

    public void showPhotoPopWindow() {
        // The keyboard is hidden first so the popup does not stack on it. The bottom offset is the
        // strip below the visible frame: a decor height of 1920 with a visible bottom of 1800
        // lifts the popup by 120 pixels.
        hideSoftInput(inputEdit.getWindowToken());

        if(photoPopWindow==null) {
            photoPopWindow = new PhotoPopWindow(NewsCommentsActivity.this, 1, -1);
            photoPopWindow.init();
        }
        Rect outRect= new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        int height=getWindow().getDecorView().getHeight();

        photoPopWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, height - outRect.bottom);


    }

    @ViewById
    View imageRemoveContainer;

    public void deleteImage(View btn) {
        // Clearing imagePath and hiding the preview both matter, because submitComment only
        // attaches an image when the path is non-empty and the preview is visible.
        imagePreview.setVisibility(View.GONE);
        addImageButton.setVisibility(View.VISIBLE);
        imageRemoveContainer.setVisibility(View.GONE);
        imagePath = null;
    }



    /**
     * The path of the picked or photographed image, or null when none is attached.
     * submitCommentInternal's parameter of the same name holds the uploaded URL instead.
     */
    String imagePath = null;

    @NeedsPermission(Manifest.permission.CAMERA)
    @Override
    public void startCameraPermission(PermissionRequestCallback callback) {
        callback.onGrantPermission();
    }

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
     * The parameter is the uploaded image URL, or null when there is no picture, and it shadows
     * the imagePath field. Text is checked again here because this is also entered from the upload
     * callback.
     */
    private void submitCommentInternal(String imagePath){
        final String commentText = getCommentText();

        if (TextUtils.isEmpty(commentText)) {
            ToastMaster.makeText(this, R.string.news_input_tips, Toast.LENGTH_LONG, 2);
            return;
        }

        progressBar.show();

        SubmitNewsCommentRequest request = new SubmitNewsCommentRequest();
        request.News_id = newsId;
        request.ID = currentUserId;
        request.Parent_id = parentId;
        request.Pic_url = imagePath;

        // Only plain news or type "N" articles send URL-encoded text, so "a b" becomes "a+b";
        // other article types send the raw text.
        request.Comment = articleData == null || "N".equals(articleData.Type) ? URLEncoder.encode(commentText) : commentText;

        if (articleData != null) {
            request.Of_id = articleData.Of_id;
        }

        // The lucky banner being visible is what marks the comment for a lucky check.
        if (luckyView.getVisibility() == View.VISIBLE){
            request.Check_lucky = "X";
        }

        // 尚未取得父评论ID时先加载评论，加载完成后再提交
        if (articleData != null && parentId==0 && !"ANFW".contains(articleData.Type)){
            loadComments(true);
            return;
        }
        postCommentRequest(request, commentText, imagePath);
    }

    @Background
    void postCommentRequest(SubmitNewsCommentRequest request, String comment, String imagePath){
        String submitApi = "Post_news_comment";
        if (articleData != null && !articleData.Type.equals("N")) {
            submitApi = "Post_of_comment";
        }
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey(submitApi));

        // 设置版本
        request.Version = CCXUtil.getVersionCode(this);

        request.MGC_match = KeywordFilterManager.getFilterText(comment);

        onSubmitResult(userMethod.submitNewsComment(request), comment, imagePath);
    }


    /**
     * Article screens pass the whole article data and the read time so the reply screen can apply
     * the same reading rules. News screens pass only newsId; both pass whether the lucky banner is
     * showing.
     */
    public void openReplyPage(NewsComments item, boolean setFocus) {
        if (articleData != null && !articleData.Type.equals("N")) {
            NewsCommentsRepliesActivity_.intentBuilderFor(this).withXyqListData(articleData).withIsDisplayKeyboard(setFocus).withReadTimes(readSeconds).withComments(item).withIsLucky(luckyView.getVisibility() == View.VISIBLE).start();
        } else {
            NewsCommentsRepliesActivity_.intentBuilderFor(this).withNewsId(newsId).withIsDisplayKeyboard(setFocus).withComments(item).withIsLucky(luckyView.getVisibility() == View.VISIBLE).start();
        }
    }

    public void showUserInfoDialog(View view) {
        // The tapped view carries its comment as the tag. The user's own comment opens the edit
        // screen; otherwise click "W" does nothing, and anything else opens the author's home if
        // allowed or asks the user to complete their profile.
        NewsComments item = (NewsComments) view.getTag();
        String click = item.Click;
        if (item.ID == UserUtil.getCurrentUserID()) {
            ModifyCommentActivity_.intent(this).withQuestionId(item.Comment_id).withText(item.Comment).withXyqListData(articleData).start();
            return;
        }
        boolean canComeInHome = UserUtil.canComeInHome(item.ID);
        if ("W".equals(click)) {
            return;
        }
        if (canComeInHome) {
            XYQHomeActivity_.intent(this).userId(item.ID).userName(item.Name).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            UserUtil.showFillUserInfoDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 is the camera result, whose file path is kept by the popup window. 2000 is the
        // gallery picker, which returns a list under "images".
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                if(photoPopWindow!=null) {
                    imagePath = photoPopWindow.getPhotoPath();

                    showImagePreview();
                }
            }
        } else if (requestCode == 2000) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                if (images.size() > 0){
                    // imagePath is taken from the first image's c, and the rest of the list is
                    // ignored.
                    imagePath = images.get(0).c;
                    // The check is case-insensitive, so "IMG.GIF" is rejected and the path is
                    // cleared. An empty path still goes to the preview.
                    if (TextUtils.isEmpty(imagePath) || !imagePath.toLowerCase().contains(".gif")){
                        showImagePreview();
                    }else{
                        showWarnToastLong("评论图片不支持动图哦");
                        imagePath = null;
                    }
                }
            }
        }
    }

    /**
     * Shows the preview row and swaps the add button for the remove button, so deleteImage can
     * reverse exactly these steps.
     */
    private void showImagePreview(){
        imagePreviewContainer.setVisibility(View.VISIBLE);
        imagePreview.setVisibility(View.VISIBLE);
        addImageButton.setVisibility(View.GONE);
        imageRemoveContainer.setVisibility(View.VISIBLE);
        Glide.with(this).load(imagePath).into(imagePreview);
    }

    public void onEventMainThread(GeneralEvent event) {
        // A reply posted elsewhere only sets a flag; onRestart reloads when this screen comes back
        // to the front.
        if (event == GeneralEvent.EVENT_NEWS_REPLY_COMMENT_SUCCESS) {
            // 需要刷新页面
            needRefreshOnRestart = true;
        } else if (event == GeneralEvent.EVENT_NEWS_COMMENT_REPLY_PAGE_ADD_FAVOUR) {
            // The reply screen favoured the comment that was opened from here, so the same object
            // is updated in place without a server call.
            if (selectedComment != null) {
                selectedComment.User_favour = "X";
                selectedComment.Favour++;
                commentAdapter.notifyDataSetChanged();
            }
        }else if(event == GeneralEvent.EVENT_MODIFY_COMMENT_SUCCESS){
            ModifyComment comment = (ModifyComment) event.getMessage().obj;
            commentAdapter.updateComment(comment);
        }else if(event == GeneralEvent.EVENT_DELETE_COMMENT_SUCCESS){
            NewsComments comment = (NewsComments) event.getMessage().obj;
            commentAdapter.removeComment(comment.Comment_id);
            updateEmptyTip();
        }else if (event == GeneralEvent.EVENT_ARTICLE_UI_PAUSE){
            // The article screen reports its read time when it pauses, and the input lock is
            // re-checked with the new value.
            readSeconds = (Long) event.getMessage().obj;
            updateInputState();
        }else if (event == GeneralEvent.EVENT_COMMENT_REPORT_SUCCESS){
            CommentComplain comment = (CommentComplain)event.getMessage().obj;
            // Reported comments are dropped when Obj_type is "O" or "N" (or "ON", since this is a
            // substring test).
            if ("ON".contains(comment.Obj_type)){
                commentAdapter.removeComment(comment.Comment_id);
            }
        }
    }

    /**
     * Set by a reply-success event and cleared in onPause. Because onPause runs when the reply
     * screen opens, only events that arrive after that point lead to a reload in onRestart.
     */
    private boolean needRefreshOnRestart = false;
    @Override
    protected void onRestart() {
        super.onRestart();

        if (needRefreshOnRestart) {
            refreshView.openRefreshView();
        }

        // Redraws rows whose objects were changed in place, such as the New flags cleared in
        // onCommentItemClick.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        needRefreshOnRestart = false;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadComments(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onProgress(String filePath, int percent) {

    }

    @Override
    public void onSucceed(String filePath, final String fileUrl, String bucket) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setText("评论发布中...");
                submitCommentInternal(fileUrl);
            }
        });
    }

    @Override
    public void onFail(String filePath) {
        progressBar.dismiss();
        showToastLong("上传图片失败，请稍后再试", 1);
    }

    @Override
    public void onAllSucceed(List<String> result) {

    }

    /**
     * There are three states. Reply-only is used when articleId is set, or when there is a preset
     * comment and either no read time or an article already read that required reading; for
     * example, hasPresetComment with readSeconds 0 locks the box. Read-first is used when
     * needReadBeforeComment holds, and tapping send then opens the article. Otherwise the box is
     * editable.
     */
    private void updateInputState(){
        int paddingNormal = CCXUtil.dip2px(this, 4.0F);
        ImageView submitText = (ImageView) findViewById(R.id.submit);
        // Type "A" articles get their own hint and button style before the state-specific settings
        // below.
        if (articleData != null && "A".equals(articleData.Type)){
            inputEdit.setHint("点击写评论..");
            sendButton.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
        }
        if (articleId > 0 || (hasPresetComment && (readSeconds <= 0 || (articleData != null && articleData.Detail.needReadBeforeComment() && readStatusManager.hasRead(articleData.Of_id))))){
            inputEdit.setText("点击上方心友评论,回复他们吧");
            inputEdit.setEnabled(false);
            inputEdit.setTextColor(Color.parseColor("#4c77a1"));
            inputEdit.setPadding(paddingNormal * 2, paddingNormal, paddingNormal, paddingNormal);
            sendButton.setVisibility(View.GONE);
        }else if(needReadBeforeComment()){
            inputEdit.setText("请阅读文章后再评论");
            inputEdit.setEnabled(false);
            inputEdit.setTextColor(getResources().getColor(R.color.v2_color_2));
            inputEdit.setPadding(paddingNormal * 2, paddingNormal, paddingNormal * 24, paddingNormal);
            inputEdit.setBackgroundColor(Color.TRANSPARENT);
            sendButton.setBackgroundResource(R.drawable.v2_btn_red_selector);
            submitText.setImageResource(R.drawable.btn_text_to_read);
        }else{
            inputEdit.setTextColor(getResources().getColor(R.color.v2_color_1));
            inputEdit.setText("");
            inputEdit.setEnabled(true);
            inputEdit.setBackgroundResource(R.drawable.v2_bg_label4);
            inputEdit.setPadding(paddingNormal * 2, paddingNormal, paddingNormal * 15, paddingNormal);
            submitText.setImageResource(R.drawable.v2_new_sent_comment);
            sendButton.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
        }
    }

    private void updateLuckyView(){
        // Only ever shows the banner; it is never hidden again once a load reports lucky. It is
        // skipped after the screen is destroyed, because this runs from a delayed UI post.
        if(isActivityIsDestroyed()){
            return;
        }
        if (subComments != null && subComments.isLucky()){
            luckyView.setVisibility(View.VISIBLE);
            luckyDesc.setText(subComments.Lucky_desc);
            Glide.with(this).load(subComments.Lucky_icon).into(luckyIcon);
            subComments.toggleAddContributorsView(this, providerRoot);
        }
    }
}
