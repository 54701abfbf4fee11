// Stand-in for the parcel helpers library (outside code that can't be had here): the base of the
// objects written with SafeParcelWriter.
package safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
