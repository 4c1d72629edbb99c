// Part of the replacement backend server: the chat room (聊天群) — its messages, members,
// admins, bans and the pinned topic.
package com.prinomex.server;

import com.prinomex.bean.ChatMsg;
import com.prinomex.bean.GroupChatAdmin;
import com.prinomex.bean.GroupChatBan;
import com.prinomex.bean.GroupChatBanResult;
import com.prinomex.bean.GroupChatBanned;
import com.prinomex.bean.GroupChatBannedResult;
import com.prinomex.bean.GroupChatMsgs;
import com.prinomex.bean.SendChatResponse;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.bean.XYQList;
import com.prinomex.server.BackendServer.ApiError;
import com.prinomex.server.FeedApi.Post;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * There is one room. A user becomes a member by entering it (the first message list they ask
 * for); only members read it. Roles: "A" ordinary, "C" trainee admin (by applying), "E" admin and
 * "O" senior admin (set by the operator: {@code room(store).roles}). Admins ban; E and O also
 * pin topics. A banned member reads but can't send (266, the app drops the bubble).
 */
public final class GroupChatApi implements BackendServer.Api {

    static final int PAGE = 20;
    static final int REFRESH_SECONDS = 5;
    static final long ONLINE_MILLIS = 10 * 60 * 1000L;
    static final String NOT_BANNED = "2000-01-01";

    static final class Line {
        long id;
        long from;
        String type;
        String content;
        long time = System.currentTimeMillis();
        long withdrawn;
    }

    static final class ChatBan {
        long admin;
        int days;
        String reason;
        String type;
        long time = System.currentTimeMillis();
        long till;
        String release = "";
    }

    public static final class Room {
        final List<Line> lines = new ArrayList<>();
        /** member → when they last read the room, in the order they joined. */
        final Map<Long, Long> members = new LinkedHashMap<>();
        public final Map<Long, String> roles = new HashMap<>();
        final Map<Long, ChatBan> bans = new LinkedHashMap<>();
        /** Pinned topics (posts), the current one first. */
        final List<Long> topics = new ArrayList<>();
    }

    public static Room room(Store store) {
        return store.domain(Room.class, Room::new);
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_recent_group_messages", c -> lines(c, true));
        server.on("Get_more_group_messages", c -> lines(c, false));
        server.on("Post_group_chat_message", GroupChatApi::send);
        server.on("Post_group_chat_withdraw", GroupChatApi::withdraw);
        server.on("Get_group_chat_admin", GroupChatApi::admin);
        server.on("Post_group_chat_admin", GroupChatApi::apply);
        server.on("Get_chat_online_user", GroupChatApi::online);
        server.on("Get_banable_user", GroupChatApi::banable);
        server.on("Get_banned_user", GroupChatApi::banned);
        server.on("Post_ban_group_chat", GroupChatApi::ban);
        server.on("Get_group_chat_topics", GroupChatApi::topics);
        server.on("Get_potential_topics", GroupChatApi::potentialTopics);
        server.on("Post_chat_topic", GroupChatApi::pin);
    }

    private static String role(Room r, long user) {
        return r.roles.getOrDefault(user, "A");
    }

    private static ChatBan banOf(Room r, long user) {
        ChatBan ban = r.bans.get(user);
        return ban != null && ban.till > System.currentTimeMillis() ? ban : null;
    }

    /** A member of the room, else 266. */
    private static Store.Account member(Call c, long id) throws ApiError {
        Store.Account a = FeedApi.account(c, id);
        if (!room(c.store()).members.containsKey(a.id)) {
            throw new ApiError(266, "请先进入聊天群");
        }
        return a;
    }

    private static Store.Account admin(Call c, long id) throws ApiError {
        Store.Account a = member(c, id);
        if ("A".equals(role(room(c.store()), a.id))) {
            throw new ApiError(266, "只有聊天群管理员才能进行该操作");
        }
        return a;
    }

    // ---------------------------------------------------------------- messages

    /** Recent: newer than Chat_id (0: the newest page; entering makes a member), with the
     *  messages taken back in the last minutes and the pinned topic. More: older than Chat_id. */
    private static Object lines(Call c, boolean recent) throws ApiError {
        Room r = room(c.store());
        Store.Account me = recent ? FeedApi.account(c, c.qLong("ID", 0)) : member(c, c.qLong("ID", 0));
        r.members.put(me.id, System.currentTimeMillis());
        long mark = c.qLong("Chat_id", 0);
        GroupChatMsgs m = new GroupChatMsgs();
        m.List = new ArrayList<>();
        m.Refresh_seconds = REFRESH_SECONDS;
        StringBuilder recalled = new StringBuilder();
        for (int i = r.lines.size() - 1; i >= 0; i--) {
            Line l = r.lines.get(i);
            if (l.withdrawn != 0) {
                if (recent && System.currentTimeMillis() - l.withdrawn < ONLINE_MILLIS) {
                    recalled.append(recalled.length() == 0 ? "" : ",").append(l.id);
                }
            } else if (m.List.size() < PAGE && (recent ? mark == 0 || l.id > mark : l.id < mark || mark == 0)) {
                m.List.add(0, line(c, l, me.id));
            }
        }
        if (recent) {
            m.Recent_chat_ids = recalled.toString();
            Post topic = r.topics.isEmpty() ? null : FeedApi.feed(c.store()).posts.get(r.topics.get(0));
            m.Top_of = topic == null || !topic.state.isEmpty() ? null : FeedApi.item(c, topic, me.id);
        }
        return m;
    }

    private static ChatMsg line(Call c, Line l, long me) {
        Store.Account from = c.store().account(l.from);
        ChatMsg msg = new ChatMsg();
        msg.ID = l.from;
        msg.ID_f = l.from;
        msg.Chat_id = l.id;
        msg.Type = l.type;
        msg.Content = l.content;
        msg.Timestamp = MessageApi.millis(l.time);
        if (from != null) {
            UserInfo u = AccountApi.info(from);
            msg.Name = u.Name;
            msg.Icon = u.Icon;
            msg.Favicon = u.Favicon;
        }
        if ("O".equals(l.type)) {
            msg.Share_content = MessageApi.shareContent(c, l.content);
        }
        return msg;
    }

    private static Object send(Call c) throws ApiError {
        Room r = room(c.store());
        Store.Account me = member(c, c.bLong("ID", 0));
        String content = c.b("Content");
        if (FeedApi.empty(content) || content.trim().isEmpty()) {
            throw new ApiError(266, "请先输入群聊天的内容哦");
        }
        ChatBan ban = banOf(r, me.id);
        if (ban != null) {
            throw new ApiError(266, "您已被管理员禁言，" + FeedApi.time(ban.till) + "之后才能发言");
        }
        Line l = new Line();
        l.id = c.store().nextId();
        l.from = me.id;
        l.type = FeedApi.empty(c.b("Type")) ? "T" : c.b("Type");
        l.content = content;
        r.lines.add(l);
        SendChatResponse s = new SendChatResponse();
        s.Chat_id = l.id;
        return s;
    }

    /** The sender, or an admin, takes a message back. */
    private static Object withdraw(Call c) throws ApiError {
        Room r = room(c.store());
        Store.Account me = member(c, c.bLong("ID", 0));
        long id = c.bLong("Chat_id", 0);
        for (Line l : r.lines) {
            if (l.id == id && l.withdrawn == 0) {
                if (l.from != me.id && "A".equals(role(r, me.id))) {
                    throw new ApiError(266, "只能撤回您自己发送的消息");
                }
                l.withdrawn = System.currentTimeMillis();
                return null;
            }
        }
        throw new ApiError(266, "该消息不存在或已被撤回");
    }

    // ---------------------------------------------------------------- admins, members

    /** Apply_admin "N" may apply, "Y" may resign, "" neither (the senior admin). */
    private static Object admin(Call c) throws ApiError {
        Room r = room(c.store());
        String role = role(r, member(c, c.qLong("ID", 0)).id);
        GroupChatAdmin a = new GroupChatAdmin();
        a.Group_chat_role = role;
        a.Apply_admin = "A".equals(role) ? "N" : "O".equals(role) ? "" : "Y";
        boolean admin = !"A".equals(role);
        boolean senior = "E".equals(role) || "O".equals(role);
        a.Ban_page = admin ? "B" : "";
        a.Banned_page = admin ? "BD" : "";
        a.Set_topic = senior ? "X" : "";
        a.Topic_history = senior ? "X" : "";
        return a;
    }

    /** Action "X": an ordinary member becomes a trainee admin; "": an admin steps down. */
    private static Object apply(Call c) throws ApiError {
        Room r = room(c.store());
        long me = member(c, c.bLong("ID", 0)).id;
        String role = role(r, me);
        if ("X".equals(c.b("Action"))) {
            if (!"A".equals(role)) {
                throw new ApiError(266, "您已经是管理员了");
            }
            if (banOf(r, me) != null) {
                throw new ApiError(266, "禁言期间不能申请成为管理员");
            }
            r.roles.put(me, "C");
        } else if ("O".equals(role) || "A".equals(role)) {
            throw new ApiError(266, "您当前不能卸任管理员");
        } else {
            r.roles.remove(me);
        }
        return null;
    }

    /** Members who read the room in the last ten minutes. */
    private static Object online(Call c) throws ApiError {
        Room r = room(c.store());
        member(c, c.qLong("ID", 0));
        UserInfoResult u = new UserInfoResult();
        u.List = new ArrayList<>();
        for (Map.Entry<Long, Long> e : r.members.entrySet()) {
            Store.Account a = c.store().account(e.getKey());
            if (a != null && System.currentTimeMillis() - e.getValue() < ONLINE_MILLIS && u.List.size() < 100) {
                u.List.add(AccountApi.info(a));
            }
        }
        return u;
    }

    private static Object banable(Call c) throws ApiError {
        Room r = room(c.store());
        long me = admin(c, c.qLong("ID", 0)).id;
        GroupChatBanResult b = new GroupChatBanResult();
        b.List = new ArrayList<>();
        for (Long id : r.members.keySet()) {
            Store.Account a = c.store().account(id);
            if (a != null && id != me) {
                UserInfo u = AccountApi.info(a);
                GroupChatBan m = new GroupChatBan();
                m.ID = a.id;
                m.Name = u.Name;
                m.Icon = u.Icon;
                m.Favicon = u.Favicon;
                m.Gender = a.gender;
                m.Exp = (int) a.exp;
                m.Type = role(r, id);
                ChatBan ban = banOf(r, id);
                m.Banned_till = ban == null ? NOT_BANNED : day(ban.till);
                b.List.add(m);
            }
        }
        return b;
    }

    private static Object banned(Call c) throws ApiError {
        Room r = room(c.store());
        admin(c, c.qLong("ID", 0));
        GroupChatBannedResult b = new GroupChatBannedResult();
        b.List = new ArrayList<>();
        for (Map.Entry<Long, ChatBan> e : r.bans.entrySet()) {
            Store.Account a = c.store().account(e.getKey());
            Store.Account by = c.store().account(e.getValue().admin);
            ChatBan ban = e.getValue();
            if (a != null && banOf(r, a.id) != null) {
                UserInfo u = AccountApi.info(a);
                GroupChatBanned m = new GroupChatBanned();
                m.ID = a.id;
                m.Name = u.Name;
                m.Icon = u.Icon;
                m.Favicon = u.Favicon;
                m.Gender = a.gender;
                m.Exp = (int) a.exp;
                m.Days = ban.days;
                m.Type = ban.type;
                m.Reason = ban.reason;
                m.Release_reason = ban.release;
                m.Admin_name = by == null ? "" : by.name;
                m.Banned_till = day(ban.till);
                b.List.add(m);
            }
        }
        return b;
    }

    /** ID the admin, Ban the member; Type "R" lifts the ban, else Days, Reason and Type ban. */
    private static Object ban(Call c) throws ApiError {
        Room r = room(c.store());
        Store.Account me = admin(c, c.bLong("ID", 0));
        Store.Account target = member(c, c.bLong("Ban", 0));
        String type = c.b("Type");
        if ("R".equals(type)) {
            r.bans.remove(target.id);
            return null;
        }
        int days = (int) c.bLong("Days", 0);
        if (days <= 0 || FeedApi.empty(c.b("Reason")) || FeedApi.empty(type)) {
            throw new ApiError(266, "请填写封禁的天数、原因和类型");
        }
        if (!"A".equals(role(r, target.id)) || target.id == me.id) {
            throw new ApiError(266, "不能封禁管理员");
        }
        ChatBan ban = new ChatBan();
        ban.admin = me.id;
        ban.days = days;
        ban.reason = c.b("Reason");
        ban.type = type;
        ban.till = System.currentTimeMillis() + days * FeedApi.DAY;
        r.bans.put(target.id, ban);
        MessageApi.notice(c.store(), target.id, "G", "您在聊天群被禁言",
                "您在聊天群被禁言" + days + "天，原因：" + ban.reason);
        return null;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    // ---------------------------------------------------------------- topics

    private static XYQList posts(Call c, List<Post> posts, long me) {
        XYQList l = new XYQList();
        l.Of_list = new ArrayList<>();
        for (Post p : posts.subList(0, Math.min(PAGE, posts.size()))) {
            l.Of_list.add(FeedApi.item(c, p, me));
        }
        l.No_more_history = posts.size() <= PAGE ? "X" : "";
        return l;
    }

    /** The topics pinned before, newest first, older than the topic Of_id. */
    private static Object topics(Call c) throws ApiError {
        Room r = room(c.store());
        long me = member(c, c.qLong("ID", 0)).id;
        List<Long> ids = r.topics;
        int from = ids.indexOf(c.qLong("Of_id", 0)) + 1;
        List<Post> list = new ArrayList<>();
        for (Long id : ids.subList(from, ids.size())) {
            Post p = FeedApi.feed(c.store()).posts.get(id);
            if (p != null && p.state.isEmpty()) {
                list.add(p);
            }
        }
        return posts(c, list, me);
    }

    /** Public posts not pinned yet, newest first. */
    private static Object potentialTopics(Call c) throws ApiError {
        Room r = room(c.store());
        long me = member(c, c.qLong("ID", 0)).id;
        return posts(c, FeedApi.select(FeedApi.feed(c.store()),
                p -> FeedApi.visible(c, p, me) && !r.topics.contains(p.id)), me);
    }

    private static Object pin(Call c) throws ApiError {
        Room r = room(c.store());
        String role = role(r, admin(c, c.bLong("ID", 0)).id);
        if (!"E".equals(role) && !"O".equals(role)) {
            throw new ApiError(266, "您还没有设置话题的权限");
        }
        Post p = FeedApi.live(c, c.bLong("Of_id", 0));
        r.topics.remove(p.id);
        r.topics.add(0, p.id);
        return null;
    }
}
