package com.prinomex.jobs.groups;

import com.prinomex.R;
import com.prinomex.jobs.Sms;
import com.prinomex.server.FeedApi;
import com.prinomex.server.GroupChatApi;
import com.prinomex.server.SettingsApi;
import com.prinomex.server.Store;
import com.prinomex.ui.GroupChatActivity;
import com.prinomex.ui.XYQSubCommentsActivity;
import com.prinomex.util.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J22: the chat room an elder reaches from the home grid (Mainpage_type "", a new device user of
 * type T). Sending asks for a filled profile first; the test fills it where the app sends it.
 */
public class J22GroupChatTest extends GroupsJobTest {

    private Store.Account zhang;

    private void openRoom() {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        zhang = user("老张");
        ask("Get_recent_group_messages", "ID=" + zhang.id + "&Chat_id=0", null);
        ask("Post_group_chat_message", null, "{\"ID\":" + zhang.id + ",\"Type\":\"T\",\"Content\":\"早上好，今天天气不错\"}");
        long post = FeedApi.addPost(server.store(), zhang.id, "S", "", "公园里的菊花开了");
        ask("Post_group_chat_message", null, "{\"ID\":" + zhang.id + ",\"Type\":\"O\",\"Content\":\"" + post + "\"}");
        startAsNewUser();
        touch("聊天群");
        app.click("sure");
        assertTrue(app.show(), waitFor("早上好，今天天气不错"));
    }

    /** Sending without a filled profile leads to MyInfoActivity; filled there, back to the room. */
    private void fillProfileWhenAsked() {
        app.click("submit");
        assertTrue(app.show(), app.show().contains("您还没有完善资料，先去填写吧"));
        Sms.listen();
        app.click("sure");
        app.click("agree");
        app.type("usname", "老王");
        app.type("phone", "13900000001");
        app.type("password", "k9j8h7");
        app.click("btn1");
        app.settleUntil(() -> app.find("code") != null, 3000);
        app.type("code", Sms.code("13900000001"));
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof GroupChatActivity, 5000);
        assertTrue(app.show(), app.current() instanceof GroupChatActivity && UserUtil.theUserInfoIsFilled());
    }

    private String roomAsZhang() {
        return ask("Get_recent_group_messages", "ID=" + zhang.id + "&Chat_id=0", null);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh-rCN-w400dp-h3000dp") // the start's phone
    public void aMessageSentShowsToTheRoomsMembers() {
        openRoom();
        assertTrue("图片, the field and 发送 in one row under the messages\n" + app.show(), inputRowUnderList());
        input("content", "大家好，我是老王");
        fillProfileWhenAsked();
        assertFalse("nothing sent before the profile was filled", roomAsZhang().contains("大家好，我是老王"));
        input("content", "大家好，我是老王");
        app.click("submit");
        app.settleUntil(() -> roomAsZhang().contains("大家好，我是老王"), 3000);
        assertTrue(roomAsZhang().contains("大家好，我是老王"));
        assertTrue(app.show(), shows("大家好，我是老王"));

        // 老张's picture, then one sent from the room, each drawn; the text withdrawn after them leaves the screen
        ask("Post_group_chat_message", null, "{\"ID\":" + zhang.id + ",\"Type\":\"I\",\"Content\":\"" + server.base() + "/pages/photo.png\"}");
        app.settleUntil(() -> pictures() == 1, 8000);
        assertEquals("his photo is drawn in its bubble\n" + app.show(), 1, pictures());
        sendGalleryPhoto();
        String mine = "\"Type\":\"I\",\"ID_t\":0,\"ID_f\":" + UserUtil.getCurrentUserID();
        app.settleUntil(() -> pictures() == 2 && roomAsZhang().contains(mine), 8000);
        assertTrue("the room holds it", roomAsZhang().contains(mine));
        assertEquals("my photo is drawn in its bubble\n" + app.show(), 2, pictures());
        hold("大家好，我是老王");
        app.click("sure");
        app.settle(500);
        assertFalse(app.show(), shows("大家好，我是老王"));
        assertFalse(roomAsZhang().contains("大家好，我是老王"));

        // the post 老张 shared in the room opens from its card
        assertTrue(app.show(), waitFor("公园里的菊花开了"));
        app.click("content_layout");
        app.settleUntil(() -> app.current() instanceof XYQSubCommentsActivity, 3000);
        assertTrue(app.show(), app.current() instanceof XYQSubCommentsActivity);
    }

    @Test
    public void anEmptyMessageIsNotSentAndABannedMemberCannotSend() {
        openRoom();
        fillProfileWhenAsked();
        input("content", "   ");
        app.click("submit");
        assertTrue(app.show(), app.show().contains("请先输入群聊天的内容哦"));

        Store.Account li = user("老李");
        ask("Get_recent_group_messages", "ID=" + li.id + "&Chat_id=0", null);
        GroupChatApi.room(server.store()).roles.put(li.id, "E");
        ask("Post_ban_group_chat", null, "{\"ID\":" + li.id + ",\"Ban\":" + UserUtil.getCurrentUserID()
                + ",\"Days\":3,\"Reason\":\"发广告\",\"Type\":\"A\"}");
        input("content", "快来买保健品");
        app.click("submit");
        app.settle(1000);
        assertTrue(app.show(), app.show().contains("禁言"));
        assertFalse(roomAsZhang().contains("快来买保健品"));
        app.back();
        touch("聊天群");
        assertTrue(app.show(), waitFor("早上好，今天天气不错") && !shows("快来买保健品"));
    }

    /** A topic pinned by the room's senior admin shows above the chat; to one, 聊天信息 offers no apply and 历史话题 no search. */
    @Test
    public void aPinnedTopicShowsAboveTheRoom() {
        openRoom();
        GroupChatApi.room(server.store()).roles.put(zhang.id, "E");
        long topic = FeedApi.addPost(server.store(), zhang.id, "S", "", "重阳节一起去爬山");
        ask("Post_chat_topic", null, "{\"ID\":" + zhang.id + ",\"Of_id\":" + topic + "}");
        app.settleUntil(() -> shows("重阳节一起去爬山"), 8000);
        assertTrue(app.show(), shows("重阳节一起去爬山"));

        GroupChatApi.room(server.store()).roles.put(UserUtil.getCurrentUserID(), "O");
        app.click("btn2");
        assertTrue(app.show(), waitFor("历史话题"));
        assertFalse(app.show(), app.current().findViewById(R.id.submit).isShown());
        app.click("历史话题");
        assertTrue(app.show(), waitFor("重阳节一起去爬山"));
        assertNull(app.show(), app.find("搜索"));
    }
}
