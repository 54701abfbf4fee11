/*
 * Parcelable request carrying extras, required features, a version number and account data,
 * written in the safe-parcel format with field ids 1 to 4, which GetServiceRequestCreator reads
 * back.
 */
package app.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class GetServiceRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new GetServiceRequestCreator();
    int version;
    Bundle extras;
    Feature[] features;

    AccountInfo account;

    public GetServiceRequest() {
    }

    GetServiceRequest(Bundle extras, Feature[] features, int version, AccountInfo account) {
        this.extras = extras;
        this.features = features;
        this.version = version;
        this.account = account;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header records the object's length, so a reader can stop at its end, and
        // finishObjectHeader must follow the last field. With the false flags, null extras,
        // features or account are left out, and the reader then keeps them null.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 1, this.extras, false);
        SafeParcelWriter.writeTypedArray(parcel, 2, this.features, flags, false);
        SafeParcelWriter.writeInt(parcel, 3, this.version);
        SafeParcelWriter.writeParcelable(parcel, 4, this.account, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
