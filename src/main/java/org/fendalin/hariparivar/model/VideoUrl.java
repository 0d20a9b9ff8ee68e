/*
 * Describes one playback source of a video from JSON: a quality label, a link, a size, and a width
 * and height. It is parcelled as an element of the url list in Dataum1. The Parcel holds three
 * strings followed by two tagged Integer values, in declaration order, and the reading constructor
 * follows the same sequence.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoUrl implements Parcelable {

    /**
     * A text label; nothing here limits or checks its values.
     */
    @SerializedName("quality")
    @Expose
    private String quality;

    @SerializedName("link")
    @Expose
    private String link;

    /**
     * Stored as a String, so callers must parse it if they need a number.
     */
    @SerializedName("size")
    @Expose
    private String size;

    /**
     * Integer, not int, so a missing width or height stays null instead of becoming zero.
     */
    @SerializedName("width")
    @Expose
    private Integer width;

    @SerializedName("height")
    @Expose
    private Integer height;

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written first, then width and height; the constructor reads them
        // back in this exact order.
        dest.writeString(quality);
        dest.writeString(link);
        dest.writeString(size);
        // writeValue is used instead of writeInt so null dimensions survive the Parcel.
        dest.writeValue(width);
        dest.writeValue(height);
    }

    /**
     * Dataum1 uses this CREATOR to rebuild its url list from a Parcel.
     */
    public static final Creator<VideoUrl> CREATOR
            = new Creator<VideoUrl>() {
        public VideoUrl createFromParcel(Parcel in) {
            return new VideoUrl(in);
        }

        public VideoUrl[] newArray(int size) {
            return new VideoUrl[size];
        }
    };

    public VideoUrl() {
    }

    /**
     * The casts follow readValue returning Object; a null written for width or height comes back
     * as null.
     */
    protected VideoUrl(Parcel in) {
        quality = in.readString();
        link = in.readString();
        size = in.readString();
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        height = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
