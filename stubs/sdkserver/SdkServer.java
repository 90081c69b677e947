/*
 * Stand-in for the SDK's sign-in and pay server (m.gamesdk.example, m.sdkhost.example) and for the
 * cityjson address service (pv.sohu.com), which cannot be had here: one server on 127.0.0.1:80 and
 * :443 (stubs/hosts points those names here), holding games, accounts, sub-accounts, verifications
 * and role reports in memory and answering each command from them. An SMS code it "sends" is
 * printed. Its pay page answers unpaid. A role report keeps the scheme it came by.
 */
package sdkserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdkServer {
    private static final String HOST = "https://m.gamesdk.example/unionapp/";
    private static SdkServer instance;

    private final Map<String, Game> games = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    /** While set, cityjson answers an error page in place of the address, as a failing proxy does. */
    public volatile boolean addressDown;

    private static class Game {
        int version;
        boolean subAccounts;
    }

    private static class Account {
        String uid, uname, pwd, tel, token, gid, cardnum;
        final Map<String, List<Map<String, String>>> xh = new HashMap<>();
    }

    /** Starts the server once per JVM; later calls hand back the same one. */
    public static synchronized SdkServer start() throws Exception {
        if (instance == null) {
            instance = new SdkServer();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            char[] password = System.getProperty("sdk.server.password").toCharArray();
            try (FileInputStream in = new FileInputStream(System.getProperty("sdk.server.keystore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            for (HttpServer server : Arrays.asList(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https)) {
                server.createContext("/", instance::handle);
                server.start();
            }
        }
        return instance;
    }

    /** A game the server knows: its current version code, and whether it uses sub-accounts. */
    public synchronized void addGame(String gid, int version, boolean subAccounts) {
        Game game = new Game();
        game.version = version;
        game.subAccounts = subAccounts;
        games.put(gid, game);
    }

    public synchronized String addAccount(String uname, String pwd, String tel) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.uname = uname;
        account.pwd = pwd;
        account.tel = tel;
        accounts.put(account.uid, account);
        return account.uid;
    }

    /** The last SMS code sent to tel, as the phone would show it. */
    public synchronized String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.equals("/cityjson")) {
            // Gives only cip and a fixed cname of localhost; the sohu cityjson answer also carries
            // a cid and names the caller's region in cname.
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("cip", exchange.getRemoteAddress().getAddress().getHostAddress());
            city.put("cname", "localhost");
            body = (addressDown ? "<html><body>502 Bad Gateway</body></html>" : "var returnCitySN = " + new Gson().toJson(city) + ";").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/unionapp/api.html")) {
            q.put("scheme", exchange instanceof HttpsExchange ? "https" : "http");
            body = new Gson().toJson(api(q)).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/unionapp/syphonelogin.html")) {
            body = new Gson().toJson(phoneLogin(q)).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/unionapp/dl/") && games.containsKey(path.substring(13).replace(".apk", ""))) {
            type = "application/vnd.android.package-archive";
            body = apk(path.substring(13).replace(".apk", ""));
        } else if (path.equals("/unionapp/left.html")) {
            type = "text/html; charset=utf-8";
            body = ("<html><body><button onclick=\"android.btnBack()\">返回</button>"
                    + "<button onclick=\"android.gameLogOut()\">注销</button>"
                    + "<button onclick=\"android.downloadNotifier('" + HOST + "dl/" + escape(q.get("gid")) + ".apk')\">下载</button>"
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/unionapp/pay.html")) {
            type = "text/html; charset=utf-8";
            StringBuilder page = new StringBuilder("<html><body><ul>");
            for (Map.Entry<String, String> field : q.entrySet()) {
                page.append("<li>").append(escape(field.getKey())).append(": ").append(escape(field.getValue())).append("</li>");
            }
            page.append("</ul><p>未支付</p><button onclick=\"android.payResult(0, '未支付')\">返回</button></body></html>");
            body = page.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> api(Map<String, String> q) {
        String cmd = String.valueOf(q.get("cmd"));
        Account account = accounts.get(q.get("uid"));
        Game game = games.get(q.get("gid"));
        switch (cmd) {
            case "gameinit":
                if (game == null) return answer(2, "游戏不存在");
                if (parse(q.get("gamever")) >= game.version) return answer(1, "初始化成功");
                Map<String, Object> update = answer(6, "发现新版本");
                update.put("dlurl", HOST + "dl/" + q.get("gid") + ".apk");
                update.put("dltitle", "版本更新");
                update.put("dlcontent", "正在下载新版本");
                update.put("apksize", String.valueOf((apk(q.get("gid")).length + (1 << 20) - 1) >> 20));
                return update;
            case "gamelog":
                if (account == null) return answer(2, "用户不存在");
                reports.add(q);
                return answer(1, "上报成功");
            case "login":
                if (game == null) return answer(2, "游戏不存在");
                Account found = find(q.get("uname"), "2".equals(q.get("type")));
                if (found == null || !found.pwd.equals(q.get("pwd"))) return answer(3, "账号或密码错误");
                return login(found, q.get("gid"));
            case "tokenlogin":
                if (!signedIn(account, q)) return answer(4, "登录已过期，请重新登录");
                return login(account, account.gid);
            case "sendsms":
                if (!String.valueOf(q.get("tel")).matches("1\\d{10}")) return answer(2, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(q.get("tel"), code);
                System.out.println("SMS to " + q.get("tel") + ": " + code);
                return answer(1, "验证码已发送");
            case "reg":
                if (game == null) return answer(2, "游戏不存在");
                boolean tel = "2".equals(q.get("type"));
                if (isEmpty(q.get("uname")) || isEmpty(q.get("pwd"))) return answer(3, "账号和密码不能为空");
                if (find(q.get("uname"), tel) != null) return answer(3, "账号已存在");
                if (tel && !smsOk(q.get("uname"), q.get("smscode"))) return answer(3, "验证码错误");
                Account created = accounts.get(addAccount(q.get("uname"), q.get("pwd"), tel ? q.get("uname") : null));
                return login(created, q.get("gid"));
            case "findpwd":
                Account owner = find(q.get("tel"), true);
                if (owner == null) return answer(2, "该手机号未注册");
                if (!smsOk(q.get("tel"), q.get("smscode"))) return answer(3, "验证码错误");
                if (isEmpty(q.get("npwd"))) return answer(3, "新密码不能为空");
                owner.pwd = q.get("npwd");
                return answer(1, "密码已重置");
            case "uppwd":
                if (!signedIn(account, q)) return answer(4, "登录已过期，请重新登录");
                if (!account.pwd.equals(q.get("pwd"))) return answer(3, "原密码错误");
                if (isEmpty(q.get("npwd"))) return answer(3, "新密码不能为空");
                account.pwd = q.get("npwd");
                return answer(1, "密码修改成功");
            case "userverify":
                if (account == null) return answer("2", "用户不存在");
                if (isEmpty(q.get("cardname")) || !idCardOk(q.get("cardnum"))) return answer("3", "姓名或身份证号码有误");
                account.cardnum = q.get("cardnum");
                return answer("1", "认证成功");
            case "addxh":
                if (!signedIn(account, q)) return answer(4, "登录已过期，请重新登录");
                if (isEmpty(q.get("xhtag"))) return answer(3, "小号名称不能为空");
                List<Map<String, String>> list = subAccounts(account, q.get("gid"));
                if (list.size() >= 3) return answer(3, "最多3个小号");
                Map<String, String> xh = new LinkedHashMap<>();
                xh.put("id", String.valueOf(list.size() + 1));
                xh.put("uid", String.valueOf(nextUid++));
                xh.put("tag", q.get("xhtag"));
                list.add(xh);
                Map<String, Object> added = answer(1, "创建成功");
                added.put("xhdata", list);
                return added;
            default:
                return answer(-1, "未知命令");
        }
    }

    /** One-tap login: the token names the phone; a phone not seen before gets an account. */
    private Map<String, Object> phoneLogin(Map<String, String> q) {
        if (!games.containsKey(q.get("gid"))) return answer(2, "游戏不存在");
        String tel = q.get("token");
        if (!String.valueOf(tel).matches("\\+?\\d{5,15}")) return answer(3, "号码认证失败");
        Account account = find(tel, true);
        if (account == null) account = accounts.get(addAccount(tel, Long.toHexString(random.nextLong()), tel));
        return login(account, q.get("gid"));
    }

    /** A login answer, with a new token that makes the account's earlier one stale. */
    private Map<String, Object> login(Account account, String gid) {
        account.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        account.gid = gid;
        Map<String, Object> answer = answer(1, "登录成功");
        answer.put("uid", account.uid);
        answer.put("token", account.token);
        answer.put("uname", account.uname);
        answer.put("qhage", account.cardnum == null ? "0" : String.valueOf(Period.between(
                LocalDate.parse(account.cardnum.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears()));
        boolean subAccounts = games.get(gid).subAccounts;
        answer.put("showxh", subAccounts ? 1 : 2);
        if (subAccounts) answer.put("xhdata", subAccounts(account, gid));
        return answer;
    }

    private List<Map<String, String>> subAccounts(Account account, String gid) {
        if (!account.xh.containsKey(gid)) account.xh.put(gid, new ArrayList<Map<String, String>>());
        return account.xh.get(gid);
    }

    private Account find(String name, boolean byTel) {
        for (Account account : accounts.values()) {
            if (name != null && name.equals(byTel ? account.tel : account.uname)) return account;
        }
        return null;
    }

    private static boolean signedIn(Account account, Map<String, String> q) {
        return account != null && account.token != null && account.token.equals(q.get("token"));
    }

    private boolean smsOk(String tel, String code) {
        return code != null && code.equals(smsCodes.get(tel));
    }

    /** An 18-character resident ID: a real birth date and the ISO 7064 MOD 11-2 check character. */
    private static boolean idCardOk(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        try {
            LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** The game's new apk: placeholder bytes of about half a megabyte. */
    private byte[] apk(String gid) {
        byte[] apk = new byte[512 * 1024];
        byte[] stamp = ("PK" + gid + ":" + games.get(gid).version).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < apk.length; i++) apk[i] = stamp[i % stamp.length];
        return apk;
    }

    private static Map<String, Object> answer(Object code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
