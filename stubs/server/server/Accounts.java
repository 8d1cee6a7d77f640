// Part of the stand-in for the app's API host (see ApiServer): logins (visitor, e-mail code,
// third-party), tokens, the profile, device ids, the app settings and feedback.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

final class Accounts {

    private Accounts() {
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A login answer (AccountInfo keys). */
    static Map<String, Object> info(Account a, String token) {
        Map<String, Object> user = row("account_id", a.id, "email", a.email, "phone", "", "nickname", a.nickname,
                "avatar", a.avatar, "create_time", a.createTime, "sex", a.sex, "is_paying", a.paying ? 1 : 0,
                "is_first_visit", a.logins == 1 ? 1 : 0, "coins", a.coins, "bonus", a.bonus(),
                "birthday", a.birthday, "description", a.description);
        return row("user", user, "caId", a.caId, "openId", a.openId, "accessToken", token, "tokenType", "Bearer");
    }

    /** Finds or makes the account under the login key and gives it a new token. */
    static Map<String, Object> login(ApiServer s, String key, String type, Consumer<Account> fill) {
        Account a = s.logins.get(key);
        if (a == null) {
            a = new Account(String.valueOf(++s.lastAccount));
            a.loginType = type;
            s.accounts.put(a.id, a);
            s.logins.put(key, a);
        }
        fill.accept(a);
        a.logins++;
        String token = s.newToken();
        s.tokens.put(token, a);
        return info(a, token);
    }

    static void register(ApiServer s) {
        ApiServer.Route guest = r -> {
            String device = r.need("device_id");
            return login(s, "device:" + device, "visitor", a -> a.deviceId = device);
        };
        s.on("guest_login", guest);
        s.on("guest_login_new", guest);
        s.on("send_code", r -> {
            String email = r.need("email").toLowerCase();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiServer.ApiError(10001, "bad field: email");
            s.codes.put(email, String.format("%06d", s.random.nextInt(1000000)));
            return row("status", 1, "result", true, "reason", 0);
        });
        ApiServer.Route third = r -> {
            if (!r.str("code").isEmpty()) {
                String email = r.need("email").toLowerCase();
                if (!r.str("code").equals(s.codes.get(email))) throw new ApiServer.ApiError(10001, "bad field: code");
                s.codes.remove(email);
                return login(s, "email:" + email, "email", a -> a.email = email);
            }
            String openId = r.any("openid", "open_id", "user_id");
            if (openId.isEmpty()) throw new ApiServer.ApiError(10001, "missing field: openid");
            String type = r.any("oauth_type", "login_type", "third_type");
            return login(s, type + ":" + openId, type, a -> {
                a.openId = openId;
                if (!r.str("email").isEmpty()) a.email = r.str("email");
                if (!r.any("display_name", "nickname").isEmpty()) a.nickname = r.any("display_name", "nickname");
                if (!r.str("photo_url").isEmpty()) a.avatar = r.str("photo_url");
            });
        };
        s.on("third_login", third);
        s.on("third_login_new", third);
        s.on("user_info", r -> info(r.user(), r.str("token")));
        s.on("user_modify", r -> {
            Account a = r.user();
            if (!r.str("nickname").isEmpty()) a.nickname = r.str("nickname");
            if (!r.str("email").isEmpty()) a.email = r.str("email");
            if (!r.str("birthday").isEmpty()) a.birthday = r.str("birthday");
            if (!r.str("description").isEmpty()) a.description = r.str("description");
            a.sex = r.num("sex", a.sex);
            return info(a, r.str("token"));
        });
        s.on("logout", r -> {
            r.user();
            s.tokens.remove(r.str("token"));
            return null;
        });
        s.on("refresh_token", r -> {
            Account a = s.tokens.remove(r.any("old_token", "token"));
            if (a == null) throw new ApiServer.ApiError(10002, "unknown token");
            String token = s.newToken();
            s.tokens.put(token, a);
            return info(a, token);
        });
        // Account deletion: type 1 asks for it (the account is deleted 30 days later), type 0 cancels a pending one.
        // A refused action answers result false with the state that refused it as reason.
        s.on("unregister_user", r -> {
            Account a = r.user();
            int state = a.unregisterState();
            int type = r.num("type", 1);
            if (state != (type == 1 ? 0 : 1)) return row("result", false, "reason", state);
            a.unregisterAt = type == 1 ? System.currentTimeMillis() + 30 * Account.DAY : 0;
            return row("result", true, "reason", a.unregisterState());
        });
        s.on("search_unregister", r -> row("status", r.user().unregisterState()));
        s.on("merge", r -> {
            Account from = s.accounts.get(r.need("src_account_id"));
            Account to = s.accounts.get(r.need("to_account_id"));
            if (from == null || to == null || from == to) throw new ApiServer.ApiError(10001, "bad field: account_id");
            if (!r.need("merge_code").equals(s.codes.get(to.email))) throw new ApiServer.ApiError(10001, "bad field: merge_code");
            s.codes.remove(to.email);
            to.coins += from.coins;
            from.coins = 0;
            to.grants.addAll(from.grants);
            from.grants.clear();
            to.shelf.addAll(from.shelf);
            to.bought.addAll(from.bought);
            return row("result", 1);
        });
        // Device data: the server gives each device fingerprint a stable caId.
        ApiServer.Route device = r -> {
            Account a = s.accounts.get(r.any("cur_account_id", "account_id"));
            if (a == null) a = r.user();
            a.device.putAll(r.params);
            a.caId = "ca" + Integer.toHexString((r.str("android_id") + "|" + r.str("gaid") + "|" + r.str("device_id")).hashCode());
            return row("result", true, "caId", a.caId);
        };
        s.on("mid_guest", device);
        s.on("mid_third", device);
        s.on("refresh_caid", device);
        s.on("set_user_push_token", r -> {
            r.user().pushToken = r.need("registration_token");
            return null;
        });
        s.on("set_user_from", r -> {
            r.user().userFrom = r.any("user_from", "referrer", "source");
            return null;
        });
        s.on("ad_source", r -> {
            r.user().adSource = r.need("deep_link");
            return null;
        });

        s.on("config", r -> row("appDomains", List.of(s.baseUrl()), "userBooksViewMultiple", 3));
        s.on("language/get_package_languages", r -> s.catalogue.languages);
        s.on("check_version", r -> {
            boolean older = compare(r.str("version"), s.catalogue.version) < 0;
            return row("upgrade_url", older ? s.baseUrl() + "download" : "", "upgrade_note",
                    older ? "Version " + s.catalogue.version + " is out." : "", "isupgrade", older ? 1 : 0,
                    "refresh_ver", 0, "screenshot", 1, "need_login", 0, "screenshot_flag", 1);
        });
        // Notices: one for an account that has feedback answers it hasn't read.
        s.on("check_notice", r -> {
            int unread = unread(r.userOrNull());
            return row("is_show", unread > 0 ? 1 : 0, "content", unread > 0 ? "Support answered your feedback." : "");
        });

        s.on("feedback_type", r -> s.catalogue.feedback_types);
        s.on("send_feedback", r -> {
            Account a = r.user();
            String type = r.need("type_id");
            Account.Feedback f = new Account.Feedback();
            for (Map<String, Object> t : s.catalogue.feedback_types) {
                if (type.equals(t.get("id"))) f.typeName = (String) t.get("typename");
            }
            if (f.typeName == null) throw new ApiServer.ApiError(10001, "bad field: type_id");
            f.id = a.id + "-" + (a.feedback.size() + 1);
            f.typeId = type;
            f.content = r.need("content");
            f.contacts = r.str("contacts");
            f.createTime = Account.now();
            a.feedback.add(0, f);
            return row("id", f.id);
        });
        s.on("feedback_problem", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Account.Feedback f : r.page(r.user().feedback)) {
                f.unread = 0;
                out.add(row("id", f.id, "typeName", f.typeName, "content", f.content, "createTime", f.createTime,
                        "answerCount", f.answers.size()));
            }
            return out;
        });
        s.on("feedback_answer", r -> {
            String id = r.need("feedback_id");
            for (Account.Feedback f : r.user().feedback) {
                if (f.id.equals(id)) {
                    f.unread = 0;
                    return f.answers;
                }
            }
            throw new ApiServer.ApiError(10001, "bad field: feedback_id");
        });
        s.on("unread_feedback", r -> row("hasUnRead", unread(r.user())));
    }

    static int unread(Account a) {
        int n = 0;
        if (a != null) {
            for (Account.Feedback f : a.feedback) n += f.unread;
        }
        return n;
    }

    /** Compares dotted version names number by number. */
    static int compare(String x, String y) {
        String[] a = x.split("\\."), b = y.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = Integer.compare(part(a, i), part(b, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] v, int i) {
        try {
            return i < v.length ? Integer.parseInt(v[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
