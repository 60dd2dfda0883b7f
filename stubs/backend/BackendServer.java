/*
 * Stand-in for the recruiting service's backend: the server behind http://<host>/index.php that
 * the app's protocol layer (RequestManager, component/protocol/request) talks to. A small HTTP
 * server on loopback that answers every funcname the app sends, computed from the request and its
 * own in-memory state (users, SMS codes, tokens, subscriptions, resumes by tab, favourites,
 * invitations, companies, verification), seeded from seed.json beside it.
 * System property backend.minVersion overrides the seed's minimum app version (an older app gets
 * AppInit checkVersion 2, the forced update).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer implements HttpHandler {

    /** The form action that invites a candidate (also the resubmit of a rejected invitation). */
    static final String INVITE = "Resume_Invite";
    static final String[] AUTH_NAMES = {"未认证", "审核中", "已认证", "认证未通过"};
    /** Per user state of a resume: 0 not invited, 1 approved, 2 applied, 3 rejected. */
    static final int[] STATUS_IDS = {4, 1, 0, 2};
    static final String[] STATUS_NAMES = {"未邀请", "已通过", "处理中", "被拒绝"};

    /** A business error: answered as code != 0 with msg. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        String uid, phone;
        JSONObject auth, profile;
        int leftTimes, approvedNum, rejectedNum;
        List<String> positions = new ArrayList<String>();
        List<Integer> cates = new ArrayList<Integer>();
        /** resume id -> 1 approved, 2 applied, 3 rejected; and when it got there (unix sec). */
        Map<String, Integer> tabs = new HashMap<String, Integer>();
        Map<String, Long> times = new HashMap<String, Long>();
        Map<String, Long> favs = new LinkedHashMap<String, Long>();
    }

    private final HttpServer server;
    private final JSONObject seed;
    private final String minVersion;
    private final long startSec = now();
    private final Map<String, JSONObject> resumes = new LinkedHashMap<String, JSONObject>();
    private final Map<String, User> usersByPhone = new HashMap<String, User>();
    private final Map<String, User> usersByToken = new HashMap<String, User>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    private BackendServer(int port) throws Exception {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        minVersion = System.getProperty("backend.minVersion", seed.getString("minVersion"));
        JSONArray rs = seed.getJSONArray("resumes");
        for (int i = 0; i < rs.length(); i++) {
            resumes.put(rs.getJSONObject(i).getString("id"), rs.getJSONObject(i));
        }
        JSONArray us = seed.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject s = us.getJSONObject(i);
            User u = newUser(s.getString("phone"), s.getString("uid"));
            u.leftTimes = s.getInt("leftTimes");
            u.approvedNum = s.optInt("approvedNum");
            u.rejectedNum = s.optInt("rejectedNum");
            u.auth = u.profile = s.getJSONObject("auth").put("authName", AUTH_NAMES[s.getJSONObject("auth").getInt("auth")]);
            for (int j = 0; j < s.getJSONArray("cates").length(); j++) {
                u.cates.add(s.getJSONArray("cates").getInt(j));
            }
            for (int j = 0; j < s.getJSONArray("positions").length(); j++) {
                u.positions.add(s.getJSONArray("positions").getString(j));
            }
            for (String id : keys(s.getJSONObject("tabs"))) {
                u.tabs.put(id, s.getJSONObject("tabs").getInt(id));
                u.times.put(id, posted(resumes.get(id)) + 600);
            }
            for (int j = 0; j < s.getJSONArray("favs").length(); j++) {
                u.favs.put(s.getJSONArray("favs").getString(j), startSec - 60);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            System.out.println("[backend] listening on " + s.getAddress() + " (POST /index.php)");
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:<port>", the value AppInit hands out under the host key "idc". */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        if (!"POST".equals(ex.getRequestMethod()) || !"/index.php".equals(ex.getRequestURI().getPath())) {
            status = 404;
            out = "not found".getBytes(StandardCharsets.UTF_8);
        } else {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            try {
                JSONObject env = new JSONObject(body);
                JSONObject req = env.optJSONObject("request");
                JSONObject result;
                synchronized (this) {
                    result = dispatch(env.optString("funcname"), env, req != null ? req : new JSONObject());
                }
                reply.put("code", 0);
                reply.put("msg", "ok");
                reply.put("result", result);
            } catch (Fail f) {
                reply.put("code", f.code);
                reply.put("msg", f.getMessage());
            } catch (JSONException e) {
                reply.put("code", 1005);
                reply.put("msg", "请求格式错误");
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.put("code", 1000);
                reply.put("msg", "服务器内部错误");
            }
            out = new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject dispatch(String fn, JSONObject env, JSONObject req) throws Fail, JSONException {
        switch (fn) {
            case "AppInit": return appInit(env.optString("version"));
            case "NSendSms": return sendSms(req.optString("phoneNum"));
            case "NLogin": return login(req, false);
            case "Register": return login(req, true);
            case "CompanyList": return companyList(req.optLong("lastTime"));
            case "Feedback": return feedback(env, req.optString("content"));
            case "Config": return config(user(env));
            case "SetTerms": return setTerms(user(env), req);
            case "EntInfo": return entInfo(user(env));
            case "EntVerify": return entVerify(user(env), req);
            case "GetResumes": return getResumes(user(env), req);
            case "Resume_Search": return search(user(env), req.optString("resumeId"));
            case "Msg_Item": return msgItem(user(env), req.optString("resumeUrl"));
            case INVITE: return invite(user(env), req.optString("resumeId"));
            case "Resume_Fav": return fav(user(env), req.optString("resumeId"));
            case "Resume_Share": return share(user(env), req.optString("resumeUrl"), req.optString("shareStyle"));
            case "Resume_GetMsgNum": return msgNum(user(env));
            case "Resume_ResetMsgNum": return resetMsgNum(user(env), req.optInt("type"));
            default: throw new Fail(1004, "未知的接口：" + fn);
        }
    }

    // ---- accounts ----

    private JSONObject appInit(String envelopeVersion) throws JSONException {
        String v = envelopeVersion.substring(envelopeVersion.indexOf('-') + 1);
        int check = compare(v, minVersion) < 0 ? 2 : compare(v, seed.getString("latestVersion")) < 0 ? 1 : 0;
        return new JSONObject().put("checkVersion", check).put("updateInfo", seed.getString("updateInfo"))
                .put("updateUrl", seed.getString("updateUrl")).put("launchPic", "")
                .put("recruitTips", seed.getString("recruitTips")).put("stats", 0)
                .put("hosts", new JSONArray().put(new JSONObject().put("key", "idc").put("ip", getAddress())));
    }

    private JSONObject sendSms(String phone) throws Fail {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1005, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return new JSONObject();
    }

    private JSONObject login(JSONObject req, boolean register) throws Fail, JSONException {
        String phone = req.optString("phoneNum");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(req.optString("verifyCode"))) {
            throw new Fail(1001, "验证码错误");
        }
        if (register && usersByPhone.containsKey(phone)) {
            throw new Fail(1006, "该手机号已注册，请直接登录");
        }
        smsCodes.remove(phone);
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = newUser(phone, String.valueOf(nextUid++));
            u.leftTimes = seed.getJSONObject("config").getInt("maxTimes");
            u.auth = u.profile = new JSONObject().put("name", req.optString("nickname")).put("company", 0)
                    .put("companyName", "").put("email", "").put("title", "").put("auth", 0).put("authName", AUTH_NAMES[0]);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, u);
        return new JSONObject().put("accessToken", token).put("uid", u.uid).put("salt", "");
    }

    private User newUser(String phone, String uid) {
        User u = new User();
        u.phone = phone;
        u.uid = uid;
        usersByPhone.put(phone, u);
        return u;
    }

    private User user(JSONObject env) throws Fail {
        User u = usersByToken.get(env.optString("accessToken"));
        if (u == null) {
            throw new Fail(1003, "登录已失效，请重新登录");
        }
        return u;
    }

    private JSONObject config(User u) throws JSONException {
        JSONObject c = seed.getJSONObject("config");
        return new JSONObject().put("leftTimes", u.leftTimes).put("maxCateNums", c.getInt("maxCateNums"))
                .put("maxTimes", c.getInt("maxTimes")).put("setTips", c.getString("setTips")).put("helpUrl", "")
                .put("tips", c.getJSONArray("tips")).put("positions", seed.getJSONArray("positions"))
                .put("selectedPositions", new JSONArray(u.positions)).put("jobCategoryList", seed.getJSONArray("categories"))
                .put("cates", new JSONArray(u.cates));
    }

    private JSONObject setTerms(User u, JSONObject req) throws Fail, JSONException {
        if (u.leftTimes <= 0) {
            throw new Fail(1002, "修改次数已用完");
        }
        List<Integer> cates = new ArrayList<Integer>();
        for (String s : split(req.optString("job_category"))) {
            try {
                cates.add(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                throw new Fail(1005, "分类参数错误");
            }
        }
        u.cates = cates;
        u.positions = split(req.optString("positions"));
        u.leftTimes--;
        return new JSONObject().put("time", String.valueOf(now()));
    }

    private JSONObject entInfo(User u) throws JSONException {
        int state = u.auth.getInt("auth");
        return new JSONObject().put("name", u.auth.getString("name")).put("phone", u.phone)
                .put("authStr", AUTH_NAMES[state]).put("authStatus", state).put("auth", u.auth).put("profile", u.profile);
    }

    private JSONObject entVerify(User u, JSONObject req) throws Fail, JSONException {
        if (req.optString("name").isEmpty() || req.optString("company").isEmpty() || req.optString("email").isEmpty()) {
            throw new Fail(1005, "请填写完整的认证信息");
        }
        u.auth = new JSONObject().put("name", req.optString("name")).put("company", req.optInt("companyId"))
                .put("companyName", req.optString("company")).put("email", req.optString("email"))
                .put("title", req.optString("job")).put("auth", 1).put("authName", AUTH_NAMES[1]);
        if (u.profile.getInt("auth") != 2) {
            u.profile = u.auth;
        }
        return new JSONObject().put("time", String.valueOf(now()));
    }

    private JSONObject companyList(long lastTime) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray cs = seed.getJSONArray("companies");
        for (int i = 0; i < cs.length(); i++) {
            JSONObject c = cs.getJSONObject(i);
            if (c.getLong("time") > lastTime) {
                list.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
                        .put("email", c.getString("email")).put("match", c.getString("match")).put("isAdd", 1));
            }
        }
        return new JSONObject().put("list", list);
    }

    private JSONObject feedback(JSONObject env, String content) throws Fail, JSONException {
        if (content.trim().isEmpty()) {
            throw new Fail(1005, "反馈内容不能为空");
        }
        User u = usersByToken.get(env.optString("accessToken"));
        System.out.println("[backend] feedback from " + (u != null ? u.phone : "guest") + ": " + content);
        return new JSONObject().put("time", String.valueOf(now()));
    }

    // ---- resumes ----

    private JSONObject getResumes(User u, JSONObject req) throws Fail, JSONException {
        int tab = req.optInt("tab");
        long lastTime = req.optLong("lastTime");
        int cat = req.has("category") ? req.optInt("category", -1) : -1;
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (JSONObject r : resumes.values()) {
            String id = r.getString("id");
            int state = u.tabs.containsKey(id) ? u.tabs.get(id) : 0;
            long ts;
            if (tab == 0 || tab == 5) {
                boolean inFeed = tab == 0 ? r.optInt("xrg") == 0 && (cat >= 0 || u.cates.isEmpty() || u.cates.contains(r.getInt("cat")))
                        : r.optInt("xrg") == 1;
                if (!inFeed || state != 0) {
                    continue;
                }
                ts = posted(r);
            } else if (tab >= 1 && tab <= 3) {
                if (state != tab) {
                    continue;
                }
                ts = u.times.get(id);
            } else if (tab == 4) {
                if (!u.favs.containsKey(id)) {
                    continue;
                }
                ts = u.favs.get(id);
            } else {
                throw new Fail(1005, "参数错误");
            }
            // lastTime 0 asks for the newest items; otherwise the page older than lastTime (load more).
            if ((cat < 0 || r.getInt("cat") == cat) && (lastTime == 0 || ts < lastTime)) {
                items.add(item(u, r, ts));
            }
        }
        items.sort((a, b) -> Long.compare(b.optJSONObject("xg").optLong("ts"), a.optJSONObject("xg").optLong("ts")));
        return new JSONObject().put("verified", verified(u)).put("resumes", new JSONArray(items));
    }

    private JSONObject search(User u, String id) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject r = resumes.get(id);
        if (r != null) {
            list.put(item(u, r, u.times.containsKey(id) ? u.times.get(id) : posted(r)));
        }
        return new JSONObject().put("verified", verified(u)).put("resumes", list);
    }

    /** One resume as the list parsers read it (isExpired 0: still valid). */
    private JSONObject item(User u, JSONObject r, long ts) throws JSONException {
        String id = r.getString("id");
        int state = u.tabs.containsKey(id) ? u.tabs.get(id) : 0;
        JSONObject o = new JSONObject().put("id", id).put("t", r.getString("job")).put("url", url(id))
                .put("content", new JSONArray().put(r.getString("intro")).put("期望薪资：" + r.getString("salary"))
                        .put("现居：" + r.getString("city")).put(r.getString("working")))
                .put("xg", new JSONObject().put("ts", ts)).put("logo", "")
                .put("tags", new JSONArray().put(tag(0, r.getInt("years") + "")).put(tag(1, r.getString("sex")))
                        .put(tag(2, r.getString("age"))).put(tag(3, r.getString("city"))).put(tag(5, r.getString("degree"))))
                .put("clickable", 1).put("status", new JSONObject().put("id", STATUS_IDS[state]).put("name", STATUS_NAMES[state]))
                .put("isExpired", 0).put("remark", r.getString("name") + " · " + r.getString("degree"))
                .put("isXrg", r.optInt("xrg")).put("gender", r.getString("sex"));
        if (state == 0 || state == 3) {
            o.put("form", form(r, state));
        }
        if (state == 1) {
            o.put("addition", new JSONObject().put("name", r.getString("name")).put("email", r.getString("email"))
                    .put("phone", r.getString("phone")));
        }
        return o;
    }

    private static JSONObject tag(int type, String value) throws JSONException {
        return new JSONObject().put("tagType", type).put("value", value);
    }

    /** The invitation form; open (disabled 0) while not invited or after a rejection. */
    private JSONObject form(JSONObject r, int state) throws JSONException {
        boolean open = state == 0 || state == 3;
        String label = state == 3 ? "重新邀请" : "邀请面试";
        JSONArray salaries = new JSONArray();
        JSONArray places = new JSONArray();
        for (int i = 0; i < seed.getJSONArray("salaries").length(); i++) {
            salaries.put(new JSONObject().put("value", seed.getJSONArray("salaries").getString(i)));
        }
        for (int i = 0; i < seed.getJSONArray("positions").length(); i++) {
            places.put(new JSONObject().put("value", seed.getJSONArray("positions").getString(i)));
        }
        JSONArray inputs = new JSONArray()
                .put(new JSONObject().put("type", 1).put("name", "resumeId").put("value", r.getString("id")))
                .put(new JSONObject().put("type", 0).put("name", "jobName").put("placeholder", "面试职位"))
                .put(new JSONObject().put("type", 4).put("name", "salaryRange").put("placeholder", "薪资范围").put("select", salaries))
                .put(new JSONObject().put("type", 4).put("name", "position").put("placeholder", "工作地点").put("select", places))
                .put(new JSONObject().put("type", 3).put("name", "tips").put("value", "候选人同意后，您将看到其联系方式"))
                .put(new JSONObject().put("type", 2).put("name", "close").put("value", "取消"))
                .put(new JSONObject().put("type", 2).put("name", "submit").put("value", label));
        return new JSONObject().put("action", INVITE).put("title", label).put("disabled", open ? 0 : 1)
                .put("buttonMsg", open ? label : STATUS_NAMES[state]).put("resumeStatus", state).put("inputList", inputs);
    }

    private JSONObject msgItem(User u, String url) throws Fail, JSONException {
        JSONObject r = byUrl(url);
        String id = r.getString("id");
        int state = u.tabs.containsKey(id) ? u.tabs.get(id) : 0;
        String phone = r.getString("phone");
        JSONObject resume = new JSONObject().put("id", Integer.parseInt(id)).put("jobName", r.getString("job"))
                .put("intro", r.getString("intro")).put("name", r.getString("name"))
                .put("phone", state == 1 ? phone : phone.substring(0, 3) + "****" + phone.substring(7))
                .put("position", r.getString("city")).put("expectedPostion", r.getString("job"))
                .put("expectedSalary", r.getString("salary")).put("isWorking", r.getString("working"))
                .put("addition", r.getString("degree") + "，" + r.getInt("years") + "年经验").put("sex", r.getString("sex"))
                .put("isFav", u.favs.containsKey(id) ? 1 : 0).put("work", r.getJSONArray("work")).put("edu", r.getJSONArray("edu"));
        return new JSONObject().put("verified", verified(u)).put("resume", resume).put("form", form(r, state));
    }

    /** The form action: invite (state 0) or re-invite after a rejection (state 3). */
    private JSONObject invite(User u, String id) throws Fail, JSONException {
        JSONObject r = resume(id);
        if (verified(u) != 2) {
            throw new Fail(1007, "请先完成企业认证");
        }
        int state = u.tabs.containsKey(id) ? u.tabs.get(id) : 0;
        if (state == 1 || state == 2) {
            throw new Fail(1008, "已邀请过该候选人");
        }
        // A first invitation gets the candidate's seeded reply at once, if any; else it waits.
        int next = state == 0 && r.has("reply") ? r.getInt("reply") : 2;
        u.tabs.put(id, next);
        u.times.put(id, now());
        if (next == 1) {
            u.approvedNum++;
        } else if (next == 3) {
            u.rejectedNum++;
        }
        return new JSONObject().put("time", String.valueOf(now())).put("tab", next);
    }

    private JSONObject fav(User u, String id) throws Fail, JSONException {
        resume(id);
        boolean nowFav = u.favs.remove(id) == null;
        if (nowFav) {
            u.favs.put(id, now());
        }
        return new JSONObject().put("time", String.valueOf(now())).put("isFav", nowFav ? 1 : 0);
    }

    private JSONObject share(User u, String url, String style) throws Fail, JSONException {
        JSONObject r = byUrl(url);
        if ("message".equals(style)) {
            return new JSONObject().put("info", r.getString("job") + " " + r.getString("name")).put("resumeUrl", url);
        }
        if (!"email".equals(style)) {
            throw new Fail(1005, "不支持的分享方式");
        }
        String email = u.profile.getString("email");
        if (email.isEmpty()) {
            throw new Fail(1007, "请先完成企业认证");
        }
        System.out.println("[backend] mail resume " + r.getString("id") + " to " + email);
        return new JSONObject().put("info", "简历已发送到 " + email).put("resumeUrl", url);
    }

    private JSONObject msgNum(User u) throws JSONException {
        return new JSONObject().put("succeededMsgNum", u.approvedNum).put("failedMsgNum", u.rejectedNum);
    }

    private JSONObject resetMsgNum(User u, int type) throws Fail, JSONException {
        if (type == 1) {
            u.approvedNum = 0;
        } else if (type == 2) {
            u.rejectedNum = 0;
        } else {
            throw new Fail(1005, "参数错误");
        }
        return new JSONObject().put("time", now());
    }

    // ---- helpers ----

    private JSONObject resume(String id) throws Fail {
        JSONObject r = resumes.get(id);
        if (r == null) {
            throw new Fail(1009, "简历不存在");
        }
        return r;
    }

    private JSONObject byUrl(String url) throws Fail {
        if (!url.startsWith(url(""))) {
            throw new Fail(1009, "简历不存在");
        }
        return resume(url.substring(url("").length()));
    }

    private String url(String id) {
        return "http://" + getAddress() + "/resume/" + id;
    }

    private int verified(User u) throws JSONException {
        return u.profile.getInt("auth");
    }

    private long posted(JSONObject r) throws JSONException {
        return startSec - r.getLong("ago") * 3600;
    }

    private static List<String> keys(JSONObject o) {
        List<String> l = new ArrayList<String>();
        o.keys().forEachRemaining(l::add);
        return l;
    }

    private static List<String> split(String s) {
        List<String> l = new ArrayList<String>();
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) {
                l.add(p.trim());
            }
        }
        return l;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
