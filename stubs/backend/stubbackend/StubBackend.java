// Stand-in for the app's REST backend (every call in shared/reference/server-api.md): JDK HttpServer + Gson, state in memory.
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the calls under /api/ and /old/ (so BASE_URL and OLD_BASE_URL may be either), plus /media/{name} (the
 * catalogue's images and media files), on 127.0.0.1. A paid product's files go only to its owners, at the links
 * they are given: /media/{api key}/{name}.
 */
public class StubBackend {

    private static final String[] FILTERS = {"Artist", "AlbumCategory", "Album", "Event", "Country", "Place",
            "Year", "Month", "Day", "Subject", "Title"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Catalogue cat;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> resetTokens = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    /** Tests only: while a test names a call here (as "order"), it gets a failing server's 500 error page, an empty body, or no answer at all. */
    public volatile String errorPageFor;
    public volatile String emptyAnswerFor;
    public volatile String noAnswerFor;
    /** While a test sets it, each call waits for the gate to open (a slow network); held counts the calls that waited. */
    public volatile Semaphore hold;
    public final AtomicInteger held = new AtomicInteger();

    private static final class User {
        final String apiKey = UUID.randomUUID().toString().replace("-", "");
        String email;
        String password;
        String countryId;
        JsonArray favorites = new JsonArray();
        JsonArray playlists = new JsonArray();
    }

    private static final class Order {
        int id;
        User user;
        String amount;
        String date;
        String status;
        List<Integer> productIds = new ArrayList<>();
        JsonArray items = new JsonArray();

        JsonObject summary() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("invoice_no", "INV" + (1000 + id));
            o.addProperty("amount", amount);
            o.addProperty("date", date);
            o.addProperty("status", status);
            return o;
        }
    }

    /** An answer other than 200. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        cat = new Catalogue("http://127.0.0.1:" + port + "/");
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the backend on 127.0.0.1 and the given port. */
    public static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The pending password-reset token of an email (the mail the real backend would send), or null. */
    public synchronized String resetToken(String email) {
        for (Map.Entry<String, String> e : resetTokens.entrySet()) {
            if (e.getValue().equalsIgnoreCase(email)) {
                return e.getKey();
            }
        }
        return null;
    }

    public static void main(String[] a) throws InterruptedException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8089;
        start(port);
        System.out.println("StubBackend listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JsonElement out;
            int code = 200;
            try {
                if (path.startsWith("/media/")) {
                    String name;
                    synchronized (this) {
                        name = mediaFile(path.substring(7));
                    }
                    send(ex, 200, Media.type(name), Media.bytes(name));
                    return;
                }
                String call = path.replaceFirst("^/(api|old)/", "");
                Semaphore gate = hold;
                if (gate != null) {
                    // This test hook is not part of the real backend. A call counts itself in
                    // held, takes a permit and gives it straight back, so one released permit lets
                    // every waiting call through in turn.
                    held.incrementAndGet();
                    gate.acquireUninterruptibly();
                    gate.release();
                }
                byte[] body = readAll(ex.getRequestBody());
                if (call.equals(noAnswerFor)) {
                    // When noAnswerFor matches, ex.close() in the finally block runs without any
                    // response headers having been sent, so the client gets no status line and no
                    // body.
                    return;
                }
                if (call.equals(errorPageFor) || call.equals(emptyAnswerFor)) {
                    send(ex, call.equals(errorPageFor) ? 500 : 200, "text/html", call.equals(emptyAnswerFor) ? new byte[0]
                            : "<html><body><h1>500 Internal Server Error</h1></body></html>".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                synchronized (this) {
                    out = route(ex.getRequestMethod(), call, ex.getRequestHeaders(), body);
                }
            } catch (Fail f) {
                code = f.code;
                JsonObject err = error(f.getMessage());
                if (code == 401) {
                    err.addProperty("status", "error");
                }
                out = err;
            } catch (RuntimeException e) {
                code = 400;
                out = error("Bad request: " + e);
            }
            send(ex, code, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));

        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A JSON object body as is, or an urlencoded form as an object of strings. */
    private static JsonObject body(Headers h, byte[] bytes) {
        String type = h.getFirst("Content-Type") == null ? "" : h.getFirst("Content-Type");
        Charset cs = StandardCharsets.UTF_8;
        int at = type.toLowerCase().indexOf("charset=");
        if (at >= 0) {
            cs = Charset.forName(type.substring(at + 8).split(";")[0].trim());
        }
        String text = new String(bytes, cs).trim();
        if (text.startsWith("{")) {
            return JsonParser.parseString(text).getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                o.addProperty(URLDecoder.decode(kv[0], cs.name()), URLDecoder.decode(kv[1], cs.name()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = ok();
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("message", message);
        return o;
    }

    /** The user of "Authorization: Bearer key" or "AuthorizationKey: key"; 401 without a known key. */
    private User user(Headers h) {
        String key = h.getFirst("Authorization");
        if (key != null && key.startsWith("Bearer ")) {
            key = key.substring(7);
        } else {
            key = h.getFirst("AuthorizationKey");
        }
        User u = key == null ? null : byKey(key.trim());
        if (u == null) {
            throw new Fail(401, "Invalid or missing api key");
        }
        return u;
    }

    /** The user of an api key, or null. */
    private User byKey(String key) {
        for (User u : users.values()) {
            if (u.apiKey.equals(key)) {
                return u;
            }
        }
        return null;
    }

    private static String key(User u) {
        return u == null ? null : u.apiKey;
    }

    /** The file a media path ("name" or "key/name") names: 404 off the catalogue, 403 to a non-owner of a paid one. */
    private String mediaFile(String path) {
        String[] keyAndName = path.split("/", 2);
        String name = keyAndName[keyAndName.length - 1];
        Integer product = cat.files.get(name);
        if (product == null) {
            throw new Fail(404, "No such file: " + name);
        }
        if (product != 0 && (keyAndName.length == 1 || !owned(byKey(keyAndName[0])).contains(product))) {
            throw new Fail(403, "This file is for owners of its product only");
        }
        return name;
    }

    /** The user of the request's key, or null when it carries none. */
    private User optionalUser(Headers h) {
        boolean keyed = h.getFirst("Authorization") != null || h.getFirst("AuthorizationKey") != null;
        return keyed ? user(h) : null;
    }

    /** The CountryCode header, else the country of the user, else "". */
    private String country(Headers h, User u) {
        String cc = h.getFirst("CountryCode");
        if (cc != null && !cc.trim().isEmpty()) {
            return cc.trim();
        }
        if (u != null) {
            for (JsonElement c : cat.root.getAsJsonArray("countries")) {
                if (str(c.getAsJsonObject(), "id").equals(u.countryId)) {
                    return str(c.getAsJsonObject(), "code");
                }
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- routes

    private JsonElement route(String method, String p, Headers h, byte[] bytes) {
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        String[] s = p.split("/");
        Set<Integer> none = Collections.emptySet();
        String cc = h.getFirst("CountryCode");

        // account
        if (post && p.equals("login")) return login(body(h, bytes));
        if (post && p.equals("register")) return register(body(h, bytes));
        if (get && p.equals("countries")) return countries();
        if (get && s.length == 2 && s[0].equals("states")) return states(s[1]);
        if (post && p.equals("password/request")) return passwordRequest(body(h, bytes));
        if (post && p.equals("password/reset")) return passwordReset(h.getFirst("AuthorizationKey"), body(h, bytes));

        // public catalogue
        if (get && p.equals("audio/free")) return freeAudio();
        if (get && (p.equals("public/latest") || p.equals("products/latest"))) {
            return list(cat.byIds(cat.root.getAsJsonArray("latest")), none, cc);
        }
        if (get && s.length == 2 && s[0].equals("video")) return videoDetail(s[1], optionalUser(h));
        if (get && p.equals("public/video")) return list(cat.videosOf(null), none, cc);
        if (get && s.length == 3 && s[0].equals("public") && s[1].equals("audio")) return audio(s[2], null, cc);
        if (get && p.equals("audio/tags")) return filters(h.getFirst("Genre"));
        if (post && p.equals("audio/search")) return searchAudio(h.getFirst("Genre"), body(h, bytes), cc);
        if (get && p.equals("youtube")) return youtube();
        if (post && p.equals("search")) {
            User u = optionalUser(h);
            return search(str(body(h, bytes), "keyword"), owned(u), country(h, u));
        }

        // user calls
        if (get && p.equals("latest")) {
            User u = user(h);
            return list(cat.byIds(cat.root.getAsJsonArray("latest")), owned(u), country(h, u));
        }
        if (get && p.equals("stream")) {
            user(h);
            JsonObject st = cat.root.getAsJsonObject("stream");
            JsonObject o = ok();
            o.addProperty("live", st.get("live").getAsBoolean());
            o.addProperty("url", cat.media(str(st, "file")));
            return o;
        }
        if (get && s.length == 2 && s[0].equals("audio")) {
            User u = user(h);
            return audio(s[1], u, country(h, u));
        }
        if (get && s.length == 2 && s[0].equals("audio_id")) return audioById(s[1], user(h));
        if (get && s.length == 2 && s[0].equals("videobytag")) {
            User u = user(h);
            return list(cat.videosOf(Integer.valueOf(s[1])), owned(u), country(h, u));
        }
        if (get && s.length == 2 && s[0].equals("video_list")) return videoParts(s[1], user(h));
        if (get && s.length == 2 && s[0].equals("audio_list")) return audioTracks(s[1], user(h));
        if (p.equals("favorite") || p.equals("playlist")) {
            User u = user(h);
            boolean fav = p.equals("favorite");
            if (get) {
                return ok(fav ? u.favorites : u.playlists);
            }
            if (post) {
                JsonObject form = body(h, bytes);
                JsonArray list = JsonParser.parseString(str(form, fav ? "favoriteList" : "playlist")).getAsJsonArray();
                if (fav) {
                    u.favorites = storedFavorites(list);
                } else {
                    u.playlists = storedPlaylists(list);
                }
                return ok(fav ? "Favourite list saved" : "Playlist saved");
            }
        }
        if (get && p.equals("location")) {
            user(h);
            return ok(cat.root.getAsJsonArray("locations"));
        }
        if (get && p.equals("user/orders")) {
            User u = user(h);
            JsonArray data = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).user == u) {
                    data.add(orders.get(i).summary());
                }
            }
            return ok(data);
        }
        if (get && s.length == 3 && s[0].equals("user") && s[1].equals("order")) {
            User u = user(h);
            for (Order o : orders) {
                if (o.user == u && String.valueOf(o.id).equals(s[2])) {
                    JsonObject d = o.summary();
                    d.add("order_items", o.items);
                    return ok(d);
                }
            }
            return error("Order not found");
        }
        if (post && p.equals("order")) {
            User u = user(h);
            return order(u, body(h, bytes), country(h, u));
        }
        throw new Fail(404, "No such call: " + method + " " + p);
    }

    // ---------------------------------------------------------------- account

    private JsonObject register(JsonObject form) {
        String email = str(form, "email");
        if (users.containsKey(email.toLowerCase())) {
            return error("This email is already registered");
        }
        User u = new User();
        u.email = email;
        u.password = str(form, "password");
        u.countryId = str(form, "country_id");
        users.put(email.toLowerCase(), u);
        return ok("Your account has been created. Please login.");
    }

    private JsonObject login(JsonObject form) {
        User u = users.get(str(form, "email").toLowerCase());
        if (u == null || !u.password.equals(str(form, "password"))) {
            return error("Invalid email or password");
        }
        JsonObject o = ok("Login successful");
        o.addProperty("api_key", u.apiKey);
        o.addProperty("email", u.email);
        o.addProperty("country_id", u.countryId);
        return o;
    }

    private JsonObject passwordRequest(JsonObject body) {
        String email = str(body, "email").toLowerCase();
        if (!users.containsKey(email)) {
            return error("This email is not registered");
        }
        resetTokens.values().removeIf(email::equals);
        String token;
        do {
            token = String.format("%06d", random.nextInt(1000000));
        } while (resetTokens.containsKey(token));
        resetTokens.put(token, email);
        // No mail goes out here, despite the message. The token only sits in resetTokens until a
        // test reads it with resetToken or passwordReset consumes it.
        return ok("A password reset token has been sent to " + email);
    }

    private JsonObject passwordReset(String token, JsonObject body) {
        String email = resetTokens.remove(token);
        if (email == null) {
            return error("Invalid or expired token");
        }
        users.get(email).password = str(body, "password");
        return ok("Your password has been changed.");
    }

    private JsonObject countries() {
        JsonArray data = new JsonArray();
        for (JsonElement e : cat.root.getAsJsonArray("countries")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(e.getAsJsonObject(), "id"));
            o.addProperty("name", str(e.getAsJsonObject(), "name"));
            data.add(o);
        }
        return ok(data);
    }

    private JsonObject states(String countryId) {
        for (JsonElement e : cat.root.getAsJsonArray("countries")) {
            if (str(e.getAsJsonObject(), "id").equals(countryId)) {
                return ok(e.getAsJsonObject().getAsJsonArray("states"));
            }
        }
        return error("Unknown country");
    }

    // ---------------------------------------------------------------- catalogue

    /** The products a user owns: those of confirmed orders, with the members of ordered bundles. */
    private Set<Integer> owned(User u) {
        Set<Integer> out = new HashSet<>();
        for (Order o : orders) {
            if (o.user == u && u != null && o.status.equals("Confirmed")) {
                for (int id : o.productIds) {
                    out.add(id);
                    for (JsonObject m : cat.members(cat.products.get(id))) {
                        out.add(m.get("id").getAsInt());
                    }
                }
            }
        }
        return out;
    }

    private JsonObject list(List<JsonObject> products, Collection<Integer> owned, String country) {
        JsonArray data = new JsonArray();
        for (JsonObject p : products) {
            data.add(cat.videosItem(p, owned, country));
        }
        return ok(data);
    }

    /** audio/{bhajan|pravachan|id}, and public/audio/{...} with u null. */
    private JsonObject audio(String which, User u, String country) {
        if (!which.matches("\\d+")) {
            return list(cat.audioOf(which), owned(u), country);
        }
        JsonObject p = cat.products.get(Integer.valueOf(which));
        JsonArray data = new JsonArray();
        data.add(cat.audioDetail(p, owned(u), key(u)));
        return ok(data);
    }

    /** The album holding the track with this audio_id; for a free track, the free list as its album. */
    private JsonObject audioById(String id, User u) {
        for (JsonObject p : cat.audioOf(null)) {
            if (Catalogue.isBundle(p)) {
                continue;
            }
            for (JsonObject t : cat.tracks(p)) {
                if (str(t, "audio_id").equalsIgnoreCase(id)) {
                    return audio(p.get("id").getAsString(), u, "");
                }
            }
        }
        for (JsonElement t : cat.root.getAsJsonArray("free_audio")) {
            if (str(t.getAsJsonObject(), "audio_id").equalsIgnoreCase(id)) {
                JsonObject album = new JsonObject();
                album.addProperty("id", 0);
                album.addProperty("name", "Free");
                album.addProperty("image", cat.media(str(t.getAsJsonObject(), "album_image")));
                album.addProperty("is_downloadable", "0");
                JsonObject list = new JsonObject();
                list.add("data", freeAudio().get("data"));
                album.add("album_list", list);
                JsonArray data = new JsonArray();
                data.add(album);
                return ok(data);
            }
        }
        return error("No such album");
    }

    private JsonObject freeAlbum(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("file", cat.media(str(t, "file")));
        o.addProperty("album_image", cat.media(str(t, "album_image")));
        o.addProperty("album_id", "0");
        o.addProperty("album_name", "Free");
        o.addProperty("comment", "");
        o.addProperty("type", "audio");
        return o;
    }

    private JsonObject freeAudio() {
        JsonArray data = new JsonArray();
        for (JsonElement t : cat.root.getAsJsonArray("free_audio")) {
            data.add(freeAlbum(t.getAsJsonObject()));
        }
        return ok(data);
    }

    private JsonObject audioTracks(String csv, User u) {
        Set<Integer> owned = owned(u);
        Map<String, JsonObject> all = new LinkedHashMap<>();
        for (JsonObject p : cat.audioOf(null)) {
            if (!Catalogue.isBundle(p)) {
                for (JsonObject t : cat.tracks(p)) {
                    all.put(str(t, "audio_id"), cat.album(t, owned, u.apiKey));
                }
            }
        }
        for (JsonElement t : cat.root.getAsJsonArray("free_audio")) {
            all.put(str(t.getAsJsonObject(), "audio_id"), freeAlbum(t.getAsJsonObject()));
        }
        JsonArray data = new JsonArray();
        for (String id : csv.split(",")) {
            if (all.containsKey(id)) {
                data.add(all.get(id));
            }
        }
        return ok(data);
    }

    private JsonObject videoParts(String csv, User u) {
        Map<String, JsonObject> parts = cat.parts();
        JsonArray data = new JsonArray();
        for (String id : csv.split(",")) {
            if (parts.containsKey(id)) {
                data.add(cat.part(parts.get(id), owned(u), u.apiKey));
            }
        }
        return ok(data);
    }

    /** URL_Detail + id: the parts (Dataum1 shape) of one video. */
    private JsonObject videoDetail(String id, User u) {
        JsonArray data = new JsonArray();
        for (JsonElement part : cat.products.get(Integer.valueOf(id)).getAsJsonArray("parts")) {
            data.add(cat.part(part.getAsJsonObject(), owned(u), key(u)));
        }
        return ok(data);
    }

    /** The products whose name or title holds the keyword. */
    private JsonObject search(String keyword, Collection<Integer> owned, String country) {
        JsonArray data = new JsonArray();
        String k = keyword.toLowerCase();
        for (JsonObject p : cat.products.values()) {
            if (str(p, "name").toLowerCase().contains(k) || str(p, "title").toLowerCase().contains(k)) {
                data.add(cat.videosItem(p, owned, country));
            }
        }
        JsonObject o = ok(data);
        o.addProperty("status", "success");
        return o;
    }

    /** The album fields the audio filters read; Artist and Title come from the track. */
    private String facet(JsonObject album, JsonObject track, String filter) {
        switch (filter) {
            case "Artist":
                return str(track, "artist");
            case "Title":
                return str(track, "title");
            case "Album":
                return str(album, "name");
            default:
                return str(album.getAsJsonObject("filters"), filter);
        }
    }

    /** Every track of the genre's albums, paired with its album. */
    private List<JsonObject[]> genreTracks(String genre) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject p : cat.audioOf(genre)) {
            if (!Catalogue.isBundle(p)) {
                for (JsonObject t : cat.tracks(p)) {
                    out.add(new JsonObject[]{p, t});
                }
            }
        }
        return out;
    }

    private JsonObject filters(String genre) {
        List<JsonObject[]> tracks = genreTracks(genre);
        JsonObject data = new JsonObject();
        for (String f : FILTERS) {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject[] at : tracks) {
                names.add(facet(at[0], at[1], f));
            }
            JsonArray list = new JsonArray();
            for (String n : names) {
                JsonObject o = new JsonObject();
                o.addProperty("name", n);
                list.add(o);
            }
            data.add(f, list);
        }
        return ok(data);
    }

    private JsonObject searchAudio(String genre, JsonObject form, String country) {
        JsonArray data = new JsonArray();
        for (JsonObject[] at : genreTracks(genre)) {
            boolean match = true;
            for (String f : FILTERS) {
                String wanted = str(form, f);
                match &= wanted.isEmpty() || wanted.equalsIgnoreCase(facet(at[0], at[1], f));
            }
            if (match) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(at[1], "title"));
                o.addProperty("album", str(at[0], "name"));
                o.addProperty("artist", str(at[1], "artist"));
                o.addProperty("image", cat.media(str(at[0], "image")));
                o.add("product", cat.videosItem(at[0], Collections.emptySet(), country));
                data.add(o);
            }
        }
        return ok(data);
    }

    /** A bare array of YouTube-style list responses, one per clip ({items: [{id, snippet}]}); a clip's
     *  "size" names its one thumbnail size (else "standard"), and a clip with no title has no snippet. */
    private JsonArray youtube() {
        JsonArray data = new JsonArray();
        for (JsonElement e : cat.root.getAsJsonArray("youtube")) {
            JsonObject y = e.getAsJsonObject();
            JsonObject standard = new JsonObject();
            standard.addProperty("url", cat.media(str(y, "image")));
            JsonObject thumbnails = new JsonObject();
            thumbnails.add(y.has("size") ? str(y, "size") : "standard", standard);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("title", str(y, "title"));
            snippet.add("thumbnails", thumbnails);
            JsonObject item = new JsonObject();
            item.addProperty("id", str(y, "id"));
            if (y.has("title")) item.add("snippet", snippet);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject response = new JsonObject();
            response.add("items", items);
            data.add(response);
        }
        return data;
    }

    // ---------------------------------------------------------------- backups and orders

    /** The objects as sent, every value stored as a string (a boolean comes back as "true"/"false"). */
    private static JsonArray storedFavorites(JsonArray sent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject f = new JsonObject();
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                JsonElement v = kv.getValue();
                f.addProperty(kv.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            out.add(f);
        }
        return out;
    }

    /** Keeps the playlists as sent, with every playlist item value stored as a string. */
    private static JsonArray storedPlaylists(JsonArray sent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject pl = e.getAsJsonObject().deepCopy();
            pl.add("playlistItem", storedFavorites(pl.getAsJsonArray("playlistItem")));
            out.add(pl);
        }
        return out;
    }

    private JsonObject order(User u, JsonObject body, String country) {
        JsonArray ordered = body.getAsJsonArray("order_item");
        if (ordered == null || ordered.size() == 0) {
            return error("The order has no items");
        }
        Order o = new Order();
        String currency = Catalogue.currency(country);
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : ordered) {
            JsonObject p = cat.products.get(e.getAsInt());
            if (p == null) {
                return error("Unknown product " + e);
            }
            String price = p.getAsJsonObject("price").get(currency).getAsString();
            sum = sum.add(new BigDecimal(price));
            JsonObject item = new JsonObject();
            item.addProperty("product_name", str(p, "name"));
            item.addProperty("product_price", price);
            item.addProperty("product_image", cat.media(str(p, "image")));
            o.items.add(item);
            o.productIds.add(p.get("id").getAsInt());
        }
        String total = str(body, "order_total");
        o.amount = total.isEmpty() ? sum.toPlainString() : total;
        String status = str(body, "transaction_status");
        o.status = status.equalsIgnoreCase("success") ? "Confirmed" : status;
        o.id = orders.size() + 1;
        o.user = u;
        o.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        orders.add(o);
        JsonObject out = ok("Order placed");
        out.addProperty("invoice_no", "INV" + (1000 + o.id));
        return out;
    }
}
