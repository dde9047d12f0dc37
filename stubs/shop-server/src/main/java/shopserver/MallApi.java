/*
 * Registers route handlers on a ShopServer for the mall index, goods lists and details, goods and
 * shop search with suggestions, the cart, the order page, coupons, order creation and payment,
 * shop pages, nursing-home fee orders and VIP renewal orders. The handlers resolve the caller
 * through call.user() and read and write rows of call.store's tables, which are shared across
 * calls, so an order made by createOrder, the carts it empties and the coupon it marks used are
 * what later calls see. Lists are cut into pages of PAGE_SIZE rows, and their "total" or
 * "last_page" holds the page count, never below 1, rather than the row count. Refusals are thrown
 * as Fail with the message the app shows. The pay routes only build prepay data: here, nothing
 * moves an order out of status 0 except createOrder itself when nothing is left to pay.
 */
package shopserver;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The shop server stand-in's endpoints for the mall, shops, products, search, cart, checkout and payment. */
final class MallApi {
    static final int PAGE_SIZE = 10;

    private MallApi() {
    }

    static void register(ShopServer server) {
        server.route("v7/mall/index", MallApi::mallIndex);
        server.route("v6/supplier/goods/list", call -> {
            call.user();
            String category = call.opt("category_id");
            return goodsPage(call, row -> category.isEmpty() || "0".equals(category) || category.equals(str(row, "category_id")));
        });
        server.route("v7/mall/seckill/goods/list", call -> {
            call.user();
            String business = call.opt("business_id");
            return goodsPage(call, row -> business.isEmpty() ? num(row, "seckill") == 1 : business.equals(str(row, "category_id")));
        });
        server.route("v6/user/follow/goods/list", call -> {
            List<?> followed = follows(call.user(), "follow_goods");
            return goodsPage(call, row -> followed.contains(str(row, "id")));
        });
        server.route("v6/goods/detail", MallApi::goodsDetail);
        server.route("v6/goods/follow", MallApi::followGoods);
        server.route("v2/business/goods/comments", MallApi::comments);
        server.route("v2/business/activityCoupons", call -> {
            call.user();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("activity", new ArrayList<>());
            out.put("coupons", new ArrayList<>());
            return out;
        });
        server.route("v1/business/goods/search", MallApi::searchGoods);
        server.route("v2/business/goodsSearch", call -> suggestions(call, "goods", "name"));
        server.route("v1/business/search", MallApi::searchShops);
        server.route("v2/business/businessSearch", call -> suggestions(call, "shops", "hotel_name"));
        server.route("v7/business/list", MallApi::storeList);
        server.route("v5/business/index", MallApi::shopPage);
        server.route("v2/business/share", call -> {
            call.user();
            Map<String, Object> shop = shop(call, call.need("id", "机构不存在"));
            return MeApi.map("name", shop.get("hotel_name"), "avatar", shop.get("avatar"), "icon", shop.get("avatar"),
                    "activity", shop.get("accompany_info"), "url", "https://h5.app.example/business?id=" + shop.get("id"),
                    "share_url", "https://h5.app.example/business?id=" + shop.get("id"));
        });
        server.route("v2/business/goodsShare", call -> {
            call.user();
            Map<String, Object> goods = goods(call, call.need("id", "商品不存在"));
            return MeApi.map("name", goods.get("name"), "avatar", goods.get("icon"), "icon", goods.get("icon"),
                    "activity", goods.get("buy_point"), "url", "https://h5.app.example/goods?id=" + goods.get("id"),
                    "share_url", "pages/goods/detail?id=" + goods.get("id"));
        });
        server.route("v5/cart/list", MallApi::cartList);
        server.route("v5/cart/add", MallApi::cartAdd);
        server.route("v2/cart/changenum", MallApi::cartChangeNumber);
        server.route("v2/cart/delete", MallApi::cartDelete);
        server.route("v6/order/pay/page", MallApi::payPage);
        server.route("v6/order/pay/cart/page", MallApi::payPage);
        server.route("v2/coupon/orderList", MallApi::orderCoupons);
        server.route("v6/app/create/order", MallApi::createOrder);
        server.route("v6/order/app/wechat/pay", MallApi::weChatPay);
        server.route("v6/order/app/ali/pay", MallApi::aliPay);
        server.route("v6/order/pay/successful/info", MallApi::paidInfo);
        server.route("v7/order/red_packet/detail", MallApi::redPacket);
        server.route("v4/bed/order/app/create", MallApi::createFeeOrder);
        server.route("v4/bed/order/app/wechat/pay", call -> {
            Map<String, Object> order = unpaidFeeOrder(call);
            // The "sign" value here, and in the two other WeChat prepay answers, is fixed text.
            // WeChat Pay's app payment expects a signature computed over these fields, so this
            // reply only suits code that passes it through without checking it.
            return MeApi.map("appid", "wx-app-id", "partnerid", "1900000001", "prepayid", "wx-prepay-bed-" + order.get("id"),
                    "package", "Sign=WXPay", "noncestr", Long.toHexString(System.nanoTime()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned");
        });
        server.route("v4/bed/order/app/ali/pay", call -> {
            Map<String, Object> order = unpaidFeeOrder(call);
            // This order string, like the other two Alipay answers, carries the trade number and
            // amount as plain top-level parameters and has no signature. Alipay's app payment
            // expects a signed order string, so the reply only suits code that hands it on without
            // checking it.
            return "app_id=alipay-app-id&method=alipay.trade.app.pay&out_trade_no=bed" + order.get("id") + "&total_amount=" + order.get("money");
        });
        server.route("v4/bed/order/coupons", MallApi::feeOrderCoupons);
        server.route("v6/vip/renew/choice", call -> {
            call.user();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> row : call.store.table("vip_packages")) {
                out.add(MeApi.map("id", num(row, "id"), "name", row.get("name"), "price", row.get("price"),
                        "origin_price", row.get("origin_price"), "choose", 0));
            }
            return out;
        });
        server.route("v6/vip/renew/app/create/order", call -> {
            Map<String, Object> user = call.user();
            Map<String, Object> pack = call.store.find("vip_packages", "id", call.need("renew_id", "请选择会员套餐"));
            if (pack == null) throw new Fail("请选择会员套餐");
            String away = call.opt("payment_away");
            if (!away.equals("1") && !away.equals("2")) throw new Fail("请选择一种支付方式");
            Map<String, Object> order = call.store.insert("vip_orders", MeApi.map("user_id", str(user, "id"), "renew_id", str(pack, "id"),
                    "money", pack.get("price"), "payment_away", Long.parseLong(away), "status", 0L));
            return MeApi.map("order_id", Long.parseLong(str(order, "id")));
        });
        server.route("v6/vip/renew/order/app/wechat/pay", call -> {
            Map<String, Object> order = unpaidVipOrder(call);
            return MeApi.map("appid", "wx-app-id", "partnerid", "1900000001", "prepayid", "wx-prepay-vip-" + order.get("id"),
                    "package", "Sign=WXPay", "noncestr", Long.toHexString(System.nanoTime()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned");
        });
        server.route("v6/vip/renew/order/app/ali/pay", call -> {
            Map<String, Object> order = unpaidVipOrder(call);
            return "app_id=alipay-app-id&method=alipay.trade.app.pay&out_trade_no=vip" + order.get("id") + "&total_amount=" + order.get("money");
        });
        server.route("v4/user/bed/order/list", MallApi::feeOrders);
    }

    interface RowTest {
        boolean test(Map<String, Object> row);
    }

    static String str(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static long num(Map<String, Object> row, String key) {
        String value = str(row, key);
        return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }

    static double money(Map<String, Object> row, String key) {
        String value = str(row, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    /** A list kept on the user (ids as strings), made on first use. */
    @SuppressWarnings("unchecked")
    static List<Object> follows(Map<String, Object> user, String key) {
        return (List<Object>) user.computeIfAbsent(key, k -> new ArrayList<>());
    }

    static Map<String, Object> goods(Call call, String id) throws Fail {
        Map<String, Object> goods = call.store.find("goods", "id", id);
        if (goods == null) throw new Fail("商品不存在");
        return goods;
    }

    static Map<String, Object> shop(Call call, Object id) throws Fail {
        Map<String, Object> shop = call.store.find("shops", "id", id);
        if (shop == null) throw new Fail("机构不存在");
        return shop;
    }

    /** Goods as the lists read them (GoodsData). */
    static Map<String, Object> goodsItem(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "icon", "market_price", "origin_price", "pension_money", "amount_to_price",
                "buy_point", "sale_num", "applause_rate"}) {
            out.put(key, row.get(key));
        }
        return out;
    }

    private static List<Map<String, Object>> rows(Call call, String table, RowTest test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : call.store.table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    private static <T> List<T> pageOf(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static int lastPage(int count) {
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** A GoodsModel page: dataList, total (the number of pages, as the lists read it), page_size. */
    private static Object goodsPage(Call call, RowTest test) {
        List<Map<String, Object>> all = rows(call, "goods", test);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : pageOf(all, call.page())) list.add(goodsItem(row));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", list);
        out.put("total", lastPage(all.size()));
        out.put("page_size", PAGE_SIZE);
        return out;
    }

    private static Object mallIndex(Call call) throws Fail {
        call.user();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("banner", call.store.table("mall_banners"));
        out.put("navigation_menu", call.store.table("mall_menus"));
        out.put("supplier_category", call.store.table("categories"));
        List<Object> seckill = new ArrayList<>();
        for (Map<String, Object> row : rows(call, "goods", row -> num(row, "seckill") == 1)) seckill.add(goodsItem(row));
        out.put("seckill_goods", seckill);
        out.put("selected_goods", new ArrayList<>());
        Map<String, Object> background = new LinkedHashMap<>();
        background.put("header_vip", "");
        background.put("header_h51", "");
        background.put("header_h52", "");
        background.put("seckill", "");
        background.put("color", "#FF4848");
        out.put("background_image", background);
        return out;
    }

    private static Object goodsDetail(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> row = goods(call, call.need("id", "商品不存在"));
        Map<String, Object> goods = new LinkedHashMap<>(row);
        goods.put("is_follow", follows(user, "follow_goods").contains(str(row, "id")) ? 1 : 0);
        Map<String, Object> shop = shop(call, row.get("business_id"));
        Map<String, Object> business = new LinkedHashMap<>();
        business.put("hotel_name", shop.get("hotel_name"));
        business.put("jg_username", shop.get("jg_username"));
        goods.put("business", business);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("goods", goods);
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("is_vip", num(user, "is_vip"));
        out.put("user", me);
        out.put("business_activity", new ArrayList<>());
        return out;
    }

    private static Object followGoods(Call call) throws Fail {
        List<Object> followed = follows(call.user(), "follow_goods");
        String id = str(goods(call, call.need("good_id", "商品不存在")), "id");
        boolean now = !followed.remove(id);
        if (now) followed.add(id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("is_follow", now ? 1 : 0);
        return out;
    }

    private static Object comments(Call call) throws Fail {
        call.user();
        Map<String, Object> row = goods(call, call.need("id", "商品不存在"));
        Map<String, Object> comments = new LinkedHashMap<>();
        comments.put("data", new ArrayList<>());
        comments.put("last_page", 1);
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("score", "5.0");
        goods.put("applause_rate", money(row, "applause_rate"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("goods", goods);
        out.put("comments", comments);
        return out;
    }

    private static Object searchGoods(Call call) throws Fail {
        call.user();
        String keyword = call.opt("keyword");
        String business = call.opt("business_id");
        List<Map<String, Object>> all = rows(call, "goods", row -> str(row, "name").contains(keyword)
                && (business.isEmpty() || "0".equals(business) || business.equals(str(row, "business_id"))));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> row : pageOf(all, call.page())) data.add(goodsItem(row));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", data);
        out.put("last_page", lastPage(all.size()));
        return out;
    }

    private static Object searchShops(Call call) throws Fail {
        call.user();
        String keyword = call.opt("keyword");
        List<Map<String, Object>> all = rows(call, "shops", row -> str(row, "hotel_name").contains(keyword));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", new ArrayList<>(pageOf(all, call.page())));
        out.put("last_page", lastPage(all.size()));
        return out;
    }

    private static Object suggestions(Call call, String table, String key) throws Fail {
        call.user();
        String keyword = call.opt("keyword");
        List<String> out = new ArrayList<>();
        for (Map<String, Object> row : call.store.table(table)) {
            if (!keyword.isEmpty() && str(row, key).contains(keyword)) out.add(str(row, key));
        }
        return out;
    }

    // ---- cart: rows {id, user_id, goods_id, business_id, number}

    private static Map<String, Object> cart(Call call, Map<String, Object> user, String id) throws Fail {
        Map<String, Object> cart = call.store.find("carts", "id", id);
        if (cart == null || !str(cart, "user_id").equals(str(user, "id"))) throw new Fail("购物车商品不存在");
        return cart;
    }

    /** The user's cart grouped by shop (CartEntity), one page of shops; total is the page count. */
    private static Object cartList(Call call) throws Fail {
        Map<String, Object> user = call.user();
        String business = call.opt("business_id");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> cart : call.store.table("carts")) {
            if (!str(cart, "user_id").equals(str(user, "id"))) continue;
            if (!business.isEmpty() && !business.equals(str(cart, "business_id"))) continue;
            Map<String, Object> group = groups.get(str(cart, "business_id"));
            if (group == null) {
                Map<String, Object> shop = shop(call, cart.get("business_id"));
                group = new LinkedHashMap<>();
                group.put("id", shop.get("id"));
                group.put("hotel_name", shop.get("hotel_name"));
                group.put("avatar", shop.get("avatar"));
                group.put("goodsList", new ArrayList<>());
                groups.put(str(cart, "business_id"), group);
            }
            Map<String, Object> item = goodsItem(goods(call, str(cart, "goods_id")));
            Map<String, Object> carts = new LinkedHashMap<>();
            carts.put("id", cart.get("id"));
            carts.put("number", num(cart, "number"));
            item.put("carts", carts);
            @SuppressWarnings("unchecked")
            List<Object> goodsList = (List<Object>) group.get("goodsList");
            goodsList.add(item);
        }
        List<Map<String, Object>> all = new ArrayList<>(groups.values());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", new ArrayList<>(pageOf(all, call.page())));
        out.put("total", lastPage(all.size()));
        return out;
    }

    /** Adds goods to the cart: the same goods again raises its number. */
    private static Object cartAdd(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> goods = goods(call, call.need("good_id", "商品不存在"));
        long number = Long.parseLong(call.need("number", "请选择数量"));
        if (number < 1) throw new Fail("数量不能小于1");
        Map<String, Object> cart = null;
        for (Map<String, Object> row : call.store.table("carts")) {
            if (str(row, "user_id").equals(str(user, "id")) && str(row, "goods_id").equals(str(goods, "id"))) cart = row;
        }
        if (cart == null) {
            cart = new LinkedHashMap<>();
            cart.put("user_id", str(user, "id"));
            cart.put("goods_id", str(goods, "id"));
            cart.put("business_id", str(goods, "business_id"));
            cart.put("number", 0L);
            call.store.insert("carts", cart);
        }
        cart.put("number", num(cart, "number") + number);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", cart.get("id"));
        out.put("goods_id", goods.get("id"));
        out.put("number", cart.get("number"));
        return out;
    }

    private static Object cartChangeNumber(Call call) throws Fail {
        Map<String, Object> cart = cart(call, call.user(), call.need("cart_id", "购物车商品不存在"));
        long number = Long.parseLong(call.need("number", "请选择数量"));
        if (number < 1) throw new Fail("数量不能小于1");
        cart.put("number", number);
        return null;
    }

    /** Deletes cart rows: id is one cart id or several joined by commas. */
    private static Object cartDelete(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Map<String, Object>> gone = new ArrayList<>();
        for (String id : call.need("id", "请选择商品").split(",")) gone.add(cart(call, user, id.trim()));
        call.store.table("carts").removeAll(gone);
        return null;
    }

    // ---- checkout and payment

    /** How long a new order waits for its payment, in seconds. */
    static final long PAY_WITHIN_S = 30 * 60;

    /** The goods an order is for, with their numbers: from goods_id+numbers or from cart_ids[i]. */
    private static List<Object[]> orderGoods(Call call, Map<String, Object> user) throws Fail {
        List<Object[]> out = new ArrayList<>();
        if (!call.opt("goods_id").isEmpty()) {
            long number = Long.parseLong(call.need("numbers", "请选择数量"));
            if (number < 1) throw new Fail("数量不能小于1");
            out.add(new Object[]{goods(call, call.opt("goods_id")), number});
            return out;
        }
        String business = call.need("business_id", "机构不存在");
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            if (!param.getKey().startsWith("cart_ids[")) continue;
            Map<String, Object> cart = cart(call, user, param.getValue());
            if (!business.equals(str(cart, "business_id"))) throw new Fail("多个机构不能同时下单哦~");
            out.add(new Object[]{goods(call, str(cart, "goods_id")), num(cart, "number")});
        }
        if (out.isEmpty()) throw new Fail("请先选择商品~");
        return out;
    }

    /** The pension money the user may still spend: what was confirmed, less what orders used. */
    static double pensionLeft(Call call, Map<String, Object> user) {
        double left = 0;
        for (Map<String, Object> row : call.store.table("pensions")) {
            if (str(row, "user_id").equals(str(user, "id")) && num(row, "confirmed") == 1) left += money(row, "money");
        }
        return Math.max(0, left - money(user, "pension_used"));
    }

    /** The order page (CartSubmitEntityNew): shop, goods, prices, pension money and the addresses to pick. */
    private static Object payPage(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Object[]> items = orderGoods(call, user);
        Map<String, Object> shop = shop(call, ((Map<?, ?>) items.get(0)[0]).get("business_id"));
        List<Object> goods = new ArrayList<>();
        double price = 0;
        long count = 0;
        for (Object[] item : items) {
            @SuppressWarnings("unchecked")
            Map<String, Object> row = goodsItem((Map<String, Object>) item[0]);
            row.put("business_id", shop.get("id"));
            row.put("num", item[1]);
            row.put("numbers", String.valueOf(item[1]));
            row.put("goods_num", String.valueOf(item[1]));
            goods.add(row);
            price += money(row, "origin_price") * (Long) item[1];
            count += (Long) item[1];
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("business", MeApi.map("id", Long.parseLong(str(shop, "id")), "hotel_name", shop.get("hotel_name"), "avatar", shop.get("avatar")));
        out.put("goods", goods);
        out.put("goods_numbers", String.valueOf(count));
        out.put("goods_price", money(price));
        out.put("serve_price", "0.00");
        out.put("deliver_fee", "0.00");
        out.put("total_price", money(price));
        out.put("user_pension_money", money(pensionLeft(call, user)));
        List<Object> built = new ArrayList<>(), unbuilt = new ArrayList<>(), receiving = new ArrayList<>();
        for (Map<String, Object> address : MeApi.mine(call, "addresses", user)) {
            (MeApi.bound(call, user, address) ? built : unbuilt).add(MeApi.elderAddress(call, address));
        }
        for (Map<String, Object> address : MeApi.mine(call, "receiving_addresses", user)) {
            receiving.add(MeApi.map("id", Long.parseLong(str(address, "id")), "type", MeApi.RECEIVING_ADDRESS, "name", address.get("name"),
                    "mobile", address.get("mobile"), "detailed_address", address.get("detailed_address")));
        }
        out.put("address", MeApi.map("elder_address", MeApi.map("build_address", built, "un_build_address", unbuilt),
                "receiving_address", receiving));
        return out;
    }

    /** Whether a coupon of the user's (money off limit_money from an order of money) can go on an order of this shop for this money. */
    private static boolean usable(Map<String, Object> coupon, String business, double money) {
        return num(coupon, "status") == 0 && business.equals(str(coupon, "business_id")) && money(coupon, "money") <= money;
    }

    /** The user's coupons for an order (CouponListEntity): type 1 those usable, 2 the others. */
    private static Object orderCoupons(Call call) throws Fail {
        Map<String, Object> user = call.user();
        String business = call.opt("business_id");
        double money = call.opt("money").isEmpty() ? 0 : Double.parseDouble(call.opt("money"));
        boolean wantUsable = !"2".equals(call.opt("type"));
        int usableCount = 0, otherCount = 0;
        List<Object> coupons = new ArrayList<>(), activity = new ArrayList<>();
        for (Map<String, Object> coupon : MeApi.mine(call, "coupons", user)) {
            boolean ok = usable(coupon, business, money);
            if (ok) usableCount++;
            else otherCount++;
            if (ok != wantUsable) continue;
            Map<String, Object> shop = call.store.find("shops", "id", coupon.get("business_id"));
            Map<String, Object> row = MeApi.map("id", Long.parseLong(str(coupon, "id")), "type", "activity".equals(coupon.get("kind")) ? 2 : 1,
                    "type_name", coupon.get("type_name"), "sort_name", coupon.get("sort_name"), "money", money(coupon, "money"),
                    "limit_money", money(coupon, "limit_money"), "validity_time", coupon.get("time"),
                    "business", MeApi.map("hotel_name", shop == null ? "" : shop.get("hotel_name")));
            ("activity".equals(coupon.get("kind")) ? activity : coupons).add(row);
        }
        return MeApi.map("en_num", usableCount, "un_num", otherCount, "coupon", coupons, "activity", activity);
    }

    /**
     * Creates an order (a row of "orders", as the order screens read it) for the goods in product, at the picked address,
     * less the coupon and the pension money used; the carts it came from are emptied. It waits unpaid (status 0), or,
     * when nothing is left to pay, is paid at once (status 1).
     */
    private static Object createOrder(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> shop = shop(call, call.need("business_id", "机构不存在"));
        List<Map<String, String>> product = new Gson().fromJson(call.need("product", "请先选择商品~"),
                new TypeToken<List<Map<String, String>>>() {}.getType());
        if (product == null || product.isEmpty()) throw new Fail("请先选择商品~");
        Map<String, Object> address = "2".equals(call.opt("address_type"))
                ? call.store.find("receiving_addresses", "id", call.need("address_id", "请选择老人"))
                : call.store.find("addresses", "id", call.need("address_id", "请选择老人"));
        if (address == null || !str(address, "user_id").equals(str(user, "id"))) throw new Fail("请选择老人");
        Map<String, Object> order = new LinkedHashMap<>();
        List<Object> lines = new ArrayList<>();
        double price = 0, pensionBack = 0;
        for (Map<String, String> item : product) {
            Map<String, Object> goods = goods(call, item.get("good_id"));
            if (!str(goods, "business_id").equals(str(shop, "id"))) throw new Fail("多个机构不能同时下单哦~");
            long number = Long.parseLong(item.get("num"));
            if (number < 1) throw new Fail("数量不能小于1");
            price += money(goods, "origin_price") * number;
            pensionBack += money(goods, "pension_money") * number;
            lines.add(MeApi.map("goods_id", str(goods, "id"), "goods_num", number, "serviced_num", 0, "services", new ArrayList<>(),
                    "goods", MeApi.map("id", str(goods, "id"), "name", goods.get("name"), "icon", goods.get("icon"),
                            "origin_price", goods.get("origin_price"), "buy_point", goods.get("buy_point"))));
        }
        double coupon = 0;
        if (!call.opt("coupons_id").isEmpty() && !"0".equals(call.opt("coupons_id"))) {
            Map<String, Object> row = call.store.find("coupons", "id", call.opt("coupons_id"));
            if (row == null || !str(row, "user_id").equals(str(user, "id")) || !usable(row, str(shop, "id"), price)) {
                throw new Fail("优惠券不可用");
            }
            coupon = money(row, "limit_money");
            row.put("status", 1L);
        }
        double pension = "1".equals(call.opt("is_use_pension_money")) ? Math.min(pensionLeft(call, user), Math.max(0, price - coupon)) : 0;
        user.put("pension_used", money(money(user, "pension_used") + pension));
        double pay = Math.max(0, price - coupon - pension);
        long now = System.currentTimeMillis();
        order.put("user_id", str(user, "id"));
        order.put("status", pay == 0 ? 1L : 0L);
        order.put("pay_price", money(pay));
        order.put("origin_price", money(price));
        order.put("serve_price", "0.00");
        order.put("deliver_fee", 0L);
        order.put("coupons_money", money(coupon));
        order.put("use_pension_money", money(pension));
        order.put("gave_pension_amount", money(pensionBack));
        order.put("remark", call.opt("remark"));
        order.put("create_at", now / 1000);
        order.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        order.put("business", MeApi.map("id", str(shop, "id"), "hotel_name", shop.get("hotel_name"), "avatar", shop.get("avatar"), "tel", shop.get("tel")));
        order.put("address", "2".equals(call.opt("address_type"))
                ? MeApi.map("elder_name", "", "bed_no", "", "user_name", address.get("name"), "relation_name", "", "phone", address.get("mobile"),
                        "detailed_address", address.get("detailed_address"))
                : MeApi.map("elder_name", address.get("elder_name"), "bed_no", address.get("bed_no"), "user_name", address.get("user_name"),
                        "relation_name", address.get("relation_name"), "phone", address.get("phone")));
        order.put("pension_red_packet", MeApi.map("count", pay == 0 ? RED_PACKETS : 0, "unopened_count", pay == 0 ? RED_PACKETS : 0));
        call.store.insert("orders", order);
        order.put("order_id", new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%06d", Long.parseLong(str(order, "id"))));
        for (Object line : lines) {
            @SuppressWarnings("unchecked")
            Map<String, Object> row = (Map<String, Object>) line;
            row.put("id", str(order, "id") + row.get("goods_id"));
            row.put("order_id", str(order, "id"));
        }
        order.put("order_goods", lines);
        if (!call.opt("carts_id").isEmpty()) {
            List<Map<String, Object>> gone = new ArrayList<>();
            for (String id : call.opt("carts_id").split(",")) gone.add(cart(call, user, id.trim()));
            call.store.table("carts").removeAll(gone);
        }
        return MeApi.map("order_id", Long.parseLong(str(order, "id")), "money", pay, "countdown", PAY_WITHIN_S, "time", now,
                "created_at", now / 1000);
    }

    /** The user's order that is still to be paid. */
    static Map<String, Object> unpaidOrder(Call call, String id) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> order = call.store.find("orders", "id", id);
        if (order == null || !str(order, "user_id").equals(str(user, "id"))) throw new Fail("订单不存在");
        if (num(order, "status") != 0) throw new Fail("订单已支付");
        if (num(order, "create_at") + PAY_WITHIN_S < System.currentTimeMillis() / 1000) throw new Fail("订单支付已超时，请重新下单");
        return order;
    }

    /** A WeChat prepay for the order; the order stays unpaid until the payment service reports it paid. */
    private static Object weChatPay(Call call) throws Fail {
        Map<String, Object> order = unpaidOrder(call, call.need("id", "订单不存在"));
        return MeApi.map("appid", "wx-app-id", "partnerid", "1900000001", "prepayid", "wx-prepay-" + order.get("order_id"),
                "package", "Sign=WXPay", "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", "unsigned");
    }

    /** An Alipay order string for the order; the order stays unpaid until the payment service reports it paid. */
    private static Object aliPay(Call call) throws Fail {
        Map<String, Object> order = unpaidOrder(call, call.need("id", "订单不存在"));
        return "app_id=alipay-app-id&method=alipay.trade.app.pay&out_trade_no=" + order.get("order_id") + "&total_amount=" + order.get("pay_price");
    }

    /** After payment: the pension money the paid order gives back (none while it is unpaid). */
    private static Object paidInfo(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> order = call.store.find("orders", "id", call.need("id", "订单不存在"));
        if (order == null || !str(order, "user_id").equals(str(user, "id"))) throw new Fail("订单不存在");
        return MeApi.map("pension_money_count", num(order, "status") == 0 ? "0" : str(order, "gave_pension_amount"));
    }

    /** How many shares a paid order's pension red packet splits into, for friends to open. */
    static final int RED_PACKETS = 5;

    /** A paid order's pension red packet (RedPacketBean): what the order gives back and who has opened it. */
    @SuppressWarnings("unchecked")
    private static Object redPacket(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> order = call.store.find("orders", "id", call.need("id", "订单不存在"));
        if (order == null || !str(order, "user_id").equals(str(user, "id"))) throw new Fail("订单不存在");
        if (num(order, "status") == 0) throw new Fail("订单未支付");
        Map<String, Object> packet = (Map<String, Object>) order.get("pension_red_packet");
        Object records = order.get("red_packet_records");
        return MeApi.map("count", packet == null ? 0 : packet.get("count"), "unopened_count", packet == null ? 0 : packet.get("unopened_count"),
                "red_packet_info", MeApi.map("avatar", user.get("avatar"), "gave_pension_amount", str(order, "gave_pension_amount")),
                "all_record", records == null ? new ArrayList<>() : records,
                "share_info", MeApi.map("title", "养老金红包", "description", "帮我拆红包，一起攒养老金", "img_url", "",
                        "share_url", "https://h5.app.example/red_packet?id=" + order.get("id"), "default_url", "https://h5.app.example/"));
    }

    // ---- shops

    /** A shop as the store list reads it (StoreBean), with a few of its goods. */
    private static Map<String, Object> storeItem(Call call, Map<String, Object> shop) {
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> row : rows(call, "goods", g -> str(g, "business_id").equals(str(shop, "id")))) {
            if (goods.size() < 3) goods.add(MeApi.map("id", num(row, "id"), "name", row.get("name"), "icon", row.get("icon"), "sale_num", num(row, "sale_num")));
        }
        return MeApi.map("id", num(shop, "id"), "hotel_name", shop.get("hotel_name"), "avatar", shop.get("avatar"),
                "accompany_info", shop.get("accompany_info"), "is_v", num(shop, "is_v"), "score", money(shop, "score"),
                "sale_num", num(shop, "sale_num"), "goods", goods);
    }

    /** The store list: on page 1 first the shops where the user has a bound elder, then one page of the others. */
    private static Object storeList(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<String> bound = new ArrayList<>();
        for (Map<String, Object> binder : MeApi.mine(call, "binders", user)) {
            if (num(binder, "status") == 1) bound.add(str(binder, "business_id"));
        }
        List<Object> binding = new ArrayList<>();
        if (call.page() == 1) {
            for (Map<String, Object> shop : rows(call, "shops", s -> bound.contains(str(s, "id")))) binding.add(storeItem(call, shop));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> shop : pageOf(rows(call, "shops", s -> !bound.contains(str(s, "id"))), call.page())) list.add(storeItem(call, shop));
        return MeApi.map("binding_list", binding, "list", list);
    }

    /** The user's cart row for some goods, as the shop page reads it ({id, number}), or null. */
    private static Object cartOf(Call call, Map<String, Object> user, Map<String, Object> goods) {
        for (Map<String, Object> cart : call.store.table("carts")) {
            if (str(cart, "user_id").equals(str(user, "id")) && str(cart, "goods_id").equals(str(goods, "id"))) {
                return MeApi.map("id", num(cart, "id"), "number", num(cart, "number"));
            }
        }
        return null;
    }

    /** The shop page (SellerEntity): the shop, its best sellers, and its goods by category, each with the user's cart row. */
    private static Object shopPage(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> shop = shop(call, call.need("id", "机构不存在"));
        List<Map<String, Object>> goods = rows(call, "goods", g -> str(g, "business_id").equals(str(shop, "id")));
        List<Object> recommended = new ArrayList<>();
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        for (Map<String, Object> row : goods) {
            Map<String, Object> item = goodsItem(row);
            item.put("carts", cartOf(call, user, row));
            if (num(row, "seckill") == 1) recommended.add(item);
            Map<String, Object> category = call.store.find("categories", "id", row.get("category_id"));
            byCategory.computeIfAbsent(category == null ? "其他" : str(category, "name"), k -> new ArrayList<>()).add(item);
        }
        List<Object> categories = new ArrayList<>();
        byCategory.forEach((name, list) -> categories.add(MeApi.map("name", name, "goods", list)));
        return MeApi.map("org", MeApi.map("id", num(shop, "id"), "name", shop.get("hotel_name"), "avatar", shop.get("avatar"),
                        "address", shop.get("address"), "security_deposit", money(shop, "security_deposit"), "coupons", new ArrayList<>()),
                "recommended", recommended, "category", categories, "bed_activity", shop.getOrDefault("bed_activity", "0"));
    }

    // ---- nursing-home fee payments: rows of "bed_orders" {id, user_id, business_id, pay_name, elder_name, mobile, money, status, created_at}

    private static Object createFeeOrder(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> shop = shop(call, call.need("business_id", "请选择机构"));
        String elder = call.need("elder_name", "请填写老人姓名");
        String payer = call.need("pay_name", "请填写缴费人姓名");
        String mobile = call.need("mobile", "请填写手机号");
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String money = call.need("money", "请填写缴纳金额");
        if (!money.matches("\\d+") || Long.parseLong(money) <= 0 || Long.parseLong(money) % 100 != 0) throw new Fail("缴纳金额为100的整数倍!");
        Map<String, Object> order = call.store.insert("bed_orders", MeApi.map("user_id", str(user, "id"), "business_id", str(shop, "id"),
                "pay_name", payer, "elder_name", elder, "mobile", mobile, "money", money(Double.parseDouble(money)), "status", 0L,
                "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return MeApi.map("order_id", Long.parseLong(str(order, "id")), "money", order.get("money"));
    }

    private static Map<String, Object> feeOrder(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> order = call.store.find("bed_orders", "id", call.need("order_id", "订单不存在"));
        if (order == null || !str(order, "user_id").equals(str(user, "id"))) throw new Fail("订单不存在");
        return order;
    }

    private static Map<String, Object> unpaidFeeOrder(Call call) throws Fail {
        Map<String, Object> order = feeOrder(call);
        if (num(order, "status") != 0) throw new Fail("订单已支付");
        return order;
    }

    /** The coupons a paid fee payment brought (rows of "coupons" with its bed_order_id). */
    private static Object feeOrderCoupons(Call call) throws Fail {
        Map<String, Object> order = feeOrder(call);
        List<Object> list = new ArrayList<>();
        if (num(order, "status") != 0) {
            for (Map<String, Object> coupon : rows(call, "coupons", c -> str(c, "bed_order_id").equals(str(order, "id")))) {
                Map<String, Object> shop = call.store.find("shops", "id", coupon.get("business_id"));
                list.add(MeApi.map("coupon_type_name", coupon.get("type_name"), "target_name", shop == null ? "" : shop.get("hotel_name"),
                        "reduce_money", money(money(coupon, "limit_money")), "valid_start_at", num(coupon, "valid_start_at"),
                        "valid_end_at", num(coupon, "valid_end_at")));
            }
        }
        return MeApi.map("dataList", list);
    }

    /** The user's paid fee payments, newest first, one page, with the total paid. */
    private static Object feeOrders(Call call) throws Fail {
        Map<String, Object> user = call.user();
        List<Map<String, Object>> paid = rows(call, "bed_orders", o -> str(o, "user_id").equals(str(user, "id")) && num(o, "status") != 0);
        java.util.Collections.reverse(paid);
        double total = 0;
        for (Map<String, Object> order : paid) total += money(order, "money");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> order : pageOf(paid, call.page())) {
            Map<String, Object> shop = call.store.find("shops", "id", order.get("business_id"));
            list.add(MeApi.map("created_at", order.get("created_at"), "elder_name", order.get("elder_name"), "money", order.get("money"),
                    "business", MeApi.map("hotel_name", shop == null ? "" : shop.get("hotel_name"))));
        }
        return MeApi.map("dataList", list, "total_money", money(total), "total", lastPage(paid.size()));
    }

    /** The user's VIP purchase (a row of "vip_orders") that is still to be paid. */
    private static Map<String, Object> unpaidVipOrder(Call call) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> order = call.store.find("vip_orders", "id", call.need("order_id", "订单不存在"));
        if (order == null || !str(order, "user_id").equals(str(user, "id"))) throw new Fail("订单不存在");
        if (num(order, "status") != 0) throw new Fail("订单已支付");
        return order;
    }
}
