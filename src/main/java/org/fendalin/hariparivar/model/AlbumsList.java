/*
 * Holds an album listing read from JSON by Gson and passes it between Android components as a
 * Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them:
 * type, zipFile, then the Album list.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AlbumsList implements Parcelable {

    /**
     * A Boolean rather than a boolean, so a missing JSON key leaves it null instead of false.
     */
    @SerializedName("type")
    @Expose
    private Boolean type;

    @SerializedName("zip_file")
    @Expose
    private String zipFile = null;

    @SerializedName("data")
    @Expose
    private ArrayList<Album> data = null;

    public AlbumsList() {
    }

    /**
     * Reads must mirror writeToParcel field for field, because a Parcel has no keys. Swapping any
     * two lines misreads every later value.
     */
    protected AlbumsList(Parcel in) {
        type = (Boolean) in.readValue(Boolean.class.getClassLoader());
        zipFile = in.readString();
        // Returns null when a null list was written, so callers of getData must still check for
        // null.
        data = in.createTypedArrayList(Album.CREATOR);
    }

    public void setType(Boolean type) {
        this.type = type;
    }

    public Boolean getType() {
        return type;
    }


    public void setData(ArrayList<Album> data) {
        this.data = data;
    }

    public ArrayList<Album> getData() {
        return data;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }


    public static final Creator<AlbumsList> CREATOR = new Creator<AlbumsList>() {
        @Override
        public AlbumsList createFromParcel(Parcel in) {
            return new AlbumsList(in);
        }

        @Override
        public AlbumsList[] newArray(int size) {
            return new AlbumsList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the Boolean, so null round-trips; writeBoolean-style calls could not
        // carry null.
        dest.writeValue(type);
        dest.writeString(zipFile);
        dest.writeTypedList(data);
    }
}
