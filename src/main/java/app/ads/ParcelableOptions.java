/*
 * Parcelable value pairing a flag with one raw IBinder, written in the SafeParcel format with the
 * flag as field 1 and the binder as field 2 so ParcelableOptionsCreator can read it back. The
 * binder is stored as given and passed to m10.G5 on each getInterface call, which returns null
 * instead when no binder was supplied.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.m10;
import com.google.android.gms.internal.ads.n10;

public final class ParcelableOptions extends AbstractSafeParcelable {
    private final boolean enabled;

    private final IBinder binder;

    ParcelableOptions(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public final n10 getInterface() {
        if (this.binder == null) {
            return null;
        }
        return m10.G5(this.binder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, getEnabled());
        SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static final Parcelable.Creator<ParcelableOptions> CREATOR = new ParcelableOptionsCreator();
}
