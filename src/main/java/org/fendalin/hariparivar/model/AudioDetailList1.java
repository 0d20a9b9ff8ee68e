/*
 * Same error-and-data response shape as AudioDetailList, but the data entries are
 * UnpurchasedAlbumDetailReposnse objects. Here the list is parcelled with the generic writeValue
 * and readValue pair rather than the typed-list calls, so each element is tagged with its kind in
 * the Parcel.
 */
package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AudioDetailList1 implements Parcelable {

    @SerializedName("error")
    @Expose
    private Boolean error;

    @SerializedName("data")
    @Expose
    private ArrayList<UnpurchasedAlbumDetailReposnse> data = null;

    /**
     * No public no-argument constructor exists; this protected one is only for rebuilding from a
     * Parcel.
     */
    protected AudioDetailList1(Parcel in) {
        error = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readValue returns Object, hence the unchecked cast; the class loader passed in is used
        // to resolve the element class while reading.
        data = (ArrayList<UnpurchasedAlbumDetailReposnse>) in.readValue(UnpurchasedAlbumDetailReposnse.class.getClassLoader());
    }

    public static final Creator<AudioDetailList1> CREATOR = new Creator<AudioDetailList1>() {
        @Override
        public AudioDetailList1 createFromParcel(Parcel in) {
            return new AudioDetailList1(in);
        }

        @Override
        public AudioDetailList1[] newArray(int size) {
            return new AudioDetailList1[size];
        }
    };

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public ArrayList<UnpurchasedAlbumDetailReposnse> getData() {
        return data;
    }

    public void setData(ArrayList<UnpurchasedAlbumDetailReposnse> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(error);
        // Must stay paired with readValue in the constructor; switching only one side to
        // writeTypedList would make the two formats disagree.
        dest.writeValue(data);
    }
}
