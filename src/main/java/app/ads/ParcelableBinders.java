/*
 * Parcelable value holding a flag and two binders, written in the SafeParcel format so
 * ParcelableBindersCreator can rebuild it. The first binder is passed once to z0_2.G5 in the
 * constructor and the result kept. The second stays a raw IBinder and is passed to m10.G5 on every
 * getSecondInterface call.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.m10;
import com.google.android.gms.internal.ads.n10;

import w0.a1_2;
import w0.z0_2;

@Deprecated
public final class ParcelableBinders extends AbstractSafeParcelable {
    private final boolean enabled;

    private final a1_2 firstInterface;

    private final IBinder secondBinder;

    ParcelableBinders(boolean enabled, IBinder firstBinder, IBinder secondBinder) {
        this.enabled = enabled;
        this.firstInterface = firstBinder != null ? z0_2.G5(firstBinder) : null;
        this.secondBinder = secondBinder;
    }

    public final a1_2 getFirstInterface() {
        return this.firstInterface;
    }

    public final n10 getSecondInterface() {
        if (this.secondBinder == null) {
            return null;
        }
        return m10.G5(this.secondBinder);
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, getEnabled());
        // The first interface is turned back into its binder for field 2; a null interface is
        // written as a null binder, which the creator reads back as null and the constructor keeps
        // null without calling G5.
        SafeParcelWriter.writeIBinder(parcel, 2, this.firstInterface == null ? null : this.firstInterface.asBinder(), false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.secondBinder, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static final Parcelable.Creator<ParcelableBinders> CREATOR = new ParcelableBindersCreator();
}
