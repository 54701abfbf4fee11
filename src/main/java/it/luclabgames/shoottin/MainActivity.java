/*
 * Hosts the libGDX game view in a FrameLayout with a banner ad at the bottom centre, which stays
 * hidden until setBannerVisible shows it. The activity keeps itself in a static field. Banner
 * changes are posted with runOnUiThread, so they may be called from any thread.
 */
package it.luclabgames.shoottin;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import consent.ConsentForm;

import game.GameApp;

/**
 * Starts the game under a banner ad.
 */
public class MainActivity extends AndroidApplication {

    public static MainActivity instance;

    private AdView adView;

    public static MainActivity getInstance() { return instance; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the game view is made, so getInstance returns this activity from then on.
        instance = this;

        FrameLayout layout = new FrameLayout(this);
        // The game view is added first, so the banner added after it draws on top of the game.
        layout.addView(initializeForView(new GameApp(this), new AndroidApplicationConfiguration()));

        adView = new AdView(this);
        // A first ad loads at once but stays GONE, taking no space, until setBannerVisible(true).
        adView.loadAd(new AdRequest.Builder().build());
        adView.setVisibility(View.GONE);
        layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(layout);
    }

    public void setBannerVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Loads a new banner ad.
     */
    public void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each refresh sends a fresh request; the banner's visibility is left as it was.
                adView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void showConsentForm() {
        ConsentForm.show(this);
    }
}
