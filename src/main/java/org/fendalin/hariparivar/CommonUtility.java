/*
 * Holds the server URL constants and preference names, and static helpers over SharedPreferences
 * files that each keep one JSON string. The cart and the old favourites are lists of Videos, read
 * and rewritten whole through readVideos and writeVideos and kept free of duplicate ids. The new
 * favourites are lists of string maps keyed by the KEY_FAV_* names; an entry is replaced by item
 * id and category. saveFav and removeFav keep the old and new favourites in step by also writing a
 * converted copy of the product to the new store. Every change reads the full list, edits it and
 * writes it back.
 */
package org.fendalin.hariparivar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.fendalin.hariparivar.model.Album;
import org.fendalin.hariparivar.model.Dataum1;
import org.fendalin.hariparivar.model.VideoThumbs;
import org.fendalin.hariparivar.model.VideoUrl;
import org.fendalin.hariparivar.model.Videos;

/**
 * Shared constants (server URLs, preference names) and the static helpers for the local stores:
 * the cart, the two favourites lists, the login data and the app mode.
 */
public class CommonUtility {

    /** The one host every URL below is built on. */
    public static final String HOST = "http://127.0.0.1:8089/";

    /**
     * Every endpoint is HOST plus a path, so changing HOST moves them all; BASE_URL, OLD_BASE_URL
     * and URL_Detail end in a slash, so a segment appended to them forms a path below them.
     */
    public static final String BASE_URL = HOST + "api/";
    public static final String OLD_BASE_URL = HOST + "old/";
    public static final String URL_Detail = BASE_URL + "video/";
    public static final String COUNTRY_URL = BASE_URL + "countries";
    public static final String STATES_URL = BASE_URL + "states";
    public static final String ORDER_URL = BASE_URL + "order";
    public static final String PASSWORD_REQUEST = BASE_URL + "password/request";
    public static final String PASSWORD_RESET = BASE_URL + "password/reset";
    public static final String AUDIO_TAGS_URL = BASE_URL + "audio/tags";
    public static final String SEARCH_AUDIO_URL = BASE_URL + "audio/search";

    public static final int DEFAULT_TIMEOUT_MS = 10000;

    public static final String PREFS_LOGIN = "prefs_login";
    public static final String KEY_IS_USER_LOGIN = "is_user_login";
    public static final String KEY_IS_USER_INFO = "user_info";
    public static final String KEY_LAST_BACKUP_TIME = "last_backup_time";
    public static final String KEY_LAST_RESTORE_TIME = "last_restore_time";
    /**
     * The file that AudioPlayerActivity writes its playback state to and reads the stored type
     * from.
     */
    public static final String AUDIO_DETAIL = "audio_detail";
    public static final String KEY_USER_COUNTRY_SELECT = "user_country_select";

    /**
     * These files are reached only through the helpers below; each holds one key whose value is
     * the whole list as JSON.
     */
    private static final String PREFS_CART = "prefs_cart";
    private static final String KEY_CART = "cart_list";
    private static final String PREFS_FAV = "prefs_fav";
    private static final String KEY_FAV = "fav_list";
    private static final String PREFS_FAV_NEW = "prefs_fav_new";
    private static final String KEY_FAV_NEW = "fav_new_list";
    private static final String PREFS_MODE = "prefs_mode";
    private static final String KEY_MODE = "mode";

    /**
     * Keys of each map in the new favourites list, as filled in by saveFavNew.
     */
    public static final String KEY_FAV_ID = "KEY_FAV_ID";
    public static final String KEY_FAV_CATEGORY = "KEY_FAV_CATEGORY";
    public static final String KEY_FAV_DATA = "KEY_FAV_DATA";
    public static final String KEY_FAV_ALBUM_ID = "KEY_FAV_ALBUM_ID";
    public static final String KEY_FAV_ALBUM_NAME = "KEY_FAV_ALBUM_NAME";

    /**
     * False when the service is unavailable or there is no active network; a network that exists
     * but is still connecting also gives false.
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whitespace alone counts as empty: "  " gives false and " a " gives true.
     */
    public static boolean stringHasValue(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * Unlike stringHasValue, this counts raw length with spaces included, so six spaces pass and
     * the five characters "abc12" fail.
     */
    public static boolean stringHasValuechar6(String value) {
        return value != null && value.length() >= 6;
    }

    /**
     * Surrounding spaces are trimmed before matching against Android's email pattern.
     */
    public static boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static String getUserInfo(Context context) {
        return context.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).getString(KEY_IS_USER_INFO, "");
    }

    /** The ISO code stored by ActivitySelectCountry (file and key are the same name). */
    public static String getCountryCode(Context context) {
        return context.getSharedPreferences(KEY_USER_COUNTRY_SELECT, Context.MODE_PRIVATE).getString(KEY_USER_COUNTRY_SELECT, "");
    }

    public static String getMode(Context context) {
        // Defaults to "online" until setMode is first called.
        return context.getSharedPreferences(PREFS_MODE, Context.MODE_PRIVATE).getString(KEY_MODE, "online");
    }

    public static void setMode(Context context, String mode) {
        context.getSharedPreferences(PREFS_MODE, Context.MODE_PRIVATE).edit().putString(KEY_MODE, mode).apply();
    }

    // ---- Videos lists (cart and old favourites) ----

    private static ArrayList<Videos> readVideos(Context context, String file, String key) {
        // A missing key, or stored JSON that parses to null, yields a new empty list, so callers
        // never receive null; malformed JSON makes Gson throw.
        String json = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        ArrayList<Videos> list = null;
        if (json != null) {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<Videos>>() {
            }.getType());
        }
        return list != null ? list : new ArrayList<Videos>();
    }

    /**
     * apply writes to disk in the background, but the in-memory preferences change at once, so an
     * immediate read sees the new list.
     */
    private static void writeVideos(Context context, String file, String key, ArrayList<Videos> list) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, new Gson().toJson(list)).apply();
    }

    private static boolean sameId(Videos a, Videos b) {
        // Ids are compared as text, so numeric and string ids match by their printed form; two
        // null ids both print "null" and count as equal.
        return String.valueOf(a.getId()).equals(String.valueOf(b.getId()));
    }

    private static void addVideo(Context context, String file, String key, Videos item) {
        ArrayList<Videos> list = readVideos(context, file, key);
        for (Videos v : list) {
            // A duplicate id leaves the stored list untouched, so the first saved copy is the one
            // kept.
            if (sameId(v, item)) {
                return;
            }
        }
        list.add(item);
        writeVideos(context, file, key, list);
    }

    private static void removeVideo(Context context, String file, String key, Videos item) {
        ArrayList<Videos> list = readVideos(context, file, key);
        // Walks backwards so that removing an index does not shift the next candidate past the
        // loop. Every entry with the id goes, and the list is rewritten even if none matched.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (sameId(list.get(i), item)) {
                list.remove(i);
            }
        }
        writeVideos(context, file, key, list);
    }

    public static ArrayList<Videos> getSharedPreferencesValue(Context context) {
        return readVideos(context, PREFS_CART, KEY_CART);
    }

    public static void saveSharePrefValue(Context context, Videos item) {
        addVideo(context, PREFS_CART, KEY_CART, item);
    }

    public static void removeSharedPreferencesValue(Context context, Videos item) {
        removeVideo(context, PREFS_CART, KEY_CART, item);
    }

    /** Clears the cart and the old favourites list (sign-out, failed login, expired key). */
    public static void removeSharedPreferencesALLValue(Context context) {
        context.getSharedPreferences(PREFS_CART, Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(PREFS_FAV, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static ArrayList<Videos> getFav(Context context) {
        return readVideos(context, PREFS_FAV, KEY_FAV);
    }

    /** Also kept in the new store, which the favourites screens read. */
    public static void saveFav(Context context, Videos item) {
        addVideo(context, PREFS_FAV, KEY_FAV, item);
        // The product id serves as both the album id and the item id in the new store.
        saveFavNew(context, String.valueOf(item.getId()), item.getName(), String.valueOf(item.getId()), favItem(item), favCategory(item));
    }

    public static void removeFav(Context context, Videos item) {
        removeVideo(context, PREFS_FAV, KEY_FAV, item);
        // The JSON argument is null because only the id and the category decide which entry goes.
        removeFavNew(context, String.valueOf(item.getId()), null, favCategory(item));
    }

    private static String favCategory(Videos item) {
        // String.valueOf turns a null category into "null", which counts as Audio; "Video" and
        // "Videos" both start with "video" after lowercasing.
        return String.valueOf(item.getCategory()).toLowerCase().startsWith("video") ? "Video" : "Audio";
    }

    /** A product as one new-store item: a video as Dataum1 (image, link), an album as Album. */
    private static String favItem(Videos item) {
        if (favCategory(item).equals("Video")) {
            Dataum1 video = new Dataum1();
            video.setVideo_id(String.valueOf(item.getId()));
            video.setTitle(item.getName());
            VideoThumbs picture = new VideoThumbs();
            picture.setLink(item.getImage());
            // Single-element lists hold the one image and the one link the product has.
            video.setPictures(Collections.singletonList(picture));
            VideoUrl url = new VideoUrl();
            url.setLink(item.getLink());
            video.setUrl(Collections.singletonList(url));
            return new Gson().toJson(video);
        }
        Album album = new Album();
        // For an album, the product's name becomes the track title, its title becomes the artist
        // and its link becomes the playable file.
        album.setAudio_id(String.valueOf(item.getId()));
        album.setTitle(item.getName());
        album.setArtist(item.getTitle());
        album.setAlbum_image(item.getImage());
        album.setFile(item.getLink());
        return new Gson().toJson(album);
    }

    // ---- New favourites: maps of KEY_FAV_* ----

    public static ArrayList<Map<String, String>> getFavNew(Context context) {
        String json = context.getSharedPreferences(PREFS_FAV_NEW, Context.MODE_PRIVATE).getString(KEY_FAV_NEW, null);
        ArrayList<Map<String, String>> list = null;
        if (json != null) {
            // Same null handling as readVideos: a missing or null value gives an empty list.
            list = new Gson().fromJson(json, new TypeToken<ArrayList<Map<String, String>>>() {
            }.getType());
        }
        return list != null ? list : new ArrayList<Map<String, String>>();
    }

    private static void putFavNew(Context context, ArrayList<Map<String, String>> list) {
        context.getSharedPreferences(PREFS_FAV_NEW, Context.MODE_PRIVATE).edit().putString(KEY_FAV_NEW, new Gson().toJson(list)).apply();
    }

    /**
     * Ids must match exactly and categories ignoring case, so "audio" and "Audio" entries are the
     * same; every match is removed, walking backwards.
     */
    private static void dropFavNew(ArrayList<Map<String, String>> list, String itemId, String category) {
        for (int i = list.size() - 1; i >= 0; i--) {
            Map<String, String> fav = list.get(i);
            if (String.valueOf(itemId).equals(fav.get(KEY_FAV_ID))
                    && String.valueOf(category).equalsIgnoreCase(fav.get(KEY_FAV_CATEGORY))) {
                list.remove(i);
            }
        }
    }

    public static void saveFavNew(Context context, String albumId, String albumName, String itemId, String json, String category) {
        ArrayList<Map<String, String>> list = getFavNew(context);
        // Dropping any entry with the same id and category first makes a save replace it, so the
        // favourite moves to the end instead of appearing twice.
        dropFavNew(list, itemId, category);
        Map<String, String> fav = new HashMap<>();
        fav.put(KEY_FAV_ALBUM_ID, albumId);
        fav.put(KEY_FAV_ALBUM_NAME, albumName);
        fav.put(KEY_FAV_ID, itemId);
        fav.put(KEY_FAV_DATA, json);
        fav.put(KEY_FAV_CATEGORY, category);
        list.add(fav);
        putFavNew(context, list);
    }

    /** Removes the favourite with this item id and category; the JSON is not compared. */
    public static void removeFavNew(Context context, String itemId, String json, String category) {
        ArrayList<Map<String, String>> list = getFavNew(context);
        dropFavNew(list, itemId, category);
        putFavNew(context, list);
    }

    public static void removeAllFav(Context context) {
        // Clears only the new store; the old favourites and the cart are cleared by
        // removeSharedPreferencesALLValue.
        context.getSharedPreferences(PREFS_FAV_NEW, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** The download folder under the app's external files dir (or its files dir), created if missing. */
    public static String getpath(Context context, String trackTitle) {
        // getExternalFilesDir returns null when shared storage is unavailable, which is why
        // internal storage is the fallback.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "downloads");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
