/*
 * Stand-in for the app's content API, which can't be had here: a small working server on the JDK's
 * com.sun.net.httpserver that answers the four calls of MovieList from a data file (api-data.tsv).
 * Start: java stubs/ApiServer.java [port] [data file]; the port is the one in API_domain.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    static final String BASE = "/api/androidtv/get/v1/"; // v1: API_version in strings.xml
    static final int PAGE_SIZE = 3;
    static final String ERROR = "{\"error\":true}";

    private final List<String[]> rows = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                Path.of(args.length > 1 ? args[1] : "stubs/api-data.tsv"));
    }

    /** Reads the data file and serves it on localhost:port until stopped. */
    public static HttpServer start(int port, Path data) throws IOException {
        ApiServer api = new ApiServer();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                api.rows.add(line.replace("\\n", "\n").split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(BASE, exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            String body = api.answer(exchange.getRequestURI().getPath().substring(BASE.length()), query);
            byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The JSON answer to one call, or null for a path that the API lacks. */
    String answer(String call, Map<String, String> query) {
        try {
            switch (call) {
                case "mainCategories": {
                    List<String> categories = new ArrayList<>();
                    for (String[] c : rows("category")) {
                        categories.add("{" + fields("type", c[1], "title", c[2]) + "}");
                    }
                    return "{\"error\":false,\"categories\":[" + String.join(",", categories) + "]}";
                }
                case "cardsOfRow": {
                    List<String> cards = new ArrayList<>();
                    for (String[] c : rows("card")) {
                        if (c[1].equals(query.get("dataString"))) {
                            cards.add(card(c));
                        }
                    }
                    int page = Integer.parseInt(query.get("dataInt"));
                    if (cards.isEmpty() || page < 1) {
                        return ERROR;
                    }
                    int from = Math.min(cards.size(), (page - 1) * PAGE_SIZE);
                    List<String> shown = cards.subList(from, Math.min(cards.size(), from + PAGE_SIZE));
                    return "{\"error\":false,\"page\":" + page + ",\"cards\":[" + String.join(",", shown) + "]}";
                }
                case "getDetails":
                    for (String[] c : rows("card")) {
                        if (c[1].equals(query.get("dataString"))
                                && Long.parseLong(c[2]) == Long.parseLong(query.get("dataInt"))) {
                            return "{\"error\":false,\"card\":" + card(c) + "}";
                        }
                    }
                    return ERROR;
                case "nowInAir": {
                    // The schedule is in order of start; before its first start, the day's last entry is on.
                    List<String[]> schedule = rows("air");
                    String[] on = schedule.get(schedule.size() - 1);
                    for (String[] s : schedule) {
                        if (!LocalTime.parse(s[1]).isAfter(LocalTime.now())) {
                            on = s;
                        }
                    }
                    return "{\"error\":false," + fields("title", on[2], "start", on[1], "videoUrl", on[3]) + "}";
                }
                default:
                    return null;
            }
        } catch (NumberFormatException e) {
            return ERROR;
        }
    }

    private List<String[]> rows(String kind) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(kind)) {
                found.add(row);
            }
        }
        return found;
    }

    private static String card(String[] c) {
        return "{\"id\":" + Long.parseLong(c[2]) + "," + fields("type", c[1], "title", c[3], "date", c[4],
                "description", c[5], "videoUrl", c[6], "imageUrl", c[7]) + "}";
    }

    /** "key":"value" pairs, the values escaped as JSON needs. */
    private static String fields(String... keysAndValues) {
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            pairs.add("\"" + keysAndValues[i] + "\":\"" + keysAndValues[i + 1].replace("\\", "\\\\")
                    .replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t") + "\"");
        }
        return String.join(",", pairs);
    }
}
