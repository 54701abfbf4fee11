/*
 * Round-trips ParcelableOptions and ParcelableBinders through a Parcel with their CREATORs. It
 * then feeds ParcelableOptions hand-written safe-parcel data to check that a field id it does not
 * read is skipped, and that a bad object length throws ParseException.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class ParcelablesTest {

    /**
     * Writes the value, rewinds to position 0 so reading starts at the first byte, and reads it
     * back with the given creator.
     */
    private static <T> T readBack(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void writtenAndReadBackByTheirCreators() {
        Binder binder = new Binder();
        ParcelableOptions options = readBack(new ParcelableOptions(true, binder), ParcelableOptions.CREATOR);
        assertTrue(options.getEnabled());
        // In one process the binder comes back as the same object, which assertSame checks.
        assertSame(binder, options.getInterface().asBinder());

        Binder first = new Binder();
        Binder second = new Binder();
        ParcelableBinders binders = readBack(new ParcelableBinders(true, first, second), ParcelableBinders.CREATOR);
        assertTrue(binders.getEnabled());
        assertSame(first, binders.getFirstInterface().asBinder());
        assertSame(second, binders.getSecondInterface().asBinder());

        // A false flag and null binders must come back as false and null.
        ParcelableBinders empty = readBack(new ParcelableBinders(false, null, null), ParcelableBinders.CREATOR);
        assertFalse(empty.getEnabled());
        assertNull(empty.getFirstInterface());
        assertNull(empty.getSecondInterface());
    }

    @Test
    public void unknownFieldSkippedAndWrongLengthRefused() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 9 is written before field 1, so reading must step past it to reach the boolean.
        SafeParcelWriter.writeInt(parcel, 9, 42);
        SafeParcelWriter.writeBoolean(parcel, 1, true);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        assertTrue(ParcelableOptions.CREATOR.createFromParcel(parcel).getEnabled());

        // The object's length, after its header, cut short: the last field runs past the end.
        parcel.setDataPosition(start - 4);
        // The int just before start holds the object's size. Writing 4 less than the real size
        // makes the boolean field end past the object.
        parcel.writeInt(parcel.dataSize() - start - 4);
        parcel.setDataPosition(0);
        assertThrows(SafeParcelReader.ParseException.class, () -> ParcelableOptions.CREATOR.createFromParcel(parcel));
    }
}
