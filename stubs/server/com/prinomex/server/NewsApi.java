// Part of the replacement backend server: news, articles, health and video channels (lists,
// subscriptions, likes, collection and its notices, pushes, reports) and the elder home's banners.
package com.prinomex.server;

import com.prinomex.bean.BannerNews;
import com.prinomex.bean.BannerNewsResult;
import com.prinomex.bean.Channel;
import com.prinomex.bean.GroupBounties;
import com.prinomex.bean.NewsAction;
import com.prinomex.bean.NewsActions;
import com.prinomex.bean.NewsCollectionsResult;
import com.prinomex.bean.NewsComplain;
import com.prinomex.bean.NewsNoticeResult;
import com.prinomex.bean.NewsNotification;
import com.prinomex.bean.NewsNotificationResult;
import com.prinomex.bean.NewsSettingResponse;
import com.prinomex.bean.NewsStatistic;
import com.prinomex.bean.ToolItem;
import com.prinomex.bean.ToolsItemsResult;
import com.prinomex.dao.News;
import com.prinomex.dao.NewsChannel;
import com.prinomex.server.BackendServer.ApiError;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server holds a fixed set of items per channel: type 0 news, 1 articles (the "微信" channels
 * and the tool/course/classroom channels), 2 video ("视频"), 3 health ("健康养生"). A list call hands a user
 * the items of a channel they have not been handed yet, the channel's newest item pinned (Top)
 * every time. A like (action F) also puts the item in the user's collection, whose items with
 * comments by others since the user last read them are the unread notices.
 */
final class NewsApi implements BackendServer.Api {

    static final int PAGE = 10;
    static final String[] NEWS_CHANNELS = {"国内", "国际", "财经", "体育", "科技", "健康", "娱乐", "军事"};
    static final String[] ARTICLE_CHANNELS = {"热点", "音乐", "情感", "生活", "历史"};
    /** Type 1 channels reached from the tools page and the course banner only. */
    static final String[] TOOL_CHANNELS = {"广场舞", "书法课", "摄影课"};
    static final String COURSE = "兴趣课堂";
    /** The type 1 channel the home's 移动课堂 shortcut opens. */
    static final String CLASSROOM = "移动课堂";
    private static final String[][] TITLES = {
            {"今日要闻速览", "一周热点回顾", "专家解读最新变化", "数据里的新趋势", "现场直击"},
            {"值得一读的好文章", "老朋友都在看", "生活里的小智慧", "暖心故事一则", "读完让人感慨"},
            {"晨练太极完整版", "家常菜三分钟学会", "老歌新唱现场", "公园里的广场舞", "山水风光纪录片", "孙辈才艺表演"},
            {"春季养生要点", "饮食调理小窍门", "中医教你护心脏", "散步的正确方法", "睡眠好才是真的好", "血压管理指南"}};

    /** One item; its likes, readers and shares are kept here, its comments by SocialApi ("N"). */
    static final class Item {
        long id;
        int type;
        String channel;
        String title;
        long time;
        final Set<Long> likes = new LinkedHashSet<>();
        int reads;
        int shares;
    }

    /** The news domain's state. */
    static final class State {
        final Map<Long, Item> items = new LinkedHashMap<>();
        /** user → channel key → items handed by Get_news_list. */
        final Map<Long, Map<String, Set<Long>>> handed = new HashMap<>();
        /** user → subscribed channels of type 0 and of type 1 (null until first saved). */
        final Map<Long, List<String>[]> favourChannels = new HashMap<>();
        /** user → {Notification, No_pic, Big_word}. */
        final Map<Long, String[]> settings = new HashMap<>();
        /** user → collected item → when the user last read it (its notices before that are read). */
        final Map<Long, LinkedHashMap<Long, Long>> collection = new HashMap<>();
        final List<NewsComplain> complaints = new ArrayList<>();
        /** user → items they reported (no longer handed to them). */
        final Map<Long, Set<Long>> reported = new HashMap<>();

        State() {
            long now = System.currentTimeMillis();
            long id = 10000;
            List<String[]> channels = new ArrayList<>();
            for (String name : NEWS_CHANNELS) {
                channels.add(new String[]{"0", name});
            }
            for (String name : ARTICLE_CHANNELS) {
                channels.add(new String[]{"1", name});
            }
            for (String name : TOOL_CHANNELS) {
                channels.add(new String[]{"1", name});
            }
            channels.add(new String[]{"2", "视频"});
            channels.add(new String[]{"3", "健康养生"});
            channels.add(new String[]{"1", CLASSROOM});
            for (int k = 0; k < channels.size(); k++) {
                int type = Integer.parseInt(channels.get(k)[0]);
                String[] titles = TITLES[type];
                for (int n = 0; n < titles.length; n++) {
                    Item item = new Item();
                    item.id = ++id;
                    item.type = type;
                    item.channel = channels.get(k)[1];
                    item.title = type < 2 ? "【" + item.channel + "】" + titles[n] : titles[n];
                    item.time = now - n * 3 * 3600 * 1000L - k * 600 * 1000L;
                    items.put(item.id, item);
                }
            }
        }
    }

    static State state(Store store) {
        return store.domain(State.class, State::new);
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_news_list", NewsApi::list);
        server.on("Get_news_statistic", NewsApi::statistic);
        server.on("Post_user_news_action", NewsApi::action);
        server.on("Get_channel_list", NewsApi::channels);
        server.on("Put_channel_favour", c -> subscribe(c, 0));
        server.on("Put_wechat_favour", c -> subscribe(c, 1));
        server.on("Put_news_setting", NewsApi::setting);
        server.on("Get_favour_news", NewsApi::collected);
        server.on("Put_cancel_attention", NewsApi::uncollect);
        server.on("Put_channel_attention", NewsApi::clearCollection);
        server.on("Get_news_attention_list", c -> notices(c, 0, PAGE));
        server.on("Get_old_attention", c -> notices(c, c.qLong("News_id", 0), c.qInt("Page_size", PAGE)));
        server.on("Put_all_news_read", NewsApi::allRead);
        server.on("Get_news_notification", NewsApi::notifications);
        server.on("Get_other_newsChannel", NewsApi::tools);
        server.on("Post_news_complain", NewsApi::complain);
        server.on("Get_banner_list", NewsApi::banners);
    }

    // ---------------------------------------------------------------- lists

    /**
     * Channel "" (推荐) is all news, "微信" the articles of the subscribed channels (all when none),
     * "视频" and "健康养生" the video and health items, any other name that channel.
     */
    private static List<Item> channel(State s, long user, String key) {
        List<String>[] favours = s.favourChannels.get(user);
        List<String> subscribed = favours == null || favours[1].isEmpty() ? Arrays.asList(ARTICLE_CHANNELS) : favours[1];
        List<Item> list = new ArrayList<>();
        for (Item item : s.items.values()) {
            boolean in = key.isEmpty() ? item.type == 0
                    : key.equals("微信") ? item.type == 1 && subscribed.contains(item.channel)
                    : key.equals(item.channel);
            if (in) {
                list.add(item);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** The channel's items, newest first, without those the user reported. */
    private static List<Item> unreported(State s, long user, String key) {
        Set<Long> reported = s.reported.getOrDefault(user, Collections.emptySet());
        List<Item> list = channel(s, user, key);
        list.removeIf(item -> reported.contains(item.id));
        return list;
    }

    /** The pinned newest item and up to PAGE items of the channel not handed to the user yet. */
    private static Object list(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        String key = c.q("Channel") == null || c.q("Channel").equals("推荐") ? "" : c.q("Channel");
        Set<Long> handed = s.handed.computeIfAbsent(me, k -> new HashMap<>()).computeIfAbsent(key, k -> new HashSet<>());
        List<Item> all = unreported(s, me, key);
        List<News> page = new ArrayList<>();
        for (Item item : all) {
            boolean top = item == all.get(0);
            if ((top || !handed.contains(item.id)) && page.size() < PAGE) {
                News n = news(c, item, me);
                n.setTop(top ? "X" : "");
                page.add(n);
                handed.add(item.id);
            }
        }
        Map<String, List<News>> data = new LinkedHashMap<>();
        data.put("News_list", page);
        return data;
    }

    /** An item as the app stores it (its Type is set by the app). */
    static News news(Call c, Item item, long me) {
        int comments = SocialApi.all(FeedApi.feed(c.store()), "N", item.id).size();
        News n = new News(item.id);
        n.setTitle(item.title);
        n.setImage("");
        n.setLink(page(c, "news_" + item.id + ".htm"));
        n.setLink_share(n.getLink());
        n.setChannel(item.channel);
        n.setSource(item.type == 2 ? "视频精选" : item.channel + "频道");
        n.setTimestamp(new SimpleDateFormat("MM-dd HH:mm").format(new Date(item.time)));
        n.setFavour(item.likes.size());
        n.setComment(comments);
        n.setUser_favour(item.likes.contains(me) ? "X" : "");
        n.setHot(item.likes.size() >= 10 || comments >= 10 ? "X" : "");
        n.setTop("");
        if (item.type == 2) {
            n.setVideo_url(page(c, "video_" + item.id + ".htm"));
        }
        return n;
    }

    static String page(Call c, String name) {
        return c.server.base() + "/pages/" + name;
    }

    /** Likes and comments of the items between Min_news_id and Max_news_id (either order). */
    private static Object statistic(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        long a = c.qLong("Max_news_id", 0);
        long b = c.qLong("Min_news_id", 0);
        List<NewsStatistic> list = new ArrayList<>();
        for (Item item : s.items.values()) {
            if (item.id >= Math.min(a, b) && item.id <= Math.max(a, b)) {
                News n = news(c, item, me);
                NewsStatistic st = new NewsStatistic();
                st.News_id = item.id;
                st.Favour = n.getFavour();
                st.Comment = n.getComment();
                st.User_favour = n.getUser_favour();
                list.add(st);
            }
        }
        return list;
    }

    /** R a read (marks its notices read), F a like or its undoing (a like collects), S a forward. */
    private static Object action(Call c) throws ApiError {
        State s = state(c.store());
        NewsActions actions = c.bodyAs(NewsActions.class);
        long me = FeedApi.account(c, actions.ID).id;
        for (NewsAction a : actions.Actions == null ? new ArrayList<NewsAction>() : actions.Actions) {
            Item item = s.items.get(a.News_id);
            if (item == null) {
                continue;
            }
            LinkedHashMap<Long, Long> collected = s.collection.computeIfAbsent(me, k -> new LinkedHashMap<>());
            if (NewsAction.ACTION_FABULOUS.equals(a.Action)) {
                if (!item.likes.remove(me)) {
                    item.likes.add(me);
                    collected.remove(item.id);
                    collected.put(item.id, System.currentTimeMillis());
                }
            } else if (NewsAction.ACTION_FORWARD.equals(a.Action)) {
                item.shares++;
            } else {
                item.reads++;
                collected.computeIfPresent(item.id, (k, v) -> System.currentTimeMillis());
                AccountApi.taskDone(c.store(), me, "News");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- channels and settings

    @SuppressWarnings("unchecked")
    private static List<String>[] favours(State s, long me) {
        return s.favourChannels.computeIfAbsent(me, k -> new List[]{new ArrayList<>(), new ArrayList<>()});
    }

    private static Object channels(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        List<String>[] favours = favours(s, me);
        NewsSettingResponse r = new NewsSettingResponse();
        r.Channel_favour = channelList(favours[0], null);
        r.Channel_list = channelList(Arrays.asList(NEWS_CHANNELS), favours[0]);
        r.WeChat_favour = channelList(favours[1], null);
        r.WeChat_list = channelList(Arrays.asList(ARTICLE_CHANNELS), favours[1]);
        String[] setting = setting(s, me);
        r.Notification = setting[0];
        r.No_pic = setting[1];
        r.Big_word = setting[2];
        return r;
    }

    private static List<NewsChannel> channelList(List<String> names, List<String> except) {
        List<NewsChannel> list = new ArrayList<>();
        for (String name : names) {
            if (except == null || !except.contains(name)) {
                list.add(new NewsChannel(name));
            }
        }
        return list;
    }

    /** The subscribed channels of a type, in the order sent; names the type doesn't have are left out. */
    private static Object subscribe(Call c, int type) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        List<String> known = Arrays.asList(type == 0 ? NEWS_CHANNELS : ARTICLE_CHANNELS);
        List<String> names = new ArrayList<>();
        if (c.json().has("Channel_list") && c.json().get("Channel_list").isJsonArray()) {
            c.json().getAsJsonArray("Channel_list").forEach(e -> {
                String name = e.isJsonObject() && e.getAsJsonObject().has("Channel_name")
                        ? e.getAsJsonObject().get("Channel_name").getAsString() : null;
                if (known.contains(name) && !names.contains(name)) {
                    names.add(name);
                }
            });
        }
        favours(s, me)[type] = names;
        return null;
    }

    /** {Notification, No_pic, Big_word}; notifications are on until the user turns them off. */
    private static String[] setting(State s, long me) {
        return s.settings.computeIfAbsent(me, k -> new String[]{"X", "", ""});
    }

    private static Object setting(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        s.settings.put(me, new String[]{value(c.b("Notification")), value(c.b("No_pic")), value(c.b("Big_word"))});
        return null;
    }

    private static String value(String text) {
        return text == null ? "" : text;
    }

    // ---------------------------------------------------------------- collection and notices

    /** The collection's type for the key the app derives from its title. */
    private static int collectionType(String key) {
        return key == null || key.isEmpty() ? 0 : key.equals("微信") ? 1 : key.equals("视频") ? 2 : 3;
    }

    /** The user's collected items of a type, newest collected first. */
    private static List<Item> collected(State s, long me, int type) {
        List<Item> list = new ArrayList<>();
        for (Long id : s.collection.getOrDefault(me, new LinkedHashMap<>()).keySet()) {
            Item item = s.items.get(id);
            if (item != null && (type < 0 || item.type == type)) {
                list.add(0, item);
            }
        }
        return list;
    }

    /** News_id carries the collection's key, Channel the id of the last item shown (0: first page). */
    private static Object collected(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        List<Item> all = collected(s, me, collectionType(c.q("News_id")));
        int from = indexAfter(all, c.qLong("Channel", 0));
        NewsCollectionsResult r = new NewsCollectionsResult();
        r.Total_amount = all.size();
        r.Favour = new ArrayList<>();
        for (Item item : all.subList(from, Math.min(all.size(), from + Math.max(1, c.qInt("Page_size", PAGE))))) {
            r.Favour.add(news(c, item, me));
        }
        return r;
    }

    private static int indexAfter(List<Item> list, long lastId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == lastId) {
                return i + 1;
            }
        }
        return 0;
    }

    private static Object uncollect(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        if (s.collection.getOrDefault(me, new LinkedHashMap<>()).remove(c.bLong("News_id", 0)) == null) {
            throw new ApiError(266, "该内容已不在收藏中");
        }
        return null;
    }

    private static Object clearCollection(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        for (Item item : collected(s, me, collectionType(c.b("Channel")))) {
            s.collection.get(me).remove(item.id);
        }
        return null;
    }

    /** Whether others commented on a collected item since the user last read it. */
    private static boolean unread(Call c, Item item, long me, long seen) {
        for (SocialApi.Comment k : SocialApi.all(FeedApi.feed(c.store()), "N", item.id)) {
            if (k.author != me && k.time > seen) {
                return true;
            }
        }
        return false;
    }

    /**
     * The collection as notices: on the first call (lastId 0) all unread ones and the first page
     * of read ones; after that the read ones following lastId.
     */
    private static Object notices(Call c, long lastId, int size) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        Map<Long, Long> seen = s.collection.getOrDefault(me, new LinkedHashMap<>());
        List<Item> read = new ArrayList<>();
        NewsNoticeResult r = new NewsNoticeResult();
        r.Unread = new ArrayList<>();
        for (Item item : collected(s, me, -1)) {
            if (!unread(c, item, me, seen.get(item.id))) {
                read.add(item);
            } else if (lastId == 0) {
                r.Unread.add(news(c, item, me));
            }
        }
        int from = indexAfter(read, lastId);
        r.Read = new ArrayList<>();
        for (Item item : read.subList(from, Math.min(read.size(), from + Math.max(1, size)))) {
            r.Read.add(news(c, item, me));
        }
        r.Read_amount = read.size();
        return r;
    }

    private static Object allRead(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        Map<Long, Long> seen = s.collection.getOrDefault(me, new LinkedHashMap<>());
        if (c.json().has("News_ids") && c.json().get("News_ids").isJsonArray()) {
            c.json().getAsJsonArray("News_ids").forEach(e -> {
                if (e.isJsonObject() && e.getAsJsonObject().has("News_id")) {
                    seen.computeIfPresent(e.getAsJsonObject().get("News_id").getAsLong(), (k, v) -> System.currentTimeMillis());
                }
            });
        }
        return null;
    }

    /**
     * With notifications on: the newest item of each type as a J push whose category (Function)
     * opens that type's list (J news, K articles, L video, C health); Push_id is the item's id.
     */
    private static Object notifications(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        NewsNotificationResult r = new NewsNotificationResult();
        r.Notifications = new ArrayList<>();
        if (setting(s, me)[0].isEmpty()) {
            return r;
        }
        String[] keys = {"", "微信", "视频", "健康养生"};
        String[] functions = {"J", "K", "L", "C"};
        String[] titles = {"新闻推送", "美文推送", "视频推送", "养生推送"};
        for (int type = 0; type < keys.length; type++) {
            List<Item> items = channel(s, me, keys[type]);
            if (!items.isEmpty()) {
                NewsNotification n = new NewsNotification();
                n.Push_id = items.get(0).id;
                n.Type = "J";
                n.Function = functions[type];
                n.Title = titles[type];
                n.Description = items.get(0).title;
                r.Notifications.add(n);
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- tools, reports, banners

    private static Object tools(Call c) throws ApiError {
        FeedApi.account(c, c.qLong("ID", 0));
        ToolsItemsResult r = new ToolsItemsResult();
        r.List = new ArrayList<>();
        r.List.add(tool("U", TOOL_CHANNELS[0], TOOL_CHANNELS[0], 1));
        ToolItem course = tool("C", COURSE, null, 2);
        course.Channels = courses();
        r.List.add(course);
        r.List.add(tool("L", "积分商城", null, 3));
        return r;
    }

    private static ToolItem tool(String type, String name, String channel, int seq) {
        ToolItem t = new ToolItem();
        t.Type = type;
        t.Name = name;
        t.Channel = channel;
        t.Seq = seq;
        t.Img = "";
        return t;
    }

    private static ArrayList<Channel> courses() {
        ArrayList<Channel> list = new ArrayList<>();
        for (String name : Arrays.asList(TOOL_CHANNELS).subList(1, TOOL_CHANNELS.length)) {
            Channel ch = new Channel();
            ch.Channel = name;
            ch.Name = name;
            list.add(ch);
        }
        return list;
    }

    /** A report is kept, and the item is no longer handed to its reporter. */
    private static Object complain(Call c) throws ApiError {
        State s = state(c.store());
        NewsComplain complain = c.bodyAs(NewsComplain.class);
        long me = FeedApi.account(c, complain.ID).id;
        if (!s.items.containsKey(complain.News_id)) {
            throw new ApiError(266, "该内容已不存在");
        }
        s.complaints.add(complain);
        s.reported.computeIfAbsent(me, k -> new HashSet<>()).add(complain.News_id);
        return null;
    }

    /**
     * The newest news item (web), the most listened album (single_album), the top paid albums
     * (albums), the dance channel (Article_list), the course channels (Article_channels), the
     * group bounty ranking once a group earned bounty this month (Group_bounty) and the welcome wall (Welcome).
     */
    private static Object banners(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        BannerNewsResult r = new BannerNewsResult();
        r.Duration = 5000;
        r.List = new ArrayList<>();
        List<Item> news = channel(s, me, "");
        if (!news.isEmpty()) {
            BannerNews b = BannerNews.newsToBannerNews(news(c, news.get(0), me));
            b.Type = BannerNews.TYPE_WEB;
            r.List.add(b);
        }
        List<Album> hot = RadioApi.ranked(c.store(), null);
        if (!hot.isEmpty()) {
            BannerNews b = banner(c, BannerNews.TYPE_SINGLE_ALBUMS, hot.get(0).getAlbumTitle());
            b.Album_id = String.valueOf(hot.get(0).getId());
            b.Image = hot.get(0).getCoverUrlLarge();
            r.List.add(b);
        }
        String paid = RadioApi.ids(RadioApi.paidRanked(c.store()), 3);
        if (!paid.isEmpty()) {
            BannerNews b = banner(c, BannerNews.TYPE_ALBUMS, "精品专辑");
            b.Album_ids = paid;
            r.List.add(b);
        }
        BannerNews dance = banner(c, BannerNews.TYPE_ARTICLE_LIST, TOOL_CHANNELS[0]);
        dance.Name = TOOL_CHANNELS[0];
        dance.Channel = TOOL_CHANNELS[0];
        r.List.add(dance);
        BannerNews course = banner(c, BannerNews.TYPE_COURSE_LIST, COURSE);
        course.Name = COURSE;
        course.Channels = courses();
        r.List.add(course);
        GroupBounties bounty = GroupApi.bountyBanner(c);
        if (!bounty.Group_rank.isEmpty()) {
            r.List.add(banner(c, BannerNews.TYPE_GROUP_BOUNTY, bounty.Title));
        }
        r.List.add(banner(c, BannerNews.TYPE_WELCOME, "迎新墙"));
        for (int i = 0; i < r.List.size(); i++) {
            r.List.get(i).Seq = i + 1;
        }
        return r;
    }

    /** The daily task screen's banner (TodayTask Share_banner): the news item forwarded most (the
     *  newest of equals), to read and share. */
    static BannerNews shareBanner(Call c, long me) {
        Item best = null;
        for (Item item : unreported(state(c.store()), me, "")) {
            best = best == null || item.shares > best.shares ? item : best;
        }
        return best == null ? null : BannerNews.newsToBannerNews(news(c, best, me));
    }

    /** A banner with its picture: a placeholder that the server draws with the title on it. */
    static BannerNews banner(Call c, String type, String title) {
        BannerNews b = new BannerNews();
        b.Type = type;
        b.Title = title;
        b.Image = c.server.base() + "/pages/news/banner/" + URLEncoder.encode(title, StandardCharsets.UTF_8) + ".png";
        b.Link = "";
        return b;
    }
}
