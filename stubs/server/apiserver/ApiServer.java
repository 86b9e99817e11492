package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server, which can't be had here: the paths of ApiService and the
 * payment confirmation, on the JDK's HTTP server at 127.0.0.1, answered from stubs/server/data.json
 * (kept in memory, so admissions and fcm ids last until the server stops).
 * Run: java -cp gson.jar:classes apiserver.ApiServer [port]
 */
public class ApiServer {

    private final JsonObject data;
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement course : data.getAsJsonArray("courses")) {
            for (JsonElement section : course.getAsJsonObject().getAsJsonArray("sections")) {
                for (String kind : new String[]{"videos", "downloads"}) {
                    for (JsonElement item : section.getAsJsonObject().getAsJsonArray(kind)) {
                        item.getAsJsonObject().add("courseId", course.getAsJsonObject().get("id"));
                        item.getAsJsonObject().add("sectionId", section.getAsJsonObject().get("id"));
                    }
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("API stand-in at " + new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        if (path.startsWith("/files/") && data.getAsJsonObject("files").has(path.substring(7))) {
            body = data.getAsJsonObject("files").get(path.substring(7)).getAsString().getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject user = find(data.getAsJsonArray("users"), "token", query.get("authCode"));
            JsonElement answer;
            try {
                if (user == null) throw new Refusal(401, "Unknown access code");
                answer = answer(path, query, user);
            } catch (Refusal refusal) {
                status = refusal.status;
                answer = message(refusal.getMessage());
            }
            body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, Map<String, String> query, JsonObject user) throws Refusal {
        if (path.equals("/v1/users/me")) {
            if (query.containsKey("fcm_id")) user.addProperty("fcmId", query.get("fcm_id"));
            return user;
        }
        if (path.equals("/v1/blogs")) {
            return page(data.getAsJsonArray("blogs"), query);
        }
        if (path.equals("/v1/courses")) {
            JsonArray classes = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("courses")) {
                JsonObject course = element.getAsJsonObject();
                boolean admitted = isAdmitted(user, course.get("id").getAsString());
                String category = query.get("categories_id");
                if (category == null ? admitted : category.equals(course.get("categoryId").getAsString())) {
                    JsonObject enrolledClass = new JsonObject();
                    enrolledClass.add("id", course.get("id"));
                    enrolledClass.add("title", course.get("title"));
                    enrolledClass.addProperty("admissionStatus", admitted);
                    classes.add(enrolledClass);
                }
            }
            return page(classes, query);
        }
        if (path.matches("/v1/courses/[^/]+/classes")) {
            JsonObject course = find(data.getAsJsonArray("courses"), "id", path.split("/")[3]);
            if (course == null) throw new Refusal(404, "No such class");
            JsonObject details = new JsonObject();
            details.add("course", course);
            details.add("appVersion", data.get("appVersion"));
            JsonObject answer = new JsonObject();
            answer.add("data", details);
            return answer;
        }
        if (path.equals("/v1/videos/play-video")) {
            JsonObject video = item(query, "videos");
            if (!isAdmitted(user, query.get("course_id"))) throw new Refusal(403, "Not admitted to this class");
            video.addProperty("url", url() + "/files/" + video.get("id").getAsString());
            return video;
        }
        if (path.equals("/v1/assignments/download")) {
            JsonObject download = item(query, "downloads");
            boolean admitted = isAdmitted(user, query.get("course_id"));
            download.addProperty("availabe", admitted);
            if (admitted && data.getAsJsonObject("files").has(download.get("id").getAsString())) {
                download.addProperty("fileUrl", url() + "/files/" + download.get("id").getAsString());
            }
            return download;
        }
        if (path.equals("/v1/cart/razorpay-success-payment")) {
            JsonObject order = find(data.getAsJsonArray("orders"), "razorpayOrderId", query.get("razorpayOrderId"));
            if (order == null) throw new Refusal(400, "Unknown order");
            String signed = query.get("razorpayOrderId") + "|" + query.get("razorpayPaymentId");
            if (!sign(signed).equals(query.get("razorpaySignature"))) throw new Refusal(400, "Wrong payment signature");
            user.getAsJsonArray("admitted").add(order.get("courseId"));
            return message("Payment received: you are admitted to " + find(data.getAsJsonArray("courses"), "id", order.get("courseId").getAsString()).get("title").getAsString());
        }
        throw new Refusal(404, "No such path");
    }

    /** A copy of the video or download the query names by id, course_id and section_id. */
    private JsonObject item(Map<String, String> query, String kind) throws Refusal {
        JsonObject course = find(data.getAsJsonArray("courses"), "id", query.get("course_id"));
        JsonObject section = course == null ? null : find(course.getAsJsonArray("sections"), "id", query.get("section_id"));
        JsonObject item = section == null ? null : find(section.getAsJsonArray(kind), "id", query.get("id"));
        if (item == null) throw new Refusal(404, "No such item");
        return item.deepCopy();
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(data.get("paymentSecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isAdmitted(JsonObject user, String courseId) {
        for (JsonElement id : user.getAsJsonArray("admitted")) {
            if (id.getAsString().equals(courseId)) return true;
        }
        return false;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    /**
     * page_index counts from 1: page_index 2 with page_size 10 gives items 10 to 19, and a page
     * past the end gives an empty data array.
     */
    private static JsonObject page(JsonArray all, Map<String, String> query) {
        int size = Integer.parseInt(query.getOrDefault("page_size", "10"));
        int first = (Integer.parseInt(query.getOrDefault("page_index", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(first, 0); i < Math.min(first + size, all.size()); i++) page.add(all.get(i));
        JsonObject answer = new JsonObject();
        answer.add("data", page);
        return answer;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static class Refusal extends Exception {

        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
