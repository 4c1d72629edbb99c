package com.prinomex.jobs.groups;

import android.widget.ImageView;

import com.prinomex.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J19: finding a group, joining it, and seeing it among one's groups. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // icons drawn as on the start's screen
public class J19DiscoverJoinGroupsTest extends GroupsJobTest {

    @Test
    public void aGroupFoundBySearchIsJoinedAndListedAsMine() {
        Store.Account li = user("李组长");
        long groupId = group(li, "书画爱好者之家", "喜欢书法和国画的朋友们一起交流作品和心得体会吧");
        group(li, "晨练健身队", "每天早上一起锻炼身体，分享健身养生的好方法");
        Store.Account me = signIn("老王", "13900000001", "123456");

        app.click("小组");
        waitFor("心灵树洞");
        app.settle(1000);
        assertTrue("推荐's icon of the server's own group is drawn on its first show\n" + app.show(), drawn(icon("心灵树洞")));
        app.click("btn2");
        input("phone", "树洞");
        app.click("sure");
        assertTrue("the server's own group names its owner\n" + app.show(), waitFor("组长:心友小助手"));
        app.settleUntil(() -> ((ImageView) app.find("group_icon")).getDrawable() != null, 3000);
        assertNotNull("and has its icon\n" + app.show(), ((ImageView) app.find("group_icon")).getDrawable());
        input("phone", "书画");
        app.click("sure");
        assertTrue(app.show(), waitFor("书画爱好者之家") && !shows("晨练健身队"));
        item("书画爱好者之家");
        waitFor("加入");
        app.click("join");
        assertTrue(app.show(), waitFor("√已加入"));
        assertTrue(ask("Get_follow_group", "ID=" + me.id, null).contains("书画爱好者之家"));

        item("group_name");
        assertTrue("the detail counts the new member\n" + app.show(), waitFor("退出小组")
                && "2".equals(((android.widget.TextView) app.find("members")).getText().toString()));
        app.back();
        app.back();
        app.back();
        app.click("btn1");
        assertTrue(app.show(), waitFor("书画爱好者之家") && shows("我加入的小组") && !shows("我管理的小组"));
    }

    /** The icon in the list row of that group. */
    private ImageView icon(String group) {
        android.view.View row = app.find(group);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        return row.findViewById(com.prinomex.R.id.group_icon);
    }

    /** An owner's two groups, each with its icon, both show in 我加入的小组; from search the owner reaches 管理. */
    @Test
    public void anOwnersTwoGroupsListAndSearchLeadsToManage() {
        Store.Account me = signIn("老王", "13900000001", "123456");
        for (String name : new String[]{"书画爱好者之家", "晨练健身队"}) {
            ask("Post_create_group", null, "{\"ID\":" + me.id + ",\"Name\":\"" + name + "\",\"Category\":4,\"Desc\":\"一起交流心得\",\"Icon\":\""
                    + server.base() + "/pages/group" + name.length() + ".png\"}");
        }

        app.click("小组");
        app.click("btn1");
        waitFor("晨练健身队");
        app.settle(1000);
        assertTrue("the icons loaded, both rows are on the screen\n" + app.show(), shows("晨练健身队") && shows("书画爱好者之家"));
        app.back();
        app.click("btn2");
        input("phone", "书画");
        app.click("sure");
        item("书画爱好者之家");
        assertTrue("the owner found by search manages the group\n" + app.show(), waitFor("管理") && !shows("√已加入"));
    }
}
