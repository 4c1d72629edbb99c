package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.FlowerHistoryData;
import com.prinomex.bean.FlowerList;
import com.prinomex.bean.GrantCardRequest;
import com.prinomex.bean.GrantFlowerRequest;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Giving flowers and greeting cards, and the flower records.
 */
@EBean
public class FlowerManager extends BaseBusinessManager {

    /**
     * Record lists by listType: 0 flowers received, 1 flowers sent, 2 cards received.
     */
    private static final String[] RECORD_KEYS = {"Get_received_flowers", "Get_sent_flowers", "Get_received_cards"};

    @RootContext
    Activity activity;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    @AfterInject
    void initRestErrorHandler() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    @Override
    Context getActivity() {
        return activity;
    }

    /**
     * The page of records after lastId (0 for the first page).
     */
    @Background
    public void request(IDataCallBack<FlowerList> callback, long lastId, int listType) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey(RECORD_KEYS[listType]));
        notifyResponse(callback, userMethod.getFlowerInfo(UserUtil.getCurrentUserID(), lastId));
    }

    @Background
    public void postFansUser(IDataCallBack<GrantFlowerResponse> callback, GrantFlowerRequest request) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_grant_flower"));
        notifyResponse(callback, userMethod.grantFlower(request));
    }

    @Background
    public void postCard(IDataCallBack<GrantFlowerResponse> callback, GrantCardRequest request) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_grant_card"));
        notifyResponse(callback, userMethod.grantCard(request));
    }

    /**
     * Binds the giver's (or receiver's) face, name and unread dot of a record row.
     */
    public static void initUserInfoView(View itemView, FlowerHistoryData data) {
        itemView.findViewById(R.id.user_layout).setTag(data);
        UserUtil.updateUserIconWithScroll(data.Favicon, data.Icon, (ImageView) itemView.findViewById(R.id.user_icon));
        ((TextView) itemView.findViewById(R.id.name)).setText(data.Name);
        itemView.findViewById(R.id.red_point).setVisibility(TextUtils.isEmpty(data.Unread) ? View.GONE : View.VISIBLE);
    }
}
