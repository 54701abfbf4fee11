// Stand-in for the ad consent service's form (a consent service can't be had here): a plain
// dialog that asks nothing of any server.
package consent;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentForm {

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("Ads are not personalised.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
