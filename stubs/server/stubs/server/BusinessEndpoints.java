/*
 * The stand-in's business-core endpoints (client side: business/core/bsrequest/CRBusiness,
 * serviceImpl/CBRequestServiceImpl, util/WhiteBlackListUtils). Answers are built from
 * data/business; the lists a client changes (user sub-apps, bound devices, user info) are kept in
 * memory from that data for the server's life.
 *
 * inf/api/appInterface/security/{anon|authc}/sc_<sysCode>/md_<method>[/ac_<appCode>]: the rows of
 *   methods.json "<sysCode>/<method>" whose fields equal every request field they share; authc
 *   needs a logged-in session (20101011 otherwise), an unknown method answers 21101404.
 * app/api/subApp/getAllSubApp, app/api/userSubApp/getSubAppByUser, app/api/userSubApp/insertSubApp
 *   {subAppId}: sub-apps.json, the user's ones (user-sub-apps.json ids, then those inserted);
 *   insertSubApp {subApp: [ids]} replaces the user's list with those, in that order.
 * device/api/deviceBound/getDeviceList {userId}, device/api/deviceBound/remove {userId, deviceId}.
 * app/api/appdatasourcerel/getByAcct/<userId>, app/api/appdatasourcerel/modifyUserInfo {userId, ..}.
 * GET app/api/appdatasourcerel/downloadImage?acct=<acct or userId> (glide/GlideDataFetcher): the
 *   user's head image, data/files/<headImage>, or data/files/qz/avatar.png while none is set.
 * app/api/scrollpicgroup/getScrollPic, app/api/scrollpicgroup/getAdvertPage, app/api/urlManager/getUrls.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BusinessEndpoints {

    private static final Pattern BUSINESS = Pattern.compile(
            "inf/api/appInterface/security/(anon|authc)/sc_([^/]+)/md_([^/]+)(?:/ac_([^/]+))?");
    private static final String GET_BY_ACCT = "app/api/appdatasourcerel/getByAcct/";

    private final File dir;
    private final List<String> userSubApps = new ArrayList<>();
    private final JsonObject devices;
    private final JsonObject users;

    BusinessEndpoints(File dataDir) throws IOException {
        this.dir = new File(dataDir, "business");
        for (JsonElement id : json("user-sub-apps.json").getAsJsonArray()) {
            userSubApps.add(id.getAsString());
        }
        devices = json("devices.json").getAsJsonObject();
        users = json("users.json").getAsJsonObject();
    }

    private boolean known(String subAppId) throws IOException {
        for (JsonElement app : json("sub-apps.json").getAsJsonArray()) {
            if (subAppId.equals(StubServer.string(app.getAsJsonObject(), "subAppId"))) {
                return true;
            }
        }
        return false;
    }

    /** The answer {"status","errorInfo","data"} for path, or null when it is none of these. */
    synchronized JsonObject route(String path, JsonObject request, boolean loggedIn) throws IOException {
        Matcher business = BUSINESS.matcher(path);
        if (business.matches()) {
            if ("authc".equals(business.group(1)) && !loggedIn) {
                return StubServer.status("20101011", "请先登录");
            }
            String method = business.group(2) + "/" + business.group(3);
            JsonObject methods = json("methods.json").getAsJsonObject();
            if (!methods.has(method)) {
                return StubServer.status("21101404", "no business method " + method);
            }
            JsonArray rows = new JsonArray();
            for (JsonElement row : methods.getAsJsonArray(method)) {
                if (matches(row.getAsJsonObject(), request)) {
                    rows.add(row);
                }
            }
            return StubServer.ok(rows);
        }
        if (path.startsWith(GET_BY_ACCT)) {
            String userId = path.substring(GET_BY_ACCT.length());
            return users.has(userId) ? StubServer.ok(users.get(userId))
                    : StubServer.status("11401001", "no such user " + userId);
        }
        switch (path) {
            case "app/api/subApp/getAllSubApp":
                return StubServer.ok(json("sub-apps.json"));
            case "app/api/userSubApp/getSubAppByUser": {
                JsonArray mine = new JsonArray();
                for (JsonElement app : json("sub-apps.json").getAsJsonArray()) {
                    if (userSubApps.contains(StubServer.string(app.getAsJsonObject(), "subAppId"))) {
                        mine.add(app);
                    }
                }
                return StubServer.ok(mine);
            }
            case "app/api/userSubApp/insertSubApp": {
                if (request.has("subApp")) {
                    // the store's whole favourites list, in its order: it replaces the user's
                    List<String> ids = new ArrayList<>();
                    for (JsonElement id : request.getAsJsonArray("subApp")) {
                        if (!known(id.getAsString())) {
                            return StubServer.status("11202001", "no such sub app " + id.getAsString());
                        }
                        ids.add(id.getAsString());
                    }
                    userSubApps.clear();
                    userSubApps.addAll(ids);
                    return StubServer.ok(new JsonObject());
                }
                String subAppId = StubServer.string(request, "subAppId");
                boolean known = false;
                for (JsonElement app : json("sub-apps.json").getAsJsonArray()) {
                    known |= subAppId.equals(StubServer.string(app.getAsJsonObject(), "subAppId"));
                }
                if (!known) {
                    return StubServer.status("11202001", "no such sub app " + subAppId);
                }
                if (!userSubApps.contains(subAppId)) {
                    userSubApps.add(subAppId);
                }
                return StubServer.ok(new JsonObject());
            }
            case "device/api/deviceBound/getDeviceList": {
                String userId = StubServer.string(request, "userId");
                return StubServer.ok(devices.has(userId) ? devices.get(userId) : new JsonArray());
            }
            case "device/api/deviceBound/remove": {
                String userId = StubServer.string(request, "userId");
                String deviceId = StubServer.string(request, "deviceId");
                JsonArray list = devices.has(userId) ? devices.getAsJsonArray(userId) : new JsonArray();
                for (int i = 0; i < list.size(); i++) {
                    if (deviceId.equals(StubServer.string(list.get(i).getAsJsonObject(), "deviceId"))) {
                        list.remove(i);
                        return StubServer.ok(new JsonObject());
                    }
                }
                return StubServer.status("11501001", "device " + deviceId + " is not bound to " + userId);
            }
            case "app/api/appdatasourcerel/modifyUserInfo": {
                String userId = StubServer.string(request, "userId");
                if (!users.has(userId)) {
                    return StubServer.status("11401001", "no such user " + userId);
                }
                JsonObject user = users.getAsJsonObject(userId);
                for (Map.Entry<String, JsonElement> field : request.entrySet()) {
                    user.add(field.getKey(), field.getValue());
                }
                return StubServer.ok(user);
            }
            case "app/api/scrollpicgroup/getScrollPic":
                return StubServer.ok(json("scroll-pics.json"));
            case "app/api/scrollpicgroup/getAdvertPage":
                return StubServer.ok(json("advert-page.json"));
            case "app/api/urlManager/getUrls":
                return StubServer.ok(json("url-filter.json"));
            default:
                return null;
        }
    }

    /** Whether every request field the row also has holds the same value there. */
    private static boolean matches(JsonObject row, JsonObject request) {
        for (Map.Entry<String, JsonElement> field : request.entrySet()) {
            if (row.has(field.getKey()) && !StubServer.string(row, field.getKey()).equals(StubServer.string(request, field.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /** The head image of the user whose acct or userId is acct, or null when there is none. */
    byte[] userImage(String acct) throws IOException {
        for (Map.Entry<String, JsonElement> user : users.entrySet()) {
            JsonObject fields = user.getValue().getAsJsonObject();
            if (user.getKey().equals(acct) || StubServer.string(fields, "acct").equals(acct)) {
                String head = StubServer.string(fields, "headImage");
                File image = new File(dir.getParentFile(), "files/" + (head.isEmpty() ? "qz/avatar.png" : head));
                return image.isFile() ? Files.readAllBytes(image.toPath()) : null;
            }
        }
        return null;
    }

    private JsonElement json(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }
}
