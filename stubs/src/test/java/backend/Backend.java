/*
 * Stand-in for the app's backend (https://www.service.example): an HTTP server on loopback that keeps
 * accounts, goods, carts, orders, addresses, invoices, messages, preferences and funds in memory,
 * loaded from backend/seed.json. Login and register hand out a token in the response header "token".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class Backend {
    /** One request as it arrived. */
    public static class Req {
        public final String path, body, token;
        public final HttpUrl url;
        public final Headers headers;
        public JsonObject json = new JsonObject();
        public String fileName, issuedToken;

        Req(HttpUrl url, Headers headers, String body) {
            this.url = url;
            this.path = url.encodedPath();
            this.headers = headers;
            this.body = body;
            String t = headers.get("Authorization");
            this.token = t == null ? "" : t;
        }
    }

    private static Backend instance;
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private static final String[] USER = {"empId", "empCode", "loginName", "adminFlag", "memberId", "imgurl", "empName",
            "birthday", "email", "mobile", "nickName", "status", "logoUrl", "memberName", "memberNameShort", "memberType"};
    private static final String[] COMPANY = {"logoUrl", "loginName", "memberCode", "memberName", "memberNameShort", "comTel",
            "zipCode", "comFax", "companyProfile", "conName", "conMobile", "conEmail"};
    private static final List<String> EDITABLE = Arrays.asList("memberNameShort", "comTel", "zipCode", "comFax", "conName",
            "companyProfile", "logoUrl");
    private static final String[] CLONED_IDS = {"orderMId", "orderNo", "ext3", "id", "partakeId", "contractFlag"};
    private static final List<String> OPEN = Arrays.asList("/basic/login/login", "/basic/login/addMember",
            "/basic/anonymous/modifyPassword", "/basic/employee/checkAccountNew", "/basic/member/getForgetPwdVC",
            "/basic/market/queryAgreement", "/basic/member/sendToPhone", "/basic/member/recordDevice",
            "/listing/publishResource", "/trade-search/searchResource", "/basic/user/queryPreferenceByMemberId",
            "/basic/user/recordUnloginUserPreference", "/customize-online/customize/catalog/recommend/app/query",
            "/sociality/topic/getReleaseTopic", "/basic/operation/slides", "/customize-online/customize/catalog/query",
            "/basic/mobile/attention/queryHistoryAndCategory", "/basic/mobile/attention/deleteHistory");

    private final MockWebServer server = new MockWebServer();
    private final Random random = new Random();
    private int seq;

    /** Seed reference data: catalogs, recommend, banners, agreement, industries, entTypes, prefTree, fundTypes, status names. */
    public JsonObject ref;
    /** Members by account (loginName); each holds password (MD5 hex), identity, company fields and "auth". */
    public final Map<String, JsonObject> members = new LinkedHashMap<>();
    /** Flat lists; member-owned rows carry "memberId". */
    public final List<JsonObject> goods = new ArrayList<>(), orders = new ArrayList<>(), groups = new ArrayList<>(),
            addresses = new ArrayList<>(), invoices = new ArrayList<>(), messages = new ArrayList<>(),
            bulletins = new ArrayList<>(), banks = new ArrayList<>(), funds = new ArrayList<>(), cart = new ArrayList<>(),
            devices = new ArrayList<>();
    /** token -> account */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** verification key -> {phone or e-mail, code}; lastCode: phone or e-mail -> last code sent to it */
    public final Map<String, String[]> codes = new HashMap<>();
    public final Map<String, String> lastCode = new HashMap<>();
    /** "emp:<empId>" or "dev:<deviceId>" -> searched keywords, newest first */
    public final Map<String, List<String>> history = new HashMap<>();
    /** "emp:<empId>" or "dev:<deviceId>" -> comma list of chosen prefIds */
    public final Map<String, String> prefs = new HashMap<>();
    /** uploaded files: stored path -> original file name */
    public final Map<String, String> files = new HashMap<>();
    /** empIds whose phone was verified by checkAccountNew and may set a new password */
    public final Set<String> resetAllowed = new HashSet<>();
    public final List<Req> requests = Collections.synchronizedList(new ArrayList<>());
    /** paths whose calls a test cuts off, as a lost network does: the connection closes before any answer */
    public final Set<String> down = Collections.synchronizedSet(new HashSet<>());

    public static synchronized Backend get() {
        if (instance == null) {
            QUIET.setLevel(Level.WARNING);
            instance = new Backend();
            instance.reset();
            instance.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest r) {
                    return instance.serve(r);
                }
            });
            try {
                instance.server.start(InetAddress.getLoopbackAddress(), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public HttpUrl url() {
        return new HttpUrl.Builder().scheme("http").host(InetAddress.getLoopbackAddress().getHostAddress()).port(server.getPort()).build();
    }

    public synchronized void reset() {
        ref = new JsonParser().parse(new InputStreamReader(Backend.class.getResourceAsStream("/backend/seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        members.clear();
        for (JsonObject m : list(ref.getAsJsonArray("members"))) members.put(s(m, "loginName"), m);
        Object[][] lists = {{goods, "goods"}, {orders, "orders"}, {groups, "groups"}, {addresses, "addresses"},
                {invoices, "invoices"}, {messages, "messages"}, {bulletins, "bulletins"}, {banks, "banks"},
                {funds, "funds"}, {cart, "cart"}, {devices, "devices"}};
        for (Object[] l : lists) {
            @SuppressWarnings("unchecked") List<JsonObject> target = (List<JsonObject>) l[0];
            target.clear();
            if (ref.has((String) l[1])) target.addAll(list(ref.getAsJsonArray((String) l[1])));
        }
        sessions.clear(); codes.clear(); lastCode.clear(); history.clear(); prefs.clear(); files.clear();
        resetAllowed.clear(); requests.clear(); down.clear();
        for (Map.Entry<String, JsonElement> e : ref.getAsJsonObject("prefs").entrySet()) prefs.put(e.getKey(), e.getValue().getAsString());
        for (Map.Entry<String, JsonElement> e : ref.getAsJsonObject("files").entrySet()) files.put(e.getKey(), e.getValue().getAsString());
        seq = 5000;
    }

    /** The account a test finds by loginName, or null. */
    public synchronized JsonObject member(String account) {
        return members.get(account);
    }

    /** Finishes a pending certification as the platform's reviewers would: approved (status 60) or rejected. */
    public synchronized void audit(String account, boolean pass) {
        JsonObject m = members.get(account), am = m.getAsJsonObject("auth").getAsJsonObject("member");
        am.addProperty("modifyStatus", pass ? "10" : "15");
        am.addProperty("auditPrompt", pass ? "认证审核通过" : "认证审核不通过，请修改后重新提交");
        if (pass) m.addProperty("status", "60");
        JsonObject msg = new JsonObject();
        msg.addProperty("id", "MS" + next());
        msg.addProperty("memberId", s(m, "memberId"));
        msg.addProperty("title", pass ? "认证审核通过" : "认证审核不通过");
        msg.addProperty("content", s(am, "auditPrompt"));
        msg.addProperty("sendDate", System.currentTimeMillis());
        msg.addProperty("read", false);
        messages.add(msg);
    }

    private synchronized MockResponse serve(RecordedRequest r) {
        Req q = new Req(r.getRequestUrl(), r.getHeaders(), r.getBody().readUtf8());
        String ct = String.valueOf(r.getHeader("Content-Type"));
        JsonObject env;
        int status = 200;
        try {
            try {
                if (ct.startsWith("application/json") && !q.body.isEmpty()) {
                    q.json = new JsonParser().parse(q.body).getAsJsonObject();
                    if (q.json.has("nameValuePairs")) q.json = q.json.getAsJsonObject("nameValuePairs");
                } else if (ct.startsWith("multipart/")) {
                    Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(q.body);
                    if (m.find()) q.fileName = m.group(1);
                }
            } finally {
                requests.add(q); // recorded once its body is read, so a test never sees it half read
            }
            if (down.contains(q.path)) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
            env = handle(q);
            if (env == null) { status = 404; env = fail("404", "接口不存在：" + q.path); }
        } catch (RuntimeException e) {
            status = 500;
            env = fail("500", "系统异常：" + e);
        }
        MockResponse resp = new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json;charset=UTF-8").setBody(env.toString());
        if (q.issuedToken != null) resp.setHeader("token", q.issuedToken);
        return resp;
    }

    private JsonObject handle(Req q) {
        JsonObject j = q.json;
        String t = q.body.trim();
        JsonObject me = sessions.containsKey(q.token) ? members.get(sessions.get(q.token)) : null;
        if (me == null && !OPEN.contains(q.path))
            return q.token.isEmpty() ? fail("BAME015", "用户未登录！") : fail("BAME012", "登录信息过期，请重新登录！");
        String memberId = me == null ? "" : s(me, "memberId");
        switch (q.path) {
            // ---------- account ----------
            case "/basic/login/login": {
                JsonObject m = account(s(j, "account"));
                if (m == null) return fail("BAME013", "用户名或密码不正确！");
                if (!s(m, "password").equalsIgnoreCase(s(j, "password"))) return fail("BAME014", "用户名或密码不正确！");
                if (m.has("disabled") && m.get("disabled").getAsBoolean()) return fail("BAMP024", "账号已禁用，不能被使用");
                return loggedIn(q, m);
            }
            case "/basic/login/addMember": {
                String acc = s(j, "account"), phone = s(j, "conMobile");
                if (!acc.matches("[a-z0-9_]{6,12}")) return fail("BAMP001", "会员账号请输入6~12位小写字母、数字或下划线");
                if (members.containsKey(acc)) return fail("BAMP002", "该会员账号已存在");
                if (account(phone) != null) return fail("BAMP003", "该手机号已注册");
                if (s(j, "memberName").isEmpty() || s(j, "conName").isEmpty() || s(j, "loginPwd").isEmpty())
                    return fail("BAMP004", "注册信息不完整");
                if (!s(j, "agreementId").equals(s(ref.getAsJsonObject("agreement"), "agreementId")))
                    return fail("BAMP005", "请阅读并同意平台协议");
                if (!checkCode(j, phone, "identifyingCode")) return fail("BAMP006", "验证码错误或已失效");
                String n = next();
                JsonObject m = new JsonObject();
                for (String k : COMPANY) m.addProperty(k, "");
                for (String k : USER) m.addProperty(k, "");
                put(m, "loginName", acc, "password", s(j, "loginPwd"), "empId", "E" + n, "empCode", "YG" + n, "memberId", "M" + n,
                        "memberCode", "HY" + n, "adminFlag", "1", "memberType", "10", "empName", s(j, "conName"),
                        "nickName", s(j, "conName"), "conName", s(j, "conName"), "mobile", phone, "conMobile", phone,
                        "status", "20", "memberName", s(j, "memberName"));
                JsonObject auth = new JsonObject(), am = new JsonObject();
                put(am, "memberName", s(j, "memberName"), "modifyStatus", "00");
                am.addProperty("permissionsType", 0);
                auth.add("member", am);
                auth.add("certs", new JsonArray());
                auth.add("tags", new JsonArray());
                m.add("auth", auth);
                members.put(acc, m);
                return loggedIn(q, m);
            }
            case "/basic/member/sendToPhone":
                if (!s(j, "phoneNo").matches("1[3-9]\\d{9}")) return fail("BAMP010", "请输入合法手机号码");
                return ok(issue(s(j, "phoneNo"), false));
            case "/basic/member/getForgetPwdVC":
                if (account(s(j, "phoneNo")) == null) return fail("BAMP011", "该手机号未注册");
                return ok(issue(s(j, "phoneNo"), false));
            case "/basic/member/sendToEamil":
                if (!t.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("BAMP012", "请输入合法邮箱");
                return ok(issue(t, true));
            case "/basic/employee/checkAccountNew": {
                JsonObject m = account(s(j, "account"));
                if (m == null) return fail("BAMP013", "该账号不存在");
                if (!checkCode(j, s(j, "account"), "validateCode")) return fail("BAMP006", "验证码错误或已失效");
                resetAllowed.add(s(m, "empId"));
                return ok(s(m, "empId"));
            }
            case "/basic/anonymous/modifyPassword": {
                JsonObject m = byField(members.values(), "empId", s(j, "empId"));
                if (m == null || !resetAllowed.remove(s(j, "empId"))) return fail("BAMP014", "请先完成手机验证");
                if (s(j, "newPassword").isEmpty()) return fail("BAMP015", "新密码不能为空");
                setPassword(m, s(j, "newPassword"));
                return ok("修改成功");
            }
            case "/basic/market/queryAgreement":
                return ok(ref.get("agreement"));
            case "/basic/employee/checkPassword":
                if (!s(j, "empId").equals(s(me, "empId"))) return fail("BAMP016", "账号信息不一致");
                if (!s(me, "password").equalsIgnoreCase(s(j, "oldPassword"))) return fail("BAME014", "登录密码不正确");
                return ok("验证成功");
            case "/basic/employee/modifyPassword":
                if (!s(j, "empId").equals(s(me, "empId"))) return fail("BAMP016", "账号信息不一致");
                if (!s(me, "password").equalsIgnoreCase(s(j, "oldPassword"))) return fail("BAME014", "原密码不正确");
                if (s(j, "newPassword").isEmpty()) return fail("BAMP015", "新密码不能为空");
                setPassword(me, s(j, "newPassword"));
                return ok(true);
            case "/basic/employee/authenticationMobile":
            case "/basic/employee/authenticationEmail": {
                boolean phone = q.path.endsWith("Mobile");
                String to = s(j, "account");
                if (!s(j, "empId").equals(s(me, "empId"))) return fail("BAMP016", "账号信息不一致");
                if (!checkCode(j, to, "validateCode")) return fail("BAMP006", "验证码错误或已失效");
                JsonObject other = phone ? account(to) : byField(members.values(), "email", to);
                if (other != null && other != me) return fail("BAMP017", phone ? "该手机号已被绑定" : "该邮箱已被绑定");
                put(me, phone ? "mobile" : "email", to, phone ? "conMobile" : "conEmail", to);
                return ok(phone ? "手机绑定成功" : "邮箱绑定成功");
            }
            case "/basic/member/recordDevice": {
                JsonObject d = j.deepCopy();
                put(d, "memberId", memberId, "authorization", q.token);
                d.addProperty("recordTime", System.currentTimeMillis());
                devices.add(d);
                return ok(true);
            }
            case "/basic/logout/logout":
                if (!t.equals(s(me, "empId"))) return fail("BAMP016", "账号信息不一致");
                sessions.remove(q.token);
                return ok("退出成功");
            // ---------- home / catalogue ----------
            case "/customize-online/customize/catalog/recommend/app/query":
                return ok(ref.get("recommend"));
            case "/sociality/topic/getReleaseTopic": {
                JsonArray a = new JsonArray();
                for (JsonObject g : goods) a.add(obj("title", s(g, "publishTitle"), "img", s(g, "coverImg")));
                return ok(a);
            }
            case "/basic/operation/slides":
                return ok(arr(list(ref.getAsJsonArray("banners")), b -> s(b, "type").equals(t)));
            case "/customize-online/customize/catalog/query": {
                JsonObject d = obj("version", "1");
                d.add("catalogs", ref.get("catalogs"));
                return ok(d);
            }
            case "/basic/mobile/attention/queryHistoryAndCategory": {
                JsonObject d = new JsonObject();
                List<String> h = history.get(histKey(j));
                if (h != null && !h.isEmpty()) {
                    JsonArray a = new JsonArray();
                    for (String w : h) a.add(obj("historyName", w));
                    d.add("historySearch", a);
                }
                JsonArray cats = new JsonArray();
                for (JsonObject c : list(ref.getAsJsonArray("catalogs"))) {
                    JsonArray out = new JsonArray();
                    for (JsonObject c2 : list(c.getAsJsonArray("subCatalogs"))) out.add(obj("catName", s(c2, "categoryName")));
                    JsonObject p = obj("catId", s(c, "categoryId"), "catName", s(c, "categoryName"));
                    p.add("catOutPut", out);
                    cats.add(p);
                }
                d.add("productList", cats);
                return ok(d);
            }
            case "/basic/mobile/attention/deleteHistory":
                history.remove(histKey(j));
                return ok("删除成功");
            // ---------- goods / cart ----------
            case "/listing/publishResource": {
                JsonObject g = byField(goods, "tradeId", t);
                return g == null ? fail("BAMP020", "商品不存在或已下架") : ok(goodsView(g));
            }
            case "/trade-search/searchResource": {
                String tt = s(j, "tradeType"), kw = s(j, "keyWord").trim();
                Set<String> names = new HashSet<>();
                if (j.has("categoryNames")) for (JsonElement e : j.getAsJsonArray("categoryNames")) names.add(e.getAsString());
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject g : goods) {
                    List<String> path = catPath(s(g, "categoryId"));
                    String text = s(g, "publishTitle") + " " + s(g, "productName") + " " + s(g, "productDescription") + " " + path;
                    if ((tt.isEmpty() || tt.equals(s(g, "tradeType"))) && text.contains(kw) && path.containsAll(names))
                        found.add(goodsView(g));
                }
                Comparator<JsonObject> by = Comparator.comparingLong(g -> -g.get("publishTime").getAsLong());
                if (!s(j, "isPrice").isEmpty()) by = Comparator.comparingDouble(g -> d(g, "price"));
                else if (!s(j, "isPutaway").isEmpty()) by = Comparator.comparingLong(g -> g.get("publishTime").getAsLong());
                if (s(j, "isPrice").equals("DESC") || s(j, "isPutaway").equals("DESC")) by = by.reversed();
                found.sort(by);
                if (!kw.isEmpty()) {
                    List<String> h = history.computeIfAbsent(histKey(j), k -> new ArrayList<>());
                    h.remove(kw);
                    h.add(0, kw);
                    if (h.size() > 10) h.remove(10);
                }
                JsonObject env = page(found, j), d = new JsonObject();
                d.add("searchResultVo", env.get("data"));
                env.add("data", d);
                return env;
            }
            case "/listing/addShoppingcart": {
                JsonObject g = byField(goods, "tradeId", s(j, "publishId"));
                if (g == null) return fail("BAMP020", "商品不存在或已下架");
                double n;
                try { n = Double.parseDouble(s(j, "saleQuantity")); } catch (NumberFormatException e) { return fail("BAMP021", "请输入正确的购买数量"); }
                JsonObject c = null;
                for (JsonObject x : mine(cart, memberId)) if (s(x, "publishId").equals(s(g, "tradeId"))) c = x;
                double had = c == null ? 0 : d(c, "saleQuantity");
                if (n < d(g, "quantityMin")) return fail("BAMP022", "购买量不能小于最小起订量");
                if (had + n > d(g, "residualQuantity")) return fail("BAMP023", "购买量不能大于可销量");
                if (c == null) cart.add(c = obj("memberId", memberId, "publishId", s(g, "tradeId")));
                c.addProperty("saleQuantity", had + n);
                return ok("加入购物车成功");
            }
            case "/listing/shoppingCartList": {
                JsonArray rows = new JsonArray();
                for (JsonObject c : mine(cart, memberId)) {
                    JsonObject g = byField(goods, "tradeId", s(c, "publishId"));
                    double n = d(c, "saleQuantity"), price = d(g, "price");
                    JsonObject r = obj("publishId", s(g, "tradeId"), "coverImg", s(g, "coverImg"), "tradeType", s(g, "tradeType"),
                            "weightUnitDesc", s(g, "unit"), "deliveryCity", city(g), "publishTotalQuantity", num(n));
                    r.addProperty("totalAmount", price * n);
                    r.addProperty("isCheck", false);
                    JsonObject dl = obj("productName", s(g, "productName"), "productDescription", s(g, "productDescription"),
                            "deliveryDateDesc", deliveryDesc(g), "totalAmount", String.format(Locale.ROOT, "%.2f", price * n));
                    dl.addProperty("totalQuantity", n);
                    dl.addProperty("unitPrice", price);
                    JsonArray ds = new JsonArray();
                    ds.add(dl);
                    r.add("shoppingDList", ds);
                    rows.add(r);
                }
                JsonObject d = new JsonObject();
                d.add("shoppingMList", rows);
                return ok(d);
            }
            // ---------- orders ----------
            case "/platform/order/queryBuyerOrder": {
                List<String> st = s(j, "orderStatus").isEmpty() ? null : Arrays.asList(s(j, "orderStatus").split(","));
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : newest(mine(orders, memberId))) if (st == null || st.contains(s(o, "orderStatus"))) l.add(orderView(o));
                return page(l, j);
            }
            case "/platform/order/queryOrderDetails": {
                JsonObject o = byField(mine(orders, memberId), "orderMId", s(j, "orderMId"));
                if (o == null) return fail("BAMP030", "订单不存在");
                JsonObject v = orderView(o), am = me.getAsJsonObject("auth").getAsJsonObject("member");
                JsonObject inv = byField(invoices, "id", s(o, "ext3"));
                v.addProperty("invoiceHead", s(inv, "invoiceHead"));
                v.add("buyerInfo", obj("empName", s(me, "empName"), "mobile", s(me, "mobile"), "memberName", s(me, "memberName"),
                        "regAddress", s(am, "regProvince") + s(am, "regCity") + s(am, "regArea") + s(am, "regAddress")));
                return ok(v);
            }
            case "/platform/order/queryBuyerOrderStatusAccount": {
                String[][] keys = {{"order20", "20", "25"}, {"order35", "35"}, {"order40", "40"}, {"order50", "50"}, {"order70", "70"}};
                JsonObject d = new JsonObject();
                for (String[] k : keys) {
                    List<String> st = Arrays.asList(k).subList(1, k.length);
                    d.addProperty(k[0], String.valueOf(mine(orders, memberId).stream().filter(o -> st.contains(s(o, "orderStatus"))).count()));
                }
                return ok(d);
            }
            case "/listing/partake/partakeListToMember": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject p : newest(mine(groups, memberId))) {
                    if (!s(j, "publishStatus").isEmpty() && !s(j, "publishStatus").equals(s(p, "publishStatus"))) continue;
                    JsonObject g = byField(goods, "tradeId", s(p, "publishId")), v = p.deepCopy();
                    double n = d(p, "partakeQuantity"), price = d(g, "price");
                    put(v, "productName", s(g, "productName"), "coverImg", s(g, "coverImg"), "tradeType", s(g, "tradeType"),
                            "weightUnitDesc", s(g, "unit"), "deliveryDateDesc", deliveryDesc(g), "deliveryCity", city(g),
                            "publishStatusDesc", s(ref.getAsJsonObject("groupStatus"), s(p, "publishStatus")));
                    v.addProperty("unitPrice", price);
                    v.addProperty("totalQuantity", n);
                    v.addProperty("orderPrice", price * n);
                    v.add("publishTime", g.get("publishTime"));
                    v.add("publishEndDate", g.get("offlineTime"));
                    l.add(v);
                }
                return page(l, j);
            }
            // ---------- addresses ----------
            case "/workbench/user/saveWarehouseEnterprise": {
                for (String k : new String[]{"contactName", "contactTel", "province", "city", "area", "address"})
                    if (s(j, k).isEmpty()) return fail("BAMP040", "请填写完整的收货地址");
                JsonObject a;
                if (s(j, "deliveryId").isEmpty()) {
                    a = obj("deliveryId", "D" + next(), "memberId", memberId, "customerId", memberId, "isElectronic", "0");
                    addresses.add(a);
                } else if ((a = byField(mine(addresses, memberId), "deliveryId", s(j, "deliveryId"))) == null)
                    return fail("BAMP041", "收货地址不存在");
                for (String k : new String[]{"contactName", "contactTel", "province", "city", "area", "address", "addressType"})
                    a.addProperty(k, s(j, k));
                a.addProperty("deliveryName", s(j, "contactName"));
                a.addProperty("defaultFlag", "0");
                if ("1".equals(s(j, "defaultFlag"))) setDefault(memberId, a);
                return ok(true);
            }
            case "/workbench/user/queryMyUsedWarehousePage": {
                List<JsonObject> l = mine(addresses, memberId);
                l.sort(Comparator.comparing(a -> !"1".equals(s(a, "defaultFlag"))));
                return page(l, j);
            }
            case "/workbench/user/queryWarehouseByDeliveryId":
            case "/workbench/user/deleteDeliveryFromMyUsed":
            case "/workbench/user/updateMyDefaultUsedWarehouse":
            case "/workbench/user/cancelMyDefaultUsedWarehouse": {
                String id = q.path.contains("Default") ? s(j, "deliveryId") : t;
                JsonObject a = byField(mine(addresses, memberId), "deliveryId", id);
                if (a == null) return fail("BAMP041", "收货地址不存在");
                if (q.path.endsWith("queryWarehouseByDeliveryId")) return ok(a);
                if (q.path.endsWith("deleteDeliveryFromMyUsed")) addresses.remove(a);
                else if (q.path.contains("/update")) setDefault(memberId, a);
                else a.addProperty("defaultFlag", "0");
                return ok("操作成功");
            }
            // ---------- invoices ----------
            case "/workbench/user/addInvoice":
            case "/workbench/user/updateInvoiceById": {
                String[][] need = {{"invoiceHead", "抬头"}, {"invoiceTaxpayerNo", "税号"}, {"invoiceAddress", "地址"},
                        {"invoiceBank", "开户行"}, {"invoiceBankNo", "开户行账号"}};
                for (String[] k : need) if (s(j, k[0]).isEmpty()) return fail("BAMP050", k[1] + "不能为空！");
                JsonObject inv;
                if (q.path.endsWith("addInvoice")) invoices.add(inv = obj("id", "I" + next(), "memberId", memberId));
                else if ((inv = byField(mine(invoices, memberId), "id", s(j, "id"))) == null) return fail("BAMP051", "发票信息不存在");
                for (Map.Entry<String, JsonElement> e : j.entrySet())
                    if (!e.getKey().equals("id") && !e.getKey().equals("memberId")) inv.add(e.getKey(), e.getValue());
                return ok(s(inv, "id"));
            }
            case "/workbench/user/queryInvoiceListByMemberId":
                return page(mine(invoices, memberId), j);
            case "/workbench/user/deleteInvoiceById":
            case "/workbench/user/queryInvoiceById":
            case "/platform/invoice/queryInvoiceDetail": {
                JsonObject inv = byField(mine(invoices, memberId), "id", t);
                if (inv == null) return fail("BAMP051", "发票信息不存在");
                if (!q.path.endsWith("deleteInvoiceById")) return ok(inv);
                invoices.remove(inv);
                return ok("删除成功");
            }
            // ---------- company / certification ----------
            case "/basic/member/findMember": {
                if (!t.equals(memberId)) return fail("BAMP060", "无权查看该会员信息");
                JsonObject c = new JsonObject();
                for (String k : COMPANY) c.addProperty(k, s(me, k));
                return ok(c);
            }
            case "/basic/user/modifyMemberBasicInfo": {
                if (!s(j, "memberId").equals(memberId)) return fail("BAMP060", "无权修改该会员信息");
                int n = 0;
                for (String k : EDITABLE) if (j.has(k)) { me.addProperty(k, s(j, k)); n++; }
                return n == 0 ? fail("BAMP061", "没有可修改的信息") : ok(true);
            }
            case "/basic/member/uploadlogo":
            case "/basic/member/uploadFiles": {
                if (q.fileName == null || q.fileName.isEmpty()) return fail("BAMP062", "请选择要上传的文件");
                String dir = q.path.endsWith("uploadlogo") ? String.valueOf(q.url.queryParameter("logoType")) : "cert";
                String path = dir + "/" + memberId + "/" + next() + "_" + q.fileName;
                files.put(path, q.fileName);
                return ok(path);
            }
            case "/basic/member/getMemAuthInfo":
                if (!t.equals(memberId)) return fail("BAMP060", "无权查看该会员信息");
                return ok(me.get("auth"));
            case "/basic/member/queryEnterpriseTypeByRole":
                return ok(arr(list(ref.getAsJsonArray("entTypes")), e -> s(e, "typeRole").equals(t)));
            case "/basic/member/queryIndustryAll":
                return ok(arr(list(ref.getAsJsonArray("industries")), e -> s(e, "industryName").contains(t)));
            case "/basic/member/addMemSlefAuth": {
                JsonObject auth = me.getAsJsonObject("auth");
                if (!s(j, "memId").equals(memberId)) return fail("BAMP060", "无权提交该会员认证");
                if ("05".equals(s(auth.getAsJsonObject("member"), "modifyStatus"))) return fail("BAMP063", "认证资料审核中，请勿重复提交");
                for (String k : new String[]{"memberName", "entType", "extend2", "regProvince", "regAddress"})
                    if (s(j, k).isEmpty()) return fail("BAMP064", "认证信息不完整");
                JsonArray certs = new JsonArray();
                if (j.has("certificates")) for (JsonObject x : list(j.getAsJsonArray("certificates"))) {
                    JsonArray fs = x.has("files") ? x.getAsJsonArray("files") : new JsonArray();
                    if (fs.size() == 0) return fail("BAMP065", "请上传" + s(x, "certName") + "照片");
                    JsonArray keep = new JsonArray();
                    for (JsonObject f : list(fs)) {
                        if (!files.containsKey(s(f, "storePath"))) return fail("BAMP065", s(x, "certName") + "照片未上传成功");
                        keep.add(obj("storePath", s(f, "storePath")));
                    }
                    JsonObject cert = obj("certName", s(x, "certName"), "certNum", s(x, "certNum"), "authType", s(x, "authType"), "certType", s(x, "certType"));
                    cert.add("files", keep);
                    certs.add(cert);
                }
                if (certs.size() == 0) return fail("BAMP065", "请上传证件照片");
                JsonObject am = new JsonObject();
                for (String k : new String[]{"memberName", "regProvince", "regCity", "regArea", "regAddress", "entType", "extend2"})
                    am.addProperty(k, s(j, k));
                put(am, "entTypeName", s(byField(list(ref.getAsJsonArray("entTypes")), "typeCode", s(j, "entType")), "typeName"),
                        "industryName", s(byField(list(ref.getAsJsonArray("industries")), "industryCode", s(j, "extend2")), "industryName"),
                        "modifyStatus", "05", "auditPrompt", "您的认证资料已提交，正在审核中");
                am.addProperty("permissionsType", j.has("permissionsType") ? j.get("permissionsType").getAsInt() : 0);
                auth.add("member", am);
                auth.add("certs", certs);
                return ok("提交成功");
            }
            // ---------- money ----------
            case "/pay/bankAccount/getNetBank": {
                JsonArray a = new JsonArray();
                for (JsonObject b : mine(banks, memberId)) if (s(b, "bankType").equals(t)) {
                    JsonObject r = obj("bankType", s(b, "bankType"), "contract", s(b, "contract"));
                    r.add("availableBalance", b.get("availableBalance"));
                    r.add("frozenAmount", b.get("frozenAmount"));
                    a.add(r);
                }
                return ok(a);
            }
            case "/pay/bankAccount/bankAccountList": {
                JsonObject b = byField(mine(banks, memberId), "bankType", t);
                if (b == null || !"1".equals(s(b, "contract"))) return fail("BAMP070", "您尚未开通网银账户");
                JsonObject r = new JsonObject();
                r.add("totalPrice", b.get("totalPrice"));
                r.add("lockTotalPrice", b.get("frozenAmount"));
                r.add("usablePrice", b.get("availableBalance"));
                JsonArray a = new JsonArray();
                a.add(r);
                return ok(a);
            }
            case "/pay/bankAccount/appQueryAccountBank": {
                String bt = s(j, "bankType"), pay = s(j, "payType"), biz = s(j, "bizType"), name = s(j, "name");
                JsonObject types = ref.getAsJsonObject("fundTypes");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject f : mine(funds, memberId)) {
                    JsonObject v = f.deepCopy();
                    v.addProperty("bizType", typeName(types, "businessType", s(f, "bizKey")));
                    v.addProperty("payType", typeName(types, "payType", s(f, "payKey")));
                    if (s(f, "bankType").equals(bt) && (pay.isEmpty() || pay.equals(s(f, "payKey")))
                            && (biz.isEmpty() || biz.equals(s(f, "bizKey")))
                            && (s(v, "payName") + s(v, "bizType") + s(v, "payType")).contains(name)) l.add(v);
                }
                l.sort(Comparator.comparingLong(f -> -Long.parseLong(s(f, "updateDate"))));
                JsonObject b = byField(mine(banks, memberId), "bankType", bt), d = new JsonObject();
                d.addProperty("availableBalance", b == null ? 0 : d(b, "availableBalance"));
                d.addProperty("frozenAmount", b == null ? 0 : d(b, "frozenAmount"));
                // grouped by day; a page holds whole days, up to pageSize records unless one day has more
                List<JsonArray> days = new ArrayList<>();
                String day = null;
                for (JsonObject f : l) {
                    String fd = date(Long.parseLong(s(f, "updateDate")), "yyyy-MM-dd");
                    if (!fd.equals(day)) { day = fd; days.add(new JsonArray()); }
                    days.get(days.size() - 1).add(f);
                }
                int size = Math.max(1, num(j, "pageSize", 10)), n = Math.max(1, num(j, "pageNum", 1)), p = 1, count = 0;
                JsonArray groupsByDay = new JsonArray();
                for (JsonArray dd : days) {
                    if (count > 0 && count + dd.size() > size) { p++; count = 0; }
                    count += dd.size();
                    if (p != n) continue;
                    JsonObject grp = new JsonObject();
                    grp.add("list", dd);
                    groupsByDay.add(grp);
                }
                d.add("list", groupsByDay);
                return ok(d);
            }
            case "/pay/bankAccount/getTypes":
                return ok(ref.get("fundTypes"));
            // ---------- messages / preferences ----------
            case "/basic/mail/list/unread":
            case "/basic/mail/list/read": {
                boolean read = q.path.endsWith("/read");
                List<JsonObject> l = newestBy(mine(messages, memberId), "sendDate");
                l.removeIf(m -> m.get("read").getAsBoolean() != read);
                return page(l, j);
            }
            case "/basic/mail/read": {
                JsonObject m = byField(mine(messages, memberId), "id", t);
                if (m == null) return fail("BAMP080", "消息不存在");
                m.addProperty("read", true);
                return ok("已读");
            }
            case "/platform/bulletin/list": {
                List<JsonObject> l = newestBy(new ArrayList<>(bulletins), "updateDate");
                l.removeIf(b -> !s(j, "type").isEmpty() && !s(j, "type").equals(s(b, "type"))
                        || !s(j, "status").isEmpty() && !s(j, "status").equals(s(b, "status")));
                return page(l, j);
            }
            case "/basic/user/queryPreferenceByMemberId": {
                List<String> chosen = Arrays.asList(String.valueOf(prefs.get(me != null ? "emp:" + s(me, "empId") : "dev:" + t)).split(","));
                JsonArray tree = ref.getAsJsonArray("prefTree").deepCopy();
                for (JsonObject c1 : list(tree)) for (JsonObject c2 : list(c1.getAsJsonArray("preferences")))
                    for (JsonObject c3 : list(c2.getAsJsonArray("preferences")))
                        c3.addProperty("flag", chosen.contains(s(c3, "prefId")) ? s(c3, "prefId") : "");
                return ok(tree);
            }
            case "/basic/user/prefEnterprise/update":
            case "/basic/user/prefPersonal/update":
                prefs.put("emp:" + s(me, "empId"), s(j, "keys"));
                return ok(true);
            case "/basic/user/recordUnloginUserPreference":
                prefs.put("dev:" + s(j, "device"), s(j, "preferences"));
                return ok(true);
            default:
                return null;
        }
    }

    // ---------- state helpers ----------
    private JsonObject loggedIn(Req q, JsonObject m) {
        q.issuedToken = UUID.randomUUID().toString().replace("-", "");
        sessions.put(q.issuedToken, s(m, "loginName"));
        addSamples(m);
        JsonObject u = new JsonObject();
        for (String k : USER) u.addProperty(k, s(m, k));
        u.addProperty("imgurl", s(m, "logoUrl"));
        return ok(u);
    }

    /** A member without orders gets copies of the template member's orders, group buys, invoices and messages. */
    private void addSamples(JsonObject m) {
        String id = s(m, "memberId"), tpl = s(ref, "template");
        if (id.equals(tpl) || !mine(orders, id).isEmpty()) return;
        for (List<JsonObject> l : Arrays.asList(orders, groups, invoices, messages))
            for (JsonObject o : mine(l, tpl)) {
                JsonObject c = o.deepCopy();
                c.addProperty("memberId", id);
                for (String k : CLONED_IDS) if (c.has(k)) c.addProperty(k, s(c, k) + "-" + id);
                l.add(c);
            }
    }

    private void setPassword(JsonObject m, String md5) {
        m.addProperty("password", md5);
        sessions.values().removeIf(a -> a.equals(s(m, "loginName")));
    }

    private JsonObject issue(String to, boolean withCode) {
        String key = UUID.randomUUID().toString().replace("-", ""), code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, new String[]{to, code});
        lastCode.put(to, code);
        return withCode ? obj("key", key, "code", code) : obj("key", key);
    }

    private boolean checkCode(JsonObject j, String to, String codeField) {
        String[] c = codes.get(s(j, "validateKey"));
        if (c == null || !c[0].equals(to) || !c[1].equals(s(j, codeField))) return false;
        codes.remove(s(j, "validateKey"));
        return true;
    }

    private JsonObject account(String a) {
        JsonObject m = members.get(a);
        return m != null || a.isEmpty() ? m : byField(members.values(), "mobile", a);
    }

    private void setDefault(String memberId, JsonObject a) {
        for (JsonObject x : mine(addresses, memberId)) x.addProperty("defaultFlag", x == a ? "1" : "0");
    }

    private static String histKey(JsonObject j) {
        return s(j, "empId").isEmpty() ? "dev:" + s(j, "deviceId") : "emp:" + s(j, "empId");
    }

    private List<String> catPath(String id) {
        for (JsonObject c1 : list(ref.getAsJsonArray("catalogs"))) for (JsonObject c2 : list(c1.getAsJsonArray("subCatalogs")))
            for (JsonObject c3 : list(c2.getAsJsonArray("subCatalogs")))
                if (s(c3, "categoryId").equals(id)) return Arrays.asList(s(c1, "categoryName"), s(c2, "categoryName"), s(c3, "categoryName"));
        return Collections.emptyList();
    }

    private JsonObject goodsView(JsonObject g) {
        JsonObject v = g.deepCopy();
        List<String> path = catPath(s(g, "categoryId"));
        v.addProperty("categoryName", path.isEmpty() ? "" : path.get(2));
        return v;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject g = byField(goods, "tradeId", s(o, "publishId")), v = o.deepCopy();
        double n = d(o, "totalQuantity"), price = d(o, "unitPrice");
        put(v, "orderStatusDesc", s(ref.getAsJsonObject("orderStatus"), s(o, "orderStatus")), "tradeType", s(g, "tradeType"),
                "productName", s(g, "productName"), "coverImg", s(g, "coverImg"), "weightUnitDesc", s(g, "unit"),
                "deliveryDateDesc", deliveryDesc(g), "deliveryCity", city(g));
        v.addProperty("orderPrice", price * n);
        v.addProperty("partakeQuantity", 0);
        v.add("publishTime", g.get("publishTime"));
        v.add("publishEndDate", g.get("offlineTime"));
        JsonObject dl = obj("orderMId", s(o, "orderMId"), "orderDId", s(o, "orderMId") + "-1", "productName", s(g, "productName"),
                "coverImg", s(g, "coverImg"), "createDate", date(o.get("createDate").getAsLong(), "yyyy-MM-dd HH:mm:ss"));
        dl.addProperty("unitPrice", price);
        JsonArray ds = new JsonArray();
        ds.add(dl);
        v.add("orderD", ds);
        return v;
    }

    private static String deliveryDesc(JsonObject g) {
        switch (s(g, "deliveryDateWay")) {
            case "1": return s(g, "fuDeliveryDate");
            case "2": return "下单后第" + s(g, "deliveryDayNum") + "天";
            default: return "现货";
        }
    }

    private static String city(JsonObject g) {
        JsonArray a = g.getAsJsonArray("warehouseProvinceCity");
        return a == null || a.size() == 0 ? "" : a.get(0).getAsString();
    }

    private static String typeName(JsonObject types, String group, String key) {
        return s(byField(list(types.getAsJsonArray(group)), "key", key), "value");
    }

    // ---------- envelope, paging, JSON helpers ----------
    private static JsonObject env(boolean success, String code, String message, JsonElement data) {
        JsonObject e = obj("code", code, "message", message);
        e.addProperty("success", success);
        for (String k : new String[]{"pageNum", "pageSize", "pageCount", "total"}) e.addProperty(k, 0);
        e.add("data", data);
        return e;
    }

    private static JsonObject ok(Object data) {
        JsonElement d = data instanceof JsonElement ? (JsonElement) data : data instanceof Boolean
                ? new com.google.gson.JsonPrimitive((Boolean) data) : new com.google.gson.JsonPrimitive(String.valueOf(data));
        return env(true, "", "操作成功", d);
    }

    private static JsonObject fail(String code, String message) {
        return env(false, code, message, null);
    }

    private static JsonObject page(List<JsonObject> all, JsonObject j) {
        int n = Math.max(1, num(j, "pageNum", 1)), size = Math.max(1, num(j, "pageSize", 10));
        JsonArray a = new JsonArray();
        for (int k = (n - 1) * size; k < Math.min(all.size(), n * size); k++) a.add(all.get(k));
        JsonObject e = ok(a);
        e.addProperty("pageNum", n);
        e.addProperty("pageSize", size);
        e.addProperty("total", all.size());
        e.addProperty("pageCount", (all.size() + size - 1) / size);
        return e;
    }

    private static int num(JsonObject j, String k, int def) {
        try { return (int) Double.parseDouble(s(j, k)); } catch (NumberFormatException e) { return def; }
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() || !o.get(k).isJsonPrimitive() ? "" : o.get(k).getAsString();
    }

    private static double d(JsonObject o, String k) {
        try { return Double.parseDouble(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    private static String num(double n) {
        return n == Math.rint(n) ? String.valueOf((long) n) : String.valueOf(n);
    }

    private static String date(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(ms));
    }

    private static JsonObject obj(String... kv) {
        return put(new JsonObject(), kv);
    }

    private static JsonObject put(JsonObject o, String... kv) {
        for (int k = 0; k < kv.length; k += 2) o.addProperty(kv[k], kv[k + 1]);
        return o;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonArray arr(List<JsonObject> l, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) if (keep.test(o)) a.add(o);
        return a;
    }

    private static JsonObject byField(Collection<JsonObject> l, String k, String v) {
        for (JsonObject o : l) if (s(o, k).equals(v) && !v.isEmpty()) return o;
        return null;
    }

    private static List<JsonObject> mine(List<JsonObject> l, String memberId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (s(o, "memberId").equals(memberId)) r.add(o);
        return r;
    }

    private static List<JsonObject> newest(List<JsonObject> l) {
        return newestBy(l, "createDate");
    }

    private static List<JsonObject> newestBy(List<JsonObject> l, String k) {
        l.sort(Comparator.comparingLong(o -> -o.get(k).getAsLong()));
        return l;
    }

    private String next() {
        return String.valueOf(++seq);
    }
}
