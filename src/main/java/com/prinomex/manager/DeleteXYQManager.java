package com.prinomex.manager;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.dao.Article;
import com.prinomex.event.CCXEvent;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Deletes one of the user's own XYQ posts after a confirmation, together with its local draft.
 * Without a list adapter the screen showing the post is closed afterwards.
 */
@EBean
public class DeleteXYQManager {

    @RootContext
    BaseActivity activity;
    @Bean
    XYQManager xyqManager;

    public void deleteXYQ(final XYQListData data, final ArticleHomeAdapter adapter) {
        final Article draft = xyqManager.hasDraftThisArticle(data);
        String msg = draft != null ? "确定删除该长文以及该长文对应的草稿？" : "确定删除该心友圈？";
        new CCXDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showProgressDialog();
                // As in the XYQ list, user ids of 50 or below send type "I", all others "D".
                final boolean isD = UserUtil.getCurrentUserID() > 50;
                xyqManager.deleteXYQItem(new IDataCallBack<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        activity.dismissProgressDialog();
                        xyqManager.toggleRemoveItem(data);
                        if (draft != null) {
                            xyqManager.deleteArticleFromDb(draft.get_id());
                            if (isD) {
                                new MediaManager().deleteDraftMedia(draft.get_id());
                            }
                        }
                        if (adapter != null) {
                            adapter.removeItem(data);
                        } else {
                            activity.finish();
                        }
                        // the other open lists (home page, 心友圈 tab...) drop the post too
                        CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ARTICLE_DELETED;
                        Message message = Message.obtain();
                        message.obj = data;
                        event.setMessage(message);
                        activity.eventBus.post(event);
                    }

                    @Override
                    public void onError(int code, String message) {
                        activity.dismissProgressDialog();
                        if (!TextUtils.isEmpty(message)) {
                            activity.showWarnToastLong(message);
                        }
                    }
                }, new XYQRemoveActionRequest(data.Of_id, isD ? "D" : "I"));
            }
        }, msg, false).show();
    }
}
