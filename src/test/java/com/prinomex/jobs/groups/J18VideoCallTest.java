package com.prinomex.jobs.groups;

import android.Manifest;

import com.prinomex.server.Store;
import com.prinomex.ui.PrivateMsgActivity;
import com.prinomex.ui.TRTCMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: a video call from a chat, as far as the stand-in engine carries it: the invitation, the
 * callee answering (through the server), the call's countdown, a gift, hanging up and the bill.
 * The phone rings while the call waits; no picture or sound is carried.
 */
@org.robolectric.annotation.Config(qualifiers = "zh-rCN-w400dp-h3000dp") // the start's phone
public class J18VideoCallTest extends GroupsJobTest {

    private Store.Account zhang;
    private Store.Account me;

    /** In the chat with 老张 (who wrote first), the video entry of the picture pop-up. */
    private void callFromChat(long balance) {
        zhang = user("老张");
        me = signIn("老王", "13900000001", "123456");
        me.balance = balance;
        ask("Post_chat_message", null, "{\"ID_f\":" + zhang.id + ",\"ID_t\":" + me.id + ",\"Type\":\"T\",\"Content\":\"你好啊老朋友\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        app.click("私信");
        item("老张");
        assertTrue(app.show(), whole("add_image"));
        app.click("add_image");
        app.settle(500);
        app.click("video");
    }

    @Test
    public void lessThanAMinutesBalanceStartsNoCall() {
        callFromChat(99);
        app.settleUntil(() -> app.show().contains("您的余额不足，请先充值"), 3000);
        assertTrue(app.show(), app.show().contains("视频聊天每分钟1.00元，您的余额不足，请先充值"));
        app.settle(500);
        assertTrue(app.current() instanceof PrivateMsgActivity);
    }

    @Test
    public void aCallAnsweredThenHungUpBillsTheMinuteAndTheGift() {
        callFromChat(1000);
        app.settleUntil(() -> app.show().contains("您的余额10.00元，可以聊10分钟。确定邀请老张视频聊天吗？"), 3000);
        assertTrue(app.show(), app.show().contains("您的余额10.00元，可以聊10分钟。确定邀请老张视频聊天吗？"));
        app.click("sure");
        assertTrue(app.show(), app.current() instanceof TRTCMainActivity && waitFor("正在等待老张接受视频邀请"));
        assertTrue("the ring sounds", ((TRTCMainActivity) app.current()).getAudioUtils().isPlaying());

        ask("Post_accept_video_chat", null, "{\"ID\":" + zhang.id + ",\"ID_t\":" + me.id + "}");
        app.settleUntil(() -> ((TRTCMainActivity) app.current()).isConnected(), 5000);
        assertTrue("ten minutes counting down\n" + app.show(), waitFor("09:5"));
        assertTrue("the ringing part is gone\n" + app.show(), app.find("ringIcon") == null && app.find("ringName") == null);
        app.click("g");
        app.settle(500);
        for (String gift : new String[]{"玫瑰 ￥1.00", "爱心 ￥5.00", "蛋糕 ￥10.00", "钻戒 ￥52.00"}) {
            assertTrue("each gift shows whole\n" + app.show(), whole(gift));
        }
        item("玫瑰 ￥1.00");
        app.click("sure");
        app.settleUntil(() -> me.balance == 900, 3000);
        assertEquals("the gift's price moved to the callee", 100, zhang.balance);

        app.click("hangUp");
        app.settleUntil(() -> app.current() instanceof PrivateMsgActivity, 3000);
        assertTrue(app.show(), app.current() instanceof PrivateMsgActivity);
        app.settleUntil(() -> me.balance == 800, 3000);
        assertEquals("the begun minute is billed", 800, me.balance);
        assertEquals(200, zhang.balance);
    }

    /** 老张 calls: his push rings the phone, 接听 accepts the call through the server and it connects. */
    @Test
    public void anIncomingCallIsAnswered() throws Exception {
        zhang = user("老张");
        zhang.balance = 1000;
        me = signIn("老王", "13900000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ask("Post_invite_video", null, "{\"ID\":" + zhang.id + ",\"ID_t\":" + me.id + "}");
        app.push("{\"title\":\"视频邀请\",\"description\":\"老张邀请您视频聊天\",\"custom_content\":{\"I\":1,\"U\":" + me.id + ",\"T\":\"V\",\"IF\":" + zhang.id + ",\"VT\":\"I\"}}");
        app.settleUntil(() -> app.current() instanceof TRTCMainActivity, 3000);
        assertTrue(app.show(), app.current() instanceof TRTCMainActivity);

        app.click("answer");
        app.settleUntil(() -> ((TRTCMainActivity) app.current()).isConnected(), 5000);
        assertTrue(app.show(), ((TRTCMainActivity) app.current()).isConnected());
    }
}
