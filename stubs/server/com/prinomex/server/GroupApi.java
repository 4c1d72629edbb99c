// Part of the replacement backend server: groups (XXZ) — lists, search, joining, creating and
// administering them, their post lists (tops, highlights, removals), rankings and bounty.
package com.prinomex.server;

import com.prinomex.bean.AddressLocation;
import com.prinomex.bean.Ban;
import com.prinomex.bean.BanResult;
import com.prinomex.bean.Banned;
import com.prinomex.bean.BannedResult;
import com.prinomex.bean.BountyLogs;
import com.prinomex.bean.CXXZCategories;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.bean.Fan;
import com.prinomex.bean.Fans;
import com.prinomex.bean.GroupBounties;
import com.prinomex.bean.GroupCategory;
import com.prinomex.bean.GroupCategoryList;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.GroupOfList;
import com.prinomex.bean.GroupSearchItem;
import com.prinomex.bean.GroupSearchResult;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.bean.LifeRecords;
import com.prinomex.bean.NextPageGroupItem;
import com.prinomex.bean.RecommendRank;
import com.prinomex.bean.RecommendRankList;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.XYQListData;
import com.prinomex.server.BackendServer.ApiError;
import com.prinomex.server.FeedApi.Feed;
import com.prinomex.server.FeedApi.Post;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * A group post is a feed post ({@link FeedApi.Post}) whose groupId names the group, or one shared
 * to it (Post.groups); this domain keeps only what the group adds to it: tops, highlights and the
 * posts its admins removed. A ban takes the member out of the group until it ends.
 */
final class GroupApi implements BackendServer.Api {

    static final int PAGE = 10;
    static final int MEMBERS_PAGE = 20;
    static final int MAX_OWNED = 3;
    /** The app holds one pinned post a group (ArticleHomeAdapter.updateTop clears the others' mark). */
    static final int MAX_TOP = 1;
    static final int MAX_HIGHLIGHT = 10;
    static final int MAX_LIFE_TO_DELETE = 110;
    /** The groups the app names itself: the video list's group and the first tree-hole group. */
    static final long VIDEO_GROUP = 168;
    static final long TREE_HOLE_GROUP = 322;
    /** The server's own account (an id below the users', no profile): it owns those groups and wrote the feed's welcome post. */
    static final long OWNER = 100;
    /** List categories ("id name description"): 99 recommended, 1 joined, 3 newest; 11 tree holes (not for new groups). */
    static final String CATEGORIES = "99 推荐,1 我的小组,3 最新,4 兴趣爱好 书画摄影、歌舞棋牌，同好一起玩,5 健康养生 养生保健、运动锻炼的心得,"
            + "6 同城老乡 同城心友、家乡老乡相聚,7 情感交流 家长里短，说说心里话,8 文化艺术 诗词戏曲、文学书法的欣赏,11 树洞";

    static final class Group {
        long id;
        String name;
        String desc = "";
        String icon = "";
        String notInOf = "";
        int category;
        long owner;
        /** The member the owner offered the group to (Post_group_transfer I), 0 for none. */
        long newOwner;
        AddressLocation location;
        long created = System.currentTimeMillis();
        boolean deleted;
        final Set<Long> admins = new LinkedHashSet<>();
        /** member → when they joined, oldest first. */
        final Map<Long, Long> members = new LinkedHashMap<>();
        final Map<Long, GroupBan> bans = new LinkedHashMap<>();
        final List<Long> tops = new ArrayList<>();
        /** post → when it was made a highlight. */
        final Map<Long, Long> highlights = new LinkedHashMap<>();
        /** post → when an admin removed it. */
        final Map<Long, Long> removed = new LinkedHashMap<>();
        /** user → the newest post id the group list handed them. */
        final Map<Long, Long> seenTop = new HashMap<>();
    }

    static final class GroupBan {
        long admin;
        String desc;
        long time = System.currentTimeMillis();
        long till;
    }

    static final class Groups {
        final Map<Long, Group> groups = new LinkedHashMap<>();

        Groups(Store store) {
            owner(store);
            seed(VIDEO_GROUP, "视频分享", 4, "分享生活中的精彩视频");
            seed(TREE_HOLE_GROUP, "心灵树洞", 11, "在这里说出心里话，发表的内容都是匿名的");
        }

        private void seed(long id, String name, int category, String desc) {
            Group g = new Group();
            g.id = id;
            g.name = name;
            g.category = category;
            g.desc = desc;
            g.icon = BackendServer.pages + "group/" + id + ".png";
            g.owner = OWNER;
            g.members.put(OWNER, g.created);
            groups.put(id, g);
        }
    }

    /** The server's own account, made by whichever domain needs it first. */
    static Store.Account owner(Store store) {
        return store.accounts.computeIfAbsent(OWNER, id -> {
            Store.Account owner = new Store.Account();
            owner.id = id;
            owner.name = "心友小助手";
            return owner;
        });
    }

    static Groups groups(Store store) {
        return store.domain(Groups.class, () -> new Groups(store));
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_group_list", GroupApi::categories);
        server.on("Get_group_list_after", GroupApi::nextPage);
        server.on("Get_group_search", GroupApi::search);
        server.on("Get_group_detail", GroupApi::detail);
        server.on("Post_join_group", GroupApi::join);
        server.on("Get_follow_group", c -> mine(c, false));
        server.on("Get_manage_group", c -> mine(c, true));
        server.on("Get_create_check", GroupApi::createCheck);
        server.on("Get_group_name_check", c -> checkName(c, c.q("Name"), 0));
        server.on("Get_create_category", GroupApi::createCategories);
        server.on("Post_create_group", GroupApi::create);
        server.on("Post_group_delete", GroupApi::delete);
        server.on("Post_group_admin", GroupApi::setAdmin);
        server.on("Post_group_transfer", GroupApi::transfer);
        server.on("Get_ban_list", GroupApi::banList);
        server.on("Post_group_ban", GroupApi::ban);
        server.on("Get_banned_list", GroupApi::bannedList);
        server.on("Get_follow_list", GroupApi::members);
        server.on("Get_group_life_log", GroupApi::lifeLog);
        server.on("Get_group_bounty_log", GroupApi::bountyLog);
        server.on("Get_group_bounty_banner", GroupApi::bountyBanner);
        server.on("Get_group_member_rank", GroupApi::memberRank);
        server.on("Get_group_of_list", GroupApi::postList);
        server.on("Get_group_of_pre_list", c -> postPage(c, (g, p) -> true, false));
        server.on("Get_of_top_list", c -> postPage(c, (g, p) -> p.groupId == g.id, false));
        server.on("Get_of_highlight_list", c -> postPage(c, (g, p) -> g.highlights.containsKey(p.id), false));
        // the admins' delete management: the group's live posts, each to remove or highlight
        server.on("Get_of_delete_list", c -> {
            admin(c, c.qLong("Group_id", 0), FeedApi.me(c));
            return postPage(c, (g, p) -> true, false);
        });
        server.on("Get_of_deleted_list", c -> postPage(c, (g, p) -> true, true));
        server.on("Put_group_of_highlight", GroupApi::highlight);
        server.on("Post_group_top", GroupApi::top);
        server.on("Put_group_of_invalid", GroupApi::removePost);
    }

    // ---------------------------------------------------------------- lookups

    static Group group(Call c, long id) throws ApiError {
        Group g = groups(c.store()).groups.get(id);
        if (g == null || g.deleted) {
            throw new ApiError(266, "该小组不存在或已解散");
        }
        return g;
    }

    static boolean isAdmin(Group g, long user) {
        return user != 0 && (g.owner == user || g.admins.contains(user));
    }

    private static Group admin(Call c, long groupId, long user) throws ApiError {
        Group g = group(c, groupId);
        if (!isAdmin(g, user)) {
            throw new ApiError(266, "只有小组管理员才能进行该操作");
        }
        return g;
    }

    /** Live groups of a list category for the user, in the order the list shows them. */
    private static List<Group> listed(Call c, int category, long me) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups(c.store()).groups.values()) {
            boolean in = category == 1 ? g.members.containsKey(me) : category == 99 || category == 3 || g.category == category;
            if (!g.deleted && in) {
                list.add(g);
            }
        }
        Comparator<Group> newest = Comparator.comparingLong(g -> -g.created);
        if (category == 1) {
            list.sort(Comparator.comparingLong(g -> -g.members.get(me)));
        } else if (category == 3) {
            list.sort(newest);
        } else {
            list.sort(Comparator.comparingInt((Group g) -> -charm(c, g)).thenComparing(newest));
        }
        return list;
    }

    private static GroupItem item(Call c, Group g, long me) {
        Store.Account owner = c.store().account(g.owner);
        GroupItem i = new GroupItem();
        i.Group_id = g.id;
        i.Name = g.name;
        i.Icon = g.icon;
        i.Category = g.category;
        i.Follow = g.members.size();
        i.Charm = charm(c, g);
        i.Owner = String.valueOf(g.owner);
        i.Owner_name = owner == null ? "" : owner.name;
        i.Owner_exp = owner == null ? 0 : (int) owner.exp;
        i.Admin = isAdmin(g, me) ? "X" : "";
        i.isJoin = g.members.containsKey(me);
        i.isOwner = g.owner == me;
        i.isAdmin = isAdmin(g, me);
        return i;
    }

    /** The owner's and the admins' ids, comma-joined. */
    private static String admins(Group g) {
        StringBuilder ids = new StringBuilder(g.owner == 0 ? "" : String.valueOf(g.owner));
        for (Long id : g.admins) {
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        return ids.toString();
    }

    /** Charm: ten for each member, two for each post and each comment on them. */
    static int charm(Call c, Group g) {
        Feed f = FeedApi.feed(c.store());
        int charm = 10 * g.members.size();
        for (Post p : f.posts.values()) {
            if (p.groupId == g.id && p.state.isEmpty()) {
                charm += 2 + 2 * SocialApi.all(f, "O", p.id).size();
            }
        }
        return charm;
    }

    // ---------------------------------------------------------------- lists, search, detail

    private static Object categories(Call c) {
        long me = FeedApi.me(c);
        GroupCategoryList r = new GroupCategoryList();
        r.Group_list = new ArrayList<>();
        for (String entry : CATEGORIES.split(",")) {
            GroupCategory cat = category(entry);
            cat.Groups = new ArrayList<>();
            for (Group g : listed(c, cat.Category, me)) {
                if (cat.Groups.size() < PAGE) {
                    cat.Groups.add(item(c, g, me));
                }
            }
            r.Group_list.add(cat);
        }
        return r;
    }

    private static GroupCategory category(String entry) {
        GroupCategory cat = new GroupCategory();
        cat.Category = Integer.parseInt(entry.substring(0, entry.indexOf(' ')));
        String[] parts = entry.split(" ");
        cat.Name = parts[1];
        cat.Desc = parts.length > 2 ? parts[2] : "";
        return cat;
    }

    /** The page after the group Group_id in the list of Category. */
    private static Object nextPage(Call c) {
        long me = FeedApi.me(c);
        List<Group> list = listed(c, c.qInt("Category", 99), me);
        int from = 0;
        for (int i = 0; i < list.size(); i++) {
            from = list.get(i).id == c.qLong("Group_id", 0) ? i + 1 : from;
        }
        NextPageGroupItem r = new NextPageGroupItem();
        r.Group_list = new ArrayList<>();
        for (Group g : list.subList(from, Math.min(list.size(), from + PAGE))) {
            r.Group_list.add(item(c, g, me));
        }
        return r;
    }

    /** By name or description; the key comes URL-encoded once more by the app. */
    private static Object search(Call c) {
        long me = FeedApi.me(c);
        String key = c.q("Key") == null ? "" : c.q("Key").trim();
        if (key.contains("%")) {
            key = URLDecoder.decode(key, StandardCharsets.UTF_8);
        }
        GroupSearchResult r = new GroupSearchResult();
        r.Group_list = new ArrayList<>();
        for (Group g : listed(c, 99, me)) {
            if (!key.isEmpty() && (g.name.contains(key) || g.desc.contains(key))) {
                GroupItem i = item(c, g, me);
                GroupSearchItem s = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(i), GroupSearchItem.class);
                s.Desc = g.desc;
                s.Secret = "";
                r.Group_list.add(s);
            }
        }
        return r;
    }

    private static Object detail(Call c) throws ApiError {
        long me = FeedApi.me(c);
        Group g = group(c, c.qLong("Group_id", 0));
        Store.Account owner = c.store().account(g.owner);
        GroupDetail d = new GroupDetail();
        d.Group_id = g.id;
        d.Group_name = g.name;
        d.Group_icon = g.icon;
        d.Desc = g.desc;
        d.Not_in_of = g.notInOf;
        d.Follow = g.members.size();
        d.Charm = charm(c, g);
        d.Life = life(c, g, 7);
        d.Join = g.members.containsKey(me) ? "X" : "";
        d.Owner_id = g.owner;
        d.New_owner = (int) g.newOwner;
        d.Max_top = MAX_TOP;
        d.Location = g.location;
        if (owner != null) {
            UserInfo u = AccountApi.info(owner);
            d.Owner_name = u.Name;
            d.Owner_icon = u.Icon;
            d.Owner_favicon = u.Favicon;
            d.Owner_exp = (int) owner.exp;
        }
        d.Admin = new ArrayList<>();
        for (Long id : g.admins) {
            Store.Account a = c.store().account(id);
            if (a != null) {
                d.Admin.add(AccountApi.info(a));
            }
        }
        return d;
    }

    /** Action "I" joins, "" quits; 258 (shown in a dialog) while a ban lasts. */
    private static Object join(Call c) throws ApiError {
        Store.Account me = FeedApi.account(c, c.bLong("ID", 0));
        Group g = group(c, c.bLong("Group_id", 0));
        if ("I".equals(c.b("Action"))) {
            GroupBan ban = ban(g, me.id);
            if (ban != null) {
                throw new ApiError(258, "您已被该小组管理员封禁，" + FeedApi.time(ban.till) + "之后才能再加入");
            }
            g.members.putIfAbsent(me.id, System.currentTimeMillis());
        } else {
            if (g.owner == me.id) {
                throw new ApiError(266, "组长不能退出小组，请先把小组转让给其他组员");
            }
            g.members.remove(me.id);
            g.admins.remove(me.id);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Follow", g.members.size());
        return r;
    }

    private static GroupBan ban(Group g, long user) {
        GroupBan ban = g.bans.get(user);
        if (ban != null && ban.till < System.currentTimeMillis()) {
            g.bans.remove(user);
            return null;
        }
        return ban;
    }

    /** The groups ID joined (those ID owns or administers first, as the app heads them), or
     *  (manage) only those. */
    static Object mine(Call c, boolean manage) throws ApiError {
        long user = FeedApi.account(c, c.qLong("ID", 0)).id;
        long me = FeedApi.me(c);
        JoinedGroup r = new JoinedGroup();
        r.Group_list = new ArrayList<>();
        List<Group> list = listed(c, 1, user);
        list.sort(Comparator.comparing(g -> !isAdmin(g, user)));
        for (Group g : list) {
            if (!manage || isAdmin(g, user)) {
                r.Group_list.add(item(c, g, me));
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- creating and changing

    /** 254 without a filled profile, 264 once the user owns MAX_OWNED groups. */
    private static Object createCheck(Call c) throws ApiError {
        return mayCreate(c, FeedApi.account(c, c.qLong("ID", 0)));
    }

    private static Object mayCreate(Call c, Store.Account me) throws ApiError {
        if (me.password == null) {
            throw new ApiError(254, "请先完善您的个人资料，再来创建小组吧");
        }
        long owned = groups(c.store()).groups.values().stream().filter(g -> !g.deleted && g.owner == me.id).count();
        if (owned >= MAX_OWNED) {
            throw new ApiError(264, "每位心友最多创建" + MAX_OWNED + "个小组，您可以先去推荐心友，一起把小组办得更热闹！");
        }
        return null;
    }

    /** The app checks the name's length and ending; the server only whether it is free and clean. */
    private static Object checkName(Call c, String name, long self) throws ApiError {
        String text = name == null ? "" : name.trim();
        if (text.isEmpty()) {
            throw new ApiError(265, "请输入小组名称");
        }
        for (String word : AccountApi.state(c.store()).words) {
            if (!word.isEmpty() && text.contains(word)) {
                throw new ApiError(265, "小组名称含有敏感词“" + word + "”，请修改");
            }
        }
        for (Group g : groups(c.store()).groups.values()) {
            if (!g.deleted && g.id != self && g.name.equals(text)) {
                throw new ApiError(265, "该小组名称已被使用，请换一个名称");
            }
        }
        return null;
    }

    private static Object createCategories(Call c) {
        CXXZCategories r = new CXXZCategories();
        r.Categorys = new ArrayList<>();
        for (String entry : CATEGORIES.split(",")) {
            GroupCategory cat = category(entry);
            if (creatable(cat.Category)) {
                r.Categorys.add(cat);
            }
        }
        return r;
    }

    private static boolean creatable(int category) {
        return category >= 4 && category <= 8;
    }

    /** A new group (its creator owns it and is its first member), or isModify: an admin's edit. */
    private static Object create(Call c) throws ApiError {
        CreateGroupRequest r = c.bodyAs(CreateGroupRequest.class);
        Store.Account me = FeedApi.account(c, r.ID);
        Group g;
        if (r.isModify) {
            g = admin(c, r.Group_id, me.id);
        } else {
            mayCreate(c, me);
            if (!creatable(r.Category)) {
                throw new ApiError(266, "请选择一个分类！");
            }
            g = new Group();
        }
        checkName(c, r.Name, g.id);
        if (FeedApi.empty(r.Desc)) {
            throw new ApiError(266, "请填写小组介绍");
        }
        if (!r.isModify) {
            g.id = c.store().nextId();
            g.owner = me.id;
            g.category = r.Category;
            g.members.put(me.id, System.currentTimeMillis());
            groups(c.store()).groups.put(g.id, g);
        }
        g.name = r.Name.trim();
        g.desc = r.Desc;
        g.icon = r.Icon == null ? "" : r.Icon;
        g.notInOf = r.Not_in_of == null ? "" : r.Not_in_of;
        g.location = location(r.Location);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Group_id", g.id);
        return data;
    }

    private static AddressLocation location(CreateGroupRequest.LocationC l) {
        if (l == null) {
            return null;
        }
        AddressLocation a = new AddressLocation();
        a.Province = l.Province;
        a.Province_name = l.ProvinceName;
        a.City = l.City;
        a.City_name = l.CityName;
        a.District = l.District;
        a.District_name = l.DistrictName;
        a.Address = l.Address;
        a.Latitude = l.Latitude;
        a.Longitude = l.Longitude;
        return a;
    }

    /** Owner only; 268 while the group's life (last 7 days) is over MAX_LIFE_TO_DELETE. */
    private static Object delete(Call c) throws ApiError {
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        Group g = group(c, FeedApi.id(c, c.b("Group_id")));
        if (g.owner != me) {
            throw new ApiError(266, "只有组长才能解散小组");
        }
        if (life(c, g, 7) > MAX_LIFE_TO_DELETE) {
            throw new ApiError(268, "生命超过" + MAX_LIFE_TO_DELETE + "的小组，无法解散哦！");
        }
        g.deleted = true;
        for (Long member : g.members.keySet()) {
            if (member != me) {
                MessageApi.notice(c.store(), member, "G", "小组已解散", "您加入的小组“" + g.name + "”已被组长解散");
            }
        }
        return null;
    }

    /** Action "X" makes the member an admin, "" takes it back; the owner only. */
    private static Object setAdmin(Call c) throws ApiError {
        long me = FeedApi.account(c, c.bLong("Owner", 0)).id;
        Group g = group(c, c.bLong("Group_id", 0));
        long target = FeedApi.id(c, c.b("ID"));
        if (g.owner != me) {
            throw new ApiError(266, "只有组长才能设置管理员");
        }
        if ("X".equals(c.b("Action"))) {
            if (!g.members.containsKey(target) || target == me) {
                throw new ApiError(266, "只能把小组成员设为管理员");
            }
            g.admins.add(target);
            MessageApi.notice(c.store(), target, "G", "您成为了小组管理员", "您被设为小组“" + g.name + "”的管理员");
        } else {
            g.admins.remove(target);
        }
        return null;
    }

    /** I: the owner offers the group to a member; S/F: that member accepts or refuses. */
    private static Object transfer(Call c) throws ApiError {
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        Group g = group(c, c.bLong("Group_id", 0));
        String action = FeedApi.plain(c, c.b("Action"));
        if ("I".equals(action)) {
            long to = c.bLong("New_owner", 0);
            if (g.owner != me) {
                throw new ApiError(266, "只有组长才能转让小组");
            }
            if (!g.members.containsKey(to) || to == me) {
                throw new ApiError(266, "只能把小组转让给小组成员");
            }
            g.newOwner = to;
            MessageApi.notice(c.store(), to, "G", "小组转让", "组长想把小组“" + g.name + "”转让给您，请到小组管理页面接受");
        } else if (g.newOwner != me || g.newOwner == 0) {
            throw new ApiError(266, "该小组没有转让给您");
        } else {
            if ("S".equals(action)) {
                g.admins.remove(me);
                g.owner = me;
            }
            g.newOwner = 0;
        }
        return null;
    }

    // ---------------------------------------------------------------- members, bans

    /** The members an admin may ban: everyone but the owner and the admins. */
    private static Object banList(Call c) throws ApiError {
        Group g = admin(c, c.qLong("Group_id", 0), FeedApi.me(c));
        BanResult r = new BanResult();
        r.Group_id = g.id;
        r.List = new ArrayList<>();
        for (Map.Entry<Long, Long> e : g.members.entrySet()) {
            Store.Account a = c.store().account(e.getKey());
            if (a != null && !isAdmin(g, a.id)) {
                UserInfo u = AccountApi.info(a);
                Ban b = new Ban();
                b.ID = a.id;
                b.Name = u.Name;
                b.Icon = u.Icon;
                b.Favicon = u.Favicon;
                b.Exp = (int) a.exp;
                // Last_post: the member's newest post in the group, else when they joined (the app
                // offers the ban only on rows without a chat Timestamp)
                b.Last_post = FeedApi.time(FeedApi.feed(c.store()).posts.values().stream().filter(p -> p.groupId == g.id
                        && p.author == a.id).mapToLong(p -> p.time).max().orElse(e.getValue()));
                b.Banned = "";
                r.List.add(b);
            }
        }
        return r;
    }

    /** Action "X" bans for Days (the member leaves the group), "" lifts the ban. */
    private static Object ban(Call c) throws ApiError {
        long me = FeedApi.account(c, c.bLong("Admin", 0)).id;
        Group g = admin(c, c.bLong("Group_id", 0), me);
        long target = FeedApi.id(c, c.b("ID"));
        if (!"X".equals(c.b("Action"))) {
            g.bans.remove(target);
            return null;
        }
        long days = c.bLong("Days", 0);
        if (days <= 0 || FeedApi.empty(c.b("Desc"))) {
            throw new ApiError(266, "请填写封禁天数和原因");
        }
        if (isAdmin(g, target)) {
            throw new ApiError(266, "不能封禁组长或管理员");
        }
        GroupBan ban = new GroupBan();
        ban.admin = me;
        ban.desc = c.b("Desc");
        ban.till = System.currentTimeMillis() + days * FeedApi.DAY;
        g.bans.put(target, ban);
        g.members.remove(target);
        MessageApi.notice(c.store(), target, "G", "您被小组封禁", "您被小组“" + g.name + "”封禁" + days + "天，原因：" + ban.desc);
        return null;
    }

    private static Object bannedList(Call c) throws ApiError {
        Group g = admin(c, c.qLong("Group_id", 0), FeedApi.me(c));
        BannedResult r = new BannedResult();
        r.List = new ArrayList<>();
        for (Long id : new ArrayList<>(g.bans.keySet())) {
            GroupBan ban = ban(g, id);
            Store.Account a = c.store().account(id);
            Store.Account by = c.store().account(ban == null ? 0 : ban.admin);
            if (ban != null && a != null) {
                UserInfo u = AccountApi.info(a);
                Banned b = new Banned();
                b.ID = a.id;
                b.Name = u.Name;
                b.Icon = u.Icon;
                b.Favicon = u.Favicon;
                b.Exp = (int) a.exp;
                b.Admin_name = by == null ? "" : by.name;
                b.Timestamp = FeedApi.time(ban.time);
                b.Desc = ban.desc;
                b.Till_time = FeedApi.time(ban.till);
                // set while the ban is in force: the admin may lift it early (提前解封)
                b.Validation = "X";
                r.List.add(b);
            }
        }
        return r;
    }

    /** Newest members first, MEMBERS_PAGE after the member ID (the app's paging cursor). */
    private static Object members(Call c) throws ApiError {
        Group g = group(c, c.qLong("Group_id", 0));
        List<Long> ids = new ArrayList<>(g.members.keySet());
        java.util.Collections.reverse(ids);
        int from = ids.indexOf(c.qLong("ID", 0)) + 1;
        Fans r = new Fans();
        r.List = new ArrayList<>();
        r.Recomm_list = new ArrayList<>();
        for (Long id : ids.subList(from, Math.min(ids.size(), from + MEMBERS_PAGE))) {
            Store.Account a = c.store().account(id);
            if (a != null) {
                UserInfo u = AccountApi.info(a);
                Fan fan = new Fan();
                fan.ID = a.id;
                fan.Name = u.Name;
                fan.Icon = u.Icon;
                fan.Favicon = u.Favicon;
                fan.Gender = a.gender == null ? "" : a.gender;
                fan.Exp = (int) a.exp;
                fan.Timestamp = FeedApi.time(g.members.get(id));
                r.List.add(fan);
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- life, rank, bounty

    /** A day's life: ten for each post in the group, two for each comment on them, five a joiner. */
    private static int dayLife(Call c, Group g, long start) {
        Feed f = FeedApi.feed(c.store());
        long end = start + FeedApi.DAY;
        int life = 5 * (int) g.members.values().stream().filter(t -> t >= start && t < end).count();
        for (Post p : f.posts.values()) {
            if (p.groupId == g.id && p.state.isEmpty()) {
                life += p.time >= start && p.time < end ? 10 : 0;
                life += 2 * (int) SocialApi.all(f, "O", p.id).stream().filter(k -> k.time >= start && k.time < end).count();
            }
        }
        return life;
    }

    private static long dayStart(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return day.getTimeInMillis();
    }

    static int life(Call c, Group g, int days) {
        int life = 0;
        for (int i = 0; i < days; i++) {
            life += dayLife(c, g, dayStart(i));
        }
        return life;
    }

    /** The last seven days, newest first; Active 0 green (≥50) … 3 red (nothing). */
    private static Object lifeLog(Call c) throws ApiError {
        Group g = group(c, c.qLong("Group_id", 0));
        LifeRecords r = new LifeRecords();
        r.Life_list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LifeRecords.LifeRecord day = new LifeRecords.LifeRecord();
            day.Life = dayLife(c, g, dayStart(i));
            day.Date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(dayStart(i)));
            day.Active = day.Life >= 50 ? 0 : day.Life >= 20 ? 1 : day.Life > 0 ? 2 : 3;
            r.Life_list.add(day);
        }
        return r;
    }

    /** Contribution: ten for each post in the group, two for each comment on its posts. */
    private static Map<Long, Long> contributions(Call c, Group g, long since, long until) {
        Feed f = FeedApi.feed(c.store());
        Map<Long, Long> totals = new HashMap<>();
        for (Post p : f.posts.values()) {
            if (p.groupId == g.id && p.state.isEmpty()) {
                if (p.time >= since && p.time < until) {
                    totals.merge(p.author, 10L, Long::sum);
                }
                for (SocialApi.Comment k : SocialApi.all(f, "O", p.id)) {
                    if (k.time >= since && k.time < until) {
                        totals.merge(k.author, 2L, Long::sum);
                    }
                }
            }
        }
        return totals;
    }

    private static List<RecommendRank> ranks(Call c, Map<Long, Long> totals) {
        List<RecommendRank> list = new ArrayList<>();
        totals.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
            Store.Account a = c.store().account(e.getKey());
            if (a != null) {
                UserInfo u = AccountApi.info(a);
                RecommendRank r = new RecommendRank();
                r.ID = a.id;
                r.Name = u.Name;
                r.Icon = u.Icon;
                r.Favicon = u.Favicon;
                r.Score = e.getValue().intValue();
                r.Amount = String.valueOf(e.getValue());
                list.add(r);
            }
        });
        return list;
    }

    /** Yesterday's and all-time contributions of the group's members. */
    private static Object memberRank(Call c) throws ApiError {
        long me = FeedApi.me(c);
        Group g = group(c, c.qLong("Group_id", 0));
        Map<Long, Long> total = contributions(c, g, 0, Long.MAX_VALUE);
        RecommendRankList r = new RecommendRankList();
        r.Day_rank = ranks(c, contributions(c, g, dayStart(1), dayStart(0)));
        r.Total_rank = new ArrayList<>(ranks(c, total));
        r.User_total_Score = total.getOrDefault(me, 0L).intValue();
        r.User_total_amount = String.valueOf(r.User_total_Score);
        r.User_total_rank = 0;
        for (int i = 0; i < r.Total_rank.size(); i++) {
            r.User_total_rank = r.Total_rank.get(i).ID == me ? i + 1 : r.User_total_rank;
        }
        return r;
    }

    /** A group earns a tenth of the rewards (FeedApi gifts "R") given to its posts, in fen. */
    private static List<FeedApi.Gift> bounties(Call c, Group g) {
        List<FeedApi.Gift> list = new ArrayList<>();
        Feed f = FeedApi.feed(c.store());
        for (FeedApi.Gift gift : f.gifts) {
            Post p = f.posts.get(gift.ofId);
            if (gift.kind.equals("R") && p != null && p.groupId == g.id) {
                list.add(0, gift);
            }
        }
        return list;
    }

    private static Object bountyLog(Call c) throws ApiError {
        Group g = group(c, c.qLong("Group_id", 0));
        BountyLogs r = new BountyLogs();
        r.Bounty_log = new ArrayList<>();
        r.Withdraw_log = new ArrayList<>();
        for (FeedApi.Gift gift : bounties(c, g)) {
            BountyLogs.BountyLog log = new BountyLogs.BountyLog();
            log.Timestamp = FeedApi.time(gift.time);
            log.Currency = gift.fen / 100f;
            log.Bonus = gift.fen / 1000f;
            log.Active = dayLife(c, g, dayStart(0)) >= 50 ? 0 : 1;
            r.Bounty_log.add(log);
            r.Total_bounty += log.Bonus;
        }
        r.Balance = r.Total_bounty;
        r.Empty_desc = "小组还没有获得奖励金，组员的原创文章获得赞赏时，小组会得到奖励金哦";
        return r;
    }

    /** The rules and this month's groups by bounty earned, with how many members posted or commented there. */
    static GroupBounties bountyBanner(Call c) {
        GroupBounties r = new GroupBounties();
        r.Title = "小组奖励金";
        r.Detail = new ArrayList<>();
        GroupBounties.GroupBounty rule = new GroupBounties.GroupBounty();
        rule.Type = "T";
        rule.Content = "组员在小组发表的原创文章每获得一笔赞赏，小组就能获得赞赏金额十分之一的奖励金，由组长支配。";
        r.Detail.add(rule);
        r.Group_rank = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(dayStart(0));
        month.set(Calendar.DAY_OF_MONTH, 1);
        List<GroupBounties.GroupRank> ranks = new ArrayList<>();
        for (Group g : groups(c.store()).groups.values()) {
            long fen = bounties(c, g).stream().filter(x -> x.time >= month.getTimeInMillis()).mapToLong(x -> x.fen).sum() / 10;
            if (!g.deleted && fen > 0) {
                GroupBounties.GroupRank rank = new GroupBounties.GroupRank();
                rank.Name = g.name;
                rank.Currency = fen / 100f;
                rank.Bounty = FeedApi.yuan(fen);
                rank.Active = contributions(c, g, month.getTimeInMillis(), Long.MAX_VALUE).size();
                ranks.add(rank);
            }
        }
        ranks.sort((a, b) -> Float.compare(b.Currency, a.Currency));
        r.Group_rank.addAll(ranks);
        r.Rank_desc = "本月小组奖励金排行";
        return r;
    }

    // ---------------------------------------------------------------- group posts

    /** A rule on which of the group's posts a list shows. */
    interface Pick {
        boolean test(Group g, Post p);
    }

    /** The group's posts the viewer sees, newest first: own, shared to it; removed ones apart. */
    private static List<Post> posts(Call c, Group g, long me, boolean removed, Predicate<Post> more) {
        return FeedApi.select(FeedApi.feed(c.store()), p -> (p.groupId == g.id || p.groups.contains(g.id))
                && p.state.isEmpty() && g.removed.containsKey(p.id) == removed && !p.hiddenFor.contains(me)
                && !FeedApi.blocked(c.store(), me, p.author) && c.store().account(p.author) != null && more.test(p));
    }

    private static XYQListData postItem(Call c, Group g, Post p, long me) {
        XYQListData d = FeedApi.item(c, p, me);
        Group origin = groups(c.store()).groups.get(p.groupId);
        d.Detail.Target_group = g.id;
        d.Detail.Group_name = origin == null ? "" : origin.name;
        d.Detail.Group_icon = origin == null ? "" : origin.icon;
        d.Highlight = g.highlights.containsKey(p.id) ? "X" : "";
        d.Top = g.tops.contains(p.id) ? "X" : "";
        return d;
    }

    private static GroupOfList header(Call c, Group g, long me) {
        Store.Account owner = c.store().account(g.owner);
        GroupOfList r = new GroupOfList();
        r.Group_id = g.id;
        r.Name = g.name;
        r.Icon = g.icon;
        r.Charm = charm(c, g);
        r.Follow = g.members.size();
        r.Admins = admins(g);
        r.Role = g.owner == me ? "O" : g.admins.contains(me) ? "A" : g.members.containsKey(me) ? "" : "X";
        r.Join = g.members.containsKey(me) ? "X" : "";
        r.Owner_name = owner == null ? "" : owner.name;
        r.Owner_exp = owner == null ? 0 : (int) owner.exp;
        r.Link_share = c.server.base() + "/pages/group_" + g.id + ".htm";
        r.Of_list = new ArrayList<>();
        return r;
    }

    /** Refresh "" gives the newest page, otherwise only posts newer than the viewer last got. */
    private static Object postList(Call c) throws ApiError {
        long me = FeedApi.me(c);
        Group g = group(c, c.qLong("Group_id", 0));
        long seen = FeedApi.empty(c.q("Refresh")) ? 0 : g.seenTop.getOrDefault(me, 0L);
        List<Post> newer = posts(c, g, me, false, p -> p.id > seen);
        GroupOfList r = header(c, g, me);
        for (Post p : newer.subList(0, Math.min(PAGE, newer.size()))) {
            r.Of_list.add(postItem(c, g, p, me));
        }
        if (!newer.isEmpty()) {
            g.seenTop.merge(me, newer.get(0).id, Math::max);
        }
        r.Tops = new ArrayList<>();
        for (Post p : posts(c, g, me, false, p -> g.tops.contains(p.id))) {
            r.Tops.add(postItem(c, g, p, me));
        }
        return r;
    }

    /** A page of posts older than Of_id that pass the pick; removed: the admins' recycle bin. */
    private static Object postPage(Call c, Pick pick, boolean removed) throws ApiError {
        long me = FeedApi.me(c);
        Group g = removed ? admin(c, c.qLong("Group_id", 0), me) : group(c, c.qLong("Group_id", 0));
        long before = c.qLong("Of_id", 0);
        List<Post> older = posts(c, g, me, removed, p -> (before == 0 || p.id < before) && pick.test(g, p));
        GroupOfList r = header(c, g, me);
        for (Post p : older.subList(0, Math.min(PAGE, older.size()))) {
            r.Of_list.add(postItem(c, g, p, me));
        }
        return r;
    }

    /** Action "I" makes one of the group's own posts a highlight (ten a day), "D" undoes it. */
    private static Object highlight(Call c) throws ApiError {
        Group g = admin(c, c.bLong("Group_id", 0), FeedApi.me(c));
        Post p = FeedApi.live(c, FeedApi.id(c, c.b("Of_id")));
        if (!"I".equals(c.b("Action"))) {
            g.highlights.remove(p.id);
            return null;
        }
        if (p.groupId != g.id) {
            throw new ApiError(266, "来自心友圈或者其他小组的分享不能设为本小组精品哦！");
        }
        long today = g.highlights.values().stream().filter(t -> t >= dayStart(0)).count();
        if (today >= MAX_HIGHLIGHT) {
            throw new ApiError(266, "每个自然日内最多可选" + MAX_HIGHLIGHT + "篇精品文章");
        }
        g.highlights.put(p.id, System.currentTimeMillis());
        return null;
    }

    /** Action "X" pins the post in place of the group's pinned one (MAX_TOP), "" unpins it. */
    private static Object top(Call c) throws ApiError {
        Group g = admin(c, c.bLong("Group_id", 0), FeedApi.me(c));
        Post p = FeedApi.live(c, c.bLong("Of_id", 0));
        g.tops.remove(p.id);
        if ("X".equals(c.b("Action"))) {
            g.tops.clear();
            g.tops.add(p.id);
        }
        return null;
    }

    /** Action "D" removes a post from the group (its author is told why), "R" brings it back. */
    private static Object removePost(Call c) throws ApiError {
        Group g = admin(c, c.bLong("Group_id", 0), FeedApi.me(c));
        Post p = FeedApi.live(c, FeedApi.id(c, c.b("Of_id")));
        if ("R".equals(c.b("Action"))) {
            g.removed.remove(p.id);
            return null;
        }
        g.removed.put(p.id, System.currentTimeMillis());
        g.tops.remove(p.id);
        g.highlights.remove(p.id);
        String why = FeedApi.empty(c.b("Type")) ? "" : "，原因：" + c.b("Type");
        MessageApi.notice(c.store(), p.author, "G", "您的文章被移出小组", "您在小组“" + g.name + "”的文章被管理员删除" + why);
        return null;
    }
}
