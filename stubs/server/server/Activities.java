// Part of the stand-in for the app's API host (see ApiServer): daily sign-in, tasks, the marketing
// offer, and the read-time and tracking reports it accepts and counts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Accounts.row;

final class Activities {

    private Activities() {
    }

    /** The app's own links (Router.buildUri): router://<package>/<path>. */
    static final String APP_LINK = "router://com.jalriza.romanfic/";

    /** Bonus for the days of a 7-day sign-in run. */
    static final int[] SIGN_PRIZES = {10, 10, 15, 15, 20, 20, 30};

    /**
     * id, task type (1 novice, 2 daily), specific type (the app's page for the task: novice 1 the discover tab,
     * 2 the login page, 3 the e-mail login; daily 0 the library tab, 1 the top-up), prize.
     */
    static final Object[][] TASKS = {{"add_to_shelf", 1, 1, 10}, {"log_in", 1, 2, 50}, {"email_login", 1, 3, 20},
            {"read_10_min", 2, 0, 10}, {"read_30_min", 2, 0, 20}, {"top_up", 2, 1, 30}};

    static void register(ApiServer s) {
        s.on("activity/get_sign_v3", r -> {
            Account a = r.user();
            LocalDate day = day(r.str("sign_date"), r.str("time_zone"));
            boolean signedNow = a.signDates.add(day.toString());
            int run = run(a, day);
            if (signedNow) a.grant(SIGN_PRIZES[(run - 1) % SIGN_PRIZES.length], "sign-in");
            return row("sign", sign(a, day, signedNow), "task", tasks(s, a, day));
        });
        s.on("activity/get_task_v4", r -> {
            Account a = r.user();
            LocalDate day = day(r.str("sign_date"), r.str("time_zone"));
            return row("sign", sign(a, day, false), "task", tasks(s, a, day));
        });
        s.on("activity/report_task", r -> {
            Account a = r.user();
            LocalDate day = day(r.str("task_date"), r.str("time_zone"));
            String id = r.need("task_id");
            for (Object[] t : TASKS) {
                if (!t[0].equals(id)) continue;
                int state = state(s, a, t, day);
                if (state == 2) throw new ApiServer.ApiError(10001, "bad field: task_id (already claimed)");
                if (state == 0) throw new ApiServer.ApiError(10001, "bad field: task_id (not done)");
                a.claimed.add(key(t, day));
                a.grant((int) t[3], "task " + id);
                return row("taskId", id, "prizeAmount", String.valueOf(t[3]), "bonus", a.bonus());
            }
            throw new ApiServer.ApiError(10001, "bad field: task_id");
        });
        // The first top-up offer (a float view on the library, position 1), shown to accounts that have not
        // topped up, until it is answered; and a pop-up on discover (position 2) for the least viewed book
        // not on the account's shelf, whose image opens the book through the app's own link.
        s.on("activity/marketing_v3", r -> {
            Account a = r.userOrNull();
            List<Map<String, Object>> out = new ArrayList<>();
            List<Catalogue.Book> unread = s.catalogue.live(Catalogue.BY_VIEWS);
            if (a != null) unread.removeIf(b -> a.shelf.contains(b.id));
            if (a != null && !unread.isEmpty()) {
                Catalogue.Book b = unread.get(unread.size() - 1);
                out.add(row("marketingId", "book_" + b.id, "isShow", 1, "tipsType", 0, "jumpType", 1, "countDown", 0,
                        "frequencyNum", 1, "position", List.of(2), "copywritingTitle", b.title, "copywriting", b.intro,
                        "imgUrl", s.baseUrl() + "img/book_" + b.id + ".png",
                        "uri", APP_LINK + "app/book/BookDetailActivity?book_id=" + b.id, "bookList", List.of()));
            }
            if (a != null && !a.paying && !a.marketingDone.contains("first_top_up")) {
                List<Map<String, Object>> books = new ArrayList<>();
                for (Catalogue.Book b : s.catalogue.live(Catalogue.BY_VIEWS).subList(0, 3)) {
                    Catalogue.Chapter first = b.chapters.get(0);
                    books.add(row("bookTitle", b.title, "firstChapterTitle", first.title, "firstChapterContent", first.content));
                }
                long left = Math.max(0, 3 * Account.DAY - (System.currentTimeMillis() - a.created)) / 1000;
                out.add(row("marketingId", "first_top_up", "isShow", 1, "tipsType", 1, "jumpType", 1, "countDown", left,
                        "frequencyNum", 1, "position", List.of(1), "copywritingTitle", "First top-up bonus",
                        "copywriting", "Top up once and get extra bonus.", "imgUrl", "", "uri", "", "bookList", books));
            }
            return out;
        });
        s.on("activity/marketing_callback", r -> {
            r.user().marketingDone.add(r.need("marketing_id"));
            return null;
        });

        s.on("bookstore/send_mult_read_time", r -> {
            Account a = r.userOrNull();
            int n = 0;
            for (String v : r.params.values()) {
                JsonArray records = array(v);
                for (int i = 0; records != null && i < records.size(); i++) {
                    JsonObject o = records.get(i).isJsonObject() ? records.get(i).getAsJsonObject() : null;
                    if (o == null || !o.has("duration")) continue;
                    n++;
                    if (a != null) a.readSeconds.merge(LocalDate.now().toString(), o.get("duration").getAsInt(), Integer::sum);
                }
            }
            if (n == 0 && !r.str("duration").isEmpty()) {
                n = 1;
                if (a != null) a.readSeconds.merge(LocalDate.now().toString(), r.num("duration", 0), Integer::sum);
            }
            s.count("bookstore/send_mult_read_time", n);
            return row("count", n);
        });
        s.on("bookstore/send_mult_flow", r -> {
            JsonArray records = null;
            for (String v : r.params.values()) {
                if (records == null) records = array(v);
            }
            int n = records == null ? 1 : records.size();
            s.count("bookstore/send_mult_flow", n);
            return row("count", n);
        });

        // The tracking host's reports (ApiUrls' launch/open and fb/tracking addresses, at this server's root):
        // one from an account the server knows is accepted and counted.
        for (String path : new String[] {"launch/open", "launch/open/confirm", "launch/open/report",
                "launch/open/report/info", "fb/tracking", "fb/tracking/batch", "fb/tracking/logs"}) {
            s.onRoot(path, r -> {
                if (!s.accounts.containsKey(r.str("account_id"))) return row("code", 1, "msg", "unknown account");
                s.count(path, 1);
                return row("code", 0, "msg", "ok");
            });
        }
    }

    private static JsonArray array(String v) {
        if (!v.startsWith("[")) return null;
        try {
            JsonElement e = JsonParser.parseString(v);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate day(String date, String zone) {
        try {
            return LocalDate.parse(date);
        } catch (RuntimeException e) {
            try {
                return LocalDate.now(ZoneId.of(zone));
            } catch (RuntimeException e2) {
                return LocalDate.now();
            }
        }
    }

    /** Days signed in a row, ending on the day. */
    static int run(Account a, LocalDate day) {
        int n = 0;
        while (a.signDates.contains(day.minusDays(n).toString())) n++;
        return n;
    }

    /** The 7 days of the current run, with their prizes (RewardSignBean.SignBean). */
    static Map<String, Object> sign(Account a, LocalDate day, boolean signedNow) {
        int run = run(a, day);
        LocalDate start = day.minusDays(run == 0 ? 0 : (run - 1) % SIGN_PRIZES.length);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < SIGN_PRIZES.length; i++) {
            LocalDate d = start.plusDays(i);
            list.add(row("date", d.toString(), "signPrizeAmount", String.valueOf(SIGN_PRIZES[i]),
                    "signed", a.signDates.contains(d.toString()) ? 1 : 0));
        }
        return row("autoSignShow", signedNow ? 1 : 0, "signList", list);
    }

    static String key(Object[] t, LocalDate day) {
        return (int) t[1] == 1 ? (String) t[0] : t[0] + "@" + day;
    }

    /** 0 not done, 1 done and not claimed, 2 claimed. */
    static int state(ApiServer s, Account a, Object[] t, LocalDate day) {
        if (a.claimed.contains(key(t, day))) return 2;
        int read = a.readSeconds.getOrDefault(day.toString(), 0);
        boolean done;
        switch ((String) t[0]) {
            case "add_to_shelf": done = a.shelf.stream().anyMatch(id -> !s.catalogue.init_books.contains(id)); break;
            case "log_in": done = !"visitor".equals(a.loginType); break;
            case "email_login": done = "email".equals(a.loginType); break;
            case "read_10_min": done = read >= 600; break;
            case "read_30_min": done = read >= 1800; break;
            case "top_up":
                done = a.recharges.stream().anyMatch(x -> String.valueOf(x.get("createTime")).startsWith(day.toString()));
                break;
            default: done = false;
        }
        return done ? 1 : 0;
    }

    static Map<String, Object> tasks(ApiServer s, Account a, LocalDate day) {
        List<Map<String, Object>> novice = new ArrayList<>(), daily = new ArrayList<>();
        for (Object[] t : TASKS) {
            int state = state(s, a, t, day);
            if ((int) t[1] == 1 && state == 2) continue;
            ((int) t[1] == 1 ? novice : daily).add(row("taskId", t[0], "taskType", t[1], "specificType", t[2],
                    "isFinish", state, "prizeAmount", String.valueOf(t[3])));
        }
        return row("noviceTaskIsShow", novice.isEmpty() ? 0 : 1, "dailyTaskIsShow", 1, "noviceTaskList", novice,
                "dailyTaskList", daily);
    }
}
