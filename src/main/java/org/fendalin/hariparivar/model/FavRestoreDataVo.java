/*
 * Holds one favourite entry as Gson builds it from a restore reply. Every field arrives as text
 * and is only read back through getters; there are no setters.
 */
package org.fendalin.hariparivar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One restored favourite; isAudioItem is "1" for an audio track and "0" for a video.
 */
public class FavRestoreDataVo {

    @SerializedName("itemId")
    @Expose
    private String itemId;

    @SerializedName("productId")
    @Expose
    private String productId;

    @SerializedName("itemName")
    @Expose
    private String itemName;

    @SerializedName("productName")
    @Expose
    private String productName;

    /**
     * Kept as a string, so checks must compare text and not a number or boolean.
     */
    @SerializedName("isAudioItem")
    @Expose
    private String isAudioItem;

    @SerializedName("itemLink")
    @Expose
    private String itemLink;

    @SerializedName("itemImage")
    @Expose
    private String itemImage;

    @SerializedName("itemArtistName")
    @Expose
    private String itemArtistName;

    public String getItemId() {
        return itemId;
    }

    public String getProductId() {
        return productId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getProductName() {
        return productName;
    }

    public String getIsAudioItem() {
        return isAudioItem;
    }

    public String getItemLink() {
        return itemLink;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemArtistName() {
        return itemArtistName;
    }
}
