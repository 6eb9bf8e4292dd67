// Stand-in for the native SpeedDriverJNI library and its SpeedEX server: this is the server's side,
// kept in memory (files in a temporary folder of its own); it never contacts an outside address.
package cloud.dravenix.speedcnx;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The SpeedEX server: accounts, verification codes, orders, usage history, QR codes, files. Each
 * jsonRequest {tid, cmd, in} gets {ret:true, tid, out} or {ret:false, tid, exception}, shaped as
 * the app's jsonbean class for that command reads it.
 */
class SpeedExServer {
    static final String BASE_URL = "https://dravenix.cloud/";
    /** The tag of the log lines that stand in for text messages (verification codes). */
    static final String TAG = "SpeedEX";
    private static final String SUFFIX = ".SpeedEX.DraveNix";
    private static final int LIMIT_KBPS = 2048;
    private static final long ICON_MAX_BYTES = 2 * 1024 * 1024;
    // '=' and '&' stay plain in urls, and checkExamine matches the raw text "value":"1".
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A reply, and the user id the session signs in as when the command starts a session. */
    static final class Reply {
        final String json;
        final String startedUserid;

        Reply(String json, String startedUserid) {
            this.json = json;
            this.startedUserid = startedUserid;
        }
    }

    /** A refusal; its message is the reply's exception word. */
    private static final class Refused extends Exception {
        Refused(String word) {
            super(word);
        }
    }

    private static final class Account {
        String userid, username, channel, icon = "";
        final List<Notify> notifys = new ArrayList<>();
    }

    /** Field names as OrderList.OutBean.OrdersBean reads them. */
    private static final class Order {
        transient String userid;
        String orderid, memberid, cardtype, paychannel, paytype;
        int payvalue, point, hours, date, time;
        boolean successed;
    }

    private static final class Notify {
        String notifyid, type, body;
    }

    /** A startup or move QR code: who asked for it (moves), and the user who scanned it. */
    private static final class Pending {
        String owner, confirmedBy;
    }

    private final Map<String, Account> users = new LinkedHashMap<>();
    private final Map<String, String> usernames = new HashMap<>();
    private final Map<String, Set<String>> devices = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    // userid -> date -> hour -> {kbytes, maxkbps}
    private final Map<String, TreeMap<Integer, TreeMap<Integer, int[]>>> usage = new HashMap<>();
    private final Map<String, Pending> startups = new HashMap<>();
    private final Map<String, Pending> moves = new HashMap<>();
    private final List<String[]> feedbacks = new ArrayList<>();
    private final Random random = new SecureRandom();
    private File folder;
    private int nextUserid = 10001, nextOrder = 1, nextNotify = 1;

    synchronized Reply handle(String request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        Object tid = "";
        String[] started = new String[1];
        try {
            JsonObject req = JsonParser.parseString(request).getAsJsonObject();
            tid = tid(req.get("tid"));
            JsonObject in = req.has("in") && req.get("in").isJsonObject() ? req.getAsJsonObject("in") : new JsonObject();
            String cmd = str(req, "cmd");
            if (!cmd.endsWith(SUFFIX))
                throw new Refused("unknown-command");
            Object out = run(cmd.substring(0, cmd.length() - SUFFIX.length()), in, started);
            reply.put("ret", true);
            reply.put("tid", tid);
            reply.put("out", out);
        } catch (Refused e) {
            started[0] = null;
            reply.put("ret", false);
            reply.put("tid", tid);
            reply.put("exception", e.getMessage());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            // Malformed JSON, or an argument that is not text or does not parse as a number.
            started[0] = null;
            reply.put("ret", false);
            reply.put("tid", tid);
            reply.put("exception", "invalid-request");
        }
        return new Reply(GSON.toJson(reply), started[0]);
    }

    private Object run(String cmd, JsonObject in, String[] started) throws Refused {
        switch (cmd) {
            case "usernameStartup": {
                String username = str(in, "username");
                if (username.isEmpty())
                    username = "device:" + str(in, "device");
                if (username.startsWith("phone:"))
                    checkCode(username, str(in, "code"));
                Account a = users.get(usernames.get(username));
                if (a == null)
                    a = create(username, str(in, "client"));
                return startup(a, str(in, "device"), started);
            }
            case "useridStartup":
                return startup(user(in), str(in, "device"), started);
            case "getStartupQrcode": {
                String id = newId();
                startups.put(id, new Pending());
                return map("startupid", id, "url", BASE_URL + "startup/" + id);
            }
            case "qrcodeStartup": {
                String id = str(in, "startupid");
                Pending p = confirmed(startups, id, "invalid-startupid");
                startups.remove(id);
                return startup(users.get(p.confirmedBy), str(in, "device"), started);
            }
            case "getMovevipQrcode": {
                Account a = user(in);
                String id = newId();
                Pending p = new Pending();
                p.owner = a.userid;
                moves.put(id, p);
                return map("moveid", id, "url", BASE_URL + "movevip/" + id);
            }
            case "getMovevipResult": {
                String id = str(in, "moveid");
                Pending p = confirmed(moves, id, "invalid-moveid");
                moves.remove(id);
                // The reply goes to HomeFragment.__onUserResult on the device that showed the code,
                // which caches it as that device's user. So it is the mover's own account (the one
                // that asked for the code, still signed in there), refreshed after the move: not the
                // scanning user, which would switch that device to another account. No one holds a
                // membership here, so the account is unchanged; MovevipActivity then closes.
                return userOut(users.get(p.owner));
            }
            case "qrcode":
                return map("notifys", Collections.singletonList(scanned(user(in), str(in, "url"))));
            case "sendVerifyCode": {
                String username = str(in, "username");
                if (username.isEmpty())
                    throw new Refused("invalid-username");
                String code = String.format(Locale.ENGLISH, "%06d", random.nextInt(1000000));
                codes.put(username, code);
                // The text message stand-in: the code is delivered to the log.
                Log.i(TAG, "verify code for " + username + ": " + code);
                return map();
            }
            case "checkVerifyCode":
                checkCode(str(in, "username"), str(in, "code"));
                return map();
            case "bindUsername": {
                Account a = user(in);
                String username = str(in, "username");
                if (username.isEmpty())
                    throw new Refused("invalid-username");
                if (username.startsWith("phone:"))
                    checkCode(username, str(in, "code"));
                String holder = usernames.get(username);
                if (holder != null && !holder.equals(a.userid))
                    throw new Refused("username-inuse");
                // An account has one username: binding replaces it, freeing the old one.
                usernames.remove(a.username);
                a.username = username;
                usernames.put(username, a.userid);
                return userOut(a);
            }
            case "getDeviceUsername": {
                List<String> names = new ArrayList<>();
                for (String userid : devices.getOrDefault(str(in, "device"), Collections.emptySet()))
                    names.add(users.get(userid).username);
                return map("usernames", names);
            }
            case "getServerSwitch":
                if (!str(in, "name").equals("examine"))
                    throw new Refused("unknown-switch");
                // The review is over: an empty value makes checkExamine turn examine off, so the
                // Alipay and WeChat pay rows show.
                return map("name", "examine", "value", "");
            case "getCoupons":
                user(in);
                // No coupons are handed out.
                return map("coupons", Collections.emptyList());
            case "nopayOrder":
                user(in);
                // The user holds no coupon to redeem, and there is no free membership.
                throw new Refused("invalid-coupon");
            case "payOrderStart": {
                Account a = user(in);
                LocalDateTime now = LocalDateTime.now();
                Order o = new Order();
                o.userid = a.userid;
                o.orderid = String.format(Locale.ENGLISH, "%d%04d", date(now), nextOrder++);
                o.memberid = str(in, "memberid");
                o.cardtype = str(in, "cardtype");
                o.hours = Integer.parseInt(str(in, "memberdays")) * 24;
                o.paychannel = str(in, "paychannel");
                o.paytype = str(in, "paytype");
                o.payvalue = Integer.parseInt(str(in, "payvalue"));
                o.date = date(now);
                o.time = now.getHour() * 10000 + now.getMinute() * 100 + now.getSecond();
                orders.add(o);
                return map("orderid", o.orderid, "payinfos",
                        map("prepay_id", "prepay-" + o.orderid, "notifyUrl", BASE_URL + "paynotify/" + o.paychannel));
            }
            case "payQuery": {
                Order o = order(str(in, "orderid"));
                return map("orderid", o.orderid, "payvalue", o.successed ? o.payvalue : 0);
            }
            case "payOrderComplete":
                order(str(in, "orderid"));
                // No payment ever reaches this server, so every order is still unpaid.
                throw new Refused("order-unpaid");
            case "getOrders": {
                Account a = user(in);
                int page = Integer.parseInt(str(in, "page"));
                int count = Integer.parseInt(str(in, "count"));
                List<Order> mine = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--)
                    if (orders.get(i).userid.equals(a.userid))
                        mine.add(orders.get(i));
                // Pages count from 0 (OrderActivity starts at 0).
                int from = Math.min(page * count, mine.size());
                return map("orders", new ArrayList<>(mine.subList(from, Math.min(from + count, mine.size()))));
            }
            case "getHistorys": {
                Account a = user(in);
                int start = Integer.parseInt(str(in, "startdate"));
                int end = Integer.parseInt(str(in, "enddate"));
                List<Object> days = new ArrayList<>();
                TreeMap<Integer, TreeMap<Integer, int[]>> mine = usage.getOrDefault(a.userid, new TreeMap<>());
                for (Map.Entry<Integer, TreeMap<Integer, int[]>> day : mine.subMap(start, true, end, true).entrySet()) {
                    List<Object> hours = new ArrayList<>();
                    for (Map.Entry<Integer, int[]> h : day.getValue().entrySet())
                        hours.add(map("hour", h.getKey(), "kbytes", h.getValue()[0], "maxkbps", h.getValue()[1]));
                    days.add(map("date", day.getKey(), "hours", hours));
                }
                return map("historys", days);
            }
            case "completeNotify": {
                Account a = user(in);
                String id = str(in, "notifyid");
                if (!a.notifys.removeIf(n -> n.notifyid.equals(id)))
                    throw new Refused("invalid-notifyid");
                return map();
            }
            default:
                throw new Refused("unknown-command");
        }
    }

    /** A signed-in user scanned url: confirms the startup or the move it names. */
    private Notify scanned(Account scanner, String url) {
        Pending p;
        if (url.startsWith(BASE_URL + "startup/")
                && (p = startups.get(url.substring((BASE_URL + "startup/").length()))) != null) {
            p.confirmedBy = scanner.userid;
            return notify(scanner, text("扫码登录", "QR sign-in"),
                    String.format(text("另一台设备已登录账号 %s。", "The other device is now signed in as account %s."), scanner.userid));
        }
        if (url.startsWith(BASE_URL + "movevip/")
                && (p = moves.get(url.substring((BASE_URL + "movevip/").length()))) != null) {
            p.confirmedBy = scanner.userid;
            return notify(scanner, text("会员迁移", "Membership move"),
                    String.format(text("已确认从账号 %s 迁移会员。该账号没有会员，没有可迁移的内容。",
                            "The move from account %s is confirmed. It held no membership, so nothing was moved."), p.owner));
        }
        return notify(scanner, text("无法识别", "Unknown code"), text("无法识别此二维码。", "This QR code was not recognised."));
    }

    private Notify notify(Account a, String title, String body) {
        Notify n = new Notify();
        n.notifyid = String.valueOf(nextNotify++);
        n.type = "txt";
        n.body = title + "|" + body;
        a.notifys.add(n);
        return n;
    }

    private Object startup(Account a, String device, String[] started) {
        if (!device.isEmpty())
            devices.computeIfAbsent(device, d -> new LinkedHashSet<>()).add(a.userid);
        started[0] = a.userid;
        return userOut(a);
    }

    private Account create(String username, String client) {
        Account a = new Account();
        a.userid = String.valueOf(nextUserid++);
        a.username = username;
        a.channel = client;
        users.put(a.userid, a);
        usernames.put(username, a.userid);
        return a;
    }

    /**
     * The UserJson out block: the user, the price catalogue and no notifications. No user gives a
     * birthday (the app asks for none), so it is 0.
     */
    private Object userOut(Account a) {
        Map<String, Object> user = map("username", a.username, "nickname", "", "gender", "", "icon", a.icon,
                "birthday", 0, "country", "", "channel", a.channel, "loginip", "127.0.0.1", "point", 0,
                "limitkbps", LIMIT_KBPS, "limitkbytes", 0, "daykbytes", dayKbytes(a.userid),
                "memberid", "", "memberdate", 0, "membertime", 0);
        return map("userid", a.userid, "user", user, "prices", prices(), "notifys", Collections.emptyList());
    }

    /** member1 then member2, each month, quarter, year; prices in hundredths. */
    private static List<Object> prices() {
        String[] cards = {"month", "quarter", "year"};
        int[] days = {30, 90, 360};
        int[][] cny = {{3000, 8000, 28800}, {5000, 13800, 48800}};
        int[][] usd = {{499, 1299, 4599}, {799, 2199, 7799}};
        List<Object> list = new ArrayList<>();
        for (int m = 0; m < 2; m++) {
            for (int c = 0; c < 3; c++) {
                // addDays are bonus days on top of the card's length (VipCardFragment adds them):
                // none are given.
                list.add(map("memberid", "member" + (m + 1), "cardtype", cards[c], "addDays", 0,
                        "priceCNY", cny[m][c], "priceUSD", usd[m][c],
                        "info", String.format(Locale.ENGLISH, text("%d天会员", "%d days of membership"), days[c])));
            }
        }
        return list;
    }

    private void checkCode(String username, String code) throws Refused {
        String sent = codes.get(username);
        if (sent == null || !sent.equals(code))
            throw new Refused("invalid-code");
    }

    private Account user(JsonObject in) throws Refused {
        Account a = users.get(str(in, "userid"));
        if (a == null)
            throw new Refused("invalid-userid");
        return a;
    }

    private Order order(String orderid) throws Refused {
        for (Order o : orders)
            if (o.orderid.equals(orderid))
                return o;
        throw new Refused("invalid-orderid");
    }

    private static Pending confirmed(Map<String, Pending> pending, String id, String unknown) throws Refused {
        Pending p = pending.get(id);
        if (p == null)
            throw new Refused(unknown);
        if (p.confirmedBy == null)
            throw new Refused("not-confirmed");
        return p;
    }

    /** Adds a speed test's or a VPN session's traffic to the user's current hour. */
    synchronized void recordUsage(String userid, long kbytes, long maxkbps) {
        LocalDateTime now = LocalDateTime.now();
        int[] hour = usage.computeIfAbsent(userid, u -> new TreeMap<>())
                .computeIfAbsent(date(now), d -> new TreeMap<>())
                .computeIfAbsent(now.getHour(), h -> new int[2]);
        hour[0] += (int) kbytes;
        hour[1] = Math.max(hour[1], (int) maxkbps);
    }

    private int dayKbytes(String userid) {
        int sum = 0;
        TreeMap<Integer, int[]> today = usage.getOrDefault(userid, new TreeMap<>()).get(date(LocalDateTime.now()));
        if (today != null)
            for (int[] h : today.values())
                sum += h[0];
        return sum;
    }

    synchronized String username(String userid) {
        Account a = users.get(userid);
        return a == null ? "" : a.username;
    }

    // Files: one flat folder; names are reduced to their last part so they stay inside it.

    synchronized String uploadIcon(String userid, String path) {
        Account a = users.get(userid);
        File src = new File(path);
        if (a == null || !src.isFile())
            return "";
        if (src.length() > ICON_MAX_BYTES)
            return "file-too-large";
        String name = "icon-" + userid;
        if (!copy(src, stored(name)).equals("ok"))
            return "";
        a.icon = name;
        return name;
    }

    synchronized String uploadFile(String path, String name) {
        File src = new File(path);
        return src.isFile() ? copy(src, stored(name)) : "file-not-found";
    }

    synchronized String download(String name, String savepath, String missing) {
        File src = stored(name);
        return src.isFile() ? copy(src, new File(savepath)) : missing;
    }

    synchronized String feedback(String name, String content, String contact) {
        feedbacks.add(new String[]{name, content, contact});
        Log.i(TAG, "feedback from " + name + " (" + contact + "): " + content);
        return "ok";
    }

    private File stored(String name) {
        if (folder == null) {
            try {
                folder = Files.createTempDirectory("speedex-").toFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            folder.deleteOnExit();
        }
        return new File(folder, new File(name).getName());
    }

    private static String copy(File from, File to) {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            to.deleteOnExit();
            return "ok";
        } catch (IOException e) {
            return "io-error";
        }
    }

    /** Removes the files folder (between tests). */
    synchronized void close() {
        if (folder == null)
            return;
        File[] files = folder.listFiles();
        if (files != null)
            for (File f : files)
                f.delete();
        folder.delete();
        folder = null;
    }

    private String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The library runs in the app's process and answers in the app's language. */
    private static String text(String zh, String en) {
        return Locale.getDefault().getLanguage().equals("zh") ? zh : en;
    }

    private static int date(LocalDateTime t) {
        return t.getYear() * 10000 + t.getMonthValue() * 100 + t.getDayOfMonth();
    }

    private static Object tid(JsonElement tid) {
        if (tid == null || tid.isJsonNull())
            return "";
        try {
            return Integer.parseInt(tid.getAsString());
        } catch (NumberFormatException e) {
            return tid.getAsString();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
