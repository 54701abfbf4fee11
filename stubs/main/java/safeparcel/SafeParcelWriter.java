// Stand-in for the parcel helpers library (outside code that can't be had here): writes an object
// as a header and a list of fields that SafeParcelReader reads back.
package safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each field is an int header (field id in the low 16 bits, byte length in the high 16 bits)
 * followed by its value. A length of 0xFFFF means the next int holds the length; fields whose
 * length is only known once written use that form and have it filled in afterwards. An object is
 * a field of id {@link #OBJECT_HEADER} holding its fields; a null value written on request is a
 * field of length 0.
 */
public final class SafeParcelWriter {

    static final int OBJECT_HEADER = 0x4F42;
    static final int LONG_LENGTH = 0xFFFF;

    private SafeParcelWriter() {
    }

    /** Writes the object header; returns the start of the object's fields for finishObjectHeader. */
    public static int beginObjectHeader(Parcel parcel) {
        return beginField(parcel, OBJECT_HEADER);
    }

    /** Fills in the length of the object begun at {@code start}. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        if (value == null) {
            writeNull(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeStrongBinder(value);
        finishField(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (value == null) {
            writeNull(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeBundle(value);
        finishField(parcel, start);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values, int flags,
            boolean writeNull) {
        if (values == null) {
            writeNull(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        parcel.writeTypedArray(values, flags);
        finishField(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            writeNull(parcel, id, writeNull);
            return;
        }
        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        finishField(parcel, start);
    }

    private static void writeNull(Parcel parcel, int id, boolean writeNull) {
        if (writeNull) {
            writeHeader(parcel, id, 0);
        }
    }

    private static void writeHeader(Parcel parcel, int id, int length) {
        parcel.writeInt(length << 16 | id);
    }

    /** Writes a header whose length follows it, to be filled in by finishField. */
    private static int beginField(Parcel parcel, int id) {
        writeHeader(parcel, id, LONG_LENGTH);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finishField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
