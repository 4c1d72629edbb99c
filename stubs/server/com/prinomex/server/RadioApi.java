// Part of the replacement backend server: FM radio and audio albums (favourites, listening history
// and rankings, paid albums and what a user bought, searches, shares, recommendations, the back-key
// suggestion). Albums and tracks are those of the audio-SDK stand-in's Catalogue, by the same ids.
package com.prinomex.server;

import com.prinomex.bean.FMFavour;
import com.prinomex.bean.HotAlbums;
import com.prinomex.bean.HotSearch;
import com.prinomex.bean.LikeRadio;
import com.prinomex.bean.PaidAlbums;
import com.prinomex.bean.PaidAlbumsDesConfig;
import com.prinomex.bean.PaidCategories;
import com.prinomex.bean.PaidCategory;
import com.prinomex.bean.RadioCheck;
import com.prinomex.bean.RadioFavorRequest;
import com.prinomex.bean.RadioFavorResult;
import com.prinomex.bean.TrackAmount;
import com.prinomex.bean.XYQList;
import com.prinomex.server.BackendServer.ApiError;
import com.ximalaya.ting.android.opensdk.datatrasfer.Catalogue;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.category.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Favourites are radios (type R, by radio id) and albums (type A, by album id). A start of
 * play (action S) of an album track puts the album at the head of the user's history and counts
 * a listen; rankings go by listens, then by the catalogue's play counts. Nothing is bought here:
 * a user owns what WalletApi recorded for them (Post_album_buy) and what a test marked bought on
 * the Catalogue (marks that no purchase made).
 */
final class RadioApi implements BackendServer.Api {

    static final int PAID_PAGE = 50;
    /** Categories whose albums are serials, played from the first episode on. */
    static final List<String> SERIALS = List.of("有声书", "相声评书");
    static final String MUSIC = "音乐";

    /** The radio domain's state. */
    static final class State {
        final Map<Long, LinkedHashMap<String, FMFavour>> favours = new HashMap<>();
        /** user → album → when a track of it last started. */
        final Map<Long, LinkedHashMap<Long, Long>> history = new HashMap<>();
        final Map<Long, Set<Long>> heardTracks = new HashMap<>();
        final Map<Long, Integer> listens = new HashMap<>();
        final Map<String, Integer> searches = new LinkedHashMap<>();
        /** {user, album or track id, XYQ post id}. */
        final List<long[]> albumShares = new ArrayList<>();
        final List<long[]> soundShares = new ArrayList<>();
        /** Lyrics by track title. */
        final Map<String, String> lyrics = new HashMap<>();
        /** user → {province, city} where their address places them; unknown otherwise. */
        final Map<Long, String[]> places = new HashMap<>();
        /** user → back-key suggestion (NClass) → when it was last shown. */
        final Map<Long, Map<String, Long>> quitShown = new HashMap<>();
    }

    static State state(Store store) {
        return store.domain(State.class, State::new);
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_radio_city", RadioApi::city);
        server.on("Get_all_listen", c -> hot(ids(ranked(c.store(), null), 0)));
        server.on("Get_hot_album", RadioApi::categoryHot);
        server.on("Get_boutique_class", RadioApi::paidCategories);
        server.on("Get_boutique_album", RadioApi::paidAlbums);
        server.on("Get_hot_boutique", c -> paid(c.store(), paidRanked(c.store())));
        server.on("Get_bought_album", RadioApi::boughtAlbums);
        server.on("Get_bought_tracks", RadioApi::boughtTracks);
        server.on("Get_radio_check", RadioApi::check);
        server.on("Post_radio_favour", RadioApi::favour);
        server.on("Post_radio_log", RadioApi::log);
        server.on("Get_radio_favour", RadioApi::favourites);
        server.on("Get_history_listen", RadioApi::history);
        server.on("Get_radio_recomm", RadioApi::like);
        server.on("Get_music_recomm", RadioApi::music);
        server.on("Get_single_radio_recomm", RadioApi::single);
        server.on("Get_hot_search", RadioApi::hotSearch);
        server.on("Post_radio_search", RadioApi::search);
        server.on("Get_voice_need_reversal", RadioApi::serials);
        server.on("Get_music_lyric", RadioApi::lyric);
        server.on("Post_album_share", c -> share(c, state(c.store()).albumShares, c.bLong("Album_id", 0),
                album(c.bLong("Album_id", 0)), "album_"));
        server.on("Post_sound_share", c -> share(c, state(c.store()).soundShares, c.bLong("Sound_id", 0),
                album(c.bLong("Sound_id", 0) / 100), "sound_"));
        server.on("Get_of_radio_recomm", RadioApi::feedAlbums);
        server.on("Get_quit_notify", RadioApi::quitNotify);
        server.on("Post_quit_notify", RadioApi::quitShown);
    }

    // ---------------------------------------------------------------- catalogue and rankings

    static Album album(long id) {
        for (Album a : Catalogue.albums()) {
            if (a.getId() == id) {
                return a;
            }
        }
        return null;
    }

    private static String categoryName(long id) {
        for (Category k : Catalogue.categories()) {
            if (k.getId() == id) {
                return k.getCategoryName();
            }
        }
        return "";
    }

    /** Albums (of a category, or all) by listens here, then by the catalogue's play count. */
    static List<Album> ranked(Store store, Long categoryId) {
        Map<Long, Integer> listens = state(store).listens;
        return Catalogue.albums().stream()
                .filter(a -> categoryId == null || a.getCategoryId() == categoryId)
                .sorted(Comparator.comparing((Album a) -> listens.getOrDefault(a.getId(), 0))
                        .thenComparingLong(Album::getPlayCount).reversed())
                .collect(Collectors.toList());
    }

    /** Paid albums by buyers, then as {@link #ranked}. */
    static List<Album> paidRanked(Store store) {
        List<Album> list = ranked(store, null);
        list.removeIf(a -> !a.isPaid());
        list.sort(Comparator.comparing((Album a) -> -buyers(store, a.getId())));
        return list;
    }

    private static int buyers(Store store, long albumId) {
        return (int) WalletApi.money(store).bought.values().stream().filter(m -> m.containsKey(albumId)).count();
    }

    /** Ids joined with commas, at most max of them (0: all). */
    static String ids(List<Album> albums, int max) {
        return albums.stream().limit(max > 0 ? max : albums.size()).map(a -> String.valueOf(a.getId()))
                .collect(Collectors.joining(","));
    }

    private static HotAlbums hot(String ids) {
        HotAlbums h = new HotAlbums();
        h.Albums = ids;
        return h;
    }

    /** The two hottest albums of Category_id ("" for an unknown category). */
    private static Object categoryHot(Call c) throws ApiError {
        FeedApi.account(c, c.qLong("ID", 0));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("Albums", ids(ranked(c.store(), c.qLong("Category_id", -1)), 2));
        return data;
    }

    /** Paid albums as ids, each sold one labelled with its number of buyers. */
    private static PaidAlbums paid(Store store, List<Album> albums) {
        PaidAlbums p = new PaidAlbums();
        p.Albums = ids(albums, 0);
        p.Album_desc = new ArrayList<>();
        for (Album a : albums) {
            int buyers = buyers(store, a.getId());
            if (buyers > 0) {
                PaidAlbumsDesConfig d = new PaidAlbumsDesConfig();
                d.Album_id = a.getId();
                d.RGB = "#E84C3D";
                d.Des = buyers + "人已购";
                p.Album_desc.add(d);
            }
        }
        return p;
    }

    /** The categories with paid albums; with Need_album "X" also the hottest paid album not bought. */
    private static Object paidCategories(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        PaidCategories p = new PaidCategories();
        p.Boutique_class = new ArrayList<>();
        for (Category k : Catalogue.categories()) {
            if (Catalogue.albums().stream().anyMatch(a -> a.isPaid() && a.getCategoryId() == k.getId())) {
                PaidCategory pc = new PaidCategory();
                pc.Class = (int) k.getId();
                pc.Class_name = k.getCategoryName();
                p.Boutique_class.add(pc);
            }
        }
        if ("X".equals(c.q("Need_album"))) {
            for (Album a : paidRanked(c.store())) {
                if (!boughtAll(c.store(), me, a)) {
                    recommend(p, a, "精品推荐");
                    p.Recomm_type = "P";
                    break;
                }
            }
        }
        return p;
    }

    private static void recommend(PaidCategories p, Album a, String title) {
        p.Recomm_album = String.valueOf(a.getId());
        p.Recomm_title = title;
        p.Recomm_desc = a.getAlbumIntro();
        p.Album_title = a.getAlbumTitle();
        p.Album_image = a.getCoverUrlLarge();
    }

    /** The paid albums of Class, PAID_PAGE a page (Page from 1). */
    private static Object paidAlbums(Call c) throws ApiError {
        FeedApi.account(c, c.qLong("ID", 0));
        List<Album> list = ranked(c.store(), c.qLong("Class", -1));
        list.removeIf(a -> !a.isPaid());
        int from = Math.min(list.size(), (Math.max(1, c.qInt("Page", 1)) - 1) * PAID_PAGE);
        return paid(c.store(), list.subList(from, Math.min(list.size(), from + PAID_PAGE)));
    }

    // ---------------------------------------------------------------- purchases

    /** Whether a test marked an album or track bought on the Catalogue (a purchase marks it too). */
    private static boolean marked(Store store, long albumId, long id) {
        return Catalogue.isBought(id) && WalletApi.money(store).bought.values().stream()
                .noneMatch(m -> m.containsKey(albumId) && (id == albumId ? m.get(albumId).isEmpty() : m.get(albumId).contains(id)));
    }

    private static boolean boughtAll(Store store, long user, Album a) {
        Set<Long> mine = WalletApi.bought(store, user).get(a.getId());
        return mine != null && mine.isEmpty() || marked(store, a.getId(), a.getId());
    }

    /** Paid tracks of the album the user owns: all of them when the album is bought. */
    private static int trackAmount(Store store, long user, Album a) {
        if (boughtAll(store, user, a)) {
            return (int) a.getIncludeTrackCount() - a.getFreeTrackCount();
        }
        Set<Long> mine = WalletApi.bought(store, user).getOrDefault(a.getId(), Set.of());
        int n = 0;
        for (long id = a.getId() * 100 + 1; id <= a.getId() * 100 + a.getIncludeTrackCount(); id++) {
            n += mine.contains(id) || marked(store, a.getId(), id) ? 1 : 0;
        }
        return n;
    }

    private static Object boughtAlbums(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        List<Album> list = new ArrayList<>(Catalogue.albums());
        list.removeIf(a -> !a.isPaid() || trackAmount(c.store(), me, a) == 0);
        PaidAlbums p = new PaidAlbums();
        p.Albums = ids(list, 0);
        return p;
    }

    private static Object boughtTracks(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        Album a = album(c.qLong("Album_id", 0));
        TrackAmount t = new TrackAmount();
        t.Track_amount = a == null ? 0 : trackAmount(c.store(), me, a);
        return t;
    }

    // ---------------------------------------------------------------- favourites and listening

    private static Object check(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        long id = c.qLong("radioId", 0);
        Map<String, FMFavour> favours = state(c.store()).favours.getOrDefault(me, new LinkedHashMap<>());
        RadioCheck r = new RadioCheck();
        r.Favor = favours.containsKey("R:" + id) || favours.containsKey("A:" + id) ? "X" : "";
        r.Comment = SocialApi.all(FeedApi.feed(c.store()), "R", id).size();
        return r;
    }

    /** I adds and D removes a favourite; S and E are the start and end of play, as Post_radio_log. */
    private static Object favour(Call c) throws ApiError {
        RadioFavorRequest r = c.bodyAs(RadioFavorRequest.class);
        long me = FeedApi.account(c, r.ID).id;
        String type = "A".equals(r.type) ? "A" : "R";
        LinkedHashMap<String, FMFavour> favours = state(c.store()).favours.computeIfAbsent(me, k -> new LinkedHashMap<>());
        if (RadioFavorRequest.ACTION_INSERT.equals(r.action)) {
            FMFavour f = new FMFavour();
            f.type = type;
            f.radioId = r.radioId;
            f.radioName = r.radioName;
            f.radioImg = r.radioImg;
            favours.remove(type + ":" + r.radioId);
            favours.put(type + ":" + r.radioId, f);
        } else if (RadioFavorRequest.ACTION_DELETE.equals(r.action)) {
            if (favours.remove(type + ":" + r.radioId) == null) {
                throw new ApiError(266, "该节目已不在收藏中");
            }
        } else {
            played(c.store(), me, r);
        }
        return null;
    }

    private static Object log(Call c) throws ApiError {
        RadioFavorRequest r = c.bodyAs(RadioFavorRequest.class);
        played(c.store(), FeedApi.account(c, r.ID).id, r);
        return null;
    }

    /** A start of an album track (radioId the track, albumId its album) counts a listen; any start does the radio task. */
    private static void played(Store store, long me, RadioFavorRequest r) {
        State s = state(store);
        if (RadioFavorRequest.ACTION_PLAY.equals(r.action)) {
            AccountApi.taskDone(store, me, "Radio");
        }
        if ("A".equals(r.type) && RadioFavorRequest.ACTION_PLAY.equals(r.action) && album(r.albumId) != null) {
            LinkedHashMap<Long, Long> history = s.history.computeIfAbsent(me, k -> new LinkedHashMap<>());
            history.remove(r.albumId);
            history.put(r.albumId, System.currentTimeMillis());
            s.heardTracks.computeIfAbsent(me, k -> new HashSet<>()).add(r.radioId);
            s.listens.merge(r.albumId, 1, Integer::sum);
        }
    }

    private static Object favourites(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        RadioFavorResult r = new RadioFavorResult();
        r.Radio_favour = new ArrayList<>(state(c.store()).favours.getOrDefault(me, new LinkedHashMap<>()).values());
        Collections.reverse(r.Radio_favour);
        r.Albums = FMFavour.getAlbums(r.Radio_favour);
        return r;
    }

    /** The albums the user listened to, last heard first. */
    private static Object history(Call c) throws ApiError {
        RadioFavorResult r = new RadioFavorResult();
        r.Radio_favour = new ArrayList<>();
        r.Albums = String.join(",", heard(c.store(), FeedApi.account(c, c.qLong("ID", 0)).id));
        return r;
    }

    private static List<String> heard(Store store, long me) {
        List<String> ids = new ArrayList<>();
        for (Long id : state(store).history.getOrDefault(me, new LinkedHashMap<>()).keySet()) {
            ids.add(0, String.valueOf(id));
        }
        return ids;
    }

    // ---------------------------------------------------------------- recommendations

    /** Up to six other albums: of the album's category first, then of categories the user heard. */
    private static Object like(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        Album self = album(c.qLong("Album_id", 0));
        Set<Long> categories = new LinkedHashSet<>();
        if (self != null) {
            categories.add((long) self.getCategoryId());
        }
        for (String id : heard(c.store(), me)) {
            Album a = album(Long.parseLong(id));
            if (a != null) {
                categories.add((long) a.getCategoryId());
            }
        }
        List<Album> list = new ArrayList<>();
        for (long category : categories) {
            list.addAll(ranked(c.store(), category));
        }
        list.removeIf(a -> a == self);
        LikeRadio r = new LikeRadio();
        r.Album_ids = ids(list, 6);
        r.Music_recomm = "";
        r.Shop_ad = "";
        r.Time_wait = 30;
        return r;
    }

    /** Free music tracks, those the user has not heard first, at most ten. */
    private static Object music(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        Set<Long> heard = state(c.store()).heardTracks.getOrDefault(me, Set.of());
        List<Long> tracks = new ArrayList<>();
        for (Album a : ranked(c.store(), null)) {
            if (!a.isPaid() && MUSIC.equals(categoryName(a.getCategoryId()))) {
                for (long id = a.getId() * 100 + 1; id <= a.getId() * 100 + a.getIncludeTrackCount(); id++) {
                    tracks.add(id);
                }
            }
        }
        tracks.sort(Comparator.comparing(heard::contains));
        LikeRadio r = new LikeRadio();
        r.Music_recomm = tracks.stream().limit(10).map(String::valueOf).collect(Collectors.joining(","));
        r.Album_ids = "";
        return r;
    }

    /** The hottest free album the user has not listened to (the hottest one when all were heard). */
    private static Object single(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        List<String> heard = heard(c.store(), me);
        List<Album> list = ranked(c.store(), null);
        list.removeIf(Album::isPaid);
        Album pick = list.stream().filter(a -> !heard.contains(String.valueOf(a.getId()))).findFirst().orElse(list.get(0));
        PaidCategories p = new PaidCategories();
        recommend(p, pick, "大家都在听");
        return p;
    }

    /** Albums and voices shared to the feed, newest first. */
    private static Object feedAlbums(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        List<FeedApi.Post> posts = FeedApi.select(FeedApi.feed(c.store()),
                p -> ("R".equals(p.type) || "V".equals(p.type)) && FeedApi.visible(c, p, me));
        XYQList list = new XYQList();
        list.Of_list = new ArrayList<>();
        for (FeedApi.Post p : posts.subList(0, Math.min(FeedApi.PAGE, posts.size()))) {
            list.Of_list.add(FeedApi.item(c, p, me));
        }
        list.No_more_history = posts.size() <= FeedApi.PAGE ? "X" : "";
        return list;
    }

    // ---------------------------------------------------------------- search, lyrics, shares, place

    private static Object hotSearch(Call c) throws ApiError {
        FeedApi.account(c, c.qLong("ID", 0));
        HotSearch h = new HotSearch();
        h.Hot_search = new ArrayList<>();
        state(c.store()).searches.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(8)
                .forEach(e -> {
                    LinkedHashMap<String, String> item = new LinkedHashMap<>();
                    item.put("Key", e.getKey());
                    h.Hot_search.add(item);
                });
        return h;
    }

    private static Object search(Call c) throws ApiError {
        FeedApi.account(c, c.bLong("ID", 0));
        String key = c.b("Key") == null ? "" : c.b("Key").trim();
        if (!key.isEmpty()) {
            state(c.store()).searches.merge(key, 1, Integer::sum);
        }
        return null;
    }

    /** Albums of the serial categories, as ",id,id,". */
    private static Object serials(Call c) {
        StringBuilder ids = new StringBuilder(",");
        for (Album a : Catalogue.albums()) {
            if (SERIALS.contains(categoryName(a.getCategoryId()))) {
                ids.append(a.getId()).append(',');
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Albums", ids.toString());
        return data;
    }

    private static Object lyric(Call c) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("Lyric", state(c.store()).lyrics.getOrDefault(c.q("Radio_name"), ""));
        return data;
    }

    /** Records the share and answers the page it is shared as. */
    private static Object share(Call c, List<long[]> shares, long id, Album album, String page) throws ApiError {
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        if (album == null) {
            throw new ApiError(600, "待分享内容已下架或不存在");
        }
        shares.add(new long[]{me, id, c.bLong("Of_id", 0)});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Share_url", NewsApi.page(c, page + id + ".htm"));
        return data;
    }

    /** Where the user is, as far as the server knows it ("unknown" until known). */
    private static Object city(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        String[] place = state(c.store()).places.getOrDefault(me, new String[]{"unknown", "unknown"});
        Map<String, String> data = new LinkedHashMap<>();
        data.put("province", place[0]);
        data.put("city", place[1]);
        return data;
    }

    // ---------------------------------------------------------------- back-key suggestion

    /**
     * The first suggestion not shown to the user today: A (what everyone listens to), O/C (the
     * feed), R/H (the welcome wall, while the user hasn't been there for a day: No_wel "").
     * None left: no Data.
     */
    private static Object quitNotify(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        Map<String, Long> shown = state(c.store()).quitShown.getOrDefault(me, Map.of());
        long dayAgo = System.currentTimeMillis() - FeedApi.DAY;
        String[][] options = {
                {"A", "A", "大家都在听", "看看大家最近都在听哪些节目吧"},
                {"O", "C", "心友圈", "心友们今天又分享了不少新鲜事，去看看吧"},
                {"R", "H", "迎新墙", "又有新心友加入啦，去迎新墙欢迎一下吧"}};
        for (String[] o : options) {
            if (shown.getOrDefault(o[1], 0L) < dayAgo && (!o[1].equals("H") || FeedApi.empty(c.q("No_wel")))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("Type", o[0]);
                data.put("NClass", o[1]);
                data.put("Title", o[2]);
                data.put("Desc", o[3]);
                return data;
            }
        }
        return null;
    }

    private static Object quitShown(Call c) throws ApiError {
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        if (!FeedApi.empty(c.b("NClass"))) {
            state(c.store()).quitShown.computeIfAbsent(me, k -> new HashMap<>()).put(c.b("NClass"), System.currentTimeMillis());
        }
        return null;
    }
}
