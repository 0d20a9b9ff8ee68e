// Stand-in backend: the catalogue read from catalogue.json and the JSON shapes the app's models read.
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Catalogue {

    final JsonObject root;
    final String base;
    /** Every product (album, bundle, video) by id, in file order. */
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    /** Every media file name, with the id of the paid product whose owners alone may fetch it (0: anyone may). */
    final Map<String, Integer> files = new HashMap<>();

    Catalogue(String base) {
        this.base = base;
        InputStream in = Catalogue.class.getResourceAsStream("/stubbackend/catalogue.json");
        root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("audio")) {
            JsonObject a = e.getAsJsonObject();
            products.put(a.get("id").getAsInt(), a);
            files.put(a.get("image").getAsString(), 0);
            if (a.has("tracks")) {
                for (JsonElement t : a.getAsJsonArray("tracks")) {
                    t.getAsJsonObject().addProperty("_album", a.get("id").getAsInt());
                    files.put(t.getAsJsonObject().get("file").getAsString(), a.get("id").getAsInt());
                }
            }
        }
        for (JsonElement e : root.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            v.addProperty("kind", "video");
            products.put(v.get("id").getAsInt(), v);
            files.put(v.get("image").getAsString(), 0);
            for (JsonElement t : v.getAsJsonArray("parts")) {
                JsonObject part = t.getAsJsonObject();
                part.addProperty("_video", v.get("id").getAsInt());
                String vid = part.get("video_id").getAsString();
                files.put(thumb(vid, ""), 0);
                files.put(thumb(vid, "_play"), 0);
                files.put(part.get("audio_file").getAsString(), v.get("id").getAsInt());
                for (JsonElement q : part.getAsJsonArray("qualities")) {
                    files.put(videoFile(vid, q.getAsJsonArray()), v.get("id").getAsInt());
                }
            }
        }
        for (JsonElement e : root.getAsJsonArray("free_audio")) {
            files.put(e.getAsJsonObject().get("file").getAsString(), 0);
            files.put(e.getAsJsonObject().get("album_image").getAsString(), 0);
        }
        for (JsonElement e : root.getAsJsonArray("youtube")) {
            files.put(e.getAsJsonObject().get("image").getAsString(), 0);
        }
        files.put(root.getAsJsonObject("stream").get("file").getAsString(), 0);
    }

    String media(String name) {
        return base + "media/" + name;
    }

    /** A paid product's file as its owner's link (media/key/name), which the owner's api key opens. */
    private String ownerMedia(String name, String key) {
        return media(key + "/" + name);
    }

    private static String thumb(String vid, String suffix) {
        return "thumb" + vid + suffix + ".png";
    }

    /** The file of one quality ([name, width, height]) of a video part. */
    private static String videoFile(String vid, JsonArray quality) {
        return "video" + vid + "_" + quality.get(0).getAsString() + "_" + quality.get(2).getAsInt() + ".mp4";
    }

    static boolean isVideo(JsonObject p) {
        return p.has("kind");
    }

    static boolean isBundle(JsonObject p) {
        return p.has("members");
    }

    List<JsonObject> members(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        if (isBundle(p)) {
            for (JsonElement m : p.getAsJsonArray("members")) {
                out.add(products.get(m.getAsInt()));
            }
        }
        return out;
    }

    List<JsonObject> audioOf(String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (!isVideo(p) && (category == null || p.get("category").getAsString().equalsIgnoreCase(category))) {
                out.add(p);
            }
        }
        return out;
    }

    List<JsonObject> videosOf(Integer tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (!isVideo(p)) {
                continue;
            }
            boolean tagged = tag == null;
            for (JsonElement t : p.getAsJsonArray("tags")) {
                tagged |= tag != null && t.getAsInt() == tag;
            }
            if (tagged) {
                out.add(p);
            }
        }
        return out;
    }

    List<JsonObject> byIds(JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ids) {
            out.add(products.get(id.getAsInt()));
        }
        return out;
    }

    /** The tracks of an album, or of every member of a bundle; each carries its album id under "_album". */
    List<JsonObject> tracks(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        if (isBundle(p)) {
            for (JsonObject m : members(p)) {
                out.addAll(tracks(m));
            }
        } else if (!isVideo(p)) {
            for (JsonElement t : p.getAsJsonArray("tracks")) {
                out.add(t.getAsJsonObject());
            }
        }
        return out;
    }

    /** The video parts (Dataum1) of every video, by video_id. */
    Map<String, JsonObject> parts() {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject p : videosOf(null)) {
            for (JsonElement e : p.getAsJsonArray("parts")) {
                out.put(e.getAsJsonObject().get("video_id").getAsString(), e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The Videos shape of one product. */
    JsonObject videosItem(JsonObject p, Collection<Integer> owned, String country) {
        int id = p.get("id").getAsInt();
        boolean purchased = owned.contains(id);
        String currency = currency(country);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", p.get("name").getAsString());
        o.addProperty("title", p.get("title").getAsString());
        o.addProperty("image", media(p.get("image").getAsString()));
        o.addProperty("display_currency", currency);
        o.addProperty("display_price", p.getAsJsonObject("price").get(currency).getAsString());
        o.addProperty("is_purchased", purchased ? "1" : "0");
        o.addProperty("is_downloadable", downloadable(p, purchased));
        o.addProperty("category", isVideo(p) ? "Video" : "Audio");
        o.addProperty("link", base + "product/" + id);
        o.addProperty("product_type", isBundle(p) ? "groupproducts" : isVideo(p) ? "video" : "audio");
        JsonArray group = new JsonArray();
        for (JsonObject m : members(p)) {
            JsonObject g = new JsonObject();
            g.addProperty("id", m.get("id").getAsString());
            group.add(g);
        }
        o.add("group_products", group);
        o.addProperty("sku", isVideo(p) ? "VAID:" + p.get("vimeo").getAsString() : "");
        return o;
    }

    /** "1" only when the catalogue allows downloads and the caller owns the product. */
    static String downloadable(JsonObject p, boolean purchased) {
        return purchased && "1".equals(p.get("is_downloadable").getAsString()) ? "1" : "0";
    }

    static String currency(String country) {
        return "IN".equalsIgnoreCase(country) ? "INR" : "USD";
    }

    /** The Album shape of one track; its file only for an owner of its album (key: the caller's api key). */
    JsonObject album(JsonObject track, Collection<Integer> owned, String key) {
        JsonObject owner = products.get(track.get("_album").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("audio_id", track.get("audio_id").getAsString());
        o.addProperty("title", track.get("title").getAsString());
        o.addProperty("artist", track.get("artist").getAsString());
        if (owned.contains(owner.get("id").getAsInt())) {
            o.addProperty("file", ownerMedia(track.get("file").getAsString(), key));
        }
        o.addProperty("album_image", media(owner.get("image").getAsString()));
        o.addProperty("album_id", owner.get("id").getAsString());
        o.addProperty("album_name", owner.get("name").getAsString());
        o.addProperty("comment", "");
        o.addProperty("type", "audio");
        return o;
    }

    /** The AudioDetail shape of an album or bundle, with its tracks as an AlbumsList. */
    JsonObject audioDetail(JsonObject p, Collection<Integer> owned, String key) {
        int id = p.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", p.get("name").getAsString());
        o.addProperty("image", media(p.get("image").getAsString()));
        o.addProperty("link", base + "product/" + id);
        o.addProperty("is_downloadable", downloadable(p, owned.contains(id)));
        JsonObject list = new JsonObject();
        JsonArray data = new JsonArray();
        for (JsonObject t : tracks(p)) {
            data.add(album(t, owned, key));
        }
        list.add("data", data);
        o.add("album_list", list);
        return o;
    }

    /** The Dataum1 shape of one video part; its streams, downloads and audio only for an owner of its video. */
    JsonObject part(JsonObject part, Collection<Integer> owned, String key) {
        int video = part.get("_video").getAsInt();
        String vid = part.get("video_id").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("video_id", vid);
        o.addProperty("title", part.get("title").getAsString());
        JsonArray pictures = new JsonArray();
        JsonObject pic = new JsonObject();
        pic.addProperty("link", media(thumb(vid, "")));
        pic.addProperty("width", 640);
        pic.addProperty("height", 360);
        pic.addProperty("link_with_play_button", media(thumb(vid, "_play")));
        pictures.add(pic);
        o.add("pictures", pictures);
        JsonArray urls = new JsonArray();
        JsonArray downloads = new JsonArray();
        boolean mine = owned.contains(video);
        for (JsonElement e : mine ? part.getAsJsonArray("qualities") : new JsonArray()) {
            JsonArray q = e.getAsJsonArray();
            String name = q.get(0).getAsString();
            int w = q.get(1).getAsInt();
            int h = q.get(2).getAsInt();
            String file = ownerMedia(videoFile(vid, q), key);
            JsonObject u = new JsonObject();
            u.addProperty("quality", name);
            u.addProperty("link", file);
            u.addProperty("size", String.valueOf(Media.OTHER_SIZE));
            u.addProperty("width", w);
            u.addProperty("height", h);
            urls.add(u);
            JsonObject d = new JsonObject();
            d.addProperty("quality", name);
            d.addProperty("link", file);
            d.addProperty("size", String.valueOf(Media.OTHER_SIZE));
            downloads.add(d);
        }
        o.add("url", urls);
        o.add("download_link", downloads);
        if (mine) {
            o.addProperty("audio_file", ownerMedia(part.get("audio_file").getAsString(), key));
        }
        o.addProperty("comment", part.get("comment").getAsString());
        o.addProperty("is_downloadable", downloadable(products.get(video), mine));
        return o;
    }
}
