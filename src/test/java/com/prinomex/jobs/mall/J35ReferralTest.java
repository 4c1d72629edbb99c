package com.prinomex.jobs.mall;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.prinomex.R;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.Store;
import com.prinomex.server.WalletApi;
import com.prinomex.ui.IRecommendActivity;
import com.prinomex.ui.NewsDetailActivity;
import com.prinomex.ui.RecommendMeActivity;
import com.prinomex.ui.RecommendRankingListActivity;
import com.prinomex.util.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J35: a new user names the friend who brought them as referrer and takes the phone-credit reward; the top-up rule. */
public class J35ReferralTest extends MallJobTest {

    @Test
    public void bindAReferrerThenTakeThePhoneCredit() {
        Store.Account friend = server.store().newAccount();
        friend.name = "李四";
        friend.phone = "13900000002";
        friend.icon = "3";
        friend.password = PasswordHasher.hash("lisi99");
        signInToMain();

        app.click("我的");
        app.click("我的推荐人");
        waitFor(RecommendMeActivity.class);
        waitForText("绑定推荐人即可领取1元话费");
        enter("phone", "13900000002");
        app.click("search");
        assertText("usname", "李四");
        assertText("result_phone", "139xxxx0002");
        app.click("add");
        assertText("get_2_recharge", "领取");
        // bound, the search form goes with its field
        assertFalse(app.show(), app.current().findViewById(R.id.phone).isShown());
        app.click("get_2_recharge");
        assertTold("已为您的手机13800000001充值话费1.00元");
        app.click("sure");
        assertText("get_2_recharge", "领取成功");
        // the second reward: the profile is filled, so it is taken at once
        app.click("get_1_recharge");
        assertTold("已为您的手机13800000001充值话费2.00元");
        app.click("sure");
        assertText("get_1_recharge", "领取成功");
        // a referee who hasn't filled the profile is told why it waits
        Store.Account unfilled = server.store().newAccount();
        call(unfilled, "Post_recommendation", null, "{\"Recomm_id\":" + friend.id + "}");
        JsonObject waiting = call(unfilled, "Get_recommendation", "ID=" + unfilled.id, null).getAsJsonObject("Data");
        assertEquals("T", waiting.get("Succ_recharge").getAsString());
        assertEquals("您还没有完善个人资料，完善后即可领取2元话费", waiting.get("Succ_recharge_Tdes").getAsString());

        // the server keeps both: the screen opened again shows the referrer and the reward taken
        app.back();
        app.click("我的推荐人");
        waitFor(RecommendMeActivity.class);
        assertText("usname", "李四");
        assertText("get_2_recharge", "领取成功");
        assertText("get_1_recharge", "领取成功");
        // the help of 我的 opens the server's guide
        app.back();
        app.click("btn1");
        waitFor(NewsDetailActivity.class);
        assertText("title", "我的说明");
    }

    /** A friend who names the user as referrer and fills the profile earns the user a bounty, taken in 我的推荐. */
    @Test
    public void theReferrerTakesTheBountyOfAFilledReferee() {
        startAsNewUser();
        fillProfile("张三", "13800000001", "abc123");
        me = server.store().account(UserUtil.getCurrentUserID());
        Store.Account friend = server.store().newAccount();
        friend.name = "李四";
        friend.phone = "13900000002";
        friend.password = PasswordHasher.hash("lisi99");
        // the friend names the user as referrer on their own phone
        call(friend, "Post_recommendation", null, "{\"Recomm_id\":" + me.id + "}");

        app.click("我的");
        app.click("我的推荐");
        waitFor(IRecommendActivity.class);
        waitForText("李四");
        app.click("领取奖励");
        assertTold("恭喜您获得2.00元推荐奖励金，已存入您的钱包");
        assertEquals(200, me.balance);
        // the referral counts for the referrer
        app.click("sure");
        app.back();
        app.click("推荐排行");
        waitFor(RecommendRankingListActivity.class);
        waitForText("张三");
        assertFalse(app.show(), shown("李四"));
    }

    /**
     * The phone top-up screen (only IRecommendActivity's title-bar handler starts it, and that bar
     * shows no button for it: started directly) pays from the wallet's net balance and only up to
     * the referral bounty not yet spent on top-ups.
     */
    @Test
    public void topUpNeedsBalanceAndReferralBounty() {
        signInToMain();
        app.launch(fareScreen());
        waitForText("10元");
        app.clickItem("10元", false);
        assertTold("您的钱包净余额不足");

        WalletApi.credit(server.store(), me.id, "O", 12000, "活动奖励金");
        app.back();
        app.launch(fareScreen());
        waitForText("钱包净余额：￥120.00");
        app.clickItem("10元", false);
        assertTold("您的推荐奖励金已兑完");
        assertEquals(12000, me.balance);
    }

    private static Intent fareScreen() {
        return new Intent().setClassName("com.prinomex", "com.prinomex.ui.RechargeFareActivity_");
    }
}
