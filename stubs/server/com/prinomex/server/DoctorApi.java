// Part of the replacement backend server: asking a doctor (free counts, doctors and clinics,
// questions, follow-up messages, ratings and the inquiry square).
package com.prinomex.server;

import com.prinomex.bean.Doctor;
import com.prinomex.bean.DoctorAssess;
import com.prinomex.bean.DoctorDetail;
import com.prinomex.bean.MyCards;
import com.prinomex.bean.Doctors;
import com.prinomex.bean.Problem;
import com.prinomex.bean.ProblemAgainRequest;
import com.prinomex.bean.ProblemDetails;
import com.prinomex.bean.ProblemRequest;
import com.prinomex.bean.ProblemResult;
import com.prinomex.bean.Problems;
import com.prinomex.bean.RemainPoints;
import com.prinomex.server.BackendServer.ApiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The clinics are the app's own department ids (FunctionGridAdapter); each has doctors held
 * here. A question is an order: the asker's messages carry direction "p", a doctor's none.
 * Status "n" new, "s" answered, "c" closed; a doctor's answer (see {@link #reply}) asks for a
 * rating (need_assess "X") and marks it unread ("X") until the asker views it.
 */
public final class DoctorApi implements BackendServer.Api {

    /** Free questions a user starts with (Get_free_amount free_times, with the 免费问诊卡 held). */
    static final int FREE_QUESTIONS = 3;
    /** Inquiry square page size. */
    static final int SQUARE_PAGE = 10;

    static final int[] CLINICS = {3, 9, 14, 15, 13, 7, 6, 4, 8, 1, 11, 2, 21, 17, 16, 12};
    static final String[] CLINIC_NAMES = {"内科", "外科", "耳鼻咽科", "眼科", "口腔颌面", "骨伤科", "营养科", "皮肤性病",
            "男科", "妇科", "肿瘤防治", "儿科", "产科", "精神心理", "整形美容", "中医科"};

    static final class Question {
        long id;
        long owner;
        int age;
        String gender;
        int clinic;
        String secret;
        String doctor;
        String status = "n";
        String unread = "";
        String needAssess = "";
        boolean viewed;
        int star;
        String assess;
        String title = "";
        long created = System.currentTimeMillis();
        final List<HashMap<String, String>> content = new ArrayList<>();
    }

    static final class State {
        /** Doctors by doctor_id, in clinic order. */
        final Map<String, DoctorDetail> doctors = new LinkedHashMap<>();
        /** Newest first. */
        final List<Question> questions = new ArrayList<>();
        /** Free questions used per user. */
        final Map<Long, Integer> used = new HashMap<>();

        State() {
            String[] surnames = {"王", "李", "张", "刘", "陈", "杨"};
            String[] given = {"建华", "秀英", "志强", "丽娟", "国平", "晓梅"};
            String[] titles = {"主任医师", "副主任医师", "主治医师"};
            String[] points = {"30", "20", "10"};
            int n = 0;
            for (int i = 0; i < CLINICS.length; i++) {
                // Internal medicine has more than a page of doctors.
                for (int k = 0; k < (CLINICS[i] == 3 ? 6 : 1); k++, n++) {
                    DoctorDetail d = new DoctorDetail();
                    d.doctor_id = String.valueOf(101 + n);
                    d.name = surnames[n % 6] + given[(n / 6 + k) % 6];
                    d.title = titles[n % 3];
                    d.level_title = d.title;
                    d.points = points[n % 3];
                    d.clinic_no = String.valueOf(CLINICS[i]);
                    d.clinic_name = CLINIC_NAMES[i];
                    d.hospital = n % 2 == 0 ? "市第一人民医院" : "市中医院";
                    d.hospital_grade = "三级甲等";
                    d.good_at = CLINIC_NAMES[i] + "常见病、多发病的诊治";
                    d.description = d.name + "，" + d.title + "，从事" + CLINIC_NAMES[i] + "临床工作二十余年。";
                    d.recommend_rate = 90 - 5 * (n % 3);
                    d.image = BackendServer.pages + "doctor/" + d.doctor_id + ".png";
                    doctors.put(d.doctor_id, d);
                }
            }
        }
    }

    static State state(Store store) {
        return store.domain(State.class, State::new);
    }

    /** A free-question card among the user's props (as the props market or a privilege gives it); for tests. */
    public static void card(Store store, long user) {
        WalletApi.cards(store, user).Doctor_question++;
    }

    /**
     * A doctor's answer to a question (there is no doctor side in the app; tests and the start's
     * answer command call this); a free question is taken by its clinic's first doctor.
     */
    public static void reply(Store store, long orderId, String text) {
        for (Question q : state(store).questions) {
            if (q.id == orderId) {
                for (DoctorDetail d : state(store).doctors.values()) {
                    if (q.doctor == null && d.clinic_no.equals(String.valueOf(q.clinic))) {
                        q.doctor = d.doctor_id;
                    }
                }
                q.content.add(message("text", "text", text, null));
                q.status = "s";
                q.unread = "X";
                q.needAssess = "X";
                q.viewed = false;
            }
        }
    }

    /** Answers the user's newest question still unanswered (status "n"); false if there is none. */
    public static boolean replyNewest(Store store, long user, String text) {
        for (Question q : state(store).questions) {
            if (q.owner == user && "n".equals(q.status)) {
                reply(store, q.id, text);
                return true;
            }
        }
        return false;
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_free_amount", DoctorApi::remain);
        server.on("Post_doctor_question", DoctorApi::ask);
        server.on("Get_doctors", DoctorApi::doctors);
        server.on("Get_doctor_detail", c -> state(c.store()).doctors.get(c.q("doctor_id")));
        server.on("Get_my_problems", DoctorApi::mine);
        server.on("Get_problem_detail", DoctorApi::detail);
        server.on("Post_ask_more", DoctorApi::askMore);
        server.on("Post_asr", c -> {
            throw new ApiError(260, "语音识别失败，请稍后再试");
        });
        server.on("Post_doctor_view", DoctorApi::view);
        server.on("Post_doctor_assess", DoctorApi::assess);
        server.on("Get_doctor_problems", DoctorApi::square);
    }

    private static Object remain(Call c) throws ApiError {
        Store.Account a = FeedApi.account(c, c.qLong("ID", 0));
        RemainPoints r = new RemainPoints();
        r.user_points = (int) a.points;
        r.free_times = freeTimes(c.store(), a.id);
        r.free_questions = r.free_times;
        return r;
    }

    /** The free questions a user has left: those of the three not yet asked, and the 免费问诊卡 held. */
    static int freeTimes(Store store, long user) {
        return Math.max(0, FREE_QUESTIONS - state(store).used.getOrDefault(user, 0)) + WalletApi.cards(store, user).Doctor_question;
    }

    /**
     * A free question (no type) uses a free count, past the three a 免费问诊卡, and answers the clinic's doctors to choose
     * from; type "P" asks each of doctor_ids ("12#34") for their points, one order per doctor.
     */
    private static Object ask(Call c) throws ApiError {
        State s = state(c.store());
        ProblemRequest r = c.bodyAs(ProblemRequest.class);
        Store.Account a = FeedApi.account(c, r.ID);
        int clinic = (int) parse(r.clinic_no);
        List<DoctorDetail> chosen = new ArrayList<>();
        if ("P".equals(r.type)) {
            int cost = 0;
            for (String id : (r.doctor_ids == null ? "" : r.doctor_ids).split("#")) {
                DoctorDetail d = s.doctors.get(id);
                if (d == null) {
                    throw new ApiError(254, "请选择医生");
                }
                chosen.add(d);
                cost += Integer.parseInt(d.points);
            }
            if (cost > a.points) {
                throw new ApiError(251, "积分不足以支付所选医生");
            }
            a.points -= cost;
        } else {
            int used = s.used.getOrDefault(a.id, 0);
            MyCards cards = WalletApi.cards(c.store(), a.id);
            if (used < FREE_QUESTIONS) {
                s.used.put(a.id, used + 1);
            } else if (cards.Doctor_question > 0) {
                cards.Doctor_question--;
            } else {
                throw new ApiError(250, "您的免费提问次数已用完");
            }
            chosen.add(null);
        }
        for (DoctorDetail d : chosen) {
            Question q = new Question();
            q.id = c.store().nextId();
            q.owner = a.id;
            q.age = r.age;
            q.gender = r.gender;
            q.clinic = clinic;
            q.secret = r.secret;
            if (d != null) {
                q.doctor = d.doctor_id;
                d.purchase_num++;
            }
            for (HashMap<String, String> item : r.content) {
                String kind = item.get("type");
                q.content.add(message(kind, "image".equals(kind) ? "file" : "text",
                        "image".equals(kind) ? item.get("file") : item.get("text"), "p"));
                if ("text".equals(kind) && q.title.isEmpty()) {
                    q.title = item.get("text");
                }
            }
            s.questions.add(0, q);
        }
        ProblemResult result = new ProblemResult();
        result.user_points = (int) a.points;
        result.recommended_doctors = new ArrayList<>();
        if (!"P".equals(r.type)) {
            for (DoctorDetail d : s.doctors.values()) {
                if (d.clinic_no.equals(String.valueOf(clinic))) {
                    result.recommended_doctors.add(doctor(d));
                }
            }
        }
        return result;
    }

    /** A clinic's doctors from start_num, count of them. */
    private static Object doctors(Call c) {
        List<Doctor> list = new ArrayList<>();
        int start = c.qInt("start_num", 0);
        int count = c.qInt("count", 5);
        int i = 0;
        for (DoctorDetail d : state(c.store()).doctors.values()) {
            if (d.clinic_no.equals(c.q("clinic_no")) && i++ >= start && list.size() < count) {
                list.add(doctor(d));
            }
        }
        Doctors doctors = new Doctors();
        doctors.doctors = list;
        return doctors;
    }

    private static Object mine(Call c) throws ApiError {
        Store.Account a = FeedApi.account(c, c.qLong("ID", 0));
        Problems p = new Problems();
        p.problems = new ArrayList<>();
        for (Question q : state(c.store()).questions) {
            if (q.owner == a.id) {
                p.problems.add(problem(q));
            }
        }
        return p;
    }

    /** The conversation; images go out encrypted for the caller, hidden from others when secret. */
    private static Object detail(Call c) throws ApiError {
        Question q = question(c, c.q("order_id"));
        long me = c.qLong("ID", 0);
        ProblemDetails d = new ProblemDetails();
        DoctorDetail doctor = q.doctor == null ? null : state(c.store()).doctors.get(q.doctor);
        if (doctor != null) {
            d.doctor_id = doctor.doctor_id;
            d.doctor_image = doctor.image;
            d.doctor_name = doctor.name;
            d.doctor_title = doctor.title;
            d.hospital = doctor.hospital;
        }
        d.clinic_no = String.valueOf(q.clinic);
        d.clinic_name = clinicName(q.clinic);
        d.status = q.status;
        d.star = q.star;
        d.assess = q.assess;
        d.need_assess = q.needAssess;
        d.refund = "";
        d.content = new ArrayList<>();
        for (HashMap<String, String> item : q.content) {
            HashMap<String, String> out = new HashMap<>(item);
            if ("image".equals(item.get("type"))) {
                boolean hidden = q.owner != me && "X".equals(q.secret);
                out.put("file", hidden ? "" : FeedApi.cipher(c, item.get("file")));
            }
            d.content.add(out);
        }
        return d;
    }

    private static Object askMore(Call c) throws ApiError {
        ProblemAgainRequest r = c.bodyAs(ProblemAgainRequest.class);
        Question q = own(c, r.ID, r.order_id);
        if ("c".equals(q.status)) {
            throw new ApiError(252, "该问题已关闭，不能继续提问");
        }
        for (HashMap<String, String> item : r.content) {
            String kind = item.get("type");
            String field = "image".equals(kind) ? "file" : "text";
            q.content.add(message(kind, field, item.get(field), "p"));
        }
        return null;
    }

    private static Object view(Call c) throws ApiError {
        Question q = own(c, c.bLong("ID", 0), c.b("order_id"));
        q.unread = "";
        q.viewed = true;
        return null;
    }

    private static Object assess(Call c) throws ApiError {
        DoctorAssess r = c.bodyAs(DoctorAssess.class);
        Question q = own(c, r.ID, r.order_id);
        if (!"X".equals(q.needAssess)) {
            throw new ApiError(253, "医生回复后才能评价");
        }
        q.star = r.star;
        q.assess = r.content == null || r.content.isEmpty() ? "" : r.content.get(0).get("text");
        q.needAssess = "";
        q.status = "c";
        return null;
    }

    /** Others' questions that aren't secret, newest first, after order_id, of clinic_no if set. */
    private static Object square(Call c) {
        String clinic = c.q("clinic_no");
        String after = c.q("order_id");
        boolean started = after == null || after.isEmpty();
        Problems p = new Problems();
        p.problems = new ArrayList<>();
        for (Question q : state(c.store()).questions) {
            if (!started) {
                started = String.valueOf(q.id).equals(after);
            } else if (!"X".equals(q.secret) && (clinic == null || clinic.isEmpty() || clinic.equals(String.valueOf(q.clinic)))
                    && p.problems.size() < SQUARE_PAGE) {
                p.problems.add(problem(q));
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- helpers

    private static Question question(Call c, String orderId) throws ApiError {
        for (Question q : state(c.store()).questions) {
            if (String.valueOf(q.id).equals(orderId)) {
                return q;
            }
        }
        throw new ApiError(255, "该问题不存在");
    }

    private static Question own(Call c, long user, String orderId) throws ApiError {
        Question q = question(c, orderId);
        if (q.owner != user) {
            throw new ApiError(255, "该问题不存在");
        }
        return q;
    }

    private static HashMap<String, String> message(String type, String field, String value, String direction) {
        HashMap<String, String> m = new HashMap<>();
        m.put("type", type);
        m.put(field, value);
        if (direction != null) {
            m.put("direction", direction);
        }
        m.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        return m;
    }

    private static Problem problem(Question q) {
        Problem p = new Problem();
        p.ID = q.owner;
        p.title = q.title;
        p.order_id = String.valueOf(q.id);
        p.need_assess = q.needAssess;
        p.created_time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(q.created));
        p.gender = q.gender == null ? "0" : q.gender;
        p.age = q.age;
        p.doctor_id = q.doctor;
        p.status = q.status;
        p.unread = q.unread;
        p.clinic_name = clinicName(q.clinic);
        p.is_viewed = q.viewed;
        return p;
    }

    private static Doctor doctor(DoctorDetail d) {
        Doctor o = new Doctor();
        o.doctor_id = d.doctor_id;
        o.name = d.name;
        o.title = d.title;
        o.level_title = d.level_title;
        o.clinic = d.clinic_no;
        o.clinic_name = d.clinic_name;
        o.image = d.image;
        o.hospital = d.hospital;
        o.good_at = d.good_at;
        o.points = d.points;
        o.purchase_num = d.purchase_num;
        return o;
    }

    private static String clinicName(int clinic) {
        for (int i = 0; i < CLINICS.length; i++) {
            if (CLINICS[i] == clinic) {
                return CLINIC_NAMES[i];
            }
        }
        return "";
    }

    private static long parse(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
