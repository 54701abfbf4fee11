/*
 * Rebuilds a ParcelableOptions from a SafeParcel-format Parcel, reading what
 * ParcelableOptions.writeToParcel writes.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean enabled = false;
        IBinder binder = null;
        // Reads tagged fields up to the header's end offset in any order: id 1 sets the flag, id 2
        // the binder, other ids are skipped, and absent fields stay false or null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    binder = SafeParcelReader.readIBinder(parcel, header);
                }
            } else {
                enabled = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // Confirms the reader stopped exactly at that end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableOptions(enabled, binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableOptions[size];
    }
}
