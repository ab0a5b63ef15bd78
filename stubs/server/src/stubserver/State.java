// Part of the stand-in for the shop backend (which can't be had): all state, in memory, seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import static stubserver.Req.ar;
import static stubserver.Req.d;
import static stubserver.Req.l;
import static stubserver.Req.o;
import static stubserver.Req.ob;
import static stubserver.Req.r2;
import static stubserver.Req.s;

final class State {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject seed;
    final Map<Long, JsonObject> stores = new LinkedHashMap<>(), goods = new LinkedHashMap<>(), specs = new HashMap<>();
    final Map<Long, JsonObject> articles = new LinkedHashMap<>(), videos = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Set<String> replaced = new LinkedHashSet<>();          // tokens ended by a login elsewhere (417)
    final Map<String, String> smsCodes = new HashMap<>();        // phone -> code
    final Map<String, Long> weChat = new HashMap<>();            // WeChat code -> user bound to it
    final List<Order> orders = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final List<Cut> cuts = new ArrayList<>();
    final List<UserOrder> userOrders = new ArrayList<>();
    final Map<String, Trade> trades = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Long, Set<Long>> articlePraises = new HashMap<>(), videoPraises = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>(), reports = new ArrayList<>();
    final Map<String, byte[]> objects = new HashMap<>();          // OSS uploads by path
    final Random random = new Random();
    private long seq = 100000;

    State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : ar(seed, "stores")) stores.put(l(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : ar(seed, "goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(l(g, "id"), g);
            for (JsonElement sd : ar(g, "specDetails")) {
                JsonObject x = sd.getAsJsonObject();
                x.addProperty("goodsID", l(g, "id"));
                x.addProperty("storeID", l(g, "storeID"));
                specs.put(l(x, "id"), x);
            }
            JsonObject sk = ob(g, "seckill");
            if (sk != null) {   // a seckill runs from an hour before start-up for its hours
                sk.addProperty("startTime", LocalDateTime.now().minusHours(1).format(TIME));
                sk.addProperty("endTime", LocalDateTime.now().plusHours(l(sk, "hours")).format(TIME));
            }
        }
        for (JsonElement e : ar(seed, "articles")) articles.put(l(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : ar(seed, "videos")) videos.put(l(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    long id() {
        return ++seq;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    // ---- seed look-ups ----

    JsonObject goods(long id) {
        JsonObject g = goods.get(id);
        if (g == null) throw Req.fail("商品不存在");
        return g;
    }

    JsonObject store(long id) {
        JsonObject st = stores.get(id);
        return st != null ? st : o("id", id, "name", "", "logo", "");
    }

    /** The spec line of a goods: the one asked for, or its first. */
    JsonObject spec(JsonObject g, long specId) {
        JsonObject sd = specs.get(specId);
        if (sd != null && l(sd, "goodsID") == l(g, "id")) return sd;
        JsonArray all = ar(g, "specDetails");
        return all.size() > 0 ? all.get(0).getAsJsonObject() : null;
    }

    JsonObject level(int id) {
        JsonObject first = null;
        for (JsonElement e : ar(seed, "memberLevels")) {
            if (first == null) first = e.getAsJsonObject();
            if (l(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return first != null ? first : o("id", id, "name", "", "discountRatio", 1);
    }

    JsonObject shopCard(long id) {
        for (JsonElement e : ar(ob(seed, "shopCards"), "list")) if (l(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        throw Req.fail("购物卡不存在");
    }

    // ---- users and sessions ----

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.userAccount.equals(phone)) return u;
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        u.userId = id();
        u.userAccount = phone;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.avatarUrl = "{host}/img/avatar-" + u.userId + ".png";
        u.createTime = now();
        do u.recommendCode = 100000 + random.nextInt(900000); while (byRecommendCode(String.valueOf(u.recommendCode)) != null);
        JsonObject start = ob(seed, "newUser");
        if (start != null) {
            if (d(start, "balance") > 0) balance(u, d(start, "balance"), "新人余额");
            u.shoppingAmount = d(start, "shoppingAmount");
            if (l(start, "integral") > 0) integral(u, (int) l(start, "integral"), "新人积分");
        }
        for (JsonElement e : ar(seed, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            Coupon cp = new Coupon();
            cp.id = id();
            cp.typeNo = (int) l(c, "typeNo");
            cp.limitAccount = d(c, "limitAccount");
            cp.reductionAccount = d(c, "reductionAccount");
            cp.discountRatio = d(c, "discountRatio");
            cp.storeID = (int) l(c, "storeID");
            JsonObject st = cp.storeID == 0 ? o("name", "平台通用", "logo", "") : store(cp.storeID);
            cp.storeName = s(st, "name");
            cp.storeLogo = s(st, "logo");
            long days = l(c, "days");
            cp.getTime = now();
            cp.startTime = LocalDateTime.now().minusDays(days < 0 ? 30 : 1).format(TIME);
            cp.endTime = LocalDateTime.now().plusDays(days).format(TIME);
            u.coupons.add(cp);
        }
        for (JsonElement e : ar(seed, "notices")) {
            JsonObject n = e.getAsJsonObject();
            message(u, Msg.HOME, s(n, "title"), s(n, "cont"), (int) l(n, "linkType"), s(n, "linkCont"), s(n, "imageUrl"));
        }
        users.put(u.userId, u);
        return u;
    }

    User byRecommendCode(String code) {
        for (User u : users.values()) if (String.valueOf(u.recommendCode).equals(code)) return u;
        return null;
    }

    Session login(User u) {
        for (Session s : new ArrayList<>(sessions.values())) {
            if (s.userId == u.userId) {
                sessions.remove(s.token);
                replaced.add(s.token);
            }
        }
        return newSession(u);
    }

    Session newSession(User u) {
        Session s = new Session();
        s.userId = u.userId;
        s.token = Long.toHexString(random.nextLong()) + Long.toHexString(u.userId * 7919 + id());
        s.refreshToken = Long.toHexString(random.nextLong()) + Long.toHexString(id());
        s.expireAt = 7 * 24 * 3600;
        sessions.put(s.token, s);
        return s;
    }

    void removeUser(User u) {
        users.remove(u.userId);
        sessions.values().removeIf(s -> s.userId == u.userId);
    }

    // ---- money, points and messages ----

    void balance(User u, double change, String note) {
        u.balance = r2(u.balance + change);
        Statement st = new Statement();
        st.id = id();
        st.changeBalance = r2(change);
        st.nowBalance = u.balance;
        st.note = note;
        st.typeNo = change >= 0 ? 1 : 2;
        st.createTime = now();
        u.statements.add(0, st);
    }

    void integral(User u, int change, String note) {
        u.integral += change;
        Integral it = new Integral();
        it.id = id();
        it.userID = u.userId;
        it.changeIntegral = change;
        it.nowIntegral = u.integral;
        it.note = note;
        it.createTime = now();
        u.integrals.add(0, it);
    }

    void message(User u, int cat, String title, String cont, int linkType, String linkCont, String imageUrl) {
        Msg m = new Msg();
        m.id = id();
        m.cat = cat;
        m.title = title;
        m.cont = cont;
        m.linkType = linkType;
        m.linkCont = linkCont;
        m.imageUrl = imageUrl;
        m.createTime = now();
        u.msgs.add(0, m);
    }

    /** Days signed in a row, ending today or yesterday. */
    int continuousSignIn(User u) {
        LocalDate day = LocalDate.now();
        if (!u.signDays.contains(day.toString())) day = day.minusDays(1);
        int n = 0;
        while (u.signDays.contains(day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    // ---- the model ----

    static final class User {
        long userId, recommenderId;
        String userAccount, nickName, fullName = "", avatarUrl, birthDate = "", country = "", province = "", city = "",
                idCard = "", createTime, openDate = "", expireDate = "", weChatCode = "";
        int sex, levelID = 1, integral, recommendCode, verifiedStatusNo;
        boolean verified, isSetMemberInfo, isNewUser = true;
        double balance, shoppingAmount;
        JsonObject memberInfo = new JsonObject();
        final Set<String> signDays = new TreeSet<>();
        final Map<String, Integer> weekAwards = new HashMap<>();       // packet day and type -> 3 once opened
        final List<Coupon> coupons = new ArrayList<>();
        final List<CartLine> cart = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final List<Holder> holders = new ArrayList<>();
        final List<BankCard> cards = new ArrayList<>();
        final List<Msg> msgs = new ArrayList<>();
        final List<Statement> statements = new ArrayList<>();
        final List<Integral> integrals = new ArrayList<>();
        final List<String> searches = new ArrayList<>();
        final Set<Long> goodsCollects = new LinkedHashSet<>(), articleCollects = new LinkedHashSet<>(),
                videoCollects = new LinkedHashSet<>(), sharedRewards = new LinkedHashSet<>();
    }

    static final class Session {
        long userId, expireAt;
        String token, refreshToken;
    }

    /** Serialised as CouponBean. */
    static final class Coupon {
        int typeNo, storeID, selectStoreid = -1;
        double limitAccount, reductionAccount, discountRatio;
        String startTime, endTime, getTime, usedTime = "", storeName, storeLogo;
        boolean isUsed, isSelect, isGray;
        long id;
    }

    static final class CartLine {
        long id, goodsID, specDetailID;
        int count;
        String createTime;
    }

    /** Serialised as AddressBean. */
    static final class Address {
        String name, phone, state, city, district, address, createTime;
        boolean isDefault;
        long id;
    }

    /** Serialised as PersonBean. */
    static final class Holder {
        String name, phoneNumber;
        boolean isDefault;
        long userId, id;
    }

    static final class BankCard {
        long id;
        String bankName, bankShort, bankLogo, bankCardNo, cardType, bankCardCompany, bankBranch, bankCardholder,
                bankCardholderPhone, bankCardholderIdCard, createTime;
        boolean isDefault;
    }

    static final class Msg {
        static final int HOME = 0, ECOMMERCE = 1, HOTEL = 2, PRAISE = 3;
        long id, fromUserId, infoId;   // infoId: the article a reply message is on
        int cat, linkType;
        String title, cont, linkCont, imageUrl, createTime, nickName = "", avatarUrl = "";
        boolean isRead;
    }

    /** Serialised as a balance statement (GoodList). */
    static final class Statement {
        long id;
        double changeBalance, nowBalance;
        String note, createTime;
        int typeNo;
    }

    /** Serialised as Integral. */
    static final class Integral {
        long userID, id;
        int changeIntegral, nowIntegral;
        String note, createTime;
    }

    static final class Order {
        long id, userId, storeId, grouponID, cutId;
        String orderNO, kind, createTime, payTime = "", deliverTime = "", signTime = "", refundTime = "",
                expressNo = "", expressName = "", expressCode = "", paymentType = "", remark = "",
                recipient = "", contactPhone = "", address = "";
        int status;                      // 0 unpaid, 1 paid, 2 shipped, 3 received, 4 cancelled, 5 refunded
        boolean isGroupon, deleted;
        double goodsPrice, freight, couponAmount, shoppingMoney, payPrice;
        final List<Long> couponIds = new ArrayList<>();
        final List<OrderLine> lines = new ArrayList<>();
        final List<String[]> steps = new ArrayList<>();   // logistics: {cont, time}, newest first
    }

    static final class OrderLine {
        long id, goodsID, specDetailID;
        String goodsName, goodsImg, specInfos;
        double price, payPrice;
        int count, status;               // 0 unpaid, 1 normal, 2 refund asked, 3 send goods back, 5 refunded
        Refund refund;
    }

    static final class Refund {
        long id;
        boolean isOnlyRefund;
        int refundType;
        double refundPrice;
        String refundNo, reason, describe, applyTime, refundTime = "", expressNo = "", expressName = "",
                expressCode = "", expressTime = "", state = "applied";
        JsonArray images = new JsonArray();
    }

    static final class Group {
        long id, goodsID, ownerId;
        int peopleNum, status = 1;       // 1 waiting for the first payment, 2 running, 3 done, 4 cancelled, 5 failed
        double price, activePrice;
        String createTime, endTime;
        final List<Long> paid = new ArrayList<>(), orderIds = new ArrayList<>();
    }

    static final class Cut {
        long id, userId, goodsID, orderId;
        String createTime;
        final List<Long> helpers = new ArrayList<>();
    }

    static final class UserOrder {
        long id, userId, refId;
        String kind, createTime;        // "upgrade" (refId = level) or "card" (refId = shopping card)
        double amount;
        boolean paid;
    }

    static final class Trade {
        String tradeNo, kind, paymentType;   // kind: "order" or "userOrder"
        final List<Long> ids = new ArrayList<>();
        double amount;
        boolean paid;
    }

    static final class Comment {
        long id, articleID, userID, parentId, toUserID, toCommentID;
        String cont, createTime;
        final Set<Long> praises = new LinkedHashSet<>();
    }
}
