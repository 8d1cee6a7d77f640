// Part of the stand-in for the app's API host (see ApiServer): wallets (coins and bonus), chapter
// purchases and auto-buy, top-up rules and orders. The server never pays an order itself: an order
// is paid only by a callback that carries the billing service's purchase token for its product.
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Accounts.row;

final class Wallets {

    private Wallets() {
    }

    static final class Order {
        String no, status = "unpaid", createTime = Account.now(), platform;
        Account account;
        Catalogue.Product product;
        Map<String, String> fields;
    }

    /** Buys the chapter for the account (bonus first), or answers 10005 when the balance falls short. */
    static Map<String, Object> buy(Account a, Catalogue.Chapter ch) {
        if (ch.price > 0 && !a.bought.contains(ch.id)) {
            int bonus = a.spend(ch.price);
            if (bonus < 0) throw new ApiServer.ApiError(10005, "not enough coins");
            a.bought.add(ch.id);
            a.purchases.add(0, row("book_id", ch.book.id, "title", ch.book.title, "chapter_id", ch.id,
                    "chapter_title", ch.title, "coins", ch.price - bonus, "bonus", bonus, "createTime", Account.now()));
        }
        return row("book_id", ch.book.id, "chapter_id", ch.id, "price", ch.price, "coins", a.coins, "bonus", a.bonus());
    }

    static void register(ApiServer s) {
        Catalogue c = s.catalogue;
        Map<String, Order> orders = new LinkedHashMap<>();
        Set<String> usedTokens = new HashSet<>();

        s.on("wallet/balance", r -> {
            Account a = r.user();
            return row("primaryBalance", a.coins, "secondaryBalance", a.bonus(), "expiringSoon", a.expiringSoon(), "discount", 0);
        });
        s.on("wallet/recharge_record", r -> r.page(r.user().recharges));
        s.on("wallet/purchase_record", r -> r.page(r.user().purchases));
        ApiServer.Route bonus = r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Account.Grant g : r.user().grants) {
                out.add(0, row("amount", g.granted, "left", g.amount, "source", g.source, "createTime", g.createTime,
                        "expired", g.expires <= now ? 1 : 0));
            }
            return r.page(out);
        };
        s.on("wallet/bonus_record", bonus);
        s.on("wallet/bonus_list", bonus);
        s.on("wallet/set_autobuy", r -> {
            Account a = r.user();
            Catalogue.Book b = c.book(r.need("book_id"));
            boolean on = r.num(r.str("auto_buy").isEmpty() ? "status" : "auto_buy", 1) == 1;
            if (on) a.autoBuy.add(b.id);
            else a.autoBuy.remove(b.id);
            return row("book_id", b.id, "auto_buy", on ? 1 : 0);
        });
        s.on("wallet/query_autobuy", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : r.user().autoBuy) out.add(row("book_id", id, "title", c.book(id).title, "auto_buy", 1));
            return r.page(out);
        });
        s.on("wallet/query_autobuy_one", r -> {
            Catalogue.Book b = c.book(r.need("book_id"));
            return row("book_id", b.id, "auto_buy", r.user().autoBuy.contains(b.id) ? 1 : 0);
        });
        s.on("purchase/check_chapter_v3", r -> {
            Account a = r.user();
            Catalogue.Chapter ch = c.chapter(c.book(r.need("book_id")), r.need("chapter_id"));
            boolean need = ch.price > 0 && !a.bought.contains(ch.id);
            return row("needPay", need, "notEnough", need && a.coins + a.bonus() < ch.price, "price", ch.price,
                    "coins", a.coins, "bonus", a.bonus(), "auto_buy", a.autoBuy.contains(ch.book.id) ? 1 : 0);
        });
        s.on("purchase/chapter_v3", r -> {
            Account a = r.user();
            Catalogue.Chapter ch = c.chapter(c.book(r.need("book_id")), r.need("chapter_id"));
            if (r.num("auto_buy", 0) == 1) a.autoBuy.add(ch.book.id);
            return buy(a, ch);
        });

        ApiServer.Route rules = r -> c.rules();
        for (String path : new String[]{"recharge/rules", "recharge/common/rule",
                "recharge/platform_rules_v2", "purchase/rule_show"}) {
            s.on(path, rules);
        }
        // the platforms, each with its rules (RechargePlatformBean)
        ApiServer.Route platforms = r -> List.of(row("code", 1, "platform", "google", "payment", "google_pay",
                "checked", 1, "rules_info", c.rules()));
        s.on("recharge/platform", platforms);
        s.on("recharge/common/rules", platforms);
        s.on("recharge/product_ids", r -> {
            List<String> ids = new ArrayList<>();
            for (Catalogue.Product p : c.products) ids.add(p.platformProductId);
            return ids;
        });
        ApiServer.Route order = r -> {
            Order o = new Order();
            o.account = r.user();
            o.product = c.product(r.need("recharge_rule_id"));
            o.platform = r.str("recharge_platform");
            o.fields = new LinkedHashMap<>(r.params);
            o.no = "R" + System.currentTimeMillis() + (orders.size() + 1);
            orders.put(o.no, o);
            return row("orderNo", o.no, "approvalUrl", "", "callbackUrl", s.baseUrl() + "app/api/recharge/callback_v6",
                    "repairUrl", s.baseUrl() + "app/api/recharge/repair_order_v5", "primaryAmount", o.product.face,
                    "primaryGiveAmount", o.product.give, "primaryActivityAmount", 0);
        };
        for (String path : new String[]{"recharge/order", "recharge/common/order", "recharge/paypal/order_v2",
                "recharge/stripe/order_v2"}) {
            s.on(path, order);
        }
        ApiServer.Route callback = r -> {
            Order o = orders.get(r.need("order_no"));
            if (o == null || o.account != r.user()) throw new ApiServer.ApiError(10001, "bad field: order_no");
            if (!o.status.equals("paid")) {
                String token = r.str("purchase_token");
                String product = r.str("production_id");
                if (token.isEmpty() || usedTokens.contains(token) || o.status.equals("cancelled")
                        || !(product.isEmpty() || product.equals(o.product.platformProductId))) {
                    throw new ApiServer.ApiError(10001, "bad field: purchase_token");
                }
                usedTokens.add(token);
                o.status = "paid";
                Account a = o.account;
                a.coins += o.product.face;
                if (o.product.give > 0) a.grant(o.product.give, "top-up");
                a.paying = true;
                a.recharges.add(0, row("orderNo", o.no, "moneyAmount", o.product.productPrice,
                        "rechargePlatformName", "Google Pay", "rechargeAmount", o.product.face,
                        "giveAmount", o.product.give, "createTime", Account.now()));
            }
            return row("orderNo", o.no, "status", o.status, "coins", o.account.coins, "bonus", o.account.bonus());
        };
        for (String path : new String[]{"recharge/callback", "recharge/callback_v2", "recharge/callback_v3",
                "recharge/callback_v4", "recharge/callback_v6", "recharge/repair_order", "recharge/repair_order_v5"}) {
            s.on(path, callback);
        }
        s.on("recharge/pending", r -> {
            Account a = r.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.account == a && o.status.equals("unpaid")) {
                    out.add(row("order", o.no, "outTradeNo", "", "purchaseToken", "", "currencyCode", "USD",
                            "productId", o.product.platformProductId, "itemId", o.fields.getOrDefault("item_id", ""),
                            "topUpSource", o.fields.getOrDefault("top_up_source", ""),
                            "bookModule", o.fields.getOrDefault("book_module", ""),
                            "bookModuleId", o.fields.getOrDefault("book_module_id", ""), "bookPosition", 0,
                            "source", o.fields.getOrDefault("source", "")));
                }
            }
            return out;
        });
        s.on("recharge/common/cancel", r -> {
            Order o = orders.get(r.need("order_no"));
            if (o == null || o.account != r.user()) throw new ApiServer.ApiError(10001, "bad field: order_no");
            if (o.status.equals("unpaid")) o.status = "cancelled";
            return row("orderNo", o.no, "status", o.status);
        });
        s.on("recharge/send_recharge_error", r -> {
            s.count("recharge/send_recharge_error", 1);
            return null;
        });
    }
}
