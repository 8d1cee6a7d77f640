// Part of the stand-in for the app's API host (see ApiServer): one account and everything the
// server keeps for it.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Account {

    static final class Feedback {
        String id, typeId, typeName, content, contacts, createTime;
        final List<Map<String, Object>> answers = new ArrayList<>();
        int unread;
    }

    /** A bonus grant: bonus expires 30 days after it is given. */
    static final class Grant {
        int granted, amount;
        long expires;
        String source;
        String createTime;
    }

    static final long DAY = 24L * 3600 * 1000;

    final String id;
    final String createTime = now();
    final long created = System.currentTimeMillis();
    String loginType, deviceId, email = "", openId = "", caId = "", nickname, avatar = "", birthday = "",
            description = "", pushToken = "", userFrom = "", adSource = "", readFlag = "";
    int sex, coins, logins;
    boolean paying, initBooksDone;
    final Set<String> shelf = new LinkedHashSet<>();
    final Set<String> bought = new HashSet<>();
    final Set<String> autoBuy = new LinkedHashSet<>();
    final Set<String> signDates = new HashSet<>();
    final Set<String> claimed = new HashSet<>();
    final Set<String> marketingDone = new HashSet<>();
    final Set<Integer> tags = new LinkedHashSet<>();
    final Map<String, Integer> readSeconds = new HashMap<>();
    final Map<String, String> lastRead = new HashMap<>();
    final Map<String, String> device = new HashMap<>();
    final List<Grant> grants = new ArrayList<>();
    final List<Map<String, Object>> purchases = new ArrayList<>();
    final List<Map<String, Object>> recharges = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();

    Account(String id) {
        this.id = id;
        this.nickname = "Reader" + id;
    }

    /** When a requested deletion takes effect; 0 when none is pending. */
    long unregisterAt;

    /** 0 normal, 1 deletion pending, 2 deleted. */
    int unregisterState() {
        return unregisterAt == 0 ? 0 : System.currentTimeMillis() < unregisterAt ? 1 : 2;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Bonus left: the unexpired rest of the grants. */
    int bonus() {
        long t = System.currentTimeMillis();
        int sum = 0;
        for (Grant g : grants) {
            if (g.expires > t) sum += g.amount;
        }
        return sum;
    }

    int expiringSoon() {
        long t = System.currentTimeMillis();
        int sum = 0;
        for (Grant g : grants) {
            if (g.expires > t && g.expires - t < 3 * DAY) sum += g.amount;
        }
        return sum;
    }

    void grant(int amount, String source) {
        Grant g = new Grant();
        g.granted = amount;
        g.amount = amount;
        g.source = source;
        g.expires = System.currentTimeMillis() + 30 * DAY;
        g.createTime = now();
        grants.add(g);
    }

    /** Spends bonus first (the grants closest to expiry), then coins; the bonus spent, or -1 if both fall short. */
    int spend(int price) {
        if (bonus() + coins < price) return -1;
        int left = price;
        long t = System.currentTimeMillis();
        grants.sort((x, y) -> Long.compare(x.expires, y.expires));
        for (Grant g : grants) {
            if (g.expires <= t || left == 0) continue;
            int take = Math.min(g.amount, left);
            g.amount -= take;
            left -= take;
        }
        coins -= left;
        return price - left;
    }
}
