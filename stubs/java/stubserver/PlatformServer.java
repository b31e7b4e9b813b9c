/*
 * Stand-in for the platform's sign-in and billing server, which can't be had here. It serves the
 * four URLs that MFInitConfigure.setTestUrl1..4 point the SDK at (login/passport, pay page, pay
 * command, balance) plus a forum page, on loopback, keeps its accounts in memory, and answers the
 * form fields that the SDK posts in the JSON fields that the SDK reads. It takes no payment: the
 * pay page always answers unpaid and every balance is 0.
 *
 * Run by hand: java stubs/java/stubserver/PlatformServer.java [port] [appid] [appkey]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlatformServer {
    public static final String SERVICE_PHONE = "4008001234";

    private final HttpServer server;
    private final String appId;
    private final String appKey;
    /** user name -> bound phone number, "" while none is bound */
    private final Map<String, String> accounts = new HashMap<>();
    /** user name -> phone number waiting for its code */
    private final Map<String, String> pendingPhones = new HashMap<>();
    private int quickCount;

    public PlatformServer(int port, String appId, String appKey) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/passport", this::passport);
        server.createContext("/balance", this::balance);
        server.createContext("/pay", this::payPage);
        server.createContext("/paycmd", ex -> send(ex, "text/html", "<html><body>ok</body></html>"));
        server.createContext("/bbs", ex -> send(ex, "text/html", "<html><body><h1>论坛</h1></body></html>"));
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Creates an account, as a registration would, with phone already bound ("" for none). */
    public synchronized void addAccount(String username, String phone) {
        accounts.put(username, phone);
    }

    /**
     * The code that type 22 "sends" to a phone: its last four digits.
     */
    public static String codeFor(String phone) {
        return phone.substring(phone.length() - 4);
    }

    private synchronized void passport(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String type = f.getOrDefault("type", "");
        String user = f.getOrDefault("username", "");
        String json;
        switch (type) {
        case "36":
            json = appId.equals(f.get("appid")) && appKey.equals(f.get("mfkey"))
                    ? answer("1", "初始化成功", "cpinfo", SERVICE_PHONE, "bbsurl", url("/bbs"))
                    : answer("2", "应用信息有误");
            break;
        case "46":
            String name = "yk" + (10000 + ++quickCount);
            accounts.put(name, "");
            json = answer("1", "注册成功", "username_yk", name,
                    "password_yk", UUID.randomUUID().toString().substring(0, 8), "sid", sid());
            break;
        case "38":
            if (accounts.containsKey(user)) {
                json = answer("3", "帐号已存在");
            } else {
                accounts.put(user, "");
                json = answer("1", "注册成功", "sid", sid());
            }
            break;
        case "37":
            // The password comes RSA-encrypted with the platform's public key, which this stand-in
            // cannot read: it only checks that one came.
            if (!accounts.containsKey(user)) {
                json = answer("4", "帐号不存在");
            } else if (f.getOrDefault("password", "").isEmpty()) {
                json = answer("5", "密码错误");
            } else {
                json = answer("1", "登录成功", "sid", sid());
            }
            break;
        case "22":
            String phone = f.getOrDefault("msisdn", "");
            if (!accounts.containsKey(user) || phone.length() < 4) {
                json = answer("6", "无法发送验证码");
            } else {
                pendingPhones.put(user, phone);
                json = answer("1", "验证码已发送");
            }
            break;
        case "23":
            String pending = pendingPhones.get(user);
            if (pending != null && codeFor(pending).equals(f.get("verificationcode"))) {
                pendingPhones.remove(user);
                accounts.put(user, pending);
                json = answer("1", "绑定成功");
            } else {
                json = answer("7", "验证码错误");
            }
            break;
        case "26":
            String bound = accounts.get(f.getOrDefault("mfsdk_username", ""));
            json = bound != null && !bound.isEmpty() && bound.equals(f.get("msisdn"))
                    ? answer("1", "新密码已发送")
                    : answer("8", "帐号与手机号码不符");
            break;
        default:
            json = answer("0", "未知的请求类型");
        }
        send(ex, "application/json", json);
    }

    private synchronized void balance(HttpExchange ex) throws IOException {
        String user = form(ex).getOrDefault("username", "");
        send(ex, "application/json", accounts.containsKey(user)
                ? answer("1", "", "balance", "0") : answer("9", "帐号不存在"));
    }

    private void payPage(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String cmd = url("/paycmd");
        send(ex, "text/html", "<html><body><p>" + html(f.get("username")) + " 充值 "
                + html(f.get("gamesendmoney")) + " 元：未支付</p>"
                + "<a href=\"" + cmd + "?action=reopen\">重新充值</a> "
                + "<a href=\"" + cmd + "?action=tel&phone=" + SERVICE_PHONE + "\">客服电话</a> "
                + "<a href=\"" + cmd + "?action=close\">返回游戏</a></body></html>");
    }

    private static String sid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** {"status":..,"message":..} followed by the given name/value pairs. */
    private static String answer(String status, String message, String... pairs) {
        StringBuilder b = new StringBuilder("{\"status\":\"").append(status)
                .append("\",\"message\":\"").append(message).append('"');
        for (int i = 0; i < pairs.length; i += 2) {
            b.append(",\"").append(pairs[i]).append("\":\"")
                    .append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return b.append('}').toString();
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        PlatformServer s = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "1001", args.length > 2 ? args[2] : "demokey");
        System.out.println("login   " + s.url("/passport"));
        System.out.println("pay     " + s.url("/pay"));
        System.out.println("command " + s.url("/paycmd"));
        System.out.println("balance " + s.url("/balance"));
    }
}
