package com.prinomex.manager;

import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShareNewsComment;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.NewsCommentsActivity_;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Shares an article together with the user's comment to the user's home page, and opens a shared
 * article from the feed.
 */
@EBean
public class ShareArticleManager {

    @RootContext
    BaseActivity activity;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    @AfterInject
    void initRestErrorHandler() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    /**
     * A news item goes through Post_of_prinomex_article with the comment; any other post is shared
     * through Post_of_share. The caller shows the progress bar; the result closes it.
     */
    @Background
    public void submitTerminal(long commentId, XYQListData data) {
        Response<Object> response;
        if (data.Detail != null && data.Detail.News_id > 0) {
            ShareNewsComment request = new ShareNewsComment();
            request.ID = UserUtil.getCurrentUserID();
            request.News_id = data.Detail.News_id;
            request.Comment_id = commentId;
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_prinomex_article"));
            response = userMethod.postShareNews(request);
        } else {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_share"));
            response = userMethod.postShare(new XYQIDAndUserIDRequest(data.Of_id));
        }
        onSubmitResult(response);
    }

    @UiThread
    void onSubmitResult(Response<Object> response) {
        activity.dismissProgressDialog();
        if (response != null && response.Code == 0) {
            activity.showTipsToastLong("分享成功");
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * A shared article opens on its comments page.
     */
    public void toShareArticleDetail(XYQListData item) {
        NewsCommentsActivity_.intentBuilderFor(activity).withNewsId(item.Detail.News_id).withXyqListData(item).start();
    }
}
