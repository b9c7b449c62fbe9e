/*
 * Stand-in for the app's server (api.nursing.example/v6): its data and rules. Seeded from seed.json
 * at start, then kept for real: SMS codes and logins, users with their wallets, patients,
 * reservations and the workers who grab them, orders (price, coupons, payment, cancel, status by
 * date), comments, care logs with photos, invoices, top-ups. Records are kept in the JSON shapes the
 * app reads; fields whose names start with "_" are the server's own and are never sent.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ApiState {
    static final String BASE = "https://" + ApiServer.HOST + "/v6/";
    static final int PAGE_SIZE = 8;
    static final int RESERVE_SECONDS = 15 * 60;
    static final double RESERVE_RANGE = 5000;
    static final List<String> BLOCKING = Arrays.asList("wait_pay", "wait_confirm", "wait_service", "in_service");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A refused call: its code and message go into the reply. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply with its own message. */
    static class Msg {
        final String msg;
        final Object data;

        Msg(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    static class Place {
        String id, name, parent_id, area_id, _city, _des;
    }

    static class WorkerRec {
        String worker_id, name, gender, birth, start_work, _province, level, _city, hospital_id;
        String height, weight, nation, education, chinese_level, pic, _intro;
        int price;
        float star;
        double latitude, longitude;
        boolean _busy;
        List<String> _departments, _certificates;
    }

    static class ServiceRec {
        String _worker, _hospital, _department, start_time, end_time;
    }

    static class CommentRec {
        String _worker, _mobile, comment_date, content;
        float star;
    }

    static class UserRec {
        String uid, mobile, token, _referrer;
        float _money;
    }

    static class PatientRec {
        String id, _uid, name, idcard, relation, create_time;
        int gender, age, height, weight;
    }

    static class CouponRec {
        String id, _uid, name, payment, rule, _city, _from, _to, _order;
        float discount;
        int discount_type, payment_way, _min_days, _days;
        boolean _used;
        List<String> _levels;
    }

    static class OrderRec {
        String order_no, order_status, start_time, end_time, reality_end_time, create_time, pay_time;
        String begin_service_time, evaluate_time, cancel_time, worker_name, worker_level, worker_level_name, pic;
        String base_price, total_amount, real_amount, real_discount_amount, patient_name, gender, age, height;
        String weight, latitude, longitude, locate_address, district_id, contact_address, remark, city_id;
        String city_name, hospital_name, department_id, department_name;
        int pay_way, worker_no;
        String _uid, _worker, _hospital, _department, _invoice, _coupon, _transaction, _room_no, _idcard;
        int _patient, _start, _days, _total;
        float _paid;
    }

    static class PaymentRec {
        String transaction_no, subject, notify_url, appid, partnerid, prepayid, noncestr, timestamp, sign;
        float amount;
        String _uid, _order;
        int _pay_way, _wallet_part;
        boolean _paid;
    }

    static class DetailRec {
        String detail_id, order_no, detail_no, detail_time, uid, pay_from, remark, mobile;
        int detail_type;
        float detail_money, wallet_money;
    }

    static class InvoiceRec {
        String id, invoice_title, recipient_name, recipient_contact, recipient_address, district, invoice_total;
        String apply_time, send_status, express_name, express_no, earliest_time, latest_time, _uid;
        int _day;
    }

    static class ReserveRec {
        int id, patient_state, service_type;
        String order_no, uid, locate_address, longitude, latitude, status, contact_address, start_time, end_time;
        String reserve_time, department_id, department_name, hospital_id, hospital_name, city_id, worker_id;
        long _created;
        List<String> _rejected = new ArrayList<String>();
    }

    static class LogRec {
        String _uid, _patient, date, worker_name;
        int _day;
        JsonArray dataList;
    }

    static class Seed {
        List<Place> cities, areas, hospitals, departments, provinces, worker_levels;
        List<String> holidays;
        List<WorkerRec> workers;
        List<ServiceRec> services;
        List<CommentRec> comments;
        List<UserRec> users;
        List<PatientRec> patients;
        List<CouponRec> coupons;
        CouponRec referral_coupon;
        List<OrderRec> orders;
        List<InvoiceRec> invoices;
        List<LogRec> logs;
        JsonArray record_items;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Seed seed;
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final List<PatientRec> patients;
    private final List<CouponRec> coupons;
    private final List<OrderRec> orders = new ArrayList<OrderRec>();
    private final List<PaymentRec> payments = new ArrayList<PaymentRec>();
    private final List<DetailRec> details = new ArrayList<DetailRec>();
    private final List<ReserveRec> reserves = new ArrayList<ReserveRec>();
    private int nextId = 1;

    /**
     * Nothing is saved between runs: every start rebuilds all data from seed.json. The seed's
     * dates are offsets from today, and seeded wallets, orders and invoices are replayed through
     * the same paths that calls use.
     */
    public ApiState() {
        seed = gson.fromJson(new InputStreamReader(ApiState.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        patients = seed.patients;
        coupons = seed.coupons;
        LocalDate today = LocalDate.now();
        for (UserRec u : seed.users) {
            float money = u._money;
            u._money = 0;
            if (money > 0) {
                wallet(u, money, 2, null, "支付宝", "钱包充值", today.minusDays(60).atTime(10, 0));
            }
        }
        for (PatientRec p : patients) {
            p.id = newId();
            p.create_time = today.minusDays(90).atTime(9, 30).format(TIME);
            fromIdcard(p, p.idcard);
        }
        for (CouponRec c : coupons) {
            c.id = newId();
        }
        for (OrderRec s : seed.orders) {
            loadOrder(s, today);
        }
        for (int i = 0; i < seed.invoices.size(); i++) {
            InvoiceRec inv = seed.invoices.get(i);
            inv.id = String.valueOf(i + 1);
            fillInvoice(inv, invoiceOrders(inv.id), today.plusDays(inv._day).atTime(15, 0));
        }
        for (LogRec log : seed.logs) {
            log.date = today.plusDays(log._day).format(DAY);
        }
    }

    private void loadOrder(OrderRec o, LocalDate today) {
        UserRec u = userById(o._uid);
        List<PatientRec> own = patientsOf(u.uid);
        PatientRec p = own.get(o._patient);
        LocalDate start = today.plusDays(o._start);
        Map<String, String> params = new HashMap<String, String>();
        params.put("worker_no", o._worker);
        params.put("hospital_id", o._hospital);
        params.put("department_id", o._department);
        params.put("name", p.name);
        params.put("idcard", p.idcard);
        params.put("start_time", start.format(DAY));
        params.put("end_time", start.plusDays(o._days).format(DAY));
        WorkerRec w = worker(o._worker);
        params.put("city_id", w._city);
        LocalDate ordered = start.minusDays(2);
        LocalDateTime created = (ordered.isBefore(today) ? ordered : today.minusDays(1)).atTime(10, 0);
        OrderRec order = newOrder(u, params, created);
        order.pay_way = o.pay_way;
        order._invoice = o._invoice;
        if (!o.order_status.equals("wait_pay")) {
            paid(order, o.pay_way == 1 ? order._total : 0, created.plusMinutes(10));
            order.order_status = o.order_status;
        }
        if (Arrays.asList("in_service", "wait_evaluate", "end_service").contains(o.order_status)) {
            order.begin_service_time = start.atTime(8, 0).format(TIME);
        }
        if (o.order_status.equals("end_service")) {
            order.evaluate_time = start.plusDays(o._days + 1).atTime(9, 0).format(TIME);
            addComment(order, u, 5, "服务很好，谢谢", order.evaluate_time);
        }
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    // ---------------------------------------------------------------- dispatch

    Object serve(ApiServer.Req r) {
        updateOrders();
        String key = r.method + " " + r.path[0] + (r.path.length > 1 ? "/*" : "");
        if (key.equals("POST sms")) return sms(r);
        if (key.equals("POST login")) return login(r);
        if (key.equals("GET users/*")) return userJson(self(r, r.id()));
        if (key.equals("GET configs")) return config(r);
        if (key.equals("GET workers")) return workers(r);
        if (key.equals("GET workers/*")) return workerDetail(r);
        if (key.equals("GET nearby-workers")) return nearby(r);
        if (key.equals("GET histories/*")) return histories(r);
        if (key.equals("GET comments")) return comments(r);
        if (key.equals("POST comments")) return comment(r);
        if (key.equals("GET reserves")) return reserve(r);
        if (key.equals("POST reserves")) return createReserve(r);
        if (key.equals("PUT reserves/*")) return cancelReserve(r);
        if (key.equals("GET grabs/*")) return grabs(r);
        if (key.equals("DELETE grabs/*")) return rejectGrab(r);
        if (key.equals("GET orders")) return orderList(r);
        if (key.equals("POST orders")) return createOrder(r);
        if (key.equals("GET orders/*")) return out(ownOrder(r));
        if (key.equals("PUT orders/*")) return "cancel".equals(r.get("order_status")) ? cancelOrder(r) : payOrder(r);
        if (key.equals("GET patients")) return outList(patientsOf(auth(r).uid));
        if (key.equals("POST patients")) return addPatient(r);
        if (key.equals("PUT patients/*")) return updatePatient(r);
        if (key.equals("DELETE patients/*")) return deletePatient(r);
        if (key.equals("GET coupons")) return availableCoupons(r);
        if (key.equals("GET coupons/*")) return userCoupons(r);
        if (key.equals("GET wallets/*")) return walletDetails(r);
        if (key.equals("POST payments")) return createPayment(r);
        if (key.equals("GET invoices")) return "history".equals(r.get("tag")) ? invoiceHistory(r) : invoiceable(r);
        if (key.equals("POST invoices")) return applyInvoice(r);
        if (key.equals("GET invoices/*")) return invoiceDetail(r);
        if (key.equals("GET logs")) return monthLog(r);
        if (key.equals("POST logs")) return saveLog(r);
        if (key.equals("GET logs/*")) return seed.record_items;
        if (key.equals("GET uploads/*")) return upload(r.id());
        throw new Refused(404, null);
    }

    /** A file uploaded to the server, or one it ships: the record items' icons, in uploads/ beside seed.json. */
    private byte[] upload(String name) {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        InputStream in = ApiState.class.getResourceAsStream("uploads/" + name);
        if (in == null) {
            throw new Refused(404, null);
        }
        try {
            return ApiServer.readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The record as the app reads it: every field but the server's own ("_..."). */
    private JsonObject out(Object record) {
        JsonObject tree = gson.toJsonTree(record).getAsJsonObject();
        for (String key : new ArrayList<String>(tree.keySet())) {
            if (key.startsWith("_")) {
                tree.remove(key);
            }
        }
        return tree;
    }

    private JsonArray outList(List<?> records) {
        JsonArray list = new JsonArray();
        for (Object record : records) {
            list.add(out(record));
        }
        return list;
    }

    private static JsonObject page(JsonArray all, String pageParam) {
        int pageCount = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = pageParam == null ? 1 : Math.max(1, Integer.parseInt(pageParam));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            items.add(all.get(i));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", all.size());
        meta.addProperty("pageCount", pageCount);
        meta.addProperty("currentPage", page);
        meta.addProperty("perPage", PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("_meta", meta);
        return data;
    }

    private static String need(ApiServer.Req r, String name, String message) {
        String value = r.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(400, message);
        }
        return value.trim();
    }

    private static LocalDate day(String text, String message) {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text, DAY);
        } catch (RuntimeException e) {
            throw new Refused(400, message);
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---------------------------------------------------------------- users and login

    /** The user whose access-token the call carries; a uid or user_id it names must be that user. */
    private UserRec auth(ApiServer.Req r) {
        String token = r.get("access-token");
        UserRec user = null;
        for (UserRec u : seed.users) {
            if (u.token.equals(token)) {
                user = u;
            }
        }
        if (user == null) {
            throw new Refused(401, "请先登录");
        }
        String uid = r.get("uid") != null ? r.get("uid") : r.get("user_id");
        if (uid != null && !uid.equals(user.uid)) {
            throw new Refused(403, "无权访问");
        }
        return user;
    }

    private UserRec self(ApiServer.Req r, String uid) {
        UserRec user = auth(r);
        if (!user.uid.equals(uid)) {
            throw new Refused(403, "无权访问");
        }
        return user;
    }

    private UserRec userById(String uid) {
        for (UserRec u : seed.users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private UserRec userByMobile(String mobile) {
        for (UserRec u : seed.users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A seeded or signed-up user's uid and token, by mobile: {uid, token}, or null. */
    public synchronized String[] user(String mobile) {
        UserRec u = userByMobile(mobile);
        return u == null ? null : new String[] {u.uid, u.token};
    }

    /** The user as GET /users/{uid} answers it (with its token), by mobile, or null. */
    public synchronized String userJson(String mobile) {
        UserRec u = userByMobile(mobile);
        return u == null ? null : gson.toJson(userJson(u));
    }

    private Object sms(ApiServer.Req r) {
        String mobile = need(r, "mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refused(400, "手机号码不正确");
        }
        // No SMS is sent. The code is only printed and kept for lastSmsCode, so a login needs the
        // code read from the console or fetched through ApiServer.getLastSmsCode.
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[api] SMS to " + mobile + ": 验证码 " + code);
        JsonObject data = new JsonObject();
        data.addProperty("flag", userByMobile(mobile) == null ? "new" : "old");
        return new Msg("验证码已发送", data);
    }

    private Object login(ApiServer.Req r) {
        String mobile = need(r, "mobile", "请输入手机号");
        String code = need(r, "code", "请输入验证码");
        if (!code.equals(smsCodes.get(mobile))) {
            throw new Refused(400, "验证码错误");
        }
        smsCodes.remove(mobile);
        UserRec user = userByMobile(mobile);
        if (user == null) {
            user = new UserRec();
            user.uid = String.valueOf(seed.users.size() + 1);
            user.mobile = mobile;
            user.token = UUID.randomUUID().toString().replace("-", "");
            seed.users.add(user);
            UserRec referrer = r.get("referral_mobile") == null ? null : userByMobile(r.get("referral_mobile"));
            if (referrer != null && referrer != user) {
                user._referrer = referrer.uid;
                CouponRec gift = gson.fromJson(gson.toJson(seed.referral_coupon), CouponRec.class);
                gift.id = newId();
                gift._uid = referrer.uid;
                gift._from = LocalDate.now().format(DAY);
                gift._to = LocalDate.now().plusDays(gift._days).format(DAY);
                coupons.add(gift);
            }
        }
        return new Msg("登录成功", userJson(user));
    }

    private JsonObject userJson(UserRec u) {
        JsonObject o = out(u);
        int usable = 0;
        for (CouponRec c : coupons) {
            if (c._uid.equals(u.uid) && couponStatus(c) == 0) {
                usable++;
            }
        }
        o.addProperty("coupon_usable_num", String.valueOf(usable));
        JsonObject counts = new JsonObject();
        for (String status : new String[] {"in_service", "wait_evaluate", "wait_pay"}) {
            int n = 0;
            for (OrderRec order : orders) {
                if (order._uid.equals(u.uid) && order.order_status.equals(status)) {
                    n++;
                }
            }
            counts.addProperty(status, n);
        }
        o.add("order", counts);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("money", u._money);
        o.add("wallet", wallet);
        return o;
    }

    // ---------------------------------------------------------------- config and workers

    private Place place(List<Place> places, String id) {
        for (Place p : places) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private String placeName(List<Place> places, String id) {
        Place p = id == null ? null : place(places, id);
        return p == null ? null : p.name;
    }

    private Object config(ApiServer.Req r) {
        String city = r.get("city_id") != null ? r.get("city_id") : seed.cities.get(0).id;
        JsonObject c = new JsonObject();
        c.add("open_cities", outList(seed.cities));
        List<Place> areas = new ArrayList<Place>();
        List<Place> hospitals = new ArrayList<Place>();
        List<Place> departments = new ArrayList<Place>();
        List<Place> primary = new ArrayList<Place>();
        for (Place p : seed.areas) {
            if (p._city.equals(city)) areas.add(p);
        }
        for (Place p : seed.hospitals) {
            if (p._city.equals(city)) hospitals.add(p);
        }
        for (Place p : seed.departments) {
            departments.add(p);
            if (p.parent_id.equals("0")) primary.add(p);
        }
        c.add("areas", outList(areas));
        c.add("hospitals", outList(hospitals));
        c.add("departments", outList(departments));
        c.add("primaryDepartments", outList(primary));
        c.add("provinces", outList(seed.provinces));
        c.add("worker_levels", outList(seed.worker_levels));
        c.add("holidays", gson.toJsonTree(seed.holidays));
        return c;
    }

    private WorkerRec worker(String id) {
        for (WorkerRec w : seed.workers) {
            if (w.worker_id.equals(id)) {
                return w;
            }
        }
        return null;
    }

    /** Not serving anyone else, and no live order of it overlaps [start, end). */
    private boolean free(WorkerRec w, LocalDate start, LocalDate end) {
        if (w._busy) {
            return false;
        }
        for (OrderRec o : orders) {
            if (o._worker.equals(w.worker_id) && BLOCKING.contains(o.order_status)
                    && day(o.start_time, null).isBefore(end) && start.isBefore(day(o.end_time, null))) {
                return false;
            }
        }
        return true;
    }

    private boolean inService(WorkerRec w) {
        if (w._busy) {
            return true;
        }
        for (OrderRec o : orders) {
            if (o._worker.equals(w.worker_id) && o.order_status.equals("in_service")) {
                return true;
            }
        }
        return false;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private List<CommentRec> commentsOf(String workerId) {
        List<CommentRec> list = new ArrayList<CommentRec>();
        for (CommentRec c : seed.comments) {
            if (c._worker.equals(workerId)) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<CommentRec>() {
            @Override
            public int compare(CommentRec a, CommentRec b) {
                return b.comment_date.compareTo(a.comment_date);
            }
        });
        return list;
    }

    private float star(WorkerRec w) {
        List<CommentRec> list = commentsOf(w.worker_id);
        if (list.isEmpty()) {
            return w.star;
        }
        float sum = 0;
        for (CommentRec c : list) {
            sum += c.star;
        }
        return Math.round(sum / list.size() * 10) / 10f;
    }

    /** A worker as the app reads it; with the distance from a point when lat is not null. */
    private JsonObject workerJson(WorkerRec w, Double lat, Double lng) {
        JsonObject o = out(w);
        o.addProperty("native_province", placeName(seed.provinces, w._province));
        Place level = place(seed.worker_levels, w.level);
        o.addProperty("level_name", level.name);
        o.addProperty("level_des", level._des);
        o.addProperty("in_service", inService(w));
        o.addProperty("star", star(w));
        o.addProperty("total_comment", commentsOf(w.worker_id).size());
        if (lat != null) {
            double m = distance(lat, lng, w.latitude, w.longitude);
            o.addProperty("distance", m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000));
        }
        return o;
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Object workers(ApiServer.Req r) {
        final Double lat = number(r.get("latitude"));
        final Double lng = number(r.get("longitude"));
        LocalDate start = r.get("start_time") == null ? null : day(r.get("start_time"), "开始日期不正确");
        LocalDate end = r.get("end_time") == null ? null : day(r.get("end_time"), "结束日期不正确");
        String dept = r.get("department_id");
        List<WorkerRec> list = new ArrayList<WorkerRec>();
        for (WorkerRec w : seed.workers) {
            boolean inDept = dept == null || w._departments.contains(dept);
            for (String d : w._departments) {
                inDept |= dept != null && dept.equals(place(seed.departments, d).parent_id);
            }
            if (matches(r.get("city_id"), w._city) && matches(r.get("hospital_id"), w.hospital_id)
                    && (r.get("name") == null || w.name.contains(r.get("name")))
                    && matches(r.get("gender"), w.gender) && matches(r.get("worker_level"), w.level)
                    && (matches(r.get("native_province"), w._province)
                            || r.get("native_province").equals(placeName(seed.provinces, w._province)))
                    && inDept && (start == null || end == null || free(w, start, end))) {
                list.add(w);
            }
        }
        final String sort = r.get("sort") == null ? "" : r.get("sort");
        Collections.sort(list, new Comparator<WorkerRec>() {
            @Override
            public int compare(WorkerRec a, WorkerRec b) {
                int c = 0;
                if (sort.equals("distance") && lat != null) {
                    c = Double.compare(distance(lat, lng, a.latitude, a.longitude), distance(lat, lng, b.latitude, b.longitude));
                } else if (sort.equals("star_down")) {
                    c = Float.compare(star(b), star(a));
                } else if (sort.equals("level_down")) {
                    c = Integer.parseInt(b.level) - Integer.parseInt(a.level);
                } else if (sort.equals("price_up")) {
                    c = a.price - b.price;
                } else if (sort.equals("birth_down")) {
                    c = b.birth.compareTo(a.birth);
                }
                return c != 0 ? c : a.worker_id.compareTo(b.worker_id);
            }
        });
        JsonArray all = new JsonArray();
        for (WorkerRec w : list) {
            all.add(workerJson(w, lat, lng));
        }
        return page(all, r.get("page"));
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private Object nearby(ApiServer.Req r) {
        final double lat = number(need(r, "latitude", "缺少位置")), lng = number(need(r, "longitude", "缺少位置"));
        double range = r.get("range") == null ? RESERVE_RANGE : number(r.get("range"));
        List<WorkerRec> list = new ArrayList<WorkerRec>();
        for (WorkerRec w : seed.workers) {
            if (matches(r.get("city_id"), w._city) && distance(lat, lng, w.latitude, w.longitude) <= range) {
                list.add(w);
            }
        }
        JsonArray items = new JsonArray();
        for (WorkerRec w : byDistance(list, lat, lng)) {
            items.add(workerJson(w, lat, lng));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    private List<WorkerRec> byDistance(List<WorkerRec> list, final double lat, final double lng) {
        Collections.sort(list, new Comparator<WorkerRec>() {
            @Override
            public int compare(WorkerRec a, WorkerRec b) {
                return Double.compare(distance(lat, lng, a.latitude, a.longitude), distance(lat, lng, b.latitude, b.longitude));
            }
        });
        return list;
    }

    /** The worker's services: the seeded ones and those of its orders that have begun. */
    private List<ServiceRec> servicesOf(String workerId) {
        List<ServiceRec> list = new ArrayList<ServiceRec>();
        for (ServiceRec s : seed.services) {
            if (s._worker.equals(workerId)) {
                list.add(s);
            }
        }
        for (OrderRec o : orders) {
            if (o._worker.equals(workerId) && o.begin_service_time != null && o._department != null) {
                ServiceRec s = new ServiceRec();
                s._hospital = o._hospital;
                s._department = o._department;
                s.start_time = o.start_time.substring(0, 10);
                s.end_time = o.reality_end_time.substring(0, 10);
                list.add(s);
            }
        }
        return list;
    }

    private static long days(ServiceRec s) {
        return ChronoUnit.DAYS.between(LocalDate.parse(s.start_time), LocalDate.parse(s.end_time));
    }

    private Object workerDetail(ApiServer.Req r) {
        WorkerRec w = worker(r.id());
        if (w == null) {
            throw new Refused(404, "护理员不存在");
        }
        JsonObject o = workerJson(w, null, null);
        Map<String, Long> byDept = new LinkedHashMap<String, Long>();
        for (ServiceRec s : servicesOf(w.worker_id)) {
            Long sum = byDept.get(s._department);
            byDept.put(s._department, (sum == null ? 0 : sum) + days(s));
        }
        JsonArray history = new JsonArray();
        for (Map.Entry<String, Long> e : byDept.entrySet()) {
            JsonObject h = new JsonObject();
            h.addProperty("department", placeName(seed.departments, e.getKey()));
            h.addProperty("day", String.valueOf(e.getValue()));
            h.addProperty("key", e.getKey());
            history.add(h);
        }
        o.add("history", history);
        JsonArray intros = new JsonArray();
        JsonObject intro = new JsonObject();
        intro.addProperty("worker_id", w.worker_id);
        intro.addProperty("ext1", w._intro);
        intros.add(intro);
        o.add("selfIntros", intros);
        JsonArray certificates = new JsonArray();
        for (String type : w._certificates) {
            JsonObject c = new JsonObject();
            c.addProperty("type", type);
            c.addProperty("credential_url", BASE + "uploads/certificate-" + w.worker_id + "-" + certificates.size() + ".jpg");
            certificates.add(c);
        }
        o.add("certificate", certificates);
        return o;
    }

    private Object histories(ApiServer.Req r) {
        if (worker(need(r, "workerId", "缺少护理员")) == null) {
            throw new Refused(404, "护理员不存在");
        }
        JsonArray list = new JsonArray();
        for (ServiceRec s : servicesOf(r.get("workerId"))) {
            if (s._department.equals(r.id())) {
                JsonObject h = new JsonObject();
                h.addProperty("start_time", s.start_time);
                h.addProperty("end_time", s.end_time);
                h.addProperty("hospital", placeName(seed.hospitals, s._hospital));
                h.addProperty("day", String.valueOf(days(s)));
                list.add(h);
            }
        }
        return list;
    }

    private Object comments(ApiServer.Req r) {
        JsonArray list = new JsonArray();
        for (CommentRec c : commentsOf(need(r, "worker_id", "缺少护理员"))) {
            JsonObject o = out(c);
            o.addProperty("mobile", c._mobile.substring(0, 3) + "****" + c._mobile.substring(7));
            list.add(o);
        }
        return list;
    }

    private void addComment(OrderRec o, UserRec u, float star, String content, String time) {
        CommentRec c = new CommentRec();
        c._worker = o._worker;
        c._mobile = u.mobile;
        c.star = star;
        c.content = content;
        c.comment_date = time;
        seed.comments.add(c);
    }

    private Object comment(ApiServer.Req r) {
        UserRec u = auth(r);
        OrderRec o = order(need(r, "order_no", "缺少订单号"), u);
        if (!o.order_status.equals("wait_evaluate")) {
            throw new Refused(403, "该订单不能评价");
        }
        int star = Integer.parseInt(need(r, "star", "请评分"));
        if (star < 1 || star > 5) {
            throw new Refused(400, "请评分");
        }
        o.evaluate_time = now();
        o.order_status = "end_service";
        addComment(o, u, star, r.get("content") == null ? "" : r.get("content"), o.evaluate_time);
        return new Msg("评价成功", null);
    }

    // ---------------------------------------------------------------- reservations and grabs

    private ReserveRec openReserve(UserRec u) {
        for (ReserveRec rec : reserves) {
            if (rec.uid.equals(u.uid) && rec.status.equals("wait")) {
                if (secondsLeft(rec) > 0) {
                    return rec;
                }
                rec.status = "timeout";
            }
        }
        return null;
    }

    private static int secondsLeft(ReserveRec rec) {
        return (int) Math.max(0, RESERVE_SECONDS - (System.currentTimeMillis() - rec._created) / 1000);
    }

    /** Free workers of the reservation's city within reach of its place, nearest first. */
    private List<WorkerRec> candidates(ReserveRec rec) {
        double lat = Double.parseDouble(rec.latitude), lng = Double.parseDouble(rec.longitude);
        List<WorkerRec> list = new ArrayList<WorkerRec>();
        for (WorkerRec w : seed.workers) {
            if (w._city.equals(rec.city_id) && !rec._rejected.contains(w.worker_id)
                    && distance(lat, lng, w.latitude, w.longitude) <= RESERVE_RANGE
                    && free(w, day(rec.start_time, null), day(rec.end_time, null))) {
                list.add(w);
            }
        }
        return byDistance(list, lat, lng);
    }

    private JsonArray pics(List<WorkerRec> workers) {
        JsonArray pics = new JsonArray();
        for (WorkerRec w : workers) {
            JsonObject o = new JsonObject();
            o.addProperty("val", w.pic);
            pics.add(o);
        }
        return pics;
    }

    private Object createReserve(ApiServer.Req r) {
        UserRec u = auth(r);
        ReserveRec rec = new ReserveRec();
        rec.uid = u.uid;
        rec.city_id = need(r, "city_id", "请选择城市");
        LocalDate start = day(need(r, "start_time", "请选择服务时间"), "开始日期不正确");
        LocalDate end = day(need(r, "end_time", "请选择服务时间"), "结束日期不正确");
        if (!start.isBefore(end)) {
            throw new Refused(400, "服务时间不正确");
        }
        rec.start_time = start.format(DAY);
        rec.end_time = end.format(DAY);
        rec.latitude = String.valueOf(number(need(r, "latitude", "请选择服务地址")));
        rec.longitude = String.valueOf(number(need(r, "longitude", "请选择服务地址")));
        rec.locate_address = r.get("locate_address");
        rec.service_type = r.get("service_type") == null ? 0 : Integer.parseInt(r.get("service_type"));
        rec.patient_state = r.get("patient_state") == null ? 0 : Integer.parseInt(r.get("patient_state"));
        List<WorkerRec> near = candidates(rec);
        if (near.isEmpty()) {
            throw new Refused(404, "附近暂无护工");
        }
        ReserveRec old = openReserve(u);
        if (old != null) {
            old.status = "cancel";
        }
        rec.id = reserves.size() + 1;
        rec.status = "wait";
        rec.reserve_time = now();
        rec._created = System.currentTimeMillis();
        reserves.add(rec);
        JsonObject data = new JsonObject();
        data.addProperty("reserve_id", rec.id);
        data.add("workerPic", pics(near));
        return new Msg("预约成功", data);
    }

    private Object reserve(ApiServer.Req r) {
        ReserveRec rec = openReserve(auth(r));
        if (rec == null) {
            throw new Refused(404, "无预约");
        }
        JsonObject data = new JsonObject();
        data.add("reserve", out(rec));
        data.add("workerPic", pics(candidates(rec)));
        return data;
    }

    private ReserveRec ownReserve(ApiServer.Req r) {
        UserRec u = auth(r);
        openReserve(u);
        for (ReserveRec rec : reserves) {
            if (String.valueOf(rec.id).equals(r.id()) && rec.uid.equals(u.uid)) {
                return rec;
            }
        }
        throw new Refused(404, "预约不存在");
    }

    private Object cancelReserve(ApiServer.Req r) {
        ReserveRec rec = ownReserve(r);
        if (!rec.status.equals("wait")) {
            throw new Refused(403, "预约已结束");
        }
        rec.status = "cancel";
        return new Msg("预约已取消", null);
    }

    /** The free workers near an open reservation have grabbed it by the time it is polled. */
    private Object grabs(ApiServer.Req r) {
        ReserveRec rec = ownReserve(r);
        boolean open = rec.status.equals("wait");
        JsonArray list = new JsonArray();
        if (open) {
            // No worker ever answers a reservation. Every candidate still free and within range
            // counts as having grabbed it, afresh on each poll, so the list changes only through
            // rejections, new orders or the clock.
            for (WorkerRec w : candidates(rec)) {
                list.add(workerJson(w, Double.valueOf(rec.latitude), Double.valueOf(rec.longitude)));
            }
        }
        JsonObject data = new JsonObject();
        data.add("worker", list);
        data.addProperty("time", open ? secondsLeft(rec) : 0);
        return new Msg(open ? list.size() + "位护理员已抢单" : "预约已结束", data);
    }

    private Object rejectGrab(ApiServer.Req r) {
        ReserveRec rec = ownReserve(r);
        WorkerRec w = worker(need(r, "worker_id", "缺少护理员"));
        if (!rec.status.equals("wait") || w == null || !candidates(rec).contains(w)) {
            throw new Refused(404, "该护理员没有抢单");
        }
        rec._rejected.add(w.worker_id);
        return new Msg("已拒绝", null);
    }

    // ---------------------------------------------------------------- orders

    /** Paid orders go into service on their first day and wait for a comment after their last. */
    private void updateOrders() {
        // No worker starts or ends a service. Instead, each call first moves paid orders on by
        // today's date: wait_service to in_service from the first day, and in_service to
        // wait_evaluate from the end day.
        LocalDate today = LocalDate.now();
        for (OrderRec o : orders) {
            if (o.order_status.equals("wait_service") && !today.isBefore(day(o.start_time, null))) {
                o.order_status = "in_service";
                o.begin_service_time = o.start_time.substring(0, 10) + " 08:00:00";
            }
            if (o.order_status.equals("in_service") && !today.isBefore(day(o.reality_end_time, null))) {
                o.order_status = "wait_evaluate";
            }
        }
    }

    private OrderRec order(String orderNo, UserRec u) {
        for (OrderRec o : orders) {
            if (o.order_no.equals(orderNo) && o._uid.equals(u.uid)) {
                return o;
            }
        }
        throw new Refused(404, "订单不存在");
    }

    private OrderRec ownOrder(ApiServer.Req r) {
        return order(r.id(), auth(r));
    }

    private Object orderList(ApiServer.Req r) {
        UserRec u = auth(r);
        List<OrderRec> own = new ArrayList<OrderRec>();
        for (OrderRec o : orders) {
            if (o._uid.equals(u.uid)) {
                own.add(0, o);
            }
        }
        return page(outList(own), r.get("page"));
    }

    /** Holidays in [start, end): each adds twice the daily price. */
    private int holidays(LocalDate start, LocalDate end) {
        int n = 0;
        for (LocalDate d = start; d.isBefore(end); d = d.plusDays(1)) {
            if (seed.holidays.contains(d.format(DAY))) {
                n++;
            }
        }
        return n;
    }

    /** What is paid with the coupon: an amount off (type 0) or tenths of the price (type 1). */
    private static int payPrice(int total, CouponRec c) {
        if (c == null) {
            return total;
        }
        if (c.discount_type == 0) {
            return Math.max(0, total - (int) c.discount);
        }
        return (int) Math.ceil(total * c.discount / (float) 10);
    }

    private CouponRec coupon(String id) {
        for (CouponRec c : coupons) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** 0 valid, 1 used, 2 expired. */
    private static int couponStatus(CouponRec c) {
        return c._used ? 1 : LocalDate.now().isAfter(LocalDate.parse(c._to)) ? 2 : 0;
    }

    private boolean couponFits(CouponRec c, UserRec u, String city, LocalDate start, LocalDate end, WorkerRec w) {
        return c._uid.equals(u.uid) && couponStatus(c) == 0 && (c._city == null || c._city.equals(city))
                && !start.isBefore(LocalDate.parse(c._from)) && !start.isAfter(LocalDate.parse(c._to))
                && ChronoUnit.DAYS.between(start, end) >= c._min_days
                && (c._levels == null || w == null || c._levels.contains(w.level));
    }

    /** The coupon the call names: none for no coupon_id or "0". */
    private CouponRec couponParam(ApiServer.Req r) {
        String id = r.get("coupon_id");
        if (id == null || id.isEmpty() || id.equals("0")) {
            return null;
        }
        if (coupon(id) == null) {
            throw new Refused(404, "优惠券不存在");
        }
        return coupon(id);
    }

    /** Binds the coupon (or none) to the order and prices it. */
    private void useCoupon(OrderRec o, CouponRec c, UserRec u, int payWay) {
        if (c != null && (!couponFits(c, u, o.city_id, day(o.start_time, null), day(o.end_time, null), worker(o._worker))
                || (c.payment_way != 0 && c.payment_way != payWay))) {
            throw new Refused(400, "优惠券不可用");
        }
        CouponRec old = o._coupon == null ? null : coupon(o._coupon);
        if (old != null) {
            old._used = false;
            old._order = null;
        }
        o._coupon = c == null ? null : c.id;
        if (c != null) {
            c._used = true;
            c._order = o.order_no;
        }
        int pay = payPrice(o._total, c);
        o.real_amount = String.valueOf(pay);
        o.real_discount_amount = String.valueOf(o._total - pay);
    }

    private OrderRec newOrder(UserRec u, Map<String, String> p, LocalDateTime created) {
        WorkerRec w = worker(p.get("worker_no"));
        if (w == null) {
            throw new Refused(404, "护理员不存在");
        }
        LocalDate start = day(p.get("start_time") == null ? "" : p.get("start_time"), "请选择服务时间");
        LocalDate end = day(p.get("end_time") == null ? "" : p.get("end_time"), "请选择服务时间");
        if (!start.isBefore(end)) {
            throw new Refused(400, "服务时间不正确");
        }
        if (p.get("name") == null || p.get("name").isEmpty()) {
            throw new Refused(400, "请选择病人");
        }
        if (!free(w, start, end)) {
            throw new Refused(403, "该护理员在所选时间已有服务");
        }
        OrderRec o = new OrderRec();
        o._uid = u.uid;
        o._worker = w.worker_id;
        o.order_no = "D" + created.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", orders.size() + 1);
        o.order_status = "wait_pay";
        o.create_time = created.format(TIME);
        o.start_time = start.format(DAY) + " 00:00:00";
        o.end_time = end.format(DAY) + " 00:00:00";
        o.reality_end_time = o.end_time;
        o.worker_no = Integer.parseInt(w.worker_id);
        o.worker_name = w.name;
        o.worker_level = w.level;
        o.worker_level_name = place(seed.worker_levels, w.level).name;
        o.pic = w.pic;
        o._total = w.price * (int) ChronoUnit.DAYS.between(start, end) + w.price * 2 * holidays(start, end);
        o.base_price = String.valueOf(w.price);
        o.total_amount = String.valueOf(o._total);
        o.real_amount = o.total_amount;
        o.real_discount_amount = "0";
        o.patient_name = p.get("name");
        o._idcard = p.get("idcard");
        PatientRec fromId = new PatientRec();
        fromIdcard(fromId, o._idcard);
        o.gender = p.get("gender") != null ? p.get("gender") : fromId.gender > 0 ? String.valueOf(fromId.gender) : null;
        o.age = p.get("age") != null ? p.get("age") : fromId.age > 0 ? String.valueOf(fromId.age) : null;
        o.height = p.get("height");
        o.weight = p.get("weight");
        o.latitude = p.get("latitude");
        o.longitude = p.get("longitude");
        o.locate_address = p.get("locate_address");
        o.district_id = p.get("district_id");
        o.contact_address = p.get("contact_address");
        o.remark = p.get("remark");
        o._room_no = p.get("room_no");
        o.city_id = p.get("city_id") != null ? p.get("city_id") : w._city;
        o.city_name = placeName(seed.cities, o.city_id);
        o._hospital = p.get("hospital_id");
        o.hospital_name = placeName(seed.hospitals, o._hospital);
        o._department = p.get("department_id");
        o.department_id = o._department;
        o.department_name = placeName(seed.departments, o._department);
        orders.add(o);
        return o;
    }

    private Object createOrder(ApiServer.Req r) {
        UserRec u = auth(r);
        int payWay = Integer.parseInt(need(r, "pay_way", "请选择支付方式"));
        ReserveRec rec = openReserve(u);
        boolean grabbed = rec != null && candidates(rec).contains(worker(r.get("worker_no")));
        OrderRec o = newOrder(u, r.params, LocalDateTime.now());
        try {
            useCoupon(o, couponParam(r), u, payWay);
            Object reply = pay(o, u, payWay);
            if (grabbed) {
                rec.status = "done";
                rec.order_no = o.order_no;
                rec.worker_id = o._worker;
            }
            return reply;
        } catch (Refused e) {
            orders.remove(o);
            useCouponRelease(o);
            throw e;
        }
    }

    private void useCouponRelease(OrderRec o) {
        CouponRec c = o._coupon == null ? null : coupon(o._coupon);
        if (c != null) {
            c._used = false;
            c._order = null;
        }
    }

    private Object payOrder(ApiServer.Req r) {
        UserRec u = auth(r);
        OrderRec o = ownOrder(r);
        if (!o.order_status.equals("wait_pay")) {
            throw new Refused(403, "订单当前状态不能支付");
        }
        int payWay = Integer.parseInt(need(r, "pay_way", "请选择支付方式"));
        useCoupon(o, couponParam(r), u, payWay);
        return pay(o, u, payWay);
    }

    /**
     * Way 1 takes it all from the wallet; 2 (Alipay) and 4 (WeChat) take what the wallet holds and
     * leave the rest to an unpaid payment; 5 (cash) is paid to the worker, the order stays unpaid.
     */
    private Object pay(OrderRec o, UserRec u, int payWay) {
        int amount = Integer.parseInt(o.real_amount);
        o.pay_way = payWay;
        PaymentRec pay = new PaymentRec();
        pay.amount = amount;
        if (payWay == 1) {
            if (u._money < amount) {
                throw new Refused(400, "钱包余额不足");
            }
            paid(o, amount, LocalDateTime.now());
        } else if (payWay == 2 || payWay == 4) {
            int walletPart = Math.min((int) u._money, amount);
            if (walletPart == amount) {
                paid(o, amount, LocalDateTime.now());
            } else {
                // No payment service is contacted: the payment is only recorded, unpaid. The order
                // is paid when confirmPayment is called with its transaction number, which takes
                // the place of the service's notice to notify_url.
                pay = payment(u, payWay, amount - walletPart, "护理服务费 " + o.order_no);
                pay._order = o.order_no;
                pay._wallet_part = walletPart;
                o._transaction = pay.transaction_no;
            }
        } else if (payWay != 5) {
            throw new Refused(400, "支付方式不正确");
        }
        JsonObject data = new JsonObject();
        data.add("order", out(o));
        data.add("payment", out(pay));
        return data;
    }

    /** The order is paid: the wallet's part is taken, and it waits for its first day. */
    private void paid(OrderRec o, int fromWallet, LocalDateTime at) {
        UserRec u = userById(o._uid);
        if (fromWallet > 0) {
            wallet(u, -Math.min(fromWallet, u._money), 1, o.order_no, "钱包", "订单支付", at);
        }
        o._paid = Float.parseFloat(o.real_amount);
        o.pay_time = at.format(TIME);
        o.order_status = "wait_service";
        updateOrders();
    }

    private Object cancelOrder(ApiServer.Req r) {
        OrderRec o = ownOrder(r);
        if (!Arrays.asList("wait_pay", "wait_confirm", "wait_service").contains(o.order_status)) {
            throw new Refused(403, "订单当前状态不能取消");
        }
        if (o._paid > 0) {
            wallet(userById(o._uid), o._paid, 4, o.order_no, "钱包", "订单取消退款", LocalDateTime.now());
            o._paid = 0;
        }
        useCouponRelease(o);
        o.order_status = "cancel";
        o.cancel_time = now();
        return new Msg("订单取消成功", out(o));
    }

    // ---------------------------------------------------------------- wallet and payments

    private void wallet(UserRec u, float money, int type, String orderNo, String from, String remark, LocalDateTime at) {
        u._money += money;
        DetailRec d = new DetailRec();
        d.detail_id = String.valueOf(details.size() + 1);
        d.detail_no = "W" + at.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + d.detail_id;
        d.detail_type = type;
        d.detail_money = money;
        d.wallet_money = u._money;
        d.order_no = orderNo;
        d.detail_time = at.format(TIME);
        d.uid = u.uid;
        d.mobile = u.mobile;
        d.pay_from = from;
        d.remark = remark;
        details.add(d);
    }

    private Object walletDetails(ApiServer.Req r) {
        UserRec u = self(r, r.id());
        List<DetailRec> own = new ArrayList<DetailRec>();
        for (DetailRec d : details) {
            if (d.uid.equals(u.uid)) {
                own.add(d);
            }
        }
        Collections.sort(own, new Comparator<DetailRec>() {
            @Override
            public int compare(DetailRec a, DetailRec b) {
                return b.detail_time.compareTo(a.detail_time);
            }
        });
        return outList(own);
    }

    /** An unpaid payment through Alipay (2) or WeChat (4); it stays unpaid until confirmPayment. */
    private PaymentRec payment(UserRec u, int payWay, float amount, String subject) {
        PaymentRec p = new PaymentRec();
        p._uid = u.uid;
        p._pay_way = payWay;
        p.amount = amount;
        p.subject = subject;
        p.transaction_no = "P" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", payments.size() + 1);
        p.notify_url = BASE + "payments/" + p.transaction_no;
        if (payWay == 4) {
            // WeChat Pay needs a real app id and merchant id, and signs with the merchant key
            // appended before the MD5. Here both ids are empty and no key is appended, so only
            // this server's own flow accepts the request, not WeChat.
            p.appid = "";
            p.partnerid = "";
            p.prepayid = "wx" + p.transaction_no;
            p.noncestr = Long.toHexString(random.nextLong());
            p.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            p.sign = md5("appid=" + p.appid + "&noncestr=" + p.noncestr + "&package=Sign=WXPay&partnerid="
                    + p.partnerid + "&prepayid=" + p.prepayid + "&timestamp=" + p.timestamp);
        }
        payments.add(p);
        return p;
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object createPayment(ApiServer.Req r) {
        UserRec u = auth(r);
        int payWay = Integer.parseInt(need(r, "pay_way", "请选择支付方式"));
        Double amount = number(need(r, "amount", "请输入充值金额"));
        if (amount == null || amount <= 0) {
            throw new Refused(400, "请输入充值金额");
        }
        if (payWay != 2 && payWay != 4) {
            throw new Refused(400, "支付方式不正确");
        }
        return out(payment(u, payWay, amount.floatValue(), "钱包充值"));
    }

    /**
     * The payment service's notice that a payment went through: a top-up fills the wallet, an
     * order's payment takes the wallet's part and pays the order.
     */
    public synchronized boolean confirmPayment(String transactionNo) {
        for (PaymentRec p : payments) {
            if (p.transaction_no.equals(transactionNo) && !p._paid) {
                p._paid = true;
                UserRec u = userById(p._uid);
                String from = p._pay_way == 2 ? "支付宝" : "微信";
                if (p._order == null) {
                    wallet(u, p.amount, 2, null, from, "钱包充值", LocalDateTime.now());
                } else {
                    for (OrderRec o : orders) {
                        if (o.order_no.equals(p._order) && o.order_status.equals("wait_pay")
                                && transactionNo.equals(o._transaction)) {
                            paid(o, p._wallet_part, LocalDateTime.now());
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- coupons

    private JsonObject couponJson(CouponRec c) {
        JsonObject o = out(c);
        o.addProperty("status", couponStatus(c));
        o.addProperty("time", c._from + "至" + c._to);
        return o;
    }

    private Object userCoupons(ApiServer.Req r) {
        UserRec u = self(r, r.id());
        JsonArray list = new JsonArray();
        for (CouponRec c : coupons) {
            if (c._uid.equals(u.uid) && (c._city == null || matches(r.get("city_id"), c._city))) {
                list.add(couponJson(c));
            }
        }
        return list;
    }

    private Object availableCoupons(ApiServer.Req r) {
        UserRec u = auth(r);
        LocalDate start = day(need(r, "start_time", "请选择服务时间"), "开始日期不正确");
        LocalDate end = day(need(r, "end_time", "请选择服务时间"), "结束日期不正确");
        WorkerRec w = r.get("worker_id") == null ? null : worker(r.get("worker_id"));
        JsonArray list = new JsonArray();
        for (CouponRec c : coupons) {
            if (couponFits(c, u, r.get("city_id"), start, end, w)) {
                list.add(couponJson(c));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- patients

    /** Gender (1 male, 2 female) and age from an 18-digit ID card number. */
    private static void fromIdcard(PatientRec p, String idcard) {
        if (idcard != null && idcard.matches("\\d{17}[\\dXx]")) {
            try {
                LocalDate birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                p.age = (int) ChronoUnit.YEARS.between(birth, LocalDate.now());
                p.gender = (idcard.charAt(16) - '0') % 2 == 1 ? 1 : 2;
            } catch (RuntimeException e) {
                // not a date: nothing to learn from it
            }
        }
    }

    private List<PatientRec> patientsOf(String uid) {
        List<PatientRec> list = new ArrayList<PatientRec>();
        for (PatientRec p : patients) {
            if (p._uid.equals(uid)) {
                list.add(p);
            }
        }
        return list;
    }

    private PatientRec ownPatient(ApiServer.Req r) {
        UserRec u = auth(r);
        for (PatientRec p : patients) {
            if (p.id.equals(r.id()) && p._uid.equals(u.uid)) {
                return p;
            }
        }
        throw new Refused(404, "病人不存在");
    }

    private Object addPatient(ApiServer.Req r) {
        PatientRec p = new PatientRec();
        p._uid = auth(r).uid;
        p.id = newId();
        p.create_time = now();
        patients.add(p);
        return new Msg("添加成功", setPatient(p, r));
    }

    private JsonObject setPatient(PatientRec p, ApiServer.Req r) {
        p.name = need(r, "name", "请填写姓名");
        p.idcard = r.get("idcard");
        fromIdcard(p, p.idcard);
        if (r.get("relation") != null) p.relation = r.get("relation");
        if (r.get("gender") != null) p.gender = Integer.parseInt(r.get("gender"));
        if (r.get("age") != null) p.age = Integer.parseInt(r.get("age"));
        if (r.get("height") != null) p.height = Integer.parseInt(r.get("height"));
        if (r.get("weight") != null) p.weight = Integer.parseInt(r.get("weight"));
        return out(p);
    }

    private Object updatePatient(ApiServer.Req r) {
        return new Msg("修改成功", setPatient(ownPatient(r), r));
    }

    private Object deletePatient(ApiServer.Req r) {
        patients.remove(ownPatient(r));
        return new Msg("删除成功", null);
    }

    // ---------------------------------------------------------------- invoices

    private List<OrderRec> invoiceOrders(String invoiceId) {
        List<OrderRec> list = new ArrayList<OrderRec>();
        for (OrderRec o : orders) {
            if (invoiceId.equals(o._invoice)) {
                list.add(o);
            }
        }
        return list;
    }

    private static boolean invoiceable(OrderRec o) {
        return o._invoice == null && o._paid > 0
                && (o.order_status.equals("wait_evaluate") || o.order_status.equals("end_service"));
    }

    private JsonObject invoiceOrderJson(OrderRec o) {
        JsonObject i = new JsonObject();
        i.addProperty("order_no", o.order_no);
        i.addProperty("patient_name", o.patient_name);
        i.addProperty("start_time", o.start_time.substring(0, 10));
        i.addProperty("reality_end_time", o.reality_end_time.substring(0, 10));
        i.addProperty("days", String.valueOf(ChronoUnit.DAYS.between(day(o.start_time, null), day(o.reality_end_time, null))));
        i.addProperty("base_price", o.base_price);
        i.addProperty("count", o.real_amount);
        i.addProperty("order_total", o.real_amount);
        return i;
    }

    private Object invoiceable(ApiServer.Req r) {
        UserRec u = auth(r);
        JsonArray list = new JsonArray();
        for (OrderRec o : orders) {
            if (o._uid.equals(u.uid) && invoiceable(o)) {
                list.add(invoiceOrderJson(o));
            }
        }
        return list;
    }

    private void fillInvoice(InvoiceRec inv, List<OrderRec> list, LocalDateTime at) {
        float total = 0;
        for (OrderRec o : list) {
            total += Float.parseFloat(o.real_amount);
            String start = o.start_time.substring(0, 10), end = o.reality_end_time.substring(0, 10);
            inv.earliest_time = inv.earliest_time == null || start.compareTo(inv.earliest_time) < 0 ? start : inv.earliest_time;
            inv.latest_time = inv.latest_time == null || end.compareTo(inv.latest_time) > 0 ? end : inv.latest_time;
        }
        inv.invoice_total = String.valueOf(Math.round(total));
        inv.apply_time = at.format(TIME);
    }

    private Object applyInvoice(ApiServer.Req r) {
        UserRec u = auth(r);
        InvoiceRec inv = new InvoiceRec();
        inv._uid = u.uid;
        inv.invoice_title = need(r, "invoice_title", "请填写发票抬头");
        inv.recipient_name = need(r, "recipient_name", "请填写收件人");
        inv.recipient_contact = need(r, "recipient_contact", "请填写联系电话");
        inv.recipient_address = need(r, "recipient_address", "请填写邮寄地址");
        inv.district = r.get("district");
        inv.send_status = "1";
        List<OrderRec> list = new ArrayList<OrderRec>();
        for (String no : need(r, "order_nos", "请选择订单").split(",")) {
            OrderRec o = order(no.trim(), u);
            if (!invoiceable(o)) {
                throw new Refused(403, "订单" + o.order_no + "不能开发票");
            }
            list.add(o);
        }
        inv.id = String.valueOf(seed.invoices.size() + 1);
        for (OrderRec o : list) {
            o._invoice = inv.id;
        }
        fillInvoice(inv, list, LocalDateTime.now());
        seed.invoices.add(inv);
        return new Msg("申请成功", out(inv));
    }

    private Object invoiceHistory(ApiServer.Req r) {
        UserRec u = auth(r);
        List<InvoiceRec> own = new ArrayList<InvoiceRec>();
        for (InvoiceRec inv : seed.invoices) {
            if (inv._uid.equals(u.uid)) {
                own.add(0, inv);
            }
        }
        return outList(own);
    }

    private Object invoiceDetail(ApiServer.Req r) {
        UserRec u = auth(r);
        for (InvoiceRec inv : seed.invoices) {
            if (inv.id.equals(r.id()) && inv._uid.equals(u.uid)) {
                JsonObject data = new JsonObject();
                data.add("history", outList(Collections.singletonList(inv)));
                JsonArray list = new JsonArray();
                for (OrderRec o : invoiceOrders(inv.id)) {
                    list.add(invoiceOrderJson(o));
                }
                data.add("history_list", list);
                return data;
            }
        }
        throw new Refused(404, "发票不存在");
    }

    // ---------------------------------------------------------------- care logs

    private Object monthLog(ApiServer.Req r) {
        UserRec u = auth(r);
        String patient = need(r, "patient_name", "请选择病人");
        String month = need(r, "date", "请选择月份");
        List<String> months = new ArrayList<String>();
        JsonArray logs = new JsonArray();
        for (LogRec log : seed.logs) {
            if (log._uid.equals(u.uid) && log._patient.equals(patient)) {
                if (!months.contains(log.date.substring(0, 7))) {
                    months.add(log.date.substring(0, 7));
                }
                if (log.date.startsWith(month)) {
                    logs.add(out(log));
                }
            }
        }
        Collections.sort(months);
        JsonObject data = new JsonObject();
        data.add("month_list", gson.toJsonTree(months));
        data.add("log_info", logs);
        return data;
    }

    /** Saves the family's record of a day; each photo sent as images[N] replaces the value "image_N" with its URL. */
    private Object saveLog(ApiServer.Req r) {
        UserRec u = auth(r);
        String patient = need(r, "patient_name", "请选择病人");
        String date = day(need(r, "date", "缺少日期"), "日期不正确").format(DAY);
        JsonArray data;
        try {
            data = gson.fromJson(need(r, "data", "缺少记录"), JsonArray.class);
        } catch (RuntimeException e) {
            throw new Refused(400, "记录格式不正确");
        }
        Map<String, String> urls = new HashMap<String, String>();
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            String n = file.getKey().replaceAll("\\D", "");
            // Uploaded photos are held in memory only, like every other change, so their URLs stop
            // working once the server is restarted.
            String name = "log-" + u.uid + "-" + (uploads.size() + 1) + ".jpg";
            uploads.put(name, file.getValue());
            urls.put("image_" + n, BASE + "uploads/" + name);
        }
        for (JsonElement item : data) {
            for (JsonElement value : item.getAsJsonObject().getAsJsonArray("values")) {
                JsonObject v = value.getAsJsonObject();
                if (v.has("id") && urls.containsKey(v.get("id").getAsString())) {
                    v.addProperty("id", urls.get(v.get("id").getAsString()));
                }
            }
        }
        LogRec log = null;
        for (LogRec l : seed.logs) {
            if (l._uid.equals(u.uid) && l._patient.equals(patient) && l.date.equals(date)) {
                log = l;
            }
        }
        if (log == null) {
            log = new LogRec();
            log._uid = u.uid;
            log._patient = patient;
            log.date = date;
            seed.logs.add(log);
        }
        log.dataList = data;
        log.worker_name = null; // written by the family, who may change it again
        return new Msg("保存成功", out(log));
    }
}
