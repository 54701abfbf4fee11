// Stand-in for the ad library's ad type passed to the ad event listeners (outside code that can't
// be had here).
package com.google.android.gms.internal.ads;

public interface q00 {
}
