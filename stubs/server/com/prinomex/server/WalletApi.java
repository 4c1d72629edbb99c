// Part of the replacement backend server: the wallet (recharges through the payment stand-ins,
// points, withdrawals, logs, paid audio), flowers and cards, props, sign-in and levels,
// referrals and phone top-up.
package com.prinomex.server;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonNull;
import com.prinomex.bean.BackActionResponse;
import com.prinomex.bean.BountyLogV2;
import com.prinomex.bean.BountyLogs;
import com.prinomex.bean.BountyLogsV2;
import com.prinomex.bean.DesBean;
import com.prinomex.bean.FareRes;
import com.prinomex.bean.FlowerHistoryData;
import com.prinomex.bean.FlowerList;
import com.prinomex.bean.Gift;
import com.prinomex.bean.GiftMarket;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.bean.GroupWithdrawResponse;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.MarketProp;
import com.prinomex.bean.MineResult;
import com.prinomex.bean.MyCards;
import com.prinomex.bean.OrderDetailResult;
import com.prinomex.bean.OrderInfoSign;
import com.prinomex.bean.Prop;
import com.prinomex.bean.RechargePrice;
import com.prinomex.bean.RechargeResponse;
import com.prinomex.bean.RechargeResult;
import com.prinomex.bean.Recommendation;
import com.prinomex.bean.RecommendedList;
import com.prinomex.bean.TipsResult;
import com.prinomex.bean.TodayTask;
import com.prinomex.bean.UserFlower;
import com.prinomex.bean.UserFlowers;
import com.prinomex.bean.Wallet;
import com.prinomex.bean.WxPayRequestData;
import com.prinomex.server.BackendServer.ApiError;
import com.ximalaya.ting.android.opensdk.datatrasfer.Catalogue;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static com.prinomex.server.MallApi.empty;
import static com.prinomex.server.MallApi.fen;
import static com.prinomex.server.MallApi.user;
import static com.prinomex.server.MallApi.yuan;

/**
 * Money is kept in fen on {@link Store.Account#balance}; 2000 points are worth one yuan (20 a
 * fen). A recharge is an order (Post_order_creation) that the server credits only when its
 * payment is confirmed: an Alipay order string the Alipay stand-in reports paid, or a WeChat order
 * the app reported paid with Get_wxpay_result. Until then Get_recharge_result answers
 * {@link #UNCONFIRMED} (Constants.CCX_ERROR_CODE_PAYMENT_UNCONFIRMED).
 */
public final class WalletApi implements BackendServer.Api {

    static final int UNCONFIRMED = 280;
    static final int POINTS_RATE = 2000;
    static final int FLOWER_POINTS = 20;
    static final long WITHDRAW_MIN_FEN = 10000;
    static final long RECOMM_BOUNTY_FEN = 200;
    static final String[] TASKS = {"Info", "News", "Radio", "Comment", "Game", "Follow", "Recomm", "Shopping"};
    static final int[] TASK_EXP = {100, 10, 20, 30, 50, 80, 300, 1000};

    /** A recharge order and its payment. */
    static final class Payment {
        long id;
        long user;
        long fen;
        String method;
        String info;
        boolean reported;
        boolean credited;
    }

    /** A money movement: X recharge, S spending, W withdrawal, C/G/O recommendation/group/other bounty, P phone top-up. */
    static final class Entry {
        long user;
        String kind;
        long fen;
        String desc;
        long time = System.currentTimeMillis();
        String name = "";
        String idCard = "";
        String phone = "";
        float tax;
        long balance;
    }

    /** A flower (Gift_id 0) or a greeting card given. */
    static final class Flower {
        long id;
        long from;
        long to;
        long ofId;
        int amount;
        int giftId;
        String comment;
        /** The giver's place when given (their home's city), "" when unknown. */
        String province = "";
        long time = System.currentTimeMillis();
        boolean unread = true;
        int toThanks;
        int byThanks;
    }

    /** The wallet domain's state. */
    static final class Money {
        final Map<Long, Payment> payments = new LinkedHashMap<>();
        final List<Entry> ledger = new ArrayList<>();
        final List<Flower> flowers = new ArrayList<>();
        final Map<Long, TreeSet<LocalDate>> signs = new HashMap<>();
        final Map<Long, MyCards> cards = new HashMap<>();
        final Set<Long> newProps = new HashSet<>();
        final Map<Long, Map<String, Long>> exp = new HashMap<>();
        final Map<Long, LocalDate> dcAwards = new HashMap<>();
        /** "user:benefit" → the month a level privilege was last taken. */
        final Map<String, String> privileges = new HashMap<>();
        /** user → their referrer. */
        final Map<Long, Long> referrers = new LinkedHashMap<>();
        /** Referees whose recommendation bounty the referrer took. */
        final Set<Long> bountiesTaken = new HashSet<>();
        /** "I:user" / "S:user": phone-credit rewards a referee took. */
        final Set<String> creditsTaken = new HashSet<>();
        /** user → album id → tracks bought (empty: the whole album). */
        final Map<Long, Map<Long, Set<Long>>> bought = new HashMap<>();
        /** Service props bought: {user, item, serial, until}, with the text the buyer gave. */
        final List<long[]> services = new ArrayList<>();
        final List<String> serviceTexts = new ArrayList<>();
        final List<Gift> gifts = new ArrayList<>();
        final List<Prop> props = new ArrayList<>();

        Money() {
            Object[][] cards = {{1, "生日快乐", 200}, {2, "节日祝福", 100}, {3, "早日康复", 100}};
            for (Object[] k : cards) {
                Gift g = new Gift();
                g.Gift_id = (Integer) k[0];
                g.Name = (String) k[1];
                g.Points = (Integer) k[2];
                g.Cover_page = BackendServer.pages + "gift/" + g.Gift_id + ".jpg";
                g.Image = g.Cover_page;
                g.Des = g.Name + "贺卡，" + g.Points + "积分";
                g.Font_color = "d0021b";
                g.Font_size = 18;
                // the picture is the server's 64x64 disc: the blessing in a box inside it, the sender's icon above
                g.Size = "64*64";
                g.Comment_range = "20,32;80,80";
                g.Icon_range = "50,16";
                g.Icon_origin = "F";
                // the card plays its music from this address: the server's short tone
                g.Music = BackendServer.pages + "gift/" + g.Gift_id + ".wav";
                gifts.add(g);
            }
            // {id, name, type, points, price, the list's line, the detail's text}
            Object[][] items = {{1L, "补签卡", "P", 500, null, "补签昨天漏签的一天，恢复连续签到天数，经验不变",
                    "今天签到后，若昨天漏签，点“补签”即可使用，每次补签消耗一张补签卡。补签后连续签到天数接上，经验不变。"},
                    {2L, "改名卡", "P", 1000, null, "用户名首次保存后，每次再修改用户名消耗一张",
                    "用户名首次保存后，在“我的资料”里修改用户名并保存时自动使用，每次改名消耗一张改名卡；没有改名卡时不能改名。"},
                    {3L, "免费问诊卡", "P", 800, null, "免费向医生提问一次",
                    "可免费向医生提问一次，剩余张数在“我的道具”里查看。"},
                    {4L, "福星高照", "D", 0, "6", "点亮一颗福星（最多三颗），发文和评论时有机会获得福袋",
                    "购买后立即点亮一颗福星，最多点亮三颗，点亮的福星在“我的道具”里查看。"},
                    {5L, "心友推荐位", "S", 0, null, "在遇见中推荐您和您的自我介绍，让更多心友认识您",
                    "选择推荐时长并填写自我介绍后购买，推荐期内在“遇见”中展示您的头像和自我介绍。"}};
            for (Object[] i : items) {
                Prop p = new Prop();
                p.Item_id = (Long) i[0];
                p.Name = (String) i[1];
                p.Type = (String) i[2];
                p.Points = (Integer) i[3];
                p.Price = (String) i[4];
                p.Icon = BackendServer.pages + "prop/" + p.Item_id + ".png";
                p.Desc = (String) i[5];
                p.Long_desc = (String) i[6];
                p.Purchase_desc = "购买后道具放入“我的道具”，可随时使用";
                props.add(p);
            }
            Prop s = props.get(4);
            s.Name1 = "1天";
            s.Name2 = "3天";
            s.Name3 = "7天";
            s.Price1 = "1";
            s.Price2 = "3";
            s.Price3 = "5";
            s.Desc1 = "在遇见中推荐1天";
            s.Desc2 = "在遇见中推荐3天";
            s.Desc3 = "在遇见中推荐7天";
            s.Need_input = "X";
            s.Input_desc = "请填写您的自我介绍";
            s.Purchase_desc = "请选择推荐时长";
        }
    }

    static Money money(Store store) {
        return store.domain(Money.class, Money::new);
    }

    /** What a user bought of the audio catalogue, for MediaApi's Get_bought_album/Get_bought_tracks. */
    static Map<Long, Set<Long>> bought(Store store, long user) {
        return money(store).bought.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    /** 心友推荐位 slots that last: buyer → the self-introduction bought with it, the newest first. */
    static Map<Long, String> slots(Store store) {
        Money m = money(store);
        Map<Long, String> slots = new LinkedHashMap<>();
        for (int i = m.services.size() - 1; i >= 0; i--) {
            long[] s = m.services.get(i);
            if (s[1] == 5 && s[3] > System.currentTimeMillis()) {
                slots.putIfAbsent(s[0], m.serviceTexts.get(i));
            }
        }
        return slots;
    }

    /** A user's cards (bought props and level privileges). */
    static MyCards cards(Store store, long user) {
        return money(store).cards.computeIfAbsent(user, k -> {
            MyCards m = new MyCards();
            m.Lucky_star = "0";
            return m;
        });
    }

    /** Money paid into a user's wallet by another domain (kind G group or O other bounty). */
    public static void credit(Store store, long user, String kind, long fen, String desc) {
        Store.Account a = store.account(user);
        if (a != null) {
            a.balance += fen;
            entry(store, a, kind, fen, desc);
        }
    }

    /** Takes fen from the balance for a purchase; 271 when the balance is short. */
    static void spend(Store store, Store.Account a, long fen, String desc) throws ApiError {
        if (a.balance < fen) {
            throw new ApiError(271, "您的余额不足，请先充值");
        }
        a.balance -= fen;
        entry(store, a, "S", fen, desc);
    }

    private static Entry entry(Store store, Store.Account a, String kind, long fen, String desc) {
        Entry e = new Entry();
        e.user = a.id;
        e.kind = kind;
        e.fen = fen;
        e.desc = desc;
        e.balance = a.balance;
        money(store).ledger.add(e);
        return e;
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_order_payinfo", WalletApi::payInfo);
        server.on("Get_recharge_result", WalletApi::rechargeResult);
        server.on("Get_wxpay_result", WalletApi::wxPayReported);
        server.on("Get_recharge_tips", c -> {
            TipsResult t = new TipsResult();
            t.Tips = "您当前的钱包余额为" + yuan(user(c).balance) + "元";
            return t;
        });
        server.on("Get_wallet", WalletApi::wallet);
        server.on("Get_wallet_balance", c -> {
            Wallet w = new Wallet();
            w.Balance = yuan(user(c).balance);
            return w;
        });
        server.on("Post_points_recharge", WalletApi::exchangePoints);
        server.on("Post_bounty_withdraw", WalletApi::withdraw);
        server.on("Get_bounty_withdraw_log", WalletApi::withdrawLog);
        server.on("Get_of_bounty_list", c -> rewards(c, true));
        server.on("Get_reward_list", c -> rewards(c, false));
        server.on("Get_my_group_bounty_log", c -> entries(c, "G", "您还没有获得过小组奖励金哦"));
        server.on("Get_other_bounty_log", c -> entries(c, "O", "您还没有获得过其他奖励金哦"));
        server.on("Get_xin_recharge_log", c -> entries(c, "X", "您还没有充值过心币哦"));
        server.on("Post_album_buy", WalletApi::buyAlbum);
        server.on("Get_received_flowers", c -> flowerList(c, 0));
        server.on("Get_sent_flowers", c -> flowerList(c, 1));
        server.on("Get_received_cards", c -> flowerList(c, 2));
        server.on("Post_grant_flower", c -> give(c, 0));
        server.on("Post_grant_card", c -> give(c, (int) c.bLong("Gift_id", 0)));
        server.on("Get_gift_list", WalletApi::giftList);
        server.on("Get_flower_records", WalletApi::flowerRecords);
        server.on("Post_auto_waste_flower", WalletApi::autoFlowers);
        server.on("Get_item_shop", WalletApi::itemShop);
        server.on("Post_item_purchase", WalletApi::buyItem);
        server.on("Get_user_cards", c -> {
            Store.Account a = user(c);
            money(c.store()).newProps.remove(a.id);
            // 免费问诊次数 counts every free question left, the held cards with them (as Get_free_amount)
            MyCards shown = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(cards(c.store(), a.id)), MyCards.class);
            shown.Doctor_question = DoctorApi.freeTimes(c.store(), a.id);
            return shown;
        });
        server.on("Post_user_sign", WalletApi::sign);
        server.on("Post_resign", WalletApi::resign);
        server.on("Get_user_exp_detail", WalletApi::expDetail);
        server.on("Post_claim", WalletApi::claim);
        server.on("Post_dc_award", WalletApi::dcAward);
        server.on("Get_recommendation", WalletApi::recommendation);
        server.on("Post_recommendation", WalletApi::bindReferrer);
        server.on("Post_recomm_bounty", WalletApi::recommBounty);
        server.on("Post_recomm_recharge", WalletApi::phoneCredit);
        server.on("Get_phone_recharge_log", WalletApi::fareLog);
    }

    // ---------------------------------------------------------------- recharges

    /** Post_order_creation of a recharge: Goods_list [{Goods_id 1, Amount fen}]. */
    static Object createRecharge(Call c) throws ApiError {
        Store.Account a = user(c);
        long fen = 0;
        if (c.json().has("Goods_list") && c.json().get("Goods_list").isJsonArray()) {
            for (com.google.gson.JsonElement e : c.json().getAsJsonArray("Goods_list")) {
                fen += e.getAsJsonObject().has("Amount") ? e.getAsJsonObject().get("Amount").getAsLong() : 0;
            }
        }
        if (fen <= 0) {
            throw new ApiError(266, "请输入有效的充值金额");
        }
        Payment p = new Payment();
        p.id = c.store().nextId();
        p.user = a.id;
        p.fen = fen;
        money(c.store()).payments.put(p.id, p);
        OrderDetailResult r = new OrderDetailResult();
        r.Order_id = p.id;
        r.Final_price = yuan(fen);
        r.Total_price = r.Final_price;
        r.Status = "I";
        return r;
    }

    /** The string the payment stand-in is handed (Alipay), or WeChat's request fields. */
    private static Object payInfo(Call c) throws ApiError {
        Payment p = money(c.store()).payments.get(c.qLong("Order_id", 0));
        if (p == null || p.credited || ("Alipay".equals(p.method) && PayTask.isPaid(p.info))) {
            throw new ApiError(266, p == null ? "订单不存在" : "该订单已经支付过了");
        }
        p.method = "WeChat".equals(c.q("Pay_method")) ? "WeChat" : "Alipay";
        p.reported = false;
        OrderInfoSign s = new OrderInfoSign();
        s.Final_price = yuan(p.fen);
        s.Comment = "充值成功后，" + s.Final_price + "元将存入您的钱包";
        if ("Alipay".equals(p.method)) {
            p.info = "out_trade_no=" + p.id + "&total_amount=" + s.Final_price + "&subject=心币充值&nonce=" + Long.toHexString(System.nanoTime());
            s.Order_info_ali = p.info;
        } else {
            WxPayRequestData w = new WxPayRequestData();
            w.appid = SettingsApi.config(c.store()).values.get("WXPay_APPID");
            w.partnerid = "1000000001";
            w.prepayid = "wx" + p.id + Long.toHexString(System.nanoTime());
            w._package = "Sign=WXPay";
            w.noncestr = Long.toHexString(System.nanoTime());
            w.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            w.sign = Integer.toHexString((w.appid + w.prepayid + w.noncestr + w.timestamp).hashCode());
            p.info = w.prepayid;
            s.WeChat = w;
        }
        return s;
    }

    /** The app calls this only when WeChat reported the payment done: it marks the caller's pending WeChat order. */
    private static Object wxPayReported(Call c) throws ApiError {
        Store.Account a = user(c);
        Payment last = null;
        for (Payment p : money(c.store()).payments.values()) {
            if (p.user == a.id && "WeChat".equals(p.method) && p.info != null && !p.credited) {
                last = p;
            }
        }
        if (last == null) {
            throw new ApiError(266, "没有待确认的微信支付");
        }
        last.reported = true;
        return null;
    }

    /**
     * A recharge of the caller, 280 while its payment is not confirmed: the Alipay stand-in must
     * have paid this order's string, or the app must have reported the WeChat payment. A
     * recharge is credited once and earns 50 exp a yuan.
     */
    static Payment confirm(Call c, long id) throws ApiError {
        Store.Account a = user(c);
        Payment p = money(c.store()).payments.get(id);
        if (p == null || p.user != a.id) {
            throw new ApiError(266, "充值订单不存在");
        }
        if (!p.credited) {
            throw new ApiError(UNCONFIRMED, "暂未确认到您的支付结果，请稍后再试");
        }
        return p;
    }

    /**
     * Credits the user's recharges whose payment is now confirmed, as a payment service's
     * notification would (also the plain recharges, after which the app asks nothing).
     */
    static void settle(Store store, Store.Account a) {
        for (Payment p : money(store).payments.values()) {
            if (p.user == a.id && !p.credited && p.info != null
                    && ("Alipay".equals(p.method) ? PayTask.isPaid(p.info) : p.reported)) {
                p.credited = true;
                a.balance += p.fen;
                a.exp += p.fen / 2;
                exp(store, a.id, "Pay_exp", p.fen / 2);
                entry(store, a, "X", p.fen, "Alipay".equals(p.method) ? "支付宝充值" : "微信充值");
            }
        }
    }

    private static Object rechargeResult(Call c) throws ApiError {
        Payment p = confirm(c, c.qLong("Order_id", 0));
        RechargeResult r = new RechargeResult();
        r.Balance = yuan(user(c).balance);
        r.Paid = yuan(p.fen);
        r.Recharge_description = "充值成功！" + r.Paid + "元已存入您的钱包，当前余额" + r.Balance + "元";
        return r;
    }

    // ---------------------------------------------------------------- wallet

    private static long sum(Store store, long user, String kinds) {
        long total = 0;
        for (Entry e : money(store).ledger) {
            if (e.user == user && kinds.contains(e.kind)) {
                total += e.fen;
            }
        }
        return total;
    }

    private static long rewards(Store store, long user, boolean received) {
        long total = 0;
        for (FeedApi.Gift g : FeedApi.feed(store).gifts) {
            if (g.kind.equals("R") && (received ? g.to : g.from) == user) {
                total += g.fen;
            }
        }
        return total;
    }

    /** Earned money (rewards received, bounties) not yet withdrawn or spent on phone credit. */
    private static long withdrawable(Store store, Store.Account a) {
        long earned = rewards(store, a.id, true) + sum(store, a.id, "CGO") - sum(store, a.id, "WP");
        return Math.max(0, Math.min(a.balance, earned));
    }

    private static Object wallet(Call c) throws ApiError {
        Store store = c.store();
        Store.Account a = user(c);
        Wallet w = new Wallet();
        long of = rewards(store, a.id, true);
        long given = rewards(store, a.id, false);
        long xin = sum(store, a.id, "X");
        long free = withdrawable(store, a);
        w.Balance = yuan(a.balance);
        w.Xin_total = yuan(xin);
        w.Xin_balance = yuan(a.balance - free);
        w.Recomm_bounty = yuan(sum(store, a.id, "C"));
        w.Of_bounty = yuan(of);
        w.Group_bounty = yuan(sum(store, a.id, "G"));
        w.Other_bounty = yuan(sum(store, a.id, "O"));
        w.Bounty_reward = yuan(given);
        w.Bounty_withdraw = yuan(sum(store, a.id, "SWP"));
        w.Total_income = yuan(xin + of + sum(store, a.id, "CGO"));
        w.Total_outcome = yuan(given + sum(store, a.id, "SWP"));
        w.Withdraw_balance = yuan(free);
        w.New_recomm_bounty = newBounties(store, a.id);
        List<BountyLogs.WithdrawLog> logs = withdrawLogs(c, a.id);
        for (BountyLogs.WithdrawLog l : logs) {
            if ("微信零钱".equals(l.Bank)) {
                w.Withdraw_info = l;
                break;
            }
        }
        return w;
    }

    /** Amount yuan ×2000 points (Points, encrypted), refused above the balance. */
    private static Object exchangePoints(Call c) throws ApiError {
        Store.Account a = user(c);
        long points;
        try {
            points = Long.parseLong(FeedApi.plain(c, c.b("Points")).trim());
        } catch (NumberFormatException e) {
            points = 0;
        }
        if (points <= 0) {
            throw new ApiError(266, "请输入有效的兑换金额哦");
        }
        long cost = (points * 100 + POINTS_RATE - 1) / POINTS_RATE;
        if (cost > a.balance) {
            throw new ApiError(271, "输入的金额不能大于余额哦");
        }
        spend(c.store(), a, cost, "兑换" + points + "积分");
        a.points += points;
        return null;
    }

    /**
     * Withdraws all that can be withdrawn (at least 100 yuan) to the WeChat wallet: name, ID card
     * and phone are required, and a WeChat authorisation (Code) unless one was given before.
     */
    private static Object withdraw(Call c) throws ApiError {
        Store store = c.store();
        Store.Account a = user(c);
        String name = c.b("User_name");
        String idCard = FeedApi.plain(c, c.b("ID_card")).trim();
        String phone = FeedApi.plain(c, c.b("Phone_no")).trim();
        if (empty(name) || empty(idCard) || phone.length() < 11) {
            throw new ApiError(266, "请填写完整的姓名、身份证号和手机号");
        }
        if (empty(FeedApi.plain(c, c.b("Code"))) && withdrawLogs(c, a.id).stream().noneMatch(l -> "微信零钱".equals(l.Bank))) {
            throw new ApiError(266, "请绑定要提现到的微信");
        }
        long fen = withdrawable(store, a);
        if (fen < WITHDRAW_MIN_FEN) {
            throw new ApiError(266, "可提现额(￥" + yuan(fen) + ")不到100元，无法提现");
        }
        float amount = fen / 100f;
        float tax = amount <= 800 ? 0 : amount <= 4000 ? (amount - 800) * 0.2f : amount * 0.16f;
        a.balance -= fen;
        Entry e = entry(store, a, "W", fen, "提现到微信零钱");
        e.name = name.trim();
        e.idCard = idCard;
        e.phone = phone;
        e.tax = tax;
        GroupWithdrawResponse r = new GroupWithdrawResponse();
        r.Amount = amount;
        r.Tax = tax;
        r.Net = amount - tax;
        return r;
    }

    /** Withdrawals and spendings, newest first; ID card and phone encrypted for the caller. */
    private static List<BountyLogs.WithdrawLog> withdrawLogs(Call c, long user) {
        List<BountyLogs.WithdrawLog> logs = new ArrayList<>();
        for (Entry e : money(c.store()).ledger) {
            if (e.user == user && "SWP".contains(e.kind)) {
                BountyLogs.WithdrawLog l = new BountyLogs.WithdrawLog();
                l.Timestamp = FeedApi.time(e.time);
                l.Currency = e.fen / 100f;
                l.Desc = e.desc;
                l.Balance = e.balance / 100f;
                l.Status = "S";
                if ("W".equals(e.kind)) {
                    l.User_name = e.name;
                    l.ID_card = FeedApi.cipher(c, e.idCard);
                    l.Phone_no = FeedApi.cipher(c, e.phone);
                    l.Bank = "微信零钱";
                    l.Tax = e.tax;
                    l.Status = "I";
                }
                logs.add(0, l);
            }
        }
        return logs;
    }

    private static Object withdrawLog(Call c) throws ApiError {
        Store.Account a = user(c);
        BountyLogs r = new BountyLogs();
        r.Withdraw_log = new ArrayList<>(withdrawLogs(c, a.id));
        r.Balance = a.balance / 100f;
        r.Total_bounty = sum(c.store(), a.id, "SWP") / 100f;
        r.Empty_desc = "您还没有过提现和消费记录哦";
        return r;
    }

    /** Rewards received (Of_id / Reward_id = giver of the last row) or given (Of_id of the last row), ten a page. */
    private static Object rewards(Call c, boolean received) throws ApiError {
        Store store = c.store();
        Store.Account a = user(c);
        List<FeedApi.Gift> gifts = new ArrayList<>();
        for (FeedApi.Gift g : FeedApi.feed(store).gifts) {
            if (g.kind.equals("R") && (received ? g.to : g.from) == a.id) {
                gifts.add(0, g);
            }
        }
        long lastOf = c.qLong("Of_id", 0);
        long lastUser = c.qLong("Reward_id", 0);
        int from = 0;
        for (int i = 0; i < gifts.size() && lastOf != 0; i++) {
            FeedApi.Gift g = gifts.get(i);
            if (g.ofId == lastOf && (!received || giver(g) == lastUser)) {
                from = i + 1;
            }
        }
        BountyLogsV2 r = new BountyLogsV2();
        r.Bounty_log = new ArrayList<>();
        r.Total_amount = yuan(rewards(store, a.id, received));
        r.Empty_desc = received ? "您的原创长文还没有收到过赞赏哦" : "您还没有赞赏过原创长文哦";
        for (FeedApi.Gift g : gifts.subList(from, Math.min(gifts.size(), from + 10))) {
            Store.Account other = store.account(received ? giver(g) : g.to);
            FeedApi.Post p = FeedApi.feed(store).posts.get(g.ofId);
            BountyLogV2 l = log(other, g.fen, g.time, received ? "赞赏了您的原创长文" : "您赞赏了TA的原创长文");
            if (received && giver(g) == 0) {
                l.Name = "匿名心友";
            }
            l.Of_id = g.ofId;
            l.Title = p == null ? "" : p.title.isEmpty() ? p.text : p.title;
            r.Bounty_log.add(l);
        }
        return r;
    }

    /** Who the author sees gave a reward: nobody (0) for an anonymous one ("A"). */
    private static long giver(FeedApi.Gift g) {
        return g.type.equals("A") ? 0 : g.from;
    }

    private static Object entries(Call c, String kind, String empty) throws ApiError {
        Store.Account a = user(c);
        BountyLogsV2 r = new BountyLogsV2();
        ArrayList<BountyLogV2> list = new ArrayList<>();
        for (Entry e : money(c.store()).ledger) {
            if (e.user == a.id && e.kind.equals(kind)) {
                list.add(0, log(null, e.fen, e.time, e.desc));
            }
        }
        if (kind.equals("X")) {
            r.Recharge_log = list;
        } else {
            r.Bounty_log = list;
        }
        r.Total_amount = yuan(sum(c.store(), a.id, kind));
        r.Empty_desc = empty;
        return r;
    }

    private static BountyLogV2 log(Store.Account other, long fen, long time, String desc) {
        BountyLogV2 l = new BountyLogV2();
        if (other != null) {
            l.ID = other.id;
            l.Name = other.name;
            l.Icon = other.icon;
            l.Favicon = other.favicon;
            l.Exp = (int) other.exp;
        } else {
            l.Name = "";
        }
        l.Amount = yuan(fen);
        l.Timestamp = FeedApi.time(time);
        l.Desc = desc;
        return l;
    }

    // ---------------------------------------------------------------- paid audio

    /**
     * Buys an album (Price_type 2, Pay_content = album id) or tracks (Pay_content = track ids)
     * with the balance, and tells the audio catalogue (whose SDK the app asks whether a track is
     * authorised) that they are bought.
     */
    private static Object buyAlbum(Call c) throws ApiError {
        Store.Account a = user(c);
        long albumId = FeedApi.id(c, c.b("Album_id"));
        boolean whole = c.bLong("Price_type", 0) == 2;
        long fen = fen(FeedApi.plain(c, c.b("Price")));
        Map<Long, Set<Long>> mine = bought(c.store(), a.id);
        Set<Long> tracks = new LinkedHashSet<>();
        if (!whole) {
            for (String id : FeedApi.plain(c, c.b("Pay_content")).split(",")) {
                Track t = id.trim().matches("\\d+") ? Catalogue.track(Long.parseLong(id.trim())) : null;
                if (t == null || t.getAlbum() == null || t.getAlbum().getAlbumId() != albumId || !t.isPaid() || t.isFree()) {
                    throw new ApiError(600, "待购买内容已下架或不存在");
                }
                tracks.add(t.getDataId());
            }
        }
        if (albumId == 0 || (!whole && tracks.isEmpty()) || fen <= 0) {
            throw new ApiError(600, "待购买内容已下架或不存在");
        }
        Set<Long> had = mine.get(albumId);
        if (had != null && (had.isEmpty() || (!whole && had.containsAll(tracks)))) {
            throw new ApiError(615, "您已经购买过了");
        }
        if (had != null && !whole && tracks.stream().anyMatch(had::contains)) {
            throw new ApiError(616, "本次购买的部分内容以前买过");
        }
        if (!whole) {
            fen *= tracks.size(); // the app sends the price of one track with the list of tracks
        }
        spend(c.store(), a, fen, "购买专辑《" + c.b("Album_name") + "》" + (whole ? "" : "的" + tracks.size() + "集声音"));
        if (whole) {
            mine.put(albumId, new LinkedHashSet<>());
            Catalogue.setBought(albumId, true);
        } else {
            mine.computeIfAbsent(albumId, k -> new LinkedHashSet<>()).addAll(tracks);
            tracks.forEach(t -> Catalogue.setBought(t, true));
        }
        RechargeResult r = new RechargeResult();
        r.Balance = yuan(a.balance);
        r.Paid = yuan(fen);
        return r;
    }

    // ---------------------------------------------------------------- flowers and cards

    /** Received flowers (0), sent flowers and cards (1), received cards (2): newest first, after GF_ID. */
    private static Object flowerList(Call c, int type) throws ApiError {
        Store store = c.store();
        Store.Account a = user(c);
        long last = c.qLong("GF_ID", 0);
        FlowerList r = new FlowerList();
        r.List = new ArrayList<>();
        List<Flower> all = new ArrayList<>(money(store).flowers);
        Collections.reverse(all);
        r.My_province = all.stream().filter(f -> f.from == a.id && !f.province.isEmpty()).map(f -> f.province)
                .findFirst().orElse(place(store, a.id));
        for (Flower f : all) {
            boolean mine = type == 1 ? f.from == a.id : f.to == a.id && (type == 2) == (f.giftId > 0);
            if (!mine) {
                continue;
            }
            r.Total_flower += f.giftId == 0 ? f.amount : 1;
            if ((last == 0 || f.id < last) && r.List.size() < 10) {
                Store.Account other = store.account(type == 1 ? f.to : f.from);
                FlowerHistoryData d = new FlowerHistoryData();
                if (other != null) {
                    d.ID = other.id;
                    d.Name = other.name;
                    d.Icon = other.icon;
                    d.Favicon = other.favicon;
                    d.Gender = other.gender;
                    d.Exp = (int) other.exp;
                }
                d.GF_ID = f.id;
                d.Type = f.giftId > 0 ? "C" : "F";
                d.Gift_id = f.giftId;
                d.Amount = f.amount;
                d.Comment = f.comment;
                d.Province = f.province;
                d.Timestamp = FeedApi.time(f.time);
                d.To_thanks = f.toThanks;
                d.By_thanks = f.byThanks;
                d.Unread = type != 1 && f.unread ? "X" : "";
                FeedApi.Post p = FeedApi.feed(store).posts.get(f.ofId);
                d.Of_title = p == null ? "" : p.title.isEmpty() ? p.text : p.title;
                for (Gift g : money(store).gifts) {
                    if (g.Gift_id == f.giftId) {
                        d.Cover_page = g.Cover_page;
                    }
                }
                if (type != 1) {
                    f.unread = false;
                }
                r.List.add(d);
            }
        }
        return r;
    }

    /**
     * A flower costs {@link #FLOWER_POINTS} points (a free flower first), a card its points;
     * Recharge_points are bought from the balance first. When short, Result tells the app what
     * to offer: flowers 3 buy the points from the balance or 1 recharge 0.01 yuan; cards F buy
     * the missing Points from the balance or 5 recharge the missing amount.
     */
    private static Object give(Call c, int giftId) throws ApiError {
        Store store = c.store();
        Money m = money(store);
        Store.Account a = user(c);
        Store.Account to = store.account(c.bLong("ID_t", 0));
        if (to == null) {
            throw new ApiError(266, "该心友不存在");
        }
        if (to.id == a.id) {
            throw new ApiError(266, "不能给自己送花哦");
        }
        Gift gift = null;
        for (Gift g : m.gifts) {
            gift = g.Gift_id == giftId ? g : gift;
        }
        if (giftId != 0 && gift == null) {
            throw new ApiError(266, "该贺卡已经下架了");
        }
        if (giftId != 0 && empty(c.b("Comment"))) {
            throw new ApiError(266, "请先为您的贺卡填上祝福话吧！");
        }
        int amount = giftId != 0 ? 1 : (int) c.bLong("Amount", 1);
        MyCards cards = cards(store, a.id);
        boolean free = giftId == 0 && amount > 0 && cards.Free_flower > 0;
        long cost = free ? 0 : giftId != 0 ? gift.Points : (long) FLOWER_POINTS * amount;
        long buy = Math.max(0, c.bLong("Recharge_points", 0));
        long buyFen = (buy + 19) / 20;
        GrantFlowerResponse r = new GrantFlowerResponse();
        if (buyFen > a.balance || a.points + buy < cost) {
            long missingFen = (cost - a.points + 19) / 20;
            if (giftId != 0 && missingFen <= a.balance) {
                r.Result = "F";
                r.Points = (int) (missingFen * 20);
                r.Des = "您的积分不足，是否使用余额兑换" + r.Points + "积分送出贺卡？";
            } else if (giftId != 0) {
                r.Result = "5";
                r.Recharge = yuan(missingFen);
                r.Des = "您的积分和余额都不足，充值" + r.Recharge + "元即可送出贺卡";
            } else if (buyFen <= a.balance && missingFen <= a.balance) {
                r.Result = "3";
                r.Des = "您的积分不足，是否使用余额兑换" + FLOWER_POINTS + "积分送出鲜花？";
            } else {
                r.Result = "1";
                r.Des = "您的积分和余额都不足，充值0.01元即可送出鲜花";
            }
            return r;
        }
        if (buyFen > 0) {
            spend(store, a, buyFen, "兑换" + buy + "积分");
            a.points += buy;
        }
        a.points -= cost;
        if (free) {
            cards.Free_flower--;
        }
        Flower f = new Flower();
        f.id = store.nextId();
        f.from = a.id;
        f.to = to.id;
        f.ofId = c.bLong("Of_id", 0);
        f.amount = amount;
        f.giftId = giftId;
        f.comment = c.b("Comment");
        f.province = place(store, a.id);
        for (Flower old : m.flowers) {
            if (old.id == c.bLong("Thanks", 0) && old.to == a.id) {
                old.toThanks = 1;
                f.byThanks = 1;
            }
        }
        m.flowers.add(f);
        if (giftId == 0 && amount > 0) {
            FeedApi.recordFlower(store, a.id, to.id, f.ofId, amount);
        }
        r.Result = "T";
        r.Points = (int) cost;
        r.Des = giftId != 0 ? "贺卡赠送成功！" : amount > 0 ? "鲜花赠送成功！" : "感谢已送达！";
        r.Recharge_more = a.points < FLOWER_POINTS && cards.Free_flower == 0 ? "X" : "";
        return r;
    }

    /**
     * The user's place as the server knows it: the city (else province) of the home they set in
     * 家庭位置; "" when unknown. The app sends no city with a flower.
     */
    private static String place(Store store, long user) {
        HomeAndTime h = CareApi.homes(store).get(user);
        return h == null ? "" : !empty(h.City_name) ? h.City_name : empty(h.Province_name) ? "" : h.Province_name;
    }

    /** All cards, or (Gift_id) that card first. */
    private static Object giftList(Call c) throws ApiError {
        user(c);
        GiftMarket r = new GiftMarket();
        r.Title = "贺卡商城";
        r.Gift_list = new ArrayList<>();
        int first = c.qInt("Gift_id", 0);
        for (Gift g : money(c.store()).gifts) {
            if (g.Gift_id == first) {
                r.Gift_list.add(0, g);
            } else if (first == 0) {
                r.Gift_list.add(g);
            }
        }
        return r;
    }

    /** Flowers between the caller and each user, most recent first, without those in Exclude. */
    private static Object flowerRecords(Call c) throws ApiError {
        Store store = c.store();
        Store.Account a = user(c);
        Set<String> exclude = new HashSet<>(Arrays.asList(String.valueOf(c.q("Exclude")).split(",")));
        Map<Long, List<Flower>> pairs = new LinkedHashMap<>();
        List<Flower> all = new ArrayList<>(money(store).flowers);
        Collections.reverse(all);
        for (Flower f : all) {
            if (f.amount > 0 && (f.from == a.id || f.to == a.id)) {
                pairs.computeIfAbsent(f.from == a.id ? f.to : f.from, k -> new ArrayList<>()).add(f);
            }
        }
        UserFlowers r = new UserFlowers();
        r.Flowers = new ArrayList<>();
        LocalDate today = day(System.currentTimeMillis());
        LocalDate first = null;
        for (Map.Entry<Long, List<Flower>> e : pairs.entrySet()) {
            TreeSet<LocalDate> days = new TreeSet<>();
            e.getValue().forEach(f -> days.add(day(f.time)));
            first = first == null || days.first().isBefore(first) ? days.first() : first;
            Store.Account other = store.account(e.getKey());
            if (other == null || exclude.contains(String.valueOf(e.getKey())) || r.Flowers.size() >= 10) {
                continue;
            }
            Flower latest = e.getValue().get(0);
            UserFlower u = new UserFlower();
            u.ID_t = other.id;
            u.Name = other.name;
            u.Icon = other.icon;
            u.Favicon = other.favicon;
            u.From_to = latest.from == a.id ? "F" : "T";
            u.Total_days = days.size();
            u.Consicutive_days = streak(days, days.contains(today) ? today : today.minusDays(1));
            u.Last_time = days.contains(today) ? "X" : "";
            u.Last_f_time = e.getValue().stream().anyMatch(f -> f.from == a.id && day(f.time).equals(today)) ? "X" : "";
            r.Flowers.add(u);
        }
        r.First_date_desc = first == null ? "" : "您的鲜花往来始于" + first;
        return r;
    }

    /** Gives the free flowers to the authors of the latest posts, one each. */
    private static Object autoFlowers(Call c) throws ApiError {
        Store store = c.store();
        Store.Account a = user(c);
        MyCards cards = cards(store, a.id);
        if (cards.Free_flower <= 0) {
            throw new ApiError(266, "您暂时没有可以送出的免费鲜花哦");
        }
        List<FeedApi.Post> posts = new ArrayList<>(FeedApi.feed(store).posts.values());
        Collections.reverse(posts);
        Set<Long> given = new LinkedHashSet<>();
        for (FeedApi.Post p : posts) {
            if (given.size() < cards.Free_flower && p.state.isEmpty() && !p.anonymous && p.author != a.id
                    && store.account(p.author) != null && given.add(p.author)) {
                Flower f = new Flower();
                f.id = store.nextId();
                f.from = a.id;
                f.to = p.author;
                f.ofId = p.id;
                f.amount = 1;
                f.province = place(store, a.id);
                money(store).flowers.add(f);
                FeedApi.recordFlower(store, a.id, p.author, p.id, 1);
            }
        }
        if (given.isEmpty()) {
            throw new ApiError(266, "暂时没有可以送花的心友，稍后再来吧");
        }
        cards.Free_flower -= given.size();
        BackActionResponse r = new BackActionResponse();
        r.Type = "F";
        r.Desc = "已为您把" + given.size() + "朵免费鲜花送给了最近发帖的心友";
        return r;
    }

    // ---------------------------------------------------------------- props

    private static Object itemShop(Call c) throws ApiError {
        Store.Account a = user(c);
        boolean noDoctor = !empty(SettingsApi.config(c.store()).values.get("DISAPPEAR_DOCTOR"));
        MarketProp r = new MarketProp();
        r.User_points = (int) a.points;
        r.Balance = yuan(a.balance);
        r.Points_rate = POINTS_RATE;
        r.Items = new ArrayList<>();
        MyCards cards = cards(c.store(), a.id);
        for (Prop p : money(c.store()).props) {
            if (!(noDoctor && p.Item_id == 3)) {
                boolean lit = p.Item_id == 4 && "3".equals(cards.Lucky_star);
                p.Validation = lit ? "" : "X";
                p.Validation_desc = lit ? "您的福星已经全部点亮了" : "";
                r.Items.add(p);
            }
        }
        return r;
    }

    /**
     * P props cost their points (Recharge_points are bought from the balance first), D and S
     * props their price (S: the tier Serial) from the balance; the server's prices count.
     */
    private static Object buyItem(Call c) throws ApiError {
        Store store = c.store();
        Money m = money(store);
        Store.Account a = user(c);
        long id = FeedApi.id(c, c.b("Item_id"));
        Prop p = m.props.stream().filter(x -> x.Item_id == id).findFirst().orElse(null);
        if (p == null) {
            throw new ApiError(266, "该道具已经下架了");
        }
        MyCards cards = cards(store, a.id);
        if (p.Item_id == 4 && "3".equals(cards.Lucky_star)) {
            throw new ApiError(266, "您的福星已经全部点亮了");
        }
        if ("X".equals(p.Need_input) && empty(c.b("Content"))) {
            throw new ApiError(266, "请先填写自我介绍");
        }
        if (p.isTypeP()) {
            long buy = Math.max(0, c.bLong("Recharge_points", 0));
            long fen = (buy * 100 + POINTS_RATE - 1) / POINTS_RATE;
            if (fen > a.balance) {
                throw new ApiError(271, "您的余额不足以支持本次购买，请先充值");
            }
            if (a.points + buy < p.Points) {
                throw new ApiError(271, "您的积分不足，无法购买" + p.Name);
            }
            if (fen > 0) {
                spend(store, a, fen, "兑换" + buy + "积分");
                a.points += buy;
            }
            a.points -= p.Points;
        } else {
            int serial = (int) c.bLong("Serial", 1);
            String price = p.isTypeS() ? (serial == 3 ? p.Price3 : serial == 2 ? p.Price2 : p.Price1) : p.Price;
            spend(store, a, fen(price), "购买道具：" + p.Name);
            if (p.isTypeS()) {
                long days = serial == 3 ? 7 : serial == 2 ? 3 : 1;
                m.services.add(new long[]{a.id, p.Item_id, serial, System.currentTimeMillis() + days * MallApi.DAY});
                m.serviceTexts.add(c.b("Content"));
            }
        }
        if (p.Item_id == 1) {
            cards.Resign++;
        } else if (p.Item_id == 2) {
            cards.Change_name++;
        } else if (p.Item_id == 3) {
            cards.Doctor_question++;
        } else if (p.Item_id == 4) {
            cards.Lucky_star = String.valueOf(Integer.parseInt(cards.Lucky_star) + 1);
        }
        m.newProps.add(a.id);
        GrantFlowerResponse r = new GrantFlowerResponse();
        r.Result = p.isTypeS() ? "购买成功！您已获得" + p.Name : "购买成功！" + p.Name + "已放入“我的道具”";
        return r;
    }

    // ---------------------------------------------------------------- sign-in, levels, tasks

    static LocalDate day(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static int streak(Set<LocalDate> days, LocalDate end) {
        int n = 0;
        while (days.contains(end.minusDays(n))) {
            n++;
        }
        return n;
    }

    private static TreeSet<LocalDate> signs(Store store, long user) {
        return money(store).signs.computeIfAbsent(user, k -> new TreeSet<>());
    }

    /** Days a make-up card would restore: yesterday missed after a signed day, else 0. */
    private static int resignDays(Set<LocalDate> days) {
        LocalDate today = day(System.currentTimeMillis());
        LocalDate yesterday = today.minusDays(1);
        if (days.contains(yesterday) || !days.contains(yesterday.minusDays(1))) {
            return 0;
        }
        return streak(days, yesterday.minusDays(1)) + 1 + (days.contains(today) ? 1 : 0);
    }

    /** Once a day: 10 points, 10 exp and a free flower (the "Flower|" text offers to give it). */
    private static Object sign(Call c) throws ApiError {
        Store.Account a = user(c);
        TreeSet<LocalDate> days = signs(c.store(), a.id);
        if (!days.add(day(System.currentTimeMillis()))) {
            throw new ApiError(266, "您今天已经签到过了，明天再来吧");
        }
        a.points += 10;
        a.exp += 10;
        exp(c.store(), a.id, "Sign_exp", 10);
        cards(c.store(), a.id).Free_flower++;
        return "Flower|今日签到获得1朵免费鲜花，一键送给心友吧！";
    }

    private static Object resign(Call c) throws ApiError {
        Store.Account a = user(c);
        MyCards cards = cards(c.store(), a.id);
        if (cards.Resign <= 0) {
            throw new ApiError(266, "您还没有补签卡哦，升级为“尊贵黄金”每月可以领取一张补签卡");
        }
        TreeSet<LocalDate> days = signs(c.store(), a.id);
        if (resignDays(days) == 0) {
            throw new ApiError(266, "您目前没有需要补签的日子哦");
        }
        days.add(day(System.currentTimeMillis()).minusDays(1));
        cards.Resign--;
        return null;
    }

    private static void exp(Store store, long user, String part, long exp) {
        money(store).exp.computeIfAbsent(user, k -> new HashMap<>()).merge(part, exp, Long::sum);
    }

    private static Object expDetail(Call c) throws ApiError {
        Store.Account a = user(c);
        Map<String, Long> parts = money(c.store()).exp.getOrDefault(a.id, new HashMap<>());
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Total_exp", a.exp);
        for (String key : new String[]{"Sign_exp", "User_reply", "User_favour", "Share_exp", "Fans_exp", "Recomm_exp",
                "Article_exp", "Rank_exp", "Gift_exp", "Pay_exp"}) {
            r.put(key, parts.getOrDefault(key, 0L));
        }
        return r;
    }

    /** Takes a benefit whose status is "S": task exp, or a level's monthly card. */
    private static Object claim(Call c) throws ApiError {
        Store store = c.store();
        Store.Account a = user(c);
        String type = String.valueOf(c.b("Type"));
        Map<String, String> benefits = AccountApi.mineOf(AccountApi.state(store), a.id).User_benifits;
        privileges(store, a, benefits);
        Map<String, Object> r = new LinkedHashMap<>();
        if (!"S".equals(benefits.get(type))) {
            r.put("Message", "该奖励尚未达成或已经领取过了");
            throw new ApiError(266, (String) r.get("Message"), r);
        }
        int task = Arrays.asList(TASKS).indexOf(type);
        MyCards cards = cards(store, a.id);
        if (task >= 0) {
            a.exp += TASK_EXP[task];
            exp(store, a.id, "Gift_exp", TASK_EXP[task]);
            r.put("Message", "领取成功，获得" + TASK_EXP[task] + "经验");
        } else {
            if ("Resign".equals(type)) {
                cards.Resign++;
            } else if ("Change_name".equals(type)) {
                cards.Change_name++;
            } else {
                cards.Doctor_question++;
            }
            money(store).privileges.put(a.id + ":" + type, LocalDate.now().toString().substring(0, 7));
            money(store).newProps.add(a.id);
            r.put("Message", "领取成功，已放入“我的道具”");
        }
        benefits.put(type, "X");
        return r;
    }

    /** Level privileges: a make-up card from 5500 exp, a rename card and a doctor question from 37700, monthly. */
    private static void privileges(Store store, Store.Account a, Map<String, String> benefits) {
        String month = LocalDate.now().toString().substring(0, 7);
        String[][] levels = {{"Resign", "5500"}, {"Change_name", "37700"}, {"Extra_doctor", "37700"}};
        for (String[] l : levels) {
            String taken = money(store).privileges.get(a.id + ":" + l[0]);
            if (a.exp >= Long.parseLong(l[1]) && !"S".equals(benefits.get(l[0])) && !month.equals(taken)) {
                benefits.put(l[0], "S");
            }
        }
    }

    private static TodayTask today(Call c, long user) throws ApiError {
        Map<String, String> query = new HashMap<>();
        query.put("ID", String.valueOf(user));
        return (TodayTask) FeedApi.dailyJob(new Call(c.server, "Get_daily_job", "GET", query, JsonNull.INSTANCE, null));
    }

    private static boolean allDone(TodayTask t) {
        return !empty(t.Daily_article) && !empty(t.Daily_flower) && !empty(t.Daily_group) && !empty(t.Daily_comment);
    }

    /** The daily award: 50 points once a day when the four daily tasks are done. */
    private static Object dcAward(Call c) throws ApiError {
        Store.Account a = user(c);
        DesBean d = new DesBean();
        LocalDate today = day(System.currentTimeMillis());
        if (today.equals(money(c.store()).dcAwards.get(a.id))) {
            throw new ApiError(266, "您今天已经领取过每日奖励了");
        }
        if (!allDone(today(c, a.id))) {
            d.Success = "";
            d.Des = "您还有未完成的每日任务，完成后才能领取奖励哦";
            return d;
        }
        money(c.store()).dcAwards.put(a.id, today);
        a.points += 50;
        d.Success = "X";
        d.Des = "领取成功！您获得了50积分";
        return d;
    }

    /** Fills the wallet's fields of the Mine summary AccountApi answers (Get_my_info). */
    static void fillMine(Call c, Store.Account a, MineResult m) throws ApiError {
        Store store = c.store();
        settle(store, a);
        m.Balance = a.balance / 100f;
        m.Exp = (int) a.exp;
        TreeSet<LocalDate> days = signs(store, a.id);
        LocalDate today = day(System.currentTimeMillis());
        m.Signed = days.contains(today) ? "X" : "";
        m.Consecutive_days = streak(days, days.contains(today) ? today : today.minusDays(1));
        m.Total_days = days.size();
        m.Resign_days = resignDays(days);
        MyCards cards = cards(store, a.id);
        m.Resign_card = cards.Resign;
        m.Highlight_item = money(store).newProps.contains(a.id) ? "X" : "";
        m.New_recomm_bounty = newBounties(store, a.id);
        m.New_flower = money(store).flowers.stream().anyMatch(f -> f.to == a.id && f.unread) ? "X" : "";
        m.Today_reward = yuan(FeedApi.feed(store).gifts.stream()
                .filter(g -> g.kind.equals("R") && g.to == a.id && day(g.time).equals(today)).mapToLong(g -> g.fen).sum());
        TodayTask t = today(c, a.id);
        m.Daily_article = t.Daily_article;
        m.Daily_comment = t.Daily_comment;
        m.Daily_flower = t.Daily_flower;
        m.Daily_group = t.Daily_group;
        m.DC_award_button = today.equals(money(store).dcAwards.get(a.id)) ? "D" : allDone(t) ? "X" : "";
        privileges(store, a, m.User_benifits);
    }

    // ---------------------------------------------------------------- referrals, phone credit

    /** A referral counts once the referee has filled the profile. */
    private static boolean succeeded(Store store, long referee) {
        Store.Account r = store.account(referee);
        return r != null && r.password != null;
    }

    private static int newBounties(Store store, long user) {
        int n = 0;
        for (Map.Entry<Long, Long> e : money(store).referrers.entrySet()) {
            if (e.getValue() == user && succeeded(store, e.getKey()) && !money(store).bountiesTaken.contains(e.getKey())) {
                n++;
            }
        }
        return n;
    }

    private static Object recommendation(Call c) throws ApiError {
        Store store = c.store();
        Money m = money(store);
        Store.Account a = user(c);
        Recommendation r = new Recommendation();
        Long referrer = m.referrers.get(a.id);
        Store.Account by = referrer == null ? null : store.account(referrer);
        if (by != null) {
            r.Recommender = by.name;
            r.Recomm_phone = by.phone;
            r.Icon = by.icon;
            r.Favicon = by.favicon;
            r.Recomm_comment = "您的推荐人";
            r.Init_recharge = m.creditsTaken.contains("I:" + a.id) ? "I" : "T";
            r.Succ_recharge = m.creditsTaken.contains("S:" + a.id) ? "I" : succeeded(store, a.id) ? "" : "T";
            r.Succ_recharge_Tdes = "您还没有完善个人资料，完善后即可领取2元话费";
        } else {
            r.Manual_input = "X";
            r.Init_recharge = "U";
            r.Succ_recharge = "U";
        }
        r.Init_recharge_des = "绑定推荐人即可领取1元话费";
        r.Succ_recharge_des = "完善个人资料后再领取2元话费";
        r.Recommended = new ArrayList<>();
        for (Map.Entry<Long, Long> e : m.referrers.entrySet()) {
            Store.Account referee = store.account(e.getKey());
            if (e.getValue() == a.id && referee != null) {
                RecommendedList l = new RecommendedList();
                l.ID = referee.id;
                l.Name = referee.name;
                l.Icon = referee.icon;
                l.Favicon = referee.favicon;
                boolean ok = succeeded(store, referee.id);
                l.Success = ok ? "X" : "";
                l.Status = ok ? "已完善资料，推荐成功" : "等待TA完善资料";
                l.Bounty_get = m.bountiesTaken.contains(referee.id) ? "X" : "";
                r.Recommended.add(l);
            }
        }
        r.Recomm_desc = "您已邀请" + r.Recommended.size() + "位心友";
        r.Recomm_desc_bottom = "每推荐成功一位心友，可领取" + yuan(RECOMM_BOUNTY_FEN) + "元推荐奖励金";
        return r;
    }

    /** Binds the caller's referrer (Recomm_id): once, not oneself, someone who joined earlier. */
    private static Object bindReferrer(Call c) throws ApiError {
        Store store = c.store();
        Money m = money(store);
        Store.Account a = user(c);
        Store.Account by = store.account(c.bLong("Recomm_id", 0));
        if (by == null || by.id == a.id) {
            throw new ApiError(266, "没有找到该推荐人");
        }
        if (m.referrers.containsKey(a.id)) {
            throw new ApiError(266, "您已经绑定过推荐人了");
        }
        if (by.id > a.id || "F".equals(by.type)) {
            throw new ApiError(266, "该用户不能成为您的推荐人");
        }
        m.referrers.put(a.id, by.id);
        FeedApi.recordRecommendation(store, by.id, a.id);
        AccountApi.taskDone(store, by.id, "Recomm");
        return AccountApi.profile(by);
    }

    /** The referrer takes the bounty of a referee (Recomm, encrypted) who filled the profile. */
    private static Object recommBounty(Call c) throws ApiError {
        Store store = c.store();
        Money m = money(store);
        Store.Account a = user(c);
        long referee = FeedApi.id(c, c.b("Recomm"));
        Long referrer = m.referrers.get(referee);
        if (referrer == null || referrer != a.id) {
            throw new ApiError(266, "该心友不是您推荐的");
        }
        if (!succeeded(store, referee)) {
            throw new ApiError(266, "TA还没有完善资料，暂时不能领取");
        }
        if (!m.bountiesTaken.add(referee)) {
            throw new ApiError(266, "您已经领取过这份奖励了");
        }
        credit(store, a.id, "C", RECOMM_BOUNTY_FEN, "推荐" + store.account(referee).name + "的奖励金");
        RechargeResponse r = new RechargeResponse();
        r.Des = "恭喜您获得" + yuan(RECOMM_BOUNTY_FEN) + "元推荐奖励金，已存入您的钱包";
        return r;
    }

    /**
     * Phone credit: Type I / S a referee's rewards (1 and 2 yuan), Type W Amount (encrypted) yuan
     * from the wallet, within what recommendation bounties brought in.
     */
    private static Object phoneCredit(Call c) throws ApiError {
        Store store = c.store();
        Money m = money(store);
        Store.Account a = user(c);
        if (empty(a.phone)) {
            throw new ApiError(266, "请先绑定手机号");
        }
        String type = String.valueOf(c.b("Type"));
        long fen;
        if ("W".equals(type)) {
            fen = fen(FeedApi.plain(c, c.b("Amount")));
            if (fen <= 0) {
                throw new ApiError(266, "请选择充值金额");
            }
            if (fen > a.balance) {
                throw new ApiError(266, "您的钱包净余额不足，再推荐些好友加入吧！");
            }
            if (sum(store, a.id, "C") - sum(store, a.id, "P") < fen) {
                throw new ApiError(266, "您的推荐奖励金已兑完，再推荐些好友加入吧！");
            }
            a.balance -= fen;
            entry(store, a, "P", fen, "为手机" + a.phone + "充值话费");
        } else {
            boolean init = "I".equals(type);
            if (!m.referrers.containsKey(a.id) || (!init && !succeeded(store, a.id))) {
                throw new ApiError(266, "您暂时不能领取该奖励");
            }
            if (!m.creditsTaken.add(type + ":" + a.id)) {
                throw new ApiError(266, "您已经领取过该奖励了");
            }
            fen = init ? 100 : 200;
        }
        RechargeResponse r = new RechargeResponse();
        r.Order_id = String.valueOf(store.nextId());
        r.Des = "已为您的手机" + a.phone + "充值话费" + yuan(fen) + "元，将在24小时内到账";
        return r;
    }

    private static Object fareLog(Call c) throws ApiError {
        Store.Account a = user(c);
        FareRes r = new FareRes();
        r.Bounty_balance = yuan(a.balance);
        r.Recomm_bounty = yuan(sum(c.store(), a.id, "C"));
        r.Recharge_amount = yuan(sum(c.store(), a.id, "P"));
        r.Recharge_price = new ArrayList<>();
        for (String v : new String[]{"10", "20", "50"}) {
            RechargePrice p = new RechargePrice();
            p.Value = v;
            p.Price = v;
            p.Legacy_price = v;
            r.Recharge_price.add(p);
        }
        r.Empty_desc = sum(c.store(), a.id, "C") == 0 ? "您还没有推荐奖励金，推荐好友加入即可获得" : "";
        return r;
    }
}
