/*
 * Rebuilds a ParcelableBinders from a SafeParcel-format Parcel by reading tagged fields until the
 * end offset given by the object header.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableBindersCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder firstBinder = null;
        IBinder secondBinder = null;
        boolean enabled = false;
        // Fields may arrive in any order: id 1 is the flag, 2 and 3 are the binders, and any other
        // id is skipped. A field absent from the parcel keeps its default of false or null, and a
        // repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                enabled = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    secondBinder = SafeParcelReader.readIBinder(parcel, header);
                }
            } else {
                firstBinder = SafeParcelReader.readIBinder(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end offset, rejecting a parcel whose last
        // field ran past it.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableBinders(enabled, firstBinder, secondBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableBinders[size];
    }
}
