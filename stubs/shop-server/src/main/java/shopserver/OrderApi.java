package shopserver;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Fail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop server stand-in's endpoints for orders and after-sale. An "orders" row carries what the order beans read
 * (business, address, nurse, express and its "order_goods" with their goods and service visits); a "refunds" row is
 * one after-sale request for one order goods. Status: 0 to pay, 1 paid (cancelling needs the shop), 7 paid and not
 * yet taken (cancelled at once), 8 in service, 2 to confirm, 3 to evaluate, 4 done, 5 cancelled, 12 cancel asked.
 * A refund: 1 with the shop, 2 with the platform, 3 refunded, 4 withdrawn.
 */
final class OrderApi {
    static final int PER_PAGE = 10;
    private static final Map<Integer, String[]> STATUS = new LinkedHashMap<>();

    static {
        STATUS.put(0, new String[]{"待支付", "请在30分钟内完成支付"});
        STATUS.put(1, new String[]{"待服务", "已支付，等待商家安排服务"});
        STATUS.put(7, new String[]{"待接单", "等待商家接单"});
        STATUS.put(8, new String[]{"服务中", "护理人员正在服务"});
        STATUS.put(2, new String[]{"待确认", "服务已完成，请确认"});
        STATUS.put(3, new String[]{"待评价", "订单已完成，快去评价吧"});
        STATUS.put(4, new String[]{"已完成", "感谢您的评价"});
        STATUS.put(5, new String[]{"已取消", "订单已取消"});
        STATUS.put(12, new String[]{"取消中", "已申请取消，等待商家处理"});
    }

    private OrderApi() {
    }

    static void register(ShopServer server) {
        server.route("v5/order/list", OrderApi::list);
        server.route("v6/order/detail", call -> detail(call, order(call, call.opt("id"))));
        server.route("v1/payment/order/cancel", call -> move(call, call.opt("id"), 0, 5));
        server.route("v5/order/direct/cancel", call -> move(call, call.opt("order_id"), 7, 5));
        server.route("v5/order/apply/cancel", OrderApi::applyCancel);
        server.route("v1/payment/order/confirm", OrderApi::confirm);
        server.route("v5/order/comment/create", OrderApi::comment);
        server.route("v7/order/express/info", OrderApi::express);
        server.route("v1/image/upload", OrderApi::upload);
        server.route("v2/refund/apply_list", OrderApi::applyList);
        server.route("v2/refund/list", OrderApi::refundList);
        server.route("v2/refund/page", OrderApi::refundPage);
        server.route("v2/refund/create", OrderApi::refundCreate);
        server.route("v2/refund/show", OrderApi::refundShow);
        server.route("v2/refund/cancle", OrderApi::refundCancel);
    }

    static int num(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? 0 : new BigDecimal(String.valueOf(value)).intValue();
    }

    static BigDecimal money(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? BigDecimal.ZERO : new BigDecimal(String.valueOf(value));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> goodsOf(Map<String, Object> order) {
        Object goods = order.get("order_goods");
        return goods instanceof List ? (List<Map<String, Object>>) goods : new ArrayList<>();
    }

    /** The user's order of this id. */
    private static Map<String, Object> order(Call call, String id) throws Fail {
        Map<String, Object> user = call.user();
        Map<String, Object> order = call.store.find("orders", "id", id);
        if (order == null || !String.valueOf(user.get("id")).equals(String.valueOf(order.get("user_id")))) {
            throw new Fail("订单不存在");
        }
        return order;
    }

    private static Map<String, Object> summary(Map<String, Object> order) {
        Map<String, Object> out = new LinkedHashMap<>(order);
        int status = num(order.get("status"));
        out.put("status", status);
        out.put("status_name", STATUS.containsKey(status) ? STATUS.get(status)[0] : "");
        int count = 0, served = 0;
        for (Map<String, Object> goods : goodsOf(order)) {
            count += num(goods.get("goods_num"));
            if (num(goods.get("serviced_num")) >= num(goods.get("goods_num"))) served++;
        }
        out.put("goods_num", count);
        out.put("completed_goods_num", served);
        out.remove("express");
        return out;
    }

    /** A row of the order list: as the detail, with no red packets when the order has none. */
    private static Map<String, Object> listed(Map<String, Object> order) {
        Map<String, Object> out = summary(order);
        Object packets = order.get("pension_red_packet");
        if (!(packets instanceof Map) || num(((Map<?, ?>) packets).get("count")) == 0) {
            out.put("pension_red_packet", null);
        } else {
            Map<String, Object> shown = new LinkedHashMap<>();
            ((Map<?, ?>) packets).forEach((k, v) -> shown.put(String.valueOf(k), v));
            shown.putIfAbsent("countdown", 0);
            out.put("pension_red_packet", shown);
        }
        return out;
    }

    /** A page of the user's orders, newest first; status -1 is all of them. */
    private static Object list(Call call) throws Fail {
        String user = String.valueOf(call.user().get("id"));
        String status = call.opt("status");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> order : call.store.table("orders")) {
            if (!user.equals(String.valueOf(order.get("user_id")))) continue;
            if (status.isEmpty() || "-1".equals(status) || num(status) == num(order.get("status"))) mine.add(order);
        }
        mine.sort((a, b) -> Long.compare(num(b.get("create_at")), num(a.get("create_at"))));
        int page = Math.max(1, call.page());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(mine.size(), page * PER_PAGE); i++) rows.add(listed(mine.get(i)));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dataList", rows);
        out.put("total", (mine.size() + PER_PAGE - 1) / PER_PAGE);
        return out;
    }

    private static Object detail(Call call, Map<String, Object> order) {
        Map<String, Object> out = summary(order);
        int status = num(order.get("status"));
        out.put("title", STATUS.containsKey(status) ? STATUS.get(status)[0] : "");
        out.put("sub_title", STATUS.containsKey(status) ? STATUS.get(status)[1] : "");
        long left = 30 * 60 * 1000L - (System.currentTimeMillis() - num(order.get("create_at")) * 1000L);
        out.put("countdown", status == 0 ? Math.max(0, left) : 0);
        return out;
    }

    /** Moves the order from one status to the next, or fails when it is not in the first. */
    private static Object move(Call call, String id, int from, int to) throws Fail {
        Map<String, Object> order = order(call, id);
        if (num(order.get("status")) != from) throw new Fail("订单当前状态不能进行此操作");
        order.put("status", to);
        return null;
    }

    private static Object applyCancel(Call call) throws Fail {
        Map<String, Object> order = order(call, call.opt("order_id"));
        if (num(order.get("status")) != 1) throw new Fail("订单当前状态不能申请取消");
        order.put("status", 12);
        order.put("cancel_note", call.opt("user_note"));
        return null;
    }

    /** The user confirms the service: the order waits for the evaluation; the reply tells the pension it earns. */
    private static Object confirm(Call call) throws Fail {
        Map<String, Object> order = order(call, call.opt("id"));
        move(call, call.opt("id"), 2, 3);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("gave_pension_amount", String.valueOf(order.getOrDefault("gave_pension_amount", "0")));
        out.put("comment_pension", String.valueOf(order.getOrDefault("comment_pension", "0")));
        return out;
    }

    /** Stars for the shop, and for each goods of the order stars, text and photos; the order is then done. */
    private static Object comment(Call call) throws Fail {
        Map<String, Object> order = order(call, call.opt("order_id"));
        if (num(order.get("status")) != 3) throw new Fail("该订单不能评价");
        int shopStar = num(call.opt("business_star"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; !call.opt("comments[" + i + "][id]").isEmpty(); i++) {
            String goodsId = call.opt("comments[" + i + "][id]");
            if (goods(order, goodsId) == null) throw new Fail("评价的商品不在订单中");
            int star = num(call.opt("comments[" + i + "][goods_star]"));
            if (star < 1 || star > 5 || shopStar < 1 || shopStar > 5) throw new Fail("请选择1到5星");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", order.get("user_id"));
            row.put("order_id", order.get("id"));
            row.put("order_goods_id", goodsId);
            row.put("goods_id", goods(order, goodsId).get("goods_id"));
            row.put("business_star", shopStar);
            row.put("goods_star", star);
            row.put("content", call.opt("comments[" + i + "][content]"));
            row.put("img_url", call.opt("comments[" + i + "][img_url]"));
            row.put("created_at", System.currentTimeMillis() / 1000);
            rows.add(row);
        }
        if (rows.isEmpty()) throw new Fail("请评价订单中的商品");
        for (Map<String, Object> row : rows) call.store.insert("order_comments", row);
        order.put("status", 4);
        return null;
    }

    private static Map<String, Object> goods(Map<String, Object> order, String orderGoodsId) {
        for (Map<String, Object> goods : goodsOf(order)) {
            if (String.valueOf(goods.get("id")).equals(orderGoodsId)) return goods;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Object express(Call call) throws Fail {
        Object express = order(call, call.opt("order_id")).get("express");
        if (!(express instanceof Map)) throw new Fail("暂无物流信息");
        return express;
    }

    /** Keeps an uploaded image and answers with the address it is kept under. */
    private static Object upload(Call call) throws Fail {
        call.user();
        byte[] file = call.files.get("file");
        if (file == null || file.length == 0) throw new Fail("请选择图片");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("size", file.length);
        call.store.insert("images", row);
        row.put("url", "image/" + row.get("id") + ".jpg");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", row.get("url"));
        return out;
    }

    // ---- after-sale

    /** The user's order goods of this id, with its order, or a failure. */
    private static Map<String, Object>[] orderGoods(Call call, String orderGoodsId) throws Fail {
        String user = String.valueOf(call.user().get("id"));
        for (Map<String, Object> order : call.store.table("orders")) {
            Map<String, Object> goods = goods(order, orderGoodsId);
            if (goods != null && user.equals(String.valueOf(order.get("user_id")))) {
                @SuppressWarnings("unchecked")
                Map<String, Object>[] pair = new Map[]{order, goods};
                return pair;
            }
        }
        throw new Fail("商品不存在");
    }

    /** The latest refund of an order goods, or null. */
    private static Map<String, Object> refundOf(Call call, String orderGoodsId) {
        Map<String, Object> latest = null;
        for (Map<String, Object> refund : call.store.table("refunds")) {
            if (orderGoodsId.equals(String.valueOf(refund.get("order_goods_id")))) latest = refund;
        }
        return latest;
    }

    /** Paid, not cancelled, not done, and no refund under way or made. */
    static boolean canApply(Map<String, Object> order, Map<String, Object> refund) {
        int status = num(order.get("status"));
        boolean open = status == 8 || status == 2 || status == 3;
        return open && (refund == null || num(refund.get("refund_status")) == 4);
    }

    /** What the user paid for this goods: the order's payment shared by the goods' prices. */
    static BigDecimal paidFor(Map<String, Object> order, Map<String, Object> goods) {
        BigDecimal all = BigDecimal.ZERO, mine = BigDecimal.ZERO;
        for (Map<String, Object> g : goodsOf(order)) {
            BigDecimal price = money(((Map<?, ?>) g.get("goods")).get("origin_price")).multiply(BigDecimal.valueOf(num(g.get("goods_num"))));
            all = all.add(price);
            if (g == goods) mine = price;
        }
        BigDecimal paid = money(order.get("pay_price"));
        if (all.signum() == 0) return paid;
        return paid.multiply(mine).divide(all, 2, RoundingMode.DOWN);
    }

    private static Map<String, Object> row(Map<String, Object> order, Map<String, Object> goods, Map<String, Object> refund) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", refund == null ? goods.get("id") : refund.get("id"));
        out.put("order_goods_id", goods.get("id"));
        out.put("goods_num", String.valueOf(num(goods.get("goods_num"))));
        out.put("create_timestamp", refund == null ? num(order.get("create_at")) * 1000L : refund.get("create_timestamp"));
        out.put("refund_status", refund == null ? "0" : String.valueOf(num(refund.get("refund_status"))));
        out.put("business", order.get("business"));
        out.put("goods", goods.get("goods"));
        return out;
    }

    private static Object page(Call call, List<Map<String, Object>> rows, int page) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", rows.subList(Math.min(rows.size(), (page - 1) * PER_PAGE), Math.min(rows.size(), page * PER_PAGE)));
        out.put("last_page", Math.max(1, (rows.size() + PER_PAGE - 1) / PER_PAGE));
        out.put("per_page", PER_PAGE);
        return out;
    }

    /** The order goods the user may ask after-sale for (of one order when order_id is given). */
    private static Object applyList(Call call) throws Fail {
        String user = String.valueOf(call.user().get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> order : call.store.table("orders")) {
            if (!user.equals(String.valueOf(order.get("user_id")))) continue;
            if (!call.opt("order_id").isEmpty() && !call.opt("order_id").equals(String.valueOf(order.get("id")))) continue;
            for (Map<String, Object> goods : goodsOf(order)) {
                if (canApply(order, refundOf(call, String.valueOf(goods.get("id"))))) rows.add(row(order, goods, null));
            }
        }
        return page(call, rows, Math.max(1, call.page()));
    }

    /** The user's refunds: refund_status 1 those under way (1, 2), 2 those ended (3, 4); newest first. */
    private static Object refundList(Call call) throws Fail {
        String user = String.valueOf(call.user().get("id"));
        boolean ended = "2".equals(call.opt("refund_status"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> refund : call.store.table("refunds")) {
            int status = num(refund.get("refund_status"));
            if (!user.equals(String.valueOf(refund.get("user_id"))) || ended != (status >= 3)) continue;
            Map<String, Object>[] pair = orderGoods(call, String.valueOf(refund.get("order_goods_id")));
            rows.add(0, row(pair[0], pair[1], refund));
        }
        return page(call, rows, Math.max(1, call.page()));
    }

    /** What the apply screen shows: the goods, its shop and what may be refunded. */
    private static Object refundPage(Call call) throws Fail {
        Map<String, Object>[] pair = orderGoods(call, call.opt("order_goods_id"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("goods_num", num(pair[1].get("goods_num")));
        out.put("business", pair[0].get("business"));
        out.put("goods", pair[1].get("goods"));
        Map<String, Object> order = new LinkedHashMap<>();
        BigDecimal paid = paidFor(pair[0], pair[1]);
        order.put("pay_price", paid);
        order.put("des", "最多可退¥" + paid.toPlainString());
        out.put("order", order);
        Map<String, Object> refund = new LinkedHashMap<>();
        refund.put("back_money", paid.toPlainString());
        out.put("order_refund", refund);
        return out;
    }

    private static Object refundCreate(Call call) throws Fail {
        Map<String, Object>[] pair = orderGoods(call, call.opt("order_goods_id"));
        if (!canApply(pair[0], refundOf(call, call.opt("order_goods_id")))) throw new Fail("该商品不能申请售后");
        BigDecimal back;
        try {
            back = new BigDecimal(call.need("back_money", "请填写退款金额"));
        } catch (NumberFormatException e) {
            throw new Fail("退款金额有误");
        }
        if (back.signum() <= 0) throw new Fail("退款金额有误");
        if (back.compareTo(paidFor(pair[0], pair[1])) > 0) throw new Fail("不能超过实际支付金额");
        if (call.opt("user_note").length() < 5) throw new Fail("请仔细描述申请退货的原因，字数大于5个");
        if (call.opt("user_img").isEmpty()) throw new Fail("必须上传相片");
        Map<String, Object> refund = new LinkedHashMap<>();
        refund.put("user_id", pair[0].get("user_id"));
        refund.put("order_goods_id", pair[1].get("id"));
        refund.put("refund_status", 1);
        refund.put("back_money", back.setScale(2, RoundingMode.DOWN).toPlainString());
        refund.put("user_note", call.opt("user_note"));
        refund.put("user_img", call.opt("user_img"));
        refund.put("created_at", now());
        refund.put("create_timestamp", System.currentTimeMillis());
        call.store.insert("refunds", refund);
        refund.put("refund_number", "R" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + refund.get("id"));
        return null;
    }

    private static Object refundShow(Call call) throws Fail {
        Map<String, Object>[] pair = orderGoods(call, call.opt("order_good_id"));
        Map<String, Object> refund = refundOf(call, call.opt("order_good_id"));
        if (refund == null) throw new Fail("没有售后申请");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("goods_num", num(pair[1].get("goods_num")));
        out.put("completed_at", refund.get("completed_at"));
        out.put("business", pair[0].get("business"));
        out.put("goods", pair[1].get("goods"));
        Map<String, Object> shown = new LinkedHashMap<>(refund);
        shown.put("refund_status", num(refund.get("refund_status")));
        shown.put("create_timestamp", String.valueOf(money(refund.get("create_timestamp")).longValue()));
        out.put("order_refund", shown);
        return out;
    }

    /** The user withdraws a refund still under way. */
    private static Object refundCancel(Call call) throws Fail {
        orderGoods(call, call.opt("order_goods_id"));
        Map<String, Object> refund = refundOf(call, call.opt("order_goods_id"));
        if (refund == null || num(refund.get("refund_status")) > 2) throw new Fail("该售后申请不能撤销");
        refund.put("refund_status", 4);
        refund.put("completed_at", now());
        return null;
    }
}
