/*
 * Callback contract that receives an ad object together with the name of an event.
 */
package app.ads;

import com.google.android.gms.internal.ads.q00;

public interface AdEventListener {

    void onEvent(q00 ad, String eventName);

}
