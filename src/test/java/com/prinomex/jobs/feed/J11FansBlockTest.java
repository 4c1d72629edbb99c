package com.prinomex.jobs.feed;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.prinomex.R;
import com.prinomex.server.Store;
import com.prinomex.ui.BlockListActivity;
import com.prinomex.ui.FansActivity;
import com.prinomex.ui.MoreFansDesActivity;
import com.prinomex.ui.XYQHomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class J11FansBlockTest extends FeedJobTest {

    /**
     * Following a user makes me one of their fans, and I follow another of their fans from that
     * list; a user I block shows on my block list, and unblocking there takes them off it. With
     * few fans, 获取更多粉丝's 下一步 picks a contact, and one who isn't a user gets an SMS invite: the SMS
     * app's screen, over 获取更多粉丝 until back.
     */
    @Test
    public void followFromAFansListAndUnblockFromTheBlockList() {
        Store.Account li = user("李四", "13800000002", "0", 66);
        Store.Account wang = user("王五", "13800000003", "1", 70);
        mood(li, "今天去爬山了");
        call(wang, "Post_fan_user", null, "{\"ID\":" + wang.id + ",\"ID_t\":" + li.id + ",\"Action\":\"F\"}");
        Store.Account me = signIn("张三丰", "13800000001", "secret1");
        assertTrue(app.show(), shows("今天去爬山了", 5000));

        app.click("userface");
        assertTrue(app.show(), app.current() instanceof XYQHomeActivity);
        app.settle(1000);
        app.click("关注");
        app.settle(500);
        app.click("粉丝");
        assertTrue(app.show(), app.current() instanceof FansActivity);
        assertTrue(app.show(), shows("张三丰", 5000));
        assertTrue(app.show(), shows("王五", 1000));
        rowOf("王五").findViewById(R.id.attention).performClick();
        assertTrue(app.show(), toasts("成功关注心友", 3000));
        app.settle(300);
        assertTrue(app.show(), rowOf("王五").findViewById(R.id.cancel_attention).isShown());
        JsonObject wangsFans = call(wang, "Get_fans_list", "ID=" + wang.id + "&Type=F&Fan=0&ID_o=" + wang.id, null);
        assertEquals(me.id, wangsFans.getAsJsonObject("Data").getAsJsonArray("List").get(0).getAsJsonObject().get("ID").getAsLong());

        app.back();
        app.click("btn2");
        app.click("sure");
        app.back();
        app.click("我的");
        tapExact("黑名单");
        assertTrue(app.show(), app.current() instanceof BlockListActivity);
        assertTrue(app.show(), shows("李四", 5000));
        app.click("unBlock");
        app.click("sure");
        assertTrue(app.show(), toasts("取消黑名单成功", 3000));
        assertFalse(app.show(), shows("李四", 500));
        JsonObject blocked = call(me, "Get_block_list", "ID=" + me.id, null);
        assertEquals(0, blocked.getAsJsonObject("Data").getAsJsonArray("List").size());

        app.back();
        app.click("我的主页");
        app.settle(1000);
        app.click("粉丝");
        app.click("获取更多粉丝");
        app.click("next");
        app.settle(1000);
        // the phone's first contact, 老王, isn't a user: the SMS app opens on the server's invitation
        Intent sms = app.outside().get(app.outside().size() - 1);
        assertEquals(app.show(), "smsto:13900000001", String.valueOf(sms.getData()));
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("我是张三丰"));
        String shown = app.show();
        assertTrue(shown, shown.contains("other app: android.intent.action.SENDTO smsto:13900000001 \"") && shown.contains("我是张三丰"));
        assertThrows(IllegalArgumentException.class, () -> app.click("next")); // 下一步 lies under it
        app.back();
        assertTrue(app.show(), app.current() instanceof MoreFansDesActivity && app.show().contains("下一步"));
    }

    /** The list row that shows a user's name, with its follow buttons. */
    private View rowOf(String name) {
        View row = app.find(name);
        while (row.findViewById(R.id.attention) == null) {
            row = (View) row.getParent();
        }
        return row;
    }
}
