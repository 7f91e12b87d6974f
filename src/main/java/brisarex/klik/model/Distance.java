/*
 * A Parcelable wrapper around one Raw value, so it can travel in intents and bundles.
 */
package brisarex.klik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Distance implements Parcelable {

    /**
     * Filled by Gson from the "raw" key, or null when absent.
     */
    @Expose private Raw raw;

    /**
     * Private because instances are rebuilt only through CREATOR.
     */
    private Distance(Parcel in) {
        // Reads exactly what writeToParcel writes, in the same order; Raw's class loader lets its
        // type be found.
        raw = in.readParcelable(Raw.class.getClassLoader());
    }

    public static final Creator<Distance> CREATOR = new Creator<Distance>() {
        @Override
        public Distance createFromParcel(Parcel in) {
            return new Distance(in);
        }

        @Override
        public Distance[] newArray(int size) {
            return new Distance[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(raw, flags);
    }
}
