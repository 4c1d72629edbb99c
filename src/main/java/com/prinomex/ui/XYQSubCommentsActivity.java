/*
 * Shows one post or one comment thread with its replies, and lets the user reply, send flowers,
 * report comments or edit their own comments. The screen runs in one of two modes. It uses the
 * post mode when a post (xyqData) is passed in, and the reply mode when only a reply entry
 * (replyBean) is passed in. initData picks the mode, builds the header and calls loadComments,
 * which fills the adapter and, in reply mode, binds the header to the loaded parent comment.
 * submitComment posts the reply text to one of three endpoints chosen by commentType, and
 * onCommentSuccess appends a local copy of the reply so it shows before any reload. Event bus
 * messages registered in initViews keep edits, reports, flower counts and deletions made on other
 * screens in sync.
 */
package com.prinomex.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.SingleRequest;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CommentComplain;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.XYQCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQSubComments;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.DeleteXYQManager;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.RestTemplateFactory;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.CommentAdapter2;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.ImageAndTextDialog;
import com.prinomex.util.AtDialog;
import com.prinomex.util.AtUtil;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;
import com.hitomi.tilibrary.TransferImage;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Either the xyqData extra or the replyBean extra must be supplied; initData finishes the activity
 * when both are null. topCommentId is used only in post mode, to pick which comment thread the
 * server returns.
 */
@EActivity(R.layout.activity_news_comment_replies)
public class XYQSubCommentsActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    @ViewById
    PullToRefreshView refreshView;

    @Bean
    XYQManager xyqManager;
    @Bean
    DeleteXYQManager deleteXYQManager;

    @ViewById
    ListView listView;

    @ViewById
    EditText commentEdit;

    @Bean
    CommentAdapter2 adapter;
    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @Extra
    XYQListData xyqData;
    @Extra
    long topCommentId;

    @Extra
    ReplyList.ReplyListBean replyBean;

    private User currentUser;

    private long currentUserId;

    private String commentType;

    /**
     * Last thread response from post mode; stays null in reply mode, so the lucky header and the
     * Check_lucky flag stay off there.
     */
    private XYQSubComments subComments;

    /**
     * Parent comment id sent with every reply. It starts from replyBean.Parent_id (or 0 in post
     * mode) and is replaced by the server's Parent_id once the post-mode thread loads.
     */
    private long parentId;

    /**
     * Id of the post or comment shown in the header, set by bindHeader. Flower events are matched
     * against it, and the header flower button sends flowers to it.
     */
    private long targetId;

    private View luckyView;
    private ImageView luckyIconView;
    private TextView luckyDesView;

    private LinearLayout providerRootLayout;

    private View headerView;
    private TransferImage transferImage;

    /**
     * Builds a NewsComments for a reply that was just posted and appends it to the adapter's list,
     * creating the list when the adapter has none yet. The timestamp is the current time as HH:mm,
     * which bindHeader and the adapter show as-is because it is only five characters long.
     */
    private void addLocalComment(long commentId, String comment, String at, boolean isLucky) {

        NewsComments datasEntity = new NewsComments();
        datasEntity.New = "";
        datasEntity.User_favour = "";
        // A one-letter type of N or R is stored URL-encoded, the same form submitComment sends for
        // those types, so the local copy matches the comments loaded from the server.
        if ("NR".contains(commentType)) {
            datasEntity.Comment = URLEncoder.encode(comment);
        } else {
            datasEntity.Comment = comment;
        }
        datasEntity.Comment_id = commentId;

        // In reply mode xyqData is null, so the id of the reply entry decides whether the thread
        // is anonymous.
        long parentCommentId = xyqData != null ? xyqData.ID : replyBean.ID;

        if ("A".equals(commentType) && XYQListData.isAnonymousId(parentCommentId)) {
            // anonymous post: the local comment is shown with the anonymous identity
            datasEntity.Exp = -1;
            datasEntity.Name = "\u533f\u540d\u5fc3\u53cb";
            datasEntity.Icon = "2131231214";
            datasEntity.ID = 302L;
        } else {
            // Non-anonymous replies carry the current user's level, name, icon and id, plus the
            // @-name, so the adapter renders them like the user's server-side comments.
            datasEntity.Exp = LevelManager_.getInstance_(this).getCurrentExp();
            datasEntity.Name = currentUser.getName();
            datasEntity.Icon = currentUser.getIcon();
            datasEntity.At = at;
            datasEntity.ID = UserUtil.getCurrentUserID();
        }
        datasEntity.Timestamp = CCXUtil.getFormatDate("HH:mm");
        ArrayList<NewsComments> newComments = adapter.getComments();
        if (newComments == null) {
            newComments = new ArrayList<>();
        }
        // Marks the comment with "X" only when onCommentSuccess reported that this reply won a
        // lucky draw.
        datasEntity.Lucky = isLucky ? "X" : "";
        newComments.add(datasEntity);
        adapter.setComments(newComments);

    }

    private String stripAtPrefix(String commentBody) {

        NewsComments at = (NewsComments) commentEdit.getTag(R.id.tag_second);
        if (at != null) {
            String atText = "@" + at.Name + " ";
            if (commentBody.indexOf(atText) == 0) {
                commentBody = commentBody.substring(atText.length());
            }
        }
        return commentBody;
    }

    @AfterViews
    void initData() {
        // At least one of the two extras is needed to know what to load, so the screen closes at
        // once when both are missing.
        if (xyqData == null && this.replyBean == null) {
            ToastMaster.makeText(this, "\u6570\u636e\u9519\u8bef", Toast.LENGTH_SHORT, 1);
            finish();
            return;
        }
        adapter.setXYQData(xyqData);
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRestTemplate(RestTemplateFactory.getInstance());
        currentUser = UserUtil.getCurrentUser();
        currentUserId = currentUser.getID();
        // The comment type decides both the endpoint used in submitComment and the label used for
        // reports in getCommentType.
        commentType = xyqData == null ? this.replyBean.Type : xyqData.Type;
        parentId = replyBean == null ? 0L : replyBean.Parent_id;
        // The remove icon is offered only when the user owns the post, and the reward icon only in
        // post mode. Reply mode therefore shows neither button, and clickRight is reached only
        // from a post.
        initCustomTitleBar("\u8bc4\u8bba\u5217\u8868", true, xyqData != null && xyqData.ID == UserUtil.getCurrentUserID() ? R.drawable
                .icon_action_text_remove : -1, this.xyqData == null ? -1 : R.drawable.icon_text_rewart_this_xyq, -1, false);
        if (xyqData != null && xyqData.ID == UserUtil.getCurrentUserID()) {
            adjustTitleBarImagePadding(R.id.btn1);
        }
        // The header view is added before setAdapter because ListView on older Android versions
        // rejects header views added after an adapter is set.
        addHeader();
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Both refresh listeners are set, but header and footer display is turned off and both
        // callbacks are empty, so the list is never paged.
        refreshView.isAllowDisplayHeader(false);
        refreshView.isAllowDisplayFooter(false);
        loadComments(false);
        showDividerLine();
        AtUtil.init(this, commentEdit);
        // For reply styles 1 and 2 the edit box starts with an @ to the reply's author, unless
        // that author is anonymous. loadComments clears this again when the loaded parent comment
        // belongs to the same author.
        if (replyBean != null && (replyBean.isStyle1() || replyBean.isStyle2()) && !XYQListData.isAnonymousId(replyBean.ID)) {
            NewsComments at = new NewsComments();
            at.ID = replyBean.ID;
            at.Name = replyBean.Name;
            insertAt(at, false);
        }
    }

    /**
     * In post mode the header is bound at once from xyqData. In reply mode it is bound later, in
     * loadComments, with the parent comment. The lucky views are looked up here so they exist
     * before bindLuckyInfo runs on load.
     */
    private void addHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.item_replies_comment_header, null);
        if (xyqData != null) {
            bindHeader(null);
        }
        luckyView = headerView.findViewById(R.id.lucky);
        luckyDesView = (TextView) headerView.findViewById(R.id.lucky_des);
        luckyIconView = (ImageView) headerView.findViewById(R.id.lucky_icon);
        providerRootLayout = (LinearLayout) headerView.findViewById(R.id.provider_root);
        listView.addHeaderView(headerView);
    }

    /**
     * Loads the thread for the current mode and fills the adapter. When needSendComment is true, a
     * successful post-mode load goes straight on to submitComment and leaves the progress bar for
     * the send flow to dismiss.
     */
    private void loadComments(final boolean needSendComment) {
        progressBar.show();
        if (xyqData != null) {
            xyqManager.requestXYQCommentWithTopCommentId(new IDataCallBack<XYQSubComments>() {
                @Override
                public void onSuccess(final XYQSubComments xyqComments) {
                    // Callbacks can arrive after the activity is gone, so every callback checks
                    // this before touching views.
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    subComments = xyqComments;
                    bindLuckyInfo();
                    subComments = xyqComments;
                    parentId = xyqComments.Parent_id;
                    adapter.setComments(xyqComments.Sub_comments);
                    // The post's reply count is set to the number of rows now in the adapter, and
                    // bindHeader uses it the next time the header is bound from xyqData.
                    xyqData.Comment = adapter.getCount();
                    showDividerLine();
                    if (needSendComment) {
                        submitComment(null);
                    } else {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onError(int errorCode, String errorString) {
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    progressBar.dismiss();
                    if (!TextUtils.isEmpty(errorString)) {
                        showToastLong(errorString, 1);
                    }
                }
            }, "O", xyqData.Of_id, xyqData.New_comment, topCommentId);
        } else {

            xyqManager.requestCommentReplyDetail(new IDataCallBack<XYQSubComments>() {
                @Override
                public void onSuccess(final XYQSubComments xyqComments) {
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    // The reply-detail response has no parent id of its own, so the one from
                    // replyBean is copied in before getParentComment looks up the parent.
                    xyqComments.Parent_id = parentId;
                    NewsComments newsComments = xyqComments.getParentComment();
                    if (newsComments == null) {
                        progressBar.dismiss();
                        showWarnToastLong("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                        return;
                    }
                    // When the parent comment belongs to the same author as the reply entry, the @
                    // pre-filled by initData is removed along with both tags. A reply then goes to
                    // the thread itself rather than @-ing its author.
                    if (newsComments.Name.equals(replyBean.Name)) {
                        commentEdit.setText("");
                        commentEdit.setTag(R.id.tag_first, null);
                        commentEdit.setTag(R.id.tag_second, null);
                    }
                    // The response list holds the parent together with its replies. The parent is
                    // taken out so it appears only in the header, and the remaining entries become
                    // its replies in the list.
                    xyqComments.Comments.remove(newsComments);
                    newsComments.Replies = xyqComments.Comments;
                    ArrayList<NewsComments> list = newsComments.Replies;
                    adapter.setComments(list);
                    showDividerLine();
                    bindHeader(newsComments);
                    progressBar.dismiss();
                }

                @Override
                public void onError(int errorCode, String errorString) {
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    progressBar.dismiss();
                    if (!TextUtils.isEmpty(errorString)) {
                        showToastLong(errorString, 1);
                    }
                }
            }, replyBean);
        }
    }

    public void insertAt(final NewsComments at, boolean isLongClick) {
        AtUtil.setAtText(at.Name, at, commentEdit, isLongClick);
    }

    /**
     * Pairs with the event bus registration in initViews.
     */
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Click handler for a comment's @ action. It prefers the comment under tag_first and falls
     * back to the plain tag, and the tag found must be a NewsComments.
     */
    public void at(View view) {

        Object tag = view.getTag(R.id.tag_first);

        if (tag == null) {
            tag = view.getTag();
        }
        insertAt((NewsComments) tag, true);
    }

    @Override
    public void clickRight(View view) {

        // btn2 is the reward button, which only exists in post mode. The other right button is the
        // remove icon, shown only to the post's owner, so deleteXYQ always receives a post.
        if (view.getId() == R.id.btn2) {
            RewardXYQActivity_.intentBuilder(this).xyqListData(xyqData).start();
        } else {
            deleteXYQManager.deleteXYQ(xyqData, null);
        }
    }

    public void clickUpVote(View view) {
        String favicon = "";
        long userId;
        long ofId;
        String icon;
        // In reply mode, flowers go to the reply's author with no post id and no icons. In post
        // mode, they go to the post's author for this post.
        if (replyBean != null) {
            userId = replyBean.ID;
            ofId = 0L;
            icon = "";
        } else {
            userId = xyqData.ID;
            ofId = xyqData.Of_id;
            favicon = xyqData.Favicon;
            icon = xyqData.Icon;
        }
        GrantFlowerActivity_.intentBuilder(this).userId(userId).ofId(ofId).favicon(favicon).icon(icon).start();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onBackPressed() {
        // Back closes the full-screen image viewer first, when it is open, instead of leaving the
        // screen.
        if (transferImage != null && transferImage.isShown()) {
            transferImage.o();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    /**
     * Handles bus events posted by other screens; each branch reads the payload type tied to its
     * event.
     */
    public void onEventMainThread(CCXEvent.GeneralEvent event) {

        if (event == CCXEvent.GeneralEvent.EVENT_MODIFY_COMMENT_SUCCESS) {
            ModifyComment update = (ModifyComment) event.getMessage().obj;
            adapter.updateComment(update);
        } else if (event == CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_FLOWER) {
            Long targetId = (Long) event.getMessage().obj;
            // The flower branch passes a negative change, and updateFlowerCount treats that as
            // adding one to the count shown in the header.
            if (this.targetId == targetId) {
                updateFlowerCount(-1);
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_COMMENT_REPORT_SUCCESS) {
            CommentComplain complain = (CommentComplain) event.getMessage().obj;
            // Reported comments are removed from the list for post comments with a post id or in
            // reply mode; other reports leave the list unchanged.
            if (complain.Of_id > 0L || replyBean != null) {
                adapter.removeComment(complain.Comment_id);
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_DELETED && xyqData != null && event.getMessage().obj != null) {
            if (((XYQListData) event.getMessage().obj).Of_id == xyqData.Of_id) {
                finish();
            }
        }
    }

    private void showDividerLine() {

        headerView.findViewById(R.id.line).setVisibility(View.VISIBLE);
    }

    /**
     * Sets the header flower count. A change of 0 clears the text, a positive change is shown as
     * the total, and a negative change adds one to the count shown. For example, "4" becomes "5",
     * and an empty count becomes "1". In reply mode the count is hidden instead.
     */
    private void updateFlowerCount(int change) {

        TextView textView = (TextView) headerView.findViewById(R.id.zan);
        if (this.replyBean != null) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        Resources res = getResources();
        Drawable roseIcon = res.getDrawable(R.drawable.rose_small);
        if (change == 0) {
            textView.setText("");
        } else if (change > 0) {
            textView.setText(String.valueOf(change));
        } else {
            String count = textView.getText().toString();
            textView.setText(TextUtils.isEmpty(count) ? "1" : String.valueOf(Integer.valueOf(count) + 1));
        }
        textView.setTextColor(res.getColor(R.color.v2_color_4));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, roseIcon, null);
    }

    /**
     * Long-press style menu for a comment row or avatar. The comment comes from tag_first, and
     * when the plain tag is a Glide SingleRequest rather than a comment, tag_first is the only
     * source used.
     */
    public void showAtDialog(View view) {
        Object tag = view.getTag(R.id.tag_first);
        if (tag == null) {
            tag = view.getTag();
        }
        NewsComments at = null;
        if (tag instanceof SingleRequest) {
            if (view.getTag(R.id.tag_first) != null) {
                at = (NewsComments) view.getTag(R.id.tag_first);
            }
        } else {
            at = (NewsComments) tag;
        }
        if (at == null) return;
        // The user's own comment opens the edit screen instead of the menu. In reply mode the
        // reply entry is converted to post data first, because the edit screen takes post data.
        if (tag instanceof NewsComments && ((NewsComments) tag).ID == UserUtil.getCurrentUserID()) {
            XYQListData xyqListData = this.xyqData;
            if (replyBean != null) {
                xyqListData = replyBean.convert();
            }
            ModifyCommentActivity_.intent(this).withQuestionId(at.Comment_id).withText(at.Comment).withXyqListData(xyqListData).start();
            return;
        }
        // Comments whose Click flag is "W" get no menu.
        if ("W".equals(at.Click)) {
            return;
        }
        final NewsComments reportTarget = at;
        // The three listeners are the menu's user-info, @ and report actions. The last two flags
        // tell the dialog whether the comment is the user's own and whether its author is
        // anonymous.
        Dialog dialog = new AtDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showUserInfoDialog(v);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                at(v);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentReportActivity_.intent(XYQSubCommentsActivity.this).withCommentFrom(getCommentType()).withComment(reportTarget).withOfId(xyqData == null ? 0 : xyqData.Of_id).start();
            }
        }, tag, at.Name, at.ID == UserUtil.getCurrentUserID(), XYQListData.isAnonymousId(at.ID));
        dialog.show();
    }

    /**
     * Maps the comment type to the source label sent with reports. For example, "N" gives "N", "R"
     * or "V" gives "R", and any other type such as "S" gives "O".
     */
    private String getCommentType() {

        if ("N".equals(commentType)) {
            return "N";
        } else if ("RV".contains(commentType)) {
            return "R";
        } else {
            return "O";
        }
    }

    /**
     * A view with no tag in post mode stands for the post's author, who is opened directly, except
     * that the user's own home is not opened. Tagged views are resolved like in showAtDialog, with
     * the same edit shortcut for the user's own comment and the same skip for Click "W".
     */
    public void showUserInfoDialog(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            if (xyqData != null) {
                if (xyqData.ID == UserUtil.getCurrentUserID()) {
                    return;
                }
                if (UserUtil.canComeInHome(xyqData.ID)) {
                    XYQHomeActivity_.intent(this).userId(xyqData.ID).userName(xyqData.Name).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                } else {
                    UserUtil.showFillUserInfoDialog(this);
                }
                return;
            }
        }
        if (tag == null) return;

        NewsComments comments = null;
        if (tag instanceof SingleRequest) {
            if (view.getTag(R.id.tag_first) != null) {
                comments = (NewsComments) view.getTag(R.id.tag_first);
            }
        } else {
            comments = (NewsComments) tag;
        }

        if (comments == null) return;

        if (tag instanceof NewsComments && ((NewsComments) tag).ID == UserUtil.getCurrentUserID()) {
            XYQListData data = xyqData;
            if (replyBean != null) {
                data = replyBean.convert();
            }
            ModifyCommentActivity_.intent(this).withQuestionId(comments.Comment_id).withText(comments.Comment).withXyqListData(data).start();
            return;
        }
        if ("W".equals(comments.Click)) {
            return;
        }
        // canComeInHome gates the home screen; otherwise the user is asked to fill in their
        // profile first.
        if (UserUtil.canComeInHome(comments.ID)) {
            XYQHomeActivity_.intent(this).userId(comments.ID).userName(comments.Name).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            UserUtil.showFillUserInfoDialog(this);
        }
    }

    /**
     * Sends the text in the edit box as a reply. It removes the @ prefix and every newline, then
     * trims. It takes the @ target from tag_second and posts to the news, album or post endpoint
     * according to commentType. Text that is empty after cleaning sends nothing and shows an input
     * tip instead.
     */
    public void submitComment(View view) {

        if (!UserUtil.validateCanSendComment(this)) {
            return;
        }

        String text = commentEdit.getText().toString();

        text = stripAtPrefix(text);

        // "\n\r" pairs are removed before single "\n", so a text like "a\n\rb" becomes "ab" and
        // not "a\rb".
        text = text.replaceAll("\n\r", "").replaceAll("\n", "").trim();

        boolean vaild = !TextUtils.isEmpty(text);

        long at = 0;

        String atName = null;

        Object o = commentEdit.getTag(R.id.tag_second);
        if (o != null) {
            at = ((NewsComments) o).ID;
            atName = ((NewsComments) o).Name;
        }

        final String postText = text;
        final String replyName = atName;

        IDataCallBack<CommentResult> callback = new IDataCallBack<CommentResult>() {
            @Override
            public void onSuccess(final CommentResult state) {
                onCommentSuccess(state, postText, replyName);
            }

            @Override
            public void onError(int errorCode, String errorString) {

                // Error code 266 with a message is shown in a dialog. Any other error goes to
                // toggleShowFreqTips, and only when that shows nothing does the plain failure
                // toast appear.
                if (errorCode == 266 && !TextUtils.isEmpty(errorString)) {
                    CCXDialog _dialog = new CCXDialog(XYQSubCommentsActivity.this, null, errorString, true);
                    _dialog.show();
                } else if (!CommentResult.toggleShowFreqTips(XYQSubCommentsActivity.this, errorCode)) {
                    onCommentError(errorString);
                }
            }
        };

        // A post thread marked lucky sends "X" so the server checks whether this reply wins. Reply
        // mode never loads subComments, so it always sends an empty flag.
        String autoReward = subComments == null || !subComments.isLucky() ? "" : "X";
        if (vaild && "N".equals(commentType)) {
            progressBar.show();
            SubmitNewsCommentRequest request = new SubmitNewsCommentRequest();
            // News and album replies are sent URL-encoded, while post replies further down send
            // the raw text. addLocalComment applies the same split.
            request.Comment = URLEncoder.encode(text);
            request.ID = currentUserId;
            // In reply mode the target object id comes from the reply entry; in post mode it comes
            // from the post's detail.
            request.News_id = (xyqData == null ? replyBean.Object_id : xyqData.Detail.News_id);
            request.Parent_id = parentId;
            request.At = at;
            request.Check_lucky = autoReward;
            request.MGC_match = KeywordFilterManager.getFilterText(text);
            xyqManager.postNComment(callback, request);
        } else if (vaild && "R".equals(commentType)) {
            progressBar.show();
            SubmitAlbumCommentRequest request = new SubmitAlbumCommentRequest();
            request.Comment = URLEncoder.encode(text);
            request.ID = currentUserId;
            request.Check_lucky = autoReward;
            request.Album_id = xyqData == null ? replyBean.Object_id : xyqData.Detail.Radio_id;
            request.Album_title = xyqData == null ? replyBean.Title : xyqData.Detail.Title;
            request.Parent_id = parentId;
            request.At = at;
            request.MGC_match = KeywordFilterManager.getFilterText(text);
            xyqManager.postRComment(callback, request);
        } else if (vaild) {
            progressBar.show();
            XYQCommentRequest request = new XYQCommentRequest();
            request.ID = currentUserId;
            request.Comment = text;
            request.Check_lucky = autoReward;
            request.Of_id = xyqData == null ? replyBean.Object_id : xyqData.Of_id;
            request.Parent_id = parentId;
            request.At = at;
            request.MGC_match = KeywordFilterManager.getFilterText(text);
            xyqManager.postXYQComment(callback, request);
        } else {
            ToastMaster.makeText(this, R.string.news_input_tips, Toast.LENGTH_LONG, 2);
        }
    }

    private void onCommentError(String errorString) {
        if (isActivityIsDestroyed()) {
            return;
        }
        progressBar.dismiss();
        if (!TextUtils.isEmpty(errorString)) {
            showToastLong("\u8bc4\u8bba\u5931\u8d25\u5566\uff01" + errorString, 1);
        }
    }

    private void onCommentSuccess(final CommentResult state, final String postText, final String replyName) {
        if (isActivityIsDestroyed()) {
            return;
        }
        progressBar.dismiss();
        // The box is cleared only if it still holds the text that was sent. Text the user typed
        // while the request was running is kept.
        String surText = stripAtPrefix(commentEdit.getText().toString());
        surText = surText.replaceAll("\n\r", "").replaceAll("\n", "").trim();
        if (postText.equals(surText)) {
            commentEdit.setText("");
        }
        showDividerLine();
        // Two bus events with the object id let other screens update their inner and outer comment
        // counts. A new Message is obtained for each event so that each event carries its own
        // message.
        CCXEvent.GeneralEvent changedEvent = CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED;
        Message message = Message.obtain();
        message.obj = xyqData == null ? replyBean.Object_id : xyqData.Of_id;
        changedEvent.setMessage(message);
        eventBus.post(changedEvent);

        message = Message.obtain();
        message.obj = xyqData == null ? replyBean.Object_id : xyqData.Of_id;
        CCXEvent.GeneralEvent changedEvent2 = CCXEvent.GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED;
        changedEvent2.setMessage(message);
        eventBus.post(changedEvent2);

        boolean tipShow = false;
        String postTextThrowUserInfo = postText;
        String replyNameThrowUserInfo = replyName;
        boolean isLucky = false;
        // Only one result dialog is shown, checked in order: new-user bounty, lucky draw, then
        // security tips. tipShow suppresses the generic success toast when any of them, or an @
        // result, is shown.
        if (state.hasNewBountyDesc()) {
            new ImageAndTextDialog(this, null, null, state.New_bounty_desc, String.valueOf(R.drawable.icon_new_user_reward), true, R.drawable.icon_text_known).show();
            tipShow = true;
        } else if (!TextUtils.isEmpty(state.Lucky_desc)) {
            CCXDialog _dialog = new CCXDialog(XYQSubCommentsActivity.this, null, R.drawable.icon_text_get_lucky_success, state.Lucky_desc, true).setSupportBackKey(false).setCanceledOnTouchOutside_(false);
            _dialog.show();
            _dialog.setTitle("\u83b7\u5f97\u798f\u888b\u5566!");
            _dialog.setTitleLeftIcon(R.drawable.icon_has_get_lucky_ss);
            isLucky = true;
            tipShow = true;
            // When the server returns a security note with the lucky win, or when toggleShowTips
            // shows a security tip, the local copy uses the server's New_comment instead of the
            // text that was typed.
            if (!TextUtils.isEmpty(state.Security)) {
                postTextThrowUserInfo = state.New_comment;
            }

        } else if (CommentResult.toggleShowTips(this, state.Security)) {
            tipShow = true;
            postTextThrowUserInfo = state.New_comment;
        }
        final Long commentId = state.Comment_id;
        // A non-empty At_result is shown as a tip, and the local copy is added without an @-name.
        if (!TextUtils.isEmpty(state.At_result)) {
            replyNameThrowUserInfo = "";
            tipShow = true;
            this.showTipsToastLong(state.At_result);
        }
        if (!tipShow) {
            showTipsToastLong("\u8bc4\u8bba\u6210\u529f\uff01");
        }
        addLocalComment(commentId, postTextThrowUserInfo, replyNameThrowUserInfo, isLucky);
    }

    /**
     * Fills the header from the parent comment in reply mode, or from xyqData when style2Comment
     * is null. Either way it sets targetId, which the flower events and the header flower button
     * rely on.
     */
    private void bindHeader(final NewsComments style2Comment) {
        long xxzGroupId = XYQCommentRequest.needGroupIdPara();
        transferImage = TransferImage.q(this);
        ImageView imageLevel = (ImageView) headerView.findViewById(R.id.level_icon);
        ImageView faceImage = (ImageView) headerView.findViewById(R.id.userface);
        TextView name = (TextView) headerView.findViewById(R.id.usname);
        TextView time = (TextView) headerView.findViewById(R.id.time);
        TextView zan = (TextView) headerView.findViewById(R.id.zan);
        TextView content = (TextView) headerView.findViewById(R.id.content);
        HorizontalScrollView hScrollView = (HorizontalScrollView) headerView.findViewById(R.id.hScrollView);
        LinearLayout root = (LinearLayout) headerView.findViewById(R.id.imageContainer);
        long userId;
        int levelIcon;
        String userName;
        String userFavIcon;
        String userIcon;
        String userTime;
        String userZan;

        String desc;
        int replies = 0;
        int flower = 0;

        if (style2Comment != null) {
            userId = style2Comment.ID;
            levelIcon = LevelManager_.getInstance_(XYQSubCommentsActivity.this).getLevel(style2Comment.Exp).iconH;
            userName = style2Comment.Name;
            userFavIcon = style2Comment.Favicon;
            userIcon = style2Comment.Icon;
            userTime = style2Comment.Timestamp;
            userZan = style2Comment.User_favour;
            desc = style2Comment.Comment;

            targetId = style2Comment.Of_ID;
            replies = style2Comment.Replies == null ? 0 : style2Comment.Replies.size();
            flower = style2Comment.Flower;
        } else {
            userId = xyqData.ID;
            levelIcon = LevelManager_.getInstance_(XYQSubCommentsActivity.this).getLevel(xyqData.Exp).iconH;
            userName = xyqData.Name;
            userFavIcon = xyqData.Favicon;
            userIcon = xyqData.Icon;
            userTime = xyqData.Timestamp;
            userZan = xyqData.User_favour;
            desc = xyqData.Detail.Of_comment;

            replies = xyqData.Comment;
            targetId = xyqData.Of_id;
            flower = xyqData.Detail.Flower;
        }


        // Only posts of type "S" that have pictures and are not mood videos get the picture strip.
        // Each picture is 100dp wide with a 2dp gap before every picture after the first.
        if (xyqData != null && xyqData.Type.equals("S")) {

            if (xyqData.Detail.Pics != null && xyqData.Detail.Pics.size() > 0 && !xyqData.isMoodVideo()) {
                ArrayList<String> murls = xyqData.Detail.Pics;
                ArrayList<ImageView> imageViews = new ArrayList<>();
                for (int i = 0; i < murls.size(); i++) {
                    ImageView iView = new ImageView(this);
                    // Each image view carries the shared view list and its own index, so
                    // clickImage can open the viewer at the tapped picture.
                    iView.setTag(R.id.tag_three, imageViews);
                    iView.setTag(R.id.tag_second, i);
                    imageViews.add(iView);
                    iView.setClickable(true);
                    iView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            clickImage(v);
                        }
                    });
                    Glide.with(this).load(murls.get(i)).apply(new RequestOptions().centerCrop()).into(iView);
                    LinearLayout.LayoutParams linear_layout_param = new LinearLayout.LayoutParams(CCXUtil.dip2px(this, 100), ViewGroup.LayoutParams.MATCH_PARENT);
                    if (i > 0) {
                        linear_layout_param.leftMargin = CCXUtil.dip2px(this, 2);
                    }
                    root.addView(iView, linear_layout_param);
                }

                hScrollView.setVisibility(View.VISIBLE);
            }
        }


        boolean xxzManager = XXZManager.isGroupManager(xxzGroupId, userId);
        imageLevel.setImageResource(levelIcon);
        name.setText(userName);
        if (!TextUtils.isEmpty(userFavIcon)) {
            // With a favicon URL, the avatar is loaded as a circle with the configured suffix and
            // keeps the current image as its placeholder. Without one, a built-in face is chosen
            // from the icon value.
            Glide.with(this).load(userFavIcon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix1")).apply(new RequestOptions().transform(new GlideCircleTransform(this)).placeholder(faceImage.getDrawable())).into(faceImage);
        } else {
            faceImage.setImageResource(UserUtil.getUserFaceRes(userIcon));
        }
        headerView.findViewById(R.id.icon_m).setVisibility(xxzManager ? View.VISIBLE : View.GONE);
        // Holds the parent comment in reply mode and null in post mode, which the user-info and @
        // handlers read as tag_first.
        faceImage.setTag(R.id.tag_first, style2Comment);
        try {
            // Timestamps longer than five characters are formatted, while short ones such as
            // "12:30" are shown as-is. Parse failures are only logged, so a bad timestamp leaves
            // the text as it was.
            time.setText((userTime.length() > 5 ? CCXUtil.getXYQFormatDate(userTime) : userTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flowers for one's own post or comment. Otherwise they go to targetId and to
                // the author of the header item.
                long currentId = style2Comment != null ? style2Comment.ID : xyqData.ID;
                if (currentId == currentUserId) {
                    return;
                }
                MobclickAgent.onEvent(XYQSubCommentsActivity.this, "event_target_click_flower_from_xyq_comment");
                GrantFlowerActivity_.intentBuilder(XYQSubCommentsActivity.this).ofId(targetId).favicon(xyqData.Favicon).icon(xyqData.Icon).userId(currentId).start();
            }
        });
        updateFlowerCount(flower);
        content.setText(desc);
        headerView.findViewById(R.id.line).setVisibility(View.VISIBLE);
    }

    /**
     * Opens the full-screen viewer for a strip picture. It gives the builder the view list and the
     * index that bindHeader stored on the tapped view, together with the post's picture URLs, and
     * then shows transferImage.
     */
    private void clickImage(View view) {
        TransferImage.Builder builder = new TransferImage.Builder(this);
        builder.a(-1);
        builder.c((List) view.getTag(R.id.tag_three));
        builder.b(xyqData.Detail.Pics);
        builder.d((Integer) view.getTag(R.id.tag_second));
        builder.e(transferImage);
        transferImage.A();
    }

    /**
     * Shows the lucky banner, its contributor views and its icon only when the loaded thread is
     * marked lucky. Otherwise the banner keeps its layout visibility.
     */
    private void bindLuckyInfo() {
        if (subComments != null && subComments.isLucky()) {
            luckyView.setVisibility(View.VISIBLE);
            luckyDesView.setText(subComments.Lucky_desc);
            subComments.toggleAddContributorsView(this, providerRootLayout);
            Glide.with(this).load(subComments.Lucky_icon).into(luckyIconView);
        }
    }
}
