package it.luclabgames.shoottin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.screens.GameScreen;
import app.screens.MenuScreen;
import app.screens.SplashScreen;
import device.Device;
import game.core.Assets;
import game.core.AudioManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The same preferences file the game writes, read and seeded directly by the tests.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shoottin", Context.MODE_PRIVATE);
    }

    // the splash, then the setup on a first run
    @Test
    public void firstRunShowsSplashThenSetup() {
        Device device = Start.launch();
        // Still on the splash after 2 frames.
        Start.run(device, 2);
        assertTrue(device.screen() instanceof SplashScreen);
        Start.run(device, 10);
        // With no calibration flags stored, the setup comes up as a GameScreen.
        assertTrue(device.screen() instanceof GameScreen);
    }

    // once calibrated, the splash hands on to the menu
    @Test
    public void calibratedRunShowsMenu() {
        // Both flags are needed to skip the setup.
        prefs().edit().putBoolean("settingpulse", true).putBoolean("settingpulsez", true).commit();
        Device device = Start.launch();
        Start.run(device, 10);
        assertTrue(device.screen() instanceof MenuScreen);
    }

    // a start in the same process after the menu released the shared atlases and sounds loads
    // them again
    @Test
    public void startAfterMenuDisposeLoadsAgain() {
        ((MenuScreen) Start.launchCalibrated().screen()).dispose();
        Start.launchCalibrated();
        // a disposed atlas holds no textures
        assertEquals(1, Assets.getInstance().getGameAtlas().getTextures().size);
        assertEquals(1, Assets.getInstance().getBackgroundAtlas().getTextures().size);
        assertTrue(AudioManager.getInstance().isMusicPlaying());
    }

    // calibration stores both impulses and both flags, then shows the menu
    @Test
    public void calibrationStoresImpulsesAndEndsOnMenu() {
        // the search resumes from stored impulses just below this device's answer
        prefs().edit().putFloat("pulsebase", 10f).putFloat("pulsebasez", 3f).commit();
        Device device = Start.launch();
        // 900 frames are enough for the calibration search to finish.
        Start.run(device, 900);
        assertTrue(device.screen() instanceof MenuScreen);
        assertTrue(prefs().getBoolean("settingpulse", false) && prefs().getBoolean("settingpulsez", false));
        // The base impulse moves up from the stored 10 to about 10.8.
        assertEquals(10.8f, prefs().getFloat("pulsebase", 0), 0.5f);
        assertTrue(prefs().getFloat("pulsebasez", 0) > 3f);
    }
}
