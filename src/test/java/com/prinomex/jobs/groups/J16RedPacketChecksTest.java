package com.prinomex.jobs.groups;

import com.prinomex.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J16 checks: the welcome red packet a newcomer receives is taken only with a thanks of ten characters. */
public class J16RedPacketChecksTest extends GroupsJobTest {

    @Test
    public void aThanksUnderTenCharactersTakesNoRedPacket() {
        Store.Account zhang = user("老张");
        zhang.balance = 1000;
        Store.Account me = signIn("老王", "13900000001", "123456");
        ask("Post_welcome_red", null, "{\"ID_f\":" + zhang.id + ",\"ID_t\":" + me.id + ",\"Amount\":\"5\",\"Content\":\"欢迎新朋友\"}");
        assertEquals(500, zhang.balance);

        app.click("私信");
        assertTrue(app.show(), waitFor("5.00元的迎新红包，答谢后即可领取"));
        item("5.00元的迎新红包，答谢后即可领取");
        app.click("open");
        assertTrue(app.show(), waitFor("写下您的答谢，即可领取5.00元红包"));
        input("content", "谢谢老张");
        app.click("答谢");
        assertTrue(app.show(), toasts("您输入的文字太少哦"));
        assertEquals("nothing taken", 0, me.balance);

        input("content", "谢谢老张的红包，祝您身体健康");
        app.click("答谢");
        app.settleUntil(() -> me.balance == 500, 3000);
        assertEquals(500, me.balance);
        assertTrue(ask("Get_chat_list", "ID=" + zhang.id, null).contains("谢谢老张的红包，祝您身体健康"));
    }
}
