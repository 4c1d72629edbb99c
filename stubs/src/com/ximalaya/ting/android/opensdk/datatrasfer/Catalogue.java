// Stand-in data for the Ximalaya open platform (not served): the small fixed catalogue CommonRequest, the player and the downloader answer from.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.radio.City;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Five album categories with two tags each; three albums per category (the third one paid: per
 * album when the category id is odd, per track otherwise) with 12 tracks each; four announcers;
 * three provinces with four cities; 13 radios (national, provincial, city) in four radio
 * categories, each with the same six programme slots every day. Tracks of a paid album: 1 is a
 * free trailer, 2 is free, 3..12 are paid, the odd ones with a free sample. Nothing is bought until
 * a test calls setBought. Media addresses use a scheme no network client resolves; covers and
 * avatars are pictures the replacement backend draws (loopback, the manifest's rest_host, port 8080).
 */
public final class Catalogue {
    static final String MEDIA = "xmly-standin://";
    static final String PICTURES = "http://127.0.0.1:8080/pages/xmly/";
    private static final long DAY = 24L * 3600 * 1000;
    private static final long BASE_TIME = 1577836800000L; // 2020-01-01

    static final List<Category> CATEGORIES = new ArrayList<>();
    static final Map<Long, List<String>> TAGS = new LinkedHashMap<>();
    static final Map<Long, String> ALBUM_TAGS = new LinkedHashMap<>();
    static final Map<Long, Announcer> ANNOUNCERS = new LinkedHashMap<>();
    static final Map<Long, Album> ALBUMS = new LinkedHashMap<>();
    static final Map<Long, List<Track>> ALBUM_TRACKS = new LinkedHashMap<>();
    static final Map<Long, Track> TRACKS = new LinkedHashMap<>();
    static final List<Province> PROVINCES = new ArrayList<>();
    static final Map<Long, List<City>> CITIES = new LinkedHashMap<>();
    static final List<RadioCategory> RADIO_CATEGORIES = new ArrayList<>();
    static final Map<Long, Radio> RADIOS = new LinkedHashMap<>();
    // radio id -> {radio_type (1 national, 2 provincial, 3 city), province code, city code, radio category id}
    static final Map<Long, long[]> RADIO_PLACES = new LinkedHashMap<>();
    private static final String[][] SLOTS = {{"00:00", "06:00", "夜间节目"}, {"06:00", "09:00", "早间新闻"},
            {"09:00", "12:00", "上午时光"}, {"12:00", "14:00", "午间快报"}, {"14:00", "18:00", "下午茶"},
            {"18:00", "23:59", "晚间节目"}};
    private static final Set<Long> BOUGHT = new HashSet<>();

    static {
        String[] hosts = {"王小明", "李娟", "张伯", "陈老师"};
        for (int i = 0; i < hosts.length; i++) {
            long id = 1001 + i;
            ANNOUNCERS.put(id, new Announcer(id, hosts[i], PICTURES + "avatar/" + id + ".jpg", hosts[i] + "，资深节目主播"));
        }
        Object[][] categories = {
                {1L, "资讯", "新闻", "财经", "早间新闻精选", "财经观察", "深度财经课"},
                {2L, "音乐", "老歌", "民乐", "经典老歌", "民乐欣赏", "名家民乐"},
                {3L, "有声书", "历史", "小说", "三国演义", "平凡的世界", "明朝那些事儿"},
                {7L, "健康养生", "养生", "中医", "养生堂", "中医讲堂", "四季养生课"},
                {12L, "相声评书", "相声", "评书", "传统相声集", "单田芳评书", "相声大会"}};
        int seq = 0;
        for (Object[] c : categories) {
            long categoryId = (Long) c[0];
            Category category = new Category();
            category.setId(categoryId);
            category.setCategoryName((String) c[1]);
            category.setCoverUrlSmall(PICTURES + "category/" + categoryId + ".png");
            category.setCoverUrlMiddle(PICTURES + "category/" + categoryId + ".png");
            CATEGORIES.add(category);
            TAGS.put(categoryId, Arrays.asList((String) c[2], (String) c[3]));
            for (int n = 1; n <= 3; n++) {
                seq++;
                long albumId = categoryId * 100 + n;
                String title = (String) c[3 + n];
                int priceType = n < 3 ? 0 : categoryId % 2 == 1 ? 2 : 1;
                String price = priceType == 0 ? null : priceType == 2
                        ? "[{\"price\":\"19.9\",\"discounted_price\":\"9.9\",\"price_unit\":\"元\"}]"
                        : "[{\"price\":\"0.5\",\"discounted_price\":\"0.3\",\"price_unit\":\"元\"}]";
                Announcer announcer = ANNOUNCERS.get(1001L + seq % 4);
                String cover = PICTURES + "album/" + albumId + ".jpg";
                Album album = new Album(albumId, title, title + "：" + c[1] + "频道的精选专辑", announcer, (int) categoryId,
                        cover, 100000L * (16 - seq), 1000L * (16 - seq), 12, priceType == 0 ? 12 : 2, n == 2 ? 1 : 2,
                        BASE_TIME + seq * DAY, priceType, price);
                ALBUMS.put(albumId, album);
                ALBUM_TAGS.put(albumId, (String) c[1 + (n == 2 ? 2 : 1)]);
                List<Track> tracks = new ArrayList<>();
                for (int k = 1; k <= 12; k++) {
                    long trackId = albumId * 100 + k;
                    Track track = new Track(trackId, "track", title + " 第" + k + "集", title + "第" + k + "集的内容简介",
                            ALBUM_TAGS.get(albumId), (int) categoryId, new SubordinatedAlbum(albumId, title, cover, cover),
                            announcer, cover, 180 + 15 * k, 5000L * (13 - k) + seq, BASE_TIME + seq * DAY + k * 3600000L,
                            MEDIA + "audio/" + trackId + ".m4a");
                    if (priceType > 0) {
                        track.setPayFlags(true, k <= 2, k == 1, k >= 3 && k % 2 == 1);
                    }
                    tracks.add(track);
                    TRACKS.put(track.getDataId(), track);
                }
                ALBUM_TRACKS.put(albumId, tracks);
            }
        }

        Object[][] places = {{110000L, "北京", 110100, "北京"}, {310000L, "上海", 310100, "上海"},
                {440000L, "广东", 440100, "广州"}, {440000L, "广东", 440300, "深圳"}};
        for (Object[] p : places) {
            long provinceCode = (Long) p[0];
            if (!CITIES.containsKey(provinceCode)) {
                PROVINCES.add(new Province(provinceCode, (String) p[1]));
                CITIES.put(provinceCode, new ArrayList<City>());
            }
            CITIES.get(provinceCode).add(new City((Integer) p[2], (String) p[3]));
        }
        String[] radioCategories = {"资讯台", "音乐台", "交通台", "文艺台"};
        for (int i = 0; i < radioCategories.length; i++) {
            RADIO_CATEGORIES.add(new RadioCategory(i + 1, radioCategories[i]));
        }
        Object[][] radios = {
                {1065L, "CNR中国之声", 1, 0L, 0L, 1L, 9800000L}, {119L, "CNR经济之声", 1, 0L, 0L, 1L, 5200000L},
                {12L, "CNR音乐之声", 1, 0L, 0L, 2L, 4100000L}, {1058L, "中国交通广播", 1, 0L, 0L, 3L, 3000000L},
                {91L, "北京新闻广播", 2, 110000L, 110100L, 1L, 2500000L}, {92L, "北京音乐广播", 2, 110000L, 110100L, 2L, 1900000L},
                {93L, "北京交通广播", 3, 110000L, 110100L, 3L, 2200000L}, {53L, "上海新闻广播", 2, 310000L, 310100L, 1L, 1700000L},
                {60L, "上海流行音乐", 3, 310000L, 310100L, 2L, 1100000L}, {140L, "广东新闻广播", 2, 440000L, 440100L, 1L, 1300000L},
                {141L, "广州交通电台", 3, 440000L, 440100L, 3L, 900000L}, {245L, "深圳音乐广播", 3, 440000L, 440300L, 2L, 800000L},
                {246L, "深圳文艺广播", 3, 440000L, 440300L, 4L, 700000L}};
        for (Object[] r : radios) {
            long id = (Long) r[0];
            RADIOS.put(id, new Radio(id, (String) r[1], null, (Long) r[6], PICTURES + "radio/" + id + ".png",
                    MEDIA + "live/" + id + "-"));
            RADIO_PLACES.put(id, new long[]{(Integer) r[2], (Long) r[3], (Long) r[4], (Long) r[5]});
        }
    }

    private Catalogue() {
    }

    /**
     * Test hook: marks an album (all its tracks) or a single track as bought, or takes that back.
     * Nothing is bought otherwise.
     */
    public static synchronized void setBought(long albumOrTrackId, boolean bought) {
        if (bought) {
            BOUGHT.add(albumOrTrackId);
        } else {
            BOUGHT.remove(albumOrTrackId);
        }
    }

    /** The categories and albums, read-only, for the replacement backend that names the same ids. */
    public static List<Category> categories() {
        return Collections.unmodifiableList(CATEGORIES);
    }

    public static List<Album> albums() {
        return Collections.unmodifiableList(new ArrayList<>(ALBUMS.values()));
    }

    public static synchronized boolean isBought(long albumId) {
        return BOUGHT.contains(albumId);
    }

    /** A copy, so that what a caller changes (bought, download state...) stays out of the catalogue. */
    static <T extends Parcelable> T copy(T item, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            item.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** A copy of a catalogue track carrying the bought state, or null for an unknown id. */
    public static synchronized Track track(long id) {
        Track track = TRACKS.get(id);
        if (track == null) {
            return null;
        }
        Track copy = copy(track, Track.CREATOR);
        copy.setAuthorized(track.isPaid() && (BOUGHT.contains(id) || BOUGHT.contains(track.getAlbum().getAlbumId())));
        copy.setCanDownload(!track.isPaid() || track.isFree() || track.isTrailer() || copy.isAuthorized());
        return copy;
    }

    static List<Track> tracksOf(long albumId) {
        List<Track> tracks = new ArrayList<>();
        for (Track track : ALBUM_TRACKS.get(albumId)) {
            tracks.add(track(track.getDataId()));
        }
        return tracks;
    }

    /** The slot that is on air now, as an index into a day's schedule list. */
    public static int liveIndex(List<Schedule> schedules) {
        for (int i = 0; i < schedules.size(); i++) {
            Schedule schedule = schedules.get(i);
            if (BaseUtil.isInTime(schedule.getStartTime() + "-" + schedule.getEndTime()) == 0) {
                return i;
            }
        }
        return 0;
    }

    /** A radio's programme slots on a weekday of this week (0 Sunday .. 6 Saturday, -1 today). */
    public static List<Schedule> schedules(long radioId, int weekday) {
        Radio radio = RADIOS.get(radioId);
        List<Schedule> schedules = new ArrayList<>();
        if (radio == null) {
            return schedules;
        }
        Calendar day = Calendar.getInstance();
        if (weekday >= 0) {
            day.set(Calendar.DAY_OF_WEEK, weekday + 1);
        }
        String date = new SimpleDateFormat("yy:MM:dd", Locale.US).format(day.getTime());
        for (int i = 0; i < SLOTS.length; i++) {
            Program program = new Program(radioId * 10 + i, radio.getRadioName() + "·" + SLOTS[i][2],
                    radio.getCoverUrlLarge(), Collections.singletonList(new LiveAnnouncer(ANNOUNCERS.get(1001L + i % 4).getNickname())));
            schedules.add(new Schedule(radioId * 100 + day.get(Calendar.DAY_OF_WEEK) * 10 + i, date + " " + SLOTS[i][0],
                    date + " " + SLOTS[i][1], radioId, radio.getRadioName(), radio.getRadioPlayCount(), program));
        }
        return schedules;
    }

    /** A radio as listed: with the name of the programme on air now. */
    static Radio radio(long id) {
        Radio radio = RADIOS.get(id);
        List<Schedule> today = schedules(id, -1);
        Schedule live = today.get(liveIndex(today));
        return new Radio(id, radio.getRadioName(), live.getRelatedProgram().getProgramName(), radio.getRadioPlayCount(),
                radio.getCoverUrlLarge(), MEDIA + "live/" + id + "-");
    }
}
