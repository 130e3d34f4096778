// Stands in for the places web API (the /v2 endpoints the SDK calls) for the SDK's tests and example.
// JDK only. Run from the project root:  java stubs/com/ixtaren/stubs/PlacesApiServer.java [port]  (default 8765)
// or in-process: PlacesApiServer s = PlacesApiServer.start(8765, System.out); ... s.stop();
// Data: stubs/places.txt (relative to the working dir), or the file named by -Dstubs.data=FILE.
package com.ixtaren.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class PlacesApiServer {
    public static final int DEFAULT_PORT = 8765;

    record Category(String id, String name, String shortName, String iconPrefix, String iconSuffix) {}
    record Venue(String id, String name, String address, String city, String cc, double lat, double lng, List<Category> categories) {}
    record Geo(String id, String displayName, double lat, double lng) {}

    /** Turned into an error answer: HTTP status and meta.code are {@code code}. */
    static final class ApiError extends RuntimeException {
        final int code;
        final String type;
        ApiError(int code, String type, String detail) { super(detail); this.code = code; this.type = type; }
    }

    private final List<Venue> venues = new ArrayList<>();
    private final Map<String, Geo> geos = new LinkedHashMap<>();
    private final PrintStream log;
    private final HttpServer http;
    private final String idPrefix = String.format("%012x", new Random().nextLong() & 0xffffffffffffL);
    private final AtomicLong counter = new AtomicLong();

    private PlacesApiServer(int port, PrintStream log, Path data) throws IOException {
        this.log = log;
        load(data);
        // Serves plain HTTP bound to the loopback address, while the real places API is reached
        // over HTTPS on its own host, so a client has to be pointed at this server's port and /v2
        // path to use it.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Loads the data file and starts listening on 127.0.0.1:port; each request and pick line goes to {@code log}. */
    public static PlacesApiServer start(int port, PrintStream log) {
        try {
            return new PlacesApiServer(port, log, Path.of(System.getProperty("stubs.data", "stubs/places.txt")));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    public static void main(String[] args) {
        PlacesApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT, System.out);
        System.out.println("PlacesApiServer listening on http://127.0.0.1:" + s.port() + "/v2 ("
                + s.venues.size() + " venues, " + s.geos.size() + " geo features)");
    }

    private void load(Path file) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(file, UTF_8)) {
            n++;
            if (line.isBlank() || line.strip().startsWith("#")) continue;
            String[] f = Arrays.stream(line.split("\\|", -1)).map(String::strip).toArray(String[]::new);
            try {
                if (f[0].equals("venue") && f.length == 9) {
                    List<Category> cats = new ArrayList<>();
                    for (String c : f[8].split(";")) {
                        String[] k = Arrays.stream(c.split(",", -1)).map(String::strip).toArray(String[]::new);
                        if (k.length != 5) throw new IllegalArgumentException("a category needs 5 fields: " + c);
                        cats.add(new Category(k[0], k[1], k[2], k[3], k[4]));
                    }
                    venues.add(new Venue(f[1], f[2], f[3], f[4], f[5], Double.parseDouble(f[6]), Double.parseDouble(f[7]), cats));
                } else if (f[0].equals("geo") && f.length == 5) {
                    geos.put(f[1], new Geo(f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4])));
                } else throw new IllegalArgumentException("unknown record kind or wrong number of fields");
            } catch (IllegalArgumentException e) {
                throw new IOException(file + ":" + n + ": " + e.getMessage(), e);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String requestId = idPrefix + String.format("%012x", counter.incrementAndGet());
        log.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " requestId=" + requestId);
        int code = 200;
        String meta, response;
        try {
            String method = ex.getRequestMethod();
            if (!method.equals("GET") && !method.equals("POST")) throw new ApiError(405, "method_not_allowed", "Use GET or POST");
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            response = route(ex.getRequestURI().getPath(), p);
            meta = "{\"code\":200,\"requestId\":" + q(requestId) + "}";
        } catch (RuntimeException e) {
            ApiError a = e instanceof ApiError x ? x : new ApiError(500, "server_error", String.valueOf(e));
            code = a.code;
            response = "{}";
            meta = "{\"code\":" + code + ",\"errorType\":" + q(a.type) + ",\"errorDetail\":" + q(a.getMessage())
                    + ",\"requestId\":" + q(requestId) + "}";
        }
        byte[] body = ("{\"meta\":" + meta + ",\"response\":" + response + "}").getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private String route(String path, Map<String, String> p) {
        // Any non-empty oauth_token, or any non-empty client_id together with any non-empty
        // client_secret, counts as signed in here. No value is checked, whereas the real API
        // rejects credentials it does not recognise.
        boolean auth = !p.getOrDefault("oauth_token", "").isEmpty()
                || (!p.getOrDefault("client_id", "").isEmpty() && !p.getOrDefault("client_secret", "").isEmpty());
        if (!auth) throw new ApiError(401, "invalid_auth", "Missing credentials: give oauth_token, or client_id and client_secret");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String[] parts = path.split("/"); // "", "v2", "venues", id, "select"
        if (parts.length == 5 && parts[1].equals("v2") && parts[2].equals("venues") && parts[4].equals("select")) return select(parts[3], p);
        return switch (path) {
            case "/v2/venues/search" -> search(p);
            case "/v2/venues/suggestcompletion" -> suggest(p);
            case "/v2/geo/geocode" -> geocode(p);
            default -> throw new ApiError(404, "endpoint_error", "No such endpoint: " + path);
        };
    }

    private String search(Map<String, String> p) {
        double[] c = centre(p);
        String query = p.getOrDefault("query", "").strip();
        List<Venue> found = nearest(c, (int) number(p, "limit", 30, true), v -> query.isEmpty() || contains(v.name(), query)
                || v.categories().stream().anyMatch(k -> contains(k.name(), query) || contains(k.shortName(), query)));
        double llAcc = number(p, "llAcc", Double.NaN, false); // NaN (absent) compares false: not confident
        boolean confident = !found.isEmpty() && distance(c, found.get(0)) <= llAcc;
        return "{\"venues\":" + venuesJson(found, c) + ",\"confident\":" + confident + "}";
    }

    private String suggest(Map<String, String> p) {
        double[] c = centre(p);
        String query = required(p, "query");
        return "{\"venues\":" + venuesJson(nearest(c, (int) number(p, "limit", 30, true), v -> wordStart(v.name(), query)), c) + "}";
    }

    private String geocode(Map<String, String> p) {
        String query = required(p, "query");
        boolean autocomplete = "true".equalsIgnoreCase(p.get("autocomplete"));
        int max = (int) number(p, "maxInterpretations", 5, true);
        List<String> items = new ArrayList<>();
        for (Geo g : geos.values()) {
            if (items.size() >= max) break;
            if (!(autocomplete ? wordStart(g.displayName(), query) : contains(g.displayName(), query))) continue;
            items.add("{\"feature\":{\"id\":" + q(g.id()) + ",\"name\":" + q(g.displayName().split(",")[0].strip())
                    + ",\"displayName\":" + q(g.displayName()) + ",\"geometry\":{\"center\":{\"lat\":" + g.lat()
                    + ",\"lng\":" + g.lng() + "}}}}");
        }
        return "{\"geocode\":{\"interpretations\":{\"count\":" + items.size() + ",\"items\":[" + String.join(",", items) + "]}}}";
    }

    private String select(String id, Map<String, String> p) {
        if (venues.stream().noneMatch(v -> v.id().equals(id))) throw new ApiError(404, "not_found", "No venue with id " + id);
        log.println("pick venue=" + id + " type=" + token(p, "type") + " requestId=" + token(p, "requestId")
                + " visitSignature=" + token(p, "visitSignature") + " did=" + token(p, "did"));
        log.flush();
        return "{}";
    }

    /** The centre of a venue query: the nearGeoId feature's centre, else ll. */
    private double[] centre(Map<String, String> p) {
        String geoId = p.getOrDefault("nearGeoId", "");
        if (!geoId.isEmpty()) {
            Geo g = geos.get(geoId);
            if (g == null) throw new ApiError(400, "param_error", "Unknown nearGeoId: " + geoId);
            return new double[] {g.lat(), g.lng()};
        }
        String ll = p.getOrDefault("ll", "");
        if (ll.isEmpty()) throw new ApiError(400, "param_error", "Must provide parameter ll or nearGeoId");
        String[] f = ll.split(",", -1);
        try {
            double lat = Double.parseDouble(f[0].strip()), lng = f.length == 2 ? Double.parseDouble(f[1].strip()) : Double.NaN;
            if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) return new double[] {lat, lng};
        } catch (NumberFormatException ignored) { /* answered by the error below */ }
        throw new ApiError(400, "param_error", "ll must be \"lat,lng\": " + ll);
    }

    private List<Venue> nearest(double[] c, int limit, Predicate<Venue> match) {
        return venues.stream().filter(match).sorted(Comparator.comparingDouble(v -> distance(c, v))).limit(limit).toList();
    }

    /** Haversine distance in metres. */
    static double distance(double[] c, Venue v) {
        double dLat = Math.toRadians(v.lat() - c[0]), dLng = Math.toRadians(v.lng() - c[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(c[0])) * Math.cos(Math.toRadians(v.lat())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String venuesJson(List<Venue> list, double[] c) {
        StringJoiner out = new StringJoiner(",", "[", "]");
        for (Venue v : list) {
            StringJoiner cats = new StringJoiner(",", "[", "]");
            for (Category k : v.categories()) {
                cats.add("{\"id\":" + q(k.id()) + ",\"name\":" + q(k.name()) + ",\"shortName\":" + q(k.shortName())
                        + ",\"primary\":" + (k == v.categories().get(0)) + ",\"icon\":{\"prefix\":" + q(k.iconPrefix())
                        + ",\"suffix\":" + q(k.iconSuffix()) + "}}");
            }
            out.add("{\"id\":" + q(v.id()) + ",\"name\":" + q(v.name()) + ",\"location\":{\"address\":" + q(v.address())
                    + ",\"city\":" + q(v.city()) + ",\"cc\":" + q(v.cc()) + ",\"lat\":" + v.lat() + ",\"lng\":" + v.lng()
                    + ",\"distance\":" + Math.round(distance(c, v)) + "},\"categories\":" + cats + "}");
        }
        return out.toString();
    }

    /** A JSON string literal. */
    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20 || ch == 0x2028 || ch == 0x2029) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) { // the first value of a repeated key wins
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return m;
    }

    private static String required(Map<String, String> p, String key) {
        String v = p.getOrDefault(key, "").strip();
        if (v.isEmpty()) throw new ApiError(400, "param_error", "Missing parameter " + key);
        return v;
    }

    /** A numeric parameter (a positive whole number when {@code whole}, else a finite number >= 0), or fallback when absent. */
    private static double number(Map<String, String> p, String key, double fallback, boolean whole) {
        String v = p.getOrDefault(key, "").strip();
        if (v.isEmpty()) return fallback;
        try {
            double d = Double.parseDouble(v);
            if (whole ? d >= 1 && d <= Integer.MAX_VALUE && d == Math.rint(d) : d >= 0 && d < Double.POSITIVE_INFINITY) return d;
        } catch (NumberFormatException ignored) { /* answered by the error below */ }
        throw new ApiError(400, "param_error", key + (whole ? " must be a positive whole number: " : " must be a number >= 0: ") + v);
    }

    /** A parameter for the pick line: "-" when absent; blanks and control characters become '_' so it stays one line. */
    private static String token(Map<String, String> p, String key) {
        String v = p.getOrDefault(key, "");
        return v.isEmpty() ? "-" : v.replaceAll("[\\s\\p{Cntrl}]", "_");
    }

    static boolean contains(String text, String query) { return text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)); }

    /** True when query matches text at the start of one of its words (case-insensitive). */
    static boolean wordStart(String text, String query) {
        String t = text.toLowerCase(Locale.ROOT), w = query.toLowerCase(Locale.ROOT);
        for (int i = t.indexOf(w); i >= 0; i = t.indexOf(w, i + 1)) {
            if (i == 0 || !Character.isLetterOrDigit(t.charAt(i - 1))) return true;
        }
        return false;
    }
}
