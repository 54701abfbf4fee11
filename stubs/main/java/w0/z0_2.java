// Stand-in for the ad library's binder-to-interface helper for a1_2 (outside code that can't be
// had here).
package w0;

import android.os.IBinder;
import android.os.IInterface;

public final class z0_2 {

    static final String DESCRIPTOR = "w0.a1_2";

    private z0_2() {
    }

    /** The binder's own a1_2 when it is in this process, else a proxy holding the binder. */
    public static a1_2 G5(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof a1_2) {
            return (a1_2) local;
        }
        return () -> binder;
    }
}
