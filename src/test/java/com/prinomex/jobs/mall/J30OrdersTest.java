package com.prinomex.jobs.mall;

import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.prinomex.jobs.care.J36AskDoctorTest;
import com.prinomex.jobs.groups.J21CreateGroupTest;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.MallApi;
import com.prinomex.server.Store;
import com.prinomex.server.WalletApi;
import com.prinomex.ui.AFDetailActivity;
import com.prinomex.ui.AFOrderNextStepActivity;
import com.prinomex.ui.AQAfterOrderActivity;
import com.prinomex.ui.GoodsCommentActivity;
import com.prinomex.ui.GoodsDetailActivity;
import com.prinomex.ui.LogisticalDetailActivity;
import com.prinomex.ui.MyOrderListActivity;
import com.prinomex.ui.OrderConfirmActivity;
import com.prinomex.ui.OrderDetailActivity;
import com.prinomex.ui.SubmitGoodsCommentActivity;
import com.prinomex.ui.WaitCommentGoodsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J30: an order paid from the wallet, shipped by the merchant, signed for and reviewed; after-sales. */
public class J30OrdersTest extends MallJobTest {

    /** 深海鱼油软胶囊 bought with the wallet's balance; the order list shows it waiting to ship. */
    void buyFromTheWallet() {
        Store.Account buyer = server.store().newAccount();
        buyer.name = "张三";
        buyer.phone = "13800000001";
        buyer.password = PasswordHasher.hash("abc123");
        WalletApi.credit(server.store(), buyer.id, "O", 20000, "活动奖励金");
        cartToOrder();
        app.click("addAddressLayout");
        fillAddress("13900000002", "人民路100号");
        app.click("btn1");
        waitFor(OrderConfirmActivity.class);
        app.click("sale");
        assertTold("您的钱包余额充足");
        app.click("sure");
        waitFor(MyOrderListActivity.class);
        waitForText("待发货");
        // the order's amount, 实付款: (需付款: while unpaid) ￥138.00, on one line
        oneLine(app.find("totalInfo"), app.find("totalPrice"));
        assertEquals(6200, me.balance);
    }

    @Test
    public void signForTheGoodsThenReviewThem() {
        buyFromTheWallet();

        // the merchant ships; the buyer signs for the goods on the order's page
        MallApi.ship(server.store(), MallApi.orderIds(server.store(), me.id).get(0));
        app.click("goodsName");
        waitFor(OrderDetailActivity.class);
        waitForText("待签收");
        oneLine(app.find("price"), app.find("change"));
        assertTrue(shown("顺丰速运"));
        app.click("moreLogistics");
        waitFor(LogisticalDetailActivity.class);
        app.back();
        waitFor(OrderDetailActivity.class);
        app.click("confirmReceive");
        app.click("sure");
        assertText("statusDes", "已签收");
        app.back();
        waitFor(MyOrderListActivity.class);
        waitForText("已签收");

        app.click("btn3");
        waitFor(WaitCommentGoodsActivity.class);
        waitForText("深海鱼油软胶囊");
        app.click("go");
        app.click("sure");
        waitFor(SubmitGoodsCommentActivity.class);
        app.click("next");
        assertTold("请写下您的评价");
        app.click("sure");
        enter("content", "很好吃，包装也好");
        app.click("not_too_bad_text");
        app.click("next");
        waitFor(WaitCommentGoodsActivity.class);
        app.back();
        waitFor(MyOrderListActivity.class);
        waitForText("已完成");

        // the review is the goods' first, with the three stars of 中评
        app.click("goodsName");
        waitFor(OrderDetailActivity.class);
        waitForText("深海鱼油软胶囊");
        app.click("des");
        waitFor(GoodsDetailActivity.class);
        app.click("btn1");
        waitFor(GoodsCommentActivity.class);
        waitForText("很好吃，包装也好");
    }

    /** A paid order's 联系客服, with pictures in the gallery. */
    void afterSalesQuestionWithPictures() throws IOException {
        buyFromTheWallet();
        app.click("goodsName");
        waitFor(OrderDetailActivity.class);
        app.click("联系客服");
        waitFor(AQAfterOrderActivity.class);
        J36AskDoctorTest.picturesInGallery();
    }

    @Test
    public void theAfterSalesQuestionTakesSixPicturesAtMostAndKeepsThemWhenThePhoneTurns() throws IOException {
        afterSalesQuestionWithPictures();
        // one, then of all seven only five more
        assertEquals(1, pick("image1", 1, AQAfterOrderActivity.class));
        // the camera opens; the phone turns in it, then it closes without a photo: the screen, made again, answers
        app.click("image2");
        app.settle(400);
        app.click("camera");
        app.answerPermissions(true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.outside().get(app.outside().size() - 1).getAction());
        app.current().recreate();
        app.settle(200);
        app.back();
        assertTrue(app.show(), app.current() instanceof AQAfterOrderActivity && app.find("image2") != null);
        assertEquals(5, pick("image2", 7, AQAfterOrderActivity.class));
        sixPicturesStayWhenThePhoneTurns();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAfterSalesQuestionWithAPictureThatCannotBeReadClosesOnBack() throws IOException {
        afterSalesQuestionWithPictures();
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo1.png").toPath(), "no picture".getBytes());
        assertEquals(1, pick("image1", 1, AQAfterOrderActivity.class));
        app.back();
        waitFor(OrderDetailActivity.class);
    }

    @Test
    public void askForAfterSalesOnAPaidOrder() throws IOException {
        buyFromTheWallet();
        app.click("goodsName");
        waitFor(OrderDetailActivity.class);
        waitForText("待发货");
        app.click("联系客服");
        waitFor(AQAfterOrderActivity.class);
        enter("content", "盒子压坏了");
        app.click("next");
        assertTold("问题描述还需要更详细些哦");
        enter("content", "收到时盒子压坏了，糕点碎了");
        app.click("next");
        waitFor(AFOrderNextStepActivity.class);
        waitForText("深海鱼油软胶囊");
        app.click("des");
        assertText("checkedText", "已选");
        app.click("ask");
        waitFor(AFDetailActivity.class);
        waitForText("收到时盒子压坏了，糕点碎了");

        // the order's page, opened again, lists the question; it opens from there
        app.back();
        waitFor(OrderDetailActivity.class);
        app.back();
        waitFor(MyOrderListActivity.class);
        app.click("goodsName");
        waitFor(OrderDetailActivity.class);
        waitForText("收到时盒子压坏了，糕点碎了");
        app.click("收到时盒子压坏了，糕点碎了");
        waitFor(AFDetailActivity.class);

        // two photos added one after the other are two image messages, not three
        for (String photo : new String[]{"garden.png", "sunset.png"}) {
            app.click("添加图片");
            app.settle(300);
            app.click("album");
            if (photo.equals("garden.png")) {
                app.answerPermissions(true);
            }
            app.click(photo);
            app.click("确定");
            app.settle(1000);
        }
        int images = 0;
        for (com.google.gson.JsonElement talk : call(me, "Get_af_orders", null, null).getAsJsonObject("Data")
                .getAsJsonArray("Af_orders").get(0).getAsJsonObject().getAsJsonArray("Af_detail")) {
            images += "I".equals(talk.getAsJsonObject().get("Type").getAsString()) ? 1 : 0;
        }
        assertEquals(2, images);

        // a GIF from the gallery goes as it is (two frames, red then blue); the talk shows it
        File gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wave.gif");
        Files.write(gif.toPath(), Base64.getDecoder().decode("R0lGODlhAgACAPAAAP8AAAAAACH5BAAKAAAAIf8LTkVU"
                + "U0NBUEUyLjADAQAAACwAAAAAAgACAAACAoRRACH5BAAKAAAALAAAAAACAAIAgAAA/wAAAAIChFEAOw=="));
        J21CreateGroupTest.Gallery.path = gif.getPath();
        Robolectric.buildContentProvider(J21CreateGroupTest.Gallery.class).create(MediaStore.AUTHORITY);
        app.click("添加图片");
        app.settle(300);
        app.click("album");
        app.click("wave.gif");
        app.click("确定");
        app.settle(1000);
        // its message, the last picture of the talk, holds the GIF scaled to 150dp, not the loading placeholder
        ImageSpan[] pictures = ((Spanned) ((TextView) app.find("content")).getText()).getSpans(0, Integer.MAX_VALUE, ImageSpan.class);
        ImageSpan last = pictures[pictures.length - 1];
        assertTrue(last.getSource(), last.getSource().endsWith("wave.gif"));
        assertEquals((int) (150 * app.current().getResources().getDisplayMetrics().density), last.getDrawable().getBounds().width());
    }
}
