// Part of the stand-in for the shop backend (which can't be had): home, adverts, categories, goods, search, cart,
// coupons, favourites and content (articles, comments, videos, dynamics).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Req.ar;
import static stubserver.Req.b;
import static stubserver.Req.d;
import static stubserver.Req.l;
import static stubserver.Req.o;
import static stubserver.Req.ob;
import static stubserver.Req.page;
import static stubserver.Req.s;
import static stubserver.ShopServer.on;
import static stubserver.ShopServer.state;

final class ShopApi {
    private ShopApi() {
    }

    static void register() {
        // ---- home and adverts ----
        on("Advert/GetStartup", false, r -> ob(ob(state.seed, "adverts"), "startup"));
        on("Advert/GetMyPageBanners", false, r -> ar(ob(state.seed, "adverts"), "myPage"));
        on("Advert/GetShoppingCartBanners", false, r -> ar(ob(state.seed, "adverts"), "cart"));
        on("Tab/GetList", false, r -> {
            JsonArray tabs = new JsonArray();
            for (JsonElement e : ar(state.seed, "tabs")) {
                JsonObject t = e.getAsJsonObject();
                tabs.add(o("id", l(t, "id"), "type", l(t, "type"), "name", s(t, "name"), "linkUrl", s(t, "linkUrl")));
            }
            return tabs;
        });
        on("Tab/GetDetailByTabId", false, r -> {
            for (JsonElement e : ar(state.seed, "tabs")) {
                JsonObject t = e.getAsJsonObject();
                if (l(t, "id") != r.lng("tabId")) continue;
                List<Object> list = new ArrayList<>();
                for (JsonElement id : ar(t, "goodsIds")) list.add(good(state.goods(id.getAsLong())));
                return o("mediaTypeNo", l(t, "mediaTypeNo"), "mediaTypeUrl", s(t, "mediaTypeUrl"), "mediaCoverUrl", s(t, "mediaCoverUrl"),
                        "linkTypeNo", l(t, "linkTypeNo"), "linkCont", s(t, "linkCont"), "goodsList", list);
            }
            throw Req.fail("栏目不存在");
        });
        on("Ecommerce/GetModule", false, r -> {
            JsonObject ads = ob(state.seed, "adverts"), home = ob(state.seed, "home");
            List<Object> hot = new ArrayList<>();
            for (JsonElement id : ar(home, "Hot")) {
                JsonObject g = state.goods(id.getAsLong());
                hot.add(o("id", l(g, "id"), "price", d(g, "payPrice"), "mainImg", s(g, "mainImg")));
            }
            return o("type", 0, "Hot", hot, "Banner", ar(ads, "Banner"), "TopBanner", ar(ads, "TopBanner"),
                    "KingKongDistrict", ar(ads, "KingKongDistrict"), "CenterBanner", module(ar(home, "CenterBanner"), "CenterBanner"),
                    "ExtraValueMeal", module(ar(home, "ExtraValueMeal"), "ExtraValueMeal"), "like", page(goodsList(allGoods()), r));
        });
        on("Ecommerce/GetGoodsByModuleCode", false, r -> {
            String code = r.str("code", "ExtraValueMeal");
            return page(module(ar(ob(state.seed, "home"), code), code), r);
        });

        // ---- goods ----
        on("Goods/GetCategoryList", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : ar(state.seed, "categories")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray children = new JsonArray();
                for (JsonElement ch : ar(c, "children")) {
                    JsonObject x = ch.getAsJsonObject();
                    children.add(o("id", l(x, "id"), "name", s(x, "name"), "createTime", "2024-01-01 00:00:00", "parentID", l(c, "id"),
                            "sortNo", children.size(), "imageUrl", s(x, "imageUrl")));
                }
                list.add(o("id", l(c, "id"), "name", s(c, "name"), "createTime", "2024-01-01 00:00:00", "ischeck", false, "parentID", 0,
                        "sortNo", list.size(), "imageUrl", s(c, "imageUrl"), "children", children, "pos", 0));
            }
            return list;
        });
        on("Goods/GetList", false, r -> {
            long cat = r.lng("categoryID");
            String search = r.str("search").trim();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : allGoods()) {
                if (cat != 0 && l(g, "categoryId") != cat && parentOf(l(g, "categoryId")) != cat) continue;
                if (!search.isEmpty() && !(s(g, "name") + s(g, "subName")).toLowerCase().contains(search.toLowerCase())) continue;
                list.add(g);
            }
            int sort = r.i("sort", 1);
            boolean asc = r.str("dir").equalsIgnoreCase("ASC");
            if (sort == 2) list.sort(Comparator.comparingDouble((JsonObject g) -> d(g, "payPrice") * (asc ? 1 : -1)));
            if (sort == 3) list.sort(Comparator.comparing((JsonObject g) -> s(g, "createTime")).reversed());
            if (sort == 4) list.sort(Comparator.comparingDouble((JsonObject g) -> -d(g, "sellCount")));
            if (!search.isEmpty() && r.user != null) {
                r.user.searches.remove(search);
                r.user.searches.add(0, search);
            }
            return page(goodsList(list), r);
        });
        on("Goods/GetLikeList", false, r -> page(goodsList(allGoods()), r));
        on("Goods/GetHotSellList", false, r -> {
            int type = r.i("typeNo", 3);   // 1 the day's board, 2 the week's, 3 all time
            String since = type == 1 ? State.today() : LocalDate.now().with(DayOfWeek.MONDAY).toString();
            Map<Long, Double> sold = new HashMap<>();
            for (State.Order od : state.orders) {   // a day or a week counts the goods of the orders paid in it
                if (od.status < 1 || od.status > 3 || od.payTime.compareTo(since) < 0) continue;
                for (State.OrderLine ln : od.lines) sold.merge(ln.goodsID, (double) ln.count, Double::sum);
            }
            List<JsonObject> list = allGoods();
            if (type == 3) for (JsonObject g : list) sold.put(l(g, "id"), d(g, "sellCount"));
            list.removeIf(g -> !sold.containsKey(l(g, "id")));
            list.sort(Comparator.comparingDouble((JsonObject g) -> -sold.get(l(g, "id"))));
            return page(goodsList(list), r);
        });
        on("Goods/GetInfo", false, r -> good(state.goods(r.lng("goodsId"))));
        on("Goods/GetDetail", false, r -> detail(state.goods(r.lng("goodsId")), r.user));
        on("Goods/GetSpec", false, r -> {
            JsonObject g = state.goods(r.lng("goodsId"));
            return o("count", l(g, "count"), "mainImg", s(g, "mainImg"), "specs", specs(g), "specDetails", specDetails(g, -1),
                    "enbaleSelectCount", true, "buttonname", "", "isTake", false, "canusedGwj", false, "freight", d(g, "freight"));
        });
        on("Goods/ReceiveGoodsSharedReward", true, r -> {
            JsonObject g = state.goods(r.lng("goodsId"));
            if (!r.me().sharedRewards.add(l(g, "id"))) throw Req.fail("已领取过分享奖励");
            state.integral(r.user, 5, "分享商品 " + s(g, "name"));
            return null;
        });
        on("Video/GetGoodsVideoList", false, r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject v : state.videos.values()) {
                if (r.lng("goodsID") == 0 || l(v, "goodsID") == r.lng("goodsID")) list.add(video(v, r.user));
            }
            return page(list, r);
        });

        // ---- search ----
        on("Ecommerce/GetRecommendWordList", false, r -> limit(ar(state.seed, "searchWords"), r));
        on("Ecommerce/GetUserSearchList", false, r -> r.user == null ? new JsonArray() : limit(Req.j(r.user.searches).getAsJsonArray(), r));
        on("Ecommerce/GetAssociatedSearchList", false, r -> {
            String q = r.str("search").trim().toLowerCase();
            JsonArray words = new JsonArray();
            for (JsonElement w : ar(state.seed, "searchWords")) if (!q.isEmpty() && w.getAsString().toLowerCase().contains(q)) words.add(w);
            for (JsonObject g : allGoods()) if (!q.isEmpty() && s(g, "name").toLowerCase().contains(q)) words.add(s(g, "name"));
            return limit(words, r);
        });
        on("Ecommerce/ClearUserSearch", false, r -> {
            if (r.user != null) r.user.searches.clear();
            return null;
        });

        // ---- cart ----
        on("Cart/GetList", true, r -> cart(r.me()));
        on("Cart/GetCount", false, r -> {   // 0 without a login: the goods page asks without checking
            int n = 0;
            if (r.user != null) for (State.CartLine c : r.user.cart) n += c.count;
            return n;
        });
        on("Cart/AddTo", true, r -> {
            State.User u = r.me();
            int count = r.i("count", 1);
            if (r.has("goodsID") || r.has("goodsId")) {          // add from a goods page
                JsonObject g = state.goods(r.lng("goodsID"));
                JsonObject sd = state.spec(g, r.lng("specDetailID"));
                long specId = sd == null ? 0 : l(sd, "id");
                State.CartLine line = null;
                for (State.CartLine c : u.cart) if (c.goodsID == l(g, "id") && c.specDetailID == specId) line = c;
                if (line == null) {
                    line = new State.CartLine();
                    line.id = state.id();
                    line.goodsID = l(g, "id");
                    line.specDetailID = specId;
                    line.createTime = State.now();
                    u.cart.add(0, line);
                }
                checkStock(g, sd, line.count + Math.max(1, count));
                line.count += Math.max(1, count);
            } else {                                              // set a line's count
                State.CartLine line = line(u, r.lng("id"));
                if (count < 1) throw Req.fail("数量不能小于 1");
                JsonObject g = state.goods(line.goodsID);
                checkStock(g, state.spec(g, line.specDetailID), count);
                line.count = count;
            }
            return null;
        });
        on("Cart/Update", true, r -> {
            State.User u = r.me();
            State.CartLine line = line(u, r.lng("id"));
            JsonObject sd = state.spec(state.goods(line.goodsID), r.lng("specDetailID"));
            long specId = sd == null ? 0 : l(sd, "id");
            for (State.CartLine other : new ArrayList<>(u.cart)) {       // merge with a line of the same spec
                if (other != line && other.goodsID == line.goodsID && other.specDetailID == specId) {
                    line.count += other.count;
                    u.cart.remove(other);
                }
            }
            line.specDetailID = specId;
            return null;
        });
        on("Cart/Delete", true, r -> {
            State.User u = r.me();
            Set<Long> ids = new HashSet<>();
            for (JsonElement e : r.arr("ids")) ids.add(e.getAsLong());
            for (State.CartLine c : u.cart) if (ids.contains(c.id) && r.i("status", -1) == -3) u.goodsCollects.add(c.goodsID);
            u.cart.removeIf(c -> ids.contains(c.id));
            return null;
        });

        // ---- coupons and favourites ----
        on("Coupon/GetList", true, r -> {
            List<State.Coupon> list = new ArrayList<>();
            for (State.Coupon c : r.me().coupons) if (OrderApi.couponStatus(c) == r.i("statusNo", 1)) list.add(c);
            return list;
        });
        on("Goods/Collect", true, r -> toggle(r.me().goodsCollects, state.goods(r.lng("id")) != null, r));
        on("Article/Collect", true, r -> toggle(r.me().articleCollects, state.articles.containsKey(r.lng("id")), r));
        on("Video/Collect", true, r -> toggle(r.me().videoCollects, state.videos.containsKey(r.lng("id")), r));
        on("Goods/GetCollectList", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Long id : r.me().goodsCollects) {
                JsonObject g = state.goods.get(id);
                if (g != null) list.add(Req.put(good(g), "storeName", s(state.store(l(g, "storeID")), "name"), "isOnShelf", true));
            }
            return page(list, r);
        });
        on("ContentCollect/GetCollectList", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Long id : r.me().articleCollects) {
                JsonObject a = state.articles.get(id);
                list.add(o("id", id, "contentType", 1, "contentID", id, "title", s(a, "title"), "coverUrl", s(a, "coverUrl"),
                        "createTime", s(a, "createTime"), "nickName", s(a, "nickName"), "avatarUrl", s(a, "avatarUrl")));
            }
            for (Long id : r.me().videoCollects) {
                JsonObject v = state.videos.get(id);
                list.add(o("id", id, "contentType", 2, "contentID", id, "title", s(v, "title"), "coverUrl", s(v, "coverUrl"),
                        "videoUrl", s(v, "videoUrl"), "createTime", State.now()));
            }
            return page(list, r);
        });

        // ---- articles and comments ----
        on("Article/GetArticleDetail", false, r -> {
            JsonObject a = article(r.lng("articleId"));
            a.addProperty("readCount", l(a, "readCount") + 1);
            long id = l(a, "id");
            List<Object> goods = new ArrayList<>();
            for (JsonElement gid : ar(a, "goodsIds")) {
                JsonObject g = state.goods(gid.getAsLong());
                goods.add(o("goodsID", l(g, "id"), "price", d(g, "payPrice"), "name", s(g, "name"), "mainImg", s(g, "mainImg")));
            }
            int comments = 0;
            for (State.Comment c : state.comments) if (c.articleID == id) comments++;
            Set<Long> praises = state.articlePraises.computeIfAbsent(id, k -> new HashSet<>());
            return o("id", id, "title", s(a, "title"), "describe", s(a, "describe"), "cont", s(a, "cont"), "coverUrl", s(a, "coverUrl"),
                    "nickName", s(a, "nickName"), "avatarUrl", s(a, "avatarUrl"), "storeID", l(a, "storeID"), "createTime", s(a, "createTime"),
                    "articleGoodsList", goods, "isCollect", r.user != null && r.user.articleCollects.contains(id),
                    "isPraise", r.user != null && praises.contains(r.user.userId), "praiseCount", praises.size(),
                    "readCount", l(a, "readCount"), "commentCount", comments, "reviewCount", comments);
        });
        on("Article/PariseArticle", true, r -> {
            long id = l(article(r.lng("id")), "id");
            Set<Long> praises = state.articlePraises.computeIfAbsent(id, k -> new HashSet<>());
            if (praise(r)) praises.add(r.me().userId);
            else praises.remove(r.me().userId);
            return o("id", id, "praiseCount", praises.size(), "isPraise", praises.contains(r.user.userId));
        });
        on("Article/ComplainArticle", true, r -> {
            article(r.lng("articleID"));
            if (r.str("reason").isEmpty()) throw Req.fail("请选择举报原因");
            state.reports.add(o("id", state.id(), "userId", r.me().userId, "articleID", r.lng("articleID"), "reason", r.str("reason"),
                    "createTime", State.now()));
            return null;
        });
        on("ArticleComments/GetArticleCommentsList", false, r -> {
            List<Object> list = new ArrayList<>();
            for (State.Comment c : state.comments) if (c.articleID == r.lng("articleID") && c.parentId == 0) list.add(group(c, r.user));
            return page(list, r);
        });
        on("ArticleComments/GetReplyArticleCommentsList", false, r -> {
            List<Object> list = new ArrayList<>();
            for (State.Comment c : replies(r.lng("commentID"))) list.add(comment(c, r.user));
            if (r.str("dir").equalsIgnoreCase("DESC")) java.util.Collections.reverse(list);
            return page(list, r);
        });
        on("ArticleComments/GetArticleComments", false, r -> {
            // the app takes one off this count: it is one more than the replies
            for (State.Comment c : state.comments) if (c.id == r.lng("commentId")) return Req.put(group(c, r.user), "commentCount", replies(c.id).size() + 1);
            throw Req.fail("评论不存在");
        });
        on("ArticleComments/InsertArticleComment", true, r -> {
            article(r.lng("articleID"));
            if (r.str("cont").trim().isEmpty()) throw Req.fail("请输入评论内容");
            State.Comment c = new State.Comment();
            c.id = state.id();
            c.articleID = r.lng("articleID");
            c.userID = r.me().userId;
            c.cont = r.str("cont");
            c.createTime = State.now();
            if (r.bool("isReply")) {   // the app sends the top comment as toCommentID, a reply replied to as commentID
                c.parentId = r.lng("toCommentID");
                c.toCommentID = r.lng("commentID") != 0 ? r.lng("commentID") : c.parentId;
                c.toUserID = r.lng("toUserID");
                State.Comment to = null;
                for (State.Comment x : state.comments) if (x.id == c.toCommentID) to = x;
                State.User author = to == null ? null : state.users.get(to.userID);
                if (author != null && author != r.user) {   // its author gets a reply message on the article
                    state.message(author, State.Msg.HOME, to.cont, c.cont, 0, String.valueOf(c.parentId), "");
                    State.Msg m = author.msgs.get(0);
                    m.infoId = c.articleID;
                    m.fromUserId = r.user.userId;
                    m.nickName = r.user.nickName;
                    m.avatarUrl = r.user.avatarUrl;
                }
            }
            state.comments.add(c);
            return o("id", c.id, "commentID", c.id);
        });
        on("ArticleComments/PraiseArticleComment", true, r -> {
            for (State.Comment c : state.comments) {
                if (c.id != r.lng("id")) continue;
                State.User me = r.me(), author = state.users.get(c.userID);
                if (praise(r)) {
                    if (c.praises.add(me.userId) && author != null && author != me) {
                        state.message(author, State.Msg.PRAISE, "赞了你的评论", c.cont, 0, String.valueOf(c.articleID), "");
                        State.Msg m = author.msgs.get(0);
                        m.fromUserId = me.userId;
                        m.nickName = me.nickName;
                        m.avatarUrl = me.avatarUrl;
                    }
                } else {
                    c.praises.remove(me.userId);
                }
                return o("id", c.id, "praiseNum", c.praises.size(), "isPraise", c.praises.contains(me.userId));
            }
            throw Req.fail("评论不存在");
        });

        // ---- videos and dynamics ----
        on("Video/GetVideoDetail", false, r -> {
            JsonObject v = state.videos.get(r.lng("videoId"));
            if (v == null) throw Req.fail("视频不存在");
            v.addProperty("readCount", l(v, "readCount") + 1);
            return video(v, r.user);
        });
        on("Dynamic/GetDynamicDetail", false, r -> {
            for (JsonElement e : ar(state.seed, "dynamics")) {
                JsonObject dy = e.getAsJsonObject();
                if (l(dy, "id") != r.lng("dynamicId")) continue;
                JsonObject out = dy.deepCopy();
                Req.put(out, "dealUrls", ar(dy, "urls"), "relayCount", 0, "praiseCount", 0, "isPraise", false, "reviewCount", 0,
                        "createText", s(dy, "createTime"));
                return out;
            }
            throw Req.fail("动态不存在");
        });
    }

    // ---- shapes ----

    static List<JsonObject> allGoods() {
        return new ArrayList<>(state.goods.values());
    }

    private static long parentOf(long category) {
        for (JsonElement e : ar(state.seed, "categories")) {
            for (JsonElement ch : ar(e.getAsJsonObject(), "children")) {
                if (l(ch.getAsJsonObject(), "id") == category) return l(e.getAsJsonObject(), "id");
            }
        }
        return 0;
    }

    /** Good (list item): price is the selling price, ogPrice the original one. */
    static JsonObject good(JsonObject g) {
        JsonObject st = state.store(l(g, "storeID"));
        JsonArray labels = new JsonArray();
        for (JsonElement e : ar(g, "labels")) labels.add(o("name", e.getAsString(), "frontColor", "#FF4444"));
        return o("id", l(g, "id"), "storeID", l(g, "storeID"), "no", s(g, "no"), "name", s(g, "name"), "subName", s(g, "subName"),
                "mainImg", s(g, "mainImg"), "price", d(g, "payPrice"), "ogPrice", d(g, "price"), "isHot", b(g, "isHot"),
                "storeLogo", s(st, "logo"), "videoUrl", s(g, "videoUrl"), "describe", "", "isProprietary", l(g, "storeID") == 1,
                "labels", labels, "count", l(g, "count"), "sellCount", l(g, "sellCount"), "sVipPrice", d(g, "sVipPrice"), "freeAmount", 0.0);
    }

    private static List<Object> goodsList(List<JsonObject> goods) {
        List<Object> list = new ArrayList<>();
        for (JsonObject g : goods) list.add(good(g));
        return list;
    }

    /** ActivitGoods for the home modules. */
    private static List<Object> module(JsonArray ids, String code) {
        List<Object> list = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject g = state.goods(id.getAsLong());
            JsonObject sk = ob(g, "seckill"), gr = ob(g, "groupon");
            double active = sk != null ? d(sk, "activePrice") : gr != null ? d(gr, "price") : d(g, "payPrice");
            list.add(o("storeID", l(g, "storeID"), "goodsID", l(g, "id"), "goodsCode", s(g, "no"), "goodsName", s(g, "name"),
                    "goodsMainImg", s(g, "mainImg"), "goodsAdvertImg", s(g, "mainImg"), "goodsSubName", s(g, "subName"),
                    "moduleGoodsImg", s(g, "mainImg"), "dateTime", sk != null ? s(sk, "endTime") : "", "code", code,
                    "price", d(g, "price"), "sVipPrice", d(g, "sVipPrice"), "freeAmount", 0.0, "activePrice", active));
        }
        return list;
    }

    static JsonArray specs(JsonObject g) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ar(g, "specs")) {
            JsonArray items = new JsonArray();
            for (JsonElement it : ar(e.getAsJsonObject(), "specList")) {
                JsonObject x = it.getAsJsonObject();
                items.add(o("id", l(x, "id"), "name", s(x, "name"), "imageUrl", s(x, "imageUrl").isEmpty() ? s(g, "mainImg") : s(x, "imageUrl"),
                        "isCheck", false));
            }
            out.add(o("typeName", s(e.getAsJsonObject(), "typeName"), "specList", items));
        }
        return out;
    }

    /** SpecDetail lines; an activity price (>= 0) replaces payPrice. */
    static JsonArray specDetails(JsonObject g, double activePrice) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ar(g, "specDetails")) {
            JsonObject x = e.getAsJsonObject();
            out.add(o("storeID", l(g, "storeID"), "goodsID", l(g, "id"), "specIDs", s(x, "specIDs"), "specInfos", s(x, "specInfos"),
                    "price", d(x, "price"), "payPrice", activePrice >= 0 ? activePrice : d(x, "payPrice"), "count", l(x, "count"),
                    "sellCount", l(x, "sellCount"), "id", l(x, "id"), "createTime", s(g, "createTime")));
        }
        return out;
    }

    /** GoodDetailBean; groupon and seckill stay null when the goods has none. */
    private static JsonObject detail(JsonObject g, State.User u) {
        JsonObject st = state.store(l(g, "storeID")), gr = ob(g, "groupon"), sk = ob(g, "seckill");
        JsonObject out = o("storeID", l(g, "storeID"), "storeUserID", l(g, "storeID"), "id", l(g, "id"), "no", s(g, "no"),
                "storeLogo", s(st, "logo"), "name", s(g, "name"), "storeName", s(st, "name"), "mainImg", s(g, "mainImg"),
                "carouselmg", ar(g, "carouselmg"), "videoUrl", s(g, "videoUrl"), "describe", s(g, "describe"), "isOnShelf", true,
                "onShelfTime", s(g, "createTime"), "price", d(g, "price"), "payPrice", d(g, "payPrice"),
                "grouponPrice", gr == null ? 0.0 : d(gr, "price"), "peopleNum", gr == null ? 0 : l(gr, "peopleNum"),
                "sellCount", l(g, "sellCount"), "count", l(g, "count"), "weight", l(g, "weight"),
                "isCollected", u != null && u.goodsCollects.contains(l(g, "id")), "freightCont", s(g, "freightCont"),
                "createTime", s(g, "createTime"), "labels", ar(g, "labels"), "specs", specs(g), "specDetails", specDetails(g, -1));
        if (s(g, "videoUrl").isEmpty()) out.remove("videoUrl");   // the app takes any videoUrl, "" too, as a video
        if (gr != null) {
            List<Object> open = new ArrayList<>();
            for (State.Group grp : state.groups) if (grp.goodsID == l(g, "id") && grp.status == 2) open.add(OrderApi.group(grp, g));
            out.add("groupon", Req.j(open));
        }
        if (sk != null) out.add("seckill", o("startTime", s(sk, "startTime"), "endTime", s(sk, "endTime"), "price", d(g, "price"),
                "activePrice", d(sk, "activePrice")));
        return out;
    }

    private static void checkStock(JsonObject g, JsonObject sd, int count) {
        if (count > (sd != null ? l(sd, "count") : l(g, "count"))) throw Req.fail("库存不足");
    }

    private static State.CartLine line(State.User u, long id) {
        for (State.CartLine c : u.cart) if (c.id == id) return c;
        throw Req.fail("购物车商品不存在");
    }

    /** CarListBean: the lines grouped by store. */
    static JsonObject cart(State.User u) {
        List<JsonObject> stores = new ArrayList<>();
        int total = 0;
        for (State.CartLine c : u.cart) {
            JsonObject g = state.goods.get(c.goodsID);
            if (g == null) continue;
            JsonObject sd = state.spec(g, c.specDetailID), st = state.store(l(g, "storeID")), group = null;
            for (JsonObject x : stores) if (l(x, "storeID") == l(g, "storeID")) group = x;
            if (group == null) {
                group = o("goodsList", new JsonArray(), "goodsCount", 0, "goodsFreight", 0.0, "storeName", s(st, "name"),
                        "storeLogo", s(st, "logo"), "storeID", l(g, "storeID"), "ischeck", false, "couponidList", new JsonArray(),
                        "couponNum", 0, "remark", "", "couponPrice", 0.0);
                stores.add(group);
            }
            long stock = sd != null ? l(sd, "count") : l(g, "count");
            group.getAsJsonArray("goodsList").add(o("storeID", l(g, "storeID"), "goodsID", c.goodsID, "count", c.count,
                    "specDetailID", c.specDetailID, "goodsName", s(g, "name"), "mainImg", s(g, "mainImg"), "inventoryCount", stock,
                    "liveID", -1, "lotteryID", -1, "specDetailInfos", sd == null ? "" : s(sd, "specInfos"),
                    // price is what the app totals the cart and the checkout with: the selling price, as in the goods lists
                    "price", sd == null ? d(g, "payPrice") : d(sd, "payPrice"), "payPrice", sd == null ? d(g, "payPrice") : d(sd, "payPrice"),
                    "offShelf", false, "status", stock < c.count ? 5 : 1, "storeName", s(st, "name"), "storeLogo", s(st, "logo"),
                    "createTime", c.createTime, "id", c.id, "ischeck", false, "isManage", false));
            group.addProperty("goodsCount", l(group, "goodsCount") + c.count);
            total += c.count;
        }
        return o("storeCartList", stores, "cartCount", total);
    }

    private static Object toggle(Set<Long> set, boolean exists, Req r) {
        if (!exists) throw Req.fail("内容不存在");
        boolean on = !r.has("isCollect") || r.bool("isCollect");
        if (on) set.add(r.lng("id"));
        else set.remove(r.lng("id"));
        return null;
    }

    private static boolean praise(Req r) {
        return !r.has("isPraise") || r.bool("isPraise");
    }

    private static JsonArray limit(JsonArray words, Req r) {
        JsonArray out = new JsonArray();
        int max = r.has("length") ? r.length() : 20;
        for (JsonElement w : words) if (out.size() < max && !out.contains(w)) out.add(w);
        return out;
    }

    private static JsonObject article(long id) {
        JsonObject a = state.articles.get(id);
        if (a == null) throw Req.fail("文章不存在");
        return a;
    }

    private static List<State.Comment> replies(long commentId) {
        List<State.Comment> list = new ArrayList<>();
        for (State.Comment c : state.comments) if (c.parentId == commentId && commentId != 0) list.add(c);
        return list;
    }

    /** A top-level comment with its reply count and first two replies. */
    private static JsonObject group(State.Comment c, State.User me) {
        List<State.Comment> replies = replies(c.id);
        JsonObject g = comment(c, me);
        g.addProperty("commentCount", replies.size());
        List<Object> first = new ArrayList<>();
        for (State.Comment x : replies.subList(0, Math.min(2, replies.size()))) first.add(comment(x, me));
        g.add("articleComments", Req.j(first));
        return g;
    }

    /** A comment as VideoComments (with the GoodList fields a top-level row also reads). */
    private static JsonObject comment(State.Comment c, State.User me) {
        State.User author = state.users.get(c.userID), to = state.users.get(c.toUserID);
        return o("id", c.id, "videoID", 0, "userID", c.userID, "nickName", author == null ? "已注销" : author.nickName,
                "avatarUrl", author == null ? "" : author.avatarUrl, "cont", c.cont, "praiseNum", c.praises.size(),
                "isPraise", me != null && c.praises.contains(me.userId), "toUserID", c.toUserID,
                "toUserNickName", to == null ? "" : to.nickName, "toCommentID", c.toCommentID, "isTipoff", false,
                "isTipoffSuccess", false, "articleID", c.articleID, "createTime", c.createTime);
    }

    private static JsonObject video(JsonObject v, State.User u) {
        long id = l(v, "id");
        Set<Long> praises = state.videoPraises.computeIfAbsent(id, k -> new HashSet<>());
        JsonObject g = state.goods.get(l(v, "goodsID"));
        JsonObject des = g == null ? o("id", 0) : o("id", l(g, "id"), "goodsName", s(g, "name"), "goodsPrice", d(g, "payPrice"),
                "goodsImageUrl", s(g, "mainImg"), "avatarUrl", s(state.store(l(g, "storeID")), "logo"));
        return o("id", id, "title", s(v, "title"), "describe", s(v, "describe"), "coverUrl", s(v, "coverUrl"), "videoUrl", s(v, "videoUrl"),
                "readCount", l(v, "readCount"), "praiseCount", praises.size(), "reviewCount", 0,
                "isPraise", u != null && praises.contains(u.userId), "isCollect", u != null && u.videoCollects.contains(id),
                "avatarUrl", s(des, "avatarUrl"), "goodsDes", des);
    }
}
