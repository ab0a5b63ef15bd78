// Part of the stand-in for the shop backend (which can't be had): freight, orders and their life
// (unpaid → paid → shipped → received, or cancelled, or refunded), refunds, payments, group buys, cut-price and sign-in orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

final class OrderApi {
    private OrderApi() {
    }

    static void register() {
        // ---- freight and order creation ----
        on("Order/FreightCalc", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.arr("storeGoodsInfo")) {
                JsonObject st = e.getAsJsonObject();
                List<JsonObject> goods = new ArrayList<>();
                for (JsonElement gi : ar(st, "goodsInfo")) {
                    JsonObject x = gi.getAsJsonObject();
                    goods.add(state.goods(l(x, "goodsId") != 0 ? l(x, "goodsId") : l(x, "goodsID")));
                }
                out.add(o("storeID", l(st, "storeID") != 0 ? l(st, "storeID") : l(st, "storeId"), "freight", freight(r.user, goods)));
            }
            return out;
        });
        on("Order/Create", true, r -> {
            State.User u = r.me();
            State.Address addr = address(u, r.lng("addressId"));
            List<State.Order> made = new ArrayList<>();
            for (JsonElement e : r.arr("storeOrderPayList")) {
                JsonObject so = e.getAsJsonObject();
                List<Object[]> items = new ArrayList<>();
                for (JsonElement ge : ar(so, "goods")) {
                    JsonObject x = ge.getAsJsonObject();
                    JsonObject g = state.goods(l(x, "goodsId") != 0 ? l(x, "goodsId") : l(x, "goodsID"));
                    JsonObject sd = state.spec(g, l(x, "specDetailID"));
                    items.add(new Object[]{g, sd, (int) Math.max(1, l(x, "count")), sd != null ? d(sd, "payPrice") : d(g, "payPrice")});
                }
                if (items.isEmpty()) continue;
                List<Long> coupons = new ArrayList<>();
                for (JsonElement c : ar(so, "couponList")) coupons.add(l(c.getAsJsonObject(), "couponID"));
                State.Order od = order(u, addr, items, coupons, "normal");
                od.remark = s(so, "remark");
                made.add(od);
            }
            if (made.isEmpty()) throw Req.fail("请选择商品");
            useShoppingMoney(u, made, r.num("shoppingMoney", 0));
            Set<Long> cartIds = new HashSet<>();
            for (JsonElement e : r.arr("cartIdList")) cartIds.add(e.getAsLong());
            u.cart.removeIf(c -> cartIds.contains(c.id));
            List<Long> ids = new ArrayList<>();
            for (State.Order od : made) ids.add(od.id);
            return ids;
        });
        on("Order/SeckillCreate", true, r -> single(r, "seckill", (g, sd) -> {
            JsonObject sk = ob(g, "seckill");
            String now = State.now();
            if (sk == null || now.compareTo(s(sk, "startTime")) < 0 || now.compareTo(s(sk, "endTime")) > 0) throw Req.fail("秒杀活动未开始或已结束");
            return d(sk, "activePrice");
        }).id);
        on("Order/SignInCreate", true, r -> single(r, "signin", (g, sd) -> {
            JsonObject si = ob(g, "signIn");
            if (si == null) throw Req.fail("该商品不是签到商品");
            if (state.continuousSignIn(r.me()) < d(si, "needSignInDay")) throw Req.fail("连续签到天数不足");
            if (bought(r.me(), l(g, "id"), "signin")) throw Req.fail("已兑换过该商品");
            return d(si, "signInPrice");
        }).id);
        on("Order/CutPriceCreate", true, r -> {
            State.Cut cut = cut(r.me(), r.lng("cutPriceId"));
            if (cut.orderId != 0) throw Req.fail("该砍价已下单");
            State.Order od = single(r, "cutprice", (g, sd) -> {
                if (l(g, "id") != cut.goodsID) throw Req.fail("商品与砍价不符");
                return cutPrice(cut);
            });
            od.cutId = cut.id;
            cut.orderId = od.id;
            return od.id;
        });
        on("Groupon/Create", true, r -> {
            State.Order od = single(r, "groupon", (g, sd) -> grouponPrice(g));
            JsonObject g = state.goods(od.lines.get(0).goodsID), gr = ob(g, "groupon");
            State.Group grp = new State.Group();
            grp.id = state.id();
            grp.goodsID = l(g, "id");
            grp.ownerId = od.userId;
            grp.peopleNum = (int) l(gr, "peopleNum");
            grp.price = d(g, "payPrice");
            grp.activePrice = d(gr, "price");
            grp.createTime = State.now();
            grp.endTime = LocalDateTime.now().plusHours(l(gr, "period")).format(State.TIME);
            grp.orderIds.add(od.id);
            state.groups.add(grp);
            od.isGroupon = true;
            od.grouponID = grp.id;
            for (State.Coupon c : r.me().coupons) {   // the opener's open-group coupon (typeNo 3), if held, is used on the group
                if (c.typeNo == 3 && couponStatus(c) == 1 && od.couponIds.isEmpty()) {
                    c.isUsed = true;
                    c.usedTime = State.now();
                    od.couponIds.add(c.id);
                }
            }
            return od.id;
        });
        on("Groupon/Join", true, r -> {
            State.Group grp = groupById(r.lng("grouponId"));
            expire(grp);
            if (grp.status != 2) throw Req.fail("该团已结束");
            if (grp.paid.contains(r.me().userId)) throw Req.fail("您已在该团中");
            if (grp.paid.size() >= grp.peopleNum) throw Req.fail("该团已满");
            State.Order od = single(r, "groupon", (g, sd) -> {
                if (l(g, "id") != grp.goodsID) throw Req.fail("商品与拼团不符");
                return grouponPrice(g);
            });
            grp.orderIds.add(od.id);
            od.isGroupon = true;
            od.grouponID = grp.id;
            return od.id;
        });

        // ---- order list, detail and life ----
        on("Order/GetList", true, r -> {
            List<Object> list = new ArrayList<>();
            String name = r.str("goodsName").trim();
            for (int n = state.orders.size() - 1; n >= 0; n--) {
                State.Order od = state.orders.get(n);
                if (od.userId != r.me().userId || od.deleted) continue;
                if (od.isGroupon) expire(groupById(od.grouponID));
                if (r.has("status") && !statusMatches(od, r.i("status", 0))) continue;
                if (!name.isEmpty() && od.lines.stream().noneMatch(ln -> ln.goodsName.contains(name))) continue;
                list.add(o("storeId", od.storeId, "storeName", s(state.store(od.storeId), "name"), "storeLogo", s(state.store(od.storeId), "logo"),
                        "orderNo", od.orderNO, "status", od.status, "totalPrice", od.goodsPrice + od.freight, "goodsList", lines(od),
                        "id", od.id, "payPrice", od.payPrice, "grouponID", od.grouponID, "isGroupon", od.isGroupon, "isTake", false,
                        "createTime", od.createTime));
            }
            return page(list, r);
        });
        on("Order/GetDetail", true, r -> detail(mine(r, r.lng("orderId"))));
        on("Order/GetExpressInfo", true, r -> {
            State.Order od = mine(r, r.lng("orderId"));
            return data("expressName", od.expressName, "expressNo", od.expressNo, "number", od.expressNo, "expressCode", od.expressCode,
                    "state", String.valueOf(od.expressNo.isEmpty() ? -1 : od.signTime.isEmpty() ? 0 : 3), "orderId", od.id,
                    "status", od.status, "goodsImg", od.lines.get(0).goodsImg, "details", steps(od));
        });
        on("Order/Cancel", true, r -> {
            cancel(mine(r, r.lng("orderId")));
            return null;
        });
        on("Order/Delete", true, r -> {
            State.Order od = mine(r, r.lng("orderId"));
            if (od.status < 3) throw Req.fail("订单进行中，不能删除");
            od.deleted = true;
            return null;
        });
        on("Order/Finish", true, r -> {
            State.Order od = mine(r, r.lng("orderId"));
            if (od.status != 2) throw Req.fail("订单未发货");
            od.status = 3;
            od.signTime = State.now();
            od.steps.add(0, new String[]{"已签收，感谢使用", od.signTime});
            return null;
        });
        on("Cart/OrderEncore", true, r -> {
            State.Order od = mine(r, r.lng("orderId"));
            State.User u = r.me();
            for (State.OrderLine ln : od.lines) {
                State.CartLine line = null;
                for (State.CartLine c : u.cart) if (c.goodsID == ln.goodsID && c.specDetailID == ln.specDetailID) line = c;
                if (line == null) {
                    line = new State.CartLine();
                    line.id = state.id();
                    line.goodsID = ln.goodsID;
                    line.specDetailID = ln.specDetailID;
                    line.createTime = State.now();
                    u.cart.add(0, line);
                }
                line.count += ln.count;
            }
            return null;
        });
        on("YunXin/GetCustomerService", false, r -> List.of(ob(state.seed, "customerService")));
        on("Express/GetCommonListItems", false, r -> ar(state.seed, "express"));

        // ---- refunds ----
        on("Order/ApplyRefund", true, r -> {
            State.Order od = mine(r, r.lng("orderID"));
            State.OrderLine ln = line(od, r.lng("detailID"));
            if (od.status < 1 || od.status > 3) throw Req.fail("该订单不能退款");
            if (ln.status != 1) throw Req.fail("该商品已申请退款");
            double max = lineShare(od, ln);
            State.Refund rf = new State.Refund();
            rf.id = state.id();
            rf.refundNo = "R" + rf.id;
            rf.isOnlyRefund = !r.has("isOnlyRefund") || r.bool("isOnlyRefund");
            rf.refundType = r.i("refundType", rf.isOnlyRefund ? 1 : 2);
            rf.refundPrice = r2(Math.min(max, r.num("refundPrice", max) > 0 ? r.num("refundPrice", max) : max));
            rf.reason = r.str("reason");
            rf.describe = r.str("describe");
            rf.applyTime = State.now();
            for (JsonElement e : r.arr("refundReasonImg")) rf.images.add(AccountApi.url(e.getAsString()));
            ln.refund = rf;
            if (rf.isOnlyRefund) {
                refunded(od, ln);
            } else {   // the stand-in merchant agrees at once and waits for the goods
                ln.status = 3;
                rf.state = "returning";
            }
            return null;
        });
        on("Order/ReturnGoods", true, r -> {
            State.Order od = null;
            State.OrderLine ln = null;
            for (State.Order x : state.orders) {
                for (State.OrderLine y : x.lines) if (y.id == r.lng("detailID") && x.userId == r.me().userId) {
                    od = x;
                    ln = y;
                }
            }
            if (ln == null || ln.status != 3) throw Req.fail("无需寄回商品");
            if (r.str("refundExpressNo").isEmpty()) throw Req.fail("请填写快递单号");
            ln.refund.expressNo = r.str("refundExpressNo");
            ln.refund.expressCode = r.str("refundExpressCode");
            ln.refund.expressName = r.str("refundExpressName");
            ln.refund.expressTime = State.now();
            refunded(od, ln);
            return null;
        });
        on("Order/WithdrawRefundApply", true, r -> {
            for (State.Order od : state.orders) {
                if (od.userId != r.me().userId) continue;
                for (State.OrderLine ln : od.lines) {
                    if (ln.id != r.lng("detailId")) continue;
                    if (ln.status != 2 && ln.status != 3) throw Req.fail("该退款不能撤销");
                    ln.status = 1;
                    ln.refund.state = "withdrawn";
                    return null;
                }
            }
            throw Req.fail("退款不存在");
        });
        on("Order/GetRefundDetail", true, r -> {
            for (State.Order od : state.orders) {
                if (od.userId != r.me().userId) continue;
                for (State.OrderLine ln : od.lines) if (ln.id == r.lng("detailId") && ln.refund != null) return refundDetail(od, ln);
            }
            throw Req.fail("退款不存在");
        });

        // ---- payments ----
        on("Order/Pay", true, r -> {
            State.Trade t = trade("order", r.str("paymentType"));
            for (JsonElement e : r.arr("orderIds")) {
                State.Order od = mine(r, e.getAsLong());
                if (od.status != 0) throw Req.fail("订单已支付或已取消");
                if (od.isGroupon) {
                    State.Group grp = groupById(od.grouponID);
                    expire(grp);
                    if (grp.status > 2) throw Req.fail("该团已结束");
                }
                t.ids.add(od.id);
                t.amount += od.payPrice;
            }
            if (t.ids.isEmpty()) throw Req.fail("请选择订单");
            return charge(r.me(), t);
        });
        on("UserOrder/Pay", true, r -> {
            State.UserOrder uo = null;
            for (State.UserOrder x : state.userOrders) if (x.id == r.lng("id") && x.userId == r.me().userId) uo = x;
            if (uo == null) throw Req.fail("订单不存在");
            if (uo.paid) throw Req.fail("订单已支付");
            State.Trade t = trade("userOrder", r.str("paymentType"));
            t.ids.add(uo.id);
            t.amount = uo.amount;
            return charge(r.me(), t);
        });
        on("Groupon/Continue", true, r -> {
            for (State.Order od : state.orders) {
                if (od.userId == r.me().userId && od.status == 0 && od.isGroupon && (od.grouponID == r.lng("id") || od.id == r.lng("id"))) {
                    State.Trade t = trade("order", r.str("paymentType"));
                    t.ids.add(od.id);
                    t.amount = od.payPrice;
                    return charge(r.me(), t);
                }
            }
            throw Req.fail("没有待支付的拼团订单");
        });
        // Any request naming a known tradeNo settles the trade here. A real Alipay or WeChat Pay
        // notification names the order as out_trade_no and carries a trade status and a signature
        // that the receiver checks, and this handler reads neither.
        on("Pay/Notify", false, r -> {
            State.Trade t = state.trades.get(r.str("tradeNo"));
            if (t == null) throw Req.fail("交易不存在");
            settle(state, t);
            return null;
        });

        // ---- group buys ----
        on("Goods/GetGrouponSpec", false, r -> {
            JsonObject g = state.goods(r.lng("goodsId")), gr = ob(g, "groupon");
            if (gr == null) throw Req.fail("该商品没有拼团活动");
            return actSpec(g, d(gr, "price"), (int) l(gr, "peopleNum"), (int) l(gr, "period"));
        });
        on("Groupon/GetGoodsList", false, r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject g : ShopApi.allGoods()) {
                JsonObject gr = ob(g, "groupon");
                if (gr != null) list.add(o("storeID", l(g, "storeID"), "goodsID", l(g, "id"), "goodsCode", s(g, "no"), "goodsName", s(g, "name"),
                        "subName", s(g, "subName"), "sellCount", l(g, "sellCount"), "goodsMainImg", s(g, "mainImg"),
                        "peopleNum", l(gr, "peopleNum"), "price", d(g, "payPrice"), "activePrice", d(gr, "price"), "id", l(g, "id")));
            }
            return page(list, r);
        });
        on("Groupon/GetList", false, r -> {
            List<Object> list = new ArrayList<>();
            for (State.Group grp : state.groups) {
                expire(grp);
                if (grp.status == 2) list.add(groupItem(grp, 2, null));
            }
            return page(list, r);
        });
        on("Groupon/GetUserList", true, r -> {
            List<Object> list = new ArrayList<>();
            for (int n = state.orders.size() - 1; n >= 0; n--) {
                State.Order od = state.orders.get(n);
                if (od.userId != r.me().userId || !od.isGroupon) continue;
                State.Group grp = groupById(od.grouponID);
                expire(grp);
                int st = od.status == 4 ? 4 : od.status == 0 ? 1 : grp.status;
                list.add(groupItem(grp, st, od));
            }
            return page(list, r);
        });
        on("Groupon/Cancel", true, r -> {
            for (State.Order od : state.orders) {
                boolean match = r.has("orderId") ? od.id == r.lng("orderId") : od.grouponID == r.lng("id");
                if (od.userId == r.me().userId && od.isGroupon && od.status == 0 && match) {
                    cancel(od);
                    return null;
                }
            }
            throw Req.fail("没有可取消的拼团订单");
        });

        // ---- cut-price and sign-in goods ----
        on("CutPrice/GetSetting", false, r -> ob(state.seed, "cutPriceSetting"));
        on("CutPrice/GetGoodsList", false, r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject g : ShopApi.allGoods()) {
                JsonObject cp = ob(g, "cutPrice");
                if (cp != null) list.add(onePay(g, l(g, "id"), 0, false, new ArrayList<>()));
            }
            return page(list, r);
        });
        on("CutPrice/GetStart", true, r -> cuts(r, false));
        on("CutPrice/GetFinish", true, r -> cuts(r, true));
        on("CutPrice/Create", true, r -> {
            JsonObject g = state.goods(r.lng("goodsID"));
            if (ob(g, "cutPrice") == null) throw Req.fail("该商品没有砍价活动");
            for (State.Cut c : state.cuts) if (c.userId == r.me().userId && c.goodsID == l(g, "id") && c.orderId == 0) return c.id;
            State.Cut c = new State.Cut();
            c.id = state.id();
            c.userId = r.me().userId;
            c.goodsID = l(g, "id");
            c.createTime = State.now();
            c.helpers.add(c.userId);   // the first cut is one's own
            state.cuts.add(c);
            return c.id;
        });
        // a friend's cut, made on the shared H5 page outside the app
        on("CutPrice/Help", true, r -> {
            State.Cut c = null;
            for (State.Cut x : state.cuts) if (x.id == r.lng("cutPriceId")) c = x;
            if (c == null) throw Req.fail("砍价不存在");
            if (c.userId == r.me().userId) throw Req.fail("不能给自己的砍价助力");
            if (c.helpers.contains(r.me().userId)) throw Req.fail("您已助力过");
            if (c.orderId != 0 || cutDown(c)) throw Req.fail("该砍价已砍到底价");
            c.helpers.add(r.me().userId);
            return null;
        });
        on("Goods/GetCutPriceSpec", false, r -> {
            JsonObject g = state.goods(r.lng("goodsId")), cp = ob(g, "cutPrice");
            if (cp == null) throw Req.fail("该商品没有砍价活动");
            double price = d(g, "payPrice");
            if (r.user != null) for (State.Cut c : state.cuts) if (c.userId == r.user.userId && c.goodsID == l(g, "id") && c.orderId == 0) price = cutPrice(c);
            return actSpec(g, price, (int) l(cp, "peopleNum"), 0);
        });
        on("Goods/GetSignInGoodsSpec", false, r -> {
            JsonObject g = state.goods(r.lng("goodsId")), si = ob(g, "signIn");
            if (si == null) throw Req.fail("该商品不是签到商品");
            JsonObject out = o("storeID", l(g, "storeID"), "goodsID", l(g, "id"), "goodsCode", s(g, "no"), "goodsName", s(g, "name"),
                    "goodsMainImg", s(g, "mainImg"), "carouseImg", ar(g, "carouselmg"), "videoUrl", s(g, "videoUrl"),
                    "describe", s(g, "describe"), "isBuyed", r.user != null && bought(r.user, l(g, "id"), "signin"),
                    "price", d(g, "price"), "payPrice", d(g, "payPrice"), "activePrice", d(si, "signInPrice"), "sellCount", l(g, "sellCount"),
                    "count", l(g, "count"), "freightCont", s(g, "freightCont"), "createTime", s(g, "createTime"), "labels", ar(g, "labels"),
                    "specs", ShopApi.specs(g), "specDetails", ShopApi.specDetails(g, d(si, "signInPrice")));
            if (s(g, "videoUrl").isEmpty()) out.remove("videoUrl");   // as in the goods detail
            return out;
        });
    }

    // ---- making orders ----

    interface Pricer {
        double price(JsonObject goods, JsonObject spec);
    }

    /** An order of one goods from the single-goods body {goods:{goodsID, specDetailID, count}, addressId, shoppingMoney, couponList?}. */
    private static State.Order single(Req r, String kind, Pricer pricer) {
        State.User u = r.me();
        JsonElement ge = r.el("goods");
        if (ge == null || !ge.isJsonObject()) throw Req.fail("请选择商品");
        JsonObject x = ge.getAsJsonObject();
        JsonObject g = state.goods(l(x, "goodsID") != 0 ? l(x, "goodsID") : l(x, "goodsId"));
        JsonObject sd = state.spec(g, l(x, "specDetailID"));
        double price = pricer.price(g, sd);
        List<Object[]> items = new ArrayList<>();
        items.add(new Object[]{g, sd, (int) Math.max(1, l(x, "count")), price});
        List<Long> coupons = new ArrayList<>();
        for (JsonElement c : r.arr("couponList")) coupons.add(l(c.getAsJsonObject(), "couponID"));
        State.Order od = order(u, address(u, r.lng("addressId")), items, coupons, kind);
        od.remark = r.str("remark", s(x, "remark"));
        useShoppingMoney(u, List.of(od), r.num("shoppingMoney", 0));
        return od;
    }

    /** items: {goods, spec or null, count, unit price}. All from one store. */
    private static State.Order order(State.User u, State.Address addr, List<Object[]> items, List<Long> couponIds, String kind) {
        State.Order od = new State.Order();
        od.id = state.id();
        od.orderNO = "SO" + LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + od.id;
        od.userId = u.userId;
        od.kind = kind;
        od.createTime = State.now();
        od.recipient = addr.name;
        od.contactPhone = addr.phone;
        od.address = addr.state + addr.city + addr.district + addr.address;
        List<JsonObject> goods = new ArrayList<>();
        for (Object[] it : items) {
            JsonObject g = (JsonObject) it[0], sd = (JsonObject) it[1];
            int count = (Integer) it[2];
            JsonObject stockOf = sd != null ? sd : g;
            if (count > l(stockOf, "count")) throw Req.fail(s(g, "name") + " 库存不足");
            goods.add(g);
            od.storeId = l(g, "storeID");
            State.OrderLine ln = new State.OrderLine();
            ln.id = state.id();
            ln.goodsID = l(g, "id");
            ln.specDetailID = sd == null ? 0 : l(sd, "id");
            ln.goodsName = s(g, "name");
            ln.goodsImg = s(g, "mainImg");
            ln.specInfos = sd == null ? "" : s(sd, "specInfos");
            ln.price = sd == null ? d(g, "price") : d(sd, "price");
            ln.payPrice = r2((Double) it[3]);
            ln.count = count;
            od.lines.add(ln);
            od.goodsPrice = r2(od.goodsPrice + ln.payPrice * count);
        }
        for (Object[] it : items) stock((JsonObject) it[0], (JsonObject) it[1], -(Integer) it[2]);
        od.freight = freight(u, goods);
        for (Long cid : couponIds) {
            State.Coupon c = null;
            for (State.Coupon x : u.coupons) if (x.id == cid) c = x;
            if (c == null || couponStatus(c) != 1) throw Req.fail("优惠券不可用");
            if (c.storeID != 0 && c.storeID != od.storeId) throw Req.fail("优惠券不适用于该店铺");
            if (od.goodsPrice < c.limitAccount) throw Req.fail("未达到优惠券使用门槛");
            double off = c.reductionAccount > 0 ? c.reductionAccount : c.discountRatio > 0 && c.discountRatio < 1 ? od.goodsPrice * (1 - c.discountRatio) : 0;
            od.couponAmount = r2(od.couponAmount + off);
            c.isUsed = true;
            c.usedTime = State.now();
            od.couponIds.add(c.id);
        }
        od.payPrice = r2(Math.max(0, od.goodsPrice + od.freight - od.couponAmount));
        od.steps.add(new String[]{"订单已提交，等待付款", od.createTime});
        state.orders.add(od);
        return od;
    }

    private static State.Address address(State.User u, long id) {
        for (State.Address a : u.addresses) if (a.id == id) return a;
        throw Req.fail("请选择收货地址");
    }

    /** A store's freight: the highest freight among its goods, none for a free-freight level. */
    private static double freight(State.User u, List<JsonObject> goods) {
        if (u != null && b(state.level(u.levelID), "isFreeFreight")) return 0;
        double f = 0;
        for (JsonObject g : goods) f = Math.max(f, d(g, "freight"));
        return f;
    }

    private static void useShoppingMoney(State.User u, List<State.Order> orders, double asked) {
        double left = r2(Math.min(Math.max(0, asked), u.shoppingAmount));
        for (State.Order od : orders) {
            double use = r2(Math.min(left, od.payPrice));
            od.shoppingMoney = use;
            od.payPrice = r2(od.payPrice - use);
            left = r2(left - use);
            u.shoppingAmount = r2(u.shoppingAmount - use);
        }
    }

    private static void stock(JsonObject g, JsonObject sd, int change) {
        g.addProperty("count", l(g, "count") + change);
        if (sd != null) sd.addProperty("count", l(sd, "count") + change);
    }

    static int couponStatus(State.Coupon c) {
        if (c.isUsed) return 2;
        return State.now().compareTo(c.endTime) > 0 ? 3 : 1;
    }

    private static State.Order mine(Req r, long id) {
        for (State.Order od : state.orders) if (od.id == id && od.userId == r.me().userId && !od.deleted) return od;
        throw Req.fail("订单不存在");
    }

    private static State.OrderLine line(State.Order od, long id) {
        for (State.OrderLine ln : od.lines) if (ln.id == id) return ln;
        throw Req.fail("订单商品不存在");
    }

    private static boolean bought(State.User u, long goodsId, String kind) {
        for (State.Order od : state.orders) {
            if (od.userId == u.userId && kind.equals(od.kind) && od.status != 4 && od.lines.get(0).goodsID == goodsId) return true;
        }
        return false;
    }

    private static boolean statusMatches(State.Order od, int status) {
        if (status == 5) return od.status == 5 || od.lines.stream().anyMatch(ln -> ln.refund != null && !"withdrawn".equals(ln.refund.state));
        return od.status == status;
    }

    private static void cancel(State.Order od) {
        if (od.status != 0) throw Req.fail("只能取消待付款订单");
        od.status = 4;
        for (State.OrderLine ln : od.lines) {
            JsonObject g = state.goods.get(ln.goodsID);
            if (g != null) stock(g, state.specs.get(ln.specDetailID), ln.count);
        }
        State.User u = state.users.get(od.userId);
        for (State.Coupon c : u.coupons) {
            if (od.couponIds.contains(c.id)) {
                c.isUsed = false;
                c.usedTime = "";
            }
        }
        u.shoppingAmount = r2(u.shoppingAmount + od.shoppingMoney);
        od.steps.add(0, new String[]{"订单已取消", State.now()});
        if (od.isGroupon) {
            State.Group grp = groupById(od.grouponID);
            grp.orderIds.remove(od.id);
            if (grp.paid.isEmpty() && grp.status <= 2) grp.status = 4;
        }
        if (od.cutId != 0) for (State.Cut c : state.cuts) if (c.id == od.cutId) c.orderId = 0;
    }

    /** The merchant ships a paid order. */
    static boolean ship(State st, long orderId) {
        for (State.Order od : st.orders) {
            if (od.id != orderId || od.status != 1) continue;
            if (od.isGroupon && groupById(od.grouponID).status != 3) return false;   // a group ships once it is full
            od.status = 2;
            od.deliverTime = State.now();
            od.expressName = "顺丰速运";
            od.expressCode = "SF";
            od.expressNo = "SF" + (1000000000L + od.id);
            JsonObject store = st.store(od.storeId);
            od.steps.add(0, new String[]{"【" + s(store, "city") + "】" + s(store, "name") + " 已发货，快递单号 " + od.expressNo, od.deliverTime});
            od.steps.add(0, new String[]{"快件已到达转运中心，正在发往收货地址", State.now()});
            State.User u = st.users.get(od.userId);
            if (u != null) st.message(u, State.Msg.ECOMMERCE, "订单已发货", "您的订单 " + od.orderNO + " 已发货，快递单号 " + od.expressNo, 11,
                    String.valueOf(od.id), od.lines.get(0).goodsImg);
            return true;
        }
        return false;
    }

    // ---- refunds ----

    /** The part of the order's pay price that falls on one line. */
    private static double lineShare(State.Order od, State.OrderLine ln) {
        double total = ln.payPrice * ln.count;
        return od.goodsPrice <= 0 ? 0 : r2(total / od.goodsPrice * (od.payPrice - od.freight) + (od.lines.size() == 1 ? od.freight : 0));
    }

    private static void refunded(State.Order od, State.OrderLine ln) {
        ln.status = 5;
        ln.refund.state = "refunded";
        ln.refund.refundTime = State.now();
        State.User u = state.users.get(od.userId);
        // Only Balance payments get money back in this stub. With Alipay or WeChat Pay, money goes
        // back only when the merchant sends the provider's refund request, and this stub sends
        // none.
        if ("Balance".equals(od.paymentType)) u.shoppingAmount = r2(u.shoppingAmount + ln.refund.refundPrice);
        state.message(u, State.Msg.ECOMMERCE, "退款成功", ln.goodsName + " 退款 ¥" + ln.refund.refundPrice + " 已原路退回", 11,
                String.valueOf(od.id), ln.goodsImg);
        if (od.lines.stream().allMatch(x -> x.status == 5)) {
            od.status = 5;
            od.refundTime = State.now();
        }
    }

    // ---- payments ----

    private static State.Trade trade(String kind, String paymentType) {
        State.Trade t = new State.Trade();
        t.tradeNo = "T" + System.currentTimeMillis() + state.id();
        t.kind = kind;
        t.paymentType = paymentType;
        return t;
    }

    /**
     * Balance pays at once (data null) from the shopping money (购物金), which the app's pay dialog offers it as;
     * Alipay and WeChat get what their SDKs need and wait for the provider's notify.
     */
    private static Object charge(State.User u, State.Trade t) {
        t.amount = r2(t.amount);
        switch (t.paymentType) {
            case "Balance":
                if (t.amount > u.shoppingAmount) throw Req.fail("购物金余额不足");
                u.shoppingAmount = r2(u.shoppingAmount - t.amount);
                settle(state, t);
                return null;
            case "AliAppPay":
            case "WeChatAppPay":
                if (t.amount <= 0) {
                    settle(state, t);
                    return null;
                }
                state.trades.put(t.tradeNo, t);
                if (t.paymentType.equals("AliAppPay")) {
                    String biz = "{\"out_trade_no\":\"" + t.tradeNo + "\",\"total_amount\":\"" + String.format("%.2f", t.amount) + "\",\"subject\":\"qszp\"}";
                    String form = "app_id=2021000000000000&biz_content=" + java.net.URLEncoder.encode(biz, java.nio.charset.StandardCharsets.UTF_8)
                            + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + State.now().replace(' ', '+')
                            + "&version=1.0&sign=" + ShopServer.sign("POST", t.tradeNo, String.valueOf(t.amount), null);
                    return o("form", form, "type", "AliAppPay", "tradeNo", t.tradeNo);
                }
                String nonce = Long.toHexString(state.random.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
                // The prepayId is built here from the trade number. With WeChat Pay, the prepay id
                // is issued by WeChat's servers when the merchant places the order with them, and
                // this stub makes no such request.
                return o("appId", "wx0000000000000000", "publicKey", "1900000109", "prepayId", "wx" + t.tradeNo, "noncestr", nonce,
                        "timeStamp", ts, "signType", "MD5", "paySign", ShopServer.sign("POST", nonce, ts, "prepayid=wx" + t.tradeNo).toUpperCase(),
                        "tradeNo", t.tradeNo, "form", "");
            default:
                throw Req.fail("不支持的支付方式");
        }
    }

    /** A trade is paid: its orders move to paid, or its membership purchase takes effect. */
    static boolean settle(State st, State.Trade t) {
        if (t.paid) return false;
        t.paid = true;
        for (Long id : t.ids) {
            if (t.kind.equals("order")) {
                for (State.Order od : st.orders) if (od.id == id && od.status == 0) paid(st, od, t.paymentType);
            } else {
                for (State.UserOrder uo : st.userOrders) if (uo.id == id && !uo.paid) member(st, uo);
            }
        }
        return true;
    }

    private static void paid(State st, State.Order od, String paymentType) {
        od.status = 1;
        od.payTime = State.now();
        od.paymentType = paymentType;
        for (State.OrderLine ln : od.lines) {
            ln.status = 1;
            JsonObject g = st.goods.get(ln.goodsID);
            if (g != null) g.addProperty("sellCount", l(g, "sellCount") + ln.count);
        }
        od.steps.add(0, new String[]{"订单已支付，等待商家发货", od.payTime});
        State.User u = st.users.get(od.userId);
        st.message(u, State.Msg.ECOMMERCE, "支付成功", "订单 " + od.orderNO + " 已支付 ¥" + od.payPrice, 11, String.valueOf(od.id),
                od.lines.get(0).goodsImg);
        if (od.isGroupon) {
            State.Group grp = groupById(od.grouponID);
            if (!grp.paid.contains(u.userId)) grp.paid.add(u.userId);
            if (grp.status == 1) grp.status = 2;
            if (grp.paid.size() >= grp.peopleNum) grp.status = 3;
        }
    }

    private static void member(State st, State.UserOrder uo) {
        uo.paid = true;
        State.User u = st.users.get(uo.userId);
        if (u == null) return;
        int level = uo.kind.equals("upgrade") ? (int) uo.refId : (int) l(st.shopCard(uo.refId), "levelID");
        if (uo.kind.equals("card")) u.shoppingAmount = r2(u.shoppingAmount + d(st.shopCard(uo.refId), "discountPrice"));
        if (level > u.levelID) {
            u.levelID = level;
            u.openDate = State.now();
        }
        u.expireDate = (u.expireDate.compareTo(State.now()) > 0 ? LocalDateTime.parse(u.expireDate, State.TIME) : LocalDateTime.now())
                .plusYears(1).format(State.TIME);
        st.message(u, State.Msg.HOME, "会员权益已生效", "您已成为" + s(st.level(u.levelID), "name"), 0, "", "");
    }

    // ---- group buys and cut-price ----

    private static double grouponPrice(JsonObject g) {
        JsonObject gr = ob(g, "groupon");
        if (gr == null) throw Req.fail("该商品没有拼团活动");
        return d(gr, "price");
    }

    private static State.Group groupById(long id) {
        for (State.Group grp : state.groups) if (grp.id == id) return grp;
        throw Req.fail("拼团不存在");
    }

    /** A running group past its end fails; its paid orders are refunded. */
    private static void expire(State.Group grp) {
        if (grp.status > 2 || State.now().compareTo(grp.endTime) <= 0) return;
        grp.status = grp.paid.isEmpty() ? 4 : 5;
        for (State.Order od : state.orders) {
            if (od.grouponID != grp.id) continue;
            if (od.status == 0) cancel(od);
            else if (od.status == 1) for (State.OrderLine ln : od.lines) {
                ln.refund = new State.Refund();
                ln.refund.id = state.id();
                ln.refund.refundNo = "R" + ln.refund.id;
                ln.refund.refundPrice = od.payPrice;
                ln.refund.reason = ln.refund.describe = "拼团失败";
                ln.refund.applyTime = State.now();
                refunded(od, ln);
            }
        }
    }

    private static List<Object> users(List<Long> ids) {
        List<Object> out = new ArrayList<>();
        for (Long id : ids) {
            State.User u = state.users.get(id);
            if (u != null) out.add(o("userID", u.userId, "avatarUrl", u.avatarUrl, "nickName", u.nickName));
        }
        return out;
    }

    /** Group (inside GoodDetailBean.groupon). */
    static JsonObject group(State.Group grp, JsonObject g) {
        return o("id", grp.id, "goodsID", grp.goodsID, "peopleNum", grp.peopleNum, "payPeopleNum", grp.paid.size(), "endTime", grp.endTime,
                "groupPrice", grp.activePrice, "users", users(grp.paid), "specs", ShopApi.specs(g),
                "specDetails", ShopApi.specDetails(g, grp.activePrice));
    }

    private static JsonObject groupItem(State.Group grp, int statusNo, State.Order od) {
        JsonObject g = state.goods(grp.goodsID);
        State.User owner = state.users.get(grp.ownerId);
        return o("id", grp.id, "statusNo", statusNo, "storeID", l(g, "storeID"), "goodsID", grp.goodsID, "goodsCode", s(g, "no"),
                "goodsName", s(g, "name"), "goodsMainImg", s(g, "mainImg"), "peopleNum", grp.peopleNum, "payPeopleNum", grp.paid.size(),
                "price", grp.price, "activePrice", grp.activePrice, "userID", grp.ownerId, "avatarUrl", owner == null ? "" : owner.avatarUrl,
                "endTime", grp.endTime, "createTime", od != null ? od.createTime : grp.createTime,
                "nickName", owner == null ? "" : owner.nickName, "users", users(grp.paid), "orderId", od == null ? 0 : od.id);
    }

    private static JsonObject actSpec(JsonObject g, double activePrice, int peopleNum, int period) {
        return o("goodsID", l(g, "id"), "goodsCode", s(g, "no"), "goodsName", s(g, "name"), "goodsMainImg", s(g, "mainImg"),
                "peopleNum", peopleNum, "price", d(g, "payPrice"), "activePrice", activePrice, "grouponPeriod", period,
                "specs", ShopApi.specs(g), "specDetails", ShopApi.specDetails(g, activePrice));
    }

    private static State.Cut cut(State.User u, long id) {
        for (State.Cut c : state.cuts) if (c.id == id && c.userId == u.userId) return c;
        throw Req.fail("砍价不存在");
    }

    /** The price falls from the selling price to the floor in equal cuts, one a helper. */
    private static double cutPrice(State.Cut c) {
        JsonObject g = state.goods(c.goodsID), cp = ob(g, "cutPrice");
        double from = d(g, "payPrice"), to = d(cp, "cutPrice");
        return r2(from - (from - to) * Math.min(1.0, c.helpers.size() / Math.max(1.0, d(cp, "peopleNum"))));
    }

    /** Cut to the floor: as many helpers as the goods' cutPrice.peopleNum. */
    private static boolean cutDown(State.Cut c) {
        return c.helpers.size() >= l(ob(state.goods(c.goodsID), "cutPrice"), "peopleNum");
    }

    private static JsonObject onePay(JsonObject g, long id, int joined, boolean taken, List<Long> helpers) {
        JsonObject cp = ob(g, "cutPrice");
        return o("goodsID", l(g, "id"), "goodsName", s(g, "name"), "goodsMainImg", s(g, "mainImg"), "remark", s(g, "subName"),
                "price", d(g, "payPrice"), "cutPrice", d(cp, "cutPrice"), "peopleNum", l(cp, "peopleNum"), "joinPeopleNum", joined,
                "isTake", taken, "id", id, "users", users(helpers));
    }

    /** The user's cuts not yet ordered: those cut to the floor (finished), or those still short of it. */
    private static JsonObject cuts(Req r, boolean finished) {
        List<Object> list = new ArrayList<>();
        for (State.Cut c : state.cuts) {
            if (c.userId != r.me().userId || c.orderId != 0 || cutDown(c) != finished) continue;
            JsonObject item = onePay(state.goods(c.goodsID), c.id, c.helpers.size(), false, c.helpers);
            item.addProperty("nowPrice", cutPrice(c));
            list.add(item);
        }
        return page(list, r);
    }

    // ---- the order as Data ----

    private static final String DATA_STRINGS = "total storeId storeName storeLogo orderNO status address recipient contactPhone payTime "
            + "payPrice goodsPrice couponAmount platformCouponAmount memberDiscountAmount shoppingMoney totalPrice freight deliverTime "
            + "refundTime signTime expressNo expressName expressCode expressMessage expressTime id createTime name number state stateName "
            + "message orderId refundStatus rejectRefundReason goodsId goodsName goodsNo count goodsImg goodsMainImg refundPrice "
            + "applyRefundPrice refundNo refundExpressNo refundExpressName refundExpressCode refundExpressTel refundExpressTime onlyRefund "
            + "refundReason refundReasonDes refundReasonTime nickName avatarUrl recommendCode userAccount fullName agreeReturnGoodTime "
            + "specInfo specInfos text value refundType realName mobile province city district storeAddress logo exchangeExpressNo "
            + "exchangeExpressName exchangeExpressTime rejectRefundTime goodsCode applyRefundTime handleApplyTime endTime";

    /** A Data with every field present (Data has no defaults, so an absent String would read as null). */
    private static JsonObject data(Object... kv) {
        JsonObject o = new JsonObject();
        for (String k : DATA_STRINGS.split(" ")) o.addProperty(k, "");
        Req.put(o, "list", new JsonArray(), "hasNextPage", false, "goodsList", new JsonArray(), "details", new JsonArray(),
                "refundReasonImg", new JsonArray(), "accid", 0, "accId", 0, "orderStatus", 0, "isOnlyRefund", true, "isTake", false,
                "grouponID", 0, "grouponStatus", 0, "isGroupon", false, "peopleNum", 0, "payPeopleNum", 0, "users", new JsonArray());
        return Req.put(o, kv);
    }

    private static JsonArray steps(State.Order od) {
        JsonArray a = new JsonArray();
        for (String[] st : od.steps) a.add(o("cont", st[0], "time", st[1]));
        return a;
    }

    private static List<Object> lines(State.Order od) {
        List<Object> out = new ArrayList<>();
        for (State.OrderLine ln : od.lines) {
            State.Refund rf = ln.refund;
            out.add(o("id", String.valueOf(ln.id), "goodsID", String.valueOf(ln.goodsID), "goodsName", ln.goodsName,
                    "payPrice", String.valueOf(ln.payPrice), "count", String.valueOf(ln.count), "goodsImg", ln.goodsImg, "isCheckItemTag", 0,
                    "specDetailID", String.valueOf(ln.specDetailID), "specInfos", ln.specInfos, "goodsMainImg", ln.goodsImg,
                    "compressImg", ln.goodsImg, "status", refundCode(ln), "isReturnGoods", rf != null && !rf.expressNo.isEmpty(),
                    "refundStatus", String.valueOf(rf == null || "withdrawn".equals(rf.state) ? 0 : ln.status), "rejectRefund", "",
                    "refundExpressNo", rf == null ? "" : rf.expressNo, "refundExpressName", rf == null ? "" : rf.expressName,
                    "refundExpressTime", rf == null ? "" : rf.expressTime, "exchangeExpressNo", "", "exchangeExpressName", "",
                    "exchangeExpressTime", ""));
        }
        return out;
    }

    private static JsonObject detail(State.Order od) {
        JsonObject st = state.store(od.storeId);
        int groupStatus = 0, people = 0, paidPeople = 0;
        String end = "";
        List<Object> members = new ArrayList<>();
        if (od.isGroupon) {
            State.Group grp = groupById(od.grouponID);
            expire(grp);
            groupStatus = grp.status;
            people = grp.peopleNum;
            paidPeople = grp.paid.size();
            end = grp.endTime;
            members = users(grp.paid);
        }
        return data("id", String.valueOf(od.id), "orderId", String.valueOf(od.id), "orderNO", od.orderNO, "status", String.valueOf(od.status),
                "orderStatus", od.status, "storeId", String.valueOf(od.storeId), "storeName", s(st, "name"), "storeLogo", s(st, "logo"),
                "logo", s(st, "logo"), "recipient", od.recipient, "contactPhone", od.contactPhone, "address", od.address,
                "payPrice", String.valueOf(od.payPrice), "goodsPrice", String.valueOf(od.goodsPrice), "freight", String.valueOf(od.freight),
                "couponAmount", String.valueOf(od.couponAmount), "platformCouponAmount", "0", "memberDiscountAmount", "0",
                "shoppingMoney", String.valueOf(od.shoppingMoney), "totalPrice", String.valueOf(r2(od.goodsPrice + od.freight)),
                "createTime", od.createTime, "payTime", od.payTime, "deliverTime", od.deliverTime, "signTime", od.signTime,
                "refundTime", od.refundTime, "expressNo", od.expressNo, "expressName", od.expressName, "expressCode", od.expressCode,
                "expressMessage", od.steps.get(0)[0], "expressTime", od.steps.get(0)[1], "goodsList", lines(od), "details", steps(od),
                "message", od.remark, "isGroupon", od.isGroupon, "grouponID", od.grouponID, "grouponStatus", groupStatus,
                "peopleNum", people, "payPeopleNum", paidPeople, "endTime", end, "users", members);
    }

    /** A line's refund as the app numbers it (GoodsList.status, the refund detail's status): 0 none, 1 asked, 2 refunded,
     * 3 agreed and waiting for the goods, 5 withdrawn. */
    private static int refundCode(State.OrderLine ln) {
        if (ln.refund == null) return 0;
        if ("withdrawn".equals(ln.refund.state)) return 5;
        return ln.status == 5 ? 2 : ln.status == 3 ? 3 : 1;
    }

    private static JsonObject refundDetail(State.Order od, State.OrderLine ln) {
        State.Refund rf = ln.refund;
        JsonObject st = state.store(od.storeId);
        return data("id", String.valueOf(ln.id), "orderId", String.valueOf(od.id), "orderNO", od.orderNO, "status", String.valueOf(refundCode(ln)),
                "orderStatus", od.status, "refundStatus", String.valueOf(refundCode(ln)), "goodsId", String.valueOf(ln.goodsID),
                "freight", String.valueOf(od.lines.size() == 1 ? od.freight : 0),
                "goodsName", ln.goodsName, "goodsImg", ln.goodsImg, "goodsMainImg", ln.goodsImg, "count", String.valueOf(ln.count),
                "specInfo", ln.specInfos, "specInfos", ln.specInfos, "payPrice", String.valueOf(ln.payPrice),
                "refundPrice", String.valueOf(rf.refundPrice), "applyRefundPrice", String.valueOf(rf.refundPrice), "refundNo", rf.refundNo,
                "refundReason", rf.reason, "refundReasonDes", rf.describe, "refundReasonImg", rf.images, "refundReasonTime", rf.applyTime,
                "applyRefundTime", rf.applyTime, "handleApplyTime", rf.applyTime, "agreeReturnGoodTime", rf.isOnlyRefund ? "" : rf.applyTime,
                "refundTime", rf.refundTime, "refundType", String.valueOf(rf.refundType), "isOnlyRefund", rf.isOnlyRefund,
                "onlyRefund", String.valueOf(rf.isOnlyRefund), "stateName", rf.state,
                "refundExpressNo", rf.expressNo, "refundExpressName", rf.expressName, "refundExpressCode", rf.expressCode,
                "refundExpressTime", rf.expressTime, "realName", s(st, "realName"), "mobile", s(st, "mobile"), "province", s(st, "province"),
                "city", s(st, "city"), "district", s(st, "district"), "storeAddress", s(st, "address"), "storeName", s(st, "name"),
                "recipient", od.recipient, "contactPhone", od.contactPhone, "address", od.address, "goodsList", lines(od));
    }
}
