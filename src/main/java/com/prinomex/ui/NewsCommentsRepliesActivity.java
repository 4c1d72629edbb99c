/*
 * Shows one news or circle comment as a list header with its replies below, and lets the user
 * reply to, like, edit, share, delete or report it. init picks a title-bar mode from who owns the
 * post and the comment, then builds the header, fills the adapter and sets the input box;
 * clickRight then handles title-bar taps according to that mode. submitComment builds a request on
 * the UI thread and sends it in the background. onSubmitResult then shows any dialogs and appends
 * a local reply to comment.Replies, so the list updates without reloading. Comment text is
 * URL-encoded or kept plain depending on listData and its Type. The event bus is registered in
 * initViews and unregistered in onPreDestroy; in between, onEvent applies edits, read-time changes
 * and reports coming from other screens.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CommentComplain;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.DeleteCommentRequest;
import com.prinomex.bean.FavoursListResult;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShareNewsComment;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.XYQCommentRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.dao.News;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.ArticleReadStatusManager;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.ShareArticleManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.RestTemplateFactory;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.adapter.CommentAdapter2;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.ImageAndTextDialog;
import com.prinomex.util.AtDialog;
import com.prinomex.util.AtUtil;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CopyDialog;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_news_comment_replies)
public class NewsCommentsRepliesActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Shows comment.Replies. addLocalReply appends to that same list and then hands it back
	 * through setComments.
	 */
	@Bean
	CommentAdapter2 repliesAdapter;
	/**
	 * One REST client serves several endpoints, so each call sets its root URL from a settings key
	 * just before making the request.
	 */
	@RestService
	UserMethod userMethod;
	@Bean
	CCXRestErrorHandler restErrorHandler;
	/**
	 * Used only by mustReadFirst, to check whether the post's Of_id is already recorded as read.
	 */
	@Bean
	ArticleReadStatusManager readStatusManager;

	@ViewById
	PullToRefreshView refreshView;
	@ViewById
	ListView listView;
	@ViewById
	EditText inputEdit;
	@ViewById
	View submitButton;
	/**
	 * Stays -1 when the extra is absent. It is used for the local News lookup, as News_id in
	 * requests, and in the share threshold check in clickRight.
	 */
	@Extra
	long newsId = -1;
	/**
	 * When true, submit requests carry Check_lucky "X".
	 */
	@Extra
	boolean checkLucky;
	/**
	 * Besides marking the kind of item, a null listData selects URL encoding for comment text, the
	 * news comment endpoint and comment kind "N".
	 */
	@Extra
	XYQListData listData; // listData 為null,則表示非讀心圓資訊
	/**
	 * The parent comment shown in the header. init finishes the screen when it is null, because
	 * every other method dereferences it.
	 */
	@Extra
	NewsComments comment;
	/**
	 * Compared in milliseconds against Read_second * 1000. EVENT_ARTICLE_UI_PAUSE replaces it.
	 */
	@Extra
	long readTime;
	@Bean
	XYQManager xyqManager;

	/**
	 * Loaded from the local DAO by newsId and may be null. After a successful reply its comment
	 * count is incremented and saved.
	 */
	private News news;
	private User currentUser;
	/**
	 * Cached from currentUser in init and used in favour and submit requests. Other ownership
	 * checks call UserUtil.getCurrentUserID() directly.
	 */
	private long currentUserId;

	/**
	 * mode =1 起妈标题栏是 回复 修改 分享
	 * mode =2 表示正常 回复 分享
	 * mode =3 回复 修改 删除
	 * mode =4 回复 删除
	 */
	private int mode;
	/**
	 * Built by initHeader. updateFavourView and onEvent look up its children, so they depend on
	 * initHeader having run.
	 */
	private View headerView;
	/**
	 * Visible only while the comment has at least one reply, as set by updateRepliesVisibility.
	 */
	private View dividerLine;
	/**
	 * Resolved in init. updateFavourView picks one of them based on whether the comment is already
	 * liked.
	 */
	private int favourColorOn, favourColorOff;

	/**
	 * The row of users who liked the comment. onFavourResult reads its tag to add the current
	 * user.
	 */
	private LinearLayout favourUserRoot;

	/**
	 * Repeats until no blank line remains. For example, four newlines become two after the first
	 * replaceAll and one after the recursive call.
	 */
	private String collapseNewlines(String text) {
		if (text.contains("\n\n")) {
			return collapseNewlines(text.replaceAll("\n\n", "\n"));
		}
		return text;
	}

	/**
	 * Builds the reply the server has just accepted, using the server's comment id, and appends it
	 * so the list shows it at once.
	 */
	private void addLocalReply(long commentID, String inputString, String at, boolean lucked) {
		NewsComments newComment = new NewsComments();
		newComment.New = "";
		newComment.User_favour = "";
		// The text is stored in the same form that decodeComment expects: plain for Types outside
		// "NR", URL-encoded otherwise.
		if (listData != null && !"NR".contains(listData.Type)) {
			newComment.Comment = inputString;
		} else {
			newComment.Comment = URLEncoder.encode(inputString);
		}
		newComment.Comment_id = commentID;

		// When the post's owner ID is anonymous (or, without listData, the current user's ID),
		// fixed name, icon, ID and Exp -1 replace the user's own profile.
		if (XYQListData.isAnonymousId(listData != null ? listData.ID : UserUtil.getCurrentUserID())) {
			newComment.Exp = -1;
			newComment.Name = "匿名心友";
			newComment.Icon = "2131231214";
			newComment.ID = 302;
		} else {
			newComment.Exp = LevelManager_.getInstance_(this).getCurrentExp();
			newComment.Name = currentUser.getName();
			newComment.Icon = currentUser.getIcon();
			newComment.ID = UserUtil.getCurrentUserID();
		}

		if (!TextUtils.isEmpty(at)) {
			newComment.At = at;
		}
		// A non-empty Lucky is what the header checks before showing the icon_l marker.
		if (lucked) {
			newComment.Lucky = "X";
		}
		// The time shown is the device's local time in HH:mm, not a server timestamp.
		newComment.Timestamp = CCXUtil.getFormatDate("HH:mm");
		// A comment with no replies can have a null list, so it is created on the first reply.
		if (comment.Replies == null) {
			comment.Replies = new ArrayList<NewsComments>();
		}
		comment.Replies.add(newComment);
		repliesAdapter.setComments(comment.Replies);
	}

	private String stripAtPrefix(String inputString) {
		Object object = inputEdit.getTag(R.id.tag_second);
		if (object != null) {
			String atPrefixString = "@" + ((NewsComments) object).Name + " ";
			if (inputString.indexOf(atPrefixString) == 0) {
				inputString = inputString.substring(atPrefixString.length());
			}
		}
		return inputString;
	}

	/**
	 * Returns "N" without listData, "R" for Types contained in "RV", and "O" otherwise. The report
	 * screen receives this value.
	 */
	private String getCommentKind() {
		if (listData == null) {
			return "N";
		} else {
			return "RV".contains(listData.Type) ? "R" : "O";
		}
	}

	/**
	 * For Type "A", single line breaks are kept and only blank lines collapse: " a\n\n\nb "
	 * becomes "a\nb". Every other Type drops all newlines, so "a\nb" becomes "ab". The @ prefix is
	 * stripped before trimming.
	 */
	private String getInputText(boolean stripAt) {
		if (listData != null && listData.Type.equals("A")) {
			return collapseNewlines((stripAt ? stripAtPrefix(inputEdit.getText().toString()) : inputEdit.getText()
					.toString()).trim());
		}
		return (stripAt ? stripAtPrefix(inputEdit.getText().toString()) : inputEdit.getText().toString())
				.replaceAll("\n\r", "").replaceAll("\n", "").trim();
	}

	private void initHeader() {
		// Decides whether the icon_m badge is shown next to the comment author.
		boolean isGroupManager = XXZManager.isGroupManager(XYQCommentRequest.needGroupIdPara(), comment.ID);
		headerView = LayoutInflater.from(this).inflate(R.layout.item_replies_comment_header, null);
		dividerLine = headerView.findViewById(R.id.line);
		final ImageView userFace = (ImageView) headerView.findViewById(R.id.userface);
		ImageView levelIcon = (ImageView) headerView.findViewById(R.id.level_icon);
		TextView userNameText = (TextView) headerView.findViewById(R.id.usname);
		final ImageView picImage = (ImageView) headerView.findViewById(R.id.image);
		TextView timeText = (TextView) headerView.findViewById(R.id.time);
		final TextView zanText = (TextView) headerView.findViewById(R.id.zan);
		TextView contentText = (TextView) headerView.findViewById(R.id.content);
		levelIcon.setImageResource(LevelManager_.getInstance_(this).getLevel(comment.Exp).iconH);

		userNameText.setText(comment.Name);
		// userFace carries the comment under tag_first, while the level icon and name carry it as
		// the plain tag. at, showAtDialog and showUserInfoDialog read tag_first first and fall
		// back to the plain tag, so they handle both.
		userFace.setTag(R.id.tag_first, comment);
		levelIcon.setTag(comment);
		userNameText.setTag(comment);
		favourUserRoot = (LinearLayout) headerView.findViewById(R.id.add_good_user_root);
		headerView.setClickable(true);// 点击弹出复制和举报dialog
		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CopyDialog dialog = new CopyDialog(NewsCommentsRepliesActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						// The stored comment is decoded the same way as for display, so types
						// kept as plain text are copied as they are.
						ClipData clipData = ClipData.newPlainText("text", decodeComment(comment.Comment));
						cmb.setPrimaryClip(clipData);
						showTipsToastLong("复制成功");
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without listData the report is sent with Of_id 0 and anonymous false.
						CommentReportActivity_.intent(NewsCommentsRepliesActivity.this)
								.withAnonymous(listData != null && listData.isAnonymousId()).withComment(comment)
								.withCommentFrom(getCommentKind()).withOfId(listData == null ? 0 : listData.Of_id)
								.start();
					}
				}, comment, comment.ID == UserUtil.getCurrentUserID());
				dialog.show();
			}
		});

		final String faviconUrl = comment.Favicon;
		// With a favicon, the URL gets a suffix from settings and is loaded as a circular crop,
		// using the current drawable as placeholder. Otherwise the icon resource is chosen from
		// comment.Icon.
		if (!TextUtils.isEmpty(faviconUrl)) {// 有挂件
			Glide.with(this).load(faviconUrl + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix1"))
					.apply(new RequestOptions().transform(new GlideCircleTransform(this))
							.placeholder(userFace.getDrawable()))
					.into(userFace);

		} else {
			// 设置头像
			userFace.setImageResource(UserUtil.getUserFaceRes(comment.Icon));
		}

		final String picUrl = comment.Pic_url;
		// The picture is shown and tappable only when Pic_url is set. It is GONE otherwise, so it
		// takes no space.
		if (!TextUtils.isEmpty(picUrl)) {
			picImage.setVisibility(View.VISIBLE);
			picImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImagePlayerActivity_.intentBuilder(NewsCommentsRepliesActivity.this).setImageUrl(picUrl).start();
				}
			});
			Glide.with(this).load(picUrl).into(picImage);
		} else {
			picImage.setVisibility(View.GONE);
		}

		headerView.findViewById(R.id.icon_m).setVisibility(isGroupManager ? View.VISIBLE : View.GONE);
		timeText.setText(comment.Timestamp);
		bindContent(contentText);
		// Captured once when the header is built. addFavour checks User_favour again, so a second
		// tap after a successful like sends nothing.
		final boolean favoured = !TextUtils.isEmpty(comment.User_favour);
		zanText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!favoured) {
					addFavour(comment);
				}
			}
		});
		updateFavourView();
		// Only ever makes the marker visible; nothing here hides it again.
		if (!TextUtils.isEmpty(comment.Lucky)) {
			headerView.findViewById(R.id.icon_l).setVisibility(View.VISIBLE);
		}
		// init calls this before setAdapter, which older Android versions require for header
		// views.
		listView.addHeaderView(headerView);
	}

	// 判断是否读后才能评论
	private boolean mustReadFirst() {
		// Locks commenting only on another user's post whose detail requires reading first, that
		// is not recorded as read, and whose readTime is below the required time. For example,
		// Read_second 30 with readTime 12000 gives 12000 < 30000, so commenting is locked.
		if (listData != null) {
			if (listData.ID != UserUtil.getCurrentUserID()) {
				if (readTime < listData.Detail.Read_second * 1000 && listData.Detail.needReadBeforeComment()
						&& !readStatusManager.hasRead(listData.Of_id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The text is HTML-escaped before markup is added, so user text is not parsed as tags, and
	 * newlines become <br> because Html.fromHtml ignores raw line breaks. Hot and new flags
	 * prepend inline images. Without either flag, the decoded text is set directly.
	 */
	private void bindContent(TextView contentText) {
		boolean hot = !TextUtils.isEmpty(comment.Hot);
		boolean fresh = !TextUtils.isEmpty(comment.New);
		String decodedString = TextUtils.htmlEncode(decodeComment(comment.Comment)).replaceAll("\n", "<br>");
		if (hot && fresh) {
			// Each img src is parsed by getImageGetter as a drawable resource id.
			contentText.setText(Html.fromHtml("<img src='2131231341'/> <img src='2131232458'/> " + decodedString,
					getImageGetter(), null));
		} else if (hot) {
			contentText.setText(Html.fromHtml("<img src='2131231341'/> " + decodedString, getImageGetter(), null));
		} else if (fresh) {
			contentText.setText(Html.fromHtml("<img src='2131232458'/> " + decodedString, getImageGetter(), null));
		} else {
			contentText.setText(decodeComment(comment.Comment));
		}
	}

	private void updateRepliesVisibility() {
		if (comment.Replies != null && comment.Replies.size() > 0) {
			dividerLine.setVisibility(View.VISIBLE);
		} else {
			dividerLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the focus after 500 ms. The run checks first that the activity is still alive.
	 */
	private void focusInputDelayed() {
		ArrayList<NewsComments> replies = comment.Replies;
		// 如果文本长度大于等于140或者已经有回复，则不应该直接弹出软键盘
		if (CCXUtil.getStringLength(comment.Comment) < 140 && ((replies == null) || replies.isEmpty())) {
			inputEdit.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 当回复页面被关闭，延时任务还没执行，会出现activity未关闭却泄露widow
					if (isActivityIsDestroyed()) {
						return;
					}
					inputEdit.requestFocus();
					// Gets the input service from the application object and shows the keyboard
					// only when the service is available.
					InputMethodManager imm = (InputMethodManager) getSXApplication().getSystemService(
							INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.showSoftInput(inputEdit, 0);
					}
				}
			}, 500);
		}
	}

	/**
	 * Both branches overwrite the input text. A call from EVENT_ARTICLE_UI_PAUSE therefore
	 * discards any draft, or replaces it with the read-first prompt while the box is disabled.
	 */
	private void updateInputState() {
		ImageView sendIcon = (ImageView) findViewById(R.id.submit);
		int padding = CCXUtil.dip2px(this, 5);
		if (mustReadFirst()) {
			inputEdit.setText("请阅读文章后再评论");
			inputEdit.setTextColor(getResources().getColor(R.color.v2_color_2));
			inputEdit.setEnabled(false);
			sendIcon.setImageResource(R.drawable.btn_text_to_read);
			submitButton.setBackgroundResource(R.drawable.v2_btn_red_selector);
		} else {
			inputEdit.setHint("点击写评论..");
			inputEdit.setText("");
			inputEdit.setTextColor(getResources().getColor(R.color.v2_color_1));
			// The right padding is 16 units of 5dp (80dp), compared with 10dp on the left.
			inputEdit.setPadding(padding * 2, padding, padding * 16, padding);
			inputEdit.setEnabled(true);
			sendIcon.setImageResource(R.drawable.v2_new_sent_comment);
			submitButton.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
		}
	}

	/**
	 * Returns whether a dialog was shown, so onSubmitResult does not stack another dialog or toast
	 * on top of it. The share itself happens only when the user confirms.
	 */
	private boolean showShareDialog(final CommentResult result) {
		if (!TextUtils.isEmpty(result.Share_to_main)) {
			CCXDialog dialog = new CCXDialog(NewsCommentsRepliesActivity.this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					progressBar.show();
					ShareArticleManager_.getInstance_(NewsCommentsRepliesActivity.this).submitTerminal(
							result.Comment_id, listData);
				}
			}, R.drawable.icon_text_sure, "喜欢这篇文章的话，您可以将它分享到您的主页，扩散给更多的心友哦！点击“确定”，连同您的评论，一起分享到您的主页吧！", false);
			dialog.show();
			return true;
		}
		return false;
	}

	/**
	 * Pairs with the registration in initViews, so onEvent is not called after this point.
	 */
	@Override
	protected void onPreDestroy() {
		super.onPreDestroy();
		eventBus.unregister(this);
	}

	/**
	 * Runs off the UI thread and sends Comment_id with the cached currentUserId. The response,
	 * even when null, goes to onFavourResult on the UI thread.
	 */
	@Background
	void favourCommentInBackground(final NewsComments comment) {
		Map<String, Long> params = new HashMap<String, Long>();
		params.put("Comment_id", comment.Comment_id);
		params.put("ID", currentUserId);
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_comment_favour"));
		Response<Object> response = userMethod.addNewsFavour(params);
		onFavourResult(response, comment);
	}

	/**
	 * Does nothing for a comment already marked with User_favour.
	 */
	public void addFavour(NewsComments comment) {
		if (TextUtils.isEmpty(comment.User_favour)) {
			favourCommentInBackground(comment);
		}
	}

	/**
	 * Runs in the background. The comment id is encrypted as a string before sending, and every
	 * outcome dismisses the progress dialog.
	 */
	@Background
	void deleteComment() {
		showProgressDialog();
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_comment_d"));
		DeleteCommentRequest request = new DeleteCommentRequest();
		request.ID = UserUtil.getCurrentUserID();
		request.Comment_id = SecureUtils.encrypt(comment.Comment_id + "");
		Response<Object> response = userMethod.deleteComment(request);
		if (response != null && response.Code == 0) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissProgressDialog();
					showTipsToastLong("删除成功");
					CCXEvent.GeneralEvent deleteSuccess = CCXEvent.GeneralEvent.EVENT_DELETE_COMMENT_SUCCESS;
					Message message = Message.obtain();
					// arg1 is the number of items removed: the comment plus its replies. For
					// example, 3 replies give 4.
					message.arg1 = 1 + (comment.Replies != null ? comment.Replies.size() : 0);
					// Of_ID is copied from the post so that receivers of the delete event can
					// match it.
					comment.Of_ID = listData.Of_id;
					message.obj = comment;
					deleteSuccess.setMessage(message);
					eventBus.post(deleteSuccess);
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
	 * Null or empty input gives "". Types outside "NR" are returned unchanged. Otherwise the text
	 * is URL-decoded, so "a+b%21" becomes "a b!", and malformed escapes fall back to the raw text.
	 */
	public String decodeComment(String comment) {
		if (TextUtils.isEmpty(comment)) {
			return "";
		}
		if (listData != null && !"NR".contains(listData.Type)) {
			return comment;
		} else {
			try {
				return URLDecoder.decode(comment);
			} catch (Exception e) {
				return comment;
			}
		}
	}

	/**
	 * Every source must be an integer string, because parseInt throws on anything else.
	 */
	public Html.ImageGetter getImageGetter() {
		return new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				if (d == null)
					return null;
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicWidth());
				return d;
			}
		};
	}

	/**
	 * On success, marks the comment liked, increments Favour, redraws the header and posts a
	 * reply-page event. For article posts, the current user is added to the likers row. With
	 * listData, a toggle event is posted whose message is Type plus comment id; for example, Type
	 * "A" with id 57 gives "A57".
	 */
	@UiThread
	void onFavourResult(Response<Object> response, NewsComments comment) {
		if (response != null && response.Code == 0) {
			comment.User_favour = "X";
			comment.Favour++;
			updateFavourView();
			eventBus.post(CCXEvent.GeneralEvent.EVENT_NEWS_COMMENT_REPLY_PAGE_ADD_FAVOUR);
			if ((listData != null && listData.isArticle())) {
				// 心友圈文章评论类型
				FavoursListResult.addMe(favourUserRoot.getTag())
						.toggleAddContributorsView(NewsCommentsRepliesActivity.this, favourUserRoot);
			}
			if (listData != null) {
				CCXEvent.GeneralEvent checkFavour = CCXEvent.GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED;
				Message m = Message.obtain();
				m.obj = listData.Type + comment.Comment_id;
				checkFavour.setMessage(m);
				eventBus.post(checkFavour);
			}
		} else if (response == null) {
			ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
		} else {
			ExceptionUtil.handleExceptionCode(response);
		}
	}

	/**
	 * A count of 0 shows empty text rather than "0". The liked state chooses both the text colour
	 * and the right-hand icon.
	 */
	private void updateFavourView() {
		boolean favoured = !TextUtils.isEmpty(comment.User_favour);
		TextView zanText = (TextView) headerView.findViewById(R.id.zan);
		int count = comment.Favour;
		zanText.setText((count == 0) ? "" : count + "");
		zanText.setTextColor(favoured ? favourColorOn : favourColorOff);
		final Drawable nozan = getResources().getDrawable(R.drawable.v2_icon_not_good);
		final Drawable zan = getResources().getDrawable(R.drawable.v2_icon_good);
		zanText.setCompoundDrawablesWithIntrinsicBounds(null, null, favoured ? zan : nozan, null);
	}

	/**
	 * Success requires a response, data and Code 0. The input is cleared only if it still holds
	 * the sent text, so anything typed during the request is kept.
	 */
	@UiThread
	void onSubmitResult(Response<CommentResult> response, String inputString, String at) {
		progressBar.dismiss();
		boolean dialogShowed = true;
		if (response != null && response.getData() != null && response.Code == 0) {
			String text = getInputText(true);
			if (inputString.equals(text)) {
				inputEdit.setText("");
			}
			updateRepliesVisibility();
			if (news != null) {
				// A null stored count is treated as 0, so it becomes 1.
				news.setComment((news.getComment() == null) ? 1 : news.getComment() + 1);
				CCXApplication.getInstance().getDaoSession().getNewsDao().update(news);
			}
			eventBus.post(CCXEvent.GeneralEvent.EVENT_NEWS_REPLY_COMMENT_SUCCESS);
			if ((listData != null)) {
				CCXEvent.GeneralEvent commentChanged = CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED;
				Message m = Message.obtain();
				m.obj = listData.Of_id;
				commentChanged.setMessage(m);
				eventBus.post(commentChanged);
				if (listData.Detail.Comment_id == comment.Comment_id) {
					CCXEvent.GeneralEvent sendEvent = CCXEvent.GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED;
					Message outerComment = Message.obtain();
					outerComment.obj = listData.Of_id;
					sendEvent.setMessage(outerComment);
					eventBus.post(sendEvent);// 如果是推荐评论
				}
				// When toggleShowTips returns true, the local reply shows the server's New_comment
				// instead of the typed text.
				if (CommentResult.toggleShowTips(this, response.Data.Security)) {
					inputString = response.getData().New_comment;
				}
			}

			// Dialog order: a bounty dialog comes first; otherwise a lucky dialog, which also
			// marks the reply as lucky. The share dialog is tried only when neither was shown. The
			// @ result toast appears only if no dialog was shown, and it clears at so the local
			// reply carries no @.
			boolean lucked;
			if (listData != null) {
				if (response.getData().hasNewBountyDesc()) {
					new ImageAndTextDialog(NewsCommentsRepliesActivity.this, null, null,
							response.getData().New_bounty_desc, String.valueOf(R.drawable.icon_new_user_reward), true,
							R.drawable.icon_text_known).show();
					lucked = false;
				} else if (!TextUtils.isEmpty(response.getData().Lucky_desc)) {
					CCXDialog dialog = new CCXDialog(NewsCommentsRepliesActivity.this, null, R.drawable.icon_text_known_,
							response.getData().Lucky_desc, true).setSupportBackKey(false).setCanceledOnTouchOutside_(
							false);
					dialog.show();
					dialog.setTitle("获得福袋啦!");
					dialog.setTitleLeftIcon(R.drawable.icon_has_get_lucky_ss);
					lucked = true;
				} else {
					lucked = false;
					dialogShowed = false;
				}
			} else {
				lucked = false;
				dialogShowed = false;
			}
			// The server-assigned id becomes the local reply's Comment_id.
			Long newCommentID = response.getData().Comment_id; // 评论结果返回的id
			String atResult = response.getData().At_result; //@结果
			// 没有弹出其他对话框时才弹分享对话框
			if (!dialogShowed) {
				dialogShowed = showShareDialog(response.Data);
			}
			if (!TextUtils.isEmpty(atResult) && !dialogShowed) {
				showTipsToastLong(atResult);
				at = "";
			}
			addLocalReply(newCommentID, inputString, at, lucked);
		} else if (response == null) {
			ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
		} else {
			// Frequency tips are tried first, and the generic error handler runs only when they
			// were not shown.
			if (!CommentResult.toggleShowFreqTips(this, response.Code)) {
				ExceptionUtil.handleExceptionCode(this, response, 266);
			}
		}
	}

	public void onReplyClick(NewsComments comment, boolean fromMenu) {
	}

	/**
	 * Runs once the views are bound. The title mode must be set before clickRight can work, and
	 * initHeader must run before the list adapter is set and before updateRepliesVisibility.
	 */
	@AfterViews
	void init() {
		if (comment == null) {
			ToastMaster.makeText(this, "数据错误", Toast.LENGTH_SHORT, 1);
			finish();
			return;
		}
		repliesAdapter.setXYQData(listData);
		userMethod.setRestErrorHandler(restErrorHandler);
		userMethod.setRestTemplate(RestTemplateFactory.getInstance());
		currentUser = UserUtil.getCurrentUser();
		currentUserId = currentUser.getID();
		favourColorOn = getResources().getColor(R.color.v2_color_4);
		favourColorOff = getResources().getColor(R.color.v2_color_1);
		news = app.getDaoSession().getNewsDao().load(newsId);
		// Mode 3 means the user owns both the post and the comment; mode 4 means the post only;
		// mode 1 means the comment's Name equals the user's name. Otherwise no buttons are shown
		// and mode stays 0.
		if ((listData != null) && (listData.ID == UserUtil.getCurrentUserID())
				&& (comment.ID == UserUtil.getCurrentUserID())) {
			mode = 3;
			initCustomTitleBar(getString(R.string.news_reply), true, R.drawable.v2_icon_action_edit,
					R.drawable.v2_btn_delete, -1, false);// 回复 修改 删除
		} else if ((listData != null) && (listData.ID == UserUtil.getCurrentUserID())) {
			mode = 4;
			initCustomTitleBar(getString(R.string.news_reply), true, R.drawable.v2_btn_delete, -1, -1, false);// 回复 删除
		} else {
			if (comment.Name.equals(UserUtil.getCurrentUser().getName())) {
				mode = 1;
				final boolean needShowShare = listData != null && (listData.isArticle())
						&& (comment.ID == UserUtil.getCurrentUserID());

				// The second button is hidden for Type "A". The third is shown only on article
				// posts whose comment the user wrote.
				initCustomTitleBar(getString(R.string.news_reply), true, R.drawable.v2_icon_action_edit,
						listData != null && "A".equals(listData.Type) ? -1 : R.drawable.icon_action_btn_share,
						needShowShare ? R.drawable.icon_action_btn_share : -1, false);// 回复 修改 分享
			} else {
				initCustomTitleBar(getString(R.string.news_reply), true, -1, -1, -1, false);
			}
		}
		initHeader();
		ArrayList<NewsComments> replies = comment.Replies;
		repliesAdapter.setComments(replies);
		listView.setAdapter(repliesAdapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// Both pull displays are disabled and the refresh callbacks are empty, so the list shows
		// only the replies passed in.
		refreshView.isAllowDisplayHeader(false);
		refreshView.isAllowDisplayFooter(false);
		updateRepliesVisibility();
		updateInputState();
		AtUtil.init(this, inputEdit);
		// Likers are fetched only for article posts. Errors are ignored and leave the row empty.
		if (listData != null && listData.isArticle()) {
			xyqManager.getCommentFavours(new IDataCallBack<FavoursListResult>() {
				@Override
				public void onSuccess(@Nullable FavoursListResult s) {
					if (s != null) {
						s.toggleAddContributorsView(NewsCommentsRepliesActivity.this, favourUserRoot);
					}
				}

				@Override
				public void onError(int i, String s) {

				}
			}, comment.Comment_id);
		}
		focusInputDelayed();
	}

	/**
	 * Hands the tapped row's NewsComments to onReplyClick, with fromMenu false.
	 */
	@ItemClick
	void onReplyItemClick(NewsComments comment) {
		onReplyClick(comment, false);
	}

	/**
	 * Sends the user, news id and comment id. Success shows a toast and closes the screen; an
	 * error response goes through handleErrorResponse.
	 */
	@org.androidannotations.annotations.Background
	void shareCommentInBackground(final long commentId) {
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_prinomex_article"));// 每条评论分享入口
		ShareNewsComment comment = new ShareNewsComment();
		comment.ID = UserUtil.getCurrentUserID();
		comment.News_id = newsId;
		comment.Comment_id = commentId;
		Response<Object> response = userMethod.postShareNews(comment);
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
	 * The tag must be a NewsComments, otherwise the cast throws. AtUtil writes the @ mention for
	 * that reply into the input.
	 */
	public void at(View view) {
		Object tag = view.getTag(R.id.tag_first);
		NewsComments reply = (NewsComments) (tag == null ? view.getTag() : tag);
		AtUtil.setAtText(reply.Name, reply, inputEdit, true);
	}

	/**
	 * Nothing is deleted unless the user confirms.
	 */
	void confirmDeleteComment() {
		new CCXDialog(NewsCommentsRepliesActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteComment();
			}
		}, "确定删除该条评论？", false).show();
	}

	/**
	 * Moves the error handling to the UI thread, so background methods can call it.
	 */
	void handleErrorResponse(final Response response) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ExceptionUtil.handleExceptionCode(NewsCommentsRepliesActivity.this, response, 266);
			}
		});
	}

	/**
	 * Checks are tried in order and each matching branch returns. In mode 4, any right-side button
	 * deletes.
	 */
	@Override
	public void clickRight(View view) {
		int id = view.getId();
		if ((((mode == 1) || (mode == 3)) && (id == R.id.btn1))) {// 点击评论才允许修改
			ModifyCommentActivity_.intent(this).withText(comment.Comment).withXyqListData(listData)
					.withCommentUrl(comment.Pic_url).withQuestionId(comment.Comment_id).withLevel(1).start();
			return;
		}
		if (((mode == 1) && (id == R.id.btn2)) || (mode == 2)) { // 分享
			// The background share runs only when newsId exceeds 1300. Otherwise a dialog explains
			// the restriction and no request is made.
			if (newsId > 1300) {
				progressBar.show();
				shareCommentInBackground(comment.Comment_id);// 每条评论分享入口
			} else {
				new CCXDialog(this, null, R.drawable.icon_text_known_,
						"寸草心向导、帮助类文章不能分享到心友圈，除此之外的新闻美文养生文章都可以分享哦！", true).show();
			}
			return;
		}
		if (((mode == 3) && (id == R.id.btn2)) || (mode == 4)) {
			confirmDeleteComment();
			return;
		}
		// Mode 1's third button shares the comment to the user's own page after confirmation.
		if (((mode == 1) && (id == R.id.btn3))) {
			new CCXDialog(NewsCommentsRepliesActivity.this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareArticleManager_.getInstance_(NewsCommentsRepliesActivity.this).submitTerminal(
							comment.Comment_id, listData);
				}
			}, "确定将该评论分享到自己的主页？", false).show();
			return;
		}
	}

	/**
	 * Uses the news comment endpoint when there is no listData or Type is "N", and the circle
	 * comment endpoint otherwise. It attaches the app version and the keyword-filter result for
	 * the text.
	 */
	@Background
	void submitCommentInBackground(SubmitNewsCommentRequest request, String inputString, String at) {
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey(listData == null
				|| listData.Type.equals("N") ? "Post_news_comment"
				: "Post_of_comment"));
		request.Version = CCXUtil.getVersionCode(this);
		request.MGC_match = KeywordFilterManager.getFilterText(inputString);
		onSubmitResult(userMethod.submitNewsComment(request), inputString, at);
	}

	/**
	 * A Comment_id matching the header updates the header; a Del_pic also hides the picture and
	 * clears Pic_url. Other ids update the matching reply in the adapter.
	 */
	public void onEvent(CCXEvent.GeneralEvent event) {
		if (event == CCXEvent.GeneralEvent.EVENT_MODIFY_COMMENT_SUCCESS) {
			ModifyComment modifyComment = (ModifyComment) event.getMessage().obj;
			if (comment.Comment_id == Long.valueOf(modifyComment.Comment_id)) {
				comment.Comment = modifyComment.Comment;
				bindContent((TextView) headerView.findViewById(R.id.content));
				if (!TextUtils.isEmpty(modifyComment.Del_pic)) {//评审点，评论无图需把Image View隐藏，否则视图上会有问题
					headerView.findViewById(R.id.image).setVisibility(View.GONE);
					comment.Pic_url = "";
				}
			} else {
				repliesAdapter.updateComment(modifyComment);
			}
		} else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_UI_PAUSE) {
			// The message carries the new read time in milliseconds, and updateInputState
			// re-checks the read lock with it.
			readTime = (long) event.getMessage().obj;
			updateInputState();
		} else if (event == CCXEvent.GeneralEvent.EVENT_COMMENT_REPORT_SUCCESS) {
			CommentComplain object = (CommentComplain) event.getMessage().obj;
			// Without listData, ofId is 0. A report of the header comment closes the screen; a
			// report of another comment on the same post removes it from the list.
			long ofId = listData == null ? 0 : listData.Of_id;
			if (ofId == object.Of_id && object.Comment_id == comment.Comment_id) {
				finish();
			} else if (ofId == object.Of_id) {
				repliesAdapter.removeComment(object.Comment_id);
			}
		}
	}

	/**
	 * Registers for onEvent. onPreDestroy unregisters.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		eventBus.register(this);
	}

	public void onFooterRefresh(PullToRefreshView view) {

	}

	public void onHeaderRefresh(PullToRefreshView view) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen loses focus.
		hideSoftInput(inputEdit.getWindowToken());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * For the user's own comment, opens the edit screen at level 1 if it has replies and level 2
	 * if not. Other comments get a dialog with profile, @ and report actions.
	 */
	public void showAtDialog(View view) {
		Object tag = view.getTag(R.id.tag_first);
		NewsComments comment = (NewsComments) (tag == null ? view.getTag() : tag);
		if (comment.ID == UserUtil.getCurrentUserID()) {
			boolean showAddon = !((comment.Replies == null) || comment.Replies.isEmpty());
			ModifyCommentActivity_.intent(this).withXyqListData(listData).withText(comment.Comment)
					.withQuestionId(comment.Comment_id).withLevel(showAddon ? 1 : 2)
					.start();
			return;
		}
		AtDialog dialog = new AtDialog(this, new View.OnClickListener() {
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
				CommentReportActivity_.intent(NewsCommentsRepliesActivity.this).withCommentFrom(getCommentKind())
						.withComment(comment).withOfId(listData == null ? 0 : listData.Of_id)
						.withAnonymous(listData != null && listData.isAnonymousId()).start();
			}
		}, comment, comment.Name, comment.ID == UserUtil.getCurrentUserID(), XYQListData.isAnonymousId(comment.ID));
		dialog.show();
	}

	/**
	 * The user's own comment opens the edit screen. Click "W" does nothing. Otherwise the author's
	 * home is opened if allowed, or the user is asked to fill in their profile.
	 */
	public void showUserInfoDialog(View view) {
		Object tag = view.getTag(R.id.tag_first);
		NewsComments comment = (NewsComments) (tag == null ? view.getTag() : tag);
		if (comment.ID == UserUtil.getCurrentUserID()) {
			boolean showAddon = !((comment.Replies == null) || comment.Replies.isEmpty());
			ModifyCommentActivity_.intent(this).withXyqListData(listData).withText(comment.Comment)
					.withQuestionId(comment.Comment_id).withLevel(showAddon ? 1 : 2)
					.start();
			return;
		}
		String click = comment.Click;
		boolean canComeInHome = UserUtil.canComeInHome(comment.ID);
		boolean noMore = "W".equals(click);
		if (noMore) {
			return;
		}
		if (canComeInHome) {
			XYQHomeActivity_.intent(this).userId(comment.ID).userName(comment.Name)
					.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
		} else {
			UserUtil.showFillUserInfoDialog(this);
		}
	}

	public void submitComment(View button) {
		if (!UserUtil.validateCanSendComment(this)) {
			return;
		}
		if (mustReadFirst()) {
			// Finishes the first ArticleDetailActivity in the stack, so that only the newly
			// started article page, opened with level 2, remains.
			Stack<Activity> activityStack = ActivityManager.getSXActivityManager().getActivityStack();
			if (activityStack != null) {
				for (Activity activity : activityStack) {
					if (activity instanceof ArticleDetailActivity) {
						activityStack.remove(activity);
						activity.finish();
						break;
					}
				}
				ArticleDetailActivity_.intentBuilder(this).withData(listData).withFromCommentPageLevel(2).start();
			} else {
				ArticleDetailActivity_.intentBuilder(this).withData(listData).withFromCommentPageLevel(2).start();
			}
		} else {
			String inputString = getInputText(false);
			String at = null;
			// Input that is empty after trimming shows a tip and sends nothing.
			if (!TextUtils.isEmpty(inputString)) {
				progressBar.show();
				SubmitNewsCommentRequest request = new SubmitNewsCommentRequest();
				request.News_id = newsId;
				request.ID = currentUserId;
				request.Parent_id = comment.Comment_id;
				// With an @ target, the prefix is stripped from the text, At gets the target's ID,
				// and the target's name is kept for the local reply.
				Object tag = inputEdit.getTag(R.id.tag_second);
				if (tag != null) {
					NewsComments atReply = (NewsComments) tag;
					inputString = getInputText(true);
					request.At = atReply.ID;
					at = atReply.Name;
				}
				if (listData != null) {
					request.Of_id = listData.Of_id;
				}
				if (checkLucky) {
					request.Check_lucky = "X";
				}
				// Only requests without listData or with Type "N" send URL-encoded text. The plain
				// inputString is still used for the comparison and the local reply.
				request.Comment = (listData == null || listData.Type.equals("N")) ? URLEncoder
						.encode(inputString) : inputString;
				submitCommentInBackground(request, inputString, at);
			} else {
				ToastMaster.makeText(NewsCommentsRepliesActivity.this, R.string.news_input_tips, Toast.LENGTH_LONG, 2);
			}
		}
	}
}
