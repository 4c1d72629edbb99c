package com.prinomex.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinomex.bean.GroupOfList;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.dao.News;
import com.prinomex.share.ShareClickListener;
import com.prinomex.share.ShareHelper;
import com.prinomex.share.SharePlatform;
import com.prinomex.share.SharePopup;
import com.prinomex.ui.JoinedGroupActivity_;
import com.prinomex.ui.ShareToXYQActivity_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The share sheet of a post, a news item or a group: to WeChat, Moments and QQ through
 * ShareHelper, to the XYQ feed, or to a group picked on JoinedGroupActivity (request 4500, whose
 * result the screen handles with getOfId / getNewsId).
 */
@EBean
public class ShareManager {

    @RootContext
    Activity activity;
    @Bean
    XYQManager xyqManager;
    /**
     * The fragment the bean was made for, if any, so the group pick returns to it.
     */
    Object rootFragment;

    private long ofId;
    private long newsId;

    public long getOfId() {
        return ofId;
    }

    public long getNewsId() {
        return newsId;
    }

    public void showShareDialog(View parent, final Object data) {
        String title = null, text = null, image = null, url = null;
        SharePopup popup = new SharePopup(activity);
        popup.setupWindow();
        ofId = 0;
        newsId = 0;
        if (data instanceof XYQListData) {
            XYQListData item = (XYQListData) data;
            ofId = item.Of_id;
            if (item.Detail != null) {
                title = item.Detail.Title;
                text = item.Detail.Short_desc;
                image = item.Detail.Image;
                url = item.Detail.Link_share;
                newsId = item.Detail.News_id;
            }
            popup.showShareToMoments();
            popup.showXxzOption();
            popup.showShareUsers(item.Of_id, item.shareCount);
        } else if (data instanceof News) {
            News news = (News) data;
            newsId = news.getNews_id();
            title = news.getTitle();
            image = news.getImage();
            url = news.getLink_share();
            popup.showShareToMoments();
            popup.showXxzOption();
        } else if (data instanceof GroupOfList) {
            GroupOfList group = (GroupOfList) data;
            title = group.Name;
            image = group.Icon;
            url = group.Link_share;
            popup.hideXyqOption();
            popup.hideXxzOption();
        }
        final String shareTitle = TextUtils.isEmpty(title) ? SystemSettingManager.getUrlByKey("Share_title") : title;
        final String shareText = TextUtils.isEmpty(text) ? "本文来自 " + SystemSettingManager.getUrlByKey("Share_title") : text;
        final String shareImage = TextUtils.isEmpty(image) ? SystemSettingManager.getUrlByKey("Share_logo") : image;
        final String shareUrl = url;
        popup.setShareClickListener(new ShareClickListener() {
            @Override
            public void OnClick(View v, SharePlatform sharePlatform) {
                boolean shared = false;
                switch (sharePlatform) {
                    case WECHAT:
                        shared = ShareHelper.shareWechatWebpage(shareTitle, shareUrl, shareText, shareImage, shareUrl);
                        break;
                    case WECHAT_MOMENT:
                        shared = ShareHelper.shareWechatMomentsWebpage(shareTitle, shareUrl, shareText, shareImage, shareUrl);
                        break;
                    case QQ:
                        shared = ShareHelper.shareQq(shareTitle, shareUrl, shareText, shareImage);
                        break;
                    case XYQ:
                        if (data instanceof XYQListData) {
                            ShareToXYQActivity_.intent(activity).article((XYQListData) data).start();
                        } else {
                            ShareToXYQActivity_.intent(activity).newsId(newsId).start();
                        }
                        break;
                    case XXZ:
                        pickGroup();
                        break;
                    default:
                        break;
                }
                if (shared && ofId > 0) {
                    xyqManager.requestShareAction(new XYQIDAndUserIDRequest(ofId));
                }
            }
        });
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void pickGroup() {
        Intent intent = new Intent(activity, JoinedGroupActivity_.class).putExtra("isSelectGroup", true);
        if (rootFragment instanceof Fragment) {
            ((Fragment) rootFragment).startActivityForResult(intent, 4500);
        } else {
            activity.startActivityForResult(intent, 4500);
        }
    }
}
