/*
 * The stand-in's endpoints of the flag app screens (client side: flag/state/*ViewModel,
 * flag/util/LoginUtils, QZItemClickHelper, base/ui/adv/BaseAdvPageManager, appstore ItemClickHelper).
 * Answers are built from data/qz (users, flag accounts, news, videos, categories, carousels,
 * agreements, about text, hot searches, page design, coin rules); what a user changes (follows,
 * likes, favourites, counts, coins, search history, tokens) is kept in memory for the server's life.
 *
 * Q = inf/api/appInterface/security/{anon|authc}/sc_QZ/md_<method>. An authc call needs a session
 * logged in here, and a "Token" header, when sent, must be a live login token; otherwise status
 * 26001001 (the token timeout SDKUtils checks; StubServer sends it as a plain error envelope). Q answers are
 * {"status":"0","data":{"code":"200","msg","data":payload}} (ToolUtils.baseRequestFormat); a
 * refused business call keeps status "0" with data.code "500" and data.msg. Pages are
 * {"records","total","size","current","pages"} (ResponseArray) from the request's current/size.
 *
 * Login: anon md_getPicCaptcha -> {validCodeReqNo, validCodeBase64 "data:image/png;base64,.."}
 *   (4 random characters drawn headless); anon md_getPhoneValidCode {phone, validCode,
 *   validCodeReqNo} -> {phoneCode, phoneCodeReqNo} (6 random digits, logged to stdout, kept 5
 *   minutes: smsCode(phone)); app/auth/client/login {authType qzLogin, authParams {phone,
 *   validCode = SMS code, validCodeReqNo = phoneCodeReqNo}} or {authType qzToken, token = the
 *   auth token issued} -> data {token, userInfo {.., extraAttribute {token = login token}},
 *   authInfo} (LoginDataBean); other authTypes are left to StubServer.
 * User: md_userInfo (QZUserInfo), md_addCoin {type} -> {coin, totalCoin}, md_doLogout,
 *   md_getAccessCode, anon md_serviceAgreement {type?} -> [{objName, content}], md_appinfo {content}.
 * News and carousels: md_newsList {type, categoryId?}, md_newsColumnList, md_categoryList
 *   {cateType}, md_partybuildList, md_carouselList {type}, md_carouselCentral, md_carouselHome,
 *   anon md_carouselStart (one advert), md_commendList, app/pageDesign/getPage (data [{layout}]).
 * Flag accounts: md_numbercommendList, md_getNewsAndVideo, md_follow {objectId, followStatus 1|0}.
 * Videos and news: md_videoList, md_videoDetail {id?} (that video first), md_addPlayCount
 *   {contentId}, md_videoLike/Unlike, md_videoFavorite/Unfavorite, md_videoShare, md_newsLike/Unlike,
 *   md_newsShare.
 * Search: md_searchHistoryPage, md_hotSearchPage, md_deleteSearchHistory, md_search {keywords}
 *   -> {qizhiList, newsList, videoList}, recorded in the user's history.
 * Sub-apps: app/api/subApp/getToken {identifier = subAppInfoId of business/sub-apps.json} -> token.
 * (Themes app/api/skin/getSkins are in H5ThemeEndpoints, the version check in ResourceEndpoints.)
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class QzEndpoints {

    private static final Pattern QZ = Pattern.compile(
            "inf/api/appInterface/security/(anon|authc)/sc_QZ/md_([^/]+)(?:/ac_[^/]+)?");
    /** Status SDKUtils takes for an expired token. */
    static final String TOKEN_TIMEOUT = "26001001";
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final long SMS_VALIDITY_MS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Latest SMS code sent to each phone (any server of this JVM), for tests. */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** Text of each picture captcha still open, by validCodeReqNo, for tests. */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();

    private final File dataDir;
    private final String baseUrl;
    private final JsonObject users;
    private final JsonArray accounts;
    private final JsonArray news;
    private final JsonArray videos;
    private final JsonObject coinRules;
    /** phoneCodeReqNo -> {phone, code, sentAt}. */
    private final Map<String, String[]> smsRequests = new HashMap<>();
    private final Map<String, String> loginTokens = new HashMap<>();
    private final Map<String, String> authTokens = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<String>> favorites = new HashMap<>();
    private final Map<String, LinkedList<String>> histories = new HashMap<>();
    /** phone -> "type/date" -> coins given that day for that type. */
    private final Map<String, Map<String, Integer>> coinsGiven = new HashMap<>();
    private final Map<String, String> accessCodes = new HashMap<>();
    private final Map<String, String> subAppTokens = new HashMap<>();

    QzEndpoints(File dataDir, String baseUrl) throws IOException {
        this.dataDir = dataDir;
        this.baseUrl = baseUrl;
        users = json("users.json").getAsJsonObject();
        accounts = json("accounts.json").getAsJsonArray();
        news = json("news.json").getAsJsonArray();
        videos = json("videos.json").getAsJsonArray();
        coinRules = json("coin-rules.json").getAsJsonObject();
    }

    /** The SMS code last sent to phone (md_getPhoneValidCode), or null. */
    static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The text of the picture captcha validCodeReqNo while it is open (md_getPicCaptcha), or null. */
    static String captchaText(String validCodeReqNo) {
        return CAPTCHAS.get(validCodeReqNo);
    }

    /** The answer for path, or null when it is none of these. token: the request's Token header. */
    synchronized JsonObject route(String path, JsonObject request, StubServer.Session session, String token)
            throws IOException {
        if ("app/auth/client/login".equals(path)) {
            return login(request, session);
        }
        if ("app/pageDesign/getPage".equals(path)) {
            return StubServer.ok(json("page-design.json"));
        }
        if ("app/api/subApp/getToken".equals(path)) {
            return subAppToken(request, session);
        }
        Matcher qz = QZ.matcher(path);
        if (!qz.matches()) {
            return null;
        }
        String method = qz.group(2);
        String phone = null;
        if ("authc".equals(qz.group(1))) {
            phone = token == null || token.isEmpty() ? (session.loggedIn ? session.loginName : null) : loginTokens.get(token);
            if (!session.loggedIn || phone == null || !users.has(phone)) {
                return StubServer.status(TOKEN_TIMEOUT, "登录已失效，请重新登录");
            }
        }
        switch (method) {
            case "getPicCaptcha":
                return captcha();
            case "getPhoneValidCode":
                return phoneValidCode(request);
            case "serviceAgreement": {
                String type = StubServer.string(request, "type").isEmpty() ? "0" : StubServer.string(request, "type");
                JsonArray rows = new JsonArray();
                for (JsonElement row : json("agreements.json").getAsJsonArray()) {
                    if (type.equals(StubServer.string(row.getAsJsonObject(), "type"))) {
                        rows.add(pick(row.getAsJsonObject(), "objName", "content"));
                    }
                }
                return done(rows);
            }
            case "carouselStart": {
                JsonArray starts = carousels("start");
                return done(starts.size() == 0 ? null : starts.get(0));
            }
            default:
                break;
        }
        if (phone == null) {
            return StubServer.status("21101404", "no anon QZ method md_" + method);
        }
        switch (method) {
            case "userInfo":
                return done(userInfo(phone));
            case "appinfo":
                return done(json("appinfo.json"));
            case "doLogout":
                loginTokens.values().remove(phone);
                authTokens.values().remove(phone);
                session.loggedIn = false;
                session.loginName = "";
                return done(new JsonObject());
            case "addCoin":
                return addCoin(phone, StubServer.string(request, "type"));
            case "getAccessCode": {
                String code = StubCrypto.randomHex(16);
                accessCodes.put(code, phone);
                return done(new JsonPrimitive(code));
            }
            case "newsList": {
                String type = StubServer.string(request, "type");
                String categoryId = StubServer.string(request, "categoryId");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : news) {
                    JsonObject item = row.getAsJsonObject();
                    if ((type.isEmpty() || type.equals(StubServer.string(item, "type")))
                            && (categoryId.isEmpty() || categoryId.equals(StubServer.string(item, "categoryId")))) {
                        rows.add(newsItem(item, phone));
                    }
                }
                rows.sort(Comparator.comparing((JsonObject item) -> -item.get("isTop").getAsInt())
                        .thenComparing(item -> StubServer.string(item, "publishDate"), Comparator.reverseOrder()));
                return done(page(rows, request));
            }
            case "newsColumnList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : news) {
                    if ("1".equals(StubServer.string(row.getAsJsonObject(), "type"))) {
                        rows.add(pick(row.getAsJsonObject(), "id", "title", "outurl", "isHotSpot", "publishDate"));
                    }
                }
                rows.sort(Comparator.comparing((JsonObject item) -> StubServer.string(item, "publishDate")).reversed());
                return done(page(rows, request));
            }
            case "categoryList":
                return done(page(categories("cateType", StubServer.string(request, "cateType")), request));
            case "partybuildList":
                return done(page(categories("recommend", "1"), request));
            case "carouselList":
                return done(page(list(carousels(StubServer.string(request, "type"))), request));
            case "carouselCentral":
                return done(page(list(carousels("central")), request));
            case "carouselHome":
                return done(page(list(carousels("home")), request));
            case "commendList":
            case "numbercommendList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : accounts) {
                    if ("numbercommendList".equals(method) || "1".equals(StubServer.string(row.getAsJsonObject(), "commend"))) {
                        rows.add(account(row.getAsJsonObject(), phone));
                    }
                }
                return done(page(rows, request));
            }
            case "getNewsAndVideo": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : news) {
                    if (!StubServer.string(row.getAsJsonObject(), "qizhiId").isEmpty()) {
                        rows.add(feedItem(row.getAsJsonObject(), false, phone));
                    }
                }
                for (JsonElement row : videos) {
                    rows.add(feedItem(row.getAsJsonObject(), true, phone));
                }
                rows.sort(Comparator.comparing((JsonObject item) -> StubServer.string(item, "publishDate")).reversed());
                return done(page(rows, request));
            }
            case "follow": {
                String objectId = StubServer.string(request, "objectId");
                if (find(accounts, objectId) == null) {
                    return refused("没有这个旗帜号 " + objectId);
                }
                Set<String> mine = set(follows, phone);
                if ("1".equals(StubServer.string(request, "followStatus"))) {
                    mine.add(objectId);
                } else {
                    mine.remove(objectId);
                }
                JsonObject data = new JsonObject();
                data.addProperty("objectId", objectId);
                data.addProperty("isFollow", mine.contains(objectId) ? "1" : "0");
                return done(data);
            }
            case "videoList": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : videos) {
                    rows.add(video(row.getAsJsonObject(), phone));
                }
                rows.sort(Comparator.comparing((JsonObject item) -> StubServer.string(item, "releaseTime")).reversed());
                return done(page(rows, request));
            }
            case "videoDetail": {
                String id = StubServer.string(request, "id");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : videos) {
                    JsonObject item = video(row.getAsJsonObject(), phone);
                    if (id.equals(StubServer.string(item, "id"))) {
                        rows.add(0, item);
                    } else {
                        rows.add(item);
                    }
                }
                if (!id.isEmpty() && (rows.isEmpty() || !id.equals(StubServer.string(rows.get(0), "id")))) {
                    return refused("没有这个视频 " + id);
                }
                return done(page(rows, request));
            }
            case "addPlayCount": {
                JsonObject item = content(StubServer.string(request, "contentId"));
                if (item == null) {
                    return refused("没有这个内容 " + StubServer.string(request, "contentId"));
                }
                return done(count(item, "playCount", 1));
            }
            case "videoLike":
            case "videoUnlike":
            case "newsLike":
            case "newsUnlike":
                return toggle(request, phone, likes, "praises", method.endsWith("Like"),
                        method.startsWith("video") ? videos : news);
            case "videoFavorite":
            case "videoUnfavorite":
                return toggle(request, phone, favorites, "stores", "videoFavorite".equals(method), videos);
            case "videoShare":
            case "newsShare": {
                String contentId = StubServer.string(request, "contentId");
                JsonObject item = find("videoShare".equals(method) ? videos : news, contentId);
                if (item == null) {
                    return refused("没有这个内容 " + contentId);
                }
                return done(count(item, "forwards", 1));
            }
            case "searchHistoryPage": {
                List<JsonObject> rows = new ArrayList<>();
                for (String words : histories.getOrDefault(phone, new LinkedList<>())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("searchContent", words);
                    rows.add(item);
                }
                return done(page(rows, request));
            }
            case "hotSearchPage":
                return done(page(list(json("hot-search.json").getAsJsonArray()), request));
            case "deleteSearchHistory":
                histories.remove(phone);
                return done(new JsonObject());
            case "search":
                return search(StubServer.string(request, "keywords").trim(), phone);
            default:
                return StubServer.status("21101404", "no QZ method md_" + method);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Login

    private JsonObject captcha() throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
        }
        String reqNo = StubCrypto.randomHex(16);
        CAPTCHAS.put(reqNo, text.toString());
        JsonObject data = new JsonObject();
        data.addProperty("validCodeReqNo", reqNo);
        data.addProperty("validCodeBase64", "data:image/png;base64,"
                + Base64.getEncoder().encodeToString(captchaPng(text.toString())));
        return done(data);
    }

    /** A 100x40 PNG of text with noise lines, drawn without a display. */
    private static byte[] captchaPng(String text) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF4F4F4));
        g.fillRect(0, 0, 100, 40);
        g.setStroke(new BasicStroke(1.2f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RANDOM.nextInt(0xFFFFFF)));
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(RANDOM.nextInt(0x80), RANDOM.nextInt(0x80), RANDOM.nextInt(0x80)));
            g.drawString(String.valueOf(text.charAt(i)), 8 + i * 22, 28 + RANDOM.nextInt(8) - 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject phoneValidCode(JsonObject request) {
        String phone = StubServer.string(request, "phone");
        String reqNo = StubServer.string(request, "validCodeReqNo");
        String expected = CAPTCHAS.remove(reqNo);
        if (!phone.matches("1\\d{10}")) {
            return refused("手机号码格式不正确");
        }
        if (expected == null || !expected.equalsIgnoreCase(StubServer.string(request, "validCode").trim())) {
            return refused("图形验证码错误或已失效");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String phoneReqNo = StubCrypto.randomHex(16);
        smsRequests.put(phoneReqNo, new String[]{phone, code, String.valueOf(System.currentTimeMillis())});
        SMS_CODES.put(phone, code);
        System.out.println("[stub sms] " + phone + " code " + code);
        System.out.flush();
        JsonObject data = new JsonObject();
        data.addProperty("phoneCode", code);
        data.addProperty("phoneCodeReqNo", phoneReqNo);
        return done(data);
    }

    private JsonObject login(JsonObject request, StubServer.Session session) {
        String authType = StubServer.string(request, "authType");
        String phone;
        if ("qzLogin".equals(authType)) {
            JsonElement params = request.get("authParams");
            JsonObject auth = params != null && params.isJsonObject() ? params.getAsJsonObject()
                    : parseObject(StubServer.string(request, "authParams"));
            String[] sent = smsRequests.get(StubServer.string(auth, "validCodeReqNo"));
            phone = StubServer.string(auth, "phone");
            if (sent == null || !sent[0].equals(phone) || !sent[1].equals(StubServer.string(auth, "validCode"))
                    || System.currentTimeMillis() - Long.parseLong(sent[2]) > SMS_VALIDITY_MS) {
                return StubServer.status("26002001", "短信验证码错误或已失效");
            }
            smsRequests.remove(StubServer.string(auth, "validCodeReqNo"));
            if (!users.has(phone)) {
                users.add(phone, newUser(phone));
            }
        } else if ("qzToken".equals(authType)) {
            phone = authTokens.get(StubServer.string(request, "token"));
            if (phone == null) {
                return StubServer.status("26001002", "登录凭证已失效，请重新登录");
            }
        } else {
            return null;
        }
        String loginToken = keyOf(loginTokens, phone);
        if (loginToken == null) {
            loginToken = StubCrypto.randomHex(32);
            loginTokens.put(loginToken, phone);
        }
        String authToken = keyOf(authTokens, phone);
        if (authToken == null) {
            authToken = StubCrypto.randomHex(32);
            authTokens.put(authToken, phone);
        }
        session.loggedIn = true;
        session.loginName = phone;
        JsonObject user = users.getAsJsonObject(phone);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("orgName", StubServer.string(user, "orgName"));
        userInfo.addProperty("avatarUrl", StubServer.string(user, "avatar"));
        userInfo.addProperty("sex", StubServer.string(user, "gender"));
        userInfo.addProperty("ichatNo", "");
        userInfo.addProperty("cname", StubServer.string(user, "name"));
        userInfo.addProperty("mobile", phone);
        userInfo.addProperty("idc", "");
        userInfo.addProperty("empno", "");
        userInfo.addProperty("orgId", StubServer.string(user, "orgId"));
        userInfo.addProperty("orgCode", StubServer.string(user, "orgCode"));
        userInfo.addProperty("workType", "");
        userInfo.addProperty("loginName", phone);
        userInfo.addProperty("clientNo", StubServer.string(user, "id"));
        userInfo.addProperty("acct", StubServer.string(user, "account"));
        userInfo.addProperty("email", StubServer.string(user, "email"));
        userInfo.addProperty("status", "1");
        JsonObject extra = new JsonObject();
        extra.addProperty("token", loginToken);
        userInfo.add("extraAttribute", extra);
        JsonObject authInfo = new JsonObject();
        authInfo.addProperty("sessionValidity", String.valueOf(StubServer.SESSION_MAX_INACTIVE));
        authInfo.addProperty("outtimeEnable", "1");
        authInfo.addProperty("validity", "2592000");
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo);
        data.addProperty("token", authToken);
        data.add("authInfo", authInfo);
        return StubServer.ok(data);
    }

    private JsonObject newUser(String phone) {
        JsonObject user = users.getAsJsonObject("new").deepCopy();
        user.addProperty("id", "qz" + StubCrypto.randomHex(6));
        user.addProperty("phone", phone);
        if (StubServer.string(user, "name").isEmpty()) {
            user.addProperty("name", "用户" + phone.substring(phone.length() - 4));
        }
        if (StubServer.string(user, "nickname").isEmpty()) {
            user.addProperty("nickname", StubServer.string(user, "name"));
        }
        user.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return user;
    }

    private JsonObject subAppToken(JsonObject request, StubServer.Session session) throws IOException {
        String identifier = StubServer.string(request, "identifier");
        JsonObject answer = null;
        if (!session.loggedIn || !users.has(session.loginName)) {
            answer = StubServer.status("20101011", "请先登录");
        } else {
            boolean known = false;
            for (JsonElement app : readJson(new File(dataDir, "business/sub-apps.json")).getAsJsonArray()) {
                known |= identifier.equals(StubServer.string(app.getAsJsonObject(), "subAppInfoId"));
            }
            if (!known) {
                answer = StubServer.status("11202001", "no such sub app " + identifier);
            }
        }
        if (answer != null) {
            answer.addProperty("errorinfo", StubServer.string(answer, "errorInfo"));
            return answer;
        }
        String token = StubCrypto.randomHex(32);
        subAppTokens.put(token, session.loginName + "/" + identifier);
        return StubServer.ok(new JsonPrimitive(token));
    }

    // ------------------------------------------------------------------------------------------
    // Users, content

    private JsonObject userInfo(String phone) {
        JsonObject user = users.getAsJsonObject(phone);
        JsonObject info = pick(user, "account", "age", "avatar", "coin", "createTime", "gender", "id", "name", "nickname");
        info.addProperty("phone", phone);
        return info;
    }

    private JsonObject addCoin(String phone, String type) {
        JsonObject rule = coinRules.has(type) ? coinRules.getAsJsonObject(type) : null;
        if (rule == null) {
            return refused("没有这种旗帜币规则 " + type);
        }
        Map<String, Integer> given = coinsGiven.computeIfAbsent(phone, k -> new HashMap<>());
        String key = type + "/" + LocalDate.now();
        int coin = rule.get("coin").getAsInt();
        int limit = rule.get("dailyLimit").getAsInt();
        int times = given.getOrDefault(key, 0);
        if (times >= limit) {
            coin = 0;
        } else {
            given.put(key, times + 1);
        }
        JsonObject user = users.getAsJsonObject(phone);
        String held = StubServer.string(user, "coin");
        int total = (held.isEmpty() ? 0 : Integer.parseInt(held)) + coin;
        user.addProperty("coin", String.valueOf(total));
        JsonObject data = new JsonObject();
        data.addProperty("coin", coin);
        data.addProperty("totalCoin", String.valueOf(total));
        return done(data);
    }

    /** A news row as DynamicsEntity reads it (md_newsList, md_search newsList). */
    private JsonObject newsItem(JsonObject row, String phone) {
        JsonObject item = pick(row, "id", "title", "imageMode", "imageList", "source", "isTop", "outurl",
                "publishDate", "praises");
        item.addProperty("isUserLike", set(likes, phone).contains(StubServer.string(row, "id")) ? 1 : 0);
        return item;
    }

    /** A flag account as FlagNumberEntity reads it, with this user's isFollow and counted works/likes. */
    private JsonObject account(JsonObject row, String phone) {
        JsonObject item = pick(row, "id", "name", "fullName", "introduction", "background", "logo", "createTime");
        String id = StubServer.string(row, "id");
        int works = 0;
        int likeNumber = 0;
        for (JsonArray rows : new JsonArray[]{news, videos}) {
            for (JsonElement content : rows) {
                if (id.equals(StubServer.string(content.getAsJsonObject(), "qizhiId"))) {
                    works++;
                    likeNumber += content.getAsJsonObject().get("praises").getAsInt();
                }
            }
        }
        item.addProperty("isFollow", set(follows, phone).contains(id) ? "1" : "0");
        item.addProperty("worksNumber", String.valueOf(works));
        item.addProperty("likeNumber", likeNumber);
        return item;
    }

    /** A news (type "1") or video (type "2") row as FlagAmountDetailEntity reads it. */
    private JsonObject feedItem(JsonObject row, boolean isVideo, String phone) {
        String id = StubServer.string(row, "id");
        String qizhiId = StubServer.string(row, "qizhiId");
        JsonObject owner = find(accounts, qizhiId);
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("title", StubServer.string(row, "title"));
        item.addProperty("outurl", StubServer.string(row, "outurl"));
        item.addProperty("type", isVideo ? "2" : "1");
        item.addProperty("publishDate", StubServer.string(row, "publishDate"));
        item.addProperty("qizhiId", qizhiId);
        item.addProperty("qizhiName", owner == null ? "" : StubServer.string(owner, "name"));
        item.addProperty("qizhiLogo", owner == null ? "" : StubServer.string(owner, "logo"));
        JsonArray images = row.has("imageList") ? row.getAsJsonArray("imageList") : new JsonArray();
        item.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
        item.addProperty("coverImage", StubServer.string(row, "coverImage"));
        item.addProperty("source", StubServer.string(row, "source"));
        item.addProperty("videoDuration", StubServer.string(row, "videoDuration"));
        item.addProperty("praises", row.get("praises").getAsInt());
        item.addProperty("imageMode", row.has("imageMode") ? row.get("imageMode").getAsInt() : 0);
        item.addProperty("isFollow", set(follows, phone).contains(qizhiId) ? "1" : "0");
        item.addProperty("isUserLike", set(likes, phone).contains(id) ? 1 : 0);
        item.add("imageList", images.deepCopy());
        return item;
    }

    /** A video row as ShortVideoEntity reads it, with its account and this user's isLike/isFavorite. */
    private JsonObject video(JsonObject row, String phone) {
        JsonObject item = row.deepCopy();
        JsonObject owner = find(accounts, StubServer.string(row, "qizhiId"));
        item.addProperty("qizhiName", owner == null ? "" : StubServer.string(owner, "name"));
        item.addProperty("logo", owner == null ? "" : StubServer.string(owner, "logo"));
        item.addProperty("isLike", set(likes, phone).contains(StubServer.string(row, "id")) ? 1 : 0);
        item.addProperty("isFavorite", set(favorites, phone).contains(StubServer.string(row, "id")) ? 1 : 0);
        return item;
    }

    /** Likes or favourites contentId of rows for phone, moving counter by one when the state changes. */
    private JsonObject toggle(JsonObject request, String phone, Map<String, Set<String>> marks, String counter,
                              boolean on, JsonArray rows) {
        String contentId = StubServer.string(request, "contentId");
        JsonObject item = find(rows, contentId);
        if (item == null) {
            return refused("没有这个内容 " + contentId);
        }
        Set<String> mine = set(marks, phone);
        boolean changed = on ? mine.add(contentId) : mine.remove(contentId);
        JsonObject data = changed ? count(item, counter, on ? 1 : -1) : pick(item, "id", counter);
        data.addProperty("state", on ? 1 : 0);
        return done(data);
    }

    /** Adds delta to item's counter (never below 0); answers {id, counter}. */
    private static JsonObject count(JsonObject item, String counter, int delta) {
        int value = item.has(counter) ? item.get(counter).getAsInt() : 0;
        item.addProperty(counter, Math.max(0, value + delta));
        return pick(item, "id", counter);
    }

    private JsonObject search(String keywords, String phone) {
        if (keywords.isEmpty()) {
            return refused("请输入搜索内容");
        }
        LinkedList<String> history = histories.computeIfAbsent(phone, k -> new LinkedList<>());
        history.remove(keywords);
        history.addFirst(keywords);
        while (history.size() > 20) {
            history.removeLast();
        }
        String words = keywords.toLowerCase();
        JsonArray flags = new JsonArray();
        for (JsonElement row : accounts) {
            if (contains(row.getAsJsonObject(), words, "name", "fullName", "introduction")) {
                flags.add(account(row.getAsJsonObject(), phone));
            }
        }
        JsonArray newsList = new JsonArray();
        for (JsonElement row : news) {
            if (contains(row.getAsJsonObject(), words, "title", "source")) {
                newsList.add(newsItem(row.getAsJsonObject(), phone));
            }
        }
        JsonArray videoList = new JsonArray();
        for (JsonElement row : videos) {
            if (contains(row.getAsJsonObject(), words, "title", "videoTabs", "videoCopywriting", "source")) {
                videoList.add(feedItem(row.getAsJsonObject(), true, phone));
            }
        }
        JsonObject data = new JsonObject();
        data.add("qizhiList", flags);
        data.add("newsList", newsList);
        data.add("videoList", videoList);
        return done(data);
    }

    private List<JsonObject> categories(String field, String value) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : json("categories.json").getAsJsonArray()) {
            if (value.isEmpty() || value.equals(StubServer.string(row.getAsJsonObject(), field))) {
                rows.add(pick(row.getAsJsonObject(), "id", "name", "logo", "parentId", "subtitle", "background",
                        "cateType", "createTime"));
            }
        }
        return rows;
    }

    /** Carousel rows of type as BannerEntity (and the launch advert) read them. */
    private JsonArray carousels(String type) throws IOException {
        JsonArray rows = new JsonArray();
        for (JsonElement row : json("carousels.json").getAsJsonArray()) {
            if (type.equals(StubServer.string(row.getAsJsonObject(), "type"))) {
                JsonObject item = row.getAsJsonObject().deepCopy();
                item.remove("type");
                rows.add(item);
            }
        }
        return rows;
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    /** {"status":"0","data":{"code":"200","msg":"success","data":payload}}. */
    private static JsonObject done(JsonElement payload) {
        JsonObject data = new JsonObject();
        data.addProperty("code", "200");
        data.addProperty("msg", "success");
        data.add("data", payload);
        return StubServer.ok(data);
    }

    /** A business refusal: status "0", data.code "500", data.msg. */
    private static JsonObject refused(String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("code", "500");
        data.addProperty("msg", msg);
        return StubServer.ok(data);
    }

    /** One page of rows by the request's current (from 1, default 1) and size (default 10). */
    private static JsonObject page(List<JsonObject> rows, JsonObject request) {
        int current = Math.max(1, number(request, "current", 1));
        int size = Math.max(1, number(request, "size", 10));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) {
            records.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", rows.size());
        page.addProperty("size", size);
        page.addProperty("current", current);
        page.addProperty("pages", (rows.size() + size - 1) / size);
        return page;
    }

    private static int number(JsonObject request, String name, int otherwise) {
        try {
            return Integer.parseInt(StubServer.string(request, name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<JsonObject> list(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : rows) {
            list.add(row.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject pick(JsonObject row, String... names) {
        JsonObject item = new JsonObject();
        for (String name : names) {
            if (row.has(name)) {
                item.add(name, row.get(name).deepCopy());
            }
        }
        return item;
    }

    private static JsonObject find(JsonArray rows, String id) {
        for (JsonElement row : rows) {
            if (id.equals(StubServer.string(row.getAsJsonObject(), "id"))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The video or news row of id. */
    private JsonObject content(String id) {
        JsonObject item = find(videos, id);
        return item != null ? item : find(news, id);
    }

    private static boolean contains(JsonObject row, String words, String... fields) {
        for (String field : fields) {
            if (StubServer.string(row, field).toLowerCase().contains(words)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> set(Map<String, Set<String>> sets, String phone) {
        return sets.computeIfAbsent(phone, k -> new LinkedHashSet<>());
    }

    private static String keyOf(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** data/qz/name with ${baseUrl} put in. */
    private JsonElement json(String name) throws IOException {
        return readJson(new File(dataDir, "qz/" + name));
    }

    private JsonElement readJson(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("${baseUrl}", baseUrl));
    }
}
