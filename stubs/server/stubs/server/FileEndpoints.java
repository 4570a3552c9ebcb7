/*
 * Backend stand-in (stubs/): the file endpoints of the SDK core, the counterpart of
 * app/download/HttpUploader.kt, app/progress/BreakUploadCall.kt, app/download/FileDownloadFunction.kt,
 * app/core/DownloadHelper.kt with DefaultHttpDataProviderImpl.encryptDownloadUrl, and
 * app/download2/BreakDownloadCall.kt. StubServer hands it every request first (handle) and the
 * encrypted business calls under doc/api/file/ (route).
 *
 * POST multipart doc/api/file/uploadForm | uploadEncryptForm: keeps each file part (uploads()),
 *   answers {"files":[{name,size}],"fields":{..}} in the session envelope (no request hash).
 * POST doc/api/file/getFileRecord {fileHash}: {"index": bytes held, "filePath"}.
 * POST multipart doc/api/file/breakUpload (fileHash, fileIndex, file part): appends the chunk when
 *   fileIndex is the length held, answers {"index","filePath"}.
 * GET files/<name>: data/files/<name>. publish(name, bytes) adds a file both URLs serve.
 * GET doc/api/file/<hex>/<version>: the URL SecurityRequestInterceptor rewrites; hex is
 *   hex(Base64(SM4-Base64(params) under the session key)), version = SM3hex(hex); params
 *   {"fileUrl":<name in data/files>,"type",..,"offset","pageSize"}.
 * Downloads honour a Range header (206 + Content-Range); without one, the params' offset and
 * pageSize choose the slice (200). rangeStarts() lists the start of every ranged answer.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileEndpoints {

    static final String FILE_PATH = "doc/api/file/";

    private final File filesDir;
    private final Function<HttpExchange, StubServer.Session> sessions;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> breakUploads = new ConcurrentHashMap<>();
    private final List<Long> rangeStarts = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> published = new ConcurrentHashMap<>();

    FileEndpoints(File dataDir, Function<HttpExchange, StubServer.Session> sessions) {
        this.filesDir = new File(dataDir, "files");
        this.sessions = sessions;
    }

    /** Bytes of the uploaded files, by file name. */
    public Map<String, byte[]> uploads() {
        return uploads;
    }

    /** Bytes held of each resumable upload, by fileHash. */
    public byte[] breakUpload(String fileHash) {
        ByteArrayOutputStream held = breakUploads.get(fileHash);
        return held == null ? new byte[0] : held.toByteArray();
    }

    /** Serves data as the file name (a fileUrl of the downloads, or GET files/<name>) besides those of data/files. */
    public void publish(String name, byte[] data) {
        published.put(name, data);
    }

    /** Start offsets of the ranged download answers, in order. */
    public List<Long> rangeStarts() {
        synchronized (rangeStarts) {
            return new ArrayList<>(rangeStarts);
        }
    }

    /** Answers a multipart upload or a file download; false leaves the request to StubServer. */
    boolean handle(HttpExchange exchange, String path) throws Exception {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod()) && contentType.startsWith("multipart/")) {
            upload(exchange, path, contentType);
            return true;
        }
        if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
            return false;
        }
        if (path.startsWith("files/")) {
            String name = path.substring("files/".length());
            if (published.containsKey(name)) {
                serve(exchange, published.get(name), new JsonObject());
            } else {
                serve(exchange, new File(filesDir, name), new JsonObject());
            }
            return true;
        }
        if (path.startsWith(FILE_PATH)) {
            JsonObject params = openUrl(exchange, path.substring(FILE_PATH.length()));
            if (params == null) {
                sendJson(exchange, 403, "{\"status\":\"20301003\",\"errorInfo\":\"file URL does not decrypt\"}");
            } else if (published.containsKey(params.get("fileUrl").getAsString())) {
                serve(exchange, published.get(params.get("fileUrl").getAsString()), params);
            } else {
                serve(exchange, new File(filesDir, params.get("fileUrl").getAsString()), params);
            }
            return true;
        }
        return false;
    }

    /** doc/api/file/getFileRecord: what part of the file the server holds. */
    JsonObject route(String path, JsonObject request) {
        if (!"doc/api/file/getFileRecord".equals(path)) {
            return null;
        }
        String fileHash = request.has("fileHash") ? request.get("fileHash").getAsString() : "";
        return record(fileHash, breakUpload(fileHash).length);
    }

    private static JsonObject record(String fileHash, long index) {
        JsonObject data = new JsonObject();
        data.addProperty("index", index);
        data.addProperty("filePath", index == 0 ? "" : "break/" + fileHash);
        return StubServer.ok(data);
    }

    private void upload(HttpExchange exchange, String path, String contentType) throws Exception {
        StubServer.Session session = sessions.apply(exchange);
        if (session == null) {
            sendJson(exchange, 200, "{\"errCode\":\"" + StubServer.SESSION_TIMEOUT + "\",\"errMsg\":\"session timed out\"}");
            return;
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) {
            throw new IOException("multipart without boundary");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseMultipart(exchange.getRequestBody().readAllBytes(), boundary.group(1), fields, files);
        JsonObject answer;
        if ((FILE_PATH + "breakUpload").equals(path)) {
            String fileHash = fields.getOrDefault("fileHash", "");
            ByteArrayOutputStream held = breakUploads.computeIfAbsent(fileHash, k -> new ByteArrayOutputStream());
            synchronized (held) {
                if (files.size() != 1 || Long.parseLong(fields.getOrDefault("fileIndex", "-1")) != held.size()) {
                    answer = StubServer.status("20301002", "fileIndex is not the length held: " + held.size());
                } else {
                    held.write(files.values().iterator().next());
                    answer = record(fileHash, held.size());
                }
            }
        } else if ((FILE_PATH + "uploadForm").equals(path) || (FILE_PATH + "uploadEncryptForm").equals(path)) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                uploads.put(file.getKey(), file.getValue());
                JsonObject item = new JsonObject();
                item.addProperty("name", file.getKey());
                item.addProperty("size", file.getValue().length);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("files", list);
            JsonObject form = new JsonObject();
            fields.forEach(form::addProperty);
            data.add("fields", form);
            answer = StubServer.ok(data);
        } else {
            answer = StubServer.status("404", "stub server has no upload endpoint " + path);
        }
        sendJson(exchange, 200, StubServer.envelope(answer.toString(), session.key));
    }

    /** Form fields by name and file parts by file name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                files.put(fileName.group(1), content);
            } else if (name.find()) {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The params of an encrypted file URL "<hex>/<version>", or null. */
    private JsonObject openUrl(HttpExchange exchange, String rest) {
        StubServer.Session session = sessions.apply(exchange);
        int slash = rest.indexOf('/');
        if (session == null || slash < 0) {
            return null;
        }
        String hex = rest.substring(0, slash);
        if (!StubCrypto.sm3Hex(hex).equalsIgnoreCase(rest.substring(slash + 1))) {
            return null;
        }
        try {
            String sm4Base64 = new String(StubCrypto.unbase64(
                    new String(StubCrypto.unhex(hex), StandardCharsets.US_ASCII)), StandardCharsets.US_ASCII);
            return JsonParser.parseString(StubCrypto.sm4DecryptBase64(sm4Base64, session.key)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private void serve(HttpExchange exchange, File file, JsonObject params) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
            sendJson(exchange, 404, "{\"status\":\"404\",\"errorInfo\":\"no file " + file.getName() + "\"}");
            return;
        }
        serve(exchange, Files.readAllBytes(file.toPath()), params);
    }

    private void serve(HttpExchange exchange, byte[] data, JsonObject params) throws IOException {
        long length = data.length;
        long start = 0;
        long end = length - 1;
        int code = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher bytes = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        if (bytes.matches()) {
            start = Long.parseLong(bytes.group(1));
            end = bytes.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(bytes.group(2)));
            code = 206;
        } else if (params.has("offset")) {
            start = params.get("offset").getAsLong();
            long pageSize = params.has("pageSize") ? params.get("pageSize").getAsLong() : 0;
            end = pageSize > 0 ? Math.min(end, start + pageSize - 1) : end;
        }
        if (start > end && length > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            sendJson(exchange, 416, "{\"status\":\"416\",\"errorInfo\":\"range not satisfiable\"}");
            return;
        }
        if (code == 206 || params.has("offset")) {
            rangeStarts.add(start);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(code, end - start + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, (int) start, (int) (end - start + 1));
        }
    }

    private static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
