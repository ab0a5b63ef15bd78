// Part of the stand-in for the shop backend (which can't be had): login, profile, membership, money, bank cards,
// addresses, occupants, sign-in, messages, settings and the OSS token.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Req.ar;
import static stubserver.Req.b;
import static stubserver.Req.d;
import static stubserver.Req.l;
import static stubserver.Req.o;
import static stubserver.Req.ob;
import static stubserver.Req.page;
import static stubserver.Req.r2;
import static stubserver.Req.s;
import static stubserver.ShopServer.on;
import static stubserver.ShopServer.state;

/**
 * Registers the account endpoints as handlers on the shared in-memory state. Each handler answers
 * from that state and the seed data alone, so no SMS gateway, phone carrier, WeChat, bank or cloud
 * storage service is ever contacted.
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register() {
        // ---- login ----
        on("Login/SendSmsMessage", false, r -> sendSms(r.str("account", r.str("phone"))));
        on("Home/SendSmsMessage", false, r -> {
            String phone = r.str("phone").isEmpty() ? r.str("account") : r.str("phone");
            return sendSms(phone.isEmpty() && r.user != null ? r.user.userAccount : phone);
        });
        on("Login/Login", false, r -> {
            String phone = r.str("account");
            checkCode(phone, r.str("verifyCode"));
            State.User u = state.userByPhone(phone);
            return session(u != null ? u : state.newUser(phone));
        });
        on("Login/WeChatLogin", false, r -> {
            // The code is looked up as a key that Login/BindAccount saved earlier, not exchanged
            // with WeChat for an account. Only a code bound before on this server logs in; any
            // other gets the 请绑定手机号 failure.
            Long id = state.weChat.get(r.str("code"));
            if (id == null || !state.users.containsKey(id)) throw new Req.Fail(200, 2, "请绑定手机号");
            return session(state.users.get(id));
        });
        on("Login/BindAccount", false, r -> {
            String phone = r.str("account");
            checkCode(phone, r.str("verifyCode"));
            State.User u = state.userByPhone(phone);
            if (u == null) u = state.newUser(phone);
            u.weChatCode = r.str("Code");
            state.weChat.put(u.weChatCode, u.userId);
            return session(u);
        });
        on("Login/OneKeyLogin", false, r -> {
            String t = r.str("loginToken");
            if (t.isEmpty()) throw Req.fail("一键登录失败");
            // The carrier would turn the token into a number; here an 11-digit token is the number itself.
            String phone = t.matches("1\\d{10}") ? t : "139" + String.format("%08d", Math.abs(t.hashCode()) % 100000000);
            State.User u = state.userByPhone(phone);
            return session(u != null ? u : state.newUser(phone));
        });
        on("Login/RefreshToken", false, r -> {
            State.Session old = null;
            for (State.Session s : state.sessions.values()) if (s.refreshToken.equals(r.str("RefreshToken"))) old = s;
            if (old == null) throw new Req.Fail(401, "登录已过期");
            state.sessions.remove(old.token);
            State.User u = state.users.get(old.userId);
            return sessionJson(u, state.newSession(u));
        });
        on("Login/Logout", false, r -> {
            if (r.user != null) state.sessions.values().removeIf(s -> s.userId == r.user.userId);
            return null;
        });
        on("Home/Destroy", true, r -> {
            checkCode(r.me().userAccount, r.str("verifyCode"));
            state.removeUser(r.user);
            return null;
        });
        on("Home/SetRecommendUser", true, r -> {
            State.User me = r.me(), other = state.byRecommendCode(r.str("recommend"));
            if (other == null) other = state.userByPhone(r.str("recommend"));   // the screen asks for a code or a phone number
            if (other == null) throw Req.fail("邀请码不存在");
            if (other == me) throw Req.fail("不能绑定自己的邀请码");
            if (me.recommenderId != 0) throw Req.fail("已绑定推荐人");
            me.recommenderId = other.userId;
            return null;
        });

        // ---- profile ----
        on("Home/GetPersonalInfo", true, r -> person(r.me()));
        on("Home/UserInfoSet", true, r -> {
            State.User u = r.me();
            if (r.has("nickName")) u.nickName = r.str("nickName");
            if (r.has("sex")) u.sex = r.i("sex", 0);
            if (r.has("birthDate")) u.birthDate = r.str("birthDate");
            if (r.has("avatarUrl")) u.avatarUrl = url(r.str("avatarUrl"));
            if (r.has("country")) u.country = r.str("country");
            if (r.has("province")) u.province = r.str("province");
            if (r.has("city")) u.city = r.str("city");
            return null;
        });
        on("Home/VerifyRealName", true, r -> {
            State.User u = r.me();
            if (r.str("name").isEmpty() || r.str("idCard").isEmpty()) throw Req.fail("请填写姓名和身份证号");
            u.fullName = r.str("name");
            u.idCard = r.str("idCard");
            boolean first = !r.has("status") || r.bool("status");
            u.verified = u.verified || first;
            u.verifiedStatusNo = first ? 1 : 2;
            return null;
        });
        on("Home/GetShareQrCode", true, r -> "{host}/qr/share-" + r.str("type") + "-" + r.str("id") + "-" + r.me().recommendCode + ".png");
        on("Home/GetLotteryShareQrCode", true, r -> "{host}/qr/lottery-" + r.str("type") + "-" + r.me().recommendCode + ".png");
        on("Home/GetUserRelationDetail", true, r -> {
            State.User rec = state.users.get(r.me().recommenderId);
            return rec == null ? null : relation(rec);
        });
        on("Home/GetUserRelationList", true, r -> {
            List<Object> list = new ArrayList<>();
            int level = r.i("levelID", 0);
            for (State.User u : state.users.values()) {
                if (u.recommenderId == r.me().userId && (level <= 0 || u.levelID == level)) list.add(relation(u));
            }
            return page(list, r);
        });
        on("Home/GetMemberIntegral", true, r -> page(r.me().integrals, r));

        // ---- membership and shopping cards ----
        on("Member/GetLevelList", false, r -> {
            // the levels one pays for, dearest first: the readers take index 0 as the top (svip) level, 1 as the next
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : ar(state.seed, "memberLevels")) if (d(e.getAsJsonObject(), "amount") > 0) list.add(e.getAsJsonObject());
            list.sort(Comparator.comparingDouble((JsonObject lv) -> -d(lv, "amount")));
            return list;
        });
        on("Member/GetInfo", true, r -> {
            State.User u = r.me();
            JsonObject lv = state.level(u.levelID);
            // the member's name is the one filled in the member info (Member/Update), else the account's
            String name = s(u.memberInfo, "name").isEmpty() ? (u.fullName.isEmpty() ? u.nickName : u.fullName) : s(u.memberInfo, "name");
            return o("id", u.userId, "name", name, "code", String.valueOf(u.recommendCode),
                    "levelID", u.levelID, "level", lv, "openDate", u.openDate, "expireDate", u.expireDate, "balance", u.balance,
                    "discountRatio", d(lv, "discountRatio"), "integral", u.integral, "userAccount", u.userAccount);
        });
        on("Member/GetEditInfo", true, r -> {
            State.User u = r.me();
            JsonObject m = u.memberInfo.deepCopy();
            for (String k : new String[]{"name", "idCard", "birthdate", "province", "city", "district", "address"}) {
                if (!m.has(k)) m.addProperty(k, "");
            }
            if (!m.has("sexNo")) m.addProperty("sexNo", u.sex);
            if (!m.has("idCardType")) m.addProperty("idCardType", 1);
            m.addProperty("userAccount", u.userAccount);
            m.addProperty("isSet", u.isSetMemberInfo);
            return m;
        });
        on("Member/Update", true, r -> {
            State.User u = r.me();
            if (r.str("name").isEmpty()) throw Req.fail("请填写姓名");
            for (String k : new String[]{"name", "sexNo", "idCardType", "idCard", "birthdate", "province", "city", "district", "address"}) {
                if (r.has(k)) u.memberInfo.add(k, r.el(k));
            }
            u.isSetMemberInfo = true;
            return null;
        });
        on("UserShopCart/GetUserCart", true, r -> {
            JsonObject sc = ob(state.seed, "shopCards");
            return o("shoppingAmount", r.me().shoppingAmount, "description", s(sc, "description"), "buttonDes", s(sc, "buttonDes"),
                    "memberDes", s(sc, "memberDes"), "userShopCartList", ar(sc, "list"));
        });
        on("UserOrder/UpgradeCreate", true, r -> {
            State.User u = r.me();
            int level = r.i("id", 0);
            JsonObject lv = state.level(level);
            if (l(lv, "id") != level) throw Req.fail("会员等级不存在");
            if (level <= u.levelID) throw Req.fail("已是该等级会员");
            return String.valueOf(userOrder(u, "upgrade", level, d(lv, "amount")).id);
        });
        on("UserOrder/BuyShopCartCreate", true, r -> {
            JsonObject card = state.shopCard(r.lng("id"));
            return userOrder(r.me(), "card", l(card, "id"), d(card, "discountPrice")).id;
        });

        // ---- income, balance, withdrawal ----
        on("UserBalance/GetEstimateInfo", true, r -> {
            LocalDate now = LocalDate.now();
            return o("todayEstimateAmount", sum(income(r.me()), now.toString()),
                    "currentMonthEstimateAmount", sum(income(r.me()), now.toString().substring(0, 7)),
                    "lastMonthEstimateAmount", sum(income(r.me()), now.minusMonths(1).toString().substring(0, 7)));
        });
        on("UserBalance/GetEstimateDetail", true, r -> {
            List<JsonObject> in = income(r.me());
            LocalDate now = LocalDate.now();
            String month = now.toString().substring(0, 7);
            double settled = 0;
            for (JsonObject e : in) if (b(e, "settled")) settled += d(e, "estimateAmount");
            return o("totalAmount", settled, "thisMonthAmount", sum(in, month),
                    "lastMonthAmount", sum(in, now.minusMonths(1).toString().substring(0, 7)), "totalEstimateAmount", sum(in, ""),
                    "todayEstimate", o("id", 0, "date", now.toString(), "estimateAmount", sum(in, now.toString()), "payedCount", count(in, now.toString())),
                    "thisMonthEstimate", o("id", 0, "date", month, "estimateAmount", sum(in, month), "payedCount", count(in, month)));
        });
        on("UserBalance/GetEstimateDayList", true, r -> grouped(income(r.me()), 10, r));
        on("UserBalance/GetEstimateMonthList", true, r -> grouped(income(r.me()), 7, r));
        on("UserBalance/GetDayDetail", true, r -> detail(income(r.me()), r.str("searchTime"), r));
        on("UserBalance/GetMonthDetail", true, r -> detail(income(r.me()), r.str("searchTime"), r));
        on("UserBalance/GetList", true, r -> {
            int type = r.i("searchTypeNo", 0);
            List<State.Statement> list = new ArrayList<>();
            for (State.Statement st : r.me().statements) if (type == 0 || st.typeNo == type) list.add(st);
            return page(list, r);
        });
        on("UserWithdrawals/UserWithdrawal", true, r -> {
            State.User u = r.me();
            double amount = r2(r.num("amount", 0));
            State.BankCard card = null;
            for (State.BankCard c : u.cards) if (c.id == r.lng("bankCardId")) card = c;
            if (card == null) throw Req.fail("请选择银行卡");
            if (amount <= 0) throw Req.fail("请输入提现金额");
            if (amount > u.balance) throw Req.fail("提现金额超过可用余额");
            String no = card.bankCardNo;
            state.balance(u, -amount, "提现到" + card.bankName + "(" + no.substring(Math.max(0, no.length() - 4)) + ")");
            return null;
        });

        // ---- bank cards ----
        on("UserBankCards/GetMyBankCardList", true, r -> {
            // the number's last four digits: both card lists print it after 尾号 / ****
            List<Object> list = new ArrayList<>();
            for (State.BankCard c : r.me().cards) {
                list.add(Req.put(Req.j(c).getAsJsonObject(), "bankCardNo", c.bankCardNo.substring(c.bankCardNo.length() - 4)));
            }
            return list;
        });
        on("UserBankCards/GetBankName", true, r -> {
            String[] bank = bank(r.str("cardNo"));
            return o("bankName", bank[0], "bankShort", bank[1], "bankLogo", "{host}/img/bank-" + bank[1] + ".png");
        });
        on("UserBankCards/InsertBankCard", true, r -> {
            State.User u = r.me();
            String phone = r.str("bankCardholderPhone");
            String code = state.smsCodes.get(phone) != null ? phone : u.userAccount;
            checkCode(code, r.str("verifyCode"));
            String no = r.str("bankCardNo").replace(" ", "");
            if (no.length() < 12) throw Req.fail("银行卡号不正确");
            for (State.BankCard c : u.cards) if (c.bankCardNo.equals(no)) throw Req.fail("该银行卡已添加");
            State.BankCard c = new State.BankCard();
            String[] bank = bank(no);
            c.id = state.id();
            c.bankCardNo = no;
            c.bankName = r.str("bankName", bank[0]).isEmpty() ? bank[0] : r.str("bankName");
            c.bankShort = bank[1];
            c.bankLogo = "{host}/img/bank-" + bank[1] + ".png";
            c.cardType = r.str("cardType");
            c.bankCardCompany = r.str("bankCardCompany");
            c.bankBranch = r.str("bankBranch");
            c.bankCardholder = r.str("bankCardholder");
            c.bankCardholderPhone = phone;
            c.bankCardholderIdCard = r.str("bankCardholderIdCard");
            c.createTime = State.now();
            c.isDefault = u.cards.isEmpty();
            u.cards.add(c);
            return null;
        });
        on("UserBankCards/RemoveBankCard", true, r -> {
            State.User u = r.me();
            boolean removed = u.cards.removeIf(c -> c.id == r.lng("bankCardId"));
            if (!removed) throw Req.fail("银行卡不存在");
            if (!u.cards.isEmpty() && u.cards.stream().noneMatch(c -> c.isDefault)) u.cards.get(0).isDefault = true;
            return null;
        });

        // ---- addresses and occupants ----
        on("UserAddress/GetFrequentAddress", true, r -> r.me().addresses);
        on("UserAddress/SaveFrequentAddress", true, r -> {
            State.User u = r.me();
            if (r.str("name").isEmpty() || r.str("phone").isEmpty() || r.str("address").isEmpty()) throw Req.fail("请填写完整的收货信息");
            State.Address a = null;
            for (State.Address x : u.addresses) if (x.id == r.lng("id")) a = x;
            if (a == null) {
                a = new State.Address();
                a.id = state.id();
                a.createTime = State.now();
                u.addresses.add(a);
            }
            a.name = r.str("name");
            a.phone = r.str("phone");
            a.state = r.str("state");
            a.city = r.str("city");
            a.district = r.str("district");
            a.address = r.str("address");
            a.isDefault = r.bool("isDefault") || u.addresses.size() == 1;
            if (a.isDefault) for (State.Address x : u.addresses) x.isDefault = x == a;
            return null;
        });
        on("UserAddress/DeleteFrequentAddress", true, r -> {
            State.User u = r.me();
            if (!u.addresses.removeIf(a -> a.id == r.lng("id"))) throw Req.fail("地址不存在");
            if (!u.addresses.isEmpty() && u.addresses.stream().noneMatch(a -> a.isDefault)) u.addresses.get(0).isDefault = true;
            return null;
        });
        on("UserHolder/GetUserHolderList", true, r -> r.me().holders);
        on("UserHolder/AddOrUpdateUserHolder", true, r -> {
            State.User u = r.me();
            if (r.str("name").isEmpty()) throw Req.fail("请填写姓名");
            State.Holder h = null;
            for (State.Holder x : u.holders) if (x.id == r.lng("id")) h = x;
            if (h == null) {
                h = new State.Holder();
                h.id = state.id();
                h.userId = u.userId;
                u.holders.add(h);
            }
            h.name = r.str("name");
            h.phoneNumber = r.str("phoneNumber");
            h.isDefault = r.bool("isDefault");
            if (h.isDefault) for (State.Holder x : u.holders) x.isDefault = x == h;
            return null;
        });
        on("UserHolder/DeleteUserHolder", true, r -> {
            if (!r.me().holders.removeIf(h -> h.id == r.lng("id"))) throw Req.fail("入住人不存在");
            return null;
        });

        // ---- sign-in ----
        on("SignIn/GetSignIn", true, AccountApi::signIn);
        on("SignIn/RepairSignIn", true, r -> {
            State.User u = r.me();
            LocalDate day = LocalDate.now().withDayOfMonth(Math.max(1, r.i("day", 0)));
            int consume = (int) l(ob(state.seed, "signIn"), "repairConsume");
            if (!day.isBefore(LocalDate.now())) throw Req.fail("只能补签今天以前的日期");
            if (u.signDays.contains(day.toString())) throw Req.fail("该日已签到");
            if (u.integral < consume) throw Req.fail("积分不足无法补签");
            int dayIntegral = (int) l(ob(state.seed, "signIn"), "dayIntegral");
            state.integral(u, -consume, "补签" + day);
            state.integral(u, dayIntegral, "补签" + day + "签到");
            u.signDays.add(day.toString());
            return award(u, 0, 0, consume, dayIntegral);
        });
        on("SignIn/SelfOpenAward", true, r -> {
            State.User u = r.me();
            int week = r.i("type", 0);
            if (weekStatus(u, week) != 1) throw Req.fail("红包暂不可领取");
            double amount = d(ob(state.seed, "signIn"), "weekAward");
            u.weekAwards.put(packetDay(week) + " " + week, 3);
            u.shoppingAmount = r2(u.shoppingAmount + amount);
            return award(u, amount, 1, 0, 0);
        });
        on("SignIn/GetAward", true, r -> {
            State.User u = r.me();
            int week = r.i("type", 0);
            if (weekStatus(u, week) < 2) throw Req.fail("红包暂不可领取");
            return award(u, weekStatus(u, week) == 3 ? d(ob(state.seed, "signIn"), "weekAward") : 0, 1, 0, 0);
        });

        // ---- messages ----
        String[] cats = {"Home", "Ecommerce", "Hotel", "Praise"};
        for (int n = 0; n < cats.length; n++) {
            int cat = n;
            on("Information/Get" + cats[n] + "List", true, r -> {
                List<Object> list = new ArrayList<>();
                for (State.Msg m : r.me().msgs) if (m.cat == cat) list.add(message(m));
                return page(list, r);
            });
            on("Information/" + cats[n] + "ListRead", true, r -> {
                for (State.Msg m : r.me().msgs) if (m.cat == cat) m.isRead = true;
                return null;
            });
            on("Information/" + cats[n] + "ListDelete", true, r -> {
                r.me().msgs.removeIf(m -> m.cat == cat);
                return null;
            });
        }
        on("Information/GetUnReadInfo", true, r -> {
            int[] c = new int[4];
            for (State.Msg m : r.me().msgs) if (!m.isRead) c[m.cat]++;
            return o("homeCount", c[0], "ecommerceCount", c[1], "hotelCount", c[2], "praiseCount", c[3],
                    "isHasUnReadInfo", c[0] + c[1] + c[2] + c[3] > 0);
        });
        on("Information/Delete", true, r -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : r.arr("ids")) ids.add(e.getAsString());
            r.me().msgs.removeIf(m -> ids.contains(String.valueOf(m.id)));
            return null;
        });

        // ---- settings and uploads ----
        on("Software/GetLatestVersion", false, r -> ob(state.seed, "version"));
        on("Software/Feedback", true, r -> {
            if (r.str("cont").trim().isEmpty()) throw Req.fail("请填写反馈内容");
            state.feedback.add(o("id", state.id(), "userId", r.me().userId, "cont", r.str("cont"), "url", r.str("url"), "createTime", State.now()));
            return null;
        });
        // Gives fixed key values and a one-hour expiry rather than temporary credentials from a
        // cloud token service. imgDomain points at {host}, which is the prefix url() gives
        // uploaded object names.
        on("Oss/GetToken", false, r -> o("accessKeyId", "STS.standin", "accessKeySecret", "standin-secret",
                "securityToken", "standin-token-" + state.id(), "strExpiration", LocalDateTime.now().plusHours(1).format(State.TIME),
                "expiration", System.currentTimeMillis() / 1000 + 3600, "bucketName", "qszp", "imgDomain", "{host}"));
    }

    // ---- helpers ----

    private static Object sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) throw Req.fail("请输入正确的手机号");
        // The 4-digit code is only stored in state.smsCodes for checkCode to match, and no text
        // message is sent. It then stays valid until a check succeeds or a new code replaces it.
        state.smsCodes.put(phone, String.format("%04d", state.random.nextInt(10000)));
        return null;
    }

    static void checkCode(String phone, String code) {
        String sent = state.smsCodes.get(phone);
        if (sent == null) throw Req.fail("请先获取验证码");
        if (!sent.equals(code)) throw Req.fail("验证码错误");
        state.smsCodes.remove(phone);
    }

    private static JsonObject session(State.User u) {
        JsonObject s = sessionJson(u, state.login(u));
        u.isNewUser = false;
        return s;
    }

    private static JsonObject sessionJson(State.User u, State.Session s) {
        return o("userId", u.userId, "isBindWeChat", !u.weChatCode.isEmpty(), "token", s.token, "userAccount", u.userAccount,
                "avatarUrl", u.avatarUrl, "nickName", u.nickName, "fullName", u.fullName, "recommendCode", u.recommendCode,
                "sex", u.sex, "isNewUser", u.isNewUser, "refreshToken", s.refreshToken, "expireAt", s.expireAt);
    }

    static JsonObject person(State.User u) {
        JsonObject lv = state.level(u.levelID);
        int coupons = 0;
        for (State.Coupon c : u.coupons) if (OrderApi.couponStatus(c) == 1) coupons++;
        return o("userId", u.userId, "isBindWeChat", !u.weChatCode.isEmpty(), "userAccount", u.userAccount, "avatarUrl", u.avatarUrl,
                "nickName", u.nickName, "fullName", u.fullName, "recommendCode", String.valueOf(u.recommendCode), "sex", u.sex,
                "levelID", u.levelID, "integral", u.integral, "occupancyNum", u.holders.size(), "dynamicNum", 0, "idCard", u.idCard,
                "birthDate", u.birthDate, "verified", u.verified, "isAnchor", false, "country", u.country, "province", u.province,
                "city", u.city, "discountRatio", d(lv, "discountRatio"), "isFreeFreight", b(lv, "isFreeFreight"), "isAlliance", false,
                "isAgent", false, "isSetMemberInfo", u.isSetMemberInfo,
                "collectCount", u.goodsCollects.size() + u.articleCollects.size() + u.videoCollects.size(),
                "couponCount", coupons, "verifiedStatusNo", u.verifiedStatusNo, "shoppingAmount", u.shoppingAmount, "balance", u.balance);
    }

    private static JsonObject relation(State.User u) {
        double consume = 0;
        for (State.Order od : state.orders) if (od.userId == u.userId && od.status >= 1 && od.status <= 3) consume += od.payPrice;
        return o("userId", u.userId, "levelID", u.levelID, "levelName", s(state.level(u.levelID), "name"), "nickName", u.nickName,
                "consume", consume, "avatarUrl", u.avatarUrl);
    }

    /** An object name from an upload becomes a URL on this server; a URL stays as it is. */
    static String url(String nameOrUrl) {
        if (nameOrUrl.isEmpty() || nameOrUrl.startsWith("http") || nameOrUrl.startsWith("{host}")) return nameOrUrl;
        return "{host}/" + nameOrUrl.replaceFirst("^/+", "");
    }

    private static State.UserOrder userOrder(State.User u, String kind, long refId, double amount) {
        State.UserOrder uo = new State.UserOrder();
        uo.id = state.id();
        uo.userId = u.userId;
        uo.kind = kind;
        uo.refId = refId;
        uo.amount = r2(amount);
        uo.createTime = State.now();
        state.userOrders.add(uo);
        return uo;
    }

    private static String[] bank(String cardNo) {
        String[][] table = {{"622202", "中国工商银行", "ICBC"}, {"622848", "中国农业银行", "ABC"}, {"621700", "中国建设银行", "CCB"},
                {"622700", "中国建设银行", "CCB"}, {"622588", "招商银行", "CMB"}, {"621661", "中国银行", "BOC"}};
        for (String[] row : table) if (cardNo.startsWith(row[0].substring(0, 4))) return new String[]{row[1], row[2]};
        return new String[]{"中国银行", "BOC"};
    }

    // ---- income: 5% of the paid orders of the users one recommended ----

    private static List<JsonObject> income(State.User me) {
        List<JsonObject> list = new ArrayList<>();
        for (State.Order od : state.orders) {
            State.User buyer = state.users.get(od.userId);
            if (buyer == null || buyer.recommenderId != me.userId || od.payTime.isEmpty() || od.status == 4 || od.status == 5) continue;
            State.OrderLine first = od.lines.get(0);
            int count = 0;
            for (State.OrderLine ln : od.lines) count += ln.count;
            list.add(o("id", od.id, "date", od.payTime.substring(0, 10), "createTime", od.payTime, "name", first.goodsName,
                    "mainImg", first.goodsImg, "price", od.payPrice, "estimateAmount", r2(od.payPrice * 0.05), "payedCount", count,
                    "nickName", buyer.nickName, "avatarUrl", buyer.avatarUrl, "settled", od.status == 3));
        }
        list.sort(Comparator.comparing((JsonObject e) -> s(e, "createTime")).reversed());
        return list;
    }

    private static double sum(List<JsonObject> in, String prefix) {
        double t = 0;
        for (JsonObject e : in) if (s(e, "createTime").startsWith(prefix)) t += d(e, "estimateAmount");
        return r2(t);
    }

    private static int count(List<JsonObject> in, String prefix) {
        int n = 0;
        for (JsonObject e : in) if (s(e, "createTime").startsWith(prefix)) n++;
        return n;
    }

    private static JsonObject grouped(List<JsonObject> in, int keyLength, Req r) {
        Map<String, JsonObject> by = new LinkedHashMap<>();
        for (JsonObject e : in) {
            String key = s(e, "createTime").substring(0, keyLength);
            JsonObject g = by.computeIfAbsent(key, k -> o("id", by.size() + 1, "date", k, "estimateAmount", 0.0, "payedCount", 0));
            g.addProperty("estimateAmount", r2(d(g, "estimateAmount") + d(e, "estimateAmount")));
            g.addProperty("payedCount", l(g, "payedCount") + 1);
        }
        return page(new ArrayList<>(by.values()), r);
    }

    /** One day's or month's income: its date, estimate and order count (what the app shows), with the orders listed. */
    private static JsonObject detail(List<JsonObject> in, String prefix, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : in) if (s(e, "createTime").startsWith(prefix.trim())) list.add(e);
        return Req.put(page(list, r), "date", prefix.trim(), "estimateAmount", sum(list, ""), "payedCount", list.size());
    }

    // ---- sign-in: GetSignIn signs today in once (points), weeks hold red packets ----

    private static Object signIn(Req r) {
        State.User u = r.me();
        JsonObject conf = ob(state.seed, "signIn");
        int dayIntegral = (int) l(conf, "dayIntegral");
        boolean justSigned = u.signDays.add(State.today());
        if (justSigned) state.integral(u, dayIntegral, "每日签到");
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
        JsonArray days = new JsonArray();
        int monthSigned = 0;
        for (LocalDate dd = first; dd.getMonth() == today.getMonth(); dd = dd.plusDays(1)) {
            boolean signed = u.signDays.contains(dd.toString());
            if (signed) monthSigned++;
            int status = signed ? 1 : dd.isBefore(today) ? 3 : dd.equals(today) ? 4 : 2;
            days.add(o("day", dd.getDayOfMonth(), "date", dd + " 00:00:00", "status", status));
        }
        JsonArray weeks = new JsonArray();
        for (int w = 1; w <= 4; w++) {   // week as the app labels it: today's 1–7 (周一…周日), then 8–10 for the types 2–4 it sends
            weeks.add(o("week", w == 1 ? today.getDayOfWeek().getValue() : w + 6, "date", packetDay(w) + " 00:00:00", "status", weekStatus(u, w)));
        }
        JsonArray goods = new JsonArray();
        for (JsonObject g : state.goods.values()) {
            JsonObject si = ob(g, "signIn");
            if (si == null) continue;
            goods.add(o("goodsID", l(g, "id"), "goodsMainImg", s(g, "mainImg"), "goodsName", s(g, "name"), "goodsSubName", s(g, "subName"),
                    "price", d(g, "price"), "sVipPrice", d(g, "sVipPrice"), "signInPrice", d(si, "signInPrice"),
                    "needSignInDay", d(si, "needSignInDay"), "isOpen", state.continuousSignIn(u) >= d(si, "needSignInDay")));
        }
        return o("signInShoppingMoney", u.shoppingAmount, "integral", u.integral, "todayIntegral", dayIntegral,
                "todayAmount", 0.0, "maxContinuousSignIn", state.continuousSignIn(u), "allSignIn", monthSigned,
                "consume", l(conf, "repairConsume"), "isSignIn", justSigned, "weeks", weeks, "days", days, "goodsList", goods);
    }

    /**
     * A red packet by the type the app sends (1 today's, 2–4 for three, five and all seven days of this week signed):
     * 1 openable, 3 opened, 0 not yet.
     */
    private static int weekStatus(State.User u, int week) {
        if (u.weekAwards.containsKey(packetDay(week) + " " + week)) return u.weekAwards.get(packetDay(week) + " " + week);
        if (week < 1 || week > 4) return 0;
        int signed = 0;   // days after today are never signed
        for (int n = 0; n < 7; n++) if (u.signDays.contains(packetDay(week).plusDays(n).toString())) signed++;
        return signed >= week * 2 - 1 ? 1 : 0;
    }

    /** The day a packet is for: today for today's packet (type 1), this week's Monday for the others. */
    private static LocalDate packetDay(int week) {
        return week == 1 ? LocalDate.now() : LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
    }

    /** integral is the points the answer gave, which the app shows as 获得…积分: a make-up signs that day (and costs consume). */
    private static JsonObject award(State.User u, double award, int type, int consume, int integral) {
        int month = 0;
        String prefix = State.today().substring(0, 7);
        for (String dd : u.signDays) if (dd.startsWith(prefix)) month++;
        return o("award", award, "awardTypeNo", type, "friendUserID", 0, "friendUserName", "", "friendAvatar", "", "isHelp", false,
                "amount", award, "integral", integral, "maxContinuousSignIn", state.continuousSignIn(u), "allSignIn", month, "consume", consume);
    }

    private static JsonObject message(State.Msg m) {
        // type as the home list draws it: 5 a reply on an article, 1 a notice
        int type = m.infoId != 0 ? 5 : m.cat == State.Msg.HOME ? 1 : m.cat;
        return o("id", m.id, "type", type, "linkType", m.linkType, "linkCont", m.linkCont, "imageUrl", m.imageUrl, "title", m.title,
                "cont", m.cont, "createTime", m.createTime, "isRead", m.isRead, "sourceType", m.cat == State.Msg.PRAISE || m.infoId != 0 ? "art" : "",
                "nickName", m.nickName, "avatarUrl", m.avatarUrl, "infoID", m.id,
                "review", o("id", m.id, "infoID", m.infoId, "reviewID", m.linkCont.matches("\\d+") ? Long.parseLong(m.linkCont) : 0,
                        "userID", m.fromUserId, "nickName", m.nickName, "avatarUrl", m.avatarUrl, "cont", m.cont, "sourceCont", m.title,
                        "sourceImage", m.imageUrl),
                "praise", o("id", m.id, "sourceID", m.linkCont.matches("\\d+") ? Long.parseLong(m.linkCont) : 0, "userID", m.fromUserId,
                        "nickName", m.nickName, "avatarUrl", m.avatarUrl, "sourceCont", m.cont, "sourceImage", m.imageUrl));
    }
}
