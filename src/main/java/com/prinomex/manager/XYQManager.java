/*
 * Serves the XYQ feed, home, comment, wallet and group screens. Each @Background method points the
 * one shared userRestClient at an endpoint found by key in SystemSettingManager, makes the call,
 * and hands the Response to notifyResponse or notifyWithDefaultCode from BaseBusinessManager. Feed
 * paging runs from getNewData into handleListResponse, which may chain requestHistory and
 * handleHistoryResponse before it delivers one merged XYQList. Local greenDAO drafts are turned
 * into list rows and merged into the first home page. The last feed page and the current user's
 * home are kept under fixed cache keys, and the static bind methods fill one list row's views.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AchieveDesc;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.AlbumShareRequest;
import com.prinomex.bean.BlockUser;
import com.prinomex.bean.BlockUserList;
import com.prinomex.bean.BoughtBackgroundsRes;
import com.prinomex.bean.BountyLogsV2;
import com.prinomex.bean.BuyBgReq;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.DCAward;
import com.prinomex.bean.DDZHighScoreRanks;
import com.prinomex.bean.DesBean;
import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.ExtraAward;
import com.prinomex.bean.Fans;
import com.prinomex.bean.FavoursListResult;
import com.prinomex.bean.FinalBlockReq;
import com.prinomex.bean.GiftMarket;
import com.prinomex.bean.GroupBounties;
import com.prinomex.bean.GuardResponse;
import com.prinomex.bean.HomePageShare;
import com.prinomex.bean.HotComments;
import com.prinomex.bean.MarketProp;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.NewUserRank;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.PhotoValidateResult;
import com.prinomex.bean.PopularityRankResult;
import com.prinomex.bean.PostRewardResult;
import com.prinomex.bean.RechargePointsReq;
import com.prinomex.bean.RechargeResponse;
import com.prinomex.bean.RecommBountyReq;
import com.prinomex.bean.RecommendRankList;
import com.prinomex.bean.RecommendUsers;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.Response;
import com.prinomex.bean.Reward;
import com.prinomex.bean.SelectGoods;
import com.prinomex.bean.ShareUsersResult;
import com.prinomex.bean.SubmitAlbumCommentRequest;
import com.prinomex.bean.SubmitNewsCommentRequest;
import com.prinomex.bean.TodayTask;
import com.prinomex.bean.TypeBean;
import com.prinomex.bean.UserAchievement;
import com.prinomex.bean.UserFlowers;
import com.prinomex.bean.UserValidateRequest;
import com.prinomex.bean.VideoTag;
import com.prinomex.bean.VoiceShareRequest;
import com.prinomex.bean.Wallet;
import com.prinomex.bean.XYQActionRequest;
import com.prinomex.bean.XYQAd;
import com.prinomex.bean.XYQAttentionRequest;
import com.prinomex.bean.XYQCommentRequest;
import com.prinomex.bean.XYQGoodsAd;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQIDAndUserIDSRequest;
import com.prinomex.bean.XYQLastReadPosition;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.bean.XYQRewardLog;
import com.prinomex.bean.XYQSetting;
import com.prinomex.bean.XYQSubComments;
import com.prinomex.bean.XYQUIHelper;
import com.prinomex.bean.Xyq2Xxz;
import com.prinomex.dao.Article;
import com.prinomex.dao.User;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.ArticleReplyActivity;
import com.prinomex.ui.GroupChatTopListActivity;
import com.prinomex.ui.RecycleListActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.VoiceDetailActivity;
import com.prinomex.ui.WalletChildPageActivity;
import com.prinomex.ui.XXZListActivity;
import com.prinomex.ui.XXZListActivity_;
import com.prinomex.ui.XYQBaseListActivity;
import com.prinomex.ui.XYQHomeActivity;
import com.prinomex.ui.XYQListActivity;
import com.prinomex.ui.custom.DashLine;
import com.prinomex.ui.custom.ExpandTextView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.HtmlUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.DynamicCalculationTextView;
import com.prinomex.widget.video.SwitchVideo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.greendao.AbstractDao;

/**
 * Callers obtain instances through XYQManager_.getInstance_, as updateContentComment does, and the
 * root context is injected into activity at that point.
 */
@EBean
public class XYQManager extends BaseBusinessManager {
    /**
     * Serves as the Context for every cache read and write, the network check in getNewData,
     * string lookup and RechargePointsReq, through getActivity.
     */
    @RootContext
    Activity activity;

    /**
     * One client instance serves every background method, and its root URL is changed on each
     * call. Every method must therefore call setRootUrl immediately before its request, or the
     * request goes to whichever endpoint was set last.
     */
    @RestService
    UserMethod userRestClient;

    /**
     * Attached to userRestClient in setupRestErrorHandler, so REST failures go through it instead
     * of being thrown raw at the caller.
     */
    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Gives BaseBusinessManager the injected activity, which PostPointsRecharge also passes to
     * RechargePointsReq.
     */
    @Override
    Activity getActivity() {
        return activity;
    }

    /**
     * lastID 0 marks the first page. Only on that page is a missing response or list filled in
     * with defaults and are local drafts merged in. On later pages a null response passes straight
     * to notifyResponse.
     */
    @Background
    public void getXYQHomeData(IDataCallBack<MyXYQHome> back, long userID, long lastID, long nearBy) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_my_list"));

        Response<MyXYQHome> response = userRestClient.getXYQHome(userID, lastID, nearBy);
        // Data.ID is stamped with the requested userID so that cacheHome and getLastHomeFromCache
        // can check that a cached home belongs to the current user.
        if (response != null && response.Data != null) {
            //记录主页所属用户ID
            response.Data.ID = userID;
        }
        // The home is cached only on success and only when userID equals nearBy. cacheHome then
        // also requires a non-empty Name and the current user's ID.
        if (response != null && response.Code == 0 && userID == nearBy) {
            cacheHome(response.Data);
        }

        // On the first page a null response is replaced by an empty one with code -100. The drafts
        // below can still be attached and delivered to the callback.
        if (lastID == 0 && response == null) {
            response = new Response<>();
            response.Code = -100;
        }

        // Data and Of_list are created only when missing, so the draft merge below always has a
        // list to add into on the first page.
        if (lastID == 0 && response.Data == null) {
            response.Data = new MyXYQHome();
        }

        if (lastID == 0 && response.Data.Of_list == null) {
            response.Data.Of_list = new ArrayList<>();
        }

        //加入本地草稿
        if (lastID == 0) {
            // Drafts come back newest first from getAllDraft. addAll at index 0 places them ahead
            // of every server item, and only on the viewer's own page, where nearBy equals userID.
            ArrayList<XYQListData> localDraft = getAllDraftAndConvertXYQList();
            if (localDraft != null && nearBy == userID) {
                response.Data.Of_list.addAll(0, localDraft);
            }
        }

        notifyResponse(back, response);
    }

    /**
     * A banner-driven list page. insetType is set to 1, the same value getOneUserSelectionArticle
     * and non-refresh history pages use, while handleListResponse sets 0.
     */
    @Background
    public void getXYQHomeDataFromBanner(IDataCallBack<XYQList> back, long userID, long id, String xyqSchema) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_banner_of_list"));

        Response<XYQList> response = userRestClient.getXYQHomeFromBanner(userID, id, xyqSchema);
        if (response != null && response.Data != null) {
            response.Data.insetType = 1;
        }

        notifyResponse(back, response);
    }

    /**
     * Runs once the injected fields are set, so the error handler is in place before any
     * background method uses the client.
     */
    @AfterInject
    void setupRestErrorHandler() {
        userRestClient.setRestErrorHandler(restErrorHandler);
    }

    @Background
    public void postUserVideo(IDataCallBack<Object> back, VideoTag videoTag) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_homepage_video"));
        notifyResponse(back, userRestClient.postUserVideo(videoTag));
    }

    @Background
    public void requestShare(IDataCallBack<HomePageShare> back, long fromID, long toID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_mainpage_share"));
        notifyResponse(back, userRestClient.getHomeShare(fromID, toID));
    }

    /**
     * A single cache key holds one home. Each qualifying save replaces the previous one, and homes
     * of other users or with an empty Name are never stored.
     */
    private void cacheHome(MyXYQHome home) {
        if(!TextUtils.isEmpty(home.Name) && home.ID == UserUtil.getCurrentUserID())
            CacheUtil.saveDataToCache(activity, "CACHE_XYQ_LAST_HOME_DATA", home);
    }

    /**
     * Returns null unless the requested user is the current user and the cached home's ID matches.
     * A home cached for an earlier login is therefore not returned after the user changes.
     */
    public MyXYQHome getLastHomeFromCache(long userID) {
        Object object = CacheUtil.getDataFromCache(activity, "CACHE_XYQ_LAST_HOME_DATA");
        MyXYQHome result = null;
        if (object != null && userID == UserUtil.getCurrentUserID()) {
            MyXYQHome home = (MyXYQHome) object;
            if (home.ID == userID) {
                result = home;
            }
        }

        return result;
    }

    // first page of collection
    @Background
    public void getXYQAttention(IDataCallBack<XYQList> back, long lastID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_attention_list_new"));

        notifyResponse(back, userRestClient.getXYQAttention(UserUtil.getCurrentUserID(), lastID));
    }

    /**
     * Flattens Attention_list into alternating item and spacer rows, and a spacer follows the last
     * item too. String.contains is a substring test, so a single-letter Type such as "V" passes
     * and one such as "X" is dropped.
     */
    public List<Object> getCollectionUIData(XYQList xyqList) {
        List<Object> result = new ArrayList<>();
        if (xyqList == null) {
            return result;
        }
        ArrayList<XYQListData> listData = xyqList.Attention_list;
        if (listData != null && !listData.isEmpty()) {
            int size = listData.size();
            for (int i = 0; i < size; i++) {
                XYQListData data = listData.get(i);
                if ("F,N,W,R,V,S,A".contains(data.Type)) {
                    result.add(data);
                    result.add(getDefaultViewType());
                }
            }
        }

        return result;
    }

    /**
     * The header row, the MyXYQHome itself, is added only when Name is non-empty. Only Of_list is
     * copied into the wrapper XYQList, so Top_desc, welcomeInfo and lastReadPosition keep
     * XYQList's own defaults.
     */
    public List<Object> getHomeUiData(MyXYQHome home, boolean loadAd) {
        List<Object> result = new ArrayList<Object>();
        if (!TextUtils.isEmpty(home.Name)) {
            result.add(home);
        }
        XYQList list = new XYQList();
        list.Of_list = home.Of_list;
        result.addAll(getUIData(list, true, loadAd));
        return result;
    }

    /**
     * Builds the adapter rows. An optional Top_desc banner or home spacer comes first. Each
     * accepted item may be preceded by a refer TypeBean, followed by welcome info, and separated
     * from the next item by a spacer. The last-read marker goes at index lastReadPosition, and the
     * ad row follows its item.
     */
    public List<Object> getUIData(XYQList xyqList, boolean isHomeData, boolean isLoadAd) {
        List<Object> result = new ArrayList<Object>();
        ArrayList<XYQListData> listData = xyqList.Of_list;

        // A Top_desc banner takes the place of the home spacer. Without either, result starts
        // empty, so a lastReadPosition of 0 inserts no marker above the first item.
        if (!TextUtils.isEmpty(xyqList.Top_desc)) {
            result.add(new EmptyBean(xyqList.Top_desc));
        } else if (isHomeData) {
            result.add(getDefaultViewType());
        }
        int size = listData.size();
        for (int i = 0; i < size; i++) {
            // When the marker position is reached, a trailing RecyclerViewType row is removed
            // first so the marker sits directly after the previous item's content. For example,
            // with lastReadPosition 1 the marker goes between item 0 and item 1.
            if (xyqList.lastReadPosition == i && result.size() != 0) {
                Object lastObject = result.get(result.size() - 1);
                if (lastObject instanceof RecyclerViewType) {
                    result.remove(lastObject);
                }
                result.add(new XYQLastReadPosition());
            }
            XYQListData data = listData.get(i);
            // A non-empty Refer_new puts a TypeBean of type "1" and a spacer before the item, even
            // when the item's own Type is filtered out below.
            if (!TextUtils.isEmpty(data.Refer_new)) {
                TypeBean typeBean = new TypeBean();
                typeBean.Type = "1";
                result.add(typeBean);
                result.add(getDefaultViewType());
            }
            if ("F,N,W,R,V,S,A".contains(data.Type)) {
                result.add(data);
                //欢迎信息
                if (!TextUtils.isEmpty(data.Welcome_new) && xyqList.welcomeInfo != null) {
                    result.add(getDefaultViewType());
                    result.add(xyqList.welcomeInfo);
                }

                // 上次阅读位置在最后一条之后时，直接追加阅读位置并结束
                if (i == size - 1 && xyqList.lastReadPosition > i) {
                    result.add(new XYQLastReadPosition());
                    break;
                } else if (!endsWithLastReadPosition(result) && i != size - 1) {
                    result.add(getDefaultViewType());
                }
            }
            // Ads follow the item whether or not its Type was accepted above, and appear only when
            // the caller asks for them.
            if (!TextUtils.isEmpty(data.Ad) && isLoadAd) {
                result.add(new XYQAd(data.Of_id, data));
            }
        }

        return result;
    }

    /**
     * Reports whether the row list currently ends with the marker; an empty list gives false.
     */
    private boolean endsWithLastReadPosition(List<Object> listData) {
        if (listData.isEmpty()) {
            return false;
        }
        boolean result = false;
        Object endObject = listData.get(listData.size() - 1);
        if (endObject instanceof XYQLastReadPosition) {
            result = true;
        }
        return result;
    }

    /**
     * Inserts listHistory's items ahead of list's own items and sets lastReadPosition to their
     * count. With 2 items in listHistory and 5 in list, the result has 7 items and
     * lastReadPosition 2, so the marker falls after the inserted ones.
     */
    private void prependList(XYQList list, XYQList listHistory) {
        if (listHistory != null && listHistory.Of_list != null && !listHistory.Of_list.isEmpty()) {
            list.Of_list.addAll(0, listHistory.Of_list);
            list.lastReadPosition = listHistory.Of_list.size();
        }
    }

    /**
     * Returns the Of_id of the final item as the cursor for requestHistory, or 0 when the
     * response, its data or its list is missing or empty.
     */
    private long getLastItemId(Response<XYQList> response) {
        if (response != null && response.Data != null && response.Data.Of_list != null
                && !response.Data.Of_list.isEmpty()) {
            return response.Data.Of_list.get(response.Data.Of_list.size() - 1).Of_id;
        }
        return 0L;
    }

    /**
     * Chooses between delivering the fresh page, merging it with history, or falling back to the
     * cache or an error. getNewData passes refer as the lastID argument here, and that value is
     * what is checked against USER_SELECT_CHANNEL_PREFIX.
     */
    private void handleListResponse(Response<XYQList> response, IDataCallBack<XYQList> back,
                                    boolean isRefresh, String lastID) {
        // 数据缓存
        XYQList cacheData = getLastPageFromCache();

        // 刷新且有数据时缓存为最后一页
        if (isRefresh && response != null && response.Data != null && response.Data.Of_list != null && !response.Data.Of_list.isEmpty()) {
            // The cache was read just before this save, so the isRefresh fallback further down
            // serves the page stored by an earlier call, not the one being saved now.
            cacheLastPage(response.Data);
        }

        // 指定前缀的refer或数据足够时直接返回，否则补拉历史数据
        if ((!TextUtils.isEmpty(lastID) && lastID.startsWith(XYQListActivity.USER_SELECT_CHANNEL_PREFIX)
                && response != null && response.Data != null)
                || (response != null && response.Code == 0 && response.Data != null && response.Data.Of_list != null
                && !response.Data.Of_list.isEmpty() && !(isRefresh && response.Data.Of_list.size() <= 3))) {
            // The fresh page is delivered on its own in two cases: a prefixed refer with any data,
            // or a successful non-empty page. For a refresh the page must have more than 3 items.
            // For example, a refresh returning 10 items ends here, while one returning 2 goes on
            // to fetch history.
            response.Data.insetType = 0;
            response.Data.initLastReadPosition();
            notifyWithDefaultCode(back, true, response.Data, "");
        } else {
            // 拉取历史数据并拼接在本次数据之后
            if (response != null && isRefresh) {
                // requestHistory is itself a @Background method, so it is dispatched and this
                // method returns at once; delivery happens inside the callback. Passing true makes
                // handleHistoryResponse answer with raw onSuccess or onError, which this callback
                // then turns into the notifyWithDefaultCode result.
                requestHistory(getLastItemId(response), lastID, new IDataCallBack<XYQList>() {
                    @Override
                    public void onSuccess(XYQList listResult) {
                        // prependList is called with the history result as the target, so the
                        // fresh items end up ahead of the history items. With 2 fresh and 8
                        // history items the list has 10 items, and lastReadPosition is 2 when
                        // canRefresh holds. Otherwise it is -1, which matches no index, so no
                        // marker is drawn.
                        prependList(listResult, response.Data);
                        listResult.setLastReadPosition((response.Data != null && response.Data.Of_list != null
                                && response.Data.canRefresh()) ? response.Data.Of_list.size() : -1);

                        notifyWithDefaultCode(back, true, listResult, "");
                    }

                    // History failures and an empty history page, which handleHistoryResponse
                    // reports as error 999, both land here. The fresh items are still shown if
                    // there are any.
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // 历史数据拉取失败时，退回本次返回的数据
                        if (response.Data != null && response.Data.Of_list != null && !response.Data.Of_list.isEmpty()) {
                            notifyWithDefaultCode(back, true, response.Data, "");
                        } else {
                            notifyWithDefaultCode(back, false, null, "没有新内容啦，您要不要发表点什么呢？");
                        }
                    }
                }, true);
                return;
            }

            // Reached by non-refresh requests and by a refresh whose response was null. Success
            // delivers the data even if its list is empty; a refresh with no usable response falls
            // back to the cached page before an error message is reported.
            if (response != null && response.Code == 0) {
                notifyWithDefaultCode(back, true, response.Data, "");
            } else if (isRefresh && cacheData != null) {
                notifyWithDefaultCode(back, true, cacheData, "");
            } else if (response != null) {
                notifyWithDefaultCode(back, false, null, ExceptionUtil.getValue(response));
            } else {
                notifyWithDefaultCode(back, false, null, "");
            }
        }
    }

    /**
     * Has two delivery modes. When isRefresh is true it calls back.onSuccess or back.onError
     * directly, always with code 999 for errors, for use as an internal step. When false it marks
     * the page with insetType 1 and reports through notifyWithDefaultCode, treating an empty
     * successful page as a failure with a "no more data" message.
     */
    private void handleHistoryResponse(Response<XYQList> response, boolean isRefresh, IDataCallBack<XYQList> back) {
        if (isRefresh && response != null && response.Code == 0 && response.Data != null &&
                response.Data.Of_list != null && !response.Data.Of_list.isEmpty()) {
            back.onSuccess(response.Data);
        } else if (isRefresh && response != null && response.Code == 0) {
            back.onError(999, "没有更多数据了");
        } else if (isRefresh && response != null) {
            back.onError(999, ExceptionUtil.getValue(response));
        } else if (isRefresh) {
            back.onError(999, "");
        } else if (response != null && response.Code == 0 && response.Data != null &&
                response.Data.Of_list != null && !response.Data.Of_list.isEmpty()) {
            response.Data.insetType = 1;
            notifyWithDefaultCode(back, true, response.Data, "");
        } else if (response != null && response.Code == 0) {
            notifyWithDefaultCode(back, false, null, "没有更多数据了...");
        } else if (response != null) {
            notifyWithDefaultCode(back, false, null, ExceptionUtil.getValue(response));
        } else {
            notifyWithDefaultCode(back, false, null, "");
        }
    }

    /**
     * Stores the page under one fixed key, so each save overwrites the previous last page.
     */
    private void cacheLastPage(XYQList xyqList) {
        CacheUtil.saveDataToCache(activity, "CACHE_XYQ_LAST_PAGE_DATA", xyqList);
    }

    /**
     * Offline refreshes never reach the network. They return the cached page as a success with the
     * no-network tip, or fail with that tip when nothing is cached. Offline non-refresh requests
     * still attempt the call.
     */
    @Background
    public void getNewData(IDataCallBack<XYQList> back, final boolean refresh, String lastID,
                           String refer, long fromID) {
        if (!CCXUtil.isNetworkAvailable(activity) && refresh) {
            XYQList data = getLastPageFromCache();
            if (data == null) {
                notifyWithDefaultCode(back, false, null, activity.getString(R.string.tips_no_network));
            } else {
                notifyWithDefaultCode(back, true, data, activity.getString(R.string.tips_no_network));
            }
            return;
        }

        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_list"));
        // lastID and refer are both sent to the server, but only refer is passed on to
        // handleListResponse, where the prefix test reads it.
        Response<XYQList> respXYQ = userRestClient.getXYQList(UserUtil.getCurrentUserID(), lastID, refer, fromID);
        handleListResponse(respXYQ, back, refresh, refer);
    }

    @Background
    public void getOneUserSelectionArticle(IDataCallBack<XYQList> back, long listID, long targetID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_user_selection_article"));
        // The target user comes first and the viewer second in this client call, the reverse of
        // most calls here. insetType 1 is set on any response with data.
        Response<XYQList> response = userRestClient.getOneUserSelectionArticle(targetID, UserUtil.getCurrentUserID(), listID);
        if (response != null && response.Data != null) {
            response.Data.insetType = 1;
        }
        notifyResponse(back, response);
    }

    @Background
    public void getRecommendUsers(IDataCallBack<RecommendUsers> back, String type) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_recomm_new_friends"));

        notifyResponse(back, userRestClient.getRecommendUsers(UserUtil.getCurrentUserID(), type));
    }

    /**
     * The page type selects both the endpoint and the client method. TYPE_RECHARGE reuses
     * getOtherBountyListData and differs from TYPE_OTHER_REWARD only in the root URL.
     * clickItemOfId is sent only for income, and any unlisted type falls through to the reward
     * list.
     */
    @Background
    public void getWalletGroupApi(IDataCallBack<BountyLogsV2> back, int pageType, long clickItemId, long clickItemOfId) {
        Response response;
        if (pageType == WalletChildPageActivity.TYPE_INCOME) {
            userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_bounty_list"));
            response = userRestClient.getBountyListData(UserUtil.getCurrentUserID(), clickItemOfId, clickItemId);
        } else if (pageType == WalletChildPageActivity.TYPE_GROUP_REWARD) {
            userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_my_group_bounty_log"));
            response = userRestClient.getGroupBountyListData(UserUtil.getCurrentUserID());
        } else if (pageType == WalletChildPageActivity.TYPE_OTHER_REWARD) {
            userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_other_bounty_log"));
            response = userRestClient.getOtherBountyListData(UserUtil.getCurrentUserID());
        } else if (pageType == WalletChildPageActivity.TYPE_RECHARGE) {
            userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_xin_recharge_log"));
            response = userRestClient.getOtherBountyListData(UserUtil.getCurrentUserID());
        } else {
            userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_reward_list"));
            response = userRestClient.getRewardListData(UserUtil.getCurrentUserID(), clickItemId);
        }

        notifyResponse(back, response);
    }

    @Background
    public void postFavour(IDataCallBack<Object> back, long id) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_favour"));
        notifyResponse(back, userRestClient.postFavour(new XYQIDAndUserIDRequest(id)));
    }

    @Background
    public void getRecommendRank(IDataCallBack<RecommendRankList> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_recomm_rank"));

        notifyResponse(back, userRestClient.getRecommendRank(UserUtil.getCurrentUserID()));
    }

    @Background
    public void getRewardRank(IDataCallBack<RecommendRankList> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_bounty_rank"));

        notifyResponse(back, userRestClient.getRewardRank(UserUtil.getCurrentUserID()));
    }

    @Background
    public void requestAttentionAction(IDataCallBack<Object> back, XYQActionRequest request) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_attention"));
        notifyResponse(back, userRestClient.postXYQAction(request));
    }

    /**
     * The result is discarded and there is no callback, so failures go unnoticed by the caller.
     * requestHasReadStatus and postReadOfLog below work the same way.
     */
    @Background
    public void requestShareAction(XYQIDAndUserIDRequest request) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_share"));
        userRestClient.postShare(request);
    }

    @Background
    public void getXYQRewardLog(IDataCallBack<XYQRewardLog> back, long fromID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_reward_log"));
        notifyResponse(back, userRestClient.getXYQRewardLog(UserUtil.getCurrentUserID(), fromID));
    }

    @Background
    public void requestHasReadStatus(XYQIDAndUserIDRequest request) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_read"));
        userRestClient.postHasReadXYQItem(request);
    }

    @Background
    public void postReadOfLog(ReadTimeManager.ReadTime readTime) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_view"));
        userRestClient.postReadOfLog(readTime);
    }

    // 获取单条圈圈评论列表
    @Background
    public void requestXYQComment(IDataCallBack<XYQSubComments> back, String targetId, long ID_O, String type) {
        // Sends 0 as the top comment ID. requestXYQCommentWithTopCommentId is the same call with a
        // caller-supplied ID.
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_comment"));
        notifyResponse(back, userRestClient.getXYQSubComments(UserUtil.getCurrentUserID(), targetId, ID_O, type, 0L));
    }

    // 获取单条圈圈评论列表
    @Background
    public void requestXYQCommentWithTopCommentId(IDataCallBack<XYQSubComments> back, String targetId, long ID_O,
                                                  String type, long topCommentId) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_comment"));
        notifyResponse(back, userRestClient.getXYQSubComments(UserUtil.getCurrentUserID(), targetId, ID_O, type, topCommentId));
    }

    // 圈圈文章回复
    @Background
    public void getArticleReply(IDataCallBack<XYQList> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_article_reply"));
        notifyResponse(back, userRestClient.getArticleReply(UserUtil.getCurrentUserID()));
    }

    // 小组成员排行
    @Background
    public void getGroupRank(IDataCallBack<RecommendRankList> back, long groupID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_group_member_rank"));

        notifyResponse(back, userRestClient.getGroupRank(UserUtil.getCurrentUserID(), groupID));
    }

    // 商品广告
    @Background
    public void getGoodsAd(IDataCallBack<XYQGoodsAd> back, String lives) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_shop_ad"));

        String tempratureStr = CCXUtil.getPara("WEATHER_TEMPERATURE", CCXApplication.getInstance());
        // -100 is sent when the stored temperature is missing or cannot be parsed. For example,
        // "23" is sent as 23, while "abc" throws inside the try, is printed, and leaves -100.
        int temprature = -100;
        if (!TextUtils.isEmpty(tempratureStr)) {
            try {
                temprature = Integer.valueOf(tempratureStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        notifyResponse(back, userRestClient.getGoodsAd(UserUtil.getCurrentUserID(), lives, temprature));
    }

    // userID为0时取热门评论，否则取该用户最近评论
    @Background
    public void getHotComments(IDataCallBack<HotComments> back, long userID) {
        // The URL key and the client method both switch on userID == 0, so the endpoint and the
        // call always change together.
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey(userID == 0 ? "Get_hot_comment" : "Get_recent_comment"));
        notifyResponse(back, userID == 0 ? userRestClient.getHotComments(UserUtil.getCurrentUserID()) :
                userRestClient.getRecentComments(userID, UserUtil.getCurrentUserID()));
    }

    @Background
    public void getTargetUserHotComments(IDataCallBack<HotComments> back, long targetUserID, long lastID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_user_hot_comment"));
        notifyResponse(back, userRestClient.getTargetUserHotComments(targetUserID, UserUtil.getCurrentUserID(), lastID));
    }

    @Background
    public void getCommentFavours(IDataCallBack<FavoursListResult> back, long foID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_comment_favours"));
        notifyResponse(back, userRestClient.getCommentFavours(UserUtil.getCurrentUserID(), foID));
    }

    @Background
    public void getRecentCommentFavours(IDataCallBack<FavoursListResult> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_recent_comment_favours"));
        notifyResponse(back, userRestClient.getRecentCommentFavours(UserUtil.getCurrentUserID()));
    }

    @Background
    public void postXYQComment(IDataCallBack<CommentResult> back, XYQCommentRequest request) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_comment"));

        // The caller's request object is modified: Version is overwritten with the app's version
        // code before it is sent.
        request.Version = CCXUtil.getVersionCode(CCXApplication.getInstance());

        notifyResponse(back, userRestClient.postXYQComment(request));
    }

    /**
     * get sub comment reply list
     *
     * @param back        call back
     * @param commentInfo comment info
     */
    @Background
    public void requestCommentReplyDetail(IDataCallBack<XYQSubComments> back, ReplyList.ReplyListBean commentInfo) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_comment_reply_detail"));
        // Object_id, Parent_id and Type are taken from the reply bean, so the bean must carry all
        // three for the detail lookup.
        notifyResponse(back, userRestClient.getXYQReplyComments(UserUtil.getCurrentUserID(), commentInfo.Object_id, commentInfo.Parent_id, commentInfo.Type));
    }

    @Background
    public void getXYQSetting(IDataCallBack<XYQSetting> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_ol_setting"));
        notifyResponse(back, userRestClient.getXYQSetting(UserUtil.getCurrentUserID()));
    }

    @Background
    public void postXYQSetting(IDataCallBack<Object> back, XYQSetting setting) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_ol_setting"));
        notifyResponse(back, userRestClient.postXYQSetting(setting));
    }

    @Background
    public void getBlockList(IDataCallBack<BlockUserList> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_block_list"));
        notifyResponse(back, userRestClient.getBlockList(UserUtil.getCurrentUserID()));
    }

    @Background
    public void postFinalBlock(IDataCallBack<Object> back, long blockID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_final_block"));

        FinalBlockReq req = new FinalBlockReq();
        // The caller's own ID is sent in plain form, while the blocked user's ID is converted to a
        // string and passed through SecureUtils.encrypt before it goes into ID_t.
        req.ID = UserUtil.getCurrentUserID();
        String id = String.valueOf(blockID);
        req.ID_t = SecureUtils.encrypt(id);
        notifyResponse(back, userRestClient.postFinalBlock(req));
    }

    //照片审核
    @Background
    public void postPhotoToValid(IDataCallBack<PhotoValidateResult> back, PhotoValidateResult photoValidateResult) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_photo_check"));
        notifyResponse(back, userRestClient.postPhotoToValid(photoValidateResult));
    }

    //身份认证审核
    @Background
    public void postUserToValid(IDataCallBack<DesBean> back, UserValidateRequest userValidateRequest) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_user_validate"));
        notifyResponse(back, userRestClient.postUserToValid(userValidateRequest));
    }

    //按配置的key获取富文本内容
    @Background
    public void getRichText(IDataCallBack<GroupBounties> back, String group_rich_text) {
        // The caller supplies the URL key itself. An empty key skips the network and passes null
        // to notifyResponse. Any other key reuses the same getGroupBounty call, so only the root
        // URL decides which rich text comes back.
        if (TextUtils.isEmpty(group_rich_text)) {
            notifyResponse(back, null);
        } else {
            userRestClient.setRootUrl(SystemSettingManager.getUrlByKey(group_rich_text));
            notifyResponse(back, userRestClient.getGroupBounty(UserUtil.getCurrentUserID()));
        }
    }

    // 积分充值接口
    @Background
    public void PostPointsRecharge(IDataCallBack<Object> back, String from) {
        // The request is built from the activity before the root URL is set. Only the URL, not the
        // request, depends on the shared client state.
        RechargePointsReq req = new RechargePointsReq(getActivity(), from);
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_points_recharge"));
        notifyResponse(back, userRestClient.PostPointsRecharge(req));
    }

    // 圈圈转分享至小组
    @Background
    public void shareXyqToXxz(IDataCallBack<Map<String, Object>> back, long of_id, long xxz_id) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_group_share"));

        notifyResponse(back, userRestClient.shareXyqToXxz(new Xyq2Xxz(xxz_id, of_id)));
    }

    // 圈圈礼物列表
    @Background
    public void getGiftList(IDataCallBack<GiftMarket> back, int Type, long popular) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_gift_list"));

        notifyResponse(back, userRestClient.getGiftList(UserUtil.getCurrentUserID(), Type, popular));
    }

    //分享至语音
    @Background
    public void postVoiceShare(IDataCallBack<Map<String, Object>> back, Track track, long targetID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_sound_share"));
        notifyResponse(back, userRestClient.postVoiceShare(VoiceShareRequest.createRequestByTrack(track, targetID)));
    }

    // 分享至专辑
    @Background
    public void postAlbumShare(IDataCallBack<Map<String, Object>> back, Album data, long of_id) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_album_share"));
        notifyResponse(back, userRestClient.postAlbumShare(AlbumShareRequest.createRequestByAlbum(data, of_id)));
    }

    @Background
    public void getFans(IDataCallBack<Fans> back, String type, long timestamp, long userID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_fans_list"));

        // Requests a fans list page for userID, with the viewer sent as the last argument.
        Response<Fans> response = userRestClient.getFans(userID, type, timestamp,
                UserUtil.getCurrentUserID());
        // Successful data records whether this was the first page (timestamp 0), along with the
        // owner ID and list type, so the receiver knows which list the page belongs to.
        if (response != null && response.Code == 0 && response.Data != null) {
            response.Data.isFirstPage = (timestamp == 0);
            response.Data.ID_O = userID;
            response.Data.Type = type;
        }
        notifyResponse(back, response);
    }

    @Background
    public void postFansUser(IDataCallBack<Object> back, XYQAttentionRequest request) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_fan_user"));
        notifyResponse(back, userRestClient.postXYQAttention(request));
    }

    @Background
    public void getFlowerRecords(IDataCallBack<UserFlowers> back, String timestamp) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_flower_records"));
        notifyResponse(back, userRestClient.getFlowerRecords(UserUtil.getCurrentUserID(), timestamp));
    }

    @Background
    public void getUserAchievement(IDataCallBack<UserAchievement> back, long targetUserID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_user_achievement"));

        notifyResponse(back, userRestClient.getUserAchievement(targetUserID));
    }

    @Background
    public void getUserAchievementSetting(IDataCallBack<AchieveDesc> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_achieve_desc"));
        notifyResponse(back, userRestClient.getUserAchievementSetting(UserUtil.getCurrentUserID()));
    }

    @Background
    public void postUserAchievementSetting(IDataCallBack<Object> back, AchieveDesc achieveDesc) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_achieve_desc"));
        notifyResponse(back, userRestClient.postUserAchievementSetting(achieveDesc));
    }

    @Background
    public void getNewUserRank(IDataCallBack<NewUserRank> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_new_beat_detail"));
        notifyResponse(back, userRestClient.getNewUserDetail(UserUtil.getCurrentUserID()));
    }

    @Background
    public void getPopularityRank(IDataCallBack<PopularityRankResult> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_popularity_rank"));
        notifyResponse(back, userRestClient.getPopularityRank(UserUtil.getCurrentUserID()));
    }

    @Background
    public void getDDZHighScore(IDataCallBack<DDZHighScoreRanks> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_ddz_high_score"));
        notifyResponse(back, userRestClient.getDDZHighScore(UserUtil.getCurrentUserID()));
    }

    @Background
    public void getRadioRecommend(IDataCallBack<XYQList> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_radio_recomm"));
        notifyResponse(back, userRestClient.getOfRadioRecommed(UserUtil.getCurrentUserID()));
    }

    @Background
    public void requestRecycleHistory(long lastID, IDataCallBack<XYQList> back, boolean isRefresh) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_trash"));
        // Routes through handleHistoryResponse, so the caller's isRefresh picks between raw
        // callbacks and notifyWithDefaultCode delivery.
        handleHistoryResponse(userRestClient.getXYQListRecycle(UserUtil.getCurrentUserID(), lastID), isRefresh, back);
    }

    @Background
    public void deleteXYQItem(IDataCallBack<Object> back, XYQRemoveActionRequest reqeuest) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Put_of_invalid"));
        notifyResponse(back, userRestClient.putXYQInvalid(reqeuest));
    }

    @Background
    public void recoverXYQ(IDataCallBack<Object> back, long id) {
        // Restore and hard delete (deleteXYQ below) build the same request type and differ only in
        // endpoint and client method.
        XYQIDAndUserIDSRequest request = new XYQIDAndUserIDSRequest(id);
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_recover_of"));
        notifyResponse(back, userRestClient.postRecoverXYQ(request));
    }

    @Background
    public void deleteXYQ(IDataCallBack<Object> back, long id) {
        XYQIDAndUserIDSRequest request = new XYQIDAndUserIDSRequest(id);
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_real_del"));
        notifyResponse(back, userRestClient.postDelXYQ(request));
    }

    @Background
    public void postDCReward(IDataCallBack<DesBean> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_dc_award"));
        notifyResponse(back, userRestClient.postDCReward(new DCAward()));
    }

    @Background
    public void requestHistory(long lastID, String refer, IDataCallBack<XYQList> b, boolean prepend) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_pre_list"));
        // The prepend flag becomes handleHistoryResponse's isRefresh. handleListResponse passes
        // true so that it can merge the result itself.
        handleHistoryResponse(userRestClient.getXYQListHistory(UserUtil.getCurrentUserID(), refer, lastID), prepend, b);
    }

    @Background
    public void requestArticleDetail(IDataCallBack<AddArticleRequest> back, long articleID, int type) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_article_detail"));
        notifyResponse(back, userRestClient.getXYQArticleDetail(articleID, type));
    }

    @Background
    public void clearXYQCollections(IDataCallBack<Object> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Put_clear_attention"));
        Map<String, Long> params = new HashMap<>();
        // The only body field is the current user's ID; the server works out what to clear from
        // that.
        params.put("ID", UserUtil.getCurrentUserID());
        notifyResponse(back, userRestClient.clearXYQCollection(params));
    }

    @Background
    public void addFavour(IDataCallBack<Object> back, NewsComments comments) {
        // addFavour, postNFavour and postRFavour all send the same two-key map through
        // addNewsFavour, so only the URL key decides which kind of comment is liked.
        Map<String, Long> params = new HashMap<>();
        params.put("Comment_id", comments.Comment_id);
        params.put("ID", UserUtil.getCurrentUserID());
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Put_of_comment_favour"));
        notifyResponse(back, userRestClient.addNewsFavour(params));
    }

    @Background
    public void postNFavour(IDataCallBack<Object> back, long commentID) {
        Map<String, Long> params = new HashMap<>();
        params.put("Comment_id", commentID);
        params.put("ID", UserUtil.getCurrentUserID());
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Put_comment_favour"));
        notifyResponse(back, userRestClient.addNewsFavour(params));
    }

    @Background
    public void postRFavour(IDataCallBack<Object> back, long commentID) {
        Map<String, Long> params = new HashMap<>();
        params.put("Comment_id", commentID);
        params.put("ID", UserUtil.getCurrentUserID());
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Put_album_comment_favour"));
        notifyResponse(back, userRestClient.addNewsFavour(params));
    }

    @Background
    public void postNComment(IDataCallBack<CommentResult> back, SubmitNewsCommentRequest request) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_news_comment"));
        notifyResponse(back, userRestClient.submitNewsComment(request));
    }

    @Background
    public void postRComment(IDataCallBack<CommentResult> back, SubmitAlbumCommentRequest request) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_album_comment"));
        notifyResponse(back, userRestClient.submitAlbumComment(request));
    }

    @Background
    public void addVideoNum(IDataCallBack<Object> back, int count) {
        Map<String, Integer> params = new HashMap<>();
        params.put("Count", count);
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_video_switch"));
        notifyResponse(back, userRestClient.addVideoNum(params));
    }

    @Background
    public void getWallet(IDataCallBack<Wallet> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_wallet"));
        notifyResponse(back, userRestClient.getWallet(UserUtil.getCurrentUserID()));
    }

    @Background
    public void getTodayTask(IDataCallBack<TodayTask> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_daily_job"));
        notifyResponse(back, userRestClient.getTodayTask(UserUtil.getCurrentUserID()));
    }

    @Background
    public void postReward(IDataCallBack<PostRewardResult> back, long id, float count, String message) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_of_reward"));

        // The target ID, amount and message are wrapped in a Reward; the amount is a float, so
        // fractional amounts pass through unchanged.
        notifyResponse(back, userRestClient.postReward(new Reward(id, count, message)));
    }

    @Background
    public void postBlockUser(IDataCallBack<Object> back, long id, String action) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_block_user"));
        // Unlike postFinalBlock, the target ID goes out as the raw long, not encrypted.
        BlockUser user = new BlockUser();
        user.Action = action;
        user.ID = UserUtil.getCurrentUserID();
        user.ID_t = id;

        notifyResponse(back, userRestClient.blockUser(user));
    }

    @Background
    public void postRecommBounty(IDataCallBack<RechargeResponse> back, long recommendID) {
        // The recommended user's ID is encrypted as a string before sending, like in
        // postFinalBlock and getGuardList.
        RecommBountyReq req = new RecommBountyReq();
        req.ID = UserUtil.getCurrentUserID();
        String id = String.valueOf(recommendID);
        req.Recomm = SecureUtils.encrypt(id);

        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_recomm_bounty"));
        notifyResponse(back, userRestClient.postRecommBounty(req));
    }

    @Background
    public void requestPermission(IDataCallBack<Object> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_start_anonymous"));

        // This method does not use notifyResponse. It builds its own result runnable and posts it
        // with UiThreadExecutor.runTask with an empty ID and zero delay.
        final Response response = userRestClient.requestAnonyPermission(UserUtil.getCurrentUserID());
        //回调
        Runnable toUIRunnable = new Runnable() {
            @Override
            public void run() {
                // Success passes null to onSuccess. A server error forwards Code and Des, and a
                // null response reports 999 with an empty message.
                if (response != null && response.Code == 0) {
                    back.onSuccess(null);
                } else if (response != null) {
                    back.onError(response.Code, response.Des);
                } else {
                    back.onError(999, "");
                }
            }
        };
        UiThreadExecutor.runTask("", toUIRunnable, 0L);
    }

    @Background
    public void getShareUsers(IDataCallBack<ShareUsersResult> back, long Of_id) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_of_share_log"));
        notifyResponse(back, userRestClient.getShareUsers(UserUtil.getCurrentUserID(), Of_id));
    }

    @Background
    public void getCollectionAmount(IDataCallBack<SelectGoods> back, long groupID) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_attention_amount"));
        // Only groupID is sent; the current user's ID is not included in this request.
        notifyResponse(back, userRestClient.getCollectionAmount(groupID));
    }

    /**
     * 保存草稿：已有_id时更新，否则插入并回写_id
     */
    public void saveOrUpdateArticle(Article article) {
        // An _id of null or 0 means the draft is new. Insert returns the row ID, the row is
        // reloaded by it, and its _id is copied back. The caller's Article then carries its key,
        // so the next save updates instead of inserting again.
        AbstractDao articleDao = CCXApplication.getInstance().getDaoSession().getArticleDao();
        if (article.get_id() != null && article.get_id() != 0L) {
            articleDao.update(article);
        } else {
            article.set_id(((Article) articleDao.loadByRowId(articleDao.insert(article))).get_id());
        }
    }

    /**
     * 根据条件查找草稿
     *
     * @param isAnonymous isAnonymousOnly
     */
    public Article findNoPublicArticleFromDb(boolean isAnonymous, long groupID) {
        // Scans drafts newest first and stops at the first one that is unpublished and has the
        // requested anonymous flag; a null flag counts as not anonymous. The group check applies
        // only to that match, so a group mismatch returns null instead of going on to older
        // drafts.
        Article leastArticle = null;
        List<Article> articles = getAllDraft();
        if (articles != null && !articles.isEmpty()) {
            for (Article article : articles) {
                if (isAnonymous) {
                    Long published_id = article.getPublishedId();
                    if ((published_id == null || published_id == 0) &&
                            (article.getIsAnonymous() != null && article.getIsAnonymous())) {
                        leastArticle = article;
                        leastArticle = filterArticleByGroup(groupID, leastArticle);
                        break;
                    }
                } else {
                    Long published_id = article.getPublishedId();
                    if ((published_id == null || published_id == 0) &&
                            (article.getIsAnonymous() == null || !article.getIsAnonymous())) {
                        leastArticle = article;
                        leastArticle = filterArticleByGroup(groupID, leastArticle);
                        break;
                    }
                }
            }
        }
        return leastArticle;
    }

    /**
     * 如果groupID>0 查找对应groupID的普通草稿
     * 如果groupID=0 查找没有组id的普通草稿
     */
    private Article filterArticleByGroup(long groupID, Article article) {
        Long article_groupID = article.getGroupId();
        if (groupID > 0) {
            if (article_groupID != null && article_groupID == groupID) {
                return article;
            } else {
                return null;
            }
        } else if (groupID == 0) {
            if (article_groupID == null || article_groupID <= 0) {
                return article;
            } else {
                return null;
            }
        }
        return article;
    }

    /**
     * 根据草稿ID，查找草稿
     */
    public Article findArticleFromDbByArticleId(long articleID) {
        // greenDAO's load returns null when no row has this key, so callers must handle a missing
        // draft.
        Article article = CCXApplication.getInstance().getDaoSession().getArticleDao().load(articleID);
        return article;
    }

    public Article findArticleFromDbByOFId(Long of_id) {
        if (of_id == null) {
            return null;
        }
        // When several local drafts share a published ID, the newest one is returned.
        List<Article> list = CCXApplication.getInstance().getDaoSession().getArticleDao().queryRawCreate(
                "where PUBLISHED_ID=? and USER_ID=? order by TIMESTAMP desc",
                of_id, UserUtil.getCurrentUserID()).list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns every draft of the current user, published ones included, newest TIMESTAMP first;
     * callers filter on PUBLISHED_ID themselves.
     */
    public List<Article> getAllDraft() {
        //按照创建时间降序排序
        return CCXApplication.getInstance().getDaoSession().getArticleDao().queryRawCreate(
                "where USER_ID=? order by TIMESTAMP desc",
                new Object[]{UserUtil.getCurrentUserID()}).list();
    }

    /**
     * 转换数据库列表数据为XYQList，统一页面逻辑。
     */
    public ArrayList<XYQListData> getAllDraftAndConvertXYQList() {
        // Returns null when there are no drafts at all, but may return an empty list when every
        // draft was deleted below. Callers such as getXYQHomeData check only for null.
        ArrayList<XYQListData> xyqList = null;
        List<Article> artilces = getAllDraft();
        if (artilces != null && !artilces.isEmpty()) {
            xyqList = new ArrayList<>();
            long userId = UserUtil.getCurrentUserID();
            int currentExp = LevelManager_.getInstance_(CCXApplication.getInstance()).getCurrentExp();
            User user = UserUtil.getCurrentUser();

            for (Article artilce : artilces) {
                XYQListData data = new XYQListData();
                // isInLocal and localArticleId are what toggleRemoveDraftItem and the row binders
                // use to tell a local draft from a server item.
                data.isInLocal = true;
                data.localArticleId = artilce.get_id();
                data.ID = userId;
                data.Exp = currentExp;
                long groupID = artilce.getGroupId() == null ? 0L : artilce.getGroupId();
                data.isTreeHole = XYQListData.isTreeHoleGroup(groupID);
                data.Name = user.getName();
                data.Of_id = (artilce.getPublishedId() == null) ? 0L : artilce.getPublishedId();
                data.Favicon = user.getFavicon();
                // Every draft is shown as type "A", which getUIData's type filter accepts.
                data.Type = "A";
                data.isAnonymous = (artilce.getIsAnonymous() == null) ? false : artilce.getIsAnonymous();
                data.Detail = new XYQListData.DetailBean();
                data.Detail.Image = artilce.getCover();
                data.Detail.Short_desc = HtmlUtil.getArticleDes(artilce.getContent());
                data.Detail.Background = artilce.getBgImage();
                // A non-empty Comment_button is what makes updateXYQBottomInfo show the bottom bar
                // for draft rows.
                data.Detail.Comment_button = "X";
                String title = artilce.getTitle();
                if (TextUtils.isEmpty(title)) {
                    data.Detail.Title = "标题未填写";
                } else {
                    data.Detail.Title = artilce.getTitle();
                }
                // 当 标题、内容 都为空时，直接删除草稿
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(artilce.getContent())) {
                    // A draft with neither title nor content is removed from the database and
                    // skipped. Deleting the row does not change the in-memory list being iterated.
                    CCXApplication.getInstance().getDaoSession().getArticleDao().delete(artilce);
                    continue;
                }
                // The stored timestamp is treated as epoch milliseconds and formatted as
                // "yyyy-MM-dd HH:mm:ss" for the row.
                Date timestamp = new Date(artilce.getTimestamp());
                data.Timestamp = CCXUtil.dateToString(timestamp, "yyyy-MM-dd HH:mm:ss");
                data.Icon = user.getIcon();
                xyqList.add(data);
            }
        }
        return xyqList;
    }

    public void deleteArticleFromDb(long articleID) {
        try {
            // Failures are printed and swallowed, so callers get no signal that the delete did not
            // happen.
            CCXApplication.getInstance().getDaoSession().getArticleDao().deleteByKey(articleID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从缓存的最后一页中移除该条并重新缓存
     */
    public void toggleRemoveItem(XYQListData viewTag) {
        XYQList xyqList = getLastPageFromCache();
        if (xyqList == null || xyqList.Of_list == null) {
            return;
        }
        ArrayList<XYQListData> listData = xyqList.Of_list;
        Iterator<XYQListData> iterator = listData.iterator();
        while (iterator.hasNext()) {
            XYQListData next = iterator.next();
            // Items are matched by Of_id and only the first match is removed. The break is
            // required: after listData.remove, another iterator.next would throw
            // ConcurrentModificationException. The page is re-cached only when something was
            // removed.
            if (next.Of_id == viewTag.Of_id) {
                listData.remove(next);
                cacheLastPage(xyqList);
                break;
            }
        }
    }

    public void toggleRemoveDraftItem(XYQListData viewTag) {
        // Server items are left alone; only rows flagged as local drafts are deleted from the
        // database.
        if(viewTag.isInLocal) {
            deleteArticleFromDb(viewTag.localArticleId);
        }
    }

    private XYQList getLastPageFromCache() {
        Object object = CacheUtil.getDataFromCache(activity, "CACHE_XYQ_LAST_PAGE_DATA");
        if (object != null) {
            // The cached object is assumed to be an XYQList. isFromLocalData is set on each read
            // so callers can tell cached pages from fresh ones.
            XYQList data = (XYQList) object;
            data.isFromLocalData = true;
            return data;
        }
        return null;
    }

    /**
     * 是否该文章草稿已经存在，根据OFID查询
     */
    public Article hasDraftThisArticle(XYQListData data) {
        // Same lookup as findArticleFromDbByOFId, keyed on the row's Of_id, returning the newest
        // draft or null.
        Article article = null;
        List<Article> articles = CCXApplication.getInstance().getDaoSession().getArticleDao().queryRawCreate(
                "where USER_ID=? and PUBLISHED_ID=? order by TIMESTAMP desc",
                new Object[]{UserUtil.getCurrentUserID(), data.Of_id}
        ).list();

        if (articles != null && !articles.isEmpty()) {
            article = articles.get(0);
        }
        return article;
    }

    @Background
    public void getBoughtBackground(IDataCallBack<BoughtBackgroundsRes> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_bought_background"));
        notifyResponse(back, userRestClient.getBoughtBackground(UserUtil.getCurrentUserID()));
    }

    @Background
    public void postBuyBg(IDataCallBack<Object> back, String bgId) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_buy_background"));
        notifyResponse(back, userRestClient.postBuyBg(new BuyBgReq(bgId)));
    }

    @Background
    public void postExtraAward(IDataCallBack<Object> back) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_extra_award"));
        notifyResponse(back, userRestClient.postExtraAward(new ExtraAward()));
    }

    /**
     * The caller must pass a BaseActivity, since it is cast. An empty Comment_button hides the
     * whole bottom bar and skips the time, province and button binding. The flower and comment
     * area below is handled either way.
     */
    public static void updateXYQBottomInfo(View view, final XYQListData data, final int position, Activity activity) {
        View bottomRoot = view.findViewById(R.id.bottom_root);
        if (TextUtils.isEmpty(data.Detail.Comment_button)) {
            bottomRoot.setVisibility(View.GONE);
        } else {
            bottomRoot.setVisibility(View.VISIBLE);
            final BaseActivity context = (BaseActivity) activity;
            final XYQUIHelper helper = new XYQUIHelper(context, data);

            bindTimeText(view, data, context, helper);
            bindProvince(view, data, context);
            bindFirstButton(view, data, context, helper, position);
            bindSecondButton(view, data, context, helper, position);
            bindThirdButton(view, data, context, helper, position);
        }

        View fandc = view.findViewById(R.id.f_and_c);
        // The flower-and-comment block is shown when there is a bottom comment or at least one
        // flower favicon. Its dash line takes the article background's "list_content" colour for
        // articles and a fixed dark grey otherwise.
        boolean flowerInfo = data.Detail.Flower_favicons != null && data.Detail.Flower_favicons.size() > 0;
        boolean show = !TextUtils.isEmpty(data.Detail.Bottom_comment) || flowerInfo;
        fandc.setVisibility((show) ? View.VISIBLE : View.GONE);

        if (show && data.isArticle()) {
            ArticleBgConfigManager mgr = ArticleBgConfigManager_.getInstance_(activity);
            String color = mgr.getColorByBgName(data.Detail.Background, "list_content");
            ((DashLine) view.findViewById(R.id.dash_line)).setColor(Color.parseColor(color));
        } else if (show) {
            int color = Color.parseColor("#4e4e4e");
            ((DashLine) view.findViewById(R.id.dash_line)).setColor(color);
        }

        final LinearLayout add_user_root = (LinearLayout) view.findViewById(R.id.provider_root);
        TextView firstComment = (TextView) view.findViewById(R.id.first_comment);
        data.toggleAddFlowerUsersView(activity, add_user_root);
        data.toggleShowFirstComment(activity, firstComment, flowerInfo);

        // A tap on the flower-user strip is forwarded to the up_vote view, so the strip reuses
        // whatever click handling that view has.
        add_user_root.setOnClickListener(v -> {
            View upVote = view.findViewById(R.id.up_vote);
            if (upVote != null)
                upVote.performClick();
        });
    }

    private static void bindProvince(View view, XYQListData data, BaseActivity context) {
        DynamicCalculationTextView province = (DynamicCalculationTextView) view.findViewById(R.id.province);
        // The text is cleared when Province is empty so that a recycled row does not keep the
        // previous item's province.
        if (!TextUtils.isEmpty(data.Province)) {
            province.setText(data.Province);
        } else {
            province.setText("");
        }

        ArticleBgConfigManager mgr = ArticleBgConfigManager_.getInstance_(context);
        String color = mgr.getColorByBgName(data.Detail.Background, "province");
        province.setTextColor(Color.parseColor(color));
    }

    private static void bindTimeText(View view, XYQListData data, BaseActivity context, XYQUIHelper helper) {
        final DynamicCalculationTextView timeV = (DynamicCalculationTextView) view.findViewById(R.id.time);
        boolean isShowGroup = helper.isFromGroupInXYQ && !helper.isAnonymous;
        boolean isShowOthersGroup = helper.isFromOtherGroupInGroup;
        // The text is cleared before the try. Any exception from formatting or colour parsing then
        // leaves the field blank instead of showing stale text.
        timeV.setText("");

        try {
            // By precedence this reads ((group shown) && narrow) || Hide_time set. For example, a
            // group row on a narrow screen hides the time, and a non-empty Hide_time hides it on
            // any width.
            if ((isShowGroup || isShowOthersGroup) && helper.isLess720Width
                    || !TextUtils.isEmpty(data.Hide_time)) {
                timeV.setText("");
            } else if ((context instanceof GroupChatTopListActivity)
                    && ((GroupChatTopListActivity) context).isHistoryListEnabled()) {
                timeV.setText("于" + CCXUtil.getXYQFormatDate(data.Timestamp) + "置顶");
            } else {
                timeV.setText(CCXUtil.getXYQFormatDate(data.Timestamp));
            }

            String currentBg = data.Detail.Background;
            ArticleBgConfigManager mgr = ArticleBgConfigManager_.getInstance_(context);
            String color = mgr.getColorByBgName(currentBg, "list_time");
            timeV.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void bindUserName(View view, XYQListData data, BaseActivity context, XYQUIHelper helper) {
        final TextView name = (TextView) view.findViewById(R.id.usname);
        // Later assignments override earlier ones. An anonymous local draft shows the placeholder,
        // a local tree-hole draft shows the user's own name, and any group-sourced row shows "小组:"
        // plus the group name in place of both.
        String currentName = data.Name;
        if (data.isInLocal && helper.isAnonymous) {
            currentName = "匿名作者";
        }
        //树洞直接写死为自己的名字
        if (data.isInLocal && data.isTreeHole) {
            currentName = UserUtil.getCurrentUser().getName();
        }

        String groupName = "小组:" + data.Detail.Group_name;

        if (helper.isFromGroupInXYQ || helper.isFromOtherGroupInGroup) {
            currentName = groupName;
        }

        name.setText(currentName);
        String currentBg = data.Detail.Background;
        ArticleBgConfigManager mgr = ArticleBgConfigManager_.getInstance_(context);
        String color = mgr.getColorByBgName(currentBg, "username");
        name.setTextColor(Color.parseColor(color));
    }

    private static void bindLevelView(View view, XYQListData data, BaseActivity context, XYQUIHelper helper) {
        boolean showGroup = helper.isFromGroupInXYQ && !helper.isAnonymous;
        boolean showOthersGroup = helper.isFromOtherGroupInGroup;
        // The XYQHomeActivity cast runs only when isXYQHomeUi is true, thanks to &&
        // short-circuiting; isFromXYQInGroup and the bindFirstButton checks depend on the same
        // ordering.
        boolean showTreeholer = helper.isXYQHomeUi && !((XYQHomeActivity) context).isOtherUser()
                && (data.isTreeHoleGroup() || data.isTreeHole);

        final ImageView levelIconV = (ImageView) view.findViewById(R.id.level_icon);
        final TextView levelTxtV = (TextView) view.findViewById(R.id.level_text);

        // The width is reset to 108dp on each bind because the own-home branch below widens it to
        // 130dp. Without the reset a recycled row would keep the wider size.
        levelIconV.getLayoutParams().width = CCXUtil.dip2px(context, 108);

        // Group contexts show the text label with the level icon as a left drawable instead of the
        // image view, unless this is a tree-hole item on the user's own home.
        if ((helper.isFromXYQInGroup || showGroup || showOthersGroup) && !showTreeholer) {
            //小组列表
            levelIconV.setVisibility(View.GONE);
            levelTxtV.setVisibility(View.VISIBLE);
            String currentBg = data.Detail.Background;
            ArticleBgConfigManager mgr = ArticleBgConfigManager_.getInstance_(context);
            String color = mgr.getColorByBgName(currentBg, "username");
            levelTxtV.setTextColor(Color.parseColor(color));
        } else {
            levelIconV.setVisibility(View.VISIBLE);
            levelTxtV.setVisibility(View.GONE);
        }

        Resources r = context.getResources();

        //小组显示文字，等级图标在左侧
        if ((showGroup || showOthersGroup) && !showTreeholer) {
            levelTxtV.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(LevelManager_.getInstance_(view.getContext()).getLevel(data.Exp).iconSS), null, null, null);
            levelTxtV.setText(data.Name);
        } else if (helper.isFromXYQInGroup) {
            levelTxtV.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(LevelManager_.getInstance_(view.getContext()).getLevel(data.Exp).iconSS), null, null, null);
            levelTxtV.setText("转自心友圈");
        } else if ((helper.isAnonymous || data.isTreeHoleGroup() || data.isTreeHole)
                && helper.isXYQHomeUi
                && !((XYQHomeActivity) context).isOtherUser()) {
            //自己主页中仅自己可见的文章
            levelIconV.setImageResource(R.drawable.icon_text_only_me);
            int dip2px = CCXUtil.dip2px(context, 130);
            levelIconV.getLayoutParams().width = dip2px;
        } else if (helper.isAnonymous) {
            // Anonymous rows outside the own home get a fixed icon, and all other rows use the
            // title drawable LevelManager derives from Exp.
            levelIconV.setImageResource(R.drawable.icon_level_nm_h);
        } else {
            int title = LevelManager_.getInstance_(view.getContext()).getTitle(data.Exp);
            levelIconV.setImageResource(title);
        }
    }

    private static void bindFirstButton(View view, XYQListData data, BaseActivity context, XYQUIHelper helper, int position) {
        final TextView button = (TextView) view.findViewById(R.id.firstBtn);
        // isPrivate means the user's own home and a server item, not a local draft.
        boolean isPrivate = helper.isXYQHomeUi
                && !((XYQHomeActivity) context).isOtherUser()
                && !data.isInLocal;
        boolean isShowGroup = helper.isFromGroupInXYQ && !helper.isAnonymous;
        boolean isShowOtherGroup = helper.isFromOtherGroupInGroup;
        boolean isHighlight = data.isHighlight();
        // Visibility is computed first, then the text branch below may hide the button again. For
        // example, on a narrow own-home screen isPrivate makes it visible, and the isLess720Width
        // branch then sets it to GONE.
        boolean visible = (!isHighlight && helper.isManageDeleteUi)
                || isPrivate
                || isShowGroup
                || isShowOtherGroup;
        if (helper.isGroupChatTopicUi && ((GroupChatTopListActivity) context).isSetTopPermission()) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        //未加精时显示加精按钮
        if (!isHighlight && helper.isManageDeleteUi) {
            button.setText("加精");
        } else if (isPrivate && helper.isLess720Width) {
            button.setVisibility(View.GONE);
        } else if (helper.isRecyclerUi) {
            button.setVisibility(View.GONE);
        } else if (helper.isManageDeleteUi) {
            button.setVisibility(View.GONE);
        } else if (helper.isManageTopUi) {
            button.setVisibility(View.GONE);
        } else {
            boolean group = isShowGroup
                    || isShowOtherGroup;
            if (!group) {
                button.setText("分享");
            } else {
                button.setText("小组");
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the row's data from the view tag set at the end of this method,
                // so it acts on the currently bound item. isHighlight, isPrivate and the group
                // flags are captured at bind time.
                if (!isHighlight && helper.isManageDeleteUi) {
                    XYQListData viewTag = (XYQListData) v.getTag();
                    ((XXZListActivity) context).toggleHighlight(viewTag, position);
                } else if (isPrivate && !isShowGroup && !isShowOtherGroup) {
                    ((XYQHomeActivity) context).shareOF(v);
                } else {
                    // Opens the group list for the item's group, with categoryId 2 when the item's
                    // ID is 302 and 0 otherwise, titled with the group name.
                    XYQListData viewTag = (XYQListData) v.getTag();
                    XXZListActivity_.intentBuilder(context).groupId(viewTag.Detail.Group_id)
                            .categoryId(viewTag.ID == 302L ? 2 : 0)
                            .title(viewTag.Detail.Group_name).start();
                }
            }
        });
        button.setTag(data);
    }

    private static void bindSecondButton(View view, XYQListData data, BaseActivity context, XYQUIHelper helper, int position) {
        final TextView button = (TextView) view.findViewById(R.id.secondBtn);

        // The button is hidden on the group topic page when the user may set topics, on the
        // managed-deleted and manage-top pages, and for server items outside any group on the
        // user's own home.
        if ((helper.isGroupChatTopicUi && ((GroupChatTopListActivity) context).isSetTopPermission())
                || (helper.isManageDeletedUi)
                || (helper.isManageTopUi)
                || (helper.isXYQHomeUi && !((XYQHomeActivity) context).isOtherUser()
                && !data.isInLocal
                && data.Detail.Group_id == 0)) {
            button.setVisibility(View.GONE);
            return;
        }
        // A recycled row may still be hidden by the return above; every branch below shows it.
        button.setVisibility(View.VISIBLE);

        // The admin delete option applies only to admins in the plain XYQ list, not in the
        // recycler UI or on VoiceDetailActivity.
        boolean isShowAdmin = UserUtil.isAdmin()
                && helper.isOnlyInXYQ
                && !helper.isRecyclerUi
                && !(context instanceof VoiceDetailActivity);

        //是否回收箱页面
        boolean isRecycleListView = context instanceof RecycleListActivity;

        boolean isCancelHighlight = data.isHighlight() && helper.isManageDeleteUi;
        // Labels are chosen in a fixed priority: cancel highlight at 100dp, delete at 60dp, full
        // delete in the recycle list at 100dp, otherwise share at 60dp. The width is set on every
        // branch because rows are recycled.
        if (isCancelHighlight) {
            button.getLayoutParams().width = CCXUtil.dip2px(context, 100);
            button.setText("取消加精");
        } else if ((!helper.isGroupChatTopicUi
                && !helper.isCollectionUi
                && (helper.isManageDeleteUi || (!(context instanceof ArticleReplyActivity) && isShowAdmin)))
                || data.isInLocal
                || (helper.isXYQHomeUi && UserUtil.isAdmin())) {
            button.getLayoutParams().width = CCXUtil.dip2px(context, 60);
            button.setText("删除");
        } else if (isRecycleListView) {
            button.getLayoutParams().width = CCXUtil.dip2px(context, 100);
            button.setText("彻底删除");
        } else {
            button.getLayoutParams().width = CCXUtil.dip2px(context, 60);
            button.setText("分享");
        }

        button.setTag(data);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click dispatch checks its own cases in order, and each one casts context to
                // the activity type it expects. The first true condition decides which activity
                // method handles the tap.
                if (isCancelHighlight) {
                    XYQListData viewTag = (XYQListData) v.getTag();
                    ((XXZListActivity) context).toggleHighlight(viewTag, position);
                } else if (helper.isManageDeleteUi) {
                    ((XXZListActivity) context).deleteArticleInManageCase(v);
                } else if (isShowAdmin && context instanceof XYQListActivity) {
                    ((XYQListActivity) context).deleteArticle(v);
                } else if (isShowAdmin && context instanceof TabMainActivity) {
                    ((TabMainActivity) context).deleteArticle(v);
                } else if (helper.isXYQHomeUi && UserUtil.isAdmin()) {
                    ((XYQHomeActivity) context).deleteArticle(v);
                } else if (helper.isXYQHomeUi && data.isInLocal) {
                    //本地草稿
                    ((XYQHomeActivity) context).deleteArticle(v);
                } else if (isRecycleListView) {
                    ((RecycleListActivity) context).deleteArticle(v);
                } else {
                    // The fallback share goes to whichever activity type the context is, ending
                    // with XYQBaseListActivity, so the context must be one of these four types.
                    if (helper.isXYQHomeUi) {
                        ((XYQHomeActivity) context).shareOF(v);
                    } else if (context instanceof ArticleReplyActivity) {
                        ((ArticleReplyActivity) context).shareOF(v);
                    } else if (context instanceof TabMainActivity) {
                        ((TabMainActivity) context).shareOF(v);
                    } else {
                        ((XYQBaseListActivity) context).shareOF(v);
                    }
                }
            }
        });
    }

    private static void bindThirdButton(View view, XYQListData data, BaseActivity context, XYQUIHelper helper, int position) {
        final TextView thirdBtn = (TextView) view.findViewById(R.id.thirdBtn);
        final View unreadRedPoint = view.findViewById(R.id.red_point);
        TextView draftTag = (TextView) view.findViewById(R.id.tag_draft);

        // The collection and recycler pages keep a 60dp width, and the recycler page relabels the
        // button "恢复".
        if (helper.isCollectionUi) {
            thirdBtn.getLayoutParams().width = CCXUtil.dip2px(context, 60);
        } else if (helper.isRecyclerUi) {
            thirdBtn.getLayoutParams().width = CCXUtil.dip2px(context, 60);
            thirdBtn.setText("恢复");
        } else if (helper.isManageTopUi
                || (helper.isGroupChatTopicUi && ((GroupChatTopListActivity) context).isSetTopPermission())) {
            // Pinned rows start at 120dp and others at 60dp. The two topic-page sub-branches then
            // override the width to 100dp.
            boolean isTop = !TextUtils.isEmpty(data.Top);
            thirdBtn.getLayoutParams().width = CCXUtil.dip2px(context, isTop ? 120 : 60);
            boolean isSetToTopic = context instanceof GroupChatTopListActivity;
            thirdBtn.setTag(data);
            // On the topic page a pinned item, or a hot item while the history list is enabled,
            // shows "当前话题" and cannot be clicked. This branch returns early, so the comment label
            // and listener below are never set for these rows.
            if (isSetToTopic && (isTop || (!TextUtils.isEmpty(data.Hot)
                    && ((GroupChatTopListActivity) context).isHistoryListEnabled()))) {
                thirdBtn.setClickable(false);
                thirdBtn.getLayoutParams().width = CCXUtil.dip2px(context, 100);
                thirdBtn.setText("当前话题");
                thirdBtn.setBackgroundResource(R.drawable.v2_btn_red_selector);
            } else if (isSetToTopic && ((GroupChatTopListActivity) context).isSetTopPermission()) {
                thirdBtn.getLayoutParams().width = CCXUtil.dip2px(context, 100);
                thirdBtn.setClickable(true);
                thirdBtn.setText("设为话题");
                thirdBtn.setBackgroundResource(isTop ? R.drawable.v2_btn_red_selector : R.drawable.v2_btn_map_search_selector);
            } else {
                thirdBtn.setClickable(true);
                thirdBtn.setText(isTop ? "取消置顶" : "置顶");
                thirdBtn.setBackgroundResource(isTop ? R.drawable.v2_btn_red_selector : R.drawable.v2_btn_map_search_selector);
            }
            return;
        } else if (helper.isXYQHomeUi && !((XYQHomeActivity) context).isOtherUser() && data.isInLocal) {
            thirdBtn.setVisibility(View.GONE);
            unreadRedPoint.setVisibility(View.GONE);
            draftTag.setVisibility(View.VISIBLE);
            draftTag.setTextColor(Color.parseColor(ArticleBgConfigManager_.
                    getInstance_(context).getColorByBgName(data.Detail.Background, "list_draft")));
        } else {
            thirdBtn.setVisibility(View.VISIBLE);
            draftTag.setVisibility(View.GONE);
        }

        if (!helper.isRecyclerUi) {
            // The red dot follows Unread on each bind, so it is set even for rows whose earlier
            // branch hid it.
            unreadRedPoint.setVisibility(TextUtils.isEmpty(data.Unread) ? View.GONE : View.VISIBLE);
            String thirdText = "评论";
            int commentCount = data.Comment;
            thirdBtn.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
            // New_comment takes priority and switches to the yellow background. Otherwise counts
            // 1–99 are shown as is and 100 or more as "99+"; for example, 150 gives "评论99+" and 0
            // gives plain "评论".
            if (!TextUtils.isEmpty(data.New_comment)) {
                thirdText = "新评论";
                thirdBtn.setBackgroundResource(R.drawable.v2_btn_yellow_selector);
            } else if (commentCount < 100 && commentCount > 0) {
                thirdText = "评论 " + commentCount;
            } else if (commentCount >= 100) {
                thirdText = "评论" + "99+";
            }
            thirdBtn.setText(thirdText);

            // On the collection page the label is always "移除", whatever the comment state.
            if (helper.isCollectionUi) {
                thirdBtn.setText("移除");
            }

            View.OnClickListener commentClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click goes to the first activity type that matches; a context of none of
                    // these types makes the tap do nothing.
                    if (helper.isXYQHomeUi) {
                        ((XYQHomeActivity) context).clickComment(v);
                    } else if (context instanceof XYQBaseListActivity) {
                        ((XYQBaseListActivity) context).clickComment(v);
                    } else if (context instanceof TabMainActivity) {
                        ((TabMainActivity) context).clickComment(v);
                    } else if (context instanceof ArticleReplyActivity) {
                        ((ArticleReplyActivity) context).clickComment(v);
                    }
                }
            };

            //视频条目的点击交给视频播放器处理
            if (!helper.isCollectionUi && (data.isNewsVideo()
                    || (data.isMoodVideo() && TextUtils.isEmpty(data.Detail.Full_video)))) {
                // Video rows hand the click to the video player's own listener. The data and
                // position are kept under tag_first and tag_second for that listener, instead of
                // the plain tag used for comment clicks.
                thirdBtn.setTag(R.id.tag_first, data);
                thirdBtn.setTag(R.id.tag_second, position);
                SwitchVideo videoPlayer = (SwitchVideo) view.findViewById(R.id.video_item_player);
                thirdBtn.setOnClickListener(videoPlayer.getOnClickListener());
            } else {
                thirdBtn.setTag(data);
                thirdBtn.setOnClickListener(commentClick);
            }
        } else {
            // Recycler rows only get the data tag; no listener is set here.
            thirdBtn.setTag(data);
        }
    }

    @Background
    public void getMarketPropItems(IDataCallBack<MarketProp> back, String group, long lastOfId, long id) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_item_shop"));
        notifyResponse(back, userRestClient.getPropMarketItems(UserUtil.getCurrentUserID(), group, lastOfId, id));
    }

    @Background
    public void getGuardList(IDataCallBack<GuardResponse> back, long ofId) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_guard_list"));
        // The item ID is converted to a string and encrypted before sending, like the IDs in
        // postFinalBlock and postRecommBounty.
        notifyResponse(back, userRestClient.getGuardList(UserUtil.getCurrentUserID(), SecureUtils.encrypt(String.valueOf(ofId))));
    }

    /**
     * 绑定等级、头像、昵称、鲜花和标签
     */
    public static void initUserInfoView(View headerView, XYQListData data, int position, Activity activity) {
        // One XYQUIHelper is built and shared by all five binders so that they agree on the row's
        // context flags.
        BaseActivity context = (BaseActivity) activity;
        final XYQUIHelper helper = new XYQUIHelper(context, data);

        bindLevelView(headerView, data, context, helper);
        updateUserInfoIcon(headerView, data, context, helper);
        bindUserName(headerView, data, context, helper);
        bindUpVoteButton(headerView, data, context, position, helper);
        updateTagName(headerView, data);
    }

    /*包装头像*/
    public static void updateUserInfoIcon(View header, XYQListData data, BaseActivity context, XYQUIHelper helper) {
        final ImageView userFace = (ImageView) header.findViewById(R.id.userface);
        final View userfaceParent = (View) userFace.getParent();
        userfaceParent.setTag(data);

        String faviconUrl = data.Favicon;
        String showFaceRes = "";
        // Group contexts use the group icon. Anonymous rows use a fixed local resource. Otherwise
        // the favicon URL with the configured suffix is used, or, without a favicon, the resource
        // ID from getUserFaceRes written as a decimal string.
        if (helper.isFromOtherGroupInGroup || helper.isFromGroupInXYQ) {
            showFaceRes = data.Detail.Group_icon;
        } else if (helper.isAnonymous) {
            // anonymous avatar
            showFaceRes = "2131231214";
        } else {
            if (!TextUtils.isEmpty(faviconUrl)) {
                showFaceRes = faviconUrl + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2");
            } else {
                showFaceRes += String.valueOf(UserUtil.getUserFaceRes(data.Icon));
            }
        }

        // Group_icon may be null, and the string is checked and compared below.
        if (showFaceRes == null) {showFaceRes =  "";}

        // A purely numeric string is loaded as a drawable resource ID; such loads are repeated on
        // every bind.
        if (CCXUtil.isNumeric(showFaceRes)) {
            //数字表示本地资源
            Glide.with(context).load(Integer.valueOf(showFaceRes)).into(userFace);
        } else {
            // tag_first holds the last source bound to this view, and a network load starts only
            // when the source changed. This keeps a recycled view from reloading and flashing the
            // same avatar.
            Object currentUrl = userFace.getTag(R.id.tag_first);
            if ((currentUrl == null || !showFaceRes.equals(currentUrl.toString()))
                    && TextUtils.isEmpty(data.Detail.Square_icon)) {
                Glide.with(context)
                        .load(showFaceRes)
                        .apply(new RequestOptions().transform(new GlideCircleTransform(context)))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(userFace);
            } else if (currentUrl == null || !showFaceRes.equals(currentUrl.toString())) {
                // With Square_icon set, the image is drawn with 10px rounded corners instead of a
                // circle. The favicon URL is loaded rather than showFaceRes, while showFaceRes is
                // what gets stored in the tag.
                Glide.with(context)
                        .load(faviconUrl + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(userFace);
            }
        }
        userFace.setTag(R.id.tag_first, showFaceRes);
    }

    public static void updateTagName(View view, XYQListData data) {
        final ImageView tagIcon1 = (ImageView) view.findViewById(R.id.tag1);
        final ImageView tagIcon2 = (ImageView) view.findViewById(R.id.tag2);

        // Layouts without tag icons skip the method entirely.
        if (tagIcon1 == null) {return;}

        // Both icons are hidden first so that a recycled row shows only tags that apply to the
        // current item.
        tagIcon1.setVisibility(View.GONE);
        tagIcon2.setVisibility(View.GONE);

        // The background's "is_dark" config value equal to "#yes" switches the highlight icon. The
        // removal below uses the same ternary, so the entry actually in the list is the one
        // removed.
        boolean isDeep = "#yes".equals(ArticleBgConfigManager_.getInstance_(CCXApplication.getInstance()).
                getColorByBgName(data.Detail.Background, "is_dark"));
        // 标签图标资源ID，按优先级排列
        List<String> tagIcons = new ArrayList<String>(Arrays.asList(
                //热门
                "2131231341",
                //加精，深色背景用另一张图
                isDeep ? "2131231443" : "2131231555",
                //幸运
                "2131231451",
                //K歌
                "2131231387",
                //视频
                "2131232167",
                //粉丝
                "2131231560"
        ));

        // Each removal uses List.remove(Object), which drops the matching string by equals and
        // leaves the remaining order unchanged.
        if (TextUtils.isEmpty(data.Hot)) {
            tagIcons.remove("2131231341");
        }

        if (TextUtils.isEmpty(data.Highlight)) {
            tagIcons.remove(isDeep ? "2131231443" : "2131231555");
        }

        if (TextUtils.isEmpty(data.Detail.Lucky)) {
            tagIcons.remove("2131231451");
        }

        if (!data.Type.equals("F")
                || !data.Detail.isKG()) {
            tagIcons.remove("2131231387");
        }

        if (!data.Detail.isVideo()) {
            tagIcons.remove("2131232167");
        }

        if (TextUtils.isEmpty(data.Fans)) {
            tagIcons.remove("2131231560");
        }

        if (tagIcons.isEmpty()) {
            return;
        }

        // The first two remaining icons are shown in list order. For example, with Hot, Lucky and
        // Fans set, only the hot and lucky icons appear.
        int size = tagIcons.size();
        ImageView[] icons = new ImageView[]{tagIcon1, tagIcon2};
        for (int i = 0; i < size; i++) {
            //最多显示两个
            if (i == 2) {
                break;
            }

            final ImageView icon = icons[i];
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(Integer.valueOf(tagIcons.get(i)));
        }
    }

    public static void updateContentComment(View view, final XYQListData data,
                                            final Map<Long, Integer> incrementMap, final long baseHeight) {
        // Used where row heights are tracked: incrementMap and baseHeight are passed through to
        // ExpandTextView, and the item always starts collapsed.
        final ExpandTextView expand = (ExpandTextView) view.findViewById(R.id.expandText);
        expand.setOntextStatuListener(new ExpandTextView.textStatuListener() {
            @Override
            public void statusChange(boolean status) {
                // Expanding the text marks the item as read on the server, through the
                // requestHasReadStatus background call.
                if (status) {
                    XYQManager_.getInstance_(view.getContext()).requestHasReadStatus(new XYQIDAndUserIDRequest(data.Of_id));
                }
            }
        });
        String shortDesc = data.Detail.Of_comment;
        if (!TextUtils.isEmpty(shortDesc)) {
            shortDesc = shortDesc.trim();
        }
        expand.setText(shortDesc, false, incrementMap, baseHeight);
    }

    public static void updateContentComment(View view, final XYQListData data) {
        final ExpandTextView expand = (ExpandTextView) view.findViewById(R.id.expandText);
        // The previous tag holds the Of_id last bound to this view, set at the end of this method.
        Object preID = expand.getTag();
        expand.setOntextStatuListener(new ExpandTextView.textStatuListener() {
            @Override
            public void statusChange(boolean status) {
                if (status) {
                    XYQManager_.getInstance_(view.getContext()).requestHasReadStatus(new XYQIDAndUserIDRequest(data.Of_id));
                }
            }
        });
        String shortDesc = data.Detail.Of_comment;
        if (!TextUtils.isEmpty(shortDesc)) {
            shortDesc = shortDesc.trim();
        }
        // 同一条目保持已展开状态
        if (preID != null && ((Long) preID).longValue() == data.Of_id && expand.getExpand()) {
            expand.setText(shortDesc, true);
        } else {
            expand.setText(shortDesc, false);
        }

        // The next bind reads this tag. A different item's ID makes the text start collapsed,
        // while the same item keeps its expanded state.
        expand.setTag(data.Of_id);
    }

    private static void bindUpVoteButton(View view, final XYQListData data, BaseActivity context, final int position, XYQUIHelper helper) {
        TextView flower = (TextView) view.findViewById(R.id.up_vote);
        // The button is hidden for local drafts and for anonymous rows on the home, reply and
        // recycler screens; binding stops there.
        boolean customGone = (data.isInLocal
                || (helper.isAnonymous && (helper.isXYQHomeUi || (context instanceof ArticleReplyActivity) || helper.isRecyclerUi)));
        flower.setVisibility(customGone ? View.GONE : View.VISIBLE);

        if (customGone) {
            return;
        }

        int upVote = data.Detail.Flower;
        Resources r = context.getResources();
        // A zero flower count shows no number, only the icon.
        String text = (upVote == 0)? "" : String.valueOf(upVote);
        flower.setText(text);
        flower.setTextColor(r.getColor(R.color.v2_color_4));
        Drawable d = null;

        //匿名文章显示举报图标
        if (helper.isAnonymous && !helper.isXYQHomeUi) {
            flower.setPadding(CCXUtil.dip2px(context, 20), 0, 0, CCXUtil.dip2px(context, 10));
            d = context.getResources().
                    getDrawable(R.drawable.icon_warn_report);
        } else if (!helper.isXYQHomeUi || ((XYQHomeActivity) context).isOtherUser()) {
            // IDs 4 and 52 are treated like the current user: they get the plain rose icon with
            // 20dp left padding, while other users get the complaint variant with 5px padding.
            boolean isSelf = (data.ID == 4L
                    || data.ID == UserUtil.getCurrentUserID() || data.ID == 52L);
            //自己的文章不显示投诉
            int padding = isSelf ? CCXUtil.dip2px(context, 20) : 5;
            flower.setPadding(padding, 0, 0, CCXUtil.dip2px(context, 10));
            int flect = (isSelf ? R.drawable.rose_small : R.drawable.rose_small_with_complaint);
            d = context.getResources().
                    getDrawable(flect);
        } else {
            flower.setPadding(CCXUtil.dip2px(context, 20), 0, 0, CCXUtil.dip2px(context, 10));
            d = context.getResources().
                    getDrawable(R.drawable.rose_small);
        }

        flower.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        // The data and position tags are read by the flower click handling set elsewhere, and by
        // the forwarded taps from the flower-user strip in updateXYQBottomInfo.
        flower.setTag(R.id.tag_first, data);
        flower.setTag(R.id.tag_second, position);
    }
}
