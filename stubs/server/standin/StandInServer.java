// Stand-in for the app's real backend (member API, vehicle commands, payments and file server), which
// can't be had here: a small HTTP server on a free loopback port, its state in memory, seeded from
// stubs/server/standin/seed.json. Every reply but a file's (File/Get) is HTTP 200 with
// {"status","msg","data"}; member routes need a valid member_token header (else status 401).
// SMS codes are printed to System.out.
// Payments are never completed: Buy routes and non-balance Pay create unpaid orders only.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;

/**
 * Serves every request through one synchronized handler. handle merges query and body fields into
 * one map and file parts into another, answers File/Get with raw bytes, then looks up the member
 * by token and passes all of it to route, whose switch reads and changes the seed's JSON lists in
 * place. A ride order moves from status 10 after a scan, to 20 riding, 50 parked, 70 waiting for
 * its close command to be polled, and 80 done, with payment_status 1 unpaid and 2 paid. Seeded
 * minutes_ago and tracks entries become start times and GPS fixes before the port opens, so
 * billing sees them from the first call.
 */
public class StandInServer {

    private static final String API = "/Member/V1.0/";
    private static final String UPLOAD_PATH = "/File/Upload";
    private static final String GET_PATH = "/File/Get";
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("App/GetUpdateInfo", "FileServer/GetServerUrl",
            "ServiceArea/GetOpen", "AdHomeConfig/Get", "ActivityConfig/GetList", "ServiceArea/Get", "ServiceArea/GetConfig",
            "ServiceArea/GetPrice", "Vehicle/GetNowGps", "StopVehStation/GetRadius", "ForbidStopArea/GetRadius",
            "Vehicle/GetRadius", "Vehicle/GetMileage", "SmsCode/GetCode", "MemberAccount/SmsCodeLogin", "ChargeConfig/GetList",
            "CyclingCard/GetList", "ExemptCard/GetList", "CouponConfig/GetInviteNewUserAmount"));

    private final HttpServer server;
    private final JSONObject db;
    private final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, issued millis, used}
    private final Map<String, String> tokens = new HashMap<>(); // token -> member id
    private final Map<String, JSONObject> cmds = new HashMap<>();
    private final Map<String, String> uploadKeys = new HashMap<>(); // key -> api_id
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private long nextId = 900000;

    private StandInServer(JSONObject seed) throws IOException {
        db = seed;
        long now = System.currentTimeMillis();
        for (Object x : list("orders")) { // a ride seeded as "in progress" started that many minutes ago
            JSONObject o = (JSONObject) x;
            if (o.containsKey("minutes_ago")) {
                long start = now - o.getLongValue("minutes_ago") * 60000;
                o.put("start_time", fmt(start));
                track(vehicle(o.getString("vid")), o.getDoubleValue("veh_start_latitude"), o.getDoubleValue("veh_start_longitude"), start);
                o.remove("minutes_ago");
            }
        }
        for (Object x : list("tracks")) { // a seeded ride's fixes, one every "every" seconds on a straight line
            JSONObject t = (JSONObject) x;
            long begin = time(t.getString("begin"));
            long end = time(t.getString("end"));
            JSONArray a = t.getJSONArray("from");
            JSONArray b = t.getJSONArray("to");
            for (long ms = begin; ms <= end; ms += t.getLongValue("every") * 1000) {
                double f = (ms - begin) / (double) (end - begin);
                list("gps").add(obj("vid", t.getString("vid"), "time", fmt(ms), "latitude", a.getDoubleValue(0) + f * (b.getDoubleValue(0) - a.getDoubleValue(0)),
                        "longitude", a.getDoubleValue(1) + f * (b.getDoubleValue(1) - a.getDoubleValue(1))));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get("stubs/server/standin/seed.json")), StandardCharsets.UTF_8);
            return new StandInServer(JSON.parseObject(seed));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private OkHttpClient client;

    /** A client that sends every request to this server, keeping path and query (one client, so its dispatcher sees every call). */
    public OkHttpClient client() {
        final int port = server.getAddress().getPort();
        return client != null ? client : (client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build())).build());
    }

    /** The last SMS code issued for the phone, or null. */
    public synchronized String smsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> f = new HashMap<>();
        JSONObject reply;
        try {
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseBody(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"), p, f);
            if (GET_PATH.equals(path)) {
                byte[] bytes = image(p.get("id"));
                send(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
                return;
            }
            String token = ex.getRequestHeaders().getFirst("member_token");
            reply = route(path, p, f, token == null ? null : find("members", "id", tokens.get(token)), token);
        } catch (Exception e) {
            reply = env(500, "服务异常：" + e, null);
        }
        System.out.println("[stand-in] " + ex.getRequestMethod() + " " + path + " " + p + " -> " + reply.get("status") + " " + reply.get("msg"));
        send(ex, 200, JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            p.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Url-encoded or multipart body; the boundary is read from the body's first line. */
    private static void parseBody(byte[] body, String type, Map<String, String> p, Map<String, byte[]> f) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("--")) {
            if (type == null || !type.startsWith("multipart")) {
                parseForm(new String(body, StandardCharsets.UTF_8).trim(), p);
            }
            return;
        }
        String delimiter = "\r\n" + text.substring(0, text.indexOf("\r\n"));
        int pos = text.indexOf("\r\n") + 2;
        while (pos < text.length()) {
            int headEnd = text.indexOf("\r\n\r\n", pos);
            int end = text.indexOf(delimiter, headEnd);
            if (headEnd < 0 || end < 0) {
                break;
            }
            String head = text.substring(pos, headEnd);
            String name = attr(head, "name");
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, end);
            if (attr(head, "filename") != null) {
                f.put(name, value);
            } else if (name != null) {
                p.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = end + delimiter.length() + 2; // skip "\r\n" or the closing "--"
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
    }

    // ---------------------------------------------------------------- routes

    private JSONObject route(String path, Map<String, String> p, Map<String, byte[]> f, JSONObject me, String token) throws Exception {
        if (UPLOAD_PATH.equals(path)) {
            String apiId = uploadKeys.get(str(p, "key"));
            if (apiId == null || !apiId.equals(p.get("api_id"))) {
                return env(1, "上传密钥无效", null);
            }
            if (!f.containsKey("file")) {
                return env(1, "没有上传文件", null);
            }
            String id = newId();
            files.put(id, f.get("file"));
            return ok(new JSONArray(Collections.<Object>singletonList(id)));
        }
        if ("/Sys/Enum/GetDescription".equals(path)) {
            JSONArray values = db.getJSONObject("enums").getJSONArray(str(p, "name"));
            return values == null ? env(1, "枚举不存在：" + p.get("name"), null) : ok(values);
        }
        if (!path.startsWith(API)) {
            return env(404, "接口不存在：" + path, null);
        }
        String r = path.substring(API.length());
        if (me == null && !PUBLIC.contains(r)) {
            return env(401, "请先登录", null);
        }
        JSONObject area = db.getJSONObject("service_area");
        JSONObject price = area.getJSONObject("price");
        JSONObject o;
        JSONObject v;
        switch (r) {
            case "App/GetUpdateInfo": {
                JSONObject u = db.getJSONObject("update");
                boolean newer = "android".equals(p.get("os")) && compareVersion(u.getString("version"), str(p, "version")) > 0;
                return ok(obj("type", newer ? u.getIntValue("type") : 0, "version", u.getString("version"),
                        "content", u.getString("content"), "url", baseUrl() + u.getString("path")));
            }
            case "FileServer/GetServerUrl":
                return ok(obj("url", baseUrl(), "upload_path", UPLOAD_PATH, "get_path", GET_PATH));
            case "FileServer/GetUploadKey": {
                String type = str(p, "type");
                if (!"201".equals(type) && !"202".equals(type)) {
                    return env(1, "上传类型错误", null);
                }
                String key = UUID.randomUUID().toString().replace("-", "");
                uploadKeys.put(key, type);
                return ok(obj("api_id", type, "key", key));
            }
            case "ServiceArea/GetOpen":
                if (inPolygon(dbl(p, "latitude"), dbl(p, "longitude"), area.getJSONArray("pos_list"))
                        || area.getString("region_id").equals(p.get("region_id"))) {
                    return ok(obj("service_area_id", area.getString("id"), "name", area.getString("name")));
                }
                return env(1, "当前位置暂未开通服务", null);
            case "AdHomeConfig/Get": {
                JSONObject ad = db.getJSONObject("ad");
                return ok(ad != null && ad.getString("service_area_id").equals(p.get("service_area_id")) ? ad : null);
            }
            case "ActivityConfig/GetList":
                return ok(filter("activities", "service_area_id", str(p, "service_area_id")));
            case "ServiceArea/Get":
            case "ServiceArea/GetConfig":
                return area.getString("id").equals(p.get("id")) ? ok(area) : env(1, "服务区不存在", null);
            case "ServiceArea/GetPrice":
                return vehicle(p.get("vid")) == null ? env(1, "车辆不存在", null) : ok(price);
            case "Vehicle/GetNowGps":
                v = vehicle(p.get("vid"));
                return v == null ? env(1, "车辆不存在", null) : ok(obj("latitude", v.get("latitude"), "longitude", v.get("longitude")));
            case "Vehicle/GetMileage":
                v = vehicle(p.get("vid"));
                return v == null ? env(1, "车辆不存在", null) : ok(obj("vid", v.get("vid"), "battery_capacity", v.get("battery_capacity"),
                        "remain_mileage", v.get("remain_mileage"), "status", v.get("status")));
            case "StopVehStation/GetRadius":
            case "ForbidStopArea/GetRadius":
            case "Vehicle/GetRadius": {
                if (!str(p, "service_area_id").isEmpty() && !area.getString("id").equals(p.get("service_area_id"))) {
                    return env(1, "服务区不存在", null);
                }
                String name = r.startsWith("Stop") ? "stations" : r.startsWith("Forbid") ? "forbid_areas" : "vehicles";
                JSONArray near = new JSONArray();
                for (Object x : list(name)) {
                    JSONObject s = (JSONObject) x;
                    if (distance(dbl(p, "latitude"), dbl(p, "longitude"), s.getDoubleValue("latitude"), s.getDoubleValue("longitude"))
                            <= (p.containsKey("radius") ? dbl(p, "radius") : 1000) && (!name.equals("vehicles") || s.getIntValue("status") == 500)) {
                        near.add(s);
                    }
                }
                if (name.equals("forbid_areas")) {
                    return ok(near);
                }
                return ok(obj(name.equals("stations") ? "stations" : "vehs", near, "service_area_pos_list", area.getJSONArray("pos_list")));
            }
            case "CyclingOrder/GetLastId": {
                o = lastOrder(me);
                return ok(obj("code", lastCode(o), "id", o == null ? "" : o.getString("id")));
            }
            case "CyclingOrder/Scan": {
                v = vehicle(p.get("vid"));
                String refusal = v == null ? "车辆不存在，请核对车辆编号" : rideRefusal(me, area);
                if (refusal == null) {
                    refusal = v.getIntValue("status") == 510 ? "车辆正在使用中" : v.getIntValue("status") != 500 ? "车辆暂不可用"
                            : v.getIntValue("battery_capacity") < 10 ? "车辆电量不足，请换一辆车" : null;
                }
                if (refusal != null) {
                    return env(1, refusal, null);
                }
                for (Iterator<Object> it = list("orders").iterator(); it.hasNext(); ) { // an earlier scan that never unlocked
                    JSONObject old = (JSONObject) it.next();
                    if (old.getString("member_id").equals(me.getString("id")) && old.getIntValue("status") == 10) {
                        it.remove();
                    }
                }
                o = obj("id", newId(), "member_id", me.getString("id"), "vid", v.getString("vid"), "status", 10, "start_time", "",
                        "end_time", "", "total_duration", 0, "total_mileage", "0", "start_address", "", "end_address", "",
                        "order_amount", 0, "discount_amount", 0, "subtraction_amount", 0, "is_opinion", false, "payment_status", 1,
                        "payment_type", 0, "pay_time", "", "veh_start_latitude", 0, "veh_start_longitude", 0, "veh_end_latitude", 0, "veh_end_longitude", 0);
                list("orders").add(o);
                return ok(obj("id", o.getString("id"), "is_helmet", v.getBooleanValue("is_helmet"),
                        "battery_capacity", v.getIntValue("battery_capacity"), "remain_mileage", v.getString("remain_mileage")));
            }
            case "VehCmd/OpenLock":
                o = myOrder(me, p.get("order_id"));
                if (o == null || o.getIntValue("status") != 10) {
                    return env(1, o == null ? "订单不存在" : "订单状态错误", null);
                }
                v = vehicle(o.getString("vid"));
                if (!v.getBooleanValue("online")) {
                    return env(2, "网络开锁失败，请使用蓝牙开锁", null);
                }
                String open = newCmd(o, "open");
                if (cmds.get(open).getIntValue("status") == 3) { // a vehicle that leaves it unanswered stays locked
                    startRide(o, v);
                }
                return ok(open);
            case "VehCmd/Get": {
                JSONObject c = cmds.get(str(p, "id"));
                if (c == null) {
                    return env(1, "指令不存在", null);
                }
                o = find("orders", "id", c.getString("order_id"));
                if ("close".equals(c.getString("type")) && o != null && o.getIntValue("status") == 70) { // the vehicle reports locked
                    finishRide(o);
                }
                return ok(obj("id", c.getString("id"), "status", c.getIntValue("status")));
            }
            case "Vehicle/GetVehEcu":
                o = myOrder(me, p.get("order_id"));
                v = vehicle(p.get("vid"));
                return o == null || v == null || !o.getString("vid").equals(v.getString("vid")) ? env(1, "车辆或订单不存在", null) : ok(v);
            case "CyclingOrder/OpenLockSuccess":
                o = myOrder(me, p.get("id"));
                if (o == null || o.getIntValue("status") != 10) {
                    return env(0, o == null ? "订单不存在" : "订单状态错误", false);
                }
                startRide(o, vehicle(o.getString("vid")));
                return ok(true);
            case "CyclingOrder/Get":
                o = myOrder(me, p.get("id"));
                if (o == null) {
                    return env(1, "订单不存在", null);
                }
                if (riding(o)) {
                    bill(o, System.currentTimeMillis());
                }
                return ok(o);
            case "CyclingOrder/Return": {
                o = myOrder(me, p.get("id"));
                int type;
                if (o == null || o.getIntValue("status") == 10) {
                    type = -1;
                } else if (!riding(o)) {
                    type = 5;
                } else {
                    track(vehicle(o.getString("vid")), dbl(p, "latitude"), dbl(p, "longitude"), System.currentTimeMillis());
                    type = placeType(dbl(p, "latitude"), dbl(p, "longitude"), area);
                }
                return ok(obj("type", type));
            }
            case "VehCmd/TempCloseLock":
            case "VehCmd/TempOpenLock": {
                boolean close = r.endsWith("CloseLock");
                o = myOrder(me, p.get("order_id"));
                if (o == null || o.getIntValue("status") != (close ? 20 : 50)) {
                    return env(1, o == null ? "订单不存在" : close ? "当前订单不能临时停车" : "当前订单不在临时停车中", null);
                }
                if (!vehicle(o.getString("vid")).getBooleanValue("online")) {
                    return env(1, "车辆离线，请稍后重试", null);
                }
                o.put("status", close ? 50 : 20);
                return ok(true);
            }
            case "VehCmd/CloseLock":
            case "CyclingOrder/CloseLockSuccess": {
                boolean bluetooth = r.startsWith("CyclingOrder");
                o = myOrder(me, p.get(bluetooth ? "id" : "order_id"));
                if (o == null || !riding(o)) {
                    return env(bluetooth ? 0 : 1, o == null ? "订单不存在" : "订单不在骑行中", bluetooth ? false : null);
                }
                v = vehicle(o.getString("vid"));
                if (!bluetooth && !v.getBooleanValue("online")) {
                    return env(2, "网络关锁失败，请使用蓝牙关锁", null);
                }
                int sensor = bluetooth ? 0 : sensorMiss(v);
                if (sensor != 0) { // the station's sensor doesn't see the vehicle: the lock stays open, the ride goes on
                    String id = newCmd(o, "close");
                    cmds.get(id).put("status", sensor);
                    return ok(id);
                }
                String refusal = endRide(o, v, area);
                if (refusal != null) {
                    return env(bluetooth ? 0 : 1, refusal, bluetooth ? false : null);
                }
                if (bluetooth) {
                    finishRide(o);
                    return ok(true);
                }
                o.put("status", 70); // settling until the vehicle reports the lock closed
                return ok(newCmd(o, "close"));
            }
            case "VehCmd/OpenHelmetLock":
                o = myOrder(me, p.get("order_id"));
                if (o == null || !riding(o)) {
                    return env(1, "订单不在骑行中", null);
                }
                v = vehicle(o.getString("vid"));
                if (!v.getBooleanValue("is_helmet") || !v.getBooleanValue("online")) {
                    return env(1, v.getBooleanValue("is_helmet") ? "车辆离线，请稍后重试" : "该车辆未配备头盔", null);
                }
                o.put("helmet_borrowed", true);
                return ok(true);
            case "CouponConfig/GetInviteNewUserAmount":
                return ok(db.getJSONObject("invite").getDoubleValue("new_user_amount"));
            case "CyclingOrder/Pay": {
                o = myOrder(me, p.get("id"));
                if (o == null || o.getIntValue("status") != 80 || o.getIntValue("payment_status") != 1) {
                    return env(1, o == null ? "订单不存在" : "订单无需支付", null);
                }
                double due = payable(o);
                if (!"1".equals(p.get("type"))) {
                    Object params = payParams(str(p, "type"), str(p, "appid"), o.getString("id"), due, "骑行订单");
                    return params == null ? env(1, "不支持的支付方式", null) : ok(obj("code", 2, "data", params));
                }
                double cash = me.getDoubleValue("amount");
                double gift = me.getDoubleValue("gift_amount");
                if (cash + gift + 0.001 < due) {
                    return env(0, "余额不足，请选择其他支付方式", obj("code", 3));
                }
                me.put("amount", round2(cash - Math.min(cash, due)));
                me.put("gift_amount", round2(gift - (due - Math.min(cash, due))));
                o.put("payment_status", 2);
                o.put("payment_type", 1);
                o.put("pay_time", fmt(System.currentTimeMillis()));
                return ok(obj("code", 1));
            }
            case "CyclingOrder/GetCostList":
            case "CyclingOrder/GetDiscountList":
                o = myOrder(me, p.get("id"));
                if (o == null) {
                    return env(1, "订单不存在", null);
                }
                JSONArray items = o.getJSONArray(r.endsWith("CostList") ? "costs" : "discounts");
                return ok(items == null ? new JSONArray() : items);
            case "VehGps/GetPage": {
                long begin = time(str(p, "begin_time"));
                long end = str(p, "end_time").isEmpty() ? System.currentTimeMillis() : time(p.get("end_time"));
                List<Object> points = new ArrayList<>();
                for (Object x : list("gps")) {
                    JSONObject g = (JSONObject) x;
                    long t = time(g.getString("time"));
                    if (g.getString("vid").equals(p.get("vid")) && t >= begin && t <= end) {
                        points.add(obj("latitude", g.get("latitude"), "longitude", g.get("longitude")));
                    }
                }
                int from = Math.min(points.size(), parseInt(str(p, "search_after")));
                List<Object> page = points.subList(from, Math.min(points.size(), from + (int) (p.containsKey("page_size") ? dbl(p, "page_size") : 1000)));
                return ok(obj("data", new JSONArray(new ArrayList<>(page)), "search_after", String.valueOf(from + page.size())));
            }
            case "CyclingOrder/GetPage": {
                List<Object> mine = new ArrayList<>();
                for (Object x : mine("orders", me)) {
                    if (((JSONObject) x).getIntValue("status") != 10) {
                        mine.add(x);
                    }
                }
                return ok(page(mine, p));
            }
            case "MalfunctionInfo/Add":
                if (vehicle(p.get("vid")) == null) {
                    return env(1, "车辆编号不存在", null);
                }
                if (str(p, "title").isEmpty()) {
                    return env(1, "请选择故障部位", null);
                }
                if (!imagesExist(str(p, "images"))) {
                    return env(1, "图片不存在，请重新上传", null);
                }
                list("malfunctions").add(obj("id", newId(), "member_id", me.getString("id"), "vid", p.get("vid"), "title", p.get("title"),
                        "description", str(p, "description"), "images", str(p, "images"), "create_time", fmt(System.currentTimeMillis())));
                return ok(true);
            case "MemberCert/Check": {
                int certStatus = me.getIntValue("cert_status");
                if (certStatus == 1 || certStatus == 2) {
                    return env(certStatus == 1 ? 3 : 1, certStatus == 1 ? "认证审核中，请勿重复提交" : "您已完成实名认证", null);
                }
                String cardType = str(p, "card_type");
                if (str(p, "name").isEmpty() || str(p, "idcard").isEmpty() || !cardType.matches("[1-4]")) {
                    return env(1, "请填写完整的姓名、证件类型和证件号", null);
                }
                if (cardType.equals("1") && !p.get("idcard").matches("\\d{17}[\\dX]")) {
                    return env(1, "身份证号码格式错误", null);
                }
                if (!cardType.equals("1")) {
                    if (str(p, "birth_date").isEmpty()) {
                        return env(1, "请选择出生日期", null);
                    }
                    if (str(p, "image_ids").isEmpty()) {
                        return env(2, "请上传证件照片", null);
                    }
                    if (!imagesExist(p.get("image_ids"))) {
                        return env(1, "图片不存在，请重新上传", null);
                    }
                }
                me.put("cert", obj("name", p.get("name"), "card_type", cardType, "idcard", p.get("idcard"), "gender", str(p, "gender"),
                        "birth_date", str(p, "birth_date"), "image_ids", str(p, "image_ids")));
                me.put("cert_status", 1);
                return ok(true);
            }
            case "SmsCode/GetCode": {
                String mobile = str(p, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return env(1, "手机号格式不正确", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis()), ""});
                System.out.println("[stand-in] SMS code for " + mobile + ": " + code);
                return ok(true);
            }
            case "MemberAccount/SmsCodeLogin":
            case "MemberAccount/UpdateMobile": {
                String mobile = str(p, "mobile");
                String[] c = smsCodes.get(mobile);
                if (c == null || !c[0].equals(p.get("code")) || !c[2].isEmpty() || System.currentTimeMillis() - Long.parseLong(c[1]) > 5 * 60000) {
                    return env(1, "验证码错误或已过期", null);
                }
                JSONObject owner = find("members", "mobile", mobile);
                if (r.endsWith("UpdateMobile")) {
                    if (owner != null) {
                        return env(1, "该手机号已被注册", null);
                    }
                    c[2] = "used";
                    me.put("mobile", mobile);
                    return ok(true);
                }
                c[2] = "used";
                if (owner == null) {
                    owner = newMember(mobile, str(p, "invite_id"));
                }
                String newToken = UUID.randomUUID().toString().replace("-", "");
                tokens.put(newToken, owner.getString("id"));
                return ok(obj("token", newToken));
            }
            case "MemberAccount/Logout":
                tokens.remove(token);
                return ok(true);
            case "MemberAccount/Get":
            case "MemberWalle/Get":
                return ok(me);
            case "MemberAccount/GetInviteInfo": {
                JSONObject invite = db.getJSONObject("invite");
                double sum = 0;
                for (Object x : mine("coupons", me)) {
                    JSONObject c = (JSONObject) x;
                    sum += invite.getString("coupon_config_id").equals(c.getString("coupon_config_id")) ? c.getDoubleValue("amount") : 0;
                }
                return ok(obj("invite_user_count", filter("members", "invited_by", me.getString("id")).size(), "invite_coupon_amount", round2(sum)));
            }
            case "MemberCoupon/GetNowCount":
            case "MemberCoupon/GetPage": {
                List<Object> result = new ArrayList<>();
                boolean usable = !r.endsWith("GetPage") || "1".equals(p.get("status"));
                for (Object x : mine("coupons", me)) {
                    JSONObject c = new JSONObject(new LinkedHashMap<>((JSONObject) x));
                    if (c.getIntValue("status") == 1 && time(c.getString("end_time")) < System.currentTimeMillis()) {
                        c.put("status", 4); // expired
                    }
                    if ((c.getIntValue("status") == 1) == usable) {
                        result.add(c);
                    }
                }
                return r.endsWith("GetPage") ? ok(page(result, p)) : ok(result.size());
            }
            case "ChargeConfig/GetList":
                return ok(list("charge_configs"));
            case "CyclingCard/GetList":
                return ok(list("cycling_cards"));
            case "ExemptCard/GetList":
                return ok(list("exempt_cards"));
            case "ChargeOrder/Buy": {
                JSONObject config = find("charge_configs", "id", p.get("config_id"));
                return config == null ? env(1, "充值金额不存在", null) : buy(me, p, "charge_orders", config.getDoubleValue("amount"), "余额充值",
                        obj("charge_type", parseInt(str(p, "type")), "amount", config.getString("amount"), "gift_amount", config.getString("gift_amount")));
            }
            case "CyclingCardOrder/Buy": {
                JSONObject card = find("cycling_cards", "id", p.get("cycling_card_id"));
                return card == null ? env(1, "骑行卡不存在", null) : buy(me, p, "cycling_card_orders", card.getDoubleValue("current_price"), card.getString("name"),
                        obj("cycling_card_name", card.get("name"), "count", card.get("count"), "day", card.get("day"), "is_every_day", card.get("is_every_day"),
                                "cycling_time", card.get("cycling_time"), "is_exempt", card.get("is_exempt"), "used_count", 0, "used_time", 0,
                                "expire_time", "", "amount", card.get("current_price")));
            }
            case "ExemptCardOrder/Buy": {
                JSONObject card = find("exempt_cards", "id", p.get("exempt_card_id"));
                return card == null ? env(1, "免押卡不存在", null) : buy(me, p, "exempt_card_orders", card.getDoubleValue("current_price"), card.getString("name"),
                        obj("exempt_card_name", card.get("name"), "day", card.get("day"), "expire_time", "", "amount", card.get("current_price")));
            }
            case "DepositOrder/Buy": {
                int creditType = me.getIntValue("credit_type");
                if (!area.getString("id").equals(p.get("service_area_id"))) {
                    return env(1, "服务区不存在", null);
                }
                if (creditType != 0) {
                    return env(1, creditType == 1 ? "您已缴纳保证金" : creditType == 1000 ? "保证金退款中" : "您已免押，无需缴纳保证金", null);
                }
                return buy(me, p, "deposit_orders", area.getDoubleValue("deposit_amount"), "保证金",
                        obj("amount", area.getString("deposit_amount"), "refund_status", 0));
            }
            case "ChargeOrder/GetPage":
            case "CyclingCardOrder/GetPage":
            case "ExemptCardOrder/GetPage":
            case "DepositOrder/GetPage": {
                String name = r.startsWith("Charge") ? "charge_orders" : r.startsWith("Cycling") ? "cycling_card_orders"
                        : r.startsWith("Exempt") ? "exempt_card_orders" : "deposit_orders";
                List<Object> result = new ArrayList<>();
                for (Object x : mine(name, me)) { // a top-up record has no payment state, so only paid ones are listed
                    if (!name.equals("charge_orders") || ((JSONObject) x).getIntValue("payment_status") == 2) {
                        result.add(x);
                    }
                }
                return ok(page(result, p));
            }
            case "DepositOrder/Refund": {
                if (me.getIntValue("credit_type") != 1) {
                    return env(1, "没有可退的保证金", null);
                }
                int code = lastCode(lastOrder(me));
                if (code >= 2) {
                    return env(1, "您有未完成的订单，请完成后再退款", null);
                }
                me.put("credit_type", 1000);
                JSONObject deposit = find("deposit_orders", "id", me.getString("deposit_order_id"));
                if (deposit != null) {
                    deposit.put("refund_status", 1);
                }
                return ok(true);
            }
            case "WxPayScore/Close":
                if (me.getIntValue("credit_type") != 4) {
                    return env(0, "未开通微信支付分", false);
                }
                me.put("credit_type", 0);
                return ok(true);
            case "WxPayScore/Open":
                return env(1, me.getIntValue("credit_type") == 4 ? "已开通微信支付分" : area.getBooleanValue("is_wx_score")
                        ? "请在微信中授权开通支付分" : "当前服务区不支持微信支付分", null);
            case "MemberSuggestion/Add":
            case "CyclingOrder/AddOpinion": {
                if (str(p, "content").isEmpty()) {
                    return env(1, "请填写内容", null);
                }
                if (r.startsWith("MemberSuggestion")) {
                    list("suggestions").add(obj("id", newId(), "member_id", me.getString("id"), "content", p.get("content"),
                            "create_time", fmt(System.currentTimeMillis())));
                    return ok(true);
                }
                o = myOrder(me, p.get("id"));
                if (o == null || o.getIntValue("status") != 80 || o.getBooleanValue("is_opinion")) {
                    return env(1, o == null ? "订单不存在" : o.getBooleanValue("is_opinion") ? "已提交过该订单的反馈" : "订单未结束", null);
                }
                o.put("is_opinion", true);
                o.put("opinion", p.get("content"));
                return ok(true);
            }
            default:
                return env(404, "接口不存在：" + path, null);
        }
    }

    // ---------------------------------------------------------------- rides

    private String rideRefusal(JSONObject me, JSONObject area) {
        if (lastCode(lastOrder(me)) >= 2) {
            return "您有未完成的订单，请先处理";
        }
        int rides = 0;
        for (Object x : mine("orders", me)) {
            rides += ((JSONObject) x).getIntValue("status") == 80 ? 1 : 0;
        }
        if (me.getIntValue("cert_status") != 2 && rides >= area.getIntValue("cert_order_count")) {
            return me.getIntValue("cert_status") == 1 ? "实名认证审核中，请稍后用车" : "请先完成实名认证";
        }
        if (area.getDoubleValue("deposit_amount") != 0 || !area.getBooleanValue("is_deposit")) {
            int creditType = me.getIntValue("credit_type");
            if (creditType == 0 || creditType == 1000) {
                return creditType == 0 ? "请先缴纳保证金或购买免押卡" : "保证金退款中，暂不能用车";
            }
        }
        return null;
    }

    /** The member's latest order that got past the unlock. */
    private JSONObject lastOrder(JSONObject me) {
        for (Object x : mine("orders", me)) {
            if (((JSONObject) x).getIntValue("status") != 10) {
                return (JSONObject) x;
            }
        }
        return null;
    }

    /** 0 no order, 1 last order done, 2 riding, 3 settling, 4 unpaid. */
    private static int lastCode(JSONObject o) {
        if (o == null) {
            return 0;
        }
        int status = o.getIntValue("status");
        return status == 20 || status == 50 ? 2 : status == 70 ? 3 : o.getIntValue("payment_status") == 1 ? 4 : 1;
    }

    private static boolean riding(JSONObject o) {
        return o.getIntValue("status") == 20 || o.getIntValue("status") == 50;
    }

    private void startRide(JSONObject o, JSONObject v) {
        long now = System.currentTimeMillis();
        o.put("status", 20);
        o.put("start_time", fmt(now));
        o.put("veh_start_latitude", v.get("latitude"));
        o.put("veh_start_longitude", v.get("longitude"));
        o.put("start_address", address(v.getDoubleValue("latitude"), v.getDoubleValue("longitude")));
        v.put("status", 510);
        track(v, v.getDoubleValue("latitude"), v.getDoubleValue("longitude"), now);
    }

    /** Ends the ride where the vehicle stands and prices it, or says why it can't be returned there. */
    private String endRide(JSONObject o, JSONObject v, JSONObject area) {
        double lat = v.getDoubleValue("latitude");
        double lon = v.getDoubleValue("longitude");
        int type = placeType(lat, lon, area);
        if (type == 2 || type == 4) {
            return type == 2 ? "禁停区内不能还车" : "请在站点内还车";
        }
        long now = System.currentTimeMillis();
        track(v, lat, lon, now);
        o.put("end_time", fmt(now));
        o.put("veh_end_latitude", lat);
        o.put("veh_end_longitude", lon);
        o.put("end_address", address(lat, lon));
        bill(o, now);
        if (type == 1 || type == 3) {
            double fee = area.getJSONObject("price").getDoubleValue(type == 1 ? "station_out_amount" : "area_out_amount");
            o.getJSONArray("costs").add(cost(type == 1 ? "4" : "5", fee, type == 1 ? "站外还车" : "服务区外还车"));
            o.put("order_amount", round2(o.getDoubleValue("order_amount") + fee));
        }
        return null;
    }

    private void finishRide(JSONObject o) {
        o.put("status", 80);
        vehicle(o.getString("vid")).put("status", 500);
        if (payable(o) <= 0) {
            o.put("payment_status", 2);
            o.put("pay_time", o.getString("end_time"));
        }
    }

    private static double payable(JSONObject o) {
        return round2(o.getDoubleValue("order_amount") - o.getDoubleValue("discount_amount") - o.getDoubleValue("subtraction_amount"));
    }

    /** Prices the ride up to {@code end} by the area's rule: start price, then per started interval of minutes and/or km. */
    private void bill(JSONObject o, long end) {
        JSONObject price = db.getJSONObject("service_area").getJSONObject("price");
        long start = time(o.getString("start_time"));
        int minutes = (int) Math.max(1, (end - start + 59999) / 60000);
        double km = 0;
        JSONObject prev = null;
        for (Object x : list("gps")) {
            JSONObject g = (JSONObject) x;
            long t = time(g.getString("time"));
            if (g.getString("vid").equals(o.getString("vid")) && t >= start && t <= end) {
                km += prev == null ? 0 : distance(prev.getDoubleValue("latitude"), prev.getDoubleValue("longitude"),
                        g.getDoubleValue("latitude"), g.getDoubleValue("longitude")) / 1000;
                prev = g;
            }
        }
        int billing = price.getIntValue("billing_type");
        double amount = price.getDoubleValue("start_amount");
        JSONArray costs = new JSONArray();
        costs.add(cost("1", amount, "起步价"));
        if (billing != 2) {
            amount += over(costs, "2", minutes, price, "start_duration", "time_interval", "time_price", "分钟");
        }
        if (billing != 1) {
            amount += over(costs, "3", km, price, "start_mileage", "mileage_interval", "mileage_price", "公里");
        }
        double rate = price.getDoubleValue("cycling_discount");
        double discount = rate > 0 && rate < 1 ? round2(amount * (1 - rate)) : 0;
        JSONArray discounts = new JSONArray();
        if (discount > 0) {
            discounts.add(obj("type", "1", "name", num(rate * 10) + "折骑行优惠", "amount", String.format("%.2f", discount)));
        }
        o.put("total_duration", minutes);
        o.put("total_mileage", String.format("%.2f", km));
        o.put("order_amount", round2(amount));
        o.put("discount_amount", discount);
        o.put("costs", costs);
        o.put("discounts", discounts);
    }

    private static double over(JSONArray costs, String type, double used, JSONObject price, String free, String interval, String unitPrice, String unit) {
        double extra = used - price.getDoubleValue(free);
        if (extra <= 0) {
            return 0;
        }
        double fee = Math.ceil(extra / price.getDoubleValue(interval)) * price.getDoubleValue(unitPrice);
        costs.add(cost(type, fee, "超出" + num(extra) + unit));
        return fee;
    }

    private static JSONObject cost(String type, double amount, String description) {
        return obj("type", type, "amount", String.format("%.2f", amount), "description", description);
    }

    /** Return type of a position: 0 in a station, 2 in a no-parking area, 1/3 outside a station/the area (4 where the area forbids that). */
    private int placeType(double lat, double lon, JSONObject area) {
        for (Object x : list("forbid_areas")) {
            if (inside((JSONObject) x, lat, lon)) {
                return 2;
            }
        }
        for (Object x : list("stations")) {
            if (inside((JSONObject) x, lat, lon)) {
                return 0;
            }
        }
        if (!area.getBooleanValue("is_out_return")) {
            return 4;
        }
        return inPolygon(lat, lon, area.getJSONArray("pos_list")) ? 1 : 3;
    }

    /** 10 (Spike) or 11 (RFID) when the vehicle stands in a station whose sensor doesn't reach it, else 0. */
    private int sensorMiss(JSONObject v) {
        double lat = v.getDoubleValue("latitude");
        double lon = v.getDoubleValue("longitude");
        for (Object x : list("stations")) {
            JSONObject s = (JSONObject) x;
            if (s.containsKey("sensor") && inside(s, lat, lon)
                    && distance(lat, lon, s.getDoubleValue("latitude"), s.getDoubleValue("longitude")) > s.getDoubleValue("sensor_radius")) {
                return "rfid".equals(s.getString("sensor")) ? 11 : 10;
            }
        }
        return 0;
    }

    private String address(double lat, double lon) {
        for (Object x : list("stations")) {
            if (inside((JSONObject) x, lat, lon)) {
                return ((JSONObject) x).getString("name");
            }
        }
        return db.getJSONObject("service_area").getString("name");
    }

    private void track(JSONObject v, double lat, double lon, long t) {
        v.put("latitude", lat);
        v.put("longitude", lon);
        list("gps").add(obj("vid", v.getString("vid"), "time", fmt(t), "latitude", lat, "longitude", lon));
    }

    private String newCmd(JSONObject o, String type) {
        // Only online vehicles get commands, and they carry them out at once: 3 = done, unless the seed
        // gives the vehicle another cmd_status (1: received, never answered).
        JSONObject v = vehicle(o.getString("vid"));
        JSONObject c = obj("id", newId(), "order_id", o.getString("id"), "type", type, "status",
                v.containsKey("cmd_status") ? v.getIntValue("cmd_status") : 3);
        cmds.put(c.getString("id"), c);
        return c.getString("id");
    }

    // ---------------------------------------------------------------- members and payments

    private JSONObject newMember(String mobile, String inviteId) {
        JSONObject inviter = inviteId.isEmpty() ? null : find("members", "id", inviteId);
        JSONObject m = obj("id", newId(), "mobile", mobile, "cert_status", 0, "credit_type", 0, "deposit_amount", 0, "deposit_order_id", "",
                "exempt_order_id", "", "amount", 0, "gift_amount", 0, "credit_score", "100", "integral", "0", "is_deposit", false,
                "invited_by", inviter == null ? "" : inviteId, "create_time", fmt(System.currentTimeMillis()));
        list("members").add(m);
        if (inviter != null) {
            JSONObject invite = db.getJSONObject("invite");
            list("coupons").add(obj("id", newId(), "member_id", inviteId, "coupon_config_id", invite.getString("coupon_config_id"),
                    "name", invite.getString("coupon_name"), "amount", invite.getDoubleValue("new_user_amount"),
                    "end_time", fmt(System.currentTimeMillis() + invite.getLongValue("valid_days") * 86400000L), "status", 1));
        }
        return m;
    }

    /** Creates an unpaid order and answers the parameters for the chosen pay type (5 Alipay, 6 WeChat). */
    private JSONObject buy(JSONObject me, Map<String, String> p, String name, double amount, String subject, JSONObject order) throws Exception {
        String id = newId();
        Object params = payParams(str(p, "type"), str(p, "appid"), id, amount, subject);
        if (params == null) {
            return env(1, "不支持的支付方式", null);
        }
        order.put("id", id);
        order.put("member_id", me.getString("id"));
        order.put("pay_type", p.get("type"));
        order.put("payment_status", 1);
        order.put("pay_time", "");
        order.put("create_time", fmt(System.currentTimeMillis()));
        list(name).add(order);
        return ok(obj("data", params));
    }

    private Object payParams(String type, String appid, String orderId, double amount, String subject) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("5".equals(type)) {
            String content = JSON.toJSONString(obj("out_trade_no", orderId, "total_amount", String.format("%.2f", amount), "subject", subject,
                    "product_code", "QUICK_MSECURITY_PAY"));
            String query = "app_id=" + appid + "&biz_content=" + URLEncoder.encode(content, "UTF-8") + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + timestamp + "&version=1.0";
            // The sign is an MD5 hex of this query with no key. Alipay's app pay expects an RSA2
            // (SHA256withRSA) signature made with the merchant's private key over the unencoded
            // parameters, so this string only has the shape of real pay parameters and would not
            // pass Alipay's verification.
            return query + "&sign=" + md5(query);
        }
        if ("6".equals(type)) {
            // The prepayid is built here from the timestamp and order id. With WeChat Pay it comes
            // back from the unified-order API, so the client cannot start a real WeChat payment
            // with it.
            JSONObject wx = obj("appid", appid, "partnerid", db.getJSONObject("pay").getString("wx_partnerid"), "prepayid", "wx" + timestamp + orderId,
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", timestamp);
            // WeChat Pay signs these sorted fields with "&key=" and the merchant API key appended
            // before the MD5 and upper-casing. No key is appended here, so the sign has the right
            // format but would not verify with WeChat.
            wx.put("sign", md5("appid=" + appid + "&noncestr=" + wx.get("noncestr") + "&package=Sign=WXPay&partnerid=" + wx.get("partnerid")
                    + "&prepayid=" + wx.get("prepayid") + "&timestamp=" + timestamp).toUpperCase());
            return wx;
        }
        return null;
    }

    private boolean imagesExist(String ids) {
        for (String id : ids.split(",")) {
            if (!id.isEmpty() && !files.containsKey(id)) {
                return false;
            }
        }
        return true;
    }

    /** Uploaded bytes, or a small PNG in the colour the seed gives the image id, or null. */
    private byte[] image(String id) throws IOException {
        if (id == null) {
            return null;
        }
        if (files.containsKey(id)) {
            return files.get(id);
        }
        String colour = db.getJSONObject("images").getString(id);
        if (colour == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                img.setRGB(x, y, Color.decode(colour).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private JSONArray list(String name) {
        if (db.getJSONArray(name) == null) {
            db.put(name, new JSONArray());
        }
        return db.getJSONArray(name);
    }

    private JSONObject find(String name, String key, String value) {
        for (Object x : list(name)) {
            if (value != null && value.equals(((JSONObject) x).getString(key))) {
                return (JSONObject) x;
            }
        }
        return null;
    }

    private JSONArray filter(String name, String key, String value) {
        JSONArray result = new JSONArray();
        for (Object x : list(name)) {
            if (value.equals(((JSONObject) x).getString(key))) {
                result.add(x);
            }
        }
        return result;
    }

    /** The member's entries of a list, newest first. */
    private List<Object> mine(String name, JSONObject me) {
        List<Object> result = new ArrayList<>(filter(name, "member_id", me.getString("id")));
        Collections.reverse(result);
        return result;
    }

    private JSONObject myOrder(JSONObject me, String id) {
        JSONObject o = find("orders", "id", id);
        return o != null && o.getString("member_id").equals(me.getString("id")) ? o : null;
    }

    private JSONObject vehicle(String vid) {
        return find("vehicles", "vid", vid);
    }

    private static JSONObject page(List<Object> all, Map<String, String> p) {
        int index = Math.max(1, parseInt(str(p, "page_index")));
        int size = str(p, "page_size").isEmpty() ? 10 : Math.max(1, parseInt(p.get("page_size")));
        int from = Math.min(all.size(), (index - 1) * size);
        return obj("total_count", all.size(), "data", new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)))));
    }

    private static boolean inside(JSONObject s, double lat, double lon) {
        double radius = s.getDoubleValue("radius");
        return radius > 0 ? distance(lat, lon, s.getDoubleValue("latitude"), s.getDoubleValue("longitude")) <= radius
                : inPolygon(lat, lon, s.getJSONArray("pos_list"));
    }

    private static boolean inPolygon(double lat, double lon, JSONArray pts) {
        boolean in = false;
        for (int i = 0, j = pts.size() - 1; i < pts.size(); j = i++) {
            JSONObject a = pts.getJSONObject(i);
            JSONObject b = pts.getJSONObject(j);
            double ay = a.getDoubleValue("latitude"), ax = a.getDoubleValue("longitude");
            double by = b.getDoubleValue("latitude"), bx = b.getDoubleValue("longitude");
            if ((ay > lat) != (by > lat) && lon < (bx - ax) * (lat - ay) / (by - ay) + ax) {
                in = !in;
            }
        }
        return in;
    }

    /** Metres between two points. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parseInt(x[i]) : 0, i < y.length ? parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    private String fmt(long millis) {
        return dateFormat.format(new Date(millis));
    }

    private long time(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : dateFormat.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static String str(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    private static double dbl(Map<String, String> p, String key) {
        return str(p, key).isEmpty() ? 0 : Double.parseDouble(p.get(key));
    }

    private static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(round2(d));
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>());
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject ok(Object data) {
        return env(0, "成功", data);
    }

    private static JSONObject env(int status, String msg, Object data) {
        return obj("status", status, "msg", msg, "data", data);
    }
}
