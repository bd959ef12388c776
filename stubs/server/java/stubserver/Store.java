// Stand-in for the backend's data: the in-memory records of the backend replacement (StubServer), loaded from
// stubserver/seed.json, with the sessions, SMS codes, uploads and the sums and formats the handlers share.
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static final class Company {
        public String id, name, address, contacts, phone, longitude, latitude;
        public Bank bank;
    }

    public static final class Bank {
        public String fianceName, fianceNumber, bankCompany;
    }

    public static final class User {
        public String id, login, password_md5, name, phone, company_id, status, category_id, broke;
        public String pay_password_md5, account_money, frozen_money, avatar, cid_push;
        public String created_at, updated_at, log_in_at;
    }

    public static final class Category {
        public String id, parent_id, name, price, charge_type, rate_num, description, icon;
    }

    /** A recycling (device, weigh-station) order: 1 to price, 4 or 5 to pay, 3 settled, 0 cancelled. */
    public static final class DeviceOrder {
        public String serial, company_id, recycling_name, recycling_phone, status, parent_id, category_id;
        public String total_weight, actual_weight, impurity_weight, price, pay_type, pay_amount, flow_serial;
        public String created_at, set_price_time, paid_at, updated_at;
        public List<String> first_image = new ArrayList<>(), second_image = new ArrayList<>();
    }

    public static final class Transport {
        public String id, company_id, car_number, serial, driver_name, driver_phone;
    }

    public static final class Recycler {
        public String id, name, phone;
    }

    /** A clean order (rco): the goods one truck fetched from one recycling point. */
    public static final class CleanOrder {
        public String id, serial, company_id, transport_id, recycling_id, block, address_sorting, status, created_at;
    }

    /**
     * A sorting package: old flow 8 to review, 12 paid with a deduction, 6 settled (legacy 8, 4 to pay, 6);
     * new flow 5 to settle, 6 settled. rwa_status 8 means declared lost.
     */
    public static final class Pack {
        public String serial, package_code, rco_id, batch, parent_id, category_id, weight, weight_amount, price;
        public String impurity, status, rwa_id, rwa_status, is_bluke, comment, pay_type, flow_serial;
        public String old_category, old_weight, old_price, old_money;
        public String created_at, updated_at, payment_time;
        public List<String> images = new ArrayList<>();
    }

    /** An out-stock record: 4 to ship, 3 shipped (weighed out by the weighbridge). */
    public static final class OutStock {
        public String serial, company_id, user_id, drive_name, drive_num, parent_id, category_id, status;
        public String total_weight, actual_weight, impurity_weight, price, created_at, updated_at;
        public List<String> first_image = new ArrayList<>(), second_image = new ArrayList<>();
    }

    /** An account flow: type 1 order payment, 3 clearing payment, 23 recharge; deal_amount is signed. */
    public static final class Flow {
        public String id, serial, user_id, type, deal_amount, balance, pay_type, pay_platform, flow_num;
        public String created_at;
    }

    /** A door-to-door appointment (legacy): 7 to visit, 8 to verify the weights, 4 to pay, 6 done. */
    public static final class Appointment {
        public String serial, company_id, user_id, status, visiting_day, dispatch_name, dispatch_phone;
        public String car_type, freight, pay_type, created_at, updated_at;
        public List<Visit> recycling = new ArrayList<>();
    }

    public static final class Visit {
        public String recycling_name, recycling_phone, address_recycling, longitude, latitude, visiting_day;
        public List<Scrap> scraps = new ArrayList<>();
    }

    public static final class Scrap {
        public String id, category_id, weight, center_weight;
    }

    public static final class Message {
        public String id, company_id, title, content, created_at;
    }

    public static final class BankItem {
        public String id, name, icon;
    }

    public static final class Card {
        public String id, company_id, card_no, name, phone, status, balance;
    }

    public static final class Version {
        public int code;
        public String versionName, desc, force, file;
    }

    public static final class Page {
        public String path, title;
        public List<String> paragraphs = new ArrayList<>();
    }

    public static final class Pay {
        public String wx_app_id, wx_partner_id, sign_key;
    }

    public static final class Recharge {
        public String serial, user_id, amount, pay_platform, status, created_at;
    }

    public static final class Upload {
        public final String contentType;
        public final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An image the seed names: a solid square of one colour, rendered as a PNG when the store loads. */
    public static final class Image {
        public String name, color;
    }

    // The records, in the shape of seed.json.
    public List<Company> companies = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<DeviceOrder> orders = new ArrayList<>();
    public List<Transport> transports = new ArrayList<>();
    public List<Recycler> recyclers = new ArrayList<>();
    public List<CleanOrder> cleanOrders = new ArrayList<>();
    public List<Pack> packs = new ArrayList<>();
    public List<OutStock> outStocks = new ArrayList<>();
    public List<Flow> flows = new ArrayList<>();
    public List<Appointment> appointments = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<BankItem> banks = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<Image> images = new ArrayList<>();
    public List<Page> pages = new ArrayList<>();
    public Version version;
    public Pay pay;

    // Made while the server runs.
    public transient List<Recharge> recharges = new ArrayList<>();
    public transient List<Map<String, String>> feedback = new ArrayList<>();
    public transient List<Map<String, String>> withdrawals = new ArrayList<>();
    public transient Map<String, String> tokens = new HashMap<>();
    public transient Map<String, String> sessions = new HashMap<>();
    public transient Map<String, String[]> smsCodes = new HashMap<>();
    public transient Map<String, Upload> uploads = new HashMap<>();
    private transient int sequence;

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("stubserver/seed.json is not on the class path");
            }
            Store store = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
            store.init();
            return store;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the seed's relative times into dates, renders its images and works out the flow balances. */
    private void init() {
        List<Object> all = new ArrayList<>();
        all.addAll(users);
        all.addAll(orders);
        all.addAll(cleanOrders);
        all.addAll(packs);
        all.addAll(outStocks);
        all.addAll(flows);
        all.addAll(appointments);
        all.addAll(messages);
        for (Appointment a : appointments) {
            all.addAll(a.recycling);
        }
        for (Object o : all) {
            resolveTimes(o);
        }
        for (Image image : images) {
            uploads.put(image.name, new Upload("image/png", png(image.color, 48)));
        }
        // A seed flow gives only its amount: the balances run back from the user's present balance.
        for (User u : users) {
            List<Flow> own = flowsOf(u.id);
            own.sort((a, b) -> a.created_at.compareTo(b.created_at));
            BigDecimal balance = dec(u.account_money);
            for (int i = own.size() - 1; i >= 0; i--) {
                own.get(i).balance = money(balance);
                balance = balance.subtract(dec(own.get(i).deal_amount));
            }
        }
    }

    /** A seed value "@-2 09:30" is 09:30 two days ago; "@-2" is that day's date. */
    private static void resolveTimes(Object o) {
        for (Field f : o.getClass().getFields()) {
            if (f.getType() != String.class) {
                continue;
            }
            try {
                String v = (String) f.get(o);
                if (v != null && v.startsWith("@")) {
                    String[] parts = v.substring(1).trim().split(" ");
                    LocalDate day = LocalDate.now().plusDays(Integer.parseInt(parts[0]));
                    f.set(o, parts.length == 1 ? day.format(DAY)
                            : LocalDateTime.of(day, LocalTime.parse(parts[1])).format(TIME));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- look-ups ----------------------------------------------------------------------------------------

    public User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    User userByLogin(String login) {
        for (User u : users) {
            if (u.login.equals(login) || u.phone.equals(login)) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    Company company(String id) {
        for (Company c : companies) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return companies.get(0);
    }

    public Category category(String id) {
        for (Category c : categories) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    List<Category> children(String parentId) {
        List<Category> list = new ArrayList<>();
        for (Category c : categories) {
            boolean big = c.parent_id == null || c.parent_id.isEmpty();
            if (parentId == null ? big : (!big && (parentId.isEmpty() || c.parent_id.equals(parentId)))) {
                list.add(c);
            }
        }
        return list;
    }

    String categoryName(String id) {
        Category c = category(id);
        return c == null ? "" : c.name;
    }

    public DeviceOrder order(String serial) {
        for (DeviceOrder o : orders) {
            if (o.serial.equals(serial)) {
                return o;
            }
        }
        return null;
    }

    public Pack pack(String serial) {
        for (Pack p : packs) {
            if (p.serial.equals(serial)) {
                return p;
            }
        }
        return null;
    }

    Pack packByCode(String code) {
        for (Pack p : packs) {
            if (p.package_code.equalsIgnoreCase(code)) {
                return p;
            }
        }
        return null;
    }

    CleanOrder cleanOrder(String id) {
        for (CleanOrder c : cleanOrders) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Transport transport(String id) {
        for (Transport t : transports) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    Recycler recycler(String id) {
        for (Recycler r : recyclers) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    public OutStock outStock(String serial) {
        for (OutStock o : outStocks) {
            if (o.serial.equals(serial)) {
                return o;
            }
        }
        return null;
    }

    public Appointment appointment(String serial) {
        for (Appointment a : appointments) {
            if (a.serial.equals(serial)) {
                return a;
            }
        }
        return null;
    }

    public Card card(String id) {
        for (Card c : cards) {
            if (c.id.equals(id) || c.card_no.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public List<Flow> flowsOf(String userId) {
        List<Flow> list = new ArrayList<>();
        for (Flow f : flows) {
            if (f.user_id.equals(userId)) {
                list.add(f);
            }
        }
        return list;
    }

    public Recharge recharge(String serial) {
        for (Recharge r : recharges) {
            if (r.serial.equals(serial)) {
                return r;
            }
        }
        return null;
    }

    // ---- changes -----------------------------------------------------------------------------------------

    /**
     * Moves a user's balance by a signed amount and writes the flow row, whose balance is the one after it.
     * Payments call it with a negative amount; a test may call it to credit a recharge.
     */
    public Flow addFlow(User u, String type, BigDecimal amount, String payType, String payPlatform, String flowNum) {
        BigDecimal balance = dec(u.account_money).add(amount);
        u.account_money = money(balance);
        Flow f = new Flow();
        f.id = String.valueOf(flows.size() + 1);
        f.serial = serial("LS");
        f.user_id = u.id;
        f.type = type;
        f.deal_amount = money(amount);
        f.balance = money(balance);
        f.pay_type = payType;
        f.pay_platform = payPlatform;
        f.flow_num = flowNum;
        f.created_at = now();
        flows.add(f);
        return f;
    }

    String newToken(User u) {
        String token = hex(16);
        tokens.put(token, u.id);
        return token;
    }

    String newSession(User u) {
        String sid = hex(16);
        sessions.put(sid, u.id);
        return sid;
    }

    /** Makes a six-digit code for the phone, valid five minutes; no SMS goes out, so it is printed. */
    String newSmsCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000)});
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** The code last sent to the phone and not yet used, or null. */
    public String smsCode(String phone) {
        String[] entry = smsCodes.get(phone);
        return entry == null ? null : entry[0];
    }

    String serial(String prefix) {
        sequence++;
        return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%03d", sequence % 1000);
    }

    // ---- derived values ----------------------------------------------------------------------------------

    static BigDecimal netWeight(DeviceOrder o) {
        return dec(o.total_weight).subtract(dec(o.actual_weight)).subtract(dec(o.impurity_weight)).max(BigDecimal.ZERO);
    }

    static BigDecimal amount(DeviceOrder o) {
        return netWeight(o).multiply(dec(o.price)).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal net(Pack p) {
        return dec(p.weight_amount).subtract(dec(p.impurity)).max(BigDecimal.ZERO);
    }

    static BigDecimal amount(Pack p) {
        return net(p).multiply(dec(p.price)).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal netWeight(OutStock o) {
        if (o.total_weight == null || o.total_weight.isEmpty()) {
            return BigDecimal.ZERO;
        }
        return dec(o.total_weight).subtract(dec(o.actual_weight)).subtract(dec(o.impurity_weight)).max(BigDecimal.ZERO);
    }

    static boolean lost(Pack p) {
        return "8".equals(p.rwa_status);
    }

    // ---- formats -----------------------------------------------------------------------------------------

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Seconds since the epoch of a "yyyy-MM-dd HH:mm:ss" time, local zone; 0 when blank. */
    static long epoch(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static BigDecimal dec(String s) {
        if (s == null || s.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            m.put((String) keysAndValues[i], v == null ? "" : v);
        }
        return m;
    }

    static Map<String, String> stringMap(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A size x size PNG of one colour ("#RRGGBB"), truecolour, no alpha. */
    static byte[] png(String color, int size) {
        int rgb = Integer.parseInt(color.substring(1), 16);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
