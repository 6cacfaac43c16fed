// Stand-in for the company backend, which can't be had here: the endpoints the app calls, each
// computing its answer from the in-memory State and what was sent.
package dcstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static dcstub.State.flag;
import static dcstub.State.num;
import static dcstub.State.str;
import static dcstub.StubServer.fail;
import static dcstub.StubServer.ok;
import static dcstub.StubServer.okList;

class Api {
    /** Seconds one outstanding piece adds to the estimated completion of an unload. */
    private static final long SECONDS_PER_PIECE = 10;

    private final State s;

    Api(State state) {
        this.s = state;
    }

    void register(Map<String, StubServer.Handler> r) {
        r.put("ws/login", this::login);
        r.put("ws/login/out", this::logout);
        r.put("ws/config/apollo", q -> ok(s.data.get("config")));
        r.put("newMobile/codeInfo", this::codeInfo);
        r.put("ws/menu/getMenuByUserIdForAndroid", this::menus);
        r.put("ws/site/sync/v2", this::siteSync);
        r.put("ws/route/syncLocalRoute", this::routeSync);
        r.put("ws/workorder/dc/searchNew", this::searchWorkOrders);
        r.put("ws/workorder/dc/implement", this::perform);
        r.put("bfr-scan/commit/v6/workorderScan", q -> upload(q, false, false));
        r.put("ws/workorder/finishNew", q -> upload(q, false, true));
        r.put("bfr-scan/commit/v6/noorderScan", q -> upload(q, true, false));
        r.put("ws/noorder/finishNew", q -> upload(q, true, true));
        r.put("ws/changeOrder/changeOrderListNew", this::changeOrders);
        r.put("ws/orderitem/listFailGetVo", this::pickupFailed);
        r.put("ws/transorder/v2/search", this::checkOrder);
        r.put("ws/transorder/siteInterceptCheck", q -> ok(new JsonPrimitive(flag(s.site(q.text()), "interceptUnrecorded"))));
        r.put("ws/destSite/intercept", this::stoppedSites);
        r.put("ws/site/ctSite", this::siteStatus);
        r.put("ws/workorder/dc/siteJob/v2", this::siteJobs);
        r.put("ws/truckjob/scanCode", this::truckJob);
        r.put("ws/errorMove/submit", q -> keep(q, "errorMove", q.obj(), "transOrderCode"));
        r.put("ws/dc/phonecheck", this::phoneCheck);
        r.put("newMobile/dc/transOrder", this::transOrderInfo);
        r.put("newMobile/dc/crmIssue", q -> ok(o("issue", flag(s.find("transOrders", "code", q.p("transOrderCode")), "crmIssue"))));
        r.put("newMobile/turnoverBox/resolveDeviceCode", this::resolveBox);
        r.put("newMobile/turnoverBox/querySubCodes", this::boxSubCodes);
        r.put("androidApp/saveDBFile", this::saveFile);
        r.put("mobile/v2/update/check", this::updateCheck);
        r.put("ws/transorder/info", this::transOrderBrief);
        r.put("ws/workorder/deviceCountInfo", this::deviceCount);
        r.put("ws/workorder/transOrderScanCount", this::scanCount);
        r.put("ws/workorder/cargoState", this::cargoState);
        r.put("ws/changeOrder/submit", q -> keepAll(q, "changeOrderScan", q.list(), "cargoId"));
        r.put("ws/worker/dc/saveOfflineLoginRecord", this::members);
        r.put("bfr-scan/commit/v6/dispscan", q -> keepAll(q, "deliveryScan", q.list(), "code"));
        r.put("bfr-scan/commit/v6/rollcontainerScan", q -> rollContainer(q, false));
        r.put("ws/rollcontainer/sealrecord/finish", q -> rollContainer(q, true));
        r.put("mobile/v1/event/collect", this::events);
        r.put("ws/androidFailInfoService/create", q -> keep(q, "failInfo", q.obj(), null));
        r.put("ws/workorder/commit", q -> inventory(q, false));
        r.put("ws/noorder/commit", q -> inventory(q, false));
        r.put("ws/workorder/finish", q -> inventory(q, true));
        r.put("ws/noorder/finish", q -> inventory(q, true));
        r.put("ws/workorder/checkUploadStatus", this::checkUploadStatus);
        r.put("ws/workorder/dc/dailyCount", this::dailyCount);
        r.put("v1/ApkCheckUpdateService/ApkCheckUpdate", this::apkCheck);
    }

    // ---- sign-in, config, menus, update ----

    /**
     * The password arrives RSA-encrypted with a key whose private half is not here, so this
     * stand-in signs in any user of the data set that sends a non-empty password.
     */
    private JsonElement login(StubServer.Req q) {
        JsonObject u = s.find("users", "userName", q.p("userName"));
        String password = q.p("password");
        if (u == null || password == null || password.isEmpty()) {
            return fail(1, "用户名或密码错误");
        }
        s.logins.put(str(u, "userName"), q.deviceId());
        JsonObject site = s.site(str(u, "siteCode"));
        return ok(o("id", num(u, "id"), "userName", str(u, "userName"), "userNameCN", str(u, "userNameCN"),
                "ownerSiteCode", str(site, "code"), "ownerSiteName", str(site, "name"),
                "ownerSiteId", num(site, "id"), "ownerSiteType", num(site, "type"), "siteStr4", str(u, "siteStr4")));
    }

    private JsonElement logout(StubServer.Req q) {
        s.logins.remove(q.p("userName"));
        return ok();
    }

    private JsonElement codeInfo(StubServer.Req q) {
        return okList(filter("sysCodes", "typeCode", q.p("typeCode")));
    }

    private JsonElement menus(StubServer.Req q) {
        JsonObject u = s.find("users", "id", q.p("id"));
        if (u == null) {
            return fail(1, "用户不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement m : s.array("menus")) {
            if (u.getAsJsonArray("menus").contains(m.getAsJsonObject().get("id"))) {
                out.add(m);
            }
        }
        return okList(out);
    }

    /** Served as is (no envelope); the APK URL is built from the Host the app called; the clock moved by the release's serverTimeOffset (ms). */
    private JsonElement updateCheck(StubServer.Req q) {
        JsonObject r = s.release();
        return o("versionCode", num(r, "versionCode"), "versionName", str(r, "versionName"),
                "updateUrl", "http://" + q.host + "/apk/" + str(r, "apkName"), "serverTime", System.currentTimeMillis() + num(r, "serverTimeOffset"));
    }

    // ---- sites and routes ----

    /** Sites newer than the client's version, oldest first, one page; the next page starts after maxVersiong. */
    private JsonElement siteSync(StubServer.Req q) {
        long from = num(q.obj(), "clientVersion");
        long size = num(q.obj(), "objectsPerPage");
        List<JsonObject> newer = new ArrayList<>();
        for (JsonElement e : s.array("sites")) {
            if (num(e.getAsJsonObject(), "version") > from) {
                newer.add(e.getAsJsonObject());
            }
        }
        newer.sort((a, b) -> Long.compare(num(a, "version"), num(b, "version")));
        int n = (int) Math.min(newer.size(), size <= 0 ? 5000 : size);
        JsonArray page = new JsonArray();
        long max = from;
        for (JsonObject site : newer.subList(0, n)) {
            JsonObject row = pick(site, "id", "code", "name", "type", "parentSiteId", "parentSiteName",
                    "companyId", "companyName", "companyTreePath", "operateType");
            if (!row.has("operateType")) {
                row.addProperty("operateType", "INSERT");
            }
            page.add(row);
            max = num(site, "version");
        }
        return ok(o("className", "SysSite", "continueSync", n < newer.size(), "maxVersiong", max, "syncData", page));
    }

    /** Up to date: no data; otherwise every route of the centre, replacing the client's (syncType 1). */
    private JsonElement routeSync(StubServer.Req q) {
        String center = q.p("centerCode");
        JsonObject c = s.data.getAsJsonObject("routes").getAsJsonObject(String.valueOf(center));
        String version = String.valueOf(num(c, "version"));
        if (version.equals(q.p("routeVersion"))) {
            return ok();
        }
        JsonArray list = new JsonArray();
        if (c != null) {
            for (JsonElement e : c.getAsJsonArray("routes")) {
                JsonArray disp = new JsonArray();
                for (JsonElement code : e.getAsJsonObject().getAsJsonArray("dispSiteCodes")) {
                    disp.add(o("dispSiteCode", code.getAsString(), "destCenterCode", center));
                }
                list.add(o("nextCenterCode", str(e.getAsJsonObject(), "nextCenterCode"), "dispCodeList", disp));
            }
        }
        return ok(o("syncType", 1, "centerCode", center, "centerName", q.p("centerName"), "routeVersion", version,
                "needUpdateOrInsertRouteList", list, "needCancelRouteList", new JsonArray()));
    }

    private JsonElement siteStatus(StubServer.Req q) {
        JsonObject site = s.find("sites", "id", q.text());
        return site == null ? fail(5, "站点不存在") : ok(pick(site, "id", "status"));
    }

    private JsonElement stoppedSites(StubServer.Req q) {
        JsonArray codes = new JsonArray();
        for (JsonElement e : s.array("sites")) {
            if (flag(e.getAsJsonObject(), "dispatchStopped")) {
                codes.add(str(e.getAsJsonObject(), "code"));
            }
        }
        return okList(codes);
    }

    private JsonElement siteJobs(StubServer.Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter("siteJobs", "dispatchType", q.p("dispatchType"))) {
            if (num(e.getAsJsonObject(), "siteId") == num(q.envelope, "siteID")) {
                out.add(pick(e.getAsJsonObject(), "code", "hubCode", "hubName", "licensePlate", "shortCode"));
            }
        }
        return okList(out);
    }

    private JsonElement truckJob(StubServer.Req q) {
        JsonObject job = s.find("truckJobs", "code", q.text());
        return job == null ? fail(6, "未找到车辆任务") : ok(pick(job, "applySiteIdList", "belongSiteCode", "belongSiteId",
                "belongSiteName", "siteCode", "siteId", "siteName", "timeCardCode"));
    }

    private JsonElement phoneCheck(StubServer.Req q) {
        JsonObject u = s.find("users", "id", str(q.envelope, "userID"));
        JsonArray devices = u == null ? null : u.getAsJsonArray("devices");
        if (u == null || devices != null && devices.size() > 0 && !devices.contains(new JsonPrimitive(q.deviceId()))) {
            return fail(2, "设备未授权");
        }
        return ok();
    }

    // ---- trans orders, change orders, boxes ----

    private JsonElement changeOrders(StubServer.Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("changeOrders")) {
            String owner = str(e.getAsJsonObject(), "ownerSiteCode");
            if (owner == null || owner.isEmpty() || owner.equals(q.p("centerCode"))) {
                out.add(e);
            }
        }
        return okList(out);
    }

    /** Orders that failed pickup, sent from or dispatched to the site or a site under it. */
    private JsonElement pickupFailed(StubServer.Req q) {
        Set<String> codes = new LinkedHashSet<>();
        for (JsonElement e : s.array("transOrders")) {
            JsonObject t = e.getAsJsonObject();
            if (flag(t, "receiveFailed") && (ownedBy(str(t, "sendSiteCode"), q.text()) || ownedBy(str(t, "dispSiteCode"), q.text()))) {
                codes.add(str(t, "code"));
            }
        }
        return okList(StubServer.GSON.toJsonTree(codes).getAsJsonArray());
    }

    private boolean ownedBy(String siteCode, String siteId) {
        JsonObject site = s.site(siteCode);
        return site != null && (str(site, "id").equals(siteId) || String.valueOf(str(site, "parentSiteId")).equals(siteId));
    }

    private JsonObject transOrder(String code) {
        return code == null || code.length() < 11 ? null : s.find("transOrders", "code", code.substring(0, 11));
    }

    private boolean canceled(JsonObject t) {
        for (JsonElement e : filter("changeOrders", "transOrderCode", str(t, "code"))) {
            if ("CANCEL_DELIVERY".equals(str(e.getAsJsonObject(), "changeType"))) {
                return true;
            }
        }
        return flag(t, "canceled");
    }

    private JsonElement checkOrder(StubServer.Req q) {
        JsonObject t = transOrder(q.text());
        if (t == null) {
            return ok(o("hasOrder", false));
        }
        JsonObject brief = pick(t, "id", "code", "cargo", "tag", "dispSiteCode", "sendHubCode", "sendHubName",
                "tailCarSorting", "caiNiao");
        brief.addProperty("cancelDelivery", canceled(t));
        return ok(o("hasOrder", true, "transOrderBrief", brief));
    }

    private JsonElement transOrderInfo(StubServer.Req q) {
        JsonObject t = transOrder(q.p("transOrderCode"));
        return ok(o("receiveFailed", flag(t, "receiveFailed"), "canceled", t != null && canceled(t)));
    }

    /** The brief of the order a scanned code belongs to; an unknown order gives no data. */
    private JsonElement transOrderBrief(StubServer.Req q) {
        JsonObject t = transOrder(q.text());
        if (t == null) {
            return ok();
        }
        JsonObject brief = pick(t, "id", "code", "weight", "cubic", "dispSiteCode", "sendSiteCode", "amount");
        brief.addProperty("amount", String.valueOf(num(t, "amount")));
        brief.add("subCodeList", StubServer.GSON.toJsonTree(subCodes(t)));
        return ok(brief);
    }

    private static List<String> subCodes(JsonObject t) {
        List<String> codes = new ArrayList<>();
        for (long i = 1; i <= num(t, "amount"); i++) {
            codes.add(str(t, "code") + String.format("%03d", i));
        }
        return codes;
    }

    private JsonElement resolveBox(StubServer.Req q) {
        JsonObject box = s.find("boxes", "deviceCode", q.p("deviceCode"));
        return box == null ? fail(7, "橙运箱设备码不存在") : ok(pick(box, "deviceCode", "printCode"));
    }

    private JsonElement boxSubCodes(StubServer.Req q) {
        JsonObject box = s.find("boxes", "printCode", q.p("turnoverBoxCode"));
        return okList(box == null ? new JsonArray() : box.getAsJsonArray("subCodes"));
    }

    // ---- work orders and their scans ----

    private JsonObject workOrder(String id) {
        return s.find("workOrders", "workOrderId", id);
    }

    private JsonElement searchWorkOrders(StubServer.Req q) {
        JsonObject p = q.obj();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("workOrders")) {
            JsonObject w = e.getAsJsonObject();
            String status = str(w, "v6WorkOrderStatus");
            if (str(w, "ownSiteCode").equals(str(p, "ownSiteCode")) && str(w, "v6WorkOrderType").equals(str(p, "v6WorkOrderType"))
                    && flag(w, "branch") == flag(p, "branch") && !"DONE".equals(status) && !"CANCEL".equals(status)) {
                JsonObject row = pick(w, "workOrderId", "workOrderCode", "inventoryId", "v6WorkOrderType",
                        "v6WorkOrderStatus", "siteCode", "siteName", "pinCode", "licensePlate", "truckType", "operateDate",
                        "arrAndDisp", "estimateCompleteTime");
                Set<String> done = scanned("W" + str(w, "workOrderId"));
                row.addProperty("completeCount", done.size());
                row.addProperty("completeWeight", weight(done));
                out.add(row);
            }
        }
        return okList(out);
    }

    /** Takes the order into work for a team; an unload gets an estimate from its outstanding pieces. */
    private JsonElement perform(StubServer.Req q) {
        JsonObject w = workOrder(q.p("workOrderId"));
        if (w == null) {
            return fail(3, "工单不存在");
        }
        String status = str(w, "v6WorkOrderStatus");
        if ("DONE".equals(status) || "CANCEL".equals(status)) {
            return fail(4, "工单已" + ("DONE".equals(status) ? "完成" : "取消"));
        }
        w.addProperty("v6WorkOrderStatus", "PIN");
        if (!w.has("performers")) {
            w.add("performers", new JsonObject());
        }
        w.getAsJsonObject("performers").addProperty(String.valueOf(q.p("workTeamId")), false);
        if ("UNLOAD".equals(str(w, "v6WorkOrderType"))) {
            long pieces = 0;
            for (JsonElement code : list(w, "cargo")) {
                pieces += num(transOrder(code.getAsString()), "amount");
            }
            pieces = Math.max(0, pieces - scanned("W" + str(w, "workOrderId")).size());
            long start = State.time(q.obj(), "clientStartTime", System.currentTimeMillis());
            w.addProperty("estimateCompleteTime", start + pieces * SECONDS_PER_PIECE * 1000);
        }
        return ok(pick(w, "estimateCompleteTime", "v6WorkOrderStatus"));
    }

    /**
     * Scans and finishes of real (workOrderId) and virtual (no-order, delay) orders: keeps the
     * header and each scan once, so retries and a finish sent before its scans are harmless.
     */
    private JsonElement upload(StubServer.Req q, boolean virtual, boolean finish) {
        JsonObject wo = q.obj();
        String id = str(wo, "workOrderId");
        JsonObject real = virtual ? null : workOrder(id);
        if (!virtual && real == null) {
            return fail(3, "工单不存在");
        }
        String key = virtual ? "V" + q.deviceId() + ":" + str(wo, "localWorkOrderId") : "W" + id;
        JsonObject header = wo.deepCopy();
        header.remove("scanItems");
        header.remove("completeScanRecords");
        JsonObject old = s.orders.get(key);
        if (old != null && old.has("done")) {
            header.add("done", old.get("done"));
        }
        s.orders.put(key, header);
        for (String items : new String[]{"scanItems", "completeScanRecords"}) {
            for (JsonElement e : list(wo, items)) {
                JsonObject scan = e.getAsJsonObject().deepCopy();
                if (!flag(scan, "completeScanRecord")) {
                    scan.addProperty("orderKey", key);
                    scan.addProperty("deviceID", q.deviceId());
                    s.store("scan", q.deviceId() + "|" + key + "|" + str(scan, "id"), scan);
                }
            }
        }
        if (finish) {
            header.addProperty("done", true);
        }
        if (finish && real != null) {
            // the order is done once every team that took it into work has finished
            JsonObject performers = real.has("performers") ? real.getAsJsonObject("performers") : new JsonObject();
            performers.addProperty(String.valueOf(str(wo, "workTeamId")), true);
            boolean all = true;
            for (Map.Entry<String, JsonElement> p : performers.entrySet()) {
                all &= p.getValue().getAsBoolean();
            }
            if (all) {
                real.addProperty("v6WorkOrderStatus", "DONE");
            }
        }
        return ok();
    }

    /** The 14-digit sub-order of a scan, or null for boxes, seals and other codes. */
    private static String sub14(JsonObject scan) {
        String sub = str(scan, "subCode");
        return sub != null && sub.length() >= 14 && sub.substring(0, 14).matches("\\d{14}") ? sub.substring(0, 14) : null;
    }

    /** Distinct sub-orders scanned in one order, from every device. */
    private Set<String> scanned(String orderKey) {
        Set<String> subs = new LinkedHashSet<>();
        for (JsonObject scan : s.records("scan")) {
            if (orderKey.equals(str(scan, "orderKey")) && sub14(scan) != null) {
                subs.add(sub14(scan));
            }
        }
        return subs;
    }

    private double weight(Set<String> subs) {
        double sum = 0;
        for (String sub : subs) {
            JsonObject t = transOrder(sub);
            if (t != null && num(t, "amount") > 0) {
                sum += Double.parseDouble(str(t, "weight")) / num(t, "amount");
            }
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** What an order is for: car code, own site, previous/next site and type; real orders from the data set. */
    private String[] groupOf(String orderKey) {
        JsonObject h = s.orders.get(orderKey);
        JsonObject w = orderKey.startsWith("W") ? workOrder(orderKey.substring(1)) : null;
        if (w != null) {
            return new String[]{str(w, "pinCode"), str(w, "ownSiteCode"), str(w, "siteCode"), str(w, "v6WorkOrderType")};
        }
        return new String[]{str(h, "pinCode"), str(h, "scanSiteCode"), str(h, "siteCode"), str(h, "v6WorkOrderType")};
    }

    private static final Map<String, String> CN_TYPES = new LinkedHashMap<>();

    static {
        CN_TYPES.put("装车", "LOAD");
        CN_TYPES.put("卸车", "UNLOAD");
        CN_TYPES.put("留仓", "DELAY");
    }

    /** Scans of every order (any device) matching the query's car code, sites and type. */
    private List<JsonObject> groupScans(JsonObject so) {
        String[] want = {str(so, "scanCode"), str(so, "ownSiteCode"), str(so, "siteCode"), CN_TYPES.get(str(so, "taskType"))};
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject scan : s.records("scan")) {
            if (java.util.Arrays.equals(want, groupOf(str(scan, "orderKey")))) {
                out.add(scan);
            }
        }
        return out;
    }

    /** True while at most one device has scanned for the order. */
    private JsonElement deviceCount(StubServer.Req q) {
        Set<String> devices = new LinkedHashSet<>();
        for (JsonObject scan : groupScans(q.obj())) {
            devices.add(str(scan, "deviceID"));
        }
        return ok(new JsonPrimitive(devices.size() <= 1));
    }

    /** Per trans order scanned for the order, from every device: the pieces still missing. */
    private JsonElement scanCount(StubServer.Req q) {
        Map<String, Set<String>> byOrder = new LinkedHashMap<>();
        for (JsonObject scan : groupScans(q.obj())) {
            String sub = sub14(scan);
            if (sub != null) {
                byOrder.computeIfAbsent(sub.substring(0, 11), k -> new LinkedHashSet<>()).add(sub);
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Set<String>> e : byOrder.entrySet()) {
            JsonObject t = transOrder(e.getKey());
            long amount = num(t, "amount");
            if (t != null && e.getValue().size() < amount) {
                List<String> missing = subCodes(t);
                missing.removeAll(e.getValue());
                JsonObject site = s.site(str(t, "dispSiteCode"));
                out.add(o("code", e.getKey(), "amount", String.valueOf(amount), "scannedCount", String.valueOf(e.getValue().size()),
                        "unScannedSubCodeList", missing, "dispSiteCode", str(t, "dispSiteCode"), "dispSiteName", str(site, "name")));
            }
        }
        return okList(out);
    }

    /** Where each piece is, from its latest scan anywhere, as seen from the asking site. */
    private JsonElement cargoState(StubServer.Req q) {
        String here = String.valueOf(q.p("siteCode"));
        JsonArray out = new JsonArray();
        for (JsonElement e : list(q.obj(), "subCodeList")) {
            String sub = e.getAsString();
            JsonObject last = null;
            for (JsonObject scan : s.records("scan")) {
                if (sub.equals(sub14(scan)) && (last == null
                        || State.time(scan, "scanDate", num(scan, "receivedAt")) >= State.time(last, "scanDate", num(last, "receivedAt")))) {
                    last = scan;
                }
            }
            String state = "UNKNOWN";
            String detail = null;
            String at = null;
            if (last != null) {
                String key = str(last, "orderKey");
                String[] g = groupOf(key);
                JsonObject h = s.orders.get(key);
                JsonObject w = key.startsWith("W") ? workOrder(key.substring(1)) : null;
                boolean done = w != null ? "DONE".equals(str(w, "v6WorkOrderStatus")) : flag(h, "done");
                at = g[1];
                if (here.equals(g[1])) {
                    state = "LOAD".equals(g[3]) ? (done ? "SENT" : "LOADED") : "UNLOADED";
                } else if ("LOAD".equals(g[3]) && here.equals(g[2])) {
                    state = done ? "ARRIVING" : "OTHER_POS";
                } else {
                    state = "OTHER_POS";
                }
                if ("OTHER_POS".equals(state)) {
                    detail = String.valueOf(str(s.site(g[1]), "name"));
                }
            }
            out.add(o("subCode", sub, "currentState", state, "detail", detail, "siteCode", at));
        }
        return okList(out);
    }

    /** The team's (or its user's) scans of today, counted. */
    private JsonElement dailyCount(StubServer.Req q) {
        JsonObject team = q.obj();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Set<String> orders = new LinkedHashSet<>();
        Set<String> subs = new LinkedHashSet<>();
        String[] g = null;
        for (JsonObject scan : s.records("scan")) {
            JsonObject h = s.orders.get(str(scan, "orderKey"));
            boolean mine = String.valueOf(str(team, "code")).equals(str(h, "workTeamId"))
                    || String.valueOf(str(team, "loginUserId")).equals(str(h, "scanUserId"));
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(State.time(scan, "scanDate", num(scan, "receivedAt"))));
            if (mine && today.equals(day) && sub14(scan) != null) {
                subs.add(sub14(scan));
                orders.add(sub14(scan).substring(0, 11));
                g = groupOf(str(scan, "orderKey"));
            }
        }
        Long type = g == null ? null : Long.valueOf("LOAD".equals(g[3]) ? 104 : "UNLOAD".equals(g[3]) ? 105 : 108);
        JsonObject belong = s.find("sites", "id", str(team, "belongSiteId"));
        return ok(o("scanTypeId", type, "siteCode", str(belong, "code"), "operateDayStr", today,
                "transOrderNum", String.valueOf(orders.size()), "subTransOrderNum", String.valueOf(subs.size()),
                "weightNum", String.valueOf(weight(subs)), "preOrNextSiteCode", g == null ? null : g[2],
                "preOrNextSiteName", g == null ? null : str(s.site(g[2]), "name"), "userId", num(team, "loginUserId")));
    }

    // ---- other uploads ----

    /** Stores one record (once per device and id, or per the given field). */
    private JsonElement keep(StubServer.Req q, String kind, JsonObject record, String required) {
        if (required != null && str(record, required) == null) {
            return fail(8, "缺少" + required);
        }
        String id = str(record, "id");
        s.store(kind, id == null ? null : q.deviceId() + "|" + id, record.deepCopy());
        return ok();
    }

    private JsonElement keepAll(StubServer.Req q, String kind, JsonArray records, String required) {
        for (JsonElement e : records) {
            if (str(e.getAsJsonObject(), required) == null) {
                return fail(8, "缺少" + required);
            }
        }
        for (JsonElement e : records) {
            keep(q, kind, e.getAsJsonObject(), required);
        }
        return ok();
    }

    private JsonElement members(StubServer.Req q) {
        JsonArray workers = list(q.obj(), "workers");
        if (workers.size() == 0) {
            return fail(8, "缺少workers");
        }
        for (JsonElement e : workers) {
            e.getAsJsonObject().addProperty("userId", str(q.obj(), "userId"));
        }
        return keepAll(q, "member", workers, "code");
    }

    /** A roll-container order with its scans; the seal record's finish marks the order Done for good. */
    private JsonElement rollContainer(StubServer.Req q, boolean finish) {
        JsonObject order = q.obj().deepCopy();
        if (str(order, "rollContainerCode") == null) {
            return fail(8, "缺少rollContainerCode");
        }
        String key = q.deviceId() + "|" + str(order, "id");
        JsonArray scans = list(order, "scanRecordList");
        order.remove("scanRecordList");
        JsonObject old = s.get("rollContainer", key);
        if (finish || old != null && "Done".equals(str(old, "taskStatus"))) {
            order.addProperty("taskStatus", "Done");
        }
        s.put("rollContainer", key, order);
        for (JsonElement e : scans) {
            JsonObject scan = e.getAsJsonObject().deepCopy();
            scan.addProperty("rollContainerCode", str(order, "rollContainerCode"));
            s.store("rollContainerScan", key + "|" + str(scan, "id"), scan);
        }
        return ok();
    }

    /** Keeps the events and answers the ids it holds, which the app marks uploaded. */
    private JsonElement events(StubServer.Req q) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : q.list()) {
            JsonObject event = e.getAsJsonObject();
            if (str(event, "id") != null && str(event, "eventName") != null) {
                s.store("event", q.deviceId() + "|" + str(event, "id"), event.deepCopy());
                ids.add(num(event, "id"));
            }
        }
        return okList(ids);
    }

    private JsonElement saveFile(StubServer.Req q) {
        byte[] file = q.files.get("file1");
        if (file == null || q.p("code") == null) {
            return fail(8, "缺少文件");
        }
        s.files.put(q.p("code"), file);
        s.store("file", q.p("code"), o("code", q.p("code"), "scanSiteCode", q.p("scanSiteCode"),
                "workTeamId", q.p("workTeamId"), "size", file.length));
        return ok();
    }

    /** Legacy inventory uploads: the scan items are kept by id, a finish also keeps the inventory. */
    private JsonElement inventory(StubServer.Req q, boolean finish) {
        JsonObject vo = q.obj();
        for (JsonElement e : list(vo, "unSubmitScanItems")) {
            s.store("inventoryItem", q.deviceId() + "|" + str(e.getAsJsonObject(), "id"), e.getAsJsonObject().deepCopy());
        }
        if (finish && vo.has("inventoryVO")) {
            s.store("inventoryFinish", q.deviceId() + "|" + str(vo.getAsJsonObject("inventoryVO"), "id"), vo.deepCopy());
        }
        return ok();
    }

    private JsonElement checkUploadStatus(StubServer.Req q) {
        JsonArray out = new JsonArray();
        for (JsonElement id : q.list()) {
            if (s.get("inventoryItem", q.deviceId() + "|" + id.getAsString()) != null) {
                out.add(id.getAsLong());
            }
        }
        return okList(out);
    }

    // ---- helpers ----

    private JsonArray filter(String array, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array(array)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray list(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k) && !src.get(k).isJsonNull()) {
                o.add(k, src.get(k));
            }
        }
        return o;
    }

    /** The kit updater's check (form values come in quotes): the release if newer, with a patch for the client's APK if one is held. */
    private JsonElement apkCheck(StubServer.Req q) throws Exception {
        JsonObject r = s.release();
        byte[] apk = s.apk(str(r, "apkName"));
        byte[] patch = s.patches.get(q.p("clientApkMd5").replace("\"", ""));
        boolean newer = num(r, "versionCode") > Double.parseDouble(q.p("revision").replace("\"", ""));
        return o("hasupdate", newer, "currentrevision", num(r, "versionCode"), "forceupdate", false,
                "description", str(r, "versionName"), "apkfilename", str(r, "apkName"), "apkfilemd5", State.md5(apk),
                "apkfilelength", apk.length, "patchfilename", patch != null ? str(r, "apkName") + ".patch" : "",
                "patchfilemd5", patch != null ? State.md5(patch) : "", "patchfilelength", patch != null ? patch.length : 0);
    }

    /** An object from key/value pairs; null values are left out. */
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                Object v = kv[i + 1];
                o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : StubServer.GSON.toJsonTree(v));
            }
        }
        return o;
    }
}
