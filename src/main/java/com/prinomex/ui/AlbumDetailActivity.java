/*
 * Shows an album's cover, title, play count, announcer and intro, and lets the user open its
 * comments or share it. afterViews fills the views from the album extra and asks for the
 * announcer's description in a batch call. Sharing checks the album and the network, opens a share
 * popup, then fetches a share URL once through XYQManager_ and caches it in shareUrl before
 * handing off to the chosen platform. The group option starts a group picker with request code
 * 4500, and its result opens ShareToXYQActivity_ with the picked group.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XYQManager_;
import com.prinomex.share.SharePlatform;
import com.prinomex.share.ShareHelper;
import com.prinomex.share.ShareClickListener;
import com.prinomex.share.SharePopup;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.AnnouncerListByIds;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint("InflateParams")
@EActivity(R.layout.activity_album_detail)
public class AlbumDetailActivity extends BaseActivity {

    @ViewById
    ImageView coverImage;
    @ViewById
    TextView nameText;
    @ViewById
    TextView personText;
    @ViewById
    TextView anchorText;
    @ViewById
    TextView introText;
    @ViewById
    TextView anchorIntroText;

    /**
     * Empty until the first successful share fetch; after that it is reused for every platform
     * without another request.
     */
    private String shareUrl;

    @Extra
    Album album;

    /**
     * Taken from xyqListData.Of_id in afterViews and sent with the share request; zero hides the
     * xyq, download and xxz share options.
     */
    long xyqId;

    @Extra
    XYQListData xyqListData;

    private SharePopup shareDialog;


    @AfterViews
    void afterViews() {
        initCustomTitleBar(getString(R.string.album_detail), true, R.drawable.icon_go_album_comment, R.drawable.icon_action_btn_share, -1, false);
        // The album extra must be set before the views bind, since its fields fill the cover and
        // every text view here.
        Glide.with(this).load(album.getCoverUrlLarge()).into(coverImage);
        nameText.setText(album.getAlbumTitle());
        // Example: a playCount of 123456 is shown as 播放:12.3万次.
        personText.setText("播放:" + formatPlayCount(album.getPlayCount()));

        Announcer announcer = album.getAnnouncer();
        anchorText.setText("主播:" + (announcer == null ? "未知" : announcer.getNickname()));

        String intro = album.getAlbumIntro();
        if (TextUtils.isEmpty(intro))
            introText.setText("暂无");
        else {
            // Text from the 【购买须知】 marker onward is dropped: at index 0 nothing is left, so 暂无 is
            // shown; a later index keeps only the text before the marker; with no marker the whole
            // intro is kept.
            int index = intro.indexOf("【购买须知】");
            if (index == 0)
                introText.setText("暂无");
            else if (index > 0)
                introText.setText(intro.substring(0, index));
            else
                introText.setText(intro);
        }

        // Placeholder that stays if the lookup fails, returns no announcers, or there is no
        // announcer.
        anchorIntroText.setText("暂无");
        if (announcer != null) {
            Map<String, String> map = new HashMap<>();
            map.put("ids", String.valueOf(announcer.getAnnouncerId())); // 需要主播ID
            CommonRequest.getAnnouncersBatch(map, new IDataCallBack<AnnouncerListByIds>() {

                @Override
                public void onSuccess(AnnouncerListByIds batchAlbumList) {
                    dismissProgressDialog();
                    // Only the first announcer returned is used, because a single id was
                    // requested.
                    if (batchAlbumList != null && batchAlbumList.getAnnouncers() != null && !batchAlbumList.getAnnouncers().isEmpty())
                        anchorIntroText.setText(batchAlbumList.getAnnouncers().get(0).getVdesc());
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    dismissProgressDialog();
                }

            });
        } else {
            // No lookup is started without an announcer, so the progress bar is dismissed right
            // away.
            progressBar.dismiss();
        }

        if (xyqListData != null)
            xyqId = xyqListData.Of_id;
    }

    /**
     * Below 10000 the raw count is shown; otherwise the count in units of ten thousand is rounded
     * half-up to one decimal. Going through the String form keeps the digits Double.toString
     * prints: 15500 gives 1.55, which rounds to 1.6 and shows as 1.6万次.
     */
    private String formatPlayCount(long playCount) {
        if (playCount < 10000)
            return playCount + "次";
        String cc = String.valueOf((double) playCount / 10000);
        float ff = new BigDecimal(cc).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return ff + "万次";
    }

    private boolean checkAlbumData() {
        if (album == null) {
            showWarnToastLong("数据错误，请稍后再试");
            return false;
        }
        return true;
    }

    private void onShareClick() {
        // A missing album stops here with a warning toast; with no network a toast is shown and no
        // popup opens.
        if (!checkAlbumData())
            return;
        if (!CCXUtil.isNetworkAvailable(this))
            ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
        else
            showShareDialog();
    }

    private void shareToPlatform(SharePlatform platform) {
        MobclickAgent.onEvent(this, "event_target_click_share_albums");

        String title = getString(R.string.app_name);

        String albumTitle = album.getAlbumTitle();
        String coverUrl = album.getCoverUrlLarge();
        // The cover falls back to the Share_logo setting when the album has none.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = SystemSettingManager.getUrlByKey("Share_logo");
        }
        String desc = "本文来自 " + SystemSettingManager.getUrlByKey("Share_title") + "\n";
        switch (platform) {
            case QQ:
                ShareHelper.shareQq(albumTitle, shareUrl, desc, coverUrl);
                break;
            case QZONE:
                ShareHelper.shareUnsupported(albumTitle, shareUrl, desc, coverUrl, title, shareUrl);
                break;
            case WECHAT:
                ShareHelper.shareWechatWebpage(albumTitle, shareUrl, desc, coverUrl, shareUrl);
                break;
            case WECHAT_MOMENT:
                // The Moments share also appends the share URL to the description text.
                ShareHelper.shareWechatMomentsWebpage(albumTitle, shareUrl, desc + "\n" + shareUrl, coverUrl, shareUrl);
                break;
            case XYQ: {
                MobclickAgent.onEvent(this, "event_target_click_share_album_to_xyq");
                // This path is reached only through fetchShareUrlAndShare, so a share URL has
                // already been fetched even though this option does not use it.
                ShareToXYQActivity_.intent(this).album(album).start();
                break;
            }
            case XXZ: {
                // Request code 4500 must match the check in onActivityResult, which turns the
                // picked group into a share.
                JoinedGroupActivity_.createIntentBuilder(this).setSelectGroup(true).startForResult(4500);
                break;
            }
        }
    }

    @Override
    public void clickRight(View v) {
        // btn2 is the share button; any other right-side button opens the album comments with the
        // list data and album id.
        if (v.getId() == R.id.btn2) {
            onShareClick();
        } else {
            AlbumCommentsActivity_.intent(this).xyqListData(xyqListData).albumId(album.getId()).start();
        }
    }

    /**
     * 分享框
     */
    private void showShareDialog() {
        try {
            // The popup is built once and reused; options hidden because xyqId is zero stay hidden
            // on later opens.
            if (shareDialog == null) {
                shareDialog = new SharePopup(this);
                shareDialog.setupWindow();
            }
            if (xyqId == 0) {// 没有 xyqId 时隐藏选项
                shareDialog.hideXyqOption();
                shareDialog.hideDownloadOption();
                shareDialog.hideXxzOption();
            }
            shareDialog.setShareClickListener(new ShareClickListener() {

                @Override
                public void OnClick(View v, SharePlatform platform) {
                    fetchShareUrlAndShare(platform);
                }

            });

            shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            showToastLong("系统异常，请稍后再试", 1);
        }
    }

    /**
     * 获取专辑分享地址
     */
    protected void fetchShareUrlAndShare(final SharePlatform platform) {
        // The first share shows the progress bar and fetches the URL; later shares skip the
        // request and go straight to the platform.
        if (TextUtils.isEmpty(shareUrl)) {// 没有分享地址去获取后分享
            progressBar.show();
            XYQManager_ xyqManager = XYQManager_.getInstance_(this);
            xyqManager.postAlbumShare(new IDataCallBack<Map<String, Object>>() {

                @Override
                public void onSuccess(Map<String, Object> obj) {
                    progressBar.dismiss();

                    // Caches the URL read from the Share_url entry of the response map, so later
                    // shares to any platform skip the fetch.
                    shareUrl = obj.get("Share_url").toString();

                    shareToPlatform(platform);
                }

                @Override
                public void onError(int code, String message) {
                    progressBar.dismiss();
                    // The error toast appears only when the server supplies a message.
                    if (!TextUtils.isEmpty(message))
                        showWarnToastLong(message);
                }

            }, album, xyqId);
        } else {
            shareToPlatform(platform);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying request code 4500 is handled; other results are left to the
        // parent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4500) {
                // The picker returns the chosen GroupItem under the data extra, and its Group_id
                // selects the group the album is shared to.
                GroupItem gi = (GroupItem) data.getSerializableExtra("data");
                ShareToXYQActivity_.intent(this)
                        .groupId(gi.Group_id)
                        .album(album)
                        .start();
            }
        }
    }

}
