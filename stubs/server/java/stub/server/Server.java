// Stand-in for the app's REST backend (HttpRequest.BASE_URL), its file host and the avatar object storage.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * In-memory backend started from /server/data.json. The API is under /api/, files under /files/
 * (data files, lesson zips s<id>.zip and t<id>.zip, uploads under /files/oss/), share pages under
 * /share/; a PUT to any other path is an object-storage upload (path-style /bucket/key or /key).
 */
public class Server {
    private static final String TOKEN = "x-access-token";
    private static final String BUCKET = "idea";
    /** Endpoints that need a valid token; all others also answer guests. */
    private static final Set<String> USER_ONLY = new HashSet<>(Arrays.asList("user/update", "user/center",
            "user/logout", "user/modifyPassword", "upload/getOSSToken", "message/noReadedCount", "message/page",
            "message", "message/readed", "message/setAllToReaded"));
    /** Results are answered (and not saved) for guests, but an invalid token gets 401. */
    private static final Set<String> RESULTS = new HashSet<>(Arrays.asList("finalTest/createQuizResult",
            "reading/createSpeakingResult"));
    private static final int[] NONE = {-1, -1};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject db;
    private final List<Hour> hours = new ArrayList<>();
    private final Map<Long, Hour> hourById = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Map<String, Long> onlineTime = new HashMap<>();
    private final Map<String, byte[]> zips = new HashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private String lastShared;
    private long scoreSeq;
    /** One-shot fault of course/list: true = empty list, false = HTTP 500 (test switch). */
    private Boolean courseListFault;
    /** One-shot HTTP 400 of course/list with a plain-text body (test switch). */
    private boolean courseListRefused;

    /** A class hour; id = 100*course + 10*chapter + hour, all 1-based. */
    private static class Hour {
        long id;
        int course;
        JsonObject src;
        JsonObject lesson;
        int[] levels;
    }

    private static class User {
        long userId;
        String mail, password, nickname, equipmentNumber, avatar = "files/gray.png";
        int goldCoin, level = 1;
        Set<Long> unlocked = new HashSet<>();
        /** Best stars per class hour: {speaking, quiz}, -1 = not done. */
        Map<Long, int[]> best = new HashMap<>();
        Set<String> loginDays = new HashSet<>();
        /** Day -> time of the first result that day. */
        Map<String, String> studyDays = new LinkedHashMap<>();
        Set<String> readNotices = new HashSet<>();
        /** Messages this user gets, the notices in turn; -1 = one per notice (test switch). */
        int messages = -1;
    }

    private static class Biz extends RuntimeException {
        Biz(String message) {
            super(message);
        }
    }

    private Server(int port) throws IOException {
        db = gson.fromJson(new InputStreamReader(resource("data.json"), StandardCharsets.UTF_8), JsonObject.class);
        JsonArray courses = db.getAsJsonArray("courses");
        for (int c = 0; c < courses.size(); c++) {
            JsonArray chapters = courses.get(c).getAsJsonObject().getAsJsonArray("chapters");
            for (int k = 0; k < chapters.size(); k++) {
                JsonArray list = chapters.get(k).getAsJsonObject().getAsJsonArray("classHours");
                for (int i = 0; i < list.size(); i++) {
                    Hour h = new Hour();
                    h.id = 100 * (c + 1) + 10 * (k + 1) + i + 1;
                    h.course = c;
                    h.src = list.get(i).getAsJsonObject();
                    h.lesson = db.getAsJsonObject("lessons").getAsJsonObject(h.src.get("lesson").getAsString());
                    h.levels = gson.fromJson(h.src.get("levels"), int[].class);
                    hours.add(h);
                    hourById.put(h.id, h);
                    Set<String> speaking = new LinkedHashSet<>(), test = new LinkedHashSet<>();
                    for (JsonElement r : h.lesson.getAsJsonArray("readings")) {
                        speaking.add(r.getAsJsonObject().get("voiceId").getAsString());
                    }
                    for (JsonElement q : h.lesson.getAsJsonArray("questions")) {
                        test.add(q.getAsJsonObject().get("voiceId").getAsString());
                        for (JsonElement choice : q.getAsJsonObject().getAsJsonArray("choiceList")) {
                            test.add(choice.getAsJsonObject().get("image").getAsString());
                        }
                    }
                    zips.put("s" + h.id + ".zip", zip(speaking));
                    zips.put("t" + h.id + ".zip", zip(test));
                }
            }
        }
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            addUser(o.get("mail").getAsString(), o.get("password").getAsString(), o.get("nickname").getAsString());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    /** Port from the first argument, else the system property stub.port, else 8080. */
    public static void main(String[] args) throws Exception {
        Server server = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080")));
        System.out.println("Stub server running, base URL: " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for HttpRequest.BASE_URL (system property idea.baseUrl). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Last code "mailed" by user/getCaptcha to this mail, or null. */
    public synchronized String getCaptcha(String mail) {
        return captchas.get(mail);
    }

    /** Views counted by discover/uploadViewAction for one article. */
    public synchronized int getViewCount(long discoverId) {
        Integer n = views.get(String.valueOf(discoverId));
        return n == null ? 0 : n;
    }

    /** Seconds reported by user/onlineTime for this mail; null or "" gives the guests' total. */
    public synchronized long getOnlineTime(String mail) {
        Long n = onlineTime.get(mail == null ? "" : mail);
        return n == null ? 0 : n;
    }

    /** busId of the last share/sharedCallback, "" for one without body, null if none came. */
    public synchronized String getLastSharedCallback() {
        return lastShared;
    }

    /** Test switch: this user gets n messages, the notices repeated in turn (0 = none). */
    public synchronized void setMessageCount(String mail, int n) {
        find(mail).messages = n;
    }

    /** Id of this user's message of a notice: the id message/page lists and a push extra carries. */
    public synchronized String getMessageId(String mail, String noticeId) {
        User u = find(mail);
        return recordId(u, messageIndex(u, noticeId));
    }

    /** Test switch: the next course/list answers an empty list (true) or fails with HTTP 500 (false). */
    public synchronized void spoilNextCourseList(boolean empty) {
        courseListFault = empty;
    }

    /** Test switch: the next course/list is refused with HTTP 400 and a body that is not JSON. */
    public synchronized void refuseNextCourseList() {
        courseListRefused = true;
    }

    /** Drops every token of this user, so its next request to a user endpoint gets HTTP 401. */
    public synchronized void expireTokens(String mail) {
        tokens.values().removeIf(u -> u.mail.equals(mail));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if ("PUT".equals(ex.getRequestMethod())) {
                String key = path.substring(1);
                key = key.startsWith(BUCKET + "/") ? key.substring(BUCKET.length() + 1) : key;
                // Each PUT stores its body under the key without checking any signature, token or
                // bucket policy. A real object store rejects an upload whose request is not signed
                // with valid credentials.
                objects.put(key, readAll(ex.getRequestBody()));
                ex.getResponseHeaders().set("ETag", "\"" + UUID.randomUUID() + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("/share/")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>Shared page</h1></body></html>"
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                String name = path.startsWith("/files/") ? path.substring(7) : "";
                byte[] data = name.startsWith("zip/") ? zips.get(name.substring(4))
                        : name.startsWith("oss/") ? objects.get(name.substring(4)) : resourceBytes(name);
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type(name), data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized void api(HttpExchange ex, String ep) throws IOException {
        Map<String, String> p = params(ex);
        String token = ex.getRequestHeaders().getFirst(TOKEN);
        boolean sent = token != null && !token.isEmpty() && !"null".equals(token);
        User u = sent ? tokens.get(token) : null;
        if (u == null && (USER_ONLY.contains(ep) || sent && RESULTS.contains(ep))) {
            json(ex, 401, envelope(401, "Login expired, please log in again", null));
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
        Object data = null;
        try {
            switch (ep) {
                case "user/new":
                    if (empty(p.get("mail")) || empty(p.get("password"))) throw new Biz("Mail and password are required");
                    if (find(p.get("mail")) != null) throw new Biz("This mail is already registered");
                    addUser(p.get("mail"), p.get("password"), p.get("mail").split("@")[0])
                            .equipmentNumber = p.get("equipmentNumber");
                    break;
                case "user/login": {
                    User f = find(p.get("mail"));
                    if (f == null || !f.password.equals(p.get("password"))) throw new Biz("Wrong mail or password");
                    String t = UUID.randomUUID().toString();
                    tokens.put(t, f);
                    ex.getResponseHeaders().set(TOKEN, t);
                    data = map("userId", f.userId, "id", String.valueOf(f.userId), "mail", f.mail,
                            "nickname", f.nickname, "avatar", f.avatar, "avatarPath", base + f.avatar,
                            "goldCoin", f.goldCoin, "level", levelName(f), "sdutyDay", f.studyDays.size(),
                            "equipmentNumber", f.equipmentNumber, "anonymous", false, "ifEnable", true);
                    break;
                }
                case "user/getCaptcha": {
                    User f = find(p.get("mail"));
                    if (f == null) throw new Biz("This mail is not registered");
                    String code = String.format("%06d", random.nextInt(1000000));
                    captchas.put(f.mail, code);
                    // The verification code is only printed to the console, where a test can read
                    // it through getCaptcha. Nothing is mailed to the address.
                    System.out.println("[mail] to " + f.mail + ": your verification code is " + code);
                    break;
                }
                case "user/forget": {
                    User f = find(p.get("mail"));
                    String code = f == null ? null : captchas.get(f.mail);
                    if (code == null || !code.equals(p.get("verifyCode"))) throw new Biz("Wrong verification code");
                    f.password = p.get("password");
                    captchas.remove(f.mail);
                    break;
                }
                case "user/modifyPassword":
                    if (!u.password.equals(p.get("originalPassword"))) throw new Biz("Wrong original password");
                    u.password = p.get("newPassword");
                    break;
                case "user/update":
                    // An empty avatar leaves the avatar as it is; a key names an uploaded object.
                    if (!empty(p.get("avatar"))) u.avatar = "files/oss/" + p.get("avatar");
                    if (!empty(p.get("nickname"))) u.nickname = p.get("nickname");
                    data = base + u.avatar;
                    break;
                case "user/center": {
                    List<Object> records = new ArrayList<>();
                    for (Map.Entry<String, String> e : u.studyDays.entrySet()) {
                        records.add(map("id", e.getKey(), "createdAt", e.getValue(), "study", true, "userId", u.userId));
                    }
                    data = map("userId", u.userId, "mail", u.mail, "nickname", u.nickname, "avatar", u.avatar,
                            "avatarPath", base + u.avatar, "goldCoin", u.goldCoin, "level", levelName(u),
                            "loginDay", u.loginDays.size(), "sdutyDay", u.studyDays.size(), "studyRecordList", records);
                    break;
                }
                case "user/logout":
                    tokens.remove(token);
                    break;
                case "user/loginDay":
                    if (u != null) u.loginDays.add(day());
                    break;
                case "user/onlineTime": {
                    String key = u == null ? "" : u.mail;
                    Long old = onlineTime.get(key);
                    onlineTime.put(key, (old == null ? 0 : old) + num(p, "time"));
                    break;
                }
                case "upload/getOSSToken":
                    // The credentials here are fixed placeholders, and the endpoint is this stub's
                    // own address. A real token service issues fresh temporary credentials for
                    // each request, and they point at the storage host.
                    data = map("accessKeyId", "STS.stub", "accessKeySecret", "stub-secret", "securityToken", "stub-token",
                            "endPoint", base.substring(0, base.length() - 1), "bucketName", BUCKET, "folder", "avatar/",
                            "expiration", time(System.currentTimeMillis() + 3600000), "callbackUrl", "");
                    break;
                case "course/list": {
                    if (courseListRefused) {
                        courseListRefused = false;
                        send(ex, 400, "text/plain", "Bad request".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    Boolean fault = courseListFault;
                    courseListFault = null;
                    if (Boolean.FALSE.equals(fault)) {
                        json(ex, 500, envelope(500, "Server error", null));
                        return;
                    }
                    data = fault == null ? courses(u, base) : new ArrayList<>();
                    break;
                }
                case "reading/list":
                case "finalTest/list": {
                    Hour h = hour(p.get("classHourId"));
                    List<Object> list = new ArrayList<>();
                    if (h != null) {
                        for (JsonElement e : h.lesson.getAsJsonArray(ep.startsWith("reading") ? "readings" : "questions")) {
                            JsonObject o = e.getAsJsonObject().deepCopy();
                            o.addProperty("classHourId", h.id);
                            list.add(o);
                        }
                    }
                    data = list;
                    break;
                }
                case "scoring/calculateReadingScore":
                    data = score(p.containsKey("questionStr") ? p.get("questionStr") : "",
                            p.containsKey("answerStr") ? p.get("answerStr") : "", num(p, "usedTime"));
                    break;
                case "finalTest/createQuizResult":
                case "reading/createSpeakingResult":
                    data = result(u, p, ep.startsWith("finalTest"));
                    break;
                case "share/getShareUrl": {
                    long type = num(p, "type");
                    String url = type == 3 ? "share/score?id=" + p.get("resultId") + "&type=" + p.get("scoreType")
                            : type == 1 ? "share/discover?id=" + p.get("discoverId") : "share/app";
                    data = map("shareUrl", base + url, "title", type == 3 ? "My lesson score" : "Learn Chinese with me",
                            "subtitle", "Short lessons every day");
                    break;
                }
                case "share/sharedCallback":
                    lastShared = p.containsKey("busId") ? p.get("busId") : "";
                    break;
                case "message/noReadedCount": {
                    int unread = 0;
                    for (int i = 0; i < messageCount(u); i++) {
                        if (!u.readNotices.contains(notice(i).get("id").getAsString())) unread++;
                    }
                    data = unread;
                    break;
                }
                case "message/page": {
                    List<Object> all = new ArrayList<>();
                    for (int i = messageCount(u) - 1; i >= 0; i--) all.add(message(u, i, base));
                    data = page(all, p);
                    break;
                }
                case "message":
                    data = message(u, messageIndex(u, p.get("id")), base);
                    break;
                case "message/readed":
                    u.readNotices.add(notice(messageIndex(u, p.get("id"))).get("id").getAsString());
                    break;
                case "message/setAllToReaded":
                    for (JsonElement n : db.getAsJsonArray("notices")) u.readNotices.add(n.getAsJsonObject().get("id").getAsString());
                    break;
                case "discover/getAllTopics": {
                    List<Object> topics = new ArrayList<>();
                    for (JsonElement t : db.getAsJsonArray("topics")) {
                        JsonObject o = t.getAsJsonObject();
                        List<Object> list = new ArrayList<>();
                        for (JsonElement d : o.getAsJsonArray("discovers")) list.add(discover(d.getAsJsonObject(), base, false));
                        topics.add(map("id", o.get("id").getAsString(), "name", o.get("name").getAsString(), "discovers", list));
                    }
                    data = topics;
                    break;
                }
                case "discover/page": {
                    List<Object> list = new ArrayList<>();
                    for (JsonElement t : db.getAsJsonArray("topics")) {
                        if (t.getAsJsonObject().get("id").getAsString().equals(p.get("topicId"))) {
                            for (JsonElement d : t.getAsJsonObject().getAsJsonArray("discovers")) {
                                list.add(discover(d.getAsJsonObject(), base, true));
                            }
                        }
                    }
                    data = page(list, p);
                    break;
                }
                case "discover/uploadViewAction": {
                    Integer n = views.get(p.get("id"));
                    views.put(p.get("id"), n == null ? 1 : n + 1);
                    break;
                }
                default:
                    json(ex, 404, envelope(404, "No such endpoint", null));
                    return;
            }
        } catch (Biz e) {
            json(ex, 200, envelope(400, e.getMessage(), null));
            return;
        }
        json(ex, 200, envelope(200, "OK", data));
    }

    private List<Object> courses(User u, String base) {
        List<Object> out = new ArrayList<>();
        int free = db.get("freeClassHourCount").getAsInt();
        JsonArray courses = db.getAsJsonArray("courses");
        for (int c = 0; c < courses.size(); c++) {
            JsonObject course = courses.get(c).getAsJsonObject();
            List<Object> chapters = new ArrayList<>();
            int seen = 0;
            for (int k = 0; k < course.getAsJsonArray("chapters").size(); k++) {
                JsonObject chapter = course.getAsJsonArray("chapters").get(k).getAsJsonObject();
                List<Object> list = new ArrayList<>();
                int done = 0;
                boolean open = false;
                for (int i = 0; i < chapter.getAsJsonArray("classHours").size(); i++) {
                    Hour h = hourById.get(100L * (c + 1) + 10 * (k + 1) + i + 1);
                    int[] b = u == null || !u.best.containsKey(h.id) ? NONE : u.best.get(h.id);
                    // Guests see the first freeClassHourCount class hours of each course unlocked.
                    boolean unlocked = u == null ? seen++ < free : u.unlocked.contains(h.id);
                    open |= unlocked;
                    done += (b[0] >= 0 ? 1 : 0) + (b[1] >= 0 ? 1 : 0);
                    String image = base + "files/" + h.src.get("image").getAsString();
                    list.add(map("id", h.id, "chapterId", h.id / 10, "num", i + 1, "name", h.src.get("name").getAsString(),
                            "image1Path", image, "image2Path", image, "image3Path", image,
                            "level0", h.levels[0], "level1", h.levels[1], "level2", h.levels[2],
                            "speakingScore", Math.max(b[0], 0), "quizScore", Math.max(b[1], 0), "unlocked", unlocked,
                            "studied", b[0] >= 0 || b[1] >= 0, "complete", b[0] >= 0 && b[1] >= 0,
                            "studiedCount", b[0] >= 0 ? h.lesson.getAsJsonArray("readings").size() : 0,
                            "speakingZip", "s" + h.id, "speakingZipPath", base + "files/zip/s" + h.id + ".zip",
                            "finalTestZip", "t" + h.id, "finalTestZipPath", base + "files/zip/t" + h.id + ".zip",
                            "forTourist", u == null && unlocked));
                }
                // Each class hour has two parts (speaking, quiz); schedule is the share of parts done.
                chapters.add(map("id", 10L * (c + 1) + k + 1, "name", chapter.get("name").getAsString(),
                        "image", base + "files/" + chapter.get("image").getAsString(),
                        "schedule", 100 * done / (2 * list.size()), "unlocked", open, "classHourList", list));
            }
            out.add(map("id", c + 1, "name", course.get("name").getAsString(), "freeClassHourCount", free,
                    "chapterList", chapters));
        }
        return out;
    }

    /**
     * Compares answerStr with questionStr character by character. baseScore is the percentage of
     * the question's characters read right (rounded down, so 100 only when all are right).
     * resultScoreWithTime = max(0, baseScore - 5 * max(0, usedTime - 2 * questionStr.length())):
     * two seconds per character are free, each second beyond costs 5 points.
     */
    private static Object score(String question, String answer, long usedTime) {
        List<Integer> wrong = new ArrayList<>();
        for (int i = 0; i < question.length(); i++) {
            if (i >= answer.length() || answer.charAt(i) != question.charAt(i)) wrong.add(i);
        }
        int baseScore = question.isEmpty() ? 0 : 100 * (question.length() - wrong.size()) / question.length();
        long over = Math.max(0, usedTime - 2L * question.length());
        return map("baseScore", baseScore, "resultScoreWithTime", (int) Math.max(0, baseScore - 5 * over),
                "wrongIndexList", wrong);
    }

    /**
     * Stars: rightCount below level0 gives 0, below level1 1, below level2 2, else 3. Coins: 10 per
     * star. Level = 1 + coins / 50 (at most 13); a new level adds 10 * level coins as reward. A
     * user's result also unlocks the course's next class hour. Guests' results are not saved.
     */
    private Object result(User u, Map<String, String> p, boolean quiz) {
        Hour h = hour(p.get("classHourId"));
        if (h == null) throw new Biz("No such class hour");
        long right = num(p, "rightCount");
        int stars = right < h.levels[0] ? 0 : right < h.levels[1] ? 1 : right < h.levels[2] ? 2 : 3;
        int coins = 10 * stars, reward = 0;
        boolean upgrade = false;
        if (u != null) {
            int[] b = u.best.containsKey(h.id) ? u.best.get(h.id) : NONE.clone();
            b[quiz ? 1 : 0] = Math.max(b[quiz ? 1 : 0], stars);
            u.best.put(h.id, b);
            int next = hours.indexOf(h) + 1;
            if (next < hours.size() && hours.get(next).course == h.course) u.unlocked.add(hours.get(next).id);
            u.goldCoin += coins;
            int level = Math.min(13, 1 + u.goldCoin / 50);
            if (level > u.level) {
                upgrade = true;
                u.level = level;
                reward = 10 * level;
                u.goldCoin += reward;
            }
            if (!u.studyDays.containsKey(day())) u.studyDays.put(day(), time(System.currentTimeMillis()));
        }
        return map("scoreId", ++scoreSeq, "starCount", stars, "goldCoin", coins, "upgrade", upgrade,
                "level", u == null ? 0 : u.level, "levelName", u == null ? "" : levelName(u),
                "levelReward", reward, "reward", reward);
    }

    private Object message(User u, int i, String base) {
        JsonObject n = notice(i);
        String id = n.get("id").getAsString(), link = n.get("activityLink").getAsString();
        return map("id", recordId(u, i), "noticeId", Long.parseLong(id),
                "readed", u.readNotices.contains(id), "userId", u.userId, "createdAt", n.get("createdAt").getAsString(),
                "notice", map("id", id, "title", n.get("title").getAsString(), "content", n.get("content").getAsString(),
                        "activityLink", link.isEmpty() ? "" : base + link, "createdAt", n.get("createdAt").getAsString()));
    }

    /** Takes a message record id or a notice id. */
    private int messageIndex(User u, String id) {
        for (int i = 0; i < messageCount(u); i++) {
            if (recordId(u, i).equals(id) || notice(i).get("id").getAsString().equals(id)) return i;
        }
        throw new Biz("No such message");
    }

    private static String recordId(User u, int i) {
        return String.valueOf(u.userId * 1000 + i + 1);
    }

    private JsonObject notice(int i) {
        JsonArray notices = db.getAsJsonArray("notices");
        return notices.get(i % notices.size()).getAsJsonObject();
    }

    private int messageCount(User u) {
        return u.messages < 0 ? db.getAsJsonArray("notices").size() : u.messages;
    }

    private Object discover(JsonObject d, String base, boolean paged) {
        String id = d.get("id").getAsString();
        Map<String, Object> m = map("id", paged ? (Object) Long.parseLong(id) : id, "name", d.get("name").getAsString(),
                "englishName", d.get("englishName").getAsString(), "introduce", d.get("introduce").getAsString(),
                "imageUrl", base + "files/" + d.get("image").getAsString(),
                "voiceUrl", base + "files/" + d.get("voice").getAsString());
        if (paged) {
            m.put("createdAt", d.get("createdAt").getAsString());
            m.put("viewCount", views.containsKey(id) ? views.get(id) : 0);
        }
        return m;
    }

    private static Object page(List<Object> all, Map<String, String> p) {
        int page = (int) Math.max(1, num(p, "page")), count = p.containsKey("count") ? (int) num(p, "count") : 10;
        int from = Math.min(all.size(), (page - 1) * count), to = Math.min(all.size(), from + count);
        return map("page", page, "count", count, "offset", from, "total", all.size(),
                "totalPageNo", (all.size() + count - 1) / count, "array", new ArrayList<>(all.subList(from, to)));
    }

    private User addUser(String mail, String password, String nickname) {
        User u = new User();
        u.userId = users.size() + 1;
        u.mail = mail;
        u.password = password;
        u.nickname = nickname;
        for (Hour h : hours) {
            if (h.src.has("unlocked") && h.src.get("unlocked").getAsBoolean()) u.unlocked.add(h.id);
        }
        users.add(u);
        return u;
    }

    private User find(String mail) {
        for (User u : users) {
            if (u.mail.equals(mail)) return u;
        }
        return null;
    }

    private Hour hour(String id) {
        try {
            return hourById.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String levelName(User u) {
        return "Level " + u.level;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long num(Map<String, String> p, String key) {
        return empty(p.get(key)) ? 0 : (long) Double.parseDouble(p.get(key));
    }

    private static String day() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The backend's time format, e.g. 2024-05-01T08:00:00.000+0000. */
    private static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Object envelope(int code, String message, Object data) {
        return map("status", map("errCode", code, "message", message), "data", data);
    }

    /** Query, form and flat JSON body parameters, all as strings. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : gson.fromJson(body, JsonObject.class).entrySet()) {
                if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static String type(String name) {
        return name.endsWith(".zip") ? "application/zip" : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
    }

    private static InputStream resource(String name) {
        return Server.class.getResourceAsStream("/server/" + name);
    }

    private static byte[] resourceBytes(String file) throws IOException {
        InputStream in = file.isEmpty() || file.contains("..") ? null : resource("files/" + file);
        return in == null ? null : readAll(in);
    }

    private static byte[] zip(Set<String> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        for (String f : files) {
            if (f.isEmpty()) continue;
            zip.putNextEntry(new ZipEntry(f));
            zip.write(resourceBytes(f));
            zip.closeEntry();
        }
        zip.close();
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
