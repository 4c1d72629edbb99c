// Part of the replacement backend server: the XYQ feed (posts, lists, home pages, collections,
// recycle bin, shares) and the money around it (rewards, rankings, verification, backgrounds).
package com.prinomex.server;

import com.prinomex.bean.AchieveDesc;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.BoughtBackgroundsRes;
import com.prinomex.bean.DesBean;
import com.prinomex.bean.GroupBounties;
import com.prinomex.bean.Guard;
import com.prinomex.bean.GuardResponse;
import com.prinomex.bean.HomePageShare;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.bean.MyXYQHome;
import com.prinomex.bean.NameBean;
import com.prinomex.bean.NewBannerResponse;
import com.prinomex.bean.NewUserRank;
import com.prinomex.bean.PhotoValidateResult;
import com.prinomex.bean.PopularityRank;
import com.prinomex.bean.PopularityRankResult;
import com.prinomex.bean.PostRewardResult;
import com.prinomex.bean.PublicBounty;
import com.prinomex.bean.PublishOfResponse;
import com.prinomex.bean.RadioBean;
import com.prinomex.bean.RankElement;
import com.prinomex.bean.RecommendRank;
import com.prinomex.bean.RecommendRankList;
import com.prinomex.bean.ShareUsersResult;
import com.prinomex.bean.SubmitMoodRequest;
import com.prinomex.bean.TodayTask;
import com.prinomex.bean.UrlDetailResult;
import com.prinomex.bean.UserAchievement;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.Watch;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRewardLog;
import com.prinomex.secure.DesCipher;
import com.prinomex.server.BackendServer.ApiError;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

/**
 * Posts are kept in {@link Feed}; every list is computed from them for the viewer (blocked users,
 * private tree-hole posts, trash and reports left out). A post's state: "" live, "T" in its
 * author's recycle bin, "D" gone. Money is kept in fen on {@link Store.Account#balance}.
 */
public final class FeedApi implements BackendServer.Api {

    static final int PAGE = 10;
    static final long DAY = 24 * 3600 * 1000L;
    /** Guards up to this place get the "C" privilege. */
    static final int TOP_GUARDS = 3;
    /** Points a real-name verification costs; 2000 points are worth one yuan (20 per fen). */
    static final int VALID_POINTS = 2000;
    static final int EXTRA_AWARD_FEN = 300;
    static final long ANONYMOUS_ID = 302;
    /** The welcome post's id: below every id the store hands out, so it stays the oldest post. */
    static final long WELCOME_ID = 1000;

    /** One XYQ post (Type S mood, A article, N news, R album, V voice, W link). */
    static final class Post {
        long id;
        long author;
        String type;
        String title = "";
        String text = "";
        String content = "";
        String image = "";
        String background = "";
        String link = "";
        String firstRead = "";
        String original = "";
        ArrayList<String> pics = new ArrayList<>();
        boolean video;
        boolean anonymous;
        long groupId;
        long oriOfId;
        long newsId;
        long radioId;
        RadioBean music;
        int version;
        long time = System.currentTimeMillis();
        String state = "";
        final Set<Long> readers = new LinkedHashSet<>();
        final Set<Long> hiddenFor = new HashSet<>();
        final List<long[]> shares = new ArrayList<>();
        /** Groups the post was shared to (Post_group_share); read by the group lists. */
        final Set<Long> groups = new LinkedHashSet<>();
        int flowers;
        final List<Long> flowerUsers = new ArrayList<>();
    }

    /** One reward, flower or recommendation between two users, for the rankings. */
    static final class Gift {
        long from;
        long to;
        long ofId;
        long fen;
        String kind;
        /** A reward's Type: "P" public, "S" quiet (only the author sees who), "A" anonymous (nobody does). */
        String type = "P";
        long time = System.currentTimeMillis();
    }

    /** The feed domain's state; SocialApi keeps its comments and relations here too. */
    static final class Feed {
        final Map<Long, Post> posts = new LinkedHashMap<>();
        /** user → the newest post id handed to them by Get_of_list. */
        final Map<Long, Long> seenTop = new HashMap<>();
        /** user → posts collected, oldest first, with the time. */
        final Map<Long, LinkedHashMap<Long, Long>> collections = new HashMap<>();
        final List<Gift> gifts = new ArrayList<>();
        final List<Map<String, Object>> complaints = new ArrayList<>();
        final Map<Long, Set<Long>> follows = new HashMap<>();
        final Map<Long, Set<Long>> blocks = new HashMap<>();
        final Map<Long, Set<Long>> finalBlocks = new HashMap<>();
        final Map<Long, SocialApi.Comment> comments = new LinkedHashMap<>();
        /** Per user: title, verification, achievement setting, video, backgrounds, tags... */
        final Map<Long, Profile> profiles = new HashMap<>();
        /** user → time they last read the replies to their articles. */
        final Map<Long, Long> articleReplySeen = new HashMap<>();
        /** home owner → (visitor → time) of today's visits. */
        final Map<Long, Map<Long, Long>> visits = new HashMap<>();

        /** A feed starts with the server's own welcome mood, so a new community's list isn't empty. */
        Feed(Store store) {
            Post p = new Post();
            p.id = WELCOME_ID;
            p.author = GroupApi.owner(store).id;
            p.type = "S";
            p.text = "欢迎来到心友圈！在这里分享您的心情和生活吧。";
            posts.put(p.id, p);
        }
    }

    static final class Profile {
        String title = "";
        /** Real-name verification: "U" not verified, "I" in review, "S" verified. */
        String valid = "U";
        String achieveType = "";
        String video = "";
        final List<String> backgrounds = new ArrayList<>();
        boolean extraAwarded;
        /** Tags: name → {type R/I, hidden "X" or ""}. */
        final Map<String, String[]> tags = new LinkedHashMap<>();
    }

    static Feed feed(Store store) {
        return store.domain(Feed.class, () -> new Feed(store));
    }

    static Profile profile(Store store, long id) {
        return feed(store).profiles.computeIfAbsent(id, k -> new Profile());
    }

    /** For the flower domain: a flower (or a few) given to a user, optionally on a post. */
    static void recordFlower(Store store, long from, long to, long ofId, int count) {
        Feed f = feed(store);
        gift(f, from, to, ofId, count, "F");
        Post p = f.posts.get(ofId);
        if (p != null) {
            p.flowers += count;
            p.flowerUsers.remove(from);
            p.flowerUsers.add(0, from);
        }
    }

    /** For the referral domain: a recommended user joined. */
    static void recordRecommendation(Store store, long from, long to) {
        gift(feed(store), from, to, 0, 1, "C");
    }

    private static Gift gift(Feed f, long from, long to, long ofId, long fen, String kind) {
        Gift g = new Gift();
        g.from = from;
        g.to = to;
        g.ofId = ofId;
        g.fen = fen;
        g.kind = kind;
        f.gifts.add(g);
        return g;
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_of_list", FeedApi::list);
        server.on("Get_of_pre_list", FeedApi::history);
        server.on("Get_article_detail", FeedApi::detail);
        server.on("Get_state_tips", FeedApi::moodTips);
        server.on("Post_of_state", FeedApi::postMood);
        server.on("Post_of_article", c -> postArticle(c, false));
        server.on("Put_of_article", c -> postArticle(c, true));
        server.on("Get_start_anonymous", FeedApi::anonymous);
        server.on("Post_url_detail", FeedApi::urlDetail);
        server.on("Post_of_third_url", FeedApi::postLink);
        server.on("Post_of_prinomex_article", c -> postShared(c, "N"));
        server.on("Post_of_prinomex_album", c -> postShared(c, "R"));
        server.on("Post_of_prinomex_voice", c -> postShared(c, "V"));
        server.on("Post_of_attention", FeedApi::collect);
        server.on("Get_of_attention_list_new", FeedApi::collections);
        server.on("Put_clear_attention", FeedApi::clearCollections);
        server.on("Post_of_read", FeedApi::read);
        server.on("Post_of_share", FeedApi::share);
        server.on("Get_of_share_log", FeedApi::shareLog);
        server.on("Post_group_share", FeedApi::groupShare);
        server.on("Post_of_complain", FeedApi::complain);
        server.on("Put_of_invalid", FeedApi::invalid);
        server.on("Get_of_trash", FeedApi::trash);
        server.on("Post_recover_of", FeedApi::recover);
        server.on("Post_real_del", FeedApi::realDelete);
        server.on("Get_of_my_list", FeedApi::home);
        server.on("Get_of_article_reply", FeedApi::articleReplies);
        server.on("Post_homepage_video", FeedApi::homeVideo);
        server.on("Get_mainpage_share", FeedApi::homeShare);
        server.on("Post_my_title", FeedApi::title);
        server.on("Post_photo_check", FeedApi::photoCheck);
        server.on("Post_user_validate", FeedApi::validate);
        server.on("Get_bought_background", FeedApi::backgrounds);
        server.on("Post_buy_background", FeedApi::buyBackground);
        server.on("Post_extra_award", FeedApi::extraAward);
        server.on("Post_of_reward", FeedApi::reward);
        server.on("Get_of_reward_log", FeedApi::rewardLog);
        server.on("Get_of_bounty_rank", FeedApi::rewardRank);
        server.on("Get_recomm_rank", FeedApi::recommendRank);
        server.on("Get_popularity_rank", FeedApi::popularityRank);
        server.on("Get_popularity_desc", FeedApi::popularityDesc);
        server.on("Get_new_beat", FeedApi::newBeat);
        server.on("Get_new_beat_detail", FeedApi::newUserRank);
        server.on("Get_guard_list", FeedApi::guards);
        server.on("Get_user_achievement", FeedApi::achievement);
        server.on("Get_achieve_desc", FeedApi::achieveDesc);
        server.on("Post_achieve_desc", FeedApi::setAchieveDesc);
        server.on("Get_daily_job", FeedApi::dailyJob);
    }

    // ---------------------------------------------------------------- feed lists

    /**
     * Refresh "" gives the newest page; "X"/"N" only what is newer than the viewer last got. A
     * Top10 channel is one page without refresh.
     */
    private static Object list(Call c) throws ApiError {
        Feed f = feed(c.store());
        long me = me(c);
        boolean fresh = empty(c.q("Refresh"));
        if (hot(c)) {
            XYQList top = page(c, fresh ? channel(c, f, me, p -> true) : new ArrayList<>(), me, true);
            top.No_refresh = "X";
            return top;
        }
        long seen = fresh ? 0 : f.seenTop.getOrDefault(me, 0L);
        List<Post> newer = channel(c, f, me, p -> p.id > seen);
        List<Post> page = newer.subList(0, Math.min(PAGE, newer.size()));
        if (!page.isEmpty()) {
            f.seenTop.merge(me, page.get(0).id, Math::max);
        }
        return page(c, page, me, false);
    }

    /** Older than Of_id; No_more_history "X" on the last page. */
    private static Object history(Call c) throws ApiError {
        Feed f = feed(c.store());
        long me = me(c);
        long before = c.qLong("Of_id", 0);
        List<Post> older = hot(c) ? new ArrayList<>() : channel(c, f, me, p -> before == 0 || p.id < before);
        return page(c, older.subList(0, Math.min(PAGE, older.size())), me, older.size() <= PAGE);
    }

    /**
     * The viewer's posts of the list's Channel that pass the test, newest first: Selected the
     * articles, Group_Top10 the group posts, User_selected_ID that user's articles; a Top10
     * channel the PAGE most read and commented.
     */
    private static List<Post> channel(Call c, Feed f, long me, Predicate<Post> test) {
        String channel = String.valueOf(c.q("Channel"));
        List<Post> list = select(f, p -> test.test(p) && visible(c, p, me) && (!channel.equals("Selected") || p.type.equals("A"))
                && (!channel.equals("Group_Top10") || p.groupId > 0)
                && (!channel.startsWith("User_selected_") || channel.equals("User_selected_" + p.author) && p.type.equals("A")));
        if (hot(c)) {
            list.sort(Comparator.comparingInt((Post p) -> p.readers.size() + SocialApi.all(f, "O", p.id).size()).reversed());
            return list.subList(0, Math.min(PAGE, list.size()));
        }
        return list;
    }

    private static boolean hot(Call c) {
        return String.valueOf(c.q("Channel")).endsWith("Top10");
    }

    private static XYQList page(Call c, List<Post> posts, long me, boolean last) {
        XYQList list = new XYQList();
        list.Of_list = new ArrayList<>();
        for (Post p : posts) {
            list.Of_list.add(item(c, p, me));
        }
        list.No_more_history = last ? "X" : "";
        // the title bar's buttons (XYQActionProvider): publish, my home page, find friends; every
        // list offers them (publishing from a channel or a hot list returns to the feed)
        list.Buttons = "PHS";
        return list;
    }

    /** Posts newest first that pass the test. */
    static List<Post> select(Feed f, Predicate<Post> test) {
        List<Post> list = new ArrayList<>();
        for (Post p : f.posts.values()) {
            if (test.test(p)) {
                list.add(0, p);
            }
        }
        return list;
    }

    /** Whether the viewer sees a post in the public lists. */
    static boolean visible(Call c, Post p, long me) {
        return p.state.isEmpty() && !XYQListData.isTreeHoleGroup(p.groupId) && !p.hiddenFor.contains(me)
                && !blocked(c.store(), me, p.author) && c.store().account(p.author) != null;
    }

    /** Either user blocked the other (for good or not). */
    static boolean blocked(Store store, long a, long b) {
        Feed f = feed(store);
        return in(f.blocks, a, b) || in(f.blocks, b, a) || in(f.finalBlocks, a, b) || in(f.finalBlocks, b, a);
    }

    static boolean in(Map<Long, Set<Long>> map, long key, long value) {
        Set<Long> set = map.get(key);
        return set != null && set.contains(value);
    }

    /** A post as the lists show it to the viewer. */
    static XYQListData item(Call c, Post p, long me) {
        Feed f = feed(c.store());
        Store.Account a = c.store().account(p.author);
        XYQListData d = new XYQListData();
        d.Of_id = p.id;
        d.Type = p.type;
        d.Timestamp = time(p.time);
        d.isAnonymous = p.anonymous;
        if (p.anonymous || XYQListData.isTreeHoleGroup(p.groupId)) {
            d.ID = ANONYMOUS_ID;
            d.Name = "匿名心友";
        } else if (a != null) {
            UserInfo u = AccountApi.info(a);
            d.ID = a.id;
            d.Name = u.Name;
            d.Icon = u.Icon;
            d.Favicon = u.Favicon;
            d.Exp = (int) a.exp;
            d.Fans = in(f.follows, me, a.id) ? "X" : "";
        }
        List<SocialApi.Comment> comments = SocialApi.thread(f, "O", p.id);
        d.Comment = comments.size();
        d.shareCount = p.shares.size();
        d.Unread = me == p.author && SocialApi.unread(f, p, me) ? "X" : "";
        d.Detail = new XYQListData.DetailBean();
        XYQListData.DetailBean b = d.Detail;
        b.Title = p.title;
        b.Of_comment = p.text;
        b.Short_desc = p.type.equals("A") ? summary(p.content) : p.text;
        b.Image = p.image;
        b.Pics = new ArrayList<>(p.pics);
        b.Video = p.video ? "X" : "";
        b.Comment_button = "X";
        b.Background = p.background;
        b.Link = p.link;
        b.Link_share = p.link;
        b.Group_id = p.groupId;
        GroupApi.Group group = GroupApi.groups(c.store()).groups.get(p.groupId);
        b.Group_name = group == null ? "" : group.name;
        b.Group_icon = group == null ? "" : group.icon;
        b.News_id = p.newsId;
        b.Radio_id = p.music != null ? p.music.Radio_id : p.radioId;
        b.Radio_name = p.music != null ? p.music.Radio_name : "";
        b.First_read = p.firstRead;
        b.Original = p.original;
        b.Length = p.content.length() > 500 ? "M" : "S";
        b.Attention = f.collections.getOrDefault(me, new LinkedHashMap<>()).containsKey(p.id) ? "X" : "";
        b.Flower = p.flowers;
        b.Flower_favicons = new ArrayList<>();
        for (Long id : p.flowerUsers) {
            Store.Account giver = c.store().account(id);
            if (giver != null && b.Flower_favicons.size() < 10) {
                b.Flower_favicons.add(AccountApi.info(giver));
            }
        }
        Post ori = f.posts.get(p.oriOfId);
        if (ori != null) {
            b.Ori_of_id = ori.id;
            b.Ori_title = ori.title.isEmpty() ? summary(ori.text) : ori.title;
            b.Ori_image = ori.image.isEmpty() && !ori.pics.isEmpty() ? ori.pics.get(0) : ori.image;
        }
        SocialApi.Comment last = comments.isEmpty() ? null : comments.get(comments.size() - 1);
        if (last != null) {
            Store.Account by = c.store().account(last.author);
            b.Bottom_comment = last.text;
            b.Bottom_comment_name = by == null ? "" : by.name;
            b.Bottom_comment_id = last.id;
        }
        return d;
    }

    // ---------------------------------------------------------------- publishing

    private static Object moodTips(Call c) {
        Map<String, Object> data = new LinkedHashMap<>();
        long mine = select(feed(c.store()), p -> p.author == me(c) && p.state.isEmpty()).size();
        data.put("Desc", mine == 0 ? "说说您的第一条心情，让心友们认识您吧" : "今天有什么新鲜事，和心友们说说吧");
        return data;
    }

    private static Post newPost(Call c, String type, long author, long groupId) throws ApiError {
        Store.Account a = account(c, author);
        if (a.password == null) {
            throw new ApiError(254, "请先完善您的个人资料再发表哦");
        }
        Post p = new Post();
        p.id = c.store().nextId();
        p.author = a.id;
        p.type = type;
        p.groupId = groupId;
        return p;
    }

    private static Object postMood(Call c) throws ApiError {
        SubmitMoodRequest r = c.bodyAs(SubmitMoodRequest.class);
        if (empty(r.Comment) && (r.Pics == null || r.Pics.isEmpty()) && r.Video_detail == null) {
            throw new ApiError(266, "还是先说些什么再提交吧！");
        }
        Post p = newPost(c, "S", r.ID, r.Group_id);
        p.text = r.Comment == null ? "" : r.Comment;
        if (r.Pics != null) {
            p.pics.addAll(r.Pics);
        }
        // A video mood's Pics are its cover and then the video.
        p.video = r.Video_detail != null;
        p.oriOfId = r.Ori_of_id;
        feed(c.store()).posts.put(p.id, p);
        return new PublishOfResponse();
    }

    /** A new long article, or (Put) the author's change of one; Of_id arrives encrypted. */
    private static Object postArticle(Call c, boolean modify) throws ApiError {
        AddArticleRequest r = c.bodyAs(AddArticleRequest.class);
        if (empty(r.Title) || empty(r.Content)) {
            throw new ApiError(266, "文章的标题和内容都不能为空哦");
        }
        Post p;
        if (modify) {
            p = feed(c.store()).posts.get(id(c, r.Of_id));
            if (p == null || !p.state.equals("") || p.author != r.ID) {
                throw new ApiError(266, "该文章不存在或已被删除");
            }
        } else {
            p = newPost(c, "A", r.ID, r.Group_id);
            p.anonymous = "X".equals(r.Anonymous);
            feed(c.store()).posts.put(p.id, p);
        }
        p.title = r.Title;
        p.content = r.Content;
        p.image = r.Image == null ? "" : r.Image;
        p.background = r.Background == null ? "" : r.Background;
        p.firstRead = r.First_read == null ? "" : r.First_read;
        p.original = r.Original == null ? "" : r.Original;
        p.music = r.Music;
        p.version = r.Version;
        return new PublishOfResponse();
    }

    /** Tree-hole (anonymous) writing needs a filled profile. */
    private static Object anonymous(Call c) throws ApiError {
        if (account(c, c.qLong("ID", 0)).password == null) {
            throw new ApiError(254, "请先完善您的个人资料");
        }
        return null;
    }

    /** What a link shows: the title the app found (or the link), no picture or video here. */
    private static Object urlDetail(Call c) throws ApiError {
        String url = c.b("URL");
        if (empty(url) || !url.matches("(?i)(https?|ftp)://.+")) {
            throw new ApiError(266, "链接格式不正确");
        }
        UrlDetailResult r = new UrlDetailResult();
        r.Title = empty(c.b("Title")) ? url : c.b("Title");
        r.Image = "";
        r.Video_url = empty(c.b("Video_id")) ? "" : url;
        return r;
    }

    private static Object postLink(Call c) throws ApiError {
        if (empty(c.b("URL"))) {
            throw new ApiError(266, "链接不能为空");
        }
        Post p = newPost(c, "W", c.bLong("ID", 0), c.bLong("Group_id", 0));
        p.link = c.b("URL");
        p.title = empty(c.b("Title")) ? p.link : c.b("Title");
        p.text = c.b("Comment") == null ? "" : c.b("Comment");
        p.image = c.b("Video_cover") == null ? "" : c.b("Video_cover");
        p.video = !empty(c.b("Video_id"));
        feed(c.store()).posts.put(p.id, p);
        return SocialApi.result(p.id);
    }

    /** News (N), album (R) or voice (V) shared to the feed with the sharer's comment. */
    private static Object postShared(Call c, String type) throws ApiError {
        Post p = newPost(c, type, c.bLong("ID", 0), c.bLong("Group_id", 0));
        SocialApi.Comment comment = feed(c.store()).comments.get(c.bLong("Comment_id", 0));
        if (type.equals("V")) {
            p.radioId = c.bLong("Voice_id", 0);
            p.text = c.b("Comment") == null ? "" : c.b("Comment");
        } else if (comment == null || comment.author != p.author) {
            throw new ApiError(266, "请先写下您的分享理由");
        } else {
            p.text = SocialApi.decoded(comment);
            p.newsId = type.equals("N") ? comment.object : 0;
            p.radioId = type.equals("R") ? comment.object : 0;
        }
        p.title = c.b("Title") == null ? "" : c.b("Title");
        p.image = c.b("Image") == null ? "" : c.b("Image");
        feed(c.store()).posts.put(p.id, p);
        return null;
    }

    /** The article body; Version is the reader's app version. */
    private static Object detail(Call c) throws ApiError {
        Feed f = feed(c.store());
        Post p = f.posts.get(c.qLong("Of_id", 0));
        if (p == null || !p.type.equals("A") || p.state.equals("D")
                || (!p.state.isEmpty() && p.author != me(c))) {
            throw new ApiError(266, "该文章已被作者删除");
        }
        p.readers.add(me(c));
        AddArticleRequest r = new AddArticleRequest();
        Store.Account a = c.store().account(p.author);
        r.ID = p.anonymous ? ANONYMOUS_ID : p.author;
        r.Name = p.anonymous || a == null ? "匿名心友" : a.name;
        r.Of_id = cipher(c, String.valueOf(p.id));
        r.Title = p.title;
        r.Content = p.content;
        r.Background = p.background;
        r.Image = p.image;
        r.First_read = p.firstRead;
        r.Original = p.original;
        r.Group_id = p.groupId;
        r.Version = p.version;
        r.Read = p.readers.size();
        r.Sharer_am = p.shares.size();
        r.Timestamp = time(p.time);
        r.Music = p.music;
        if (p.music != null) {
            r.Bg_radio_id = p.music.Radio_id;
            r.Bg_radio_name = p.music.Radio_name;
        }
        XYQRewardLog log = rewards(c, p);
        r.Reward_user = log.Reward_user;
        r.Public_bounty = log.Public_bounty;
        r.Reward_currency = String.valueOf(sum(f, g -> g.kind.equals("R") && g.ofId == p.id ? g.fen : 0) / 100f);
        r.Comments = SocialApi.comments(c, f, "O", p.id, me(c));
        r.Postfix_of = new ArrayList<>();
        for (Post other : select(f, o -> o.author == p.author && o.id != p.id && o.type.equals("A") && visible(c, o, me(c)))) {
            if (r.Postfix_of.size() < 3) {
                r.Postfix_of.add(item(c, other, me(c)));
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- collections, reads, shares

    /** Action I collects, D uncollects. */
    private static Object collect(Call c) throws ApiError {
        Feed f = feed(c.store());
        long me = account(c, c.bLong("ID", 0)).id;
        Post p = live(c, c.bLong("Of_id", 0));
        LinkedHashMap<Long, Long> mine = f.collections.computeIfAbsent(me, k -> new LinkedHashMap<>());
        if ("D".equals(c.b("Action"))) {
            mine.remove(p.id);
        } else {
            mine.remove(p.id);
            mine.put(p.id, System.currentTimeMillis());
        }
        return null;
    }

    /** Newest collected first; Of_id is the last one the screen holds. */
    private static Object collections(Call c) throws ApiError {
        Feed f = feed(c.store());
        long me = c.qLong("ID", me(c));
        long after = c.qLong("Of_id", 0);
        List<Long> ids = new ArrayList<>(f.collections.getOrDefault(me, new LinkedHashMap<>()).keySet());
        java.util.Collections.reverse(ids);
        int from = after == 0 ? 0 : ids.indexOf(after) + 1;
        XYQList list = new XYQList();
        list.Attention_list = new ArrayList<>();
        for (int i = Math.max(from, 0); i < ids.size() && list.Attention_list.size() < PAGE; i++) {
            Post p = f.posts.get(ids.get(i));
            if (p != null && !p.state.equals("D")) {
                list.Attention_list.add(item(c, p, me));
            }
        }
        return list;
    }

    private static Object clearCollections(Call c) throws ApiError {
        feed(c.store()).collections.remove(account(c, c.bLong("ID", 0)).id);
        return null;
    }

    private static Object read(Call c) throws ApiError {
        live(c, c.bLong("Of_id", 0)).readers.add(c.bLong("ID", me(c)));
        return null;
    }

    /** Shares a post to the sharer's friends; kept in the post's share log. */
    private static Object share(Call c) throws ApiError {
        Post p = live(c, c.bLong("Of_id", 0));
        long me = account(c, c.bLong("ID", 0)).id;
        p.shares.add(new long[]{me, System.currentTimeMillis()});
        return null;
    }

    private static Object shareLog(Call c) throws ApiError {
        Post p = live(c, c.qLong("Of_id", 0));
        ShareUsersResult r = new ShareUsersResult();
        r.Share_list = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (int i = p.shares.size() - 1; i >= 0; i--) {
            Store.Account a = c.store().account(p.shares.get(i)[0]);
            if (a != null && seen.add(a.id)) {
                UserInfo u = AccountApi.info(a);
                u.Desc = time(p.shares.get(i)[1]);
                r.Share_list.add(u);
            }
        }
        return r;
    }

    private static Object groupShare(Call c) throws ApiError {
        Post p = live(c, c.bLong("Of_id", 0));
        long group = c.bLong("Group_id", 0);
        if (group <= 0) {
            throw new ApiError(266, "请选择要分享到的小组");
        }
        if (!p.groups.add(group)) {
            throw new ApiError(266, "该心友圈已经分享到这个小组了");
        }
        p.shares.add(new long[]{account(c, c.bLong("ID", 0)).id, System.currentTimeMillis()});
        return new LinkedHashMap<String, Object>();
    }

    /** Hides the post from the reporter; Add_black "X" also blocks its author. */
    private static Object complain(Call c) throws ApiError {
        Feed f = feed(c.store());
        long me = account(c, c.bLong("ID", 0)).id;
        Post p = live(c, c.bLong("Of_id", 0));
        if (empty(c.b("Type"))) {
            throw new ApiError(266, "请选择举报的原因");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("ID", me);
        report.put("Of_id", p.id);
        report.put("Type", c.b("Type"));
        f.complaints.add(report);
        p.hiddenFor.add(me);
        if ("X".equals(c.b("Add_black")) && p.author != me) {
            f.blocks.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(p.author);
        }
        return null;
    }

    // ---------------------------------------------------------------- delete, recycle bin

    /** D: the author moves the post to the recycle bin; I: hides it (bin too for its author). */
    private static Object invalid(Call c) throws ApiError {
        long me = account(c, c.bLong("ID", 0)).id;
        Post p = live(c, id(c, c.b("Of_id")));
        if (p.author == me || me <= 50) {
            p.state = "T";
        } else if ("I".equals(c.b("Action"))) {
            p.hiddenFor.add(me);
        } else {
            throw new ApiError(266, "只能删除您自己发表的心友圈");
        }
        return null;
    }

    private static Object trash(Call c) throws ApiError {
        Feed f = feed(c.store());
        long me = account(c, c.qLong("ID", 0)).id;
        long before = c.qLong("Of_id", 0);
        List<Post> posts = select(f, p -> p.author == me && p.state.equals("T") && (before == 0 || p.id < before));
        return page(c, posts.subList(0, Math.min(PAGE, posts.size())), me, posts.size() <= PAGE);
    }

    private static Object recover(Call c) throws ApiError {
        own(c, "T").state = "";
        return null;
    }

    private static Object realDelete(Call c) throws ApiError {
        Post p = own(c, null);
        p.state = "D";
        return null;
    }

    private static Post own(Call c, String state) throws ApiError {
        long me = account(c, c.bLong("ID", 0)).id;
        Post p = feed(c.store()).posts.get(id(c, c.b("Of_id")));
        if (p == null || p.state.equals("D") || (state != null && !p.state.equals(state))) {
            throw new ApiError(266, "该心友圈不存在或已被删除");
        }
        if (p.author != me) {
            throw new ApiError(266, "只能删除您自己发表的心友圈");
        }
        return p;
    }

    // ---------------------------------------------------------------- home page

    /** ID's home seen by ID_o; Of_id pages its posts (older than it). */
    private static Object home(Call c) throws ApiError {
        Feed f = feed(c.store());
        Store.Account a = account(c, c.qLong("ID", 0));
        long viewer = c.qLong("ID_o", me(c));
        long before = c.qLong("Of_id", 0);
        boolean self = viewer == a.id;
        if (!self && blocked(c.store(), viewer, a.id) && !in(f.blocks, viewer, a.id)) {
            throw new ApiError(266, "对方的主页暂时无法查看");
        }
        List<Post> posts = select(f, p -> p.author == a.id && (before == 0 || p.id < before)
                && (self ? p.state.isEmpty() : visible(c, p, viewer) && !p.anonymous));
        MyXYQHome h = new MyXYQHome();
        h.Of_list = new ArrayList<>();
        for (Post p : posts.subList(0, Math.min(PAGE, posts.size()))) {
            h.Of_list.add(item(c, p, viewer));
        }
        if (before != 0) {
            return h;
        }
        if (!self) {
            f.visits.computeIfAbsent(a.id, k -> new LinkedHashMap<>()).put(viewer, System.currentTimeMillis());
        }
        Profile pr = profile(c.store(), a.id);
        UserInfo u = AccountApi.info(a);
        h.ID = a.id;
        h.Name = u.Name;
        h.Icon = u.Icon;
        h.Favicon = u.Favicon == null ? "" : u.Favicon;
        h.Gender = a.gender;
        h.Age = a.age == null ? 0 : a.age;
        h.Exp = (int) a.exp;
        h.Title = pr.title;
        h.User_valid = pr.valid;
        h.User_valid_points = VALID_POINTS;
        h.Homepage_video = pr.video;
        h.Fans_amount = count(f.follows, a.id);
        h.Attention_amount = f.follows.getOrDefault(a.id, new HashSet<>()).size();
        h.Is_attention = in(f.follows, viewer, a.id) ? "X" : "";
        h.Is_fan = in(f.follows, a.id, viewer) ? "Y" : "";
        h.Is_block = in(f.blocks, viewer, a.id) ? "X" : "";
        h.Share_button = self ? "S" : "";
        h.Red_welcome = MessageApi.redWelcome(c.store(), a, viewer);
        long dayAgo = System.currentTimeMillis() - DAY;
        h.Today_flower = (int) sum(f, g -> g.kind.equals("F") && g.to == a.id && g.time > dayAgo ? g.fen : 0);
        h.Recent_flower = (int) sum(f, g -> g.kind.equals("F") && g.to == a.id ? g.fen : 0);
        h.Today_visit = f.visits.getOrDefault(a.id, new HashMap<>()).values().stream().filter(t -> t > dayAgo).mapToInt(t -> 1).sum();
        h.Day_popularity = (int) popularity(f, a.id, dayAgo);
        if (self) {
            h.User_points = (int) a.points;
            h.Balance = yuan(a.balance);
        }
        return h;
    }

    /** The caller's articles that got comments from others since they last looked. */
    private static Object articleReplies(Call c) throws ApiError {
        Feed f = feed(c.store());
        long me = account(c, c.qLong("ID", 0)).id;
        long seen = f.articleReplySeen.getOrDefault(me, 0L);
        XYQList list = new XYQList();
        list.Article_list = new ArrayList<>();
        for (Post p : select(f, p -> p.author == me && p.state.isEmpty())) {
            boolean fresh = false;
            for (SocialApi.Comment k : SocialApi.all(f, "O", p.id)) {
                fresh |= k.author != me && k.time > seen;
            }
            if (fresh) {
                XYQListData d = item(c, p, me);
                d.New_comment = "X";
                list.Article_list.add(d);
            }
        }
        f.articleReplySeen.put(me, System.currentTimeMillis());
        return list;
    }

    private static Object homeVideo(Call c) throws ApiError {
        profile(c.store(), account(c, c.bLong("ID", 0)).id).video = c.b("Video") == null ? "" : c.b("Video");
        return null;
    }

    private static Object homeShare(Call c) throws ApiError {
        Feed f = feed(c.store());
        Store.Account a = account(c, c.qLong("ID", 0));
        HomePageShare s = new HomePageShare();
        s.Title = a.name + "的主页";
        s.URL = c.server.base() + "/pages/home_" + a.id + "_" + c.qLong("Share_id", 0) + ".htm";
        s.Amount1 = count(f.follows, a.id);
        s.Amount1_desc = "粉丝";
        s.Amount2 = select(f, p -> p.author == a.id && p.state.isEmpty()).size();
        s.Amount2_desc = "心友圈";
        s.Background = "";
        s.Qrcode = "";
        return s;
    }

    private static Object title(Call c) throws ApiError {
        String title = c.b("Title") == null ? "" : c.b("Title").trim();
        if (title.getBytes(java.nio.charset.StandardCharsets.UTF_8).length > 48) {
            throw new ApiError(266, "职业头衔太长了");
        }
        profile(c.store(), account(c, c.bLong("ID", 0)).id).title = title;
        return null;
    }

    // ---------------------------------------------------------------- real-name verification

    /**
     * Stands in for the face service: no photo is rejected (Gender -1); otherwise the score leans
     * to the gender the caller's profile gives ("0" female ≤30, "1" male ≥70, else 50).
     */
    private static Object photoCheck(Call c) throws ApiError {
        PhotoValidateResult r = new PhotoValidateResult();
        Store.Account a = account(c, me(c));
        if (empty(c.b("Photo"))) {
            r.Gender = -1;
            return r;
        }
        String g = a.gender == null ? "" : a.gender;
        r.Gender = g.matches("0|F|女") ? 20 : g.matches("1|M|男") ? 80 : 50;
        return r;
    }

    /** Costs VALID_POINTS; Recharge_points of them are bought from the balance first. */
    private static Object validate(Call c) throws ApiError {
        Store.Account a = account(c, c.bLong("ID", 0));
        if (empty(c.b("Name")) || empty(c.b("IDCard")) || empty(c.b("Photo"))) {
            throw new ApiError(266, "请填写完整的认证信息");
        }
        long buy = Math.max(0, c.bLong("Recharge_points", 0));
        long fen = (buy + 19) / 20;
        if (fen > a.balance) {
            throw new ApiError(271, "您的余额不足以支持本次身份验证，请先充值");
        }
        if (a.points + buy < VALID_POINTS) {
            throw new ApiError(271, "您的积分不足" + VALID_POINTS + "，无法进行身份认证");
        }
        a.balance -= fen;
        a.points += buy - VALID_POINTS;
        boolean manual = "X".equals(c.b("Need_manual"));
        profile(c.store(), a.id).valid = manual ? "I" : "S";
        DesBean d = new DesBean();
        d.Success = manual ? "" : "X";
        d.Des = manual ? "您的认证资料已提交，我们将尽快人工审核" : "恭喜您，身份认证成功！";
        return d;
    }

    // ---------------------------------------------------------------- article backgrounds

    private static Object backgrounds(Call c) throws ApiError {
        Store.Account a = account(c, c.qLong("ID", 0));
        BoughtBackgroundsRes r = new BoughtBackgroundsRes();
        r.Points = a.points;
        r.Backgrounds = new ArrayList<>();
        for (String name : profile(c.store(), a.id).backgrounds) {
            NameBean n = new NameBean();
            n.Name = name;
            r.Backgrounds.add(n);
        }
        return r;
    }

    private static Object buyBackground(Call c) throws ApiError {
        Store.Account a = account(c, c.bLong("ID", 0));
        String name = c.b("Background");
        long points = c.bLong("Points", 1000);
        List<String> mine = profile(c.store(), a.id).backgrounds;
        if (empty(name) || mine.contains(name)) {
            throw new ApiError(266, empty(name) ? "请选择背景" : "您已经购买过这个背景了");
        }
        if (a.points < points) {
            throw new ApiError(271, "您的积分不足以本次支付，请再接再厉！");
        }
        a.points -= points;
        mine.add(name);
        return null;
    }

    /** The new-user award (three yuan into the wallet), once. */
    private static Object extraAward(Call c) throws ApiError {
        Store.Account a = account(c, c.bLong("ID", 0));
        Profile p = profile(c.store(), a.id);
        if (p.extraAwarded) {
            throw new ApiError(266, "您已经领取过奖励金了");
        }
        p.extraAwarded = true;
        a.balance += EXTRA_AWARD_FEN;
        return null;
    }

    // ---------------------------------------------------------------- rewards

    /** Moves Amount yuan from the giver's balance to the post's author; 271 when it is short. */
    private static Object reward(Call c) throws ApiError {
        Feed f = feed(c.store());
        Store.Account from = account(c, c.bLong("ID", 0));
        Post p = live(c, id(c, c.b("Of_id")));
        Store.Account to = account(c, p.author);
        long fen = Math.round(Double.parseDouble(c.b("Amount") == null ? "0" : c.b("Amount")) * 100);
        if (fen <= 0) {
            throw new ApiError(266, "请先选一个赞赏的金额哦");
        }
        if (to.id == from.id) {
            throw new ApiError(266, "不能赞赏自己的心友圈哦");
        }
        if (from.balance < fen) {
            throw new ApiError(271, "您的余额不足，请先充值再赞赏");
        }
        from.balance -= fen;
        to.balance += fen;
        gift(f, from.id, to.id, p.id, fen, "R").type = c.b("Type") == null ? "P" : c.b("Type");
        PostRewardResult r = new PostRewardResult();
        r.ofID = p.id;
        r.amount = fen / 100f;
        r.type = c.b("Type");
        r.Reward_user = rewards(c, p).Reward_user;
        r.Reward_currency = yuan(sum(f, g -> g.kind.equals("R") && g.ofId == p.id ? g.fen : 0));
        return r;
    }

    private static Object rewardLog(Call c) throws ApiError {
        return rewards(c, live(c, c.qLong("Of_id", 0)));
    }

    private static XYQRewardLog rewards(Call c, Post p) {
        XYQRewardLog log = new XYQRewardLog();
        log.Public_bounty = new ArrayList<>();
        Map<Long, Long> by = new LinkedHashMap<>();
        Map<Long, Long> shown = new LinkedHashMap<>();
        for (Gift g : feed(c.store()).gifts) {
            if (g.kind.equals("R") && g.ofId == p.id) {
                by.merge(g.from, g.fen, Long::sum);
                if (g.type.equals("P")) {
                    shown.merge(g.from, g.fen, Long::sum);
                }
            }
        }
        // every giver counts; only a public reward shows its giver
        shown.forEach((id, fen) -> {
            Store.Account a = c.store().account(id);
            if (a != null) {
                UserInfo u = AccountApi.info(a);
                PublicBounty b = new PublicBounty();
                b.ID = a.id;
                b.Name = u.Name;
                b.Icon = u.Icon;
                b.Favicon = u.Favicon;
                b.Extra_icon = fen >= 1000 ? "H" : fen >= 500 ? "L" : "";
                log.Public_bounty.add(b);
            }
        });
        log.Reward_user = by.size();
        log.Extra_des = "";
        log.Extra_gift = "";
        return log;
    }

    // ---------------------------------------------------------------- rankings

    /** Rewards received in the last 24 hours. */
    private static Object rewardRank(Call c) {
        long me = me(c);
        long since = System.currentTimeMillis() - DAY;
        Map<Long, Long> totals = totals(feed(c.store()), g -> g.kind.equals("R") && g.time > since, true, true);
        RecommendRankList r = new RecommendRankList();
        r.Today_rank = ranks(c, totals, true);
        int mine = position(totals, me);
        r.User_total_rank = mine;
        r.User_total_amount = yuan(totals.getOrDefault(me, 0L));
        return r;
    }

    /** Recommended users who joined, counted for their referrer: the last 30 days and in all. */
    private static Object recommendRank(Call c) {
        Feed f = feed(c.store());
        long since = System.currentTimeMillis() - 30 * DAY;
        RecommendRankList r = new RecommendRankList();
        r.Month_rank = ranks(c, totals(f, g -> g.kind.equals("C") && g.time > since, false), false);
        Map<Long, Long> total = totals(f, g -> g.kind.equals("C"), false);
        r.Total_rank = new ArrayList<>(ranks(c, total, false));
        r.User_total_rank = position(total, me(c));
        r.User_total_Score = total.getOrDefault(me(c), 0L).intValue();
        return r;
    }

    private static Object popularityRank(Call c) {
        Feed f = feed(c.store());
        long now = System.currentTimeMillis();
        PopularityRankResult r = new PopularityRankResult();
        r.Day_popularity = popularity(c, totals(f, g -> g.time > now - DAY && !g.kind.equals("C"), true));
        r.Week_popularity = popularity(c, totals(f, g -> g.time > now - 7 * DAY && !g.kind.equals("C"), true));
        r.Day_contribute = popularity(c, totals(f, g -> g.time > now - DAY && !g.kind.equals("C"), false));
        r.Week_contribute = popularity(c, totals(f, g -> g.time > now - 7 * DAY && !g.kind.equals("C"), false));
        r.Day_popularity_notice = "按24小时内收到的鲜花和赞赏排名";
        r.Week_popularity_notice = "按7天内收到的鲜花和赞赏排名";
        r.Day_contribute_notice = "按24小时内送出的鲜花和赞赏排名";
        r.Week_contribute_notice = "按7天内送出的鲜花和赞赏排名";
        return r;
    }

    /** The rich text of 人气值说明: how popularity is counted, as popularityRank counts it. */
    private static Object popularityDesc(Call c) {
        GroupBounties r = new GroupBounties();
        r.Title = "人气值说明";
        r.Detail = new ArrayList<>();
        for (String text : new String[]{"心友每收到一朵鲜花，人气值加1；每收到一笔赞赏，每1元（不足1元按1元计）人气值加1。",
                "人气日榜按24小时内收到的人气值排名，人气周榜按7天内收到的人气值排名。",
                "守护榜按送出的鲜花和赞赏排名，计法相同。"}) {
            GroupBounties.GroupBounty item = new GroupBounties.GroupBounty();
            item.Type = "T";
            item.Content = text;
            r.Detail.add(item);
        }
        return r;
    }

    /** A user's popularity since a time: flowers (1 each) and rewards (1 per yuan) received. */
    static long popularity(Feed f, long user, long since) {
        return totals(f, g -> g.time > since && !g.kind.equals("C"), true).getOrDefault(user, 0L);
    }

    /**
     * Sums per receiver (or giver), highest first: flowers and recommendations count 1 each,
     * rewards 1 per yuan begun; on the reward board (fen) rewards count in fen.
     */
    private static Map<Long, Long> totals(Feed f, Predicate<Gift> test, boolean receiver) {
        return totals(f, test, receiver, false);
    }

    private static Map<Long, Long> totals(Feed f, Predicate<Gift> test, boolean receiver, boolean fen) {
        Map<Long, Long> map = new HashMap<>();
        for (Gift g : f.gifts) {
            if (test.test(g)) {
                long score = g.kind.equals("R") && !fen ? (g.fen + 99) / 100 : g.fen;
                map.merge(receiver ? g.to : g.from, score, Long::sum);
            }
        }
        return sorted(map);
    }

    private static Map<Long, Long> sorted(Map<Long, Long> map) {
        Map<Long, Long> out = new LinkedHashMap<>();
        map.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue()))
                .forEach(e -> out.put(e.getKey(), e.getValue()));
        return out;
    }

    private static int position(Map<Long, Long> sorted, long id) {
        return new ArrayList<>(sorted.keySet()).indexOf(id) + 1;
    }

    private static List<RecommendRank> ranks(Call c, Map<Long, Long> totals, boolean money) {
        List<RecommendRank> list = new ArrayList<>();
        totals.forEach((id, v) -> {
            Store.Account a = c.store().account(id);
            if (a != null && list.size() < 20) {
                UserInfo u = AccountApi.info(a);
                RecommendRank r = new RecommendRank();
                r.ID = a.id;
                r.Name = u.Name;
                r.Icon = u.Icon;
                r.Favicon = u.Favicon;
                r.Score = v.intValue();
                r.Amount = money ? yuan(v) : String.valueOf(v);
                list.add(r);
            }
        });
        return list;
    }

    private static List<PopularityRank> popularity(Call c, Map<Long, Long> totals) {
        List<PopularityRank> list = new ArrayList<>();
        totals.forEach((id, v) -> {
            Store.Account a = c.store().account(id);
            if (a != null && list.size() < 20) {
                UserInfo u = AccountApi.info(a);
                PopularityRank r = new PopularityRank();
                r.ID = a.id;
                r.Name = u.Name;
                r.Icon = u.Icon;
                r.Favicon = u.Favicon;
                r.Amount = String.valueOf(v);
                r.New = "";
                r.Rocket = "";
                list.add(r);
            }
        });
        return list;
    }

    // ---------------------------------------------------------------- new users

    /** A new user's "fashion index": reads, comments (x2) and flowers (x3) their posts got. */
    private static long[] newUserScore(Call c, long user) {
        Feed f = feed(c.store());
        long reads = 0;
        long comments = 0;
        long flowers = 0;
        for (Post p : select(f, p -> p.author == user && p.state.isEmpty())) {
            reads += p.readers.size();
            comments += SocialApi.all(f, "O", p.id).size();
            flowers += p.flowers;
        }
        return new long[]{reads + comments * 2 + flowers * 3, reads, comments, flowers};
    }

    private static Map<Long, Long> newUserRanks(Call c) {
        Map<Long, Long> map = new HashMap<>();
        long since = System.currentTimeMillis() - 7 * DAY;
        for (Store.Account a : c.store().accounts.values()) {
            if (a.created > since && a.password != null) {
                map.put(a.id, newUserScore(c, a.id)[0]);
            }
        }
        return sorted(map);
    }

    private static float percent(Map<Long, Long> ranks, long me) {
        int pos = position(ranks, me);
        return pos == 0 || ranks.size() <= 1 ? 0 : (ranks.size() - pos) * 100f / (ranks.size() - 1);
    }

    private static Object newBeat(Call c) throws ApiError {
        Store.Account a = account(c, c.qLong("ID", 0));
        Map<Long, Long> ranks = newUserRanks(c);
        NewBannerResponse r = new NewBannerResponse();
        r.Percent = percent(ranks, a.id);
        // Banner is the slide's picture (the app loads it as an address), drawn with the rank page's title as the other banners'.
        r.Banner = ranks.containsKey(a.id) ? NewsApi.banner(c, "", "新心友排行榜").Image : "";
        return r;
    }

    private static Object newUserRank(Call c) throws ApiError {
        Store.Account a = account(c, c.qLong("ID", 0));
        Map<Long, Long> ranks = newUserRanks(c);
        long[] mine = newUserScore(c, a.id);
        NewUserRank r = new NewUserRank();
        r.Has_name = a.password != null ? "X" : "";
        int posts = select(feed(c.store()), p -> p.author == a.id && p.state.isEmpty()).size();
        r.Self_introduce_am = posts == 0 ? "" : String.valueOf(posts);
        r.Rank_score = (int) mine[0];
        r.Read_am = (int) mine[1];
        r.Comment_am = (int) mine[2];
        r.Flower_am = (int) mine[3];
        r.Percent = percent(ranks, a.id);
        r.Banner = "";
        r.Rank = ranks(c, ranks, false);
        return r;
    }

    // ---------------------------------------------------------------- guards, achievements

    /** ID_t (encrypted) is the home's owner: who gave them most, and today's visitors. */
    private static Object guards(Call c) throws ApiError {
        Feed f = feed(c.store());
        Store.Account owner = account(c, id(c, c.q("ID_t")));
        long me = c.qLong("ID_o", me(c));
        long now = System.currentTimeMillis();
        GuardResponse r = new GuardResponse();
        r.targetUserId = owner.id;
        r.Notice = "";
        r.Watch_notice = "";
        r.More_item = "";
        r.Day_popularity = String.valueOf(popularity(f, owner.id, now - DAY));
        r.Week_popularity = String.valueOf(popularity(f, owner.id, now - 7 * DAY));
        Map<Long, Long> givers = totals(f, g -> g.to == owner.id && !g.kind.equals("C"), false);
        // the list's foot: what the viewer gave the owner (none on their own list)
        r.ID_o_contribute = me == owner.id ? "" : "我付出的守护值：" + givers.getOrDefault(me, 0L);
        r.Guard_list = new ArrayList<>();
        givers.forEach((id, v) -> {
            Store.Account a = c.store().account(id);
            if (a != null) {
                UserInfo u = AccountApi.info(a);
                Guard g = new Guard();
                g.Guard = a.id;
                g.Guard_name = u.Name;
                g.Guard_icon = u.Icon;
                g.Guard_favicon = u.Favicon;
                g.Guard_gender = a.gender;
                g.Guard_exp = (int) a.exp;
                g.Contribution = String.valueOf(v);
                int[] days = guardDays(f, a.id, owner.id);
                g.Guard_consecutive = days[0];
                g.Guard_total_days = days[1];
                g.index = r.Guard_list.size() + 1;
                g.currentTargetUserId = owner.id;
                g.Privilege_type = privilege(g.index);
                g.Privilege_desc = privilegeDesc(g.Privilege_type);
                r.Guard_list.add(g);
            }
        });
        r.Watch_list = new ArrayList<>();
        f.visits.getOrDefault(owner.id, new HashMap<>()).forEach((id, t) -> {
            Store.Account a = c.store().account(id);
            if (a != null && t > now - DAY) {
                UserInfo u = AccountApi.info(a);
                Watch w = new Watch();
                w.ID = a.id;
                w.Name = u.Name;
                w.Icon = u.Icon;
                w.Favicon = u.Favicon;
                w.Exp = (int) a.exp;
                w.Contribution = String.valueOf(givers.getOrDefault(a.id, 0L));
                int[] days = guardDays(f, a.id, owner.id);
                w.Guard_consecutive = days[0];
                w.Guard_total_days = days[1];
                w.index = r.Watch_list.size() + 1;
                w.Privilege_type = privilege(position(givers, a.id));
                w.Privilege_desc = privilegeDesc(w.Privilege_type);
                r.Watch_list.add(w);
            }
        });
        return r;
    }

    /**
     * The days on which a giver gave the owner flowers or rewards: {the run of them up to today
     * (or up to yesterday, not yet broken, as the flower exchange counts), all of them}.
     */
    private static int[] guardDays(Feed f, long from, long to) {
        Set<LocalDate> days = new HashSet<>();
        for (Gift g : f.gifts) {
            if (g.from == from && g.to == to && !g.kind.equals("C")) {
                days.add(WalletApi.day(g.time));
            }
        }
        LocalDate today = WalletApi.day(System.currentTimeMillis());
        return new int[]{WalletApi.streak(days, days.contains(today) ? today : today.minusDays(1)), days.size()};
    }

    /** "C" for the first three givers (they may read the owner's hot comments), else "". */
    private static String privilege(int place) {
        return place > 0 && place <= TOP_GUARDS ? "C" : "";
    }

    private static String privilegeDesc(String type) {
        return type.equals("C") ? "守护值前三的天使，可以查看Ta的热门评论"
                : "送Ta鲜花或礼物就能守护Ta，守护值进入前三可查看Ta的热门评论";
    }

    private static Object achievement(Call c) throws ApiError {
        Feed f = feed(c.store());
        Store.Account a = account(c, c.qLong("ID", 0));
        long now = System.currentTimeMillis();
        UserAchievement r = new UserAchievement();
        UserInfo u = AccountApi.info(a);
        r.Name = u.Name;
        r.Favicon = u.Favicon;
        r.Day_popularity = rank(totals(f, g -> g.time > now - DAY && !g.kind.equals("C"), true), a.id);
        r.Week_popularity = rank(totals(f, g -> g.time > now - 7 * DAY && !g.kind.equals("C"), true), a.id);
        r.Day_contribute = rank(totals(f, g -> g.time > now - DAY && !g.kind.equals("C"), false), a.id);
        r.Week_contribute = rank(totals(f, g -> g.time > now - 7 * DAY && !g.kind.equals("C"), false), a.id);
        for (Post p : select(f, p -> p.author == a.id && p.state.isEmpty())) {
            int hot = p.readers.size() + p.flowers >= 10 ? 1 : 0;
            r.Hot_of += hot;
            r.Hot_group_of += p.groupId > 0 ? hot : 0;
        }
        // counted as their shortcuts' lists show them: 我管理的小组 (Get_manage_group, the same ID) and
        // 精品美文 (its channel User_selected_ID, whose articles channel() lists)
        r.Group_am = ((JoinedGroup) GroupApi.mine(c, true)).Group_list.size();
        r.Seletion_article = channel(c, f, me(c), p -> p.author == a.id && p.type.equals("A")).size();
        for (SocialApi.Comment k : f.comments.values()) {
            r.Hot_of_comment += k.author == a.id && !k.deleted && k.favours.size() >= 10 ? 1 : 0;
        }
        return r;
    }

    private static RankElement rank(Map<Long, Long> totals, long id) {
        RankElement e = new RankElement();
        int pos = position(totals, id);
        if (pos > 0 && pos <= 20) {
            e.Min_rank = pos;
            e.Min_rank_time = time(System.currentTimeMillis());
            e.Total_first_days = pos == 1 ? 1 : 0;
        }
        return e;
    }

    private static Object achieveDesc(Call c) throws ApiError {
        Store.Account a = account(c, c.qLong("ID", 0));
        AchieveDesc d = new AchieveDesc();
        d.ID = a.id;
        d.Type = profile(c.store(), a.id).achieveType;
        return d;
    }

    private static Object setAchieveDesc(Call c) throws ApiError {
        profile(c.store(), account(c, c.bLong("ID", 0)).id).achieveType = c.b("Type") == null ? "" : c.b("Type");
        return null;
    }

    /** Today's tasks ("X" done today) and on how many days each was done. */
    static Object dailyJob(Call c) throws ApiError {
        Feed f = feed(c.store());
        long me = account(c, c.qLong("ID", 0)).id;
        List<Long> comments = new ArrayList<>();
        f.comments.values().forEach(k -> {
            if (k.author == me) {
                comments.add(k.time);
            }
        });
        List<Long> bounties = new ArrayList<>();
        List<Long> flowers = new ArrayList<>();
        for (Gift g : f.gifts) {
            if (g.from == me && g.kind.equals("R")) {
                bounties.add(g.time);
            } else if (g.from == me && g.kind.equals("F")) {
                flowers.add(g.time);
            }
        }
        List<Long> groups = new ArrayList<>();
        List<Long> articles = new ArrayList<>();
        for (Post p : f.posts.values()) {
            if (p.author == me && p.groupId > 0) {
                groups.add(p.time);
            }
            if (p.author == me && p.type.equals("A")) {
                articles.add(p.time);
            }
        }
        TodayTask t = new TodayTask();
        t.Daily_comment = today(comments);
        t.Daily_comment_days = days(comments);
        t.Daily_bounty = today(bounties);
        t.Daily_bounty_days = days(bounties);
        t.Daily_flower = today(flowers);
        t.Daily_flower_days = days(flowers);
        t.Daily_group = today(groups);
        t.Daily_group_days = days(groups);
        t.Daily_article = today(articles);
        t.Daily_article_days = days(articles);
        t.Share_banner = NewsApi.shareBanner(c, me);
        return t;
    }

    private static String today(List<Long> times) {
        String day = time(System.currentTimeMillis()).substring(0, 10);
        return times.stream().anyMatch(t -> time(t).startsWith(day)) ? "X" : "";
    }

    private static int days(List<Long> times) {
        Set<String> set = new HashSet<>();
        times.forEach(t -> set.add(time(t).substring(0, 10)));
        return set.size();
    }

    // ---------------------------------------------------------------- for tests

    /** A live post by author as publishing leaves it (type S mood text, A article title and body); its id. */
    public static long addPost(Store store, long author, String type, String title, String text) {
        Post p = new Post();
        p.id = store.nextId();
        p.author = author;
        p.type = type;
        p.title = title;
        if (type.equals("A")) {
            p.content = text;
        } else {
            p.text = text;
        }
        feed(store).posts.put(p.id, p);
        return p.id;
    }

    // ---------------------------------------------------------------- helpers

    /** The calling user: the CC header, or the ID parameter. */
    static long me(Call c) {
        return c.caller() != 0 ? c.caller() : c.paramLong("ID", 0);
    }

    static Store.Account account(Call c, long id) throws ApiError {
        Store.Account a = c.store().account(id);
        if (a == null) {
            throw new ApiError(266, "该心友不存在");
        }
        return a;
    }

    static Post live(Call c, long id) throws ApiError {
        Post p = feed(c.store()).posts.get(id);
        if (p == null || !p.state.isEmpty()) {
            throw new ApiError(266, "该心友圈已被删除");
        }
        return p;
    }

    static int count(Map<Long, Set<Long>> map, long value) {
        int n = 0;
        for (Set<Long> set : map.values()) {
            n += set.contains(value) ? 1 : 0;
        }
        return n;
    }

    private static long sum(Feed f, ToLongFunction<Gift> value) {
        long total = 0;
        for (Gift g : f.gifts) {
            total += value.applyAsLong(g);
        }
        return total;
    }

    static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String summary(String html) {
        String text = html == null ? "" : html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
        return text.length() > 60 ? text.substring(0, 60) : text;
    }

    static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    /** The DES key of SecureUtils for the caller: ECode + 6 chars of their password hash. */
    private static List<String> keys(Call c) {
        List<String> keys = new ArrayList<>();
        Store.Account a = c.store().account(me(c));
        String code = SettingsApi.config(c.store()).values.get("ECode");
        for (String source : new String[]{a == null ? null : a.password, "YOUR_DEFAULT_MP_HASH"}) {
            if (source != null && source.length() >= 8) {
                keys.add(code + source.substring(2, 8));
            }
        }
        return keys;
    }

    static String plain(Call c, String text) {
        if (empty(text)) {
            return "";
        }
        for (String key : keys(c)) {
            try {
                return DesCipher.decrypt(text, key);
            } catch (Exception e) {
                // the next key
            }
        }
        return text;
    }

    static String cipher(Call c, String text) {
        try {
            return DesCipher.encrypt(text, keys(c).get(0));
        } catch (Exception e) {
            return "";
        }
    }

    /** An id the app sent encrypted (SecureUtils). */
    static long id(Call c, String text) {
        try {
            return Long.parseLong(plain(c, text).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
