/*
 * Launches the calibrated game and walks the real screens to check when the banner AdView shows
 * and when an interstitial is used. It also checks that music and click effects obey the settings
 * toggles. Ad state is read from the view tree and from a private screen field. Clicks are counted
 * by a Sound put into AudioManager's private static sound map.
 */
package it.luclabgames.shoottin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.audio.Sound;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import device.Device;
import game.GameApp;
import game.core.AudioManager;

@RunWith(RobolectricTestRunner.class)
public class AdsAudioTest {

    /**
     * Searches the view tree depth-first for the first AdView and returns null when there is none.
     */
    static View banner(View view) {
        if (view instanceof AdView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = banner(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    // the banner shows on the level select and on in-game panels; an interstitial on the third counted end
    @Test
    public void bannerAndInterstitial() {
        Device device = Start.launchCalibrated();
        View banner = banner(device.activity.getWindow().getDecorView());
        // The banner is hidden on the menu; the level select opened by the classic button shows
        // it.
        assertEquals(View.GONE, banner.getVisibility());
        device.tap("buttonClassic");
        assertEquals(View.VISIBLE, banner.getVisibility());
        device.tap("1");
        Start.run(device, 5);
        assertEquals(View.GONE, banner.getVisibility());
        device.tap("windowsPrestart/buttonOk");
        // With two ends already counted, the failure below is the third. The interstitial is shown
        // and the counter starts again from 0.
        GameApp.adCounter = 2;
        Object ad = Level.field(device.screen(), "interstitialAd", null, false);
        // nobody shoots: the can drops three times and the level fails, a counted end
        Start.run(device, 400);
        assertTrue(device.describe().contains("labelFail\n"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, GameApp.adCounter);
        // the shown ad reported itself dismissed and the next one was loaded
        assertNotSame(ad, Level.field(device.screen(), "interstitialAd", null, false));
    }

    // music and effects play only while their stored toggles are on
    @Test
    public void audioFollowsToggles() throws ReflectiveOperationException {
        Device device = Start.launchCalibrated();
        assertTrue(AudioManager.getInstance().isMusicPlaying());
        int[] clicks = {0};
        Sound click = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class}, (proxy, method, args) -> {
            if (method.getName().equals("play")) clicks[0]++;
            // play returns a long, and a handler returning null for a primitive return type
            // throws. Methods returning long therefore get 0, and the others get null.
            return method.getReturnType() == long.class ? 0L : null;
        });
        // The static map is reached through reflection, and its CLICK entry is replaced so that
        // each click played from now on is counted.
        Field sounds = AudioManager.class.getDeclaredField("sounds");
        sounds.setAccessible(true);
        ((Map<String, Sound>) sounds.get(null)).put(AudioManager.SoundEffect.CLICK.name(), click);
        device.tap("buttonSettings");
        Start.run(device, 40);
        device.tap("checkBoxMusic");
        assertFalse(AudioManager.getInstance().isMusicPlaying());
        device.tap("checkBoxSound");
        // Three clicks, one for each tap so far; the credits tap below adds none once effects are
        // off.
        assertEquals(3, clicks[0]);
        device.tap("buttonCredits");
        assertEquals(3, clicks[0]);
        device.tap("buttonOk");
        assertFalse(AudioManager.getInstance().isMusicPlaying());
    }
}
