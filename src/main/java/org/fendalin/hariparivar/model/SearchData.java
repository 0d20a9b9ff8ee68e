package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One audio filter search result.
 */
public class SearchData {

    /**
     * Title, album and artist belong to the result, separate from the nested product's own name
     * and title.
     */
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("album")
    @Expose
    private String album;

    @SerializedName("artist")
    @Expose
    private String artist;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * A full Videos object nested in each result, mapped with the same keys as the product list.
     */
    @SerializedName("product")
    @Expose
    private Videos product;

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getImage() {
        return image;
    }

    /** The album the result belongs to, as the album screen opens it. */
    public Videos getProduct() {
        return product;
    }
}
