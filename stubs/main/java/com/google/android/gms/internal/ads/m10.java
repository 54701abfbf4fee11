// Stand-in for the ad library's binder-to-interface helper for n10 (outside code that can't be
// had here).
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class m10 {

    private m10() {
    }

    /** A proxy holding the binder. */
    public static n10 G5(IBinder binder) {
        return () -> binder;
    }
}
