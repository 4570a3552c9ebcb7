/*
 * Backend stand-in (stubs/): a small real HTTP server on 127.0.0.1 that plays the backend of the
 * SDK core (handshake, encrypted business calls, session timeout). It is the counterpart of the
 * client code in app/handshake/HandShakeRegistry.kt, app/auth/interceptor/SecurityRequestInterceptor.kt,
 * app/download/SessionManager.kt, app/download/SecurityParams.kt and app/crypto/*; nothing is
 * canned: every answer is computed from the request.
 *
 * From tests:   StubServer server = StubServer.start(0); server.baseUrl(); server.close();
 * As a process: java -cp <test classpath> stubs.server.StubServer [port]   (prints the base URL)
 *
 * Wire format (both ways, HTTP 200, Content-Type application/json;charset=utf-8):
 *   {"pkgFlag":0,"errCode":0,"errMsg":"","crc":0,
 *    "dataPackage":{"encryptFlag":4|1|0,"hashFlag":1,"signatureFlag":0,"app_code":..,
 *                   "hash":SM3hex(business),"business":..}}
 * Request business: encryptFlag 4 = SM2 (C1C3C2) with the public key of the asset
 * src/main/assets/8425988817085767680.pem (130 hex characters; the private key is
 * data/server-sm2-private.hex); 1 = SM4 Base64 under the session key; 0 = plain text.
 * Session key (16 characters, SecurityParams.generateSessionKey): sr[7,12) + cr[7,12) + sid[2,8),
 * sr = the Service-Number this server made, cr = the client's "cr" handshake field, sid = the 8
 * characters before the last ':' of the session cookie value.
 * Answer business: Base64 SM4 under that key of (result JSON + the request's hash), hash =
 * SM3hex(business). A call with no live session answers {"errCode":"20101010","errMsg":..}
 * without dataPackage, the form DefSessionTimeoutInterceptor.isSessionTimeOut recognizes.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer implements AutoCloseable {

    /** Cookie name of the session; the client keeps and resends only cookies carrying it. */
    static final String SESSION_COOKIE = "SESSION_MSTEP_COOKIE";

    /** Status DefSessionTimeoutInterceptor takes for a timed-out session. */
    static final String SESSION_TIMEOUT = "20101010";

    static final String HANDSHAKE_PATH = "app/handshake";

    /** Path prefix of the HTTP-DNS lookup (app.dns.HttpDnsResolver); the domain follows it. */
    static final String HTTP_DNS_PATH = "dns/api/httpdns/ips/";

    /** Seconds, sent as the sessionMaxInactiveInterval header. */
    static final long SESSION_MAX_INACTIVE = 1800;

    private final HttpServer http;
    private final ExecutorService executor;
    private final File dataDir;
    private final String privateKeyHex;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> pushRegistrations = Collections.synchronizedList(new ArrayList<>());
    private final List<String> handledPaths = Collections.synchronizedList(new ArrayList<>());
    /** Manifest, version, patch and resource endpoints (ResourceEndpoints). */
    public final ResourceEndpoints resources;
    private final FileEndpoints files;
    /** H5 offline package and theme endpoints (H5ThemeEndpoints). */
    public final H5ThemeEndpoints h5Themes;
    /** Log config and event upload endpoints (LogEndpoints). */
    public final LogEndpoints logs = new LogEndpoints();
    /** Business-core endpoints: business methods, sub-apps, devices, pictures, URL lists (BusinessEndpoints). */
    private final BusinessEndpoints business;
    /** The flag app screens' endpoints: sc_QZ methods, QZ login, page design, sub-app token (QzEndpoints). */
    private final QzEndpoints qz;

    /** One handshake's state, found again by the session cookie. */
    static final class Session {
        final String token;
        final String sr;
        final String cr;
        final String key;
        /** Base64 of a 16-character SM4 key, as the clients take the common key (SecurityBridgeHandler decodes it). */
        final String fixedKey = StubCrypto.base64(StubCrypto.randomHex(16).getBytes(StandardCharsets.UTF_8));
        final String requiredKey = StubCrypto.randomHex(32);
        final String generalKey = StubCrypto.randomHex(32);
        final String secretKey = StubCrypto.randomHex(32);
        /** Where the secure keyboard's first key comes from (see commonKey). */
        final String keyPositions = keyPositions(StubCrypto.base64(fixedKey.getBytes(StandardCharsets.UTF_8)).length());
        volatile boolean expired;
        volatile boolean loggedIn;
        volatile String loginName = "";
        volatile JsonObject clientInfo = new JsonObject();
        /** The app version the client's handshake sent (clientVersion). */
        volatile String clientVersion = "";

        Session(String token, String sr, String cr) {
            this.token = token;
            this.sr = sr;
            this.cr = cr;
            int colon = token.lastIndexOf(':');
            String sid8 = token.substring(colon - 8, colon);
            this.key = sr.substring(7, 12) + cr.substring(7, 12) + sid8.substring(2, 8);
        }
    }

    private StubServer(int port) throws IOException {
        dataDir = findDataDir();
        privateKeyHex = read("server-sm2-private.hex").trim();
        files = new FileEndpoints(dataDir, this::sessionOf);
        business = new BusinessEndpoints(dataDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        resources = new ResourceEndpoints(dataDir, baseUrl());
        h5Themes = new H5ThemeEndpoints(dataDir, files, baseUrl());
        qz = new QzEndpoints(dataDir, baseUrl());
    }

    /** Starts on port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Every session made so far answers as timed out from now on; a new handshake makes a new one. */
    public void expireSessions() {
        for (Session session : sessions.values()) {
            session.expired = true;
        }
    }

    /** Bodies of the push-id registrations received (notify/api/msg/registe). */
    public List<JsonObject> pushRegistrations() {
        synchronized (pushRegistrations) {
            return new ArrayList<>(pushRegistrations);
        }
    }

    /** The client info (deviceIp, deviceLocation) the live sessions reported (app/api/clientInfo/update). */
    public List<JsonObject> clientInfos() {
        List<JsonObject> infos = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (!session.expired && session.clientInfo.size() > 0) {
                infos.add(session.clientInfo);
            }
        }
        return infos;
    }

    /** The file upload and download endpoints (FileEndpoints). */
    public FileEndpoints files() {
        return files;
    }

    /** Paths of the calls answered, in order. */
    public List<String> handledPaths() {
        synchronized (handledPaths) {
            return new ArrayList<>(handledPaths);
        }
    }

    /** Whether any live session has logged in (app/auth/client/login) and not out. */
    public boolean isLoggedIn() {
        for (Session session : sessions.values()) {
            if (!session.expired && session.loggedIn) {
                return true;
            }
        }
        return false;
    }

    /** The SM2 public key the client must hold, as 130 hex characters. */
    public String publicKeyHex() {
        return StubCrypto.sm2PublicKeyHex(privateKeyHex);
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            handledPaths.add(path);
            if (files.handle(exchange, path)) {
                return;
            }
            if ("GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                handleGet(exchange, path);
            } else if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                handlePost(exchange, path);
            } else {
                send(exchange, 405, "{\"errCode\":\"405\",\"errMsg\":\"method not allowed\"}");
            }
        } catch (Exception e) {
            send(exchange, 500, envelopeError("500", "stub server error: " + e));
        } finally {
            exchange.close();
        }
    }

    /**
     * ip/lookup: what the client's IP update reads through the ip-config entries.
     * dns/api/httpdns/ips/<domain>: the HTTP-DNS answer app.dns.NetworkConfInterceptor reads,
     * {"host":domain,"ips":[..]}, the domain resolved here for real (an unknown one answers 500).
     */
    private void handleGet(HttpExchange exchange, String path) throws IOException {
        if ("ip/lookup".equals(path)) {
            JsonObject answer = new JsonObject();
            answer.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            answer.addProperty("addr", exchange.getRemoteAddress().getAddress().isLoopbackAddress()
                    ? "loopback" : "remote");
            send(exchange, 200, answer.toString());
            return;
        }
        if (path.startsWith(HTTP_DNS_PATH)) {
            String domain = path.substring(HTTP_DNS_PATH.length());
            JsonArray ips = new JsonArray();
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                ips.add(address.getHostAddress());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("host", domain);
            answer.add("ips", ips);
            send(exchange, 200, answer.toString());
            return;
        }
        if ("app/api/appdatasourcerel/downloadImage".equals(path)) {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            byte[] image = business.userImage(query.startsWith("acct=") ? query.substring(5) : "");
            if (image != null) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
                return;
            }
        }
        send(exchange, 404, envelopeError("404", "no GET endpoint " + path));
    }

    private void handlePost(HttpExchange exchange, String path) throws Exception {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 200, envelopeError("20101002", "request is not a JSON envelope"));
            return;
        }
        JsonObject dataPackage = envelope.has("dataPackage") && envelope.get("dataPackage").isJsonObject()
                ? envelope.getAsJsonObject("dataPackage") : null;
        if (dataPackage == null || !dataPackage.has("business")) {
            send(exchange, 200, envelopeError("20101002", "request envelope has no dataPackage.business"));
            return;
        }
        String business = dataPackage.get("business").getAsString();
        String requestHash = dataPackage.has("hash") ? dataPackage.get("hash").getAsString() : "";
        if (!StubCrypto.sm3Hex(business).equalsIgnoreCase(requestHash)) {
            send(exchange, 200, envelopeError("20101003", "SM3 hash of business does not match"));
            return;
        }
        int encryptFlag = dataPackage.has("encryptFlag") ? dataPackage.get("encryptFlag").getAsInt() : 0;

        boolean handshake = HANDSHAKE_PATH.equals(path);
        Session session = handshake ? null : sessionOf(exchange);
        if (!handshake && session == null) {
            send(exchange, 200, envelopeError(SESSION_TIMEOUT, "会话已超时，请重新握手"));
            return;
        }

        String plain;
        String answerKey = session == null ? null : session.key;
        if (encryptFlag == 4) {
            plain = sm2Open(business);
            if (plain == null) {
                send(exchange, 200, envelopeError("20101004", "SM2 business does not decrypt with the server key"));
                return;
            }
        } else if (encryptFlag == 1) {
            if (session == null) {
                send(exchange, 200, envelopeError("20101004", "SM4 business needs a session"));
                return;
            }
            try {
                plain = StubCrypto.sm4DecryptBase64(business, session.key);
            } catch (Exception e) {
                // A call the client sealed before its session timed out and sends again after the
                // new handshake: it is opened, and answered, with that client's expired session key.
                answerKey = expiredKeyOpening(business, session.cr);
                if (answerKey == null) {
                    send(exchange, 200, envelopeError("20101004", "SM4 business does not decrypt with the session key"));
                    return;
                }
                plain = StubCrypto.sm4DecryptBase64(business, answerKey);
            }
        } else {
            plain = business;
        }
        JsonObject request = parseBusiness(plain);

        if (handshake) {
            handshake(exchange, request, requestHash);
            return;
        }
        JsonObject result = route(exchange, path, request, plain, session);
        if (QzEndpoints.TOKEN_TIMEOUT.equals(string(result, "status"))) {
            // As the session timeout: a plain error the client's timeout check reads.
            send(exchange, 200, envelopeError(QzEndpoints.TOKEN_TIMEOUT, string(result, "errorInfo")));
            return;
        }
        send(exchange, 200, envelope(result.toString() + requestHash, answerKey));
    }

    /** The key of an expired session of the same client (cr) that opens the business, or null. */
    private String expiredKeyOpening(String business, String cr) {
        for (Session old : sessions.values()) {
            if (old.expired && old.cr.equals(cr)) {
                try {
                    StubCrypto.sm4DecryptBase64(business, old.key);
                    return old.key;
                } catch (Exception ignored) {
                    // not this one
                }
            }
        }
        return null;
    }

    /** The business endpoints; each answer is {"status","errorInfo","data"}. */
    private JsonObject route(HttpExchange exchange, String path, JsonObject request, String plain,
                             Session session) throws IOException {
        JsonObject fileAnswer = files.route(path, request);
        if (fileAnswer != null) {
            return fileAnswer;
        }
        JsonObject h5ThemeAnswer = h5Themes.route(path, request);
        if (h5ThemeAnswer != null) {
            return h5ThemeAnswer;
        }
        JsonObject logAnswer = logs.route(path, request);
        if (logAnswer != null) {
            return logAnswer;
        }
        JsonObject qzAnswer = qz.route(path, request, session, exchange.getRequestHeaders().getFirst("Token"));
        if (qzAnswer != null) {
            return qzAnswer;
        }
        JsonObject businessAnswer = business.route(path, request, session.loggedIn);
        if (businessAnswer != null) {
            return businessAnswer;
        }
        switch (path) {
            case "app/api/grayServiceManage/getTag": {
                JsonObject tags = JsonParser.parseString(read("gray-tags.json")).getAsJsonObject();
                String sysVersion = string(request, "sysVersion");
                JsonElement data = tags.has(sysVersion) ? tags.get(sysVersion) : tags.get("default");
                return ok(data);
            }
            case "app/ipConfig/getData": {
                String entries = read("ip-config.json").replace("${baseUrl}", baseUrl());
                return ok(JsonParser.parseString(entries));
            }
            case "app/api/clientInfo/update": {
                JsonObject info = new JsonObject();
                info.addProperty("deviceIp", string(request, "deviceIp"));
                info.addProperty("deviceLocation", string(request, "deviceLocation"));
                info.addProperty("seenFrom", exchange.getRemoteAddress().getAddress().getHostAddress());
                session.clientInfo = info;
                return ok(info);
            }
            case "notify/api/msg/registe": {
                if (string(request, "pushId").isEmpty()) {
                    return status("20201001", "pushId is missing");
                }
                pushRegistrations.add(request);
                JsonObject data = new JsonObject();
                data.addProperty("pushId", string(request, "pushId"));
                data.addProperty("registered", pushRegistrations.size());
                return ok(data);
            }
            case "app/auth/client/login": {
                session.loggedIn = true;
                session.loginName = firstOf(request, "loginName", "userName", "phone", "mobile", "account");
                JsonObject data = new JsonObject();
                data.addProperty("loginName", session.loginName);
                data.addProperty("auth_token", StubCrypto.randomHex(32));
                return ok(data);
            }
            case "app/auth/client/logout": {
                session.loggedIn = false;
                return ok(new JsonObject());
            }
            case "test/echo": {
                JsonObject data = new JsonObject();
                data.add("received", request);
                data.addProperty("receivedSm3", StubCrypto.sm3Hex(plain));
                data.addProperty("fieldCount", request.size());
                data.addProperty("fields", String.join(",", new TreeSet<>(request.keySet())));
                data.addProperty("loggedIn", session.loggedIn);
                return ok(data);
            }
            default:
                JsonObject resourceAnswer = resources.route(path, request, session.clientVersion);
                return resourceAnswer != null ? resourceAnswer : status("404", "stub server has no endpoint " + path);
        }
    }

    /**
     * Makes the session: cookie and sid for SessionManager.updateSession, Service-Number (SM2 to
     * the client's "cp" key when it sent one, SecAuthType.BOTH), and the handshake data
     * HandShakeRegistry.handleHandshakeResponse reads, encrypted under the new session key.
     */
    private void handshake(HttpExchange exchange, JsonObject request, String requestHash) throws Exception {
        String cr = string(request, "cr");
        if (cr.length() < 12) {
            send(exchange, 200, envelopeError("20101005", "handshake has no client random cr"));
            return;
        }
        String token = StubCrypto.randomHex(24) + ":n1";
        String sr = StubCrypto.randomHex(32);
        Session session = new Session(token, sr, cr);
        session.clientVersion = string(request, "clientVersion");
        sessions.put(token, session);

        String cp = string(request, "cp");
        String serviceNumber = cp.length() == 130
                ? StubCrypto.base64(StubCrypto.sm2Encrypt(sr.getBytes(StandardCharsets.UTF_8), cp))
                : sr;
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
        exchange.getResponseHeaders().add("sid", token);
        exchange.getResponseHeaders().add("Service-Number", serviceNumber);
        exchange.getResponseHeaders().add("sessionMaxInactiveInterval", String.valueOf(SESSION_MAX_INACTIVE));

        JsonObject data = new JsonObject();
        data.addProperty("requiredKey", resources.requiredKey());
        data.addProperty("commonKey", commonKey(session.fixedKey, session.keyPositions));
        data.addProperty("generalKey", session.generalKey);
        data.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
        data.addProperty("sosAppVersion", resources.sosAppVersion());
        data.addProperty("serviceId", "stub-" + StubCrypto.randomHex(8));
        data.addProperty("secretKey", session.secretKey);
        data.addProperty("certId", "8425988817085767680");
        data.addProperty("defaultGeneralKey", session.generalKey);
        data.addProperty("subitemCode", string(request, "subitemCode"));
        // The sub-item keys go to a client that names its sub-item (a fused app) only; without
        // them the client reads sub-app packages with the requiredKey.
        if (!string(request, "subitemCode").isEmpty()) data.add("subitemKeyArray", new JsonArray());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("errorInfo", "");
        answer.add("data", data);
        send(exchange, 200, envelope(answer.toString() + requestHash, session.key));
    }

    /**
     * The commonKey layout handleHandshakeResponse unpacks: Base64 of
     * pad || Base64(fixedKey) || L || md5hex(pad || Base64(fixedKey) || L), where L is 32
     * characters whose first two are the pad length in hex and the next eight the secure
     * keyboard's key positions (AspKeyboardUtil.getFirstKey).
     */
    static String commonKey(String fixedKey, String keyPositions) {
        String pad = StubCrypto.randomHex(16 + (int) (Math.random() * 32));
        String length = String.format("%02x", pad.length()) + keyPositions + StubCrypto.randomHex(22);
        String inner = pad + StubCrypto.base64(fixedKey.getBytes(StandardCharsets.UTF_8)) + length;
        byte[] innerBytes = inner.getBytes(StandardCharsets.US_ASCII);
        String all = inner + StubCrypto.md5Hex(innerBytes);
        return StubCrypto.base64(all.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Four two-digit hex numbers: 1-based start and inclusive end of 8 characters of
     * Base64(fixedKey), then of 8 characters of the keyboard's 16-character random; together the
     * 16-character SM4 key of a typed text's first character.
     */
    static String keyPositions(int payloadLength) {
        int a1 = 1 + (int) (Math.random() * (payloadLength - 7));
        int a3 = 1 + (int) (Math.random() * 9);
        return String.format("%02x%02x%02x%02x", a1, a1 + 7, a3, a3 + 7);
    }

    /**
     * The text typed on the secure keyboard, opened from its encrypted value
     * Base64(c2..cn || random16 || c1 || md5hex) as the keyboard built it under a live session's
     * commonKey: c1 under Base64(fixedKey)[a1..a2] + random[a3..a4], each next character under the
     * first 8 characters of the previous key and of the previous Base64 cipher text; null when
     * no session's key opens it.
     */
    public String openKeyboardInput(String value) {
        byte[] all = StubCrypto.unbase64(value);
        if (all.length < 16 + 16 + 32) {
            return null;
        }
        byte[] body = Arrays.copyOf(all, all.length - 32);
        String md5 = new String(all, body.length, 32, StandardCharsets.US_ASCII);
        if (!StubCrypto.md5Hex(body).equalsIgnoreCase(md5)) {
            return null;
        }
        String random = new String(body, body.length - 32, 16, StandardCharsets.US_ASCII);
        List<String> ciphers = new ArrayList<>();
        ciphers.add(StubCrypto.base64(Arrays.copyOfRange(body, body.length - 16, body.length)));
        for (int i = 0; i + 16 <= body.length - 32; i += 16) {
            ciphers.add(StubCrypto.base64(Arrays.copyOfRange(body, i, i + 16)));
        }
        for (Session session : sessions.values()) {
            String p = session.keyPositions;
            String payload = StubCrypto.base64(session.fixedKey.getBytes(StandardCharsets.UTF_8));
            String key = payload.substring(Integer.parseInt(p.substring(0, 2), 16) - 1, Integer.parseInt(p.substring(2, 4), 16))
                    + random.substring(Integer.parseInt(p.substring(4, 6), 16) - 1, Integer.parseInt(p.substring(6, 8), 16));
            StringBuilder plain = new StringBuilder();
            try {
                for (int i = 0; i < ciphers.size(); i++) {
                    if (i > 0) {
                        key = key.substring(0, 8) + ciphers.get(i - 1).substring(0, 8);
                    }
                    plain.append(StubCrypto.sm4DecryptBase64(ciphers.get(i), key));
                }
                return plain.toString();
            } catch (Exception wrongSession) {
                // another session's key
            }
        }
        return null;
    }

    /**
     * SM2 business as the client may carry it: Base64 text (SecUtil.sm2Encrypt), hex text, or the
     * raw cipher bytes in a String (one char a byte, or UTF-8). SM2's C3 digest rejects a wrong
     * reading, so the first that decrypts is the one.
     */
    private String sm2Open(String business) {
        List<byte[]> readings = new ArrayList<>();
        try {
            readings.add(StubCrypto.unbase64(business));
        } catch (RuntimeException ignored) {
        }
        if (business.matches("[0-9a-fA-F]+") && business.length() % 2 == 0) {
            readings.add(StubCrypto.unhex(business));
        }
        readings.add(business.getBytes(StandardCharsets.ISO_8859_1));
        readings.add(business.getBytes(StandardCharsets.UTF_8));
        for (byte[] cipherText : readings) {
            try {
                return new String(StubCrypto.sm2Decrypt(cipherText, privateKeyHex), StandardCharsets.UTF_8);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * The business JSON; a leading askTime (AskTimeAddType.BODYFIRST: 13-digit time and 3 random
     * digits) is dropped. Text that is no JSON object is kept under "text".
     */
    private static JsonObject parseBusiness(String plain) {
        String text = plain.matches("(?s)\\d{16}[\\[{].*") ? plain.substring(16) : plain;
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("text", text);
        return wrapped;
    }

    private Session sessionOf(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String part : header.split(";")) {
                String pair = part.trim();
                if (pair.startsWith(SESSION_COOKIE + "=")) {
                    Session session = sessions.get(pair.substring(SESSION_COOKIE.length() + 1));
                    if (session != null && !session.expired) {
                        return session;
                    }
                }
            }
        }
        return null;
    }

    static String envelope(String plainWithHash, String key) throws Exception {
        String business = StubCrypto.sm4EncryptBase64(plainWithHash, key);
        JsonObject dataPackage = new JsonObject();
        dataPackage.addProperty("encryptFlag", 1);
        dataPackage.addProperty("hashFlag", 1);
        dataPackage.addProperty("signatureFlag", 0);
        dataPackage.addProperty("hash", StubCrypto.sm3Hex(business));
        dataPackage.addProperty("business", business);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("pkgFlag", 0);
        envelope.addProperty("errCode", 0);
        envelope.addProperty("errMsg", "");
        envelope.addProperty("crc", 0);
        envelope.add("dataPackage", dataPackage);
        return envelope.toString();
    }

    /** An answer without dataPackage; the client turns it into {"status":errCode,"errorInfo":errMsg}. */
    private static String envelopeError(String errCode, String errMsg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("pkgFlag", 0);
        envelope.addProperty("errCode", errCode);
        envelope.addProperty("errMsg", errMsg);
        envelope.addProperty("crc", 0);
        return envelope.toString();
    }

    /** An answer with the given status, error text and data. */
    static JsonObject answer(String status, String errorInfo, JsonElement data) {
        JsonObject answer = status(status, errorInfo);
        answer.add("data", data);
        return answer;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = status("0", "");
        answer.add("data", data);
        return answer;
    }

    static JsonObject status(String status, String errorInfo) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("errorInfo", errorInfo);
        return answer;
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static String firstOf(JsonObject object, String... names) {
        for (String name : names) {
            if (!string(object, name).isEmpty()) {
                return string(object, name);
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * stubs/server/stubs/server/data: from the system property stubs.server.data, else from the
     * project above the compiled classes (target/test-classes), else from the working directory.
     */
    private static File findDataDir() throws IOException {
        String property = System.getProperty("stubs.server.data");
        if (property != null) {
            return new File(property);
        }
        String relative = "stubs/server/stubs/server/data";
        try {
            File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File dir = classes; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, relative);
                if (candidate.isDirectory()) {
                    return candidate;
                }
            }
        } catch (URISyntaxException | RuntimeException ignored) {
        }
        File candidate = new File(relative);
        if (candidate.isDirectory()) {
            return candidate;
        }
        throw new IOException("stub server data not found (" + relative + "); set -Dstubs.server.data");
    }
}
