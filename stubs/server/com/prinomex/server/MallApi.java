// Part of the replacement backend server: the mall (a small goods catalogue, search, filters,
// campaign), the cart, addresses, coupons, goods orders with their reviews, pre- and after-sales.
package com.prinomex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinomex.bean.AFDetailResult;
import com.prinomex.bean.AFGoodsResult;
import com.prinomex.bean.AFListResult;
import com.prinomex.bean.AQBeforeSaleResult;
import com.prinomex.bean.CampaignComment;
import com.prinomex.bean.Coupon;
import com.prinomex.bean.CouponDetail;
import com.prinomex.bean.CouponResult;
import com.prinomex.bean.ExchangeResult;
import com.prinomex.bean.GoodsComment;
import com.prinomex.bean.GoodsDetail;
import com.prinomex.bean.GoodsFilterResult;
import com.prinomex.bean.GoodsFromServer;
import com.prinomex.bean.HotSearch;
import com.prinomex.bean.OrderDetailGoodsListBean;
import com.prinomex.bean.OrderDetailResult;
import com.prinomex.bean.OrderListBean;
import com.prinomex.bean.OrderResult;
import com.prinomex.bean.SelectGoods;
import com.prinomex.bean.ShopAddress;
import com.prinomex.bean.ShopAddressResult;
import com.prinomex.bean.ShopBanner;
import com.prinomex.bean.ShopCampaignGoods;
import com.prinomex.bean.ShopCampaignResult;
import com.prinomex.bean.ShopCartGoods;
import com.prinomex.bean.ShopCartGoodsResponse;
import com.prinomex.bean.ShopCategory;
import com.prinomex.bean.ShopMainPage;
import com.prinomex.bean.ShopOrderPrepareResult;
import com.prinomex.bean.ShopOrderResult;
import com.prinomex.bean.WaitCommentGoodsResult;
import com.prinomex.server.BackendServer.ApiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Prices are kept in fen. An order is made unpaid ("I") by Post_order_creation and paid from the
 * wallet balance by Post_goods_paid; a payment through Alipay/WeChat only tops up the balance
 * (WalletApi). Order states: I unpaid, P paid, D shipped, S signed, A after-sales, F finished,
 * O cancelled. Nothing ships on its own: the merchant's side is {@link #ship}.
 */
public final class MallApi implements BackendServer.Api {

    static final int PAGE = 10;
    static final long DAY = 24 * 3600 * 1000L;
    static final String[] CATEGORIES = {"全球精选", "营养保健", "美容护肤", "母婴用品", "居家生活", "进口美食"};
    static final String OVERSEAS = "海外直邮";
    static final String DOMESTIC = "国内发货";
    /** Freight of an order with overseas goods; waived by campaign 1 (two of its goods). */
    static final long FREIGHT_FEN = 1000;
    static final int CAMPAIGN = 1;
    static final int CAMPAIGN_CRITERIA = 2;
    static final String[] STATUS = {"I", "待付款", "P", "待发货", "D", "待签收", "S", "已签收", "A", "售后中",
            "F", "已完成", "R", "已退款", "O", "已取消"};

    static final class Goods {
        long id;
        String name;
        String category;
        String cls;
        String madein;
        boolean overseas;
        long price;
        long retail;
        int stock;
        String weight;
        String zone;
        int campaign;
        String status = "X";
        int sales;

        String img() {
            return BackendServer.pages + "mall/goods/" + id + ".jpg";
        }

        String post() {
            return overseas ? OVERSEAS : DOMESTIC;
        }
    }

    static final class Line {
        long goods;
        String name;
        String img;
        long price;
        int amount;
        String status = "";
    }

    static final class Order {
        long id;
        long user;
        long time = System.currentTimeMillis();
        String status = "I";
        final List<Line> lines = new ArrayList<>();
        ShopAddress address;
        List<Coupon> coupons = new ArrayList<>();
        long total;
        long couponFen;
        int points;
        long pointsFen;
        long freight;
        long freightOff;
        long price;
        String payMethod = "";
        long payTime;
        long shipTime;
        final Set<Long> evaluated = new HashSet<>();
    }

    static final class CouponKind {
        String id;
        String category;
        int deduction;
        int limit;
        int points;
        String price;

        Coupon coupon(int amount) {
            Coupon c = new Coupon();
            c.Coupon_category = category;
            c.Coupon_deduction = deduction;
            c.Coupon_limit = limit;
            c.Coupon_validate = "2099-12-31";
            c.Amount = amount;
            return c;
        }
    }

    static final class AfterSale {
        long id;
        long order;
        long user;
        long time = System.currentTimeMillis();
        String status = "I";
        String comment;
        List<String> pics;
        final List<AFDetailResult.GoodsListBean> goods = new ArrayList<>();
        final List<AFDetailResult.AfDetailBean> talk = new ArrayList<>();
    }

    /** The mall domain's state. */
    static final class Mall {
        final Map<Long, Goods> goods = new LinkedHashMap<>();
        final List<CouponKind> couponKinds = new ArrayList<>();
        /** user → goods id → {amount, selected 1/0}, in the order added. */
        final Map<Long, LinkedHashMap<Long, int[]>> carts = new HashMap<>();
        /** user → addresses, newest first (the first is the default); ID cards kept in plain. */
        final Map<Long, List<ShopAddress>> addresses = new HashMap<>();
        /** user → coupon (Coupon.toString) → how many are held. */
        final Map<Long, Map<String, Integer>> coupons = new HashMap<>();
        final Map<Long, Set<String>> couponClaims = new HashMap<>();
        final Map<Long, Order> orders = new LinkedHashMap<>();
        final Map<Long, List<GoodsComment.EvaluationsBean>> reviews = new HashMap<>();
        final Map<String, Integer> searches = new LinkedHashMap<>();
        final List<AQBeforeSaleResult.PsOrdersBean> questions = new ArrayList<>();
        final Map<Integer, Long> questionGoods = new HashMap<>();
        final Map<Long, AfterSale> afterSales = new LinkedHashMap<>();
        int nextAddress;

        Mall() {
            Object[][] rows = {
                    {101L, "深海鱼油软胶囊", "营养保健", "鱼油", "澳大利亚", true, 12800, 19800, 50, "0.5", "爆款推荐", 1},
                    {102L, "钙镁锌片", "营养保健", "维生素", "美国", true, 8900, 12900, 30, "0.4", "新品上架", 1},
                    {103L, "葡萄籽精华", "营养保健", "维生素", "美国", true, 15800, 22800, 0, "0.3", "", 0},
                    {104L, "阿胶糕", "营养保健", "滋补", "中国", false, 6800, 9800, 100, "0.5", "爆款推荐", 0},
                    {105L, "保湿面霜", "美容护肤", "面霜", "日本", true, 9900, 15900, 40, "0.2", "新品上架", 0},
                    {106L, "补水面膜", "美容护肤", "面膜", "韩国", true, 5900, 8900, 80, "0.3", "爆款推荐", 1},
                    {107L, "婴儿奶粉", "母婴用品", "奶粉", "德国", true, 23800, 29800, 20, "1.0", "", 1},
                    {108L, "婴儿湿巾", "母婴用品", "湿巾", "中国", false, 2900, 3900, 200, "0.8", "", 0},
                    {109L, "按摩靠垫", "居家生活", "保健器械", "中国", false, 19900, 29900, 15, "2.0", "新品上架", 0},
                    {110L, "老花镜", "居家生活", "眼镜", "中国", false, 3900, 5900, 60, "0.1", "爆款推荐", 0},
                    {111L, "保温杯", "居家生活", "杯具", "日本", true, 12900, 16900, 25, "0.4", "", 0},
                    {112L, "有机燕麦片", "进口美食", "谷物", "澳大利亚", true, 4500, 5900, 90, "1.0", "", 1},
                    {113L, "黑巧克力", "进口美食", "零食", "德国", true, 3800, 4900, 70, "0.2", "", 0},
                    {114L, "意大利面", "进口美食", "谷物", "意大利", true, 2600, 3200, 120, "0.5", "", 0},
                    {115L, "折叠拐杖", "居家生活", "保健器械", "中国", false, 8800, 12800, 10, "0.6", "", 0}};
            for (Object[] r : rows) {
                Goods g = new Goods();
                g.id = (Long) r[0];
                g.name = (String) r[1];
                g.category = (String) r[2];
                g.cls = (String) r[3];
                g.madein = (String) r[4];
                g.overseas = (Boolean) r[5];
                g.price = (Integer) r[6];
                g.retail = (Integer) r[7];
                g.stock = (Integer) r[8];
                g.weight = (String) r[9];
                g.zone = (String) r[10];
                g.campaign = (Integer) r[11];
                goods.put(g.id, g);
            }
            goods.get(115L).status = "";
            Object[][] kinds = {{"C1", "营养保健", 20, 199, 2000, "1"}, {"C2", "美容护肤", 10, 99, 1000, "0.5"},
                    {"C3", "进口美食", 5, 49, 0, "0"}};
            for (Object[] k : kinds) {
                CouponKind c = new CouponKind();
                c.id = (String) k[0];
                c.category = (String) k[1];
                c.deduction = (Integer) k[2];
                c.limit = (Integer) k[3];
                c.points = (Integer) k[4];
                c.price = (String) k[5];
                couponKinds.add(c);
            }
        }
    }

    static Mall mall(Store store) {
        return store.domain(Mall.class, Mall::new);
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_shop_mainpage", MallApi::mainPage);
        server.on("Get_shop_mainpage2", MallApi::mainPageMore);
        server.on("Get_selected_goods", c -> page(c, g -> g.zone.equals(c.q("Name")) && in(c.q("Class"), g.category, g.cls)));
        server.on("Get_goods_filter", c -> page(c, g -> inCategory(c.q("Category"), g) && in(c.q("Class"), g.category, g.cls)
                && in(c.q("Madein"), g.madein) && (c.qInt("Trade_type", 0) == 0 || g.overseas == (c.qInt("Trade_type", 0) == 1))));
        server.on("Get_goods_search", MallApi::search);
        server.on("Get_goods_hot_search", MallApi::hotSearch);
        server.on("Get_filter_options", MallApi::filterOptions);
        server.on("Get_campaign_filter_options", MallApi::campaignFilter);
        server.on("Get_campaign_goods", MallApi::campaignGoods);
        server.on("Get_campaign_summarization", MallApi::campaignSummary);
        server.on("Get_goods_detail", MallApi::detail);
        server.on("Get_evaluation", c -> {
            GoodsComment r = new GoodsComment();
            r.Evaluations = new ArrayList<>(mall(c.store()).reviews.getOrDefault(c.qLong("Goods_id", 0), new ArrayList<>()));
            return r;
        });
        server.on("Post_add_cart_goods", MallApi::addCart);
        server.on("Put_shopping_cart", MallApi::putCart);
        server.on("Post_order_prepare", MallApi::prepare);
        server.on("Get_address_list", MallApi::addresses);
        server.on("Delete_address", MallApi::deleteAddress);
        server.on("Post_address", MallApi::postAddress);
        server.on("Get_coupons", MallApi::coupons);
        server.on("Get_coupon_detail", MallApi::couponDetail);
        server.on("Post_coupon_exchange", MallApi::exchangeCoupon);
        server.on("Post_order_creation", c -> c.json().has("Use_points") || c.json().has("Address")
                ? createOrder(c) : WalletApi.createRecharge(c));
        server.on("Post_goods_paid", MallApi::paid);
        server.on("Get_order_list", MallApi::orders);
        server.on("Delete_shopping_order", MallApi::deleteOrder);
        server.on("Get_order_detail", c -> orderDetail(c, order(c, c.qLong("Order_id", 0), false)));
        server.on("Post_cancel_order", MallApi::cancel);
        server.on("Post_goods_receive", MallApi::receive);
        server.on("Get_evaluate_goods", MallApi::waitEvaluate);
        server.on("Post_evaluation", MallApi::evaluate);
        server.on("Get_ps_orders", MallApi::questions);
        server.on("Post_ps_order", MallApi::ask);
        server.on("Get_af_orders", MallApi::afterSales);
        server.on("Get_order_af_goods", MallApi::afGoods);
        server.on("Post_af_order", MallApi::createAfterSale);
        server.on("Get_af_detail", c -> afDetail(c, afterSale(c, c.qLong("Af_id", 0))));
        server.on("Post_af_comment", MallApi::afComment);
    }

    // ---------------------------------------------------------------- browsing

    private static Object mainPage(Call c) {
        Mall m = mall(c.store());
        ShopMainPage p = new ShopMainPage();
        p.Banners = new ArrayList<>();
        p.Banners.add(banner("List", 0L, "爆款推荐"));
        p.Banners.add(banner("Campaign", (long) CAMPAIGN, "海外精选满" + CAMPAIGN_CRITERIA + "件包邮"));
        p.Banners.add(banner("Goods", 101L, m.goods.get(101L).name));
        ShopBanner coupon = banner("Coupon", 0L, "领取优惠券");
        coupon.Coupon_id = m.couponKinds.get(0).id;
        p.Banners.add(coupon);
        p.Categories = new ArrayList<>();
        for (String name : CATEGORIES) {
            ShopCategory k = new ShopCategory();
            k.Category = name;
            int count = list(m, g -> inCategory(name, g)).size();
            k.Description = count + "件好货";
            k.Img = c.server.base() + "/pages/mall/category/" + name.hashCode() + ".png";
            p.Categories.add(k);
        }
        p.Goods_list = summaries(sub(list(m, g -> true), 0));
        return p;
    }

    private static ShopBanner banner(String type, Long id, String name) {
        ShopBanner b = new ShopBanner();
        b.Type = type;
        b.ID = id;
        b.Name = name;
        b.Img = BackendServer.pages + "mall/banner/" + type + ".jpg";
        return b;
    }

    /** The next ten goods of the main page after those the app already has (Goods_ids). */
    private static Object mainPageMore(Call c) {
        Set<String> seen = new HashSet<>(Arrays.asList(String.valueOf(c.q("Goods_ids")).split(",")));
        List<Goods> rest = list(mall(c.store()), g -> !seen.contains(String.valueOf(g.id)));
        ShopMainPage p = new ShopMainPage();
        p.Goods_list = summaries(rest.subList(0, Math.min(PAGE, rest.size())));
        return p;
    }

    private static Object page(Call c, Predicate<Goods> filter) {
        ShopMainPage p = new ShopMainPage();
        p.Goods_list = summaries(sub(list(mall(c.store()), filter), c.qInt("Page", 0)));
        return p;
    }

    private static Object search(Call c) throws ApiError {
        String key = c.q("Key") == null ? "" : c.q("Key").trim();
        if (key.isEmpty()) {
            throw new ApiError(266, "请输入要搜索的商品");
        }
        Map<String, Integer> searches = mall(c.store()).searches;
        if (c.qInt("Page", 0) == 0) {
            searches.merge(key, 1, Integer::sum);
        }
        return page(c, g -> (g.name + g.category + g.cls + g.madein + g.zone).contains(key));
    }

    /** The most searched keywords; before any search, the names of the best sellers. */
    private static Object hotSearch(Call c) {
        Mall m = mall(c.store());
        List<String> words = new ArrayList<>(m.searches.keySet());
        words.sort((a, b) -> m.searches.get(b) - m.searches.get(a));
        if (words.isEmpty()) {
            List<Goods> goods = list(m, g -> true);
            goods.sort((a, b) -> b.sales - a.sales);
            goods.forEach(g -> words.add(g.name));
        }
        HotSearch h = new HotSearch();
        h.Hot_search = new ArrayList<>();
        for (String word : words.subList(0, Math.min(8, words.size()))) {
            LinkedHashMap<String, String> item = new LinkedHashMap<>();
            item.put("Key", word);
            h.Hot_search.add(item);
        }
        return h;
    }

    private static Object filterOptions(Call c) {
        GoodsFilterResult r = new GoodsFilterResult();
        Set<String> classes = new LinkedHashSet<>();
        Set<String> countries = new LinkedHashSet<>();
        for (Goods g : list(mall(c.store()), g -> inCategory(c.q("Category"), g))) {
            classes.add(g.cls);
            countries.add(g.madein);
        }
        r.Classes = new ArrayList<>(classes);
        r.Country = new ArrayList<>(countries);
        return r;
    }

    /** Category → its classes, over a campaign's goods (Campaign_id) or a zone's (Name). */
    private static Object campaignFilter(Call c) {
        int campaign = c.qInt("Campaign_id", 0);
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (Goods g : list(mall(c.store()), g -> campaign != 0 ? g.campaign == campaign : g.zone.equals(c.q("Name")))) {
            List<String> classes = map.computeIfAbsent(g.category, k -> new ArrayList<>());
            if (!classes.contains(g.cls)) {
                classes.add(g.cls);
            }
        }
        return map;
    }

    private static Object campaignGoods(Call c) throws ApiError {
        Mall m = mall(c.store());
        int campaign = c.qInt("Campaign_id", 0);
        Map<Long, int[]> cart = cart(m, user(c).id);
        ShopCampaignResult r = new ShopCampaignResult();
        r.Goods_list = new ArrayList<>();
        if (campaign == CAMPAIGN) {
            r.Type = "A";
            r.Criteria = String.valueOf(CAMPAIGN_CRITERIA);
            r.Validation = "X";
            r.Campaign_desc = "海外精选商品任选" + CAMPAIGN_CRITERIA + "件即可包邮";
            for (Goods g : sub(list(m, g -> g.campaign == campaign && in(c.q("Category"), g.category)
                    && in(c.q("Class"), g.cls)), c.qInt("Page", 0))) {
                ShopCampaignGoods s = new ShopCampaignGoods();
                s.Goods_id = g.id;
                s.Img = g.img();
                s.Category = g.category;
                s.Name = g.name;
                s.Model = g.cls;
                s.Price = yuan(g.price);
                s.Stock = g.stock;
                s.Weight = g.weight;
                s.Stock_des = stockDes(g);
                s.Amount = s.UIAmount = cart.containsKey(g.id) ? cart.get(g.id)[0] : 0;
                r.Goods_list.add(s);
            }
        }
        return r;
    }

    /** The campaign's goods in the caller's cart (Select_goods is not public in the app's bean). */
    private static Object campaignSummary(Call c) throws ApiError {
        Mall m = mall(c.store());
        int campaign = c.qInt("Campaign_id", 0);
        int amount = 0;
        long price = 0;
        double weight = 0;
        JsonArray selected = new JsonArray();
        for (Map.Entry<Long, int[]> e : cart(m, user(c).id).entrySet()) {
            Goods g = m.goods.get(e.getKey());
            if (g.campaign == campaign) {
                int n = e.getValue()[0];
                amount += n;
                price += g.price * n;
                weight += Double.parseDouble(g.weight) * n;
                JsonObject s = new JsonObject();
                s.addProperty("Goods_id", g.id);
                s.addProperty("Amount", n);
                selected.add(s);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("Total_amount", amount);
        r.addProperty("Total_price", yuan(price));
        r.addProperty("Total_weight", String.format("%.1f", weight));
        r.add("Select_goods", selected);
        return r;
    }

    private static Object detail(Call c) throws ApiError {
        Mall m = mall(c.store());
        Goods g = m.goods.get(c.qLong("Goods_id", 0));
        if (g == null) {
            throw new ApiError(244, "该商品已经下架");
        }
        GoodsDetail d = new GoodsDetail();
        d.Goods_id = (int) g.id;
        d.Name = g.name;
        d.Price = yuan(g.price);
        d.Retail_price = yuan(g.retail);
        d.IDCard_need = g.overseas ? "X" : "";
        d.Stock = g.stock;
        d.Stock_des = stockDes(g);
        d.Model = g.cls;
        d.Description = g.name + "，" + g.madein + "原产";
        d.Detail = "<p>" + g.name + "</p><img src='" + g.img() + "'/>";
        d.Post_site = g.overseas ? g.madein : "中国";
        d.Madein = g.madein;
        d.Trade_type = g.post();
        d.Deliver_time = g.overseas ? "付款后7日内发货" : "付款后48小时内发货";
        d.Freight = yuan(g.overseas ? FREIGHT_FEN : 0);
        d.Status = g.status;
        d.Weight = g.weight;
        d.Goods_unit = "件";
        d.Imgs = new ArrayList<>(Arrays.asList(g.img()));
        if (g.campaign != 0) {
            d.Campaign_id = g.campaign;
            d.Campaign_type = "A";
            d.Campaign_desc = "海外精选满" + CAMPAIGN_CRITERIA + "件包邮";
        }
        for (CouponKind k : m.couponKinds) {
            if (k.category.equals(g.category)) {
                d.Coupon_id = k.id;
                d.Coupon_desc = "满" + k.limit + "减" + k.deduction;
                d.Coupon_to_draw = "X";
            }
        }
        Store.Account a = c.store().account(FeedApi.me(c));
        if (a != null) {
            for (int[] line : cart(m, a.id).values()) {
                d.Cart_amount += line[0];
            }
        }
        d.Recomm_list = summaries(list(m, o -> o != g && o.category.equals(g.category)));
        return d;
    }

    // ---------------------------------------------------------------- cart

    /** Amount -1 adds one; another amount sets the line (0 removes it). */
    private static Object addCart(Call c) throws ApiError {
        Mall m = mall(c.store());
        Goods g = onSale(m, c.bLong("Goods_id", 0));
        LinkedHashMap<Long, int[]> cart = cart(m, user(c).id);
        int[] line = cart.get(g.id);
        int amount = (int) c.bLong("Amount", -1);
        int next = amount < 0 ? (line == null ? 0 : line[0]) + 1 : amount;
        if (next > g.stock) {
            throw new ApiError(g.stock == 0 ? 243 : 242, g.stock == 0 ? "该商品目前是缺货状态" : "商品【" + g.name + "】库存不足");
        }
        if (next == 0) {
            cart.remove(g.id);
        } else if (line == null) {
            cart.put(g.id, new int[]{next, 1});
        } else {
            line[0] = next;
        }
        return null;
    }

    /** "O" reads the cart; "U" first takes the app's amounts and check marks. The Hash is echoed. */
    private static Object putCart(Call c) throws ApiError {
        Mall m = mall(c.store());
        LinkedHashMap<Long, int[]> cart = cart(m, user(c).id);
        if ("U".equals(c.b("Status")) && c.json().has("Cart_goods")) {
            for (com.google.gson.JsonElement e : c.json().getAsJsonArray("Cart_goods")) {
                JsonObject s = e.getAsJsonObject();
                long id = s.get("Goods_id").getAsLong();
                int amount = s.has("Amount") ? s.get("Amount").getAsInt() : 0;
                Goods g = m.goods.get(id);
                if (g == null || !cart.containsKey(id)) {
                    continue;
                }
                if (amount > g.stock && !g.status.isEmpty()) {
                    throw new ApiError(242, "商品【" + g.name + "】库存不足");
                }
                if (amount <= 0) {
                    cart.remove(id);
                } else {
                    cart.get(id)[0] = amount;
                    cart.get(id)[1] = s.has("Selected") && "X".equals(s.get("Selected").getAsString()) ? 1 : 0;
                }
            }
        }
        ShopCartGoodsResponse r = new ShopCartGoodsResponse();
        r.Hash = c.b("Hash");
        r.Cart_goods = new ArrayList<>();
        List<SelectGoods> selected = new ArrayList<>();
        for (Map.Entry<Long, int[]> e : cart.entrySet()) {
            Goods g = m.goods.get(e.getKey());
            ShopCartGoods s = cartGoods(g, e.getValue()[0]);
            s.Selected = e.getValue()[1] == 1 ? "X" : "";
            r.Cart_goods.add(s);
            if (e.getValue()[1] == 1 && !g.status.isEmpty() && e.getValue()[0] <= g.stock) {
                selected.add(select(g.id, e.getValue()[0]));
                r.Total_amount += e.getValue()[0];
            }
        }
        Price p = price(c, m, selected, null, false, false);
        r.Total_price = yuan(p.total);
        r.Total_deduction = yuan(p.couponFen + p.freightOff);
        r.Final_price = yuan(p.total - p.couponFen);
        r.Campaign_comment = p.campaign;
        r.Coupon_comment = new ArrayList<>();
        for (Coupon k : p.coupons) {
            r.Coupon_comment.add("已为您使用" + k.Coupon_category + "优惠券，立减" + k.Coupon_deduction + "元");
        }
        return r;
    }

    private static ShopCartGoods cartGoods(Goods g, int amount) {
        ShopCartGoods s = new ShopCartGoods();
        s.Goods_id = g.id;
        s.Amount = amount;
        s.Img = g.img();
        s.Category = g.category;
        s.Name = g.name;
        s.Model = g.cls;
        s.Weight = g.weight;
        s.Stock_des = stockDes(g);
        s.Price = yuan(g.price);
        s.Stock = g.stock;
        s.Status = g.status;
        s.Campaign_id = g.campaign == 0 ? -1 : g.campaign;
        s.Post_country = g.post();
        s.Country_img = BackendServer.pages + "mall/flag/" + g.madein.hashCode() + ".png";
        return s;
    }

    // ---------------------------------------------------------------- prices

    static final class Price {
        List<Goods> goods = new ArrayList<>();
        List<SelectGoods> lines = new ArrayList<>();
        Map<String, Long> categories = new LinkedHashMap<>();
        List<Coupon> coupons = new ArrayList<>();
        ArrayList<CampaignComment> campaign = new ArrayList<>();
        long total;
        long couponFen;
        int points;
        long pointsFen;
        long freight;
        long freightOff;

        long price() {
            return total - couponFen - pointsFen + freight - freightOff;
        }
    }

    /**
     * The price of goods lines: coupons (those asked for when forced, else the best held one per
     * category whose threshold is met), freight and its campaign waiver, and points (2000 a yuan,
     * at most half of what is left, whole yuan) when asked for.
     */
    private static Price price(Call c, Mall m, List<SelectGoods> lines, List<Coupon> asked, boolean force,
                               boolean usePoints) throws ApiError {
        Store.Account a = user(c);
        Price p = new Price();
        int campaignCount = 0;
        for (SelectGoods s : lines) {
            Goods g = onSale(m, s.Goods_id);
            if (g.stock == 0) {
                throw new ApiError(243, "该商品目前是缺货状态", named(g));
            }
            if (s.Amount <= 0 || s.Amount > g.stock) {
                throw new ApiError(242, "商品【" + g.name + "】的预定数量超出了其库存数量", named(g));
            }
            p.goods.add(g);
            p.lines.add(s);
            p.total += g.price * s.Amount;
            p.categories.merge(g.category, g.price * s.Amount, Long::sum);
            campaignCount += g.campaign == CAMPAIGN ? s.Amount : 0;
            if (g.overseas) {
                p.freight = FREIGHT_FEN;
            }
        }
        Map<String, Integer> held = new HashMap<>(m.coupons.getOrDefault(a.id, new HashMap<>()));
        for (Map.Entry<String, Long> e : p.categories.entrySet()) {
            Coupon best = null;
            for (CouponKind k : m.couponKinds) {
                Coupon kc = k.coupon(1);
                boolean wanted = !force || (asked != null && asked.stream().anyMatch(x -> x.isSameCoupon(kc)));
                if (k.category.equals(e.getKey()) && wanted && held.getOrDefault(kc.toString(), 0) > 0
                        && e.getValue() / 100 >= k.limit && (best == null || k.deduction > best.Coupon_deduction)) {
                    best = kc;
                }
            }
            if (best != null) {
                p.coupons.add(best);
                p.couponFen += best.Coupon_deduction * 100L;
            }
        }
        if (p.freight > 0 && campaignCount > 0) {
            CampaignComment k = new CampaignComment();
            k.Campaign_id = CAMPAIGN;
            k.Campaign_country = OVERSEAS;
            k.Campaign_desc = "海外精选满" + CAMPAIGN_CRITERIA + "件包邮";
            boolean met = campaignCount >= CAMPAIGN_CRITERIA;
            k.Campaign_status = met ? "X" : "";
            k.Campaign_comment = met ? "已满足包邮条件" : "再买" + (CAMPAIGN_CRITERIA - campaignCount) + "件活动商品即可包邮";
            k.Lg_deduction = yuan(met ? p.freight : 0);
            p.freightOff = met ? p.freight : 0;
            p.campaign.add(k);
        }
        if (usePoints && a.points >= 2000) {
            long yuan = Math.min(a.points / 2000, (p.total - p.couponFen) / 200);
            p.points = (int) (yuan * 2000);
            p.pointsFen = yuan * 100;
        }
        return p;
    }

    private static Object prepare(Call c) throws ApiError {
        Mall m = mall(c.store());
        Store.Account a = user(c);
        Price p = price(c, m, selects(c), asked(c), "X".equals(c.b("Force_coupon")), !"".equals(c.b("Use_points")));
        ShopOrderPrepareResult r = new ShopOrderPrepareResult();
        if (p.goods.size() == 1) {
            r.Goods_id = p.goods.get(0).id;
            r.Name = p.goods.get(0).name;
            r.Stock = p.goods.get(0).stock;
            r.Amount = p.lines.get(0).Amount;
        }
        r.Order_goods = new ArrayList<>();
        for (int i = 0; i < p.goods.size(); i++) {
            r.Order_goods.add(cartGoods(p.goods.get(i), p.lines.get(i).Amount));
            r.Total_amount += p.lines.get(i).Amount;
        }
        r.Total_price = yuan(p.total);
        r.Lg_price = yuan(p.freight);
        r.Lg_deduction = yuan(p.freightOff);
        r.Campaign_comment = p.campaign;
        r.Category_deduction = new ArrayList<>(p.coupons);
        r.Category_amount = new HashMap<>();
        p.categories.forEach((k, v) -> r.Category_amount.put(k, yuan(v)));
        r.Total_deduction = yuan(p.couponFen + p.pointsFen + p.freightOff);
        r.Use_points = p.points > 0 ? "X" : "";
        r.Points = (int) a.points;
        r.Points_value = yuan(p.pointsFen);
        r.Final_price = yuan(p.price());
        r.Balance = yuan(a.balance);
        List<ShopAddress> list = m.addresses.get(a.id);
        r.Address = list == null || list.isEmpty() ? null : out(c, list.get(0));
        return r;
    }

    // ---------------------------------------------------------------- addresses

    private static Object addresses(Call c) throws ApiError {
        ShopAddressResult r = new ShopAddressResult();
        r.Addresses = new ArrayList<>();
        for (ShopAddress s : mall(c.store()).addresses.getOrDefault(user(c).id, new ArrayList<>())) {
            r.Addresses.add(out(c, s));
        }
        return r;
    }

    private static Object deleteAddress(Call c) throws ApiError {
        int id = c.qInt("Address_id", 0);
        List<ShopAddress> list = mall(c.store()).addresses.getOrDefault(user(c).id, new ArrayList<>());
        if (!list.removeIf(s -> s.Address_id == id)) {
            throw new ApiError(266, "该地址已经不存在了");
        }
        return null;
    }

    /** Saves (Address_id 0 makes one) and makes it the default. */
    private static Object postAddress(Call c) throws ApiError {
        Mall m = mall(c.store());
        Store.Account a = user(c);
        ShopAddress s = c.bodyAs(ShopAddress.class);
        s.Phone_no = FeedApi.plain(c, s.Phone_no).trim();
        s.IDCard_No = FeedApi.plain(c, s.IDCard_No).trim();
        if (empty(s.Name) || empty(s.Phone_no) || empty(s.Address) || s.Province == 0) {
            throw new ApiError(266, "请填写完整的收货地址");
        }
        List<ShopAddress> list = m.addresses.computeIfAbsent(a.id, k -> new ArrayList<>());
        if (s.Address_id != 0 && !list.removeIf(o -> o.Address_id == s.Address_id)) {
            throw new ApiError(266, "该地址已经不存在了");
        }
        if (s.Address_id == 0) {
            s.Address_id = ++m.nextAddress;
        }
        s.ID = a.id;
        list.add(0, s);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Address_id", s.Address_id);
        return r;
    }

    /** A stored address as the app reads it: the ID card encrypted for the caller. */
    private static ShopAddress out(Call c, ShopAddress s) {
        ShopAddress o = s.cloneNew();
        o.IDCard_No = empty(s.IDCard_No) ? "" : FeedApi.cipher(c, s.IDCard_No);
        return o;
    }

    // ---------------------------------------------------------------- coupons

    private static Object coupons(Call c) throws ApiError {
        Mall m = mall(c.store());
        CouponResult r = new CouponResult();
        r.Coupons = new ArrayList<>();
        Map<String, Integer> held = m.coupons.getOrDefault(user(c).id, new HashMap<>());
        for (CouponKind k : m.couponKinds) {
            int n = held.getOrDefault(k.coupon(1).toString(), 0);
            if (n > 0) {
                r.Coupons.add(k.coupon(n));
            }
        }
        return r;
    }

    private static CouponKind kind(Mall m, String id) throws ApiError {
        for (CouponKind k : m.couponKinds) {
            if (k.id.equals(id)) {
                return k;
            }
        }
        throw new ApiError(266, "该优惠券已经下架了");
    }

    private static Object couponDetail(Call c) throws ApiError {
        Mall m = mall(c.store());
        Store.Account a = user(c);
        CouponKind k = kind(m, c.q("Coupon_id"));
        CouponDetail d = new CouponDetail();
        d.Image = c.server.base() + "/pages/mall/coupon/" + k.id + ".png";
        d.Background = c.server.base() + "/pages/mall/coupon/bg.png";
        d.Desc = k.category + "满" + k.limit + "元减" + k.deduction + "元";
        d.Desc_color = "e94b3c";
        d.Points = k.points;
        d.Price = k.price;
        d.Balance = yuan(a.balance);
        d.User_points = (int) a.points;
        d.Remain_times = m.couponClaims.getOrDefault(a.id, new HashSet<>()).contains(k.id) ? 0 : 1;
        return d;
    }

    /** Once per user: Method "P" pays the points, "X" the cash price from the balance. */
    private static Object exchangeCoupon(Call c) throws ApiError {
        Mall m = mall(c.store());
        Store.Account a = user(c);
        CouponKind k = kind(m, c.b("Coupon_id"));
        Set<String> claims = m.couponClaims.computeIfAbsent(a.id, x -> new HashSet<>());
        if (claims.contains(k.id)) {
            throw new ApiError(266, "您已经领过该代金券啦，不能重复领取哦！");
        }
        if ("P".equals(c.b("Method"))) {
            if (a.points < k.points) {
                throw new ApiError(271, "您的积分不足，无法兑换该优惠券");
            }
            a.points -= k.points;
        } else {
            WalletApi.spend(c.store(), a, fen(k.price), "兑换" + k.category + "优惠券");
        }
        claims.add(k.id);
        m.coupons.computeIfAbsent(a.id, x -> new HashMap<>()).merge(k.coupon(1).toString(), 1, Integer::sum);
        ExchangeResult r = new ExchangeResult();
        r.Category = k.category;
        r.Desc = "兑换成功！" + k.category + "满" + k.limit + "减" + k.deduction + "的优惠券已放入您的账户，快去选购吧";
        return r;
    }

    // ---------------------------------------------------------------- orders

    /** An unpaid order: stock, coupons and points are held by it until it is cancelled. */
    private static Object createOrder(Call c) throws ApiError {
        Mall m = mall(c.store());
        Store.Account a = user(c);
        ShopAddress address = c.json().has("Address") ? BackendServer.GSON.fromJson(c.json().get("Address"), ShopAddress.class) : null;
        if (address == null || empty(address.Name) || empty(address.Phone_no) || empty(address.Address)) {
            throw new ApiError(266, "请先补全收货地址信息");
        }
        address.IDCard_No = FeedApi.plain(c, address.IDCard_No).trim();
        Price p = price(c, m, selects(c), asked(c), true, "X".equals(c.b("Use_points")));
        if (p.goods.isEmpty()) {
            throw new ApiError(266, "请先选择要购买的商品");
        }
        Order o = new Order();
        o.id = c.store().nextId();
        o.user = a.id;
        o.address = address;
        o.coupons = p.coupons;
        o.total = p.total;
        o.couponFen = p.couponFen;
        o.points = p.points;
        o.pointsFen = p.pointsFen;
        o.freight = p.freight;
        o.freightOff = p.freightOff;
        o.price = p.price();
        Map<String, Integer> held = m.coupons.computeIfAbsent(a.id, k -> new HashMap<>());
        p.coupons.forEach(k -> held.merge(k.toString(), -1, Integer::sum));
        a.points -= p.points;
        Map<Long, int[]> cart = cart(m, a.id);
        for (int i = 0; i < p.goods.size(); i++) {
            Goods g = p.goods.get(i);
            Line l = new Line();
            l.goods = g.id;
            l.name = g.name;
            l.img = g.img();
            l.price = g.price;
            l.amount = p.lines.get(i).Amount;
            g.stock -= l.amount;
            cart.remove(g.id);
            o.lines.add(l);
        }
        m.orders.put(o.id, o);
        ShopOrderResult r = new ShopOrderResult();
        r.Order_id = o.id;
        r.Final_price = yuan(o.price);
        r.Amount = o.lines.size() == 1 ? o.lines.get(0).amount : 0;
        r.Name = o.lines.get(0).name;
        return r;
    }

    /**
     * Pays an unpaid order from the balance. With Recharge_id the balance was topped up for it
     * first: that payment must be confirmed (280 while it isn't).
     */
    private static Object paid(Call c) throws ApiError {
        Mall m = mall(c.store());
        Store.Account a = user(c);
        Order o = order(c, FeedApi.id(c, c.b("Order_id")), true);
        if (!"I".equals(o.status)) {
            throw new ApiError(266, "该订单已经支付过了");
        }
        long recharge = c.bLong("Recharge_id", 0);
        String method = "钱包余额";
        if (recharge != 0) {
            method = "Alipay".equals(WalletApi.confirm(c, recharge).method) ? "支付宝" : "微信支付";
        }
        WalletApi.spend(c.store(), a, o.price, "购买商品：" + o.lines.get(0).name + (o.lines.size() > 1 ? "等" : ""));
        o.status = "P";
        o.payMethod = method;
        o.payTime = System.currentTimeMillis();
        for (Line l : o.lines) {
            m.goods.get(l.goods).sales += l.amount;
        }
        AccountApi.taskDone(c.store(), a.id, "Shopping");
        return null;
    }

    /** Unpaid orders older than a day are cancelled when the list is read. */
    private static Object orders(Call c) throws ApiError {
        Mall m = mall(c.store());
        Store.Account a = user(c);
        OrderResult r = new OrderResult();
        r.Balance = yuan(a.balance);
        r.Order_list = new ArrayList<>();
        boolean unpaid = false;
        for (Order o : m.orders.values()) {
            if (o.user != a.id) {
                continue;
            }
            if ("I".equals(o.status) && System.currentTimeMillis() - o.time > DAY) {
                release(c.store(), m, o);
            }
            unpaid |= "I".equals(o.status);
            OrderListBean b = new OrderListBean();
            b.Order_id = o.id;
            b.Creation_time = FeedApi.time(o.time);
            b.Final_price = yuan(o.price);
            b.Status = o.status;
            b.Status_desc = statusDesc(o.status);
            b.Goods_list = new ArrayList<>();
            for (Line l : o.lines) {
                com.prinomex.bean.GoodsListBean g = new com.prinomex.bean.GoodsListBean();
                g.Goods_id = (int) l.goods;
                g.Name = l.name;
                g.Img = l.img;
                b.Goods_list.add(g);
                b.Amount += l.amount;
            }
            r.Order_list.add(0, b);
        }
        r.Overdue = unpaid ? "待付款订单请在24小时内完成支付，超时订单将自动取消" : "";
        return r;
    }

    private static Object orderDetail(Call c, Order o) {
        OrderDetailResult r = new OrderDetailResult();
        r.Order_id = o.id;
        r.Status = o.status;
        r.Status_desc = statusDesc(o.status);
        r.Address = out(c, o.address);
        r.Total_price = yuan(o.total);
        r.Total_deduction = yuan(o.couponFen + o.pointsFen + o.freightOff);
        r.Lg_price = yuan(o.freight);
        r.Lg_deduction = yuan(o.freightOff);
        r.Points = o.points;
        r.Points_value = yuan(o.pointsFen);
        r.Final_price = yuan(o.price);
        r.Pay_method = o.payMethod;
        r.Pay_time = o.payTime == 0 ? "" : FeedApi.time(o.payTime);
        r.Coupon_comment = o.coupons.isEmpty() ? "" : "已使用" + o.coupons.size() + "张优惠券，共减" + yuan(o.couponFen) + "元";
        ArrayList<OrderDetailGoodsListBean> goods = goods(o);
        r.Amount = goods.stream().mapToInt(g -> g.Amount).sum();
        if (o.shipTime == 0) {
            r.Undeliver_goods = goods;
        } else {
            OrderDetailResult.DeliverListBean d = new OrderDetailResult.DeliverListBean();
            d.Lg_name = "顺丰速运";
            d.Lg_tel = "95338";
            d.Ship_code = "SF" + o.id;
            d.Status = o.status;
            d.Status_desc = statusDesc(o.status);
            d.Goods_list = goods;
            OrderDetailResult.DeliverListBean.DeliveryInfoBean info = new OrderDetailResult.DeliverListBean.DeliveryInfoBean();
            info.Timestamp = FeedApi.time(o.shipTime);
            info.Context = "商家已发货";
            d.Delivery_info = new ArrayList<>(Arrays.asList(info));
            r.Deliver_list = new ArrayList<>(Arrays.asList(d));
        }
        r.Af_order = new ArrayList<>();
        for (AfterSale s : mall(c.store()).afterSales.values()) {
            if (s.order == o.id) {
                OrderDetailResult.AFOrder af = new OrderDetailResult.AFOrder();
                af.Af_id = s.id;
                af.Status = s.status;
                af.Status_desc = afDesc(s.status);
                af.Comment = s.comment;
                r.Af_order.add(af);
            }
        }
        return r;
    }

    private static ArrayList<OrderDetailGoodsListBean> goods(Order o) {
        ArrayList<OrderDetailGoodsListBean> list = new ArrayList<>();
        for (Line l : o.lines) {
            OrderDetailGoodsListBean g = new OrderDetailGoodsListBean();
            g.Goods_id = l.goods;
            g.Name = l.name;
            g.Img = l.img;
            g.Price = yuan(l.price);
            g.Amount = l.amount;
            g.Status = l.status.isEmpty() ? o.status : l.status;
            g.Status_desc = statusDesc(g.Status);
            list.add(g);
        }
        return list;
    }

    private static Object cancel(Call c) throws ApiError {
        Mall m = mall(c.store());
        Order o = order(c, c.qLong("Order_id", 0), true);
        if (!"I".equals(o.status)) {
            throw new ApiError(266, "该订单已经付款，不能取消");
        }
        release(c.store(), m, o);
        return null;
    }

    /** Cancels an unpaid order: goods back in stock, coupons and points back to the buyer. */
    private static void release(Store store, Mall m, Order o) {
        o.status = "O";
        Map<String, Integer> held = m.coupons.computeIfAbsent(o.user, k -> new HashMap<>());
        o.coupons.forEach(k -> held.merge(k.toString(), 1, Integer::sum));
        Store.Account a = store.account(o.user);
        if (a != null) {
            a.points += o.points;
        }
        for (Line l : o.lines) {
            m.goods.get(l.goods).stock += l.amount;
        }
    }

    /** Only cancelled or finished orders can be deleted. */
    private static Object deleteOrder(Call c) throws ApiError {
        Mall m = mall(c.store());
        Order o = order(c, c.qLong("Order_id", 0), true);
        if (!"O".equals(o.status) && !"F".equals(o.status)) {
            throw new ApiError(266, "该订单尚未完成，不能删除");
        }
        m.orders.remove(o.id);
        return null;
    }

    /** The ids of a user's orders, oldest first (for tests acting as the merchant). */
    public static List<Long> orderIds(Store store, long user) {
        List<Long> ids = new ArrayList<>();
        mall(store).orders.values().forEach(o -> {
            if (o.user == user) {
                ids.add(o.id);
            }
        });
        return ids;
    }

    /** The merchant ships a paid order (no screen of the app does this; tests call it). */
    public static void ship(Store store, long orderId) {
        Order o = mall(store).orders.get(orderId);
        if (o != null && "P".equals(o.status)) {
            o.status = "D";
            o.shipTime = System.currentTimeMillis();
            o.lines.forEach(l -> l.status = "D");
        }
    }

    /** A user holds one more coupon of that kind (C1 营养保健 满199减20...), as a claim leaves it. */
    public static void giveCoupon(Store store, long user, String kindId) throws ApiError {
        Mall m = mall(store);
        m.coupons.computeIfAbsent(user, x -> new HashMap<>()).merge(kind(m, kindId).coupon(1).toString(), 1, Integer::sum);
    }

    private static Object receive(Call c) throws ApiError {
        Order o = order(c, c.bLong("Order_id", 0), true);
        long goods = c.bLong("Goods_id", 0);
        Line line = o.lines.stream().filter(l -> l.goods == goods).findFirst().orElse(null);
        if (line == null || !"D".equals(line.status)) {
            throw new ApiError(266, "该商品尚未发货，不能确认收货");
        }
        line.status = "S";
        if (o.lines.stream().allMatch(l -> "S".equals(l.status)) && "D".equals(o.status)) {
            o.status = "S";
        }
        return null;
    }

    private static Object waitEvaluate(Call c) throws ApiError {
        Store.Account a = user(c);
        WaitCommentGoodsResult r = new WaitCommentGoodsResult();
        r.Evaluate_goods = new ArrayList<>();
        for (Order o : mall(c.store()).orders.values()) {
            for (Line l : o.lines) {
                if (o.user == a.id && "S".equals(l.status) && !o.evaluated.contains(l.goods)) {
                    WaitCommentGoodsResult.EvaluateGoodsBean b = new WaitCommentGoodsResult.EvaluateGoodsBean();
                    b.Goods_id = (int) l.goods;
                    b.Order_id = (int) o.id;
                    b.Name = l.name;
                    b.Img = l.img;
                    r.Evaluate_goods.add(b);
                }
            }
        }
        return r;
    }

    /** A signed-for goods of one's order, once; the order is finished when all are reviewed. */
    private static Object evaluate(Call c) throws ApiError {
        Mall m = mall(c.store());
        Store.Account a = user(c);
        Order o = order(c, c.bLong("Order_id", 0), true);
        long goods = c.bLong("Goods_id", 0);
        if (o.lines.stream().noneMatch(l -> l.goods == goods && "S".equals(l.status)) || o.evaluated.contains(goods)) {
            throw new ApiError(266, "该商品暂时不能评价");
        }
        if (empty(c.b("Comment"))) {
            throw new ApiError(266, "请写下您的评价");
        }
        GoodsComment.EvaluationsBean e = new GoodsComment.EvaluationsBean();
        e.Name = a.name;
        e.Icon = a.icon;
        e.Favicon = a.favicon;
        e.Comment = c.b("Comment");
        e.Score = (int) c.bLong("Score", 5);
        e.Timestamp = FeedApi.time(System.currentTimeMillis());
        e.Pics = c.json().has("Pics") && c.json().get("Pics").isJsonArray()
                ? Arrays.asList(BackendServer.GSON.fromJson(c.json().get("Pics"), String[].class)) : new ArrayList<>();
        m.reviews.computeIfAbsent(goods, k -> new ArrayList<>()).add(0, e);
        o.evaluated.add(goods);
        if (o.lines.stream().allMatch(l -> o.evaluated.contains(l.goods)) && "S".equals(o.status)) {
            o.status = "F";
        }
        return null;
    }

    // ---------------------------------------------------------------- pre- and after-sales

    private static Object questions(Call c) throws ApiError {
        Mall m = mall(c.store());
        long goods = c.qLong("Goods_id", 0);
        AQBeforeSaleResult r = new AQBeforeSaleResult();
        r.Ps_orders = new ArrayList<>();
        for (AQBeforeSaleResult.PsOrdersBean q : m.questions) {
            if (m.questionGoods.get(q.Ps_id) == goods) {
                r.Ps_orders.add(q);
            }
        }
        return r;
    }

    private static Object ask(Call c) throws ApiError {
        Mall m = mall(c.store());
        Store.Account a = user(c);
        long goods = onSale(m, c.bLong("Goods_id", 0)).id;
        String question = c.b("Question") == null ? "" : c.b("Question").trim();
        if (question.isEmpty()) {
            throw new ApiError(266, "请输入您要咨询的问题");
        }
        AQBeforeSaleResult.PsOrdersBean q = new AQBeforeSaleResult.PsOrdersBean();
        q.Ps_id = m.questions.size() + 1;
        q.Name = a.name;
        q.Question = question;
        q.Answer = "";
        q.Timestamp = FeedApi.time(System.currentTimeMillis());
        q.Purchase = m.orders.values().stream().anyMatch(o -> o.user == a.id && !"I".equals(o.status) && !"O".equals(o.status)
                && o.lines.stream().anyMatch(l -> l.goods == goods)) ? "已购买" : "";
        q.Pics = new ArrayList<>();
        m.questions.add(0, q);
        m.questionGoods.put(q.Ps_id, goods);
        return null;
    }

    /** The caller's after-sales requests, of one order or (Order_id 0) all. */
    private static Object afterSales(Call c) throws ApiError {
        Store.Account a = user(c);
        long order = c.qLong("Order_id", 0);
        AFListResult r = new AFListResult();
        r.Af_orders = new ArrayList<>();
        for (AfterSale s : mall(c.store()).afterSales.values()) {
            if (s.user == a.id && (order == 0 || s.order == order)) {
                r.Af_orders.add(0, afDetail(c, s));
            }
        }
        return r;
    }

    private static Object afGoods(Call c) throws ApiError {
        Order o = order(c, c.qLong("Order_id", 0), true);
        AFGoodsResult r = new AFGoodsResult();
        r.Af_goods = "I".equals(o.status) || "O".equals(o.status) ? new ArrayList<>() : goods(o);
        return r;
    }

    private static Object createAfterSale(Call c) throws ApiError {
        Mall m = mall(c.store());
        Store.Account a = user(c);
        Order o = order(c, c.bLong("Order_id", 0), true);
        if ("I".equals(o.status) || "O".equals(o.status)) {
            throw new ApiError(266, "该订单尚未付款，不能申请售后");
        }
        if (empty(c.b("Comment"))) {
            throw new ApiError(266, "请描述您遇到的问题");
        }
        AfterSale s = new AfterSale();
        s.id = c.store().nextId();
        s.order = o.id;
        s.user = a.id;
        s.comment = c.b("Comment");
        s.pics = c.json().has("Pics") && c.json().get("Pics").isJsonArray()
                ? Arrays.asList(BackendServer.GSON.fromJson(c.json().get("Pics"), String[].class)) : new ArrayList<>();
        if (c.json().has("Goods_list") && c.json().get("Goods_list").isJsonArray()) {
            for (com.google.gson.JsonElement e : c.json().getAsJsonArray("Goods_list")) {
                long id = e.getAsJsonObject().get("Goods_id").getAsLong();
                Line l = o.lines.stream().filter(x -> x.goods == id).findFirst().orElse(null);
                if (l != null) {
                    AFDetailResult.GoodsListBean g = new AFDetailResult.GoodsListBean();
                    g.Goods_id = l.goods;
                    g.Name = l.name;
                    g.Img = l.img;
                    g.Amount = e.getAsJsonObject().has("Amount") ? e.getAsJsonObject().get("Amount").getAsInt() : l.amount;
                    s.goods.add(g);
                }
            }
        }
        if (s.goods.isEmpty()) {
            throw new ApiError(266, "请选择需要售后的商品");
        }
        s.talk.add(talk(a, "T", s.comment));
        m.afterSales.put(s.id, s);
        o.status = "A";
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Af_id", s.id);
        return r;
    }

    private static AFDetailResult afDetail(Call c, AfterSale s) {
        AFDetailResult r = new AFDetailResult();
        r.Af_id = s.id;
        r.Status = s.status;
        r.Status_desc = afDesc(s.status);
        r.Comment = s.comment;
        r.Pics = s.pics;
        r.Timestamp = FeedApi.time(s.time);
        r.Goods_list = new ArrayList<>(s.goods);
        r.Af_detail = new ArrayList<>(s.talk);
        return r;
    }

    private static Object afComment(Call c) throws ApiError {
        Store.Account a = user(c);
        AfterSale s = afterSale(c, c.bLong("Af_id", 0));
        if (empty(c.b("Content"))) {
            throw new ApiError(266, "请输入内容");
        }
        s.talk.add(talk(a, "I".equals(c.b("Type")) ? "I" : "T", c.b("Content")));
        return null;
    }

    private static AFDetailResult.AfDetailBean talk(Store.Account a, String type, String content) {
        AFDetailResult.AfDetailBean t = new AFDetailResult.AfDetailBean();
        t.ID = a.id;
        t.Name = a.name;
        t.Icon = a.icon;
        t.Favicon = a.favicon;
        t.Type = type;
        t.Content = content;
        t.Timestamp = FeedApi.time(System.currentTimeMillis());
        return t;
    }

    private static AfterSale afterSale(Call c, long id) throws ApiError {
        AfterSale s = mall(c.store()).afterSales.get(id);
        if (s == null || s.user != user(c).id) {
            throw new ApiError(266, "该售后单不存在");
        }
        return s;
    }

    private static String afDesc(String status) {
        return "I".equals(status) ? "客服处理中" : "R".equals(status) ? "已回复" : "已完成";
    }

    // ---------------------------------------------------------------- helpers

    static Store.Account user(Call c) throws ApiError {
        Store.Account a = c.store().account(FeedApi.me(c));
        if (a == null) {
            throw new ApiError(201, "账号不存在，请重新登录");
        }
        WalletApi.settle(c.store(), a);
        return a;
    }

    /** The caller's order (mine) or any user's (the keys that send no user). */
    private static Order order(Call c, long id, boolean mine) throws ApiError {
        Order o = mall(c.store()).orders.get(id);
        if (o == null || (mine && o.user != user(c).id)) {
            throw new ApiError(266, "该订单不存在");
        }
        return o;
    }

    private static Goods onSale(Mall m, long id) throws ApiError {
        Goods g = m.goods.get(id);
        if (g == null || g.status.isEmpty()) {
            throw new ApiError(244, "该商品已经下架，不能购买哦", g == null ? null : named(g));
        }
        return g;
    }

    private static ShopOrderPrepareResult named(Goods g) {
        ShopOrderPrepareResult r = new ShopOrderPrepareResult();
        r.Goods_id = g.id;
        r.Name = g.name;
        return r;
    }

    private static LinkedHashMap<Long, int[]> cart(Mall m, long user) {
        return m.carts.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private static List<SelectGoods> selects(Call c) {
        List<SelectGoods> list = new ArrayList<>();
        if (c.json().has("Goods_list") && c.json().get("Goods_list").isJsonArray()) {
            list.addAll(Arrays.asList(BackendServer.GSON.fromJson(c.json().get("Goods_list"), SelectGoods[].class)));
        }
        return list;
    }

    private static List<Coupon> asked(Call c) {
        return c.json().has("Coupons") && c.json().get("Coupons").isJsonArray()
                ? Arrays.asList(BackendServer.GSON.fromJson(c.json().get("Coupons"), Coupon[].class)) : null;
    }

    private static SelectGoods select(long id, int amount) {
        SelectGoods s = new SelectGoods();
        s.Goods_id = id;
        s.Amount = amount;
        return s;
    }

    /** Goods on sale that pass the filter, in catalogue order. */
    private static List<Goods> list(Mall m, Predicate<Goods> filter) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : m.goods.values()) {
            if (!g.status.isEmpty() && filter.test(g)) {
                list.add(g);
            }
        }
        return list;
    }

    private static List<Goods> sub(List<Goods> list, int page) {
        int from = Math.min(list.size(), Math.max(0, page) * PAGE);
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    private static ArrayList<GoodsFromServer> summaries(List<Goods> goods) {
        ArrayList<GoodsFromServer> list = new ArrayList<>();
        for (Goods g : goods) {
            GoodsFromServer s = new GoodsFromServer();
            s.Goods_id = g.id;
            s.Name = g.name;
            s.Model = g.cls;
            s.Img = g.img();
            s.Madein = g.madein;
            s.Madein_img = BackendServer.pages + "mall/flag/" + g.madein.hashCode() + ".png";
            s.Tags = g.overseas ? OVERSEAS : "";
            s.Price = yuan(g.price);
            list.add(s);
        }
        return list;
    }

    /** "全球精选" is the overseas goods; an empty category is every goods. */
    private static boolean inCategory(String category, Goods g) {
        return empty(category) || (CATEGORIES[0].equals(category) ? g.overseas : category.equals(g.category));
    }

    /** Whether a comma-joined filter (empty or 不限 = any) names one of the values. */
    private static boolean in(String filter, String... values) {
        if (empty(filter) || "不限".equals(filter)) {
            return true;
        }
        List<String> wanted = Arrays.asList(filter.split(","));
        return Arrays.stream(values).anyMatch(wanted::contains);
    }

    private static String stockDes(Goods g) {
        return g.stock <= 0 ? "暂无货" : g.stock <= 5 ? "仅剩" + g.stock + "件" : "有货";
    }

    private static String statusDesc(String status) {
        for (int i = 0; i < STATUS.length; i += 2) {
            if (STATUS[i].equals(status)) {
                return STATUS[i + 1];
            }
        }
        return "";
    }

    static String yuan(long fen) {
        return FeedApi.yuan(fen);
    }

    /** A yuan amount as the app writes it ("0.5", "12") in fen. */
    static long fen(String yuan) throws ApiError {
        try {
            return Math.round(Double.parseDouble(yuan.trim()) * 100);
        } catch (RuntimeException e) {
            throw new ApiError(266, "金额格式不正确");
        }
    }

    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
