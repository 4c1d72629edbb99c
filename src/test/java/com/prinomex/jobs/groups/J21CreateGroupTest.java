package com.prinomex.jobs.groups;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.prinomex.server.Store;
import com.prinomex.util.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J21: creating a group in three steps, then administering it from its admin hub, where its owner changes its information. */
@org.robolectric.annotation.Config(qualifiers = "zh-rCN-w400dp-h3000dp") // the start's phone
public class J21CreateGroupTest extends GroupsJobTest {

    /** A user with a filled profile opens step 1 from 小组 → 我加入的小组 → create, past the notes. */
    private void openStep1() throws IOException {
        photoInGallery();
        signIn("老王", "13900000001", "k9j8h7");
        app.click("小组");
        app.click("btn1");
        app.click("btn1");
        app.click("sure");
    }

    /** Step 1's icon: the gallery's picture, cropped. */
    private void pickIcon() {
        app.click("faceLayout");
        app.click("album");
        item("garden.png");
        app.click("确定");
        app.click("btn1");
        app.settleUntil(() -> app.current() instanceof com.prinomex.ui.CreateGStep1Activity, 3000);
    }

    @Test
    public void aGroupCreatedInThreeStepsIsManagedAndItsAdminBansAMember() throws IOException {
        openStep1();
        // before an icon is chosen the face shows a placeholder; the name and description rules read under 选择小组头像
        assertTrue(app.show(), ((android.widget.ImageView) app.find("groupFace")).getDrawable() != null
                && shows("不能以“小组”“圈”“群”等文字结尾") && shows("小组简介至少20个中文"));
        pickIcon();
        app.settle(1000);
        assertTrue("the picked icon leaves the step's button on the screen\n" + app.show(), whole("next"));
        // the description field is the box held for it, whole on the screen
        assertTrue(app.show(), whole("description") && app.find("description").getHeight() == app.find("groupDesLayout").getHeight());
        app.type("name", "书画爱好者之家");
        app.type("description", "喜欢书法和国画的朋友们一起交流作品和心得体会吧");
        app.click("next");
        // each category says what it gathers, not its name again
        assertTrue(app.show(), waitFor("兴趣爱好  书画摄影"));
        app.click("兴趣爱好");
        app.click("下一步");
        // the last step: each value under its label, the tip while no place is set, its buttons right under them
        assertTrue(app.show(), waitFor("请设置小组位置") && shows("小组人数：") && shows("小组动态不在心友圈展示")
                && whole("创建小组") && app.find("创建小组").getBottom() < app.find("创建小组").getRootView().getHeight() / 2);
        // 小组位置: a province chosen opens the city wheel by itself, the city's line reading its hint
        app.click("小组位置");
        app.click("province");
        app.click("sure");
        app.settleUntil(() -> app.show().contains("\"市选择\""), 3000);
        assertTrue(app.show(), app.show().contains("\"市选择\"") && "选择城市".equals(String.valueOf(((android.widget.TextView) app.find("city")).getHint())));
        app.back();
        app.back();
        app.click("创建小组");
        app.settleUntil(() -> app.current() instanceof com.prinomex.ui.CreateGSuccessActivity, 3000);
        // 查看组长须知 first; tapped, the tips and 我已阅读 show in its place
        assertTrue(app.show(), shows("查看组长须知") && !shows("我已阅读"));
        app.click("showTips");
        assertTrue(app.show(), !shows("查看组长须知") && shows("小组创建成功") && shows("我已阅读"));
        app.click("read");
        assertTrue(app.show(), waitFor("我管理的小组") && shows("书画爱好者之家"));
        long me = UserUtil.getCurrentUserID();
        String mine = ask("Get_follow_group", "ID=" + me, null);
        assertTrue(mine, mine.contains("\"isOwner\":true") && mine.contains("\"Category\":4") && !mine.contains("\"Icon\":\"\""));
        long groupId = Long.parseLong(mine.replaceAll("(?s).*\"Group_id\":(\\d+).*", "$1"));

        Store.Account zhang = user("老张");
        ask("Post_join_group", null, "{\"ID\":" + zhang.id + ",\"Group_id\":" + groupId + ",\"Action\":\"I\"}");
        app.click("书画爱好者之家");
        reveal("join");
        app.click("join");
        app.click("封禁心友");
        assertTrue(app.show(), waitFor("老张"));
        app.click("ban");
        app.click("提交");
        assertTrue("a ban needs a reason\n" + app.show(), toasts("请输入将该心友封禁的原因") && app.find("是否确认对") == null);
        input("description", "多次在小组里发广告");
        app.click("提交");
        app.click("sure");
        assertTrue(app.show(), waitFor("没有找到匹配的用户哦") && !shows("老张"));
        assertFalse("the banned member is out of the group", ask("Get_follow_group", "ID=" + zhang.id, null).contains("书画爱好者之家"));
        app.click("btn1");
        assertTrue("the banned list shows him\n" + app.show(), waitFor("老张"));
        // lifted early: he may join again
        app.click("提前解封");
        app.click("sure");
        assertTrue(app.show(), toasts("操作成功！") && shows("已解封"));
        assertTrue(ask("Post_join_group", null, "{\"ID\":" + zhang.id + ",\"Group_id\":" + groupId + ",\"Action\":\"I\"}").contains("\"Code\":0"));

        // a member made an admin: the admins' list, its add button, the member found by name;
        Store.Account li = user("老李");
        ask("Post_join_group", null, "{\"ID\":" + li.id + ",\"Group_id\":" + groupId + ",\"Action\":\"I\"}");
        app.back();
        app.back();
        app.click("管理员列表");
        app.click("btn1");
        input("phone", "老李");
        app.click("sure");
        assertTrue(app.show(), waitFor("老李"));
        app.click("addManager");
        assertTrue(app.show(), toasts("添加管理员成功！"));
        assertTrue(app.show(), app.current() instanceof com.prinomex.ui.GroupManageActivity && waitFor("老李"));
        assertTrue(ask("Get_manage_group", "ID=" + li.id, null).contains("书画爱好者之家"));
        // and dismissed from the admins' list
        app.click("addManager");
        app.click("sure");
        assertTrue(app.show(), toasts("解雇管理员成功！"));
        assertFalse(ask("Get_manage_group", "ID=" + li.id, null).contains("书画爱好者之家"));

        // the owner changes the group's name, description and icon (the picture goes to the cloud store, which serves it at a web address); the group's page shows them
        String before = icon(groupId);
        app.back();
        app.click("修改小组信息");
        app.click("groupFace");
        app.click("album");
        item("garden.png");
        app.click("确定");
        app.click("btn1");
        app.settleUntil(() -> app.current() instanceof com.prinomex.ui.ModifyGroupInfoActivity, 3000);
        app.settle(1000);
        assertTrue(app.show(), whole("小组位置") && whole("notToXYQ") && ((android.widget.TextView) app.find("person")).length() > 0);
        input("name", "书画摄影爱好者之家");
        input("description", "喜欢书法国画和摄影的朋友们一起交流作品和心得体会吧");
        app.click("btn1");
        assertTrue(app.show(), toasts("小组修改成功！", 5000));
        app.back();
        app.click("group_icon");
        assertTrue(app.show(), waitFor("书画摄影爱好者之家") && shows("喜欢书法国画和摄影的朋友们"));
        app.settle(1000);
        assertTrue("the icon and its blurred banner leave 管理小组 on the screen\n" + app.show(), whole("submit"));
        String after = icon(groupId);
        assertTrue(after, !after.equals(before) && after.startsWith(server.base() + "/cos/"));
        assertTrue("the store serves the icon", new URL(after).openStream().readAllBytes().length > 0);
    }

    private String icon(long groupId) {
        return ask("Get_group_detail", "Group_id=" + groupId + "&ID=" + UserUtil.getCurrentUserID(), null).replaceAll("(?s).*\"Group_icon\":\"([^\"]*)\".*", "$1");
    }

    /** Step 1 asks for the icon, a name of 4 to 18 Chinese characters not ending in 小组, 20 of description; step 2 a category. */
    @Test
    public void eachStepRefusesWhatItLacks() throws IOException {
        openStep1();
        app.type("name", "书画爱好者之家");
        app.type("description", "喜欢书法和国画的朋友们一起交流作品和心得体会吧");
        app.click("next");
        assertTrue(app.show(), app.show().contains("请先为小组设置一个头像哦"));
        pickIcon();
        app.type("name", "书画");
        app.click("next");
        assertTrue(app.show(), app.show().contains("小组名字的长度需要满足至少4个中文或者8个字母的长度哦"));
        app.type("name", "书画爱好者小组");
        app.click("next");
        assertTrue(app.show(), app.show().contains("小组名字不能包含 '小组' '圈' '群' 等文字结尾哦"));
        app.type("name", "书画爱好者之家");
        app.type("description", "一起写字画画");
        app.click("next");
        assertTrue(app.show(), app.show().contains("小组简介的长度需要满足至少20个中文或者40个字母的长度哦"));
        assertTrue(app.current() instanceof com.prinomex.ui.CreateGStep1Activity);

        app.type("description", "喜欢书法和国画的朋友们一起交流作品和心得体会吧");
        app.click("next");
        app.click("下一步");
        assertTrue(app.show(), app.show().contains("请选择一个分类！") && app.current() instanceof com.prinomex.ui.CreateGStep2Activity);
    }

    /** The device's gallery (MediaStore) holds one picture, which the app may read. */
    static void photoInGallery() throws IOException {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "garden.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = file.getPath();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    public static class Gallery extends ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? path : (Object) 400;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
