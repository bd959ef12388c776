// Part of the backend replacement (StubServer): the endpoints of the new API (ApiService.kt), including the
// paths the legacy client shares with it (category lists, set-price, pay/green, save-goods, recharge,
// user-account, sorting-detail), plus the version check and its download.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

import static stubserver.Store.dec;
import static stubserver.Store.map;
import static stubserver.Store.money;
import static stubserver.Store.nz;

/**
 * Maps each path of the new API, plus the paths the legacy client shares with it, to a handler
 * that reads the request through Req. Most handlers first check the caller with auth or
 * optionalUser. Each handler reads and changes the records held by Store and answers with a map
 * built by map, or with Raw for downloaded and uploaded files. Most refusals throw ApiError;
 * set-price, verif-password, cancel-outbound and the pay handlers instead answer with a data
 * status of 1 and the reason.
 */
final class NewApi extends Api {
    private static final String SORTING = "/v2/order/sortingCenter/sorting-order/";
    private static final String ORDINARY = "/v2/order/recycling/ordinary/";
    private static final String SELL = "/v2/order/broke/broke-sell/";

    NewApi(Store store) {
        super(store);
    }

    @Override
    void register(Map<String, StubServer.Handler> routes) {
        routes.put("/broke/v2/user/login", this::login);
        routes.put("/broke/v2/user/logout", this::logout);
        routes.put("/common/message/verify-code", this::getSmsCode);
        routes.put("/broke/v2/user/verif-code", this::verifySmsCode);
        routes.put("/common/version/update", this::versionUpdate);
        routes.put("/common/version/download/*", this::download);
        routes.put(ORDINARY + "user-account", this::accountMoney);
        routes.put(ORDINARY + "get-bank", this::bankInfo);
        routes.put("/v2/order/broke/pay/recharge", this::recharge);
        routes.put(ORDINARY + "verif-password", this::verifyPayPassword);
        routes.put(ORDINARY + "set-password", this::setPayPassword);
        routes.put("/v2/order/broke/broke-order/record-list", this::incomeList);
        routes.put("/v2/order/broke/broke-order/record-detail", this::billDetail);
        routes.put(ORDINARY + "broke-order-list", this::orderList);
        routes.put(ORDINARY + "broke-order-detail", this::orderDetail);
        routes.put(ORDINARY + "set-price", this::setPrice);
        routes.put(ORDINARY + "broke-order-cancel", this::cancelOrder);
        routes.put(ORDINARY + "broke-order-summary", this::orderSummary);
        routes.put("/v2/order/broke/pay/green", this::payGreen);
        routes.put("/broke/order/new-broke-category", this::bigCategory);
        routes.put("/v2/order/category/broke/category-list", this::smallCategory);
        routes.put(SELL + "outbound", this::outBound);
        routes.put(SELL + "sell-list", this::outStockList);
        routes.put(SELL + "sell-detail", this::outStockDetail);
        routes.put(SELL + "cancel-outbound", this::cancelStock);
        routes.put(SELL + "delivery-summary", this::stockSummary);
        routes.put(SELL + "summary", this::numAnalysis);
        routes.put(SELL + "save-goods", this::saveGoods);
        routes.put("/common/upload/image", this::uploadImage);
        routes.put("/uploads/*", this::uploaded);
        routes.put(ORDINARY + "sorting-detail", this::sortingDetail);
        routes.put(SORTING + "sorting-order-list", this::clearOrderList);
        routes.put(SORTING + "sorting-order-detail", this::clearOrderDetail);
        routes.put(SORTING + "sorting-order-summary", this::clearSummary);
        routes.put(SORTING + "sorting-transport", this::carNumbers);
        routes.put(SORTING + "sorting-order-list-new", this::clearGoodsList);
        routes.put(SORTING + "sorting-order-detail-new", this::clearGoodsDetail);
        routes.put(SORTING + "sorting-order-pack-list", this::packageList);
        routes.put(SORTING + "sorting-category-list", this::clearCategoryList);
        routes.put(SORTING + "sorting-modify-category", this::updateCategory);
        routes.put(SORTING + "sorting-order-buckle", this::updateBuckle);
        routes.put(SORTING + "sorting-unfinish-card", this::unfinishedCars);
        routes.put(SORTING + "order-pay", this::sortingPay);
        routes.put(SORTING + "sorting-order-modify-price", this::updateClearPrice);
        routes.put(SORTING + "sorting-pack-declare", this::packageReport);
    }

    // ---- user ----------------------------------------------------------------------------------------------

    private Object login(Req r) {
        Store.User u = store.userByLogin(r.p("login"));
        if (u == null || !u.password_md5.equalsIgnoreCase(r.p("passwd"))) {
            throw new ApiError(1, "账号或密码错误");
        }
        String token = store.newToken(u);
        u.log_in_at = Store.now();
        Store.Company c = store.company(u.company_id);
        return map("id", u.id, "name", u.name, "phone", u.phone, "company_id", u.company_id, "company_name", c.name,
                "status", u.status, "category_id", u.category_id, "created_at", u.created_at,
                "updated_at", u.updated_at, "log_in_at", u.log_in_at, "broke", u.broke, "token", token);
    }

    private Object logout(Req r) {
        Store.User u = auth(r);
        store.tokens.remove(r.header("token"));
        return map("id", u.id);
    }

    private Object getSmsCode(Req r) {
        String phone = r.p("phone");
        if (store.userByPhone(phone) == null) {
            throw new ApiError(1, "该手机号未注册");
        }
        store.newSmsCode(phone);
        return map("phone", phone, "expire", "300");
    }

    private Object verifySmsCode(Req r) {
        String[] entry = store.smsCodes.get(r.p("phone"));
        if (entry == null || !entry[0].equals(r.p("verifyCode"))) {
            throw new ApiError(1, "验证码错误");
        }
        if (System.currentTimeMillis() > Long.parseLong(entry[1])) {
            throw new ApiError(1, "验证码已过期");
        }
        store.smsCodes.remove(r.p("phone"));
        return map("phone", r.p("phone"));
    }

    private Object versionUpdate(Req r) {
        Store.Version v = store.version;
        return map("code", v.code, "desc", v.desc, "force", v.force,
                "url", r.abs("common/version/download/" + v.file), "versionName", v.versionName);
    }

    /** The update package: a zip (as an APK is) naming the version, made for the file asked. */
    private Object download(Req r) {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!file.equals(store.version.file)) {
            return new Raw(404, "text/plain; charset=utf-8", ("no such file: " + file).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("versionName=" + store.version.versionName + "\nversionCode=" + store.version.code + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    // ---- account -------------------------------------------------------------------------------------------

    private Object accountMoney(Req r) {
        Store.User u = auth(r);
        boolean set = u.pay_password_md5 != null && !u.pay_password_md5.isEmpty();
        return map("account_money", money(dec(u.account_money)), "frozen_money", money(dec(u.frozen_money)),
                "passwordCode", set ? "1" : "0");
    }

    private Object bankInfo(Req r) {
        Store.Bank b = store.company(auth(r).company_id).bank;
        return map("fianceName", b.fianceName, "fianceNumber", b.fianceNumber, "bankCompany", b.bankCompany);
    }

    /**
     * Creates the recharge order and answers what the app hands to the pay SDK. The payment service is billing,
     * which is not rebuilt: nothing here ever marks the order paid or credits the balance.
     */
    private Object recharge(Req r) {
        Store.User u = auth(r);
        BigDecimal amount = positive(r.p("amount"), "请输入正确的充值金额");
        String platform = r.p("pay_platform");
        if (!in(platform, "WxPay", "AliPay")) {
            throw new ApiError(1, "不支持的支付方式");
        }
        Store.Recharge rc = new Store.Recharge();
        rc.serial = store.serial("CZ");
        rc.user_id = u.id;
        rc.amount = money(amount);
        rc.pay_platform = platform.equals("AliPay") ? "1" : "0";
        rc.status = "0";
        rc.created_at = Store.now();
        store.recharges.add(rc);
        Store.Pay pay = store.pay;
        String url = "";
        Map<String, Object> wx = map("appid", "", "noncestr", "", "partnerid", "", "prepayid", "", "timestamp", "",
                "sign", "", "package", "");
        if (platform.equals("AliPay")) {
            String order = "out_trade_no=" + rc.serial + "&total_amount=" + rc.amount + "&subject=账户充值";
            url = order + "&sign=" + Store.md5(order + "&key=" + pay.sign_key);
        } else {
            String nonce = Store.hex(8);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + rc.serial;
            String signed = "appid=" + pay.wx_app_id + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + pay.wx_partner_id + "&prepayid=" + prepay + "&timestamp=" + time;
            wx = map("appid", pay.wx_app_id, "noncestr", nonce, "partnerid", pay.wx_partner_id, "prepayid", prepay,
                    "timestamp", time, "sign", Store.md5(signed + "&key=" + pay.sign_key).toUpperCase(),
                    "package", "Sign=WXPay");
        }
        return map("recycling_id", rc.serial, "url", url, "wx_data", wx);
    }

    private Object verifyPayPassword(Req r) {
        Store.User u = auth(r);
        if (u.pay_password_md5 == null || u.pay_password_md5.isEmpty()) {
            return map("status", "1", "error", "未设置支付密码");
        }
        boolean ok = !r.p("payPassword").isEmpty() && passwordOk(u, r.p("payPassword"));
        return ok ? map("status", "0", "error", "") : map("status", "1", "error", "密码错误");
    }

    private Object setPayPassword(Req r) {
        Store.User u = auth(r);
        String md5 = r.p("payPassword");
        if (!md5.matches("[0-9a-fA-F]{32}")) {
            throw new ApiError(1, "支付密码格式错误");
        }
        u.pay_password_md5 = md5.toLowerCase();
        u.updated_at = Store.now();
        return map("passwordCode", "1");
    }

    private Object incomeList(Req r) {
        Store.User u = auth(r);
        List<Store.Flow> list = new ArrayList<>();
        for (Store.Flow f : store.flowsOf(u.id)) {
            if ((!r.has("type") || r.p("type").equals(f.type)) && inRange(f.created_at, r.p("start_time"), r.p("end_time"))) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparing((Store.Flow f) -> f.created_at).thenComparing(f -> toInt(f.id, 0)).reversed());
        Paged<Store.Flow> page = page(list, r.p("page"), r.p("limit"), 10);
        List<Object> rows = new ArrayList<>();
        for (Store.Flow f : page.rows) {
            rows.add(map("serial", f.serial, "deal_amount", f.deal_amount, "updated_at", f.created_at,
                    "balance", f.balance, "type", f.type, "id", f.id));
        }
        return map("total_page", String.valueOf(page.totalPage), "list", rows);
    }

    private Object billDetail(Req r) {
        Store.User u = auth(r);
        for (Store.Flow f : store.flowsOf(u.id)) {
            if (f.serial.equals(r.p("serial"))) {
                return map("serial", f.serial, "deal_amount", f.deal_amount, "pay_type", nz(f.pay_type),
                        "pay_platform", nz(f.pay_platform), "updated_at", f.created_at, "created_at", f.created_at,
                        "flow_num", nz(f.flow_num), "type", f.type, "account", u.phone);
            }
        }
        throw new ApiError(1, "账单不存在");
    }

    // ---- recycling (device) orders -------------------------------------------------------------------------

    private Object orderList(Req r) {
        Store.User u = auth(r);
        String status = r.p("status");
        List<Store.DeviceOrder> list = new ArrayList<>();
        for (Store.DeviceOrder o : store.orders) {
            if (inCompany(o.company_id, u.company_id) && orderStatusMatches(o.status, status)
                    && (!r.has("recycling") || nz(o.recycling_name).contains(r.p("recycling")))
                    && (!r.has("category_id") || r.p("category_id").equals(o.category_id))
                    && (!r.has("parent_id") || r.p("parent_id").equals(o.parent_id))
                    && inRange(o.created_at, r.p("start_time"), r.p("end_time"))) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((Store.DeviceOrder o) -> o.created_at).reversed());
        Paged<Store.DeviceOrder> page = page(list, r.p("page"), r.p("limit"), 10);
        List<Object> rows = new ArrayList<>();
        for (Store.DeviceOrder o : page.rows) {
            // The list asked decides the label: "5" (priced) and "4" (to pay) hold the same orders.
            String shown = in(status, "4", "5") ? status : o.status;
            rows.add(map("serial", o.serial, "recycling_name", o.recycling_name, "status", shown,
                    "total_weight", money(dec(o.total_weight)), "actual_weight", money(dec(o.actual_weight)),
                    "impurity_weight", money(dec(o.impurity_weight)), "real_weight", money(Store.netWeight(o)),
                    "price", nz(o.price), "real_price", money(Store.amount(o)),
                    "category_name", store.categoryName(o.category_id), "parent_category_name", parentName(o.parent_id),
                    "created_at", o.created_at));
        }
        return map("page", String.valueOf(page.page), "total_page", String.valueOf(page.totalPage), "list", rows);
    }

    Store.DeviceOrder existingOrder(String serial) {
        Store.DeviceOrder o = store.order(serial);
        if (o == null) {
            throw new ApiError(1, "订单不存在");
        }
        return o;
    }

    private Object orderDetail(Req r) {
        optionalUser(r);
        Store.DeviceOrder o = existingOrder(r.p("serial"));
        return map("recycling_name", o.recycling_name, "total_weight", money(dec(o.total_weight)),
                "actual_weight", money(dec(o.actual_weight)), "impurity_weight", money(dec(o.impurity_weight)),
                "net_weight", money(Store.netWeight(o)), "parent_name", parentName(o.parent_id),
                "parent_id", nz(o.parent_id), "category_id", nz(o.category_id),
                "category_name", store.categoryName(o.category_id), "price", nz(o.price), "serial", o.serial,
                "pay_amount", money(Store.amount(o)), "pay_type", nz(o.pay_type), "created_at", o.created_at,
                "updated_at", "3".equals(o.status) ? nz(o.paid_at) : nz(o.updated_at),
                "set_price_time", nz(o.set_price_time), "first_image", images(r, o.first_image),
                "second_image", images(r, o.second_image));
    }

    /**
     * Prices an order (both clients): stores the price, categories and impurity, works out the net weight and
     * the amount, and moves it from 1 (or 2) to 4; an order already priced (4, 5) keeps its status.
     * A refusal is data status 1 with the reason (the new client's ErrorResponse; the legacy one reads
     * data.status and the message).
     */
    private Object setPrice(Req r) {
        auth(r);
        Store.DeviceOrder o = existingOrder(r.p("serial"));
        String refusal = null;
        BigDecimal price = null;
        BigDecimal impurity = dec(r.p("impurity_weight"));
        Store.Category parent = store.category(r.p("parent_category_id"));
        Store.Category child = store.category(r.p("category_id"));
        try {
            price = new BigDecimal(r.p("price"));
        } catch (NumberFormatException e) {
            refusal = "请输入正确的价格";
        }
        if (!in(o.status, "1", "2", "4", "5")) {
            refusal = "该订单不能定价";
        } else if (price == null || price.signum() <= 0) {
            refusal = "请输入正确的价格";
        } else if (parent == null || (parent.parent_id != null && !parent.parent_id.isEmpty())) {
            refusal = "请选择大类";
        } else if (r.has("category_id") && (child == null || !parent.id.equals(child.parent_id))) {
            refusal = "小类不属于所选大类";
        } else if (impurity.signum() < 0
                || impurity.compareTo(dec(o.total_weight).subtract(dec(o.actual_weight))) >= 0) {
            refusal = "扣杂重量不能大于净重";
        }
        if (refusal != null) {
            r.top.put("message", refusal);
            r.top.put("msg", refusal);
            return map("status", r.legacy() ? 1 : "1", "error", refusal, "message", refusal, "list", new ArrayList<>());
        }
        o.price = money(price);
        o.parent_id = parent.id;
        o.category_id = child == null ? "" : child.id;
        o.impurity_weight = money(impurity);
        o.set_price_time = Store.now();
        o.updated_at = o.set_price_time;
        if (in(o.status, "1", "2")) {
            o.status = "4";
        }
        return map("status", r.legacy() ? 0 : "0", "error", "", "message", "定价成功", "list", new ArrayList<>());
    }

    private Object cancelOrder(Req r) {
        auth(r);
        Store.DeviceOrder o = existingOrder(r.p("serial"));
        if (!in(o.status, "1", "2", "4", "5")) {
            throw new ApiError(1, "该订单不能取消");
        }
        o.status = "0";
        o.updated_at = Store.now();
        return map("serial", o.serial, "status", o.status);
    }

    /** Settled (3) orders per big and small category: net weight, amount paid and their ratio. */
    private Object orderSummary(Req r) {
        Store.User u = auth(r);
        Map<String, BigDecimal[]> sums = new LinkedHashMap<>();
        for (Store.DeviceOrder o : store.orders) {
            if (inCompany(o.company_id, u.company_id) && "3".equals(o.status)
                    && inRange(o.created_at, r.p("start_time"), r.p("end_time"))) {
                BigDecimal[] s = sums.computeIfAbsent(o.parent_id + "|" + o.category_id,
                        k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                s[0] = s[0].add(Store.netWeight(o));
                s[1] = s[1].add(dec(o.pay_amount));
            }
        }
        return summaryRows(sums);
    }

    Map<String, Object> summaryRows(Map<String, BigDecimal[]> sums) {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> e : sums.entrySet()) {
            String[] ids = e.getKey().split("\\|", -1);
            BigDecimal[] s = e.getValue();
            rows.add(map("parent_category_name", parentName(ids[0]), "category_name", store.categoryName(ids[1]),
                    "weight", money(s[0]), "amount", money(s[1]), "average", average(s[1], s[0])));
        }
        return map("list", rows);
    }

    // ---- pay/green (both clients) ------------------------------------------------------------------------

    /**
     * Pays recycling orders (4 or 5 → 3) and sorting packages (old flow 8 → 6, or 12 when the reviewer
     * deducted impurities; legacy 4 → 6). pay_type 1 takes the amount from the balance (checked against
     * the pay password, which an empty one skips: the password-free setting lives in the app) and writes
     * the flow; 2 and 3 are cash. The one caller that sends a price (the old clear detail) also changes the
     * package's category, price, deduction, remark and photos first.
     */
    private Object payGreen(Req r) {
        Store.User u = auth(r);
        List<String> serials = split(r.p("serial"));
        if (serials.isEmpty()) {
            throw new ApiError(1, "请选择订单");
        }
        String payType = r.has("pay_type") ? r.p("pay_type") : "1";
        List<Store.DeviceOrder> orders = new ArrayList<>();
        List<Store.Pack> packs = new ArrayList<>();
        for (String s : serials) {
            Store.DeviceOrder o = store.order(s);
            Store.Pack p = store.pack(s);
            if (o != null && in(o.status, "4", "5")) {
                orders.add(o);
            } else if (p != null && in(p.status, "8", "4")) {
                packs.add(p);
            } else {
                throw new ApiError(1, o == null && p == null ? "订单" + s + "不存在" : "订单" + s + "不是待支付状态");
            }
        }
        Store.Pack edited = null;
        BigDecimal editPrice = null;
        BigDecimal editImpurity = null;
        Store.Category editCategory = null;
        if (r.has("price") && packs.size() == 1 && orders.isEmpty() && "8".equals(packs.get(0).status)) {
            edited = packs.get(0);
            editPrice = positive(r.p("price"), "请输入正确的单价");
            editImpurity = dec(r.p("impurity_weight"));
            if (editImpurity.signum() < 0 || editImpurity.compareTo(dec(edited.weight_amount)) >= 0) {
                throw new ApiError(1, "扣杂重量不能大于重量");
            }
            if (r.has("category_id")) {
                editCategory = store.category(r.p("category_id"));
                if (editCategory == null || editCategory.parent_id == null || editCategory.parent_id.isEmpty()) {
                    throw new ApiError(1, "请选择小类");
                }
            }
        }
        if (!passwordOk(u, r.p("pay_password"))) {
            return payResult("1", "密码错误", "密码错误", r.p("serial"));
        }
        BigDecimal orderTotal = BigDecimal.ZERO;
        for (Store.DeviceOrder o : orders) {
            orderTotal = orderTotal.add(Store.amount(o));
        }
        BigDecimal packTotal = BigDecimal.ZERO;
        for (Store.Pack p : packs) {
            packTotal = packTotal.add(p == edited
                    ? dec(p.weight_amount).subtract(editImpurity).multiply(editPrice).setScale(2, RoundingMode.HALF_UP)
                    : Store.amount(p));
        }
        boolean balance = "1".equals(payType);
        if (balance) {
            checkBalance(u, orderTotal.add(packTotal));
        }
        String now = Store.now();
        if (edited != null) {
            snapshot(edited);
            edited.price = money(editPrice);
            edited.impurity = money(editImpurity);
            if (editCategory != null) {
                edited.category_id = editCategory.id;
                edited.parent_id = editCategory.parent_id;
            }
            if (r.params.containsKey("comment")) {
                edited.comment = r.p("comment");
            }
            edited.images = split(r.p("image"));
        }
        String orderFlow = balance && !orders.isEmpty()
                ? store.addFlow(u, "1", orderTotal.negate(), "1", "", joinOrders(orders)).serial : "";
        String packFlow = balance && !packs.isEmpty()
                ? store.addFlow(u, "3", packTotal.negate(), "1", "", joinPacks(packs)).serial : "";
        for (Store.DeviceOrder o : orders) {
            o.pay_amount = money(Store.amount(o));
            o.pay_type = payType;
            o.flow_serial = orderFlow;
            o.status = "3";
            o.paid_at = now;
            o.updated_at = now;
        }
        for (Store.Pack p : packs) {
            p.status = p == edited && dec(p.impurity).signum() > 0 ? "12" : "6";
            p.pay_type = payType;
            p.flow_serial = packFlow;
            p.payment_time = now;
            p.updated_at = now;
        }
        return payResult("0", "", "支付成功", r.p("serial"));
    }

    static String joinOrders(List<Store.DeviceOrder> orders) {
        StringBuilder sb = new StringBuilder();
        for (Store.DeviceOrder o : orders) {
            sb.append(sb.length() == 0 ? "" : ",").append(o.serial);
        }
        return sb.toString();
    }

    static String joinPacks(List<Store.Pack> packs) {
        StringBuilder sb = new StringBuilder();
        for (Store.Pack p : packs) {
            sb.append(sb.length() == 0 ? "" : ",").append(p.serial);
        }
        return sb.toString();
    }

    // ---- categories ----------------------------------------------------------------------------------------

    private Object bigCategory(Req r) {
        return categoryList(store.children(null));
    }

    private Object smallCategory(Req r) {
        return categoryList(store.children(r.p("parent_id")));
    }

    private static Object categoryList(List<Store.Category> categories) {
        List<Object> rows = new ArrayList<>();
        for (Store.Category c : categories) {
            rows.add(map("id", c.id, "name", c.name, "price", nz(c.price), "category_id", c.id));
        }
        return map("serial", "", "message", "", "status", 0, "list", rows);
    }

    // ---- out-stock -----------------------------------------------------------------------------------------

    private Object outBound(Req r) {
        Store.User u = auth(r);
        Store.Category parent = store.category(r.p("category_id"));
        Store.Category child = store.category(r.p("small_category_id"));
        if (!r.has("drive_num")) {
            throw new ApiError(1, "请输入车牌号");
        }
        if (!r.has("drive_name")) {
            throw new ApiError(1, "请输入司机姓名");
        }
        if (parent == null || (parent.parent_id != null && !parent.parent_id.isEmpty())) {
            throw new ApiError(1, "请选择大类");
        }
        if (r.has("small_category_id") && (child == null || !parent.id.equals(child.parent_id))) {
            throw new ApiError(1, "小类不属于所选大类");
        }
        Store.OutStock o = new Store.OutStock();
        o.serial = store.serial("CK");
        o.company_id = u.company_id;
        o.user_id = u.id;
        o.drive_name = r.p("drive_name");
        o.drive_num = r.p("drive_num");
        o.parent_id = parent.id;
        o.category_id = child == null ? "" : child.id;
        o.price = nz(child == null ? parent.price : child.price);
        o.status = "4";
        o.created_at = Store.now();
        o.updated_at = o.created_at;
        store.outStocks.add(o);
        return map("serial", o.serial);
    }

    /** Two callers: the new list (status, ctime_s/ctime_e, limit) and the legacy home's search (serial). */
    private Object outStockList(Req r) {
        Store.User u = auth(r);
        List<Store.OutStock> list = new ArrayList<>();
        for (Store.OutStock o : store.outStocks) {
            if (inCompany(o.company_id, u.company_id) && (!r.has("status") || r.p("status").equals(o.status))
                    && (!r.has("serial") || o.serial.contains(r.p("serial")))
                    && inRange(o.created_at, r.p("ctime_s"), r.p("ctime_e"))) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((Store.OutStock o) -> o.created_at).reversed());
        Paged<Store.OutStock> page = page(list, r.p("page"), r.p("limit"), 10);
        List<Object> rows = new ArrayList<>();
        for (Store.OutStock o : page.rows) {
            Store.User creator = store.user(o.user_id);
            rows.add(map("serial", o.serial, "status", o.status, "orderstatus", o.status, "category_id", o.parent_id,
                    "price", nz(o.price), "category_name", store.categoryName(o.category_id),
                    "parent_category_name", parentName(o.parent_id), "icon", icon(r, o.parent_id),
                    "total_weight", weight(o.total_weight), "real_weight", "3".equals(o.status) ? money(Store.netWeight(o)) : "",
                    "created_at", o.created_at, "updated_at", o.updated_at, "phone", creator == null ? "" : creator.phone,
                    "drive_name", o.drive_name, "drive_num", o.drive_num, "useraccount", creator == null ? "" : creator.login));
        }
        return map("total", String.valueOf(page.total), "page", String.valueOf(page.page),
                "total_page", String.valueOf(page.totalPage), "list", rows);
    }

    private static String weight(String stored) {
        return stored == null || stored.isEmpty() ? "" : money(dec(stored));
    }

    private Object outStockDetail(Req r) {
        optionalUser(r);
        Store.OutStock o = store.outStock(r.p("serial"));
        if (o == null) {
            throw new ApiError(1, "出库单不存在");
        }
        boolean shipped = "3".equals(o.status);
        Map<String, Object> category = map("parent_category_name", parentName(o.parent_id),
                "category_name", store.categoryName(o.category_id), "small_category_id", nz(o.category_id),
                "category_id", o.parent_id, "total_weight", weight(o.total_weight),
                "actual_weight", weight(o.actual_weight), "impurity_weight", weight(o.impurity_weight),
                "net_weight", shipped ? money(Store.netWeight(o)) : "", "price", nz(o.price),
                "first_image", images(r, o.first_image), "second_image", images(r, o.second_image));
        Map<String, Object> order = map("serial", o.serial, "status", o.status, "orderstatus", o.status,
                "orderserial", o.serial, "created_at", o.created_at, "updated_at", o.updated_at,
                "block_name", store.company(o.company_id).name);
        return map("recycling_card", map("drive_name", o.drive_name, "drive_num", o.drive_num),
                "category_detail", category, "order_detail", order, "content", o.serial);
    }

    private Object cancelStock(Req r) {
        optionalUser(r);
        Store.OutStock o = store.outStock(r.p("serial"));
        if (o == null) {
            return map("status", "1", "error", "出库单不存在");
        }
        if (!"4".equals(o.status)) {
            return map("status", "1", "error", "该出库单已出库，不能取消");
        }
        store.outStocks.remove(o);
        return map("status", "0", "error", "", "message", "取消成功");
    }

    /** Shipped (3) out-stock per category, with the totals. */
    private Object stockSummary(Req r) {
        Store.User u = auth(r);
        Map<String, Object> out = outWarehouse(u, r);
        return map("list", out.get("list"), "sum", out.get("sum"));
    }

    private Map<String, Object> outWarehouse(Store.User u, Req r) {
        Map<String, BigDecimal[]> sums = new LinkedHashMap<>();
        for (Store.OutStock o : store.outStocks) {
            if (inCompany(o.company_id, u.company_id) && "3".equals(o.status)
                    && inRange(o.created_at, r.p("ctime_s"), r.p("ctime_e"))) {
                BigDecimal[] s = sums.computeIfAbsent(o.parent_id + "|" + o.category_id,
                        k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                s[0] = s[0].add(Store.netWeight(o));
                s[1] = s[1].add(BigDecimal.ONE);
                s[2] = s[2].add(Store.netWeight(o).multiply(dec(o.price)));
            }
        }
        List<Object> rows = new ArrayList<>();
        BigDecimal weight = BigDecimal.ZERO;
        BigDecimal count = BigDecimal.ZERO;
        BigDecimal receipt = BigDecimal.ZERO;
        String company = store.company(u.company_id).name;
        for (Map.Entry<String, BigDecimal[]> e : sums.entrySet()) {
            String[] ids = e.getKey().split("\\|", -1);
            BigDecimal[] s = e.getValue();
            rows.add(map("username", company, "order_weight", money(s[0]), "order_num", s[1].toPlainString(),
                    "category_name", store.categoryName(ids[1]), "parent_category_name", parentName(ids[0]),
                    "total_receipt", money(s[2])));
            weight = weight.add(s[0]);
            count = count.add(s[1]);
            receipt = receipt.add(s[2]);
        }
        return map("list", rows, "sum", map("total_weight", money(weight), "total_num", count.toPlainString(),
                "total_receipt", money(receipt)));
    }

    /** In-warehouse (recycling orders and sorting packages, paid and not), out-warehouse and payments by kind. */
    private Object numAnalysis(Req r) {
        Store.User u = auth(r);
        String s = r.p("ctime_s");
        String e = r.p("ctime_e");
        BigDecimal tuWeight = BigDecimal.ZERO, tuPay = BigDecimal.ZERO;
        int tuCount = 0, tuNot = 0;
        BigDecimal lvAmount = BigDecimal.ZERO, alAmount = BigDecimal.ZERO;
        int lv = 0, al = 0;
        for (Store.DeviceOrder o : store.orders) {
            if (!inCompany(o.company_id, u.company_id) || "0".equals(o.status) || !inRange(o.created_at, s, e)) {
                continue;
            }
            tuWeight = tuWeight.add(Store.netWeight(o));
            if ("3".equals(o.status)) {
                tuCount++;
                tuPay = tuPay.add(dec(o.pay_amount));
                if ("1".equals(o.pay_type)) {
                    lv++;
                    lvAmount = lvAmount.add(dec(o.pay_amount));
                } else {
                    al++;
                    alAmount = alAmount.add(dec(o.pay_amount));
                }
            } else {
                tuNot++;
            }
        }
        BigDecimal sortWeight = BigDecimal.ZERO, sortPay = BigDecimal.ZERO;
        int sortCount = 0, sortNot = 0;
        for (Store.Pack p : store.packs) {
            if (!inCompany(packCompany(p), u.company_id) || Store.lost(p) || !inRange(p.created_at, s, e)) {
                continue;
            }
            sortWeight = sortWeight.add(Store.net(p));
            if (in(p.status, "6", "12")) {
                sortCount++;
                sortPay = sortPay.add(Store.amount(p));
                if (in(nz(p.pay_type), "2", "3")) {
                    al++;
                    alAmount = alAmount.add(Store.amount(p));
                } else {
                    lv++;
                    lvAmount = lvAmount.add(Store.amount(p));
                }
            } else {
                sortNot++;
            }
        }
        Map<String, Object> in = map("tu_weight", money(tuWeight), "tu_pay", money(tuPay),
                "tu_count", String.valueOf(tuCount), "tu_not_count", String.valueOf(tuNot),
                "sorting_weight", money(sortWeight), "sorting_pay", money(sortPay),
                "sorting_count", String.valueOf(sortCount), "sorting_not_count", String.valueOf(sortNot),
                "weight_total", money(tuWeight.add(sortWeight)), "pay_total", money(tuPay.add(sortPay)),
                "count_total", String.valueOf(tuCount + sortCount), "not_count_total", String.valueOf(tuNot + sortNot));
        int payCount = lv + al;
        Map<String, Object> pay = map("lv_count", String.valueOf(lv), "al_count", String.valueOf(al),
                "lv_rate", rate(lv, payCount), "al_rate", rate(al, payCount), "pay_count", String.valueOf(payCount),
                "amount_lv", money(lvAmount), "amount_al", money(alAmount), "total_amount", money(lvAmount.add(alAmount)));
        return map("in_warehouse", in, "out_warehouse", outWarehouse(u, r), "pay", pay);
    }

    private static String rate(int part, int whole) {
        return whole == 0 ? "0.00%" : BigDecimal.valueOf(part * 100L).divide(BigDecimal.valueOf(whole), 2, RoundingMode.HALF_UP) + "%";
    }

    // ---- uploads -------------------------------------------------------------------------------------------

    private Object uploadImage(Req r) {
        if (r.files.isEmpty()) {
            throw new ApiError(1, "请选择图片");
        }
        String field = r.files.containsKey("file") ? "file" : r.files.keySet().iterator().next();
        String original = r.fileNames.get(field);
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = "img" + (store.uploads.size() + 1) + "-" + Store.hex(4) + ext;
        Store.Upload upload = r.files.get(field);
        String type = upload.contentType.startsWith("image/") ? upload.contentType : imageType(ext);
        store.uploads.put(name, new Store.Upload(type, upload.bytes));
        return map("url", r.abs("uploads/" + name));
    }

    private static String imageType(String ext) {
        switch (ext) {
            case ".png":
                return "image/png";
            case ".gif":
                return "image/gif";
            case ".webp":
                return "image/webp";
            default:
                return "image/jpeg";
        }
    }

    private Object uploaded(Req r) {
        Store.Upload upload = store.uploads.get(r.path.substring(r.path.lastIndexOf('/') + 1));
        if (upload == null) {
            return new Raw(404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(200, upload.contentType, upload.bytes);
    }

    // ---- sorting packages, old flow (8 → 6 / 12) and the legacy one (8 → 4 → 6) ------------------------------

    Store.Pack existingPack(String serial) {
        Store.Pack p = store.pack(serial);
        if (p == null) {
            throw new ApiError(1, "订单不存在");
        }
        return p;
    }

    private Object sortingDetail(Req r) {
        optionalUser(r);
        return sortingDetail(r, existingPack(r.p("orderserial")));
    }

    /**
     * save-goods: the legacy review of a package in 8 (small category and impurity) moves it to 4, keeping
     * the old values for the difference view. The new client's call carries only broke_id (no screen makes it).
     */
    private Object saveGoods(Req r) {
        auth(r);
        if (!r.has("serial")) {
            throw new ApiError(1, "请选择订单");
        }
        Store.Pack p = existingPack(r.p("serial"));
        if (!"8".equals(p.status)) {
            throw new ApiError(1, "该订单不是待审核状态");
        }
        BigDecimal impurity = dec(r.p("impurity_weight"));
        if (impurity.signum() < 0 || impurity.compareTo(dec(p.weight_amount)) >= 0) {
            throw new ApiError(1, "扣杂不能大于毛重");
        }
        Store.Category child = null;
        if (r.has("category_id")) {
            child = store.category(r.p("category_id"));
            if (child == null || child.parent_id == null || child.parent_id.isEmpty()) {
                throw new ApiError(1, "请选择小类");
            }
        }
        snapshot(p);
        if (child != null) {
            p.category_id = child.id;
            p.parent_id = child.parent_id;
            p.price = money(dec(child.price));
        }
        p.impurity = money(impurity);
        p.status = "4";
        p.updated_at = Store.now();
        return map("status", r.legacy() ? 0 : "0", "error", "", "message", "保存成功");
    }

    private List<Store.Pack> companyPacks(Store.User u) {
        List<Store.Pack> list = new ArrayList<>();
        for (Store.Pack p : store.packs) {
            if (inCompany(packCompany(p), u.company_id)) {
                list.add(p);
            }
        }
        return list;
    }

    private Object clearOrderList(Req r) {
        Store.User u = auth(r);
        List<Store.Pack> list = new ArrayList<>();
        for (Store.Pack p : companyPacks(u)) {
            Store.CleanOrder rco = store.cleanOrder(p.rco_id);
            if ((!r.has("status") || r.p("status").equals(p.status))
                    && inRange(p.created_at, r.p("start_time"), r.p("end_time"))
                    && (!r.has("parent_id") || r.p("parent_id").equals(p.parent_id))
                    && (!r.has("second_id") || r.p("second_id").equals(p.category_id))
                    && (!r.has("transport_id") || r.p("transport_id").equals(rco.transport_id))
                    && (!r.has("recycling_id") || r.p("recycling_id").equals(rco.recycling_id))
                    && (!r.has("block") || rco.block.contains(r.p("block")))
                    && (!r.has("package_code") || p.package_code.contains(r.p("package_code")))) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing((Store.Pack p) -> nz(p.updated_at)).reversed());
        Paged<Store.Pack> page = page(list, r.p("page"), r.p("limit"), 10);
        List<Object> rows = new ArrayList<>();
        for (Store.Pack p : page.rows) {
            Store.CleanOrder rco = store.cleanOrder(p.rco_id);
            Store.Transport t = store.transport(rco.transport_id);
            Map<String, Object> row = map("serial", p.serial, "actual_money", money(Store.amount(p)),
                    "weight_amount", money(Store.net(p)), "price", money(dec(p.price)),
                    "center_weight", money(dec(p.weight_amount)), "updated_at", nz(p.updated_at),
                    "second_name", store.categoryName(p.category_id), "parent_name", parentName(p.parent_id),
                    "block", rco.block, "package_code", p.package_code, "status", p.status,
                    "car_number", t == null ? "" : t.car_number);
            oldOrder(p).forEach(row::putIfAbsent);
            rows.add(row);
        }
        return map("total", String.valueOf(page.total), "page", String.valueOf(page.page),
                "total_page", String.valueOf(page.totalPage), "list", rows);
    }

    /** By serial (the detail screen) or by package code (the scan screen: an unknown code gives blank fields). */
    private Object clearOrderDetail(Req r) {
        auth(r);
        Store.Pack p;
        if (r.has("serial")) {
            p = existingPack(r.p("serial"));
        } else {
            p = store.packByCode(r.p("package_code"));
            if (p == null) {
                return map("block", "", "recycling_name", "", "recycling_phone", "", "package_code", r.p("package_code"),
                        "category_name", "", "weight_amount", "", "actual_money", "", "price", "", "impurity_weight", "",
                        "image", new ArrayList<>(), "serial", "", "transport_serial", "", "created_at", "",
                        "updated_at", "", "comment", "", "sorting_name", "", "parent_category_name", "", "parent_id", "",
                        "category_id", "", "status", "", "payment_time", "", "car_number", "");
            }
        }
        Store.CleanOrder rco = store.cleanOrder(p.rco_id);
        Store.Transport t = store.transport(rco.transport_id);
        Store.Recycler unit = store.recycler(rco.recycling_id);
        List<Object> images = new ArrayList<>();
        for (String url : images(r, p.images)) {
            images.add(map("image", url));
        }
        return map("block", rco.block, "recycling_name", unit == null ? "" : unit.name,
                "recycling_phone", unit == null ? "" : unit.phone, "package_code", p.package_code,
                "category_name", store.categoryName(p.category_id), "weight_amount", money(dec(p.weight_amount)),
                "actual_money", money(Store.amount(p)), "price", money(dec(p.price)),
                "impurity_weight", money(dec(p.impurity)), "image", images, "serial", p.serial,
                "transport_serial", t == null ? "" : t.serial, "created_at", p.created_at,
                "updated_at", nz(p.updated_at), "comment", nz(p.comment),
                "sorting_name", store.company(rco.company_id).name, "parent_category_name", parentName(p.parent_id),
                "parent_id", p.parent_id, "category_id", p.category_id, "status", p.status,
                "payment_time", nz(p.payment_time), "car_number", t == null ? "" : t.car_number);
    }

    /** Paid packages (6 and 12) per big and small category. */
    private Object clearSummary(Req r) {
        Store.User u = auth(r);
        Map<String, BigDecimal[]> sums = new LinkedHashMap<>();
        for (Store.Pack p : companyPacks(u)) {
            if (in(p.status, "6", "12") && !Store.lost(p) && inRange(p.created_at, r.p("start_time"), r.p("end_time"))) {
                BigDecimal[] s = sums.computeIfAbsent(p.parent_id + "|" + p.category_id,
                        k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                s[0] = s[0].add(Store.net(p));
                s[1] = s[1].add(Store.amount(p));
            }
        }
        return summaryRows(sums);
    }

    /** Every truck that brought packages; with transport_id, no trucks but that truck's recycling points. */
    private Object carNumbers(Req r) {
        Store.User u = auth(r);
        List<Object> cars = new ArrayList<>();
        List<Object> units = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Store.CleanOrder c : store.cleanOrders) {
            if (!inCompany(c.company_id, u.company_id)) {
                continue;
            }
            Store.Transport t = store.transport(c.transport_id);
            if (!r.has("transport_id") && !seen.contains("t" + t.id)) {
                seen.add("t" + t.id);
                cars.add(map("transport_id", t.id, "car_number", t.car_number, "serial", t.serial));
            } else if (r.p("transport_id").equals(t.id) && !seen.contains("r" + c.recycling_id)) {
                seen.add("r" + c.recycling_id);
                Store.Recycler unit = store.recycler(c.recycling_id);
                units.add(map("recycling_id", unit.id, "recycling_name", unit.name));
            }
        }
        return map("carList", cars, "recyclingList", units);
    }

    // ---- sorting packages, new flow (5 → 6), grouped truck → clean order → category → (category, batch) --------

    /** The packages of a clean order, category and batch (lost ones included). */
    private List<Store.Pack> group(String rcoId, String categoryId, String batch) {
        List<Store.Pack> list = new ArrayList<>();
        for (Store.Pack p : store.packs) {
            if (p.rco_id.equals(rcoId) && p.category_id.equals(categoryId) && (batch == null || p.batch.equals(batch))) {
                list.add(p);
            }
        }
        return list;
    }

    private Object clearGoodsList(Req r) {
        Store.User u = auth(r);
        String status = r.p("status");
        // truck id → clean order id → packages, newest clean order first
        Map<String, Map<String, List<Store.Pack>>> trucks = new LinkedHashMap<>();
        List<Store.CleanOrder> rcos = new ArrayList<>(store.cleanOrders);
        rcos.sort(Comparator.comparing((Store.CleanOrder c) -> c.created_at).reversed());
        for (Store.CleanOrder c : rcos) {
            if (!inCompany(c.company_id, u.company_id) || (r.has("block") && !c.block.contains(r.p("block")))
                    || (r.has("transport_id") && !r.p("transport_id").equals(c.transport_id))
                    || !inRange(c.created_at, r.p("start_time"), r.p("end_time"))) {
                continue;
            }
            for (Store.Pack p : store.packs) {
                if (p.rco_id.equals(c.id) && p.status.equals(status) && !Store.lost(p)) {
                    trucks.computeIfAbsent(c.transport_id, k -> new LinkedHashMap<>())
                            .computeIfAbsent(c.id, k -> new ArrayList<>()).add(p);
                }
            }
        }
        Paged<String> page = page(new ArrayList<>(trucks.keySet()), r.p("page"), r.p("limit"), 5);
        List<Object> rows = new ArrayList<>();
        for (String truckId : page.rows) {
            Store.Transport t = store.transport(truckId);
            List<Object> firsts = new ArrayList<>();
            String created = "";
            String recyclingId = "";
            for (Map.Entry<String, List<Store.Pack>> e : trucks.get(truckId).entrySet()) {
                Store.CleanOrder c = store.cleanOrder(e.getKey());
                created = created.isEmpty() ? c.created_at : created;
                recyclingId = recyclingId.isEmpty() ? c.recycling_id : recyclingId;
                firsts.add(cleanOrderRow(r, c, e.getValue()));
            }
            rows.add(map("id", t.id, "car_number", t.car_number, "create_time", created, "recycling_id", recyclingId,
                    "name", t.driver_name, "phone", t.driver_phone, "first", firsts));
        }
        return map("total", String.valueOf(page.total), "page", String.valueOf(page.page),
                "total_page", String.valueOf(page.totalPage), "list", rows);
    }

    private Map<String, Object> cleanOrderRow(Req r, Store.CleanOrder c, List<Store.Pack> packs) {
        Map<String, Map<String, List<Store.Pack>>> parents = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Store.Pack p : packs) {
            parents.computeIfAbsent(p.parent_id, k -> new LinkedHashMap<>())
                    .computeIfAbsent(p.category_id + "|" + p.batch, k -> new ArrayList<>()).add(p);
            total = total.add(Store.amount(p));
        }
        List<Object> seconds = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Store.Pack>>> parent : parents.entrySet()) {
            List<Object> threes = new ArrayList<>();
            for (List<Store.Pack> g : parent.getValue().values()) {
                Store.Pack first = g.get(0);
                Store.Category category = store.category(first.category_id);
                BigDecimal weight = BigDecimal.ZERO;
                BigDecimal amount = BigDecimal.ZERO;
                for (Store.Pack p : g) {
                    weight = weight.add(Store.net(p));
                    amount = amount.add(Store.amount(p));
                }
                threes.add(map("category_name", category.name, "cate_name", parentName(parent.getKey()),
                        "charge_type", category.charge_type, "number", String.valueOf(g.size()),
                        "price", money(dec(first.price)), "serials", joinPacks(g), "weight_amount", money(weight),
                        "actual_amount", money(amount)));
            }
            seconds.add(map("rco_id", c.id, "cate_name", parentName(parent.getKey()), "id", parent.getKey(),
                    "cateImage", icon(r, parent.getKey()), "three", threes));
        }
        return map("rco_id", c.id, "recycling_id", c.recycling_id, "block", c.block, "total_money", money(total),
                "second", seconds);
    }

    private Store.CleanOrder existingCleanOrder(String id) {
        Store.CleanOrder c = store.cleanOrder(id);
        if (c == null) {
            throw new ApiError(1, "清运单不存在");
        }
        return c;
    }

    private Object clearGoodsDetail(Req r) {
        auth(r);
        Store.CleanOrder c = existingCleanOrder(r.p("rco_id"));
        Store.Transport t = store.transport(c.transport_id);
        Store.Recycler unit = store.recycler(c.recycling_id);
        Map<String, List<Store.Pack>> groups = new LinkedHashMap<>();
        int paid = 0, lost = 0, unpaid = 0, bulky = 0, number = 0;
        BigDecimal money = BigDecimal.ZERO;
        BigDecimal weight = BigDecimal.ZERO;
        for (Store.Pack p : store.packs) {
            if (!p.rco_id.equals(c.id)) {
                continue;
            }
            groups.computeIfAbsent(p.category_id + "|" + p.batch, k -> new ArrayList<>()).add(p);
            if ("1".equals(p.is_bluke)) {
                bulky++;
            }
            if (Store.lost(p)) {
                lost++;
                continue;
            }
            number++;
            money = money.add(Store.amount(p));
            weight = weight.add(dec(p.weight_amount));
            if ("6".equals(p.status)) {
                paid++;
            } else {
                unpaid++;
            }
        }
        List<Object> rows = new ArrayList<>();
        for (List<Store.Pack> g : groups.values()) {
            Store.Pack first = g.get(0);
            Store.Category category = store.category(first.category_id);
            BigDecimal center = BigDecimal.ZERO, recorded = BigDecimal.ZERO, amount = BigDecimal.ZERO;
            int count = 0;
            boolean allPaid = true;
            for (Store.Pack p : g) {
                if (Store.lost(p)) {
                    continue;
                }
                count++;
                center = center.add(dec(p.weight_amount));
                recorded = recorded.add(dec(p.weight));
                amount = amount.add(Store.amount(p));
                allPaid &= "6".equals(p.status);
            }
            rows.add(map("status", allPaid && count > 0 ? "6" : "5", "id", c.id + "-" + first.category_id + "-" + first.batch,
                    "category_id", first.category_id, "clean_order_id", c.id, "category_name", category.name,
                    "price", money(dec(first.price)), "charge_type", category.charge_type,
                    "center_weight", money(center), "num", String.valueOf(count), "actual_amount", money(amount),
                    "weight_amount", money(recorded), "money", money(amount), "batch", first.batch));
        }
        Map<String, Object> info = map("recycling_phone", unit == null ? "" : unit.phone,
                "recycling_name", unit == null ? "" : unit.name, "driver_name", t.driver_name,
                "driver_phone", t.driver_phone, "block", c.block, "status", c.status,
                "address_sorting", c.address_sorting, "create_time", c.created_at, "sot_serial", t.serial,
                "rco_serical", c.serial);
        return map("middle", map("number", String.valueOf(number), "money", money(money), "weight", money(weight)),
                "orderInfo", info,
                "statistical", map("pay", String.valueOf(paid), "loss", String.valueOf(lost),
                        "no_pay", String.valueOf(unpaid), "bluke", String.valueOf(bulky), "actual_amount", money(money)),
                "list", rows);
    }

    private Object packageList(Req r) {
        auth(r);
        Store.CleanOrder c = existingCleanOrder(r.p("clean_order_id"));
        List<Store.Pack> g = group(c.id, r.p("category_id"), r.p("batch"));
        Store.Category category = store.category(r.p("category_id"));
        if (category == null) {
            throw new ApiError(1, "分类不存在");
        }
        BigDecimal buckle = BigDecimal.ZERO, weight = BigDecimal.ZERO, amount = BigDecimal.ZERO;
        boolean allPaid = true;
        int counted = 0;
        String price = category.price;
        List<Object> rows = new ArrayList<>();
        for (Store.Pack p : g) {
            price = p.price;
            if (!Store.lost(p)) {
                buckle = buckle.add(dec(p.impurity));
                weight = weight.add(dec(p.weight_amount));
                amount = amount.add(Store.amount(p));
                allPaid &= "6".equals(p.status);
                counted++;
            }
            rows.add(map("status", p.status, "weight_amount", money(dec(p.weight_amount)),
                    "actual_amount", money(Store.amount(p)), "weight", money(dec(p.weight)),
                    "package_code", p.package_code, "rwa_id", p.rwa_id, "rwa_status", nz(p.rwa_status),
                    "category_id", p.category_id, "charge_type", category.charge_type,
                    "cate_name", parentName(p.parent_id), "cate_parent_id", p.parent_id,
                    "category_name", category.name, "buckle_list", money(dec(p.impurity)), "serials", p.serial,
                    "is_bluke", nz(p.is_bluke)));
        }
        return map("buckle", money(buckle), "count_weight_amount", money(weight), "count_actual_amount", money(amount),
                "cate_name", parentName(category.parent_id), "category_name", category.name,
                "status", allPaid && counted > 0 ? "6" : "5", "num", String.valueOf(g.size()),
                "price", money(dec(price)), "origin_price", money(dec(category.price)), "total", String.valueOf(g.size()),
                "total_page", "1", "rate_num", nz(category.rate_num), "charge_type", category.charge_type,
                "batch", r.p("batch"), "list", rows);
    }

    private Object clearCategoryList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Store.Category c : store.children(r.p("id"))) {
            rows.add(map("id", c.id, "cate_parent_id", c.parent_id, "item_description", nz(c.description),
                    "cate_image", icon(r, c.id), "cate_name", c.name));
        }
        return rows;
    }

    /** Moves unpaid packages to another small category, at the price that category has in their clean order. */
    private Object updateCategory(Req r) {
        auth(r);
        Store.Category target = store.category(r.p("id"));
        if (target == null || target.parent_id == null || target.parent_id.isEmpty()) {
            throw new ApiError(1, "请选择分类");
        }
        List<Store.Pack> packs = new ArrayList<>();
        for (String s : split(r.p("serials"))) {
            Store.Pack p = existingPack(s);
            if (!"5".equals(p.status) || Store.lost(p)) {
                throw new ApiError(1, "包裹" + p.package_code + "不能修改分类");
            }
            packs.add(p);
        }
        if (packs.isEmpty()) {
            throw new ApiError(1, "请选择包裹");
        }
        for (Store.Pack p : packs) {
            String price = target.price;
            for (Store.Pack other : group(p.rco_id, target.id, null)) {
                if ("5".equals(other.status) && !packs.contains(other)) {
                    price = other.price;
                }
            }
            p.category_id = target.id;
            p.parent_id = target.parent_id;
            p.price = money(dec(price));
            p.updated_at = Store.now();
        }
        return map("serials", joinPacks(packs), "category_id", target.id);
    }

    /** Sets the deduction of a (clean order, category, batch) group, shared out over its packages by weight. */
    private Object updateBuckle(Req r) {
        auth(r);
        Store.CleanOrder c = existingCleanOrder(r.p("rco_id"));
        List<Store.Pack> g = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Store.Pack p : group(c.id, r.p("category_id"), r.p("batch"))) {
            if ("5".equals(p.status) && !Store.lost(p)) {
                g.add(p);
                total = total.add(dec(p.weight_amount));
            }
        }
        BigDecimal buckle;
        try {
            buckle = new BigDecimal(r.p("reall_weight"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "请输入扣杂重量");
        }
        if (g.isEmpty()) {
            throw new ApiError(1, "没有待结算的包裹");
        }
        if (buckle.signum() < 0 || buckle.compareTo(total) >= 0) {
            throw new ApiError(1, "扣杂不能大于等于总重量");
        }
        BigDecimal left = buckle;
        for (int i = 0; i < g.size(); i++) {
            Store.Pack p = g.get(i);
            BigDecimal share = i == g.size() - 1 ? left
                    : buckle.multiply(dec(p.weight_amount)).divide(total, 2, RoundingMode.HALF_UP);
            p.impurity = money(share);
            p.updated_at = Store.now();
            left = left.subtract(share);
        }
        return map("buckle", money(buckle));
    }

    /** The trucks that have settle-flow packages (5 or 6) in the status asked. */
    private Object unfinishedCars(Req r) {
        Store.User u = auth(r);
        List<Object> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Store.Pack p : companyPacks(u)) {
            Store.CleanOrder c = store.cleanOrder(p.rco_id);
            if (in(p.status, "5", "6") && !Store.lost(p) && p.status.equals(r.p("status")) && !seen.contains(c.transport_id)) {
                seen.add(c.transport_id);
                Store.Transport t = store.transport(c.transport_id);
                rows.add(map("id", t.id, "car_number", t.car_number));
            }
        }
        return rows;
    }

    /** Settles packages 5 → 6 from the balance, leaving out those declared lost; writes a flow of type 3. */
    private Object sortingPay(Req r) {
        Store.User u = auth(r);
        List<Store.Pack> packs = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String s : split(r.p("serials"))) {
            Store.Pack p = existingPack(s);
            if (Store.lost(p)) {
                continue;
            }
            if (!"5".equals(p.status)) {
                throw new ApiError(1, "包裹" + p.package_code + "不是待结算状态");
            }
            packs.add(p);
            total = total.add(Store.amount(p));
        }
        if (packs.isEmpty()) {
            throw new ApiError(1, "请选择要结算的货品");
        }
        if (!passwordOk(u, r.p("pay_password"))) {
            return payResult("1", "密码错误", "密码错误", r.p("serials"));
        }
        checkBalance(u, total);
        String flow = store.addFlow(u, "3", total.negate(), "1", "", joinPacks(packs)).serial;
        String now = Store.now();
        for (Store.Pack p : packs) {
            p.status = "6";
            p.pay_type = "1";
            p.flow_serial = flow;
            p.payment_time = now;
            p.updated_at = now;
        }
        return payResult("0", "", "支付成功", joinPacks(packs));
    }

    /** Changes the unit price of a category in a clean order, within origin price ± origin price × rate_num. */
    private Object updateClearPrice(Req r) {
        auth(r);
        Store.CleanOrder c = existingCleanOrder(r.p("rco_id"));
        Store.Category category = store.category(r.p("category_id"));
        if (category == null) {
            throw new ApiError(1, "分类不存在");
        }
        BigDecimal price = positive(r.p("price"), "价格不能为空或者零");
        BigDecimal origin = dec(category.price);
        BigDecimal range = origin.multiply(dec(category.rate_num));
        if (range.signum() == 0) {
            throw new ApiError(1, "固定价格不允许调价");
        }
        if (price.compareTo(origin.subtract(range)) < 0 || price.compareTo(origin.add(range)) > 0) {
            throw new ApiError(1, "价格超出可修改区间");
        }
        int changed = 0;
        for (Store.Pack p : group(c.id, category.id, null)) {
            if ("5".equals(p.status)) {
                p.price = money(price);
                p.updated_at = Store.now();
                changed++;
            }
        }
        if (changed == 0) {
            throw new ApiError(1, "没有待结算的包裹");
        }
        return map("price", money(price));
    }

    private Object packageReport(Req r) {
        auth(r);
        for (Store.Pack p : store.packs) {
            if (p.rwa_id.equals(r.p("rwa_id"))) {
                if (Store.lost(p)) {
                    throw new ApiError(1, "该包裹已申报");
                }
                if (!"5".equals(p.status)) {
                    throw new ApiError(1, "该包裹已结算");
                }
                p.rwa_status = "8";
                p.updated_at = Store.now();
                return map("rwa_id", p.rwa_id, "rwa_status", p.rwa_status);
            }
        }
        throw new ApiError(1, "包裹不存在");
    }
}
