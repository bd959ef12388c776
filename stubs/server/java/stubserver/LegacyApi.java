// Part of the backend replacement (StubServer): the endpoints only the legacy client (IMainRestService.java)
// calls, which answer with code 1 for an error, the outside AMap coordinate convert, and the agreement pages.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

import static stubserver.Store.dec;
import static stubserver.Store.map;
import static stubserver.Store.money;
import static stubserver.Store.nz;

final class LegacyApi extends Api {
    private static final String ORDINARY = "/v2/order/recycling/ordinary/";

    LegacyApi(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, StubServer.Handler> routes) {
        routes.put("/sorting/user/login", this::login);
        routes.put("/sorting/user/opinion", this::opinion);
        routes.put("/sorting/message/message-list", this::messageList);
        routes.put(ORDINARY + "broke-list", this::brokeList);
        routes.put(ORDINARY + "sorting-list", this::sortingList);
        routes.put(ORDINARY + "detail", this::orderDetail);
        routes.put(ORDINARY + "day-order", this::dayOrder);
        routes.put(ORDINARY + "broke-sorting", this::clearOrderList);
        routes.put("/sorting/order/order-list", this::appointmentList);
        routes.put("/sorting/order/list", this::wasteList);
        routes.put("/sorting/order/broke-pricing", this::brokePricing);
        routes.put("/sorting/order/green-pay", this::greenPay);
        routes.put("/sorting/order/money-pay", this::moneyPay);
        routes.put("/sorting/order/details", this::appointmentDetails);
        routes.put("/sorting/order/confirm-order", this::confirmOrder);
        routes.put("/sorting/card-recycling/recycling-info", this::cardInfo);
        routes.put("/sorting/card-recycling/activate", this::activateCard);
        routes.put("/sorting/card-recycling/withdraw", this::withdraw);
        routes.put("/common/category/bank-list", this::bankList);
        routes.put("/sorting/account/set-cid-push", this::setCidPush);
        routes.put("/sorting/account/get-cid-push", this::getCidPush);
        routes.put("/v3/assistant/coordinate/convert", this::convert);
        for (Store.Page page : store.pages) {
            routes.put(page.path, this::page);
        }
    }

    private Object login(Req r) {
        Store.User u = store.userByLogin(r.p("login"));
        if (u == null || !u.password_md5.equalsIgnoreCase(r.p("passwd"))) {
            throw new ApiError(1, "账号或密码错误");
        }
        r.outHeaders.put("Set-Cookie", "_sorting_identity=" + store.newSession(u) + "; Path=/; HttpOnly");
        u.log_in_at = Store.now();
        return map("id", Integer.parseInt(u.id), "account", u.login, "name", u.name, "phone", u.phone,
                "avatar", u.avatar == null ? "" : "/uploads/" + u.avatar, "company_name", store.company(u.company_id).name,
                "company_id", u.company_id, "broke", Integer.parseInt(u.broke));
    }

    private Object opinion(Req r) {
        if (!r.has("content")) {
            throw new ApiError(1, "请输入反馈内容");
        }
        Store.User u = optionalUser(r);
        store.feedback.add(Store.stringMap("user_id", u == null ? "" : u.id, "content", r.p("content"),
                "created_at", Store.now()));
        return map("id", String.valueOf(store.feedback.size()));
    }

    private Object messageList(Req r) {
        String company = companyOf(r);
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : store.messages) {
            if (inCompany(m.company_id, company)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((Store.Message m) -> m.created_at).reversed());
        Paged<Store.Message> page = page(list, r.p("page"), r.p("page_num"), 10);
        List<Object> rows = new ArrayList<>();
        for (Store.Message m : page.rows) {
            rows.add(map("id", m.id, "title", m.title, "content", m.content, "created_at", m.created_at));
        }
        return map("total_page", page.totalPage, "list", rows);
    }

    // ---- recycling (device) orders -------------------------------------------------------------------------

    private List<Store.DeviceOrder> orders(String company, String status) {
        List<Store.DeviceOrder> list = new ArrayList<>();
        for (Store.DeviceOrder o : store.orders) {
            if (inCompany(o.company_id, company) && orderStatusMatches(o.status, status)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((Store.DeviceOrder o) -> o.created_at).reversed());
        return list;
    }

    private Object brokeList(Req r) {
        Paged<Store.DeviceOrder> page = page(orders(auth(r).company_id, r.p("status")), r.p("page"), r.p("page_num"), 10);
        List<Object> rows = new ArrayList<>();
        for (Store.DeviceOrder o : page.rows) {
            rows.add(map("serial", o.serial, "phone", o.recycling_phone, "recycling_name", o.recycling_name,
                    "status", legacyStatus(o), "parent_category_name", parentName(o.parent_id),
                    "category_name", store.categoryName(o.category_id), "total_weight", money(dec(o.total_weight)),
                    "created_at", o.created_at));
        }
        return map("total_page", page.totalPage, "list", rows);
    }

    private Object sortingList(Req r) {
        String company = companyOf(r);
        Paged<Store.DeviceOrder> page = page(orders(company, r.p("status")), r.p("page"), r.p("page_num"), 20);
        List<Object> rows = new ArrayList<>();
        for (Store.DeviceOrder o : page.rows) {
            String name = store.categoryName(o.category_id).isEmpty() ? parentName(o.parent_id) : store.categoryName(o.category_id);
            rows.add(map("serial", o.serial, "waste_name", name.isEmpty() ? "待分类" : name, "time", o.created_at,
                    "sorting_company", store.company(o.company_id).name, "actual_weight", money(Store.netWeight(o)),
                    "amount", money(Store.amount(o)), "status", o.status, "recycling_name", o.recycling_name));
        }
        return map("total_page", page.totalPage, "list", rows);
    }

    private Store.DeviceOrder existingOrder(String serial) {
        Store.DeviceOrder o = store.order(serial);
        if (o == null) {
            throw new ApiError(1, "订单不存在");
        }
        return o;
    }

    /** The legacy client knows no 已定价 (5): a priced order is 待支付 (4) to it. */
    private static String legacyStatus(Store.DeviceOrder o) {
        return "5".equals(o.status) ? "4" : o.status;
    }

    private Object orderDetail(Req r) {
        Store.DeviceOrder o = existingOrder(r.p("serial"));
        Map<String, Object> category = map("total_weight", money(dec(o.total_weight)),
                "actual_weight", money(dec(o.actual_weight)), "net_weight", money(Store.netWeight(o)),
                "impurity_weight", money(dec(o.impurity_weight)), "price", nz(o.price), "category_id", nz(o.parent_id),
                "small_category_id", nz(o.category_id), "parent_category_name", parentName(o.parent_id),
                "category_name", store.categoryName(o.category_id), "first_image", images(r, o.first_image),
                "second_image", images(r, o.second_image));
        return map("recycling_card", map("name", o.recycling_name, "phone", o.recycling_phone),
                "order_detail", map("serial", o.serial, "status", legacyStatus(o), "created_at", o.created_at,
                        "updated_at", "3".equals(o.status) ? nz(o.paid_at) : nz(o.updated_at)),
                "category_detail", category,
                "pay_detail", map("cope_with", money(Store.amount(o)), "pay_type", nz(o.pay_type),
                        "flow", nz(o.flow_serial)));
    }

    /** Today's totals of the caller's station: recycling orders (net weight, count) and out-stock records. */
    private Object dayOrder(Req r) {
        Store.User u = auth(r);
        String today = LocalDate.now().format(Store.DAY);
        BigDecimal weight = BigDecimal.ZERO;
        int count = 0;
        for (Store.DeviceOrder o : store.orders) {
            if (inCompany(o.company_id, u.company_id) && !"0".equals(o.status) && o.created_at.startsWith(today)) {
                weight = weight.add(Store.netWeight(o));
                count++;
            }
        }
        int out = 0;
        for (Store.OutStock o : store.outStocks) {
            if (inCompany(o.company_id, u.company_id) && o.created_at.startsWith(today)) {
                out++;
            }
        }
        return map("order_weight", money(weight), "order_num", String.valueOf(count), "order_out", String.valueOf(out));
    }

    /** Prices a recycling order with a chosen waste (small) category. */
    private Object brokePricing(Req r) {
        Store.DeviceOrder o = existingOrder(r.p("serial"));
        Store.Category waste = store.category(r.p("second_id"));
        if (waste == null) {
            throw new ApiError(1, "请选择废品");
        }
        BigDecimal price = positive(r.p("price"), "请输入金额");
        if (!in(o.status, "1", "2", "4", "5")) {
            throw new ApiError(1, "该订单不能定价");
        }
        boolean big = waste.parent_id == null || waste.parent_id.isEmpty();
        o.parent_id = big ? waste.id : waste.parent_id;
        o.category_id = big ? "" : waste.id;
        o.price = money(price);
        o.set_price_time = Store.now();
        o.updated_at = o.set_price_time;
        if (in(o.status, "1", "2")) {
            o.status = "4";
        }
        return map("serial", o.serial, "status", o.status);
    }

    // ---- payments of appointments and recycling orders -------------------------------------------------------

    /** From the balance: checks the pay password, then an appointment 4 → 6 or a recycling order 4/5 → 3. */
    private Object greenPay(Req r) {
        return pay(r, "1");
    }

    private Object moneyPay(Req r) {
        return pay(r, "3");
    }

    private Object pay(Req r, String payType) {
        String serial = r.p("serial");
        Store.Appointment a = store.appointment(serial);
        Store.DeviceOrder o = a == null ? store.order(serial) : null;
        if (a == null && o == null) {
            throw new ApiError(1, "订单不存在");
        }
        if (a != null ? !"4".equals(a.status) : !in(o.status, "4", "5")) {
            throw new ApiError(1, "该订单不是待支付状态");
        }
        Store.User payer = optionalUser(r);
        if (payer == null && a != null) {
            payer = store.user(a.user_id);
        }
        if (payer == null) {
            throw unauthorized(r);
        }
        BigDecimal amount = a != null ? appointmentAmount(a)
                : (dec(r.p("actual_amount")).signum() > 0 ? dec(r.p("actual_amount")) : Store.amount(o));
        String flow = "";
        if ("1".equals(payType)) {
            if (!r.has("pay_passwd") || !passwordOk(payer, r.p("pay_passwd"))) {
                throw new ApiError(1, "支付密码错误");
            }
            checkBalance(payer, amount);
            flow = store.addFlow(payer, "1", amount.negate(), "1", "", serial).serial;
        }
        String now = Store.now();
        if (a != null) {
            a.status = "6";
            a.pay_type = payType;
            a.updated_at = now;
        } else {
            o.status = "3";
            o.pay_type = payType;
            o.pay_amount = money(amount);
            o.flow_serial = flow;
            o.paid_at = now;
            o.updated_at = now;
        }
        return map("serial", serial, "status", a != null ? a.status : o.status, "amount", money(amount));
    }

    // ---- appointments ----------------------------------------------------------------------------------------

    private Object appointmentList(Req r) {
        String company = companyOf(r);
        List<Store.Appointment> list = new ArrayList<>();
        for (Store.Appointment a : store.appointments) {
            if (inCompany(a.company_id, company) && (!r.has("status") || r.p("status").equals(a.status))) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((Store.Appointment a) -> a.created_at).reversed());
        Paged<Store.Appointment> page = page(list, r.p("page"), r.p("page_num"), 10);
        List<Object> rows = new ArrayList<>();
        for (Store.Appointment a : page.rows) {
            BigDecimal weight = BigDecimal.ZERO;
            List<String> names = new ArrayList<>();
            for (Store.Visit v : a.recycling) {
                for (Store.Scrap s : v.scraps) {
                    weight = weight.add(dec(s.weight));
                    String name = store.categoryName(s.category_id);
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
            }
            rows.add(map("serial", a.serial, "visiting_day", a.visiting_day, "create_time", a.created_at,
                    "weight_amount", money(weight), "scrap", names, "status", Integer.parseInt(a.status)));
        }
        // The list screen reads the page count from the top level (getTotalPage).
        r.top.put("totalPage", page.totalPage);
        r.top.put("total_page", page.totalPage);
        return map("totalPage", page.totalPage, "total_page", page.totalPage, "list", rows);
    }

    private BigDecimal visitAmount(Store.Visit v) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Scrap s : v.scraps) {
            Store.Category c = store.category(s.category_id);
            sum = sum.add(dec(s.center_weight).multiply(c == null ? BigDecimal.ZERO : dec(c.price)));
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal appointmentAmount(Store.Appointment a) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Visit v : a.recycling) {
            sum = sum.add(visitAmount(v));
        }
        return sum;
    }

    private Store.Appointment existingAppointment(String serial) {
        Store.Appointment a = store.appointment(serial);
        if (a == null) {
            throw new ApiError(1, "订单不存在");
        }
        return a;
    }

    private Object appointmentDetails(Req r) {
        Store.Appointment a = existingAppointment(r.p("serial"));
        Store.User payer = optionalUser(r);
        if (payer == null) {
            payer = store.user(a.user_id);
        }
        Store.Company c = store.company(a.company_id);
        int status = Integer.parseInt(a.status);
        List<Object> visits = new ArrayList<>();
        for (Store.Visit v : a.recycling) {
            BigDecimal weight = BigDecimal.ZERO;
            BigDecimal center = BigDecimal.ZERO;
            List<Object> scraps = new ArrayList<>();
            for (Store.Scrap s : v.scraps) {
                weight = weight.add(dec(s.weight));
                center = center.add(dec(s.center_weight));
                Map<String, Object> scrap = map("id", s.id, "category_name", store.categoryName(s.category_id),
                        "weight", money(dec(s.weight)), "icon", "/uploads/" + nz(store.category(s.category_id).icon),
                        "status", status);
                if (s.center_weight != null && !s.center_weight.isEmpty()) {
                    scrap.put("center_weight", money(dec(s.center_weight)));
                }
                scraps.add(scrap);
            }
            visits.add(map("visiting_day", v.visiting_day, "address_recycling", v.address_recycling,
                    "recycling_name", v.recycling_name, "recycling_phone", v.recycling_phone,
                    "longitude", v.longitude, "latitude", v.latitude, "weight_amount", money(weight),
                    "actual_weight_amount", money(center), "actual_price_amount", money(visitAmount(v)),
                    "scraps", scraps));
        }
        return map("status", status, "balance", money(dec(payer.account_money)),
                "actual_price_amount", money(appointmentAmount(a)),
                "sorting_info", map("sorting_address", c.address, "sorting_contacts", c.contacts,
                        "sorting_phone", c.phone, "longitude", c.longitude, "latitude", c.latitude),
                "order_info", map("dispatch_name", a.dispatch_name, "dispatch_phone", a.dispatch_phone,
                        "create_time", a.created_at, "car_type", a.car_type, "freight", a.freight, "serial", a.serial),
                "recycling_info", visits);
    }

    /** Confirms the centre weights (order = [{"id","weight"}], those changed on the phone): 8 → 4. */
    private Object confirmOrder(Req r) {
        Store.Appointment a = existingAppointment(r.p("serial"));
        if (!"8".equals(a.status)) {
            throw new ApiError(1, "该订单不是待核重状态");
        }
        List<Map<String, String>> weights = new ArrayList<>();
        if (r.has("order")) {
            try {
                weights = new Gson().fromJson(r.p("order"), new TypeToken<List<Map<String, String>>>() { }.getType());
            } catch (JsonSyntaxException e) {
                throw new ApiError(1, "核重数据有误");
            }
        }
        for (Map<String, String> w : weights) {
            Store.Scrap scrap = null;
            for (Store.Visit v : a.recycling) {
                for (Store.Scrap s : v.scraps) {
                    if (s.id.equals(w.get("id"))) {
                        scrap = s;
                    }
                }
            }
            BigDecimal weight = dec(w.get("weight"));
            if (scrap == null || weight.signum() < 0) {
                throw new ApiError(1, "核重数据有误");
            }
            scrap.center_weight = money(weight);
        }
        a.status = "4";
        a.updated_at = Store.now();
        return map("serial", a.serial, "status", a.status);
    }

    /** The waste (small) categories of a big one, or all of them. */
    private Object wasteList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Store.Category c : store.children(r.p("parent_id"))) {
            rows.add(map("id", c.id, "name", c.name, "price", nz(c.price), "icon", "/uploads/" + nz(c.icon)));
        }
        return rows;
    }

    // ---- sorting packages, legacy flow (8 → save-goods → 4 → pay/green → 6) --------------------------------------

    private Object clearOrderList(Req r) {
        Store.User u = auth(r);
        long day = toLong(r.p("start_time"));
        List<Store.Pack> list = new ArrayList<>();
        for (Store.Pack p : store.packs) {
            if (inCompany(packCompany(p), u.company_id) && p.status.equals(r.p("status")) && !Store.lost(p)
                    && (day == 0 || inRange(p.created_at, String.valueOf(day), String.valueOf(day + 86399)))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing((Store.Pack p) -> p.created_at).reversed());
        Paged<Store.Pack> page = page(list, r.p("page"), r.p("limit"), 10);
        List<Object> rows = new ArrayList<>();
        for (Store.Pack p : page.rows) {
            Map<String, Object> row = map("orderserial", p.serial, "category_name", store.categoryName(p.category_id),
                    "total_weight", money(Store.net(p)), "price", money(dec(p.price)),
                    "actual_amount", money(Store.amount(p)), "created_at", p.created_at);
            oldOrder(p).forEach(row::putIfAbsent);
            rows.add(row);
        }
        return map("total_page", page.totalPage, "list", rows);
    }

    // ---- recycling cards and banks -------------------------------------------------------------------------

    private Store.Card existingCard(String id) {
        Store.Card c = store.card(id);
        if (c == null) {
            throw new ApiError(1, "回收卡不存在");
        }
        return c;
    }

    private static Map<String, Object> cardData(Store.Card c) {
        return map("id", c.id, "card_no", c.card_no, "name", nz(c.name), "phone", nz(c.phone), "status", c.status,
                "balance", money(dec(c.balance)));
    }

    private Object cardInfo(Req r) {
        Store.Card c = existingCard(r.p("id"));
        if (r.has("phone") && c.phone != null && !c.phone.isEmpty() && !c.phone.equals(r.p("phone"))) {
            throw new ApiError(1, "手机号与回收卡不符");
        }
        return cardData(c);
    }

    /** Activates a card for its holder; an active card is only checked against its holder (withdraw path). */
    private Object activateCard(Req r) {
        Store.Card c = existingCard(r.p("id"));
        if (!r.has("name") || !r.p("phone").matches("1\\d{10}")) {
            throw new ApiError(1, "请输入姓名和正确的手机号");
        }
        if ("1".equals(c.status) && !(r.p("name").equals(c.name) && r.p("phone").equals(c.phone))) {
            throw new ApiError(1, "姓名或手机号与回收卡不符");
        }
        c.name = r.p("name");
        c.phone = r.p("phone");
        c.status = "1";
        // The screen reads the card id from the top level (DefaultResponse.getId).
        r.top.put("id", c.id);
        return cardData(c);
    }

    private Object withdraw(Req r) {
        Store.Card c = existingCard(r.p("recycling_id"));
        if (!"1".equals(c.status)) {
            throw new ApiError(1, "回收卡未激活");
        }
        BigDecimal amount = positive(r.p("amount"), "请输入正确的提现金额");
        if (amount.compareTo(dec(c.balance)) > 0) {
            throw new ApiError(1, "回收卡余额不足");
        }
        Store.BankItem bank = null;
        for (Store.BankItem b : store.banks) {
            if (b.id.equals(r.p("bank_id"))) {
                bank = b;
            }
        }
        if (bank == null || !r.has("bank_number") || !r.has("cardholder")) {
            throw new ApiError(1, "请填写银行卡信息");
        }
        c.balance = money(dec(c.balance).subtract(amount));
        String serial = store.serial("TX");
        store.withdrawals.add(Store.stringMap("serial", serial, "card_id", c.id, "amount", money(amount),
                "bank", bank.name, "bank_number", r.p("bank_number"), "cardholder", r.p("cardholder"),
                "created_at", Store.now()));
        return map("serial", serial, "balance", c.balance);
    }

    private Object bankList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Store.BankItem b : store.banks) {
            rows.add(map("id", b.id, "name", b.name, "icon", "/uploads/" + b.icon));
        }
        return map("list", rows);
    }

    // ---- push setting --------------------------------------------------------------------------------------

    private Object setCidPush(Req r) {
        Store.User u = auth(r);
        if (!in(r.p("cid_push"), "0", "1")) {
            throw new ApiError(1, "参数错误");
        }
        u.cid_push = r.p("cid_push");
        return map("cid_push", u.cid_push);
    }

    private Object getCidPush(Req r) {
        String push = nz(auth(r).cid_push);
        return map("cid_push", push.isEmpty() ? "0" : push);
    }

    // ---- outside hosts -------------------------------------------------------------------------------------

    /**
     * AMap's coordinate convert (an outside service): Baidu (BD-09) coordinates to AMap's (GCJ-02), worked out
     * from the request; AMap's own coordinates pass unchanged. Answers in AMap's shape, without the envelope.
     */
    private Object convert(Req r) {
        Map<String, Object> body;
        // This only checks that a key is sent, so any value passes. AMap itself answers
        // INVALID_USER_KEY (10001) for a key it does not know.
        if (!r.has("key")) {
            body = map("status", "0", "info", "INVALID_USER_KEY", "infocode", "10001");
        } else if (!in(r.p("coordsys"), "baidu", "autonavi")) {
            body = map("status", "0", "info", "INVALID_PARAMS", "infocode", "20000");
        } else {
            StringBuilder out = new StringBuilder();
            try {
                for (String location : r.p("locations").split("\\|")) {
                    String[] ll = location.split(",");
                    double lng = Double.parseDouble(ll[0].trim());
                    double lat = Double.parseDouble(ll[1].trim());
                    if (r.p("coordsys").equals("baidu")) {
                        // The common closed-form BD-09 to GCJ-02 step is worked out here, in place
                        // of the answer AMap's service would compute.
                        double xPi = Math.PI * 3000.0 / 180.0;
                        double x = lng - 0.0065;
                        double y = lat - 0.006;
                        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
                        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
                        lng = z * Math.cos(theta);
                        lat = z * Math.sin(theta);
                    }
                    out.append(out.length() == 0 ? "" : ";").append(String.format("%.6f,%.6f", lng, lat));
                }
                body = map("status", "1", "info", "ok", "infocode", "10000", "locations", out.toString());
            } catch (RuntimeException e) {
                body = map("status", "0", "info", "INVALID_PARAMS", "infocode", "20000");
            }
        }
        return new Raw(200, "application/json; charset=utf-8",
                new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The user agreement and privacy pages (absolute URLs in the app), from the seed's texts. */
    private Object page(Req r) {
        for (Store.Page page : store.pages) {
            if (page.path.equals(r.path)) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(page.title).append("</title></head><body><h1>").append(page.title).append("</h1>");
                for (String paragraph : page.paragraphs) {
                    html.append("<p>").append(paragraph.replace("{company}", store.companies.get(0).name)).append("</p>");
                }
                return new Raw(200, "text/html; charset=utf-8",
                        html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Raw(404, "text/plain; charset=utf-8", new byte[0]);
    }
}
