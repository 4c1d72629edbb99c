package com.prinomex.jobs.feed;

import com.prinomex.ui.FindXYV2Activity;
import com.prinomex.ui.MyInfoActivity;
import com.prinomex.ui.SearchOFResultActivity;
import com.prinomex.ui.XYQHomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class J14FindFriendsTest extends FeedJobTest {

    /**
     * A name needs two characters; a search by name, or by gender alone, lists the matching users;
     * a found user opens; 查看通讯录 fills in the picked contact's number, which finds that user.
     */
    @Test
    public void searchByNameOrGenderFindsUsers() {
        user("李四", "13800000002", "0", 66);
        user("王五", "13800000003", "1", 40);
        user("老王", "13900000001", "1", 70);
        signIn("张三丰", "13800000001", "secret1");

        app.click("btn2");
        assertTrue(app.show(), app.current() instanceof FindXYV2Activity);
        // 查找 is followed by 查看通讯录, no stray 昵称 between them
        assertTrue(app.show(), app.find("昵称") == null);
        typeField("phone", "李");
        app.click("sure");
        assertTrue(app.show(), toasts("再输入一个字就可以搜索哦", 1000));
        assertTrue(app.show(), app.current() instanceof FindXYV2Activity);

        typeField("phone", "李四");
        app.click("sure");
        assertTrue(app.show(), app.current() instanceof SearchOFResultActivity);
        assertTrue(app.show(), within("recyclerView", "李四", 5000));
        // The gender mark stands beside the name, not as a square under the row.
        android.view.View name = app.find("usname"), gender = app.find("gender");
        assertTrue(app.show(), gender.isShown() && gender.getTop() < name.getBottom() && gender.getLeft() >= name.getRight());
        app.click("李四");
        assertTrue(app.show(), app.current() instanceof XYQHomeActivity);
        app.back();

        app.back();
        typeField("phone", "");
        app.clickItem("男", false);
        app.click("sure");
        assertTrue(app.show(), within("recyclerView", "王五", 5000));
        assertFalse(app.show(), within("recyclerView", "李四", 0));

        // the phone's contacts app hands back its first contact, 老王 (139 0000 0001)
        app.back();
        app.click("see_contact");
        assertEquals(app.show(), "13900000001", text("phone"));
        app.click("sure");
        assertTrue(app.show(), within("recyclerView", "老王", 5000));
        assertFalse(app.show(), within("recyclerView", "王五", 0));
    }

    /** Without a bound phone (or filled profile) only the gender filter is open; the others ask to fill the profile. */
    @Test
    public void otherFiltersNeedABoundPhone() {
        startAsNewUser();
        app.click("btn2");
        assertTrue(app.show(), app.current() instanceof FindXYV2Activity);
        // The filters' headings and the gate tips are words a person can read on their strip.
        for (String id : new String[]{"firstLevelText", "secondLevelText", "thirdLevelText", "secondLevelTips", "thirdLevelTips"}) {
            android.widget.TextView t = (android.widget.TextView) app.find(id);
            assertTrue(id, t.isShown() && t.getText().length() > 1 && readable(t));
        }
        app.clickItem("男", false);
        assertTrue(app.show(), app.find("cancel") == null);
        app.clickItem("单身", false);
        app.click("sure");
        assertTrue(app.show(), app.current() instanceof MyInfoActivity);
    }

    /** The text's colour stands out from what lies behind it (its own background, else the screen's white). */
    private static boolean readable(android.widget.TextView t) {
        int back = t.getBackground() instanceof android.graphics.drawable.ColorDrawable
                ? ((android.graphics.drawable.ColorDrawable) t.getBackground()).getColor() : 0xFFFAFAFA;
        double a = androidx.core.graphics.ColorUtils.calculateLuminance(t.getCurrentTextColor());
        double b = androidx.core.graphics.ColorUtils.calculateLuminance(back);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05) >= 3;
    }
}
