// Stands in for the Ximalaya SDK's CommonRequest (not served): answers the open-platform calls from the Catalogue, on the main thread.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.AnnouncerListByIds;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.CityList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.pay.BoughtStatu;
import com.ximalaya.ting.android.opensdk.model.pay.BoughtStatuList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackBaseInfo;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CommonRequest {
    static final int ERROR_PARAM = 1001;
    static final int ERROR_NOT_FOUND = 1002;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Delivers on the main thread, like the platform's callbacks. */
    private static <T> void success(final IDataCallBack<T> callback, final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void error(final IDataCallBack<?> callback, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }

    private static int param(Map<String, String> params, String key, int def) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static long id(Map<String, String> params, String key) {
        return param(params, key, -1);
    }

    private static List<Long> ids(Map<String, String> params) {
        List<Long> ids = new ArrayList<>();
        String value = params.get("ids");
        if (value != null) {
            for (String id : value.split(",")) {
                try {
                    ids.add(Long.parseLong(id.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return ids;
    }

    private static boolean matches(String text, String q) {
        return text != null && q != null && text.toLowerCase().contains(q.trim().toLowerCase());
    }

    /** [from, to, totalPage, page] of a page of size count ("page" from 1, "count" default 20). */
    private static int[] page(Map<String, String> params, int total) {
        int page = Math.max(1, param(params, "page", 1));
        int count = Math.max(1, param(params, "count", 20));
        int from = Math.min(total, (page - 1) * count);
        return new int[]{from, Math.min(total, from + count), (total + count - 1) / count, page};
    }

    private static List<Album> copies(List<Album> albums) {
        List<Album> copies = new ArrayList<>();
        for (Album album : albums) {
            copies.add(Catalogue.copy(album, Album.CREATOR));
        }
        return copies;
    }

    private static AlbumList albumPage(Map<String, String> params, List<Album> albums) {
        int[] p = page(params, albums.size());
        return new AlbumList(copies(albums.subList(p[0], p[1])), albums.size(), p[2], p[3]);
    }

    private static RadioList radioPage(Map<String, String> params, List<Radio> radios) {
        int[] p = page(params, radios.size());
        return new RadioList(new ArrayList<>(radios.subList(p[0], p[1])), radios.size(), p[2], p[3]);
    }

    private static TrackList trackPage(Map<String, String> params, List<Track> tracks) {
        String sort = params.get("sort");
        if ("desc".equals(sort) || "time_desc".equals(sort)) {
            Collections.reverse(tracks);
        }
        int[] p = page(params, tracks.size());
        return new TrackList(new ArrayList<>(tracks.subList(p[0], p[1])), tracks.size(), p[2], p[3]);
    }

    /** Albums of category_id (all when absent), of tag_name when given, paid ones only with contains_paid. */
    private static List<Album> categoryAlbums(Map<String, String> params, boolean paidOnly) {
        long categoryId = id(params, "category_id");
        String tag = params.get("tag_name");
        boolean withPaid = paidOnly || "true".equals(params.get("contains_paid"));
        List<Album> albums = new ArrayList<>();
        for (Album album : Catalogue.ALBUMS.values()) {
            if ((categoryId <= 0 || album.getCategoryId() == categoryId)
                    && (TextUtils.isEmpty(tag) || tag.equals(Catalogue.ALBUM_TAGS.get(album.getId())))
                    && (paidOnly ? album.isPaid() : withPaid || !album.isPaid())) {
                albums.add(album);
            }
        }
        // calc_dimension 2 is newest first, any other value most played first
        final boolean newest = "2".equals(params.get("calc_dimension"));
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album a, Album b) {
                return newest ? Long.compare(b.getUpdatedAt(), a.getUpdatedAt()) : Long.compare(b.getPlayCount(), a.getPlayCount());
            }
        });
        return albums;
    }

    private static List<Album> searchAlbums(Map<String, String> params, boolean paidOnly) {
        List<Album> albums = new ArrayList<>();
        for (Album album : Catalogue.ALBUMS.values()) {
            if ((!paidOnly || album.isPaid()) && (matches(album.getAlbumTitle(), params.get("q"))
                    || matches(album.getAnnouncer().getNickname(), params.get("q")))) {
                albums.add(album);
            }
        }
        return albums;
    }

    private static List<Album> albumsByIds(Map<String, String> params, boolean paidOnly) {
        List<Album> albums = new ArrayList<>();
        for (long id : ids(params)) {
            Album album = Catalogue.ALBUMS.get(id);
            if (album != null && (!paidOnly || album.isPaid())) {
                albums.add(album);
            }
        }
        return copies(albums);
    }

    /** Radios whose place entry has value at field, and value2 at field2 (a negative value matches all). */
    private static List<Radio> radiosWhere(int field, long value, int field2, long value2) {
        List<Radio> radios = new ArrayList<>();
        for (Map.Entry<Long, long[]> entry : Catalogue.RADIO_PLACES.entrySet()) {
            if ((value < 0 || entry.getValue()[field] == value) && (value2 < 0 || entry.getValue()[field2] == value2)) {
                radios.add(Catalogue.radio(entry.getKey()));
            }
        }
        return radios;
    }

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callback) {
        success(callback, new CategoryList(new ArrayList<>(Catalogue.CATEGORIES)));
    }

    public static void getTags(Map<String, String> params, IDataCallBack<TagList> callback) {
        List<String> names = Catalogue.TAGS.get(id(params, "category_id"));
        if (names == null) {
            error(callback, ERROR_NOT_FOUND, "分类不存在");
            return;
        }
        List<Tag> tags = new ArrayList<>();
        for (String name : names) {
            Tag tag = new Tag();
            tag.setTagName(name);
            tags.add(tag);
        }
        success(callback, new TagList(tags));
    }

    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        success(callback, albumPage(params, categoryAlbums(params, false)));
    }

    public static void getMetadataAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        success(callback, albumPage(params, categoryAlbums(params, false)));
    }

    public static void getAlbumsByAnnouncer(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        long announcerId = id(params, "aid");
        List<Album> albums = new ArrayList<>();
        for (Album album : Catalogue.ALBUMS.values()) {
            if (album.getAnnouncer().getAnnouncerId() == announcerId) {
                albums.add(album);
            }
        }
        success(callback, albumPage(params, albums));
    }

    /** Answers with an instance of the callback's own result type when that extends BatchAlbumList. */
    public static <T extends BatchAlbumList> void getBatch(Map<String, String> params, IDataCallBack<T> callback) {
        List<Album> albums = albumsByIds(params, false);
        if (albums.isEmpty()) {
            error(callback, ERROR_NOT_FOUND, "专辑不存在");
            return;
        }
        BatchAlbumList result = new BatchAlbumList();
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == IDataCallBack.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && BatchAlbumList.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        Constructor<?> constructor = ((Class<?>) arg).getDeclaredConstructor();
                        constructor.setAccessible(true);
                        result = (BatchAlbumList) constructor.newInstance();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        result.setAlbums(albums);
        success(callback, (T) result);
    }

    public static void getSearchedAlbums(Map<String, String> params, IDataCallBack<SearchAlbumList> callback) {
        List<Album> albums = searchAlbums(params, false);
        int[] p = page(params, albums.size());
        success(callback, new SearchAlbumList(copies(albums.subList(p[0], p[1])), albums.size(), p[2], p[3]));
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callback) {
        long albumId = id(params, "album_id");
        if (!Catalogue.ALBUMS.containsKey(albumId)) {
            error(callback, ERROR_NOT_FOUND, "专辑不存在");
            return;
        }
        success(callback, trackPage(params, Catalogue.tracksOf(albumId)));
    }

    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callback) {
        List<Track> tracks = new ArrayList<>();
        for (long id : ids(params)) {
            Track track = Catalogue.track(id);
            if (track != null) {
                tracks.add(track);
            }
        }
        if (tracks.isEmpty()) {
            error(callback, ERROR_NOT_FOUND, "声音不存在");
            return;
        }
        success(callback, new BatchTrackList(tracks));
    }

    /** Address of track_id; none for a paid track that is not bought. */
    public static void getTrackInfo(Map<String, String> params, IDataCallBack<TrackBaseInfo> callback) {
        Track track = Catalogue.track(id(params, "track_id"));
        if (track == null) {
            error(callback, ERROR_NOT_FOUND, "声音不存在");
            return;
        }
        success(callback, new TrackBaseInfo(track.isCanDownload() ? track.getPlayUrl64() : null));
    }

    public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callback) {
        long categoryId = id(params, "category_id");
        List<Track> tracks = new ArrayList<>();
        for (Track track : Catalogue.TRACKS.values()) {
            if ((categoryId <= 0 || track.getCategoryId() == categoryId) && matches(track.getTrackTitle(), params.get("q"))) {
                tracks.add(Catalogue.track(track.getDataId()));
            }
        }
        int[] p = page(params, tracks.size());
        success(callback, new SearchTrackList(new ArrayList<>(tracks.subList(p[0], p[1])), tracks.size(), p[2], p[3]));
    }

    public static void getAnnouncersBatch(Map<String, String> params, IDataCallBack<AnnouncerListByIds> callback) {
        List<Announcer> announcers = new ArrayList<>();
        for (long id : ids(params)) {
            if (Catalogue.ANNOUNCERS.containsKey(id)) {
                announcers.add(Catalogue.ANNOUNCERS.get(id));
            }
        }
        if (announcers.isEmpty()) {
            error(callback, ERROR_NOT_FOUND, "主播不存在");
            return;
        }
        success(callback, new AnnouncerListByIds(announcers));
    }

    public static void getProvinces(Map<String, String> params, IDataCallBack<ProvinceList> callback) {
        success(callback, new ProvinceList(new ArrayList<>(Catalogue.PROVINCES)));
    }

    public static void getCitys(Map<String, String> params, IDataCallBack<CityList> callback) {
        if (!Catalogue.CITIES.containsKey(id(params, "province_code"))) {
            error(callback, ERROR_NOT_FOUND, "省份不存在");
            return;
        }
        success(callback, new CityList(new ArrayList<>(Catalogue.CITIES.get(id(params, "province_code")))));
    }

    public static void getRadioCategory(Map<String, String> params, IDataCallBack<RadioCategoryList> callback) {
        success(callback, new RadioCategoryList(new ArrayList<>(Catalogue.RADIO_CATEGORIES)));
    }

    /** radio_type 1 national, 2 provincial (of province_code), 3 city radios. */
    public static void getRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        success(callback, radioPage(params, radiosWhere(0, param(params, "radio_type", -1), 1, id(params, "province_code"))));
    }

    public static void getRadiosByCity(Map<String, String> params, IDataCallBack<RadioList> callback) {
        success(callback, radioPage(params, radiosWhere(2, id(params, "city_code"), 0, -1)));
    }

    public static void getRadiosByCategory(Map<String, String> params, IDataCallBack<RadioListByCategory> callback) {
        List<Radio> radios = radiosWhere(3, id(params, "radio_category_id"), 0, -1);
        int[] p = page(params, radios.size());
        success(callback, new RadioListByCategory(new ArrayList<>(radios.subList(p[0], p[1])), radios.size(), p[2], p[3]));
    }

    /** The radio_count most played radios. */
    public static void getRankRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        List<Radio> radios = radiosWhere(0, -1, 0, -1);
        Collections.sort(radios, new Comparator<Radio>() {
            @Override
            public int compare(Radio a, Radio b) {
                return Long.compare(b.getRadioPlayCount(), a.getRadioPlayCount());
            }
        });
        radios = radios.subList(0, Math.min(radios.size(), param(params, "radio_count", radios.size())));
        success(callback, new RadioList(new ArrayList<>(radios), radios.size(), 1, 1));
    }

    public static void getSearchedRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        List<Radio> radios = new ArrayList<>();
        for (Radio radio : radiosWhere(0, -1, 0, -1)) {
            if (matches(radio.getRadioName(), params.get("q"))) {
                radios.add(radio);
            }
        }
        success(callback, radioPage(params, radios));
    }

    public static void getRadiosByIds(Map<String, String> params, IDataCallBack<RadioListById> callback) {
        List<Radio> radios = new ArrayList<>();
        for (long id : ids(params)) {
            if (Catalogue.RADIOS.containsKey(id)) {
                radios.add(Catalogue.radio(id));
            }
        }
        if (radios.isEmpty()) {
            error(callback, ERROR_NOT_FOUND, "电台不存在");
            return;
        }
        success(callback, new RadioListById(radios));
    }

    /** Programme slots of radio_id on weekday (0 Sunday .. 6 Saturday; today when absent). */
    public static void getSchedules(Map<String, String> params, IDataCallBack<ScheduleList> callback) {
        long radioId = id(params, "radio_id");
        if (!Catalogue.RADIOS.containsKey(radioId)) {
            error(callback, ERROR_NOT_FOUND, "电台不存在");
            return;
        }
        success(callback, new ScheduleList(Catalogue.schedules(radioId, param(params, "weekday", -1))));
    }

    /** The programme of radio_id on air now. */
    public static void getProgram(Map<String, String> params, IDataCallBack<ProgramList> callback) {
        long radioId = id(params, "radio_id");
        if (!Catalogue.RADIOS.containsKey(radioId)) {
            error(callback, ERROR_NOT_FOUND, "电台不存在");
            return;
        }
        List<Schedule> today = Catalogue.schedules(radioId, -1);
        List<Program> programs = new ArrayList<>();
        programs.add(today.get(Catalogue.liveIndex(today)).getRelatedProgram());
        success(callback, new ProgramList(programs));
    }

    public static void getAllPaidAlbums(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        success(callback, albumPage(params, categoryAlbums(params, true)));
    }

    public static void getPaidAlbumByTag(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        success(callback, albumPage(params, categoryAlbums(params, true)));
    }

    public static void searchPaidAlbums(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        success(callback, albumPage(params, searchAlbums(params, true)));
    }

    public static void batchGetPaidAlbum(Map<String, String> params, IDataCallBack<BatchAlbumList> callback) {
        List<Album> albums = albumsByIds(params, true);
        if (albums.isEmpty()) {
            error(callback, ERROR_NOT_FOUND, "付费专辑不存在");
            return;
        }
        BatchAlbumList result = new BatchAlbumList();
        result.setAlbums(albums);
        success(callback, result);
    }

    public static void getPaidTrackByAlbum(Map<String, String> params, IDataCallBack<TrackList> callback) {
        getTracks(params, callback);
    }

    /** Albums a test marked bought with Catalogue.setBought. */
    public static void getBoughtAlbums(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        List<Album> albums = new ArrayList<>();
        for (Album album : Catalogue.ALBUMS.values()) {
            boolean bought = Catalogue.isBought(album.getId());
            for (Track track : Catalogue.ALBUM_TRACKS.get(album.getId())) {
                bought |= Catalogue.isBought(track.getDataId());
            }
            if (album.isPaid() && bought) {
                albums.add(album);
            }
        }
        success(callback, albumPage(params, albums));
    }

    public static void getBoughtAlbumStatus(Map<String, String> params, IDataCallBack<BoughtStatuList> callback) {
        List<BoughtStatu> status = new ArrayList<>();
        for (long id : ids(params)) {
            status.add(new BoughtStatu(id, Catalogue.isBought(id)));
        }
        if (status.isEmpty()) {
            error(callback, ERROR_PARAM, "参数不能为空");
            return;
        }
        success(callback, new BoughtStatuList(status));
    }

    public static void albumBrowseRecords(Map<String, String> params, IDataCallBack<PostResponse> callback) {
        success(callback, new PostResponse());
    }

    public static void singleExposureRecord(Map<String, String> params, IDataCallBack<PostResponse> callback) {
        success(callback, new PostResponse());
    }
}
