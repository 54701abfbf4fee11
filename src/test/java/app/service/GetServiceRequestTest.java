/*
 * Round-trips a GetServiceRequest through an Android Parcel. It checks that the extras, features,
 * version and account survive, and that a request with no values reads back with them still null.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.common.Feature;

@RunWith(RobolectricTestRunner.class)
public class GetServiceRequestTest {

    private static GetServiceRequest readBack(GetServiceRequest request) {
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound to 0 for the
        // creator to read from the first written byte.
        parcel.setDataPosition(0);
        return GetServiceRequest.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void writtenAndReadBack() {
        Bundle extras = new Bundle();
        extras.putString("key", "value");
        // Two features let the read-back check their order and both the name and the version of
        // the second one.
        Feature[] features = {new Feature("first", 3), new Feature("second", 7)};
        GetServiceRequest read = readBack(new GetServiceRequest(extras, features, 5, new AccountInfo("player", "local")));

        assertEquals("value", read.extras.getString("key"));
        assertEquals(2, read.features.length);
        assertEquals("second", read.features[1].getName());
        assertEquals(7, read.features[1].getVersion());
        assertEquals(5, read.version);
        assertEquals("player", read.account.name);
        assertEquals("local", read.account.type);

        // Null values are left out and read back as null.
        GetServiceRequest empty = readBack(new GetServiceRequest());
        assertNull(empty.extras);
        assertNull(empty.features);
        assertNull(empty.account);
    }
}
