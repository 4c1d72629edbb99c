// Part of the replacement backend server: comments and replies (on posts, news and albums),
// following, fans and the block list, tags and meeting people, private-chat permission, the
// welcome wall and finding friends by name, phone or contacts.
package com.prinomex.server;

import com.prinomex.bean.AlbumComment;
import com.prinomex.bean.AlbumCommentsResult;
import com.prinomex.bean.BlockUserBean;
import com.prinomex.bean.BlockUserList;
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.CommentResult;
import com.prinomex.bean.Fan;
import com.prinomex.bean.Fans;
import com.prinomex.bean.FavoursListResult;
import com.prinomex.bean.HotComment;
import com.prinomex.bean.HotComments;
import com.prinomex.bean.NewFriend;
import com.prinomex.bean.NewFriendsResult;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.NewsCommentsResult;
import com.prinomex.bean.PublicBounty;
import com.prinomex.bean.RecommendUsers;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.TopicTag;
import com.prinomex.bean.UserContactsRequest;
import com.prinomex.bean.UserContactsResponse;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.bean.WelcomeNewUserResp;
import com.prinomex.bean.WelcomeUser;
import com.prinomex.bean.XYQSubComments;
import com.prinomex.server.BackendServer.ApiError;
import com.prinomex.server.FeedApi.Feed;
import com.prinomex.server.FeedApi.Post;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A comment belongs to an object of a kind: "O" an XYQ post, "N" a news item, "R" an album. Its
 * root is the comment it replies to (0 for a comment on the object itself). News and album
 * comments are kept URL-encoded as the app sends them and decodes them.
 */
final class SocialApi implements BackendServer.Api {

    static final int FANS_PAGE = 20;

    static final class Comment {
        long id;
        long author;
        String kind;
        long object;
        long root;
        long at;
        String text = "";
        String pic = "";
        long time = System.currentTimeMillis();
        boolean deleted;
        /** user → when they liked it. */
        final Map<Long, Long> favours = new LinkedHashMap<>();
        final Set<Long> hiddenFor = new HashSet<>();
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_of_comment", SocialApi::postComments);
        server.on("Post_of_comment", c -> addComment(c, "O", c.bLong("Of_id", 0)));
        server.on("Get_news_comment", c -> newsComments(c));
        server.on("Post_news_comment", c -> addComment(c, "N", c.bLong("News_id", 0)));
        server.on("Get_album_comment", SocialApi::albumComments);
        server.on("Post_album_comment", c -> addComment(c, "R", c.bLong("Album_id", 0)));
        server.on("Get_comment_reply_detail", SocialApi::replyDetail);
        server.on("Put_of_comment_favour", SocialApi::favour);
        server.on("Put_comment_favour", SocialApi::favour);
        server.on("Put_album_comment_favour", SocialApi::favour);
        server.on("Put_of_comment", SocialApi::modify);
        server.on("Put_news_comment", SocialApi::modify);
        server.on("Put_album_comment", SocialApi::modify);
        server.on("Put_comment_d", SocialApi::delete);
        server.on("Post_comment_complain", SocialApi::complain);
        server.on("Get_comment_reply", SocialApi::repliesToMe);
        server.on("Get_user_hot_comment", SocialApi::hotComments);
        server.on("Get_comment_favours", SocialApi::commentFavours);
        server.on("Get_recent_comment_favours", SocialApi::recentFavours);
        server.on("Post_fan_user", SocialApi::follow);
        server.on("Get_fans_list", SocialApi::fans);
        server.on("Post_block_user", SocialApi::block);
        server.on("Get_block_list", SocialApi::blockList);
        server.on("Post_final_block", SocialApi::finalBlock);
        server.on("Get_user_tags", SocialApi::tags);
        server.on("Post_tags_action", SocialApi::tagAction);
        server.on("Get_make_new_friends", SocialApi::newFriends);
        server.on("Get_recomm_new_friends", SocialApi::recommendUsers);
        server.on("Get_start_chat", SocialApi::chatPermission);
        server.on("Get_welcome_pics", SocialApi::welcomePics);
        server.on("Get_welcome_users", SocialApi::welcomeUsers);
        server.on("Get_user_by_phone", SocialApi::userByPhone);
        server.on("Get_find_xy", SocialApi::findUsers);
        server.on("Post_sms_recommend", SocialApi::smsRecommend);
        server.on("Post_contacts", SocialApi::contacts);
    }

    // ---------------------------------------------------------------- comment reading

    /** Every comment of an object, oldest first. */
    static List<Comment> all(Feed f, String kind, long object) {
        List<Comment> list = new ArrayList<>();
        for (Comment k : f.comments.values()) {
            if (!k.deleted && k.kind.equals(kind) && k.object == object) {
                list.add(k);
            }
        }
        return list;
    }

    /** The comments on the object itself (not replies), oldest first. */
    static List<Comment> thread(Feed f, String kind, long object) {
        List<Comment> list = all(f, kind, object);
        list.removeIf(k -> k.root != 0);
        return list;
    }

    /** Whether others commented on the author's post since they last read their replies. */
    static boolean unread(Feed f, Post p, long me) {
        long seen = f.articleReplySeen.getOrDefault(me, 0L);
        return all(f, "O", p.id).stream().anyMatch(k -> k.author != me && k.time > seen);
    }

    /** The object's comments for the viewer, each with its replies. */
    static ArrayList<NewsComments> comments(Call c, Feed f, String kind, long object, long me) {
        ArrayList<NewsComments> list = new ArrayList<>();
        List<Comment> all = all(f, kind, object);
        for (Comment k : all) {
            if (k.root == 0 && shown(c, k, me)) {
                NewsComments n = news(c, k, me);
                n.Replies = new ArrayList<>();
                for (Comment r : all) {
                    if (r.root == k.id && shown(c, r, me)) {
                        n.Replies.add(news(c, r, me));
                    }
                }
                list.add(n);
            }
        }
        return list;
    }

    private static boolean shown(Call c, Comment k, long me) {
        return !k.hiddenFor.contains(me) && !FeedApi.blocked(c.store(), me, k.author)
                && c.store().account(k.author) != null;
    }

    private static NewsComments news(Call c, Comment k, long me) {
        NewsComments n = new NewsComments();
        Store.Account a = c.store().account(k.author);
        UserInfo u = AccountApi.info(a);
        n.ID = a.id;
        n.Comment_id = k.id;
        n.Of_ID = k.kind.equals("O") ? k.object : 0;
        n.Name = u.Name;
        n.Icon = u.Icon;
        n.Favicon = u.Favicon;
        n.Gender = a.gender;
        n.Age = a.age == null ? 0 : a.age;
        n.Exp = (int) a.exp;
        n.Comment = k.text;
        n.Pic_url = k.pic;
        n.At = name(c, k.at);
        n.Timestamp = clock(k.time);
        n.Favour = k.favours.size();
        n.User_favour = k.favours.containsKey(me) ? "X" : "";
        n.Hot = k.favours.size() >= 10 ? "X" : "";
        n.New = "";
        n.Click = "";
        return n;
    }

    /**
     * A comment's time as its rows lay it out (CommentAdapter2 and the like: five characters before
     * the name): today's "HH:mm", an earlier day's "MM-dd".
     */
    static String clock(long millis) {
        String time = FeedApi.time(millis);
        return time.startsWith(FeedApi.time(System.currentTimeMillis()).substring(0, 10)) ? time.substring(11, 16) : time.substring(5, 10);
    }

    private static String name(Call c, long id) {
        Store.Account a = c.store().account(id);
        return a == null ? "" : a.name;
    }

    /** A post's comments; moods and the like answer their post id as Parent_id, articles 0. */
    private static Object postComments(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        Post p = FeedApi.live(c, c.qLong("Of_id", 0));
        long me = FeedApi.me(c);
        ArrayList<NewsComments> list = comments(c, f, "O", p.id, me);
        long top = c.qLong("Top_comment", 0);
        for (NewsComments n : new ArrayList<>(list)) {
            if (n.Comment_id == top) {
                list.remove(n);
                list.add(0, n);
            }
        }
        XYQSubComments r = new XYQSubComments();
        r.Comments = list;
        r.Sub_comments = list;
        r.Parent_id = "ANFW".contains(p.type) ? 0 : p.id;
        return r;
    }

    private static Object newsComments(Call c) {
        NewsCommentsResult r = new NewsCommentsResult();
        r.Comments = comments(c, FeedApi.feed(c.store()), "N", c.qLong("News_id", 0), FeedApi.me(c));
        return r;
    }

    private static Object albumComments(Call c) {
        AlbumCommentsResult r = new AlbumCommentsResult();
        r.Comments = new ArrayList<>();
        for (NewsComments n : comments(c, FeedApi.feed(c.store()), "R", c.qLong("Album_id", 0), FeedApi.me(c))) {
            AlbumComment a = album(n);
            a.Replies = new ArrayList<>();
            for (NewsComments reply : n.Replies) {
                a.Replies.add(album(reply));
            }
            r.Comments.add(a);
        }
        return r;
    }

    private static AlbumComment album(NewsComments n) {
        AlbumComment a = new AlbumComment();
        a.ID = n.ID;
        a.At = n.At;
        a.Click = n.Click;
        a.Comment_id = n.Comment_id;
        a.Comment = n.Comment;
        a.Timestamp = n.Timestamp;
        a.Name = n.Name;
        a.Icon = n.Icon;
        a.Favicon = n.Favicon;
        a.Exp = n.Exp;
        a.Gender = n.Gender;
        a.Age = n.Age;
        a.Favour = n.Favour;
        a.User_favour = n.User_favour;
        a.New = n.New;
        a.Hot = n.Hot;
        return a;
    }

    /** A comment with its replies, flat, the comment itself first. */
    private static Object replyDetail(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        long me = FeedApi.me(c);
        Comment parent = f.comments.get(c.qLong("Parent_id", 0));
        if (parent == null || parent.deleted || c.store().account(parent.author) == null) {
            throw new ApiError(266, "该评论已被删除");
        }
        XYQSubComments r = new XYQSubComments();
        r.Parent_id = parent.id;
        r.Comments = new ArrayList<>();
        r.Comments.add(news(c, parent, me));
        for (Comment k : all(f, parent.kind, parent.object)) {
            if (k.root == parent.id && shown(c, k, me)) {
                r.Comments.add(news(c, k, me));
            }
        }
        r.Sub_comments = new ArrayList<>(r.Comments.subList(1, r.Comments.size()));
        return r;
    }

    // ---------------------------------------------------------------- comment writing

    /**
     * Parent_id is a comment (a reply; replies to replies join the same thread) or, for moods,
     * the post itself. Phone numbers and the like (7+ digits) are masked (Security "X").
     */
    private static Object addComment(Call c, String kind, long object) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        Store.Account a = FeedApi.account(c, c.bLong("ID", 0));
        if (kind.equals("O")) {
            Post p = FeedApi.live(c, object);
            if (FeedApi.blocked(c.store(), a.id, p.author)) {
                throw new ApiError(266, "对方暂时不接受您的评论");
            }
        } else if (object <= 0) {
            throw new ApiError(266, "评论的对象不存在");
        }
        String text = c.b("Comment") == null ? "" : c.b("Comment").trim();
        if (text.isEmpty()) {
            throw new ApiError(266, "评论内容不能为空");
        }
        Comment k = new Comment();
        k.id = c.store().nextId();
        k.author = a.id;
        k.kind = kind;
        k.object = object;
        Comment parent = f.comments.get(c.bLong("Parent_id", 0));
        if (parent != null && parent.kind.equals(kind) && parent.object == object) {
            k.root = parent.root != 0 ? parent.root : parent.id;
        }
        k.at = c.bLong("At", 0);
        String plain = kind.equals("O") ? text : URLDecoder.decode(text, StandardCharsets.UTF_8);
        String masked = plain.replaceAll("\\d{7,}", "*******");
        k.text = masked.equals(plain) ? text : kind.equals("O") ? masked : java.net.URLEncoder.encode(masked, StandardCharsets.UTF_8);
        String pic = c.b("Pic_url") != null ? c.b("Pic_url") : c.b("Image");
        k.pic = pic == null ? "" : pic;
        f.comments.put(k.id, k);
        AccountApi.taskDone(c.store(), a.id, "Comment");
        CommentResult r = result(k.id);
        if (!masked.equals(plain)) {
            r.Security = "X";
            r.New_comment = masked;
        }
        return r;
    }

    static CommentResult result(long id) {
        CommentResult r = new CommentResult();
        r.Comment_id = id;
        return r;
    }

    private static Object favour(Call c) throws ApiError {
        Comment k = comment(c, c.bLong("Comment_id", 0));
        k.favours.putIfAbsent(FeedApi.account(c, c.bLong("ID", 0)).id, System.currentTimeMillis());
        return null;
    }

    private static Comment comment(Call c, long id) throws ApiError {
        Comment k = FeedApi.feed(c.store()).comments.get(id);
        if (k == null || k.deleted) {
            throw new ApiError(266, "该评论已被删除");
        }
        return k;
    }

    private static Comment own(Call c) throws ApiError {
        Comment k = comment(c, FeedApi.id(c, c.b("Comment_id")));
        if (k.author != c.bLong("ID", 0)) {
            throw new ApiError(266, "只能修改您自己的评论");
        }
        return k;
    }

    /** The author's new text (sent encoded as for posting); Del_pic "X" drops the picture. */
    private static Object modify(Call c) throws ApiError {
        Comment k = own(c);
        if (FeedApi.empty(c.b("Comment"))) {
            throw new ApiError(266, "评论内容不能为空");
        }
        k.text = c.b("Comment");
        if (!FeedApi.empty(c.b("Del_pic"))) {
            k.pic = "";
        }
        return null;
    }

    private static Object delete(Call c) throws ApiError {
        own(c).deleted = true;
        return null;
    }

    /** Hides the comment from the reporter; Add_black "X" also blocks its author. */
    private static Object complain(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        Comment k = comment(c, c.bLong("Comment_id", 0));
        if (FeedApi.empty(c.b("Type"))) {
            throw new ApiError(266, "请选择举报的原因");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("ID", me);
        report.put("Comment_id", k.id);
        report.put("Type", c.b("Type"));
        f.complaints.add(report);
        k.hiddenFor.add(me);
        if ("X".equals(c.b("Add_black")) && k.author != me) {
            f.blocks.computeIfAbsent(me, x -> new LinkedHashSet<>()).add(k.author);
        }
        return null;
    }

    // ---------------------------------------------------------------- replies, hot, favours

    /** Replies to the caller's comments and @-mentions of them, newest first, older than TS. */
    private static Object repliesToMe(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        String ts = c.q("TS");
        ReplyList r = new ReplyList();
        r.At_name = "";
        r.Reply_list = new ArrayList<>();
        List<Comment> list = new ArrayList<>(f.comments.values());
        for (int i = list.size() - 1; i >= 0 && r.Reply_list.size() < FeedApi.PAGE; i--) {
            Comment k = list.get(i);
            Comment mine = f.comments.get(k.root);
            boolean toMe = (mine != null && mine.author == me) || k.at == me;
            String time = FeedApi.time(k.time);
            if (k.deleted || k.author == me || !toMe || (!FeedApi.empty(ts) && time.compareTo(ts) >= 0)
                    || !shown(c, k, me)) {
                continue;
            }
            Store.Account a = c.store().account(k.author);
            ReplyList.ReplyListBean b = new ReplyList.ReplyListBean();
            b.ID = a.id;
            b.Name = a.name;
            b.Exp = (int) a.exp;
            Post p = k.kind.equals("O") ? f.posts.get(k.object) : null;
            b.Type = p != null ? p.type : k.kind;
            b.Object_id = k.object;
            b.Parent_id = k.root != 0 ? k.root : k.id;
            b.At_name = k.at == 0 ? "" : "@" + name(c, k.at);
            b.Timestamp = time;
            b.New_comment = decoded(k);
            b.Ori_comment = mine != null ? decoded(mine) : "";
            b.Title = p == null ? "" : p.title.isEmpty() ? p.text : p.title;
            b.Link = p == null ? "" : p.link;
            b.Image = k.pic;
            b.Unread = "";
            r.Reply_list.add(b);
        }
        return r;
    }

    static String decoded(Comment k) {
        return k.kind.equals("O") ? k.text : URLDecoder.decode(k.text, StandardCharsets.UTF_8);
    }

    /** ID's comments on posts, most liked first; Comment_id is the last one the screen holds. */
    private static Object hotComments(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        Store.Account a = FeedApi.account(c, c.qLong("ID", 0));
        List<Comment> list = new ArrayList<>();
        for (Comment k : f.comments.values()) {
            if (!k.deleted && k.author == a.id && k.kind.equals("O") && f.posts.containsKey(k.object)
                    && f.posts.get(k.object).state.isEmpty()) {
                list.add(k);
            }
        }
        list.sort((x, y) -> x.favours.size() != y.favours.size() ? y.favours.size() - x.favours.size() : Long.compare(y.time, x.time));
        int from = 0;
        for (int i = 0; i < list.size(); i++) {
            from = list.get(i).id == c.qLong("Comment_id", 0) ? i + 1 : from;
        }
        HotComments r = new HotComments();
        r.Comment_list = new ArrayList<>();
        UserInfo u = AccountApi.info(a);
        for (Comment k : list.subList(from, Math.min(list.size(), from + FeedApi.PAGE))) {
            Post p = f.posts.get(k.object);
            HotComment h = new HotComment();
            h.Of_id = p.id;
            h.ID = a.id;
            h.Name = u.Name;
            h.Icon = u.Icon;
            h.Favicon = u.Favicon;
            h.Exp = (int) a.exp;
            h.Background = p.background;
            h.Title = p.title.isEmpty() ? p.text : p.title;
            h.Image = p.image.isEmpty() && !p.pics.isEmpty() ? p.pics.get(0) : p.image;
            h.Favour = k.favours.size();
            h.Timestamp = FeedApi.time(k.time);
            h.Comment_am = all(f, "O", p.id).size();
            h.Comment = k.text;
            h.Comment_id = k.id;
            r.Comment_list.add(h);
        }
        return r;
    }

    private static Object commentFavours(Call c) throws ApiError {
        return favourers(c, new ArrayList<>(Arrays.asList(comment(c, c.qLong("Comment_id", 0)))));
    }

    /** Who liked the caller's comments, most recent first. */
    private static Object recentFavours(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        List<Comment> mine = new ArrayList<>();
        for (Comment k : FeedApi.feed(c.store()).comments.values()) {
            if (k.author == me && !k.deleted) {
                mine.add(k);
            }
        }
        return favourers(c, mine);
    }

    private static FavoursListResult favourers(Call c, List<Comment> comments) {
        List<long[]> likes = new ArrayList<>();
        for (Comment k : comments) {
            k.favours.forEach((user, time) -> likes.add(new long[]{user, time, k.id}));
        }
        likes.sort((x, y) -> Long.compare(y[1], x[1]));
        FavoursListResult r = new FavoursListResult();
        r.Favours = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (long[] like : likes) {
            Store.Account a = c.store().account(like[0]);
            if (a != null && seen.add(a.id)) {
                UserInfo u = AccountApi.info(a);
                u.Desc = decoded(FeedApi.feed(c.store()).comments.get(like[2]));
                r.Favours.add(u);
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- follow, fans, block

    /** Action F follows ID_t, D stops following. */
    private static Object follow(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        long target = FeedApi.account(c, c.bLong("ID_t", 0)).id;
        if (target == me) {
            throw new ApiError(266, "不能关注自己哦");
        }
        Set<Long> mine = f.follows.computeIfAbsent(me, k -> new LinkedHashSet<>());
        if ("D".equals(c.b("Action"))) {
            mine.remove(target);
        } else if (FeedApi.blocked(c.store(), me, target)) {
            throw new ApiError(266, "暂时无法关注该心友");
        } else {
            mine.remove(target);
            mine.add(target);
            AccountApi.taskDone(c.store(), me, "Follow");
        }
        return null;
    }

    /** Type F: ID's fans; T: whom ID follows. Newest first, FANS_PAGE after the fan Fan. */
    private static Object fans(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        long owner = FeedApi.account(c, c.qLong("ID", 0)).id;
        long viewer = c.qLong("ID_o", FeedApi.me(c));
        List<Long> ids = new ArrayList<>();
        if ("T".equals(c.q("Type"))) {
            ids.addAll(f.follows.getOrDefault(owner, new HashSet<>()));
        } else {
            f.follows.forEach((fan, set) -> {
                if (set.contains(owner)) {
                    ids.add(fan);
                }
            });
        }
        java.util.Collections.reverse(ids);
        int from = ids.indexOf(c.qLong("Fan", 0)) + 1;
        Fans r = new Fans();
        r.List = new ArrayList<>();
        for (Long id : ids.subList(from, ids.size())) {
            Store.Account a = c.store().account(id);
            if (a != null && r.List.size() < FANS_PAGE) {
                r.List.add(fan(c, a, viewer));
            }
        }
        r.Recomm_list = new ArrayList<>();
        return r;
    }

    private static Fan fan(Call c, Store.Account a, long viewer) {
        Feed f = FeedApi.feed(c.store());
        UserInfo u = AccountApi.info(a);
        Fan fan = new Fan();
        fan.ID = a.id;
        fan.Name = u.Name;
        fan.Icon = u.Icon;
        fan.Favicon = u.Favicon;
        fan.Exp = (int) a.exp;
        fan.Timestamp = FeedApi.time(a.created);
        boolean viewerFollows = FeedApi.in(f.follows, viewer, a.id);
        boolean followsViewer = FeedApi.in(f.follows, a.id, viewer);
        fan.ID_o_attention = viewerFollows ? "X" : "";
        fan.Both_attention = followsViewer ? (viewerFollows ? "X" : "Y") : "";
        return fan;
    }

    /** Action B blocks ID_t (also ending follows both ways), U unblocks. */
    private static Object block(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        long target = FeedApi.account(c, c.bLong("ID_t", 0)).id;
        Set<Long> mine = f.blocks.computeIfAbsent(me, k -> new LinkedHashSet<>());
        if ("U".equals(c.b("Action"))) {
            if (FeedApi.in(f.finalBlocks, me, target)) {
                throw new ApiError(266, "该心友已被永久拉黑");
            }
            mine.remove(target);
        } else if (target == me) {
            throw new ApiError(266, "不能把自己加入黑名单");
        } else {
            mine.add(target);
            f.follows.getOrDefault(me, new HashSet<>()).remove(target);
            f.follows.getOrDefault(target, new HashSet<>()).remove(me);
        }
        return null;
    }

    private static Object blockList(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        BlockUserList r = new BlockUserList();
        r.List = new ArrayList<>();
        for (Long id : f.blocks.getOrDefault(me, new HashSet<>())) {
            Store.Account a = c.store().account(id);
            if (a != null) {
                UserInfo u = AccountApi.info(a);
                BlockUserBean b = new BlockUserBean();
                b.ID = a.id;
                b.Name = u.Name;
                b.Gender = a.gender;
                b.Icon = u.Icon;
                b.Favicon = u.Favicon;
                b.Exp = (int) a.exp;
                b.is_attention = FeedApi.in(f.follows, me, a.id) ? "X" : "";
                r.List.add(b);
            }
        }
        return r;
    }

    /** Moves a blocked user (ID_t, encrypted) off the list, blocked for good. */
    private static Object finalBlock(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        long target = FeedApi.id(c, c.b("ID_t"));
        if (!FeedApi.in(f.blocks, me, target)) {
            throw new ApiError(266, "该心友不在您的黑名单中");
        }
        f.blocks.get(me).remove(target);
        f.finalBlocks.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(target);
        return null;
    }

    // ---------------------------------------------------------------- tags and meeting people

    /** The users whose role tag was made (once: a deleted one stays deleted). */
    static final class RoleTagged extends HashSet<Long> {
    }

    /**
     * A user's tags; on first use a role from the profile's gender and age ("1" male, "0" female)
     * and an interest topic of that role.
     */
    static Map<String, String[]> userTags(Store store, Store.Account a) {
        FeedApi.Profile p = FeedApi.profile(store, a.id);
        if (p.tags.isEmpty() && ("0".equals(a.gender) || "1".equals(a.gender)) && store.domain(RoleTagged.class, RoleTagged::new).add(a.id)) {
            boolean male = "1".equals(a.gender);
            int age = a.age == null || a.age < 50 ? 0 : a.age < 65 ? 1 : 2;
            p.tags.put((male ? new String[]{"男心友", "大叔", "爷爷"} : new String[]{"女心友", "阿姨", "奶奶"})[age], new String[]{"R", ""});
            p.tags.put((male ? new String[]{"摄影", "钓鱼", "下象棋"} : new String[]{"美食", "广场舞", "养花"})[age], new String[]{"I", ""});
        }
        return p.tags;
    }

    private static NewFriend newFriend(Call c, Store.Account a, boolean withHidden) {
        UserInfo u = AccountApi.info(a);
        NewFriend n = new NewFriend();
        n.ID = a.id;
        n.Name = u.Name;
        n.Icon = u.Icon == null ? "0" : u.Icon;
        n.Favicon = u.Favicon;
        n.Gender = a.gender;
        n.Online_status = "";
        n.Roles = new ArrayList<>();
        n.Topics = new ArrayList<>();
        userTags(c.store(), a).forEach((name, v) -> {
            if (withHidden || v[1].isEmpty()) {
                TopicTag t = new TopicTag();
                t.Tag = name;
                t.Hide = v[1];
                t.Color = "16bded";
                t.isTopic = v[0].equals("I");
                (t.isTopic ? n.Topics : n.Roles).add(t);
            }
        });
        return n;
    }

    private static Object tags(Call c) throws ApiError {
        return newFriend(c, FeedApi.account(c, c.qLong("ID", 0)), true);
    }

    /** Action F follows a topic (Type I), H hides a tag from others, S shows it again, D deletes it. */
    private static Object tagAction(Call c) throws ApiError {
        Store.Account a = FeedApi.account(c, c.bLong("ID", 0));
        Map<String, String[]> tags = userTags(c.store(), a);
        if ("F".equals(c.b("Action")) && "I".equals(c.b("Type")) && !FeedApi.empty(c.b("Tag"))) {
            tags.putIfAbsent(c.b("Tag"), new String[]{"I", ""});
            return null;
        }
        String[] tag = tags.get(c.b("Tag"));
        if (tag == null) {
            throw new ApiError(266, "没有这个标签");
        }
        String action = c.b("Action");
        if ("D".equals(action)) {
            tags.remove(c.b("Tag"));
        } else {
            tag[1] = "H".equals(action) ? "X" : "";
        }
        return null;
    }

    /**
     * Others to meet: not shown before (Exclude/Recent), with the tag Tags when asked (Type I a topic, else a role).
     * The buyers of a lasting 心友推荐位 come first, with their self-introduction (the row's status line), unless shown in this round (Exclude).
     */
    private static Object newFriends(Call c) throws ApiError {
        Store.Account me = FeedApi.account(c, c.qLong("ID", 0));
        String exclude = c.q("Exclude");
        Set<String> shown = new HashSet<>(Arrays.asList(FeedApi.empty(exclude) ? new String[0] : exclude.split(",")));
        Set<String> seen = new HashSet<>(shown);
        if (!FeedApi.empty(c.q("Recent"))) {
            seen.addAll(Arrays.asList(c.q("Recent").split(",")));
        }
        Map<Long, String> slots = WalletApi.slots(c.store());
        List<Long> buyers = new ArrayList<>(slots.keySet());
        List<Store.Account> list = others(c, me.id);
        list.sort(Comparator.comparingInt(a -> slots.containsKey(a.id) ? buyers.indexOf(a.id) : buyers.size()));
        String tag = c.q("Tags");
        NewFriendsResult r = new NewFriendsResult();
        r.New_friends = new ArrayList<>();
        for (Store.Account a : list) {
            String[] t = FeedApi.empty(tag) ? null : userTags(c.store(), a).get(tag);
            boolean match = FeedApi.empty(tag) || (t != null && t[1].isEmpty() && (FeedApi.empty(c.q("Type")) || "I".equals(c.q("Type")) == "I".equals(t[0])));
            String slot = slots.get(a.id);
            if (match && !(slot == null ? seen : shown).contains(String.valueOf(a.id)) && r.New_friends.size() < FeedApi.PAGE) {
                NewFriend n = newFriend(c, a, false);
                n.Online_status = slot == null ? n.Online_status : slot;
                r.New_friends.add(n);
            }
        }
        return r;
    }

    /** Users with a filled profile other than me, not blocked either way, newest first. */
    private static List<Store.Account> others(Call c, long me) {
        List<Store.Account> list = new ArrayList<>();
        for (Store.Account a : c.store().accounts.values()) {
            if (a.id != me && a.password != null && !FeedApi.blocked(c.store(), me, a.id)) {
                list.add(0, a);
            }
        }
        return list;
    }

    private static Object recommendUsers(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        Store.Account me = FeedApi.account(c, c.qLong("ID", 0));
        String exclude = c.q("Exclude");
        Set<String> seen = new HashSet<>(Arrays.asList(FeedApi.empty(exclude) ? new String[0] : exclude.split(",")));
        RecommendUsers r = new RecommendUsers();
        r.title = "您可能感兴趣的心友";
        r.des = "";
        r.New_friends = new ArrayList<>();
        for (Store.Account a : others(c, me.id)) {
            if (!FeedApi.in(f.follows, me.id, a.id) && !seen.contains(String.valueOf(a.id)) && r.New_friends.size() < FeedApi.PAGE) {
                UserInfo u = AccountApi.info(a);
                u.Desc = FeedApi.profile(c.store(), a.id).title;
                r.New_friends.add(u);
            }
        }
        return r;
    }

    /** 0 with the target's card; 254 when the caller has no filled profile; 252 when blocked. */
    private static Object chatPermission(Call c) throws ApiError {
        Store.Account me = FeedApi.account(c, c.qLong("ID_f", 0));
        Store.Account to = FeedApi.account(c, c.qLong("ID_t", 0));
        if (me.password == null) {
            throw new ApiError(254, "请先完善您的个人资料，再和心友聊天吧");
        }
        if (FeedApi.blocked(c.store(), me.id, to.id)) {
            throw new ApiError(252, "对方暂时不接收您的私信");
        }
        NewFriend n = newFriend(c, to, false);
        CheckChatResult r = new CheckChatResult();
        r.ID = to.id;
        r.Name = n.Name;
        r.Favicon = n.Favicon;
        r.Roles = new ArrayList<>(n.Roles);
        r.Topics = new ArrayList<>(n.Topics);
        r.Comment = FeedApi.profile(c.store(), to.id).title;
        r.Balance = FeedApi.yuan(me.balance);
        r.Online_status = "";
        return r;
    }

    // ---------------------------------------------------------------- welcome wall

    /** Users who joined (and filled their profile) in the last seven days, newest first. */
    private static List<Store.Account> newcomers(Call c, long me, boolean withSelf) {
        List<Store.Account> list = new ArrayList<>();
        long since = System.currentTimeMillis() - 7 * FeedApi.DAY;
        for (Store.Account a : others(c, withSelf ? 0 : me)) {
            if (a.created > since) {
                list.add(a);
            }
        }
        return list;
    }

    private static Object welcomePics(Call c) throws ApiError {
        Store.Account me = FeedApi.account(c, c.qLong("ID", 0));
        WelcomeItem r = new WelcomeItem();
        r.Welcome_pics = new ArrayList<>();
        List<Store.Account> list = newcomers(c, me.id, false);
        for (Store.Account a : list) {
            UserInfo u = AccountApi.info(a);
            PublicBounty b = new PublicBounty();
            b.ID = a.id;
            b.Name = u.Name;
            b.Icon = u.Icon;
            b.Favicon = u.Favicon;
            r.Welcome_pics.add(b);
        }
        r.Title = "迎新墙";
        r.Sub_title = list.isEmpty() ? "" : "这几天有" + list.size() + "位新心友加入";
        r.Des = list.isEmpty() ? "" : "去迎新墙欢迎他们吧";
        return r;
    }

    /** Gender "1" men, else women; New_id one user only; Need_self keeps the caller in. */
    private static Object welcomeUsers(Call c) throws ApiError {
        Feed f = FeedApi.feed(c.store());
        Store.Account me = FeedApi.account(c, c.qLong("ID", 0));
        long only = c.qLong("New_id", 0);
        String gender = "1".equals(c.q("Gender")) ? "1" : "0";
        long dayAgo = System.currentTimeMillis() - FeedApi.DAY;
        WelcomeNewUserResp r = new WelcomeNewUserResp();
        r.Welcome_list = new ArrayList<>();
        r.Balance = FeedApi.yuan(me.balance);
        r.Welcome_button = me.created > System.currentTimeMillis() - 7 * FeedApi.DAY ? "X" : "";
        for (Store.Account a : newcomers(c, me.id, "1".equals(c.q("Need_self")))) {
            if (only != 0 ? a.id != only : !gender.equals(a.gender)) {
                continue;
            }
            UserInfo u = AccountApi.info(a);
            WelcomeUser w = new WelcomeUser();
            w.ID = a.id;
            w.Name = u.Name;
            w.Icon = u.Icon;
            w.Favicon = u.Favicon;
            w.Gender = a.gender;
            w.Age = a.age == null ? 0 : a.age;
            w.Today_flower = (int) FeedApi.popularity(f, a.id, dayAgo);
            w.Today_visit = (int) f.visits.getOrDefault(a.id, new LinkedHashMap<>()).values().stream().filter(t -> t > dayAgo).count();
            w.Grant_list = new ArrayList<>();
            List<Post> posts = FeedApi.select(f, p -> p.author == a.id && FeedApi.visible(c, p, me.id));
            Post first = posts.isEmpty() ? null : posts.get(posts.size() - 1);
            w.Of_id = first == null ? 0 : first.id;
            w.Des = first == null ? "" : first.text.isEmpty() ? first.title : first.text;
            w.Pics = first == null || first.pics.isEmpty() ? "" : first.pics.get(0);
            w.Comment = first == null ? 0 : all(f, "O", first.id).size();
            w.Self_button = a.id == me.id ? "X" : "";
            w.Make_new_friends = "";
            r.Welcome_list.add(w);
        }
        return r;
    }

    // ---------------------------------------------------------------- finding friends

    private static Store.Account byPhone(Store store, String phone) {
        for (Store.Account a : store.accounts.values()) {
            if (!FeedApi.empty(phone) && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** The user with the phone Index; ID 0 when nobody has it. */
    private static Object userByPhone(Call c) {
        Store.Account a = byPhone(c.store(), c.q("Index"));
        return a == null ? new UserInfo() : AccountApi.info(a);
    }

    /** Name (part) or phone Index of at least two characters and/or the Gender and Age filters. */
    private static Object findUsers(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        String key = c.q("Index") == null ? "" : c.q("Index").trim();
        String gender = c.q("Gender");
        String age = c.q("Age");
        if (key.length() == 1 || key.isEmpty() && FeedApi.empty(gender) && FeedApi.empty(age)) {
            throw new ApiError(266, "再输入一个字就可以搜索哦");
        }
        UserInfoResult r = new UserInfoResult();
        r.List = new ArrayList<>();
        for (Store.Account a : others(c, me)) {
            boolean match = key.isEmpty() || key.equals(a.phone) || (a.name != null && a.name.contains(key));
            match &= FeedApi.empty(gender) || gender.equals(a.gender);
            // the age code: 0 under 50, 1 fifties, 2 sixties, 3 seventies, 4 eighty and over
            match &= FeedApi.empty(age) || (a.age != null && age.equals(String.valueOf(a.age < 50 ? 0 : Math.min(4, a.age / 10 - 4))));
            if (match && r.List.size() < FANS_PAGE) {
                UserInfo u = AccountApi.info(a);
                u.Phone_no = null;
                r.List.add(u);
            }
        }
        return r;
    }

    /** An invitation text for a phone nobody has, or the user who has it. */
    private static Object smsRecommend(Call c) throws ApiError {
        Store.Account me = FeedApi.account(c, c.bLong("ID", 0));
        String phone = c.b("Phone") == null ? "" : c.b("Phone").replaceAll("[^0-9]", "");
        if (phone.length() < 5) {
            throw new ApiError(266, "手机号码不正确");
        }
        Store.Account a = byPhone(c.store(), phone);
        if (a != null) {
            return AccountApi.info(a);
        }
        UserInfo u = new UserInfo();
        u.Phone_no = phone;
        u.Sms_content = SettingsApi.config(c.store()).values.get("Share_word") + "，我是" + me.name + "，邀请您加入，注册时填我的推荐人ID：" + me.id;
        return u;
    }

    /** The uploaded contacts that are users (Find "X" asks for them). */
    private static Object contacts(Call c) throws ApiError {
        FeedApi.account(c, c.bLong("ID", 0));
        UserContactsRequest req = c.bodyAs(UserContactsRequest.class);
        UserContactsResponse r = new UserContactsResponse();
        r.Users = new ArrayList<>();
        for (UserContactsRequest.ContactsBean contact : req.Contacts == null ? new ArrayList<UserContactsRequest.ContactsBean>() : req.Contacts) {
            Store.Account a = byPhone(c.store(), contact.Phone);
            if (a != null && a.id != req.ID) {
                UserInfo u = AccountApi.info(a);
                u.Contact_name = contact.Name;
                r.Users.add(u);
            }
        }
        return r;
    }
}
