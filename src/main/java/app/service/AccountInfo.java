/*
 * Carries an account's name and type across a Parcel. writeToParcel writes name then type, and
 * CREATOR reads two strings back in that same order, so the two must change together.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account a GetServiceRequest is made for: its name and type.
 */
public final class AccountInfo implements Parcelable {

    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first string read becomes the name.
            return new AccountInfo(parcel.readString(), parcel.readString());
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    final String name;
    final String type;

    public AccountInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(type);
    }
}
