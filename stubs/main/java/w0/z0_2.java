// Stand-in for the ad library's binder-to-interface helper for a1_2 (outside code that can't be
// had here).
package w0;

import android.os.IBinder;

public final class z0_2 {

    private z0_2() {
    }

    /** A proxy holding the binder. */
    public static a1_2 G5(IBinder binder) {
        return () -> binder;
    }
}
