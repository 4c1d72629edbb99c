package com.prinomex.jobs.groups;

import com.prinomex.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J16: private messages between two users, from the message tab. */
public class J16PrivateMessagesTest extends GroupsJobTest {

    @Test
    public void aMessageSentShowsInBothChatListsAndWithdrawingRemovesIt() {
        Store.Account zhang = user("老张");
        Store.Account me = signIn("老王", "13900000001", "123456");
        ask("Post_chat_message", null, "{\"ID_f\":" + zhang.id + ",\"ID_t\":" + me.id + ",\"Type\":\"T\",\"Content\":\"你好啊老朋友\"}");

        app.click("私信");
        item("老张");
        assertTrue(app.show(), shows("你好啊老朋友"));
        input("content", "我很好谢谢");
        app.click("submit");
        app.settleUntil(() -> ask("Get_chat_list", "ID=" + zhang.id, null).contains("我很好谢谢"), 3000);
        assertTrue("the partner's chat list shows it", ask("Get_chat_list", "ID=" + zhang.id, null).contains("我很好谢谢"));
        app.back();
        app.click("小组");
        app.click("私信");
        app.settle(500);
        assertTrue("my chat list shows it\n" + app.show(), shows("我很好谢谢"));

        item("老张");
        hold("我很好谢谢");
        app.click("sure");
        app.settle(500);
        assertFalse(app.show(), shows("我很好谢谢"));
        assertFalse(ask("Get_chat_list", "ID=" + zhang.id, null).contains("我很好谢谢"));
        app.back();
        item("老张");
        assertFalse("gone when the chat is opened again", shows("我很好谢谢"));
    }
}
