/*
 * Carries two float values, mi and km, that Gson fills from JSON and that pass between Android
 * components inside a Parcel.
 */
package brisarex.klik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Raw implements Parcelable {

  /**
   * Reads mi then km, the order writeToParcel writes them; swapping either side would exchange the
   * two values.
   */
  private Raw(Parcel in) {
    mi = in.readFloat();
    km = in.readFloat();
  }

  public static final Creator<Raw> CREATOR = new Creator<Raw>() {
    @Override
    public Raw createFromParcel(Parcel in) {
      return new Raw(in);
    }

    @Override
    public Raw[] newArray(int size) {
      return new Raw[size];
    }
  };

  @Expose private float mi;

  @Expose private float km;

  public float getMi() {
    return mi;
  }

  public void setMi(float mi) {
    this.mi = mi;
  }

  public float getKm() {
    return km;
  }

  public void setKm(float km) {
    this.km = km;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(mi);
    dest.writeFloat(km);
  }
}
