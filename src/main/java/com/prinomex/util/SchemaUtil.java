/*
 * Routes in-app links to screens. executeUri turns the query into a key/value map with parseQuery.
 * It then tests the path for keywords in a fixed order and starts the first matching activity,
 * using values from the map. validateIsPrinoMexSchema checks only the scheme and host, and
 * executeUri does not check them itself.
 */
package com.prinomex.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.base.BaseActivity;
import com.prinomex.ui.CCXGoodsListActivity_;
import com.prinomex.ui.CCXMallActivity_;
import com.prinomex.ui.GoodsDetailActivity_;
import com.prinomex.ui.NewsDetailActivity_;
import com.prinomex.ui.PropMarketActivity_;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.ui.XYQListActivity_;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理应用内schema跳转
 */
public class SchemaUtil {

    /**
     * The query is split on '&' and then on '='. A pair with no '=' throws, and the catch stops
     * parsing but keeps the pairs already stored, so "a=1&b&c=3" gives only a=1. A repeated key
     * keeps its last value.
     */
    private static Map<String, String> parseQuery(Uri uri) {
        Map<String, String> map = new HashMap<String, String>();
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        try {
            String[] kvs = query.split("&");
            for (String kv : kvs) {
                String[] param = kv.split("=");
                map.put(param[0], param[1]);
            }
        } catch (Exception e) {
        }
        return map;
    }

    public static boolean executeUri(Uri uri, Context context) {
        try {
            // A null path makes contains throw, and the outer catch turns that into a false
            // result.
            String path = uri.getPath();
            // 商品详情
            Map<String, String> params = parseQuery(uri);
            // The checks use contains, so the first keyword found wins. A goodsDetail path without
            // goodsId falls through to the later checks.
            if (path.contains("goodsDetail")) {
                String goodsId = params.get("goodsId");
                if (!TextUtils.isEmpty(goodsId)) {
                    MobclickAgent.onEvent(context, "event_to_goods_detail_from_article");
                    // A non-numeric id makes Long.valueOf throw, and the outer catch returns
                    // false.
                    GoodsDetailActivity_.intentBuilder(context)
                            .goodsId(Long.valueOf(goodsId))
                            .start();
                    return true;
                }
            }
            // 新闻
            if (path.contains("newsDetail")) {
                String newsId = params.get("newsId");
                if (!TextUtils.isEmpty(newsId)) {
                    NewsDetailActivity_.intent(context)
                            .newsId(Long.valueOf(newsId))
                            .start();
                    return true;
                }
            }
            if (path.contains("selectedGoods")) {
                String name = params.get("name");
                if (!TextUtils.isEmpty(name)) {
                    CCXGoodsListActivity_.intentBuilder(context)
                            .withName(name)
                            .start();
                    return true;
                }
            }
            if (path.contains("toArticleList")) {
                String typeId = params.get("t");
                if (!TextUtils.isEmpty(typeId)) {
                    XYQListActivity_.intent(context)
                            .channel(typeId)
                            .title(params.get("title"))
                            .start();
                    return true;
                }
            }
            // 商城主页
            if (path.contains("ccxMall")) {
                MobclickAgent.onEvent(context, "event_to_ccx_mall_from_article");
                CCXMallActivity_.intentBuilder(context).start();
                return true;
            }
            //道具市场
            if (path.contains("toPropMarket")) {
                // A missing ID_t or Of_id defaults to "0". The inner catch means a bad number is
                // only logged, and the method still returns true.
                try {
                    String id = "0";
                    if (params.containsKey("ID_t")) {
                        id = params.get("ID_t");
                    }
                    String ofId = "0";
                    if (params.containsKey("Of_id")) {
                        ofId = params.get("Of_id");
                    }
                    String page;
                    // The simple class name of the current activity is passed as the origin, or
                    // "Schema" when none is tracked.
                    BaseActivity baseActivity = CCXApplication.getInstance().getCurrentContext();
                    if (baseActivity != null) {
                        page = baseActivity.getClass().getSimpleName();
                    } else {
                        page = "Schema";
                    }
                    PropMarketActivity_.intentFor(context).withId(Long.valueOf(id)).withOfId(Long.valueOf(ofId)).withFromClassName(page).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // 用户主页
            if (path.contains("toXYQHomePage")) {
                try {
                    // userId defaults to 0 and username to a fixed label. A non-numeric userId is
                    // caught by the inner catch, so the result is still true.
                    long userId = 0;
                    if (params.containsKey("userId")) {
                        userId = Long.parseLong(params.get("userId"));
                    }
                    String userName = "主页";
                    if (params.containsKey("username")) {
                        userName = params.get("username");
                    }
                    XYQHomeActivity_.intent(context).userId(userId).userName(userName).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // A path matching no route, or a route that fell through for lack of its parameter,
            // still returns true. false comes only from an exception reaching the outer catch.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 验证是否是本应用的schema
     */
    public static boolean validateIsPrinoMexSchema(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // The constants are on the left of equals, so a null scheme or host gives false instead of
        // throwing.
        return "cuncxapp".equals(scheme) && "schema.example".equals(host);
    }
}
