/*
 * Acts as the Application subclass. onCreate records the instance for static access and starts
 * Sugar ORM, and onTerminate shuts Sugar down. The Volley queue is built lazily on first use. The
 * player queue, its index and the album image live in static fields, so every screen reads the
 * same values without passing them along.
 */
package org.fendalin.hariparivar.volley;

import android.app.Application;
import android.media.MediaPlayer;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.orm.SugarContext;

import java.io.File;
import java.util.ArrayList;

import org.fendalin.hariparivar.model.Album;

/**
 * The application: holds the Volley request queue, starts Sugar ORM, and keeps the shared player
 * state (the queue of tracks, the position in it and the album image).
 */
public class AppController extends Application {

    /**
     * Set in onCreate; getInstance returns null if called before that.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    /**
     * Shared by all screens; nothing in this class creates or releases it.
     */
    public static MediaPlayer mediaPlayer;
    public static String currentPlayingURL = "";

    /**
     * Starts empty rather than null, so reads before the first set get an empty list.
     */
    private static ArrayList<Album> albumList = new ArrayList<>();
    /**
     * Index into albumList. No range check is made here, so callers must keep it within the list
     * size.
     */
    private static int audioPosition;
    private static String audioAlbumImage = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SugarContext.init(this);
    }

    @Override
    public void onTerminate() {
        // Sugar is closed before the superclass call, while the application object is still fully
        // alive.
        SugarContext.terminate();
        super.onTerminate();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built from its parts: Volley.newRequestQueue also names the legacy Apache stack.
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // A RequestQueue built this way sends nothing until started.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public static void setAlbumList(ArrayList<Album> list) {
        // Stores the caller's list itself, so later changes made by the caller show here too.
        albumList = list;
    }

    public static ArrayList<Album> getAlbumList() {
        return albumList;
    }

    public static void setAudioPosition(int position) {
        audioPosition = position;
    }

    public static int getAudioPosition() {
        return audioPosition;
    }

    public static void setAudioAlbumImage(String image) {
        audioAlbumImage = image;
    }

    public static String getAudioAlbumImage() {
        return audioAlbumImage;
    }
}
