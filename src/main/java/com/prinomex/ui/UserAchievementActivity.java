/*
 * Shows a user's achievements: counts of managed groups, selected articles, hot articles, hot
 * comments and hot group articles, plus four day and week rank entries, over a blurred copy of the
 * user's avatar. loadAchievement runs once views are bound, sets the title bar and fetches
 * UserAchievement for userId; on success bindAchievement fills the views. clickRight opens the
 * display setting screen with the loaded achievement, and the other click handlers open article,
 * comment or group lists for userId.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.RankElement;
import com.prinomex.bean.UserAchievement;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_achievement)
public class UserAchievementActivity extends BaseActivity {

    /**
     * Compared with the current user's ID to choose the title icon and the article list title.
     */
    @Extra
    long userId;


    @Bean
    XYQManager xyqManager;

    /**
     * Null until the fetch succeeds; clickRight passes it as it is, so a tap before loading sends
     * null and the setting screen warns and finishes.
     */
    private UserAchievement achievement;

    @ViewById(R.id.bg)
    protected ImageView bgImage;
    @ViewById(R.id.userface)
    protected ImageView userFaceView;
    @ViewById(R.id.name)
    protected TextView nameView;

    @ViewById(R.id.groupTips)
    protected TextView groupTipsView;
    @ViewById(R.id.articleTips)
    protected TextView articleTipsView;

    @ViewById(R.id.hotArticle)
    protected TextView hotArticleView;
    @ViewById(R.id.hotGroupArticle)
    protected TextView hotGroupArticleView;
    @ViewById(R.id.hotComments)
    protected TextView hotCommentsView;

    @ViewById(R.id.pDayRank)
    protected TextView dayPopularityRankView;
    @ViewById(R.id.pWeekRank)
    protected TextView weekPopularityRankView;
    @ViewById(R.id.gDayRank)
    protected TextView dayContributeRankView;
    @ViewById(R.id.gWeekRank)
    protected TextView weekContributeRankView;


    /**
     * Builds the URL from Favicon plus the "Favicon_suffix3" setting and keeps it as a tag on
     * bgImage; when the tag already equals that URL the load is skipped, so binding the same data
     * again does not reload the image. An empty Favicon falls back to the local placeholder.
     */
    private void loadBackground() {
        String source = achievement.Favicon;
        String url = source + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix3");
        Object existing = bgImage.getTag(R.id.tag_first);
        if (existing != null && existing.toString().equals(url))
            return;
        bgImage.setTag(R.id.tag_first, url);
        if (!TextUtils.isEmpty(source)) {
            // user id 302 shows the anonymous background
            if (userId == 302L) {
                // Both branches blur with radius 10; the local resource is sampled by 2 and the
                // avatar by 4.
                Glide.with(this).load("android.resource://com.prinomex/drawable/anonymous").apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 2))).transition(DrawableTransitionOptions.withCrossFade()).into(bgImage);
            } else
                Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 4))).transition(DrawableTransitionOptions.withCrossFade()).into(bgImage);
        } else {
            showPlaceholderBackground();
        }
    }


    /**
     * Writes tips into tv and, when time is present, shows it in the second child of tv's parent,
     * so the layout must place the time view at index 1 beside tv. The rank icon is only ever
     * added, never cleared, and an empty time leaves the time view as it was.
     */
    private void bindRankItem(RankElement element, TextView tv) {
        tv.setText(element.tips);
        if (!TextUtils.isEmpty(element.time)) {
            TextView timeView = (TextView) ((ViewGroup) tv.getParent()).getChildAt(1);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(element.time);
            if(element.needAddIcon){
                timeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.function_rank),null,null,null);
            }
        }
    }

    /**
     * Used before the fetch and cross-fades; showPlaceholderBackground loads the same blurred
     * drawable without a transition.
     */
    private void showDefaultBackground() {
        Glide.with(this).load(R.drawable.icon_home_mine_defalut_bg).apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 4))).transition(DrawableTransitionOptions.withCrossFade()).into(bgImage);
    }

    private void showPlaceholderBackground() {
        Glide.with(this).load(R.drawable.icon_home_mine_defalut_bg).apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 4))).into(bgImage);
    }

    /**
     * init() runs on the bean before any field is read. Each zero count hides the matching button,
     * while Hot_of and Hot_group_of only set their text.
     */
    private void bindAchievement() {
        if (achievement == null) return;
        achievement.init();
        nameView.setText(achievement.Name);
        loadBackground();
        UserUtil.updateUserIcon(achievement.Favicon, "0", userFaceView);
        groupTipsView.setText("管理的小组数" + achievement.Group_am + "个");
        if (achievement.Group_am == 0) {
            findViewById(R.id.btn_group).setVisibility(View.GONE);
        }
        articleTipsView.setText("发表精品美文" + achievement.Seletion_article + "篇");
        if (achievement.Seletion_article == 0) {
            findViewById(R.id.btn_view_article).setVisibility(View.GONE);
        }
        hotArticleView.setText("心友圈热门文章" + achievement.Hot_of + "篇");
        hotCommentsView.setText("上榜热门评论" + achievement.Hot_of_comment + "条");
        if (achievement.Hot_of_comment == 0)
            findViewById(R.id.btn_view_comment).setVisibility(View.GONE);

        hotGroupArticleView.setText("上榜心小组热文" + achievement.Hot_group_of + "篇");
        if (achievement.needShowTips) {
            findViewById(R.id.tips).setVisibility(View.VISIBLE);
        }
        bindRankItem(achievement.Day_popularity, dayPopularityRankView);
        bindRankItem(achievement.Week_popularity, weekPopularityRankView);
        bindRankItem(achievement.Day_contribute, dayContributeRankView);
        bindRankItem(achievement.Week_contribute, weekContributeRankView);
    }

    @AfterViews
    void loadAchievement() {
        // The right-hand icon appears only on the current user's own page, which is where
        // clickRight leads to the setting screen.
        initCustomTitleBar("成就列表", true, UserUtil.getCurrentUserID() == userId ? R.drawable.icon_action_text_to_achieve : -1, -1, -1, false);
        showDefaultBackground();
        progressBar.show();
        // A null success result clears achievement, and bindAchievement returns early, leaving the
        // default background and empty views.
        xyqManager.getUserAchievement(new IDataCallBack<UserAchievement>() {
            @Override
            public void onSuccess(@Nullable UserAchievement achievement) {
                progressBar.dismiss();
                // Kept in the field so clickRight can hand it to the setting screen.
                UserAchievementActivity.this.achievement = achievement;
                bindAchievement();
            }

            @Override
            public void onError(int i, String errorMessage) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(errorMessage)) {
                    showWarnToastLong(errorMessage);
                }
            }
        }, userId);
    }


    @Override
    public void clickRight(View v) {
        //去设置页
        UserAchieveSettingActivity_.createIntentBuilder(this).withUserId(userId).withAchievement(achievement).start();
    }

    public void clickHisArticle(View v) {
        String title = UserUtil.getCurrentUserID() == userId ? "我的精品美文" : "他的精品美文";
        // The channel is USER_SELECT_CHANNEL_PREFIX followed by the id; for userId 42 it is the
        // prefix plus "42".
        String channel = XYQListActivity.USER_SELECT_CHANNEL_PREFIX + userId;
        XYQListActivity_.intent(this).channel(channel).title(title).start();
    }

    public void clickHisComment(View v) {
        // isFromUserAchievement tells the comment list it was opened from this screen for targetId
        // userId.
        HotCommentActivity_.intent(this).targetId(userId).isFromUserAchievement(true).start();
    }

    public void clickHisGroup(View v) {
        XYQHomeGroupListActivity_.intent(this).userId(userId).start();
    }
}
