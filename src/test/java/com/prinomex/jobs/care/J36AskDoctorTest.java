package com.prinomex.jobs.care;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.ElementRightImage;
import com.prinomex.host.TestServer;
import com.prinomex.jobs.groups.J21CreateGroupTest;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.DoctorApi;
import com.prinomex.server.Store;
import com.prinomex.ui.AskNextStepActivity;
import com.prinomex.ui.AskQuestionActivity;
import com.prinomex.ui.DoctorCommentActivity;
import com.prinomex.ui.DoctorDetailActivity;
import com.prinomex.ui.MyQuestionActivity;
import com.prinomex.ui.MyQuestionDetailActivity;
import com.prinomex.ui.QSStepSelectClinicActivity;
import com.prinomex.ui.adapter.QuestionDetailAdapter;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J36: a user who has asked the three free questions asks a fourth with a free-question card, which
 * it takes; the question is kept and listed as theirs, and the doctor's answer is read and rated.
 */
public class J36AskDoctorTest extends CareTest {

    private static final String QUESTION = "最近早上起床总是头晕，量血压有点高，需要吃药吗？";

    @Test
    public void aUserAsksWithTheCardThenReadsAndRatesTheAnswer() throws JSONException {
        askFreeQuestion();
        assertNotNull(app.show(), app.find(QUESTION));
        assertNotNull(app.show(), app.find("内科"));

        app.clickItem(QUESTION, false);
        assertTrue(app.show(), app.current() instanceof MyQuestionDetailActivity);
        app.settleUntil(() -> app.find("正在等待医生回答") != null, 3000);
        assertNotNull("no doctor has taken it yet\n" + app.show(), app.find("正在等待医生回答"));
        String order = app.current().getIntent().getStringExtra("orderId");
        DoctorApi.reply(server.store(), Long.parseLong(order), "血压偏高可先低盐饮食，一周后复测再来咨询。");
        app.back();
        app.clickItem(QUESTION, false);
        app.settleUntil(() -> app.find("血压偏高可先低盐饮食，一周后复测再来咨询。") != null, 3000);
        assertNotNull(app.show(), app.find("血压偏高可先低盐饮食，一周后复测再来咨询。"));
        // a doctor of its clinic answered: his name in place of the wait
        assertTrue(app.show(), app.find("王建华") != null && app.find("正在等待医生回答") == null);

        // The answer asks for a rating.
        app.click("btn1");
        assertTrue(app.show(), app.current() instanceof DoctorCommentActivity);
        // 提交 shows its word and 满意, the default, is marked; after 一般 it is plain and light again
        assertTrue(app.show(), ((ImageView) app.find("submit")).getDrawable() != null && app.find("满意").getBackground() instanceof GradientDrawable);
        app.click("一般");
        assertTrue(app.show(), app.find("一般").getBackground() instanceof GradientDrawable
                && ColorUtils.calculateLuminance(((ColorDrawable) app.find("满意").getBackground()).getColor()) > 0.9);
        app.click("满意");
        enter("content", "医生回答很耐心");
        app.click("submit");
        app.settle(500);
        assertTrue(app.show(), app.current() instanceof MyQuestionDetailActivity);
        // a rated question takes no more: the 继续提问 row gives way to the tip that it has ended
        assertTrue(app.show(), !field("content").isShown() && app.find("问题已结束") != null);
        app.back();
        app.clickItem(QUESTION, false);
        app.settle(500);
        app.click("btn1");
        assertEquals(app.show(), "医生回答很耐心", text("content"));
        assertTrue(!field("content").isEnabled());

        // a reply push whose reload fails (the server gone) leaves the conversation shown
        app.back();
        long me = server.store().byName("张阿姨").id;
        TestServer.stop();
        app.push("{\"title\":\"问题详情\",\"description\":\"医生回复了您\",\"custom_content\":{\"I\":1,\"U\":" + me + ",\"T\":\"N\",\"P\":" + order + "}}");
        app.settle(1000);
        assertNotNull(app.show(), app.find("血压偏高可先低盐饮食，一周后复测再来咨询。"));
    }

    @Test
    public void aShortQuestionMoreThanSixPicturesOrAnAgeOver120AreRefused() throws IOException {
        picturesInGallery();
        openAskScreen(false);
        // Six pictures at most: one, then of all seven only five more.
        assertEquals(1, pick("image1", 1, AskQuestionActivity.class));
        // the second row (slots 4 to 6) takes no room before the third picture: 下一步 follows slot 3
        assertEquals(app.show(), ((View) app.current().findViewById(R.id.image3).getParent()).getBottom(), ((View) app.find("next").getParent()).getTop());
        assertEquals(5, pick("image2", 7, AskQuestionActivity.class));
        sixPicturesStayWhenThePhoneTurns();

        enter("content", "头晕怎么办");
        app.click("next");
        assertTrue(app.show(), app.current() instanceof AskQuestionActivity);
        assertNotNull(app.show(), app.find(app.current().getString(R.string.inquiry_content_length_not_valid)));

        enter("content", QUESTION);
        app.click("next");
        app.settleUntil(() -> app.find("内科") != null, 2000);
        app.clickItem("内科", false);
        app.click("next");
        enter("age", "130");
        app.click("submit");
        assertTrue(app.show(), app.current() instanceof AskNextStepActivity);
        assertNotNull(app.show(), app.find(app.current().getString(R.string.register_tips_age_not_valid)));

        // a doctor whose points the user hasn't (王建华, 30) can't be taken: his button is disabled
        app.click("find_doctor");
        app.settleUntil(() -> app.find("内科") != null, 2000);
        app.clickItem("内科", false);
        app.settleUntil(() -> app.find("王建华") != null, 3000);
        app.clickItem("王建华", false);
        app.settleUntil(() -> app.find("积分不足以支付该医生问诊") != null, 3000);
        app.click("积分不足以支付该医生问诊");
        assertTrue(app.show(), app.current() instanceof DoctorDetailActivity);
        // 医生介绍 shows the doctor's face, and the stars in a row
        app.settleUntil(() -> ((ImageView) app.find("doctor_face")).getDrawable() != null, 3000);
        assertNotNull(app.show(), ((ImageView) app.find("doctor_face")).getDrawable());
        ViewGroup stars = (ViewGroup) app.find("level");
        assertTrue(app.show(), stars.getChildAt(0).getTop() == stars.getChildAt(4).getTop() && stars.getChildAt(0).getRight() <= stars.getChildAt(4).getLeft());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeReadFailsAloneAmongThoseAddedToTheQuestion() throws IOException {
        askFreeQuestion();
        picturesInGallery();
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo1.png").toPath(), "no picture".getBytes());
        app.clickItem(QUESTION, false);
        app.settleUntil(() -> app.find("正在等待医生回答") != null, 3000);
        app.click("添加图片");
        app.settle(400);
        app.click("album");
        app.clickItem("photo1.png", false);
        app.clickItem("photo2.png", false);
        app.click("确定");
        app.settle(1000);
        // the failed message is still photo1.png's (its resend sends that), not photo2.png's
        int failed = 0;
        for (Object item : ((QuestionDetailAdapter) ((RecyclerView) app.find("listview")).getAdapter()).getItems()) {
            if (item instanceof ElementRightImage && ((ElementRightImage) item).getStatus() == 2) {
                failed++;
                assertTrue(((ElementRightImage) item).path, ((ElementRightImage) item).path.endsWith("photo1.png"));
            }
        }
        assertEquals(app.show(), 1, failed);
        // a second pick of one picture adds only that picture's message, not the first pick's again
        int images = imageMessages();
        app.click("添加图片");
        app.settle(400);
        app.click("album");
        app.clickItem("photo3.png", false);
        app.click("确定");
        app.settle(1000);
        assertEquals(app.show(), images + 1, imageMessages());
    }

    private int imageMessages() {
        int images = 0;
        for (Object item : ((QuestionDetailAdapter) ((RecyclerView) app.find("listview")).getAdapter()).getItems()) {
            images += item instanceof ElementRightImage ? 1 : 0;
        }
        return images;
    }

    /** The device's gallery (MediaStore) holds seven pictures, which the app may read. */
    public static void picturesInGallery() throws IOException {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 1; i <= 7; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png"))) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
    }

    public static class Pictures extends J21CreateGroupTest.Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= 7; i++) {
                cursor.addRow(new Object[]{new File(getContext().getFilesDir(), "photo" + i + ".png").getPath(), 40, 40});
            }
            return cursor;
        }
    }

    /** Asks a free question from the card and declines the paid doctors: the user's questions show. */
    private void askFreeQuestion() {
        Store.Account me = openAskScreen(true);
        enter("content", QUESTION);
        app.click("next");
        assertTrue(app.show(), app.current() instanceof QSStepSelectClinicActivity);
        app.settleUntil(() -> app.find("内科") != null, 2000);
        // The clinics stand three to a row: 内科 and 外科 side by side.
        View nk = (View) app.find("内科").getParent(), wk = (View) app.find("外科").getParent();
        assertTrue(app.show(), nk.getTop() == wk.getTop() && nk.getRight() <= wk.getLeft());
        app.clickItem("内科", false);
        app.click("next");
        assertTrue(app.show(), app.current() instanceof AskNextStepActivity);
        enter("age", "68");
        app.click("woman");
        // the card is a free question past the three
        app.settleUntil(() -> app.find("您还有1次免费问诊机会") != null, 3000);
        assertNotNull(app.show(), app.find("您还有1次免费问诊机会"));
        app.click("submit");
        app.settle(800);
        assertNotNull("a doctor's row says what its numbers count\n" + app.show(), app.find("人已购买"));
        assertEquals("the card is taken", 0, call(me, "Get_free_amount", "ID=" + me.id, null).getAsJsonObject("Data").get("free_times").getAsInt());
        // a doctor's row shows his face
        app.settleUntil(() -> ((ImageView) app.find("doctor_face")).getDrawable() != null, 3000);
        assertNotNull(app.show(), ((ImageView) app.find("doctor_face")).getDrawable());
        // The free question is posted; the offer of the clinic's paid doctors is declined.
        app.click("cancel");
        app.settleUntil(() -> app.current() instanceof MyQuestionActivity && app.find(QUESTION) != null, 3000);
    }

    /**
     * Signs in as a new user (three free questions) or one who has asked them and holds a free-question card,
     * and opens the ask screen from 我的 → 我的道具's 免费问诊次数, which counts them.
     */
    private Store.Account openAskScreen(boolean withCard) {
        Store.Account me = server.store().newAccount();
        me.name = "张阿姨";
        me.phone = "13900000003";
        me.password = PasswordHasher.hash(PASSWORD);
        for (int i = 0; withCard && i < 3; i++) {
            call(me, "Post_doctor_question", null, "{\"ID\":" + me.id + ",\"age\":68,\"clinic_no\":\"3\",\"content\":[{\"type\":\"text\",\"text\":\"血压高要注意什么？\"}]}");
        }
        if (withCard) {
            DoctorApi.card(server.store(), me.id);
        }
        signIn(me.name, me.phone, PASSWORD);
        app.click("我的");
        app.click("我的道具");
        app.settleUntil(() -> app.find("免费问诊次数") != null, 3000);
        View card = app.current().findViewById(R.id.doctor);
        assertEquals(app.show(), withCard ? "x1" : "x3", ((TextView) card.findViewById(R.id.num)).getText().toString());
        card.findViewById(R.id.use).performClick();
        app.settle(300);
        assertTrue(app.show(), app.current() instanceof AskQuestionActivity);
        return me;
    }
}
