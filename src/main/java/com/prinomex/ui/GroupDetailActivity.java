/*
 * Shows one group's details and lets the user join, quit or manage it. After the views are bound,
 * afterViews shows a blurred default background and a progress indicator, then requestDetail
 * fetches the group by groupId. On success the result is stored in groupDetail and bindDetail
 * fills the views and the submit button. submit and joinOrQuitGroup change membership and post
 * EVENT_JOIN_CHANGED so other screens can update. The screen receives events from initViews until
 * onPreDestroy, and every click handler that reads groupDetail first checks for null, since it
 * stays null until the first successful response.
 */
package com.prinomex.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddressLocation;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.GroupOfList;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ShareManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.GlideCircleTransform;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_xxz_detail)
public class GroupDetailActivity extends BaseActivity {

    @Bean
    XXZManager xxzManager;
    @Bean
    ShareManager shareManager;

    /**
     * Key for the detail request, the join or quit request, the manager screen and the event
     * payload; it stays 0 if the intent carries no "groupId".
     */
    @Extra
    long groupId;
    /**
     * Used only for sharing; it may be null, and clickRight then shows a warning instead of the
     * share dialog.
     */
    @Extra
    GroupOfList groupOfList;

    @ViewById(R.id.bg)
    protected ImageView bgImage;
    @ViewById(R.id.icon)
    protected ImageView iconImage;
    @ViewById(R.id.name)
    protected TextView nameText;
    @ViewById(R.id.charm)
    protected TextView charmText;
    @ViewById(R.id.members)
    protected TextView membersText;
    @ViewById(R.id.life)
    protected TextView lifeText;
    @ViewById(R.id.content)
    protected TextView contentText;

    @ViewById
    protected View displayView;
    @ViewById
    protected View rootLayout;
    @ViewById
    protected View addressLayout;
    @ViewById
    protected TextView addressText;
    @ViewById(R.id.submit)
    protected TextView submitButton;

    /**
     * Null until requestDetail succeeds; joinOrQuitGroup then changes its Follow and Join fields
     * in place instead of fetching again.
     */
    private GroupDetail groupDetail;

    /**
     * Draws the group icon with the same blur settings (radius 10, sampling 4) into the
     * background, replacing the default image; it returns early because Glide will not start a
     * load for a destroyed activity.
     */
    private void loadGroupIcon(GroupDetail detail) {
        if (isActivityIsDestroyed()) {
            return;
        }
        String imageUrl = detail.Group_icon;
        Glide.with(this).load(imageUrl)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 4)))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(bgImage);
    }

    /**
     * Uses the same blur and crossfade as loadGroupIcon, so the placeholder and the real
     * background look alike while the detail loads.
     */
    private void loadDefaultBackground() {
        Glide.with(this).load(R.drawable.icon_home_mine_defalut_bg)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 4)))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(bgImage);
    }

    /**
     * The direction is fixed before the request: an empty Join means join, otherwise quit, and the
     * same isJoin flag is sent as the last argument.
     */
    private void joinOrQuitGroup() {
        boolean isJoin = TextUtils.isEmpty(groupDetail.Join);
        progressBar.show();
        xxzManager.postJoinGroup(new IDataCallBack<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                progressBar.dismiss();

                // Mirrors the server change locally: joining turns Follow 12 into 13 and sets Join
                // to "X"; quitting turns 13 back into 12 and clears Join.
                if (isJoin) {
                    groupDetail.Follow++;
                    groupDetail.Join = "X";
                } else {
                    groupDetail.Follow--;
                    groupDetail.Join = "";
                }

                // Re-reads Join after the flip so the toast describes the new state rather than
                // the requested one.
                boolean isQuitNow = TextUtils.isEmpty(groupDetail.Join);
                updateJoinButton(groupDetail.Join);
                refreshFollowerCount();
                showTipsToastLong(isQuitNow ? "成功退出小组！" : "成功加入小组！");

                // The payload carries the id, the new follower count and the membership flag, so
                // listening screens can update one row without reloading.
                CCXEvent ccxEvent = CCXEvent.GeneralEvent.EVENT_JOIN_CHANGED;
                Message message = Message.obtain();
                GroupItem item = new GroupItem();
                item.Group_id = groupId;
                item.Follow = groupDetail.Follow;
                item.isJoin = !TextUtils.isEmpty(groupDetail.Join);
                message.obj = item;
                ccxEvent.setMessage(message);
                eventBus.post(ccxEvent);
            }

            // On failure groupDetail is left unchanged, so the button and the count still show the
            // old state.
            @Override
            public void onError(int code, String message) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        }, groupId, isJoin);
    }

    private void refreshFollowerCount() {
        // The empty-string prefix turns the int into text, because TextView.setText(int) would
        // treat the number as a resource id.
        membersText.setText("" + groupDetail.Follow);
    }

    /**
     * Chooses between three button states: the user's own group gets a manage label, and its
     * analytics event fires on every call; an empty join gets a join label; anything else gets a
     * quit label with a red background. It reads groupDetail, so it must run only after that field
     * has been assigned.
     */
    private void updateJoinButton(String join) {
        submitButton.setVisibility(View.VISIBLE);

        if (groupDetail.isMyGroup()) {
            submitButton.setText("管理小组");
            MobclickAgent.onEvent(this, "event_g_to_manage_from_g_d");

            submitButton.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
        } else if (TextUtils.isEmpty(join)) {
            submitButton.setText("加入小组");

            submitButton.setBackgroundResource(R.drawable.v2_btn_map_search_selector);
        } else {
            submitButton.setText("退出小组");

            submitButton.setBackgroundResource(R.drawable.v2_btn_red_selector);
        }
    }

    private void bindDetail(GroupDetail detail) {
        nameText.setText(detail.Group_name);
        loadGroupIcon(detail);

        // The extra view is shown only when Not_in_of is non-empty.
        displayView.setVisibility(!TextUtils.isEmpty(detail.Not_in_of) ? View.VISIBLE : View.GONE);
        if (!isActivityIsDestroyed()) {
            Glide.with(this).load(detail.Group_icon)
                    .apply(new RequestOptions().transform(new GlideCircleTransform(this, true)))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(iconImage);
        }

        // Numeric fields get the same string prefix as in refreshFollowerCount, so they are not
        // taken as resource ids.
        charmText.setText("" + detail.Charm);
        membersText.setText("" + detail.Follow);
        lifeText.setText("" + detail.Life);

        contentText.setText(detail.Desc);

        AddressLocation location = detail.Location;
        // The address row appears only when a location exists and its Address is non-empty; the
        // parts are joined with no separator, so "P", "C", "D", "A" displays as "PCDA".
        if (location != null && !TextUtils.isEmpty(location.Address)) {
            addressLayout.setVisibility(View.VISIBLE);

            addressText.setText(location.Province_name +
                    location.City_name +
                    location.District_name +
                    location.Address);
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        updateJoinButton(detail.Join);
    }

    private void requestDetail() {
        xxzManager.getGroupDetail(new IDataCallBack<GroupDetail>() {
            @Override
            public void onSuccess(GroupDetail detail) {
                dismissProgressDialog();
                // A null result shows a toast and leaves any previously bound detail in place.
                if (detail == null) {
                    if (!isActivityIsDestroyed()) {
                        showWarnToastLong("数据错误，请稍后再试！");
                    }
                    return;
                }

                // Assigned before bindDetail, because updateJoinButton reads
                // groupDetail.isMyGroup().
                groupDetail = detail;
                bindDetail(detail);
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                // Errors are toasted only while the screen is not paused.
                if (!TextUtils.isEmpty(message) && !isActivityIsPause()) {
                    showWarnToastLong(message);
                }
            }
        }, groupId);
    }

    @Override
    protected void onPreDestroy() {
        // Pairs with the registration in initViews, so no events reach this activity after it is
        // torn down.
        eventBus.unregister(this);
    }

    @Override
    public void clickRight(View view) {
        // btn2 shares the list entry passed in; any other right-side view opens the member list
        // with the loaded detail.
        if (view.getId() == R.id.btn2) {
            if (groupOfList == null) {
                showWarnToastLong("数据异常，请稍后再试");
                return;
            }

            MobclickAgent.onEvent(this, "event_click_share_in_xxz_list_ui");

            shareManager.showShareDialog(rootLayout, groupOfList);
        } else {
            if (groupDetail == null) {
                showWarnToastLong("数据异常，请稍后再试");
                return;
            }

            MobclickAgent.onEvent(this, "event_target_click_members");

            GroupMembersActivity_.createIntentBuilder(this).withDetail(groupDetail).start();
        }
    }

    /**
     * Group creation elsewhere can change this group's data, so the detail is fetched again; all
     * other events are ignored.
     */
    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_CREATE_GROUP_SUCCESS) {
            requestDetail();
        }
    }

    public void submit(View v) {
        if (groupDetail == null) {
            showWarnToastLong("数据异常，请稍后再试");
            return;
        }

        // The owner never joins or quits; the button opens the manager screen for the same groupId
        // instead.
        if (groupDetail.isMyGroup()) {
            XXZManagerActivity_.intentBuilder(this).groupId(groupId).start();
            return;
        }

        // Quitting needs confirmation through a dialog whose confirm action runs joinOrQuitGroup;
        // joining happens at once.
        if (!TextUtils.isEmpty(groupDetail.Join)) {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinOrQuitGroup();
                }
            }, "退出了该小组后，您将不能在小组内发帖，确定退出？", false).show();
        } else {
            MobclickAgent.onEvent(this, "event_join_group_from_detail");
            joinOrQuitGroup();
        }
    }

    /**
     * Runs once the views are bound, so every view field is set before the default background and
     * the request use them.
     */
    @AfterViews
    void afterViews() {
        MobclickAgent.onEvent(this, "event_come_in_group_detail_count");
        initCustomTitleBar("小组详情", true, R.drawable.icon_text_members, R.drawable.icon_action_only_share, -1, false);
        loadDefaultBackground();

        progressBar.show();
        requestDetail();
    }

    @Override
    protected void initViews() {
        // Registers for CCXEvent delivery to onEvent.
        eventBus.register(this);
    }
}
