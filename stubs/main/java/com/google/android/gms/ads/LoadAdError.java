// Stand-in for the ad SDK's load error (an ad service can't be had here); the stand-in never
// fails a load.
package com.google.android.gms.ads;

public class LoadAdError {
}
