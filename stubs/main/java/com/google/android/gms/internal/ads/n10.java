// Stand-in for an ad library's binder interface (outside code that can't be had here).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface n10 extends IInterface {
}
