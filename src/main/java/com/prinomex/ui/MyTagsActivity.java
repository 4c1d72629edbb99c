/*
 * Shows the current user's role tags and topic tags, each split into a visible and a hidden
 * section, and opens an edit dialog when a tag is tapped. setupPage starts the flow. loadMyTags
 * clears all four sections, asks MineManager for the user's NewFriend record, stores it in
 * currentFriend and rebuilds the sections through showTags, fillRoles/fillTopics and fillTagGroup.
 * orderTag sends a TagAction for the current user; on success it reloads the page with a success
 * toast and posts a tag-changed event carrying that action. Tag taps read currentFriend, so they
 * depend on the latest successful load.
 */
package com.prinomex.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.NewFriend;
import com.prinomex.bean.TagAction;
import com.prinomex.bean.TopicTag;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.MineManager;
import com.prinomex.ui.custom.ModifyUserTagDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.jacksen.taggroup.SuperTagGroup;
import com.jacksen.taggroup.SuperTagView;
import com.jacksen.taggroup.a;
import com.jacksen.taggroup.b;
import com.jacksen.taggroup.c;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_tag)
public class MyTagsActivity extends BaseActivity {

    @ViewById(R.id.empty)
    TextView emptyView;
    /**
     * Each of the four section layouts must hold its SuperTagGroup at child index 1, because
     * resetTagViews and fillRoles/fillTopics cast that child.
     */
    @ViewById(R.id.roleLayout)
    LinearLayout roleLayout;
    @ViewById(R.id.hideRoleLayout)
    LinearLayout hideRoleLayout;
    @ViewById(R.id.topicLayout)
    LinearLayout topicLayout;
    @ViewById(R.id.hideTopicLayout)
    LinearLayout hideTopicLayout;
    @ViewById
    LinearLayout rootLayout;
    @ViewById
    View dashLine;

    @Bean
    MineManager mineManager;
    /**
     * The last record returned by getMyTags. It is null until the first successful load, and tag
     * taps look tags up in it.
     */
    private NewFriend currentFriend;

    /**
     * Runs before every load so a reload never stacks duplicate tags. It also puts emptyView back
     * into its empty-state style, because showTags reuses the same view as a tip.
     */
    private void resetTagViews() {
        //all layout gone
        rootLayout.setPadding(0, 0, 0, 0);
        emptyView.setVisibility(View.GONE);
        emptyView.setText("您尚没有任何身份标签或感兴趣的话题哦！您可以在心友圈中多多阅读自己感兴趣的心友作品，很快系统就会产生出您的话题标签啦！");
        emptyView.setTextColor(getResources().getColor(R.color.v2_color_4));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        emptyView.setBackgroundResource(R.drawable.v2_bg_label1);
        dashLine.setVisibility(View.GONE);
        ((ViewGroup) (roleLayout.getChildAt(1))).removeAllViews();
        ((ViewGroup) (hideRoleLayout.getChildAt(1))).removeAllViews();
        ((ViewGroup) (topicLayout.getChildAt(1))).removeAllViews();
        ((ViewGroup) (hideTopicLayout.getChildAt(1))).removeAllViews();
        roleLayout.setVisibility(View.GONE);
        hideRoleLayout.setVisibility(View.GONE);
        topicLayout.setVisibility(View.GONE);
        hideTopicLayout.setVisibility(View.GONE);
    }

    private void addRoleTagView(Context context, SuperTagGroup group, TopicTag tag) {
        b.b_2 config = new b.b_2();
        // The hex string gets a "#" prefix, so "3A8FD2" becomes "#3A8FD2". Color.parseColor throws
        // IllegalArgumentException for text it cannot parse.
        int color = Color.parseColor("#" + tag.Color);
        config.F(tag.Tag);
        config.A(CCXUtil.dip2px(context, 16));
        config.w(0);
        config.H(20.0f);
        config.u(color); //背景
        config.v(color); //边框
        config.G(Color.WHITE); //字色
        config.x(color);
        config.y(color);
        config.z(Color.WHITE);
        config.D(color);
        config.E(Color.WHITE);
        group.a(config.s());
    }

    private void addTopicTagView(Context context, SuperTagGroup group, TopicTag tag) {
        b.b_2 config = new b.b_2();
        // Every topic tag gets this fixed color regardless of its Color field, while role tags use
        // their own.
        int color = Color.parseColor("#014D67");
        config.F(tag.Tag);
        config.A(CCXUtil.dip2px(context, 16));
        config.w(CCXUtil.dip2px(context, 1));
        config.H(20.0f);
        config.u(Color.WHITE); //背景
        config.v(color); //边框
        config.G(color); //字色
        config.x(Color.WHITE);
        config.y(color);
        config.z(color);
        config.D(Color.WHITE);
        config.E(color);
        group.a(config.s());
    }

    /**
     * The sections are cleared before the request, so the page stays blank while it runs. Both
     * callbacks dismiss the progress dialog. showSuccess is true only when reloading after
     * orderTag.
     */
    private void loadMyTags(final boolean showSuccess) {
        resetTagViews();

        mineManager.getMyTags(new IDataCallBack<NewFriend>() {
            @Override
            public void onSuccess(NewFriend newFriend) {
                dismissProgressDialog();

                currentFriend = newFriend;
                showTags(newFriend);
                if (showSuccess) {
                    showTipsToastLong("操作成功");
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                // An empty or null message shows no toast; the page stays cleared with emptyView
                // hidden.
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }

            }
        });
    }

    private void fillTagGroup(Context context, SuperTagGroup group, List<TopicTag> tags, final boolean isTopic) {
        // The listener is replaced on every fill. A tap looks up the tag by its visible text and
        // section kind, and returning false leaves the click to the group's own handling.
        group.setOnTagClickListener(new c() {
            @Override
            public boolean onTagClick(int i, a tagView) {
                String tagName = tagView.getText().toString();
                // With no match, no dialog opens. Two tags with the same text resolve to whichever
                // one findTagByTagName returns.
                TopicTag tagInfo = currentFriend.findTagByTagName(tagName, isTopic);
                if (tagInfo != null) {
                    ModifyUserTagDialog dialog = new ModifyUserTagDialog(MyTagsActivity.this, tagInfo);
                    dialog.show();
                }
                return false;
            }

            @Override
            public void onSelected(SparseArray<SuperTagView> sparseArray) {

            }
        });
        for (TopicTag tag : tags) {
            // Marks the shared tag object with its kind, so later lookups and the edit dialog can
            // tell topics from roles.
            tag.isTopic = isTopic;
            if (isTopic) {
                addTopicTagView(context, group, tag);
            } else {
                addRoleTagView(context, group, tag);
            }
        }
    }

    private void fillRoles(LinearLayout layout, NewFriend newFriend, boolean isHidden) {
        // The section is hidden when there is no record, no roles at all, or no role matching
        // isHidden. For example, if every role is visible, hideRoleLayout stays gone.
        if (newFriend == null || newFriend.Roles == null || newFriend.Roles.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        List<TopicTag> tags = newFriend.getRoles(isHidden);
        if (tags == null || tags.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        SuperTagGroup group = (SuperTagGroup) (layout.getChildAt(1));
        fillTagGroup(this, group, tags, false);

    }

    private void fillTopics(LinearLayout layout, NewFriend newFriend, boolean isHidden) {
        // This is the same three-step hiding rule as fillRoles, applied to Topics through
        // getTopic.
        if (newFriend == null || newFriend.Topics == null || newFriend.Topics.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        List<TopicTag> tags = newFriend.getTopic(isHidden);
        if (tags == null || tags.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        SuperTagGroup group = (SuperTagGroup) (layout.getChildAt(1));
        fillTagGroup(this, group, tags, true);
    }

    private void showTags(NewFriend newFriend) {
        // With no roles and no topics, only the empty-state message set by resetTagViews is shown.
        if (newFriend == null||(!newFriend.hasRoles() && !newFriend.hasTopic())) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        //padding
        rootLayout.setPadding(0, 0, 0, CCXUtil.dip2px(this, 20));
        //tip
        emptyView.setVisibility(View.VISIBLE);
        // From here emptyView serves as an edit hint instead of the empty message, so its text,
        // color, size and background are all overridden.
        emptyView.setText("提示:点击标签可对标签进行编辑哦");
        dashLine.setVisibility(View.VISIBLE);
        emptyView.setTextColor(getResources().getColor(R.color.v2_color_7));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        emptyView.setBackgroundColor(Color.TRANSPARENT);

        //role
        fillRoles(roleLayout, newFriend, false);
        //hidden role
        fillRoles(hideRoleLayout, newFriend, true);
        //topic
        fillTopics(topicLayout, newFriend, false);
        //hidden topic
        fillTopics(hideTopicLayout, newFriend, true);
    }

    @AfterViews
    void setupPage() {
        //set title
        initCustomTitleBar("我的标签", true, -1, -1, -1, false);

        progressBar.show();

        loadMyTags(false);
    }

    /**
     * type and action are sent unchanged inside the TagAction. On success, the reload takes care
     * of dismissing the progress dialog started here.
     */
    public void orderTag(final String tag, String type, String action) {
        showProgressDialog();

        final TagAction tagAction = new TagAction();
        tagAction.ID = UserUtil.getCurrentUserID();
        tagAction.Tag = tag;
        tagAction.Type = type;
        tagAction.Action = action;
        mineManager.orderMyTag(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                loadMyTags(true);

                // The event is a shared constant, so setMessage replaces whatever message an
                // earlier post attached.
                CCXEvent event = CCXEvent.GeneralEvent.EVENT_TAG_ACTION_CHANGED;
                Message msg = Message.obtain();
                // Subscribers receive the exact TagAction that was sent, through Message.obj.
                msg.obj = tagAction;
                event.setMessage(msg);
                eventBus.post(event);
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, tagAction);

    }
}
