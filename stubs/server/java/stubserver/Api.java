// Part of the backend replacement (StubServer): what the handlers of both APIs share, i.e. who is calling,
// paging, date filters, payment checks and the rendering of records both clients read.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.Store.dec;
import static stubserver.Store.map;
import static stubserver.Store.money;
import static stubserver.Store.nz;

abstract class Api {
    final Store store;

    Api(Store store) {
        this.store = store;
    }

    abstract void register(Map<String, StubServer.Handler> routes);

    // ---- who is calling ----------------------------------------------------------------------------------

    /**
     * The caller: the user the request names by broke_id (brokeId), else the user of its session (the new
     * client's token header, else the legacy identity cookie). A session only has to be live: the legacy home's
     * Kotlin screens call the new API with the legacy login's broke_id and the token a new-UI login left behind
     * (the legacy logout keeps it). A token or cookie that is unknown or logged out is refused: 403 for the new
     * client (it logs out), code 1 for the legacy one.
     */
    Store.User optionalUser(Req r) {
        String token = r.header("token");
        String sid = r.identityCookie();
        Store.User holder = !token.isEmpty() ? session(store.tokens.get(token), r)
                : !sid.isEmpty() ? session(store.sessions.get(sid), r) : null;
        for (String key : new String[]{"broke_id", "brokeId"}) {
            Store.User u = store.user(r.p(key));
            if (u != null) {
                return u;
            }
        }
        return holder;
    }

    private Store.User session(String userId, Req r) {
        Store.User u = userId == null ? null : store.user(userId);
        if (u == null) {
            throw unauthorized(r);
        }
        return u;
    }

    Store.User auth(Req r) {
        Store.User u = optionalUser(r);
        if (u == null) {
            throw unauthorized(r);
        }
        return u;
    }

    static ApiError unauthorized(Req r) {
        return new ApiError(r.legacy() ? 1 : 403, "登录已失效，请重新登录");
    }

    /** The caller's company, else the sorting_id sent, else null (all). */
    String companyOf(Req r) {
        Store.User u = optionalUser(r);
        if (u != null) {
            return u.company_id;
        }
        return r.has("sorting_id") ? r.p("sorting_id") : null;
    }

    static boolean inCompany(String recordCompany, String company) {
        return company == null || company.equals(recordCompany);
    }

    String packCompany(Store.Pack p) {
        Store.CleanOrder c = store.cleanOrder(p.rco_id);
        return c == null ? "" : c.company_id;
    }

    // ---- lists -------------------------------------------------------------------------------------------

    static final class Paged<T> {
        List<T> rows;
        int page, totalPage, total;
    }

    /** One page of a list: pages start at 1, total_page is at least 1 so that an empty list stops too. */
    static <T> Paged<T> page(List<T> all, String page, String limit, int defaultLimit) {
        Paged<T> p = new Paged<>();
        p.page = Math.max(1, toInt(page, 1));
        int size = toInt(limit, defaultLimit);
        if (size <= 0) {
            size = defaultLimit;
        }
        p.total = all.size();
        p.totalPage = Math.max(1, (all.size() + size - 1) / size);
        int from = Math.min(all.size(), (p.page - 1) * size);
        p.rows = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        return p;
    }

    static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    /** Whether a time falls between two Unix-second bounds; "" or "0" is no bound. */
    static boolean inRange(String time, String start, String end) {
        long t = Store.epoch(time);
        long s = toLong(start);
        long e = toLong(end);
        return (s == 0 || t >= s) && (e == 0 || t <= e);
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static boolean in(String value, String... options) {
        for (String o : options) {
            if (o.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The stored statuses a device-order list asks for: 1 also holds 2 (to weigh); 4 and 5 are both priced. */
    static boolean orderStatusMatches(String stored, String asked) {
        switch (asked) {
            case "":
                return !"0".equals(stored);
            case "1":
                return in(stored, "1", "2");
            case "4":
            case "5":
                return in(stored, "4", "5");
            default:
                return asked.equals(stored);
        }
    }

    static List<String> split(String commaList) {
        List<String> list = new ArrayList<>();
        for (String s : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    static BigDecimal positive(String value, String message) {
        BigDecimal d;
        try {
            d = new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1, message);
        }
        if (d.signum() <= 0) {
            throw new ApiError(1, message);
        }
        return d;
    }

    // ---- payments ----------------------------------------------------------------------------------------

    /** An empty password is a password-free payment (the client's own setting); a given one must match. */
    static boolean passwordOk(Store.User u, String md5) {
        return md5.isEmpty() || (u.pay_password_md5 != null && !u.pay_password_md5.isEmpty()
                && u.pay_password_md5.equalsIgnoreCase(md5));
    }

    static void checkBalance(Store.User u, BigDecimal amount) {
        if (dec(u.account_money).compareTo(amount) < 0) {
            throw new ApiError(1, "账户余额不足");
        }
    }

    /** The answer of every pay call: ErrorResponse, ClearPayResponse and the legacy GreenPayResponse in one. */
    static Map<String, Object> payResult(String status, String error, String message, String serial) {
        return map("status", status, "error", error, "message", message, "serial", serial);
    }

    // ---- records both clients read -----------------------------------------------------------------------

    String parentName(String parentId) {
        return store.categoryName(parentId);
    }

    String icon(Req r, String categoryId) {
        Store.Category c = store.category(categoryId);
        return c == null || c.icon == null ? "" : r.abs("uploads/" + c.icon);
    }

    List<String> images(Req r, List<String> stored) {
        List<String> list = new ArrayList<>();
        if (stored != null) {
            for (String s : stored) {
                list.add(r.abs(s));
            }
        }
        return list;
    }

    /** The C-side sorting detail (sorting-detail): the new ClearPayDetailResponse and the legacy ClearOrderDetails. */
    Map<String, Object> sortingDetail(Req r, Store.Pack p) {
        Store.CleanOrder rco = store.cleanOrder(p.rco_id);
        Store.Recycler unit = rco == null ? null : store.recycler(rco.recycling_id);
        Map<String, Object> card = map("phone", unit == null ? "" : unit.phone, "name", unit == null ? "" : unit.name);
        Map<String, Object> category = map(
                "parent_id", p.parent_id, "category_id", p.category_id, "small_category_id", p.category_id,
                "parent_category_name", parentName(p.parent_id), "category_name", store.categoryName(p.category_id),
                "total_weight", money(dec(p.weight_amount)), "actual_weight", money(Store.net(p)),
                "impurity_weight", money(dec(p.impurity)), "net_weight", money(Store.net(p)), "price", money(dec(p.price)),
                "first_image", images(r, p.images), "second_image", new ArrayList<String>());
        boolean paid = in(p.status, "6", "12");
        Map<String, Object> pay = map("cope_with", money(Store.amount(p)),
                "pay_amount", paid ? money(Store.amount(p)) : "0.00", "pay_type", nz(p.pay_type), "flow", nz(p.flow_serial));
        Map<String, Object> order = map("status", p.status, "serial", rco == null ? "" : rco.serial,
                "created_at", p.created_at, "updated_at", paid ? nz(p.payment_time) : nz(p.updated_at),
                "orderserial", p.serial, "block_name", rco == null ? "" : rco.block);
        return map("recycling_card", card, "category_detail", category, "pay_detail", pay, "order_detail", order,
                "old_order", oldOrder(p));
    }

    /** The values before a review changed them, with the differences (all equal while nothing changed). */
    Map<String, Object> oldOrder(Store.Pack p) {
        BigDecimal oldWeight = p.old_weight == null ? Store.net(p) : dec(p.old_weight);
        BigDecimal oldPrice = p.old_price == null ? dec(p.price) : dec(p.old_price);
        BigDecimal oldMoney = p.old_money == null ? Store.amount(p) : dec(p.old_money);
        return map("old_category", p.old_category == null ? store.categoryName(p.category_id) : p.old_category,
                "old_weight", money(oldWeight), "price", money(oldPrice), "old_total", money(oldMoney),
                "old_price", money(oldPrice), "old_money", money(oldMoney),
                "difference_weight", money(Store.net(p).subtract(oldWeight)),
                "difference_price", money(dec(p.price).subtract(oldPrice)),
                "difference_money", money(Store.amount(p).subtract(oldMoney)));
    }

    /** Keeps a package's values before a review changes its category, price or deduction. */
    void snapshot(Store.Pack p) {
        if (p.old_weight == null) {
            p.old_category = store.categoryName(p.category_id);
            p.old_weight = money(Store.net(p));
            p.old_price = money(dec(p.price));
            p.old_money = money(Store.amount(p));
        }
    }

    static String average(BigDecimal amount, BigDecimal weight) {
        return weight.signum() == 0 ? "0.00" : amount.divide(weight, 2, RoundingMode.HALF_UP).toPlainString();
    }
}
