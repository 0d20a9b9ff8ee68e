package org.fendalin.hariparivar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One member of a group product bundle; only its id is used, to find the member in the loaded
 * list.
 */
public class GroupProduct implements Parcelable {

    /**
     * This is the only field, so it is all the parcel carries; the bundle member is found by this
     * id.
     */
    @SerializedName("id")
    @Expose
    private String id;

    public GroupProduct() {
    }

    /**
     * Order must match writeToParcel.
     */
    protected GroupProduct(Parcel in) {
        id = in.readString();
    }

    public static final Creator<GroupProduct> CREATOR = new Creator<GroupProduct>() {
        @Override
        public GroupProduct createFromParcel(Parcel in) {
            return new GroupProduct(in);
        }

        @Override
        public GroupProduct[] newArray(int size) {
            return new GroupProduct[size];
        }
    };

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }
}
