package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in's in-memory state, seeded from stubs/server/data/seed.json. Field names
 * are the wire names, so the seed maps onto these classes directly. Tests read everything here.
 */
public class State {

    public static class Courier {
        public String crowd_id, crowd_phone, password, crowd_name, card_id, city_id, car_type;
        public String head_image, front_image, back_image, invite_code, is_open, bank_account;
        public String push_token, create_time;
        public int crowd_type, is_confirm, is_withdraw;
        public BigDecimal balance, frozen_balance;
        public double latitude, longitude;

        public BigDecimal valid() {
            return balance.subtract(frozen_balance);
        }
    }

    public static class Order {
        public String order_id, order_sn, crowd_id, items_type, weight, remark;
        public int order_status, pay_status, take_items_time_type;
        public BigDecimal order_amount, commission;
        public String take_items_time, create_time, confirm_time, pickup_time, finish_time, cancel_time, close_time;
        public String sender, sender_phone, sender_addr, sender_addr_number;
        public String receiver, receiver_phone, receiver_addr, receiver_addr_number;
        public double sender_addr_latitude, sender_addr_longitude, receiver_addr_latitude, receiver_addr_longitude;
        /** File name (served under files/) or a full URL. */
        public String pickup_image;
        public String pickup_password, receive_password;
    }

    public static class Invitee {
        public String crowd_id, invitees_id, invitees_phone, invite_time;
    }

    public static class Message {
        public String crowd_id, message_id, title, content, create_time;
    }

    public static class BalanceRecord {
        public String crowd_id, balance_id, balance_type, amount, sign_amount, balance, explain, related_sn, create_time;
    }

    /** status: 1 提现中, 2 已到账. */
    public static class Withdrawal {
        public String withdraw_id, crowd_id, amount, bank_account, create_time;
        public int status;
    }

    /** status: 0 待支付, 1 已支付. request is the order string handed to the pay SDK. */
    public static class Payment {
        public String pay_sn, crowd_id, total_fee, payment_id, type, related_sn, request, create_time;
        public int status;
    }

    public static class Location {
        public String crowd_id, time;
        public double lat, lng;
    }

    public static class Feedback {
        public String crowd_id, content, time;
    }

    /** An SMS the backend would have sent; code is the captcha or password it carries. */
    public static class Sms {
        public String phone, text, code, time;
    }

    public static class Captcha {
        public String phone, code, captcha_key, time;
    }

    public static class OrderReport {
        public String phone, report, time;
    }

    public static class Upload {
        public String action, name, content_type;
        public int size;
    }

    static class Seed {
        int page_size, password_length;
        List<Map<String, String>> cities, car_types;
        Map<String, String> items_types, version;
        List<Courier> couriers;
        List<Order> orders;
        List<Invitee> invitees;
        List<Message> messages;
        List<BalanceRecord> balance_records;
        List<Withdrawal> withdrawals;
    }

    static final SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final Pattern REL = Pattern.compile("([+-]\\d+)([mhd])");

    Seed seed;
    final Map<String, Courier> couriers = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** crowd_session -> crowd_id */
    final Map<String, String> sessions = new LinkedHashMap<>();
    /** phones that passed crowd.add_next, waiting for crowd.add */
    final Map<String, String> verifiedPhones = new LinkedHashMap<>();
    final List<Invitee> invitees = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<BalanceRecord> balanceRecords = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<Payment> payments = new ArrayList<>();
    final List<Location> locations = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final List<Sms> sms = new ArrayList<>();
    final List<Captcha> captchas = new ArrayList<>();
    final List<OrderReport> orderReports = new ArrayList<>();
    final List<Upload> uploads = new ArrayList<>();
    /** files served under files/: generated images, the APK and uploads */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Random random = new Random();
    int nextId = 50000;

    // ---- read access for tests ----

    public Courier courier(String crowdId) { return couriers.get(crowdId); }
    public Map<String, Order> orders() { return orders; }
    public Order order(String orderId) { return orders.get(orderId); }
    public Map<String, String> sessions() { return sessions; }
    public List<Location> locations() { return locations; }
    public List<Feedback> feedbacks() { return feedbacks; }
    public List<BalanceRecord> balanceRecords() { return balanceRecords; }
    public List<Withdrawal> withdrawals() { return withdrawals; }
    public List<Payment> payments() { return payments; }
    public List<Upload> uploads() { return uploads; }
    public List<Message> messages() { return messages; }
    public List<Invitee> invitees() { return invitees; }
    public Map<String, byte[]> files() { return files; }
    /** The version.get reply's fields (app_version, is_reload, description...), editable per test. */
    public Map<String, String> version() { return seed.version; }

    public synchronized Courier courierByPhone(String phone) {
        for (Courier c : couriers.values()) {
            if (c.crowd_phone.equals(phone)) return c;
        }
        return null;
    }

    /** The code of the last SMS sent to a phone (captcha or order password), or null. */
    public synchronized String lastSmsCode(String phone) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i).phone.equals(phone)) return sms.get(i).code;
        }
        return null;
    }

    // ---- seeding ----

    synchronized void load(File seedFile) throws Exception {
        JsonElement tree;
        try (Reader r = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8)) {
            tree = JsonParser.parseReader(r);
        }
        resolveTimes(tree);
        seed = new Gson().fromJson(tree, Seed.class);
        couriers.clear();
        orders.clear();
        sessions.clear();
        verifiedPhones.clear();
        for (Courier c : seed.couriers) couriers.put(c.crowd_id, c);
        for (Order o : seed.orders) orders.put(o.order_id, o);
        reset(invitees, seed.invitees);
        reset(messages, seed.messages);
        reset(balanceRecords, seed.balance_records);
        reset(withdrawals, seed.withdrawals);
        payments.clear();
        locations.clear();
        feedbacks.clear();
        sms.clear();
        captchas.clear();
        orderReports.clear();
        uploads.clear();
        files.clear();
        nextId = 50000;
    }

    private static <T> void reset(List<T> list, List<T> from) {
        list.clear();
        if (from != null) list.addAll(from);
    }

    /** "-90m", "+2h", "-3d" in any *_time field become dates relative to now. */
    private static void resolveTimes(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) resolveTimes(x);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                JsonElement v = en.getValue();
                if (en.getKey().endsWith("_time") && v.isJsonPrimitive()) {
                    Matcher m = REL.matcher(v.getAsString());
                    if (m.matches()) {
                        long unit = "m".equals(m.group(2)) ? 60000L : "h".equals(m.group(2)) ? 3600000L : 86400000L;
                        en.setValue(new JsonPrimitive(time(Long.parseLong(m.group(1)) * unit)));
                    }
                } else {
                    resolveTimes(v);
                }
            }
        }
    }

    // ---- helpers used by the actions ----

    static synchronized String time(long offsetMillis) {
        return DF.format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    static String now() {
        return time(0);
    }

    static synchronized Date parse(String t) {
        try {
            return t == null ? null : DF.parse(t);
        } catch (Exception e) {
            return null;
        }
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String hex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    /** Prints the SMS to the console the way a gateway would send it, and keeps it. */
    void sendSms(String phone, String text, String code) {
        Sms s = new Sms();
        s.phone = phone;
        s.text = text;
        s.code = code;
        s.time = now();
        sms.add(s);
        System.out.println("[SMS -> " + phone + "] " + text);
    }

    BalanceRecord addBalanceRecord(Courier c, String type, BigDecimal signed, String explain, String relatedSn) {
        BalanceRecord r = new BalanceRecord();
        r.crowd_id = c.crowd_id;
        r.balance_id = newId();
        r.balance_type = type;
        r.amount = signed.abs().setScale(2).toPlainString();
        r.sign_amount = (signed.signum() >= 0 ? "+" : "-") + r.amount;
        r.balance = c.valid().setScale(2).toPlainString();
        r.explain = explain;
        r.related_sn = relatedSn;
        r.create_time = now();
        balanceRecords.add(r);
        return r;
    }
}
