/*
 * Log-library endpoints of the backend stand-in, the counterpart of
 * com/dranolia/mobile/lib/log/helper/ConfigEngine.java and helper/UploadEngine.kt (encrypted
 * business calls, answered through StubServer.route):
 *
 *   app/api/logconfig/checkUpdateAuth  whether this device may bind the trace logger:
 *                                      data "1" or "0" (setTraceLogAllowed, default "0").
 *   log/api/logpointconfig/upload      {content:[event JSON..], flag:true}: the batch is stored
 *                                      and answered {status:"0", data:true}, on which the client
 *                                      deletes the rows it sent; a batch over MAX_BATCH events is
 *                                      refused with errorInfo "超过最大上传数量" (the client then
 *                                      drops it), one without a content array with status 20301001.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogEndpoints {

    static final String CHECK_UPDATE_AUTH_PATH = "app/api/logconfig/checkUpdateAuth";
    static final String UPLOAD_PATH = "log/api/logpointconfig/upload";

    /** The client uploads at most its newest 200 rows at a time. */
    static final int MAX_BATCH = 200;

    private final List<JsonArray> batches = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean traceLogAllowed;

    /** What checkUpdateAuth answers from now on: true gives data "1". */
    public void setTraceLogAllowed(boolean allowed) {
        traceLogAllowed = allowed;
    }

    /** The event batches stored so far, in order. */
    public List<JsonArray> batches() {
        synchronized (batches) {
            return new ArrayList<>(batches);
        }
    }

    /** The answer for a log endpoint, or null when path is not one. */
    JsonObject route(String path, JsonObject request) {
        switch (path) {
            case CHECK_UPDATE_AUTH_PATH:
                return answer("0", "", new JsonPrimitive(traceLogAllowed ? "1" : "0"));
            case UPLOAD_PATH: {
                JsonArray content = contentOf(request.get("content"));
                if (content == null) {
                    return answer("20301001", "content is not an array of events", null);
                }
                if (content.size() > MAX_BATCH) {
                    return answer("20301002", "超过最大上传数量", null);
                }
                batches.add(content);
                return answer("0", "", new JsonPrimitive(true));
            }
            default:
                return null;
        }
    }

    /** The content array, also when it came as JSON text. */
    private static JsonArray contentOf(JsonElement content) {
        if (content == null || content.isJsonNull()) {
            return null;
        }
        if (content.isJsonArray()) {
            return content.getAsJsonArray();
        }
        if (content.isJsonPrimitive()) {
            try {
                JsonElement parsed = JsonParser.parseString(content.getAsString());
                return parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    private static JsonObject answer(String status, String errorInfo, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("errorInfo", errorInfo);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }
}
