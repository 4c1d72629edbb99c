// Part of the Baidu Map search stand-in (no counterpart in the SDK).
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo.POITYPE;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The map search service is outside code that can't be had, so the search stand-ins search this
 * small set of places and lines instead and answer on the main thread, as the service's callbacks
 * do.
 */
public final class LocalData {
    /** uid, name, type, tag, address, city, district, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"sh-rmgc", "人民广场", POITYPE.POINT, "广场", "上海市黄浦区人民大道", "上海市", "黄浦区", 31.2365, 121.4806},
            {"sh-rmgy", "人民公园", POITYPE.POINT, "公园", "上海市黄浦区南京西路231号", "上海市", "黄浦区", 31.2378, 121.4755},
            {"sh-yy1", "上海市第一人民医院", POITYPE.POINT, "医院", "上海市虹口区武进路85号", "上海市", "虹口区", 31.2530, 121.4927},
            {"sh-bank1", "中国银行(人民广场支行)", POITYPE.POINT, "银行", "上海市黄浦区西藏中路268号", "上海市", "黄浦区", 31.2349, 121.4822},
            {"sh-yd1", "人民大药房(南京东路店)", POITYPE.POINT, "药店", "上海市黄浦区南京东路588号", "上海市", "黄浦区", 31.2382, 121.4845},
            {"sh-cs1", "联华超市(福州路店)", POITYPE.POINT, "超市", "上海市黄浦区福州路620号", "上海市", "黄浦区", 31.2342, 121.4789},
            {"sh-sc1", "来福士广场", POITYPE.POINT, "商场", "上海市黄浦区西藏中路268号", "上海市", "黄浦区", 31.2338, 121.4818},
            {"sh-wc1", "人民广场公共厕所", POITYPE.POINT, "厕所", "上海市黄浦区人民大道200号", "上海市", "黄浦区", 31.2358, 121.4792},
            // Places a short walk from the far stations of 18路 and 46路: a bus ride from People's Square.
            {"sh-lxgy", "鲁迅公园", POITYPE.POINT, "公园", "上海市虹口区四川北路2288号", "上海市", "虹口区", 31.2738, 121.4829},
            {"sh-jagy", "静安公园", POITYPE.POINT, "公园", "上海市静安区南京西路1649号", "上海市", "静安区", 31.2262, 121.4497},
            {"sh-dt-rmgc", "人民广场(地铁站)", POITYPE.SUBWAY_STATION, "地铁站", "地铁1号线;地铁2号线", "上海市", "黄浦区", 31.2330, 121.4753},
            {"sh-gj-rmgc", "人民广场(公交站)", POITYPE.BUS_STATION, "公交车站", "18路;46路", "上海市", "黄浦区", 31.2350, 121.4740},
            {"sh-bus-18", "18路(人民广场-虹口足球场)", POITYPE.BUS_LINE, "公交线路", "人民广场;西藏北路;虹口足球场", "上海市", "黄浦区", 31.2350, 121.4740},
            {"sh-bus-46", "46路(人民广场-静安寺)", POITYPE.BUS_LINE, "公交线路", "人民广场;南京西路;静安寺", "上海市", "黄浦区", 31.2350, 121.4740},
            {"sh-metro-1", "地铁1号线(莘庄-富锦路)", POITYPE.SUBWAY_LINE, "地铁线路", "徐家汇;人民广场;上海火车站", "上海市", "黄浦区", 31.2330, 121.4753},
            {"bj-tam", "天安门", POITYPE.POINT, "景区", "北京市东城区东长安街", "北京市", "东城区", 39.9151, 116.4039},
            {"bj-yy1", "北京协和医院", POITYPE.POINT, "医院", "北京市东城区帅府园1号", "北京市", "东城区", 39.9141, 116.4178},
    };

    /** uid, first and last bus (HH:mm), then the stations as name, latitude, longitude. */
    private static final Object[][] LINES = {
            {"sh-bus-18", "05:00", "23:00", "人民广场", 31.2350, 121.4740, "西藏北路", 31.2460, 121.4762, "虹口足球场", 31.2705, 121.4802},
            {"sh-bus-46", "05:30", "22:30", "人民广场", 31.2350, 121.4740, "南京西路", 31.2330, 121.4600, "静安寺", 31.2290, 121.4530},
            {"sh-metro-1", "05:30", "23:30", "徐家汇", 31.1950, 121.4370, "人民广场", 31.2330, 121.4753, "上海火车站", 31.2500, 121.4560},
    };

    private LocalData() {
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** "上海" and "上海市" name the same city. */
    public static boolean sameCity(String a, String b) {
        return a.replaceAll("市$", "").equals(b.replaceAll("市$", ""));
    }

    private static PoiInfo place(Object[] row) {
        PoiInfo info = new PoiInfo();
        info.uid = (String) row[0];
        info.name = (String) row[1];
        info.type = (POITYPE) row[2];
        info.poiDetailInfo = new PoiDetailInfo();
        info.poiDetailInfo.tag = (String) row[3];
        info.address = (String) row[4];
        info.city = (String) row[5];
        info.area = (String) row[6];
        info.phoneNum = "";
        info.location = new LatLng((Double) row[7], (Double) row[8]);
        return info;
    }

    /**
     * Fresh copies of the places whose name or tag holds the keyword (every place for an empty
     * one), in the city when one is given and within radius metres of center when radius > 0;
     * nearest first when a center is given.
     */
    public static List<PoiInfo> findPlaces(String keyword, String city, final LatLng center, int radius) {
        List<PoiInfo> found = new ArrayList<>();
        for (Object[] row : PLACES) {
            PoiInfo info = place(row);
            boolean matches = TextUtils.isEmpty(keyword) || info.name.contains(keyword)
                    || info.poiDetailInfo.tag.contains(keyword);
            if (matches && (TextUtils.isEmpty(city) || sameCity(city, info.city))
                    && (center == null || radius <= 0 || DistanceUtil.getDistance(center, info.location) <= radius)) {
                found.add(info);
            }
        }
        if (center != null) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(center, a.location),
                            DistanceUtil.getDistance(center, b.location));
                }
            });
        }
        return found;
    }

    /** The place (not a stop or a line) nearest to point within maxMetres, or null. */
    public static PoiInfo nearest(LatLng point, double maxMetres) {
        for (PoiInfo info : findPlaces(null, null, point, (int) maxMetres)) {
            if (info.type == POITYPE.POINT) {
                return info;
            }
        }
        return null;
    }

    /** A place in the city whose address or name holds the text, or whose name the text holds. */
    public static PoiInfo placeForAddress(String city, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (PoiInfo info : findPlaces(null, city, null, 0)) {
            if (info.address.contains(text) || info.name.contains(text) || text.contains(info.name)) {
                return info;
            }
        }
        return null;
    }

    /** The line's row (see LINES), or null when the uid names no line. */
    public static Object[] line(String uid) {
        for (Object[] row : LINES) {
            if (row[0].equals(uid)) {
                return row;
            }
        }
        return null;
    }

    /** The city of the line or place with this uid, or null. */
    public static String cityOf(String uid) {
        for (Object[] row : PLACES) {
            if (row[0].equals(uid)) {
                return (String) row[5];
            }
        }
        return null;
    }
}
