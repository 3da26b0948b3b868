package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's HTTP backend (the server behind Constant.BaseUrl, StateUrl and CityUrl),
 * which can't be had here. It listens on 127.0.0.1 and serves the paths, form fields and JSON
 * shapes the app's own code sends and reads. Its members, operators, bills, banks and content
 * pages come from the plain data file stubs/backend/data.json; tokens handed out at login and
 * everything the app posts (recharges, transfers, deposits, questions, complaints, registrations)
 * are kept in memory, so later calls see them. Each area's endpoints are in its own class
 * (AccountApi, RechargeApi, MoneyApi, InfoApi).
 */
public class Backend {

    /** Where the data file is looked for, from the project's top folder. */
    static final String DATA_FILE = "stubs/backend/data.json";
    static final String EXPIRED = "Your session has been expired. Please login again.";

    interface Route {
        JSONObject handle(Call call) throws Exception;
    }

    /** One request: its query, headers and form fields, and the member its token belongs to. */
    public static class Call {
        public String method, path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        HttpExchange exchange;
        public JSONObject member;

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String field(String name) {
            String value = form.get(name);
            return value == null ? "" : value.trim();
        }
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** Paths whose calls must carry a known token (Authorization) and its member id (MemberId). */
    private final Map<String, Boolean> authorised = new HashMap<>();

    public JSONObject data;
    public final Map<String, String> tokens = new HashMap<>();
    /** Ledger rows (account statement) and recharge history rows, each with its member's id. */
    public final List<JSONObject> ledger = new ArrayList<>();
    public final List<JSONObject> recharges = new ArrayList<>();
    /** Everything else the app posts, by kind: "signup", "deposit", "question", "complaint"... */
    public final Map<String, List<JSONObject>> posted = new HashMap<>();
    private int sequence;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        reset();
        new AccountApi(this);
        new RechargeApi(this);
        new MoneyApi(this);
        new InfoApi(this);
        new WalletApi(this);
    }

    public Backend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app's "sionline.server" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Reloads the data file and forgets tokens and everything posted. */
    public synchronized void reset() throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        tokens.clear();
        ledger.clear();
        recharges.clear();
        posted.clear();
        sequence = 0;
    }

    /** Serves path (under /android_retailer/ unless it starts with /) with the route. */
    void route(String path, boolean auth, Route route) {
        String full = path.startsWith("/") ? path : "/android_retailer/" + path;
        routes.put(full, route);
        authorised.put(full, auth);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/logos/")) {
            serveLogo(exchange);
            return;
        }
        String reply;
        int code = 200;
        try {
            Call call = parse(exchange);
            Route route = routes.get(call.path);
            if (route == null) {
                code = 404;
                reply = reply("1", "Failed", "Not found: " + call.path).toString();
            } else {
                synchronized (this) {
                    if (authorised.get(call.path) && (call.member = session(call)) == null) {
                        reply = expired().toString();
                    } else {
                        reply = route.handle(call).toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = "{\"isError\":\"1\",\"status\":\"Failed\",\"message\":\"" + e + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The operator and bank logos of the data file, PNG files in stubs/backend/logos/. */
    private void serveLogo(HttpExchange exchange) throws IOException {
        java.nio.file.Path file = Paths.get("stubs/backend", exchange.getRequestURI().getPath()).normalize();
        boolean found = file.startsWith(Paths.get("stubs/backend/logos")) && Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The URL of a logo file named in the data file, e.g. logo("airtel.png"). */
    public String logo(String name) {
        return url() + "logos/" + name;
    }

    /** The member whose token the call carries, or null when the token or member id is unknown. */
    JSONObject session(Call call) throws JSONException {
        String id = tokens.get(call.header("Authorization"));
        if (id == null || !id.equals(call.header("MemberId"))) {
            return null;
        }
        return member(id);
    }

    /** The reply to a call whose token the server does not know. */
    JSONObject expired() throws JSONException {
        JSONObject reply = reply("1", "Failed", EXPIRED);
        reply.put("isErrror", "1");
        return reply;
    }

    private Call parse(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.exchange = exchange;
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        decodeForm(exchange.getRequestURI().getRawQuery(), call.query);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), call.form);
        }
        return call;
    }

    private static void decodeForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body into its text fields and files. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2;
            String name = between(headers, "name=\"", "\"");
            String fileName = between(headers, "filename=\"", "\"");
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, contentEnd);
            if (fileName != null) {
                call.files.put(name, content);
                call.fileNames.put(name, fileName);
            } else {
                call.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String between(String text, String from, String to) {
        int a = text.indexOf(from);
        if (a < 0) {
            return null;
        }
        a += from.length();
        return text.substring(a, text.indexOf(to, a));
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers for the Api classes

    /** {"isError":..,"status":..,"message":..}, the shape most replies start from. */
    static JSONObject reply(String isError, String status, Object message) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("isError", isError);
        reply.put("status", status);
        reply.put("message", message);
        return reply;
    }

    /** The member with this id, or null. */
    public JSONObject member(String id) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("id").equals(id)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /** A new token for the member, replacing none of its others. */
    String newToken(JSONObject member) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member.getString("id"));
        return token;
    }

    /** A reference number unique in this server's life, e.g. "TXN1002". */
    String nextId(String prefix) {
        return prefix + (1000 + ++sequence);
    }

    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    static double balance(JSONObject member) throws JSONException {
        return Double.parseDouble(member.getString("balance"));
    }

    /**
     * Moves money on the member's wallet (negative amount: a debit) and writes the ledger row the
     * account statement shows. Returns the row.
     */
    JSONObject post(JSONObject member, String product, String refnumber, double amount, String status,
                    String operator, String mobile, String remark) throws JSONException {
        double open = balance(member);
        double close = open + amount;
        member.put("balance", money(close));
        LocalDateTime now = LocalDateTime.now();
        JSONObject row = new JSONObject();
        row.put("member_id", member.getString("id"));
        row.put("product", product);
        row.put("refnumber", refnumber);
        row.put("amount", money(Math.abs(amount)));
        row.put("credit", amount > 0 ? money(amount) : "0.00");
        row.put("debit", amount < 0 ? money(-amount) : "0.00");
        row.put("remark", remark);
        row.put("open_bal", money(open));
        row.put("close_bal", money(close));
        row.put("common_date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        row.put("day", String.valueOf(now.getDayOfMonth()));
        row.put("month", now.format(DateTimeFormatter.ofPattern("MMM")));
        row.put("year", String.valueOf(now.getYear()));
        row.put("status", status);
        row.put("operator", operator);
        row.put("mobile_number", mobile);
        ledger.add(row);
        return row;
    }

    /**
     * Records a recharge or bill payment in the member's history (the transaction report) with the
     * status "Success" or "Failed"; a successful one also takes the amount off the balance and
     * writes its ledger row. type is what the app sent (PREPAID, DTH, Electricity...), product its
     * kind ("Recharge" or "Bill Payment"). Returns the history row, whose recharge_id is the
     * transaction id.
     */
    public JSONObject recharge(JSONObject member, String type, String product, String operatorName, String mobile,
                        double amount, boolean success, String response) throws JSONException {
        String id = nextId("TXN");
        JSONObject ledgerRow = success
                ? post(member, product, id, -amount, "Success", operatorName, mobile, response)
                : null;
        LocalDateTime now = LocalDateTime.now();
        JSONObject row = new JSONObject();
        row.put("member_id", member.getString("id"));
        row.put("operator_name", operatorName);
        row.put("mobile_number", mobile);
        row.put("amount", money(amount));
        row.put("refnumber", id);
        row.put("status", success ? "Success" : "Failed");
        row.put("type", type);
        row.put("recharge_type", product);
        row.put("retresponse", response);
        row.put("recharge_id", id);
        row.put("common_date", ledgerRow != null ? ledgerRow.getString("common_date")
                : now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        row.put("day", String.valueOf(now.getDayOfMonth()));
        row.put("month", now.format(DateTimeFormatter.ofPattern("MMM")));
        row.put("year", String.valueOf(now.getYear()));
        recharges.add(row);
        return row;
    }

    /** Records something the app posted, under its kind, and returns it. */
    JSONObject keep(String kind, JSONObject what) {
        List<JSONObject> list = posted.get(kind);
        if (list == null) {
            posted.put(kind, list = new ArrayList<>());
        }
        list.add(what);
        return what;
    }

    /** The rows of the member whose date lies in [startDate, endDate] (dates as the app sends them: y-M-d). */
    static JSONObject inRange(List<JSONObject> rows, JSONObject member, String startDate, String endDate) throws JSONException {
        LocalDate from = date(startDate), to = date(endDate);
        JSONObject found = new JSONObject();
        for (JSONObject row : rows) {
            LocalDate day = LocalDate.parse(row.getString("common_date").substring(0, 10));
            if (row.getString("member_id").equals(member.getString("id")) && !day.isBefore(from) && !day.isAfter(to)) {
                found.put(String.valueOf(found.length()), row);
            }
        }
        return found;
    }

    static LocalDate date(String text) {
        String[] parts = text.trim().split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /** Starts the stand-in alone: java ... backend.Backend [port]. */
    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("Backend stand-in at " + backend.url());
    }
}
