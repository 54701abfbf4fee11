// Stand-in for the parcel helpers library (outside code that can't be had here): reads back what
// SafeParcelWriter wrote.
package safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the field layout described in SafeParcelWriter. Values are read by their recorded length,
 * and a field of length 0 reads as null.
 */
public final class SafeParcelReader {

    /** Thrown when a parcel does not hold the layout expected. */
    public static class ParseException extends RuntimeException {
        ParseException(String message, Parcel parcel) {
            super(message + " at position " + parcel.dataPosition());
        }
    }

    private SafeParcelReader() {
    }

    /** Reads the object header; returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        if (getFieldId(header) != SafeParcelWriter.OBJECT_HEADER) {
            throw new ParseException("no object header: 0x" + Integer.toHexString(header), parcel);
        }
        int length = readLength(parcel, header);
        return parcel.dataPosition() + length;
    }

    /** Refuses an object whose fields did not end exactly where its header said. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new ParseException("object should end at " + end, parcel);
        }
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int length = readLength(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + length);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return readInt(parcel, header) != 0;
    }

    public static int readInt(Parcel parcel, int header) {
        readLength(parcel, header);
        return parcel.readInt();
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int end = readEnd(parcel, header);
        if (end < 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(end);
        return value;
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        int end = readEnd(parcel, header);
        if (end < 0) {
            return null;
        }
        Bundle value = parcel.readBundle(SafeParcelReader.class.getClassLoader());
        parcel.setDataPosition(end);
        return value;
    }

    public static <T> T[] readTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int end = readEnd(parcel, header);
        if (end < 0) {
            return null;
        }
        T[] value = parcel.createTypedArray(creator);
        parcel.setDataPosition(end);
        return value;
    }

    public static <T> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int end = readEnd(parcel, header);
        if (end < 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    private static int readLength(Parcel parcel, int header) {
        int length = header >>> 16;
        return length == SafeParcelWriter.LONG_LENGTH ? parcel.readInt() : length;
    }

    /** Returns where the field's value ends, or -1 for a null field. */
    private static int readEnd(Parcel parcel, int header) {
        int length = readLength(parcel, header);
        return length == 0 ? -1 : parcel.dataPosition() + length;
    }
}
