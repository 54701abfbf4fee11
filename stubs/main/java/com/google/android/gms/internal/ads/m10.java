// Stand-in for the ad library's binder-to-interface helper for n10 (outside code that can't be
// had here).
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public final class m10 {

    static final String DESCRIPTOR = "ads.n10";

    private m10() {
    }

    /** The binder's own n10 when it is in this process, else a proxy holding the binder. */
    public static n10 G5(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof n10) {
            return (n10) local;
        }
        return () -> binder;
    }
}
