/*
 * Drives buying paid albums and tracks, and updates the player after a purchase. buyAlbumOrVoice
 * finds the album, fetching it by the track's album id when none is given. It then hands off to
 * showBuyDialog, which loads the wallet balance and opens the purchase popup; clicks in the popup
 * lead to recharge-then-buy or to a direct purchase. updatePlayerPayStatus marks bought tracks as
 * authorized in the player's play list and then posts an EventBus event. requestTag and
 * checkPaidTracks walk the paid albums through chained asynchronous callbacks that share the
 * pageIndex field, and saveTxt builds one summary line per album.
 */
package com.prinomex.util;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.PaidVoiceInfo;
import com.prinomex.bean.Wallet;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.WalletManager;
import com.prinomex.manager.WalletManager_;
import com.prinomex.ui.SelectPayVoiceListActivity_;
import com.prinomex.widget.BuyAlbumOrTrackPopWindow;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static members need no instance; the instance members (pageIndex, requestTag, saveTxt) are
 * reached through PayAlbumUtil_, which runs saveTxt on a background thread.
 */
@EBean
public class PayAlbumUtil {


    /**
     * With an album in hand it goes straight to showBuyDialog; with album null the track must be
     * non-null, because its album reference supplies the id used to fetch the full paid album.
     */
    public static void buyAlbumOrVoice(final BaseActivity activity, Album album, final Track track, final View contentView) {

        if (album == null) {
            SubordinatedAlbum subordinatedAlbum = track.getAlbum();
            // The destroyed-activity check comes before any toast, so nothing is shown on an
            // activity that is gone.
            if (activity == null || activity.isActivityIsDestroyed()) {
                return;
            }
            if (subordinatedAlbum == null) {
                activity.showWarnToastLong("数据异常，请稍后再试！");
                return;
            }
            // Network is checked before the request so the user gets the no-network message rather
            // than a request error.
            if (!CCXUtil.isNetworkAvailable(activity)) {
                activity.showWarnToastLong(activity.getString(R.string.network_no));
                return;
            }
            long albumId = subordinatedAlbum.getAlbumId();
            Map<String, String> pramar = new HashMap<String, String>();
            // The batch API takes an "ids" parameter; only one id is sent, so only the first
            // returned album is used.
            pramar.put("ids", String.valueOf(albumId));
            CommonRequest.batchGetPaidAlbum(pramar, new IDataCallBack<BatchAlbumList>() {

                @Override
                public void onSuccess(@Nullable BatchAlbumList object) {
                    // A null result, a null album list and an empty list all end with the same
                    // data-error toast and no dialog.
                    if (object == null || object.getAlbums() == null || object.getAlbums().isEmpty()) {

                        activity.showWarnToastLong("数据异常，请稍后再试！");
                        return;
                    }
                    // On this path the popup is anchored on the activity's decor view rather than
                    // on the caller's contentView.
                    showBuyDialog(activity, object.getAlbums().get(0), track, activity.getWindow().getDecorView());
                }

                @Override
                public void onError(int code, String message) {
                    // Errors with an empty message show nothing.
                    if (!TextUtils.isEmpty(message)) {
                        activity.showWarnToastLong(message);
                    }
                }

            });
        } else {
            showBuyDialog(activity, album, track, contentView);
        }

    }

    /**
     * The popup is built only inside the wallet success callback with a non-null wallet, so it is
     * always shown with a known balance.
     */
    private static void showBuyDialog(final BaseActivity activity, final Album album, final Track track, final View contentView) {
        final WalletManager_ manager = WalletManager_.getInstance_(activity);

        manager.getWalletBalance(new IDataCallBack<Wallet>() {
            @Override
            public void onSuccess(@Nullable Wallet wallet) {
                if (wallet == null) {
                    activity.showWarnToastLong("数据异常，请稍后再试！");
                    return;
                }
                try {
                    BuyAlbumOrTrackPopWindow buyAlbumOrTrackPopWindow = new BuyAlbumOrTrackPopWindow(activity, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Any view other than cell2 counts as a buy click.
                            if (v.getId() == R.id.cell2) {//点击查看更多声音
                                MobclickAgent.onEvent(activity, "event_click_more_voice_from_buy_dialog");
                                SelectPayVoiceListActivity_.intentBuilder(activity).withCurrentTrackId(track.getDataId()).withAlbum(album).start();
                            } else {//点击购买
                                Object tag = v.getTag();
                                MobclickAgent.onEvent(activity, "event_click_buy_from_buy_dialog");
                                // The clicked view's tag is parsed as a number: a negative value
                                // selects recharge-then-buy, while a missing tag or a zero or
                                // positive value buys directly.
                                if (tag != null && Double.valueOf(tag.toString()) < 0) {//显示充值并购买
                                    manager.register();
                                    // The recharge parameters carry the track id and title only
                                    // when a track exists, plus the tag string and the album's
                                    // formatted price from getAlbumPrice(album).
                                    manager.startRecharge(activity, WalletManager.getRechargeParaAlbum(track == null ? null : ("" + track.getDataId()),
                                            album, tag.toString(), track == null ? null : track.getTrackTitle(), PayAlbumUtil.getAlbumPrice(album)));
                                } else {//余额足够，直接购买
                                    // For a whole-album purchase without a track, the track id and
                                    // title passed here are null.
                                    WalletManager_.getInstance_(activity).toBuyAlbumOrTrack(null, album, track == null ? null : ("" + track.getDataId()), track == null ? null : track.getTrackTitle(), false);
                                }
                            }
                        }
                    });
                    // The popup receives the album, the track and the wallet balance before it is
                    // shown at the bottom of contentView.
                    buyAlbumOrTrackPopWindow.setAlbumPrice(album, track, wallet.Balance);
                    buyAlbumOrTrackPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!TextUtils.isEmpty(message)) {
                    activity.showWarnToastLong(message);
                }
            }
        });
    }


    /**
     * Holds the last page requested by requestTag; it is never reset, so a second requestTag run
     * on the same instance continues after the last page received.
     */
    int pageIndex = 0;

    /**
     * Requests paid albums 200 at a time and recurses page by page until the current page reaches
     * the total page count. The progress dialog is dismissed on the last page or on an error.
     */
    public void requestTag(final BaseActivity activity) {
        // The increment comes before the read, so starting from 0 the first request asks for page
        // 1.
        pageIndex++;
        Map<String, String> pramar = new HashMap<String, String>();
        pramar.put("page", String.valueOf(pageIndex));
        pramar.put("count", "200");
        CommonRequest.getAllPaidAlbums(pramar, new IDataCallBack<AlbumList>() {

            @Override
            public void onSuccess(AlbumList albumList) {
                int size = 0;
                if (albumList.getAlbums() != null) {
                    size = albumList.getAlbums().size();
                }
                // Trusting the server page keeps the next request in step even if pages were
                // skipped. A zero total page count (no paid albums) ends at the first page.
                pageIndex = albumList.getCurrentPage();
                if (albumList.getAlbums() != null && !albumList.getAlbums().isEmpty()) {
                    // Each page starts its own checkPaidTracks chain at index 0; that chain runs
                    // alongside the next page request rather than before it.
                    checkPaidTracks(albumList.getAlbums(), 0);
                }
                // Example: with totalPage 3, pages 1 and 2 each request the next page, and page 3
                // dismisses the dialog.
                if (pageIndex < albumList.getTotalPage()) {
                    requestTag(activity);
                } else {
                    activity.dismissProgressDialog();
                }
            }

            @Override
            public void onError(int code, String message) {
                activity.dismissProgressDialog();
            }

        });
    }

    /**
     * Checks albums one at a time. It fetches the first 200 tracks of albums[index] and moves to
     * index + 1 only when none of them is paid without a sample. The chain ends at the end of the
     * list, at the first album holding such a track, on a null or empty result, or on an error.
     */
    private void checkPaidTracks(final List<Album> albums, final int index) {
        if (index >= albums.size()) {
            return;
        }
        Map<String, String> pramar = new HashMap<String, String>();
        pramar.put("page", String.valueOf(1));
        pramar.put("count", "200");
        pramar.put("album_id", String.valueOf(albums.get(index).getId()));
        CommonRequest.getPaidTrackByAlbum(pramar, new IDataCallBack<TrackList>() {

            @Override
            public void onSuccess(@Nullable TrackList object) {
                if (object == null || object.getTracks() == null || object.getTracks().isEmpty()) {

                    return;
                }
                List<Track> tracks = object.getTracks();
                boolean needCheckNext = false;
                for (Track track : tracks) {
                    if (track.isPaid() && !track.isHasSample()) {
                        needCheckNext = true;
                        break;
                    }
                }
                if (!needCheckNext) {//没有需付费且无试听的声音时，检查下一个专辑
                    checkPaidTracks(albums, index + 1);
                }

            }

            @Override
            public void onError(int code, String message) {
            }

        });
    }

    /**
     * 为每个专辑拼接一行统计文本
     */
    @Background
    public void saveTxt(AlbumList albumList) {
        // A null album list or an empty one returns without doing any work.
        if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().isEmpty()) {
            return;
        }
        List<Album> albums = albumList.getAlbums();

        StringBuffer stringBuffer = new StringBuffer();
        for (Album album : albums) {
            String price = "";
            String priceTypeDetails = album.getPriceTypeDetails();
            if (!TextUtils.isEmpty(priceTypeDetails)) {
                try {
                    JSONArray priceTypeDetailsJsonArray = new JSONArray(priceTypeDetails);
                    // Only the first entry of the price details is read; for example,
                    // discounted_price 8, price 10 and price_unit X give "8/10 X". On a JSON parse
                    // error price stays empty.
                    JSONObject priceJsonObject = priceTypeDetailsJsonArray.optJSONObject(0);
                    price = priceJsonObject.optString("discounted_price");
                    price = price + "/" + priceJsonObject.optString("price") + " " + priceJsonObject.optString("price_unit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Fields are joined with ";;" in a fixed order: category name, id, title, play count,
            // favorite count, score, included, free and estimated track counts, finished status,
            // price type, then price. Each line ends with "\n\r".
            stringBuffer.append(getCategoryName(album.getCategoryId()) + ";;" + album.getId() + ";;" + album.getAlbumTitle() + ";;" + album.getPlayCount() + ";;" + album.getFavoriteCount() + ";;" + album.getAlbumScore() + ";;"
                    + album.getIncludeTrackCount() + ";;" + album.getFreeTrackCount() + ";;" + album.getEstimatedTrackCount() + ";;" + getFinishedStatusName(album.getIsFinished()) + ";;" + getComposedPriceTypeName(album.getComposedPriceType()) + ";;" + price);
            stringBuffer.append("\n\r");
        }
    }

    /**
     * Maps 2 to album and 1 to track (声音); any other value means either.
     */
    private String getComposedPriceTypeName(int isFinished) {
        return isFinished == 2 ? "专辑" : isFinished == 1 ? "声音" : "都可";
    }

    /**
     * Maps 2 to finished and 1 to unfinished; any other value is undefined.
     */
    private String getFinishedStatusName(int isFinished) {
        return isFinished == 2 ? "完结" : isFinished == 1 ? "未完结" : "未定义";
    }

    /**
     * A fixed table checked in order; ids not listed, including 0 and negatives, fall back to 其他
     * (other).
     */
    private String getCategoryName(int categoryId) {
        if (categoryId == 3) {
            return "有声书";
        }
        if (categoryId == 2) {
            return "音乐";
        }
        if (categoryId == 4) {
            return "娱乐";
        }
        if (categoryId == 12) {
            return "相声评书";
        }
        if (categoryId == 6) {
            return "儿童";
        }
        if (categoryId == 29) {
            return "3D体验馆";
        }
        if (categoryId == 1) {
            return "资讯";
        }
        if (categoryId == 28) {
            return "脱口秀";
        }
        if (categoryId == 10) {
            return "情感生活";
        }
        if (categoryId == 9) {
            return "历史";
        }
        if (categoryId == 39) {
            return "人文";
        }
        if (categoryId == 38) {
            return "英语";
        }
        if (categoryId == 32) {
            return "小语种";
        }
        if (categoryId == 13) {
            return "教育培训";
        }
        if (categoryId == 15) {
            return "广播剧";
        }
        if (categoryId == 16) {
            return "戏曲";
        }
        if (categoryId == 40) {
            return "国学书院";
        }
        if (categoryId == 17) {
            return "电台";
        }
        if (categoryId == 8) {
            return "商业财经";
        }
        if (categoryId == 18) {
            return "IT科技";
        }
        if (categoryId == 7) {
            return "健康养生";
        }
        if (categoryId == 22) {
            return "旅游";
        }
        if (categoryId == 21) {
            return "汽车";
        }
        if (categoryId == 23) {
            return "电影";
        }
        if (categoryId == 41) {
            return "党员学习天地";
        }
        if (categoryId == 30) {
            return "名校公开课";
        }
        if (categoryId == 31) {
            return "时尚生活";
        }
        if (categoryId == 34) {
            return "诗歌";
        }
        if (categoryId == 46) {
            return "畅销书";
        }
        return "其他";
    }

    /**
     * Returns "0" when the details are empty or the composed type is 3 or more. For type 1 the
     * discounted price is multiplied by trackCount, by passing Calculator.conversion an expression
     * string such as "0.5*4". For other types the discounted price is returned as read. Unlike the
     * one-argument overload, decimals are not reformatted.
     */
    public static String getAlbumPrice(Album album, int trackCount) {
        String currentPrice = "0";
        String priceTypeDetails = album.getPriceTypeDetails();
        int composedPriceType = album.getComposedPriceType();
        if (TextUtils.isEmpty(priceTypeDetails) || composedPriceType >= 3) {
            return currentPrice;
        }
        try {
            JSONArray priceTypeDetailsJsonArray = new JSONArray(priceTypeDetails);
            JSONObject priceJsonObject = priceTypeDetailsJsonArray.optJSONObject(0);
            //原始价格
            currentPrice = priceJsonObject.optString("discounted_price");
            if (composedPriceType == 1) {
                currentPrice = Calculator.conversion(currentPrice + "*" + trackCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return currentPrice;
    }


    /**
     * Display price of an album: "0" for a null album, for composed type 3 or for empty details;
     * otherwise the first entry's discounted_price.
     */
    public static String getAlbumPrice(Album album) {
        String currentPrice = "0";
        if (album == null) {
            return currentPrice;
        }
        String priceTypeDetails = album.getPriceTypeDetails();
        int composedPriceType = album.getComposedPriceType();
        if (composedPriceType == 3) {
            return currentPrice;
        }
        if (TextUtils.isEmpty(priceTypeDetails)) {
            return currentPrice;
        }
        try {
            JSONArray priceTypeDetailsJsonArray = new JSONArray(priceTypeDetails);
            JSONObject priceJsonObject = priceTypeDetailsJsonArray.optJSONObject(0);
            //原始价格
            currentPrice = priceJsonObject.optString("discounted_price");
            // Values with a decimal point are formatted to two places, so "9.9" becomes "9.90" and
            // "3.456" becomes "3.46"; whole numbers such as "10" pass unchanged.
            if (!TextUtils.isEmpty(currentPrice) && currentPrice.contains(".")) {
                currentPrice = String.format("%.2f", Double.valueOf(currentPrice));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentPrice;
    }

    /**
     * After an album purchase, marks each play-list track of that album that is not yet
     * authorized, and pushes each change back to the player.
     */
    private static void authorizeAlbumTracks(BaseActivity context, Album album) {
        long albumId = album.getId();
        XmPlayerManager manager = XmPlayerManager.getInstance(context);
        List<Track> list = manager.getPlayList();
        if (list == null) {
            return;
        }
        PlayableModel playableModel = manager.getCurrSound();
        boolean currentTrackAuthorized = false;
        for (int i = 0; i < list.size(); i++) {
            Track track = list.get(i);
            if (track.getAlbum() != null && track.getAlbum().getAlbumId() == albumId && !track.isAuthorized()) {
                track.setAuthorized(true);
                manager.updateTrackInPlayList(track);

                // Records whether the currently loaded sound was among the updated tracks.
                if (track.equals(playableModel)) {
                    currentTrackAuthorized = true;
                }
            }
        }
        // Play restarts at the current index only when that sound was updated and the player is
        // playing or reports status 0.
        if (currentTrackAuthorized && (manager.isPlaying() || manager.getPlayerStatus() == 0)) {
            XmPlayerManager.getInstance(context).play(XmPlayerManager.getInstance(context).getCurrentIndex());
        }
    }

    /**
     * Authorizes play-list tracks whose data id appears in the comma-separated ids. Matching is by
     * string, so "12" matches data id 12, and an empty entry from a leading comma matches nothing.
     */
    private static void authorizeTracksByIds(BaseActivity context, String ids) {
        String[] idStrSplit = ids.split(",");
        List<String> idStrList = new ArrayList<>(Arrays.asList(idStrSplit));
        // Reached only when ids holds nothing but commas; for example, ",," splits to an empty
        // array.
        if (idStrList.size() == 0) {
            return;
        }
        //购买成功后，增加获得音频的播放权限
        XmPlayerManager manager = XmPlayerManager.getInstance(context);
        List<Track> playList = manager.getPlayList();
        if (playList == null) {
            return;
        }
        for (int j = 0, curListSize = playList.size(); j < curListSize; j++) {
            Track curTrack = playList.get(j);
            if (idStrList.contains(String.valueOf(curTrack.getDataId()))) {
                curTrack.setAuthorized(true);
                XmPlayerManager.getInstance(context).updateTrackInPlayList(curTrack);
            }
        }
        PlayableModel playableModel = manager.getCurrSound();
        //当前播放的声音，如果在购买列表中，可以再开始播放
        if (playableModel != null && idStrList.contains(String.valueOf(playableModel.getDataId())) && (manager.isPlaying() || manager.getPlayerStatus() == 0)) {
            manager.play(manager.getCurrentIndex());
        }
    }


    /**
     * True only for a track that is paid, has no sample, is not authorized and is not free; if any
     * one of these fails, the result is false.
     */
    public static boolean needShowPayDialog(Track track) {
        return (!track.isHasSample() && track.isPaid() && (!track.isAuthorized() && !track.isFree()));
    }

    public static void updatePlayerPayStatus(BaseActivity activity, Album album, String voiceIds) {
        // Composed price type 2 is taken as a whole-album purchase; any other type is handled as a
        // purchase of the tracks listed in voiceIds.
        boolean isBuyAlbumSuccess = album.getComposedPriceType() == 2;//获取当前的购买状态
        EventBus eventBus = EventBus.getDefault();
        // The Message only carries data: obj holds the album for an album purchase, or a
        // PaidVoiceInfo with the album and ids for a track purchase.
        Message message = Message.obtain();
        CCXEvent event;
        if (isBuyAlbumSuccess) {
            message.obj = album;
            PayAlbumUtil.authorizeAlbumTracks(activity, album);//购买成功
            event = CCXEvent.GeneralEvent.EVENT_BUY_ALBUM_SUCCESS;
        } else {
            PayAlbumUtil.authorizeTracksByIds(activity, voiceIds);//购买成功
            PaidVoiceInfo paidVoiceInfo = new PaidVoiceInfo();
            paidVoiceInfo.album = album;
            paidVoiceInfo.ids = voiceIds;
            message.obj = paidVoiceInfo;
            event = CCXEvent.GeneralEvent.EVENT_BUY_TRACK_SUCCESS;
        }
        // Player tracks are authorized before the event is posted, so subscribers see the updated
        // play list.
        event.setMessage(message);
        eventBus.post(event);
    }
}
