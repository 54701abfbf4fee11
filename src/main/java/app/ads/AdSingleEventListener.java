/*
 * Callback contract that receives a single ad object with no event name.
 */
package app.ads;

import com.google.android.gms.internal.ads.q00;

public interface AdSingleEventListener {

    void onSingleEvent(q00 ad);

}
