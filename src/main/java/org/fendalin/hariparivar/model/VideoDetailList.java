/*
 * Wraps an error flag and a list of VideoDetail entries parsed by Gson from a response with keys
 * error and data, and lets it travel between components as a Parcel. The Parcel holds the error
 * flag first, written with writeValue, then the typed list rebuilt through VideoDetail.CREATOR.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoDetailList implements Parcelable {

    @SerializedName("error")
    @Expose
    private Boolean error;

    /**
     * Declared as a List but unparcelled as an ArrayList; it stays null if the JSON has no data
     * key.
     */
    @SerializedName("data")
    @Expose
    private List<VideoDetail> data = null;

    /**
     * Must read in the same order writeToParcel writes: error, then data.
     */
    protected VideoDetailList(Parcel in) {
        error = (Boolean) in.readValue(Boolean.class.getClassLoader());
        data = in.createTypedArrayList(VideoDetail.CREATOR);
    }

    public static final Creator<VideoDetailList> CREATOR = new Creator<VideoDetailList>() {
        @Override
        public VideoDetailList createFromParcel(Parcel in) {
            return new VideoDetailList(in);
        }

        @Override
        public VideoDetailList[] newArray(int size) {
            return new VideoDetailList[size];
        }
    };

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<VideoDetail> getData() {
        return data;
    }

    public void setData(List<VideoDetail> data) {
        this.data = data;
    }

    /**
     * Gson builds the object through this constructor before setting fields.
     */
    public VideoDetailList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue lets a null Boolean survive; writeTypedList writes a length prefix, with null
        // stored as a missing list.
        dest.writeValue(error);
        dest.writeTypedList(data);
    }
}
