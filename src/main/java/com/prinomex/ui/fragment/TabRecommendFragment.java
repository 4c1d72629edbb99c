/*
 * Shows a refreshable list of recommended friends, optionally narrowed by a tag read from the host
 * activity's intent. When the tag type is "I", it first loads the user's own tags into newFriend
 * and then requests recommendations, so onSuccess can decide whether the first row offers a follow
 * button, shows the topic as already followed, or has neither. The fragment is itself the callback
 * for the recommendation request. Following through followTopic, and unfollow events from the bus,
 * restyle that first row in place and keep newFriend's tags in step. Reloads happen on
 * pull-to-refresh and on becoming visible when flagged or six minutes old.
 */
package com.prinomex.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.BaseFragment;
import com.prinomex.bean.NewFriend;
import com.prinomex.bean.NewFriendsResult;
import com.prinomex.bean.TagAction;
import com.prinomex.bean.TextWithRightBtnBean;
import com.prinomex.bean.TopicTag;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.LastHourRecommendManager;
import com.prinomex.manager.MineManager;
import com.prinomex.ui.MyTagsActivity_;
import com.prinomex.ui.PropMarketActivity_;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_of_new_friend)
public
class TabRecommendFragment extends BaseFragment  implements IDataCallBack<NewFriendsResult>{
    @ViewById RecyclerView recyclerView;
    @ViewById SHSwipeRefreshLayout refreshLayout;
    @Bean LastHourRecommendManager lastHourManager;
    @Bean MineManager mineManager;
    private ArticleHomeAdapter adapter;
    private boolean needsReload;
    private long lastLoadTime;
    /**
     * The user's own tags, loaded only in topic mode; stays null if that request fails, which
     * leaves the first row without a follow state.
     */
    private NewFriend newFriend;

    /**
     * Tag filter sent with every recommendation request; filled from intent extras in
     * onActivityCreated unless already set.
     */
    String tagName, tagType;

    /**
     * Sends a follow action "F" for tagName with type "I" on behalf of the current user. On
     * success the row at index 0 switches to a followed state with a null click listener, so it
     * cannot be pressed again, and the tag is added to newFriend so a later reload computes the
     * followed state.
     */
    private void followTopic() {
        showProgress();
        TagAction tagAction = new TagAction();
        tagAction.ID = UserUtil.getCurrentUserID();
        tagAction.Tag = tagName;
        tagAction.Type = "I";
        tagAction.Action = "F";
        mineManager.orderMyTag(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                dismissProgress();
                TextWithRightBtnBean model = (TextWithRightBtnBean) adapter.getItems().get(0);
                if (null != model) {
                    model.btnColor = getResources().getColor(R.color.v2_color_4);
                    model.drawableBgRes = R.drawable.rectangle_empty_s_red_shape;
                    model.clickListener = null;
                    model.btnText = "已关注该话题";
                    adapter.notifyItemChanged(0);
                    if (null != newFriend) {
                        TopicTag inMemoryNewTag = new TopicTag();
                        inMemoryNewTag.Tag = tagName;
                        inMemoryNewTag.isTopic = true;
                        inMemoryNewTag.Hide = "";
                        newFriend.addTopic(inMemoryNewTag);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissProgress();
                if (!TextUtils.isEmpty(msg)) {
                    showWarnToast(msg);
                }
            }
        }, tagAction);
    }

    private void setupRecyclerView(){
        adapter = new ArticleHomeAdapter(activity, 5);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        // Only pull-to-refresh is enabled, and a refresh reruns loadRecommend with the same tag
        // filter.
        refreshLayout.setLoadmoreEnable(false);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void onRefresh() {
                loadRecommend();
            }
            @Override
            public void a(float percent, int offset) {            }
            @Override
            public void b(float percent, int offset) {            }
            @Override
            public void onLoading() {            }
        });
    }

    /**
     * Scrolls back to the top and stamps lastLoadTime before requesting; the result arrives in
     * this fragment's onSuccess or onError. tagName and tagType are passed as they are, null when
     * no tag extras were given.
     */
    private void loadRecommend(){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
        lastLoadTime = SystemClock.elapsedRealtime();
        lastHourManager.getNewFriends(this, tagName, tagType);
    }

    /**
     * True only for a non-empty tagName with tagType "I": tag "music" with type "I" is topic mode,
     * and the same tag with any other type is not.
     */
    private boolean isTopicMode() {
        return !TextUtils.isEmpty(tagName) && !TextUtils.isEmpty(tagType) && "I".equals(tagType);
    }

    public static TabRecommendFragment newInstance(BaseActivity activity){
        TabRecommendFragment fragment = TabRecommendFragment_.builder().build();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public void clickRight(View view){
        super.clickRight(view);
        if(view.getId()== R.id.btn1){
            MyTagsActivity_.intentFromFragment(this).start();
        }
        else{
            PropMarketActivity_.intentForFragment(this).withFromClassName(getClass().getSimpleName()).start();
        }
    }

    @Override
    protected void initViews(){
        super.initViews();
        eventBus.register(this);
    }

    @Override
    protected void releaseViews(){
        super.releaseViews();
        eventBus.unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        Intent i = activity.getIntent();
        // The intent extras are read only while tagName is empty, so a value already set on the
        // field is kept.
        if (TextUtils.isEmpty(tagName)) {
            tagName = i.getStringExtra("extraTag");
            tagType = i.getStringExtra("extraType");
        }
        progressBar.show();
        // In topic mode the recommendation request waits for the user's tags; it runs on both the
        // success and the error path, so a failure there only leaves newFriend null.
        if (!isTopicMode()) {
            loadRecommend();
        } else {
            mineManager.getMyTags(new IDataCallBack<NewFriend>() {
                @Override
                public void onSuccess(NewFriend newFriend) {
                    TabRecommendFragment.this.newFriend = newFriend;
                    loadRecommend();
                }

                @Override
                public void onError(int code, String msg) {
                    loadRecommend();
                }
            });
        }
    }

    @Override
    public void onError(int i, String s) {
        dismissProgress();
        refreshLayout.n();
        refreshLayout.m();
        if(!TextUtils.isEmpty(s)){
            showWarnToast(s);
        }
        // A failure flags a reload, so the next show retries even inside the six-minute window.
        needsReload = true;
    }

    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_TAG_ACTION_CHANGED) {
            // Does nothing while the adapter is empty. Only a follow-button row at index 0 whose tag and
            // type match the event is switched back to "follow" on a "D" action.
            List items = adapter.getItems();
            if (items.isEmpty()) {
                return;
            }
            Object o = items.get(0);
            // The event's message object carries the changed TagAction; other payload types are
            // ignored.
            Object data = event.getMessage().obj;//接下来操作adapter中的数据
            if (o instanceof TextWithRightBtnBean && data instanceof TagAction) {
                TextWithRightBtnBean model = (TextWithRightBtnBean) o;
                TagAction action = (TagAction) data;
                if (TextUtils.equals(tagName, action.Tag) && TextUtils.equals(tagType, action.Type)) {
                    if ("D".equals(action.Action)) {
                        model.btnColor = Color.WHITE;
                        model.drawableBgRes = R.drawable.v2_btn_red_selector;
                        // The restored listener calls followTopic again, and tagName is passed to
                        // newFriend.toggleRemoveTag so the in-memory tags follow the unfollow.
                        model.clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                followTopic();
                            }
                        };
                        model.btnText = "关注该话题";
                        adapter.notifyItemChanged(0);
                        if (null != newFriend) {
                            newFriend.toggleRemoveTag(tagName);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(!hidden){
            //fragment从隐藏到显示
            lastHourManager.resetData();
            // resetData runs on every show, but a reload follows only when flagged or after at
            // least 360000 ms: a load at elapsed 2,000,000 ms and a show at 2,400,000 ms gives
            // 400,000 ms, which reloads.
            if(needsReload || (SystemClock.elapsedRealtime()- lastLoadTime >= 360000 )){
                needsReload = false;
                loadRecommend();
            }
        }
    }

    @Override
    public void onSuccess(NewFriendsResult newFriendsResult) {
        refreshLayout.n();
        refreshLayout.m();
        dismissProgress();
        // A null or empty result leaves the existing rows untouched; only a non-empty result
        // clears and replaces them.
        if(null!=newFriendsResult && null!=newFriendsResult.New_friends && !newFriendsResult.New_friends.isEmpty()){
            adapter.clearItems();
            int btnState = 0;//没有 1 同话题没有关注； 2 已关注
            // In topic mode with newFriend loaded, hasSameTopic false gives 1 and followTopic is
            // passed as the click listener, while true gives 2 with a null listener; outside topic
            // mode, or when the tag request failed, the state stays 0.
            if (isTopicMode()) {
                if (null != newFriend) {
                    if (newFriend.hasSameTopic(tagName)) {
                        btnState = 2;
                    } else {
                        btnState = 1;
                    }
                }
            }
            adapter.appendItems(newFriendsResult.getUiList(activity, tagName, btnState == 1 ? v -> followTopic() : null, btnState));
        }
    }
}
