/*
 * Wraps an error flag and a list of AudioDetail entries parsed by Gson from a response whose keys
 * are error and data, and lets the pair travel between components as a Parcel. Fields are written
 * and read back in the same fixed order: error first, then the typed list.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AudioDetailList implements Parcelable {

    @SerializedName("error")
    @Expose
    private Boolean error;

    @SerializedName("data")
    @Expose
    private ArrayList<AudioDetail> data = null;

    /**
     * Field order here must match writeToParcel; the typed list is rebuilt through
     * AudioDetail.CREATOR.
     */
    protected AudioDetailList(Parcel in) {
        error = (Boolean) in.readValue(Boolean.class.getClassLoader());
        data = in.createTypedArrayList(AudioDetail.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<AudioDetailList> CREATOR = new Creator<AudioDetailList>() {
        @Override
        public AudioDetailList createFromParcel(Parcel in) {
            return new AudioDetailList(in);
        }

        @Override
        public AudioDetailList[] newArray(int size) {
            return new AudioDetailList[size];
        }
    };

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public ArrayList<AudioDetail> getData() {
        return data;
    }

    public void setData(ArrayList<AudioDetail> data) {
        this.data = data;
    }

    /**
     * Gson uses this no-argument constructor, so the field initialisers above apply when a key is
     * absent.
     */
    public AudioDetailList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Boolean goes through writeValue so a null error flag survives the round trip.
        dest.writeValue(error);
        dest.writeTypedList(data);
    }
}
