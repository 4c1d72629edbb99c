package com.prinomex.jobs.groups;

import com.prinomex.server.FeedApi;
import com.prinomex.server.Store;
import com.prinomex.ui.FullScreenActivity;
import com.prinomex.ui.PrivateMsgActivity;
import com.prinomex.ui.SendRedPacketMsgActivity;
import com.prinomex.ui.XYQHomeActivity;
import com.prinomex.ui.XYQSubCommentsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J16: private messages between two users, started from a home page, then on the message tab. */
@org.robolectric.annotation.Config(qualifiers = "zh-rCN-w400dp-h3000dp") // the start's phone
public class J16PrivateMessagesTest extends GroupsJobTest {

    @Test
    public void aChatStartedFromAHomePageShowsInBothChatListsAndWithdrawingRemovesIt() {
        Store.Account zhang = user("老张");
        long post = FeedApi.addPost(server.store(), zhang.id, "S", "", "今天去公园下棋了");
        Store.Account me = signIn("老王", "13900000001", "123456");

        // his post in the feed, his home page, its chat button: he is new here, so a welcome red packet is offered
        assertTrue(app.show(), waitFor("今天去公园下棋了"));
        app.click("userface");
        assertTrue(app.show(), app.current() instanceof XYQHomeActivity);
        app.settle(1000);
        app.click("rightBtn");
        assertTrue(app.show(), app.show().contains("老张是刚加入的新心友，发个迎新红包打个招呼吧"));
        app.click("red");
        assertTrue(app.show(), app.current() instanceof SendRedPacketMsgActivity);
        app.back();

        ask("Post_chat_message", null, "{\"ID_f\":" + zhang.id + ",\"ID_t\":" + me.id + ",\"Type\":\"O\",\"Content\":\"" + post + "\"}");
        ask("Post_chat_message", null, "{\"ID_f\":" + zhang.id + ",\"ID_t\":" + me.id + ",\"Type\":\"V\",\"Content\":\"v.jpg|v.mp4\"}");
        ask("Post_chat_message", null, "{\"ID_f\":" + zhang.id + ",\"ID_t\":" + me.id + ",\"Type\":\"I\",\"Content\":\"" + server.base() + "/pages/photo.png\"}");
        app.click("rightBtn");
        app.click("normal");
        app.settleUntil(() -> app.current() instanceof PrivateMsgActivity, 3000);
        assertTrue(app.show(), app.current() instanceof PrivateMsgActivity);

        // what he sent opens: the post he shared, and his video
        assertTrue(app.show(), waitFor("今天去公园下棋了"));
        app.settle(1000);
        assertTrue("his avatars leave both messages on the screen\n" + app.show(), whole("content_layout") && whole("video_layout"));
        app.click("content_layout");
        app.settleUntil(() -> app.current() instanceof XYQSubCommentsActivity, 3000);
        assertTrue(app.show(), app.current() instanceof XYQSubCommentsActivity);
        app.back();
        app.settleUntil(() -> pictures() == 1, 3000);
        assertEquals("his photo is drawn in its bubble\n" + app.show(), 1, pictures());
        app.click("video_layout");
        assertTrue(app.show(), app.current() instanceof FullScreenActivity);
        app.back();
        // the video screen fades out first
        app.settleUntil(() -> app.current() instanceof PrivateMsgActivity, 2000);

        // a gallery photo through the picture button beside the text, in the input row under the messages
        assertTrue("图片, the field and 发送 in one row under the messages\n" + app.show(), inputRowUnderList());
        sendGalleryPhoto();
        app.settleUntil(() -> ask("Get_chat_list", "ID=" + zhang.id, null).contains("[图片]"), 5000);
        assertTrue("the partner's chat list shows the photo", ask("Get_chat_list", "ID=" + zhang.id, null).contains("[图片]"));

        app.settleUntil(() -> pictures() == 2, 3000);
        assertEquals("my photo is drawn in its bubble\n" + app.show(), 2, pictures());

        // withdrawn on the screen it was sent from, after the photo
        input("content", "我很好谢谢");
        app.click("submit");
        app.settleUntil(() -> ask("Get_chat_list", "ID=" + zhang.id, null).contains("我很好谢谢"), 3000);
        assertTrue("the partner's chat list shows it", ask("Get_chat_list", "ID=" + zhang.id, null).contains("我很好谢谢"));
        assertTrue(app.show(), waitFor("我很好谢谢"));
        int[] mine = new int[2], his = new int[2];
        app.find("我很好谢谢").getLocationOnScreen(mine);
        app.find("video_layout").getLocationOnScreen(his);
        int w = app.current().getWindow().getDecorView().getWidth();
        assertTrue("mine on the right, his on the left\n" + app.show(), mine[0] > w / 2 && his[0] < w / 4);
        hold("我很好谢谢");
        app.click("sure");
        app.settle(500);
        assertFalse(app.show(), shows("我很好谢谢"));
        assertFalse(ask("Get_chat_list", "ID=" + zhang.id, null).contains("我很好谢谢"));
        app.back();
        app.back();
        app.click("小组");
        app.click("私信");
        assertTrue("my chat list shows the photo last\n" + app.show(), waitFor("[图片]"));
        item("老张");
        assertFalse("gone when the chat is opened again", shows("我很好谢谢"));
    }
}
