package com.prinomex.jobs.groups;

import com.prinomex.server.MessageApi;
import com.prinomex.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J17: the system notices the server holds for the user, listed and deleted. */
public class J17SystemNoticesTest extends GroupsJobTest {

    private Store.Account me;

    private void openNotices() {
        me = signIn("老王", "13900000001", "123456");
        MessageApi.notice(server.store(), me.id, "G", "小组已解散", "您加入的小组“晨练队”已被组长解散");
        MessageApi.notice(server.store(), me.id, "L", "您收到了视频礼物", "老张在视频聊天中送给您一个玫瑰");
        app.click("私信");
        assertTrue("the newest notice heads the chat list\n" + app.show(), waitFor("您收到了视频礼物"));
        item("您收到了视频礼物");
        assertTrue(app.show(), waitFor("老张在视频聊天中送给您一个玫瑰") && shows("您加入的小组“晨练队”已被组长解散"));
    }

    @Test
    public void noticesTheServerHoldsListAndDeleteAll() {
        openNotices();
        assertTrue("a notice shows its full time\n" + app.show(), app.show().matches("(?s).*#time \"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\".*"));
        app.click("btn1");
        app.click("button2");
        app.settle(500);
        assertFalse(app.show(), shows("小组已解散") || shows("您收到了视频礼物"));
        assertTrue(ask("Get_push_log_by_user", "ID=" + me.id + "&Page_size=20&Push_id=0", null).contains("\"Amount\":0"));
        app.back();
        item("您收到了视频礼物");
        assertFalse("reopened, the list stays empty\n" + app.show(), waitFor("小组已解散"));
    }

    @Test
    public void deletingTheReadOnesKeepsANoticeThatCameLater() {
        openNotices();
        MessageApi.notice(server.store(), me.id, "G", "您成为了小组管理员", "您被设为小组“书画之家”的管理员");
        app.click("btn1");
        app.click("button1");
        app.settle(500);
        assertTrue("the list is read again\n" + app.show(), waitFor("您被设为小组“书画之家”的管理员"));
        assertFalse(app.show(), shows("您收到了视频礼物") || shows("小组已解散"));
    }
}
