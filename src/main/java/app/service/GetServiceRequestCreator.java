/*
 * Rebuilds a GetServiceRequest from a safe-parcel by reading tagged fields up to the object's
 * recorded end, in whatever order they appear.
 */
package app.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GetServiceRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        AccountInfo account = null;
        Feature[] features = null;
        Bundle extras = null;
        int version = 0;
        // validateObjectHeader returns the absolute end position of this object, so the loop never
        // reads into data that follows it in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    extras = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 2:
                    features = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                    break;
                case 3:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    account = SafeParcelReader.createParcelable(parcel, header, AccountInfo.CREATOR);
                    break;
                // Ids other than 1 to 4 are skipped by their length rather than rejected, so a
                // writer that adds fields stays readable.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if the fields overran the recorded end. Any field absent from the parcel keeps
        // its default: null for objects, 0 for version.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GetServiceRequest(extras, features, version, account);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GetServiceRequest[size];
    }
}
