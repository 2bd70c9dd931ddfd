// Stand-in for the app's REST server and its upload endpoint (not available): a small HTTP server on the JDK's
// com.sun.net.httpserver with gson, loaded from /seed.json (stubs/server/data) on every start; state is per instance.
// Answers {"status","message","content"} (HTTP 200; the body status decides), token in the "token" header.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class StubServer {
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long MIN = 60_000L, DAY = 1440 * MIN;
    private static final String FETAL_MONITORING = "fetal_monitoring";
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final long t0 = System.currentTimeMillis();
    private final Random rnd = new Random();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), sent = new HashMap<>(), tokens = new HashMap<>();
    private final Set<String> upTokens = new HashSet<>();
    private final Map<String, JsonObject> doctors, patients, orders, reports, pushes, hospitals, areas = new LinkedHashMap<>();
    private final JsonObject seed;
    private final Map<String, int[][]> traces = new HashMap<>();
    // Per-request state (requests are handled one at a time under the instance lock).
    private Map<String, String> query;
    private JsonObject body, me;

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8080);
        System.out.println("[stub server] " + start(port).baseUrl());
    }

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
        String text;
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Seed files are stored like uploads; "@file:NAME" in the seed becomes this server's URL of that file.
        JsonObject raw = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("files");
        for (String name : raw.keySet()) {
            String key = store(null, Base64.getDecoder().decode(raw.get(name).getAsString()));
            text = text.replace("@file:" + name + "\"", base + "files/" + key + "\"");
        }
        seed = JsonParser.parseString(text).getAsJsonObject();
        doctors = index("doctors");
        patients = index("patients");
        orders = index("orders");
        reports = index("reports");
        pushes = index("pushes");
        hospitals = index("hospitals");
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            JsonArray a = e.getAsJsonArray();
            areas.put(a.get(0).getAsString(), obj("id", a.get(0), "code", a.get(0), "name", a.get(1), "parentId", a.get(2), "status", 1, "sortId", areas.size()));
        }
        for (JsonObject o : orders.values()) {
            o.addProperty("created", t0 - o.get("ago").getAsLong() * MIN);
            if (o.has("doc")) o.addProperty("acc", o.get("created").getAsLong() + 10 * MIN);
            o.add("back", new JsonArray());
        }
        for (JsonObject r : reports.values()) {
            r.addProperty("begin", t0 - r.get("ago").getAsLong() * MIN);
            if (r.has("done")) r.addProperty("doneAt", t0 - r.get("done").getAsLong() * MIN);
            if (!r.has("st")) r.addProperty("st", 3);
            traces.put(s(r, "id"), trace(r));
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    public synchronized String lastCode(String mobile) {
        return sent.get(mobile);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- plumbing ----

    /** A JsonObject of key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private Map<String, JsonObject> index(String name) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray(name)) m.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        return m;
    }

    private static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static int i(JsonObject o, String k) {
        return o.get(k).getAsInt();
    }

    private static long l(JsonObject o, String k) {
        return o.get(k).getAsLong();
    }

    private static String time(long millis) {
        return TIME_FORMAT.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private String p(String k) {
        String v = query.containsKey(k) ? query.get(k) : s(body, k);
        return v == null || v.isEmpty() ? null : v;
    }

    private String req(String k) {
        if (p(k) == null) throw new Fail(400, "缺少参数 " + k);
        return p(k);
    }

    private int num(String k, int def) {
        try {
            return p(k) == null ? def : Integer.parseInt(p(k));
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数 " + k + " 不是数字");
        }
    }

    private static <T> T found(Optional<T> v, String what) {
        return v.orElseThrow(() -> new Fail(404, what + "不存在"));
    }

    private boolean returnedBy(JsonObject order, String doctorId) {
        return order.getAsJsonArray("back").contains(new JsonPrimitive(doctorId));
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/")) {
                byte[] f;
                synchronized (this) {
                    f = files.get(path.substring(6));
                }
                if (f == null) send(ex, 404, "text/plain", "no such file".getBytes());
                else send(ex, 200, f[0] == (byte) 0x89 ? "image/png" : f[0] == 'R' ? "audio/wav" : f[0] == (byte) 0xFF ? "image/jpeg" : "application/octet-stream", f);
                return;
            }
            if (path.equals("upload")) {
                JsonObject res = new JsonObject();
                int code = upload(ex.getRequestHeaders().getFirst("Content-Type"), in, res);
                send(ex, code, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out;
            synchronized (this) {
                query = form(ex.getRequestURI().getRawQuery());
                String text = new String(in, StandardCharsets.UTF_8).trim();
                body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : null;
                if (body == null) query.putAll(form(text));
                try {
                    out = obj("status", 200, "message", "成功", "content", Objects.requireNonNullElse(route(path, ex.getRequestHeaders().getFirst("token")), JsonNull.INSTANCE));
                } catch (Fail f) {
                    out = obj("status", f.code, "message", f.getMessage());
                }
            }
            send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private String store(String key, byte[] data) throws Exception {
        StringBuilder h = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) h.append(String.format("%02x", b));
        key = key == null || key.isEmpty() ? h.toString() : key;
        files.put(key, data);
        return key;
    }

    /** multipart/form-data with the fields token (from getQiNiuToken, good once), key (optional) and file. */
    private synchronized int upload(String type, byte[] in, JsonObject res) throws Exception {
        Map<String, String> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        byte[] file = null;
        if (bm.find()) {
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            for (int i = indexOf(in, delim, 0); i >= 0; ) {
                int head = indexOf(in, "\r\n\r\n".getBytes(), i), next = head < 0 ? -1 : indexOf(in, delim, head);
                if (next < 0) break;
                Matcher nm = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(new String(in, i, head - i, StandardCharsets.UTF_8));
                byte[] data = Arrays.copyOfRange(in, head + 4, next - 2);
                if (nm.find() && nm.group(1).equals("file")) file = data;
                else if (nm.find(0)) parts.put(nm.group(1), new String(data, StandardCharsets.UTF_8));
                i = next;
            }
        }
        // Each upload token is removed on its first use here, so a second upload with the same
        // token gets 401. Qiniu's own upload tokens stay usable for any number of uploads until
        // their deadline passes.
        if (!upTokens.remove(parts.get("token"))) {
            res.addProperty("error", "invalid upload token");
            return 401;
        }
        if (file == null) {
            res.addProperty("error", "file is missing");
            return 400;
        }
        // Only the key comes back here. Qiniu's form upload by default answers with both the key
        // and the file's hash.
        res.addProperty("key", store(parts.get("key"), file));
        return 200;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- routes ----

    private JsonElement route(String path, String token) {
        switch (path) {
            case "mobile/v1/users/sendVerificationCode": {
                String m = req("mobile");
                if (!m.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
                String c = String.format("%06d", rnd.nextInt(1_000_000));
                codes.put(m, c);
                sent.put(m, c);
                System.out.println("[sms] " + m + " code " + c);
                return null;
            }
            case "mobile/v1/doctorApp/doctorLoginByMobileAndCode": {
                JsonObject d = byMobile(req("mobile"));
                useCode(s(d, "mobile"), req("code"));
                return login(d);
            }
            case "mobile/v1/doctorApp/doctorLoginByMobileAndPwd": {
                JsonObject d = byMobile(req("mobile"));
                if (!s(d, "pwd").equals(req("password"))) throw new Fail(400, "密码错误");
                return login(d);
            }
            case "mobile/v1/area/getList":
                return areaTree(p("parentId") == null ? "0" : p("parentId"));
            case "mobile/v1/hospital/getHospital": {
                String area = found(Optional.ofNullable(areas.get(req("areaId"))), "地区").get("id").getAsString();
                JsonArray list = new JsonArray();
                for (JsonObject h : hospitals.values()) {
                    if (area.equals(s(h, "area")) || area.equals(s(areas.get(s(h, "area")), "parentId"))) {
                        list.add(obj("id", s(h, "id"), "name", s(h, "name"), "address", s(h, "address"), "mobile", s(h, "mobile"), "status", 1,
                                "gatewayAddress", base, "serverAddressH5", base + "h5/"));
                    }
                }
                return list;
            }
            case "mobile/v1/version/getLastVersion":
                return found(stream(seed.getAsJsonArray("versions")).filter(v -> s(v, "type").equals(req("type"))).findFirst(), "版本");
        }
        if (token == null || token.isEmpty()) throw new Fail(401, "请先登录");
        me = doctors.get(tokens.get(token));
        if (me == null) throw new Fail(401, "登录已失效，请重新登录");
        String my = s(me, "id");
        switch (path) {
            case "mobile/v1/doctorApp/getUserBrief": {
                JsonObject h = hospitals.get(s(me, "hos")), city = areas.get(s(h, "area"));
                return obj("doctorId", my, "chineseName", s(me, "name"), "hospitalName", s(h, "name"), "departmentName", s(me, "dept"),
                        "position", s(me, "pos"), "patientNum", "" + orders.values().stream().filter(o -> my.equals(s(o, "doc"))).map(o -> s(o, "p")).distinct().count(),
                        "reportNum", "" + reports.values().stream().filter(r -> my.equals(s(r, "doc"))).count(),
                        "province", s(areas.get(s(city, "parentId")), "name"), "city", s(city, "name"), "sex", s(me, "sex"), "mobile", s(me, "mobile"), "imageUrl", s(me, "img"));
            }
            case "mobile/v1/doctorApp/modifyUserBrief": {
                if (p("doctorId") != null && !my.equals(p("doctorId"))) throw new Fail(403, "不能修改其他医生的资料");
                if (p("position") != null && stream(seed.getAsJsonArray("dictionary")).noneMatch(d -> d.getAsJsonArray("items").contains(new JsonPrimitive(p("position"))))) throw new Fail(400, "职称不存在");
                if (p("position") != null) me.addProperty("pos", p("position"));
                if (p("imageUrl") != null) me.addProperty("img", p("imageUrl"));
                return null;
            }
            case "mobile/v1/doctorApp/getAnalyzesStatisticsByUserId": {
                LocalDate today = LocalDate.now();
                int day = 0, month = 0, all = 0;
                for (JsonObject r : reports.values()) {
                    if (!my.equals(s(r, "doc"))) continue;
                    LocalDate d = Instant.ofEpochMilli(l(r, "doneAt")).atZone(ZoneId.systemDefault()).toLocalDate();
                    all++;
                    if (d.withDayOfMonth(1).equals(today.withDayOfMonth(1))) month++;
                    if (d.equals(today)) day++;
                }
                return obj("dayNum", "" + day, "monthNum", "" + month, "historyNum", "" + all);
            }
            case "console/v1/dictionary/getByParentId": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement n : positions(req("parentId"))) list.add(obj("name", n, "sortId", list.size() + 1, "value", "" + (list.size() + 1)));
                return page(list);
            }
            case "mobile/v1/users/editePhone": {
                String m = req("mobile");
                if (doctors.values().stream().anyMatch(d -> m.equals(s(d, "mobile")) && d != me)) throw new Fail(400, "该手机号已被使用");
                useCode(m, req("code"));
                me.addProperty("mobile", m);
                return null;
            }
            case "console/v1/utils/getQiNiuToken": {
                String t = UUID.randomUUID().toString();
                upTokens.add(t);
                return new JsonPrimitive(t);
            }
            case "mobile/v1/pushRecord/getPushHistoryOfJG":
                return pushList(my);
            case "mobile/v1/pushRecord/setAlreadyRead": {
                JsonObject r = pushes.get(req("id"));
                if (r == null || !my.equals(s(r, "doc"))) throw new Fail(404, "消息不存在");
                r.addProperty("read", true);
                return null;
            }
            case "mobile/v1/consult/getDoctorConsultOrder": {
                String st = p("status");
                return page(orders.values().stream().filter(o -> visible(o, my) && (st == null || st.equals("" + status(o))))
                        .sorted(Comparator.comparingLong(o -> -l(o, "created"))).map(o -> order(o, my)).collect(Collectors.toList()));
            }
            case "mobile/v1/consult/staticDoctorConsultOrder": {
                int[] n = new int[6];
                orders.values().stream().filter(o -> visible(o, my)).forEach(o -> n[status(o)]++);
                return obj("notAcceptsCount", "" + n[3], "acceptsCount", "" + n[4], "finishedCount", "" + n[5]);
            }
            case "mobile/v1/consult/doctorAcceptsOrder": {
                JsonObject o = order();
                if (returnedBy(o, my)) throw new Fail(400, "您已退诊该订单");
                if (status(o) == 3) {
                    o.addProperty("doc", my);
                    o.addProperty("acc", System.currentTimeMillis());
                } else if (!my.equals(s(o, "doc"))) {
                    throw new Fail(201, "此订单已被别的医生接诊！");
                } else if (status(o) == 5) {
                    throw new Fail(201, "此订单已结束！");
                }
                return order(o, my);
            }
            case "mobile/v1/consult/doctorDiagnosisBackOrder": {
                JsonObject o = order();
                if (status(o) != 3) throw new Fail(400, "订单已被接诊，不能退诊");
                if (!returnedBy(o, my)) o.getAsJsonArray("back").add(my);
                return null;
            }
            case "mobile/v1/consult/getDoctorConsultOrderDetailById":
                return order(order(), my);
            case "mobile/v1/consult/getConsultConditionInfo": {
                String id = req("conditionId");
                return condition(found(orders.values().stream().filter(o -> id.equals("c" + s(o, "id"))).findFirst(), "病情资料"));
            }
            case "mobile/v1/consult/getConsultImHistoryMessage":
                return history(byGroup(p("groupId") != null ? p("groupId") : req("imGroupId")), my);
            case "mobile/v1/consult/getOrderIdByImGroupId":
                return new JsonPrimitive(s(byGroup(p("imGroupId") != null ? p("imGroupId") : req("groupId")), "id"));
            case "mobile/v1/doctorApp/getReportList": {
                String type = p("monitorType"), st = p("reportStatus");
                return page(reports.values().stream().filter(r -> (type == null || type.equals(s(r, "t"))) && (st == null || st.equals(s(r, "st"))))
                        .sorted(Comparator.comparingLong(r -> -l(r, "begin"))).map(this::monitorBO).collect(Collectors.toList()));
            }
            case "mobile/v1/doctorApp/checkMonitorDataDetailLock": {
                JsonObject r = report();
                String holder = s(r, "lock");
                boolean locked = i(r, "st") == 3 && holder != null && !holder.equals(my);
                if (i(r, "st") == 3 && !locked) r.addProperty("lock", my);
                return obj("isItLocked", locked, "statusMessage", locked ? "该报告正在由" + s(doctors.get(holder), "name") + "医生解读" : "");
            }
            case "mobile/v1/monitor/getMonitorDetails":
                return detail(report());
            case "mobile/v1/doctorApp/saveReportResult": {
                JsonObject r = editable(report());
                r.addProperty("res", req("result"));
                return finish(r, 4);
            }
            case "mobile/v1/doctorApp/proposalReport":
                return finish(editable(report()), 5);
        }
        throw new Fail(404, "接口不存在: " + path);
    }

    private static Stream<JsonObject> stream(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    // ---- users, areas, dictionary, pushes ----

    private JsonObject byMobile(String m) {
        return found(doctors.values().stream().filter(d -> m.equals(s(d, "mobile"))).findFirst(), "该手机号的医生");
    }

    private void useCode(String mobile, String code) {
        if (!code.equals(codes.get(mobile))) throw new Fail(400, "验证码错误");
        codes.remove(mobile);
    }

    private JsonObject login(JsonObject d) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(d, "id"));
        return obj("id", s(d, "id"), "nickName", s(d, "nick"), "mobile", s(d, "mobile"), "token", t, "jgUsername", s(d, "jg"),
                "jgPwd", s(d, "jgPwd"), "chineseName", s(d, "name"), "imageUrl", s(d, "img"));
    }

    private JsonArray positions(String parent) {
        return stream(seed.getAsJsonArray("dictionary")).filter(d -> parent.equals(s(d, "parent"))).findFirst().map(d -> d.getAsJsonArray("items")).orElse(new JsonArray());
    }

    private JsonArray areaTree(String parent) {
        JsonArray list = new JsonArray();
        for (JsonObject a : areas.values()) {
            if (!parent.equals(s(a, "parentId"))) continue;
            JsonObject c = a.deepCopy();
            c.add("children", areaTree(s(a, "id")));
            list.add(c);
        }
        return list;
    }

    /** SPushRecord list, newest first; pushParam is a PushParam JSON (id = this record's id). */
    private JsonArray pushList(String my) {
        JsonArray list = new JsonArray();
        pushes.values().stream().filter(r -> my.equals(s(r, "doc"))).sorted(Comparator.comparingLong(r -> l(r, "ago"))).forEach(r -> {
            JsonObject p = obj("id", s(r, "id"), "skipType", i(r, "st"), "orderId", s(r, "order"), "code", s(r, "code")), m = reports.get(s(r, "report"));
            if (m != null) {
                p = obj("id", s(r, "id"), "skipType", i(r, "st"), "code", s(m, "t"), "monitorId", s(m, "id"), "monitorTypeId", FETAL_MONITORING.equals(s(m, "t")) ? "1" : "2",
                        "resultId", "BG" + s(m, "id"), "resultStatus", i(m, "st"));
            }
            list.add(obj("id", s(r, "id"), "businessType", s(r, "type"), "messageName", s(r, "type"), "sendContent", s(r, "x"),
                    "sendTime", time(t0 - l(r, "ago") * MIN), "skipType", i(r, "st"), "readFlag", r.has("read") && r.get("read").getAsBoolean(),
                    "pushParam", p.toString(), "platform", 1));
        });
        return list;
    }

    private JsonObject page(List<? extends JsonElement> all) {
        int n = Math.max(1, num("pageNum", 1)), size = Math.max(1, num("pageSize", 10));
        JsonArray list = new JsonArray();
        all.stream().skip((long) (n - 1) * size).limit(size).forEach(list::add);
        return obj("list", list, "hasNextPage", (long) n * size < all.size());
    }

    // ---- consult orders: status 3 until accepted, 4 for a day after acceptance, then 5 ----

    private int status(JsonObject o) {
        return !o.has("doc") ? 3 : System.currentTimeMillis() < l(o, "acc") + DAY ? 4 : 5;
    }

    private boolean visible(JsonObject o, String my) {
        return status(o) == 3 ? !returnedBy(o, my) : my.equals(s(o, "doc"));
    }

    private JsonObject order() {
        return found(Optional.ofNullable(orders.get(req("orderId"))), "订单");
    }

    private JsonObject byGroup(String g) {
        return found(orders.values().stream().filter(o -> g.equals("" + (10000 + l(o, "id")))).findFirst(), "咨询群");
    }

    private JsonObject order(JsonObject o, String my) {
        JsonObject pt = patients.get(s(o, "p"));
        long id = l(o, "id");
        JsonObject e = obj("id", id, "userId", s(pt, "id"), "userName", s(pt, "name"), "userImageUrl", s(pt, "img"), "sex", "2", "age", i(pt, "age"),
                "conditionId", "c" + id, "status", status(o), "imGroupId", "" + (10000 + id), "imGroupName", s(pt, "name") + "的图文咨询",
                "createTime", time(l(o, "created")), "illnessDescription", s(o, "x"), "isAcceptMySelf", my.equals(s(o, "doc")) ? 1 : 0,
                "isDiagnosisBack", returnedBy(o, my) ? 1 : 0);
        if (o.has("acc")) {
            e.addProperty("acceptsTime", time(l(o, "acc")));
            e.addProperty("endTime", time(l(o, "acc") + DAY));
        }
        return e;
    }

    /** ConsultConditionInfo: BMI from height and weights; pressure and sugar readings rated 1 low, 2 normal, 3 high. */
    private JsonObject condition(JsonObject o) {
        JsonObject pt = patients.get(s(o, "p"));
        double h = pt.get("h").getAsDouble() / 100;
        int week = i(pt, "week"), day = i(pt, "day");
        int[] n = new int[4];
        JsonArray bp = new JsonArray(), bs = new JsonArray(), drugs = new JsonArray();
        for (JsonElement e : pt.getAsJsonArray("bp")) {
            JsonArray a = e.getAsJsonArray();
            int sys = a.get(1).getAsInt(), dia = a.get(2).getAsInt(), rs = sys < 90 ? 1 : sys >= 140 ? 3 : 2, rd = dia < 60 ? 1 : dia >= 90 ? 3 : 2;
            n[rs == 3 || rd == 3 ? 3 : rs == 1 || rd == 1 ? 1 : 2]++;
            bp.add(obj("moniterId", s(pt, "id") + "-bp" + bp.size(), "moniterDate", a.get(0), "systolicPressure", sys, "diastolicPressure", dia,
                    "pulsePate", a.get(3), "systolicPressureResult", rs, "diastolicPressureResult", rd));
        }
        JsonObject pv = counts(n, "totalPressureMoniterCount", "pressureDataRecordVOList", bp);
        n = new int[4];
        Map<String, JsonArray> days = new TreeMap<>();
        for (JsonElement e : pt.getAsJsonArray("bs")) {
            JsonArray a = e.getAsJsonArray();
            String period = a.get(1).getAsString();
            double v = a.get(2).getAsDouble();
            // Periods 1, 3, 5 are after a meal; the others are fasting, before a meal or at night.
            int res = v < 3.3 ? 1 : v >= ("135".contains(period) ? 6.7 : 5.3) ? 3 : 2;
            days.computeIfAbsent(a.get(0).getAsString(), k -> new JsonArray())
                    .add(obj("moniterId", s(pt, "id") + "-bs" + n[0]++, "period", period, "monitorData", v, "bloodResult", res));
            n[res]++;
        }
        days.forEach((date, list) -> bs.add(obj("moniterDate", date, "sugarDataRecordDetailVOList", list)));
        for (JsonElement e : pt.getAsJsonArray("drugs")) {
            JsonArray a = e.getAsJsonArray();
            drugs.add(obj("drugNames", a.get(0), "drugUseFrequency", a.get(1), "unit", a.get(2), "eachDose", a.get(3)));
        }
        return obj("conditionId", "c" + s(o, "id"), "illnessDescription", s(o, "x"), "userName", s(pt, "name"), "sex", 2, "age", i(pt, "age"),
                "gestationalWeek", week + "周+" + day + "天", "dueDate", LocalDate.now().plusDays(280 - week * 7 - day).toString(),
                "height", s(pt, "h"), "pregnancyWeight", s(pt, "pw"), "currentWeight", s(pt, "cw"),
                "prePregnancyBmi", String.format("%.1f", pt.get("pw").getAsDouble() / h / h), "currentBmi", String.format("%.1f", pt.get("cw").getAsDouble() / h / h),
                "pressureDataVO", pv, "sugarDataVO", counts(n, "totalSugarMoniterCount", "sugarDataRecordVOList", bs),
                "consultCurrentMedicationVOList", drugs, "otherAttachments", pt.get("att"));
    }

    private static JsonObject counts(int[] n, String total, String listName, JsonArray list) {
        return obj(total, n[1] + n[2] + n[3], "normalCount", n[2], "highCount", n[3], "lowCount", n[1], listName, list);
    }

    /** HistoryMessageVO pages of a finished order: the seed's "chat" opened by the order's question, 3 min apart. */
    private JsonObject history(JsonObject o, String my) {
        if (status(o) != 5) throw new Fail(400, "咨询尚未结束");
        if (!my.equals(s(o, "doc"))) throw new Fail(403, "无权查看该咨询记录");
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject t : stream(seed.getAsJsonArray("chat")).collect(Collectors.toList())) {
            int dir = i(t, "d");
            JsonObject b = obj("text", t.has("x") ? s(t, "x") : "text".equals(s(t, "t")) ? s(o, "x") : null, "media_id", t.get("u"),
                    "width", t.get("w"), "height", t.get("h"), "duration", t.get("s"));
            list.add(obj("msgId", list.size() + 1, "msgType", s(t, "t"), "msgBody", b, "msgCtime", l(o, "acc") + list.size() * 3 * MIN, "direct", dir,
                    "fromNickname", s(dir == 1 ? doctors.get(s(o, "doc")) : patients.get(s(o, "p")), "name")));
        }
        return page(list);
    }

    // ---- reports: status 3 to read (locked by the first doctor who opens it), 4 read, 5 clinic visit proposed ----

    private JsonObject report() {
        String id = p("id"), rid = p("reportId");
        if (id == null && rid == null) throw new Fail(400, "缺少参数 id");
        return found(reports.values().stream().filter(r -> s(r, "id").equals(id) || ("BG" + s(r, "id")).equals(rid)).findFirst(), "报告");
    }

    private JsonObject editable(JsonObject r) {
        if (i(r, "st") != 3) throw new Fail(400, "该报告已处理");
        String holder = s(r, "lock");
        if (holder != null && !holder.equals(s(me, "id"))) throw new Fail(403, "该报告正在由" + s(doctors.get(holder), "name") + "医生解读");
        return r;
    }

    private JsonElement finish(JsonObject r, int st) {
        if (p("description") != null) r.addProperty("desc", p("description"));
        r.addProperty("st", st);
        r.addProperty("doc", s(me, "id"));
        r.addProperty("doneAt", System.currentTimeMillis());
        r.remove("lock");
        return monitorBO(r);
    }

    private JsonObject monitorBO(JsonObject r) {
        JsonObject pt = patients.get(s(r, "p"));
        boolean fetalMonitoring = FETAL_MONITORING.equals(s(r, "t"));
        return obj("id", s(r, "id"), "reportId", "BG" + s(r, "id"), "mobile", s(pt, "mobile"), "userId", s(pt, "id"), "chineseName", s(pt, "name"),
                "hospitalName", s(hospitals.get(s(me, "hos")), "name"), "result", s(r, "res"), "monitorName", fetalMonitoring ? "胎儿监护" : "胎心监护",
                "riskLevel", i(pt, "risk"), "reportStatus", i(r, "st"), "reportTimes", time(l(r, "begin")).substring(0, 16),
                "reportTime", r.has("doneAt") ? time(l(r, "doneAt")) : null, "source", 1, "scores", fetalMonitoring ? "" + i(score(r), "total") : "",
                "lastMenstrual", LocalDate.now().minusDays(i(pt, "week") * 7L + i(pt, "day")).toString(), "imageUrl", s(pt, "img"),
                "doctorName", s(doctors.get(s(r, "doc")), "name"), "age", i(pt, "age"), "pregnantStatus", 1, "week", i(pt, "week"), "day", i(pt, "day"),
                "maxValue", 10, "minValue", 8, "costTime", i(r, "len"), "beginTime", l(r, "begin"), "whetherAutoScore", fetalMonitoring);
    }

    /** MonitorDetail; dataMap (GBaseProperty): "fhr" (bpm) and "toco" one point a second, "fm" the seconds of fetal movements. */
    private JsonObject detail(JsonObject r) {
        JsonObject pt = patients.get(s(r, "p")), bo = monitorBO(r), sc = score(r).deepCopy();
        int[][] tr = traces.get(s(r, "id"));
        sc.remove("total");
        boolean done = r.has("doneAt");
        return obj("result", s(r, "res"), "fhrmax", "" + Arrays.stream(tr[0]).max().getAsInt(), "fhrmin", "" + Arrays.stream(tr[0]).min().getAsInt(),
                "description", s(r, "desc"), "riskFactorys", pt.get("rf"), "beginTime", time(l(r, "begin")), "costTime", i(r, "len") + "分钟",
                "evaluationTime", done && i(r, "st") == 4 ? time(l(r, "doneAt")) : null, "consultTime", done && i(r, "st") == 5 ? time(l(r, "doneAt")) : null,
                "userName", s(pt, "name"), "mobile", s(pt, "mobile"), "contactMobile", s(pt, "mobile"), "departmentName", "产科",
                "hospitalName", bo.get("hospitalName"), "imageUrl", bo.get("imageUrl"), "docter", bo.get("doctorName"), "reportId", bo.get("reportId"),
                "dataMap", obj("fhr", tr[0], "toco", tr[1], "fm", tr[2]), "monitorScoreRespones", sc, "age", bo.get("age"), "week", bo.get("week"), "day", bo.get("day"),
                "whetherAutoScore", FETAL_MONITORING.equals(s(r, "t")) ? 1 : 0, "status", i(r, "st") == 3 ? 3 : 4);
    }

    /** fhr = baseline + variability wave + accelerations (each with a fetal movement)/decelerations; toco = a contraction every 5 min. */
    private static int[][] trace(JsonObject r) {
        Random g = new Random(s(r, "id").hashCode());
        int n = i(r, "len") * 60, per = 8 + g.nextInt(13), acc = i(r, "acc"), all = acc + (r.has("dec") ? i(r, "dec") : 0);
        int[] f = new int[n], t = new int[n], fm = new int[acc];
        for (int k = 0; k < n; k++) {
            double v = i(r, "base") + i(r, "amp") / 2.0 * Math.sin(2 * Math.PI * k / per) + g.nextGaussian() * 0.7, dc = k % 300 - 150;
            for (int j = 0; j < all; j++) {
                double d = k - (j + 0.5) * n / all;
                if (Math.abs(d) < 25) v += (j < acc ? 30 : -30) * Math.pow(Math.cos(Math.PI * d / 50), 2);
            }
            f[k] = (int) Math.round(v);
            t[k] = (int) Math.round(8 + g.nextGaussian() + (Math.abs(dc) < 45 ? 50 * Math.pow(Math.cos(Math.PI * dc / 90), 2) : 0));
        }
        for (int j = 0; j < acc; j++) fm[j] = (int) ((j + 0.5) * n / all);
        return new int[][]{f, t, fm};
    }

    /** MonitorScoreRespones from the trace (simplified Krebs: baseline, amplitude, cycles, accelerations, decelerations; 0-2 each). */
    private JsonObject score(JsonObject r) {
        if (r.has("score")) return r.getAsJsonObject("score");
        int[] f = traces.get(s(r, "id"))[0], t = traces.get(s(r, "id"))[1];
        int n = f.length, mins = Math.max(1, n / 60), base = (int) Math.round(Arrays.stream(f).average().orElse(0)), cross = 0, state = 0, uc = 0;
        double amp = 0, diff = 0;
        for (int m = 0; m < mins; m++) {
            int[] w = Arrays.copyOfRange(f, m * 60, Math.min(n, m * 60 + 60));
            amp += Arrays.stream(w).max().orElse(0) - Arrays.stream(w).min().orElse(0);
        }
        for (int k = 0; k < n; k++) {
            int sign = f[k] > base + 2 ? 1 : f[k] < base - 2 ? -1 : state;
            if (sign != state && state != 0) cross++;
            state = sign;
            if (k > 0) diff += Math.abs(f[k] - f[k - 1]);
            if (k > 0 && t[k] >= 30 && t[k - 1] < 30) uc++;
        }
        double cyc = cross / 2.0 / mins;
        int acc = runs(f, base + 15, 1), dec = runs(f, base - 15, -1), a = (int) Math.round(amp / mins);
        int[] sc = {base >= 120 && base <= 160 ? 2 : base >= 100 && base <= 180 ? 1 : 0, a >= 6 && a <= 25 ? 2 : a >= 3 ? 1 : 0,
                cyc > 6 ? 2 : cyc >= 2 ? 1 : 0, Math.min(acc, 2), Math.max(0, 2 - dec)};
        int total = Arrays.stream(sc).sum();
        JsonObject s = obj("fetalValue", "" + base, "fetalScore", sc[0], "variationVle", "" + a, "variationScore", sc[1],
                "cycleValue", String.format("%.1f", cyc), "cycleScore", sc[2], "accelerate15", "" + acc, "accelerateVle", "" + acc, "accelerateScore", sc[3],
                "slowValue", "" + dec, "slowScore", sc[4], "signalLoss", "0%", "shortVariation", String.format("%.1f", diff / Math.max(1, n - 1)),
                "ucNum", "" + uc, "movementNum", "" + acc, "classifyResult", total >= 8 ? "有反应型" : "无反应型", "total", total);
        r.add("score", s);
        return s;
    }

    /** Episodes of at least 15 s beyond the limit (sign 1 above, -1 below). */
    private static int runs(int[] f, int limit, int sign) {
        int c = 0, len = 0;
        for (int v : f) {
            if ((v - limit) * sign >= 0) len++;
            else {
                if (len >= 15) c++;
                len = 0;
            }
        }
        return len >= 15 ? c + 1 : c;
    }
}
