package com.prinomex.jobs.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prinomex.R;
import com.prinomex.ui.RechargeSuccessActivity;
import com.prinomex.ui.SelectPayVoiceListActivity;
import com.prinomex.ui.SelectVoiceListActivity;
import com.prinomex.ui.VoiceDetailActivity;
import com.prinomex.ui.VoiceListActivity;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class J26BuyTracksTest extends MediaJobTest {

    /** Opens 收音机 → the paid 音乐 category → 名家民乐 (paid per track; episode 4 has no sample). */
    private void toPaidAlbum() {
        app.tap("广播");
        app.settleUntil(() -> app.find("不了") != null, 2000);
        app.click("不了");
        AdapterView<?> paid = (AdapterView<?>) app.find("payGridView");
        for (int i = 0; i < paid.getChildCount(); i++) {
            View row = paid.getChildAt(i);
            if ("音乐".equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                paid.performItemClick(row, i, paid.getItemIdAtPosition(i));
            }
        }
        app.settleUntil(() -> app.find("名家民乐") != null, 3000);
        app.tap("名家民乐");
        app.settleUntil(() -> app.find("名家民乐 第4集") != null, 3000);
        assertTrue(app.show(), app.current() instanceof VoiceListActivity);
        assertNotNull(app.show(), app.find("付费"));
        // 购买 lies in the bottom bar the list shows and hides
        assertEquals(app.find("bottom"), app.find("购买").getParent());
    }

    /** The paid album, then episode 4 tapped: the buy pop-up. */
    private void toPaidTrack() {
        toPaidAlbum();
        app.clickItem("名家民乐 第4集", false);
        app.settle(1000);
    }

    /**
     * With 10 yuan in the wallet: the buy pop-up → more tracks → episodes 4-6 chosen → 购买 → they
     * show as bought, also when the album is reopened from 已购专辑.
     */
    @Test
    public void buySelectedTracksFromTheWallet() {
        startAtTargetHome();
        server.store().account(UserUtil.getCurrentUserID()).balance = 1000;
        toPaidTrack();
        app.click("cell2");
        app.settleUntil(() -> "购买".equals(text(R.id.buy)), 3000);
        assertTrue(app.show(), app.current() instanceof SelectPayVoiceListActivity);
        assertEquals("已选3集", text(R.id.select));
        // The buy pop-up stays open over the album screen below; the host lists pop-ups above every
        // activity, so the tap goes to this screen's own button.
        app.current().findViewById(R.id.buy).performClick();
        app.settleUntil(() -> app.find("您已成功购买了专辑\"名家民乐\"下的3集声音!") != null, 3000);
        assertTrue(app.show(), app.find("您已成功购买了专辑\"名家民乐\"下的3集声音!") != null);
        app.click("sure");
        app.settle(300);
        assertTrue(app.show(), app.current() instanceof VoiceListActivity);
        assertEquals("three tracks at 0.30 each", 910, server.store().account(UserUtil.getCurrentUserID()).balance);
        app.back();
        app.back();
        app.click("btn1");
        app.settleUntil(() -> app.find("名家民乐") != null, 3000);
        app.tap("名家民乐");
        app.settleUntil(() -> app.find("名家民乐 第4集") != null, 3000);
        assertEquals(app.show(), "已购买", readOf("名家民乐 第4集"));
        assertEquals("已购买", readOf("名家民乐 第5集"));
        assertEquals("￥0.30", readOf("名家民乐 第3集"));
        // played, a bought track reads 已购买 on its own screen
        app.clickItem("名家民乐 第4集", false);
        app.settleUntil(() -> app.current() instanceof VoiceDetailActivity && app.current().findViewById(R.id.has_bought).isShown(), 3000);
        assertEquals(app.show(), "已购买", text(R.id.has_bought));
    }

    /**
     * With 0.50 yuan three chosen tracks ask for a recharge; with two unticked, 购买 buys the one left
     * from the wallet.
     */
    @Test
    public void buyFromTheWalletAfterUntickingWhatItCannotPay() {
        startAtTargetHome();
        server.store().account(UserUtil.getCurrentUserID()).balance = 50;
        toPaidTrack();
        app.click("cell2");
        app.settleUntil(() -> "充值购买".equals(text(R.id.buy)), 3000);
        app.clickItem("名家民乐 第5集", false);
        app.clickItem("名家民乐 第6集", false);
        assertEquals(app.show(), "购买", text(R.id.buy));
        app.current().findViewById(R.id.buy).performClick();
        app.settleUntil(() -> app.find("您已成功购买了专辑\"名家民乐\"下的声音\"名家民乐 第4集\"!") != null, 3000);
        assertTrue(app.show(), app.find("您已成功购买了专辑\"名家民乐\"下的声音\"名家民乐 第4集\"!") != null);
        assertEquals(20, server.store().account(UserUtil.getCurrentUserID()).balance);
    }

    /**
     * With an empty wallet the pop-up's 充值并购买 recharges the missing amount through the payment
     * stand-in (set to pay by this test) and then buys the track: it shows as bought.
     */
    @Test
    public void rechargeThenBuy() {
        startAtTargetHome();
        toPaidTrack();
        PayTask.setNextResultStatus("9000");
        app.click("buy");
        app.settleUntil(() -> app.find("您已成功购买了专辑\"名家民乐\"下的声音\"名家民乐 第4集\"!") != null, 5000);
        assertTrue(app.show(), app.current() instanceof RechargeSuccessActivity);
        assertTrue(app.show(), app.find("您已成功购买了专辑\"名家民乐\"下的声音\"名家民乐 第4集\"!") != null);
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof VoiceListActivity, 2000);
        assertEquals(app.show(), "已购买", readOf("名家民乐 第4集"));
        assertEquals(0, server.store().account(UserUtil.getCurrentUserID()).balance);
    }

    /**
     * With an empty wallet the pop-up offers 充值并购买; the payment stand-in answers cancelled, so
     * nothing is charged or bought and the track stays locked. The track list then refuses a
     * purchase with nothing selected.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unpaidRechargeBuysNothing() throws IOException {
        startAtTargetHome();
        toPaidTrack();
        // the pop-up's words stand on its own opaque background, not over the list
        Drawable sheet = ((View) app.find("buy").getParent()).getBackground();
        assertTrue(app.show(), sheet != null && sheet.getOpacity() == PixelFormat.OPAQUE);
        app.click("buy");
        app.settleUntil(() -> app.find("支付被取消") != null, 3000);
        assertTrue(app.show(), app.find("支付被取消") != null);
        assertEquals(0, server.store().account(UserUtil.getCurrentUserID()).balance);
        app.click("cell2");
        app.settleUntil(() -> "已选3集".equals(text(R.id.select)), 3000);
        int[] unticked = box();
        app.tap("全选"); // the box's word, twice: all picked, then none
        int[] ticked = box();
        app.tap("全选");
        assertEquals(app.show(), "", text(R.id.select));
        // a shot draws the box as it stands, not as it was: ticked, then unticked again
        assertFalse(Arrays.equals(unticked, ticked));
        assertArrayEquals(unticked, box());
        app.current().findViewById(R.id.buy).performClick();
        assertTrue(app.show(), app.find("请先选择您要购买的声音哦") != null);
        app.back();
        app.back();
        app.tap("名家民乐");
        app.settleUntil(() -> app.find("名家民乐 第4集") != null, 3000);
        assertEquals("￥0.30", readOf("名家民乐 第4集"));
    }

    /** The pixels of the 全选 box (the square at the check view's left end) in a shot of the screen. */
    private int[] box() throws IOException {
        File file = File.createTempFile("shot", ".png");
        app.shot(file.getPath());
        Bitmap shot = BitmapFactory.decodeFile(file.getPath());
        file.delete();
        View check = app.find("全选");
        int[] at = new int[2];
        check.getLocationInWindow(at);
        int side = check.getHeight();
        int[] pixels = new int[side * side];
        shot.getPixels(pixels, 0, side, at[0], at[1], side, side);
        return pixels;
    }

    /** In the paid album's download list a track not bought can't be picked, so nothing downloads. */
    @Test
    public void unboughtTracksCannotBeDownloaded() {
        startAtTargetHome();
        toPaidAlbum();
        app.click("btn1");
        app.settleUntil(() -> app.find("名家民乐 第4集") != null, 3000);
        assertTrue(app.show(), app.current() instanceof SelectVoiceListActivity);
        app.clickItem("名家民乐 第4集", false);
        app.click("开始下载");
        assertTrue(app.show(), app.find("请先选中一个需要下载的音频哦~") != null);
        assertTrue(XmDownloadManager.getInstance().getDownloadAlbums().isEmpty());
    }

    /** The badge of a track row: bought, free, or its price. */
    private String readOf(String title) {
        View row = app.find(title);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.read)).getText().toString();
    }

    private String text(int id) {
        View v = app.current().findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
