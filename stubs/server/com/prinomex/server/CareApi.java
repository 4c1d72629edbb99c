// Part of the replacement backend server: elder care (health centre records and charts, body
// condition, locations and urgent tracking, guardians adding elders, alarms, home and sleep time).
package com.prinomex.server;

import com.prinomex.bean.BodyCondition;
import com.prinomex.bean.Division;
import com.prinomex.bean.DivisionResult;
import com.prinomex.bean.FitNessDetail;
import com.prinomex.bean.FitnessRecord;
import com.prinomex.bean.FitnessReport;
import com.prinomex.bean.FitnessReportComments;
import com.prinomex.bean.FitnessReportItem;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.IntStringBean;
import com.prinomex.bean.LocationBean;
import com.prinomex.bean.PieChartResponse;
import com.prinomex.bean.PieChartResponseItem;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.RestAlarm;
import com.prinomex.bean.SubLocation;
import com.prinomex.bean.TempUser;
import com.prinomex.bean.AddTargetRequest;
import com.prinomex.dao.FitnessLevel;
import com.prinomex.dao.Location;
import com.prinomex.server.BackendServer.ApiError;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Sport types are the app's letters: C walking/running, A square dance, B park exercise, D home
 * matters (the day's check-in), E feeling unwell. The first record of a type on a day earns its
 * score in fitness experience; a level is 100 experience. Locations are the fixes an elder's
 * device uploads (Post_location, Post_reply_position); a day's track joins fixes within 100 m
 * into one stay (From..To).
 */
public final class CareApi implements BackendServer.Api {

    static final String TYPES = "CABDE";
    static final String[] TITLES = {"散步跑步", "跳广场舞", "公园晨练", "家中有事", "身体不适"};
    static final int[] SCORES = {10, 10, 10, 5, 5};
    static final String[] LEVEL_NAMES = {"健身新手", "健身能手", "健身达人", "运动健将"};
    static final String[] KEYWORDS = {"头痛", "头晕", "发烧", "咳嗽", "胸闷", "心慌", "腰酸背痛", "关节痛", "失眠", "食欲不振", "乏力", "腹泻"};
    /** Division code, name, parent code (0 for a province). */
    static final String[] DIVISIONS = ("110000 北京市 0,110100 北京市 110000,110101 东城区 110100,110102 西城区 110100,"
            + "110105 朝阳区 110100,110108 海淀区 110100,310000 上海市 0,310100 上海市 310000,310101 黄浦区 310100,"
            + "310104 徐汇区 310100,310115 浦东新区 310100,440000 广东省 0,440100 广州市 440000,440104 越秀区 440100,"
            + "440106 天河区 440100,440300 深圳市 440000,440304 福田区 440300,440305 南山区 440300").split(",");

    /** One fix of a user's location. */
    static final class Fix {
        long user;
        String date;
        String time;
        double latitude;
        double longitude;
        Float radius;
        String type;
    }

    static final class State {
        final List<FitnessRecord> records = new ArrayList<>();
        final Map<Long, Integer> experience = new HashMap<>();
        final Map<Long, BodyCondition> bodies = new HashMap<>();
        final List<Fix> fixes = new ArrayList<>();
        /** "guardian-target" → position requests sent while tracking. */
        final Map<String, Integer> tracks = new HashMap<>();
    }

    static State state(Store store) {
        return store.domain(State.class, State::new);
    }

    /** A guardian who already watches an elder (as Put_relation leaves it); for tests. */
    public static void relate(Store store, long guardian, long target) {
        AccountApi.state(store).relations.add(new long[]{guardian, target});
    }

    /** Whether the guardian has started urgent tracking of the elder (Post_start_track); for tests. */
    public static boolean tracking(Store store, long guardian, long target) {
        return state(store).tracks.containsKey(guardian + "-" + target);
    }

    /** Whether the guardian watches the elder. */
    public static boolean related(Store store, long guardian, long target) {
        for (long[] r : AccountApi.state(store).relations) {
            if (r[0] == guardian && r[1] == target) {
                return true;
            }
        }
        return false;
    }

    /** The alarms the server keeps (Post_alarm, Get_alarm); for tests. */
    public static List<PostAlarm> alarms(Store store) {
        return AccountApi.care(store).alarms;
    }

    /** The home and sleep-time settings the server keeps by user (Put_target_setting); for tests. */
    public static Map<Long, HomeAndTime> homes(Store store) {
        return AccountApi.care(store).homes;
    }

    /** The sport and health records the server keeps (Post_fitness_record); for tests. */
    public static List<FitnessRecord> records(Store store) {
        return state(store).records;
    }

    /** The body condition the server keeps for the user (Put_body_condition), or null; for tests. */
    public static BodyCondition body(Store store, long user) {
        return state(store).bodies.get(user);
    }

    /** A fix the elder's device uploaded at date ("yyyy-MM-dd") and time ("HH:mm:ss"); for tests. */
    public static void fix(Store store, long user, String date, String time, double latitude, double longitude) {
        Fix f = new Fix();
        f.user = user;
        f.date = date;
        f.time = time;
        f.latitude = latitude;
        f.longitude = longitude;
        f.type = "W";
        state(store).fixes.add(f);
    }

    @Override
    public void register(BackendServer server) {
        server.on("Post_fitness_record", CareApi::record);
        server.on("Get_fitness_level", c -> level(c, c.qLong("ID", 0), 0));
        server.on("Get_fitness_piechart", CareApi::pie);
        server.on("Get_fitness_report", CareApi::report);
        server.on("Get_body_condition", CareApi::body);
        server.on("Put_body_condition", CareApi::putBody);
        server.on("Get_uncomfortable_keywords", CareApi::keywords);
        server.on("Post_location", CareApi::upload);
        server.on("Get_all_locations", CareApi::allLocations);
        server.on("Get_location_bydate", CareApi::track);
        server.on("Post_start_track", c -> requestTrack(c, true));
        server.on("Post_request_position", c -> requestTrack(c, false));
        server.on("Post_reply_position", CareApi::reply);
        server.on("Post_create_temp", CareApi::createTemp);
        server.on("Put_relation", CareApi::relation);
        server.on("Get_user_notice", CareApi::notice);
        server.on("Post_alarm", CareApi::saveAlarm);
        server.on("Delete_alarm", CareApi::deleteAlarm);
        server.on("Put_target_setting", CareApi::home);
        if (!server.answers("Get_divisions")) {
            server.on("Get_divisions", CareApi::divisions);
        }
    }

    // ---------------------------------------------------------------- health centre

    /** Keeps the record; answers the level with Score = the experience this record earned. */
    private static Object record(Call c) throws ApiError {
        State s = state(c.store());
        FitnessRecord r = c.bodyAs(FitnessRecord.class);
        FeedApi.account(c, r.ID);
        int type = TYPES.indexOf(String.valueOf(r.Type));
        if (type < 0 || r.Type.length() != 1 || r.Start_time == null || r.End_time == null) {
            throw new ApiError(270, "运动记录无效");
        }
        boolean first = true;
        for (FitnessRecord old : s.records) {
            first &= !(old.ID == r.ID && old.Type.equals(r.Type) && day(old).equals(day(r)));
        }
        s.records.add(r);
        int score = first ? SCORES[type] : 0;
        s.experience.merge(r.ID, score, Integer::sum);
        return level(c, r.ID, score);
    }

    private static FitnessLevel level(Call c, long id, int score) throws ApiError {
        FeedApi.account(c, id);
        State s = state(c.store());
        int exp = s.experience.getOrDefault(id, 0);
        int level = exp / 100 + 1;
        FitnessLevel fl = new FitnessLevel();
        fl.setExperience(exp);
        fl.setLevel(level);
        fl.setNext_level(level * 100);
        fl.setLevel_name(LEVEL_NAMES[Math.min(level, LEVEL_NAMES.length) - 1]);
        fl.setScore(score);
        TreeSet<String> days = new TreeSet<>();
        String last = "";
        for (FitnessRecord r : s.records) {
            if (r.ID == id) {
                days.add(day(r));
                last = r.End_time.compareTo(last) > 0 ? r.End_time : last;
            }
        }
        fl.setLast_record(last);
        LocalDate d = LocalDate.now();
        if (!days.contains(d.toString())) {
            d = d.minusDays(1);
        }
        int run = 0;
        for (; days.contains(d.toString()); d = d.minusDays(1)) {
            run++;
        }
        fl.setContinuous_days(run);
        return fl;
    }

    /** How often each sport type was recorded, since the first record. */
    private static Object pie(Call c) throws ApiError {
        long id = c.qLong("ID", 0);
        FeedApi.account(c, id);
        int[] times = new int[TYPES.length()];
        TreeSet<String> days = new TreeSet<>();
        for (FitnessRecord r : state(c.store()).records) {
            if (r.ID == id) {
                times[TYPES.indexOf(r.Type)]++;
                days.add(day(r));
            }
        }
        PieChartResponse p = new PieChartResponse();
        p.Piechart = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            if (times[i] > 0) {
                PieChartResponseItem item = new PieChartResponseItem();
                item.Title = TITLES[i];
                item.Type = TYPES.substring(i, i + 1);
                item.Times = times[i];
                p.Piechart.add(item);
            }
        }
        p.Start_date = days.isEmpty() ? LocalDate.now().toString() : days.first();
        p.Amount_days = days.size();
        return p;
    }

    /**
     * Per day (newest first, before Date) and type: the minutes and what was done; whole days
     * until Page_size rows, the unwell row first. Comments of "unwell" records go in Comment.
     */
    private static Object report(Call c) throws ApiError {
        long id = c.qLong("ID", 0);
        FeedApi.account(c, id);
        String before = c.q("Date") == null ? "9999-12-31" : c.q("Date");
        int size = c.qInt("Page_size", 15);
        // day → type → item
        TreeMap<String, TreeMap<Integer, FitnessReportItem>> days = new TreeMap<>();
        Map<String, List<String>> comments = new HashMap<>();
        for (FitnessRecord r : state(c.store()).records) {
            String date = day(r);
            if (r.ID != id || date.compareTo(before) >= 0) {
                continue;
            }
            TreeMap<Integer, FitnessReportItem> items = days.computeIfAbsent(date, k -> new TreeMap<>());
            int type = TYPES.indexOf(r.Type);
            String what = TITLES[type];
            if (type == 4) {
                List<String> parts = new ArrayList<>();
                for (FitNessDetail d : r.Details == null ? new ArrayList<FitNessDetail>() : r.Details) {
                    if (d.Level1 != null) {
                        parts.add(d.Level1);
                    }
                }
                if (r.Details != null && !r.Details.isEmpty() && r.Details.get(0).Comment != null
                        && !r.Details.get(0).Comment.isEmpty()) {
                    comments.computeIfAbsent(date, k -> new ArrayList<>()).add(r.Details.get(0).Comment);
                }
                // a note alone still makes the day's unwell row, which it lands on
                what = parts.isEmpty() ? what : String.join(",", parts);
            }
            // the unwell row first: the app puts a day's notes on its first row
            int key = type == 4 ? -1 : type;
            FitnessReportItem item = items.get(key);
            if (item == null) {
                item = new FitnessReportItem();
                item.Date = date;
                item.Type = r.Type;
                item.item = what;
                items.put(key, item);
            } else if (type == 4 && !what.equals(TITLES[4])) {
                item.item += "," + what;
            }
            item.Minutes += minutes(r);
        }
        FitnessReport report = new FitnessReport();
        report.Detail = new ArrayList<>();
        report.Comment = new ArrayList<>();
        int max = 60;
        for (String date : days.descendingKeySet()) {
            if (report.Detail.size() >= size) {
                break;
            }
            for (FitnessReportItem item : days.get(date).values()) {
                report.Detail.add(item);
                max = Math.max(max, item.Minutes);
            }
            for (String text : comments.getOrDefault(date, new ArrayList<>())) {
                FitnessReportComments comment = new FitnessReportComments();
                comment.Date = date;
                comment.Description = text;
                report.Comment.add(comment);
            }
        }
        report.Max = max;
        return report;
    }

    private static Object body(Call c) throws ApiError {
        Store.Account a = FeedApi.account(c, c.qLong("ID", 0));
        BodyCondition b = state(c.store()).bodies.get(a.id);
        if (b == null) {
            b = new BodyCondition();
            b.ID = a.id;
            b.Gender = a.gender;
            b.Age = a.age == null ? 0 : a.age;
        }
        return b;
    }

    /** Keeps the measurements; age and gender are the profile's too. */
    private static Object putBody(Call c) throws ApiError {
        BodyCondition b = c.bodyAs(BodyCondition.class);
        Store.Account a = FeedApi.account(c, b.ID);
        state(c.store()).bodies.put(a.id, b);
        a.age = b.Age;
        a.gender = b.Gender;
        return null;
    }

    private static Object keywords(Call c) {
        List<IntStringBean> list = new ArrayList<>();
        for (int i = 0; i < KEYWORDS.length; i++) {
            list.add(new IntStringBean(KEYWORDS[i], i + 1));
        }
        return list;
    }

    // ---------------------------------------------------------------- locations and urgent tracking

    /** An elder's device uploads the fixes it kept. */
    private static Object upload(Call c) throws ApiError {
        LocationBean body = c.bodyAs(LocationBean.class);
        FeedApi.account(c, body.ID);
        for (Location l : body.Data == null ? new ArrayList<Location>() : body.Data) {
            if (l.getLatitude() != null && l.getLongitude() != null && l.getDate() != null && l.getTime() != null) {
                fix(c, body.ID, l.getDate(), l.getTime(), l.getLatitude(), l.getLongitude(), l.getRadius(), l.getType());
            }
        }
        return null;
    }

    /** The latest place of each elder the guardian watches. */
    private static Object allLocations(Call c) throws ApiError {
        Store.Account a = FeedApi.account(c, c.qLong("ID", 0));
        List<Location> list = new ArrayList<>();
        for (long[] r : AccountApi.state(c.store()).relations) {
            if (r[0] != a.id) {
                continue;
            }
            Fix last = null;
            for (Fix f : state(c.store()).fixes) {
                if (f.user == r[1] && (last == null || (f.date + f.time).compareTo(last.date + last.time) >= 0)) {
                    last = f;
                }
            }
            if (last != null) {
                list.add(new Location(null, last.date, last.time, last.longitude, last.latitude, last.time, last.time,
                        last.user, null, false, last.radius, last.type));
            }
        }
        return list;
    }

    /** An elder's track on Date, for the elder or a guardian (ID_f) watching them. */
    private static Object track(Call c) throws ApiError {
        long target = c.qLong("ID", 0);
        FeedApi.account(c, target);
        watching(c, c.qLong("ID_f", 0), target);
        List<Fix> day = new ArrayList<>();
        for (Fix f : state(c.store()).fixes) {
            if (f.user == target && f.date.equals(c.q("Date"))) {
                day.add(f);
            }
        }
        day.sort((x, y) -> x.time.compareTo(y.time));
        List<SubLocation> list = new ArrayList<>();
        Fix at = null;
        for (Fix f : day) {
            if (at != null && distance(at, f) < 100) {
                list.get(list.size() - 1).setTo(f.time);
                continue;
            }
            at = f;
            list.add(new SubLocation(null, f.date, f.time, f.longitude, f.latitude, f.time, f.time, f.user, null, false,
                    f.radius, f.type));
        }
        return list;
    }

    /** Start (Name: the guardian's) or continue urgent tracking; the elder's device answers by push. */
    private static Object requestTrack(Call c, boolean start) throws ApiError {
        long guardian = c.bLong("ID_f", 0);
        long target = c.bLong("ID_t", 0);
        FeedApi.account(c, guardian);
        FeedApi.account(c, target);
        watching(c, guardian, target);
        Map<String, Integer> tracks = state(c.store()).tracks;
        String key = guardian + "-" + target;
        if (!start && !tracks.containsKey(key)) {
            throw new ApiError(272, "紧急追踪尚未开启");
        }
        int count = start ? 1 : tracks.get(key) + 1;
        tracks.put(key, count);
        Map<String, Integer> data = new LinkedHashMap<>();
        data.put("Count", count);
        return data;
    }

    /** The elder's device answers a tracking request with where it is now. */
    private static Object reply(Call c) throws ApiError {
        long target = c.bLong("ID_t", 0);
        FeedApi.account(c, target);
        Date now = new Date();
        String radius = c.b("Radius");
        if (c.b("Latitude") == null || c.b("Longitude") == null) {
            throw new ApiError(273, "没有位置信息");
        }
        fix(c, target, new SimpleDateFormat("yyyy-MM-dd").format(now), new SimpleDateFormat("HH:mm:ss").format(now),
                Double.parseDouble(c.b("Latitude")), Double.parseDouble(c.b("Longitude")),
                radius == null ? null : Float.valueOf(radius), "U");
        return new LinkedHashMap<String, Integer>();
    }

    private static void fix(Call c, long user, String date, String time, double latitude, double longitude, Float radius,
            String type) {
        Fix f = new Fix();
        f.user = user;
        f.date = date;
        f.time = time;
        f.latitude = latitude;
        f.longitude = longitude;
        f.radius = radius;
        f.type = type;
        state(c.store()).fixes.add(f);
    }

    // ---------------------------------------------------------------- guardians and elders

    /** An account for an elder's phone, kept for the elder's device to take (Put_activate_temp). */
    private static Object createTemp(Call c) throws ApiError {
        TempUser t = c.bodyAs(TempUser.class);
        Store.Account guardian = FeedApi.account(c, t.ID_f);
        String phone = t.Phone_no == null ? "" : t.Phone_no.trim();
        if (phone.isEmpty()) {
            throw new ApiError(206, "手机号不能为空");
        }
        AccountApi.State s = AccountApi.state(c.store());
        Store.Account a = c.store().byName(phone);
        if (a != null && !s.temps.contains(a.id)) {
            throw new ApiError(204, "手机号" + phone + "已注册过用户");
        }
        boolean made = a == null;
        if (made) {
            a = c.store().newAccount();
            a.phone = phone;
            a.name = "心友" + a.id;
            s.temps.add(a.id);
        }
        if (!related(c, guardian.id, a.id)) {
            s.relations.add(new long[]{guardian.id, a.id});
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ID", a.id);
        if (!made) {
            throw new ApiError(4, "已为该手机号创建过账号", data);
        }
        return data;
    }

    /** Validation "X": ID_f adds ID_t as an elder (ID_t's password); else the relation ends. */
    private static Object relation(Call c) throws ApiError {
        AddTargetRequest r = c.bodyAs(AddTargetRequest.class);
        Store.Account guardian = FeedApi.account(c, r.ID_f);
        Store.Account target = FeedApi.account(c, r.ID_t);
        List<long[]> relations = AccountApi.state(c.store()).relations;
        if (!"X".equals(r.Validation)) {
            if (!relations.removeIf(x -> x[0] == guardian.id && x[1] == target.id)) {
                throw new ApiError(211, "你们之间没有关注关系");
            }
            state(c.store()).tracks.remove(guardian.id + "-" + target.id);
            return null;
        }
        if ("F".equals(target.type) || guardian.id == target.id) {
            throw new ApiError(208, "对方是家人账号，不能添加为老人");
        }
        if (target.password != null && !target.password.equals(r.Password)) {
            throw new ApiError(206, "密码错误，请向老人确认登录密码");
        }
        if (related(c, guardian.id, target.id)) {
            throw new ApiError(209, "您已经添加过该老人");
        }
        relations.add(new long[]{guardian.id, target.id});
        return AccountApi.profile(target);
    }

    /** The tip shown when adding the user (Area "Follow"). */
    private static Object notice(Call c) throws ApiError {
        Store.Account a = FeedApi.account(c, c.qLong("ID", 0));
        Map<String, String> data = new LinkedHashMap<>();
        if ("Follow".equals(c.q("Area"))) {
            data.put("Notice", "【小贴士】\n" + (a.password == null
                    ? a.name + "还没有设置登录密码，添加后请提醒老人完善资料。"
                    : "添加" + a.name + "需要输入" + a.name + "的登录密码。"));
        }
        return data;
    }

    // ---------------------------------------------------------------- alarms, home and sleep time

    /** A new alarm (no Alarm_id) or a change of one, set by the elder or a guardian (ID_u). */
    private static Object saveAlarm(Call c) throws ApiError {
        PostAlarm alarm = c.bodyAs(PostAlarm.class);
        Store.Account user = FeedApi.account(c, alarm.getID_u());
        long target = alarm.getID_t() == null ? user.id : alarm.getID_t();
        FeedApi.account(c, target);
        watching(c, user.id, target);
        alarm.setID_t(target);
        if (alarm.getID_f() == null || alarm.getID_f() == 0) {
            alarm.setID_f(user.id);
        }
        if (alarm.getCreator() == null || alarm.getCreator().isEmpty()) {
            alarm.setCreator(c.store().account(alarm.getID_f()) == null ? user.name : c.store().account(alarm.getID_f()).name);
        }
        List<PostAlarm> alarms = AccountApi.care(c.store()).alarms;
        Long id = alarm.getAlarm_id();
        if (id == null || id < 1) {
            id = c.store().nextId();
            alarm.setAlarm_id(id);
            alarm.setID(id);
            alarms.add(alarm);
        } else {
            int i = alarmIndex(alarms, id);
            alarm.setID(id);
            alarms.set(i, alarm);
        }
        RestAlarm r = new RestAlarm();
        r.Alarm_id = id;
        return r;
    }

    /** By its maker, or by the elder it rings for. */
    private static Object deleteAlarm(Call c) throws ApiError {
        List<PostAlarm> alarms = AccountApi.care(c.store()).alarms;
        int i = alarmIndex(alarms, c.qLong("Alarm_id", 0));
        long user = c.qLong("ID_u", 0);
        PostAlarm alarm = alarms.get(i);
        if (!Long.valueOf(user).equals(alarm.getID_f()) && !Long.valueOf(user).equals(alarm.getID_t())) {
            throw new ApiError(242, "不能删除别人设置的闹钟");
        }
        alarms.remove(i);
        return null;
    }

    private static int alarmIndex(List<PostAlarm> alarms, long id) throws ApiError {
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).getAlarm_id() != null && alarms.get(i).getAlarm_id() == id) {
                return i;
            }
        }
        throw new ApiError(241, "该闹钟已被删除");
    }

    /** Changes what the body sets: the address (names from the division codes), place, sleep times. */
    private static Object home(Call c) throws ApiError {
        HomeAndTime in = c.bodyAs(HomeAndTime.class);
        FeedApi.account(c, in.ID);
        HomeAndTime h = AccountApi.care(c.store()).homes.computeIfAbsent(in.ID, k -> {
            HomeAndTime fresh = new HomeAndTime();
            fresh.ID = k;
            return fresh;
        });
        if (in.Address != null) {
            h.Address = in.Address;
        }
        if (in.Province != 0) {
            h.Province = in.Province;
            h.Province_name = divisionName(in.Province);
            h.City = in.City;
            h.City_name = divisionName(in.City);
            h.District = in.District;
            h.District_name = divisionName(in.District);
        }
        if (in.Home_latitude != 0 || in.Home_longitude != 0) {
            h.Home_latitude = in.Home_latitude;
            h.Home_longitude = in.Home_longitude;
        }
        if (in.Sleep_start != null) {
            h.Sleep_start = in.Sleep_start;
        }
        if (in.Sleep_end != null) {
            h.Sleep_end = in.Sleep_end;
        }
        return null;
    }

    /** The divisions under Division_code (0: the provinces). */
    private static Object divisions(Call c) {
        DivisionResult r = new DivisionResult();
        r.Divisions = new ArrayList<>();
        String parent = String.valueOf(c.qInt("Division_code", 0));
        for (String row : DIVISIONS) {
            String[] f = row.split(" ");
            if (f[2].equals(parent)) {
                Division d = new Division();
                d.Division_code = Integer.parseInt(f[0]);
                d.Division_name = f[1];
                r.Divisions.add(d);
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private static String divisionName(int code) {
        for (String row : DIVISIONS) {
            if (row.startsWith(code + " ")) {
                return row.split(" ")[1];
            }
        }
        return "";
    }

    private static boolean related(Call c, long guardian, long target) {
        return related(c.store(), guardian, target);
    }

    /** The user is the elder, or a guardian watching them. */
    private static void watching(Call c, long user, long target) throws ApiError {
        if (user != target && !related(c, user, target)) {
            throw new ApiError(211, "您还没有添加该老人");
        }
    }

    private static String day(FitnessRecord r) {
        return r.Start_time.substring(0, 10);
    }

    private static int minutes(FitnessRecord r) {
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            return (int) java.time.Duration.between(LocalDateTime.parse(r.Start_time, f), LocalDateTime.parse(r.End_time, f))
                    .toMinutes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Metres between two fixes (flat-earth approximation, fine for a town). */
    private static double distance(Fix a, Fix b) {
        double x = Math.toRadians(b.longitude - a.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        double y = Math.toRadians(b.latitude - a.latitude);
        return Math.sqrt(x * x + y * y) * 6371000;
    }
}
