// Part of the replacement backend server: the start and account keys (device users, log-in,
// profile, password, per-user settings, feedback, account deletion, sensitive words).
package com.prinomex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinomex.bean.BannerNews;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.KeywordFilter;
import com.prinomex.bean.MineResult;
import com.prinomex.bean.MsgSetting;
import com.prinomex.bean.OfSettingRequest;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.SingleStatus;
import com.prinomex.bean.Suggest;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.UserSetting;
import com.prinomex.bean.XYQSetting;
import com.prinomex.server.BackendServer.ApiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Passwords are what the app sends (its own hash); they are stored and compared as sent and never
 * handed back. A device user is made by {@code Post_device_user} without a password; its profile
 * counts as filled once {@code Post_real_user} has stored one.
 */
public final class AccountApi implements BackendServer.Api {

    /** The account domain's state beyond {@link Store.Account}. */
    static final class State {
        /** The flags Get_device_user hands a new device ("X" = on). */
        String socialGuide = "";
        String needPhone = "";
        /** Accounts a guardian made for a phone (Post_create_temp), not yet taken by a device. */
        final Set<Long> temps = new HashSet<>();
        /** {guardian (F) id, target (T) id}: login lists them as Target/Monitor. */
        final List<long[]> relations = new ArrayList<>();
        /** The device that receives an account's pushes (Put_push_id / Put_reset_push_id). */
        final Map<Long, String> pushDevices = new HashMap<>();
        final Map<Long, MineResult> mine = new HashMap<>();
        final Map<Long, SingleStatus> single = new HashMap<>();
        final Map<Long, MsgSetting> chat = new HashMap<>();
        final Map<Long, OfSettingRequest> of = new HashMap<>();
        final Map<Long, XYQSetting> ol = new HashMap<>();
        final List<JsonObject> nameLogs = new ArrayList<>();
        final List<Suggest> opinions = new ArrayList<>();
        /** Sensitive words (Get_mgc); change them through addSensitiveWords so MGC_Version moves. */
        final List<String> words = new ArrayList<>(Arrays.asList("管理员", "客服", "官方"));
        String mgcReplace = "\\s";
        String mgcSplit = ",";
        /** Help articles of Get_function_guide, one for each function the app asks about: {Function, title, text}. */
        final List<String[]> guides = new ArrayList<>(Arrays.asList(new String[][]{
                {"Game", "游戏规则", "选一个游戏就能玩，每局的得分都记入排行榜，总分越高排名越靠前。"},
                {"Map", "地图说明", "地图上能看到家人最近的位置，也可以搜索附近的地点和公交路线。"},
                {"Doctor", "问医生说明", "写下身体的情况和想问的问题，医生回复后会通知您，在这里就能看到回复。"},
                {"Points", "积分说明", "每天签到得10积分，做完每日任务再领50积分。积分可以送花、送贺卡和换道具。"},
                {"My", "我的说明", "这里可以修改个人资料，查看钱包、积分、道具和推荐记录。"},
                {"News", "新闻积分说明", "评论新闻也算每日任务里的评论，做完每日任务即可领取积分。"},
                {"Read", "新闻帮助", "点开频道就能看新闻，喜欢的新闻可以点赞、评论和收藏，收藏的新闻在新闻收藏里找。"},
                {"Recomm", "推荐规则", "绑定推荐人可领1元话费，完善个人资料后再领2元话费；您推荐的心友完善资料后，您可领2元推荐奖励金。"}}));
        /** What the operator proves for a one-tap token: token → phone number. */
        final Map<String, String> operatorPhones = new HashMap<>();
    }

    /** Alarms and home/sleep settings: read here after log-in, written by the alarm/home keys. */
    static final class Care {
        final List<PostAlarm> alarms = new ArrayList<>();
        final Map<Long, HomeAndTime> homes = new HashMap<>();
    }

    static State state(Store store) {
        return store.domain(State.class, State::new);
    }

    /** The feedback the app sent (Post_opinion), oldest first. */
    public static List<Suggest> opinions(Store store) {
        return state(store).opinions;
    }

    static Care care(Store store) {
        return store.domain(Care.class, Care::new);
    }

    /** Adds sensitive words and raises MGC_Version, so the app fetches the list again. */
    static void addSensitiveWords(Store store, String... words) {
        state(store).words.addAll(Arrays.asList(words));
        Map<String, String> config = SettingsApi.config(store).values;
        config.put("MGC_Version", String.valueOf(Integer.parseInt(config.get("MGC_Version")) + 1));
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_device_user", AccountApi::checkDevice);
        server.on("Post_device_user", AccountApi::createDevice);
        server.on("Put_activate_temp", AccountApi::activateTemp);
        server.on("Delete_device_user", AccountApi::deleteDevice);
        server.on("Get_log_in", AccountApi::login);
        server.on("Put_push_id", c -> push(c, false));
        server.on("Put_reset_push_id", c -> push(c, true));
        server.on("Get_my_info", AccountApi::mine);
        server.on("Put_password", AccountApi::password);
        server.on("Post_real_user", AccountApi::fill);
        server.on("Put_user_setting", AccountApi::modify);
        server.on("Post_role_change", AccountApi::changeRole);
        server.on("Get_user_setting_pass", AccountApi::userSetting);
        server.on("Get_single_setting", c -> setting(c, state(c.store()).single, () -> single(c.qLong("ID", 0))));
        server.on("Post_single_setting", c -> put(c, state(c.store()).single, SingleStatus.class));
        server.on("Get_chat_setting", AccountApi::chatSetting);
        server.on("Post_chat_setting", c -> put(c, state(c.store()).chat, MsgSetting.class));
        server.on("Get_of_setting", c -> setting(c, state(c.store()).of, () -> ofSetting(c.qLong("ID", 0))));
        server.on("Post_of_setting", c -> put(c, state(c.store()).of, OfSettingRequest.class));
        server.on("Get_ol_setting", c -> setting(c, state(c.store()).ol, () -> olSetting(c.qLong("ID", 0))));
        server.on("Post_ol_setting", c -> put(c, state(c.store()).ol, XYQSetting.class));
        server.on("Post_user_name_log", AccountApi::nameLog);
        server.on("Post_opinion", AccountApi::opinion);
        server.on("Post_user_delete", AccountApi::delete);
        server.on("Get_mgc", AccountApi::mgc);
        server.on("Get_function_guide", AccountApi::guides);
        server.on("Get_alarm", AccountApi::alarms);
        server.on("Get_target_setting", AccountApi::home);
        server.on("Get_search_user", AccountApi::search);
        server.on("Get_bind_phone", AccountApi::bindInfo);
        server.on("Post_bind_phone", AccountApi::bindPhone);
    }

    /**
     * The help articles as news the app stores (ids from 900, below the accounts' and the news items'); with Function
     * the page one of them links to.
     */
    private static Object guides(Call c) {
        List<BannerNews> list = new ArrayList<>();
        for (String[] g : state(c.store()).guides) {
            if (g[0].equals(c.q("Function"))) {
                return new BackendServer.Html("<html><head><meta charset=\"utf-8\"></head><body><h3>" + g[1] + "</h3><p>"
                        + g[2] + "</p></body></html>");
            }
            BannerNews b = new BannerNews();
            b.News_id = 900L + list.size();
            b.Function = g[0];
            b.Title = g[1];
            b.Link = c.server.url("Get_function_guide") + "?Function=" + g[0];
            list.add(b);
        }
        return list;
    }

    // ---------------------------------------------------------------- device users, log-in, push

    /** 220 + empty Name: new device; 220 + Name: its user filled a profile (log in by name); 1/2 + ID. */
    private static Object checkDevice(Call c) throws ApiError {
        State s = state(c.store());
        Store.Account a = c.store().byDevice(c.q("User_id"));
        if (a == null) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Social_guide", s.socialGuide);
            data.put("Need_phone", s.needPhone);
            throw new ApiError(220, "新设备", data);
        }
        if (a.password != null) {
            throw new ApiError(220, "本机已注册用户" + a.name + "，请直接登录").name(a.name);
        }
        if (c.q("Type") != null && !c.q("Type").equals(a.type)) {
            throw new ApiError(2, "本机已由家人账号登录", id(a));
        }
        throw new ApiError(1, "本机已有账号", id(a));
    }

    /** 0 + ID: a new device user; 3 + ID: the device's existing device user of that type. */
    private static Object createDevice(Call c) throws ApiError {
        String device = c.b("User_id");
        if (empty(device)) {
            throw new ApiError(236, "无法识别本机，请稍后再试");
        }
        String type = "F".equals(c.b("Type")) ? "F" : "T";
        Store.Account a = c.store().byDevice(device);
        if (a != null && a.password == null && type.equals(a.type)) {
            throw new ApiError(3, "本机已注册", id(a));
        }
        unbind(a);
        a = c.store().newAccount();
        a.deviceUser = true;
        a.deviceId = device;
        a.type = type;
        a.name = "心友" + a.id;
        String phone = c.b("Phone_no");
        if (!empty(phone) && c.store().byName(phone) == null) {
            a.phone = phone;
        }
        return id(a);
    }

    /** Channel "old": the device takes the account a guardian made for this phone. */
    private static Object activateTemp(Call c) throws ApiError {
        State s = state(c.store());
        String phone = c.b("Phone_no");
        String device = c.b("User_id");
        for (Long id : s.temps) {
            Store.Account a = c.store().account(id);
            if (a != null && !empty(phone) && phone.equals(a.phone) && !empty(device)) {
                Store.Account old = c.store().byDevice(device);
                if (old != a) {
                    unbind(old);
                }
                a.deviceUser = true;
                a.deviceId = device;
                s.temps.remove(id);
                return id(a);
            }
        }
        throw new ApiError(230, "手机号" + (phone == null ? "" : phone) + "没有被家人预先登记，请核对后再试");
    }

    private static Object deleteDevice(Call c) throws ApiError {
        Store.Account a = account(c, c.qLong("ID", 0));
        if (a.deviceId == null || !a.deviceId.equals(c.q("User_id"))) {
            throw new ApiError(235, "该账号没有在本机登录");
        }
        unbind(a);
        return id(a);
    }

    /** By ID (device users, re-login) or by name/phone + password hash. */
    private static Object login(Call c) throws ApiError {
        Store.Account a;
        if (c.q("ID") != null) {
            a = c.store().account(c.qLong("ID", 0));
            if (a == null) {
                throw new ApiError(201, "账号不存在，请重新登录");
            }
        } else {
            String name = c.q("Name");
            a = c.store().byName(name == null ? null : name.trim());
            if (a == null || a.password == null || !a.password.equals(c.q("Password"))) {
                throw new ApiError(201, "用户名或密码错误");
            }
        }
        return user(c.store(), a);
    }

    /**
     * Records the device that gets the account's pushes. An elder account (T) whose pushes go to
     * another device is not moved by Put_push_id: it answers Ask "T" and Put_reset_push_id moves it.
     */
    private static Object push(Call c, boolean reset) throws ApiError {
        Store.Account a = account(c, c.bLong("ID", 0));
        Map<Long, String> devices = state(c.store()).pushDevices;
        String device = c.b("Mac_address") + "|" + c.b("UTD_id");
        String known = devices.get(a.id);
        Map<String, String> data = new LinkedHashMap<>();
        if (!reset && known != null && !known.equals(device) && "T".equals(a.type)) {
            data.put("Ask", "T");
        } else {
            devices.put(a.id, device);
            data.put("Ask", "");
        }
        return reset ? null : data;
    }

    // ---------------------------------------------------------------- profile and password

    private static Object mine(Call c) throws ApiError {
        Store.Account a = account(c, c.qLong("ID", 0));
        MineResult m = mineOf(state(c.store()), a.id);
        m.Exp = (int) a.exp;
        m.Points = (int) a.points;
        m.Balance = a.balance / 100f;
        WalletApi.fillMine(c, a, m);
        return m;
    }

    /** The stored Mine summary of a user; other domains fill their fields in it. */
    static MineResult mineOf(State s, long id) {
        return s.mine.computeIfAbsent(id, k -> {
            MineResult m = new MineResult();
            m.User_benifits = new LinkedHashMap<>();
            for (MineResult.UserBenefitsBean key : MineResult.UserBenefitsBean.values()) {
                m.User_benifits.put(key.name(), "I");
            }
            return m;
        });
    }

    /** By ID with the old password (change), or by phone alone after the SMS check (find). */
    private static Object password(Call c) throws ApiError {
        String next = c.b("New_password");
        if (empty(next)) {
            throw new ApiError(206, "新密码不能为空");
        }
        Store.Account a;
        long id = c.bLong("ID", 0);
        if (id != 0) {
            a = account(c, id);
            if (a.password == null || !a.password.equals(c.b("Old_password"))) {
                throw new ApiError(206, "原密码错误");
            }
        } else {
            a = byPhone(c.store(), c.b("Phone_no"));
            if (a == null) {
                throw new ApiError(205, "该手机号尚未注册");
            }
        }
        a.password = next;
        return null;
    }

    /** Fills the profile of a device user: password, name, phone. */
    private static Object fill(Call c) throws ApiError {
        Store store = c.store();
        Store.Account a = account(c, c.bLong("ID", 0));
        if (a.password != null) {
            throw new ApiError(231, "您已经填写过个人信息");
        }
        String password = c.b("New_password");
        if (empty(password)) {
            throw new ApiError(206, "密码不能为空");
        }
        String phone = trim(c.b("Phone_no"));
        if (!empty(phone) && taken(store, a, phone)) {
            throw new ApiError(204, "手机号" + phone + "已注册过用户");
        }
        String name = trim(c.b("Name"));
        Map<String, Object> data = new LinkedHashMap<>();
        if (!empty(name)) {
            checkWords(c, name);
            if (taken(store, a, name)) {
                if (!"X".equals(c.b("Pre_dedupli"))) {
                    throw new ApiError(203, "用户名" + name + "已被其他心友占用，请换一个");
                }
                String free = name;
                for (int n = 1; taken(store, a, free); n++) {
                    free = name + n;
                }
                data.put("New_name", free);
            } else {
                a.name = name;
            }
        }
        a.password = password;
        if (!empty(phone)) {
            a.phone = phone;
        }
        profile(c, a);
        return data;
    }

    private static Object modify(Call c) throws ApiError {
        Store store = c.store();
        Store.Account a = account(c, c.bLong("ID", 0));
        String name = trim(c.b("Name"));
        // a user name once saved with the profile costs a rename card to change
        boolean renamed = !empty(name) && !name.equals(a.name);
        boolean needsCard = renamed && a.password != null && !("心友" + a.id).equals(a.name);
        if (renamed) {
            if (taken(store, a, name)) {
                throw new ApiError(203, "用户名" + name + "已被其他心友占用，请换一个");
            }
            checkWords(c, name);
            if (needsCard && WalletApi.cards(store, a.id).Change_name <= 0) {
                throw new ApiError(266, "您还没有改名卡哦，可以在道具商城用积分兑换一张");
            }
        }
        String phone = trim(c.b("Phone_no"));
        if (!empty(phone) && !phone.equals(a.phone) && taken(store, a, phone)) {
            throw new ApiError(204, "手机号" + phone + "已注册过用户");
        }
        if (needsCard) {
            WalletApi.cards(store, a.id).Change_name--;
        }
        if (!empty(name)) {
            a.name = name;
        }
        if (!empty(phone)) {
            a.phone = phone;
        }
        profile(c, a);
        return null;
    }

    /** The profile fields the body carries (Post_real_user map / PostUser). */
    private static void profile(Call c, Store.Account a) {
        JsonObject body = c.json();
        if (body.has("Gender")) {
            a.gender = c.b("Gender");
        }
        if (body.has("Age")) {
            a.age = (int) c.bLong("Age", 0);
        }
        if (body.has("Icon")) {
            a.icon = c.b("Icon");
        }
        if (body.has("Email")) {
            a.email = c.b("Email");
        }
        if (body.has("Birthday")) {
            a.birthday = c.b("Birthday");
        }
        if (body.has("Favicon")) {
            a.favicon = c.b("Favicon");
            // The "set a custom avatar" task is done, its award not yet taken.
            if (!empty(a.favicon)) {
                taskDone(c.store(), a.id, "Info");
            }
        }
    }

    /** A task of 我的特权 (WalletApi.TASKS) done by the action that names it: its exp waits to be claimed. */
    static void taskDone(Store store, long user, String task) {
        Map<String, String> benefits = mineOf(state(store), user).User_benifits;
        if ("I".equals(benefits.get(task))) {
            benefits.put(task, "S");
        }
    }

    /** Within 48 hours of the account's making its role may change, back and forth. */
    private static boolean mayChangeRole(Store.Account a) {
        return System.currentTimeMillis() - a.created < 48 * 3600_000L;
    }

    /** Elder (T) ⇄ guardian (F), within 48 hours of the account's making, and only without relations. */
    private static Object changeRole(Call c) throws ApiError {
        State s = state(c.store());
        Store.Account a = account(c, c.bLong("ID", 0));
        if (!mayChangeRole(a)) {
            throw new ApiError(234, "账号已使用超过48小时，不能再转换身份");
        }
        for (long[] r : s.relations) {
            if (r[0] == a.id || r[1] == a.id) {
                throw new ApiError(233, "请先解除与家人的关联关系");
            }
        }
        a.type = "T".equals(a.type) ? "F" : "T";
        return null;
    }

    /** Code 0 when Password is the stored one, else 202; Role_change "X" while a change is allowed (48 hours). */
    private static Object userSetting(Call c) throws ApiError {
        Store.Account a = account(c, c.qLong("ID", 0));
        UserSetting u = new UserSetting();
        u.Type = a.type;
        u.Icon = a.icon;
        u.Name = a.name;
        u.Gender = a.gender;
        u.Age = a.age == null ? 0 : a.age;
        u.Email = a.email;
        u.Phone_no = a.phone;
        u.Role_change = mayChangeRole(a) ? "X" : "";
        if (a.password != null && a.password.equals(c.q("Password"))) {
            return u;
        }
        throw new ApiError(202, "密码未验证", u);
    }

    // ---------------------------------------------------------------- per-user settings

    private static <T> Object setting(Call c, Map<Long, T> map, Supplier<T> fresh) throws ApiError {
        Store.Account a = account(c, c.qLong("ID", 0));
        T value = map.get(a.id);
        return value != null ? value : fresh.get();
    }

    private static <T> Object put(Call c, Map<Long, T> map, Class<T> type) throws ApiError {
        map.put(account(c, c.bLong("ID", 0)).id, c.bodyAs(type));
        return null;
    }

    private static SingleStatus single(long id) {
        SingleStatus s = new SingleStatus();
        s.ID = id;
        return s;
    }

    private static OfSettingRequest ofSetting(long id) {
        OfSettingRequest s = new OfSettingRequest();
        s.ID = id;
        s.Reply_order = "A";
        s.No_small_notify = "";
        return s;
    }

    private static XYQSetting olSetting(long id) {
        XYQSetting s = new XYQSetting();
        s.ID = id;
        s.Flower_list = "";
        s.Short_desc = "";
        s.Bottom_comment = "";
        return s;
    }

    /** All four flags, "" when off (the app reads them without null checks). */
    private static Object chatSetting(Call c) throws ApiError {
        Store.Account a = account(c, c.qLong("ID", 0));
        MsgSetting m = state(c.store()).chat.getOrDefault(a.id, new MsgSetting());
        Map<String, String> data = new LinkedHashMap<>();
        data.put("No_low_chat", m.No_low_chat == null ? "" : m.No_low_chat);
        data.put("Only_friends", m.Only_friends == null ? "" : m.Only_friends);
        data.put("Show_angel", m.Show_angel == null ? "" : m.Show_angel);
        data.put("No_read_status", m.No_read_status == null ? "" : m.No_read_status);
        return data;
    }

    // ---------------------------------------------------------------- feedback, deletion, lists

    private static Object nameLog(Call c) {
        state(c.store()).nameLogs.add(c.json());
        return null;
    }

    private static Object opinion(Call c) throws ApiError {
        Suggest suggest = c.bodyAs(Suggest.class);
        account(c, suggest.ID);
        state(c.store()).opinions.add(suggest);
        return null;
    }

    /** Needs the stored password; removes the account and what this domain kept for it. */
    private static Object delete(Call c) throws ApiError {
        Store.Account a = account(c, c.bLong("ID", 0));
        if (a.password == null || !a.password.equals(c.b("Password"))) {
            throw new ApiError(206, "密码验证失败，无法注销");
        }
        State s = state(c.store());
        c.store().accounts.remove(a.id);
        s.relations.removeIf(r -> r[0] == a.id || r[1] == a.id);
        s.temps.remove(a.id);
        s.pushDevices.remove(a.id);
        s.mine.remove(a.id);
        s.single.remove(a.id);
        s.chat.remove(a.id);
        s.of.remove(a.id);
        s.ol.remove(a.id);
        return null;
    }

    private static Object mgc(Call c) {
        State s = state(c.store());
        KeywordFilter f = new KeywordFilter();
        f.MGC = String.join(s.mgcSplit, s.words);
        f.Replace = s.mgcReplace;
        f.Split = s.mgcSplit;
        return f;
    }

    /** A target's alarms; with ID_f only those that guardian made. */
    private static Object alarms(Call c) {
        long target = c.qLong("ID_t", 0);
        long creator = c.qLong("ID_f", 0);
        List<PostAlarm> list = new ArrayList<>();
        for (PostAlarm alarm : care(c.store()).alarms) {
            if (alarm.getID_t() != null && alarm.getID_t() == target
                    && (creator == 0 || (alarm.getID_f() != null && alarm.getID_f() == creator))) {
                list.add(alarm);
            }
        }
        return list;
    }

    /** The stored home/sleep settings, or an empty one (the app needs Data). */
    private static Object home(Call c) {
        long id = c.qLong("ID", 0);
        HomeAndTime home = care(c.store()).homes.get(id);
        if (home == null) {
            home = new HomeAndTime();
            home.ID = id;
        }
        return home;
    }

    private static Object search(Call c) throws ApiError {
        String key = trim(c.q("Name"));
        Store.Account a = empty(key) ? null : c.store().byName(key);
        if (a == null) {
            // 202: FindTarget offers to invite an unregistered phone number.
            throw new ApiError(202, "没有找到该用户");
        }
        JsonObject found = profile(a);
        if (empty(a.icon)) {
            // A user with no face yet has the default face, as the app sends it.
            found.addProperty("Icon", "0");
        }
        return found;
    }

    // ---------------------------------------------------------------- phone binding (one-tap)

    /** The user the phone proven by the token (Key) belongs to; ID 0 when it is nobody's yet. */
    private static Object bindInfo(Call c) throws ApiError {
        account(c, c.qLong("ID", 0));
        String phone = state(c.store()).operatorPhones.get(c.q("Key"));
        if (phone == null) {
            throw new ApiError(207, "手机号验证失败，请稍后再试");
        }
        Store.Account owner = byPhone(c.store(), phone);
        UserInfo info = owner == null ? new UserInfo() : info(owner);
        info.Phone_no = phone;
        return info;
    }

    private static Object bindPhone(Call c) throws ApiError {
        Store.Account a = account(c, c.bLong("ID", 0));
        String phone = state(c.store()).operatorPhones.get(c.b("token"));
        if (phone == null) {
            throw new ApiError(207, "手机号验证失败，请稍后再试");
        }
        if (taken(c.store(), a, phone)) {
            throw new ApiError(204, "该手机号已被其他用户使用");
        }
        a.phone = phone;
        return info(a);
    }

    // ---------------------------------------------------------------- helpers

    private static Store.Account account(Call c, long id) throws ApiError {
        Store.Account a = c.store().account(id);
        if (a == null) {
            throw new ApiError(201, "账号不存在，请重新登录");
        }
        return a;
    }

    private static Store.Account byPhone(Store store, String phone) {
        for (Store.Account a : store.accounts.values()) {
            if (!empty(phone) && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** Whether another account goes by this name or phone. */
    private static boolean taken(Store store, Store.Account self, String nameOrPhone) {
        for (Store.Account a : store.accounts.values()) {
            if (a != self && (nameOrPhone.equals(a.name) || nameOrPhone.equals(a.phone))) {
                return true;
            }
        }
        return false;
    }

    private static void checkWords(Call c, String name) throws ApiError {
        State s = state(c.store());
        String text = name.replaceAll(s.mgcReplace, "");
        for (String word : s.words) {
            if (!word.isEmpty() && text.contains(word)) {
                throw new ApiError(203, "用户名含有敏感词“" + word + "”，请修改");
            }
        }
    }

    private static void unbind(Store.Account a) {
        if (a != null) {
            a.deviceUser = false;
            a.deviceId = null;
        }
    }

    private static Map<String, Object> id(Store.Account a) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ID", a.id);
        return data;
    }

    /** The public fields of a user, named as in dao.User (no password). */
    static JsonObject profile(Store.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", a.id);
        o.addProperty("Name", a.name);
        o.addProperty("Phone_no", a.phone);
        o.addProperty("Type", a.type);
        o.addProperty("Gender", a.gender);
        o.addProperty("Age", a.age == null ? 0 : a.age);
        o.addProperty("Icon", a.icon);
        o.addProperty("Email", a.email);
        o.addProperty("Favicon", a.favicon);
        o.addProperty("Birthday", a.birthday);
        return o;
    }

    /** dao.User as log-in answers it: the profile with the Target and Monitor lists (never null). */
    static JsonObject user(Store store, Store.Account a) {
        JsonObject o = profile(a);
        JsonArray targets = new JsonArray();
        JsonArray monitors = new JsonArray();
        for (long[] r : state(store).relations) {
            if (r[0] == a.id && store.account(r[1]) != null) {
                targets.add(profile(store.account(r[1])));
            } else if (r[1] == a.id && store.account(r[0]) != null) {
                monitors.add(profile(store.account(r[0])));
            }
        }
        o.add("Target", targets);
        o.add("Monitor", monitors);
        return o;
    }

    static UserInfo info(Store.Account a) {
        UserInfo u = new UserInfo();
        u.ID = a.id;
        u.Name = a.name;
        u.Favicon = a.favicon;
        if (!empty(a.icon)) {
            u.Icon = a.icon;
        }
        u.Gender = a.gender;
        u.Type = a.type;
        u.Phone_no = a.phone;
        u.Exp = (int) a.exp;
        return u;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String trim(String text) {
        return text == null ? null : text.trim();
    }
}
