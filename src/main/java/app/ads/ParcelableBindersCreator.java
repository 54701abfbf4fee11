package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

/**
 * Field 1 is the flag, 2 the binder later wrapped as the first interface, 3 the second binder; ids
 * must match ParcelableBinders.writeToParcel.
 */
public final class ParcelableBindersCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        IBinder iBinder;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder2 = null;
        IBinder iBinder3 = null;
        boolean enabled = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                iBinder = iBinder2;
                enabled = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    iBinder = iBinder2;
                } else {
                    iBinder3 = SafeParcelReader.readIBinder(parcel, header);
                    iBinder = iBinder2;
                }
            } else {
                iBinder = SafeParcelReader.readIBinder(parcel, header);
            }
            // iBinder carries field 2 through every branch: it is reassigned only when field 2 is
            // read, otherwise it keeps the earlier value.
            iBinder2 = iBinder;
        }
        // Rejects a parcel whose declared length does not match what was consumed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableBinders(enabled, iBinder2, iBinder3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableBinders[i];
    }
}
