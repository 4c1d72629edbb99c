// Part of the replacement backend server: private messages, welcome red packets, system notices
// and video calls with their gifts and billing.
package com.prinomex.server;

import com.prinomex.bean.Ban;
import com.prinomex.bean.BanResult;
import com.prinomex.bean.BlockUserBean;
import com.prinomex.bean.BlockUserList;
import com.prinomex.bean.ChatList;
import com.prinomex.bean.ChatListItem;
import com.prinomex.bean.ChatMsg;
import com.prinomex.bean.ChatMsgs;
import com.prinomex.bean.ChatOfDetail;
import com.prinomex.bean.ExchangeResult;
import com.prinomex.bean.GrantHeartResponse;
import com.prinomex.bean.MsgSetting;
import com.prinomex.bean.Notice;
import com.prinomex.bean.NoticeData;
import com.prinomex.bean.PostVideoGiftResponse;
import com.prinomex.bean.SendChatResponse;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.VideoGift;
import com.prinomex.bean.VideoGifts;
import com.prinomex.bean.VideoInitial;
import com.prinomex.bean.VideoUserInfo;
import com.prinomex.bean.VideoWaitResponse;
import com.prinomex.server.BackendServer.ApiError;
import com.prinomex.server.FeedApi.Feed;
import com.prinomex.server.FeedApi.Post;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A message is kept once for both users; deleting a conversation only moves the deleter's mark
 * past its newest message. Money is moved between {@link Store.Account#balance} (fen) and
 * {@link Store.Account#points}, never made.
 */
public final class MessageApi implements BackendServer.Api {

    static final int PAGE = 20;
    /** What a minute of video chat costs the caller and earns the callee, and a heart's points. */
    static final long VIDEO_FEN_PER_MINUTE = 100;
    static final int HEART_POINTS = 50;
    static final long RED_DAYS = 3;
    static final long RING_MILLIS = 60000;

    static final class Msg {
        long id;
        long from;
        long to;
        String type;
        String content;
        long time = System.currentTimeMillis();
        boolean read;
        boolean withdrawn;
    }

    static final class Note {
        long id;
        String type;
        String title;
        String text;
        long time = System.currentTimeMillis();
        boolean read;
    }

    static final class Red {
        long from;
        long to;
        long fen;
        String content;
        long time = System.currentTimeMillis();
    }

    static final class VideoCall {
        long caller;
        long callee;
        int room;
        /** W ringing, A answered, E over. */
        String status = "W";
        long time = System.currentTimeMillis();
        boolean charged;
    }

    static final class State {
        final List<Msg> msgs = new ArrayList<>();
        /** user → (partner → the newest message id the user deleted). */
        final Map<Long, Map<Long, Long>> cleared = new HashMap<>();
        /** user → notices, newest first. */
        final Map<Long, List<Note>> notes = new HashMap<>();
        final List<Red> reds = new ArrayList<>();
        final List<VideoCall> calls = new ArrayList<>();
        final List<VideoGift> gifts = new ArrayList<>();
        int nextRoom = 10001;

        State() {
            gift(1, "玫瑰", "1.00", 60);
            gift(2, "爱心", "5.00", 300);
            gift(3, "蛋糕", "10.00", 600);
            gift(4, "钻戒", "52.00", 1800);
        }

        private void gift(int id, String name, String price, int seconds) {
            VideoGift g = new VideoGift();
            g.Gift_id = id;
            g.Gift_name = name;
            g.Title = name;
            g.Price = price;
            g.Seconds = seconds;
            g.Short_desc = "￥" + price;
            g.Long_desc = "赠送" + name + "，对方通话时长增加" + seconds + "秒";
            g.Popularity = "";
            // the gift's animation (Gift_video) is a square clip
            g.Video_width = 480;
            g.Video_height = 480;
            gifts.add(g);
        }
    }

    static State state(Store store) {
        return store.domain(State.class, State::new);
    }

    /** For every domain: a notice (Type as in bean.Notice) in the user's system-message list. */
    public static void notice(Store store, long user, String type, String title, String text) {
        Note n = new Note();
        n.id = store.nextId();
        n.type = type;
        n.title = title;
        n.text = text;
        state(store).notes.computeIfAbsent(user, k -> new ArrayList<>()).add(0, n);
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_chat_list", MessageApi::chatList);
        server.on("Get_extra_chat_list", MessageApi::redList);
        server.on("Post_del_message", MessageApi::deleteChat);
        server.on("Get_chat_messages", c -> messages(c, false));
        server.on("Get_all_new_messages", c -> messages(c, true));
        server.on("Post_chat_message", MessageApi::send);
        server.on("Post_withdraw_message", MessageApi::withdraw);
        server.on("Get_chat_of_detail", MessageApi::ofDetail);
        server.on("Get_friends_list", MessageApi::friends);
        server.on("Get_share_of_list", MessageApi::shareTargets);
        server.on("Post_welcome_red", MessageApi::sendRed);
        server.on("Get_red_welcome_detail", MessageApi::redDetail);
        server.on("Post_welred_receive", MessageApi::receiveRed);
        server.on("Get_push_log_by_user", MessageApi::notices);
        server.on("Delete_push_log", MessageApi::deleteNotices);
        server.on("Get_video_initial", MessageApi::videoInitial);
        server.on("Post_invite_video", MessageApi::invite);
        server.on("Post_video_wait", MessageApi::callState);
        server.on("Post_accept_video_chat", MessageApi::accept);
        server.on("Get_video_usersig", MessageApi::videoUser);
        server.on("Post_start_video_chat", MessageApi::connected);
        server.on("Post_end_video_chat", MessageApi::endCall);
        server.on("Post_grant_heart", MessageApi::hearts);
        server.on("Get_video_gift_list", c -> giftList(c));
        server.on("Post_grant_video_gift", MessageApi::grantGift);
    }

    // ---------------------------------------------------------------- chat lists

    /** The system-notice row first, then one row per partner, newest conversation first. */
    private static Object chatList(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        ChatList r = new ChatList();
        r.List = new ArrayList<>();
        List<Note> notes = s.notes.getOrDefault(me, new ArrayList<>());
        ChatListItem head = new ChatListItem();
        head.ID = 0;
        head.Message = notes.isEmpty() ? "暂时没有新的系统消息" : notes.get(0).title;
        head.Timestamp = notes.isEmpty() ? "" : FeedApi.time(notes.get(0).time);
        head.Unread = notes.stream().anyMatch(n -> !n.read) ? "X" : "";
        r.List.add(head);
        Map<Long, Msg> last = new LinkedHashMap<>();
        for (int i = s.msgs.size() - 1; i >= 0; i--) {
            Msg m = s.msgs.get(i);
            if (shown(s, m, me)) {
                last.putIfAbsent(m.from == me ? m.to : m.from, m);
            }
        }
        for (Map.Entry<Long, Msg> e : last.entrySet()) {
            Store.Account a = c.store().account(e.getKey());
            if (a == null || FeedApi.blocked(c.store(), me, a.id)) {
                continue;
            }
            ChatListItem item = row(a);
            Msg m = e.getValue();
            item.Timestamp = FeedApi.time(m.time);
            item.Message = preview(m);
            item.Type = "";
            item.Unread = unread(s, a.id, me) ? "X" : "";
            r.List.add(item);
        }
        return r;
    }

    /** The welcome red packets waiting for the user (Type R). */
    private static Object redList(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        ChatList r = new ChatList();
        r.List = new ArrayList<>();
        for (Red red : reds(c.store())) {
            Store.Account from = c.store().account(red.from);
            if (red.to == me && from != null) {
                r.List.add(redItem(red, from));
            }
        }
        return r;
    }

    private static ChatListItem row(Store.Account a) {
        UserInfo u = AccountApi.info(a);
        ChatListItem item = new ChatListItem();
        item.ID = a.id;
        item.Name = u.Name;
        item.Icon = u.Icon;
        item.Favicon = u.Favicon;
        item.Exp = (int) a.exp;
        item.Gender = a.gender == null ? "" : a.gender;
        return item;
    }

    private static ChatListItem redItem(Red red, Store.Account from) {
        ChatListItem item = row(from);
        item.Type = "R";
        item.Amount = FeedApi.yuan(red.fen);
        item.Content = red.content;
        item.Message = red.content;
        item.Desc = "给您发了一个" + item.Amount + "元的迎新红包，答谢后即可领取";
        item.Timestamp = FeedApi.time(red.time);
        item.Unread = "X";
        return item;
    }

    /** Clears the conversation for the caller only; a red packet from the partner goes back. */
    private static Object deleteChat(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.bLong("ID_f", 0)).id;
        long partner = c.bLong("ID_t", 0);
        long top = 0;
        for (Msg m : s.msgs) {
            if (m.from == me && m.to == partner || m.from == partner && m.to == me) {
                top = m.id;
                m.read |= m.to == me;
            }
        }
        s.cleared.computeIfAbsent(me, k -> new HashMap<>()).put(partner, top);
        for (Red red : reds(c.store())) {
            if (red.from == partner && red.to == me) {
                refund(c.store(), red);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- messages

    /** Older than Chat_id (0: the newest page), or with newer only the partner's newer ones. */
    private static Object messages(Call c, boolean newer) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID_f", 0)).id;
        Store.Account other = FeedApi.account(c, c.qLong("ID_t", 0));
        long mark = c.qLong("Chat_id", 0);
        List<Msg> list = new ArrayList<>();
        for (int i = s.msgs.size() - 1; i >= 0; i--) {
            Msg m = s.msgs.get(i);
            boolean between = m.from == me && m.to == other.id || m.from == other.id && m.to == me;
            if (!between || !shown(s, m, me)) {
                continue;
            }
            if (newer ? m.from == other.id && m.id > mark : mark == 0 || m.id < mark) {
                list.add(0, m);
            }
            if (!newer && list.size() == PAGE) {
                break;
            }
        }
        ChatMsgs r = new ChatMsgs();
        UserInfo u = AccountApi.info(other);
        r.Name = u.Name;
        r.Icon = u.Icon;
        r.Favicon = u.Favicon;
        r.Allow_video = "X";
        r.List = new ArrayList<>();
        for (Msg m : list) {
            r.List.add(chatMsg(c, m, me));
            if (m.to == me) {
                m.read = true;
            }
        }
        return r;
    }

    private static ChatMsg chatMsg(Call c, Msg m, long me) {
        Store.Account from = c.store().account(m.from);
        ChatMsg msg = new ChatMsg();
        msg.ID = m.from;
        msg.ID_f = m.from;
        msg.ID_t = m.to;
        msg.Chat_id = m.id;
        msg.Type = m.type;
        msg.Content = m.content;
        msg.Timestamp = millis(m.time);
        msg.Name = from == null ? "" : from.name;
        msg.Unread_show = m.from == me ? "X" : "";
        msg.Unread = m.from == me && !m.read ? "X" : "";
        if ("O".equals(m.type)) {
            msg.Share_content = shareContent(c, m.content);
        }
        return msg;
    }

    /** The card of a shared post (type "O", Content its id); empty when the post is gone. */
    static ChatMsg.ShareContent shareContent(Call c, String content) {
        Post p = FeedApi.feed(c.store()).posts.get(ofId(c, content));
        ChatMsg.ShareContent s = new ChatMsg.ShareContent();
        if (p != null) {
            Store.Account author = c.store().account(p.author);
            s.Of_id = p.id;
            s.Title = p.title.isEmpty() ? p.text : p.title;
            s.Image = p.image.isEmpty() && !p.pics.isEmpty() ? p.pics.get(0) : p.image;
            s.Name = author == null || p.anonymous ? "" : author.name;
            s.Background = p.background;
        }
        return s;
    }

    /** 252 when either side blocked the other or the receiver takes messages from friends only. */
    private static Object send(Call c) throws ApiError {
        State s = state(c.store());
        Store.Account me = FeedApi.account(c, c.bLong("ID_f", 0));
        Store.Account to = FeedApi.account(c, c.bLong("ID_t", 0));
        String type = FeedApi.empty(c.b("Type")) ? "T" : c.b("Type");
        String content = c.b("Content");
        if (FeedApi.empty(content) || content.trim().isEmpty()) {
            throw new ApiError(266, "请先输入私信的内容哦");
        }
        if (me.id == to.id) {
            throw new ApiError(266, "不能给自己发私信哦");
        }
        if (FeedApi.blocked(c.store(), me.id, to.id)) {
            throw new ApiError(252, "对方暂时不接收您的私信");
        }
        MsgSetting setting = AccountApi.state(c.store()).chat.get(to.id);
        if (setting != null && "X".equals(setting.Only_friends) && !friends(c.store(), me.id, to.id)) {
            throw new ApiError(252, "对方只接收好友的私信，互相关注后再聊吧");
        }
        if ("O".equals(type)) {
            FeedApi.live(c, ofId(c, content));
        }
        SendChatResponse r = new SendChatResponse();
        r.Chat_id = add(c.store(), me.id, to.id, type, content).id;
        return r;
    }

    static Msg add(Store store, long from, long to, String type, String content) {
        Msg m = new Msg();
        m.id = store.nextId();
        m.from = from;
        m.to = to;
        m.type = type;
        m.content = content;
        state(store).msgs.add(m);
        return m;
    }

    /** Only the sender takes a message back; it leaves both users' views. */
    private static Object withdraw(Call c) throws ApiError {
        long me = FeedApi.account(c, c.bLong("ID_f", 0)).id;
        long id = c.bLong("Chat_id", 0);
        for (Msg m : state(c.store()).msgs) {
            if (m.id == id && !m.withdrawn) {
                if (m.from != me) {
                    throw new ApiError(266, "只能撤回您自己发送的私信");
                }
                m.withdrawn = true;
                return null;
            }
        }
        throw new ApiError(266, "该私信不存在或已被撤回");
    }

    /** 270 when the shared post is gone. */
    private static Object ofDetail(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        Post p = FeedApi.feed(c.store()).posts.get(c.qLong("Of_id", 0));
        if (p == null || !p.state.isEmpty()) {
            throw new ApiError(270, "该条心友圈已被删除");
        }
        ChatOfDetail r = new ChatOfDetail();
        r.Of_detail = FeedApi.item(c, p, me);
        return r;
    }

    /** Friends: users who follow each other. */
    private static Object friends(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        BlockUserList r = new BlockUserList();
        r.List = new ArrayList<>();
        for (Store.Account a : c.store().accounts.values()) {
            if (a.id != me && friends(c.store(), me, a.id) && !FeedApi.blocked(c.store(), me, a.id)) {
                UserInfo u = AccountApi.info(a);
                BlockUserBean b = new BlockUserBean();
                b.ID = a.id;
                b.Name = u.Name;
                b.Gender = a.gender;
                b.Icon = u.Icon;
                b.Favicon = u.Favicon;
                b.Exp = (int) a.exp;
                b.is_attention = "X";
                b.Unread = unread(s, a.id, me) ? "X" : "";
                r.List.add(b);
            }
        }
        return r;
    }

    /** Whom a post may be sent to: friends and the users one has chatted with. */
    private static Object shareTargets(Call c) throws ApiError {
        State s = state(c.store());
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        BanResult r = new BanResult();
        r.List = new ArrayList<>();
        for (Store.Account a : c.store().accounts.values()) {
            long last = 0;
            for (Msg m : s.msgs) {
                if (shown(s, m, me) && (m.from == a.id || m.to == a.id)) {
                    last = m.time;
                }
            }
            if (a.id != me && (last > 0 || friends(c.store(), me, a.id)) && !FeedApi.blocked(c.store(), me, a.id)) {
                UserInfo u = AccountApi.info(a);
                Ban b = new Ban();
                b.ID = a.id;
                b.Name = u.Name;
                b.Icon = u.Icon;
                b.Favicon = u.Favicon;
                b.Exp = (int) a.exp;
                b.Timestamp = FeedApi.time(last > 0 ? last : a.created);
                r.List.add(b);
            }
        }
        return r;
    }

    /** A shared post's id: plain as MaySendMsgFriend sends it, or encrypted. */
    private static long ofId(Call c, String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return FeedApi.id(c, text);
        }
    }

    static boolean friends(Store store, long a, long b) {
        Feed f = FeedApi.feed(store);
        return FeedApi.in(f.follows, a, b) && FeedApi.in(f.follows, b, a);
    }

    private static boolean shown(State s, Msg m, long me) {
        long partner = m.from == me ? m.to : m.from;
        return !m.withdrawn && (m.from == me || m.to == me)
                && m.id > s.cleared.getOrDefault(me, new HashMap<>()).getOrDefault(partner, 0L);
    }

    private static boolean unread(State s, long from, long me) {
        return s.msgs.stream().anyMatch(m -> m.from == from && m.to == me && !m.read && shown(s, m, me));
    }

    private static String preview(Msg m) {
        switch (m.type) {
            case "I":
                return "[图片]";
            case "V":
                return "[视频]";
            case "O":
                return "[分享]";
            default:
                return m.content;
        }
    }

    static String millis(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time));
    }

    // ---------------------------------------------------------------- welcome red packets

    /** What a home offers its viewer (Red_welcome): a welcome red packet to a newcomer of the last
     *  seven days whom the viewer has neither chatted with nor sent one yet. */
    static String redWelcome(Store store, Store.Account owner, long viewer) {
        boolean newcomer = owner.password != null && owner.created > System.currentTimeMillis() - 7 * FeedApi.DAY;
        boolean met = state(store).msgs.stream().anyMatch(m -> m.from == viewer && m.to == owner.id || m.from == owner.id && m.to == viewer);
        boolean sent = reds(store).stream().anyMatch(r -> r.from == viewer && r.to == owner.id);
        return owner.id == viewer || !newcomer || met || sent ? "" : owner.name + "是刚加入的新心友，发个迎新红包打个招呼吧";
    }

    /** The amount leaves the sender's wallet now and reaches the receiver when they thank. */
    private static Object sendRed(Call c) throws ApiError {
        Store.Account from = FeedApi.account(c, c.bLong("ID_f", 0));
        Store.Account to = FeedApi.account(c, c.bLong("ID_t", 0));
        long fen = fen(FeedApi.plain(c, c.b("Amount")));
        if (fen <= 0 || FeedApi.empty(c.b("Content"))) {
            throw new ApiError(266, "请选择红包金额并写下开场白");
        }
        if (FeedApi.blocked(c.store(), from.id, to.id) || from.id == to.id) {
            throw new ApiError(252, "对方暂时不接收您的红包");
        }
        for (Red red : reds(c.store())) {
            if (red.from == from.id && red.to == to.id) {
                throw new ApiError(266, "您已经给该心友发过红包了，请等待对方领取");
            }
        }
        if (from.balance < fen) {
            throw new ApiError(266, "您的余额不足，请先充值");
        }
        from.balance -= fen;
        Red red = new Red();
        red.from = from.id;
        red.to = to.id;
        red.fen = fen;
        red.content = c.b("Content");
        state(c.store()).reds.add(red);
        notice(c.store(), to.id, "L", "您收到了一个迎新红包", from.name + "给您发了一个" + FeedApi.yuan(fen) + "元的迎新红包，快去私信里领取吧");
        return null;
    }

    /** ID_f the sender, ID_t the receiver (the caller). */
    private static Object redDetail(Call c) throws ApiError {
        Red red = red(c, c.qLong("ID_f", 0), c.qLong("ID_t", 0));
        ChatListItem item = redItem(red, FeedApi.account(c, red.from));
        item.Desc = "写下您的答谢，即可领取" + item.Amount + "元红包，答谢会以私信发给对方";
        return item;
    }

    /** The thanks releases the amount to the receiver and opens the chat with both texts. */
    private static Object receiveRed(Call c) throws ApiError {
        Store.Account me = FeedApi.account(c, c.bLong("ID_t", 0));
        Red red = red(c, FeedApi.id(c, c.b("ID_f")), me.id);
        if (FeedApi.empty(c.b("Content"))) {
            throw new ApiError(266, "领取红包的同时也表达下您的感谢吧！");
        }
        state(c.store()).reds.remove(red);
        me.balance += red.fen;
        add(c.store(), red.from, me.id, "T", red.content);
        add(c.store(), me.id, red.from, "T", c.b("Content"));
        notice(c.store(), red.from, "L", "您的红包已被领取", me.name + "领取了您的" + FeedApi.yuan(red.fen) + "元迎新红包并答谢了您");
        return null;
    }

    private static Red red(Call c, long from, long to) throws ApiError {
        for (Red red : reds(c.store())) {
            if (red.from == from && red.to == to) {
                return red;
            }
        }
        throw new ApiError(266, "该红包已被领取或已过期");
    }

    /** The packets still waiting; those older than three days go back to their senders. */
    private static List<Red> reds(Store store) {
        for (Red red : new ArrayList<>(state(store).reds)) {
            if (System.currentTimeMillis() - red.time > RED_DAYS * FeedApi.DAY) {
                refund(store, red);
            }
        }
        return new ArrayList<>(state(store).reds);
    }

    private static void refund(Store store, Red red) {
        state(store).reds.remove(red);
        Store.Account from = store.account(red.from);
        if (from != null) {
            from.balance += red.fen;
        }
    }

    private static long fen(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan.trim()) * 100);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- system notices

    /** Page_size notices after the one named Push_id (0: from the newest); they count as read. Times end ".0", which the list cuts. */
    private static Object notices(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        List<Note> all = state(c.store()).notes.getOrDefault(me, new ArrayList<>());
        long after = c.qLong("Push_id", 0);
        int from = 0;
        for (int i = 0; i < all.size() && after != 0; i++) {
            if (all.get(i).id == after) {
                from = i + 1;
            }
        }
        NoticeData r = new NoticeData();
        r.Amount = all.size();
        r.Messages = new ArrayList<>();
        for (Note n : all.subList(from, Math.min(all.size(), from + Math.max(1, c.qInt("Page_size", PAGE))))) {
            Notice notice = new Notice();
            notice.ID = (int) n.id;
            notice.Push_id = n.id;
            notice.Title = n.title;
            notice.Description = n.text;
            notice.Timestamp = FeedApi.time(n.time) + ".0";
            notice.Type = n.type;
            notice.Click = "";
            notice.Unread = n.read ? "" : "X";
            n.read = true;
            r.Messages.add(notice);
        }
        return r;
    }

    /** All_delete "X" removes every notice, otherwise the read ones. */
    private static Object deleteNotices(Call c) throws ApiError {
        Store.Account a = FeedApi.account(c, c.qLong("ID", 0));
        String password = c.q("Password");
        if (a.password != null && !FeedApi.empty(password) && !a.password.equals(password)) {
            throw new ApiError(206, "密码验证失败");
        }
        List<Note> notes = state(c.store()).notes.getOrDefault(a.id, new ArrayList<>());
        notes.removeIf(n -> "X".equals(c.q("All_delete")) || n.read);
        return null;
    }

    // ---------------------------------------------------------------- video calls

    /** "X" with the price when the call may be made; "G" (send a flower first) for non-friends
     *  of a user who takes friends only. */
    private static Object videoInitial(Call c) throws ApiError {
        Store.Account me = FeedApi.account(c, c.qLong("ID", 0));
        Store.Account to = FeedApi.account(c, c.qLong("ID_t", 0));
        if (me.id == to.id || FeedApi.blocked(c.store(), me.id, to.id)) {
            throw new ApiError(252, "对方暂时不接收您的视频邀请");
        }
        VideoInitial r = new VideoInitial();
        r.Title = "视频聊天";
        MsgSetting setting = AccountApi.state(c.store()).chat.get(to.id);
        if (setting != null && "X".equals(setting.Only_friends) && !friends(c.store(), me.id, to.id)) {
            r.Allow = "G";
            r.Des = "对方只和好友视频聊天，先送朵鲜花认识一下吧！";
            return r;
        }
        if (me.balance < VIDEO_FEN_PER_MINUTE) {
            throw new ApiError(266, "视频聊天每分钟" + FeedApi.yuan(VIDEO_FEN_PER_MINUTE) + "元，您的余额不足，请先充值");
        }
        r.Allow = "X";
        r.Des = "视频聊天每分钟" + FeedApi.yuan(VIDEO_FEN_PER_MINUTE) + "元，您的余额" + FeedApi.yuan(me.balance)
                + "元，可以聊" + me.balance / VIDEO_FEN_PER_MINUTE + "分钟。确定邀请" + to.name + "视频聊天吗？";
        return r;
    }

    /** 299 (the app closes the call) when the callee can't be called now. */
    private static Object invite(Call c) throws ApiError {
        State s = state(c.store());
        Store.Account me = FeedApi.account(c, c.bLong("ID", 0));
        Store.Account to = c.store().account(FeedApi.id(c, c.b("ID_t")));
        if (to == null || to.id == me.id || FeedApi.blocked(c.store(), me.id, to.id)) {
            throw new ApiError(299, "对方暂时无法接受您的视频邀请");
        }
        if (me.balance < VIDEO_FEN_PER_MINUTE) {
            throw new ApiError(299, "您的余额不足一分钟的视频聊天费用，请先充值");
        }
        for (VideoCall call : s.calls) {
            if (live(call) && (call.caller == me.id || call.callee == me.id)) {
                call.status = "E";
            } else if (live(call) && (call.caller == to.id || call.callee == to.id)) {
                throw new ApiError(299, "对方正在视频通话中，请稍后再试");
            }
        }
        VideoCall call = new VideoCall();
        call.caller = me.id;
        call.callee = to.id;
        call.room = s.nextRoom++;
        s.calls.add(call);
        ExchangeResult r = new ExchangeResult();
        r.Desc = "正在等待" + to.name + "接受视频邀请…";
        r.Category = "V";
        return r;
    }

    private static boolean live(VideoCall call) {
        if ("W".equals(call.status) && System.currentTimeMillis() - call.time > RING_MILLIS) {
            call.status = "E";
        }
        return !"E".equals(call.status);
    }

    /** The newest call between the two users. */
    private static VideoCall call(Call c, long a, long b) {
        List<VideoCall> calls = state(c.store()).calls;
        for (int i = calls.size() - 1; i >= 0; i--) {
            VideoCall call = calls.get(i);
            if (call.caller == a && call.callee == b || call.caller == b && call.callee == a) {
                return call;
            }
        }
        return null;
    }

    private static VideoWaitResponse waitAnswer(Call c, VideoCall call, long other) {
        VideoWaitResponse r = new VideoWaitResponse();
        Store.Account a = c.store().account(other);
        if (a != null) {
            UserInfo u = AccountApi.info(a);
            r.Name = u.Name;
            r.Icon = u.Icon;
            r.Favicon = u.Favicon;
        }
        r.Status = call != null && live(call) ? call.status : "E";
        r.Room_id = call == null ? 0 : call.room;
        r.Desc = "E".equals(r.Status) ? "视频通话已结束" : "";
        return r;
    }

    private static Object callState(Call c) throws ApiError {
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        long other = c.bLong("ID_t", 0);
        return waitAnswer(c, call(c, me, other), other);
    }

    private static Object accept(Call c) throws ApiError {
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        long other = c.bLong("ID_t", 0);
        VideoCall call = call(c, me, other);
        if (call == null || call.callee != me || !live(call) || !"W".equals(call.status)) {
            throw new ApiError(266, "对方已取消视频邀请");
        }
        call.status = "A";
        return waitAnswer(c, call, other);
    }

    private static VideoCall room(Call c, long me, long room) throws ApiError {
        for (VideoCall call : state(c.store()).calls) {
            if (call.room == room && (call.caller == me || call.callee == me)) {
                return call;
            }
        }
        throw new ApiError(266, "视频通话已结束");
    }

    /** The room's credentials and the wallet; Seconds is what the caller's balance pays for. */
    private static Object videoUser(Call c) throws ApiError {
        Store.Account me = FeedApi.account(c, c.qLong("ID", 0));
        VideoCall call = room(c, me.id, c.qLong("Room_id", 0));
        Store.Account caller = FeedApi.account(c, call.caller);
        VideoUserInfo r = new VideoUserInfo();
        r.UserSig = Long.toHexString((me.id * 31 + call.room) * 0x9E3779B97F4A7C15L);
        r.PrivateMapKey = Long.toHexString(call.room * 0x9E3779B97F4A7C15L);
        r.setRoomId(call.room);
        r.Balance = FeedApi.yuan(me.balance);
        r.User_points = (int) me.points;
        r.Seconds = (int) (caller.balance * 60 / VIDEO_FEN_PER_MINUTE);
        return r;
    }

    private static Object connected(Call c) throws ApiError {
        VideoCall call = room(c, FeedApi.account(c, c.bLong("ID", 0)).id, c.bLong("Room_id", 0));
        call.status = "A";
        call.time = System.currentTimeMillis();
        return null;
    }

    /** Ends the call; the caller's report of the seconds moves the price to the callee, once. */
    private static Object endCall(Call c) throws ApiError {
        long me = FeedApi.account(c, c.bLong("ID", 0)).id;
        VideoCall call = room(c, me, c.bLong("Room_id", 0));
        call.status = "E";
        long seconds = c.bLong("Seconds", 0);
        if (me == call.caller && !call.charged && "Y".equals(c.b("Status")) && seconds > 0) {
            call.charged = true;
            Store.Account caller = FeedApi.account(c, call.caller);
            Store.Account callee = FeedApi.account(c, call.callee);
            long fen = Math.min(caller.balance, (seconds + 59) / 60 * VIDEO_FEN_PER_MINUTE);
            caller.balance -= fen;
            callee.balance += fen;
        }
        return null;
    }

    /** Amount hearts of HEART_POINTS points each; Status "N" when the points don't reach. */
    private static Object hearts(Call c) throws ApiError {
        Store.Account me = FeedApi.account(c, c.bLong("ID", 0));
        Store.Account to = FeedApi.account(c, c.bLong("ID_t", 0));
        long points = HEART_POINTS * Math.max(0, c.bLong("Amount", 0));
        GrantHeartResponse r = new GrantHeartResponse();
        r.Status = me.points < points ? "N" : "Y";
        if ("Y".equals(r.Status)) {
            me.points -= points;
            to.points += points;
        }
        r.Balance = FeedApi.yuan(me.balance);
        r.User_points = (int) me.points;
        return r;
    }

    private static Object giftList(Call c) {
        VideoGifts r = new VideoGifts();
        r.Gifts = new ArrayList<>();
        for (VideoGift g : state(c.store()).gifts) {
            VideoGift copy = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(g), VideoGift.class);
            copy.Gift_icon = c.server.base() + "/pages/gift_" + g.Gift_id + ".png";
            copy.Gift_video = c.server.base() + "/pages/gift_" + g.Gift_id + ".mp4";
            r.Gifts.add(copy);
        }
        return r;
    }

    /** The gift's price moves from the sender's balance to the receiver's. */
    private static Object grantGift(Call c) throws ApiError {
        Store.Account me = FeedApi.account(c, c.bLong("ID", 0));
        Store.Account to = FeedApi.account(c, FeedApi.id(c, c.b("ID_t")));
        long giftId = FeedApi.id(c, c.b("Gift_id"));
        VideoGift gift = null;
        for (VideoGift g : state(c.store()).gifts) {
            gift = g.Gift_id == giftId ? g : gift;
        }
        if (gift == null) {
            throw new ApiError(266, "该礼物已下架");
        }
        long fen = fen(gift.Price);
        if (me.balance < fen) {
            throw new ApiError(266, "您的余额不足以支持本次礼物购买");
        }
        me.balance -= fen;
        to.balance += fen;
        String giver = "X".equals(c.b("Need_popularity")) ? "匿名心友" : me.name;
        notice(c.store(), to.id, "L", "您收到了视频礼物", giver + "在视频聊天中送给您一个" + gift.Gift_name);
        PostVideoGiftResponse r = new PostVideoGiftResponse();
        r.Seconds = gift.Seconds;
        r.Desc = "赠送奖励计时";
        r.Display_desc = "赠送奖励计时" + gift.Seconds + "秒";
        r.Bounty_award = "";
        return r;
    }
}
