package org.fendalin.hariparivar.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Video list response in the YouTube Data API shape: items with an id and a snippet holding the
 * title and the thumbnails.
 */
public class YoutubeResponse1 {

    /**
     * Null, not empty, when the response has no "items" key.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public List<Item> getItems() {
        return items;
    }

    /**
     * One video; its id is the YouTube video id.
     */
    public static class Item {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("snippet")
        @Expose
        private Snippet snippet;

        public String getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    /**
     * Only the title and the thumbnails are mapped; Gson ignores the other snippet keys.
     */
    public static class Snippet {

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * Thumbnails holds the sizes, and each Thumbnail is one image of them.
         */
        @SerializedName("thumbnails")
        @Expose
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    /**
     * Only the "standard" size is used.
     */
    public static class Thumbnails {

        /**
         * Null when the video has no standard thumbnail; check it before calling getUrl.
         */
        @SerializedName("standard")
        @Expose
        private Thumbnail standard;

        public Thumbnail getStandard() {
            return standard;
        }
    }

    public static class Thumbnail {

        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
