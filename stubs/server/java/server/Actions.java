package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.State.BalanceRecord;
import server.State.Captcha;
import server.State.Courier;
import server.State.Order;
import server.State.Withdrawal;

/**
 * Part of the backend stand-in (see BackendServer). One method per action the app sends. Each
 * takes the request's data object and returns the reply's data object, or throws Fail with the
 * errcode and the message the app shows.
 */
class Actions {

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final BackendServer server;
    private final State s;
    /** The courier whose session came with the current call; null when none. */
    Courier me;
    private String session;

    Actions(BackendServer server, State state) {
        this.server = server;
        this.s = state;
    }

    JsonObject call(String action, JsonObject d) {
        me = null;
        session = str(d, "crowd_session");
        String id = session.isEmpty() ? null : s.sessions.get(session);
        if (id != null && (str(d, "crowd_id").isEmpty() || id.equals(str(d, "crowd_id")))) {
            me = s.couriers.get(id);
        }
        switch (action) {
            case "captcha.sms": return captcha(d);
            case "crowd.add_next": return addNext(d);
            case "crowd.add": return add(d);
            case "crowd.login": return login(d);
            case "crowd.config": return config();
            case "version.get": return version();
            case "crowd.forget_password": return forgetPassword(d);
            case "crowd.order_report": return orderReport(d);
            default:
        }
        if (me == null) throw new Fail(20026, "登录已失效，请重新登录");
        switch (action) {
            case "crowd.get": return my(me);
            case "crowd.login_out": s.sessions.remove(session); me = null; return new JsonObject();
            case "crowd.change_phone": return changePhone(d);
            case "crowd.update": return update(d);
            case "crowd.upload_location": return uploadLocation(d);
            case "crowd.upload_push_token": me.push_token = str(d, "push_token"); return new JsonObject();
            case "crowd.open": return open(true);
            case "crowd.close": return open(false);
            case "crowd.get_statistics_info": return statistics();
            case "crowd.get_best_order": return bestOrder(d);
            case "crowd.get_pre_confirm_order_list": return preConfirmList(d);
            case "crowd.confirmation_of_orders":
            case "crowd.single_confirmation_of_orders": return confirmOrder(d);
            case "crowd.get_confirm_order_list": return confirmList(d, false);
            case "crowd.get_confirm_history_order_list": return confirmList(d, true);
            case "crowd.get_order_detail": return detail(d);
            case "crowd.start_distribution": return startDistribution(d);
            case "crowd.end_distribution": return endDistribution(d);
            case "crowd.send_password": return sendPassword(d);
            case "crowd.cancel": return cancel(d);
            case "crowd_balance.get_list": return balanceList(d);
            case "crowd_balance.get_withdraw_list": return withdrawList(d);
            case "crowd_balance.withdraw": return withdraw(d);
            case "pay.add": return payAdd(d);
            case "pay.get": return payGet(d);
            case "crowd.get_invite_list": return inviteList(d);
            case "crowd.get_crowd_message_list": return messageList(d);
            case "question.add": return feedback(d);
            default: throw new Fail(20002, "接口不存在");
        }
    }

    // ---- accounts ----

    private JsonObject captcha(JsonObject d) {
        String phone = phone(str(d, "phone_number"));
        Captcha c = new Captcha();
        c.phone = phone;
        c.code = s.digits(6);
        c.captcha_key = s.hex(32);
        c.time = State.now();
        s.captchas.add(c);
        s.sendSms(phone, "【众包配送】您的验证码是" + c.code + "，10分钟内有效，请勿泄露给他人。", c.code);
        return obj("captcha_key", c.captcha_key);
    }

    private void checkCode(String phone, JsonObject d) {
        String key = str(d, "captcha_key"), code = str(d, "captcha_content");
        long now = System.currentTimeMillis();
        for (Captcha c : s.captchas) {
            Date t = State.parse(c.time);
            if (c.phone.equals(phone) && c.captcha_key.equals(key) && c.code.equals(code)
                    && t != null && now - t.getTime() < 600000L) {
                return;
            }
        }
        throw new Fail(20006, "验证码错误");
    }

    private JsonObject addNext(JsonObject d) {
        String phone = phone(str(d, "crowd_phone"));
        if (s.courierByPhone(phone) != null) throw new Fail(20005, "手机号已注册");
        String password = password(d);
        checkCode(phone, d);
        s.verifiedPhones.put(phone, password);
        return obj("crowd_phone", phone);
    }

    private JsonObject add(JsonObject d) {
        String phone = phone(str(d, "crowd_phone"));
        if (s.courierByPhone(phone) != null) throw new Fail(20005, "手机号已注册");
        if (!s.verifiedPhones.containsKey(phone)) throw new Fail(20009, "请先完成手机号验证");
        for (String k : new String[]{"crowd_name", "card_id", "city_id", "car_type", "head_image", "front_image", "back_image"}) {
            if (str(d, k).isEmpty()) throw new Fail(20010, "请填写完整的注册信息");
        }
        Courier c = new Courier();
        c.crowd_id = s.newId();
        c.crowd_phone = phone;
        c.password = str(d, "password").isEmpty() ? s.verifiedPhones.get(phone) : str(d, "password");
        c.crowd_name = str(d, "crowd_name");
        c.card_id = str(d, "card_id");
        c.city_id = str(d, "city_id");
        c.car_type = str(d, "car_type");
        c.head_image = str(d, "head_image");
        c.front_image = str(d, "front_image");
        c.back_image = str(d, "back_image");
        c.invite_code = "CS" + s.hex(3).toUpperCase();
        c.crowd_type = 1;
        c.is_open = "2";
        c.bank_account = "";
        c.balance = BigDecimal.ZERO;
        c.frozen_balance = BigDecimal.ZERO;
        c.create_time = State.now();
        s.couriers.put(c.crowd_id, c);
        s.verifiedPhones.remove(phone);
        System.out.println("[backend] new courier " + c.crowd_id + " " + phone + " awaiting review");
        JsonObject r = obj("crowd_id", c.crowd_id);
        r.addProperty("is_confirm", 0);
        return r;
    }

    private JsonObject login(JsonObject d) {
        String phone = str(d, "crowd_phone");
        if (phone.isEmpty() || str(d, "password").isEmpty()) throw new Fail(20010, "请输入手机号码和密码");
        Courier c = s.courierByPhone(phone);
        if (c == null) throw new Fail(20003, "该手机号未注册");
        if (!c.password.equals(str(d, "password"))) throw new Fail(20004, "密码错误");
        if (!str(d, "push_token").isEmpty()) c.push_token = str(d, "push_token");
        session = s.hex(32);
        s.sessions.put(session, c.crowd_id);
        me = c;
        JsonObject r = obj("crowd_id", c.crowd_id);
        r.addProperty("crowd_session", session);
        r.addProperty("session_expire_time", State.time(30L * 86400000L));
        return r;
    }

    private JsonObject forgetPassword(JsonObject d) {
        String phone = phone(str(d, "crowd_phone"));
        Courier c = s.courierByPhone(phone);
        if (c == null) throw new Fail(20003, "该手机号未注册");
        String password = password(d);
        checkCode(phone, d);
        c.password = password;
        endSessions(c);
        return new JsonObject();
    }

    private JsonObject changePhone(JsonObject d) {
        if (!me.password.equals(str(d, "password"))) throw new Fail(20004, "密码错误");
        String phone = phone(str(d, "change_phone"));
        if (s.courierByPhone(phone) != null) throw new Fail(20005, "手机号已注册");
        checkCode(phone, d);
        me.crowd_phone = phone;
        endSessions(me);
        return obj("crowd_phone", phone);
    }

    private void endSessions(Courier c) {
        Iterator<Map.Entry<String, String>> it = s.sessions.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(c.crowd_id)) it.remove();
        }
        if (me == c) me = null;
    }

    private JsonObject update(JsonObject d) {
        String title = title(s.seed.car_types, "car_type", str(d, "car_type"));
        if (title == null) throw new Fail(20011, "交通工具不存在");
        me.car_type = str(d, "car_type");
        JsonObject r = obj("car_type", me.car_type);
        r.addProperty("car_type_title", title);
        return r;
    }

    private JsonObject config() {
        JsonObject r = new JsonObject();
        r.add("car_type_list", server.gson.toJsonTree(s.seed.car_types));
        r.add("city_id_list", server.gson.toJsonTree(s.seed.cities));
        return r;
    }

    private JsonObject uploadLocation(JsonObject d) {
        State.Location l = new State.Location();
        l.crowd_id = me.crowd_id;
        l.lat = num(d, "latitude");
        l.lng = num(d, "longitude");
        l.time = State.now();
        s.locations.add(l);
        me.latitude = l.lat;
        me.longitude = l.lng;
        return new JsonObject();
    }

    private JsonObject version() {
        Map<String, String> v = s.seed.version;
        JsonObject r = obj("app_version", v.get("app_version"));
        r.addProperty("is_reload", v.get("is_reload"));
        r.addProperty("description", v.get("description"));
        r.addProperty("file", server.baseUrl() + "files/" + v.get("apk"));
        return r;
    }

    private JsonObject orderReport(JsonObject d) {
        State.OrderReport r = new State.OrderReport();
        r.phone = str(d, "phone");
        r.report = str(d, "report");
        r.time = str(d, "time");
        if (r.report.isEmpty()) throw new Fail(20010, "上报内容不能为空");
        s.orderReports.add(r);
        System.out.println("[backend] order report from " + r.phone + ": " + r.report);
        return new JsonObject();
    }

    private JsonObject feedback(JsonObject d) {
        String content = str(d, "content").trim();
        if (content.isEmpty()) throw new Fail(50001, "请输入反馈内容");
        State.Feedback f = new State.Feedback();
        f.crowd_id = me.crowd_id;
        f.content = content;
        f.time = State.now();
        s.feedbacks.add(f);
        return new JsonObject();
    }

    // ---- work and orders ----

    private JsonObject open(boolean open) {
        if (open && me.is_confirm != 1) throw new Fail(30001, "您的资料正在审核中，暂不能开工");
        me.is_open = open ? "1" : "2";
        return obj("is_open", me.is_open);
    }

    private void worker(boolean mustBeOpen) {
        if (me.is_confirm != 1) throw new Fail(30001, "您没有接单权限");
        if (mustBeOpen && !"1".equals(me.is_open)) throw new Fail(30002, "请先开工");
    }

    private JsonObject statistics() {
        JsonObject r = my(me);
        r.addProperty("date", State.now());
        r.addProperty("finished_order", String.valueOf(count(me, null)));
        r.addProperty("income", money(commission(me, "")));
        return r;
    }

    private JsonObject bestOrder(JsonObject d) {
        worker(true);
        List<Order> waiting = waiting(d);
        return waiting.isEmpty() ? new JsonObject() : orderJson(waiting.get(0));
    }

    private JsonObject preConfirmList(JsonObject d) {
        worker(false);
        return page(waiting(d), d);
    }

    /** Waiting orders, nearest first to the position sent (or the courier's last known one). */
    private List<Order> waiting(JsonObject d) {
        final double lat = num(d, "latitude") > 0.2 ? num(d, "latitude") : me.latitude;
        final double lng = num(d, "longitude") > 0.2 ? num(d, "longitude") : me.longitude;
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders.values()) {
            if (o.order_status == 10) list.add(o);
        }
        Collections.sort(list, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return Double.compare(km(lat, lng, a.sender_addr_latitude, a.sender_addr_longitude),
                        km(lat, lng, b.sender_addr_latitude, b.sender_addr_longitude));
            }
        });
        return list;
    }

    private JsonObject confirmOrder(JsonObject d) {
        worker(true);
        Order o = s.orders.get(str(d, "order_id"));
        if (o == null) throw new Fail(30004, "订单不存在");
        if (o.order_status != 10) throw new Fail(30003, "订单已被抢，下次手快点哦");
        o.crowd_id = me.crowd_id;
        o.order_status = 20;
        o.confirm_time = State.now();
        newPassword(o, 1);
        JsonObject r = orderJson(o);
        r.addProperty("msg", "接单成功，请尽快前往取件");
        return r;
    }

    /** Home: the courier's orders in hand plus today's ended ones; history: every ended order. */
    private JsonObject confirmList(JsonObject d, boolean history) {
        String today = State.now().substring(0, 10);
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders.values()) {
            if (!me.crowd_id.equals(o.crowd_id)) continue;
            boolean ended = o.order_status >= 70;
            if (history ? ended : !ended || endTime(o).startsWith(today)) list.add(o);
        }
        Collections.sort(list, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                int c = Boolean.compare(a.order_status >= 70, b.order_status >= 70);
                return c != 0 ? c : endTime(b).compareTo(endTime(a));
            }
        });
        return page(list, d);
    }

    private JsonObject detail(JsonObject d) {
        Order o = s.orders.get(str(d, "order_id"));
        if (o == null || (o.order_status != 10 && !me.crowd_id.equals(o.crowd_id))) throw new Fail(30004, "订单不存在");
        return orderJson(o);
    }

    private Order mine(JsonObject d) {
        Order o = s.orders.get(str(d, "order_id"));
        if (o == null || !me.crowd_id.equals(o.crowd_id)) throw new Fail(30004, "订单不存在");
        if (o.order_status >= 80) throw new Fail(30005, "订单已被取消或已被关闭");
        return o;
    }

    private JsonObject startDistribution(JsonObject d) {
        Order o = mine(d);
        if (o.order_status > 40) throw new Fail(30005, "订单已取件，不能重复取件");
        if (str(d, "pickup_image").isEmpty()) throw new Fail(30008, "请先拍照上传取件照片");
        if (!str(d, "pickup_password").equals(o.pickup_password)) throw new Fail(30006, "取件密码错误");
        o.order_status = 50;
        o.pickup_time = State.now();
        o.pickup_image = str(d, "pickup_image");
        newPassword(o, 2);
        return obj("msg", "取件成功，请在" + desc(sendDeadline(o)) + "前送达");
    }

    private JsonObject endDistribution(JsonObject d) {
        Order o = mine(d);
        if (o.order_status <= 40 || o.order_status >= 70) throw new Fail(30005, "订单不在配送中");
        if (!str(d, "receive_password").equals(o.receive_password)) throw new Fail(30007, "收件密码错误");
        o.order_status = 70;
        o.finish_time = State.now();
        me.balance = me.balance.add(o.commission);
        s.addBalanceRecord(me, "1", o.commission, "订单号:" + o.order_sn, o.order_sn);
        JsonObject r = obj("msg", "送件成功，本单收入" + money(o.commission) + "元");
        r.addProperty("commission", money(o.commission));
        return r;
    }

    private JsonObject sendPassword(JsonObject d) {
        Order o = mine(d);
        int flag = (int) num(d, "flag");
        if (flag != 1 && flag != 2) flag = o.order_status <= 40 ? 1 : 2;
        if (flag == 1 ? o.order_status > 40 : o.order_status <= 40 || o.order_status >= 70) {
            throw new Fail(30005, "订单状态错误");
        }
        newPassword(o, flag);
        return obj("msg", flag == 1 ? "取件密码已重新发送给寄件人" : "收件密码已重新发送给收件人");
    }

    private JsonObject cancel(JsonObject d) {
        Order o = mine(d);
        if (o.order_status >= 70) throw new Fail(30005, "订单已完成，不能取消");
        o.order_status = 90;
        o.cancel_time = State.now();
        return obj("msg", "订单已取消");
    }

    /** flag 1: a new pickup password to the sender; 2: a new receive password to the receiver. */
    private void newPassword(Order o, int flag) {
        String p = s.digits(s.seed.password_length);
        if (flag == 1) {
            o.pickup_password = p;
            s.sendSms(o.sender_phone, "【众包配送】您的订单" + o.order_sn + "已由骑手" + me.crowd_name + "（" + me.crowd_phone
                    + "）接单，取件密码：" + p + "，请在骑手取件时告知。", p);
        } else {
            o.receive_password = p;
            s.sendSms(o.receiver_phone, "【众包配送】您的包裹（订单" + o.order_sn + "）正由骑手" + me.crowd_name + "（" + me.crowd_phone
                    + "）配送，收件密码：" + p + "，请在收到包裹后告知骑手。", p);
        }
    }

    // ---- money and lists ----

    private JsonObject balanceList(JsonObject d) {
        String since = str(d, "start_time");
        List<JsonObject> list = new ArrayList<>();
        for (BalanceRecord b : s.balanceRecords) {
            if (!b.crowd_id.equals(me.crowd_id) || b.create_time.compareTo(since) < 0) continue;
            JsonObject j = server.gson.toJsonTree(b).getAsJsonObject();
            j.addProperty("balance_type_title", balanceTitle(b.balance_type));
            j.addProperty("show_time", b.create_time.substring(5, 16));
            list.add(j);
        }
        Collections.reverse(list);
        return page(list, d);
    }

    private static String balanceTitle(String type) {
        return "1".equals(type) ? "订单收入" : "2".equals(type) ? "提现" : "扣款";
    }

    private JsonObject withdrawList(JsonObject d) {
        BigDecimal pending = BigDecimal.ZERO;
        int count = 0;
        List<JsonObject> list = new ArrayList<>();
        for (Withdrawal w : s.withdrawals) {
            if (!w.crowd_id.equals(me.crowd_id)) continue;
            if (w.status == 1) {
                pending = pending.add(new BigDecimal(w.amount));
                count++;
            }
            list.add(server.gson.toJsonTree(w).getAsJsonObject());
        }
        Collections.reverse(list);
        JsonObject r = page(list, d);
        r.addProperty("advance_balance", money(advance(me)));
        r.addProperty("withdraw_balance", money(pending));
        r.addProperty("withdraw_count", String.valueOf(count));
        r.addProperty("bank_account", me.bank_account);
        r.addProperty("crowd_name", me.crowd_name);
        return r;
    }

    private JsonObject withdraw(JsonObject d) {
        if (me.is_withdraw != 1) throw new Fail(40002, "您暂无提现权限");
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(d, "amount")).setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            throw new Fail(40001, "提现金额错误");
        }
        if (amount.signum() <= 0) throw new Fail(40001, "提现金额错误");
        if (amount.compareTo(advance(me)) > 0) throw new Fail(40003, "可提现余额不足");
        me.frozen_balance = me.frozen_balance.add(amount);
        Withdrawal w = new Withdrawal();
        w.withdraw_id = "TX" + s.newId();
        w.crowd_id = me.crowd_id;
        w.amount = money(amount);
        w.bank_account = me.bank_account;
        w.status = 1;
        w.create_time = State.now();
        s.withdrawals.add(w);
        s.addBalanceRecord(me, "2", amount.negate(), "提现申请", w.withdraw_id);
        JsonObject r = obj("withdraw_id", w.withdraw_id);
        r.addProperty("amount", w.amount);
        return r;
    }

    private JsonObject payAdd(JsonObject d) {
        BigDecimal owed = me.valid().negate();
        if (owed.signum() <= 0) throw new Fail(40004, "您的现金账户未欠费，不需要补缴费用！");
        State.Payment p = new State.Payment();
        p.pay_sn = "PAY" + State.now().replaceAll("\\D", "") + s.digits(4);
        p.crowd_id = me.crowd_id;
        p.total_fee = money(owed);
        p.payment_id = str(d, "payment_id");
        p.type = str(d, "type");
        p.related_sn = str(d, "related_sn");
        p.create_time = State.now();
        String order = "partner=\"2088000000000000\"&seller_id=\"pay@feidaomen.com\"&out_trade_no=\"" + p.pay_sn
                + "\"&subject=\"现金账户补缴\"&body=\"骑手" + me.crowd_id + "补缴欠费\"&total_fee=\"" + p.total_fee
                + "\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        String sign = Base64.getEncoder().encodeToString(BackendServer.md5(order).getBytes());
        p.request = order + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        s.payments.add(p);
        JsonObject r = obj("pay_sn", p.pay_sn);
        r.addProperty("request", p.request);
        return r;
    }

    private JsonObject payGet(JsonObject d) {
        for (State.Payment p : s.payments) {
            if (p.pay_sn.equals(str(d, "pay_sn")) && p.crowd_id.equals(me.crowd_id)) {
                if (p.status != 1) throw new Fail(40006, "订单未支付");
                JsonObject r = obj("pay_sn", p.pay_sn);
                r.addProperty("pay_status", "1");
                r.addProperty("total_fee", p.total_fee);
                return r;
            }
        }
        throw new Fail(40005, "支付单不存在");
    }

    private JsonObject inviteList(JsonObject d) {
        List<JsonObject> list = new ArrayList<>();
        for (State.Invitee i : s.invitees) {
            if (!i.crowd_id.equals(me.crowd_id)) continue;
            JsonObject j = server.gson.toJsonTree(i).getAsJsonObject();
            j.addProperty("create_time", i.invite_time);
            list.add(j);
        }
        Collections.reverse(list);
        return page(list, d);
    }

    private JsonObject messageList(JsonObject d) {
        List<State.Message> list = new ArrayList<>();
        for (State.Message m : s.messages) {
            if (m.crowd_id.equals(me.crowd_id)) list.add(m);
        }
        Collections.reverse(list);
        return page(list, d);
    }

    // ---- reply shapes ----

    /** MyDataModel / TodayDataModel fields. */
    JsonObject my(Courier c) {
        JsonObject r = obj("crowd_id", c.crowd_id);
        r.addProperty("crowd_name", c.crowd_name);
        r.addProperty("crowd_phone", c.crowd_phone);
        r.addProperty("crowd_type", c.crowd_type);
        r.addProperty("is_confirm", c.is_confirm);
        r.addProperty("is_withdraw", c.is_withdraw);
        r.addProperty("car_type", c.car_type);
        r.addProperty("car_type_title", title(s.seed.car_types, "car_type", c.car_type));
        r.addProperty("city_code", c.city_id);
        r.addProperty("city_name", title(s.seed.cities, "city_id", c.city_id));
        r.addProperty("head_image", url(c.head_image));
        r.addProperty("invite_code", c.invite_code);
        r.addProperty("is_open", c.is_open);
        r.addProperty("app_version", s.seed.version.get("app_version"));
        r.addProperty("balance", money(c.balance));
        r.addProperty("valid_balance", money(c.valid()));
        r.addProperty("frozen_balance", money(c.frozen_balance));
        r.addProperty("advance_balance", money(advance(c)));
        String today = State.now().substring(0, 10);
        String yesterday = State.time(-86400000L).substring(0, 10);
        r.addProperty("today_finished_order_total", String.valueOf(count(c, today)));
        r.addProperty("today_commission", money(commission(c, today)));
        r.addProperty("yesterday_commission", money(commission(c, yesterday)));
        r.addProperty("month_commission", money(commission(c, today.substring(0, 7))));
        r.addProperty("commission_total", money(commission(c, "")));
        return r;
    }

    JsonObject orderJson(Order o) {
        JsonObject j = obj("order_id", o.order_id);
        j.addProperty("order_sn", o.order_sn);
        j.addProperty("order_status", String.valueOf(o.order_status));
        j.addProperty("order_status_title", statusTitle(o.order_status));
        j.addProperty("pay_status", String.valueOf(o.pay_status));
        j.addProperty("pay_status_title", o.pay_status == 1 ? "已付款" : "未付款");
        j.addProperty("items_type", o.items_type);
        j.addProperty("items_type_title", s.seed.items_types.get(o.items_type));
        j.addProperty("weight", o.weight);
        j.addProperty("order_amount", money(o.order_amount));
        j.addProperty("commission", money(o.commission));
        j.addProperty("distance", String.format(Locale.ROOT, "%.1f", km(o.sender_addr_latitude, o.sender_addr_longitude,
                o.receiver_addr_latitude, o.receiver_addr_longitude)));
        j.addProperty("take_items_time_type", String.valueOf(o.take_items_time_type));
        j.addProperty("take_items_time_type_title", o.take_items_time_type == 2 ? "预约取件" : "立即取件");
        j.addProperty("take_items_time", o.take_items_time_type == 2 ? o.take_items_time : o.create_time);
        j.addProperty("take_items_time_desc", desc(takeDeadline(o)));
        j.addProperty("take_items_time_cost", cost(o.confirm_time, o.pickup_time));
        j.addProperty("send_items_time", State.DF.format(sendDeadline(o)));
        j.addProperty("send_items_time_desc", desc(sendDeadline(o)));
        j.addProperty("send_items_time_cost", cost(o.pickup_time, o.finish_time));
        for (String side : new String[]{"sender", "receiver"}) {
            boolean snd = side.equals("sender");
            j.addProperty(side, snd ? o.sender : o.receiver);
            j.addProperty(side + "_phone", snd ? o.sender_phone : o.receiver_phone);
            j.addProperty(side + "_addr", snd ? o.sender_addr : o.receiver_addr);
            j.addProperty(side + "_addr_number", snd ? o.sender_addr_number : o.receiver_addr_number);
            j.addProperty(side + "_addr_latitude", String.valueOf(snd ? o.sender_addr_latitude : o.receiver_addr_latitude));
            j.addProperty(side + "_addr_longitude", String.valueOf(snd ? o.sender_addr_longitude : o.receiver_addr_longitude));
        }
        j.addProperty("create_time", o.create_time);
        j.addProperty("send_time", o.pickup_time);
        j.addProperty("finish_time", o.finish_time);
        j.addProperty("remark", o.remark);
        j.addProperty("is_again_assign", "0");
        j.addProperty("pickup_image", url(o.pickup_image));
        Courier c = o.crowd_id == null ? null : s.couriers.get(o.crowd_id);
        if (c != null) {
            j.addProperty("crowd_id", c.crowd_id);
            j.addProperty("crowd_name", c.crowd_name);
            j.addProperty("crowd_phone", c.crowd_phone);
        }
        return j;
    }

    static String statusTitle(int st) {
        return st <= 10 ? "待抢单" : st <= 40 ? "待取件" : st < 70 ? "配送中" : st == 70 ? "已完成" : st == 80 ? "已关闭" : "已取消";
    }

    /** pages / total / list; the page size is the seed's page_size. */
    private JsonObject page(List<?> items, JsonObject d) {
        int size = s.seed.page_size;
        int no = Math.max(1, (int) num(d, "page_no"));
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(items.size(), no * size); i++) {
            Object o = items.get(i);
            list.add(o instanceof Order ? orderJson((Order) o) : o instanceof JsonElement ? (JsonElement) o : server.gson.toJsonTree(o));
        }
        JsonObject r = obj("pages", String.valueOf(Math.max(1, (items.size() + size - 1) / size)));
        r.addProperty("total", String.valueOf(items.size()));
        r.add("list", list);
        return r;
    }

    // ---- small helpers ----

    private static BigDecimal advance(Courier c) {
        return c.valid().max(BigDecimal.ZERO);
    }

    private BigDecimal commission(Courier c, String datePrefix) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : s.orders.values()) {
            if (c.crowd_id.equals(o.crowd_id) && o.order_status == 70 && o.finish_time.startsWith(datePrefix)) {
                sum = sum.add(o.commission);
            }
        }
        return sum;
    }

    private int count(Courier c, String datePrefix) {
        int n = 0;
        for (Order o : s.orders.values()) {
            if (c.crowd_id.equals(o.crowd_id) && o.order_status == 70 && (datePrefix == null || o.finish_time.startsWith(datePrefix))) n++;
        }
        return n;
    }

    private static String endTime(Order o) {
        String t = o.order_status == 70 ? o.finish_time : o.order_status == 80 ? o.close_time
                : o.order_status == 90 ? o.cancel_time : o.confirm_time;
        return t == null ? "" : t;
    }

    private static Date takeDeadline(Order o) {
        if (o.take_items_time_type == 2 && State.parse(o.take_items_time) != null) return State.parse(o.take_items_time);
        Date from = State.parse(o.confirm_time != null ? o.confirm_time : o.create_time);
        return new Date((from == null ? System.currentTimeMillis() : from.getTime()) + 30 * 60000L);
    }

    private static Date sendDeadline(Order o) {
        Date picked = State.parse(o.pickup_time);
        return new Date((picked != null ? picked : takeDeadline(o)).getTime() + 60 * 60000L);
    }

    private static String desc(Date t) {
        String f = State.DF.format(t);
        return f.startsWith(State.now().substring(0, 10)) ? f.substring(11, 16) : f.substring(5, 7) + "月" + f.substring(8, 10) + "日 " + f.substring(11, 16);
    }

    private static String cost(String from, String to) {
        Date a = State.parse(from), b = State.parse(to);
        return a == null || b == null ? "" : Math.max(1, (b.getTime() - a.getTime()) / 60000L) + "分钟";
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String url(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : server.baseUrl() + "files/" + name;
    }

    private static String title(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (m.get(key).equals(value)) return m.get(key + "_title");
        }
        return null;
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(20007, "手机号码格式不正确");
        return phone;
    }

    private static String password(JsonObject d) {
        String p = str(d, "password");
        if (p.length() < 6) throw new Fail(20008, "密码不能少于6位");
        return p;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static String str(JsonObject d, String key) {
        JsonElement e = d.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject d, String key) {
        try {
            return Double.parseDouble(str(d, key));
        } catch (Exception e) {
            return 0;
        }
    }
}
